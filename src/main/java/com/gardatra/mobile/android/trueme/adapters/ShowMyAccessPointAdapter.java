/*
 * Binds authorized access points into cards in a RecyclerView, putting attendance points first,
 * showing each point's distance from the device's saved position, and styling each card by whether
 * the last attendance action was a check-in or a check-out. A tap is passed back to the hosting
 * MyAccessPointsActivity to start face, biometric or remote access, or opens VerifyAccessPointOtp
 * first when the point needs an OTP. The constructor fixes the order once. onBindViewHolder then
 * reads that list along with the selected LocationInfo and the coordinates saved in preferences,
 * and the click listener hands the same list and position on. Two private helpers compare the
 * stored last-access record against a location, serial number and access point.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.MyAccessPointsActivity;
import com.gardatra.mobile.android.trueme.ui.VerifyAccessPointOtp;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.MatchLocationUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Adapter to show access point.
public class ShowMyAccessPointAdapter extends RecyclerView.Adapter<ShowMyAccessPointAdapter.ShowAccessPointHolder> {

    /**
     * Used for preferences, resources and drawables, and checked at click time to see whether it
     * is a MyAccessPointsActivity.
     */
    private Context context;
    /**
     * The adapter's own reordered list built by sortAttendanceAp, not the caller's list; its index
     * matches the adapter position.
     */
    private List<LocationInfo.AuthorizedAp> accessPointList;
    /**
     * Whether the last attendance action was a check-in; together with isLastAccessAttendance it
     * picks which attendance cards get the solid style.
     */
    private boolean isLastAccessIn;
    /**
     * Passed unchanged to VerifyAccessPointOtp as the "LocationId" extra.
     */
    private String locationId;
    /**
     * When this is 0, a tap with developer options enabled shows a warning instead of starting
     * access; any other value skips that check.
     */
    private int disableRooted;
    private boolean isLastAccessAttendance;
    /**
     * Indexed by selectedLocationIndex to supply fallback coordinates and the default geo range,
     * so the index must be valid for this list.
     */
    private List<LocationInfo> locationInfoList;
    private int selectedLocationIndex = 0;

    public ShowMyAccessPointAdapter(Context context, List<LocationInfo.AuthorizedAp> accessPointList, String locationId, int disableRooted, boolean isLastAccessAttendance, boolean isLastAccessIn, List<LocationInfo> locationInfoList, int selectedLocationIndex) {
        this.context = context;
        this.isLastAccessIn = isLastAccessIn;
        // All three branches call sortAttendanceAp; the only difference is that after a check-in
        // the caller's list is reversed in place first, which also changes the order the caller
        // sees.
        if(isLastAccessAttendance){
            if(isLastAccessIn) {
                Collections.reverse(accessPointList);
                this.accessPointList = sortAttendanceAp(accessPointList);
            } else {
                this.accessPointList = sortAttendanceAp(accessPointList);
            }
        } else {
            this.accessPointList = sortAttendanceAp(accessPointList);
        }
        this.locationId = locationId;
        this.disableRooted = disableRooted;
        this.isLastAccessAttendance = isLastAccessAttendance;
        this.locationInfoList = locationInfoList;
        this.selectedLocationIndex = selectedLocationIndex;
    }

    /**
     * Splits the list into "Attendance" points (case-insensitive) and all others, keeping the
     * input order within each group, and returns a new ArrayList. For example, [Gate, Att1, Door,
     * Att2] becomes [Att1, Att2, Gate, Door]. A null type counts as non-attendance, and an empty
     * input gives an empty list.
     */
    private List<LocationInfo.AuthorizedAp> sortAttendanceAp(List<LocationInfo.AuthorizedAp> accessPointList){
        List<LocationInfo.AuthorizedAp> attendanceList = new ArrayList<>();
        List<LocationInfo.AuthorizedAp> otherList = new ArrayList<>();
        List<LocationInfo.AuthorizedAp> list = new ArrayList<>();

        for (int l = 0; l < accessPointList.size(); l++) {
            String type = accessPointList.get(l).getType();
            if (type != null && type.equalsIgnoreCase("Attendance")) {
                attendanceList.add(accessPointList.get(l));
            } else {
                otherList.add(accessPointList.get(l));
            }
        }
        // Attendance points come first so they sit at the top of the list.
        list.addAll(attendanceList);
        list.addAll(otherList);
        return list;
    }

    @Override
    public ShowAccessPointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, so full width
        // and wrapped height are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_show_access_point, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShowAccessPointHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowAccessPointHolder showAccessPointHolder, int position) {
        String apName = accessPointList.get(position).getName();
        String accessPointName = String.format("%s/%s", accessPointList.get(position).getSerialNo(), accessPointList.get(position).getAccessPt());
        // With no display name, the card falls back to "serial/accessPt", for example serial "A12"
        // and access point "3" give "A12/3".
        if (apName == null || apName.equals("")) {
            showAccessPointHolder.accessPointName.setText(accessPointName);
        } else {
            showAccessPointHolder.accessPointName.setText(apName);
        }

        // Face-recognition points are those with agcMode 1 or 6 and FRS enabled; the styling
        // branches below set the final compound icon for every card.
        if ((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                && accessPointList.get(position).isUseFrs()) {
            showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white, 0, 0, 0);
        }

        String LATITUDE = accessPointList.get(position).getLatitude();
        String LONGITUDE = accessPointList.get(position).getLongitude();
        // The default range is the selected location's geoRange; it is replaced below only when
        // the access point has its own positive range.
        int MAX_GEO_RANGE = locationInfoList.get(selectedLocationIndex).getGeoRange();
        // If either of the point's coordinates is null, both are taken from the selected location,
        // so latitude and longitude always come from the same source.
        if(LATITUDE == null || LONGITUDE == null) {
            LATITUDE = locationInfoList.get(selectedLocationIndex).getLatitude();
            LONGITUDE = locationInfoList.get(selectedLocationIndex).getLongitude();
        }
        int apGeoRange = accessPointList.get(position).getGeoRangeAP();
        if(apGeoRange > 0) {
            MAX_GEO_RANGE = apGeoRange;
        }

        // The device position is read as strings from preferences, so it is whatever was last
        // saved there, not a fresh GPS fix.
        String currentLat = PreferenceUtility.getValue(context, "CurrentLatitude");
        String currentLng = PreferenceUtility.getValue(context, "CurrentLongitude");
        double distance = MatchLocationUtility.getDistance(LATITUDE, LONGITUDE, currentLat, currentLng, MAX_GEO_RANGE);
        double d = MatchLocationUtility.getDistance(LATITUDE, LONGITUDE, currentLat, currentLng, MAX_GEO_RANGE);

        // Distances of 1000 or more are shown in kilometres to two decimals (1534.7 gives "1.53
        // Kms"); smaller ones stay in metres (842.3 gives "842.30 meters").
        if(distance >= 1000) {
            String distanceString = String.format("%.2f", distance / 1000);
            showAccessPointHolder.distance.setText(distanceString + " Kms");
        } else {
            String distanceString = String.format("%.2f", distance);
            showAccessPointHolder.distance.setText(distanceString + " meters");
        }

        // Green means inside the range, and the test is strict: with a range of 100 and a distance
        // of exactly 100 the text is red.
        if (MAX_GEO_RANGE > d) {
            showAccessPointHolder.distance.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            showAccessPointHolder.distance.setTextColor(context.getResources().getColor(R.color.red));
        }

        showAccessPointHolder.distance.setVisibility(View.VISIBLE);

        // "In" shows the check-in icon and label; any other non-null value is treated as "Out";
        // null removes the icon and leaves the label text as it was.
        String entryType = accessPointList.get(position).getEntryType();
        if(entryType != null) {
            if (entryType.equalsIgnoreCase("In")) {
                showAccessPointHolder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in));
                showAccessPointHolder.entryType.setText("In");
            } else {
                showAccessPointHolder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_out1));
                showAccessPointHolder.entryType.setText("Out");
            }
        } else {
            showAccessPointHolder.accessType.setImageDrawable(null);
        }

        // Card styling: when the last action was attendance, attendance cards for the opposite
        // direction get the solid, white-text style, and those for the same direction get the
        // outlined buttonColor style. Every other card gets the outlined style. Each branch also
        // sets or clears the face icon, because recycled holders keep earlier drawables.
        if(isLastAccessAttendance) {
            if (accessPointList.get(position).getType() != null && accessPointList.get(position).getType().equalsIgnoreCase("Attendance")) {
                // After a check-in, "In" cards are outlined and "Out" cards are solid.
                if (isLastAccessIn) {
                    if (entryType != null && entryType.equalsIgnoreCase("In")) {
                        showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                        if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                                && accessPointList.get(position).isUseFrs()) {
                            showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color, 0, 0, 0);
                        } else {
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                        showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.white));
                        showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.white));
                        showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_button_solid));
                        if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                                && accessPointList.get(position).isUseFrs()) {
                            showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white, 0, 0, 0);
                        } else {
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                } else {
                    if (entryType != null && entryType.equalsIgnoreCase("In")) {
                        showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                        showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.white));
                        showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.white));
                        showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_button_solid));
                        if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                                && accessPointList.get(position).isUseFrs()) {
                            showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_white, 0, 0, 0);
                        } else {
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                        showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                        if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                                && accessPointList.get(position).isUseFrs()) {
                            showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color, 0, 0, 0);
                        } else {
                            showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                }
            } else {
                showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor), android.graphics.PorterDuff.Mode.SRC_IN);
                showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
                showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
                showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
                if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                        && accessPointList.get(position).isUseFrs()) {
                    showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                    showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color, 0, 0, 0);
                } else {
                    showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            showAccessPointHolder.accessType.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor), android.graphics.PorterDuff.Mode.SRC_IN);
            showAccessPointHolder.accessPointName.setTextColor(context.getResources().getColor(R.color.buttonColor));
            showAccessPointHolder.entryType.setTextColor(context.getResources().getColor(R.color.buttonColor));
            showAccessPointHolder.mainCard.setBackground(context.getResources().getDrawable(R.drawable.remote_access_background));
            if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                    && accessPointList.get(position).isUseFrs()) {
                showAccessPointHolder.entryType.setCompoundDrawablePadding(10);
                showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.face_button_color, 0, 0, 0);
            } else {
                showAccessPointHolder.entryType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The listener reads accessPointList through the bound position, so it acts on the item
        // that was at that index when the card was bound.
        showAccessPointHolder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the context is a MyAccessPointsActivity, because every
                // action below calls methods on that activity.
                if (context instanceof MyAccessPointsActivity) {
                    // With developer options on and disableRooted set to 0, only a warning dialog
                    // is shown and no access flow starts.
                    if(MyUtility.isDeveloperOptionEnabled(context) && disableRooted == 0) {
                        AlertDialogBuilderUtility.createAlert(context, context.getString(R.string.alert_1), context.getString(R.string.pleasr_turn_off_developer_option), context.getString(R.string.go_to_settings), context.getString(R.string.cancel), "DeveloperOption");
                    } else {
                        // verifyOtp 0 calls the activity directly with getAdapterPosition(). Any
                        // other value first opens VerifyAccessPointOtp with request code 101,
                        // passing the bound position, the location id and the whole list, so the
                        // activity can carry on in its result handling.
                        int verifyOtp = accessPointList.get(position).getVerifyOtp();
                        // Access method is picked in order: face (agcMode 1 or 6 with FRS),
                        // biometric (agcMode 7), otherwise remote access.
                        if((accessPointList.get(position).getAgcMode() == 1 || accessPointList.get(position).getAgcMode() == 6)
                                && accessPointList.get(position).isUseFrs()) {
                            boolean isCheckIn;
                            // Only an explicit "Out" makes this a check-out; a null entry type
                            // counts as a check-in.
                            if(accessPointList.get(position).getEntryType() != null && accessPointList.get(position).getEntryType().equalsIgnoreCase("Out")) {
                                isCheckIn = false;
                            } else {
                                isCheckIn = true;
                            }
                            if (verifyOtp == 0) {
                                ((MyAccessPointsActivity) context).scanFaceToGetAccess(accessPointList, showAccessPointHolder.getAdapterPosition(), isCheckIn);
                            } else {
                                ((MyAccessPointsActivity) context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsFace", true).putExtra("IsCheckIn", isCheckIn).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                            }
                        } else if(accessPointList.get(position).getAgcMode() == 7) {
                            // Biometric points send "IsBio" to the OTP screen instead of a
                            // check-in flag.
                            if (verifyOtp == 0) {
                                ((MyAccessPointsActivity) context).openBiometricToGetAccess(accessPointList, showAccessPointHolder.getAdapterPosition());
                            } else {
                                ((MyAccessPointsActivity) context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsBio", true).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                            }
                        } else {
                            // All remaining modes use remote access and send "IsRemote" to the OTP
                            // screen.
                            if (verifyOtp == 0) {
                                ((MyAccessPointsActivity) context).getAccessPointPosition(accessPointList, showAccessPointHolder.getAdapterPosition());
                            } else {
                                ((MyAccessPointsActivity) context).startActivityForResult(new Intent(context, VerifyAccessPointOtp.class).putExtra("IsRemote", true).putExtra("Position", position).putExtra("LocationId", locationId).putParcelableArrayListExtra("AuthorizedApList", (ArrayList<? extends Parcelable>) accessPointList), 101);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the card's views, looked up once when the holder is created so binding does not search
     * the layout again.
     */
    public class ShowAccessPointHolder extends RecyclerView.ViewHolder {

        private TextView openAccessPoint, accessPointName, serialNo, distance, entryType;
        private ImageView accessType;
        private CardView mainCard;

        /**
         * initView must run here, because onBindViewHolder uses these fields straight away.
         */
        public ShowAccessPointHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Every id must exist in card_show_access_point; a missing one leaves its field null, and
         * binding would fail when it touches that field.
         */
        private void initView(View itemView) {
            openAccessPoint = itemView.findViewById(R.id.tv_open_access_point);
            accessPointName = itemView.findViewById(R.id.tv_access_point_name);
            serialNo = itemView.findViewById(R.id.tv_serial_no);
            accessType = itemView.findViewById(R.id.iv_access_Detail_type);
            mainCard = itemView.findViewById(R.id.cv_access_point);
            distance = itemView.findViewById(R.id.tv_distance);
            entryType = itemView.findViewById(R.id.tv_access_type);
        }
    }

    /**
     * Sets the holder's check-in or check-out icon from the stored last-access record, but only
     * when that record's location, serial number and access point all match the arguments
     * (case-insensitive). Otherwise the icon is cleared.
     */
    private void checkLastAccess(ShowAccessPointHolder holder, String locationId, String serialNo, String apName) {
        // AccessDetailUtility.setLastAccess is called before DbUtility.getLastAccess so the read
        // below comes after it.
        AccessDetailUtility.setLastAccess(context);
        Sync_RqProcessResponseModel.AccessDetailBean bean = DbUtility.getLastAccess();
        String type;
        // A missing bean, missing data or null location id all lead to clearing the icon, not to
        // an exception.
        if (bean != null && bean.getData() != null && bean.getData().getLocationId() != null) {
            // The record's serial number and access point are dereferenced without null checks, so
            // a record with a location id but a null serial or access point throws here.
            if (bean.getData().getLocationId().equalsIgnoreCase(locationId) && bean.getData().getSerialNo().equalsIgnoreCase(serialNo) &&
                    bean.getData().getAccessPt().equalsIgnoreCase(apName)) {
                type = bean.getData().getAgcType();
                // A matching record with a null agcType clears the icon; any non-null value other
                // than "In" shows the check-out icon.
                if (type != null) {
                    if (type.equalsIgnoreCase("In")) {
                        holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_in));
                    } else {
                        holder.accessType.setImageDrawable(context.getDrawable(R.drawable.check_out1));
                    }
                } else {
                    holder.accessType.setImageDrawable(null);
                }
            } else {
                holder.accessType.setImageDrawable(null);
            }
        } else {
            holder.accessType.setImageDrawable(null);
        }

    }

    /**
     * Uses the same record lookup and match as checkLastAccess, but returns a flag instead of
     * changing a view. It returns true only for a matching record whose agcType is "In"; a missing
     * record, a mismatch or a null type give false.
     */
    private boolean checkLastAccessIsIn(String locationId, String serialNo, String apName) {
        AccessDetailUtility.setLastAccess(context);
        Sync_RqProcessResponseModel.AccessDetailBean bean = DbUtility.getLastAccess();
        String type;
        if (bean != null && bean.getData() != null && bean.getData().getLocationId() != null) {
            if (bean.getData().getLocationId().equalsIgnoreCase(locationId) && bean.getData().getSerialNo().equalsIgnoreCase(serialNo) &&
                    bean.getData().getAccessPt().equalsIgnoreCase(apName)) {
                type = bean.getData().getAgcType();
                if (type != null) {
                    if (type.equalsIgnoreCase("In")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts the reordered copy, which has the same size as the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return accessPointList.size();
    }

}
