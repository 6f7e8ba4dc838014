package com.gardatra.mobile.android.trueme.adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import java.util.List;

// RecyclerView adapter that picks a layout per card type, binds each card's data to its
// holder, and refreshes the card list.
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CardsToBeDisplayedModel cardsToBeDisplayedModel;
    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    List<User_RqProcessDataMessageDataEmailObjectModel> emailData;
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;
    Context context;
    /**
     * Always equals the size of cardsAndEvents, or 0 when there is no list. It must be updated
     * before any notify call, since getItemCount returns it.
     */
    private int listSize = 0;
    private boolean programaticallyScrolled;



    /**
     * View type ids are returned by getItemViewType and used as case labels in onCreateViewHolder.
     * They must stay distinct, constant-initialised final ints so that the switch compiles and no
     * two layouts share an id.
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

    private int type;

    int currentVisibleItem = 0;


    public CardsAdapter(Context context, CardsToBeDisplayedModel model, int type) {
        setHasStableIds(true);
        this.type = type;
        this.cardsToBeDisplayedModel = model;
        this.context = context;

        // If the lookup throws NullPointerException, mobileData and emailData stay null.
        try {
            mobileData = NonDeletedUserDataUtility.getNonDeletedMobiles(context);
            emailData = NonDeletedUserDataUtility.getNonDeletedEmails(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // A null model, or a model without a list, yields an empty adapter with listSize 0.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no inflater there is nothing to build, so null is returned for every view type.
        if (layoutInflater == null) return null;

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

            case CREATE_MEETING:
                view = layoutInflater.inflate(R.layout.card_create_meeting, parent, false);
                viewHolder = new CreateMeetingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        CardsToBeDisplayedModel.CardToBeDisplayedBean cardOrEvent = cardsAndEvents.get(position);
        String cardSubType = cardOrEvent.getCard().getData().getCardSubType();
        Sync_RqProcessResponseModel.AppEventBean event = cardOrEvent.getEvent();
        // cardSubType must not be null, because a switch on a null String throws
        // NullPointerException. Unlisted sub types fall back to the generic card layout.
        switch (cardSubType) {

            case "UPDATE_USER_PROFILE":
                return UPDATE_PROFILE;

            case "ORG_LOC_REQUESTED":
                return ORG_LOC;

            case "SUB_TYPE_BLUE_LOC":
                return BLUE_LOC;

            // Both meeting sub types share the create-meeting layout. onBindViewHolder then
            // chooses between the request text and the create text.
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

        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(position).getEvent();
        Sync_RqProcessResponseModel.CardBean card = cardsAndEvents.get(position).getCard();

        String cardSubType = card.getData().getCardSubType();

        switch (cardSubType) {


            case "VERIFIED_EKYC_BIO":
                if (event == null) return;
                showEkycSuccessCard(event, (EkycSuccessViewHolder) holder);
                break;

            case "AADHAAR_EKYC_BIO":
                if (event == null) return;
                showEkycCard(event, (EkycViewHolder) holder, position);
                break;

            case "LAST_ACCESS_DETAIL":
                showLastAccessDetailCard((LastScanViewHolder) holder);
                break;

            case "SUB_TYPE_GET_SELF_ACCESS":
                showSelfAccessCard((SelfAccessViewHolder) holder, card);
                break;

            case "DIGITAL_ACCESS_REQUEST":
                // Views are hidden before the event check so that a recycled holder shows nothing
                // from its previous card when this card has no event.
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

                // The host accept card is filled only when validateLocationAdapter returns at
                // least one entry; otherwise the holder stays fully hidden.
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
     * Reloads the view type and the card list from DbUtility, then redraws every item.
     */
    public void notifyDataChanged() {
        type = DbUtility.type;
        cardsToBeDisplayedModel = DbUtility.getCardsTobeDisplayed();
        if (cardsToBeDisplayedModel != null) {
            cardsAndEvents = cardsToBeDisplayedModel.getCardsTobeDisplayed();
            listSize = cardsAndEvents.size();
        } else {
            cardsAndEvents = null;
            listSize = 0;
        }
        notifyDataSetChanged();
    }


    /**
     * Reloads from DbUtility first, then drops the item at position from the reloaded list and
     * animates only that removal.
     */
    public void notifyMyItemRemoved(int position) {
        type = DbUtility.type;
        cardsToBeDisplayedModel = DbUtility.getCardsTobeDisplayed();
        if (cardsToBeDisplayedModel != null) {
            cardsAndEvents = cardsToBeDisplayedModel.getCardsTobeDisplayed();
            if (cardsAndEvents == null) return;
            if (cardsAndEvents.size() == 0) return;
            // position must be in 0..size-1, or remove throws IndexOutOfBoundsException. An empty
            // or null list returns above without notifying RecyclerView.
            cardsAndEvents.remove(position);
            listSize = cardsAndEvents.size();
        } else {
            cardsAndEvents = null;
            listSize = 0;
        }

        // Rebinds the items from position onward so that their bound positions match the shortened
        // list. For example, removing position 2 from 5 cards leaves listSize 4 and calls
        // notifyItemRangeChanged(2, 4).
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listSize);
    }





    @Override
    public int getItemCount() {
        return listSize;
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > -1) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
        }
    }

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
            String value = "Value : ".concat(payment.getCurrency() + " " + String.valueOf((payment.getValue() / payment.getDivideBy())));
            String p = purpose + value;
            holder.digiPurpose.setText(p);
            holder.digiLoc.setText("Location : " + event.getData().getDigiAccessData().getoName());
            holder.digiDate.setText("Date : " + DateAndTimeUtility.getTicketDate(digiRequestData.getTimestamp()));
        }
    }


    /**
     * Fills the eKYC success card from the event's ekycData. Missing ekyc or kyc data clears the
     * details text.
     */
    private void showEkycSuccessCard(Sync_RqProcessResponseModel.AppEventBean event, EkycSuccessViewHolder holder) {
        holder.purpose.setText(event.getData().getEventPurpose());
        Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean ekycBean = event.getData().getEkycData();
        if (ekycBean != null) {
            Sync_RqProcessResponseModel.AppEventBean.DataBean.EkycBean.KycDataBean kycDataBean = ekycBean.getKyc();
            if (kycDataBean != null) {
                String imgBase64 = kycDataBean.getImage();
                // The image is decoded and set before the personal info check, so a card with an
                // image but no personal info still shows the image.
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
                        StringBuilder address = new StringBuilder();
                        // Parts that are null or the literal text "null" are skipped. The
                        // remaining parts keep the order house, street, vtc, loc, lm, po, dist,
                        // state, joined by ", ". For example, house "12", no street and dist
                        // "North" give "12, North". A skipped house leaves a leading ", ".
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
                        // Care Of and Pin Code are printed as their own lines. String.valueOf
                        // prints "null" when pc is null.
                        holder.ekycDetails.setText(String.format("%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s\n\n%s : %s",
                                "Name", name, "DOB", dob, "Gender", gender, "Care Of", co, "Address", address.toString(), "Pin Code", String.valueOf(pc)));
                    } else {
                        // Without an address only name, DOB and gender are shown, separated by
                        // single newlines.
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
     * The local type shadows the adapter field and comes from the card data.
     */
    private void showSelfAccessCard(SelfAccessViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        String orgName = card.getData().getOrgName();
        String t = "At " + orgName + " ?";
        String locName = card.getData().getLocName();
        String event = card.getData().getEventPurpose();
        String type = card.getData().getType();
        String acc = card.getData().getAgcId();


        holder.title.setText(t);
        // "Meeting" (exact whole-string match) says "event", any other non-empty type says "pass",
        // and a null or empty type prints only the location.
        if (type != null && !type.matches("")) {
            if (type.matches("Meeting")) {
                holder.org.setText(String.format("Access %s for '%s' %s.", locName, event, "event"));
            } else {
                holder.org.setText(String.format("Access %s for '%s' %s.", locName, event, "pass"));
            }
        } else {
            holder.org.setText(String.format("Access %s.", locName));
        }

        // The preference key is the major id followed directly by the minor id. A stored key turns
        // the auto-access switch on; this method never turns it off.
        String key = card.getData().getMajorId() + card.getData().getMinorId();
        if (PreferenceUtility.checkKey(context, key)) {
            holder.autoAccessSwitch.setChecked(true);
        }
        holder.msg.setText("Move towards Access Gate : " + acc);

    }










    /**
     * Implemented by the host Context to receive digital access request events; onBindViewHolder
     * casts the Context to this interface.
     */
    public interface DigiRequestListnr {
        void onDigiReqArrived(Sync_RqProcessResponseModel.AppEventBean event);
    }




    /**
     * Holds the views of the card_accept_location layout. It binds them once, when the holder is
     * created.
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

}
