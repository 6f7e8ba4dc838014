/*
 * Loads the user's mobiles, emails and app-user record once, in the constructor, and repeats them
 * on each card, while location, organisation and designation come from the list item at the bound
 * position. The profile picture is read from local storage and decoded on each bind. Each card's
 * organisation logo goes through checkIfLogoExists: a private file named by the location id holds
 * JSON with a logoBase64 value that is shown through Glide; when the file is absent or the value
 * empty, the activity downloads it and the callback shows it only if the holder still displays
 * that location.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one card per organisation location of the app user. The user's name, picture, first mobile
 * and first email repeat on every card. The context must be a TruMeHomeActivity, because the
 * logo loading casts to it.
 */
public class MyAccessAdapter extends RecyclerView.Adapter<MyAccessAdapter.MyAccessHolder> {
    private Context context;
    private List<OrgUserLocationModel> userLocationList;
    private List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    /**
     * Starts null and stays null if loading throws, so bind checks it before use; the same holds
     * for msgDataModel.
     */
    private List<User_RqProcessDataMessageDataEmailObjectModel> emailData = null;
    private User_RqProcessDataMessageDataModel msgDataModel = null;


    public MyAccessAdapter(Context context, List<OrgUserLocationModel> userLocationList) {
        this.context = context;
        this.userLocationList = userLocationList;
        // Not wrapped in try like the two loads below, and bind calls size() on it without a null
        // check, so this must yield a list.
        this.mobileData = NonDeletedUserDataUtility.getNonDeletedMobiles(context);
        try {
            this.emailData = NonDeletedUserDataUtility.getNonDeletedEmails(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            msgDataModel = DbUtility.getAppUser(context).getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyAccessHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_my_secured_ids, null);
        // Inflated without a parent, so layout params are set here; each card fills the
        // RecyclerView in both directions.
        view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new MyAccessHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAccessHolder holder, int position) {
        // Only the first non-deleted mobile is shown; with none, the text is left as the layout or
        // a previous bind set it.
        if (mobileData.size() > 0) {
            holder.mobileNumber.setText(mobileData.get(0).getMobileNo());
        }
        // The email field is hidden when the list is null or empty, when the first email is null
        // or "", or when reading it throws.
        if (emailData != null && emailData.size() > 0) {
            try {
                String email = emailData.get(0).getEmailId();
                //Check Email if Null or Empty
                if (email != null && !email.equals("")) {
                    holder.emailId.setText(email);
                } else {
                    holder.emailId.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.emailId.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            holder.emailId.setVisibility(View.GONE);
        }
        //Set DP If Exists
        try {
            // The getDpHQ value is used when present, getDpLQ only when it is null; a failed read
            // or conversion is caught and leaves the picture unchanged.
            String dp = com.gardatra.mobile.android.trueme.utils.DbUtility.getDpHQ(context);
            if (dp == null) {
                dp = com.gardatra.mobile.android.trueme.utils.DbUtility.getDpLQ(context);
            }
            Bitmap bm = null;

            try {
                if (dp != null) {
                    bm = BitmapUtility.stringToBitmapPlain(dp);
                }
                if (bm != null) {
                    holder.userImage.setImageBitmap(bm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Set Name If Exists
        if (msgDataModel != null) {
            // Joined with one space, e.g. "Ana" and "Ruiz" give "Ana Ruiz"; String.format writes a
            // null part as "null".
            holder.userName.setText(String.format("%s %s", msgDataModel.getFirstName(), msgDataModel.getLastName()));
        }

        holder.locName.setText(userLocationList.get(position).getLocationName());
        holder.orgName.setText(userLocationList.get(position).getOrgName());

        //Check Designation if Null or Empty & Set
        String designation = userLocationList.get(position).getDesignation();
        // Set visible explicitly because a recycled holder may have hidden it for an earlier row
        // without a designation.
        if (designation != null && !designation.equals("")) {
            holder.designation.setVisibility(View.VISIBLE);
            holder.designation.setText(userLocationList.get(position).getDesignation());
        } else {
            holder.designation.setVisibility(View.GONE);
        }

        String locationId = userLocationList.get(position).getLocationId();
        // Logo lookup needs a non-empty location id, since the id names both the cache file and
        // the download.
        if (locationId != null && !locationId.equals("")) {
            checkIfLogoExists(locationId, holder, userLocationList.get(position).getOrgName());
        }
    }

    /**
     * Clears any Glide request on orgLogo first, so a recycled holder drops the previous row's
     * logo. Then a cached file with a non-empty logoBase64 value is shown; an empty value deletes
     * the file and downloads again; no file means a download; a null read, bad JSON or a missing
     * key (getString throws JSONException) shows nothing.
     */
    private void checkIfLogoExists(String locationId, MyAccessHolder holder, String orgName) {
        Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
        if (context.getFileStreamPath(locationId).exists()) {
            String logoContentString = ReadFileUtility.readFile(context, locationId);
            if (logoContentString != null) {
                try {
                    JSONObject logoContentObject = new JSONObject(logoContentString);
                    String logo = logoContentObject.getString("logoBase64");

                    if (!logo.equals("")) {
                        showLogoIfExists(holder, logo);
                    } else {
                        ReadFileUtility.deleteFile(locationId, context);
                        // Downloads and Glide loads are skipped once the activity is finishing.
                        if (!((TruMeHomeActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(holder, locationId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!((TruMeHomeActivity) context).isFinishing()) {
            makeServerCallToGetLogo(holder, locationId);
        }
    }

    ////To Show Logo When The Logo  Exists
    private void showLogoIfExists(MyAccessHolder holder, String logo) {
        // The logo string goes to Glide as the load model as is; DiskCacheStrategy.ALL keeps both
        // the source and the decoded result in Glide's disk cache.
        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!((TruMeHomeActivity) context).isFinishing()) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logo)
                    .apply(myOptions)
                    .into(holder.orgLogo);
        }
    }

    ////To Download Logo From Server When The Logo Already Not Exists
    private void makeServerCallToGetLogo(MyAccessHolder holder, String locationId) {
        // The request path ends with the location id and a fixed final segment; the activity
        // performs the download, receives locationId too, and answers through the imageCallback.
        String logoUrl = "https://platform.example/getImage/" + locationId + "/" + "ss";
        ///Download Logo From Server
        ((TruMeHomeActivity) context).downloadImage(logoUrl, locationId, new imageCallback() {
            @Override
            public void success(String logo) {
                try {
                    // The holder may have been rebound while the download ran. Example: a download
                    // for location A starts while the holder is at position 2; the user scrolls
                    // and the holder now shows location B, so the ids differ and the logo is
                    // dropped. NO_POSITION covers a holder no longer in the list.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || !locationId.equals(userLocationList.get(pos).getLocationId())) {
                        return;
                    }
                    if (!((TruMeHomeActivity) context).isFinishing()) {
                        RequestOptions myOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        Glide.with(holder.itemView.getContext())
                                .asBitmap()
                                .load(logo)
                                .apply(myOptions)
                                .into(holder.orgLogo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed download is ignored; no logo is loaded for this card.
            @Override
            public void failure() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return userLocationList.size();
    }


    /**
     * Holds the card's views, looked up once when the card is inflated.
     */
    public class MyAccessHolder extends RecyclerView.ViewHolder {
        private ImageView orgLogo;
        private ImageView userImage;
        private TextView locName;
        private TextView userName;
        private TextView designation;
        private TextView orgName;
        private TextView mobileNumber;
        private TextView emailId;


        private MyAccessHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            orgLogo = view.findViewById(R.id.secured_id_org_logo);
            userImage = view.findViewById(R.id.my_secured_ids_profile_pic);
            locName = view.findViewById(R.id.my_secured_ids_loc_Address);
            userName = view.findViewById(R.id.my_secured_ids_name);
            designation = view.findViewById(R.id.my_secured_ids_designation);
            orgName = view.findViewById(R.id.my_secured_ids_org_name);
            mobileNumber = view.findViewById(R.id.my_secured_ids_number);
            emailId = view.findViewById(R.id.my_secured_ids_emailId);
        }
    }
}
