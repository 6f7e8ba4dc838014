package com.gardatra.mobile.android.trueme.adapters;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.CardHideAndDoneAlertDialog;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.RequestMeetingActivity;
import com.gardatra.mobile.android.trueme.ui.ScansGraphActivity;
import com.gardatra.mobile.android.trueme.ui.TodayScansActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;
import java.util.List;

/**
 * Each entry in cardsAndEvents exposes a card and an event. The holders are inner classes: they
 * read the adapter's fields directly and look up their row by getAdapterPosition() when clicked,
 * not when bound.
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activities are started from this context without FLAG_ACTIVITY_NEW_TASK, so it has to be an
     * Activity context. The same context is used for preferences, services and dialogs.
     */
    Context context;

    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;
    private int type;

/***************** Last Scan Card View Holder ********************/


private class LastScanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private RecyclerView recentVisitRecycler;
    ImageView imgRightScroll, imgLeftScroll;
    ImageButton lastScanGraph;
    TextView lastScanTotal, lastScanDetails, lastScanTitle, lastScanDate;

    public LastScanViewHolder(@NonNull View itemView) {
        super(itemView);
        initialiseViews(itemView);
        setOnClickListeners();
    }

    private void initialiseViews(@NonNull View itemView) {
        imgLeftScroll = itemView.findViewById(R.id.iv_left_scroll);
        imgRightScroll = itemView.findViewById(R.id.iv_right_scroll);
        recentVisitRecycler = itemView.findViewById(R.id.rv_recent_visits);
        lastScanTotal = itemView.findViewById(R.id.lastScan_total);
        lastScanDetails = itemView.findViewById(R.id.lastScan_details);
        lastScanTitle = itemView.findViewById(R.id.lastScan_title);
        lastScanDate = itemView.findViewById(R.id.lastScan_date);
        lastScanGraph = itemView.findViewById(R.id.lastScan_graph);
    }

    private void setOnClickListeners() {

        lastScanTotal.setOnClickListener(this);
        lastScanGraph.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lastScan_total:
                onClickLastScanTotal();
                break;

            case R.id.lastScan_graph:
                onClickGraph();
                break;

        }
    }

    private void onClickGraph() {
        context.startActivity(new Intent(context, ScansGraphActivity.class));
    }


    /**
     * The total opens today's scans with the screen transition animation. The graph button above
     * starts its screen without one.
     */
    private void onClickLastScanTotal() {
        context.startActivity(new Intent(context, TodayScansActivity.class));
        AnimateScreenUtility.animateScreen(context);
    }

}

/***************** CREATE_A_MEETING Card View Holder ********************/

private class CreateMeetingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView createToday, createTomorrow, createOther, createText;
    private CardView cardView;
    public CreateMeetingViewHolder(@NonNull View itemView) {
        super(itemView);
        initialiseViews(itemView);
        setOnClickListeners();
    }

    private void initialiseViews(View itemView) {

        cardView = itemView.findViewById(R.id.card_main);
        createToday = itemView.findViewById(R.id.create_today);
        createTomorrow = itemView.findViewById(R.id.create_tomorrow);
        createOther = itemView.findViewById(R.id.create_other);
        createText = itemView.findViewById(R.id.create_text);

    }

    private void setOnClickListeners() {

        createOther.setOnClickListener(this);
        createToday.setOnClickListener(this);
        createTomorrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.create_other:
                onClickOther();
                break;

            case R.id.create_today:
                onClickToday();
                break;

            case R.id.create_tomorrow:
                onClickTomorrow();
                break;

        }
    }

    private void hideMeetingCard(CreateMeetingViewHolder holder) {

        changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
        refreshList();

    }

    private void onClickToday() {

        // matches() needs the whole subtype to equal CREATE_A_MEETING. Any other subtype opens
        // RequestMeetingActivity with the same extra.
        if (cardsAndEvents.get(getAdapterPosition()).getCard().getData().getCardSubType().matches("CREATE_A_MEETING")) {

            Intent intent = new Intent(context, CreateEventActivity.class);
            // Today and tomorrow are told apart only by the extra's key; the key and the value are
            // the same string.
            intent.putExtra("today", "today");
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        } else {

            Intent intent = new Intent(context, RequestMeetingActivity.class);
            intent.putExtra("today", "today");
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }
    }

    private void onClickTomorrow() {

        if (cardsAndEvents.get(getAdapterPosition()).getCard().getData().getCardSubType().matches("CREATE_A_MEETING")) {

            Intent intent = new Intent(context, CreateEventActivity.class);
            intent.putExtra("tomorrow", "tomorrow");
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        } else {

            Intent intent = new Intent(context, RequestMeetingActivity.class);
            intent.putExtra("tomorrow", "tomorrow");
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }
    }

    /**
     * "Other" opens the same screens with no extra at all, so the target screen sees neither
     * "today" nor "tomorrow".
     */
    private void onClickOther() {

        if (cardsAndEvents.get(getAdapterPosition()).getCard().getData().getCardSubType().matches("CREATE_A_MEETING")) {

            Intent intent = new Intent(context, CreateEventActivity.class);
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        } else {

            Intent intent = new Intent(context, RequestMeetingActivity.class);
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }
    }
}

/***************** Bluetooth and Loc Card View Holder ********************/

private class BluetoothLocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView msg, no, yes;

    public BluetoothLocViewHolder(@NonNull View itemView) {
        super(itemView);
        initialiseViews(itemView);
        setOnClickListeners();
    }

    private void initialiseViews(View itemView) {

        msg = itemView.findViewById(R.id.card_bluetooth_loc_msg);
        no = itemView.findViewById(R.id.card_bluetooth_loc_no);
        yes = itemView.findViewById(R.id.card_bluetooth_loc_proceed);

    }

    private void setOnClickListeners() {

        no.setOnClickListener(this);
        yes.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.card_bluetooth_loc_no:
                onClickDisable();
                break;

            case R.id.card_bluetooth_loc_proceed:
                onClickYes();
                break;

        }
    }

    private void onClickYes() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Assumes the device has a Bluetooth adapter, because getDefaultAdapter() returns null
        // when it has none.
        if (!bluetoothAdapter.isEnabled()) {

            // enable() throws SecurityException when the Bluetooth permission is not granted. The
            // exception is swallowed so the location check below still runs.
            try {
                bluetoothAdapter.enable();
            } catch (SecurityException ignored) {}

        }

        // The card is removed only when location is already on. Otherwise GpsTurnOnUtility is
        // created and the card stays in the list, so the user can tap again.
        if (!StartUpUtility.isLocationEnabled(context)) {
            new GpsTurnOnUtility(context);
        }

        else {
            notifyMyItemRemoved(getAdapterPosition());
        }
    }

    private void onClickDisable() {

        // Declining clears the quick-access flag, stops FindBeaconService and cancels the beacon
        // notification, then drops the card.
        PreferenceUtility.putBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.QUICK_ACCESS", false);
        context.stopService(new Intent(context, FindBeaconService.class));
        BeaconNotificationUtility.cancelNotification(context);
        notifyMyItemRemoved(getAdapterPosition());

    }

}

/***************** Self_Access Card View Holder ********************/

private class SelfAccessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView title, org, msg, no, yes;
    Switch autoAccessSwitch;
    public SelfAccessViewHolder(@NonNull View itemView) {
        super(itemView);
        initialiseViews(itemView);
        setOnClickListeners();
        // Stops RecyclerView from reusing this holder for other rows, so each self-access card
        // keeps its own views, including the switch's checked state.
        setIsRecyclable(false);
    }

    private void initialiseViews(View itemView) {

        autoAccessSwitch = itemView.findViewById(R.id.auto_access_switch);
        title = itemView.findViewById(R.id.card_self_access_title);
        org = itemView.findViewById(R.id.card_self_access_org);
        msg = itemView.findViewById(R.id.card_self_access_text);
        no = itemView.findViewById(R.id.card_self_access_no);
        yes = itemView.findViewById(R.id.card_self_access_proceed);

    }

    private void setOnClickListeners() {

        no.setOnClickListener(this);
        yes.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Every value is read before the switch for both buttons. It assumes the holder is still
        // bound: getAdapterPosition() returns -1 otherwise, and get(-1) throws
        // IndexOutOfBoundsException.
        Sync_RqProcessResponseModel.CardBean cardBean = cardsAndEvents.get(getAdapterPosition()).getCard();
        // majorMinor holds the card's major id and majorId holds its minor id. They are passed to
        // BeaconUtility.getBeacon in that order, and the lookup must keep the same order.
        String majorMinor = cardBean.getData().getMajorId();
        String majorId = cardBean.getData().getMinorId();
        String beacon_id = cardBean.getData().getEventId();
        String org = cardBean.getData().getType();
        // Returns null when no stored beacon matches the pair, which every branch below checks
        // for.
        BeaconDataModel beaconDataModel = BeaconUtility.getBeacon(context, majorMinor, majorId);
        // When no stored beacon matches, latitude and longitude stay null, and the discovery time
        // falls back to the one carried by the card.
        String latitude = beaconDataModel != null ? beaconDataModel.getLatitude() : null;
        String longitude = beaconDataModel != null ? beaconDataModel.getLongitude() : null;
        long current_time;
        if (beaconDataModel != null) {
            current_time = beaconDataModel.getDiscoveryTime();
        }
        else {
            current_time = cardBean.getData().getDiscoveryTime();
        }

        switch (v.getId()) {

            case R.id.card_self_access_no:
                onClickNo();
                break;

            case R.id.card_self_access_proceed:
                onClickYes(latitude, longitude, majorMinor, majorId, beacon_id, org, current_time,beaconDataModel);
                break;

        }
        // This runs after either button. A matched beacon is marked as notified and stamped with
        // the current time; nothing is marked when no beacon matched.
        if (beaconDataModel != null) {
            beaconDataModel.setNotifiedUser(true);
            beaconDataModel.setLastNotifTime(System.currentTimeMillis());
            DbUtility.getBeacons(context);
        }
    }

    private void onClickYes(String latitude, String longitude, String majorMinor, String majorId, String beacon_Id, String org, long current_time,BeaconDataModel beaconDataModel) {
       // The location match runs only while a location fetch is in progress. Otherwise the
       // fetching flag is cleared and the stored CurrentLatitude and CurrentLongitude keys are
       // dropped. The card is removed in both cases.
       if(DbUtility.isFetchingLocation()){
           BeaconUtility.matchLocation(context,beaconDataModel);
       }else {
           resetLocationValues();
       }

        notifyMyItemRemoved(getAdapterPosition());
    }

    private void resetLocationValues() {
        DbUtility.setFetchingLocation(false);
        PreferenceUtility.removeKey(context,"CurrentLatitude");
        PreferenceUtility.removeKey(context,"CurrentLongitude");
    }


    private void onClickNo() {
        notifyMyItemRemoved(getAdapterPosition());
    }

}

/***************** EKYC Card View Holder ********************/

private class EkycViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView ekycQr, ekycReqBy, ekycTime, ekycName, ekycAadhaarNo, ekycPurpose, ekycTitle, ekycDirections, ekycNoAadhaartext;
    LinearLayout ekycFooter;
    View ekycLine2, ekycLine3;
    ImageButton ekycPin, ekycHide, ekycCancel;

    public EkycViewHolder(@NonNull View itemView) {
        super(itemView);
        initialiseViews(itemView);
        setOnClickListeners();
    }

    private void initialiseViews(View itemView) {

        ekycQr = itemView.findViewById(R.id.ekyc_qr);
        ekycReqBy = itemView.findViewById(R.id.ekyc_reqId);
        ekycTime = itemView.findViewById(R.id.ekyc_reqTime);
        ekycName = itemView.findViewById(R.id.ekyc_name);
        ekycAadhaarNo = itemView.findViewById(R.id.ekyc_aadhaarNo);
        ekycPurpose = itemView.findViewById(R.id.ekyc_purpose);
        ekycTitle = itemView.findViewById(R.id.ekyc_title);
        ekycDirections = itemView.findViewById(R.id.ekyc_directions);
        ekycNoAadhaartext = itemView.findViewById(R.id.ekyc_no_aadhaarText);
        ekycFooter = itemView.findViewById(R.id.ekyc_footer);
        ekycLine2 = itemView.findViewById(R.id.ekyc_line2);
        ekycLine3 = itemView.findViewById(R.id.ekyc_line3);
        ekycPin = itemView.findViewById(R.id.ekyc_pin_card);
        ekycHide = itemView.findViewById(R.id.ekyc_hide_card);
        ekycCancel = itemView.findViewById(R.id.ekyc_cancel);

    }

    private void setOnClickListeners() {

        ekycQr.setOnClickListener(this);
        ekycPin.setOnClickListener(this);
        ekycHide.setOnClickListener(this);
        ekycCancel.setOnClickListener(this);
        ekycDirections.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ekyc_qr:
                onCLickEkycQr();
                break;

            case R.id.ekyc_pin_card:
                onClickEkycPin();
                break;

            case R.id.ekyc_hide_card:
                onCLickEkycHide();
                break;

            case R.id.ekyc_cancel:
                onClickEkycCancel();
                break;

            case R.id.ekyc_directions:
                onClickEkycDirections();
                break;

        }
    }

    private void onCLickEkycQr() {

        Intent i = new Intent(context, EventQrCodeActivity.class);
        // The QR screen gets the event id under the EVENT_ID extra, so this card needs a non-null
        // event.
        i.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
        context.startActivity(i);
        AnimateScreenUtility.animateScreen(context);

    }

    private void onClickEkycDirections() {

        decideAction1(getAdapterPosition());

    }

    private void onCLickEkycHide() {

        // Hiding a visible card asks for confirmation first, passing the position and the "Hide"
        // action to the dialog. An already hidden card is unhidden at once, with no dialog, and
        // its icon is reset to the inactive eye_off.
        if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {

            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.askConfirmation(context, event, getCardId(getAdapterPosition()), "Hide e-KYC card", "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
        } else {

            changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
            ekycHide.setImageResource(R.drawable.eye_off);
            ekycHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            refreshList();

        }
    }

    private void onClickEkycPin() {

        // Pin is a toggle. The stored flag is flipped and the icon is tinted buttonColor when
        // pinned and inactiveButton when not. The row is not refreshed here.
        if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {

            changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
            ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));

        } else {

            changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
            ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));

        }
    }

    private void onClickEkycCancel() {

        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
        // The title formats to "Cancel 'e-KYC request' ?". The action string "Cancel" tells the
        // dialog which operation to confirm.
        CardHideAndDoneAlertDialog.askConfirmation(context, event, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", "e-KYC request"), "This request will be cancelled. Proceed ?", getAdapterPosition(), "Cancel");

    }
}

/***************** EKYC SUCCESS Card View Holder ********************/

private class EkycSuccessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    LinearLayout hiddenCard;
    ImageView image;
    TextView purpose, ekycDetails;
    ImageButton expand, close;

    EkycSuccessViewHolder(@NonNull View itemView) {
        super(itemView);

        initialiseViews(itemView);
        setOnClickListener();
    }

    private void initialiseViews(@NonNull View itemView) {

        hiddenCard = itemView.findViewById(R.id.ekyc_success_hidden_card);
        image = itemView.findViewById(R.id.ekyc_success_dp);
        purpose = itemView.findViewById(R.id.ekyc_success_purpose);
        ekycDetails = itemView.findViewById(R.id.ekyc_success_details);
        expand = itemView.findViewById(R.id.ekyc_success_expand);
        close = itemView.findViewById(R.id.ekyc_success_close);

    }

    private void setOnClickListener() {

        expand.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ekyc_success_expand:
                onClickExpand();
                break;

            case R.id.ekyc_success_close:
                onClickClose();
                break;

        }
    }

    private void onClickExpand() {

        // Any visibility other than GONE, INVISIBLE included, counts as expanded and collapses the
        // card. The arrow icon is switched to match the new state.
        if (hiddenCard.getVisibility() == View.GONE) {
            expandCard();
        } else collapseCard();

    }

    private void expandCard() {

        hiddenCard.setVisibility(View.VISIBLE);
        expand.setImageResource(R.drawable.card_uparrow);

    }

    private void collapseCard() {

        hiddenCard.setVisibility(View.GONE);
        expand.setImageResource(R.drawable.card_downarrow);

    }

    private void onClickClose() {

        // The position is read before the row is removed. The event is marked "Expired" and sent
        // through ModifyEventUtility before the card leaves the list.
        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
        event.getData().setEventStatus("Expired");
        new ModifyEventUtility().modifyEvent(context, event);
        notifyMyItemRemoved(getAdapterPosition());
        // startSync runs on the main looper 2000 ms after the row is removed. The posted Runnable
        // keeps this holder and the context reachable until it fires.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startSync();
            }
        }, 2000);

    }

}
}
