/*
 * Builds remote-access cards for one organisation's access points, showing only those whose type
 * is "Attendance" and sending a tap on the name to TruMeHomeActivity. The holder caches the label
 * and its container, and onBindViewHolder either fills the label, with a face icon where face
 * recognition applies, or hides both views, then attaches a click listener. The listener acts only
 * when the context is TruMeHomeActivity: with developer options enabled it shows an alert,
 * otherwise it requests a face scan or direct access. Each request carries the adapter position
 * together with the orgIndex given at construction.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;

import java.util.List;

public class EmployeeRemoteAccessAdapter extends RecyclerView.Adapter<EmployeeRemoteAccessAdapter.EmployeeRemoteAccessHolder> {

    private List<LocationInfo.AuthorizedAp> accessPointModelList;
    private Context context;
    /**
     * Forwarded unchanged with every position sent to TruMeHomeActivity, alongside the index into
     * this adapter's list.
     */
    private int orgIndex;

    public EmployeeRemoteAccessAdapter(Context context, List<LocationInfo.AuthorizedAp> accessPointModelList, int orgIndex) {
        this.context = context;
        this.accessPointModelList = accessPointModelList;
        this.orgIndex = orgIndex;
    }

    @NonNull
    @Override
    public EmployeeRemoteAccessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cardItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_employee_remote_access, null);
        // Unlike the quick-access card, this card wraps its width as well as its height.
        cardItem.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new EmployeeRemoteAccessHolder(cardItem);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeRemoteAccessHolder holder, int position) {

        String accessPointType = accessPointModelList.get(position).getType();

        // Items of any other type stay in the list but have their views set to GONE, so
        // getItemCount still counts them and positions stay aligned with the list.
        if (null != accessPointType && accessPointType.equalsIgnoreCase("Attendance")) {
            holder.getAccessLayout.setVisibility(View.VISIBLE);
            holder.accessPointName.setVisibility(View.VISIBLE);
            // Clears any icon a recycled card still shows before the face icon is possibly added
            // below.
            holder.accessPointName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // face icon for access points in AGC mode 1 or 6 that use face recognition
            if (null != accessPointModelList.get(position).getEntryType() && (accessPointModelList.get(position).getAgcMode() == 1 || accessPointModelList.get(position).getAgcMode() == 6)) {
                // The face icon needs all three conditions: a non-null entry type, AGC mode 1 or
                // 6, and isUseFrs true.
                if (accessPointModelList.get(position).isUseFrs()) {
                    holder.accessPointName.setCompoundDrawablePadding(10);
                    holder.accessPointName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.face_button_color, 0);
                }
            }

            String accessPointName = accessPointModelList.get(position).getName();
            if (null != accessPointName && !accessPointName.equals("")) {
                holder.accessPointName.setText(accessPointName);
            } else {
                // With a null or empty name the label becomes serial number and access point
                // joined by a slash, e.g. "S1/2".
                holder.accessPointName.setText(String.format("%s/%s", accessPointModelList.get(position).getSerialNo(),
                        accessPointModelList.get(position).getAccessPt()));
            }
        } else {
            holder.accessPointName.setVisibility(View.GONE);
            holder.getAccessLayout.setVisibility(View.GONE);
        }

        // The listener sits on the name label, not on the surrounding layout.
        holder.accessPointName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof TruMeHomeActivity) {

                    if (MyUtility.isDeveloperOptionEnabled(context)) {
                        String title = context.getString(R.string.alert_1);
                        String message = context.getString(R.string.pleasr_turn_off_developer_option);
                        String positiveButton = context.getString(R.string.go_to_settings);
                        String negativeButton = context.getString(R.string.cancel);
                        AlertDialogBuilderUtility.createAlert(context, title, message, positiveButton, negativeButton, "DeveloperOption");
                    } else {
                        // A face scan needs mode 1 or 6 and isUseFrs, but unlike the icon it does
                        // not require a non-null entry type; all other points get a direct access
                        // request.
                        if ((accessPointModelList.get(position).getAgcMode() == 1 || accessPointModelList.get(position).getAgcMode() == 6) && accessPointModelList.get(position).isUseFrs()) {
                            boolean isEntry;
                            // Only an explicit "Out" (ignoring case) marks exit; null or any other
                            // entry type counts as entry.
                            if (null != accessPointModelList.get(position).getEntryType() && accessPointModelList.get(position).getEntryType().equalsIgnoreCase("Out")) {
                                isEntry = false;
                            } else {
                                isEntry = true;
                            }
                            ((TruMeHomeActivity) context).scanFaceToGetAccess(holder.getAdapterPosition(), isEntry, orgIndex);
                        } else {
                            ((TruMeHomeActivity) context).getAccessPointPosition(holder.getAdapterPosition(), orgIndex);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return accessPointModelList.size();
    }

    /**
     * Holds the label and container of one remote-access card so each bind reuses them.
     */
    public class EmployeeRemoteAccessHolder extends RecyclerView.ViewHolder {

        private TextView accessPointName;
        private LinearLayout getAccessLayout;

        public EmployeeRemoteAccessHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Looks up both views by id in the card_employee_remote_access layout.
         */
        private void initView(@NonNull View itemView) {
            accessPointName = itemView.findViewById(R.id.tv_remote_access);
            getAccessLayout = itemView.findViewById(R.id.ll_remote_access);
        }
    }
}
