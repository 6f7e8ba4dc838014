/*
 * Shows one card per location of the selected organization, filling name, type, employee type,
 * logo, quick-access row, permission tiles and last-access line. onBindViewHolder drives each
 * step: the logo is read from a JSON file named after the location id in internal storage, or
 * downloaded through the hosting activity and loaded with Glide. The permission tiles are a list
 * of label strings handed to EmployeePermissionsAdapter, together with the organization index and
 * this row's position. The context is cast to ShowLocationDetailsActivity for finishing checks and
 * downloads, so the adapter must be built with that activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowLocationDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GridSpacingItemDecoration;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeLocationAdapter extends RecyclerView.Adapter<EmployeeLocationAdapter.EmployeeLocationHolder> {
    /**
     * Backs every row; getItemCount and the download callback's position check both read this same
     * list, so it must not shrink while a bound position is still in use.
     */
    private List<LocationInfo> locationInfoList;
    private Context context;
    private String orgName;
    /**
     * Index of the organization in the active-organization list; passed unchanged to every nested
     * permissions adapter as its orgIndex.
     */
    private int selectedOrgPostion;


    /**
     * The context must be a ShowLocationDetailsActivity, because the logo methods cast it to that
     * type and a different context would throw ClassCastException.
     */
    public EmployeeLocationAdapter(Context context, List<LocationInfo> locationInfoList, String orgName,
                                   int selectedOrgPostion) {
        this.context = context;
        this.locationInfoList = locationInfoList;
        this.orgName = orgName;
        this.selectedOrgPostion = selectedOrgPostion;
    }

    @NonNull
    @Override
    public EmployeeLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root gets no layout params from XML; the explicit
        // MATCH_PARENT params below make each card fill the list width.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_employee_details, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new EmployeeLocationHolder(view);
    }

    /**
     * Holders are recycled, so every branch sets each view in both directions (visible or gone, a
     * logo or a cleared grey circle). This keeps a reused card from showing the previous row's
     * data.
     */
    @Override
    public void onBindViewHolder(@NonNull EmployeeLocationHolder holder, int position) {

        holder.orgName.setText(orgName);
        holder.locationType.setText(locationInfoList.get(position).getLocType());
        holder.empType.setText(locationInfoList.get(position).getEmployeeType());
        holder.locationName.setText(locationInfoList.get(position).getLocationName());

        // A null or empty id skips both the file lookup and the download, since both need the id
        // as a file name or URL part.
        String loc_id = locationInfoList.get(position).getLocationId();
        if (loc_id != null && !loc_id.equals("")) {
            checkIfLogoExists(loc_id, holder);
        } else {
            // Clearing cancels any pending Glide load into this view, so a logo requested for a
            // row bound earlier cannot land on this one.
            Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
            holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
        }

        // A null or empty list hides the whole quick-access section; setRemoteAccessRecycler is
        // only reached with at least one entry.
        if (locationInfoList.get(position).getAuthorizedAp() != null &&
                locationInfoList.get(position).getAuthorizedAp().size() > 0) {
            holder.remoteAccessLayout.setVisibility(View.VISIBLE);
            setRemoteAccessRecycler(holder,
                    locationInfoList.get(position).getAuthorizedAp());
        } else {
            holder.remoteAccessLayout.setVisibility(View.GONE);
        }

        checkPermissionsToUser(locationInfoList, position, holder);
        showLastAccessDetailCard(loc_id, holder);
    }

    /**
     * Looks up the latest access record for the location. A null result hides the line; otherwise
     * the text is the last-access label, the date and local time from the same timestamp, then " /
     * " and the source.
     */
    private void showLastAccessDetailCard(String loc_id, EmployeeLocationHolder holder) {
        Sync_RqProcessResponseModel.AccessDetailBean accessDetail = AccessDetailUtility.getLastAccessOfLocation(context, loc_id);
        if(accessDetail == null){
            holder.lastAccessLayout.setVisibility(View.GONE);
        }else{
            String lastAccessText = context.getString(R.string.last_access_c)+" "+ DateAndTimeUtility.getTicketDate(accessDetail.getData().getTs())
                    +" "+ DateAndTimeUtility.getLocalTime(accessDetail.getData().getTs())+" / "+accessDetail.getData().getSrc();
            holder.lastAccess.setText(lastAccessText);
            holder.lastAccessLayout.setVisibility(View.VISIBLE);
        }

    }

    //method to display the cards based on the permissions granted to the employee
    private void checkPermissionsToUser(List<LocationInfo> locationInfoList, int position, EmployeeLocationHolder holder) {
        // Builds the tile labels in a fixed order. With only pass permission and a non-Institution
        // type the list is Issue Pass, Pass Issued, Approvals, Access details, Remove Org (five
        // tiles). The strings must match the case labels in EmployeePermissionsAdapter exactly.
        LocationInfo locationInfo = locationInfoList.get(position);
        List<String> itemsToDisplay = new ArrayList<>();

        if (locationInfo.isMeetingPermission()) {
            itemsToDisplay.add("Host a Meeting");
            itemsToDisplay.add("Meeting Rooms");
        }

        if (locationInfo.isPassPermission()) {
            itemsToDisplay.add("Issue Pass");
        }

        if (locationInfo.isPassPermission() || locationInfo.isMeetingPermission()) {
            itemsToDisplay.add("Pass Issued");
            itemsToDisplay.add("Approvals");
        }

        // Calling equalsIgnoreCase on the constant means a null location type simply adds no leave
        // tile instead of throwing.
        if ("Institution".equalsIgnoreCase(locationInfo.getLocType())) {
            itemsToDisplay.add("Request Leave");
        }

        itemsToDisplay.add("Access details");
        itemsToDisplay.add("Remove Org");

        setPermissionsRecyclerView(itemsToDisplay, holder, locationInfo.getLocationId(), position);

    }

    private void setPermissionsRecyclerView(List<String> itemsToDisplay, EmployeeLocationHolder holder,
                                            String locId, int position) {
        // A new two-column layout manager and adapter are set on every bind, so the nested grid
        // always reflects this row's permissions.
        holder.permissionRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        holder.permissionRecycler.setHasFixedSize(true);
        EmployeePermissionsAdapter adapter = new EmployeePermissionsAdapter(context, itemsToDisplay,
                locId, selectedOrgPostion, position);
        holder.permissionRecycler.setAdapter(adapter);
        // The holder's RecyclerView survives rebinding, so the spacing decoration is added only
        // once; adding it on each bind would stack the spacing.
        if (holder.permissionRecycler.getItemDecorationCount() == 0) {
            holder.permissionRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
        }

    }

    private void setRemoteAccessRecycler(EmployeeLocationHolder holder, List<LocationInfo.AuthorizedAp> authorizedAps) {

        // With up to four entries, a grid whose span equals the count puts them in one row; three
        // entries give three columns. With more than four, a horizontal scrolling list is used.
        // The count is at least one here, which GridLayoutManager needs for its span.
        if (authorizedAps.size() <= 4) {
            holder.remoteAccessRecycler.setLayoutManager(new GridLayoutManager(context, authorizedAps.size()));
        } else {
            holder.remoteAccessRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }

        EmployeeQuickAccessAdapter adapter = new EmployeeQuickAccessAdapter(context, authorizedAps);
        holder.remoteAccessRecycler.setAdapter(adapter);

    }

    //method to check if the logo for the corresponding location exists in the internal memory
    private void checkIfLogoExists(String loc_id, EmployeeLocationHolder holder) {
        // The cached file holds JSON whose "logoBase64" value is handed to Glide. An empty value
        // or unparsable JSON marks the cache bad: the logo turns grey, the file is deleted and a
        // fresh download is started.
        if (context.getFileStreamPath(loc_id).exists()) {
            String response = ReadFileUtility.readFile(context, loc_id);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, so a file without
                    // the key goes through the catch path, the same as an empty value.
                    String logoUrl = jsonObject.getString("logoBase64");
                    if (!logoUrl.equals("")) {
                        showLogoIfExists(holder, logoUrl);
                    } else {
                        holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(loc_id, context);
                        // Download is only started while the activity is not finishing, since the
                        // request goes through that activity.
                        if (!((ShowLocationDetailsActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(holder, loc_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
                    ReadFileUtility.deleteFile(loc_id, context);
                    if (!((ShowLocationDetailsActivity) context).isFinishing()) {
                        makeServerCallToGetLogo(holder, loc_id);
                    }
                }
            }
        } else {
            if (!((ShowLocationDetailsActivity) context).isFinishing()) {
                makeServerCallToGetLogo(holder, loc_id);
            }

        }
    }

    //method to set the logo from the internal memory
    private void showLogoIfExists(EmployeeLocationHolder holder, String logoUrl) {
        // Loads only while the activity is not finishing. DiskCacheStrategy.ALL lets Glide keep
        // both the source and the decoded bitmap on disk.
        if (!((ShowLocationDetailsActivity) context).isFinishing()) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoUrl)
                    .apply(options)
                    .into(holder.orgLogo);

        }

    }

    //method to make a  server call to download the logo of that particular location
    private void makeServerCallToGetLogo(EmployeeLocationHolder holder, String loc_id) {
        ((ShowLocationDetailsActivity) context).downloadImage("https://images.vendor.example/getImage/" +
                loc_id + "/ss", loc_id, new imageCallback() {
            @Override
            public void success(String downloadedImage) {
                // The download completes later and the holder may meanwhile have been recycled for
                // another row. The result is dropped when the holder has no position, the position
                // is past the list end, or that row's id differs; for example, a holder rebound
                // from location A to B ignores A's image.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= locationInfoList.size()
                        || !loc_id.equals(locationInfoList.get(pos).getLocationId())) {
                    return;
                }
                // The grey placeholder shows while Glide decodes the downloaded image.
                if (!((ShowLocationDetailsActivity) context).isFinishing()) {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.circle_grey);

                    Glide.with(holder.itemView.getContext())
                            .asBitmap()
                            .load(downloadedImage)
                            .apply(options)
                            .into(holder.orgLogo);
                }

            }

            // On failure the logo view is left as it stands.
            @Override
            public void failure() {

            }
        });
    }

    /**
     * Row count is the size of the shared location list.
     */
    @Override
    public int getItemCount() {
        return locationInfoList.size();
    }


    /**
     * Caches the card's view lookups once per inflated card, so binding does no findViewById
     * calls.
     */
    public class EmployeeLocationHolder extends RecyclerView.ViewHolder {
        private ImageView orgLogo;
        private TextView orgName, locationType, empType, locationName, lastAccess;
        private RecyclerView remoteAccessRecycler, permissionRecycler;
        private LinearLayout remoteAccessLayout, lastAccessLayout;

        public EmployeeLocationHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        /**
         * The ids must exist in card_employee_details, otherwise the fields stay null and binding
         * throws.
         */
        private void initView(View view) {
            orgLogo = view.findViewById(R.id.iv_org_logo);
            orgName = view.findViewById(R.id.tv_org_name);
            locationType = view.findViewById(R.id.tv_org_type);
            empType = view.findViewById(R.id.tv_employee_type);
            locationName = view.findViewById(R.id.tv_employee_location_name);
            remoteAccessRecycler = view.findViewById(R.id.rv_employee_card_remote_access);
            remoteAccessLayout = view.findViewById(R.id.ll_remote_access);
            permissionRecycler = view.findViewById(R.id.rv_employee_card_permissions);
            lastAccessLayout = view.findViewById(R.id._last_access_layout);
            lastAccess = view.findViewById(R.id.tv_employee_last_access);
        }
    }

}
