/*
 * Binds a list of leave requests to cards that all use one layout. Each card shows the leave type,
 * description, day count, location, date range, status, reporting manager and a nested list of
 * approvers. onBindViewHolder first hides every section of the shared layout, and showGuestPass
 * then turns on only the leave parts, so a recycled holder never keeps another row's sections. The
 * view holder sends clicks on its views through one onClick switch to handlers. These change the
 * event or its stored cards through ModifyEventUtility, DbUtility and DeleteCardsUtility, then
 * remove the row, start a sync of the AppEvent model or post a delayed refilter. The adapter and
 * its holders share the cardsAndEvents list and the listSize count, which notifyMyItemRemoved
 * keeps in step. The logo helpers cast the context to MyPassesActivity, so they need the adapter
 * to be created with that activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.AcceptRequestMeeting;
import com.gardatra.mobile.android.trueme.ui.AccessScanDetailsActivity;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.CreateEventActivity;
import com.gardatra.mobile.android.trueme.ui.DrivingDirectionsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.SelectEventLocation;
import com.gardatra.mobile.android.trueme.ui.SendEmailActivity;
import com.gardatra.mobile.android.trueme.ui.SendMessageActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedLocationsUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter with a single view type: every row inflates card_leave and is filled as a
 * leave card, whatever kind of event the item holds.
 */
public class MyLeaveAdapter extends RecyclerView.Adapter<MyLeaveAdapter.CardsViewHolder> {
    /**
     * Rows in display order. The constructor keeps the caller's list itself rather than a copy, so
     * removals done in notifyMyItemRemoved also shrink the list the caller holds.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents = new ArrayList<>();
    private Context context;
    /**
     * Row count reported to RecyclerView. The constructor sets it from the list size, and after
     * that only notifyMyItemRemoved updates it. Any other change to cardsAndEvents must also
     * update this value before notifying, or the reported count and the real list size will
     * differ.
     */
    private int listSize = 0;
    int which;

    /**
     * Takes the size snapshot once, so the list passed in must not be null, because size() is
     * called on it right away.
     */
    public MyLeaveAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents, String fromWhere) {
        this.context = context;
        this.cardsAndEvents = cardsAndEvents;
        listSize = cardsAndEvents.size();
    }

    @NonNull
    @Override
    public MyLeaveAdapter.CardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching (false) so RecyclerView can add the row itself. The parent is
        // still passed so the root's layout params are resolved against it.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.card_leave, parent, false);

        return new MyLeaveAdapter.CardsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLeaveAdapter.CardsViewHolder holder, int position) {

        // The order matters. hideAllViews clears every section an earlier bind left visible, and
        // showGuestPass then turns on only the leave parts. Reversed, the hide pass would blank
        // the card that was just filled.
        hideAllViews(holder);
        showGuestPass(cardsAndEvents.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns the stored count, not cardsAndEvents.size(). The two match only while every
        // change to the list goes through notifyMyItemRemoved.
        return listSize;
    }

    /**
     * Fills one leave card from the event's data. Each branch sets both the shown and the hidden
     * state of the views it touches, because the holder may carry text or visibility from another
     * row. It needs getData() and getEventLocation() to be non-null, and the status to be
     * non-null, since equalsIgnoreCase is called on it.
     */
    private void showGuestPass(Sync_RqProcessResponseModel.AppEventBean cardBean, MyLeaveAdapter.CardsViewHolder holder, int position) {
        holder.mainCard.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        holder.cardPass.setVisibility(View.VISIBLE);
        holder.passFooter.setVisibility(View.VISIBLE);
        holder.passIssuedBy.setVisibility(View.VISIBLE);
        // The cancel icon, access details, QR and header belong to other card kinds in the shared
        // layout and stay hidden on a leave card.
        holder.passCancel.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        String status = cardBean.getData().getEventStatus();
        holder.passStatus.setVisibility(View.VISIBLE);
        holder.myLeaveHeader.setVisibility(View.GONE);
        holder.passQr.setVisibility(View.GONE);


        // Only a leave still in the Requested state, in any letter case, shows the footer that
        // holds the cancel text. Every other status hides it, so approved or rejected leaves offer
        // no cancel.
        if (status.equalsIgnoreCase("Requested")) {
            holder.cancelLeaverFooter.setVisibility(View.VISIBLE);
        } else {
            holder.cancelLeaverFooter.setVisibility(View.GONE);
        }

        // Created and InProgress both read as the approved string in green. Any other status is
        // shown as its raw text in red. For example, a Requested leave reads Requested and a
        // Rejected one reads Rejected, both in red.
        if (status.equalsIgnoreCase("Created") || status.equalsIgnoreCase("InProgress")) {
            holder.passStatus.setText(context.getString(R.string.approved));
            holder.passStatus.setTextColor(Color.parseColor("#387c04"));
        } else {
            holder.passStatus.setText(status);
            holder.passStatus.setTextColor(Color.parseColor("#db1111"));

        }
        // A non-empty label wins. A null or empty label falls back to the leave type. If the type
        // is null too, the view keeps whatever text the recycled holder last had.
        String label = cardBean.getData().getLeaveTypeLabel();
        if (label != null && !label.equals("")) {
            holder.myLeaveType.setText(label);
        } else {
            String type = cardBean.getData().getLeaveType();
            if (type != null)
                holder.myLeaveType.setText(type);

        }

        // A null description becomes an empty string, so the view is cleared rather than keeping a
        // recycled value.
        String description = cardBean.getData().getEventDesc();
        if (description == null)
            description = "";
        holder.myLeaceDesc.setText(description);
        holder.myLeaveDays.setText(cardBean.getData().getNoOfDays());

        // The location name comes from the event's location object, which must be non-null; a null
        // name simply clears the view.
        String location = cardBean.getData().getEventLocation().getLocationName();
        holder.passLoc.setText(location);
        // passIssuedBy was made visible at the top of this method and is hidden again here. Both
        // host branches below also keep it hidden.
        holder.passIssuedBy.setVisibility(View.GONE);


        // getValidity reads the item again from cardsAndEvents by index, so position must be the
        // same index cardBean was taken from.
        holder.passValidity.setText(getValidity(position));


        String locId = cardBean.getData().getEventLocation().getLocationId();
        // The pass title view is reused to label this card with the leave string.
        holder.passText.setText(context.getString(R.string.leave));

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(cardBean);
        // The manager's name and status appear only when the host is someone other than
        // the current user. Otherwise both are cleared so a recycled holder shows no earlier name.
        if (host != null && host.getUserId() != null && !host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
            String hostName = host.getName();
            holder.passIssuedBy.setVisibility(View.GONE);
            holder.reportingManagerName.setText(hostName);
            holder.reportingManagerStatus.setText(host.getStatus());
        } else {
            holder.reportingManagerName.setText("");
            holder.reportingManagerStatus.setText("");
            holder.passIssuedBy.setVisibility(View.GONE);
        }
        holder.passParticipants.setVisibility(View.GONE);

        // The approver section shows only for a non-empty list. A null or empty list hides it, so
        // a recycled holder never shows the previous row's approvers.
        if (cardBean.getData().getApprovers()!=null && cardBean.getData().getApprovers().size()>0){
            holder.leaveApproverLayout.setVisibility(View.VISIBLE);
            setApproverRecyclerView(cardBean.getData().getApprovers(), holder);
        } else {
            holder.leaveApproverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new LeaveApproverAdapter and a new layout manager on every bind, so the nested list
     * always reflects the approvers passed in. setHasFixedSize tells the nested RecyclerView that
     * changes to its adapter do not change its own size. A null holder skips the view setup,
     * though the adapter is still created.
     */
    private void setApproverRecyclerView(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approvers,MyLeaveAdapter.CardsViewHolder holder) {
        LeaveApproverAdapter approverAdapter = new LeaveApproverAdapter(context,approvers);
        if (holder != null) {
            holder.leaverApproverRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.leaverApproverRecyclerView.setHasFixedSize(true);
            holder.leaverApproverRecyclerView.setAdapter(approverAdapter);
        }

    }

    /**
     * Shows the requester's logo from a per-user file in the app's private files directory, named
     * by the user id. A non-empty logoBase64 value is handed to Glide. An empty value shows the
     * grey circle, deletes the file and fetches again. Unparsable JSON or a missing file also
     * triggers a fetch. A file that exists but reads as null does nothing. Every fetch is skipped
     * once the MyPassesActivity is finishing.
     */
    private void checkIfLogoExists(String userId, MyLeaveAdapter.CardsViewHolder holder) {

        String id = userId;
        if (context.getFileStreamPath(id).exists()) {
            String text = ReadFileUtility.readFile(context, id);
            if (text != null) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    // getString throws JSONException when the key is absent, which sends control
                    // to the catch block and a new download.
                    String logoUrl = jsonObject.getString("logoBase64");
                    if (!logoUrl.equals("")) {
                        showLogoIfExists(holder, logoUrl);
                    } else {
                        // The placeholder is set as the background, so an image loaded later into
                        // the same view draws over it.
                        holder.passRequestedByDp.setBackgroundResource(R.drawable.circle_grey);
                        // Deleting the cached file means the next check finds no file and goes
                        // straight to a download.
                        ReadFileUtility.deleteFile(id, context);
                        if (!((MyPassesActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(holder, id);
                        }
                    }
                } catch (JSONException e) {
                    if (!((MyPassesActivity) context).isFinishing()) {
                        makeServerCallToGetLogo(holder, id);
                    }
                    e.printStackTrace();
                }
            }
        } else {
            if (!((MyPassesActivity) context).isFinishing()) {
                makeServerCallToGetLogo(holder, id);
            }
        }
    }

    /**
     * Loads the value into the requester image through Glide, caching both the source and the
     * transformed result on disk (DiskCacheStrategy.ALL). The load is skipped while the activity
     * is finishing, so no load starts for a screen that is closing.
     */
    private void showLogoIfExists(MyLeaveAdapter.CardsViewHolder holder, String logoUrl) {
        if (!((MyPassesActivity) context).isFinishing()) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoUrl)
                    .apply(requestOptions)
                    .into(holder.passRequestedByDp);
        }
    }

    /**
     * Asks MyPassesActivity to download the image for this id, passing the id along as well. On
     * success it loads the returned string into the requester image with the same Glide options.
     * Failure is ignored, so the view keeps what it already showed, such as the grey placeholder.
     * The callback checks isFinishing again because it can run after the screen began closing.
     */
    private void makeServerCallToGetLogo(MyLeaveAdapter.CardsViewHolder holder, String id) {
        ((MyPassesActivity) context)
                .downloadImage("https://cdn.example/getImage/" + id + "/ss", id, new imageCallback() {
                    @Override
                    public void success(String base64) {
                        if (!((MyPassesActivity) context).isFinishing()) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(holder.itemView.getContext())
                                    .asBitmap()
                                    .load(base64)
                                    .apply(requestOptions)
                                    .into(holder.passRequestedByDp);
                        }

                    }

                    @Override
                    public void failure() {
                    }
                });
    }


    /**
     * Does the same lookup as checkIfLogoExists, but a non-empty cached value goes to the outgoing
     * image, and an empty value triggers makeServerCallToGetLogoForMeeting. Here a JSON parse
     * failure is only logged and nothing is fetched.
     */
    private void checkIfLogoExistsForMeeting(String userId, MyLeaveAdapter.CardsViewHolder holder) {

        String id = userId;
        if (context.getFileStreamPath(id).exists()) {
            String text = ReadFileUtility.readFile(context, id);
            if (text != null) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String logoUrl = jsonObject.getString("logoBase64");
                    if (!logoUrl.equals("")) {
                        showLogoIfExistsForMeeting(holder, logoUrl);
                    } else {
                        holder.passRequestedByDp.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(id, context);
                        if (!((MyPassesActivity) context).isFinishing()) {
                            makeServerCallToGetLogoForMeeting(holder, id);
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        } else {
            if (!((MyPassesActivity) context).isFinishing()) {
                makeServerCallToGetLogo(holder, id);
            }
        }
    }

    /**
     * Glide load into outgoing_dp with full disk caching, skipped while the activity is finishing.
     */
    private void showLogoIfExistsForMeeting(MyLeaveAdapter.CardsViewHolder holder, String logoUrl) {
        if (!((MyPassesActivity) context).isFinishing()) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoUrl)
                    .apply(requestOptions)
                    .into(holder.outgoing_dp);
        }
    }

    /**
     * Download for the outgoing image. Success loads the returned string into outgoing_dp if the
     * activity is still open, and failure is ignored.
     */
    private void makeServerCallToGetLogoForMeeting(MyLeaveAdapter.CardsViewHolder holder, String id) {
        ((MyPassesActivity) context)
                .downloadImage("https://cdn.example/getImage/" + id + "/ss", id, new imageCallback() {
                    @Override
                    public void success(String base64) {
                        if (!((MyPassesActivity) context).isFinishing()) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(holder.itemView.getContext())
                                    .asBitmap()
                                    .load(base64)
                                    .apply(requestOptions)
                                    .into(holder.outgoing_dp);
                        }

                    }

                    @Override
                    public void failure() {
                    }
                });
    }

    /**
     * Builds the date range text from the item's start and end. A null start or end gives an empty
     * string. Both dates go through DateAndTimeUtility.getLocalDate and are then compared as
     * strings. When they convert to the same local date, only that date is shown, so a one-day
     * leave reads as a single date. Otherwise the result is start, a spaced dash, then end. The
     * converted start must be non-null, since equals is called on it.
     */
    private String getValidity(int position) {

        String startDate;
        String endDate;

        startDate = cardsAndEvents.get(position).getData().getEventDate();
        if (startDate == null)
            return "";
        startDate = DateAndTimeUtility.getLocalDate(startDate);

        endDate = cardsAndEvents.get(position).getData().getEventEndDate();
        if (endDate == null)
            return "";
        endDate = DateAndTimeUtility.getLocalDate(endDate);

        String res = "";
        if (startDate.equals(endDate)) {
            res = startDate;
        } else {
            res = startDate + " - " + endDate;
        }

        return res;
    }


    /**
     * Tints the pass pin icon with buttonColor when the card is pinned, and with inactiveButton
     * otherwise.
     */
    private void setPassPinColor(MyLeaveAdapter.CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (card.getData().isPin()) {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));

        } else {
            holder.passPin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    /**
     * A card whose hide flag is false shows the eye_off icon tinted inactive. A hidden card shows
     * the eye icon tinted with buttonColor.
     */
    private void setPassHideColor(MyLeaveAdapter.CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.passHide.setImageResource(R.drawable.eye_off);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));

        } else {
            holder.passHide.setImageResource(R.drawable.eye);
            holder.passHide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * Same mapping as setPassHideColor, applied to the regular hide button instead of the pass
     * one.
     */
    private void setHideColor(MyLeaveAdapter.CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (!card.getData().isHide()) {
            holder.bt_hide.setImageResource(R.drawable.eye_off);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));

        } else {
            holder.bt_hide.setImageResource(R.drawable.eye);
            holder.bt_hide.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));
        }
    }

    /**
     * Prefixes the event purpose with the agenda label. A null purpose shows as the word null,
     * because of string concatenation.
     */
    private String getAgenda(int position) {
        return "Agenda : " + cardsAndEvents.get(position).getData().getEventPurpose();
    }

    /**
     * Returns the bare prefix "time : " when the raw start, its converted date or its converted
     * time is null. Otherwise it returns On, the date, two spaces, At and the time. The raw start
     * string is read from the list twice, once for each conversion.
     */
    private String getTime(int position) {
        String upcomingDate = "time : ";
        String startDate;

        startDate = cardsAndEvents.get(position).getData().getEventDate();
        if (startDate == null)
            return upcomingDate;
        startDate = DateAndTimeUtility.getLocalDate(startDate);
        String time = DateAndTimeUtility.getLocalTime(cardsAndEvents.get(position).getData().getEventDate());

        if (time == null)
            return upcomingDate;
        if (startDate == null)
            return upcomingDate;


        return "On " + startDate + "  At " + time;
    }

    /**
     * Pin tint for the regular pin button, using the same two colours as setPassPinColor.
     */
    private void setPinColor(MyLeaveAdapter.CardsViewHolder holder, Sync_RqProcessResponseModel.CardBean card) {
        if (card.getData().isPin()) {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.buttonColor));

        } else {
            holder.bt_pin.setColorFilter(ContextCompat.getColor(context, R.color.inactiveButton));
        }
    }

    /**
     * Resets every section of the shared layout to GONE, including sections a leave card never
     * uses, so that a holder recycled from any row starts blank. Views not listed here keep their
     * last state, which is why showGuestPass sets each leave view explicitly.
     */
    private void hideAllViews(MyLeaveAdapter.CardsViewHolder holder) {
        holder.passStatus.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        holder.mainCard.setVisibility(View.GONE);
        holder.digi.setVisibility(View.GONE);
        holder.ticket.setVisibility(View.GONE);
        holder.bt_cancel.setVisibility(View.GONE);
        holder.eventAccessDetails.setVisibility(View.GONE);
        holder.passAccessDetails.setVisibility(View.GONE);
        holder.feedbackTime.setVisibility(View.GONE);
        holder.feedbackLocation.setVisibility(View.GONE);
        holder.cardLocation.setVisibility(View.GONE);
        holder.guestMeetingRequestFooterLine.setVisibility(View.GONE);
        holder.guestMeetingRequestHeader.setVisibility(View.GONE);
        holder.cardReqHolder.setVisibility(View.GONE);
        holder.cardActionsHolder.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.agenda.setVisibility(View.GONE);
        holder.bt_done.setVisibility(View.GONE);
        holder.action1.setVisibility(View.GONE);
        holder.action2.setVisibility(View.GONE);
        holder.action3.setVisibility(View.GONE);
        holder.action4.setVisibility(View.GONE);
        holder.action11.setVisibility(View.GONE);
        holder.action22.setVisibility(View.GONE);
        holder.action33.setVisibility(View.GONE);
        holder.action44.setVisibility(View.GONE);
        holder.bt_expand.setVisibility(View.GONE);
        holder.feedback.setVisibility(View.GONE);
        holder.headerLine.setVisibility(View.GONE);
        holder.footer.setVisibility(View.GONE);
        holder.footerLine.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.incoming.setVisibility(View.GONE);
        holder.outgoing.setVisibility(View.GONE);
        holder.cardPart2.setVisibility(View.GONE);
        holder.cardPass.setVisibility(View.GONE);
        holder.feedbackFooterLine.setVisibility(View.GONE);
        holder.outgoingParticipantNoHolder.setVisibility(View.GONE);
        holder.guestMeetingRequestActionHolder.setVisibility(View.GONE);
        holder.guestMeetingRequestDataHolder.setVisibility(View.GONE);
        holder.hostMeetingRequestHolder.setVisibility(View.GONE);

    }

    /**
     * Holds every view of card_leave and acts as the click listener for all of them. Handlers read
     * getAdapterPosition at click time to find the row, so they act on its current index even
     * after earlier rows were removed.
     */
    public class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //pass
        CardView mainCard;
        LinearLayout card;
        LinearLayout cardReqHolder;

        TextView title;
        TextView time;
        TextView agenda;

        RelativeLayout cardActionsHolder;
        TextView action1;
        TextView action2;
        TextView action3;
        TextView action4;
        TextView action11;
        TextView action22;
        TextView action33;
        TextView action44;

        RelativeLayout attendExpandableCard;
        RelativeLayout feedbackExpandableCard;

        View headerLine;
        View footerLine;
        View mapSeparator;
        View feedbackFooterLine;
        View guestMeetingRequestFooterLine;

        ImageButton ticket_hide;
        ImageButton ticket_pin;
        ImageButton bt_cancel;
        ImageButton bt_expand;
        ImageButton bt_done;
        ImageButton bt_hide;
        ImageButton bt_pin;
        ImageButton bt_copy;
        ImageButton passPin;
        ImageButton passHide;
        ImageButton passCancel;

        TextView passRequestedBy;
        ImageView passRequestedByDp;
        TextView passCancelTextView;
        TextView passParticipants;
        ImageView outgoing_dp;
        ImageView incoming_dp1;
        ImageView incoming_dp2;
        ImageView incoming_dp3;
        ImageView ticketFlightLogo;
        ImageView guestMeetingRequestHostImage;
        TextView incoming_moreText;
        TextView incoming_moreValue;
        TextView guestInvitedText;
        TextView guestInvitedValue;
        TextView incoming_name1;
        TextView incoming_name2;
        TextView outgoing_name;
        TextView outgoingParticipantsText;
        TextView outgoingParticipantsValue;
        TextView endorseParticipants;
        TextView participantRecyclerTitle;
        TextView subLocation;
        TextView incoming_upcomingEvent;
        TextView outgoing_upcomingInvite;

        ImageView ticketArrow;
        ImageView guestMeetingRequestMap;

        TextView digiTitle;
        TextView digiPurpose;
        TextView digiDate;
        TextView digiLoc;
        TextView digiAccept;
        TextView digiReject;


        LinearLayout createDataHolder;
        LinearLayout passFooter;
        LinearLayout digi;
        LinearLayout ticket;
        LinearLayout incoming;
        LinearLayout outgoing;
        LinearLayout footer;
        LinearLayout feedback;
        LinearLayout cardPass;
        LinearLayout cardPart2;

        LinearLayout passRequestedHolder;
        LinearLayout acceptMapHolder;
        LinearLayout incomingHolder1;
        LinearLayout incomingHolder2;
        LinearLayout incomingHolder3;
        LinearLayout incomingHolder4;

        RecyclerView feedbackRecyclerView;
        RecyclerView participantRecyclerView;

        TextView feedbackDone;
        TextView passText;
        TextView letMePick;
        TextView endorseAll;
        TextView passDesc;
        TextView passLoc;
        TextView passIssuedBy;
        TextView passValidity;
        TextView feedbackTime;
        TextView feedbackLocation;
        TextView cardLocation;
        TextView guestMeetingRequestLocation;
        TextView guestMeetingRequestTitle;
        TextView guestMeetingRequestAccept;
        TextView guestMeetingRequestHostName;
        TextView guestMeetingRequestNotGoing;
        TextView hostMeetingRequestAccept;
        TextView hostMeetingRequestReject;
        TextView passDirections;
        TextView ticketDirections;
        TextView passQr;
        TextView ticketQr;
        TextView eventAccessDetails;
        TextView passMultiEntry;
        TextView passSingleEntry;
        TextView passAccessDetails;
        TextView passStatus;
        TextView passStatusText;

        TextView ticketTitle;
        TextView ticketDate;
        TextView ticketDuration;
        TextView ticketToName;
        TextView ticketToTime;
        TextView ticketFromName;
        TextView ticketFromTime;
        TextView ticketFlightNo;
        TextView ticketFlightType;
        TextView ticketSeat;
        TextView ticketClass;
        LinearLayout hostMeetingRequestHolder;
        LinearLayout outgoingParticipantNoHolder;
        LinearLayout guestMeetingRequestDataHolder;
        LinearLayout guestMeetingRequestActionHolder;
        LinearLayout participantRecyclerHolder;
        LinearLayout guestMeetingRequestHeader;

        //my leaves visits details

        LinearLayout cancelLeaverFooter;
        LinearLayout repoportingManagerLayout;

        TextView myLeaveType;
        TextView myLeaceDesc;
        TextView myLeaveDays;
        TextView reportingManagerName;
        TextView reportingManagerStatus;
        TextView meetingHostName;
        TextView passHostName;
        TextView meetingCancel;


        RelativeLayout myLeaveHeader;
        LinearLayout meetingCancelLayout;

        /**
         * Section around the nested approver list. showGuestPass makes it visible only when the
         * leave has approvers.
         */
        LinearLayout leaveApproverLayout;
        RecyclerView leaverApproverRecyclerView;



        /**
         * View lookup must run before listener setup, because setOnClickListeners calls methods on
         * the fields that initialiseViews fills.
         */
        public CardsViewHolder(View view) {
            super(view);
            initialiseViews(view);
            setOnClickListeners();
        }

        /**
         * Looks up each view once per holder so later binds do not repeat findViewById. Each id
         * registered for clicks must exist in card_leave. A missing id leaves its field null, and
         * the setOnClickListener call on it then throws NullPointerException.
         */
        private void initialiseViews(View itemView) {

            // The footer holding the cancel text is stored from pass_part_holder. It is the view
            // shown only for Requested leaves.
            cancelLeaverFooter = (LinearLayout) itemView.findViewById(R.id.pass_part_holder);
            myLeaveType = (TextView) itemView.findViewById(R.id.tv_leave_type);
            myLeaceDesc = (TextView) itemView.findViewById(R.id.tv_leave_des);
            myLeaveDays = (TextView) itemView.findViewById(R.id.tv_leave_days1);
            reportingManagerName = (TextView) itemView.findViewById(R.id.tv_leave_reporting);
            reportingManagerStatus = (TextView) itemView.findViewById(R.id.leave_reporting_status);
            myLeaveHeader = (RelativeLayout)itemView.findViewById(R.id.rl_pass_header);
            meetingCancel = (TextView)itemView.findViewById(R.id.tv_active_meeting_cancel);
            meetingCancelLayout = (LinearLayout)itemView.findViewById(R.id.meeting_active_footer);
            // pass_cancel1 is the cancel text inside that footer. Its click opens the cancellation
            // dialog with a reason field.
            passCancelTextView = (TextView)itemView.findViewById(R.id.pass_cancel1);
            passFooter = (LinearLayout)itemView.findViewById(R.id.pass_footer);


            mainCard = (CardView) itemView.findViewById(R.id.card_main);
            passStatus = (TextView) itemView.findViewById(R.id.pass_status);

            digiTitle = (TextView) itemView.findViewById(R.id.digi_title);
            digiPurpose = (TextView) itemView.findViewById(R.id.digi_purpose);
            digiDate = (TextView) itemView.findViewById(R.id.digi_date);
            digiLoc = (TextView) itemView.findViewById(R.id.digi_loc);
            digiAccept = (TextView) itemView.findViewById(R.id.digi_accept);
            digiReject = (TextView) itemView.findViewById(R.id.digi_reject);

            ticketDirections = (TextView) itemView.findViewById(R.id.ticket_directions);
            ticketTitle = (TextView) itemView.findViewById(R.id.ticket_title);
            ticketDate = (TextView) itemView.findViewById(R.id.ticket_date);
            ticketDuration = (TextView) itemView.findViewById(R.id.ticket_duration);
            ticketToName = (TextView) itemView.findViewById(R.id.ticket_to_name);
            ticketToTime = (TextView) itemView.findViewById(R.id.ticket_to_time);
            ticketFromName = (TextView) itemView.findViewById(R.id.ticket_from_name);
            ticketFromTime = (TextView) itemView.findViewById(R.id.ticket_from_time);
            ticketFlightNo = (TextView) itemView.findViewById(R.id.ticket_flight_no);
            ticketFlightType = (TextView) itemView.findViewById(R.id.ticket_flight_type);
            ticketSeat = (TextView) itemView.findViewById(R.id.ticket_seat);
            ticketClass = (TextView) itemView.findViewById(R.id.ticket_class);
            ticketQr = (TextView) itemView.findViewById(R.id.ticket_qr);

            eventAccessDetails = (TextView) itemView.findViewById(R.id.event_access_details);
            passAccessDetails = (TextView) itemView.findViewById(R.id.pass_access_details);

            passSingleEntry = (TextView) itemView.findViewById(R.id.pass_single_entry);
            passMultiEntry = (TextView) itemView.findViewById(R.id.pass_multi_entry);
            passText = (TextView) itemView.findViewById(R.id.pass_text);
            passDesc = (TextView) itemView.findViewById(R.id.pass_desc);
            passLoc = (TextView) itemView.findViewById(R.id.pass_loc_name);
            passRequestedBy = (TextView) itemView.findViewById(R.id.pass_requestedby);
            passIssuedBy = (TextView) itemView.findViewById(R.id.pass_issuedby);
            passValidity = (TextView) itemView.findViewById(R.id.pass_validity);
            passParticipants = (TextView) itemView.findViewById(R.id.pass_part_value);
            passDirections = (TextView) itemView.findViewById(R.id.pass_directions);
            passQr = (TextView) itemView.findViewById(R.id.pass_qr);


            feedbackTime = (TextView) itemView.findViewById(R.id.feedback_time);
            feedbackLocation = (TextView) itemView.findViewById(R.id.feedback_loc);
            cardLocation = (TextView) itemView.findViewById(R.id.card_loc);
            guestMeetingRequestLocation = (TextView) itemView.findViewById(R.id.guest_meeting_request_location_name);

            incoming_upcomingEvent = (TextView) itemView.findViewById(R.id.card_incoming_upcoming_event);
            outgoing_upcomingInvite = (TextView) itemView.findViewById(R.id.card_outgoing_outgoing_invite);

            guestMeetingRequestTitle = (TextView) itemView.findViewById(R.id.guest_meeting_request_title);
            guestMeetingRequestAccept = (TextView) itemView.findViewById(R.id.guest_meeting_request_accept);

            guestInvitedText = (TextView) itemView.findViewById(R.id.guest_meeting_request_invitedText);
            guestInvitedValue = (TextView) itemView.findViewById(R.id.guest_meeting_request_invitedValue);

            guestMeetingRequestHostName = (TextView) itemView.findViewById(R.id.guest_meeting_request_host_name);

            action1 = (TextView) itemView.findViewById(R.id.card_action1);
            action2 = (TextView) itemView.findViewById(R.id.card_action2);
            action3 = (TextView) itemView.findViewById(R.id.card_action3);
            action4 = (TextView) itemView.findViewById(R.id.card_action4);
            action11 = (TextView) itemView.findViewById(R.id.card_action11);
            action22 = (TextView) itemView.findViewById(R.id.card_action22);
            action33 = (TextView) itemView.findViewById(R.id.card_action33);
            action44 = (TextView) itemView.findViewById(R.id.card_action44);

            title = (TextView) itemView.findViewById(R.id.card_title);
            time = (TextView) itemView.findViewById(R.id.card_time);
            agenda = (TextView) itemView.findViewById(R.id.card_agenda);
            participantRecyclerTitle = (TextView) itemView.findViewById(R.id.participant_recycler_title);
            endorseParticipants = (TextView) itemView.findViewById(R.id.participant_recycler_endorse);
            feedbackDone = (TextView) itemView.findViewById(R.id.card_feedback_done);

            incoming_name1 = (TextView) itemView.findViewById(R.id.card_incoming_name1);
            incoming_name2 = (TextView) itemView.findViewById(R.id.card_incoming_name2);

            incoming_moreText = (TextView) itemView.findViewById(R.id.card_incoming_more_text);
            incoming_moreValue = (TextView) itemView.findViewById(R.id.card_incoming_more_value);

            outgoing_name = (TextView) itemView.findViewById(R.id.card_outgoing_name1);
            outgoingParticipantsText = (TextView) itemView.findViewById(R.id.card_outgoing_participants_text);
            outgoingParticipantsValue = (TextView) itemView.findViewById(R.id.card_outgoing_participants_value);

            hostMeetingRequestAccept = (TextView) itemView.findViewById(R.id.host_meeting_request_accept);
            hostMeetingRequestReject = (TextView) itemView.findViewById(R.id.host_meeting_request_reject);
            guestMeetingRequestNotGoing = (TextView) itemView.findViewById(R.id.guest_meeting_request_not_going);

            hostMeetingRequestHolder = (LinearLayout) itemView.findViewById(R.id.host_meeting_request_holder);
            outgoingParticipantNoHolder = (LinearLayout) itemView.findViewById(R.id.card_outgoing_participant_number_holder);

            incoming = (LinearLayout) itemView.findViewById(R.id.card_incoming);
            cardReqHolder = (LinearLayout) itemView.findViewById(R.id.card_request_holder);
            incomingHolder1 = (LinearLayout) itemView.findViewById(R.id.card_incoming_holder1);
            incomingHolder2 = (LinearLayout) itemView.findViewById(R.id.card_incoming_holder2);
            incomingHolder4 = (LinearLayout) itemView.findViewById(R.id.card_incoming_holder4);
            acceptMapHolder = (LinearLayout) itemView.findViewById(R.id.meeting_accept_map_holder);

            passRequestedHolder = (LinearLayout) itemView.findViewById(R.id.pass_requestedHolder);

            card = (LinearLayout) itemView.findViewById(R.id.card);
            cardPart2 = (LinearLayout) itemView.findViewById(R.id.card_part2);
            outgoing = (LinearLayout) itemView.findViewById(R.id.card_outgoing);
            footer = (LinearLayout) itemView.findViewById(R.id.card_footer);
            feedback = (LinearLayout) itemView.findViewById(R.id.card_feedback);
            cardPass = (LinearLayout) itemView.findViewById(R.id.card_pass);
            ticket = (LinearLayout) itemView.findViewById(R.id.ticket);
            digi = (LinearLayout) itemView.findViewById(R.id.digi);
            guestMeetingRequestDataHolder = (LinearLayout) itemView.findViewById(R.id.guest_meeting_request_data_holder);
            guestMeetingRequestActionHolder = (LinearLayout) itemView.findViewById(R.id.guest_meeting_request_actions_holder);
            participantRecyclerHolder = (LinearLayout) itemView.findViewById(R.id.participant_recycler_holder);
            guestMeetingRequestHeader = (LinearLayout) itemView.findViewById(R.id.guest_meeting_request_header);

            feedbackRecyclerView = (RecyclerView) itemView.findViewById(R.id.card_feedback_recyclerview);
            participantRecyclerView = (RecyclerView) itemView.findViewById(R.id.participant_recycler_view);

            letMePick = (TextView) itemView.findViewById(R.id.card_feedback_letmepick);
            endorseAll = (TextView) itemView.findViewById(R.id.card_feedback_endorseall);

            cardActionsHolder = (RelativeLayout) itemView.findViewById(R.id.card_actions_holder);
            attendExpandableCard = (RelativeLayout) itemView.findViewById(R.id.card_attend_expandable);
            feedbackExpandableCard = (RelativeLayout) itemView.findViewById(R.id.card_feedback_expandable);

            ticketArrow = (ImageView) itemView.findViewById(R.id.ticket_arrow);
            ticketFlightLogo = (ImageView) itemView.findViewById(R.id.ticket_flight_logo);
            guestMeetingRequestHostImage = (ImageView) itemView.findViewById(R.id.guest_meeting_request_host_dp);
            outgoing_dp = (ImageView) itemView.findViewById(R.id.card_outgoing_dp1);
            incoming_dp1 = (ImageView) itemView.findViewById(R.id.card_incoming_dp1);
            incoming_dp2 = (ImageView) itemView.findViewById(R.id.card_incoming_dp2);
            guestMeetingRequestMap = (ImageView) itemView.findViewById(R.id.guest_meeting_request_map);
            passRequestedByDp = (ImageView) itemView.findViewById(R.id.pass_requestedby_dp);


            headerLine = itemView.findViewById(R.id.headerline);
            footerLine = itemView.findViewById(R.id.footerline);
            mapSeparator = itemView.findViewById(R.id.meeting_accept_separator);
            feedbackFooterLine = itemView.findViewById(R.id.card_feedback_footerline);
            guestMeetingRequestFooterLine = itemView.findViewById(R.id.guest_meeting_request_footerLine);

            ticket_hide = (ImageButton) itemView.findViewById(R.id.ticket_hide_card);
            ticket_pin = (ImageButton) itemView.findViewById(R.id.ticket_pin_card);


            bt_cancel = (ImageButton) itemView.findViewById(R.id.button_cancel);
            bt_expand = (ImageButton) itemView.findViewById(R.id.button_expand);
            bt_done = (ImageButton) itemView.findViewById(R.id.button_done);
            bt_hide = (ImageButton) itemView.findViewById(R.id.button_hide_card);
            bt_pin = (ImageButton) itemView.findViewById(R.id.button_pin_card);
            bt_copy = (ImageButton) itemView.findViewById(R.id.button_copy_event);
            passPin = (ImageButton) itemView.findViewById(R.id.pass_pin);
            passHide = (ImageButton) itemView.findViewById(R.id.pass_hide);
            passCancel = (ImageButton) itemView.findViewById(R.id.pass_cancel);

            subLocation = (TextView) itemView.findViewById(R.id.card_sub_loc);

            meetingHostName = (TextView) itemView.findViewById(R.id.tv_meeting_host_name);
            passHostName = (TextView) itemView.findViewById(R.id.tv_pass_host_name);

            leaveApproverLayout = (LinearLayout) itemView.findViewById(R.id.ll_leave_approver);
            leaverApproverRecyclerView = (RecyclerView)itemView.findViewById(R.id.rv_leave_approver);
        }

        /**
         * Registers this holder for every clickable view. onClick tells the views apart by id, so
         * any view added here needs a matching case there, or its taps do nothing.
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
            passCancelTextView.setOnClickListener(this);
            meetingCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by the clicked view's id, and ids without a case are ignored.
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and list lookups with that value throw.
            switch (v.getId()) {
                case R.id.button_done:
                    eventDone();
                    break;
                case R.id.card_action1:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.card_action11:
                    showAccessCode(getAdapterPosition());
                    break;
                case R.id.card_feedback_done:
                    onFeedbackDone(context);
                    break;
                case R.id.card_feedback_letmepick:
                    // The done button is shown before branching. The letMePick label then decides
                    // the path. Exactly No records negative feedback and syncs, and any other
                    // label opens the rating list inline.
                    feedbackDone.setVisibility(View.VISIBLE);
                    if (letMePick.getText().toString().matches("No")) {
                        giveFeedbackNo();
                        startSync();
                    } else {
                        letMePick(getAdapterPosition());
                    }
                    break;
                case R.id.card_feedback_endorseall:
                    // Mirror of the case above. A label reading exactly Yes records positive
                    // feedback, and any other label endorses all participants inline. Both paths
                    // start a sync.
                    feedbackDone.setVisibility(View.GONE);
                    if (endorseAll.getText().toString().matches("Yes")) {
                        giveFeedbackYes();
                        startSync();
                    } else {
                        endorseAll(getAdapterPosition());
                        startSync();
                    }
                    break;
                case R.id.button_hide_card:
                    hideCard();
                    break;
                case R.id.button_pin_card:
                    pinCard();
                    break;
                case R.id.button_expand:
                    // Toggles the attend section: GONE means collapsed, so it expands, and any
                    // other visibility makes it collapse.
                    if (attendExpandableCard.getVisibility() == View.GONE) {
                        expand(attendExpandableCard);
                    } else {
                        collapse(attendExpandableCard);
                    }
                    break;
                case R.id.button_cancel:
                    cancelEvent();
                    break;
                case R.id.guest_meeting_request_not_going:
                    notGoing();
                    break;
                case R.id.guest_meeting_request_accept:
                    acceptMeetingRequestGuest(getAdapterPosition(), false);
                    startSync();
                    break;
                case R.id.host_meeting_request_accept:
                    // Passes the row's event id. The handler looks the event up again in the
                    // stored events list rather than using this row's object.
                    checkIfEventRequested(cardsAndEvents.get(getAdapterPosition()).getId());
                    break;
                case R.id.host_meeting_request_reject:
                    rejectEvent();
                    startSync();
                    break;
                case R.id.digi_accept:
                    onClickDigiAccept();
                    startSync();
                    break;
                case R.id.digi_reject:
                    onClickDigiReject();
                    startSync();
                    break;
                case R.id.button_copy_event:
                    copyEvent();
                    break;
                case R.id.card_action2:
                    sendSms();
                    break;
                case R.id.card_action3:
                    sendEmail();
                    break;
                case R.id.guest_meeting_request_map:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.card_action4:
                    decideAction4();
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
                case R.id.pass_cancel1:
                    cancelPass();
                    break;
                case R.id.tv_active_meeting_cancel:
                    cancelMeeting();
                    break;
                case R.id.event_access_details:
                    showEventAccessDetails();
                    break;
                case R.id.pass_access_details:
                    showPassAccessDetails();
                    break;
                case R.id.pass_directions:
                    decideAction1(getAdapterPosition());
                    break;
                case R.id.card_incoming_holder4:
                    cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(false);
                    break;
                case R.id.pass_part_value:
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> newParticipants = OtherParticipantsUtility.getOtherParticipants(context, participants);
                    showMoreParticipants(true);
                    break;
                case R.id.guest_meeting_request_invitedValue:
                    cardsAndEvents.get(getAdapterPosition()).getData().getParticipants();
                    showMoreParticipants(true);
                    break;
                case R.id.card_outgoing_participant_number_holder:
                    showMoreParticipants(true);
                    break;
            }
        }

        /**
         * Opens the reason dialog with the cancelMeeting string as the tag. cancelPassDialog acts
         * only when that string equals CancelMeeting.
         */
        private void cancelMeeting() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            cancelPassDialog(context, card, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", card.getData().getEventPurpose()), context.getString(R.string.further_access_pass), getAdapterPosition(), context.getString(R.string.cancelMeeting));
        }

        /**
         * Asks SyncService to sync the AppEvent model. The list from ModelsSyncDateUtility is cast
         * to ArrayList because putStringArrayListExtra takes that type. The utility must therefore
         * return an ArrayList, or the cast throws ClassCastException.
         */
        private void startSync() {
            String modelsStrings[] = {"AppEvent"};
            List<String> modelsList = ModelsSyncDateUtility.getModelList(modelsStrings);
            Intent syncServiceIntent = new Intent(context, SyncService.class)
                    .putStringArrayListExtra("ModelNameList", (ArrayList<String>) modelsList);
            context.startService(syncServiceIntent);

        }

        /**
         * Routes to the event location. If preferences hold a key made of latitude, underscore and
         * longitude, the in-app directions screen opens for the event id. Otherwise a navigation
         * intent goes to the maps app. For latitude 1.5 and longitude 2.5, the key is 1.5_2.5 and
         * the URI is google.navigation:q=1.5,2.5.
         */
        private void decideAction1(int adapterPosition) {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(adapterPosition);
            String lat = card.getData().getEventLocation().getLatitude();
            String lng = card.getData().getEventLocation().getLongitude();

            if (PreferenceUtility.checkKey(context, lat + "_" + lng)) {
                Intent intent = new Intent(context, DrivingDirectionsActivity.class);
                intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", card.getId());
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {
                Uri mapRoutingUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
                Intent intent = new Intent(Intent.ACTION_VIEW, mapRoutingUri);
                intent.setPackage("com.google.android.apps.maps");
                // resolveActivity guards startActivity, which would throw
                // ActivityNotFoundException when the maps package is not installed. In that case
                // the tap does nothing.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    AnimateScreenUtility.animateScreen(context);
                }
            }

        }

        /**
         * Accepts a meeting request as host. It scans the stored events for the id. String.matches
         * treats eventId as a regular expression that must match the whole id, which for plain ids
         * acts as equality. An exception is logged and dropped, so one thrown before the removal
         * leaves the row on screen.
         */
        private void checkIfEventRequested(String eventId) {
            try {
                List<OrgUserLocationModel> adapterList = CreateMeetingUtility.validateLocationAdapter(context);
                List<Sync_RqProcessResponseModel.AppEventBean> eventsList = DbUtility.getAppEventsList(context);
                for (Sync_RqProcessResponseModel.AppEventBean event : eventsList) {
                    if (event.getId().matches(eventId)) {
                        // Accepts directly when the event's location has a non-empty org id, or
                        // when the user has exactly one location entry, since there is nothing to
                        // choose. Otherwise the location picker opens for the event.
                        if ((event.getData().getEventLocation().getOrgId() != null && !event.getData().getEventLocation().getOrgId().equals("")) || adapterList.size() == 1) {
                            AcceptRequestMeeting acceptRequestMeeting = new AcceptRequestMeeting(context, cardsAndEvents.get(getAdapterPosition()).getId());
                            acceptRequestMeeting.autoAcceptMeeting();
                            // Removes the row at its current position after AcceptRequestMeeting
                            // was given the same row's id, then starts a sync.
                            notifyMyItemRemoved(getAdapterPosition());
                            startSync();
                        } else {
                            context.startActivity(new Intent(context, SelectEventLocation.class)
                                    .putExtra("EventType", "Meeting")
                                    .putExtra("eventId", cardsAndEvents.get(getAdapterPosition()).getId()));
                            AnimateScreenUtility.animateScreen(context);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes one row from the shared list and keeps listSize in step before telling
         * RecyclerView. A null or empty list only zeroes the count and sends no notify. Example:
         * with three rows and position 1, the list drops to two, listSize becomes 2, row 1 is
         * announced as removed and rows from 1 on are rebound. The position must be a valid index,
         * or remove throws.
         */
        public void notifyMyItemRemoved(int adapterPosition) {
            if (cardsAndEvents == null) {
                listSize = 0;
                return;
            }
            if (cardsAndEvents.size() == 0) {
                listSize = 0;
                return;
            }
            // The list changes before notifyItemRemoved, so getItemCount already returns the new
            // count when RecyclerView asks for it.
            cardsAndEvents.remove(adapterPosition);
            listSize = cardsAndEvents.size();
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, listSize);
        }

        /**
         * Marks the event Done, saves it through ModifyEventUtility and schedules a refilter. The
         * row itself is not removed here.
         */
        private void onClickDigiAccept() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            card.getData().setEventStatus("Done");
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, card);
            refreshList();
        }

        /**
         * Same as onClickDigiAccept, but writes the status Rejected.
         */
        private void onClickDigiReject() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            card.getData().setEventStatus("Rejected");
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, card);
            refreshList();
        }

        /**
         * Posts FilterEventUtility.filterEventsOnBgThread to the main looper to run 2000 ms later
         * with this adapter's context. The posted runnable holds that context until it runs.
         */
        private void refreshList() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FilterEventUtility fe = new FilterEventUtility();
                    fe.filterEventsOnBgThread(context);
                }
            }, 2000);
        }

        /**
         * Opens the access scan screen for the row's event id. showPassAccessDetails opens the
         * same screen with the same extra.
         */
        private void showEventAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(
                    new Intent(context, AccessScanDetailsActivity.class)
                            .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        private void showPassAccessDetails() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            context.startActivity(
                    new Intent(context, AccessScanDetailsActivity.class)
                            .putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId()));
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Opens the reason dialog for cancelling with an empty message and the cancel string as
         * the tag. The dialog acts only if that string equals Cancel.
         */
        private void cancelPass() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            cancelPassDialog(context, card, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", card.getData().getEventPurpose()), "", getAdapterPosition(), context.getString(R.string.cancel));

        }

        /**
         * Returns the row's event id, which the dialogs then pass on as the card id for Hide and
         * Done.
         */
        private String getCardId(int adapterPosition) {
            return cardsAndEvents.get(adapterPosition).getId();
        }

        /**
         * Uses the plain yes/no confirmation without a reason field, unlike cancelPass.
         */
        private void cancelEvent() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            askConfirmation(context, card, getCardId(getAdapterPosition()), String.format("Cancel '%s' ?", card.getData().getEventPurpose()), context.getString(R.string.this_event_will_be_cancelled_proceed), getAdapterPosition(), context.getString(R.string.cancel));
        }

        /**
         * Declines as a guest, which also hides the attend card for the event, then starts a sync.
         */
        private void notGoing() {
            acceptMeetingRequestGuest(getAdapterPosition(), true);
            startSync();
        }

        /**
         * Hides the first stored card of this event whose subtype contains ATTEND_EVENT_GUEST or
         * ACCESS_PASS_MULTIPLE_GUEST, then writes the whole list back. Either check stops the loop
         * at its first hit, so at most one card is hidden. Every card checked must have a non-null
         * event id and subtype.
         */
        private void hideAttendCardWhenDeclined(String eventId) {
            // The loop runs over a CopyOnWriteArrayList copy. Its card objects are the ones
            // DbUtility returned, and the copy is what gets saved.
            List<Sync_RqProcessResponseModel.CardBean> copyList = new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));

            for (Sync_RqProcessResponseModel.CardBean card : copyList) {
                if (card.getData().getEventId().matches(eventId) && card.getData().getCardSubType().contains("ATTEND_EVENT_GUEST")) {
                    card.getData().setHide(true);
                    break;
                }
                if (card.getData().getEventId().matches(eventId) && card.getData().getCardSubType().contains("ACCESS_PASS_MULTIPLE_GUEST")) {
                    card.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, copyList);
        }

        /**
         * Sets the hide flag on the first stored card whose whole id matches cardId as a regex,
         * then saves the full list even when no card matched. The two branches differ only in the
         * value written.
         */
        private void changeCardHideStatus(String cardId, boolean hide) {

            List<Sync_RqProcessResponseModel.CardBean> cardsList = DbUtility.getCardsList(context);
            if (hide) {
                for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                    if (card.getId().matches(cardId)) {
                        card.getData().setHide(true);
                        break;
                    }
                }
            } else {
                for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                    if (card.getId().matches(cardId)) {
                        card.getData().setHide(false);
                        break;
                    }
                }
            }
            DbUtility.setCardsList(context, cardsList);

        }

        /**
         * Pin counterpart of changeCardHideStatus, with the same first-match rule and the same
         * unconditional save.
         */
        private void changeCardPinStatus(String cardId, boolean pin) {

            List<Sync_RqProcessResponseModel.CardBean> cardsList = DbUtility.getCardsList(context);
            if (pin) {
                for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                    if (card.getId().matches(cardId)) {
                        card.getData().setPin(true);
                        break;
                    }
                }
            } else {
                for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                    if (card.getId().matches(cardId)) {
                        card.getData().setPin(false);
                        break;
                    }
                }
            }
            DbUtility.setCardsList(context, cardsList);

        }

        /**
         * Opens event creation seeded with this row's event id, but only when
         * NonDeletedLocationsUtility allows creating events. Otherwise the tap does nothing.
         */
        private void copyEvent() {
            if (NonDeletedLocationsUtility.canCreateEvent(context)) {
                Intent createEventIntent = new Intent(context, CreateEventActivity.class);
                createEventIntent.putExtra("com.gardatra.mobile.android.trueme.COPIED_EVENT_ID", cardsAndEvents.get(getAdapterPosition()).getId());
                context.startActivity(createEventIntent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Records negative feedback. It stores 0 in preferences under the first other
         * participant's user id, builds the feedback list with the false flag and saves the event.
         * It then removes the row and its cards and schedules a refilter. It needs at least one
         * other participant, because get(0) on an empty list throws IndexOutOfBoundsException.
         */
        private void giveFeedbackNo() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            String userId = "";
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, participants);

            userId = otherParticipants.get(0).getUserId();


            PreferenceUtility.putKeyValue(context, userId, "0");

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedback = EventFeedbackGetterUtility.getEventFeedback(context, participants, event, false);
            event.getData().setEventFeedback(feedback);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            // deleteCard reads the row position itself, so it runs while the row is still in the
            // list.
            deleteCard();
            refreshList();

        }

        /**
         * Positive counterpart of giveFeedbackNo. Feedback is built with the true flag and nothing
         * is written to preferences, followed by the same save, removal and refilter.
         */
        private void giveFeedbackYes() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();

            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedback = EventFeedbackGetterUtility.getEventFeedback(context, participants, event, true);
            event.getData().setEventFeedback(feedback);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            deleteCard();
            refreshList();
        }

        /**
         * Shows a yes/no dialog with the given title and message. Yes runs the action picked by
         * the tag, compared as a literal string: Hide, Done or Cancel. Any other tag just closes
         * the dialog, so the resource string passed as the tag must equal one of these. The card,
         * id and position are captured when the dialog opens.
         */
        public void askConfirmation(Context context, Sync_RqProcessResponseModel.AppEventBean card, String cardId, String title, String message, int position, String tag) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the dialog supplies the window, so the root's
            // own layout params are not applied.
            final View dialogView = inflater.inflate(R.layout.hide_done_confirm_layout, null);

            TextView header = (TextView) dialogView.findViewById(R.id.hide_done_title);
            TextView content = (TextView) dialogView.findViewById(R.id.hide_done_message);
            TextView bt_no = (TextView) dialogView.findViewById(R.id.hide_done_no);
            TextView bt_yes = (TextView) dialogView.findViewById(R.id.hide_done_yes);
            header.setText(title);
            content.setText(message);

            // show() returns the dialog that both buttons dismiss. setCancelable(true) also lets
            // the back key close it without any action.
            AlertDialog builder = new AlertDialog.Builder(context)
                    .setView(dialogView).setCancelable(true).show();

            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

            bt_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tag) {
                        case "Hide":
                            hideCard(cardId, position);
                            break;
                        case "Done":
                            doneCard(card, cardId, position);
                            break;
                        case "Cancel":
                            cancelPass(card, position);
                            break;
                    }
                    builder.dismiss();
                }
            });

        }

        /**
         * Marks the current user's participant entry Done and saves the event. It then flags the
         * stored card with the given id as deleted (1), saves the cards and removes the row. Only
         * the first participant with the user's id changes. Every participant checked must have a
         * non-null user id.
         */
        private void doneCard(Sync_RqProcessResponseModel.AppEventBean event, String cardId, int position) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {
                if (p.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    p.setStatus("Done");
                    break;
                }
            }
            event.getData().setParticipants(participants);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);

            List<Sync_RqProcessResponseModel.CardBean> cardsList = DbUtility.getCardsList(context);

            for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                if (card.getId().matches(cardId)) {
                    card.setDeleted(1);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardsList);
            notifyMyItemRemoved(position);

        }

        /**
         * Hides the first stored card matching cardId, saves the list and removes the row from
         * view. The event itself is not modified.
         */
        private void hideCard(String cardId, int position) {

            List<Sync_RqProcessResponseModel.CardBean> cardsList = DbUtility.getCardsList(context);

            for (Sync_RqProcessResponseModel.CardBean card : cardsList) {
                if (card.getId().matches(cardId)) {
                    card.getData().setHide(true);
                    break;
                }
            }
            DbUtility.setCardsList(context, cardsList);
            notifyMyItemRemoved(position);
        }

        /**
         * Sets the status to Cancelled, saves the event, removes the row and shows the
         * request-sent success dialog. Any reason was already written onto the event by
         * cancelPassDialog before this runs.
         */
        private void cancelPass(Sync_RqProcessResponseModel.AppEventBean event, int position) {
            event.getData().setEventStatus("Cancelled");
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            notifyMyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.request_sent_for_cancellation), true);

        }

        /**
         * Shows a dialog with a reason field that the back key cannot dismiss. On yes, the trimmed
         * reason is written to the event's status reason first, whatever the tag, and an empty
         * field stores an empty string. The tag then picks Hide, Done, Cancel or CancelMeeting,
         * and any other tag just closes the dialog.
         */
        public void cancelPassDialog(Context context, Sync_RqProcessResponseModel.AppEventBean
                event, String cardId, String title, String message, int position, String tag) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.cancel_pass_layout, null);

            TextView header = (TextView) dialogView.findViewById(R.id.hide_done_title_v);
            TextView content = (TextView) dialogView.findViewById(R.id.hide_done_message_v);
            TextView bt_no = (TextView) dialogView.findViewById(R.id.hide_done_no_v);
            TextView bt_yes = (TextView) dialogView.findViewById(R.id.hide_done_yes_v);

            EditText et_reason = (EditText) dialogView.findViewById(R.id.et_reason);
            // The hint is set in code, so every use of this dialog shows the leave-cancellation
            // hint, including meeting cancellation.
            et_reason.setHint(context.getString(R.string.purpose_for_leave_cancellation));
            header.setText(title);
            content.setText(message);

            AlertDialog builder = new AlertDialog.Builder(context)
                    .setView(dialogView).setCancelable(false).show();
            bt_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = et_reason.getText().toString().trim();
                    event.getData().setStatusReason(reason);
                    switch (tag) {
                        case "Hide":
                            hideCard(cardId, position);
                            break;
                        case "Done":
                            doneCard(event, cardId, position);
                            break;
                        case "Cancel":
                            cancelPass(event, position);
                            break;
                        case "CancelMeeting":
                            cancelMeeting(event, cardId, position);
                            break;
                    }
                    builder.dismiss();
                }
            });

            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

        }

        /**
         * Sets the current user's participant status to Decline, saves the event and shows the
         * request-sent dialog. The row stays in the list and cardId is not read.
         */
        private void cancelMeeting(Sync_RqProcessResponseModel.AppEventBean event, String cardId, int position) {
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {
                if (p.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    p.setStatus("Decline");
                    break;
                }
            }
            event.getData().setParticipants(participants);

            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);

            AlertDialogBuilderUtility.showCustomSuccessDialog(context, context.getString(R.string.request_sent_for_cancellation), true);

        }


        /**
         * Opens the Done confirmation with the done string as the tag. Any exception while
         * building it, such as one from an invalid position, is logged and the tap has no effect.
         */
        private void eventDone() {
            try {
                Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
                askConfirmation(context, card, getCardId(getAdapterPosition()), String.format("Done with '%s' event ?", card.getData().getEventPurpose()), context.getString(R.string.you_can_see_this_event_in_calendar), getAdapterPosition(), context.getString(R.string.done));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Host-side reject. The status Rejected is saved, the row and its cards are removed and a
         * refilter is scheduled, and the caller then starts a sync. Exceptions are logged and
         * skipped.
         */
        private void rejectEvent() {
            try {
                Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
                card.getData().setEventStatus("Rejected");
                ModifyEventUtility mdu = new ModifyEventUtility();
                mdu.modifyEvent(context, card);
                deleteCard();
                refreshList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the participants screen for the row's event. noHost travels as a string extra
         * holding the YES or NO constant, not as a boolean.
         */
        private void showMoreParticipants(boolean noHost) {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            Intent moreParticipantsIntent = new Intent(context, ShowAllParticipantsActivity.class);
            moreParticipantsIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", card.getId());
            if (noHost) {
                moreParticipantsIntent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            } else {
                moreParticipantsIntent.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            }
            context.startActivity(moreParticipantsIntent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * Messages the other side. A host with exactly two participants gets an smsto intent,
         * limited to one messaging app's package, for the other participant. A host of a larger
         * event opens SendMessageActivity. Anyone else messages the first participant whose role
         * is Facilitator. Only that last path catches a failed startActivity.
         */
        private void sendSms() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = card.getData().getParticipants();
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(card);

            // When HostUtility.getHost finds no host, the current user is treated as a guest.
            if (host != null && host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (participants.size() == 2) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> newParticipants = OtherParticipantsUtility.getOtherParticipants(context, participants);
                    // With exactly two participants, the other-participant list is expected to
                    // hold the one person who is not the current user.
                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean otherParticipant = newParticipants.get(0);
                    Intent msgOtherUser = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + otherParticipant.getMobileNo()));
                    msgOtherUser.setPackage("com.whatsapp");
                    context.startActivity(msgOtherUser);
                    AnimateScreenUtility.animateScreen(context);
                } else {
                    Intent sendMessageIntent = new Intent(context, SendMessageActivity.class);
                    sendMessageIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", card.getId());
                    context.startActivity(sendMessageIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host1 = null;
                for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {
                    // matches with a plain word compares the whole role, so only exactly
                    // Facilitator, with that case, qualifies. A participant with a null role
                    // throws here.
                    if (p.getRole().matches("Facilitator")) {
                        host1 = p;
                        break;
                    }
                }
                // Nothing to message when the event has no facilitator
                if (host1 == null) {
                    return;
                }
                Intent msgHost = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + host1.getMobileNo()));
                msgHost.setPackage("com.whatsapp");
                try {
                    context.startActivity(msgHost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Email counterpart of sendSms. It sends a mailto intent with the single recipient in
         * EXTRA_EMAIL, opens SendEmailActivity for larger events, and writes to the facilitator
         * for guests. No package is set, so any app that handles mailto may take it.
         */
        private void sendEmail() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = card.getData().getParticipants();
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(card);
            if (host != null && host.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                if (participants.size() == 2) {
                    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> newParticipants = OtherParticipantsUtility.getOtherParticipants(context, participants);

                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean otherParticipant = newParticipants.get(0);
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    String[] recipientEmails = new String[1];
                    recipientEmails[0] = otherParticipant.getEmailId();
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, recipientEmails);
                    context.startActivity(emailIntent);
                    AnimateScreenUtility.animateScreen(context);
                } else {
                    Intent sendEmailIntent = new Intent(context, SendEmailActivity.class);
                    sendEmailIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", card.getId());
                    context.startActivity(sendEmailIntent);
                    AnimateScreenUtility.animateScreen(context);
                }
            } else {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host1 = null;
                for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {
                    if (p.getRole().matches("Facilitator")) {
                        host1 = p;
                        break;
                    }
                }
                // Nothing to e-mail when the event has no facilitator
                if (host1 == null) {
                    return;
                }

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                String[] recipientEmails = new String[1];
                recipientEmails[0] = host1.getEmailId();
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipientEmails);
                context.startActivity(emailIntent);
                AnimateScreenUtility.animateScreen(context);

            }
        }

        /**
         * Sets the current user's status to Accepted, or Decline when declined, on a copy of the
         * participant list and saves the event. On decline it also hides the attend card. It then
         * removes the row and its cards and schedules a refilter.
         */
        private void acceptMeetingRequestGuest(int adapterPosition, boolean declined) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(adapterPosition);
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            // The copy holds the same participant objects as the original list, so the status
            // change is also visible through the original.
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> copyList = new CopyOnWriteArrayList<>(participants);
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : copyList) {
                if (p.getUserId().equals(DbUtility.getAppUser(context).getId())) {
                    p.setStatus(declined ? "Decline" : "Accepted");
                    break;
                }
            }
            event.getData().setParticipants(copyList);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            if (declined) {
                hideAttendCardWhenDeclined(event.getId());
            }
            deleteCard();
            refreshList();
        }

        /**
         * Shows the rating list for picking participants one by one. It hides the participant
         * list, shows the footer and done button, binds a new FeedbackRatingAdapter for the row's
         * event and expands the feedback section. Nothing is saved until the done button is
         * tapped.
         */
        private void letMePick(int adapterPosition) {
            participantRecyclerHolder.setVisibility(View.GONE);
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            feedbackRecyclerView.setLayoutManager(layoutManager);
            FeedbackRatingAdapter feedbackRatingAdapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(adapterPosition));
            feedbackRecyclerView.setAdapter(feedbackRatingAdapter);
            expand(feedbackExpandableCard);

        }

        /**
         * Endorses everyone. It collapses the rating section, shows the participant list, builds
         * positive feedback for all participants, saves the event, removes the row and schedules a
         * refilter.
         */
        private void endorseAll(int adapterPosition) {
            collapse(feedbackExpandableCard);
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            participantRecyclerHolder.setVisibility(View.VISIBLE);
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(adapterPosition);
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedback = EventFeedbackGetterUtility.getEventFeedback(context, event.getData().getParticipants(), event, true);

            event.getData().setEventFeedback(feedback);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            deleteCard();
            refreshList();


        }

        /**
         * Saves the feedback built with the false flag after the user rated participants,
         * collapses the section, removes the row and schedules a refilter. The context parameter
         * hides the adapter's field, but onClick passes that same field.
         */
        private void onFeedbackDone(Context context) {
            feedbackFooterLine.setVisibility(View.GONE);
            feedbackDone.setVisibility(View.GONE);
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.EventFeedbackBean> feedback = EventFeedbackGetterUtility.getEventFeedback(context, event.getData().getParticipants(), event, false);
            event.getData().setEventFeedback(feedback);
            ModifyEventUtility mdu = new ModifyEventUtility();
            mdu.modifyEvent(context, event);
            collapse(feedbackExpandableCard);
            deleteCard();
            refreshList();
        }

        /**
         * Reads the event id before removing, since the removal changes which event the position
         * points to. DeleteCardsUtility.deleteEvent acts on the stored cards for that id, and
         * notifyMyItemRemoved then drops the row.
         */
        private void deleteCard() {
            String eventId = cardsAndEvents.get(getAdapterPosition()).getId();
            DeleteCardsUtility dcu = new DeleteCardsUtility();
            dcu.deleteEvent(context, eventId);
            notifyMyItemRemoved(getAdapterPosition());
        }

        /**
         * Makes the section visible, measures it with unspecified width and height to learn its
         * natural height, then animates its layout height from 0 up to that value. Example: a
         * section measuring 300 px grows from 0 to 300 px.
         */
        private void expand(RelativeLayout expCard) {
            expCard.setVisibility(View.VISIBLE);
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            expCard.measure(widthSpec, heightSpec);
            ValueAnimator mAnimator = slideAnimator(expCard, 0, expCard.getMeasuredHeight());
            mAnimator.start();
            // The icon switches to the up arrow as soon as expansion starts, not when it ends.
            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));
        }

        /**
         * Animates the current height down to 0, and only then sets GONE and restores the down
         * arrow, so the section stays visible during the slide. Its layout height is left at 0,
         * which the next expand overwrites from 0 upward.
         */
        private void collapse(RelativeLayout expCard) {
            int finalHeight = expCard.getHeight();
            ValueAnimator mAnimator = slideAnimator(expCard, finalHeight, 0);
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    //Nothing
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    expCard.setVisibility(View.GONE);
                    bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_downarrow));
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    //Nothing
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    //Nothing
                }
            });
            mAnimator.start();
        }

        private ValueAnimator slideAnimator(RelativeLayout expCard, int start, int end) {
            // Runs an int from start to end at the default duration. Each frame writes the value
            // as expCard's layout height in px.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //Update Height
                    int value = (Integer) valueAnimator.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = expCard.getLayoutParams();
                    layoutParams.height = value;
                    expCard.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }

        /**
         * Chooses by the button's current label, which must read exactly Call Host or Call
         * Participants. Any other label does nothing.
         */
        private void decideAction4() {
            String action4Text = action4.getText().toString();
            switch (action4Text) {
                case "Call Host":
                    callHost();
                    break;
                case "Call Participants":
                    callParticipants();
                    break;
            }
        }

        /**
         * Opens the dialer with the host's number. ACTION_DIAL only fills in the number and places
         * no call. When there is no host, nothing happens.
         */
        private void callHost() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(card);
            if (host == null) {
                return;
            }
            String mobileNo = host.getMobileNo();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNo, null));
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);
        }

        /**
         * With exactly two participants, the dialer opens for the other one. Otherwise
         * CallParticipantsActivity opens for the event so the user can choose whom to call.
         */
        private void callParticipants() {
            Sync_RqProcessResponseModel.AppEventBean card = cardsAndEvents.get(getAdapterPosition());
            List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = card.getData().getParticipants();
            if (participants.size() == 2) {
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean otherParticipant = OtherParticipantsUtility.getOtherParticipants(context, participants).get(0);
                String mobileNo = otherParticipant.getMobileNo();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNo, null));
                context.startActivity(intent);
                AnimateScreenUtility.animateScreen(context);
            } else {
                Intent callParticipantsIntent = new Intent(context, CallParticipantsActivity.class);
                callParticipantsIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", card.getId());
                context.startActivity(callParticipantsIntent);
                AnimateScreenUtility.animateScreen(context);
            }
        }

        /**
         * Opens the QR code screen for the row's event id.
         */
        private void showAccessCode(int adapterPosition) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(adapterPosition);
            Intent showAccessQRIntent = new Intent(context, EventQrCodeActivity.class);
            showAccessQRIntent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            context.startActivity(showAccessQRIntent);
            AnimateScreenUtility.animateScreen(context);
        }

        private void hideCard() {
        }

        private void pinCard() {
        }

        private void hidePass() {
        }

        private void pinPass() {
        }

    }
}
