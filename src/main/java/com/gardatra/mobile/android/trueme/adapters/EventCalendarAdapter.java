/*
 * Feeds a RecyclerView of calendar cards built from stored app events. The constructor picks one
 * event list by mode, copies it and sorts it newest first. Each bind then sends the event either
 * to a meeting card (incoming or outgoing) or to a pass card; both come from one inflated layout
 * and are switched by visibility. Meeting and pass cards share one status derivation, which
 * rewrites the stored status from the end date and the members' in and out times before
 * setStatusColor colours it. The view holder sends clicks on participant counts and on the renew
 * button to screens that look the event up again by id at the row's current adapter position.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.ShowParticipantsListAlertDialog;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsInCalendarActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.GetAllEventsUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.IncomingOutgoingEventsUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PassUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each row is one event, and the row count equals the size of eventData, including Ticket and
 * Verify events whose card is hidden at bind. A holder is reused for rows of any kind, so each
 * show method sets the visibility of the top-level sections it uses instead of relying on what the
 * layout or an earlier bind left.
 */
public class EventCalendarAdapter extends RecyclerView.Adapter<EventCalendarAdapter.CalendarViewHolder> {
    /**
     * Used for inflating, for resources, for stored preferences and for starting activities. The
     * renew path casts it to Activity and to CardsAdapter.ShowSnackbarInterface, so it must be
     * both whenever that button can be pressed.
     */
    private Context context;

    /* --------------------------------------------------------------------------------------------
    Param: which
    Meaning-
    0 = All cards from Events, Incoming and Outgoing
    1 = Incoming
    2 = Outgoing
    3 = Cards from Pass tab
    -------------------------------------------------------------------------------------------- */
    private int which;
    /**
     * Filled once in the constructor and never replaced or changed anywhere else in this class, so
     * its order is the display order and its indexes are the adapter positions used by bind and by
     * clicks.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> eventData;

    /**
     * which must be 0 to 3. For any other value no branch assigns eventData, and the ArrayList
     * copy below then throws NullPointerException. Every mode reads the full event list through
     * GetAllEventsUtility; modes 1 to 3 then narrow it with their own filter.
     */
    public EventCalendarAdapter(Context context, int which) {
        this.context = context;
        this.which = which;
        if(which == 0) {
            this.eventData = new CopyOnWriteArrayList<>(GetAllEventsUtility.getAllEvents(context));
        }else if(which == 1) {
            this.eventData = new CopyOnWriteArrayList<>(IncomingOutgoingEventsUtility.getIncomingEvents(context, GetAllEventsUtility.getAllEvents(context)));
        }else if(which == 2) {
            this.eventData = new CopyOnWriteArrayList<>(IncomingOutgoingEventsUtility.getOutgoingEvents(context, GetAllEventsUtility.getAllEvents(context)));
        }else if(which == 3){
            this.eventData = new CopyOnWriteArrayList<>(PassUtility.getPasses(GetAllEventsUtility.getAllEvents(context)));
        }
        // The copy-on-write list is copied once more into a plain ArrayList, and the sort and
        // every later read work on that ArrayList.
        eventData = new ArrayList<>(eventData);
        // Sorts newest first by event date converted to millis. With dates of 2000 and 1000 millis
        // and the 2000 one as o1, compare returns -1, so that event is placed first. Equal dates
        // return 0, and Collections.sort is stable, so such events keep their source order.
        Collections.sort(eventData, new Comparator<Sync_RqProcessResponseModel.AppEventBean>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AppEventBean o1, Sync_RqProcessResponseModel.AppEventBean o2) {
                // Each comparison converts both dates again through getMillis, up to four
                // conversions per pair, and every event must have non-null data for this to work.
                if(DateAndTimeUtility.getMillis(o1.getData().getEventDate()) > (DateAndTimeUtility.getMillis(o2.getData().getEventDate()))){
                    return -1;
                }else if(DateAndTimeUtility.getMillis(o1.getData().getEventDate()) < (DateAndTimeUtility.getMillis(o2.getData().getEventDate()))){
                    return 1;
                }
                return 0;
            }
        });
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the context's system service; attachToRoot is false because
        // RecyclerView attaches the row view itself.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.event_calendar_single_item, parent, false);
        return new CalendarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {

        // The position indexes the sorted list directly, because no event is filtered out of the
        // count.
        final Sync_RqProcessResponseModel.AppEventBean appEventBean = eventData.get(position);

        // String.matches with a pattern of plain letters is an exact, case-sensitive, whole-string
        // match, so only the types "Ticket" and "Verify" written exactly so are hidden.
        if(!appEventBean.getData().getEventType().matches("Ticket") && !appEventBean.getData().getEventType().matches("Verify")){
            holder.displayCard.setVisibility(View.VISIBLE);
            // noEvents is set gone on both branches; nothing in this adapter ever makes it
            // visible.
            holder.noEvents.setVisibility(View.GONE);

            // The dispatch mirrors the constructor's mode, so each mode shows the card kind its
            // list was filtered for; mode 0 decides per event inside showAllCards.
            if(which == 0) {
                showAllCards(holder, appEventBean);
            }else if(which == 1) {
                showIncomingCard(holder, appEventBean);
            }else if(which == 2) {
                showOutgoingCard(holder, appEventBean);
            }else if(which == 3){
                showPass(holder, appEventBean);
            }
        }else {
            // A hidden row keeps its position in the list; only its card and the noEvents view are
            // set gone, and no show method runs for it.
            holder.displayCard.setVisibility(View.GONE);
            holder.noEvents.setVisibility(View.GONE);
        }

    }

    /**
     * Colours an event status with the meeting-card palette of setStatusColor, on the eventStatus
     * view.
     */
    private void setEventStatus(CalendarViewHolder holder, String status){
        setStatusColor(false, holder, status);
    }

    /**
     * Colours a pass status with the pass palette, on the passStatusVal view; the only caller
     * passes a non-null status, which that switch needs.
     */
    private void setPassStatus(CalendarViewHolder holder, String status){
        setStatusColor(true, holder, status);
    }

    /**
     * Pass and event statuses use different palettes. "Requested" is the red resource on a pass
     * but amber on an event. Statuses not listed, including the derived "Expired - Used", "Expired
     * - Not Used" and "Checked-Out", fall to the default: green for a pass and dark for an event.
     * A pass reads "Expired" only when that exact text comes through. The pass switch needs a
     * non-null status; an event's null status shows as empty text.
     */
    private void setStatusColor(boolean pass, CalendarViewHolder holder, String status){

        if(pass){

            // The pass status view is made visible on every coloured bind, so a status always
            // appears once this method runs for a pass.
            holder.passStatusVal.setVisibility(View.VISIBLE);

            switch(status){
                case "Requested": holder.passStatusVal.setText(status);
                    holder.passStatusVal.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                case "Cancelled": holder.passStatusVal.setText(status);
                    holder.passStatusVal.setTextColor(Color.parseColor("#B71C1C"));
                    break;
                case "Expired": holder.passStatusVal.setText(status);
                    holder.passStatusVal.setTextColor(Color.parseColor("#1F150D"));
                    break;
                default: holder.passStatusVal.setText(status);
                    holder.passStatusVal.setTextColor(Color.parseColor("#4CAF50"));
                    break;
            }

        }else{

            holder.eventStatus.setVisibility(View.VISIBLE);

            // The cases compare exact, case-sensitive text, so a stored "requested" or "in
            // progress" in other casing falls to the dark default colour.
            switch(status == null ? "" : status){
                case "Requested": holder.eventStatus.setText(status);
                    holder.eventStatus.setTextColor(Color.parseColor("#FFC400"));
                    break;
                case "Rejected": holder.eventStatus.setText(status);
                    holder.eventStatus.setTextColor(Color.parseColor("#B71C1C"));
                    break;
                case "Cancelled": holder.eventStatus.setText(status);
                    holder.eventStatus.setTextColor(Color.parseColor("#B71C1C"));
                    break;
                case "In Progress": holder.eventStatus.setText(status);
                    holder.eventStatus.setTextColor(Color.parseColor("#4CAF50"));
                    break;
                default: holder.eventStatus.setText(status);
                    holder.eventStatus.setTextColor(Color.parseColor("#1F150D"));
                    break;
            }
        }

    }

    /**
     * Builds the time line from the stored start date. If that date is null, or either local
     * conversion returns null, the result is the bare label "time : ". For a local date D and time
     * T the result is "On D  At T", with two spaces before At.
     */
    private String getTime(Sync_RqProcessResponseModel.AppEventBean appEventBean){

        String eventTime = appEventBean.getData().getEventDate();
        if(eventTime == null)
            return "time : ";
        // Both parts are converted from the same stored start value, one as the local date and one
        // as the local time.
        String date = DateAndTimeUtility.getLocalDate(eventTime);
        String time = DateAndTimeUtility.getLocalTime(eventTime);
        if(time == null)
            return "time : ";

        if(date == null)
            return "time : ";

        return "On " + date + "  At " + time;

    }

    /**
     * Prefixes the event purpose with the agenda_c string; StringBuilder appends a null purpose as
     * the four letters null.
     */
    private String getAgenda(Sync_RqProcessResponseModel.AppEventBean appEventBean){

        StringBuilder agendaString = new StringBuilder();
        agendaString.append(context.getString(R.string.agenda_c));
        agendaString.append(appEventBean.getData().getEventPurpose());
        return agendaString.toString();
    }

    /**
     * Fills the meeting card for an event the app user did not host: outgoing header shown,
     * incoming header and title hidden, then status, host row, agenda, time and location.
     * Everything after the status is set only when HostUtility finds a host.
     */
    private void showOutgoingCard(CalendarViewHolder holder, Sync_RqProcessResponseModel.AppEventBean appEventBean) {

            holder.mainCard.setVisibility(View.VISIBLE);
            holder.calendar_pass.setVisibility(View.GONE);
            holder.incomingHeader.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.outgoingHeader.setVisibility(View.VISIBLE);
            // eventStatus keeps the stored value for the tests below, while status starts from the
            // same getter and is the value that gets rewritten and shown.
            String eventStatus = appEventBean.getData().getEventStatus();
            String endDate = appEventBean.getData().getEventEndDate();
            String status = appEventBean.getData().getEventStatus();
            // Derivation runs only for a non-empty stored status on an event that is not a leave
            // (isLeave 0); otherwise the stored status is shown unchanged, and a null one shows as
            // empty text.
            int isLeave = appEventBean.getData().getIsLeave();
            if(eventStatus != null && !eventStatus.isEmpty() && isLeave == 0){
                // Any exception inside, such as an unparsable date or a participant with no role,
                // stops the derivation and keeps whatever status had been reached, because the
                // catch does nothing.
                try {
                    // Today and the end date pass through the same toDateMillis conversion, so
                    // they compare on one scale; today later than the end date means the event is
                    // over.
                    long currentToday = DateAndTimeUtility.toDateMillis(DateAndTimeUtility.getCurrentDateInIsoFormat());
                    long edd = DateAndTimeUtility.toDateMillis(endDate);
                    if (currentToday > edd) {

                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();

                        // Past the end, In Progress or Done becomes Expired - Used whatever the
                        // participants did, any status other than Expired becomes Expired - Not
                        // Used, and Expired is decided by the members below. All three tests
                        // ignore case.
                        if (eventStatus.equalsIgnoreCase("In Progress") || eventStatus.equalsIgnoreCase("Done"))
                            status = "Expired - Used";
                        else if (eventStatus.equalsIgnoreCase("Expired")) {
                            // Every participant with role Member rewrites status, so the last
                            // Member in list order decides: members A with an in time, then B with
                            // no times, give Expired - Not Used. With no members at all, status
                            // stays at the stored Expired.
                            if (participantsBeanList != null && participantsBeanList.size() > 0) {
                                for (int i = 0; i < participantsBeanList.size(); i++) {
                                    if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                        // A member counts as having used the event when either its
                                        // in time or its out time is present and non-empty.
                                        if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) || (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                            status = "Expired - Used";
                                        } else {
                                            status = "Expired - Not Used";
                                        }
                                    }
                                }
                            }
                        } else {
                            status = "Expired - Not Used";
                        }
                    } else {

                        // Before the end, status changes only to Checked-Out, when some Member has
                        // both times and the out time converts to a later value than the in time;
                        // otherwise the stored status stays.
                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();
                        if (participantsBeanList != null && participantsBeanList.size() > 0) {
                            for (int i = 0; i < participantsBeanList.size(); i++) {
                                if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                    // Here both times are required, and a Member that fails the
                                    // test does not reset status, so any one checked-out member is
                                    // enough.
                                    if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) && (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                        String inTime = participantsBeanList.get(i).getInTime();
                                        String outTime = participantsBeanList.get(i).getOutTime();

                                        long millisOutTime = DateAndTimeUtility.toDateMillis(outTime);
                                        long millisInTime = DateAndTimeUtility.toDateMillis(inTime);
                                        if (millisOutTime > millisInTime)
                                            status = "Checked-Out";
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){}
            }
            // Status is set whether or not derivation ran, so the row shows this event's status
            // and not one from an earlier bind.
            setEventStatus(holder, status);
            final Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);
            // All of the host row, the participant count, agenda, time and location are filled
            // only inside this branch.
            if (host != null) {

                // here the host is actually the person ot whom the pass is issued for meeting
                String hostName = host.getName();
                // On this card the host is the other party named on the meeting, shown with name
                // and picture.
                holder.outgoingHostName.setText(hostName);

                // Set Dp
                GetParticipantImageUtility getImage = new GetParticipantImageUtility();
                // A stored picture keyed by the host's user id is used when found; otherwise
                // DefaulImageUtility draws a default from the host's name.
                Bitmap image = getImage.getImage(context, host.getUserId());
                if(image != null){
                    holder.outgoingHostDp.setImageBitmap(image);
                }else{
                    DefaulImageUtility.setDefaultProfileImage(context, holder.outgoingHostDp, host.getName());
                }

                // Counts participants other than the host. The number and its label appear only
                // above one, so the host plus one other shows no count, and the host plus three
                // others shows 3.
                int noOfParticipants = OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants()).size();
                if(noOfParticipants > 1) {
                    holder.outgoingParticipantNo.setVisibility(View.VISIBLE);
                    holder.outgoingParticipantText.setVisibility(View.VISIBLE);
                    holder.outgoingParticipantNo.setText(String.valueOf(noOfParticipants));
                }else{
                    holder.outgoingParticipantNo.setVisibility(View.GONE);
                    holder.outgoingParticipantText.setVisibility(View.GONE);
                }

                holder.agenda.setText(getAgenda(appEventBean));

                holder.time.setText(getTime(appEventBean));

                // Location has three outcomes: no location bean hides both map and name; a null or
                // empty location name hides the map and shows the organisation name when it has
                // one; otherwise both the map and the location name are shown.
                Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean locationBean = appEventBean.getData().getEventLocation();

                if(locationBean == null){

                    holder.mapSmall.setVisibility(View.GONE);
                    holder.locationName.setVisibility(View.GONE);
                    return;
                }

                if(locationBean.getLocationName() == null) {

                    holder.mapSmall.setVisibility(View.GONE);
                    String org = locationBean.getOrgName() == null ? "" : locationBean.getOrgName();
                    // matches("") is true only for the empty string, so this is an emptiness test;
                    // a null organisation name was turned into "" just above.
                    if (org.matches("")) {
                        holder.locationName.setVisibility(View.GONE);
                    } else {
                        holder.locationName.setVisibility(View.VISIBLE);
                        holder.locationName.setText(locationBean.getOrgName());
                    }
                    // Returning here ends the method; every other part of the card was set before
                    // the location step.
                    return;
                }
                if(locationBean.getLocationName().matches("")){

                    holder.mapSmall.setVisibility(View.GONE);
                    String org = locationBean.getOrgName() == null ? "" : locationBean.getOrgName();
                    if (org.matches("")) {
                        holder.locationName.setVisibility(View.GONE);
                    } else {
                        holder.locationName.setVisibility(View.VISIBLE);
                        holder.locationName.setText(locationBean.getOrgName());
                    }
                    return;
                }
                holder.mapSmall.setVisibility(View.VISIBLE);
                holder.locationName.setVisibility(View.VISIBLE);
                holder.locationName.setText(locationBean.getLocationName());

                // The small map is read from stored preferences under the key latitude,
                // underscore, longitude and "small"; latitude "1.5" and longitude "2.5" give
                // "1.5_2.5small". A null coordinate is joined in as the text null.
                String currentLat = locationBean.getLatitude();
                String currentLong = locationBean.getLongitude();

                if (PreferenceUtility.checkKey(context, currentLat + "_" + currentLong + "small")) {

                    String bitmapString = PreferenceUtility.getValue(context, currentLat + "_" + currentLong + "small");
                    // BitmapUtility rebuilds the picture from the stored string; when no entry
                    // exists for the key, the default map image is used.
                    Bitmap bitmap = BitmapUtility.getRectangularBitmap(bitmapString);
                    holder.mapSmall.setImageBitmap(bitmap);
                }else{
                    DefaulImageUtility.setDefaultMap(context, holder.mapSmall);
                }

            }else{

                String id = appEventBean.getId();
            }

    }

    /**
     * Fills the meeting card for an event the app user hosts: incoming header instead of outgoing,
     * up to two other participants with picture and name, and a "+n" box for the rest. Unlike the
     * outgoing card it sets no host row and no participant count.
     */
    private void showIncomingCard(CalendarViewHolder holder, Sync_RqProcessResponseModel.AppEventBean appEventBean) {

            holder.mainCard.setVisibility(View.VISIBLE);
            holder.calendar_pass.setVisibility(View.GONE);
            holder.incomingHeader.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.outgoingHeader.setVisibility(View.GONE);
            // The three participant slots start hidden, so a reused holder shows none until the
            // switch below turns on the ones this event needs.
            holder.incomingParticipantHolder1.setVisibility(View.GONE);
            holder.incomingParticipantHolder2.setVisibility(View.GONE);
            holder.incomingMoreHolder.setVisibility(View.GONE);
            String eventStatus = appEventBean.getData().getEventStatus();
            String status = appEventBean.getData().getEventStatus();
            int isLeave = appEventBean.getData().getIsLeave();
            // Same derivation as the outgoing card: past the end, In Progress or Done become
            // Expired - Used, Expired is decided by the last Member, others become Expired - Not
            // Used; before the end, one checked-out Member gives Checked-Out.
            if(eventStatus != null && !eventStatus.isEmpty() && isLeave == 0){
                try {
                    String endDate = appEventBean.getData().getEventEndDate();
                    long currentToday = DateAndTimeUtility.toDateMillis(DateAndTimeUtility.getCurrentDateInIsoFormat());
                    long edd = DateAndTimeUtility.toDateMillis(endDate);
                    if (currentToday > edd) {

                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();

                        if (eventStatus.equalsIgnoreCase("In Progress") || eventStatus.equalsIgnoreCase("Done"))
                            status = "Expired - Used";
                        else if (eventStatus.equalsIgnoreCase("Expired")) {
                            if (participantsBeanList != null && participantsBeanList.size() > 0) {
                                for (int i = 0; i < participantsBeanList.size(); i++) {
                                    if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                        if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) || (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                            status = "Expired - Used";
                                        } else {
                                            status = "Expired - Not Used";
                                        }
                                    }
                                }
                            }
                        } else {
                            status = "Expired - Not Used";
                        }
                    } else {

                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();
                        if (participantsBeanList != null && participantsBeanList.size() > 0) {
                            for (int i = 0; i < participantsBeanList.size(); i++) {
                                if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                    if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) && (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                        String inTime = participantsBeanList.get(i).getInTime();
                                        String outTime = participantsBeanList.get(i).getOutTime();

                                        long millisOutTime = DateAndTimeUtility.toDateMillis(outTime);
                                        long millisInTime = DateAndTimeUtility.toDateMillis(inTime);
                                        if (millisOutTime > millisInTime)
                                            status = "Checked-Out";
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){}
            }
            // As on the outgoing card, the status is set on every bind, derived or not.
            setEventStatus(holder, status);
            // getOtherParticipants takes the context as well as the list, and only the size of
            // what it returns picks how many slots are filled.
            final List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());

            // Zero others leave all three slots hidden. One fills slot one, two fill slots one and
            // two, and three or more fill the first two and show how many remain.
            switch (otherParticipants.size()) {

                case 0:

                    break;

                case 1:

                    GetParticipantImageUtility getImage = new GetParticipantImageUtility();
                    // Each slot uses the stored picture for that participant's user id, falling
                    // back to a default drawn from the name.
                    Bitmap image = getImage.getImage(context, otherParticipants.get(0).getUserId());
                    if (image != null) {
                        holder.incomingParticipantDp1.setImageBitmap(image);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.incomingParticipantDp1, otherParticipants.get(0).getName());
                    }

                    holder.incomingParticipantName1.setText(otherParticipants.get(0).getName());

                    holder.incomingParticipantHolder1.setVisibility(View.VISIBLE);
                    holder.incomingParticipantHolder2.setVisibility(View.GONE);
                    holder.incomingMoreHolder.setVisibility(View.GONE);

                    break;

                case 2:

                    // set image and name

                    GetParticipantImageUtility getImage1 = new GetParticipantImageUtility();
                    Bitmap image1 = getImage1.getImage(context, otherParticipants.get(0).getUserId());
                    if (image1 != null) {
                        holder.incomingParticipantDp1.setImageBitmap(image1);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.incomingParticipantDp1, otherParticipants.get(0).getName());
                    }

                    holder.incomingParticipantName1.setText(otherParticipants.get(0).getName());

                    // for 2nd one
                    GetParticipantImageUtility getImage2 = new GetParticipantImageUtility();
                    Bitmap image2 = getImage2.getImage(context, otherParticipants.get(1).getUserId());
                    if (image2 != null) {
                        holder.incomingParticipantDp2.setImageBitmap(image2);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.incomingParticipantDp2, otherParticipants.get(1).getName());
                    }

                    holder.incomingParticipantName2.setText(otherParticipants.get(1).getName());

                    holder.incomingParticipantHolder1.setVisibility(View.VISIBLE);
                    holder.incomingParticipantHolder2.setVisibility(View.VISIBLE);
                    holder.incomingMoreHolder.setVisibility(View.GONE);

                    break;

                default:

                    GetParticipantImageUtility getImage3 = new GetParticipantImageUtility();
                    Bitmap image3 = getImage3.getImage(context, otherParticipants.get(0).getUserId());
                    if (image3 != null) {
                        holder.incomingParticipantDp1.setImageBitmap(image3);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.incomingParticipantDp1, otherParticipants.get(0).getName());
                    }

                    holder.incomingParticipantName1.setText(otherParticipants.get(0).getName());

                    // for 2nd one
                    GetParticipantImageUtility getImage4 = new GetParticipantImageUtility();
                    Bitmap image4 = getImage4.getImage(context, otherParticipants.get(1).getUserId());
                    if (image4 != null) {
                        holder.incomingParticipantDp2.setImageBitmap(image4);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.incomingParticipantDp2, otherParticipants.get(1).getName());
                    }

                    holder.incomingParticipantName2.setText(otherParticipants.get(1).getName());

                    // Now set value for +
                    holder.incomingMoreValue.setText("+" + String.valueOf(otherParticipants.size() - 2));

                    holder.incomingParticipantHolder1.setVisibility(View.VISIBLE);
                    holder.incomingParticipantHolder2.setVisibility(View.VISIBLE);
                    holder.incomingMoreHolder.setVisibility(View.VISIBLE);

                    break;

            }
            // Agenda and time are set on every incoming card, after the participants and before
            // the location.
            holder.agenda.setText(getAgenda(appEventBean));

            holder.time.setText(getTime(appEventBean));

            // Location follows the outgoing card's rules: no bean hides map and name, a missing or
            // empty location name shows only a non-empty organisation name, otherwise the map and
            // location name are shown.
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean locationBean = appEventBean.getData().getEventLocation();

            if(locationBean == null){

                holder.mapSmall.setVisibility(View.GONE);
                holder.locationName.setVisibility(View.GONE);
                return;
            }

            if(locationBean.getLocationName() == null) {

                holder.mapSmall.setVisibility(View.GONE);
                String org = locationBean.getOrgName() == null ? "" : locationBean.getOrgName();
                if (org.matches("")) {
                    holder.locationName.setVisibility(View.GONE);
                } else {
                    holder.locationName.setVisibility(View.VISIBLE);
                    holder.locationName.setText(locationBean.getOrgName());
                }
                return;
            }
            if(locationBean.getLocationName().matches("")){

                holder.mapSmall.setVisibility(View.GONE);
                String org = locationBean.getOrgName() == null ? "" : locationBean.getOrgName();
                if (org.matches("")) {
                    holder.locationName.setVisibility(View.GONE);
                } else {
                    holder.locationName.setVisibility(View.VISIBLE);
                    holder.locationName.setText(locationBean.getOrgName());
                }
                return;
            }
            holder.mapSmall.setVisibility(View.VISIBLE);
            holder.locationName.setVisibility(View.VISIBLE);
            holder.locationName.setText(locationBean.getLocationName());

            String currentLat = locationBean.getLatitude();
            String currentLong = locationBean.getLongitude();

            // The map comes from the same latitude_longitude plus "small" preference key as on the
            // outgoing card, with the default map when the key is absent.
            if (PreferenceUtility.checkKey(context, currentLat + "_" + currentLong + "small")) {

                String bitmapString = PreferenceUtility.getValue(context, currentLat + "_" + currentLong + "small");
                Bitmap bitmap = BitmapUtility.getRectangularBitmap(bitmapString);
                holder.mapSmall.setImageBitmap(bitmap);
            }else{
                DefaulImageUtility.setDefaultMap(context, holder.mapSmall);
            }
    }

    /**
     * Fills the pass card. Status is derived as for meeting cards; then the host decides the
     * layout: the user as host sees an issued pass naming whom it was issued to, a different host
     * gives a requested pass naming that host, and no host gives the user's own access pass. Each
     * branch ends in setNoHostPassData, and the derived status is coloured last.
     */
    private void showPass(CalendarViewHolder holder, Sync_RqProcessResponseModel.AppEventBean appEventBean) {

            holder.mainCard.setVisibility(View.GONE);
            holder.calendar_pass.setVisibility(View.VISIBLE);

            String eventStatus = appEventBean.getData().getEventStatus();
            String status = appEventBean.getData().getEventStatus();

            // A null stored status clears the status text and hides renew; the status is then
            // never coloured, because setPassStatus at the end runs only for a non-null status.
            if(eventStatus == null){
                holder.passStatusVal.setText("");
                holder.passRenew.setVisibility(View.GONE);
            }

            int isLeave = appEventBean.getData().getIsLeave();
            // Same derivation rules as the meeting cards, giving Expired - Used, Expired - Not
            // Used or Checked-Out, or leaving the stored status.
            if(eventStatus != null && !eventStatus.isEmpty() && isLeave == 0){
                try {
                    String endDate = appEventBean.getData().getEventEndDate();
                    long currentToday = DateAndTimeUtility.toDateMillis(DateAndTimeUtility.getCurrentDateInIsoFormat());
                    long edd = DateAndTimeUtility.toDateMillis(endDate);
                    if (currentToday > edd) {

                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();

                        if (eventStatus.equalsIgnoreCase("In Progress") || eventStatus.equalsIgnoreCase("Done"))
                            status = "Expired - Used";
                        else if (eventStatus.equalsIgnoreCase("Expired")) {
                            if (participantsBeanList != null && participantsBeanList.size() > 0) {
                                for (int i = 0; i < participantsBeanList.size(); i++) {
                                    if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                        if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) || (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                            status = "Expired - Used";
                                        } else {
                                            status = "Expired - Not Used";
                                        }
                                    }
                                }
                            }
                        } else {
                            status = "Expired - Not Used";
                        }
                    } else {

                        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeanList = appEventBean.getData().getParticipants();
                        if (participantsBeanList != null && participantsBeanList.size() > 0) {
                            for (int i = 0; i < participantsBeanList.size(); i++) {
                                if (!participantsBeanList.get(i).getRole().isEmpty() && participantsBeanList.get(i).getRole().equalsIgnoreCase("Member")) {
                                    if ((participantsBeanList.get(i).getInTime() != null && !participantsBeanList.get(i).getInTime().isEmpty()) && (participantsBeanList.get(i).getOutTime() != null && !participantsBeanList.get(i).getOutTime().isEmpty())) {
                                        String inTime = participantsBeanList.get(i).getInTime();
                                        String outTime = participantsBeanList.get(i).getOutTime();

                                        long millisOutTime = DateAndTimeUtility.toDateMillis(outTime);
                                        long millisInTime = DateAndTimeUtility.toDateMillis(inTime);
                                        if (millisOutTime > millisInTime)
                                            status = "Checked-Out";
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){}
            }
            final Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);
            // Which of the three layouts is used depends first on whether HostUtility finds a host
            // at all.
            if (host != null) {

                // The host is the app user, so this user issued the pass.
                if (host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    // The member-side count and the issuer line belong to the other two layouts,
                    // so they are hidden here.
                    holder.calendarMemberPassPartNumber.setVisibility(View.GONE);
                    holder.calendarPassIssuedBy.setVisibility(View.GONE);

                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> actualParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
                    // With exactly one other participant the card names them after issued_to_c,
                    // with their picture; with any other count, zero included, the host count
                    // badge shows the number instead.
                    if (actualParticipants.size() == 1) {

                        holder.calendarHostPassPartNumber.setVisibility(View.GONE);
                        holder.calendarPassRequestedByHolder.setVisibility(View.VISIBLE);

                        StringBuilder requestedBy = new StringBuilder();
                        requestedBy.append(context.getString(R.string.issued_to_c));
                        requestedBy.append(" ");
                        requestedBy.append(actualParticipants.get(0).getName());
                        holder.calendarPassRequestedBy.setText(requestedBy.toString());

                        // Set Dp
                        GetParticipantImageUtility getImage = new GetParticipantImageUtility();
                        Bitmap image = getImage.getImage(context, actualParticipants.get(0).getUserId());
                        // The stored picture is shown when one is found; otherwise the default
                        // image is used.
                        if (image != null) {
                            holder.calendarPassRequestedByDp.setImageBitmap(image);
                        } else {
                            DefaulImageUtility.setDefaultProfileImage(context, holder.calendarPassRequestedByDp, actualParticipants.get(0).getName());
                        }
                    } else {
                        holder.calendarHostPassPartNumber.setVisibility(View.VISIBLE);
                        holder.calendarPassRequestedByHolder.setVisibility(View.GONE);

                        holder.calendarHostPassPartNumber.setText(String.valueOf(actualParticipants.size()));
                    }

                    // Renew is offered only to the issuer and only when the stored status, not the
                    // derived one, is exactly "Expired"; a pass stored as Done that has run out
                    // reads Expired - Used and offers no renew.
                    if(eventStatus != null && eventStatus.matches("Expired")){
                        holder.passRenew.setVisibility(View.VISIBLE);
                    }else{
                        holder.passRenew.setVisibility(View.GONE);
                    }

                    // The issuer sees the issue_pass title; a leave request still gets the leave
                    // title inside setNoHostPassData.
                    setNoHostPassData(context.getString(R.string.issue_pass), holder, appEventBean);

                } else {

                    // Only the issuer may renew, so the button is hidden on this layout.
                    holder.passRenew.setVisibility(View.GONE);

                    /*------------------------------------
                    Remove Host from the participant list
                    -------------------------------------- */
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> actualParticipants = OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants());
                    // The host is dropped before counting, so the member badge hides for exactly
                    // one remaining participant and shows the number for zero or for two and more.
                    if (actualParticipants.size() == 1) {

                        holder.calendarMemberPassPartNumber.setVisibility(View.GONE);
                    } else {

                        holder.calendarMemberPassPartNumber.setVisibility(View.VISIBLE);

                        holder.calendarMemberPassPartNumber.setText(String.valueOf(actualParticipants.size()));
                    }
                    holder.calendarHostPassPartNumber.setVisibility(View.GONE);
                    holder.calendarPassIssuedBy.setVisibility(View.VISIBLE);
                    holder.calendarPassRequestedByHolder.setVisibility(View.VISIBLE);

                    StringBuilder requestedBy = new StringBuilder();
                    // The card names the host after requested_to_c, with the host's picture beside
                    // it.
                    requestedBy.append(context.getString(R.string.requested_to_c));
                    requestedBy.append(" ");
                    requestedBy.append(host.getName());
                    holder.calendarPassRequestedBy.setText(requestedBy.toString());

                    // Set Dp
                    GetParticipantImageUtility getImage = new GetParticipantImageUtility();
                    Bitmap image = getImage.getImage(context, host.getUserId());
                    if (image != null) {
                        holder.calendarPassRequestedByDp.setImageBitmap(image);
                    } else {
                        DefaulImageUtility.setDefaultProfileImage(context, holder.calendarPassRequestedByDp, host.getName());
                    }

                    setNoHostPassData(context.getString(R.string.my_access_pass), holder, appEventBean);
                }


            } else {

                // With no host the renew button is hidden as well, and nobody is named on the
                // card.
                holder.passRenew.setVisibility(View.GONE);

                // This is my access pass where the member is you. So there is no host.

                if(appEventBean.getData().getParticipants().size() == 1){
                    holder.calendarMemberPassPartNumber.setVisibility(View.GONE);
                }else{
                    holder.calendarMemberPassPartNumber.setVisibility(View.VISIBLE);
                    holder.calendarMemberPassPartNumber.setText(String.valueOf(appEventBean.getData().getParticipants().size()));
                }
                holder.calendarHostPassPartNumber.setVisibility(View.GONE);
                holder.calendarPassIssuedBy.setVisibility(View.VISIBLE);
                // The requested-by row is hidden because there is no other party to name.
                holder.calendarPassRequestedByHolder.setVisibility(View.GONE);

                setNoHostPassData(context.getString(R.string.my_access_pass), holder, appEventBean);

            }
            // Status is coloured after the branches, so every pass path with a stored status ends
            // with the derived status.
            if(status != null)
                setPassStatus(holder, status);

    }

    /**
     * All three pass branches end here. Without an event location, the organisation name and the
     * location name are left empty.
     */
    private void setNoHostPassData(String passTitle, CalendarViewHolder holder, Sync_RqProcessResponseModel.AppEventBean appEventBean){

        // The approver list starts hidden on every bind and returns only for a leave request with
        // at least one approver.
        holder.approverLayout.setVisibility(View.GONE);
        // isLeave 1 marks a leave request; its title replaces passTitle, whichever branch passed
        // it in.
        if(appEventBean.getData().getIsLeave() == 1){
            holder.calendarPassText.setText(context.getString(R.string.leave_request));

            if(appEventBean.getData().getApprovers() != null && appEventBean.getData().getApprovers().size() > 0){
                holder.approverLayout.setVisibility(View.VISIBLE);
                setApproverRecyclerView(appEventBean.getData().getApprovers(), holder);
            }

        }else {
            holder.calendarPassText.setText(passTitle);
        }
        holder.calendarPassDesc.setText(appEventBean.getData().getEventPurpose());
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean locationBean = appEventBean.getData().getEventLocation();
        // A leave request shows the organisation name alone; any other pass puts issued_by_pass
        // and a space before it.
        if(appEventBean.getData().getIsLeave() == 1){

            holder.calendarPassIssuedBy.setText(locationBean == null ? "" : locationBean.getOrgName());
        }else {

            StringBuilder issuedBy = new StringBuilder();
            issuedBy.append(context.getString(R.string.issued_by_pass));
            issuedBy.append(" ");
            issuedBy.append(locationBean == null ? "" : locationBean.getOrgName());
            holder.calendarPassIssuedBy.setText(issuedBy.toString());
        }

        // The location line is location_a, a space and the location name; without a location bean
        // only the prefix and the space remain.
        StringBuilder locName = new StringBuilder();
        locName.append(context.getString(R.string.location_a));
        locName.append(" ");
        locName.append(locationBean == null ? "" : locationBean.getLocationName());
        holder.calendarPassLocName.setText(locName.toString());
        // The validity line comes from getValidity, which covers both the start and the end date.
        holder.calendarPassValidity.setText(getValidity(appEventBean));
        // Entry badges: sub type exactly "Single" shows single entry; any other non-null sub type
        // shows multi entry only when the pass is not a leave; a null sub type shows neither.
        if(appEventBean.getData().getEventSubType() != null) {
            if (appEventBean.getData().getEventSubType().matches("Single")) {
                holder.calendarPassSingleEntry.setVisibility(View.VISIBLE);
                holder.calendarPassMultiEntry.setVisibility(View.GONE);
            } else {
                holder.calendarPassSingleEntry.setVisibility(View.GONE);
                if(appEventBean.getData().getIsLeave() == 0)
                    holder.calendarPassMultiEntry.setVisibility(View.VISIBLE);
                else
                    holder.calendarPassMultiEntry.setVisibility(View.GONE);
            }
        }else{
            holder.calendarPassSingleEntry.setVisibility(View.GONE);
            holder.calendarPassMultiEntry.setVisibility(View.GONE);
        }
    }

    /**
     * A new LeaveApproverAdapter and a new layout manager are made on each bind that has
     * approvers. setHasFixedSize tells the list that its own size does not depend on its contents.
     */
    private void setApproverRecyclerView(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverBeanList, CalendarViewHolder holder){

        LeaveApproverAdapter leaveApproverAdapter = new LeaveApproverAdapter(context, approverBeanList);
        // The null check comes after the adapter is built, so a null holder only skips attaching
        // it to the list.
        if(holder != null) {
            holder.approverRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.approverRecyclerView.setHasFixedSize(true);
            holder.approverRecyclerView.setAdapter(leaveApproverAdapter);
        }
    }

    /**
     * Builds the validity line from the start and end dates. If either stored date is null, only
     * the validity_c prefix is returned. A null converted part becomes an empty string, so a
     * missing time leaves the date followed by two spaces.
     */
    private String getValidity(Sync_RqProcessResponseModel.AppEventBean appEventBean) {

        String eventTimeStart = appEventBean.getData().getEventDate();
        if(eventTimeStart == null)
            return context.getString(R.string.validity_c);
        String eventDateStart = DateAndTimeUtility.getLocalDate(eventTimeStart);
        String eventTimStarte = DateAndTimeUtility.getLocalTime(eventTimeStart);
        // For local date D1 and time T1 this side reads "D1  T1", with two spaces between the
        // parts.
        String startTime = (eventDateStart == null ? "" : eventDateStart) + "  " + (eventTimStarte == null ? "" : eventTimStarte);

        String eventTimeEnd = appEventBean.getData().getEventEndDate();
        if(eventTimeEnd == null)
            return context.getString(R.string.validity_c);
        String eventDateEnd = DateAndTimeUtility.getLocalDate(eventTimeEnd);
        String eventTimeEne = DateAndTimeUtility.getLocalTime(eventTimeEnd);
        String endTime = (eventDateEnd == null ? "" : eventDateEnd) + "  " + (eventTimeEne == null ? "" : eventTimeEne);

        // The result is validity_c followed by "D1  T1 - D2  T2".
        StringBuilder time = new StringBuilder();
        time.append(context.getString(R.string.validity_c));
        time.append(startTime);
        time.append(" - ");
        time.append(endTime);

        return time.toString();

    }

    /**
     * Mode 0 shows every kind of card: an event of type exactly Meeting becomes an incoming or
     * outgoing meeting card, and any other type becomes a pass card.
     */
    private void showAllCards(CalendarViewHolder holder, Sync_RqProcessResponseModel.AppEventBean appEventBean) {

        if(appEventBean.getData().getEventType().matches("Meeting")) {

            holder.mainCard.setVisibility(View.VISIBLE);
            holder.calendar_pass.setVisibility(View.GONE);

            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);
            // When no host is found, the meeting card is made visible, but none of its content is
            // set by this method.
            if (host != null) {

                // Host-equals-user decides direction: incoming when the user hosts, outgoing
                // otherwise.
                if (DbUtility.getAppUser(context).getId().equals(host.getUserId())) {
                    // this is Incoming. I am the host
                    showIncomingCard(holder, appEventBean);
                } else {
                    // this is Outgoing. Someone has set the meeting and I am a member
                    showOutgoingCard(holder, appEventBean);
                }


            }
        }else{
            // calendar_pass is made visible here and again at the start of showPass.
            holder.mainCard.setVisibility(View.GONE);
            holder.calendar_pass.setVisibility(View.VISIBLE);
            showPass(holder, appEventBean);
        }



    }

    @Override
    public int getItemCount() {
        // Counts every event in the list, including Ticket and Verify events that bind as hidden
        // rows.
        return eventData.size();
    }

    /**
     * Joins stored history events with current events, history first, by appending the current
     * list to the list getEventHistoryList returned and returning that same list. The constructor
     * reads its events through GetAllEventsUtility instead.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> getAllEvents(){

        DbUtility dbUtility = new DbUtility();
        List<Sync_RqProcessResponseModel.AppEventBean> historyList = dbUtility.getEventHistoryList(context);
        List<Sync_RqProcessResponseModel.AppEventBean> currentList = DbUtility.getAppEventsList(context);
        historyList.addAll(currentList);
        return historyList;
    }

    /**
     * Holds every view of the single row layout, for both the meeting card and the pass card,
     * found once when the holder is created. Clicks are resolved from the current adapter
     * position, so they act on the event now shown in that row, not on the one first bound to it.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView title, time, agenda, noEvents, eventStatus, eventStatusText, calendarPassText, calendarPassDesc, calendarPassRequestedBy, calendarPassIssuedBy, calendarPassLocName, calendarPassValidity, calendarPassSingleEntry, calendarPassMultiEntry, incomingParticipantName1, incomingParticipantName2, outgoingParticipantNo, outgoingParticipantText, outgoingHostName, locationName, incomingMoreText, incomingMoreValue, passStatusText, passStatusVal;
        TextView calendarHostPassPartNumber, calendarMemberPassPartNumber, passRenew;
        LinearLayout outgoingParticipantsHolder, incomingParticipantHolder1, incomingParticipantHolder2, incomingMoreHolder, incomingHeader, outgoingHeader, mainCard, calendar_pass;
        LinearLayout calendarPassRequestedByHolder, approverLayout;
        View headerLine;
        CardView displayCard;
        ImageView mapSmall, incomingParticipantDp1, incomingParticipantDp2, outgoingHostDp, hostDp, calendarPassRequestedByDp;
        RecyclerView approverRecyclerView;
        /**
         * Views are found before listeners are set, because setOnClickListeners uses the fields
         * that initialiseViews fills; both run once per holder, not once per bind.
         */
        public CalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnClickListeners();
        }

        /**
         * Each field is matched to one id in event_calendar_single_item, the layout inflated in
         * onCreateViewHolder.
         */
        private void initialiseViews(View itemView){
            outgoingParticipantNo = itemView.findViewById(R.id.eventcalendar_outgoing_participants_value);
            outgoingParticipantText = itemView.findViewById(R.id.eventcalendar_outgoing_participants_text);
            incomingMoreValue = itemView.findViewById(R.id.eventcalendar_incoming_more_value);
            passRenew = itemView.findViewById(R.id.cal_pass_renew);
            passStatusText = itemView.findViewById(R.id.cal_pass_status_text);
            passStatusVal = itemView.findViewById(R.id.cal_pass_status_val);
            incomingMoreText = itemView.findViewById(R.id.eventcalendar_incoming_more_text);
            locationName = itemView.findViewById(R.id.eventcalendar_item_location_name);
            outgoingHostName = itemView.findViewById(R.id.eventcalendar_outgoing_name1);
            incomingParticipantName2 = itemView.findViewById(R.id.eventcalendar_incoming_name2);
            incomingParticipantName1 = itemView.findViewById(R.id.eventcalendar_incoming_name1);
            title = itemView.findViewById(R.id.eventcalendar_item_title);
            time = itemView.findViewById(R.id.eventcalendar_item_time);
            agenda = itemView.findViewById(R.id.eventcalendar_item_agenda);
            noEvents = itemView.findViewById(R.id.eventcalendar_item_noEvents);
            eventStatus = itemView.findViewById(R.id.eventcalendar_item_event_status);
            eventStatusText = itemView.findViewById(R.id.eventcalendar_item_event_status_text);
            calendarPassText = itemView.findViewById(R.id.calendar_pass_text);
            calendarPassDesc = itemView.findViewById(R.id.calendar_pass_desc);
            calendarPassRequestedBy = itemView.findViewById(R.id.calendar_pass_requestedby);
            calendarPassIssuedBy = itemView.findViewById(R.id.calendar_pass_issuedby);
            calendarPassLocName = itemView.findViewById(R.id.calendar_pass_loc_name);
            calendarPassValidity = itemView.findViewById(R.id.calendar_pass_validity);
            calendarPassSingleEntry = itemView.findViewById(R.id.calendar_pass_single_entry);
            calendarPassMultiEntry = itemView.findViewById(R.id.calendar_pass_multi_entry);
            calendarHostPassPartNumber = itemView.findViewById(R.id.calendar_pass_part_number_host);
            calendarMemberPassPartNumber = itemView.findViewById(R.id.calendar_pass_part_number_member);
            mainCard = itemView.findViewById(R.id.main_card);
            calendar_pass = itemView.findViewById(R.id.calendar_pass);
            calendarPassRequestedByHolder = itemView.findViewById(R.id.calendar_pass_requestedByHolder);
            displayCard = itemView.findViewById(R.id.eventcalendar_display_card);
            incomingHeader = itemView.findViewById(R.id.eventcalendar_incoming_header);
            outgoingHeader = itemView.findViewById(R.id.eventcalendar_outgoing_header);
            incomingParticipantHolder1 = itemView.findViewById(R.id.eventcalendar_incoming_holder1);
            incomingParticipantHolder2 = itemView.findViewById(R.id.eventcalendar_incoming_holder2);
            incomingMoreHolder = itemView.findViewById(R.id.eventcalendar_incoming_holder4);
            outgoingParticipantsHolder = itemView.findViewById(R.id.eventcalendar_outgoing_participant_number_holder);
            headerLine = itemView.findViewById(R.id.eventcalendar_item_headerline);
            mapSmall = itemView.findViewById(R.id.eventcalendar_item_map);
            outgoingHostDp = itemView.findViewById(R.id.eventcalendar_outgoing_dp1);
            incomingParticipantDp1 = itemView.findViewById(R.id.eventcalendar_incoming_dp1);
            incomingParticipantDp2 = itemView.findViewById(R.id.eventcalendar_incoming_dp2);
            calendarPassRequestedByDp = itemView.findViewById(R.id.calendar_pass_requestedby_dp);
            approverLayout = itemView.findViewById(R.id.ll_leave_approver);
            approverRecyclerView = itemView.findViewById(R.id.rv_leave_approver);
        }

        /**
         * Listeners are set once and stay for every later bind; a view set gone at bind receives
         * no clicks, so the bound layout decides which of these can fire.
         */
        private void setOnClickListeners(){
            calendarMemberPassPartNumber.setOnClickListener(this);
            calendarHostPassPartNumber.setOnClickListener(this);
            outgoingParticipantsHolder.setOnClickListener(this);
            incomingMoreHolder.setOnClickListener(this);
            passRenew.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each participant target opens the list screen for the current row's event id; only
            // the outgoing participant box asks for that list without the host.
            switch (view.getId()){
                case R.id.calendar_pass_part_number_member:
                    showMoreParticipants(eventData.get(getAdapterPosition()).getId(), false);
                    break;
                case R.id.calendar_pass_part_number_host:
                    showMoreParticipants(eventData.get(getAdapterPosition()).getId(), false);
                    break;
                case R.id.eventcalendar_outgoing_participant_number_holder:
                    showMoreParticipants(eventData.get(getAdapterPosition()).getId(), true);
                    break;
                case R.id.eventcalendar_incoming_holder4:
                    showMoreParticipants(eventData.get(getAdapterPosition()).getId(), false);
                    break;
                case R.id.cal_pass_renew:
                    onClickRenewPass();
                    break;
            }
        }

        /**
         * Renewal first checks NonDeletedLocationsUtility.canCreatePass; without permission the
         * host activity's snackbar shows a message and nothing else happens.
         */
        private void onClickRenewPass(){
            if(!NonDeletedLocationsUtility.canCreatePass(context)){
                ((CardsAdapter.ShowSnackbarInterface)context).showSnackbar(context.getString(R.string.no_permission_to_renew_pass));
                return;
            }
            // CreatePassActivity receives the current event's id under the COPIED_EVENT_ID key;
            // then the current activity finishes, and the screen animation is applied after both
            // calls.
            Intent intent = new Intent(context, CreatePassActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", eventData.get(getAdapterPosition()).getId());
            context.startActivity(intent);
            ((Activity)context).finish();
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Shows the given participants in a dialog through ShowParticipantsListAlertDialog instead
         * of opening a separate screen.
         */
        private void showMoreParticipants(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans){
            ShowParticipantsListAlertDialog obj = new ShowParticipantsListAlertDialog();
            obj.showParticipants(context, participantsBeans);
        }

        /**
         * Opens ShowAllParticipantsInCalendarActivity with the event id. The NO_HOST extra is one
         * of two strings, ending in YES or in NO, not a boolean, so the receiving screen must
         * compare strings.
         */
        private void showMoreParticipants(String eventId, boolean noHost){
            Intent intent = new Intent(context, ShowAllParticipantsInCalendarActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventId);
            if(noHost)
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            else
                intent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            context.startActivity(intent);
        }
    }

}
