/*
 * Lists an organisation's locations in a selection dialog, one card per location with the
 * organisation name, the location name, a logo and a default-location checkbox. Tapping a card
 * closes the dialog and reports the row position to the hosting OrgDetailsActivity. Ticking the
 * checkbox reports a default-location choice to the same activity and keeps one ticked row in
 * memory. Logos come from a per-location JSON file in app storage when it holds a logo string.
 * Otherwise they come from a download through the activity, whose callback falls back to an
 * initials thumbnail, and late results are dropped once the holder shows another location.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.fragments.SelectLocationDialogFragment;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logo path casts the context to OrgDetailsActivity with no instanceof check on every bind, so
 * the adapter must be created with that activity as its context. The click handlers do check first
 * and do nothing for other contexts.
 */
public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.SelectLocationHolder> {
    private List<LocationInfo> locationInfoList;
    private Context context;
    private SelectLocationDialogFragment dialogFragment;
    private String orgName;
    /**
     * Row index ticked during this adapter's life, or -1 when none is ticked. At most one row
     * holds it, because ticking another row overwrites it and redraws the list.
     */
    private int mCheckedPostion = -1;


    public SelectLocationAdapter(Context context, List<LocationInfo> locationInfoList, String orgName, SelectLocationDialogFragment dialogFragment) {
        this.context = context;
        this.locationInfoList = locationInfoList;
        this.orgName = orgName;
        this.dialogFragment = dialogFragment;
    }

    @NonNull
    @Override
    public SelectLocationAdapter.SelectLocationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_select_location, viewGroup, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectLocationAdapter.
                SelectLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLocationHolder selectLocationHolder, int position) {

        // Every card shows the same organisation name passed to the constructor; only the location
        // name differs per row.
        selectLocationHolder.orgName.setText(orgName);
        selectLocationHolder.locationName.setText(locationInfoList.get(position).getLocationName());

        // Starts the logo lookup again on each bind. It may end in a download whose result arrives
        // after this holder has been reused for another row.
        checkIfLogoExists(locationInfoList.get(position).getLocationId(), selectLocationHolder,orgName);

        //Set Selected Location

        selectLocationHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity is told, and the position reported
                // is the index captured when the row was bound.
                if (context instanceof OrgDetailsActivity) {
                    dialogFragment.dismiss();
                    ((OrgDetailsActivity) context).onLocationChange(position);
                }
            }
        });


        // Both branches set the box explicitly because holders are recycled and would otherwise
        // keep the previous row's tick.
        if (mCheckedPostion == position) {
            selectLocationHolder.defaultLocationCheckbox.setChecked(true);
        } else {
            selectLocationHolder.defaultLocationCheckbox.setChecked(false);
        }
        selectLocationHolder.defaultLocationCheckbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the ticked row again unticks it, tells the activity false and clears the
                // in-memory choice; only this box is changed, with no list refresh.
                if (position == mCheckedPostion) {
                    selectLocationHolder.defaultLocationCheckbox.setChecked(false);

                    if (context instanceof OrgDetailsActivity) {
                        ((OrgDetailsActivity) context).onClickDefaultLocation(position, false);
                    }                    mCheckedPostion = -1;

                } else {

                    // Example: with row 2 ticked, tapping row 4 sets the field to 4 and tells the
                    // activity (4, true). The refresh below rebinds row 2, whose box is then
                    // cleared above unless the stored default still matches it.
                    mCheckedPostion = position;

                    if (context instanceof OrgDetailsActivity) {
                        ((OrgDetailsActivity) context).onClickDefaultLocation(position, true);
                    }
                    selectLocationHolder.defaultLocationCheckbox.setChecked(true);
                    notifyDataSetChanged();

                }

            }

        });

        // Runs after the in-memory choice and can only tick the box, never clear it. The location
        // whose id is stored in the DefaultLocation file therefore shows ticked even when another
        // row holds mCheckedPostion. The file is read and parsed once per bind.
        if (checkIfDefaultLocationExist().equalsIgnoreCase(locationInfoList.get(position).getLocationId())) {
            selectLocationHolder.defaultLocationCheckbox.setChecked(true);
        }

    }

    /**
     * Reads the LocationId field from the DefaultLocation JSON file in the app's private files. A
     * missing file, malformed JSON or a missing key all give an empty string; the JSON exception
     * is only printed.
     */
    private String checkIfDefaultLocationExist() {
        String locationId = "";
        String fileName = "DefaultLocation";
        if (context.getFileStreamPath(fileName).exists()) {
            String stringBuffer = ReadFileUtility.readFile(context, fileName);
            try {
                JSONObject jsonObject = new JSONObject(stringBuffer);
                locationId = jsonObject.getString("LocationId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return locationId;
        }
        return locationId;

    }


    @Override
    public int getItemCount() {
        return locationInfoList.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets values and listeners.
     */
    public class SelectLocationHolder extends RecyclerView.ViewHolder {


        private TextView orgName, locationName;
        private FloatingActionButton orgLogoButton;
        private CheckBox defaultLocationCheckbox;
        private LinearLayout mainLayout;


        public SelectLocationHolder(View itemView) {

            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {

            orgLogoButton = view.findViewById(R.id.fab_org_logo);
            mainLayout = view.findViewById(R.id.ll_main_card);
            orgName = view.findViewById(R.id.tv_employee_org_name);
            locationName = view.findViewById(R.id.tv_employee_location_name);
            defaultLocationCheckbox = view.findViewById(R.id.cb_default_location);


        }
    }

    /**
     * Uses the location id as the cache file name. Blank or "{}" content starts a download without
     * deleting the file, while an empty logo value or unreadable JSON deletes the file first.
     * Every download is skipped once the activity is finishing.
     */
    private void checkIfLogoExists(String locId, SelectLocationHolder selectLocationHolder, String orgName) {

        /*
         * If file by same name (locationId) exists,
         * 		Check "logoBase64" string for that file;
         * 		If exists,
         * 			Load it in holder.orgLogo;
         * 		Else,
         * 			Delete the file and make server call to fetch the logo;
         * Else,
         *  Make server call to fetch the logo;
         *
         *  (if null or blank or no url, then set initials)
         *
         * */

        String fileName = locId;

        if (context.getFileStreamPath(fileName).exists()) {

            String stringBuffer = ReadFileUtility.readFile(context, fileName);
            if (stringBuffer == null || stringBuffer.equalsIgnoreCase("{}") || stringBuffer.equals("")) {

                if (!((OrgDetailsActivity) context).isFinishing()) {
                    makeServerCallToGetLogo(selectLocationHolder, fileName, orgName);
                }

            } else {

                // A missing logoBase64 key or malformed JSON ends in the catch, where the file is
                // deleted and the logo is fetched again.
                try {
                    JSONObject jsonObject = new JSONObject(stringBuffer);
                    String bitmapString = jsonObject.getString("logoBase64");

                    if (bitmapString.equals("") || bitmapString.equalsIgnoreCase("{}")) {

                        ReadFileUtility.deleteFile(fileName, context);
                        if (!((OrgDetailsActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(selectLocationHolder, fileName, orgName);
                        }

                    } else {

                        showLogoIfExists(selectLocationHolder, bitmapString);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ReadFileUtility.deleteFile(fileName, context);
                    if (!((OrgDetailsActivity) context).isFinishing()) {
                        makeServerCallToGetLogo(selectLocationHolder, fileName, orgName);
                    }
                }

            }


        } else {
            //make the server call
            if (!((OrgDetailsActivity) context).isFinishing()) {
                makeServerCallToGetLogo(selectLocationHolder, fileName, orgName);
            }
        }

    }

    /**
     * Guards asynchronous logo results, since the holder may have been recycled by the time a
     * download returns. Example: a request for location A starts at position 0; after scrolling,
     * the same holder sits at position 7 showing B, the ids differ and the result is dropped.
     * NO_POSITION, or a position past the end after the list shrank, also gives false.
     */
    private boolean isStillBound(SelectLocationHolder selectLocationHolder, String locId) {
        int pos = selectLocationHolder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < locationInfoList.size()
                && locId.equals(locationInfoList.get(pos).getLocationId());
    }

    /**
     * Passes the stored logo string straight to Glide as a bitmap source with full disk caching,
     * bound to the holder's view context. Nothing loads while the activity is finishing.
     */
    private void showLogoIfExists(SelectLocationHolder selectLocationHolder, String bitmapString) {

        if (!((OrgDetailsActivity) context).isFinishing()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (!((OrgDetailsActivity) context).isFinishing()) {
                Glide.with(selectLocationHolder.itemView.getContext())
                        .asBitmap()
                        .load(bitmapString)
                        .apply(options)
                        .into(selectLocationHolder.orgLogoButton);

            }
        }

    }

    /**
     * Builds the image endpoint from the location id and asks the activity to download it, also
     * passing the id. The callback touches the holder only after isStillBound confirms it still
     * shows that location.
     */
    private void makeServerCallToGetLogo(SelectLocationHolder selectLocationHolder, String fileName, String orgName) {

        String serviceUrl = "https://platform.example/getImage/" + fileName + "/ss";

        ((OrgDetailsActivity) context).downloadImage(serviceUrl, fileName, new imageCallback() {
            @Override
            public void success(String serviceResponse) {
                if (!isStillBound(selectLocationHolder, fileName)) {
                    return;
                }
                if (!((OrgDetailsActivity) context).isFinishing()) {
                    // A non-empty response is loaded into the logo button through Glide. Null or
                    // empty falls back to initials drawn from the organisation name, as failure()
                    // below does.
                    if (serviceResponse != null && !serviceResponse.equals("")) {
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(selectLocationHolder.itemView.getContext())
                                .asBitmap()
                                .load(serviceResponse)
                                .apply(options)
                                .into(selectLocationHolder.orgLogoButton);
                        return;
                    } else {
                        InitialsThumbnailUtility.setInitialThumbnailForOrg(context, selectLocationHolder.orgLogoButton, orgName);
                        return;
                    }
                }
            }

            @Override
            public void failure() {
                if (!isStillBound(selectLocationHolder, fileName)) {
                    return;
                }
                if (!((OrgDetailsActivity) context).isFinishing()) {
                    InitialsThumbnailUtility.setInitialThumbnailForOrg(context, selectLocationHolder.orgLogoButton, orgName);
                    return;
                }
            }
        });

    }
}
