package com.gardatra.mobile.android.trueme.adapters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CardsToBeDisplayedModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.ui.CallParticipantsActivity;
import com.gardatra.mobile.android.trueme.ui.EventQrCodeActivity;
import com.gardatra.mobile.android.trueme.ui.MailReqOtpActivity;
import com.gardatra.mobile.android.trueme.ui.SendEmailActivity;
import com.gardatra.mobile.android.trueme.ui.SendMessageActivity;
import com.gardatra.mobile.android.trueme.ui.ViewProfileActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DeleteCardsUtility;
import com.gardatra.mobile.android.trueme.utils.EventFeedbackGetterUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.StartUpUtility;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//the adapter associated to show the cards recycler view
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start every activity and read resources. For the rating card it must also implement
     * ShowSnackbarInterface.
     */
    Context context;
    private List<CardsToBeDisplayedModel.CardToBeDisplayedBean> cardsAndEvents;



    // implemented by the hosting context to show a snackbar message
    public interface ShowSnackbarInterface {
        void showSnackbar(String message);
    }



    //the viewholder for cards which have an expandable portion in the bottom
    private class CardsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //region 3db specific
        TextView feedbackDone;
        //endregion

        //region rate participants specific
        LinearLayout participantRecyclerHolder;
        TextView letMePick, endorseAll, action4;
        //endregion

        //region new recycler stuff
        RecyclerView feedbackRecyclerView;
        //endregion


        //region expandable card specific
        View feedbackFooterLine;
        RelativeLayout attendExpandableCard,feedbackExpandableCard;
        ImageButton bt_expand;
        //endregion


        private void sendSms() {
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            List<AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
            //if the user is not the host of the event
            if(!HostUtility.getHost(event).getUserId().matches(DbUtility.getAppUser(context).getId())){
                //find the facilitator
                for(AppEventBean.DataBean.ParticipantsBean p:participants){
                    // Only the first participant whose role is exactly "Facilitator" is messaged.
                    // If there is none, the loop ends and nothing is opened.
                    if(p.getRole().matches("Facilitator")){
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + p.getMobileNo()));
                        // The intent is restricted to that package. If it is not installed,
                        // startActivity throws, the exception is only logged, and the screen
                        // animation still runs.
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

        private void sendEmail() {
            int position = getAdapterPosition();
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            List<AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();

            //if the current user is not the host, then find the facilitator
            if(!HostUtility.getHost(event).getUserId().matches(DbUtility.getAppUser(context).getId())){
                for(AppEventBean.DataBean.ParticipantsBean p:participants){
                    // The same facilitator rule as sendSms applies. If no participant has this
                    // role, no mail screen opens.
                    if(p.getRole().matches("Facilitator")){
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        // An empty "mailto:" with ACTION_SENDTO keeps the chooser to mail apps.
                        // The address goes in EXTRA_EMAIL, which takes a String array.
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
            AppEventBean event = cardsAndEvents.get(position).getEvent();
            //make a copy of the pariticpants list from the event
            List<AppEventBean.DataBean.ParticipantsBean> participants = new CopyOnWriteArrayList<>(event.getData().getParticipants());
            //change the status of the loggedin user in the participants to "Accepted"
            for(AppEventBean.DataBean.ParticipantsBean p:participants){
                // Only the first participant whose id matches the app user is set to "Accepted".
                // If none matches, the event is still sent unchanged.
                if(p.getUserId().matches(DbUtility.getAppUser(context).getId())){
                    p.setStatus("Accepted");
                    break;
                }
            }
            //set the new participants list to the event, modify the event
            event.getData().setParticipants(participants);
            // The event is modified before the card is removed, because deleteCard and refreshList
            // rely on the adapter position, not the position passed in.
            new ModifyEventUtility().modifyEvent(context, event);

            //hide the card
            if(decline){
                String eventId = event.getId();
                hideAttendCardWhenDeclined(eventId);
            }

            deleteCard();
            refreshList();
        }

        //to choose which participant to endorse
        private void letMePick(int position)
        {
            participantRecyclerHolder.setVisibility(View.GONE);
            feedbackFooterLine.setVisibility(View.VISIBLE);
            feedbackDone.setVisibility(View.VISIBLE);

            //setup the recyclerview for showing the participants to endorse
            LinearLayoutManager linearLayoutManagerFeedback = new LinearLayoutManager(context);
            feedbackRecyclerView.setLayoutManager(linearLayoutManagerFeedback);

            // A fresh FeedbackRatingAdapter is built on every tap, so earlier unsaved choices in
            // the list are dropped.
            FeedbackRatingAdapter feedbackRatingAdapter = new FeedbackRatingAdapter(context, cardsAndEvents.get(position).getEvent());
            feedbackRecyclerView.setAdapter(feedbackRatingAdapter);

            expand(feedbackExpandableCard);

        }

        //to endorse all the participants at once
        private void endorseAll(int position)
        {

            //hide the expandable container again
            collapse(feedbackExpandableCard);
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


        private void deleteCard()
        {
            //delete the card
            String cardId = cardsAndEvents.get(getAdapterPosition()).getCard().getId();
            new DeleteCardsUtility().deleteCard(context, cardId);
            //notify the adapter
            notifyMyItemRemoved(getAdapterPosition());
        }

        private void expand(RelativeLayout expandableView) {
            expandableView.setVisibility(View.VISIBLE);
            // UNSPECIFIED in both directions lets the view report its natural height, which
            // becomes the target of the slide.
            expandableView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int expectedHeight = expandableView.getMeasuredHeight();

            // The height is animated from 0 up to the measured height. For example, a measured 300
            // px grows 0 to 300 over the animation.
            ValueAnimator animator = slideAnimator(0, expectedHeight);
            animator.start();

            bt_expand.setImageDrawable(context.getResources().getDrawable(R.drawable.card_uparrow));

        }

        private void collapse(RelativeLayout expCard)
        {
            // getHeight is the laid-out height. A view that was never laid out gives 0, so nothing
            // visibly shrinks.
            int cardheight = expCard.getHeight();

            ValueAnimator vAnim = slideAnimator(cardheight,0);

            vAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility becomes GONE only when the animation ends, so the shrink stays
                    // visible and the arrow flips afterwards.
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

        private ValueAnimator slideAnimator(int start,int end){
            ValueAnimator animator = ValueAnimator.ofInt(start, end);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    // ofInt yields Integer values, so this cast is safe. Each frame writes the
                    // value into the layout height.
                    int value = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = attendExpandableCard.getLayoutParams();
                    layoutParams.height = value;
                    attendExpandableCard.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }


        //to either call host or participants
        private void decideAction4()
        {
            // The branch follows the label shown on the button. Any text other than these two
            // exact strings does nothing.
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

            // With two participants the other one is dialled directly. Any other count opens
            // CallParticipantsActivity to pick whom to call.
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
            // Only the event id is passed; EventQrCodeActivity looks the event up from it.
            intent.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            context.startActivity(intent);
            AnimateScreenUtility.animateScreen(context);

        }

    }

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
            // No other view of the profile card responds to clicks.
            updateProfile.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Only the update-profile view has this listener, so no other id reaches this
                // switch.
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

        private void onClickNo(){
            // put the shared preference to not show the card for ever
            PreferenceUtility.putBooleanKeyValue(context, "com.gardatra.mobile.android.trueme.SHOW_VERIF_MAIL_CARD", false);
            // notify the adapter the card has been deleted;
            notifyMyItemRemoved(getAdapterPosition());
        }

        private void onClickProceed(){
            // A user with at least one email id is sent to the profile to reverify. A null or
            // empty list starts OTP mail verification again.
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

        private void onClickNo(){
            //tell the person he can still give ratings
            ((ShowSnackbarInterface)context).showSnackbar("You can give Ratings later from Settings.");
            //notify adapter the item has been removed
            notifyMyItemRemoved(getAdapterPosition());
        }
    }

}
