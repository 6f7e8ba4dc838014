/*
 * Lets the user pick one of the device's Google accounts as an email address, either during
 * onboarding or when adding an address from the profile. onCreate reads the launch extra into the
 * static fromProfile flag, binds the views, applies one of two layouts, then asks for
 * GET_ACCOUNTS; once it is granted, matching AccountManager accounts fill the RecyclerView. In
 * onboarding mode a tapped row is saved to preferences and the flow moves on to SIM selection or
 * user verification depending on API level. In profile mode the tap sends a verification email
 * through SendVerificationEmailUtility, and onEmailsSent then either adds the address as Pending
 * to the stored app user and closes, or shows retry and manual-send options. The static
 * fromProfile and email fields are shared by the view holder, the adapter and the retry path.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.AppMessage_RqModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.HasPermissionUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyAppUserUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;
import com.gardatra.mobile.android.trueme.utils.SendMailManuallyUtility;
import com.gardatra.mobile.android.trueme.utils.SendVerificationEmailUtility;
import com.gardatra.mobile.android.trueme.utils.SnackBarUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the retry text, the manual text and the two manual-send card
 * buttons. It also receives the outcome of the verification send through onEmailsSent and the
 * answer to the permission rationale dialog through onReceiveAlertResponse.
 */
public class SelectMailActivity extends AppCompatActivity implements View.OnClickListener, SendVerificationEmailUtility.EmailsSentListener, AlertDialogBuilderUtility.AlertDialogResponseListener{

    RecyclerView recyclerView;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    Toolbar appbar;
    CardView sendManuallyCard;
    ImageView alert;

    TextView appbarText;
    TextView title;
    TextView mailText;
    TextView sending;
    TextView retry;
    TextView manually;
    TextView tnc;
    TextView tncText;
    Button sendManClose;
    Button sendManProceed;
    TextView sendManBody;
    TextView sendManDesc;
    TextView sendManNote;

    private static String MAIL001;
    private static String MAIL002;
    private static String MAIL003;
    private static String MAIL004;//TnC label

    /**
     * Static, so the adapter, the view holder and the account filter all read the same value;
     * checkIntent sets it again on every creation.
     */
    private static boolean fromProfile = false;
    /**
     * Address of the last tapped row; onClickRetry sends to it again, so retry depends on an
     * earlier tap in the same process.
     */
    private static String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the layout choice below, because the visibility branch, the account
        // filter and the adapter's row count all depend on fromProfile.
        checkIntent();

        setContentView(R.layout.select_mail_activity);

        initialiseViews();

        if(fromProfile){
            setVisibility2();
        }else{
            setVisibility1();
        }

        // Runs last so the adapter is only built once the views exist and the mode is known.
        checkPermissions();
    }

    private void initMessages() {

        List<AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean> messages = DbUtility.getDeviceData(this).getAppMessage();

        if(messages==null){
            return;
        }

        for(AppMessage_RqModel.AppMessage_RqProcessModel.AppMessage_ResponseBean.AppMessage_AppMessageBean message : messages){
            if(message.getData().getLabelId().matches("MAIL001")) MAIL001 = message.getData().getLabelValue();
            else if(message.getData().getLabelId().matches("MAIL002")) MAIL002 = message.getData().getLabelValue();
            else if(message.getData().getLabelId().matches("MAIL003")) MAIL003 = message.getData().getLabelValue();
            else if(message.getData().getLabelId().matches("MAIL004")) MAIL004 = message.getData().getLabelValue();
        }

    }

    private void setMessages() {

        if(MAIL001==null || MAIL002==null || MAIL003==null || MAIL004==null){
            return;
        }

        title.setText(MAIL001);
        mailText.setText(MAIL002);
        tncText.setText(MAIL003 + " ");
        tnc.setText(MAIL004);

    }

    private void checkIntent(){
        // If reading the extra throws before the assignment, the exception is swallowed and
        // fromProfile keeps its previous value.
        try {

            String fromHome = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.FROM_PROFILE");
            // Sets fromProfile from the extra on every launch, so an earlier launch does not carry over.
            fromProfile = fromHome != null && fromHome.matches("com.gardatra.mobile.android.trueme.YES");

        }catch (Exception e){}
    }

    private void initialiseViews() {
        sendManClose = (Button)findViewById(R.id.send_man_close);
        sendManProceed = (Button)findViewById(R.id.send_man_proceed);
        sendManuallyCard = (CardView)findViewById(R.id.send_man_card);
        recyclerView = (RecyclerView)findViewById(R.id.select_mail_recycler_view);
        progressBar = (ProgressBar)findViewById(R.id.select_mail_progressbar);
        appbar = (Toolbar)findViewById(R.id.select_mail_appbar);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.select_mail_colayout);
        alert = (ImageView)findViewById(R.id.select_mail_alert_iv);

        appbarText = (TextView)findViewById(R.id.select_mail_appbar_tv);
        title = (TextView)findViewById(R.id.select_mail_title);
        mailText = (TextView)findViewById(R.id.select_mail_text);
        sending = (TextView)findViewById(R.id.select_mail_sending_tv);
        retry = (TextView)findViewById(R.id.select_mail_retry);
        manually = (TextView)findViewById(R.id.select_mail_manually);
        tnc = (TextView)findViewById(R.id.select_mail_tnc);
        tncText = (TextView)findViewById(R.id.select_mail_tnc_text);
        sendManBody = (TextView)findViewById(R.id.send_man_body);
        sendManDesc = (TextView)findViewById(R.id.send_man_desc);
        sendManNote = (TextView)findViewById(R.id.send_man_note);

        // The addresses are shown as a plain vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Called only from the profile layout. The empty title hides the default toolbar title. The
     * back drawable is mutated before tinting so the color filter applies to this copy and not to
     * the drawable's shared state.
     */
    private void setAppBar(){
        appbar.setTitle("");
        setSupportActionBar(appbar);

        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Only the profile layout registers these, so in onboarding mode the retry, manual and card
     * buttons have no click handling.
     */
    private void setOnClickListener() {
        retry.setOnClickListener(this);
        manually.setOnClickListener(this);
        sendManClose.setOnClickListener(this);
        sendManProceed.setOnClickListener(this);
    }

    private void checkPermissions(){
        // Request code 1 is what onRequestPermissionsResult checks to recognise this request.
        String[] permissions = {Manifest.permission.GET_ACCOUNTS};
        if(!HasPermissionUtility.hasPermissions(this, permissions)){
            ActivityCompat.requestPermissions(this, permissions, 1);
        }else{
            onPermissionGiven();
        }
    }

    private void onPermissionGiven() {
        setAdapter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, which the platform delivers when the request is interrupted, is
        // ignored, and no adapter is set.
        if(requestCode == 1 && grantResults.length > 0){

            boolean denied = false;
            for (int result: grantResults){
                if(result != PackageManager.PERMISSION_GRANTED){
                    denied=true;
                    break;
                }
            }

            if(!denied){
                onPermissionGiven();
            }else{
                // Below API 23 there is no rationale call, so needRationale stays false and a
                // denial closes the screen. Otherwise a dialog explains the need; its answer comes
                // back through onReceiveAlertResponse with the tag "permission".
                boolean needRationale = false;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) needRationale = shouldShowRequestPermissionRationale(permissions[0]);
                if(needRationale){
                    AlertDialogBuilderUtility.createAlert(this, getString(R.string.contacts_permission_required), getString(R.string.we_require_this_permission_to_requestotp_email), getString(R.string.yes), getString(R.string.no), "permission");
                }else{
                    // The user cannot be asked again, or the device is below API 23, so the screen
                    // closes.
                    finish();
                }
            }

        }
    }

    private void setAdapter(){
        List<String> emails = getConfiguredAccounts();
        EmailAdapter emailAdapter = new EmailAdapter(emails);
        recyclerView.setAdapter(emailAdapter);
    }

    /**
     * Returns null when GET_ACCOUNTS is not granted. Otherwise it keeps only accounts of type
     * com.google whose name is a valid email address. The HashSet drops duplicate names, so the
     * order of the returned list is not defined.
     */
    private List<String> getConfiguredAccounts() {

        AccountManager accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);

        if (ActivityCompat.checkSelfPermission(SelectMailActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = accountManager.getAccounts();

        Set<String> emailSet = new HashSet<String>();

        // Onboarding mode offers every matching Google account.
        if(!fromProfile) {
            for (Account account : accounts) {
                if (pattern.matcher(account.name).matches() && account.type.matches("com.google"))
                    emailSet.add(account.name.trim());
            }
        }else{
            // Profile mode leaves out addresses the user already has registered and not deleted.
            List<User_RqProcessDataMessageDataEmailObjectModel> nonDeletedEmails = NonDeletedUserDataUtility.getNonDeletedEmails(this);

            // Only offer Google accounts that are not already registered to the user
            for(Account account : accounts){
                if(pattern.matcher(account.name).matches() && account.type.matches("com.google")){
                    boolean avail = false;
                    for(User_RqProcessDataMessageDataEmailObjectModel emailObjectModel : nonDeletedEmails){
                        // Exact, case-sensitive match on the untrimmed account name, while the set
                        // below stores the trimmed name.
                        if(emailObjectModel.getEmailId().equals(account.name)) avail = true;
                    }

                    if(!avail) emailSet.add(account.name.trim());
                }
            }
        }

        // Copied into a CopyOnWriteArrayList that the adapter indexes by position.
        return new CopyOnWriteArrayList<>(emailSet);
    }

    /**
     * Onboarding layout: no toolbar, title and terms link visible, list visible, all progress and
     * failure views hidden, manual card removed. No click listeners are registered for the retry
     * and manual views here.
     */
    private void setVisibility1() {
        setTermsAndConditions();

        appbar.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        tnc.setVisibility(View.VISIBLE);
        tncText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        manually.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sendManuallyCard.setVisibility(View.GONE);
    }

    /**
     * Profile layout: toolbar with a back arrow instead of the title and terms, the same list, and
     * click listeners for the retry, manual and card views.
     */
    private void setVisibility2() {
        setOnClickListener();

        appbar.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        tnc.setVisibility(View.GONE);
        tncText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        manually.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        sendManuallyCard.setVisibility(View.GONE);

        setAppBar();
    }

    /**
     * Called only in onboarding mode. The link text is MAIL004 wrapped in an anchor, or fixed text
     * when it is null. The click listener set at the end opens TncActivity.
     */
    private void setTermsAndConditions() {

        tnc.setClickable(true);
        tnc.setMovementMethod(LinkMovementMethod.getInstance());
        String text;
        if(MAIL004 != null) text = "<a href=''>"+MAIL004+"</a>"; else text = "terms and conditions.";
        // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tnc.setTextColor(ContextCompat.getColor(this, R.color.buttonColor));
            tnc.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tnc.setTextColor(ContextCompat.getColor(this, R.color.buttonColor));
            tnc.setText(Html.fromHtml(text));
        }
        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectMailActivity.this, TncActivity.class));
            }
        });
    }

    /**
     * Hides the list while sending, so another address cannot be tapped until a result arrives.
     */
    private void showProgressbar(){
        progressBar.setVisibility(View.VISIBLE);
        sending.setVisibility(View.VISIBLE);
        retry.setVisibility(View.INVISIBLE);
        manually.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);

        sending.setText(getString(R.string.sending_verification_email));
    }

    /**
     * Wrapped in runOnUiThread so the view changes run on the main thread, whichever thread
     * delivers onEmailsSent.
     */
    private void showMailNotSent(){

        (SelectMailActivity.this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                sending.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
                manually.setVisibility(View.VISIBLE);
                alert.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);

                sending.setText("Unable to send verification email !");
            }
        });

    }

    /**
     * Restores the list state, then closes the screen with the forward transition.
     */
    private void onEmailSentSuccessfully(){
        progressBar.setVisibility(View.INVISIBLE);
        sending.setVisibility(View.INVISIBLE);
        retry.setVisibility(View.INVISIBLE);
        alert.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        setAdapter();

        finish();

        AnimateScreenUtility.animateScreen(this);
    }

    private void showSnackbar(){
        SnackBarUtility.showSnackBar(this, coordinatorLayout, getString(R.string.unable_to_send_verification_email));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; these are the only views given this activity as listener, and
        // only in profile mode.
        switch (v.getId()) {

            case R.id.select_mail_retry:
                onClickRetry();
                break;

            case R.id.select_mail_manually:
                onClickManually();
                break;

            case R.id.send_man_close:
                sendManClose();
                break;

            case R.id.send_man_proceed:
                sendManProceed();
                break;

        }
    }

    /**
     * Resends to the static email, the address from the last row tap.
     */
    private void onClickRetry() {
        sendEmail(email);
    }

    /**
     * Shows the manual-send card with the installation id from preferences, passed through
     * AESUtility.encrypt, as the body text.
     */
    private void onClickManually() {
        sendManuallyCard.setVisibility(View.VISIBLE);
        sendManBody.setText(AESUtility.encrypt(this, PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.INSTALLATION_ID"), true));
    }

    /**
     * Hands off to SendMailManuallyUtility, then closes this screen with the forward transition.
     */
    private void sendManProceed() {

        SendMailManuallyUtility.startIntent(this);
        finish();

        AnimateScreenUtility.animateScreen(this);

    }

    /**
     * Hides the card without sending anything.
     */
    private void sendManClose(){
        sendManuallyCard.setVisibility(View.GONE);
    }

    @Override
    public void onEmailsSent(boolean result) {
        if(result){
            addEmailToAppUser();
            onEmailSentSuccessfully();
        }else{
            showMailNotSent();
        }
    }

    private void addEmailToAppUser(){
        User_RqProcessDataMessageModel appUser = DbUtility.getAppUser(this);

        ArrayList<User_RqProcessDataMessageDataEmailObjectModel> emailIds = appUser.getData().getEmailIds();

        CopyOnWriteArrayList<String> emailList = new CopyOnWriteArrayList<>();
        emailList.add(PreferenceUtility.getValue(this, "com.gardatra.mobile.android.trueme.USER_EMAIL_ID"));

        for(String emailId : emailList){
            User_RqProcessDataMessageDataEmailObjectModel email = new User_RqProcessDataMessageDataEmailObjectModel();
            email.setEmailId(emailId);
            email.setVerificationStatus("Pending");
            email.setDeleted(0);
            emailIds.add(email);
        }

        appUser.getData().setEmailIds(emailIds);

        ModifyAppUserUtility.modifyAppUser(this, appUser.getChangeSet(), appUser.getHeader(), appUser);

        emailList = new CopyOnWriteArrayList<>();
    }

    /**
     * Row holder; the click target is the whole row container, not just the text.
     */
    private class EmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView emailId;
        LinearLayout linearLayout;

        public EmailViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = (LinearLayout)itemView.findViewById(R.id.mail_id_holder);
            emailId = (TextView)itemView.findViewById(R.id.mail_id);

            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The "Other" row exists only in profile mode and opens the manual-send card. A real
            // account cannot collide with it, since every listed name passed the email pattern.
            if(emailId.getText().toString().matches("Other")){
                onClickManually();
            }else{

                email = emailId.getText().toString();

                // Saved before branching so that both flows, and later addEmailToAppUser, can read
                // the chosen address.
                PreferenceUtility.putKeyValue(SelectMailActivity.this, "com.gardatra.mobile.android.trueme.USER_EMAIL_ID", email);

                // Profile mode verifies the address right away; onboarding mode saves it and moves
                // on to the next setup screen.
                if(fromProfile){
                    sendEmail(email);
                }else{
                    // Marks the mail selection step as done for the onboarding flow.
                    PreferenceUtility.putKeyValue(SelectMailActivity.this, "com.gardatra.mobile.android.trueme.MAIL_SELECT_SCREEN", "yes");
                    // API 22 and up go to SIM selection. Older devices skip it: both screens are
                    // marked done, ISANDROID4 is set, and the flow goes straight to user
                    // verification.
                    if (android.os.Build.VERSION.SDK_INT >= 22) {
                        startActivity(new Intent(SelectMailActivity.this, SelectSimActivity.class));
                        finish();
                        AnimateScreenUtility.animateScreen(SelectMailActivity.this);
                    } else {
                        PreferenceUtility.putKeyValue(SelectMailActivity.this, "com.gardatra.mobile.android.trueme.SIM_SELECT_SCREEN", "yes");
                        PreferenceUtility.putKeyValue(SelectMailActivity.this, "com.gardatra.mobile.android.trueme.ISANDROID4", "com.gardatra.mobile.android.trueme.YES");
                        startActivity(new Intent(SelectMailActivity.this, UserVerificationActivity.class));
                        finish();
                        AnimateScreenUtility.animateScreen(SelectMailActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Binds the addresses from getConfiguredAccounts, plus a trailing "Other" row in profile mode.
     */
    private class EmailAdapter extends RecyclerView.Adapter<EmailViewHolder>{

        List<String> configuredEmails;

        public EmailAdapter(List<String> configuredEmails) {
            this.configuredEmails = configuredEmails;
        }

        @NonNull
        @Override
        public EmailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.select_mail_single_item, parent, false);
            return new EmailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmailViewHolder holder, int position) {
            // Onboarding mode shows one row per address with no extra row.
            if(!fromProfile){
                holder.emailId.setText(configuredEmails.get(position));
            }else {
                // From the profile, an extra trailing "Other" row is shown
                if(position!=configuredEmails.size()) {
                    holder.emailId.setText(configuredEmails.get(position));
                }else{
                    holder.emailId.setText("Other");
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row in profile mode; for example, two addresses give three rows, and
            // position 2 equals the list size and is bound as "Other".
            return fromProfile?configuredEmails.size() + 1:configuredEmails.size();
        }
    }

    /**
     * Shows progress first, then sends to a one-element list. This activity, which implements
     * EmailsSentListener, is handed to the utility along with the list.
     */
    private void sendEmail(String email){
        showProgressbar();
        CopyOnWriteArrayList<String> emailList = new CopyOnWriteArrayList<>();
        emailList.add(email);
        new SendVerificationEmailUtility().sendVerificationEmail(this, emailList);
    }

    @Override
    public void onBackPressed() {
        // Back press closes normally, then applies the reverse transition.
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is only shown in the profile layout; it closes the screen with the same
        // reverse transition as back.
        if(item.getItemId()==android.R.id.home){
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the "permission" tag is handled on a positive answer, and checkPermissions then
     * requests the permission again. Any negative answer closes the screen, whatever the tag.
     */
    @Override
    public void onReceiveAlertResponse(boolean positive, String callback) {
        if(positive){
            switch (callback){
                case "permission":
                    checkPermissions();
                    break;
            }
        }else{
            finish();
        }
    }
}
