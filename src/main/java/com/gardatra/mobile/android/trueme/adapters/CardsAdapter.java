/*
 * Turns the stored list of cards, each paired with an optional event, into RecyclerView rows and
 * handles the taps on them. getItemViewType maps a card's subtype string to one of eleven layout
 * ids, onCreateViewHolder inflates the matching layout into its holder class, and onBindViewHolder
 * switches on the same subtype to a show method that fills and shows the views. Holder click
 * handlers find their row through getAdapterPosition. They then write card flags or event changes
 * through DbUtility, ModifyEventUtility and PreferenceUtility, open activities, and finish with
 * notifyMyItemRemoved, refreshList or startSync. The list and its cached size are reloaded from
 * DbUtility together on each refresh.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.CardHideAndDoneAlertDialog;
import com.gardatra.mobile.android.trueme.constants.EventConstants;
import com.gardatra.mobile.android.trueme.models.BeaconDataModel;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.services.FindBeaconService;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.MailReqOtpActivity;
import com.gardatra.mobile.android.trueme.ui.RequestMeetingActivity;
import com.gardatra.mobile.android.trueme.ui.ScansGraphActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SendEmailActivity;
import com.gardatra.mobile.android.trueme.ui.SendMessageActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.TodayScansActivity;
import com.gardatra.mobile.android.trueme.ui.ViewProfileActivity;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.AppUserUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconNotificationUtility;
import com.gardatra.mobile.android.trueme.utils.BeaconUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.GpsTurnOnUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.OrgLocationRequested;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// RecyclerView adapter that picks a layout per card type, binds each card's data to its
// holder, and refreshes the card list.
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Model most recently loaded. The constructor takes it from the caller, and notifyDataChanged
     * and notifyMyItemRemoved replace it with DbUtility.getCardsTobeDisplayed(). It is read only
     * to pull out cardsAndEvents.
     */
    private CardsToBeDisplayedModel cardsToBeDisplayedModel;
    /**
     * Mobile entries loaded once in the constructor through NonDeletedUserDataUtility. The refresh
     * methods do not reload them, so the profile card keeps showing the first entry as it was at
     * construction. If the lookup throws NullPointerException, the field stays null.
     */
    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    /**
     * Email entries loaded in the same constructor step as mobileData and kept for the adapter's
     * lifetime. showUserProfileCard reads only the first entry, and only when the list is
     * non-empty.
     */
    List<User_RqProcessDataMessageDataEmailObjectModel> emailData;
    /**
     * Cards and events in display order. Holders look rows up here by their current adapter
     * position.
     *
     * Indexed by adapter position. Each show method reads the card at the position it receives, so
     * that position must be a valid index into this list.
     */
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;
    /**
     * Used for colour lookups, preferences and participant images. It must be set before any card
     * is bound.
     *
     * Used to start every activity and read resources. For the rating card it must also implement
     * ShowSnackbarInterface.
     *
     * Activities are started from this context without FLAG_ACTIVITY_NEW_TASK, so it has to be an
     * Activity context. The same context is used for preferences, services and dialogs.
     */
    Context context;
    /**
     * Count returned by getItemCount. Each place that swaps cardsAndEvents recomputes it straight
     * away, because RecyclerView binds positions 0 to listSize - 1 and every show method indexes
     * cardsAndEvents with them. A null model or a null list gives 0.
     */
    private int listSize = 0;
    /**
     * Cleared when the user starts dragging the recent-visits strip of the last-scan card. While
     * it is false, reaching the idle scroll state re-reads the first fully visible item and
     * redraws the arrows in the listener set up by showLastAccessDetailCard.
     */
    private boolean programaticallyScrolled;


    /**
     * View type ids. The values only need to be distinct. getItemViewType returns them and
     * onCreateViewHolder switches on them, so the two switches must change together.
     * CREATE_MEETING is 10 and is returned for both meeting subtypes.
     */
    private final int VERIFY_MAIL_TYPE = 0;
    private final int OTHER = 1;
    private final int ASK_RATING = 2;
    private final int CREATE_MEETING = 10;
    private final int ORG_LOC = 3;
    private final int UPDATE_PROFILE = 4;
    private final int SELF_ACCESS = 5;
    private final int LAST_SCAN = 6;
    private final int EKYC = 7;
    private final int BLUE_LOC = 8;
    private final int EKYC_SUCCESS = 9;

    /**
     * Copied from the constructor argument, then overwritten with DbUtility.type on every
     * notifyDataChanged and notifyMyItemRemoved call, so it follows whatever DbUtility holds at
     * the last refresh.
     */
    private int type;

    /**
     * Index of the first fully visible item in the recent-visits strip. It lives on the adapter,
     * so it survives rebinding and is shared by any last-scan holder. On bind, 0 shows only the
     * right arrow. -1 hides both arrows; it is the value findFirstCompletelyVisibleItemPosition
     * returns when no item is fully visible.
     */
    int currentVisibleItem = 0;


    public CardsAdapter(Context context, CardsToBeDisplayedModel model, int type) {
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by getItemId.
        // RecyclerView throws IllegalStateException if this flag changes after an observer is
        // registered, so it is set here, before the adapter can be attached.
        setHasStableIds(true);
        this.type = type;
        this.cardsToBeDisplayedModel = model;
        this.context = context;

        // Both lists come from the same context. If either call throws NullPointerException, the
        // exception is printed and any list not yet assigned stays null.
        try {
            mobileData = NonDeletedUserDataUtility.getNonDeletedMobiles(context);
            emailData = NonDeletedUserDataUtility.getNonDeletedEmails(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // A null model and a model without a list both leave listSize at 0. getItemCount then
        // returns 0, so RecyclerView does not bind any position against a null cardsAndEvents.
        if (model != null) {
            cardsAndEvents = model.getCardsTobeDisplayed();
            if (cardsAndEvents != null) {
                listSize = cardsAndEvents.size();

            } else {
                listSize = 0;
            }
        } else {
            listSize = 0;
        }
    }

    /**
     * Inflates one of eleven layouts chosen by viewType and wraps it in the matching holder; each
     * holder finds its views and wires its listeners in its own constructor. A viewType outside
     * the eleven constants leaves viewHolder null, and so does a missing inflater service.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater == null) return null;

        // attachToRoot is false in every case: RecyclerView adds the row view itself, and parent
        // is passed only so the layout's LayoutParams are resolved against it.
        switch (viewType) {
            case VERIFY_MAIL_TYPE:
                view = layoutInflater.inflate(R.layout.card_add_mail, parent, false);
                viewHolder = new VerifyMailViewHolder(view);
                break;

            case OTHER:
                view = layoutInflater.inflate(R.layout.card, parent, false);
                viewHolder = new CardsViewHolder(view);
                break;

            case ASK_RATING:
                view = layoutInflater.inflate(R.layout.card_ask_rating, parent, false);
                viewHolder = new AskRatingViewHolder(view);
                break;

            case ORG_LOC:
                view = layoutInflater.inflate(R.layout.card_accept_location, parent, false);
                viewHolder = new OrgLocRequestViewHolder(view);
                break;

            case UPDATE_PROFILE:
                view = layoutInflater.inflate(R.layout.card_profile, parent, false);
                viewHolder = new ProfileCardViewHolder(view);
                break;

            case SELF_ACCESS:
                view = layoutInflater.inflate(R.layout.card_self_access, parent, false);
                viewHolder = new SelfAccessViewHolder(view);
                break;

            case LAST_SCAN:
                view = layoutInflater.inflate(R.layout.card_last_scan, parent, false);
                viewHolder = new LastScanViewHolder(view);
                break;

            case EKYC:
                view = layoutInflater.inflate(R.layout.card_ekyc, parent, false);
                viewHolder = new EkycViewHolder(view);
                break;

            case BLUE_LOC:
                view = layoutInflater.inflate(R.layout.card_bluetooth_location, parent, false);
                viewHolder = new BluetoothLocViewHolder(view);
                break;

            case EKYC_SUCCESS:
                view = layoutInflater.inflate(R.layout.card_ekyc_success, parent, false);
                viewHolder = new EkycSuccessViewHolder(view);
                break;

            // One layout serves both CREATE_A_MEETING and REQUEST_A_MEETING. The bound prompt text
            // and the holder's click handlers tell the two apart by reading the subtype again.
            case CREATE_MEETING:
                view = layoutInflater.inflate(R.layout.card_create_meeting, parent, false);
                viewHolder = new CreateMeetingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        // The subtype string alone picks the layout. Subtypes not listed, such as the access pass,
        // attend, feedback, ticket and digital access ones, share the generic card layout.
        // Example: 'REQUEST_A_MEETING' returns 10 and so inflates card_create_meeting. A null
        // card, null data or null subtype throws, because a Java switch on a null String throws
        // NullPointerException.
        CardsToBeDisplayedModel.CardToBeDisplayedBean cardOrEvent = cardsAndEvents.get(position);
        String cardSubType = cardOrEvent.getCard().getData().getCardSubType();
        Sync_RqProcessResponseModel.AppEventBean event = cardOrEvent.getEvent();
        switch (cardSubType) {

            case "UPDATE_USER_PROFILE":
                return UPDATE_PROFILE;

            case "ORG_LOC_REQUESTED":
                return ORG_LOC;

            case "SUB_TYPE_BLUE_LOC":
                return BLUE_LOC;

            case "REQUEST_A_MEETING":
            case "CREATE_A_MEETING":
                return CREATE_MEETING;

            case "SUB_TYPE_GET_SELF_ACCESS":
                return SELF_ACCESS;

            case "LAST_ACCESS_DETAIL":
                return LAST_SCAN;

            case "VERIFIED_EKYC_BIO":
                return EKYC_SUCCESS;

            case "AADHAAR_EKYC_BIO":
                return EKYC;

            case "SUB_TYPE_VERIFY_MAIL":
                return VERIFY_MAIL_TYPE;


            case "SUB_TYPE_RATING":
                return ASK_RATING;
            default:
                return OTHER;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each cast below assumes the holder was created for the type getItemViewType gave this
        // subtype. This switch and that one must stay in step, or a ClassCastException follows.
        // Subtypes with no case here, such as SUB_TYPE_RATING and SUB_TYPE_BLUE_LOC, get no
        // binding and show their inflated layout unchanged.
        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(position).getEvent();
        Sync_RqProcessResponseModel.CardBean card = cardsAndEvents.get(position).getCard();

        String cardSubType = card.getData().getCardSubType();

        switch (cardSubType) {


            case "VERIFIED_EKYC_BIO":
                // Both e-KYC cards read everything from the event, so a card whose event is
                // missing is left unbound.
                if (event == null) return;
                showEkycSuccessCard(event, (EkycSuccessViewHolder) holder);
                break;

            case "AADHAAR_EKYC_BIO":
                if (event == null) return;
                showEkycCard(event, (EkycViewHolder) holder, position);
                break;

            case "LAST_ACCESS_DETAIL":
                // The last-scan card reads DbUtility's access history instead of the row's event,
                // so it is bound even when event is null. The self-access card below likewise
                // reads only the card.
                showLastAccessDetailCard((LastScanViewHolder) holder);
                break;

            case "SUB_TYPE_GET_SELF_ACCESS":
                showSelfAccessCard((SelfAccessViewHolder) holder, card);
                break;

            case "DIGITAL_ACCESS_REQUEST":
                // The row stays fully hidden. The event is handed to the context, which must
                // implement DigiRequestListnr or the cast throws ClassCastException.
                hideAllViews((CardsViewHolder) holder);
                if (event == null) return;
                ((DigiRequestListnr) context).onDigiReqArrived(event);
                break;

            case "SUB_TYPE_VERIFY_MAIL":
                showVerifyMailCard((VerifyMailViewHolder) holder, position);
                break;

            case "UPDATE_USER_PROFILE":
                showUserProfileCard((ProfileCardViewHolder) holder, position);
                break;

            case "ORG_LOC_REQUESTED":
                showOrgLocCard((OrgLocRequestViewHolder) holder);
                break;

            case "CREATE_A_MEETING":
                showCreateMeetingCard((CreateMeetingViewHolder) holder);
                break;

            case "ACCESS_PASS_SINGLE_HOST":
                CardsViewHolder holder2 = (CardsViewHolder) holder;
                // Every generic-layout case hides all sections first. When the event is missing,
                // the recycled holder shows an empty row rather than the previous card's content.
                hideAllViews(holder2);
                if (event == null) return;
                showHostPass(event, holder2, position);
                break;

            case "ACCESS_PASS_MULTIPLE_HOST":
                CardsViewHolder holder1 = (CardsViewHolder) holder;
                hideAllViews(holder1);
                if (event == null) return;
                showHostPass(event, holder1, position);
                break;

            case "REQUEST_A_MEETING":
                showRequestMeetingCard((CreateMeetingViewHolder) holder);
                break;

            case "ACCESS_PASS_SINGLE_GUEST":
                CardsViewHolder holder3 = (CardsViewHolder) holder;
                hideAllViews(holder3);
                if (event == null) return;
                showGuestPass(event, holder3, position);
                break;

            case "ACCESS_PASS_MULTIPLE_GUEST":
                CardsViewHolder holder4 = (CardsViewHolder) holder;
                hideAllViews(holder4);
                if (event == null) return;
                showGuestPass(event, holder4, position);
                break;

            case "ACCEPT_MEETING_GUEST":
                CardsViewHolder holder5 = (CardsViewHolder) holder;
                hideAllViews(holder5);
                if (event == null) return;
                showGuestAcceptMeetingCard(event, holder5, position);
                break;

            case "ACCEPT_PASS_MULTIPLE_GUEST":
                CardsViewHolder holder6 = (CardsViewHolder) holder;
                hideAllViews(holder6);
                if (event == null) return;
                showGuestAcceptPassCard(event, holder6, position);
                break;

            case "ACCEPT_MEETING_HOST":
                CardsViewHolder holder7 = (CardsViewHolder) holder;
                hideAllViews(holder7);
                if (event == null) return;

                // The host's accept-meeting card is filled only when validateLocationAdapter
                // returns at least one location. With none, the row stays hidden.
                if(CreateMeetingUtility.validateLocationAdapter(context).size() != 0){
                    showHostAcceptMeetingCard(event, holder7, position);
                }else{
                    hideAllViews(holder7);
                }
                break;

            case "ATTEND_EVENT_HOST":
                CardsViewHolder holder8 = (CardsViewHolder) holder;
                hideAllViews(holder8);
                if (event == null) return;
                showHostAttendEventCard(event, holder8, position);
                break;

            case "ATTEND_EVENT_GUEST":
                CardsViewHolder holder9 = (CardsViewHolder) holder;
                hideAllViews(holder9);
                if (event == null) return;
                showGuestAttendEventCard(event, holder9, position);
                break;

            case "EVENT_FEEDBACK":
                CardsViewHolder holder10 = (CardsViewHolder) holder;
                hideAllViews(holder10);
                if (event == null) return;
                showEventFeedbackCard(event, holder10, position);
                break;

            case "ACCESS_TICKET_AIR":
                CardsViewHolder holder11 = (CardsViewHolder) holder;
                hideAllViews(holder11);
                if (event == null) return;
                showAirTicket(event, holder11, position);
                break;
        }

    }

    /**
     * Reloads type, model, list and size from DbUtility before notifyDataSetChanged, so the
     * getItemCount and binds that follow already see the new list. A null model or a null list
     * leaves an empty adapter.
     */
    public void notifyDataChanged() {
        type = DbUtility.type;
        cardsToBeDisplayedModel = DbUtility.getCardsTobeDisplayed();
        if (cardsToBeDisplayedModel != null) {
            cardsAndEvents = cardsToBeDisplayedModel.getCardsTobeDisplayed();
            listSize = cardsAndEvents == null ? 0 : cardsAndEvents.size();
        } else {
            cardsAndEvents = null;
            listSize = 0;
        }
        notifyDataSetChanged();
    }


    /**
     * Reloads the list from DbUtility, removes index position from the list the model returns, and
     * tells RecyclerView. position must be valid for the reloaded list. A value of -1, which
     * getAdapterPosition gives for a holder no longer laid out, or a value past the end makes
     * remove throw IndexOutOfBoundsException.
     */
    public void notifyMyItemRemoved(int position) {
        type = DbUtility.type;
        cardsToBeDisplayedModel = DbUtility.getCardsTobeDisplayed();
        if (cardsToBeDisplayedModel != null) {
            cardsAndEvents = cardsToBeDisplayedModel.getCardsTobeDisplayed();
            // A null or empty list returns before any notify call. listSize keeps its old value,
            // and RecyclerView is not told about a removal.
            if (cardsAndEvents == null) return;
            if (cardsAndEvents.size() == 0) return;
            cardsAndEvents.remove(position);
            listSize = cardsAndEvents.size();
        } else {
            cardsAndEvents = null;
            listSize = 0;
        }

        // notifyItemRangeChanged rebinds the rows from position onward, because their show methods
        // look data up by position and each of them moved down by one. Example: with 5 rows,
        // removing index 1 gives listSize 4, then notifyItemRemoved(1) and
        // notifyItemRangeChanged(1, 4).
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listSize);
    }


    @Override
    public int getItemCount() {
        // Returns the cached size, not cardsAndEvents.size(). The two agree because the
        // constructor and both refresh methods recompute listSize whenever they replace the list.
        return listSize;
    }

    /**
     * Plays the platform slide_in_left animation on the view for any position of 0 or more. A
     * negative position skips it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > -1) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
        }
    }

    /**
     * Fills the digital access section for a request whose type is exactly 'Payment'.
     * String.matches treats its argument as a regular expression over the whole string, so
     * 'Payments' would not match. Any other type leaves the section visible with its inflated
     * text.
     */
    private void showDigitalAccessCard(Sync_RqProcessResponseModel.AppEventBean event, CardsViewHolder holder, int position) {
        hideAllViews(holder);
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.digi.setVisibility(View.VISIBLE);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.DigiAccessData digiRequestData = event.getData().getDigiAccessData();
        if (digiRequestData.getType().matches("Payment")) {
            holder.digiTitle.setText("Payment Approval Request");
            Sync_RqProcessResponseModel.AppEventBean.DataBean.DigiAccessData.PaymentModel payment = event.getData().getDigiAccessData().getPayment();
            String purpose = "Purpose : ".concat(digiRequestData.getPurpose()).concat(",   ");
            // The shown amount is getValue() divided by getDivideBy(). For example, a value of
            // 150000 with a divisor of 100 is shown as the amount 1500 after the currency.
            String value = "Value : ".concat(payment.getCurrency() + " " + String.valueOf((payment.getValue() / payment.getDivideBy())));
            String purposeAndValue = purpose + value;
            holder.digiPurpose.setText(purposeAndValue);
            holder.digiLoc.setText("Location : " + event.getData().getDigiAccessData().getoName());
            holder.digiDate.setText("Date : " + DateAndTimeUtility.getTicketDate(digiRequestData.getTimestamp()));
        }
    }


    /**
     * Fills the verified e-KYC card from the event's KYC data, with the photo decoded from the KYC
     * image string by BitmapUtility. Missing e-KYC data or a missing KYC block clears the details
     * text. Missing personal info leaves the details text untouched. A missing address gives the
     * short three-line form.
     */
    private void showEkycSuccessCard(Sync_RqProcessResponseModel.AppEventBean event, EkycSuccessViewHolder holder) {
        holder.purpose.setText(event.getData().getEventPurpose());
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean ekycBean = event.getData().getEkycData();
        if (ekycBean != null) {
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean.KycDataBean kycDataBean = ekycBean.getKyc();
            if (kycDataBean != null) {
                String imgBase64 = kycDataBean.getImage();
                Bitmap image = BitmapUtility.stringToBitmap(imgBase64);
                holder.image.setImageBitmap(image);
                Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean.KycDataBean.KycPersonalInfoBean kycPersonalInfoBean = kycDataBean.getPersonalInfo();
                if (kycPersonalInfoBean != null) {
                    String name = kycPersonalInfoBean.getName();
                    String dob = kycPersonalInfoBean.getDob();
                    String gender = kycPersonalInfoBean.getGender();
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean.KycDataBean.KycAddressBean kycAddressBean = kycDataBean.getAddress();
                    if (kycAddressBean != null) {
                        String co = kycAddressBean.getCo();
                        String dist = kycAddressBean.getDist();
                        String house = kycAddressBean.getHouse();
                        String lm = kycAddressBean.getLm();
                        String loc = kycAddressBean.getLoc();
                        String pc = kycAddressBean.getPc();
                        String po = kycAddressBean.getPo();
                        String street = kycAddressBean.getStreet();
                        String state = kycAddressBean.getState();
                        String vtc = kycAddressBean.getVtc();
                        // Address parts are joined with ', ' in the order house, street, vtc, loc,
                        // lm, po, dist, state. Any part that is null or the literal text 'null' is
                        // skipped. Example: house '12', street null, vtc 'Town' and state 'State'
                        // give '12, Town, State'. If house is missing, the result starts with ',
                        // '.
                        StringBuilder address = new StringBuilder();
                        if (house != null && !house.matches("null")) {
                            address.append(house);
                        }
                        if (street != null && !street.matches("null")) {
                            address.append(", ").append(street);
                        }
                        if (vtc != null && !vtc.matches("null")) {
                            address.append(", ").append(vtc);
                        }
                        if (loc != null && !loc.matches("null")) {
                            address.append(", ").append(loc);
                        }
                        if (lm != null && !lm.matches("null")) {
                            address.append(", ").append(lm);
                        }
                        if (po != null && !po.matches("null")) {
                            address.append(", ").append(po);
                        }
                        if (dist != null && !dist.matches("null")) {
                            address.append(", ").append(dist);
                        }
                        if (state != null && !state.matches("null")) {
                            address.append(", ").append(state);
                        }
                        // Six label and value pairs, separated by blank lines. A null value
                        // appears as 'null', because %s formats null that way and the pin code
                        // also passes through String.valueOf.
                        holder.ekycDetails.setText(String.format("%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s",
                                "Name", name, "DOB", dob, "Gender", gender, "Care Of", co, "Address", address.toString(), "Pin Code", String.valueOf(pc)));
                    } else {
                        // Without an address, only name, DOB and gender are shown, each on its own
                        // line with single line breaks.
                        holder.ekycDetails.setText(String.format("%s : %s\n%s : %s\n%s : %s\n", "Name", name, "DOB", dob, "Gender", gender));
                    }
                }
            } else {
                holder.ekycDetails.setText("");
            }
        } else {
            holder.ekycDetails.setText("");
        }
    }


    /**
     * Fills the self-access card from the card itself, not from an event. Example: locName
     * 'Lobby', purpose 'Review' and type 'Meeting' give "Access Lobby for 'Review' event.". Any
     * other non-empty type gives the 'pass' wording, and a null or empty type gives 'Access
     * Lobby.'.
     */
    private void showSelfAccessCard(SelfAccessViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        String orgName = card.getData().getOrgName();
        String title = "At " + orgName + " ?";
        String locName = card.getData().getLocName();
        String event = card.getData().getEventPurpose();
        String type = card.getData().getType();
        String acc = card.getData().getAgcId();


        holder.title.setText(title);
        if (type != null && !type.matches("")) {
            if (type.matches("Meeting")) {
                holder.org.setText(String.format("Access %s for '%s' %s.", locName, event, "event"));
            } else {
                holder.org.setText(String.format("Access %s for '%s' %s.", locName, event, "pass"));
            }
        } else {
            holder.org.setText(String.format("Access %s.", locName));
        }

        // The auto-access preference key is the major id followed directly by the minor id, so
        // '10' and '5' give '105'. The switch is only turned on here. This holder is not
        // recyclable, so a checked state cannot carry over to another row.
        String key = card.getData().getMajorId() + card.getData().getMinorId();
        if (PreferenceUtility.checkKey(context, key)) {
            holder.autoAccessSwitch.setChecked(true);
        }
        holder.msg.setText("Move towards Access Gate : " + acc);

    }


    /**
     * Shows either one last access or a horizontal strip of today's visits. Today's accesses are
     * those whose timestamp in millis is greater than AccessDetailUtility.getTodayMilis(). They
     * are sorted, collapsed to one entry per run of the same organization, and sorted again. Two
     * or more entries give the strip; otherwise showLocationName shows the single entry. With no
     * last access, the views are not touched.
     */
    private void showLastAccessDetailCard(LastScanViewHolder holder)
    {
        Sync_RqProcessResponseModel.AccessDetailBean lastAccess = DbUtility.getLastAccess();
        if (lastAccess == null) {
            return;
        }
        /* Accesses made today */
        List list = new ArrayList<>();
        List<Sync_RqProcessResponseModel.AccessDetailBean> accessDetailsList = DbUtility.getAccessDetailsList(context);
        Long todayMilis = AccessDetailUtility.getTodayMilis();
        for (Sync_RqProcessResponseModel.AccessDetailBean bean : accessDetailsList) {
            // The comparison is strict, so an access stamped exactly at the getTodayMilis() value
            // is not counted as today's.
            if (DateAndTimeUtility.getMillis(bean.getData().getTs()) - todayMilis > 0L) {
                list.add(bean);
            }
        }
        if (!list.isEmpty()) {
            /* Keep one entry per run of the same organization */
            List list1 = new ArrayList<>();
            List list2 = AccessDetailUtility.sortList(new ArrayList<>(list));
            String orgName = ((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(0)).getData().getOrgName();
            list1.add((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(0));
            // The loop starts at index 0, which equals the seed and so adds nothing. Example:
            // sorted organizations A, A, B, A give A, B, A, so a later return to an organization
            // is kept as its own visit.
            for (int index = 0; index < list2.size(); index++) {
                if (!orgName.equals(((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index)).getData().getOrgName())) {
                    orgName = ((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index)).getData().getOrgName();
                    list1.add((Sync_RqProcessResponseModel.AccessDetailBean) list2.get(index));
                }
            }
            List list3 = AccessDetailUtility.sortList(new ArrayList<>(list1));
            // list1 always holds at least the seed, so size != 1 here means two or more visits.
            if (list3.size() != 1) {
                holder.lastScanDetails.setVisibility(View.GONE);
                holder.recentVisitRecycler.setVisibility(View.VISIBLE);
                holder.lastScanDate.setVisibility(View.GONE);
                // A fresh adapter and layout manager are set on each bind, so the strip shows the
                // list computed in this call and not one left on a recycled holder.
                RecentVisitsAdapter adapter = new RecentVisitsAdapter(context, list3);
                holder.recentVisitRecycler.setHasFixedSize(true);
                LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.recentVisitRecycler.setLayoutManager(linearLayout);
                holder.recentVisitRecycler.setAdapter(adapter);
                // Arrows appear only when there are more than five visits. On bind, the saved
                // currentVisibleItem decides them: 0 shows just the right arrow, -1 hides both,
                // and any other value leaves them as they were until the next idle scroll.
                if (list3.size() > 5) {
                    if (currentVisibleItem == 0) {
                        holder.imgLeftScroll.setVisibility(View.GONE);
                        holder.imgRightScroll.setVisibility(View.VISIBLE);
                    }
                    if (currentVisibleItem == -1) {
                        holder.imgLeftScroll.setVisibility(View.GONE);
                        holder.imgRightScroll.setVisibility(View.GONE);
                    }
                    // Listeners are cleared first because the same RecyclerView is rebound many
                    // times. Without this, each bind would stack another listener and the arrows
                    // would be recomputed once per stacked listener.
                    holder.recentVisitRecycler.clearOnScrollListeners();
                    holder.recentVisitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView view, int newState)
                        {
                            super.onScrollStateChanged(view, newState);
                            // Dragging marks the scroll as user-driven. When the motion settles to
                            // idle, the first fully visible item is stored and the arrows are
                            // redrawn without scrolling further.
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    programaticallyScrolled = false;
                                }
                            } else if (!programaticallyScrolled) {
                                currentVisibleItem = linearLayout.findFirstCompletelyVisibleItemPosition();
                                handleWritingViewNavigationArrows(false, holder.recentVisitRecycler, holder);
                            }
                        }
                    });
                } else {
                    holder.imgLeftScroll.setVisibility(View.GONE);
                    holder.imgRightScroll.setVisibility(View.GONE);
                }
            } else {
                showLocationName(holder, lastAccess);
            }
        } else {
            showLocationName(holder, lastAccess);
        }
    }

    /**
     * Single-entry layout: hides the strip and both arrows, and shows the organization and
     * location on two lines plus the access date and local time. A null organization or location
     * name throws inside concat. The exception is caught, and the details text keeps what it had.
     */
    private void showLocationName(LastScanViewHolder holder, Sync_RqProcessResponseModel.AccessDetailBean bean)
    {
        holder.recentVisitRecycler.setVisibility(View.GONE);
        holder.lastScanDetails.setVisibility(View.VISIBLE);
        holder.lastScanDate.setVisibility(View.VISIBLE);
        holder.imgLeftScroll.setVisibility(View.GONE);
        holder.imgRightScroll.setVisibility(View.GONE);
        try {
            holder.lastScanDetails.setText(bean.getData().getOrgName().concat("\n")
                    .concat(bean.getData().getLocationName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.lastScanDate.setText(DateAndTimeUtility.getTicketDate(bean.getData().getTs()) + "  "
                + DateAndTimeUtility.getLocalTime(bean.getData().getTs()));
        // 'See More' appears unless DbUtility.getTodayScans() is exactly '0'. The link becomes
        // INVISIBLE rather than GONE, so it keeps its space in the card.
        if (DbUtility.getTodayScans().matches("0")) {
            holder.lastScanTotal.setVisibility(View.INVISIBLE);
        } else {
            holder.lastScanTotal.setVisibility(View.VISIBLE);
            holder.lastScanTotal.setText("See More");
        }
    }

    /**
     * Chooses the arrows from currentVisibleItem. The strip's last index shows only the left
     * arrow, any other non-zero value also shows only the left arrow, and 0 shows only the right
     * arrow. Example with 8 visits: 7 or 3 give left, 0 gives right, and -1 falls in the non-zero
     * branch and gives left. The scroll listener passes smoothScroll false, so nothing scrolls
     * from there.
     */
    private void handleWritingViewNavigationArrows(boolean smoothScroll, RecyclerView view, LastScanViewHolder holder)
    {
        if (this.currentVisibleItem == view.getAdapter().getItemCount() - 1) {
            holder.imgRightScroll.setVisibility(View.GONE);
            holder.imgLeftScroll.setVisibility(View.VISIBLE);
        } else {
            int currentVisibleItem = this.currentVisibleItem;
            if (currentVisibleItem != 0) {
                holder.imgRightScroll.setVisibility(View.GONE);
                holder.imgLeftScroll.setVisibility(View.VISIBLE);
            } else if (currentVisibleItem == 0) {
                holder.imgLeftScroll.setVisibility(View.GONE);
                holder.imgRightScroll.setVisibility(View.VISIBLE);
            }
        }
        if (smoothScroll) {
            view.smoothScrollToPosition(this.currentVisibleItem);
        }
    }

    /**
     * Binds the e-KYC request card. Without an Aadhaar number on the user's profile, the request
     * details are hidden and a prompt is shown. Otherwise the details are made visible and filled
     * from the event's e-KYC data. If that data is null, the views are shown but keep whatever
     * text the recycled holder had.
     */
    private void showEkycCard(Sync_RqProcessResponseModel.AppEventBean bean, EkycViewHolder holder, int position)
    {
        setEkycPinColor(holder, cardsAndEvents.get(position).getCard());
        setEkycHideColor(holder, cardsAndEvents.get(position).getCard());
        if (!AppUserUtility.isUserHasAadhaar(context)) {
            holder.ekycNoAadhaartext.setText("Please update your Aadhaar Number in profile to continue with e-KYC. ");
            holder.ekycLine3.setVisibility(View.GONE);
            holder.ekycFooter.setVisibility(View.GONE);
            holder.ekycLine2.setVisibility(View.GONE);
            holder.ekycPurpose.setVisibility(View.GONE);
            holder.ekycReqBy.setVisibility(View.GONE);
        } else {
            holder.ekycNoAadhaartext.setText("Visit your nearest 'truMe' kiosk to complete your e-KYC process. ");
            holder.ekycLine3.setVisibility(View.VISIBLE);
            holder.ekycFooter.setVisibility(View.VISIBLE);
            holder.ekycLine2.setVisibility(View.VISIBLE);
            holder.ekycPurpose.setVisibility(View.VISIBLE);
            holder.ekycReqBy.setVisibility(View.VISIBLE);
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean ekycData = bean.getData().getEkycData();
            if (ekycData == null) {
                return;
            }
            if (bean.getData().getEkycData().getPurpose() != null) {
                holder.ekycPurpose.setVisibility(View.VISIBLE);
                holder.ekycPurpose.setText(String.format("Purpose : %s", ekycData.getPurpose()));
            } else {
                holder.ekycPurpose.setVisibility(View.GONE);
            }
            if (ekycData.getAadhaarNo() == null) {
                holder.ekycAadhaarNo.setVisibility(View.GONE);
            } else {
                /* Only the first and last four digits are shown */
                holder.ekycAadhaarNo.setVisibility(View.VISIBLE);
                // substring(0, 4) and substring(8, 12) need a number of at least 12 characters, or
                // StringIndexOutOfBoundsException is thrown. Example: '123456789012' shows as
                // '1234 xxxx xxxx 9012'.
                holder.ekycAadhaarNo.setText(String.format("Aadhaar No : %s xxxx xxxx %s",
                        ekycData.getAadhaarNo().substring(0, 4), ekycData.getAadhaarNo().substring(8, 12)));
            }
            holder.ekycName.setText(String.format("Name : %s", ekycData.getName()));
            // A missing requester name is shown as an empty string rather than 'null'.
            holder.ekycReqBy.setText(String.format("Requested By : %s",
                    ekycData.getoName() == null ? "" : ekycData.getoName()));
            holder.ekycTime.setText(String.format("Request Time :  %s",
                    DateAndTimeUtility.getTicketDate(ekycData.getTimestamp())));
        }
    }

    /**
     * Binds the flight ticket section. It shows the origin and destination codes, a title built
     * from the destination, the date and departure time from the origin's time, and the arrival
     * time from the destination's time. Ticket data, both cities and transport must be non-null,
     * because they are read directly.
     */
    private void showAirTicket(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.ticket.setVisibility(View.VISIBLE);
        setTicketPinColor(holder, cardsAndEvents.get(position).getCard());
        setTicketHideColor(holder, cardsAndEvents.get(position).getCard());
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketFromBean fromCity = bean.getData().getTicketData()
                .getFromCity();
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketToBean toCity = bean.getData().getTicketData()
                .getToCity();
        Sync_RqProcessResponseModel.AppEventBean.DataBean.TicketTransport transport = bean.getData().getTicketData()
                .getTransport();
        holder.ticketFromName.setText(fromCity.getCode());
        holder.ticketToName.setText(toCity.getCode());
        holder.ticketTitle.setText(String.format("Trip to %s", toCity.getDestination()));
        holder.ticketDate.setText(DateAndTimeUtility.getTicketDate(fromCity.getTime()));
        holder.ticketFromTime.setText(DateAndTimeUtility.getLocalTime(fromCity.getTime()));
        holder.ticketToTime.setText(DateAndTimeUtility.getLocalTime(toCity.getTime()));
        holder.ticketFlightNo.setText(transport.getNo());
        holder.ticketFlightType.setText(transport.getType());
        holder.ticketDuration.setText(String.format("Duration %s", bean.getData().getTicketData().getDuration()));
        holder.ticketSeat.setText(String.format("Seat %s", bean.getData().getTicketData().getSeat()));
    }

    /**
     * Binds an access pass the user issued. The cancel button shows, and the issuer line and QR
     * link are hidden. The access details link shows only when the event has at least one scan
     * record. The scan list must be non-null, because size() is called on it.
     */
    private void showHostPass(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passCancel.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.GONE);
        holder.passQr.setVisibility(View.GONE);
        String eventStatus = bean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(eventStatus);
        setPassPinColor(holder, cardsAndEvents.get(position).getCard());
        setPassHideColor(holder, cardsAndEvents.get(position).getCard());
        if (bean.getData().getAccessScanDetails().size() == 0) {
            holder.passAccessDetails.setVisibility(View.GONE);
        } else {
            holder.passAccessDetails.setVisibility(View.VISIBLE);
        }
        holder.passText.setText("Issued Pass");
        holder.passDesc.setText(bean.getData().getEventPurpose());
        holder.passLoc.setText("Location : " + bean.getData().getEventLocation().getLocationName());
        holder.passValidity.setText(getValidity(position));
        List otherParticipants = OtherParticipantsUtility.getOtherParticipants(context,
                bean.getData().getParticipants());
        // Exactly one other participant gets the name-and-picture row labelled 'Issued to'. Any
        // other count, including 0, shows '+N' instead; three others give '+3'. The picture falls
        // back to an initials thumbnail when GetParticipantImageUtility returns none.
        if (otherParticipants.size() == 1) {
            holder.passRequestedHolder.setVisibility(View.VISIBLE);
            holder.passParticipants.setVisibility(View.GONE);
            String name = ((Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean) otherParticipants.get(0))
                    .getName();
            holder.passRequestedBy.setText("Issued to : " + name);
            Bitmap image = new GetParticipantImageUtility()
                    .getImage(context,
                    ((Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean) otherParticipants.get(0))
                    .getUserId());
            if (image != null) {
                holder.passRequestedByDp.setImageBitmap(image);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
            }
        } else {
            holder.passRequestedHolder.setVisibility(View.GONE);
            holder.passParticipants.setVisibility(View.VISIBLE);
            holder.passParticipants.setText("+" + String.valueOf(otherParticipants.size()));
        }
        // A subtype of exactly 'Single' shows the single-entry badge, any other non-null subtype
        // shows the multi-entry badge, and null hides both.
        if (bean.getData().getEventSubType() != null) {
            if (bean.getData().getEventSubType().matches("Single")) {
                holder.passSingleEntry.setVisibility(View.VISIBLE);
                holder.passMultiEntry.setVisibility(View.GONE);
            } else {
                holder.passSingleEntry.setVisibility(View.GONE);
                holder.passMultiEntry.setVisibility(View.VISIBLE);
            }
        } else {
            holder.passSingleEntry.setVisibility(View.GONE);
            holder.passMultiEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a pass the user holds as a guest: the issuer is shown, and cancel and access details
     * are hidden. eventStatus must be non-null, because equalsIgnoreCase is called on it.
     */
    private void showGuestPass(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.VISIBLE);
        holder.passCancel.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        String eventStatus = bean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.passStatus.setText(eventStatus);
        holder.passQr.setVisibility(View.GONE);
        // 'Created' and 'InProgress', compared ignoring case, get one status colour, and any other
        // status gets the other colour.
        if (!eventStatus.equalsIgnoreCase("Created") && !eventStatus.equalsIgnoreCase("InProgress")) {
            holder.passStatus.setTextColor(Color.parseColor("#006400"));
        } else {
            holder.passStatus.setTextColor(Color.parseColor("#387c04"));
        }
        setPassPinColor(holder, cardsAndEvents.get(position).getCard());
        setPassHideColor(holder, cardsAndEvents.get(position).getCard());
        holder.passText.setText("My Access Pass");
        holder.passDesc.setText(bean.getData().getEventPurpose());
        holder.passLoc.setText("Location : " + bean.getData().getEventLocation().getLocationName());
        holder.passIssuedBy.setText("Issued by : " + bean.getData().getEventLocation().getOrgName());
        holder.passValidity.setText(getValidity(position));
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(bean);
        // The requester row is shown only when a host exists and is not the app user.
        if (host != null && !host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
            holder.passRequestedHolder.setVisibility(View.VISIBLE);
            String name = host.getName();
            holder.passRequestedBy.setText("Requested by : " + name);
            Bitmap image = new GetParticipantImageUtility().getImage(context, host.getUserId());
            if (image != null) {
                holder.passRequestedByDp.setImageBitmap(image);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.passRequestedByDp, name);
            }
        } else {
            holder.passRequestedHolder.setVisibility(View.GONE);
        }
        // When exactly one participant besides the host remains, the '+N' count is hidden. Any
        // other size shows it: four gives '+4', and none gives '+0'.
        List noHostParticipants = OtherParticipantsUtility.getNoHostParticipants(bean.getData().getParticipants());
        if (noHostParticipants.size() == 1) {
            holder.passParticipants.setVisibility(View.GONE);
        } else {
            holder.passParticipants.setVisibility(View.VISIBLE);
            holder.passParticipants.setText("+" + String.valueOf(noHostParticipants.size()));
        }
        if (bean.getData().getEventSubType() != null) {
            if (bean.getData().getEventSubType().matches("Single")) {
                holder.passSingleEntry.setVisibility(View.VISIBLE);
                holder.passMultiEntry.setVisibility(View.GONE);
            } else {
                holder.passSingleEntry.setVisibility(View.GONE);
                holder.passMultiEntry.setVisibility(View.VISIBLE);
            }
        } else {
            holder.passSingleEntry.setVisibility(View.GONE);
            holder.passMultiEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Both meeting-card binds change only the prompt text. The holder's click handlers read the
     * card subtype again to choose between the create screen and the request screen.
     */
    private void showRequestMeetingCard(CreateMeetingViewHolder holder)
    {
        holder.createText.setText("Request for a meeting");
    }

    private void showCreateMeetingCard(CreateMeetingViewHolder holder)
    {
        holder.createText.setText("Create a meeting");
    }

    /**
     * Binds the profile summary from the stored app user. If the user or its data cannot be read,
     * the card is left as inflated. Progress parses getProfileCompletion(): '75' gives a bar at 75
     * and the text '75%'. A value that does not parse gives a bar at 0, while the text still shows
     * the raw value followed by '%'.
     */
    private void showUserProfileCard(ProfileCardViewHolder holder, int position)
    {
        User_RqProcessDataMessageDataModel data;
        try {
            data = DbUtility.getAppUser(context).getData();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data == null) {
            return;
        }
        String profileCompletion = "";
        int progress;
        try {
            profileCompletion = data.getProfileCompletion();
            progress = Integer.parseInt(profileCompletion);
        } catch (Exception e) {
            e.printStackTrace();
            progress = 0;
        }
        holder.profileProgress.setProgress(progress);
        // %% in the format prints a single percent sign after the completion value.
        holder.progressValue.setText(String.format("%s%%", profileCompletion));
        // Only the first stored mobile number and email are shown. A verification status of
        // exactly 'Pending' shows the not-verified icon; anything else shows the verified one. A
        // null mobile status throws here, while a null email status is caught below.
        if (mobileData.size() > 0) {
            holder.mPhone.setText(mobileData.get(0).getMobileNo());
            if (mobileData.get(0).getVerificationStatus().matches("Pending")) {
                holder.phoneVerfied.setVisibility(View.GONE);
                holder.phoneNotVerfied.setVisibility(View.VISIBLE);
            } else {
                holder.phoneVerfied.setVisibility(View.VISIBLE);
                holder.phoneNotVerfied.setVisibility(View.GONE);
            }
        }
        if (emailData.size() > 0) {
            try {
                holder.mEmail.setText(emailData.get(0).getEmailId());
                if (emailData.get(0).getVerificationStatus().matches("Pending")) {
                    holder.emailVerified.setVisibility(View.GONE);
                    holder.emailNotVerfied.setVisibility(View.VISIBLE);
                } else {
                    holder.emailVerified.setVisibility(View.VISIBLE);
                    holder.emailNotVerfied.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /* Prefer the high quality picture, fall back to the low quality one */
        String dpHQ = DbUtility.getDpHQ(context);
        // If decoding gives null, the image view keeps whatever picture it showed before.
        Bitmap bitmap = BitmapUtility.stringToBitmap(dpHQ == null ? DbUtility.getDpLQ(context) : dpHQ);
        if (bitmap != null) {
            holder.profileImage.setImageBitmap(bitmap);
        }
        holder.profileName.setText(data.getFirstName() + " " + data.getLastName());
        if (data.getProfileEndorsements() != null) {
            holder.endorsementValue.setText(data.getProfileEndorsements());
        } else {
            holder.endorsementValue.setText("0");
        }
        // A rating that is not a whole number makes Integer.parseInt throw NumberFormatException,
        // which this method does not catch. A null rating shows '0' with no level colour set.
        if (data.getProfileRating() != null) {
            holder.trustScoreValue.setText(data.getProfileRating());
            setTrustScoreColor(holder, Integer.parseInt(data.getProfileRating()));
        } else {
            holder.trustScoreValue.setText("0");
            setTrustScoreColor(holder, 0);
        }
    }

    /**
     * Binds the post-event feedback card. Two participants give the labels 'No' and 'Yes'; any
     * other count gives 'Let Me Pick' and 'Endorse All'. CardsViewHolder.onClick reads these
     * labels back to choose its action, so the strings here and there must match. The participant
     * strip gets a fresh adapter on each bind.
     */
    private void showEventFeedbackCard(Sync_RqProcessResponseModel.AppEventBean bean, CardsViewHolder holder, int position)
    {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.feedbackTime.setVisibility(View.VISIBLE);
        holder.feedbackLocation.setVisibility(View.VISIBLE);
        holder.feedbackFooterLine.setVisibility(View.GONE);
        holder.feedbackDone.setVisibility(View.GONE);
        holder.participantRecyclerHolder.setVisibility(View.VISIBLE);
        if (bean.getData().getParticipants().size() == 2) {
            holder.letMePick.setText("No");
            holder.endorseAll.setText("Yes");
        } else {
            holder.letMePick.setText("Let Me Pick");
            holder.endorseAll.setText("Endorse All");
        }
        holder.card.setVisibility(View.VISIBLE);
        holder.feedback.setVisibility(View.VISIBLE);
        holder.feedbackTime.setText(getTime(position));
        setParticipantAdapter(context, bean, holder);
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = bean.getData()
                .getEventLocation();
        // The location line is hidden when the event has no location. It shows the organization
        // name when the location has no name, and the location name otherwise.
        if (eventLocation == null) {
            holder.feedbackLocation.setVisibility(View.GONE);
        } else if (eventLocation.getLocationName() == null) {
            holder.feedbackLocation.setVisibility(View.VISIBLE);
            holder.feedbackLocation.setText("Location : ".concat(eventLocation.getOrgName()));
        } else {
            holder.feedbackLocation.setVisibility(View.VISIBLE);
            holder.feedbackLocation.setText("Location : ".concat(eventLocation.getLocationName()));
        }
    }

    /*
     * Adapter for the card list. View holders are reused between positions, so each show method sets
     * the visibility of every view it relies on instead of trusting the holder's current state.
     */
    // METHOD TO DISPLAY THE ATTEND EVENT CARD FOR A GUEST
    private void showGuestAttendEventCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {

        // SHOW CARDS
        holder.mainCard.setVisibility(View.VISIBLE);
        // Together with mainCard above, these turn back on the parts of the shared layout that
        // hideAllViews cleared. action11 appears on this guest card only, as the 'Get Access Code'
        // button that opens the event's QR screen.
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);
        holder.action11.setVisibility(View.VISIBLE);

        // HIDE THE EXPAND BUTTON
        holder.bt_expand.setVisibility(View.GONE);


        // TASK HOST HOLDER
        holder.outgoing.setVisibility(View.VISIBLE);

        // DONE BUTTON
        holder.bt_done.setVisibility(View.VISIBLE);

        // CARD LOCATION
        holder.cardLocation.setVisibility(View.VISIBLE);

        //PARTICIPANT NO HOLDER
        holder.outgoingParticipantNoHolder.setVisibility(View.VISIBLE);

        // SET THE PIN COLOR
        setPinColor(holder, cardsAndEvents.get(position).getCard());

        // SET THE HIDE DRAWABLE AND COLOR
        setHideColor(holder, cardsAndEvents.get(position).getCard());

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST NAME
        holder.outgoing_name.setText(host.getName());

        // SET THE HOST DP
        Bitmap hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        // The host must be non-null here, because its name and id were read just before. Without a
        // stored image, DefaulImageUtility draws a default picture from the host's name.
        if (hostImage != null)
            holder.outgoing_dp.setImageBitmap(hostImage);
        else
            DefaulImageUtility.setDefaultProfileImage(context, holder.outgoing_dp, host.getName());

        // SET THE ACTION BUTTON TEXTS
        holder.action1.setText("Driving Direction");
        holder.action2.setText("SMS");
        holder.action3.setText("E-mail");
        // decideAction4 switches on the exact label text, so 'Call Host' here makes it run
        // callHost.
        holder.action4.setText("Call Host");
        holder.action11.setText("Get Access Code");

        // SHOW THE MORE PARTICIPANTS IF THEY ARE PRESENT
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getNoHostParticipants(appEventBean.getData().getParticipants());
        // The count is shown only when there is more than one non-host participant; three show
        // '3'. One or none hides both the number and its caption.
        int moreParticipants = otherParticipants.size();
        if (moreParticipants > 1) {
            holder.outgoingParticipantsValue.setVisibility(View.VISIBLE);
            holder.outgoingParticipantsText.setVisibility(View.VISIBLE);
            holder.outgoingParticipantsValue.setText(String.valueOf(moreParticipants));
        } else {
            holder.outgoingParticipantsValue.setVisibility(View.GONE);
            holder.outgoingParticipantsText.setVisibility(View.GONE);
        }

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // The driving-directions button needs a named location, because decideAction1 reads its
        // coordinates. A location without a name shows the organization instead and hides the
        // button. No location hides both the line and the button.
        if (eventLocation == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else {
            if (eventLocation.getLocationName() == null) {
                holder.action1.setVisibility(View.GONE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getOrgName()));
            } else {
                holder.action1.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getLocationName()));
            }
        }

    }

    // METHOD TO DISPLAY THE ATTEND EVENT CARD FOR THE HOST
    private void showHostAttendEventCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {

        // SHOW THE MAIN CARD
        holder.mainCard.setVisibility(View.VISIBLE);
        // CARD STATUS
        if (!appEventBean.getData().getEventStatus().matches("In Progress"))
            holder.bt_cancel.setVisibility(View.VISIBLE);
        else
            holder.bt_cancel.setVisibility(View.GONE);


        // SHOW OTHER CARDS
        holder.card.setVisibility(View.VISIBLE);
        // The cancel button above shows for any status other than exactly 'In Progress', with the
        // space, and a null status throws. The calls from here on re-enable the shared sections
        // that hideAllViews cleared.
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.cardActionsHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.footer.setVisibility(View.VISIBLE);
        holder.footerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);
        holder.action1.setVisibility(View.VISIBLE);
        holder.action2.setVisibility(View.VISIBLE);
        holder.action3.setVisibility(View.VISIBLE);
        holder.action4.setVisibility(View.VISIBLE);

        // INCOMING
        holder.incoming.setVisibility(View.VISIBLE);

        // DONE BUTTON
        holder.bt_done.setVisibility(View.VISIBLE);

        // CARD LOCATION
        holder.cardLocation.setVisibility(View.VISIBLE);

        // SET THE PIN AND HIDE BUTTONS COLORS
        setPinColor(holder, cardsAndEvents.get(position).getCard());
        // The button colours follow the card's stored pin and hide flags. Both branches set a
        // colour, so a recycled holder does not keep another card's state.
        setHideColor(holder, cardsAndEvents.get(position).getCard());


        // SHOW THE ACCESS DETAILS
        if (appEventBean.getData().getAccessScanDetails() == null)
            holder.eventAccessDetails.setVisibility(View.GONE);
        else if (appEventBean.getData().getAccessScanDetails().size() == 0)
            holder.eventAccessDetails.setVisibility(View.GONE);
        else
            holder.eventAccessDetails.setVisibility(View.VISIBLE);

        //SHOW THE PARTICIPANTS DETAILS
        Bitmap participantImage;

        // Participants other than the app user fill up to two avatar slots. 0 hides the whole
        // incoming block, 1 fills the first slot and hides the second and the '+N' slot, 2 fills
        // both slots, and more fill both and show the remainder.
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> othParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        int totalParticipants = othParticipants.size();

        switch (totalParticipants) {
            case 1:
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                holder.incomingHolder2.setVisibility(View.GONE);
                holder.incomingHolder4.setVisibility(View.GONE);

                break;
            case 2:
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(1).getUserId());

                if (participantImage != null)
                    holder.incoming_dp2.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp2, othParticipants.get(1).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name2.setText(othParticipants.get(1).getName());


                holder.incomingHolder1.setVisibility(View.VISIBLE);
                holder.incomingHolder2.setVisibility(View.VISIBLE);
                holder.incomingHolder4.setVisibility(View.GONE);

                break;
            case 0:
                holder.incoming.setVisibility(View.GONE);
                break;
            default: {
                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(0).getUserId());

                if (participantImage != null)
                    holder.incoming_dp1.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp1, othParticipants.get(0).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name1.setText(othParticipants.get(0).getName());

                // GET THE PARTICIPANT IMAGE
                participantImage = new GetParticipantImageUtility().getImage(context, othParticipants.get(1).getUserId());

                if (participantImage != null)
                    holder.incoming_dp2.setImageBitmap(participantImage);
                else
                    DefaulImageUtility.setDefaultProfileImage(context, holder.incoming_dp2, othParticipants.get(1).getName());

                // SET THE PARTICIPANT NAME
                holder.incoming_name2.setText(othParticipants.get(1).getName());


                // The remainder beyond the two named avatars: five others give '+3'.
                holder.incoming_moreValue.setText("+" + String.valueOf(totalParticipants - 2));

                holder.incomingHolder1.setVisibility(View.VISIBLE);
                holder.incomingHolder2.setVisibility(View.VISIBLE);
                holder.incomingHolder4.setVisibility(View.VISIBLE);

                break;
            }
        }

        // SET THE ACTION BUTTON TEXTS
        holder.action1.setText("Driving Direction");
        holder.action2.setText("SMS");
        holder.action3.setText("E-mail");
        // 'Call Participants' makes decideAction4 run callParticipants, which dials directly or
        // opens a chooser.
        holder.action4.setText("Call Participants");

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // Same location rules as the guest card, except that here the location line is also made
        // visible again in both named branches.
        if (eventLocation == null) {
            holder.cardLocation.setVisibility(View.GONE);
            holder.action1.setVisibility(View.GONE);
        } else {
            if (eventLocation.getLocationName() == null) {
                holder.action1.setVisibility(View.GONE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getOrgName()));
            } else {
                holder.action1.setVisibility(View.VISIBLE);
                holder.cardLocation.setVisibility(View.VISIBLE);
                holder.cardLocation.setText("Location : ".concat(eventLocation.getLocationName()));
            }
        }
    }

    // METHOD TO DISPLAY THE ACCEPTED MEETING CARD FOR THE HOST
    private void showHostAcceptMeetingCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        // Binds the meeting request that a host has to accept. For each participant whose role
        // equals 'Member', the name, picture, agenda and time are written, so with several members
        // the last one written is what shows. A null role throws.
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);

        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        holder.hostMeetingRequestHolder.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);


        for (int i = 0; i < appEventBean.getData().getParticipants().size(); i++) {
            if (appEventBean.getData().getParticipants().get(i).getRole().equals("Member")) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = appEventBean.getData().getParticipants().get(i);

                holder.guestMeetingRequestHostName.setText(participant.getName());
                Bitmap participantImage = new GetParticipantImageUtility().getImage(context, participant.getUserId());

                if (participantImage != null)
                    holder.guestMeetingRequestHostImage.setImageBitmap(participantImage);
                else {
                    DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, participant.getName());
                }
                holder.agenda.setText(getAgenda(position));
                holder.time.setText(getTime(position));
            }
        }

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant = appEventBean.getData().getParticipants().get(1);

    }

    // METHOD TO DISPLAY THE PASS CARD FOR A GUEST
    private void showGuestAcceptPassCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        // Binds a pass created for the user as a guest. Host lookups are guarded: a missing host
        // leaves a default picture or hides it, and a failed name read changes the title to
        // 'Building Pass' and hides the name line. So a pass with no host participant reads
        // 'Building Pass'.
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.VISIBLE);

        // CARD HEADER
        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        // SHOW THE REQUEST CARD HOLDER
        holder.cardReqHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.VISIBLE);

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST IMAGE
        Bitmap hostImage;
        try {
            hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            hostImage = null;
        }
        if (hostImage != null)
            holder.guestMeetingRequestHostImage.setImageBitmap(hostImage);
        else {
            try {
                DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, host.getName());
            } catch (Exception e) {
                holder.guestMeetingRequestHostImage.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        holder.guestMeetingRequestTitle.setText("Pass Created by");


        // SET THE HOST NAME
        try {
            holder.guestMeetingRequestHostName.setText(host.getName());
        } catch (Exception e) {
            holder.guestMeetingRequestTitle.setText("Building Pass");
            holder.guestMeetingRequestHostName.setVisibility(View.GONE);
            e.printStackTrace();
        }


        // SET THE GUEST INVITED VALUE
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        // The invited count is the number of participants other than the app user, as
        // OtherParticipantsUtility computes it.
        holder.guestInvitedValue.setText(String.valueOf(otherParticipants.size()));

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        // The preference key for the map thumbnail is latitude, '_', longitude and 'small'; '1.5'
        // and '2.5' give '1.5_2.5small'. The stored value goes to
        // BitmapUtility.getRectangularBitmap, and without the key a default map is drawn. Any
        // exception in this block is printed, and the views stay as set so far.
        try {

            if (eventLocation == null) {
                holder.guestMeetingRequestLocation.setVisibility(View.GONE);
                holder.mapSeparator.setVisibility(View.GONE);
            } else {
                if (eventLocation.getLocationName() == null) {
                    holder.mapSeparator.setVisibility(View.GONE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getOrgName()));
                } else {
                    holder.mapSeparator.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getLocationName()));
                    String latitude = appEventBean.getData().getEventLocation().getLatitude();
                    String longitude = appEventBean.getData().getEventLocation().getLongitude();
                    // GET THE MAP THUMBNAIL
                    if (PreferenceUtility.checkKey(context, latitude + "_" + longitude + "small")) {
                        String mapPreferenceLocation = PreferenceUtility.getValue(context, (latitude + "_" + longitude + "small"));
                        holder.guestMeetingRequestMap.setImageBitmap(BitmapUtility.getRectangularBitmap(mapPreferenceLocation));
                    } else {
                        DefaulImageUtility.setDefaultMap(context, holder.guestMeetingRequestMap);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO DISPLAY THE MEETING INVITE CARD FOR A GUEST
    private void showGuestAcceptMeetingCard(Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsViewHolder holder, int position) {
        // Same layout and location rules as the pass variant, titled 'Meeting invite from'. Here
        // the host is read without guards, so it must be non-null.
        holder.mainCard.setVisibility(View.VISIBLE);

        holder.card.setVisibility(View.VISIBLE);
        holder.cardPart2.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.VISIBLE);

        // CARD HEADER
        holder.guestMeetingRequestHeader.setVisibility(View.VISIBLE);
        holder.headerLine.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        holder.agenda.setVisibility(View.VISIBLE);

        // SHOW THE REQUEST CARD HOLDER
        holder.cardReqHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.VISIBLE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.VISIBLE);

        // GET THE HOST DETAILS
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(appEventBean);

        // SET THE HOST IMAGE
        Bitmap hostImage = new GetParticipantImageUtility().getImage(context, host.getUserId());
        if (hostImage != null)
            holder.guestMeetingRequestHostImage.setImageBitmap(hostImage);
        else
            DefaulImageUtility.setDefaultProfileImage(context, holder.guestMeetingRequestHostImage, host.getName());

        holder.guestMeetingRequestTitle.setText("Meeting invite from");

        // SET THE HOST NAME
        holder.guestMeetingRequestHostName.setText(host.getName());


        // SET THE GUEST INVITED VALUE
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, appEventBean.getData().getParticipants());
        holder.guestInvitedValue.setText(String.valueOf(otherParticipants.size()));

        // SET THE EVENT AGENDA
        holder.agenda.setText(getAgenda(position));

        // SET THE TIME
        holder.time.setText(getTime(position));

        // SET THE LOCATION
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = appEventBean.getData().getEventLocation();
        try {

            if (eventLocation == null) {
                holder.guestMeetingRequestLocation.setVisibility(View.GONE);
                holder.mapSeparator.setVisibility(View.GONE);
            } else {
                if (eventLocation.getLocationName() == null) {
                    holder.mapSeparator.setVisibility(View.GONE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getOrgName()));
                } else {
                    holder.mapSeparator.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setVisibility(View.VISIBLE);
                    holder.guestMeetingRequestLocation.setText("Location : ".concat(eventLocation.getLocationName()));
                    String latitude = appEventBean.getData().getEventLocation().getLatitude();
                    String longitude = appEventBean.getData().getEventLocation().getLongitude();
                    // GET THE MAP THUMBNAIL
                    if (PreferenceUtility.checkKey(context, latitude + "_" + longitude + "small")) {
                        String mapPreferenceLocation = PreferenceUtility.getValue(context, (latitude + "_" + longitude + "small"));
                        holder.guestMeetingRequestMap.setImageBitmap(BitmapUtility.getRectangularBitmap(mapPreferenceLocation));
                    } else {
                        DefaulImageUtility.setDefaultMap(context, holder.guestMeetingRequestMap);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // METHOD TO SET THE HIDE BUTTON COLOR
    private void setHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        // A card that is not hidden shows the crossed-eye icon in the inactive colour, and a
        // hidden card shows the open eye in the button colour. The pass, ticket and e-KYC variants
        // below apply the same rule to their own buttons.
        if (!card.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    // METHOD TO SET THE PIN BUTTON COLOR
    private void setPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        // Pinned cards colour the pin with buttonColor, and other cards with inactiveButton. The
        // click handlers recolour the same way right after they store a change.
        if (card.getData().isPin())
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    /**
     * The same pin rule applied to the pass section's own pin button, which is a separate view
     * from bt_pin.
     */
    private void setPassPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    private void setPassHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * The same pin rule applied to the ticket section's pin button.
     */
    private void setTicketPinColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    private void setTicketHideColor(CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.ticket_hide.setImageResource(R.drawable.eye_off);
            holder.ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.ticket_hide.setImageResource(R.drawable.eye);
            holder.ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * The same pin rule applied to the e-KYC card's pin button.
     */
    private void setEkycPinColor(EkycViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {

        if (card.getData().isPin())
            holder.ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        else
            holder.ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
    }

    private void setEkycHideColor(EkycViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.ekycHide.setImageResource(R.drawable.eye_off);
            holder.ekycHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        } else {
            holder.ekycHide.setImageResource(R.drawable.eye);
            holder.ekycHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }


    /**
     * Sets every section of the shared card layout to GONE, so a recycled holder carries nothing
     * over from its previous subtype. Each show method then turns on only what it uses. Views not
     * reset here, such as participantRecyclerHolder, feedbackDone, passRequestedHolder and the
     * avatar holders, are left to the show methods that use them.
     */
    private void hideAllViews(CardsViewHolder mViewHolder) {
        mViewHolder.passStatus.setVisibility(View.GONE);
        mViewHolder.card.setVisibility(View.GONE);
        mViewHolder.mainCard.setVisibility(View.GONE);
        mViewHolder.digi.setVisibility(View.GONE);
        mViewHolder.ticket.setVisibility(View.GONE);
        mViewHolder.bt_cancel.setVisibility(View.GONE);
        mViewHolder.eventAccessDetails.setVisibility(View.GONE);
        mViewHolder.passAccessDetails.setVisibility(View.GONE);
        mViewHolder.feedbackTime.setVisibility(View.GONE);
        mViewHolder.feedbackLocation.setVisibility(View.GONE);
        mViewHolder.cardLocation.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestFooterLine.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestHeader.setVisibility(View.GONE);
        mViewHolder.cardReqHolder.setVisibility(View.GONE);
        mViewHolder.cardActionsHolder.setVisibility(View.GONE);
        mViewHolder.title.setVisibility(View.GONE);
        mViewHolder.time.setVisibility(View.GONE);
        mViewHolder.agenda.setVisibility(View.GONE);
        mViewHolder.bt_done.setVisibility(View.GONE);
        mViewHolder.action1.setVisibility(View.GONE);
        mViewHolder.action2.setVisibility(View.GONE);
        mViewHolder.action3.setVisibility(View.GONE);
        mViewHolder.action4.setVisibility(View.GONE);
        mViewHolder.action11.setVisibility(View.GONE);
        mViewHolder.action22.setVisibility(View.GONE);
        mViewHolder.action33.setVisibility(View.GONE);
        mViewHolder.action44.setVisibility(View.GONE);
        mViewHolder.bt_expand.setVisibility(View.GONE);
        mViewHolder.feedback.setVisibility(View.GONE);
        mViewHolder.headerLine.setVisibility(View.GONE);
        mViewHolder.footer.setVisibility(View.GONE);
        mViewHolder.footerLine.setVisibility(View.GONE);
        mViewHolder.title.setVisibility(View.GONE);
        mViewHolder.incoming.setVisibility(View.GONE);
        mViewHolder.outgoing.setVisibility(View.GONE);
        mViewHolder.cardPart2.setVisibility(View.GONE);
        mViewHolder.cardPass.setVisibility(View.GONE);
        mViewHolder.feedbackFooterLine.setVisibility(View.GONE);
        mViewHolder.outgoingParticipantNoHolder.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestActionHolder.setVisibility(View.GONE);
        mViewHolder.guestMeetingRequestDataHolder.setVisibility(View.GONE);
        mViewHolder.hostMeetingRequestHolder.setVisibility(View.GONE);
    }

    /**
     * A new horizontal layout manager and a new FeedbackParticipantAdapter are created on each
     * bind, replacing whatever the recycled holder's strip showed.
     */
    private void setParticipantAdapter(Context context, Sync_RqProcessResponseModel.AppEventBean appEventBean, CardsAdapter.CardsViewHolder mViewHolder) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mViewHolder.participantRecyclerView.setLayoutManager(layoutManager);

        FeedbackParticipantAdapter feedbackParticipantAdapter = new FeedbackParticipantAdapter(context, appEventBean);
        mViewHolder.participantRecyclerView.setAdapter(feedbackParticipantAdapter);
    }

    /**
     * The event at position must be non-null. A null purpose is appended as the text 'null'.
     */
    private String getAgenda(int position) {
        String title = "Agenda : ";
        title += cardsAndEvents.get(position).getEvent().getData().getEventPurpose();
        return title;
    }

    /**
     * Returns just 'time : ' when the event date is null or either local part cannot be derived.
     * Otherwise it returns 'On D  At T', with two spaces, where D comes from
     * DateAndTimeUtility.getLocalDate and T from getLocalTime.
     */
    private String getTime(int position) {
        String time = "time : ";

        String strDate = cardsAndEvents.get(position).getEvent().getData().getEventDate();
        if (strDate == null) {
            return time;
        }
        String date = DateAndTimeUtility.getLocalDate(strDate);
        String strTime = DateAndTimeUtility.getLocalTime(strDate);
        if (strTime == null) return time;
        if (date == null) return time;
        time = "On " + date + "  " + "At " + strTime;

        return time;
    }

    /**
     * Builds 'Validity : start - end'. Each side is the local date, two spaces and the local time;
     * a null part is left out, but the spaces are kept. Example: start parts D1 and T1 with end
     * parts D2 and T2 give 'Validity : D1  T1 - D2  T2'. A null start date or a null end date
     * returns just 'Validity : ', even when the other one is set.
     */
    private String getValidity(int position) {
        String validity = "Validity : ";

        String strDate = cardsAndEvents.get(position).getEvent().getData().getEventDate();
        if (strDate == null) {
            return validity;
        }
        String date = DateAndTimeUtility.getLocalDate(strDate);
        String time = DateAndTimeUtility.getLocalTime(strDate);

        String validityStart = "";
        if (date != null) validityStart += date;
        validityStart += "  ";
        if (time != null) validityStart += time;


        strDate = cardsAndEvents.get(position).getEvent().getData().getEventEndDate();
        if (strDate == null) {
            return validity;
        }
        date = DateAndTimeUtility.getLocalDate(strDate);
        time = DateAndTimeUtility.getLocalTime(strDate);

        String validityEnd = "";
        if (date != null) validityEnd += date;
        validityEnd += "  ";
        if (time != null) validityEnd += time;

        validity += validityStart + " - " + validityEnd;
        return validity;
    }

    /**
     * Adds the event location's name after the prefix. The location must be non-null, and a null
     * name is appended as 'null'.
     */
    private String getLocation(Sync_RqProcessResponseModel.AppEventBean appEventBean) {
        String location = "Location : ";
        location += appEventBean.getData().getEventLocation().getLocationName();


        return location;
    }

    /**
     * Levels 1 to 5 each set their own text colour. 0, or any other value, leaves the colour the
     * view already had.
     */
    private void setTrustScoreColor(ProfileCardViewHolder mHolder, int current_level) {

        switch (current_level) {
            case 5:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#4CAF50"));
                break;
            case 4:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#8BC34A"));
                break;
            case 3:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#FFC400"));
                break;
            case 2:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#EF5350"));
                break;
            case 1:
                mHolder.trustScoreValue.setTextColor(Color.parseColor("#B71C1C"));
                break;

        }
    }

    /**
     * Starts SyncService from the adapter's context. The click handlers call it after event,
     * feedback or request changes.
     */
    private void startSync() {
        Intent in = new Intent(context, SyncService.class);
        context.startService(in);
    }


    /**
     * Loads the stored card list, sets the pin flag on the first card whose id matches, and writes
     * the whole list back. With no match, the list is written back unchanged. String.matches uses
     * id as a regular expression over the whole stored id, so ids compare literally only when they
     * contain no regex metacharacters.
     */
    private void changeCardPinStatus(String id, boolean pin) {

        List<Sync_RqProcessResponseModel.CardBean> models = DbUtility.getCardsList(context);

        if (pin == true) {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setPin(true);
                    break;
                }
            }
        } else {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setPin(false);
                    break;
                }
            }
        }
        DbUtility.setCardsList(context, models);
    }

    /**
     * Opens directions to the event location. When preferences hold a key of latitude, '_' and
     * longitude, such as '1.5_2.5', the in-app DrivingDirectionsActivity opens with the event id.
     * Otherwise a navigation URI is sent to one fixed maps package, and it starts only if
     * resolveActivity finds a handler; without that app, nothing happens. The event and its
     * location must be non-null.
     */
    private void decideAction1(int position) {

        Sync_RqProcessResponseModel.AppEventBean appEventBean = cardsAndEvents.get(position).getEvent();

        String latitude = appEventBean.getData().getEventLocation().getLatitude();
        String longitude = appEventBean.getData().getEventLocation().getLongitude();


        // for showing driving directions in custom map.... taking event id
        if (PreferenceUtility.checkKey(context, latitude + "_" + longitude)) {
            Intent intent = new Intent(context, DrivingDirectionsActivity.class);
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", appEventBean.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        else {


            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mapIntent);
                AnimateScreenUtility.animateScreen(context);
            }
        }


    }

    /**
     * Card id for the row. position must be a valid index into cardsAndEvents.
     */
    private String getCardId(int position) {
        return cardsAndEvents.get(position).getCard().getId();
    }

    /**
     * Same load, first-match and write-back steps as changeCardPinStatus, for the hide flag
     * instead of the pin flag.
     */
    private void changeCardHideStatus(String id, boolean hide) {

        List<Sync_RqProcessResponseModel.CardBean> models = DbUtility.getCardsList(context);

        if (hide == true) {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setHide(true);
                    break;
                }
            }
        } else {
            for (Sync_RqProcessResponseModel.CardBean model : models) {
                if (model.getId().matches(id)) {
                    model.getData().setHide(false);
                    break;
                }
            }
        }
        DbUtility.setCardsList(context, models);
    }

    /**
     * Schedules FilterEventUtility.filterEventsOnBgThread on the main looper 2000 ms later. Each
     * call schedules its own run, so several quick taps start several runs.
     */
    private void refreshList() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new FilterEventUtility().filterEventsOnBgThread(context);
            }
        }, 2000);
    }

    /**
     * Binds the organization location request from OrgLocationRequested rather than from the row's
     * card. With a model, it shows the organization and its first location name; an empty location
     * list throws inside the try, and the exception is printed. Without data, the card view is
     * hidden.
     */
    private void showOrgLocCard(final OrgLocRequestViewHolder holder) {
        OrgUserModel orgUserModel = OrgLocationRequested.requestedOrgModel(context);
        try {
            if (orgUserModel != null && orgUserModel.getData() != null) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.requesedFrom.setText(orgUserModel.getData().getOrgName());
                holder.acceptLoc.setText(orgUserModel.getData().getLocationInfo().get(0).getLocationName());
            } else {
                holder.cardView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listeners are replaced on each bind and capture this holder. Accept and reject both
        // send the answer through updateOrgUser, hide the card, and remove the row at the holder's
        // current position.
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerCallUtility_New.updateOrgUser(context, true);
                holder.cardView.setVisibility(View.GONE);
                notifyMyItemRemoved(holder.getAdapterPosition());
            }
        });

        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerCallUtility_New.updateOrgUser(context, false);
                holder.cardView.setVisibility(View.GONE);
                notifyMyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Nothing is bound here. The card shows its inflated text, and its buttons are wired in
     * VerifyMailViewHolder.
     */
    private void showVerifyMailCard(VerifyMailViewHolder holder, int position) {
    }

    /**
     * Ids come from the card id, so an id keeps identifying its row when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        // The stable id is the card id's String.hashCode(). Distinct ids with equal hashes, such
        // as 'Aa' and 'BB', which both hash to 2112, would be treated as the same row. A null card
        // id throws.
        return cardsAndEvents.get(position).getCard().getId().hashCode();
    }

    /**
     * Holder for the organization location request card. showOrgLocCard sets its texts and click
     * listeners on each bind.
     */
    private class OrgLocRequestViewHolder extends RecyclerView.ViewHolder {
        private TextView locRequest, requesedFrom, acceptLoc, accept, reject;
        private CardView cardView;

        public OrgLocRequestViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View v) {
            locRequest = v.findViewById(R.id.tv_location_request);
            requesedFrom = v.findViewById(R.id.tv_requested_from);
            acceptLoc = v.findViewById(R.id.tv_accept_location);
            accept = v.findViewById(R.id.tv_cal_accept);
            reject = v.findViewById(R.id.tv_cal_reject);
            cardView = v.findViewById(R.id.card_accept_location);
        }
    }

    /**
     * The context must implement this whenever a DIGITAL_ACCESS_REQUEST card is bound, because
     * onBindViewHolder hands the event over instead of drawing it.
     */
    public interface DigiRequestListnr {
        void onDigiReqArrived(Sync_RqProcessResponseModel.AppEventBean event);
    }

    /**
     * The context is cast to this when event copying is refused and when the rating card's 'No' is
     * tapped, so it must implement the interface whenever those paths run.
     */
    public interface ShowSnackbarInterface{
        void showSnackbar(String message);
    }


    /*****************************************************************************************
     *****************************************************************************************
     *                CLASS FOR CARD VIEW HOLDER
     *****************************************************************************************
     *****************************************************************************************/
    private class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * One holder class serves every subtype on the generic card layout. Its fields cover all
         * sections of that layout at once, and the show methods decide which sections are visible.
         */
        CardView mainCard;
        LinearLayout card;

        // 1st para DP/ Timeline image
        ImageView incoming_dp1, incoming_dp2, incoming_dp3;

        LinearLayout createDataHolder;

        // 2nd para

        // location/ attendee
        TextView incoming_name1, incoming_name2;
        TextView agenda;
        TextView cardLocation;
        TextView incoming_upcomingEvent;
        TextView title, time, ticketTitle, guestMeetingRequestTitle, guestMeetingRequestHostName, hostMeetingRequestAccept, hostMeetingRequestReject;
        LinearLayout incoming, outgoing, cardPart2, cardPass, guestMeetingRequestHeader, hostMeetingRequestHolder;

        // buttons journey
        ImageButton bt_copy, bt_hide, bt_pin, bt_expand, bt_done, bt_cancel;
        ImageButton passHide, passPin, passCancel, ticket_hide, ticket_pin;

        // digi req journey
        LinearLayout digi;
        TextView digiTitle, digiPurpose, digiDate, digiLoc, digiAccept, digiReject;

        // ticket journey
        LinearLayout ticket;
        TextView ticketFlightNo, ticketFlightType, ticketQr, ticketSeat, ticketDate,
                ticketClass, ticketDuration, ticketFromName, ticketToName,
                ticketFromTime, ticketToTime, ticketDirections;
        ImageView ticketFlightLogo, ticketArrow;

        // pass journey
        TextView passLoc, passStatus, passDesc, passValidity, passIssuedBy, passParticipants, passRequestedBy, passText, passDirections, passQr;
        TextView passStatusText;
        TextView passMultiEntry, passSingleEntry;
        ImageView passRequestedByDp;
        LinearLayout passRequestedHolder;

        // participant journey
        View guestMeetingRequestFooterLine;
        TextView participantRecyclerTitle;
        RecyclerView participantRecyclerView;
        LinearLayout participantRecyclerHolder;
        RelativeLayout attendExpandableCard, feedbackExpandableCard;

        //guestMeetingRequest journey
        LinearLayout guestMeetingRequestActionHolder, guestMeetingRequestDataHolder;
        TextView guestMeetingRequestLocation, guestMeetingRequestNotGoing, guestMeetingRequestAccept;
        ImageView guestMeetingRequestHostImage, guestMeetingRequestMap;

        //feedback journey
        TextView feedbackLocation, feedbackTime;
        TextView feedbackDone;
        View feedbackFooterLine;
        RecyclerView feedbackRecyclerView;

        // event access journey
        TextView eventAccessDetails;

        // pass access journey
        TextView passAccessDetails;

        // extra inflated data
        LinearLayout feedback, cardReqHolder, footer;
        RelativeLayout cardActionsHolder;
        /**
         * Generic action buttons whose labels are set per card by the show methods. decideAction4
         * reads action4's label back to choose between calling the host and calling the
         * participants.
         */
        TextView action1, action2, action3, action4;
        TextView outgoing_name, outgoing_upcomingInvite,
                incoming_moreText, incoming_moreValue,
                guestInvitedText, guestInvitedValue,

        //myAttendeeList
        outgoingParticipantsText, outgoingParticipantsValue, endorseParticipants, endorseAll,
                //guest meeting Request
                letMePick;

        ImageView outgoing_dp;
        LinearLayout outgoingParticipantNoHolder;

        View mapSeparator;
        /**
         * incomingHolder4 is the '+N' slot of the host's avatar row. It is clickable and opens the
         * participant list with NO_HOST set to its NO value.
         */
        LinearLayout incomingHolder1, incomingHolder2, incomingHolder3, incomingHolder4, acceptMapHolder;
        TextView action11, action22, action33, action44;

        View headerLine, footerLine;

        CardsViewHolder(View view) {
            super(view);
            initialiseViews(view);
            // A card layout that names its ticket buttons ticket_pin and ticket_hide (instead of
            // ticket_pin_card and ticket_hide_card) has them bound here, before the listeners.
            if (ticket_pin == null) ticket_pin = view.findViewById(R.id.ticket_pin);
            if (ticket_hide == null) ticket_hide = view.findViewById(R.id.ticket_hide);
            // setOnClickListeners needs every view it wires to exist in the inflated layout.
            // findViewById returns null for a missing id, and calling setOnClickListener on null
            // throws NullPointerException.
            setOnClickListeners();
        }

        private void initialiseViews(View view) {
            mainCard = (CardView) view.findViewById(R.id.card_main);
            passStatus = (TextView) view.findViewById(R.id.pass_status);
            passStatusText = (TextView) view.findViewById(R.id.pass_status_text);
            digiTitle = (TextView) view.findViewById(R.id.digi_title);
            digiPurpose = (TextView) view.findViewById(R.id.digi_purpose);
            digiDate = (TextView) view.findViewById(R.id.digi_date);
            digiLoc = (TextView) view.findViewById(R.id.digi_loc);
            digiAccept = (TextView) view.findViewById(R.id.digi_accept);
            digiReject = (TextView) view.findViewById(R.id.digi_reject);
            ticketDirections = (TextView) view.findViewById(R.id.ticket_directions);
            ticketTitle = (TextView) view.findViewById(R.id.ticket_title);
            ticketDate = (TextView) view.findViewById(R.id.ticket_date);
            ticketDuration = (TextView) view.findViewById(R.id.ticket_duration);
            ticketToName = (TextView) view.findViewById(R.id.ticket_to_name);
            ticketToTime = (TextView) view.findViewById(R.id.ticket_to_time);
            ticketFromName = (TextView) view.findViewById(R.id.ticket_from_name);
            ticketFromTime = (TextView) view.findViewById(R.id.ticket_from_time);
            ticketFlightNo = (TextView) view.findViewById(R.id.ticket_flight_no);
            ticketFlightType = (TextView) view.findViewById(R.id.ticket_flight_type);
            ticketSeat = (TextView) view.findViewById(R.id.ticket_seat);
            ticketClass = (TextView) view.findViewById(R.id.ticket_class);
            ticketQr = (TextView) view.findViewById(R.id.ticket_qr);
            eventAccessDetails = (TextView) view.findViewById(R.id.event_access_details);
            passAccessDetails = (TextView) view.findViewById(R.id.pass_access_details);
            passSingleEntry = (TextView) view.findViewById(R.id.pass_single_entry);
            passMultiEntry = (TextView) view.findViewById(R.id.pass_multi_entry);
            passText = (TextView) view.findViewById(R.id.pass_text);
            passDesc = (TextView) view.findViewById(R.id.pass_desc);
            passLoc = (TextView) view.findViewById(R.id.pass_loc_name);
            passRequestedBy = (TextView) view.findViewById(R.id.pass_requestedby);
            passIssuedBy = (TextView) view.findViewById(R.id.pass_issuedby);
            passValidity = (TextView) view.findViewById(R.id.pass_validity);
            passParticipants = (TextView) view.findViewById(R.id.pass_part_value);
            passDirections = (TextView) view.findViewById(R.id.pass_directions);
            passQr = (TextView) view.findViewById(R.id.pass_qr);
            feedbackTime = (TextView) view.findViewById(R.id.feedback_time);
            feedbackLocation = (TextView) view.findViewById(R.id.feedback_loc);
            cardLocation = (TextView) view.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = (TextView) view.findViewById(R.id.guest_meeting_request_location_name);
            incoming_upcomingEvent = (TextView) view.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = (TextView) view.findViewById(R.id.card_outgoing_outgoing_invite);
            guestMeetingRequestTitle = (TextView) view.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = (TextView) view.findViewById(R.id.guest_meeting_request_accept);
            guestInvitedText = (TextView) view.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = (TextView) view.findViewById(R.id.guest_meeting_request_invitedValue);
            guestMeetingRequestHostName = (TextView) view.findViewById(R.id.guest_meeting_request_host_name);
            action1 = (TextView) view.findViewById(R.id.card_action1);
            action2 = (TextView) view.findViewById(R.id.card_action2);
            action3 = (TextView) view.findViewById(R.id.card_action3);
            action4 = (TextView) view.findViewById(R.id.card_action4);
            action11 = (TextView) view.findViewById(R.id.card_action11);
            action22 = (TextView) view.findViewById(R.id.card_action22);
            action33 = (TextView) view.findViewById(R.id.card_action33);
            action44 = (TextView) view.findViewById(R.id.card_action44);
            title = (TextView) view.findViewById(R.id.card_title);
            time = (TextView) view.findViewById(R.id.card_time);
            agenda = (TextView) view.findViewById(R.id.card_agenda);
            participantRecyclerTitle = (TextView) view.findViewById(R.id.participant_recycler_title);
            endorseParticipants = (TextView) view.findViewById(R.id.participant_recycler_endorse);
            feedbackDone = (TextView) view.findViewById(R.id.card_feedback_done);
            incoming_name1 = (TextView) view.findViewById(R.id.card_incoming_name1);
            incoming_name2 = (TextView) view.findViewById(R.id.card_incoming_name2);
            incoming_moreText = (TextView) view.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = (TextView) view.findViewById(R.id.card_incoming_more_value);
            outgoing_name = (TextView) view.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = (TextView) view.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = (TextView) view.findViewById(R.id.card_outgoing_participants_value);
            hostMeetingRequestAccept = (TextView) view.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = (TextView) view.findViewById(R.id.host_meeting_request_reject);
            guestMeetingRequestNotGoing = (TextView) view.findViewById(R.id.guest_meeting_request_not_going);
            hostMeetingRequestHolder = (LinearLayout) view.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = (LinearLayout) view.findViewById(R.id.card_outgoing_participant_number_holder);
            incoming = (LinearLayout) view.findViewById(R.id.card_incoming);
            cardReqHolder = (LinearLayout) view.findViewById(R.id.card_request_holder);
            incomingHolder1 = (LinearLayout) view.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = (LinearLayout) view.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = (LinearLayout) view.findViewById(R.id.card_incoming_holder4);
            acceptMapHolder = (LinearLayout) view.findViewById(R.id.meeting_accept_map_holder);
            passRequestedHolder = (LinearLayout) view.findViewById(R.id.pass_requestedHolder);
            card = (LinearLayout) view.findViewById(R.id.card);
            cardPart2 = (LinearLayout) view.findViewById(R.id.card_part2);
            outgoing = (LinearLayout) view.findViewById(R.id.card_outgoing);
            footer = (LinearLayout) view.findViewById(R.id.card_footer);
            feedback = (LinearLayout) view.findViewById(R.id.card_feedback);
            cardPass = (LinearLayout) view.findViewById(R.id.card_pass);
            ticket = (LinearLayout) view.findViewById(R.id.ticket);
            digi = (LinearLayout) view.findViewById(R.id.digi);
            guestMeetingRequestDataHolder = (LinearLayout) view.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = (LinearLayout) view.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = (LinearLayout) view.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = (LinearLayout) view.findViewById(R.id.guest_meeting_request_header);
            feedbackRecyclerView = (RecyclerView) view.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = (RecyclerView) view.findViewById(R.id.participant_recycler_view);
            letMePick = (TextView) view.findViewById(R.id.card_feedback_letmepick);
            endorseAll = (TextView) view.findViewById(R.id.card_feedback_endorseall);
            cardActionsHolder = (RelativeLayout) view.findViewById(R.id.card_actions_holder);
            attendExpandableCard = (RelativeLayout) view.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = (RelativeLayout) view.findViewById(R.id.card_feedback_expandable);
            ticketArrow = (ImageView) view.findViewById(R.id.ticket_arrow);
            ticketFlightLogo = (ImageView) view.findViewById(R.id.ticket_flight_logo);
            guestMeetingRequestHostImage = (ImageView) view.findViewById(R.id.guest_meeting_request_host_dp);
            outgoing_dp = (ImageView) view.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = (ImageView) view.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = (ImageView) view.findViewById(R.id.card_incoming_dp2);
            guestMeetingRequestMap = (ImageView) view.findViewById(R.id.guest_meeting_request_map);
            passRequestedByDp = (ImageView) view.findViewById(R.id.pass_requestedby_dp);
            headerLine = view.findViewById(R.id.headerline);
            footerLine = view.findViewById(R.id.footerline);
            mapSeparator = view.findViewById(R.id.meeting_accept_separator);
            feedbackFooterLine = view.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = view.findViewById(R.id.guest_meeting_request_footerLine);
            ticket_hide = (ImageButton) view.findViewById(R.id.ticket_hide_card);
            ticket_pin = (ImageButton) view.findViewById(R.id.ticket_pin_card);
            bt_cancel = (ImageButton) view.findViewById(R.id.button_cancel);
            bt_expand = (ImageButton) view.findViewById(R.id.button_expand);
            bt_done = (ImageButton) view.findViewById(R.id.button_done);
            bt_hide = (ImageButton) view.findViewById(R.id.button_hide_card);
            bt_pin = (ImageButton) view.findViewById(R.id.button_pin_card);
            bt_copy = (ImageButton) view.findViewById(R.id.button_copy_event);
            passPin = (ImageButton) view.findViewById(R.id.pass_pin);
            passHide = (ImageButton) view.findViewById(R.id.pass_hide);
            passCancel = (ImageButton) view.findViewById(R.id.pass_cancel);
        }

        /**
         * All wired views share this holder's onClick, which dispatches on the clicked view's id.
         */
        private void setOnClickListeners() {
            passQr.setOnClickListener(this);
            bt_pin.setOnClickListener(this);
            bt_hide.setOnClickListener(this);
            bt_copy.setOnClickListener(this);
            bt_done.setOnClickListener(this);
            action1.setOnClickListener(this);
            action2.setOnClickListener(this);
            action3.setOnClickListener(this);
            action4.setOnClickListener(this);
            passPin.setOnClickListener(this);
            action11.setOnClickListener(this);
            action22.setOnClickListener(this);
            action33.setOnClickListener(this);
            action44.setOnClickListener(this);
            ticketQr.setOnClickListener(this);
            passHide.setOnClickListener(this);
            letMePick.setOnClickListener(this);
            bt_expand.setOnClickListener(this);
            bt_cancel.setOnClickListener(this);
            digiAccept.setOnClickListener(this);
            digiReject.setOnClickListener(this);
            endorseAll.setOnClickListener(this);
            ticket_pin.setOnClickListener(this);
            passCancel.setOnClickListener(this);
            ticket_hide.setOnClickListener(this);
            feedbackDone.setOnClickListener(this);
            passDirections.setOnClickListener(this);
            incomingHolder4.setOnClickListener(this);
            ticketDirections.setOnClickListener(this);
            passParticipants.setOnClickListener(this);
            guestInvitedValue.setOnClickListener(this);
            passAccessDetails.setOnClickListener(this);
            eventAccessDetails.setOnClickListener(this);
            guestMeetingRequestMap.setOnClickListener(this);
            hostMeetingRequestAccept.setOnClickListener(this);
            hostMeetingRequestReject.setOnClickListener(this);
            guestMeetingRequestAccept.setOnClickListener(this);
            outgoingParticipantNoHolder.setOnClickListener(this);
            guestMeetingRequestNotGoing.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each handler reads its row through getAdapterPosition at click time. It therefore
            // acts on the row currently bound here, even after earlier rows were removed.
            switch (view.getId()) {
                case R.id.card_action11:
                    showAccessCode(getAdapterPosition());
                    break;
                case R.id.card_action1:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.card_action2:
                    sendSms();
                    break;
                case R.id.card_action3:
                    sendEmail();
                    break;
                case R.id.card_action4:
                    decideAction4();
                    break;
                case R.id.card_feedback_done:
                    onFeedbackDone(context);
                    break;
                // The label set by showEventFeedbackCard decides the action. 'Yes', the
                // two-participant form, endorses through giveFeedbackYes, and 'Endorse All'
                // endorses everyone through endorseAll. Both then start a sync.
                case R.id.card_feedback_endorseall:
                    feedbackDone.setVisibility(View.GONE);
                    if (endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        endorseAll(getAdapterPosition());
                        startSync();
                    }
                    break;
                // 'No' records negative feedback and syncs at once. 'Let Me Pick' opens the
                // per-participant list, whose result is saved later by onFeedbackDone.
                case R.id.card_feedback_letmepick:
                    feedbackDone.setVisibility(View.VISIBLE);
                    if (letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();
                    } else {
                        letMePick(getAdapterPosition());
                    }
                    break;
                case R.id.button_cancel:
                    cancelEvent();
                    break;
                // The expand button toggles the attend section: if it is GONE it expands, and in
                // any other state it collapses.
                case R.id.button_expand:
                    if (attendExpandableCard.getVisibility() == View.GONE)
                        expand(attendExpandableCard);
                    else
                        collapse(attendExpandableCard);
                    break;
                case R.id.button_done:
                    eventDone();
                    break;
                case R.id.button_hide_card:
                    hideCard();
                    break;
                case R.id.button_pin_card:
                    pinCard();
                    break;
                case R.id.button_copy_event:
                    copyEvent();
                    break;
                // The digital access replies change the event's status and then start a sync.
                case R.id.digi_accept:
                    onClickDigiAccept();
                    startSync();
                    break;
                case R.id.digi_reject:
                    onClickDigiReject();
                    startSync();
                    break;
                case R.id.pass_directions:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.pass_pin:
                    pinPass();
                    break;
                case R.id.pass_hide:
                    hidePass();
                    break;
                case R.id.pass_cancel:
                    cancelPass();
                    break;
                case R.id.ticket_hide_card:
                    onClickTicketHide();
                    break;
                case R.id.ticket_pin_card:
                    onClickTicketPin();
                    break;
                case R.id.ticket_qr:
                    onClickTicketQr();
                    break;
                case R.id.ticket_directions:
                    onClickTicketDirections();
                    break;
                // The invited count and the pass participant count both open the full participant
                // list with NO_HOST set to its YES value.
                case R.id.guest_meeting_request_invitedValue:
                    // the participants are read but not used here
                    cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants();
                    showMoreParticipants(true);
                    break;
                case R.id.pass_part_value:
                    OtherParticipantsUtility.getOtherParticipants(context, cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants());
                    showMoreParticipants(true);
                    break;
                case R.id.event_access_details:
                    showEventAccessDetails();
                    break;
                case R.id.pass_access_details:
                    showPassAccessDetails();
                    break;
                case R.id.guest_meeting_request_map:
                    decideAction1(getAdapterPosition());
                    break;
                // Accepting a request either auto-accepts it or first asks for a location;
                // checkIfEventRequested decides which.
                case R.id.host_meeting_request_accept:
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    break;
                case R.id.host_meeting_request_reject:
                    rejectEvent();
                    startSync();
                    break;
                // A guest's accept sets their own participant status to 'Accepted', deletes the
                // card, and then syncs.
                case R.id.guest_meeting_request_accept:
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;
                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;
                case R.id.card_incoming_holder4:
                    // the participants are read but not used here
                    cardsAndEvents.get(getAdapterPosition()).getEvent().getData().getParticipants();
                    showMoreParticipants(false);
                    break;
                case R.id.card_outgoing_participant_number_holder:
                    showMoreParticipants(true);
                    break;

                case R.id.ticket_pin:
                    onClickTicketPin();
                    break;

                case R.id.ticket_hide:
                    onClickTicketHide();
                    break;

                case R.id.cancel_pass:
                    cancelPass();
                    break;

                case R.id.tv_title:
                case R.id.tvExpires:
                    showEventAccessDetails();
                    break;

                case R.id.iv_cover:
                    showPassAccessDetails();
                    break;

                // Rejecting through AcceptRequestMeeting also writes hide=false for the card and
                // removes the row.
                case R.id.bt_reject:
                case R.id.guest_bt_cancel:
                    AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting
                            (context, cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    acceptRequestMeeting.rejectMeeting();
                    changeCardHideStatus(getCardId(getAdapterPosition()), false);
                    notifyMyItemRemoved(getAdapterPosition());
                    break;


                case R.id.guest_bt_attend:
                case R.id.bt_attend:
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    break;

                case R.id.bt_directions:
                case R.id.guest_bt_directions:
                    decideAction1(getAdapterPosition());
                    break;

                case R.id.bt_digiAccept:
                    onClickDigiAccept();
                    break;

                case R.id.bt_digiReject:
                    onClickDigiReject();
                    break;

                case R.id.bt_left:
                    copyEvent();
                    break;


                case R.id.bt_hide:
                    hideCard();
                    break;

                case R.id.iv_group:
                case R.id.iv_group2:
                    showMoreParticipants(false);
                    break;

                case R.id.iv_expires:
                case R.id.bt_copyEvent:
                    copyEvent();
                    break;

                case R.id.bt_yes:
                    giveFeedbackYes();
                    break;

                case R.id.bt_no:
                    giveFeedbackNo();
                    break;

                case R.id.iv_eventCancel:
                    cancelEvent();
                    break;
            }
        }

        /**
         * Marks the digital request 'Done' on the in-memory event, sends it through
         * ModifyEventUtility, and schedules a list rebuild. The row is not removed directly.
         */
        private void onClickDigiAccept() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            eventBean.getData().setEventStatus("Done");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            refreshList();
        }

        /**
         * Same steps as accepting, with the status 'Rejected'.
         */
        private void onClickDigiReject() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            eventBean.getData().setEventStatus("Rejected");

            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            refreshList();
        }

        /**
         * Looks the event up by id among the stored events. If its location carries a non-empty
         * org id, or exactly one org location is available, it is auto-accepted, the row is
         * removed and a sync starts. Otherwise SelectEventLocation opens with EventType 'Meeting'
         * and the event id. Any exception is printed, and the tap does nothing further.
         */
        private void checkIfEventRequested(String eventId) {
            try {
                List<OrgUserLocationModel> orgUserLocationModel = CreateMeetingUtility.validateLocationAdapter(context);

                for(Sync_RqProcessResponseModel.AppEventBean eventBean : DbUtility.getAppEventsList(context)) {
                    if (eventBean.getId().matches(eventId)) {
                        if ((eventBean.getData().getEventLocation().getOrgId() != null && !eventBean.getData().getEventLocation().getOrgId().equals("")) || orgUserLocationModel.size() == 1) {
                            AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting(context,cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                            acceptRequestMeeting.autoAcceptMeeting();

                            notifyMyItemRemoved(getAdapterPosition());
                            startSync();
                        } else {
                            context.startActivity(new Intent(context,SelectEventLocation.class)
                                    .putExtra("EventType","Meeting")
                                    .putExtra("eventId",cardsAndEvents.get(getAdapterPosition()).getEvent().getId()));
                            AnimateScreenUtility.animateScreen(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Toggles the pin using the in-memory card's flag, stores the change, and recolours the
         * button straight away without rebinding the row.
         */
        private void onClickTicketPin() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                ticket_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        /**
         * A ticket that is not hidden asks for confirmation through CardHideAndDoneAlertDialog
         * with the action 'Hide'. An already hidden ticket is unhidden at once, its icon is reset,
         * and its row is removed.
         */
        private void onClickTicketHide() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),"Hide this ticket",
                    "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                ticket_hide.setImageResource(R.drawable.eye_off);
                ticket_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        private void onClickTicketDirections() {
            decideAction1(getAdapterPosition());
        }

        /**
         * Opens the QR screen for the row's event.
         */
        private void onClickTicketQr() {
            Intent intentEvent = new Intent(context, EventQrCodeActivity.class);
            intentEvent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
            context.startActivity(intentEvent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Both access-detail links open the same scan details screen, keyed by the row's event id.
         */
        private void showEventAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        private void showPassAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            context.startActivity(new Intent(context, AccessScanDetailsActivity.class).putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Cancelling opens a confirmation dialog that receives the event, the card id, the
         * position and the action word 'Cancel'. The title quotes the event purpose.
         */
        private void cancelPass() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.cancelPassDialog(context, eventBean, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", eventBean.getData().getEventPurpose()),
                    "Further access won't be allowed with this pass. Proceed ?", getAdapterPosition(), "Cancel");
        }

        /**
         * Same dialog as cancelPass, with a message saying participants will be notified.
         */
        private void cancelEvent() {
            final Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.askConfirmation(context, event, getCardId(getAdapterPosition()),
                    String.format("Cancel '%s' ?", event.getData().getEventPurpose()),
                    "This event will be cancelled and participants will be notified. Proceed ?", getAdapterPosition(), "Cancel");
        }

        /**
         * Declining reuses the accept path with decline set to true, then syncs.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Copies the stored cards and sets hide on the first card for this event whose subtype
         * contains ATTEND_EVENT_GUEST or ACCESS_PASS_MULTIPLE_GUEST, then writes the list back.
         * The copy holds the same card objects, so the flag set here is the one written. Example:
         * an attend card and a multiple-pass card for one event, in that order, hide only the
         * attend card.
         */
        private void hideAttendCardWhenDeclined(String eventId) {
            CopyOnWriteArrayList<Sync_RqProcessResponseModel.CardBean> cardBeanList =
                    new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));

            for (Sync_RqProcessResponseModel.CardBean cardBean : cardBeanList) {
                if (cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    // set hide
                    cardBean.getData().setHide(true);
                    break;
                } else if (cardBean.getData().getEventId().matches(eventId) &&
                        cardBean.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    // set hide
                    cardBean.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardBeanList);
        }

        /**
         * Same confirm-or-unhide rule as onClickTicketHide, for the generic card's hide button.
         * The dialog title names the event purpose.
         */
        private void hideCard() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                        String.format("Hide '%s' card ?", eventBean.getData().getEventPurpose()),
                        "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                bt_hide.setImageResource(R.drawable.eye_off);
                bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        /**
         * Same pin toggle as onClickTicketPin, on the generic card's pin button.
         */
        private void pinCard() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        /**
         * Same pin toggle, on the pass section's pin button.
         */
        private void pinPass() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
                passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
            }
            else {
                changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
            }
        }

        /**
         * Same confirm-or-unhide rule, on the pass section's hide button.
         */
        private void hidePass() {
            if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isHide()) {
                Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

                CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                        String.format("Hide '%s' card ?", eventBean.getData().getEventPurpose()),
                        "You can see this card later in Hidden cards. Proceed ?", getAdapterPosition(), "Hide");
            }
            else {
                changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
                passHide.setImageResource(R.drawable.eye_off);
                passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
                notifyMyItemRemoved(getAdapterPosition());
            }
        }

        /**
         * When NonDeletedLocationsUtility allows creating events, opens event creation with the
         * row's event id as COPIED_EVENT_ID. Otherwise a snackbar appears through
         * ShowSnackbarInterface.
         */
        private void copyEvent(){
            if (NonDeletedLocationsUtility.canCreateEvent(context)) {
                    Intent intent = new Intent(context, CreateEventActivity.class);
                    intent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
            } else {
                ((ShowSnackbarInterface)context).showSnackbar("No Permission to create event !");
            }
        }

        /**
         * Negative feedback for the two-participant card. The first other participant's user id is
         * stored with the value '0' in preferences, feedback is built with the positive flag
         * false, the event is sent, and the card is deleted. At least one other participant is
         * required, or get(0) throws.
         */
        private void giveFeedbackNo() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = eventBean.getData().getParticipants();

            // stored in shared preferences
            String userId = OtherParticipantsUtility.getOtherParticipants(context, participantsBeans).get(0).getUserId();

            PreferenceUtility.putKeyValue(context, userId,"0");
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = EventFeedbackGetterUtility.getEventFeedback(context, participantsBeans,
                    eventBean, false);
            eventBean.getData().setEventFeedback(eventFeedbackBeanList);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            deleteCard();
            refreshList();
        }

        /**
         * Positive counterpart of giveFeedbackNo. Feedback is built from all the event's
         * participants with the flag true, the event is sent, the card is deleted, and a list
         * rebuild is scheduled.
         */
        private void giveFeedbackYes() {
            Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = eventBean.getData().getParticipants();
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> eventFeedbackBeanList = EventFeedbackGetterUtility.getEventFeedback(context, participantsBeans,
                    eventBean, true);
            eventBean.getData().setEventFeedback(eventFeedbackBeanList);
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            deleteCard();
            refreshList();
        }

        /**
         * Marking an event done goes through the confirmation dialog with the action word 'Done'.
         */
        private void eventDone() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            CardHideAndDoneAlertDialog.askConfirmation(context, eventBean, getCardId(getAdapterPosition()),
                    String.format("Done with '%s' event ?", eventBean.getData().getEventPurpose()),
                    "You can see this event in calendar. Proceed ?", getAdapterPosition(), "Done");
        }

        /**
         * Host rejection: sets status 'Rejected' on the in-memory event, sends the event, deletes
         * the card and schedules a list rebuild. onClick then starts a sync.
         */
        private void rejectEvent() {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();

            eventBean.getData().setEventStatus("Rejected");
            ModifyEventUtility modifyEventUtility = new ModifyEventUtility();
            modifyEventUtility.modifyEvent(context, eventBean);
            deleteCard();
            refreshList();
        }

        /**
         * isHost true sets NO_HOST to the YES constant, and false sets it to the NO constant. The
         * participants screen receives it together with the event id.
         */
        private void showMoreParticipants(boolean isHost) {
            final Sync_RqProcessResponseModel.AppEventBean eventBean = cardsAndEvents.get(getAdapterPosition()).getEvent();
            Intent i = new Intent(context, ShowAllParticipantsActivity.class);
            i.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", eventBean.getId());

            if (isHost)
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            else
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");

            context.startActivity(i);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * A guest messages the first participant whose role is 'Facilitator' and stops; if there
         * is none, nothing opens. The host messages the other participant directly when there are
         * exactly two, and otherwise picks from SendMessageActivity. Direct messages use an smsto
         * URI restricted to one fixed app package. If that app is missing, startActivity throws
         * ActivityNotFoundException, which is caught, and the transition animation runs either
         * way.
         */
        private void sendSms() {
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            List<AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            //if the user is not the host of the event
            if(!HostUtility.getHost(event).getUserId().equals(DbUtility.getAppUser(context).getId())){
                //find the facilitator
                for(AppEventBean.DataBean.ParticipantsBean p:participants){
                    if(p.getRole().matches("Facilitator")){
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + p.getMobileNo()));
                        smsIntent.setPackage("com.whatsapp");
                        try {
                            context.startActivity(smsIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        AnimateScreenUtility.animateScreen(context);
                        return;
                    }
                }
            }else{
                //if only 2 people in the event, message the other one
                if(participants.size()==2){
                    AppEventBean.DataBean.ParticipantsBean otherParticipant = OtherParticipantsUtility.getOtherParticipants(context,participants).get(0);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + otherParticipant.getMobileNo()));
                    smsIntent.setPackage("com.whatsapp");
                    try {
                        context.startActivity(smsIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    AnimateScreenUtility.animateScreen(context);
                }
                //more than 2 people, then show popup to select participant
                else {
                    Intent sendMessage = new Intent(context, SendMessageActivity.class);
                    sendMessage.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
                    context.startActivity(sendMessage);
                    AnimateScreenUtility.animateScreen(context);
                }
            }
        }

        /**
         * Chooses the recipient the same way as sendSms, using a mailto intent with the address in
         * EXTRA_EMAIL. Unlike sendSms, startActivity is not wrapped here, so a device without a
         * mail handler throws ActivityNotFoundException.
         */
        private void sendEmail() {
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            List<AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();

            //if the current user is not the host, then find the facilitator
            if(!HostUtility.getHost(event).getUserId().equals(DbUtility.getAppUser(context).getId())){
                for(AppEventBean.DataBean.ParticipantsBean p:participants){
                    if(p.getRole().matches("Facilitator")){
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{p.getEmailId()});
                        context.startActivity(emailIntent);
                        AnimateScreenUtility.animateScreen(context);
                        return;
                    }
                }
            }else{
                //if the user is the host
                //if only 2 people in the event, mail the other one
                if(participants.size()==2){
                    AppEventBean.DataBean.ParticipantsBean otherParticipant = OtherParticipantsUtility.getOtherParticipants(context, participants).get(0);
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{otherParticipant.getEmailId()});
                    context.startActivity(emailIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
                //more than 2 people, then show popup to select participant
                else {
                    Intent emailIntent = new Intent(context, SendEmailActivity.class);
                    emailIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
                    context.startActivity(emailIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            }

        }

        //to accept the meeting request from guest
        private void acceptMeetingRequestGuest(int position, boolean decline)
        {
            // The copy is shallow: it holds the same participant objects, so the status change
            // also shows on the original list before setParticipants replaces it.
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            //make a copy of the pariticpants list from the event
            List<AppEventBean.DataBean.ParticipantsBean> participants = new CopyOnWriteArrayList<>(event.getData().getParticipants());
            //change the status of the loggedin user in the participants to "Accepted", or "Decline" when declined
            for(AppEventBean.DataBean.ParticipantsBean p:participants){
                // Only the first participant whose id matches the app user is set.
                // If none matches, the event is still sent unchanged.
                if(p.getUserId().equals(DbUtility.getAppUser(context).getId())){
                    p.setStatus(decline ? EventConstants.PARTICIPANT_DECLINED : "Accepted");
                    break;
                }
            }
            //set the new participants list to the event, modify the event
            event.getData().setParticipants(participants);
            new ModifyEventUtility().modifyEvent(context, event);

            //hide the card
            if(decline){
                String eventId = event.getId();
                hideAttendCardWhenDeclined(eventId);
            }

            // The row is deleted for both answers. Declining first also hides the event's attend
            // or pass card in storage.
            deleteCard();
            refreshList();
        }

        //to choose which participant to endorse
        private void letMePick(int position)
        {
            // Swaps the quick-choice row for the done button and a vertical FeedbackRatingAdapter
            // list, then expands the feedback section. Nothing is saved until onFeedbackDone runs.
            participantRecyclerHolder.setVisibility(View.GONE);
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE);

            //setup the recyclerview for showing the participants to endorse
            LinearLayoutManager linearLayoutManagerFeedback = new LinearLayoutManager(context);
            feedbackRecyclerView.setLayoutManager(linearLayoutManagerFeedback);

            FeedbackRatingAdapter feedbackRatingAdapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(position).getEvent());
            feedbackRecyclerView.setAdapter(feedbackRatingAdapter);

            expand(feedbackExpandableCard);

        }

        //to endorse all the participants at once
        private void endorseAll(int position)
        {

            //hide the expandable container again
            collapse(feedbackExpandableCard);
            // Restores the quick-choice row before the card is deleted, then builds feedback from
            // all the event's participants with the positive flag true.
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            participantRecyclerHolder.setVisibility(View.VISIBLE);

            //get the event we are working with
            AppEventBean appEvent = cardsAndEvents.get(position).getEvent();

            //make a allPositive event feedback
            List<AppEventBean.DataBean.EventFeedbackBean> eventFeedbacks = EventFeedbackGetterUtility.getEventFeedback(context,appEvent.getData().getParticipants(), appEvent, true);

            //set it in the event, update the event
            appEvent.getData().setEventFeedback(eventFeedbacks);
            new ModifyEventUtility().modifyEvent(context, appEvent);


            //delete the card and update the ui
            deleteCard();
            refreshList();
        }


        //to do on done
        private void onFeedbackDone(Context newContext)
        {
            // Builds feedback from the participants with the positive flag false, using the
            // context passed in, then collapses the section and deletes the card.
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);

            int position = getAdapterPosition();
            //get the event we are working with
            AppEventBean appEvent = cardsAndEvents.get(position).getEvent();

            //make the event feedback
            List<AppEventBean.DataBean.EventFeedbackBean> eventFeedbacks = EventFeedbackGetterUtility.getEventFeedback(newContext,appEvent.getData().getParticipants(), appEvent, false);

            //set it in the event, update the event
            appEvent.getData().setEventFeedback(eventFeedbacks);
            new ModifyEventUtility().modifyEvent(newContext, appEvent);

            //collapse it
            collapse(feedbackExpandableCard);
            //delete the card and update the ui
            deleteCard();
            refreshList();
        }


        /**
         * The card id is read before the removal, because notifyMyItemRemoved shifts the list.
         * Both steps use the same adapter position, so they must run in this order.
         */
        private void deleteCard()
        {
            //delete the card
            String cardId = cardsAndEvents.get(getAdapterPosition()).getCard().getId();
            new DeleteCardsUtility().deleteCard(context, cardId);
            //notify the adapter
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * Measures with UNSPECIFIED specs to find the section's natural height. It then animates
         * the layout height from 0 to that value and switches the button to the up arrow.
         */
        private void expand(RelativeLayout expandableView) {
            expandableView.setVisibility(View.VISIBLE);
            expandableView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int expectedHeight = expandableView.getMeasuredHeight();

            ValueAnimator animator = slideAnimator(0, expectedHeight, expandableView);
            animator.start();

            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));

        }

        /**
         * Animates from the current height to 0, and sets GONE and the down arrow only when the
         * animation ends. The height stays 0 afterwards; expand measures again and does not depend
         * on it.
         */
        private void collapse(RelativeLayout expCard)
        {
            int cardheight = expCard.getHeight();

            ValueAnimator vAnim = slideAnimator(cardheight,0, expCard);

            vAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    expCard.setVisibility(View.GONE);
                    bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_downarrow));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            vAnim.start();
        }

        /**
         * Writes each animated value into the target's layout height and sets the params again so
         * a layout pass runs. No duration is set, so ValueAnimator's default of 300 ms applies.
         */
        private ValueAnimator slideAnimator(int start, int end, final RelativeLayout target){
            ValueAnimator animator = ValueAnimator.ofInt(start, end);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    layoutParams.height = value;
                    target.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }


        //to either call host or participants
        private void decideAction4()
        {
            switch (action4.getText().toString())
            {
                case "Call Host" :
                    callHost();
                    break;

                case "Call Participants":
                    callParticipants();
                    break;
            }
        }

        //to call the host
        private void callHost()
        {
            // ACTION_DIAL only opens the dialer with the host's number filled in, so no call
            // permission is needed. The host must be non-null.
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            String phNo = HostUtility.getHost(event).getMobileNo();
            //call the host via intent
            Intent callHostIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",phNo,null));
            context.startActivity(callHostIntent);

            AnimateScreenUtility.animateScreen(context);
        }

        private void callParticipants()
        {
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            List<AppEventBean.DataBean.ParticipantsBean>participants = event.getData().getParticipants();

            // With exactly two participants, the other one is dialled directly. Otherwise
            // CallParticipantsActivity lets the user choose.
            if(participants.size() == 2){
                AppEventBean.DataBean.ParticipantsBean otherParticipant = OtherParticipantsUtility.getOtherParticipants(context,participants).get(0);
                String phNo = otherParticipant.getMobileNo();
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",phNo,null));
                context.startActivity(callIntent);
                AnimateScreenUtility.animateScreen(context);
            }else {
                Intent callPartIntent = new Intent(context, CallParticipantsActivity.class);
                callPartIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
                context.startActivity(callPartIntent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        //to show QR code for access code in happening now card
        private void showAccessCode(int position)
        {
            //get the event
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            //start the activity
            Intent intent = new Intent(context, EventQrCodeActivity.class);
            // The access code screen is the same EventQrCodeActivity used by the ticket and pass
            // QR links, keyed by the event id.
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }
    }

    /**
     * Holder for the profile summary card. Only the update-profile link is clickable, and it opens
     * ViewProfileActivity.
     */
    private class ProfileCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView trustScoreText, endorsementText,progressText, updateProfile;
        TextView trustScoreValue, endorsementValue, progressValue,mPhone, mEmail;
        TextView profileName;
        ImageView emailVerified, phoneVerfied,phoneNotVerfied, emailNotVerfied, profileImage;
        ProgressBar profileProgress;


        public ProfileCardViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnClickListeners();
        }

        private void initialiseViews(View view){
            phoneVerfied = view.findViewById(R.id.iv_phone_verified);
            phoneNotVerfied = view.findViewById(R.id.iv_phone_reverified);
            emailVerified = view.findViewById(R.id.iv_email_verfied);
            emailNotVerfied = view.findViewById(R.id.iv_email_reverified);
            trustScoreText = view.findViewById(R.id.card_profile_trustscore_tv);
            trustScoreValue = view.findViewById(R.id.card_profile_trustscore_value);
            profileName = view.findViewById(R.id.card_profile_name);
            progressText = view.findViewById(R.id.card_profile_progress_text);
            profileName = view.findViewById(R.id.card_profile_name);
            progressValue = view.findViewById(R.id.card_profile_progress_value);
            endorsementText = view.findViewById(R.id.card_profile_endorsement_tv);
            endorsementValue = view.findViewById(R.id.card_profile_endorsement_value);
            updateProfile = view.findViewById(R.id.card_update_profile);
            mPhone = view.findViewById(R.id.tv_mobile_number);
            mEmail = view.findViewById(R.id.tv_email);
            profileProgress = view.findViewById(R.id.card_profile_progress_bar);
            profileImage = view.findViewById(R.id.card_profile_dp);
        }

        private void setOnClickListeners(){
            updateProfile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.card_update_profile:
                    context.startActivity(new Intent(context, ViewProfileActivity.class));
                    AnimateScreenUtility.animateScreen(context);
                    break;
            }
        }

    }

    private class VerifyMailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView no, proceed;

        VerifyMailViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnClickListeners();
        }

        private void initialiseViews(View view){
            no = view.findViewById(R.id.card_add_mail_no);
            proceed = view.findViewById(R.id.card_add_mail_proceed);
        }

        private void setOnClickListeners(){
            no.setOnClickListener(this);
            proceed.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.card_add_mail_no :
                    onClickNo();
                    break;
                case R.id.card_add_mail_proceed :
                    onClickProceed();
                    break;
            }
        }

        /**
         * Stores false under the SHOW_VERIF_MAIL_CARD preference and removes the row at once.
         */
        private void onClickNo(){
            // put the shared preference to not show the card for ever
            PreferenceUtility.putBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.SHOW_VERIF_MAIL_CARD", false);
            // notify the adapter the card has been deleted;
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * A user with at least one email address goes to the profile screen, and any other user
         * goes to MailReqOtpActivity. The row stays in either case. The stored user and its data
         * must be non-null.
         */
        private void onClickProceed(){
            if(DbUtility.getAppUser(context).getData().getEmailIds() !=null && DbUtility.getAppUser(context).getData().getEmailIds().size()!= 0) {
                //Open dialog for reverification
                context.startActivity(new Intent(context, ViewProfileActivity.class));
            } else {
                //Again start Mail Verification
                context.startActivity(new Intent(context, MailReqOtpActivity.class));
            }
        }
    }

    //the rating card at the end
    private class AskRatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView no, yes;

        public AskRatingViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnClickListener();
        }

        private void initialiseViews(View view){
            no = view.findViewById(R.id.card_ask_rating_no);
            yes = view.findViewById(R.id.card_ask_rating_proceed);
        }

        private void setOnClickListener(){
            no.setOnClickListener(this);
            yes.setOnClickListener(this);
        }

        /**
         * Both buttons reach this handler, so either answer stores the RATING_ASKED flag before
         * the branch runs.
         */
        @Override
        public void onClick(View v) {
            //put the shared preference to not show this card again
            PreferenceUtility.putBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.RATING_ASKED", true);
            switch (v.getId()){
                case R.id.card_ask_rating_no :
                    onClickNo();
                    break;
                case R.id.card_ask_rating_proceed :
                    onClickYes();
                    break;
            }
        }

        private void onClickYes(){
            //open the play store for rating
            StartUpUtility.openPlayStore(context);
            //delete the card
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * The context must implement ShowSnackbarInterface, or this cast throws before the row is
         * removed.
         */
        private void onClickNo(){
            //tell the person he can still give ratings
            ((ShowSnackbarInterface)context).showSnackbar("You can give Ratings later from Settings.");
            //notify adapter the item has been removed
            notifyMyItemRemoved(getAdapterPosition());
        }
    }


/***************** Last Scan Card View Holder ********************/


private class LastScanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * Holder for the last-scan card. showLastAccessDetailCard and showLocationName fill the strip,
     * the arrows and the texts.
     */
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

    /**
     * The graph screen opens without the transition animation used by the today-scans link.
     */
    private void onClickGraph() {
        context.startActivity(new Intent(context, ScansGraphActivity.class));
    }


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

    /**
     * Writes hide=false for this card and schedules a list rebuild.
     */
    private void hideMeetingCard(CreateMeetingViewHolder holder) {

        changeCardHideStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
        refreshList();

    }

    /**
     * A card subtype of exactly CREATE_A_MEETING opens CreateEventActivity. The only other subtype
     * using this holder, REQUEST_A_MEETING, opens RequestMeetingActivity. Both get an extra whose
     * key and value are 'today'.
     */
    private void onClickToday() {

        if (cardsAndEvents.get(getAdapterPosition()).getCard().getData().getCardSubType().matches("CREATE_A_MEETING")) {

            Intent intent = new Intent(context, CreateEventActivity.class);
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

    /**
     * Same choice of screen as onClickToday, with the extra 'tomorrow' in place of 'today'.
     */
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
     * Same choice of screen, with no day extra, so the chosen screen gets no preset day.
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

    /**
     * Turns Bluetooth on if it is off, then asks for location through GpsTurnOnUtility if location
     * is disabled. The row is removed only when location is already on.
     * BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, and this
     * method dereferences it. A SecurityException from enable() is ignored.
     */
    private void onClickYes() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (!bluetoothAdapter.isEnabled()) {

            try {
                bluetoothAdapter.enable();
            } catch (SecurityException ignored) {}

        }

        if (!StartUpUtility.isLocationEnabled(context)) {
            new GpsTurnOnUtility(context);
        }

        else {
            notifyMyItemRemoved(getAdapterPosition());
        }
    }

    /**
     * Turns quick access off: clears the QUICK_ACCESS preference, stops FindBeaconService, cancels
     * its notification, and removes the row.
     */
    private void onClickDisable() {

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
        // The holder is not recycled, so the switch state and texts set in showSelfAccessCard stay
        // with this one row.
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

        // Beacon position and discovery time come from the stored beacon for this major and minor
        // id. Without a stored beacon, latitude and longitude are null and the card's own
        // discovery time is used.
        Sync_RqProcessResponseModel.CardBean cardBean = cardsAndEvents.get(getAdapterPosition()).getCard();
        // The major id and minor id are passed to BeaconUtility.getBeacon in that order, and the
        // lookup must keep the same order.
        String majorId = cardBean.getData().getMajorId();
        String minorId = cardBean.getData().getMinorId();
        String beacon_id = cardBean.getData().getEventId();
        String org = cardBean.getData().getType();
        BeaconDataModel beaconDataModel = BeaconUtility.getBeacon(context, majorId, minorId);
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
                onClickYes(latitude, longitude, majorId, minorId, beacon_id, org, current_time,beaconDataModel);
                break;

        }
        // After either answer, the stored beacon is marked as notified with the current time in
        // millis, and then DbUtility.getBeacons is called.
        if (beaconDataModel != null) {
            beaconDataModel.setNotifiedUser(true);
            beaconDataModel.setLastNotifTime(System.currentTimeMillis());
            DbUtility.getBeacons(context);
        }
    }

    /**
     * While DbUtility reports a location fetch in progress, the beacon, which may be null, is
     * passed to BeaconUtility.matchLocation. Otherwise the fetch flag is cleared and the saved
     * current coordinates are removed. The row is removed in both cases.
     */
    private void onClickYes(String latitude, String longitude, String majorId, String minorId, String beacon_Id, String org, long current_time,BeaconDataModel beaconDataModel) {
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


    /**
     * Declining only removes the row; onClick still marks the beacon as notified.
     */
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

    /**
     * Opens the QR screen for the e-KYC event, keyed by its id.
     */
    private void onCLickEkycQr() {

        Intent i = new Intent(context, EventQrCodeActivity.class);
        i.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getEvent().getId());
        context.startActivity(i);
        AnimateScreenUtility.animateScreen(context);

    }

    private void onClickEkycDirections() {

        decideAction1(getAdapterPosition());

    }

    /**
     * A card that is not hidden gets a confirmation dialog with the action 'Hide'. An already
     * hidden card is unhidden at once and its icon reset, but the row is left to the delayed
     * refreshList instead of being removed here.
     */
    private void onCLickEkycHide() {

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

    /**
     * Same pin toggle as the generic card, on the e-KYC pin button.
     */
    private void onClickEkycPin() {

        if (!cardsAndEvents.get(getAdapterPosition()).getCard().getData().isPin()) {

            changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), true);
            ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));

        } else {

            changeCardPinStatus(cardsAndEvents.get(getAdapterPosition()).getCard().getId(), false);
            ekycPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));

        }
    }

    /**
     * Cancelling asks for confirmation with the title "Cancel 'e-KYC request' ?" and the action
     * word 'Cancel'.
     */
    private void onClickEkycCancel() {

        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
        CardHideAndDoneAlertDialog.askConfirmation(context, event, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", "e-KYC request"), "This request will be cancelled. Proceed ?", getAdapterPosition(), "Cancel");

    }
}

/***************** EKYC SUCCESS Card View Holder ********************/

private class EkycSuccessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * hiddenCard is the details section that the expand button shows and hides.
     */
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

    /**
     * Toggles the details section without animation and switches the arrow icon to match.
     */
    private void onClickExpand() {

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

    /**
     * Marks the event 'Expired', sends it, removes the row, and starts a sync 2000 ms later on the
     * context's main looper.
     */
    private void onClickClose() {

        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition()).getEvent();
        event.getData().setEventStatus("Expired");
        new ModifyEventUtility().modifyEvent(context, event);
        notifyMyItemRemoved(getAdapterPosition());
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startSync();
            }
        }, 2000);

    }

}
}
