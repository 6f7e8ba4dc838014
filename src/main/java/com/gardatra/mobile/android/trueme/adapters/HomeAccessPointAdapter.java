/*
 * Shows authorized access points as cards, each with a location label, a name or
 * serial/access-point label, an optional face icon and a location logo. A tap goes to
 * TruMeHomeActivity either as a face scan or as a plain access request, chosen by agc mode and the
 * use-FRS flag. Logos are found by location id, first in a local JSON file of that name. If that
 * file is absent or its logo is empty, the logo is downloaded through the activity, and the
 * callback loads it with Glide only if the holder still shows that location. Glide loads and
 * downloads are skipped once the activity is finishing.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.AuthorizedApOrgUserModel;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cards for the authorized access points. A tap asks TruMeHomeActivity for access. The context
 * must be that activity, because several casts below are made without a type check.
 */
public class HomeAccessPointAdapter extends RecyclerView.Adapter<HomeAccessPointAdapter.AccessPointHolder> {

    /**
     * Held by reference; positions used in binding, in the tap handler and in the download
     * callback all index into it.
     */
    private List<AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel> list;
    private Context context;

    public HomeAccessPointAdapter(Context context, List<AuthorizedApOrgUserModel.AllAuthorizedAccessPointModel> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public AccessPointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_home_remote_access, null);
        // Inflated without a parent, so params are set here: width wraps the content and height
        // fills the list.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new AccessPointHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AccessPointHolder accessPointHolder, final int position) {

        accessPointHolder.locAddress.setText(list.get(position).getLocationName());
        String name = list.get(position).getName();
        if (name != null && !name.equals("")) {
            accessPointHolder.open.setText(name);
        } else {
            // With no name, the card shows serial number and access point joined by a slash, for
            // example serial "SN1" and point "2" give "SN1/2".
            accessPointHolder.open.setText(String.format("%s/%s", list.get(position).getSerialNo(), list.get(position).getAccessPt()));
        }

        // Mode 1 or 6 together with isUseFrs marks a face-scan access point, and only those get
        // the face icon at the end of the text. The else branch clears the icon, because a
        // recycled view may still carry it.
        if ((list.get(position).getAgcMode() == 1 || list.get(position).getAgcMode() == 6) && list.get(position).isUseFrs()) {

            accessPointHolder.open.setCompoundDrawablePadding(10);
            accessPointHolder.open.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.face_button_color, 0);
        } else {
            accessPointHolder.open.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A new listener is set on every bind; it reads list data through the captured position
        // but passes the holder's current adapter position to the activity.
        accessPointHolder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof TruMeHomeActivity) {

                    // access is refused while developer options are on
                    if (MyUtility.isDeveloperOptionEnabled(context)) {

                        String title = context.getString(R.string.alert_1);
                        String message = context.getString(R.string.pleasr_turn_off_developer_option);
                        String settings = context.getString(R.string.go_to_settings);
                        String cancel = context.getString(R.string.cancel);
                        AlertDialogBuilderUtility.createAlert(context, title, message, settings, cancel, "DeveloperOption");

                        return;
                    }


                    // The same test as the icon, so every card showing the face icon starts a face
                    // scan when tapped.
                    if ((list.get(position).getAgcMode() == 1 || list.get(position).getAgcMode() == 6)
                            && list.get(position).isUseFrs()) {

                        // inMode is false only when the entry type equals "Out" ignoring case; a
                        // null type, "In" or any other value gives true.
                        boolean inMode = !(list.get(position).getEntryType() != null && list.get(position).getEntryType().equalsIgnoreCase("Out"));

                        ((TruMeHomeActivity) context).scanFaceToGetAccess(accessPointHolder.getAdapterPosition(), inMode);
                    } else {
                        ((TruMeHomeActivity) context).getAccessPointPosition(accessPointHolder.getAdapterPosition());
                    }
                }
            }
        });

        String id = list.get(position).getLocationId();
        // Clearing first cancels any Glide load still aimed at this reused view, so an earlier
        // row's logo cannot land on this card.
        Glide.with(accessPointHolder.itemView.getContext()).clear(accessPointHolder.orgImage);
        if (id == null || id.equals("")) {
            // Without a location id there is nothing to look up, so the grey circle is shown as
            // the background.
            accessPointHolder.orgImage.setBackgroundResource(R.drawable.circle_grey);
        } else {
            checkIfLogoExists(id, accessPointHolder);
        }
    }

    /**
     * Looks in the app's private files for a file named by the location id and parses it as JSON.
     * A non-empty "logoBase64" value is handed to Glide as the load source. An empty value is
     * treated as stale: the file is deleted and the logo is fetched again. A null read or a JSON
     * error, including a missing key, leaves the image as cleared during binding.
     */
    private void checkIfLogoExists(String id, AccessPointHolder accessPointHolder) {
        if (context.getFileStreamPath(id).exists()) {
            String file = ReadFileUtility.readFile(context, id);
            if (file != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(file);
                    String imageUrl = jsonObject.getString("logoBase64");
                    if (!imageUrl.equals("")) {
                        showLogoIfExists(accessPointHolder, imageUrl);
                    } else {
                        accessPointHolder.orgImage.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(id, context);
                        // The cast needs the context to be TruMeHomeActivity; no download is
                        // started while that activity is finishing.
                        if (!((TruMeHomeActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(accessPointHolder, id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (!((TruMeHomeActivity) context).isFinishing()) {
                makeServerCallToGetLogo(accessPointHolder, id);
            }
        }
    }

    private void showLogoIfExists(AccessPointHolder accessPointHolder, String imageUrl) {
        // Glide is not started for a finishing activity; the stored value is loaded as given,
        // cached with DiskCacheStrategy.ALL.
        if (!((TruMeHomeActivity) context).isFinishing()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(accessPointHolder.itemView.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(accessPointHolder.orgImage);
        }

    }

    /**
     * Asks the activity to download the logo for this id; the callback may arrive after the holder
     * has been bound to another row.
     */
    private void makeServerCallToGetLogo(final AccessPointHolder accessPointHolder, final String id) {
        // The request address is built from the location id.
        String url = "https://platform.example/getImage/" + id + "/ss";

        ((TruMeHomeActivity) context).downloadImage(url, id, new imageCallback() {
            @Override
            public void success(String imageUrl) {
                // A recycled holder now showing another item keeps its own image.
                int pos = accessPointHolder.getAdapterPosition();
                // The size check also covers a list that has shrunk since the download began,
                // before the id comparison reads it.
                if (pos == RecyclerView.NO_POSITION || pos >= list.size()
                        || !id.equals(list.get(pos).getLocationId())) {
                    return;
                }
                if (!((TruMeHomeActivity) context).isFinishing()) {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.circle_grey);

                    Glide.with(accessPointHolder.itemView.getContext())
                            .asBitmap()
                            .load(imageUrl)
                            .apply(options)
                            .into(accessPointHolder.orgImage);
                }
            }

            // A failed download changes nothing; the card keeps the image or background set during
            // binding.
            @Override
            public void failure() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's views once, when it is inflated, so each bind only sets their content.
     */
    class AccessPointHolder extends RecyclerView.ViewHolder {
        private TextView locAddress;
        private TextView accessPointName;
        private TextView open;
        private ImageView orgImage;

        private AccessPointHolder(@NonNull View v) {
            super(v);
            initView(v);
        }

        private void initView(View v) {
            orgImage = v.findViewById(R.id.iv_access_point_org_logo);
            locAddress = v.findViewById(R.id.card_remote_access_loc_address);
            accessPointName = v.findViewById(R.id.card_remote_access_ap_name);
            open = v.findViewById(R.id.tv_open_remote_access);
        }
    }
}
