/*
 * Shows a user's resource bookings as cards with the name, zone, time window, last access, meter
 * readings, note, requester, a status label and Open and Relief buttons. The constructor loads
 * resource master data from DbUtility once and keeps it in resourceList. Each bind combines the
 * booking row with cardsAndEvents to find the requester and with resourceList to decide whether
 * Open may stay visible. The status text comes from the numeric status code and can then be
 * replaced by a "Booked - Used" check that uses localTimeStamp. Open sends a pipe-separated remote
 * request through ServerCallUtility_New, and Relief calls reliefLocker with the row id. Both show
 * a progress dialog first.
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
import com.gardatra.mobile.android.trueme.models.AccessPointMappingModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter to show locker resources
 */
public class MyLockerAdapter extends RecyclerView.Adapter<MyLockerAdapter.MyLockerHolder> {

    private Context context;
    private List<AccessPointMappingModel.AccessPointMappingBean> list;
    /**
     * The empty list is replaced by the constructor argument, which may be null; bind checks for
     * null before looping over it.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents = new ArrayList<>();

    /**
     * Constructor
     * @param context context
     * @param list resource list
     * @param cardsAndEvents cards and events
     */
    public MyLockerAdapter(Context context, List<AccessPointMappingModel.AccessPointMappingBean> list,
                           List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents) {
        this.context = context;
        this.list = list;
        this.cardsAndEvents = cardsAndEvents;
        // The master data is read once when the adapter is built. Later database changes are not
        // seen until a new adapter is created.
        resourceList = DbUtility.getResourceMasterData(context);
    }

    /**
     * Used only in bind, where the first entry matching the row's access zone and type can hide
     * the Open button.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceList;

    @NonNull
    @Override
    public MyLockerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the XML root's layout_ attributes are ignored, so width and height
        // are set on the next line.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_locker, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyLockerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLockerHolder holder, int i) {
        // Holders are recycled, so both buttons start hidden. The status-based block further down
        // shows them again where the status allows it.
        holder.open.setVisibility(View.GONE);
        holder.relief.setVisibility(View.GONE);
        // Each calendar stays null when its text is missing or fails to parse, and every later
        // check treats null as the condition not being met.
        Calendar calendar_event_start = null, calendar_event_end = null,
                calendar_currentDate = null;
        holder.lockerName.setText(list.get(i).getData().getName());
        String fromDate = list.get(i).getData().getFromDate();
        String toDate = list.get(i).getData().getToDate();
        String lastAccess = list.get(i).getData().getLastAccess();
        // Last access is shown as local date followed by local time, and the field is blanked when
        // the value is null or empty.
        if (lastAccess != null && !lastAccess.isEmpty()) {
            holder.tv_access.setText(DateAndTimeUtility.getLocalDate(lastAccess) + " " + DateAndTimeUtility.getLocalTime(lastAccess));
        } else {
            holder.tv_access.setText("");
        }
        // Produces "<from date> <from time>  -  <to date> <to time>", with two spaces on each side
        // of the dash, through the same DateAndTimeUtility converters.
        holder.duration.setText(DateAndTimeUtility.getLocalDate(fromDate) + " " + DateAndTimeUtility.getLocalTime(fromDate) + "  -  " + DateAndTimeUtility.getLocalDate(toDate) + " " + DateAndTimeUtility.getLocalTime(toDate));

        String zoneName = list.get(i).getData().getAccessZoneName();
        if (zoneName != null && !zoneName.isEmpty()) {
            holder.zoneName.setText(zoneName);
        } else {
            holder.zoneName.setText("");
        }

        // Type names are compared case-insensitively and each maps to one drawable.
        // "vehicleParking" uses the parking icon and "vehicle" uses vehicleparking. A non-empty
        // type that matches none of the names leaves the image visible without changing its
        // drawable.
        String type = list.get(i).getData().getType();
        if (type != null && !type.isEmpty()) {
            holder.resourceImage.setVisibility(View.VISIBLE);
            if (type.equalsIgnoreCase("locker")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
            }
            if (type.equalsIgnoreCase("accomodation")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
            }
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
            if (type.equalsIgnoreCase("cafeteria")) {
                holder.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
            }
        }else {
            holder.resourceImage.setVisibility(View.GONE);
        }


        // The requester is the first participant whose role is exactly "Facilitator". matches()
        // tests the whole string and is case-sensitive. The break ends only the participant loop,
        // so a later event with the same id can replace the name. If no name is found, the text
        // is cleared.
        if (list.get(i).getData().getEventId() != null && !list.get(i).getData().getEventId().isEmpty()) {
            holder.requestBy.setVisibility(View.VISIBLE);
            holder.requestByDot.setVisibility(View.VISIBLE);
            holder.requestByText.setVisibility(View.VISIBLE);
            String eventId = list.get(i).getData().getEventId();
            String name = "";
            if (cardsAndEvents != null && cardsAndEvents.size() > 0) {
                for (int j = 0; j < cardsAndEvents.size(); j++) {
                    if (eventId.equalsIgnoreCase(cardsAndEvents.get(j).getId())) {
                        if (cardsAndEvents.get(j).getData().getParticipants()!= null && cardsAndEvents.get(j).getData().getParticipants().size() > 0) {
                            for (int k = 0; k < cardsAndEvents.get(j).getData().getParticipants().size(); k++) {
                                if (cardsAndEvents.get(j).getData().getParticipants().get(k).getRole().matches("Facilitator")) {
                                    name = cardsAndEvents.get(j).getData().getParticipants().get(k).getName();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if(!name.isEmpty()){
                holder.requestBy.setText(name);
            } else {
                holder.requestBy.setText("");
            }

        } else {
            holder.requestBy.setVisibility(View.GONE);
            holder.requestByDot.setVisibility(View.GONE);
            holder.requestByText.setVisibility(View.GONE);
        }
        // The meter section shows when either reading is present. The note's top padding then
        // returns to the value captured from the layout. Otherwise it is set to 24 pixels, because
        // setPadding takes pixels.
        if ((list.get(i).getData().getMeterStart() != null && !list.get(i).getData().getMeterStart().isEmpty()) || (list.get(i).getData().getMeterEnd() != null && !list.get(i).getData().getMeterEnd().isEmpty())) {
            holder.note.setPadding(holder.note.getPaddingLeft(), holder.notePaddingTop, holder.note.getPaddingRight(), holder.note.getPaddingBottom());
            holder.meterEnd.setVisibility(View.VISIBLE);
            holder.meterStart.setVisibility(View.VISIBLE);
            holder.meterEndDot.setVisibility(View.VISIBLE);
            holder.meterStartDot.setVisibility(View.VISIBLE);
            holder.textMeterEnd.setVisibility(View.VISIBLE);
            holder.textMeterStart.setVisibility(View.VISIBLE);
            // Each reading's text is written only when that reading is non-empty.
            if (list.get(i).getData().getMeterStart() != null && !list.get(i).getData().getMeterStart().isEmpty()) {
                holder.meterStart.setText(list.get(i).getData().getMeterStart());
            }
            if (list.get(i).getData().getMeterEnd() != null && !list.get(i).getData().getMeterEnd().isEmpty()) {
                holder.meterEnd.setText(list.get(i).getData().getMeterEnd());
            }

        } else {
            holder.note.setPadding(holder.note.getPaddingLeft(), 24, holder.note.getPaddingRight(), holder.note.getPaddingBottom());

            holder.meterEnd.setVisibility(View.GONE);
            holder.meterStart.setVisibility(View.GONE);
            holder.meterEndDot.setVisibility(View.GONE);
            holder.meterStartDot.setVisibility(View.GONE);
            holder.textMeterEnd.setVisibility(View.GONE);
            holder.textMeterStart.setVisibility(View.GONE);
        }
        // The note label, its dot and the note text are shown or hidden together, based on whether
        // the note is non-empty.
        if (list.get(i).getData().getResourceNote() != null && !list.get(i).getData().getResourceNote().isEmpty()) {
            holder.note_txt_dot.setVisibility(View.VISIBLE);
            holder.note_txt.setVisibility(View.VISIBLE);
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(list.get(i).getData().getResourceNote());
        } else {
            holder.note_txt_dot.setVisibility(View.GONE);
            holder.note_txt.setVisibility(View.GONE);
            holder.note.setVisibility(View.GONE);
        }

        // Status codes map to labels. 1 is "Booked". 2 is "Ready" for lockers and "Booked" for
        // other types. 3 is "Used" or "In Use". 4 is "Released - Used" or "Released - Not Used",
        // depending on last access. 5 is "Released but Approval Pending". Any other code leaves
        // the label empty and the text colour unchanged.
        String status = "";
        int intStatus = list.get(i).getData().getStatus();
        switch (intStatus) {
            case 1:
                status = "Booked";
                holder.status.setTextColor(context.getResources().getColor(R.color.color1));
                break;
            case 2:
                if ("locker".equalsIgnoreCase(type)){
                    status = "Ready";
                    holder.status.setTextColor(context.getResources().getColor(R.color.green));

                }else {
                    status = "Booked";
                    holder.status.setTextColor(context.getResources().getColor(R.color.color1));

                }
                break;
            case 3:
                // "Used" needs a last access and an end time that parses and lies before
                // System.currentTimeMillis(). For example, an end time 1000 ms in the past gives
                // "Used", and 1000 ms in the future gives "In Use". A missing last access or end
                // time also gives "In Use".
                if (lastAccess != null && (toDate != null && !toDate.isEmpty())) {
                    try {
                        calendar_event_end = localTimeStamp(toDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String currentTimeStamp = DateAndTimeUtility.getCurrentDateInIsoFormat();
                    try {
                        calendar_currentDate = localTimeStamp(currentTimeStamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (calendar_event_end != null && calendar_event_end.getTimeInMillis() < System.currentTimeMillis()) {
                        status = "Used";
                    } else {
                        status = "In Use";
                    }

                } else {
                    status = "In Use";
                }
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 4:
                status = "Released - Not Used";
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                if (lastAccess != null && !lastAccess.isEmpty()) {
                    status = "Released - Used";
                }

                break;
            case 5:
                status = "Released but Approval Pending";
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }
        // For statuses 1 and 2, Relief always shows, and Open shows only when both
        // compareDateForHomePasses checks pass: current against from, and to against current.
        // Status 3 shows both buttons, and every other status shows neither.
        if (intStatus == 2 || intStatus == 1) {
            String from = list.get(i).getData().getFromDate();
            String to = list.get(i).getData().getToDate();
            String currentDateStr = DateAndTimeUtility.getCurrentDateInIsoFormat();
            if (DateAndTimeUtility.compareDateForHomePasses(currentDateStr, from) &&
                    DateAndTimeUtility.compareDateForHomePasses(to, currentDateStr)) {
                holder.open.setVisibility(View.VISIBLE);
                holder.relief.setVisibility(View.VISIBLE);
            } else {
                holder.relief.setVisibility(View.VISIBLE);
            }
        }else if(intStatus == 3){
            holder.open.setVisibility(View.VISIBLE);
            holder.relief.setVisibility(View.VISIBLE);
        }else{
            holder.relief.setVisibility(View.GONE);
            holder.open.setVisibility(View.GONE);
        }

        // The zone id is compared case-insensitively, and a null zone id on the row never matches
        // because equalsIgnoreCase(null) is false. An entry matches only when its resource id
        // pairs with the row's type: 1 with locker, 2 with workStation, 3 with accomodation, 4
        // with vehicleParking, 5 with vehicle, 6 with bicycle, 7 with cafeteria. The first
        // matching entry ends the loop. This step can only hide Open when showOpenButton is 0,
        // never show it. Entries in the same zone with a non-matching pair are skipped.
        String zoneId = list.get(i).getData().getAccessZoneId();
        if(type != null && resourceList !=null && resourceList.size()>0){
            for (int j = 0; j <resourceList.size() ; j++) {
                if(resourceList.get(j).getData().getAccessZoneId()!=null &&
                        resourceList.get(j).getData().getAccessZoneId().equalsIgnoreCase(zoneId)){
                    if (resourceList.get(j).getData().getResourceId()==1 && type.equalsIgnoreCase("locker")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==3 && type.equalsIgnoreCase("accomodation")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==2 && type.equalsIgnoreCase("workStation")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==4 && type.equalsIgnoreCase("vehicleParking")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==5 && type.equalsIgnoreCase("vehicle")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==6 && type.equalsIgnoreCase("bicycle")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }else if (resourceList.get(j).getData().getResourceId()==7 && type.equalsIgnoreCase("cafeteria")){
                        if (resourceList.get(j).getData().getShowOpenButton()==0){
                            holder.open.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }

        // This can replace any status set above, including the released ones. It needs an end time
        // still in the future and a last access on a different calendar day than today.
        if (lastAccess != null && (toDate != null && !toDate.isEmpty())) {
            // localTimeStamp handles its own parse failures by returning null. An empty last
            // access fails both formats, gives a null start, and so never triggers the override.
            try {
                calendar_event_end = localTimeStamp(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                calendar_event_start = localTimeStamp(lastAccess);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String currentTimeStamp = DateAndTimeUtility.getCurrentDateInIsoFormat();
            try {
                calendar_currentDate = localTimeStamp(currentTimeStamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // All three calendars hold the device's default time zone, so the day comparison uses
            // local days. For example, with the end time still ahead, a last access on day 40 and
            // today being day 41 of the same year gives "Booked - Used". A last access earlier
            // today leaves the status as it was.
            if (calendar_event_end != null && calendar_event_end.getTimeInMillis() > System.currentTimeMillis()) {
                if (calendar_currentDate != null && calendar_event_start != null
                        && (calendar_currentDate.get(Calendar.YEAR) != calendar_event_start.get(Calendar.YEAR)
                        || calendar_currentDate.get(Calendar.DAY_OF_YEAR) != calendar_event_start.get(Calendar.DAY_OF_YEAR))) {
                    status = "Booked - Used";
                }
            }
        }

        holder.status.setText(status);
    }

    /**
     * Reads a UTC ISO timestamp, first with milliseconds and then without. A value lacking the
     * fractional-seconds part fails the first pattern and succeeds with the second. Both patterns
     * treat the text as GMT because the trailing Z is a literal. The result is a GregorianCalendar
     * in the device's default zone. Null input, or text that neither pattern accepts, returns
     * null.
     */
    private static Calendar localTimeStamp(String utcTime) throws ParseException {
        if (utcTime == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date d;
        try {
            d = simpleDateFormat.parse(utcTime);
        } catch (ParseException e) {
            try {
                simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                d = simpleDateFormat.parse(utcTime);
            } catch (Exception e2) {
                return null;
            }
        }
        Calendar calendar = new GregorianCalendar();
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyLockerHolder extends RecyclerView.ViewHolder {

        /**
         * The dot and txt views are labels and separators beside the value views. Bind toggles
         * their visibility together with the values they belong to.
         */
        private TextView status, open, relief, zoneName, duration, lockerName,
                meterStart, meterEnd, note, textMeterStart, textMeterEnd,
                meterStartDot, meterEndDot, requestBy, requestByText, requestByDot;
        private LinearLayout buttonLayout;
        private ImageView resourceImage;
        private TextView note_txt, note_txt_dot, txt_access, tv_access;
        private int notePaddingTop;

        public MyLockerHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void initView(View itemView) {
            open = itemView.findViewById(R.id.tv_locker_open);
            relief = itemView.findViewById(R.id.tv_locker_relief);
            status = itemView.findViewById(R.id.tv_locker_status);
            duration = itemView.findViewById(R.id.tv_locker_duration);
            lockerName = itemView.findViewById(R.id.tv_locker_name);
            zoneName = itemView.findViewById(R.id.tv_locker_zone);
            buttonLayout = itemView.findViewById(R.id.ll_button_layout);
            resourceImage = itemView.findViewById(R.id.iv_resource_image);
            note = itemView.findViewById(R.id.tv_note);
            meterEnd = itemView.findViewById(R.id.tv_meter_end);
            meterStart = itemView.findViewById(R.id.tv_meter_start);
            meterStartDot = itemView.findViewById(R.id.tv_meter_start_dot);
            meterEndDot = itemView.findViewById(R.id.tv_meter_end_dot);
            textMeterStart = itemView.findViewById(R.id.txt_meter_start);
            textMeterEnd = itemView.findViewById(R.id.txt_meter_end);
            requestByText = itemView.findViewById(R.id.txt_requestedBy);
            requestBy = itemView.findViewById(R.id.tv_request_by);
            requestByDot = itemView.findViewById(R.id.tv_requestedBy_dot);
            tv_access = itemView.findViewById(R.id.tv_access);
            note = itemView.findViewById(R.id.tv_note);
            note_txt= itemView.findViewById(R.id.txt_resourceNote);
            note_txt_dot= itemView.findViewById(R.id.txt_resourceNote_dot);
            // The padding is captured right after inflation, before any bind changes it, so the
            // meter branch in bind can restore the layout's original top padding.
            notePaddingTop = note.getPaddingTop();

            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs while the adapter is changing, and the tap is then
                    // ignored rather than reading a stale row.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String latitude = PreferenceUtility.getValue(context, "CurrentLatitude");
                    String longitude = PreferenceUtility.getValue(context, "CurrentLongitude");
                    ProgressDialogUtility.show(context, context.getString(R.string.processing_dot));
                    // The message is serialNo|accessNo|latitude,longitude|epochMillis, for example
                    // "S1|A2|12.9,77.6|1700000000000". The coordinates are the values last stored
                    // under the "CurrentLatitude" and "CurrentLongitude" preferences.
                    String message = list.get(position).getData().getSerialNo() + "|" +
                            list.get(position).getData().getAccessNo() + "|" + latitude + "," + longitude
                            + "|" + String.valueOf(System.currentTimeMillis());
                    // The coordinates are passed again as separate arguments, together with an
                    // empty string and 0.
                    ServerCallUtility_New.sendRemoteRequest(context, message, latitude, longitude, "", 0);
                }
            });

            relief.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgressDialogUtility.show(context, context.getString(R.string.processing_dot));
                    // The request identifies the booking by the row's own id, not by a field of
                    // its data object.
                    ServerCallUtility_New.reliefLocker(context, list.get(getAdapterPosition()).getId());
                }
            });
        }

    }
}
