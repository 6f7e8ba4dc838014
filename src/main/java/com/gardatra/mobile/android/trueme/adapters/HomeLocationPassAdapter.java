/*
 * Binds a list of per-location pass summaries to home-screen cards, each showing pass and meeting
 * counts, organisation and location names, a logo and one line of time text. Binding fills the
 * text, then loads the logo from a JSON file named by the location id in app storage or, when that
 * file is missing or unusable, asks the hosting activity to download it. The context must be a
 * TruMeHomeActivity, because several methods cast it to check isFinishing and to call
 * downloadImage. Tapping a card opens MyPassesActivity for that location.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.HomePassModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AccessDetailBean;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLocationPassAdapter extends RecyclerView.Adapter<HomeLocationPassAdapter.HomeLocationPassHolder> {

    /**
     * Used for inflating, strings, file access and starting activities; the casts below require it
     * to be a TruMeHomeActivity.
     */
    private Context context;
    /**
     * Held by reference as passed in, not copied, so the caller's changes show here once it
     * notifies the adapter.
     */
    private List<HomePassModel> filterCardsAndEvents;


    public HomeLocationPassAdapter(Context context, List<HomePassModel> filterCardsAndEvents) {
        this.context = context;
        this.filterCardsAndEvents = filterCardsAndEvents;
    }

    /**
     * Inflates against the parent so layout params apply, but with attachToRoot false because
     * RecyclerView attaches the view itself.
     */
    @Override
    public HomeLocationPassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.card_home_all_passes, parent, false);
        return new HomeLocationPassHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeLocationPassHolder holder, int position) {

        String countText = context.getString(R.string.pass_c);
        countText = countText + " " + filterCardsAndEvents.get(position).getPassCount();
        holder.passCount.setText(countText);

        countText = context.getString(R.string.meeting_c);
        countText = countText + " " + filterCardsAndEvents.get(position).getMeetingCount();
        holder.meetingCount.setText(countText);

        holder.orgName.setText(filterCardsAndEvents.get(position).getOrgName());
        holder.locationName.setText(filterCardsAndEvents.get(position).getLocationName());

        //Location logo
        String locationId = filterCardsAndEvents.get(position).getLocationId();
        // Wipes the logo and cancels any pending Glide load on this view, so a recycled card never
        // keeps showing the logo of the item it held before.
        holder.orgLogo.setImageDrawable(null);
        if (!((TruMeHomeActivity) context).isFinishing())
            Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
        // A null or empty id leaves the logo blank, since no file or download can be keyed by it.
        if (locationId != null && !locationId.equalsIgnoreCase("")) {
            checkIfLogoExists(locationId, holder);
        }

        // A recycled holder may have had the time hidden for an earlier item
        holder.passTime.setVisibility(View.VISIBLE);
        // Drops any check-in or check-out icon that setLastAccess set on this view for an earlier
        // item.
        holder.passTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Picks one of four texts: last access, upcoming start, valid from start, or valid up to
        // end. An in-progress pass shows last access only if an access record exists for this
        // location; otherwise it shows the upcoming start.
        if (filterCardsAndEvents.get(position).isInProgress()) {
            List<AccessDetailBean> lastAccessEvent = filterAccessWithLocation(context, filterCardsAndEvents.get(position).getLocationId());
            if (lastAccessEvent != null && !lastAccessEvent.isEmpty()) {
                setLastAccess(holder, locationId);
            } else {
                String eventStartDate = filterCardsAndEvents.get(position).getEventStartDate();
                String date = context.getString(R.string.upcoming_pass_c) + DateAndTimeUtility.getTicketDate(eventStartDate)
                        + " " + DateAndTimeUtility.getLocalTime(eventStartDate);
                holder.passTime.setText(date);
            }
        } else {
            String eventStartDate = filterCardsAndEvents.get(position).getEventStartDate();
            // When compareCurrentDateForHomePasses returns true the start time is shown, otherwise
            // the end time.
            if (DateAndTimeUtility.compareCurrentDateForHomePasses(eventStartDate)) {
                String date = context.getString(R.string.valid_from_c) + " " + DateAndTimeUtility.getTicketDate(eventStartDate)
                        + " " + DateAndTimeUtility.getLocalTime(eventStartDate);
                holder.passTime.setText(date);
            } else {
                String eventEndDate = filterCardsAndEvents.get(position).getEventEndDate();
                String date = context.getString(R.string.valid_upto_c) + " " + DateAndTimeUtility.getTicketDate(eventEndDate)
                        + " " + DateAndTimeUtility.getLocalTime(eventEndDate);
                holder.passTime.setText(date);
            }
        }

        // The listener reads the list at the position captured at bind time and sends it as
        // locationId, OrgName and LocationName extras. It also sends Position 1 and IsLeave false.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MyPassesActivity.class)
                        .putExtra("Position", 1)
                        .putExtra("locationId", filterCardsAndEvents.get(position).getLocationId())
                        .putExtra("OrgName", filterCardsAndEvents.get(position).getOrgName())
                        .putExtra("LocationName", filterCardsAndEvents.get(position).getLocationName())
                        .putExtra("IsLeave", false));
            }
        });

    }

    /**
     * Copies the stored access list and stops at the first record whose location matches exactly.
     * The result therefore holds zero or one element and serves only as a test for whether any
     * access exists here.
     */
    private List<AccessDetailBean> filterAccessWithLocation(Context context, String locationId) {
        List<AccessDetailBean> accessList = new ArrayList<>(DbUtility.getAccessDetailsList(context));
        List<AccessDetailBean> filteredList = new ArrayList<>();
        for (int i = 0; i < accessList.size(); i++) {
            if (accessList.get(i).getData().getLocationId().equals(locationId)) {
                filteredList.add(accessList.get(i));
                break;
            }
        }
        return filteredList;
    }

    /**
     * The utility call runs first, then the single last-access record is read. Only if that record
     * belongs to this location is it shown. A missing record, data or location id hides the time
     * line instead. This is safe for reuse because binding makes the line visible again each time.
     */
    private void setLastAccess(HomeLocationPassHolder holder, String locationId) {
        AccessDetailUtility.setLastAccess(context);
        Sync_RqProcessResponseModel.AccessDetailBean lastAccessModel = DbUtility.getLastAccess();
        if (lastAccessModel == null ||
                lastAccessModel.getData() == null ||
                lastAccessModel.getData().getLocationId() == null) {
            holder.passTime.setVisibility(View.GONE);
            return;
        }
        // The match here ignores case, while the filter above uses exact equals.
        if (lastAccessModel.getData().getLocationId().equalsIgnoreCase(locationId)) {
            String date = context.getString(R.string.last_access_c) +
                    " " + DateAndTimeUtility.getTicketDate(lastAccessModel.getData().getTs()) + " " + DateAndTimeUtility.getLocalTime(lastAccessModel.getData().getTs());
            holder.passTime.setText(date);

            String agcTypeAccess = lastAccessModel.getData().getAgcType();
            // A null type leaves the line without an icon, since binding already cleared it. "In",
            // in any case, gets the check-in icon, and any other value gets the check-out one,
            // with 10 pixels of padding.
            if (agcTypeAccess != null) {
                int drawablePadding = 10;
                holder.passTime.setCompoundDrawablePadding(drawablePadding);
                if (agcTypeAccess.equalsIgnoreCase("In")) {
                    holder.passTime.setCompoundDrawablesWithIntrinsicBounds
                            (0, 0, R.drawable.check_in, 0);
                } else {
                    holder.passTime.setCompoundDrawablesWithIntrinsicBounds
                            (0, 0, R.drawable.check_out1, 0);
                }
            }
        } else {
            holder.passTime.setVisibility(View.GONE);
        }
    }

    /**
     * The cache is a file in internal storage named by the location id. Null, empty or "{}"
     * contents trigger a download. Otherwise a non-empty logoBase64 value is shown. An empty value
     * deletes the file and downloads again. Any JSON failure, including a missing logoBase64 key,
     * leaves the logo blank.
     */
    private void checkIfLogoExists(String locationId, HomeLocationPassHolder holder) {
        boolean logoFileExists = context.getFileStreamPath(locationId).exists();
        if (logoFileExists) {
            String fileContents = ReadFileUtility.readFile(context, locationId);
            // "{}" counts as empty because it is a JSON object with no logo field.
            if (fileContents == null || fileContents.equalsIgnoreCase("{}") || fileContents.equals("")) {
                if (!((TruMeHomeActivity) context).isFinishing())
                    makeServerCallToGetLogo(holder, locationId);
            } else {
                JSONObject json = null;
                try {
                    json = new JSONObject(fileContents);
                    String logoBase64 = json.getString("logoBase64");
                    if (!logoBase64.equals("")) {
                        showLogoIfExists(holder, logoBase64);
                    } else {
                        // Deleted before fetching, so a stale empty entry is not read again on the
                        // next bind.
                        ReadFileUtility.deleteFile(locationId, context);
                        if (!((TruMeHomeActivity) context).isFinishing())
                            makeServerCallToGetLogo(holder, locationId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!((TruMeHomeActivity) context).isFinishing())
                makeServerCallToGetLogo(holder, locationId);
        }
    }

    /**
     * Loads the string from the cached file straight into the logo view, with Glide caching both
     * source and decoded results on disk.
     */
    private void showLogoIfExists(HomeLocationPassHolder holder, String logoBase64) {
        RequestOptions requestOptions_new = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!((TruMeHomeActivity) context).isFinishing())
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoBase64)
                    .apply(requestOptions_new)
                    .into(holder.orgLogo);
    }

    /**
     * The request is keyed by the location id, and both the holder and the id are captured for the
     * callback.
     */
    private void makeServerCallToGetLogo(HomeLocationPassHolder myAccessHolder, String locationId) {
        String url = "https://images.service.example/getImage/" + locationId + "/ss";
        ((TruMeHomeActivity) context).downloadImage(url, locationId, new imageCallback() {
            @Override
            public void success(String imageUrl) {
                try {
                    // Guards against a recycled holder. Suppose it was bound to location A when
                    // the download began and was rebound to B before it finished. The item at its
                    // current position then has id B, which differs from the captured A, so the
                    // result is dropped instead of painting A's logo on B's card.
                    int pos = myAccessHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION
                            || !locationId.equals(filterCardsAndEvents.get(pos).getLocationId())) {
                        return;
                    }
                    // Skipped while the activity is finishing, when Glide should not start new
                    // loads for it.
                    if (!((TruMeHomeActivity) context).isFinishing()) {
                        RequestOptions requestOptions_new = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // Loads into the holder captured when the request was made, if it still shows this location.
                        Glide.with(myAccessHolder.itemView.getContext())
                                .asBitmap()
                                .load(imageUrl)
                                .apply(requestOptions_new)
                                .into(myAccessHolder.orgLogo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On failure nothing happens, so the logo stays blank until a later bind retries.
            @Override
            public void failure() {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list's current size, so it must be kept in step with the data the list
        // holds at bind time.
        return filterCardsAndEvents.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HomeLocationPassHolder extends RecyclerView.ViewHolder {


        private TextView passCount, passTime, meetingCount, locationName, orgName;
        private FloatingActionButton orgLogo;
        private LinearLayout mainLayout;

        public HomeLocationPassHolder(View itemView) {
            super(itemView);

            initView(itemView);

        }

        /**
         * Looks up every child view once per holder, so binding never searches the view tree
         * again.
         */
        private void initView(View itemView) {
            passCount = itemView.findViewById(R.id.tv_pass_count);
            passTime = itemView.findViewById(R.id.tv_pass_upcoming_time);
            meetingCount = itemView.findViewById(R.id.tv_meeting_count);
            locationName = itemView.findViewById(R.id.tv_pass_location);
            orgName = itemView.findViewById(R.id.tv_pass_org_name);
            orgLogo = itemView.findViewById(R.id.iv_pass_logo);
            mainLayout = itemView.findViewById(R.id.employee_main_card);
        }
    }
}
