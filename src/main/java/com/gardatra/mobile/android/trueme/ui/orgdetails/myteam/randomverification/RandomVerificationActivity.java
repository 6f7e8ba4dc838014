/*
 * Shows one team member's random check-in verification records for a chosen date at a chosen
 * location. onCreate binds the views, sets up the toolbar, then reads the intent extras. Those
 * extras fill the header and start a server fetch with this activity as the listener. The reply
 * arrives in onReceiveResponse, which unwraps and decrypts it into responseModel. Then, on the UI
 * thread, it either fills the list and success rate or shows the empty-state text, while an empty
 * message type instead shows a generic error dialog.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.randomverification;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.AddRemarkFragment;
import com.gardatra.mobile.android.trueme.fragments.TakeOffFragment;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.RandomVerificationResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

/**
 * Listens for server replies, alert results and remark fragment events; of these callbacks only
 * onReceiveResponse does any work here.
 */
public class RandomVerificationActivity extends AppCompatActivity implements View.OnClickListener, AddRemarkFragment.OnFragmentInteractionListener,
        ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private Toolbar appbar;
    private TextView teamNumber, teamName;
    private ImageView teamInitials;

    private String userId;
    private String orgUserId;
    private String mobileNo;
    private String locationId;
    private String selectedDate;
    private String orgId;
    private String name;
    private String complimentaryOffId;
    private Button verifyButton;
    private RecyclerView recyclerView;
    private TextView noCheckInText;
    private TextView notificationDate, successRate;
    private TakeOffFragment takeOffFragment;
    private LinearLayout teamHistoryLayout;

    private RandomVerificationAdapter randomVerificationAdapter;
    /**
     * Set from the decrypted reply in onReceiveResponse and read afterwards on the UI thread by
     * getRandomVerificationList, which expects it to be non-null.
     */
    private RandomVerificationResponseModel responseModel;
    private AddRemarkFragment dialogFragment;

    private int weeklyComplimentary;
    private int weeklyOffDays;

    private boolean isHideCheckInLocation = true;
    private int empLoctrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setAppBar and getIntentValue, since both write to them;
        // getIntentValue runs last because it starts the request whose reply fills the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_notification);
        initView();
        initListener();
        setAppBar();
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_last_access);

        verifyButton = findViewById(R.id.btn_verify_check_in);

        recyclerView = findViewById(R.id.rv_check_in_notification);
        noCheckInText = findViewById(R.id.tv_no_check_in_notification);

        teamInitials = findViewById(R.id.iv_host_image);
        teamName = findViewById(R.id.tv_host_detail_name);
        teamNumber = findViewById(R.id.tv_host_detail_number);
        teamHistoryLayout = findViewById(R.id.ll_team_history_layout);
        verifyButton.setVisibility(View.GONE);

        notificationDate = findViewById(R.id.notification_date);
        successRate = findViewById(R.id.success_rate);
    }


    /**
     * Tints a mutated copy of the back drawable with the primary colour, so the tint stays on this
     * toolbar and does not reach other users of the same drawable resource.
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        Drawable icon = ContextCompat.getDrawable(RandomVerificationActivity.this, R.drawable.back).mutate();
        icon.setColorFilter(ContextCompat.getColor(RandomVerificationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Reads the extras, fills the header, looks up per-location weekly settings and then requests
     * the records; with no intent nothing is shown or fetched.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            List<GetActiveOrgLocationModel> orgLocationModel = CreateMeetingUtility.getAllActiveOrgUser(RandomVerificationActivity.this);
            locationId = intent.getStringExtra("LocationId");
            mobileNo = intent.getStringExtra("MobileNo");
            selectedDate = intent.getStringExtra("SelectedDate");
            name = intent.getStringExtra("Name");
            orgId = intent.getStringExtra("OrgId");
            orgUserId = intent.getStringExtra("OrgUserId");
            userId = intent.getStringExtra("UserId");

            if (name != null) {
                InitialsThumbnailUtility.setInitialThumbnail(this, teamInitials, name);
                teamName.setText(name);
            }
            teamNumber.setText(mobileNo);

            // Scans every organisation's locations for the one matching LocationId. The break
            // leaves only the inner loop, so if the same id appears under several organisations
            // the last match sets the weekly values. The LocationId extra must be present whenever
            // the list is non-empty, since equalsIgnoreCase is called on it.
            if (orgLocationModel != null && orgLocationModel.size() > 0) {
                for (int j = 0; j < orgLocationModel.size(); j++) {
                    for (int i = 0; i < orgLocationModel.get(j).getLocationInfo().size(); i++) {
                        if (locationId.equalsIgnoreCase(orgLocationModel.get(j).getLocationInfo().get(i).getLocationId())) {
                            weeklyComplimentary = orgLocationModel.get(j).getLocationInfo().get(i).getWeeklyComplimentry();
                            weeklyOffDays = orgLocationModel.get(j).getLocationInfo().get(i).getWeeklyOffDays();
                            break;
                        }
                    }
                }
            }
            DateAndTimeUtility.getLocalDate(selectedDate);
            // Placeholder rate shown until records arrive; it stays at 0 % if the reply is empty
            // or fails to parse.
            successRate.setText("Success Rate : 0 %");
            // SelectedDate is parsed with the pattern dd-MM-yyyy into an ISO timestamp, which
            // serves both as the shown verification date and as the date sent to the server.
            String isoDate = DateAndTimeUtility.isoTimeStamp(selectedDate, "dd-MM-yyyy");

            notificationDate.setText("Verification Date :  " + DateAndTimeUtility.getLocalDate(isoDate));

            // This activity is passed as the listener, so the fetched records come back through
            // onReceiveResponse.
            ServerCallUtility_New.fetchRandomVerification(this, userId, locationId, isoDate, orgUserId, "sent");
        }
    }


    /**
     * Runs on the UI thread after a reply is parsed. Only a status of 1 with a non-empty list
     * shows the records. Otherwise the list is hidden and the no-check-in text shown, while the
     * team history layout keeps whatever visibility it had.
     */
    private void getRandomVerificationList() {
        if (responseModel.status == 1 && !responseModel.response.isEmpty()) {
            teamHistoryLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noCheckInText.setVisibility(View.GONE);
            setRecyclerView(responseModel.response);
        } else {
            recyclerView.setVisibility(View.GONE);
            noCheckInText.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerView(List<RandomVerificationResponseModel.RandomVerificationModel> randomCheckInList) {

        // The rate is the share of records whose verificationStatus is 1, e.g. 3 of 4 gives 300 /
        // 4 = 75.0, shown as "Success Rate : 75.00 %"; String.format uses the default locale, so
        // the decimal separator can differ.
        int totalTries = randomCheckInList.size();
        int success = 0;
        for (int i = 0; i < randomCheckInList.size(); i++) {
            if (randomCheckInList.get(i).data.verificationStatus == 1) {
                success++;
            }
        }

        // The totalTries check keeps the division away from zero; with no successes the plain "0
        // %" text is used rather than "0.00 %".
        if (totalTries > 0 && success > 0) {
            successRate.setText("Success Rate : " + String.format("%.2f", Float.valueOf((float) (success * 100) / totalTries)) + " %");
        } else {
            successRate.setText("Success Rate : 0 %");
        }

        // Layout manager and adapter are created afresh on each call, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(RandomVerificationActivity.this));
        recyclerView.setHasFixedSize(true);

        randomVerificationAdapter = new RandomVerificationAdapter(this, randomCheckInList);
        recyclerView.setAdapter(randomVerificationAdapter);
    }

    private void initListener() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Each failed check returns silently and leaves the screen as it was: empty text, unparseable
     * JSON, missing msg, a server error, a missing request process or response, or a failure
     * parsing the decrypted text. The payload is decrypted with the secretKey passed to this
     * callback before parsing. UI changes are posted with runOnUiThread so they run on the main
     * thread.
     */
    @Override
    public void onReceiveResponse(final String response, String messageType, String secretKey) {

        switch (messageType) {
            case "GET_VERIFICATION_RECORDS":
                if (response.matches(""))
                    return;
                MainResponseModel mainResponseModel;
                try {
                    mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                } catch (Exception e) {
                    return;
                }
                if (mainResponseModel.getMsg() == null)
                    return;
                if (mainResponseModel.getMsg().getError() != null) {
                    return;
                }
                MainRequestProcessModel mainRequestProcess = mainResponseModel.getMsg().getRequestProcesses();
                if (mainRequestProcess == null)
                    return;
                if (mainRequestProcess.getResponse() == null)
                    return;
                GsonUtility.getInstance();
                String decryptMsg = AESUtility.decryptRequestMessage(mainRequestProcess.getResponse(), secretKey);
                try {
                    responseModel = GsonUtility.getInstance().fromJson(decryptMsg, RandomVerificationResponseModel.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getRandomVerificationList();
                        }
                    });
                } catch (Exception e) {
                    return;
                }
                break;
            // An empty message type is treated as a failed request. Unless the activity is
            // finishing, the progress dialog and any open remark or take-off fragment are closed
            // and a generic error dialog is shown; exceptions here are only logged.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            try {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(RandomVerificationActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                if (dialogFragment != null)
                                    dialogFragment.dismiss();
                                if (takeOffFragment != null)
                                    takeOffFragment.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onReceiveAlertResponse(boolean response, String tag) {

    }
}
