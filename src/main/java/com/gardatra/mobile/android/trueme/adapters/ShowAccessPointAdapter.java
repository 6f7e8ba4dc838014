/*
 * Shows one card per authorized access point of a location and turns a tap on a card into an
 * access request handled by the hosting activity. The constructor reorders the incoming list so
 * attendance points come first. Every card position, click and getAccessPointList call refers to
 * that reordered list. Binding shows the name or serial, the distance from the device position
 * stored in preferences to the point, and the In or Out direction, and styles the card from the
 * last attendance access the adapter was given. The click handler picks face scan, biometric,
 * remote access or an OTP screen from the point's mode and OTP flag, then calls into
 * OrgDetailsActivity or ShowAccessPointActivity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.ShowAccessPointActivity;
import com.gardatra.mobile.android.trueme.ui.VerifyAccessPointOtp;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.MatchLocationUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowAccessPointAdapter extends RecyclerView.Adapter<ShowAccessPointAdapter.ShowAccessPointHolder>{

    private Context context;
    private List<LocationInfo.AuthorizedAp> accessPointList;
    private String locationId;
    /**
     * Zero lets the developer-options check in the click handler block a tap; any other value
     * skips that check.
     */
    private int disableRooted;
    /**
     * Together with isLastAccessIn this decides which attendance cards get the solid highlight in
     * onBindViewHolder.
     */
    private boolean isLastAccessAttendance;
    private List<LocationInfo> locationInfoList;
    /**
     * Index into locationInfoList of the location whose coordinates and geo range stand in for
     * points lacking their own; it must be a valid index whenever a card is bound.
     */
    private int selectedLocationIndex=0;
    /**
     * Also decides in the constructor whether the incoming list is reversed before it is
     * partitioned.
     */
    private boolean isLastAccessIn;

    /**
     * The passed access point list is not kept as is; the field holds the reordered copy built by
     * sortAttendanceAp, while the other arguments are stored unchanged.
     */
    public ShowAccessPointAdapter(Context context, List<LocationInfo.AuthorizedAp> accessPointList,
                                  String locationId, int disableRooted, boolean isLastAccessAttendance,
                                  boolean isLastAccessIn, List<LocationInfo> locationInfoList,
                                  int selectedLocationIndex) {
        this.context = context;
        this.isLastAccessIn = isLastAccessIn;
        if (isLastAccessAttendance)
        {
            // When the last attendance access was In, the caller's list is reversed in place, so
            // it must be modifiable, and the stable partition then yields each group in reverse
            // order. Example: [A attendance, B attendance, C other] becomes [C, B, A] and then [B,
            // A, C].
            if (isLastAccessIn)
                Collections.reverse(accessPointList);
            this.accessPointList = sortAttendanceAp(accessPointList);
        }else
            this.accessPointList = sortAttendanceAp(accessPointList);
        this.locationId = locationId;
        this.disableRooted = disableRooted;
        this.isLastAccessAttendance = isLastAccessAttendance;
        this.locationInfoList = locationInfoList;
        this.selectedLocationIndex = selectedLocationIndex;
    }

    // Attendance access points first, the rest after, each keeping its order
    private List<LocationInfo.AuthorizedAp> sortAttendanceAp(List<LocationInfo.AuthorizedAp> accessPointList)
    {
        // The type match ignores case and a null type counts as non-attendance. The result is
        // always a new ArrayList, which the click handler relies on when it casts the list for an
        // Intent extra.
        List<LocationInfo.AuthorizedAp> attendanceList = new ArrayList<>();
        List<LocationInfo.AuthorizedAp> anotherList = new ArrayList<>();
        List<LocationInfo.AuthorizedAp> sortedList = new ArrayList<>();
        for(int index=0; index<accessPointList.size(); index++)
        {
            String type = accessPointList.get(index).getType();
            if (type!= null && type.equalsIgnoreCase("Attendance"))
                attendanceList.add(accessPointList.get(index));
            else
                anotherList.add(accessPointList.get(index));
        }

        sortedList.addAll(attendanceList);
        sortedList.addAll(anotherList);
        return sortedList;
    }

    @NonNull
    @Override
    public ShowAccessPointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root size attributes of the layout, so explicit
        // params are set. The card gets the full parent height and 36 percent of the parent width,
        // e.g. 360 px for a 1000 px wide parent, so about two and three quarter cards fit side by
        // side.
        View viewLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_show_access_point, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.height = parent.getHeight();
        lp.width = (int)(parent.getWidth() * 0.36);
        viewLayout.setLayoutParams(lp);
        return new ShowAccessPointHolder(viewLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowAccessPointHolder holder, final int position) {

        final String accessPointName = accessPointList.get(position).getName();
        // Used only when the name is null or empty: the serial and access point joined by a slash,
        // e.g. 12345/2.
        final String serialNo = String.format("%s/%s", accessPointList.get(position).getSerialNo(),accessPointList.get(position).getAccessPt());
        if (accessPointName != null && !(accessPointName.equals(""))) {
            holder.accessPointName.setText(accessPointName);
        } else {
            holder.accessPointName.setText(serialNo);
        }

        // Modes 1 and 6 with isUseFrs get the white face icon here, but each styling branch below
        // sets the compound drawable again, so this choice is always overwritten.
        if (accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
        {
            if (accessPointList.get(position).isUseFrs()) {
                holder.entryType.setCompoundDrawablePadding(10);
                holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white,0, 0, 0);
            }
        }

        String latitude = accessPointList.get(position).getLatitude();
        String longitude = accessPointList.get(position).getLongitude();
        int geoRange = locationInfoList.get(selectedLocationIndex).getGeoRange();

        // If either coordinate of the point is null, both come from the selected location, so a
        // point's own latitude is never paired with the location's longitude.
        if (latitude == null || longitude == null)
        {
            latitude = locationInfoList.get(selectedLocationIndex).getLatitude();
            longitude = locationInfoList.get(selectedLocationIndex).getLongitude();
        }

        // A positive per-point range overrides the location range, and 0 or less keeps it.
        // Example: point 50 and location 200 give 50, while point 0 gives 200.
        int geoRangeAP = accessPointList.get(position).getGeoRangeAP();
        geoRange = geoRangeAP > 0 ? geoRangeAP : geoRange;


        // The device position is read as strings from preferences under these keys; the adapter
        // takes no location fix itself.
        String currentLatitude = PreferenceUtility
                .getValue(context, "CurrentLatitude");
        String currentLongitude = PreferenceUtility
                .getValue(context, "CurrentLongitude");
        // The display below treats the result as meters. distanceCheck is a second call with the
        // same arguments and drives only the colour.
        double distance = MatchLocationUtility.getDistance(latitude, longitude,currentLatitude,
                currentLongitude, geoRange);
        double distanceCheck = MatchLocationUtility.getDistance(latitude, longitude,currentLatitude,
                currentLongitude, geoRange);
        // Values of 1000 or more show in kilometres with two decimals, e.g. 1534.7 becomes 1.53
        // Kms; smaller ones stay in meters, e.g. 850 becomes 850.00 meters.
        if (distance >= 1000) {
            double distanceInKm = distance / 1000.0;
            holder.distance.setText(String.format("%.2f" , distanceInKm) + " Kms");
        }
        else
        {
            holder.distance.setText(String.format("%.2f" , distance) + " meters");
        }
        // Green only when strictly inside the range; a distance equal to geoRange, e.g. 100
        // against 100, shows red.
        if (geoRange > distanceCheck)
        {
            holder.distance.setTextColor(context.getResources().getColor(R.color.green));
        }
        else
            {
            holder.distance.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.distance.setVisibility(View.VISIBLE);

        // Any non-null value other than In, ignoring case, shows the check-out icon and the text
        // Out. A null entry type clears the icon and leaves the label text as it was.
        String entryType = accessPointList.get(position).getEntryType();
        if (entryType != null)
        {
            if (entryType.equalsIgnoreCase("In"))
            {
                holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in));
                holder.entryType.setText("In");
            }
            else
            {
                holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_out1));
                holder.entryType.setText("Out");
            }
        }
        else
            holder.accessType.setImageDrawable(null);

        // Two looks exist: outline, with buttonColor tint and text on remote_access_background,
        // and solid, with white tint and text on remote_access_button_solid. Only attendance
        // points whose direction is opposite to the last attendance access get the solid look, and
        // the face icon is coloured on outline and white on solid. Every branch sets tint, text
        // colours, background and compound drawable, so a recycled card carries nothing over.
        if (isLastAccessAttendance) {
            if (accessPointList.get(position).getType() != null
                    && accessPointList.get(position).getType().equalsIgnoreCase("Attendance")) {
                // Last attendance access was In: In points get the outline look, and any other
                // direction, including a null one, gets the solid look.
                if (isLastAccessIn) {
                    if (entryType != null && entryType.equalsIgnoreCase("In"))
                    {
                        holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        holder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        holder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs())
                        {
                            holder.entryType.setCompoundDrawablePadding(10);
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color,0, 0, 0);
                        }
                        else
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                    }
                    else
                    {
                        holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.white),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        holder.entryType.setTextColor(context.getResources().getColor(R.color.white));
                        holder.accessPointName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_button_solid));
                        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs())
                        {
                            holder.entryType.setCompoundDrawablePadding(10);
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white,0, 0, 0);
                        }
                        else
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                    }
                } else {
                    // Last attendance access was not In: In points get the solid look, and any
                    // other direction gets the outline look.
                    if (entryType != null && entryType.equalsIgnoreCase("In")) {
                        holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.white),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        holder.entryType.setTextColor(context.getResources().getColor(R.color.white));
                        holder.accessPointName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_button_solid));
                        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs())
                        {
                            holder.entryType.setCompoundDrawablePadding(10);
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white,0, 0, 0);
                        }
                        else
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                    } else {
                        holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        holder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        holder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs())
                        {
                            holder.entryType.setCompoundDrawablePadding(10);
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color,0, 0, 0);
                        }
                        else
                            holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                    }
                }
            }
            else{
                // Non-attendance points always get the outline look, whatever the last access was.
                holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                holder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                holder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs()) {
                    holder.entryType.setCompoundDrawablePadding(10);
                    holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color,0, 0, 0);
                }
                else
                    holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
            }
        } else {
            // With no last attendance access, every card gets the outline look.
            holder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            holder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
            holder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
            holder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
            if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs()) {
                holder.entryType.setCompoundDrawablePadding(10);
                holder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color,0, 0, 0);
            }
            else
                holder.entryType.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
        }

        // A tap only does something when the adapter lives in OrgDetailsActivity or
        // ShowAccessPointActivity, because every path calls into that activity or starts an
        // activity for its result there.
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof OrgDetailsActivity || context instanceof ShowAccessPointActivity)
                {
                    // With developer options on and disableRooted at zero, an alert replaces any
                    // access step; the last argument is the tag the dialog is created with.
                    if (MyUtility.isDeveloperOptionEnabled(context)
                            && disableRooted == 0) {
                        AlertDialogBuilderUtility.createAlert(context, context.getString(R.string.alert_1),
                                context.getString(R.string.pleasr_turn_off_developer_option), context.getString(R.string.go_to_settings),
                                context.getString(R.string.cancel), "DeveloperOption");
                    }else{
                        int verifyOtp = accessPointList.get(position).getVerifyOtp();
                        // ShowAccessPointActivity has only the face and the remote handlers, with
                        // no OTP or biometric step, and reads the point from getAccessPointList.
                        if (context instanceof ShowAccessPointActivity) {
                            // Face is chosen for modes 1 and 6 with isUseFrs, with check-in true
                            // unless the entry type is Out, a null type counting as check-in.
                            // Other modes except 7 go to the remote handler, and a non-zero
                            // verifyOtp or mode 7 does nothing.
                            if (verifyOtp == 0 && (accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs())
                                ((ShowAccessPointActivity)context).scanFaceToGetAccess(holder.getAdapterPosition(), !"Out".equalsIgnoreCase(entryType));
                            else if (verifyOtp == 0 && accessPointList.get(position).getAgcMode() != 7)
                                ((ShowAccessPointActivity)context).getAccessPointPosition(holder.getAdapterPosition());
                            return;
                        }
                        // Same direction rule as above: only an entry type equal to Out, ignoring
                        // case, gives a check-out, and null gives a check-in.
                        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6) && accessPointList.get(position).isUseFrs()) {
                            boolean isCheckIn;
                            if (accessPointList.get(position).getEntryType() !=null && accessPointList.get(position).getEntryType().equalsIgnoreCase("Out"))
                                isCheckIn = false;
                            else
                                isCheckIn = true;
                            // A non-zero verifyOtp starts VerifyAccessPointOtp for result with
                            // request code 101. It passes the face flag, the direction, the bound
                            // position, the location id and the whole reordered list; the cast
                            // holds because the constructor always stores an ArrayList.
                            if (verifyOtp == 0)
                                ((OrgDetailsActivity)context).scanFaceToGetAccess(accessPointList, holder.getAdapterPosition(), isCheckIn);
                            else
                                ((OrgDetailsActivity)context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsFace", true).putExtra("IsCheckIn", isCheckIn).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                        } else if (accessPointList.get(position).getAgcMode() == 7){
                            if (verifyOtp == 0)
                                ((OrgDetailsActivity)context).openBiometricToGetAccess(accessPointList, holder.getAdapterPosition());
                            else
                                ((OrgDetailsActivity)context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsBio", true).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                        }  else {
                            if (verifyOtp == 0)
                                ((OrgDetailsActivity)context).getAccessPointPosition(accessPointList, holder.getAdapterPosition());
                            else
                                ((OrgDetailsActivity)context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsRemote", true).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                        }
                    }
                }
            }
        });
    }

    /**
     * Calls AccessDetailUtility.setLastAccess, then reads DbUtility.getLastAccess and sets the
     * direction icon only when location id, serial and access point all match the given ones,
     * ignoring case. A missing record, a missing location id, a mismatch or a null agcType clears
     * the icon.
     */
    private void checkLastAccess(ShowAccessPointHolder holder, String locationId, String serialNo, String accessPt) {
        AccessDetailUtility.setLastAccess(context);
        Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = DbUtility.getLastAccess();
        if (accessDetailBean != null && accessDetailBean.getData() != null && accessDetailBean.getData().getLocationId() != null) {
            if (accessDetailBean.getData().getLocationId().equalsIgnoreCase(locationId)
                    && accessDetailBean.getData().getSerialNo().equalsIgnoreCase(serialNo)
                    && accessDetailBean.getData().getAccessPt().equalsIgnoreCase(accessPt)) {
                String agcType = accessDetailBean.getData().getAgcType();
                if (agcType != null) {
                    if (agcType.equalsIgnoreCase("In"))
                        holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in));
                    else
                        holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_out1));
                } else
                    holder.accessType.setImageDrawable(null);
            } else
                holder.accessType.setImageDrawable(null);
        } else
            holder.accessType.setImageDrawable(null);
    }

    /**
     * Same match rule as checkLastAccess, but it returns the outcome instead of touching a view.
     * The result is true only for a matching record whose agcType is In, and any null or mismatch
     * gives false.
     */
    private boolean checkLastAccessIsIn(String locationId, String serialNo, String accessPt) {
        boolean lastAccessIsIn = false;
        AccessDetailUtility.setLastAccess(context);
        Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean = DbUtility.getLastAccess();
        if (accessDetailBean != null && accessDetailBean.getData() != null && accessDetailBean.getData().getLocationId() != null) {
            if (accessDetailBean.getData().getLocationId().equalsIgnoreCase(locationId)
                    && accessDetailBean.getData().getSerialNo().equalsIgnoreCase(serialNo)
                    && accessDetailBean.getData().getAccessPt().equalsIgnoreCase(accessPt)) {
                String agcType = accessDetailBean.getData().getAgcType();
                if (agcType != null)
                    if (agcType.equalsIgnoreCase("In"))
                        lastAccessIsIn = true;
            }
        }
        return lastAccessIsIn;
    }

    /**
     * The sorted list the card positions index.
     */
    public List<LocationInfo.AuthorizedAp> getAccessPointList() {
        return accessPointList;
    }

    @Override
    public int getItemCount() {
        // The count follows the reordered list, which only the constructor sets; the adapter has
        // no method to replace it.
        return accessPointList.size();
    }

    /**
     * Looks up the card's views once per holder so binding can restyle them directly. entryType is
     * the direction label and accessType the direction icon.
     */
    public class ShowAccessPointHolder extends RecyclerView.ViewHolder
    {
        private TextView openAccessPoint, accessPointName, serialNo, distance, entryType;
        private ImageView accessType;
        private CardView mainCard;

        public ShowAccessPointHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            openAccessPoint = itemView.findViewById(R.id.tv_open_access_point);
            accessPointName = itemView.findViewById(R.id.tv_access_point_name);
            serialNo = itemView.findViewById(R.id.tv_serial_no);
            accessType = itemView.findViewById(R.id.iv_access_Detail_type);
            mainCard  = itemView.findViewById(R.id.cv_access_point);
            distance= itemView.findViewById(R.id.tv_distance);
            entryType = itemView.findViewById(R.id.tv_access_type);
        }
    }
}
