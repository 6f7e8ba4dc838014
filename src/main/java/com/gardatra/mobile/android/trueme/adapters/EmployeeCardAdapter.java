/*
 * Binds each organization/location membership to a RecyclerView card showing the org name, the
 * first LocationInfo entry's location name, employee type and location type, a pending-status
 * label, the last recorded access and a logo. Tapping a card runs an approval gate and an email
 * re-verification check, then opens either OrgDetailsActivity or LinkOrganizationActivity. Logos
 * come from a JSON file in app storage named by the location id. If that fails, they come from a
 * download through TruMeHomeActivity, and then from an initials thumbnail; a view tag stops late
 * results from landing on recycled holders. The context must be a TruMeHomeActivity, and every
 * item needs at least one LocationInfo entry, since index 0 is always read.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.ui.ExitMapActivity;
import com.gardatra.mobile.android.trueme.ui.LinkOrganizationActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeCardAdapter extends RecyclerView.Adapter<EmployeeCardAdapter.EmployeeCardHolder>{

    private Context context;
    /**
     * Backing list, used as given; positions in it are passed as orgIndex to OrgDetailsActivity.
     */
    private List<GetActiveOrgLocationModel> userLocationList;
    private boolean isFromSync;
    /**
     * Location id of the item bound most recently; each onBindViewHolder overwrites it before
     * using it.
     */
    private String locationId;

    public EmployeeCardAdapter(Context context, List<GetActiveOrgLocationModel> list, boolean isFromSync) {
        this.context=context;
        this.userLocationList=list;
        this.isFromSync=isFromSync;
    }

    /**
     * Holds the card's views; the emergency icon listener is attached once per holder here rather
     * than on every bind.
     */
    public class EmployeeCardHolder extends RecyclerView.ViewHolder{

        private FloatingActionButton orgLogo;
        private TextView orgName, employeeType, locationName, orgType, lastAccess;
        private RecyclerView recyclerViewRemoteAccess;
        private View bottomView;
        private LinearLayout mainLayout;
        private ImageView emergencyIcon;
        private TextView orgStatus;

        public EmployeeCardHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View itemView) {
            orgLogo=itemView.findViewById(R.id.iv_employee_org_logo);
            orgName=itemView.findViewById(R.id.tv_employee_org_name);
            employeeType=itemView.findViewById(R.id.tv_employee_type);
            locationName=itemView.findViewById(R.id.tv_employee_location_name);
            orgType=itemView.findViewById(R.id.tv_org_type);
            recyclerViewRemoteAccess=itemView.findViewById(R.id.rv_employee_remote_access);
            mainLayout=itemView.findViewById(R.id.employee_main_card);
            lastAccess=itemView.findViewById(R.id.tv_employee_last_access);
            emergencyIcon=itemView.findViewById(R.id.iv_emergency_icon);
            orgStatus=itemView.findViewById(R.id.tv_org_status);

            // Reads the holder's current adapter position at tap time, so it follows the item
            // after list changes, and opens the exit map for that item's first location.
            emergencyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ExitMapActivity.class).putExtra("LocationId",userLocationList.get(getAdapterPosition()).getLocationInfo().get(0).getLocationId()));
                }
            });
        }

    }

    @NonNull
    @Override
    public EmployeeCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied; full width
        // and wrap-content height are set explicitly instead.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.card_employee,null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new EmployeeCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployeeCardHolder holder, final int position) {



        // All location fields come from getLocationInfo().get(0); any later entries are ignored.
        holder.locationName.setText(userLocationList.get(position).getLocationInfo().get(0).getLocationName());
        String orgName = userLocationList.get(position).getOrgName();
        holder.orgName.setText(orgName);
        holder.employeeType.setText(userLocationList.get(position).getLocationInfo().get(0).getEmployeeType());
        holder.orgType.setText(userLocationList.get(position).getLocationInfo().get(0).getLocType());
        locationId = userLocationList.get(position).getLocationInfo().get(0).getLocationId();
        // The card counts as active only when the org is not deleted, its data bean status is 1,
        // and the first location is not deleted with status string "1". Any other combination
        // shows the requested label, and the click handler below repeats this same gate.
        if (userLocationList.get(position).getDeleted() == 0 && userLocationList.get(position).getDataBean().getStatus() == 1) {
            if (userLocationList.get(position).getLocationInfo().get(0).getDeleted() == 0 && userLocationList.get(position).getLocationInfo().get(0).getStatus().equals("1")) {
                holder.orgStatus.setVisibility(View.GONE);
            }else {
                holder.orgStatus.setText("Status : Requested");
                holder.orgStatus.setVisibility(View.VISIBLE);            }
        }else {
            holder.orgStatus.setText("Status : Requested");
            holder.orgStatus.setVisibility(View.VISIBLE);
        }

        holder.recyclerViewRemoteAccess.setVisibility(View.GONE);

        // Uses the locationId just assigned above for this item.
        setLastAccess(holder, locationId);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-evaluated at tap time using the bind-time position; inactive cards show the
                // pending-profile dialog instead of navigating.
                if (userLocationList.get(position).getDeleted() == 0 && userLocationList.get(position).getDataBean().getStatus() == 1) {
                    if (userLocationList.get(position).getLocationInfo().get(0).getDeleted() == 0 && userLocationList.get(position).getLocationInfo().get(0).getStatus().equals("1")) {

                          // A missing emailVerifiedUser preference is treated as "no".
                          String emailVerified = PreferenceUtility.checkKey(context,"emailVerifiedUser")?PreferenceUtility.getValue(context,"emailVerifiedUser"):"no";
                        int reVerifyDays = 0;
                        // Any exception while reading the re-verify days leaves reVerifyDays at 0,
                        // which routes straight to OrgDetailsActivity.
                        try {
                            reVerifyDays = userLocationList.get(position).getLocationInfo().get(0).getEmailReVerifyDays();

                        } catch (Exception e) {

                        }

                        // A positive value is a day limit on how old an email verification may be.
                        if (reVerifyDays > 0) {

                            User_RqProcessDataMessageModel user = DbUtility.getAppUser(context);

                            // With no app user or no stored email ids the limit cannot be checked,
                            // so the details screen opens.
                            if (user != null && user.getData() != null && user.getData().getEmailIds() != null && user.getData().getEmailIds().size() > 0) {

                                boolean isDone = false;
                                boolean isVerificationPendingToSomeOfTheEmail = false;

                                // Each email is classed as verified, as pending (any other
                                // non-null status), or as having a null status, which counts as
                                // neither.
                                for (User_RqProcessDataMessageDataEmailObjectModel u : user.getData().getEmailIds()) {

                                    if (u.getVerificationStatus() != null && u.getVerificationStatus().equalsIgnoreCase("verified")) {

                                        isDone = true;

                                        if (u.getVerificationDate() != null) {

                                            String strDate = u.getVerificationDate();

                                            int dateDifference = 0;

                                            try {
                                                // If the date cannot be parsed, the difference stays
                                                // 0 and this email never triggers re-verification.
                                                dateDifference = DateAndTimeUtility.getNoOfDays(strDate);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Example: with reVerifyDays 30 and a difference of
                                            // 45, 45 > 30, so the first such stale verified email
                                            // opens re-verification and the handler returns at
                                            // once; a difference of exactly 30 does not exceed the
                                            // limit.
                                            if (dateDifference > reVerifyDays) {
                                                context.startActivity(new Intent(context, LinkOrganizationActivity.class).putExtra("source", "reVerify"));
                                                return;
                                            }
                                        }
                                    } else if (u.getVerificationStatus() != null) {
                                        isVerificationPendingToSomeOfTheEmail = true;
                                    }
                                }

                                // Outcome: any verified email (none stale) opens details;
                                // otherwise a pending email opens re-verification; if every status
                                // was null, details open.
                                if (!isDone && !isVerificationPendingToSomeOfTheEmail) {
                                    context.startActivity(new Intent(context, OrgDetailsActivity.class)
                                            .putExtra("orgIndex",position));
                                } else {
                                    if (isDone) {
                                        context.startActivity(new Intent(context, OrgDetailsActivity.class)
                                                .putExtra("orgIndex", position));
                                    } else if (isVerificationPendingToSomeOfTheEmail) {
                                        context.startActivity(new Intent(context, LinkOrganizationActivity.class).putExtra("source", "reVerify"));
                                    } else {
                                        context.startActivity(new Intent(context, OrgDetailsActivity.class)
                                                .putExtra("orgIndex", position));
                                    }
                                }
                            } else {
                                context.startActivity(new Intent(context, OrgDetailsActivity.class)
                                        .putExtra("orgIndex",position));
                            }

                        } else if (reVerifyDays == -1 && emailVerified.equalsIgnoreCase("no")) {

                            // Reached when the limit is -1 and the stored flag is "no" or absent.
                            // A limit of 0, any other value, or -1 with a different flag falls
                            // through to the details screen.
                            context.startActivity(new Intent(context,LinkOrganizationActivity.class).putExtra("source","reVerify"));
                        }
                        else {
                            context.startActivity(new Intent(context, OrgDetailsActivity.class)
                                    .putExtra("orgIndex",position));
                        }
                    }else {
                        AlertDialogBuilderUtility.createAlertDialog(context,"",context.getString(R.string.your_employee_profile_is_pending));
                    }
                }else {
                    AlertDialogBuilderUtility.createAlertDialog(context,"",context.getString(R.string.your_employee_profile_is_pending));
                }
            }
        });

        // Emergency locations get a blinking icon, and the exit map also opens automatically, but
        // only for the first emergency bound.
        if (userLocationList.get(position).getLocationInfo().get(0).isEmergency()) {

            // isEmergencyShown is static, so all instances of this adapter share it. The shown
            // code never resets it, so the automatic launch happens at most once per process.
            if (!isEmergencyShown) {
                isEmergencyShown = true;
                context.startActivity(new Intent(context, ExitMapActivity.class).putExtra("LocationId", userLocationList.get(position).getLocationInfo().get(0).getLocationId()));
            }
            showEmergencyImage(holder);
        }
        else {
            // Holders are recycled, so the blinking animation and icon left by a previous
            // emergency item must be cleared here.
            holder.emergencyIcon.clearAnimation();
            holder.emergencyIcon.setVisibility(View.GONE);
        }

        // The tag records which location this holder now shows; download callbacks compare against
        // it and drop results for a holder rebound to another location.
        holder.orgLogo.setTag(R.id.iv_employee_org_logo, locationId);
        // With no location id there is nothing to look up, so no logo load is started.
        if (locationId ==null || locationId.equals(""))
        {

        }
        else
        {
            checkIfLogoExists(locationId, holder, orgName);
        }



    }

    private void showEmergencyImage(EmployeeCardHolder holder) {
        holder.emergencyIcon.setVisibility(View.VISIBLE);
        // Alpha runs from opaque to transparent in 1000 ms, then back in reverse, forever: a
        // 2-second blink cycle until clearAnimation is called.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        holder.emergencyIcon.startAnimation(anim);
    }

    private void setLastAccess(EmployeeCardHolder holder, String locationId) {
        // The result is shown only if its own location id matches this one, ignoring case.
        // Otherwise, or if any part is null, the last-access line is hidden.
        Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = AccessDetailUtility.getLastAccessOfLocation(context,locationId);

        if (accessDetailBean != null && accessDetailBean.getData() != null && accessDetailBean.getData().getLocationId() != null) {
            if (accessDetailBean.getData().getLocationId().equalsIgnoreCase(locationId))
            {
                // Text is the label followed by a date and a local time, both derived from the
                // same timestamp ts, with three spaces between them.
                String lastAccessText = context.getString(R.string.last_access_c) + " " + DateAndTimeUtility.getTicketDate(accessDetailBean.getData().getTs())+"   "+DateAndTimeUtility.getLocalTime(accessDetailBean.getData().getTs());
                holder.lastAccess.setText(lastAccessText);
                holder.lastAccess.setVisibility(View.VISIBLE);

                String lastAccessDirection = accessDetailBean.getData().getAgcType();
                if (lastAccessDirection != null) {
                    holder.lastAccess.setCompoundDrawablePadding(5);
                    // A case-insensitive "In" shows check_in at the right end of the text; any
                    // other non-null type shows check_out1.
                    if (lastAccessDirection.equalsIgnoreCase("In")) {
                        holder.lastAccess.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.check_in,0 );
                    } else {
                        holder.lastAccess.setCompoundDrawablesWithIntrinsicBounds(  0, 0, R.drawable.check_out1, 0);
                    }
                }
            }
            else
            {
                holder.lastAccess.setVisibility(View.GONE);
            }
        }
        else {
            holder.lastAccess.setVisibility(View.GONE);
        }
    }


    private void setRemoteAccessRecyclerView(EmployeeCardHolder holder, List<LocationInfo.AuthorizedAp> remoteAccessList, int pos) {
        holder.recyclerViewRemoteAccess.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerViewRemoteAccess.setHasFixedSize(true);
        EmployeeRemoteAccessAdapter adapter=new EmployeeRemoteAccessAdapter(context,remoteAccessList, pos);
        holder.recyclerViewRemoteAccess.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // Count is the live size of the list given to the constructor.
        return userLocationList.size();
    }

    /**
     * A missing file, or one that reads as null, empty or {}, triggers a download. A stored logo
     * whose logoBase64 value is empty deletes the file and downloads again. A non-empty value is
     * handed to Glide.
     */
    private void checkIfLogoExists(String organizationUID, EmployeeCardHolder holder, String orgName) {
        if (context.getFileStreamPath(organizationUID).exists()) {
            String readLogoData = ReadFileUtility.readFile(context, organizationUID);

            if (readLogoData == null || readLogoData.equalsIgnoreCase("{}") || readLogoData.equals("")) {
                if (!((TruMeHomeActivity) context).isFinishing())
                    makeServerCallToGetLogo(holder, organizationUID, orgName);
            } else {
                try {
                    JSONObject object = new JSONObject(readLogoData);
                    // getString throws JSONException when the key is absent; that, like malformed
                    // JSON, is only logged and no logo is set.
                    String fetchedLogo = object.getString("logoBase64");
                    if (!fetchedLogo.equals("")) {
                        showLogoIfExists(holder, fetchedLogo);
                    } else {
                        ReadFileUtility.deleteFile(organizationUID, context);
                        if (!((TruMeHomeActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(holder, organizationUID, orgName);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!((TruMeHomeActivity) context).isFinishing())
            makeServerCallToGetLogo(holder, organizationUID, orgName);
    }

    private void showLogoIfExists(EmployeeCardHolder holder, String image) {
        // Passes the stored string to Glide as its model with DiskCacheStrategy.ALL, and skips the
        // load while the activity is finishing.
        RequestOptions options = new RequestOptions().diskCacheStrategy( DiskCacheStrategy.ALL);
        if (!((TruMeHomeActivity) context).isFinishing())
            Glide.with(holder.itemView.getContext()).asBitmap().load(image).apply(options).into(holder.orgLogo);
    }

    /**
     * Delegates the download to TruMeHomeActivity.downloadImage with a path built from the
     * location id; the callback may run after the holder is rebound, hence the tag checks inside.
     */
    private void makeServerCallToGetLogo(EmployeeCardHolder holder, String organizationUID, String orgName) {
        ((TruMeHomeActivity)context).downloadImage("https://images.example/getImage/" + organizationUID + "/" + "ss", organizationUID, new imageCallback() {
            @Override
            public void success(String url) {

                try {
                    // Applies only if the activity is still open and the holder still carries this
                    // location id; a null or empty url falls back to an initials thumbnail from
                    // the org name.
                    if (!((TruMeHomeActivity) context).isFinishing() && organizationUID.equals(holder.orgLogo.getTag(R.id.iv_employee_org_logo))) {
                        if (url != null && !url.equals("")) {
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(holder.itemView.getContext()).asBitmap().load(url).apply(options).into(holder.orgLogo);

                        } else {
                            InitialsThumbnailUtility.setInitialThumbnailForOrg(context, holder.orgLogo, orgName);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the result is logged, and the logo is left as
                    // it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {

                // A failed download shows the initials thumbnail under the same guard.
                if (!((TruMeHomeActivity) context).isFinishing() && organizationUID.equals(holder.orgLogo.getTag(R.id.iv_employee_org_logo))) {
                    InitialsThumbnailUtility.setInitialThumbnailForOrg(context, holder.orgLogo, orgName);
                }
            }
        });
    }

    /**
     * Static, so it persists across adapter instances and rebinding; it is set when the first
     * emergency exit map is opened.
     */
    private static boolean isEmergencyShown = false;
}
