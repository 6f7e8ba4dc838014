/*
 * Shows one user's access records (In/Out scans) at a location for a chosen day, with paging and a
 * way to add remarks. onCreate reads the user, location and mobile number from the Intent and then
 * requests records through ServerCallUtility_New using the fields userId, locationId, limit and
 * selectedDate. onReceiveResponse routes each reply by its type string: access replies are
 * unwrapped, decrypted with the given key, parsed into beans and bound to the RecyclerView, while
 * remark replies close the remark dialog and reload the list on success. The date arrows change
 * dateCount and selectedDate and then refetch; both arrows stay disabled until the reply is
 * handled. A separate AsyncTask helper downloads a logo and caches it in a file named after the
 * location id.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.adapters.LastAccessDetailAdapter;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.fragments.AddRemarkFragment;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click listener for the two date arrows, as the server-response listener for both fetch
 * and remark calls, and as the listener AddRemarkFragment requires.
 */
public class ShowAllLastAccessActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AddRemarkFragment.OnFragmentInteractionListener {
    private RecyclerView recyclerView;
    private String locationId, name, mobileNo, userId;
    private List<Sync_RqProcessResponseModel.AccessDetailBean> filteredAccessList = new ArrayList<>();
    private ImageButton scanGraph;
    private LinearLayout progressHolder;
    private TextView empName, loadMore, dateField;
    private ImageView iv_dateforward,iv_dateback;
    private Toolbar appbar;
    /**
     * limit is the number of records requested, starting at 20 and growing by 20 with each Load
     * more tap. dateCount is the day offset from today: 0 is today and negative values are past
     * days.
     */
    private int limit = 20, dateCount = 0;
    /**
     * Date string sent to the server. It starts as DateAndTimeUtility.getCurrentDateTime() and is
     * replaced by a yyyy-MM-dd'T'HH:mm:ss.SSZ value when an arrow is tapped.
     */
    private String selectedDate;
    /**
     * Last parsed access list, or null if parsing failed. It is written in
     * handleAccessDetailsResponse and read inside the runOnUiThread block that follows.
     */
    List<TeamAttendanceModel.UserAccessDetailBean> response;
    /**
     * Most recently shown remark dialog; handleAddRemarkResponse dismisses it when the server
     * answers.
     */
    private AddRemarkFragment dialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind the views before getIntentValue writes to empName and
        // dateField. getIntentValue must also set userId, locationId and selectedDate before
        // fetchAccessData sends them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_last_access);
        initView();
        setAppBar();
        getIntentValue();
        setProgressVisibility();
        fetchAccessData();
    }

    private void initView() {
        appbar=findViewById(R.id.tb_last_access);
        recyclerView = findViewById(R.id.rv_last_access);
        progressHolder = findViewById(R.id.todayScans_progress_holder);
        empName = findViewById(R.id.tv_emp_name);
        loadMore = findViewById(R.id.tv_load_more);
        dateField = findViewById(R.id.tv_date);
        iv_dateback = findViewById(R.id.iv_dateback);
        iv_dateforward = findViewById(R.id.iv_dateforward);
        // Hidden at start because today is the latest day this screen can show.
        iv_dateforward.setVisibility(View.GONE);
        iv_dateforward.setOnClickListener(this);
        iv_dateback.setOnClickListener(this);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging re-requests the whole list with a larger limit rather than an offset; for
                // example, one tap turns 20 into 40, and the new reply replaces the adapter
                // contents.
                limit = limit + 20;
                setProgressVisibility();
                fetchAccessData();
            }
        });
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the tint does not leak to other users of
        // R.drawable.back.
        Drawable back = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        back.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * If there is no Intent, the ids and selectedDate stay null and fetchAccessData still sends
     * them.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            locationId = intent.getStringExtra("LocationId");
            name = intent.getStringExtra("name");
            mobileNo = intent.getStringExtra("mobileNo");
            userId = intent.getStringExtra("userId");
            empName.setText(name);
            if (mobileNo != null && !mobileNo.isEmpty()) {
                // The number is added only when it is non-empty, giving "Name ( number )";
                // otherwise only the name set just above is shown.
                empName.setText(name + " ( " + mobileNo + " )");
            }
            // The initial request uses the current date-time from the utility, while the label
            // shows the localized "today" string rather than a formatted date.
            selectedDate = DateAndTimeUtility.getCurrentDateTime();
            dateField.setText(getString(R.string.today));
        }
    }

    private void setProgressVisibility() {
        // Called before every fetch so that rows from the previous date or limit are hidden while
        // waiting.
        progressHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void setRecyclerVisibility() {
        progressHolder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    // Sets the stay duration on each successful "Out" entry that follows a successful "In" entry of the same day and location
    private List<TeamAttendanceModel.UserAccessDetailBean> setInDurationTime(List<TeamAttendanceModel.UserAccessDetailBean> summaryBeans) {
        String nextTs = "";
        String inTs = "";
        String previousTS = "";
        String previousLocId="";
        // The loop walks the list in reverse of its given order and pairs each In with the next
        // Out in that walk. The second reverse at 187 restores the order, so the caller gets back
        // the same list, mutated in place.
        Collections.reverse(summaryBeans);
        boolean firstItemFound = false;
        try {
            for (int i = 0; i < summaryBeans.size(); i++) {
                // Only a successful In can open a pair. A later successful In on the same ticket
                // date keeps the earlier inTs, so the duration counts from the first In of the
                // day; for example, In 09:00, In 10:00, Out 17:00 gives a stay measured from
                // 09:00.
                if ((summaryBeans.get(i).getData().getAgcType()).equalsIgnoreCase("In") && (summaryBeans.get(i).getData().getStatus()).equalsIgnoreCase("Success")) {
                    if (!firstItemFound) {
                        firstItemFound = true;
                        inTs = summaryBeans.get(i).getData().getTs();
                        nextTs = DateAndTimeUtility.getTicketDate(inTs);
                        previousLocId=summaryBeans.get(i).getData().getLocationId();

                    } else {
                        String curTs = summaryBeans.get(i).getData().getTs();
                        curTs = DateAndTimeUtility.getTicketDate(curTs);
                        // A successful In on a different ticket date restarts the pair with its
                        // own timestamp and location.
                        if (!nextTs.equalsIgnoreCase(curTs)) {
                            inTs = summaryBeans.get(i).getData().getTs();
                            nextTs = DateAndTimeUtility.getTicketDate(inTs);
                            previousLocId=summaryBeans.get(i).getData().getLocationId();

                        }
                    }
                } else if ((summaryBeans.get(i).getData().getAgcType()).equalsIgnoreCase("Out") && (summaryBeans.get(i).getData().getStatus()).equalsIgnoreCase("Success")) {
                    // An Out met before any open In in the walk is ignored.
                    if (firstItemFound) {
                        previousTS = summaryBeans.get(i).getData().getTs();
                        String cmpTs = DateAndTimeUtility.getTicketDate(previousTS);
                        // A duration is set only when the Out falls on the same ticket date and at
                        // the same location as the open In.
                        if (nextTs.equalsIgnoreCase(cmpTs)) {
                            if(previousLocId.equalsIgnoreCase(summaryBeans.get(i).getData().getLocationId()) && summaryBeans.get(i).getData().getStatus().equalsIgnoreCase("Success")){
                                try {
                                    String duration = DateAndTimeUtility.getStayDurationTime(inTs, previousTS);
                                    summaryBeans.get(i).getData().setStayDuration(getString(R.string.total_stay_a) + duration);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // The pair closes after any Out that follows an open In, matched or not,
                        // so each In gives at most one duration and the next In starts a new pair.
                        firstItemFound = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(summaryBeans);
        return summaryBeans;
    }

    /**
     * Builds a new layout manager and adapter on each call, so each reply replaces the previous
     * rows entirely.
     */
    private void setAdapter(List<TeamAttendanceModel.UserAccessDetailBean> filteredAccessList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        LastAccessDetailAdapter adapter = new LastAccessDetailAdapter(this, filteredAccessList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the logo text for a location and hands it to the callback on the UI thread. It runs
     * as an AsyncTask, and onPostExecute runs on the main thread.
     */
    public void downloadImageTodayScan(final String downloadURL, final String locationId, final imageCallback callback) {
        /*
         To load Today Scan List Logo From Server
          */
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    PWC_Connection pwcConnection = new PWC_Connection(ShowAllLastAccessActivity.this);
                    // Runs off the UI thread. Any failure yields null, which onPostExecute
                    // reports as a failure without caching it.
                    return pwcConnection.callURL(downloadURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                if (response == null) {
                    if (!isFinishing()) callback.failure();
                    return;
                }
                //Saving to Internal Storage
                if (!getFileStreamPath(locationId).exists()) {
                    OrgLogoModel model = new OrgLogoModel();
                    model.setLogoBase64(response);
                    CreateFileUtility.createFile(ShowAllLastAccessActivity.this, locationId, GsonUtility.getInstance().toJson(model));
                }
                // The cache is still written when the activity is finishing; only the callback is
                // skipped.
                if (!isFinishing()) {
                    callback.success(response);
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts the same as the system back action.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onClickScanGraph() {
        // Passes only the location id to ScansGraphActivity.
        startActivity(new Intent(this, ScansGraphActivity.class)
                .putExtra("LocationId", locationId));
        startScreenAnimation();
    }

    private void startScreenAnimation() {
        // Must follow startActivity directly so that the custom enter and exit animations apply to
        // that transition.
        this.overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

    private void fetchAccessData() {
        // Sends the current user, location, limit and date. The reply types handled in
        // onReceiveResponse are FETCH_USER_ACCESS_DETAILS and its failure form.
        ServerCallUtility_New.fetchAccessDetailsModel(this, userId, locationId, limit, selectedDate);
    }

    @Override
    public void onReceiveResponse(String response, String response_type, String encryption_key) {
        // Replies that arrive while the activity is finishing are dropped, and unknown response
        // types fall through the switch with no effect.
        if (!isFinishing()) {
            switch (response_type) {
                case "FETCH_USER_ACCESS_DETAILS":
                    handleAccessDetailsResponse(response, encryption_key);
                    break;

                case "FETCH_USER_ACCESS_DETAILS_FAILURE":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                case "ADD_ACCESS_DETAILS_REMARK":
                    handleAddRemarkResponse(response, encryption_key);
                    break;
            }
        }
    }

    /**
     * Unwraps the reply: MainResponseModel, then msg, then either error or requestProcesses, then
     * the encrypted response, which is decrypted with encryption_key into a JSON array of beans.
     * Each early return below leaves the screen as it was, with the progress holder shown and the
     * arrows disabled.
     */
    private void handleAccessDetailsResponse(String response, String encryption_key) {
        MainResponseModel model;
        final String error;
        MainRequestProcessModel mainRequestProcessModel = null;
        // matches("") is true only for the empty string.
        if (response.matches("")) {
            return;
        }
        try {
            model = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
        } catch (Exception e) {
            return;
        }

        if (model.getMsg() == null) {
            return;
        }
        if (model.getMsg().getError() == null) {

            mainRequestProcessModel = model.getMsg().getRequestProcesses();

            if (mainRequestProcessModel == null) {
                return;
            }
            if (mainRequestProcessModel.getResponse() == null) {
                return;
            }

            String reponse = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), encryption_key);
            try {
                // Any parse failure, including a null array that makes Arrays.asList throw, leaves
                // response null; the UI block treats that the same as an empty result.
                TeamAttendanceModel.UserAccessDetailBean[] responseArray = GsonUtility.getInstance().fromJson(reponse, TeamAttendanceModel.UserAccessDetailBean[].class);
                this.response= new ArrayList<>(Arrays.asList(responseArray));
            } catch (Exception e) {
                this.response = null;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<TeamAttendanceModel.UserAccessDetailBean> response = ShowAllLastAccessActivity.this.response;
                    if (response != null && !response.isEmpty()) {
                        // A full page suggests more records exist. For example, with limit 40, a
                        // reply of 40 shows Load more and a reply of 35 hides it.
                        if (response.size() == limit) {
                            loadMore.setVisibility(View.VISIBLE);
                        } else {
                            loadMore.setVisibility(View.GONE);
                        }
                        setRecyclerVisibility();
                        // Durations are computed on a sorted copy, while setAdapter receives
                        // response in the order it was parsed.
                        setInDurationTime(AccessDetailUtility.sortListV2(new ArrayList<>(response)));
                        setAdapter(response);
                        // Re-enables the arrows that decrementDateByOne and incrementDateByOne
                        // disabled before their fetch.
                        iv_dateback.setEnabled(true);
                        iv_dateback.setClickable(true);
                        iv_dateforward.setEnabled(true);
                        iv_dateforward.setClickable(true);
                        setRecyclerVisibility();
                    } else {
                        // The recycler stays hidden as setProgressVisibility left it, so rows from
                        // the previous date are not shown under the new date.
                        progressHolder.setVisibility(View.GONE);
                        loadMore.setVisibility(View.GONE);
                        iv_dateback.setEnabled(true);
                        iv_dateback.setClickable(true);
                        iv_dateforward.setEnabled(true);
                        iv_dateforward.setClickable(true);
                        Toast.makeText(ShowAllLastAccessActivity.this, getString(R.string.no_access_detail_to_show), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // Server-side errors are shown as a toast, and the arrows become usable again.
            error = model.getMsg().getError().getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShowAllLastAccessActivity.this, error, Toast.LENGTH_SHORT).show();
                    progressHolder.setVisibility(View.GONE);
                    loadMore.setVisibility(View.GONE);
                    iv_dateback.setEnabled(true);
                    iv_dateback.setClickable(true);
                    iv_dateforward.setEnabled(true);
                    iv_dateforward.setClickable(true);

                }
            });
        }
    }

    /**
     * All work runs on the UI thread. The progress dialog and the remark dialog are dismissed
     * before parsing, so both close even when the reply is empty or malformed.
     */
    private void handleAddRemarkResponse(final String response, final String encryption_key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    if(dialogFragment != null){
                        dialogFragment.dismiss();
                    }
                    try {
                        MainResponseModel model;
                        if (response.matches("")) {
                            return;
                        }
                        try {
                            model = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                        } catch (Exception e) {
                            return;
                        }

                        if (model.getMsg() == null) {
                            return;
                        }
                        if (model.getMsg().getError() == null) {

                            MainRequestProcessModel mainRequestProcessModel = model.getMsg().getRequestProcesses();
                            if (mainRequestProcessModel == null) {
                                return;
                            }
                            if (mainRequestProcessModel.getResponse() == null) {
                                return;
                            }
                            // The decrypted payload is a status word rather than JSON.
                            String responseCode = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), encryption_key);
                            // On "ok", the list is reloaded with the current date and limit so the
                            // new remark appears, and a success dialog is shown; any other payload
                            // has no further effect.
                            if (responseCode.equalsIgnoreCase("ok")) {
                                fetchAccessData();
                                AlertDialogBuilderUtility.showCustomSuccessDialog(ShowAllLastAccessActivity.this, "Added Successfully", true);
                            }
                        } else {
                            // The server's error code is placed in the dialog title and its
                            // message in the body.
                            int errorCode = model.getMsg().getError().getCode();
                            String errorMessage = model.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(ShowAllLastAccessActivity.this, getString(R.string.error) + " " + errorCode, errorMessage);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Routes the two arrow taps; other views registered with this listener are ignored.
        switch (v.getId()){
            case R.id.iv_dateback:
                decrementDateByOne();
                 break;
            case R.id.iv_dateforward:
                incrementDateByOne();
                 break;

        }

    }
    /**
     * Computes the day from now plus dateCount rather than from the previous selection. For
     * example, from dateCount 0 one tap gives -1 (yesterday) and a second gives -2.
     */
    public void decrementDateByOne() {
        SimpleDateFormat showFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The API value carries the current time of day and the device's zone offset, such as
        // +0530, on the chosen day.
        SimpleDateFormat selectedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        dateCount = dateCount - 1;
        Date dateObj = new Date(System.currentTimeMillis());
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(dateObj);
        selectedCalendar.add(Calendar.DATE, dateCount);
        Date selectedDate = selectedCalendar.getTime();
        String tempSelectedDate = showFormat.format(selectedDate);
        String selectedDateForApi = selectedFormat.format(selectedDate);
        String displayDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(selectedDate);
        // Compares dd-MM-yyyy strings with getTodayDate: when they match, the label reads today
        // and the forward arrow hides; otherwise the dd-MMM-yyyy form is shown.
        if (tempSelectedDate.equalsIgnoreCase(ShowAllLastAccessActivity.getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            dateField.setText(displayDate);
        }
        // this. is needed because the local selectedDate Date shadows the field.
        this.selectedDate = selectedDateForApi;
        setProgressVisibility();
        // Both arrows stay disabled until handleAccessDetailsResponse re-enables them, so the date
        // cannot change while a request is outstanding.
        iv_dateback.setEnabled(false);
        iv_dateback.setClickable(false);
        iv_dateforward.setEnabled(false);
        iv_dateforward.setClickable(false);
        fetchAccessData();
    }

    /**
     * The forward arrow is visible only for past days, so dateCount moves back toward 0; at 0 the
     * date matches today and the arrow hides again.
     */
    public void incrementDateByOne() {
        dateCount = dateCount + 1;
        SimpleDateFormat showFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat selectedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        Date dateObj = new Date(System.currentTimeMillis());
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(dateObj);
        selectedCalendar.add(Calendar.DATE, dateCount);
        Date selectedDate = selectedCalendar.getTime();
        String tempSelectedDate = showFormat.format(selectedDate);
        String selectedDateForApi = selectedFormat.format(selectedDate);
        if (tempSelectedDate.equalsIgnoreCase(ShowAllLastAccessActivity.getTodayDate())) {
            iv_dateforward.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            String displayDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(selectedDate);
            dateField.setText(displayDate);
        }

        this.selectedDate = selectedDateForApi;
        iv_dateback.setEnabled(false);
        iv_dateback.setClickable(false);
        iv_dateforward.setEnabled(false);
        iv_dateforward.setClickable(false);
        setProgressVisibility();
        fetchAccessData();
    }


    /**
     * Returns today's date as dd-MM-yyyy in the device's default time zone, the same form the
     * arrow methods compare against.
     */
    static public String getTodayDate() {

        Date dateobj = new Date(System.currentTimeMillis());
        SimpleDateFormat selectedFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return selectedFormat.format(dateobj);
    }
    /**
     * The bundle passes lastAccessDetailId under "id" and the id argument under "locationId", with
     * source "accessRemark" telling the fragment which remark flow to use.
     */
    public void openRemarkDialog(String lastAccessDetailId, String id, String remarks) {
        Bundle bundle = new Bundle();
        bundle.putString("id", lastAccessDetailId);
        bundle.putString("locationId", id);
        bundle.putString("remark", remarks);
        bundle.putString("source", "accessRemark");
        // The field keeps this instance so that handleAddRemarkResponse can dismiss it later.
        dialogFragment = new AddRemarkFragment();
        dialogFragment.setArguments(bundle);
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }

        try {
            // show() can throw IllegalStateException once the activity's state is saved; the
            // exception is caught and logged, so no dialog appears in that case.
            dialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
