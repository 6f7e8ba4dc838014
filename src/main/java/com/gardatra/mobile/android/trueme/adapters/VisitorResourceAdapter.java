/*
 * Shows resources booked for a visitor, such as lockers, accommodation, parking, workstations,
 * vehicles and bicycles. Each card shows a name, a zone, a booking window in local time, a type
 * icon, optional meter readings, a note and a coloured status label. Each bind reads one
 * VisitorResourcesData by position and sets every part of the card from its fields. The holder
 * keeps the note's original top padding so the meter block can be shown or hidden without losing
 * that value. Integer status codes are mapped to a label and a colour in a switch.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.VisitorResourcesData;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class VisitorResourceAdapter extends RecyclerView.Adapter<VisitorResourceAdapter.VisitorResourceHolder> {

    private List<VisitorResourcesData> visitorResourcesData;
    private Context context;

    public VisitorResourceAdapter(List<VisitorResourcesData> visitorResourcesData, Context context) {
        this.context = context;
        this.visitorResourcesData = visitorResourcesData;
    }

    @NonNull
    @Override
    public VisitorResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visitor_resources, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VisitorResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitorResourceHolder holder, int position) {

        holder.lockerName.setText(visitorResourcesData.get(position).name);

        String fromDate = visitorResourcesData.get(position).fromDate;
        String toDate = visitorResourcesData.get(position).toDate;

        // Each end of the window is its local date, a space and its local time. The start and end
        // are joined by a spaced dash: fromDate's date and time, "  -  ", then toDate's date and
        // time.
        holder.duration.setText(DateAndTimeUtility.getLocalDate(fromDate) + " " + DateAndTimeUtility.getLocalTime(fromDate)
                + "  -  " + DateAndTimeUtility.getLocalDate(toDate) + " " + DateAndTimeUtility.getLocalTime(toDate));

        String accessZoneName = visitorResourcesData.get(position).accessZoneName;

        // A null or empty zone leaves the zone view's text untouched.
        if (accessZoneName != null && !accessZoneName.isEmpty())
            holder.zoneName.setText(accessZoneName);

        String type = visitorResourcesData.get(position).type;

        // Type matching ignores case and at most one branch can match. "vehicleParking" sets the
        // parking drawable and "vehicle" sets the vehicleparking drawable. Any other type sets no
        // icon.
        if (type != null && !type.isEmpty()) {
            if (type.equalsIgnoreCase("locker"))
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
            if (type.equalsIgnoreCase("accomodation"))
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
            if (type.equalsIgnoreCase("vehicleParking")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
            }
            if (type.equalsIgnoreCase("workStation")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));
            }
            if (type.equalsIgnoreCase("vehicle")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));
            }
            if (type.equalsIgnoreCase("bicycle")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));
            }
        }

        // The meter block shows when either reading is non-empty. Inside it, only the readings
        // that are present are written.
        if ((visitorResourcesData.get(position).meterStart != null && !visitorResourcesData.get(position).meterStart.isEmpty()) || (visitorResourcesData.get(position).meterEnd != null && !visitorResourcesData.get(position).meterEnd.isEmpty())) {
            // Puts back the top padding saved from the layout, undoing the 48 set when an earlier
            // row had no readings.
            holder.note.setPadding(holder.note.getPaddingLeft(), holder.noteTopPadding, holder.note.getPaddingRight(), holder.note.getPaddingBottom());
            holder.meterEnd.setVisibility(View.VISIBLE);
            holder.meterStart.setVisibility(View.VISIBLE);
            holder.meterEndDot.setVisibility(View.VISIBLE);
            holder.meterStartDot.setVisibility(View.VISIBLE);
            holder.textMeterEnd.setVisibility(View.VISIBLE);
            holder.textMeterStart.setVisibility(View.VISIBLE);
            if (visitorResourcesData.get(position).meterStart != null && !visitorResourcesData.get(position).meterStart.isEmpty())
                holder.meterStart.setText(visitorResourcesData.get(position).meterStart);
            if (visitorResourcesData.get(position).meterEnd != null && !visitorResourcesData.get(position).meterEnd.isEmpty())
                holder.meterEnd.setText(visitorResourcesData.get(position).meterEnd);
        } else {
            // With no readings, the note gets a fixed top padding of 48; setPadding takes pixels.
            holder.note.setPadding(holder.note.getPaddingLeft(), 48, holder.note.getPaddingRight(), holder.note.getPaddingBottom());
            holder.meterEnd.setVisibility(View.GONE);
            holder.meterStart.setVisibility(View.GONE);
            holder.meterEndDot.setVisibility(View.GONE);
            holder.meterStartDot.setVisibility(View.GONE);
            holder.textMeterEnd.setVisibility(View.GONE);
            holder.textMeterStart.setVisibility(View.GONE);
        }


        if (visitorResourcesData.get(position).resourceNote != null && !visitorResourcesData.get(position).resourceNote.isEmpty())
            holder.note.setText(visitorResourcesData.get(position).resourceNote);

        String status = "";

        // Code 1 is Booked, 3 is In Use and 4 is Released, each with its own colour, and 5 is red
        // "Released but Approval Pending". Code 2 shows green "Ready" only for lockers; other
        // types get color1 and keep the empty label. Any code outside 1 to 5 leaves the colour
        // unchanged.
        switch (visitorResourcesData.get(position).status) {
            case 1:
                holder.status.setTextColor(context.getResources().getColor(R.color.color1));
                status = "Booked";
                break;
            case 2:
                if ("locker".equalsIgnoreCase(type)) {
                    holder.status.setTextColor(context.getResources().getColor(R.color.green));
                    status = "Ready";
                } else {
                    holder.status.setTextColor(context.getResources().getColor(R.color.color1));
                }
                break;
            case 3:
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                status = "In Use";
                break;
            case 4:
                holder.status.setTextColor(context.getResources().getColor(R.color.color1));
                status = "Released";
                break;
            case 5:
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                status = "Released but Approval Pending";
                break;
        }

        // Set after the switch, so codes without a label write an empty string.
        holder.status.setText(status);

    }

    @Override
    public int getItemCount() {
        return visitorResourcesData.size();
    }

    public class VisitorResourceHolder extends RecyclerView.ViewHolder {

        private TextView lockerName, zoneName, duration, status, relief, meterStart, meterEnd, note, meterStartDot, meterEndDot, textMeterStart, textMeterEnd, open;
        private ImageView resourceImage;
        private LinearLayout buttonLayout;
        /**
         * Top padding of the note as inflated, which bind uses to restore the note when meter
         * readings are shown.
         */
        private int noteTopPadding;


        public VisitorResourceHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            status = itemView.findViewById(R.id.tv_locker_status);
            duration = itemView.findViewById(R.id.tv_locker_duration);
            lockerName = itemView.findViewById(R.id.tv_locker_name);
            zoneName = itemView.findViewById(R.id.tv_locker_zone);
            resourceImage = itemView.findViewById(R.id.iv_resource_image);
            note = itemView.findViewById(R.id.tv_note);
            // Read right after lookup and before any bind changes the padding, so it holds the
            // layout's own value.
            noteTopPadding = note.getPaddingTop();
            meterEnd = itemView.findViewById(R.id.tv_meter_end);
            meterStart = itemView.findViewById(R.id.tv_meter_start);
            meterStartDot = itemView.findViewById(R.id.tv_meter_start_dot);
            meterEndDot = itemView.findViewById(R.id.tv_meter_end_dot);
            textMeterStart = itemView.findViewById(R.id.txt_meter_start);
            textMeterEnd = itemView.findViewById(R.id.txt_meter_end);

        }
    }

}
