/*
 * Shows the current user's booked resources (access point mappings) at one organisation location
 * for a chosen day, filtered by a spinner of resource types. Setup reads the org and location
 * indices from the intent, loads the location's active resource types and active events from the
 * local database, then starts a background sync of the mappings. The spinner position is kept in
 * the shared count, with 0 meaning all types and i meaning the type at newDbList index i minus 1.
 * The day is kept as selectedDate, an offset of dateCount days from today. The sync responses save
 * the new mappings and redraw the list through setData.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MyLockerAdapter;
import com.gardatra.mobile.android.trueme.models.AccessPointMappingModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.PerformSyncUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallForScanQr;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives sync results through ServerCallUtility_New and remote-access results through
 * ServerCallForScanQr. Both callbacks switch on the request type string, and every UI change they
 * make is posted to the main thread.
 */
public class MyLockerActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, ServerCallForScanQr.ResponseListener, View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView noLockerShow, headerText;
    private RelativeLayout progressBarLayout;
    private Spinner text_data;
    private ImageView backImage, forwardImage, iv_dateback, iv_dateforward;
    private TextView dateField, orgName, locAddress;
    private LinearLayout resourceMaster,resourceMasterDate;
    /**
     * count is the spinner position and the arrows' cursor: 0 is "All", and position i shows the
     * type of newDbList entry i - 1.
     */
    private int count = 0, showOpenButton;
    private int locationIndex, orgIndex;
    private BottomNavigationView bottomNavigationView;
    private LocationInfo locationInfo;
    private List<GetActiveOrgLocationModel> orgLocationList;
    private GetActiveOrgLocationModel locationModel;
    private String selectedDate;
    private TextView reSync;
    /**
     * Days from today of the shown date. Negative values are past days; each date change
     * recomputes from the current time rather than from the last shown date.
     */
    private int dateCount = 0;
    /**
     * Active resource types for this location, in database order; the spinner's entries after
     * "All" follow this order one to one.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> newDbList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.AppEventBean> eventBeanList = new ArrayList<>();
    /**
     * Active events at this location that include the app user; passed to the list adapter
     * together with the bookings.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filteredIssuedEventList = new ArrayList<>();
    /**
     * locationId is the location picked through the intent, and every filter here compares against
     * it case-insensitively. resourceType holds the type string of the spinner's current
     * selection.
     */
    private String locationId, resourceType, currentDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_locker);
        // Views must be bound before setToolbar and getIntentValue, which write to them, and
        // before initListener attaches the click handlers.
        initView();
        setToolbar();
        getIntentValue();
        initListener();
        setBottomNavigationViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        toolbar = findViewById(R.id.create_pass_appbar12);
        recyclerView = findViewById(R.id.rv_my_locker);
        noLockerShow = findViewById(R.id.tv_no_locker);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        headerText = findViewById(R.id.create_pass_text1);
        text_data = findViewById(R.id.tv_region);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);

        backImage.setVisibility(View.GONE);
        forwardImage.setVisibility(View.VISIBLE);

        dateField = findViewById(R.id.tv_date);
        iv_dateback = findViewById(R.id.iv_dateback);
        iv_dateforward = findViewById(R.id.iv_dateforward);
        resourceMaster = findViewById(R.id.ll_resource_master);
        resourceMasterDate = findViewById(R.id.ll_recycler_date);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        reSync = findViewById(R.id.tv_re_sync);
    }

    private void initListener() {
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
        iv_dateback.setOnClickListener(this);
        iv_dateforward.setOnClickListener(this);
        reSync.setOnClickListener(this);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationIndex = intent.getIntExtra("locationIndex", 0);
                orgIndex = intent.getIntExtra("orgIndex", 0);
                // Both intent indices default to 0, so a missing extra picks the first
                // organisation and its first location. A bad index throws here, and the catch
                // below only prints it, so the screen keeps whatever was set before the failure.
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(this);
                locationModel = orgLocationList.get(orgIndex);
                locationInfo = locationModel.getLocationInfo().get(locationIndex);
                locationId = locationInfo.getLocationId();
                headerText.setText("My Resources");

                // Both dates use the "dd-MM-yyyy" form that getTodayDate returns; setData later
                // turns selectedDate into a day window.
                selectedDate = getTodayDate();
                currentDateTime = getTodayDate();
                dateField.setText(getString(R.string.today));

                List<Sync_RqProcessResponseModel.ResourceMasterModel> dbList = DbUtility.getResourceMasterData(this);
                for (int i = 0; i < dbList.size(); i++) {
                    // Keeps only resource types at this location that are not deleted and have
                    // status 1.
                    if (locationId.equalsIgnoreCase(dbList.get(i).getData().getLocationId()) && dbList.get(i).getDeleted() == 0 && dbList.get(i).getData().getStatus() == 1){
                        newDbList.add(dbList.get(i));
                    }
                }
                eventBeanList = DbUtility.getFilteredEvents(this);
                if (!eventBeanList.isEmpty()) {
                    // Events are filtered only when some exist; otherwise the empty list made at
                    // field creation is passed to the adapter.
                    filteredIssuedEventList = filterActiveEvent(eventBeanList);
                }
                if (!newDbList.isEmpty()) {
                    // The sync runs only when the location has resource types. Its response
                    // arrives in onReceiveResponse under "ACCESS_POINT_MAPPING" and redraws the
                    // list from the refreshed database.
                    startSync();
                    List<String> dataList = new ArrayList<>();
                    // Position 0 is "All"; every later position lines up with newDbList, so
                    // newDbList index i appears at spinner position i + 1.
                    dataList.add("All");
                    for (int i = 0; i < newDbList.size(); i++) {
                        dataList.add(newDbList.get(i).getData().getResourceName());
                    }
                    setDataSpinner(dataList);
                    // Draws from the bookings already stored, before the sync returns. Setting the
                    // adapter also leads the spinner to report its first selection, which runs
                    // setData again.
                    setData(0);
                } else {
                    progressBarLayout.setVisibility(View.GONE);
                    noLockerShow.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    resourceMaster.setVisibility(View.GONE);
                    resourceMasterDate.setVisibility(View.GONE);
                    noLockerShow.setText("No Resources Found");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startSync() {
        // Syncs only the AccessPointMapping model from its stored sync date and shows no progress
        // dialog, unlike reSyncData.
        String[] models = {"AccessPointMapping"};
        List<String> modelList = ModelsSyncDateUtility.getModelList(models);
        String type = "ACCESS_POINT_MAPPING";
        PerformSyncUtility.doCustomSync(this, type, modelList);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same back icon resource.
        final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setDataSpinner(final List<String> dataList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        text_data.setAdapter(adapter);
        text_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // size counts "All" too, so it equals newDbList.size() + 1. The last position
                // hides the forward arrow.
                int size = dataList.size();
                count = position;
                if (count == 0) {
                    resourceType = "all";
                    backImage.setVisibility(View.GONE);
                } else {
                    // Position 3, for example, reads newDbList.get(2) and maps its resource id to
                    // the type string that setData compares with each booking's type. An id
                    // outside 1 to 7 leaves resourceType at its earlier value.
                    int resourceId = newDbList.get(count - 1).getData().getResourceId();
                    if (resourceId == 1){
                        resourceType = "locker";
                    } else if (resourceId == 2){
                        resourceType = "workStation";
                    } else if (resourceId == 3){
                        resourceType = "accomodation";
                    } else if (resourceId == 4){
                        resourceType = "vehicleParking";
                    } else if (resourceId == 5){
                        resourceType = "vehicle";
                    } else if (resourceId == 6){
                        resourceType = "bicycle";
                    } else if (resourceId == 7){
                        resourceType = "cafeteria";
                    }
                    backImage.setVisibility(View.VISIBLE);
                }
                // For any position the spinner reports, count is below size, so the list is always
                // redrawn here.
                if (count < size) {
                    if (count == size - 1) {
                        forwardImage.setVisibility(View.GONE);
                    } else {
                        forwardImage.setVisibility(View.VISIBLE);
                    }
                    setData(count);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The count parameter hides the field: 0 shows every type, any other value filters by
     * resourceType. Bookings must be at this location, not deleted, and pass both date checks
     * against the selected day's window.
     */
    public void setData(int count) {
        // The window runs from 00:00 to 23:59 of selectedDate. Each booking's from and to dates
        // are checked against it together with the start of today.
        String startDateTime = DateAndTimeUtility.isoTimeStamp(selectedDate, 0, 0, 0);
        String endDateTime = DateAndTimeUtility.isoTimeStamp(selectedDate, 23, 59, 0);
        // currentDateTime is reassigned on every call as the start of today, built from the
        // "dd-MM-yyyy" form of today's date.
        currentDateTime = DateAndTimeUtility.isoTimeStamp(getTodayDate(), 0, 0, 0);
        // Reads every stored booking on each call, so a redraw picks up whatever the last sync
        // saved.
        List<AccessPointMappingModel.AccessPointMappingBean> data = DbUtility.getMyLockers(this);
        List<AccessPointMappingModel.AccessPointMappingBean> filterData = new ArrayList<>();
        for (int i=0; i<data.size(); i++){
            String startDate = data.get(i).getData().getFromDate();
            String endDate = data.get(i).getData().getToDate();
            boolean flag1 = DateAndTimeUtility.compareDateForResources(startDate, startDateTime, startDate, endDate, currentDateTime, startDateTime, endDateTime);
            boolean flag2 = DateAndTimeUtility.compareDateForResources(endDateTime, startDate, startDate, endDate, currentDateTime, startDateTime, endDateTime);
            // With a type filter, a booking also needs its type to equal resourceType
            // case-insensitively, so a type of "Locker" matches "locker".
            if (count != 0){
                if (locationId.equalsIgnoreCase(data.get(i).getData().getLocationId()) && data.get(i).getDeleted() == 0 && data.get(i).getData().getType().equalsIgnoreCase(resourceType) && flag1 && flag2) {
                    filterData.add(data.get(i));
                }
            } else {
                if (locationId.equalsIgnoreCase(data.get(i).getData().getLocationId()) && data.get(i).getDeleted() == 0 && flag1 && flag2) {
                    filterData.add(data.get(i));
                }
            }
        }

        if (!filterData.isEmpty()) {
            // removeDuplicates keeps the first booking for each id and keeps the order, so passing
            // its own output through it again yields the same list.
            filterData = removeDuplicates((ArrayList<AccessPointMappingModel.AccessPointMappingBean>) filterData);
            filterData = removeDuplicates((ArrayList<AccessPointMappingModel.AccessPointMappingBean>) filterData);
            progressBarLayout.setVisibility(View.GONE);
            noLockerShow.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Both sections may have been hidden by the "No Resources Found" branch in
            // getIntentValue, so they are made visible again here.
            resourceMaster.setVisibility(View.VISIBLE);
            resourceMasterDate.setVisibility(View.VISIBLE);
            setRecyclerView(filterData);

        } else {
            // Only the list is hidden here; the spinner and date sections stay so the user can
            // choose another type or day.
            progressBarLayout.setVisibility(View.GONE);
            noLockerShow.setVisibility(View.VISIBLE);
            noLockerShow.setText("No Data Found");
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * With dateCount at -2, for example, the date shown is today minus two days. selectedDate
     * keeps the "dd-MM-yyyy" form used for the queries, while the label uses "dd-MMM-yyyy".
     */
    public void decrementDateByOne() {
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateCount--;
        Date currentDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DATE, dateCount);
        Date tomorrow = cal.getTime();
        String dateStr = sdf2.format(tomorrow);
        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String reqFormat = curFormater.format(tomorrow);
        // When the offset returns to 0 the label shows the "today" string instead of a formatted
        // date.
        if (dateStr.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            dateField.setText(reqFormat);
        }
        // The progress bar is shown before the redraw; both branches of setData hide it again.
        progressBarLayout.setVisibility(View.VISIBLE);
        selectedDate = dateStr;
        setData(count);
    }

    /**
     * Mirrors decrementDateByOne one day forward. The day is recomputed from the current time plus
     * dateCount, so a shown date of today plus one stays right even if the clock passes midnight
     * in between.
     */
    public void incrementDateByOne() {
        dateCount++;
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date currentDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DATE, dateCount);
        Date tomorrow = cal.getTime();
        String dateStr = sdf2.format(tomorrow);
        if (dateStr.equalsIgnoreCase(getTodayDate())) {
            dateField.setText(getString(R.string.today));
        } else {
            iv_dateforward.setVisibility(View.VISIBLE);
            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String reqFormat = curFormater.format(tomorrow);
            dateField.setText(reqFormat);
        }
        progressBarLayout.setVisibility(View.VISIBLE);
        selectedDate = dateStr;
        setData(count);
    }

    /**
     * Static and locale-fixed so it matches the "dd-MM-yyyy" strings built in the date methods,
     * which compare against it as plain text.
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date1 = new Date(System.currentTimeMillis());
        return sdf.format(date1);
    }

    private void setRecyclerView(List<AccessPointMappingModel.AccessPointMappingBean> data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Reverses the passed list in place, so the adapter shows the filtered bookings last
        // first.
        Collections.reverse(data);
        MyLockerAdapter adapter = new MyLockerAdapter(this, data, filteredIssuedEventList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReceiveResponse(String serverResponse, String serverRequestType, final String secretKey) {
        // Runs on the caller's thread, so each UI change below is wrapped in runOnUiThread.
        switch (serverRequestType) {
            // A blank request type is treated as a failed call. The dialog is dismissed, and the
            // error alert appears only while the activity is not finishing.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                        if (!MyLockerActivity.this.isFinishing()) {
                            progressBarLayout.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(MyLockerActivity.this, "Error", "Something went wrong. Please try again later.");
                        }
                    }
                });
                break;
            case "ACCESS_POINT_MAPPING":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the "Fetching...." dialog that reSyncData shows; when the
                            // sync came from startSync this has no dialog to close.
                            ProgressDialogUtility.dismiss();
                        }
                    });
                    // Each break below leaves the whole switch, so a blank, unparsable or
                    // incomplete response changes nothing and shows no message.
                    if (!serverResponse.matches("")) {
                        final MainResponseModel rsModel;
                        try {
                            rsModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                        } catch (Exception e) {
                            break;
                        }
                        if (rsModel.getMsg() == null) {
                            break;
                        }
                        if (rsModel.getMsg().getError() == null) {
                            MainRequestProcessModel rspModel = rsModel.getMsg().getRequestProcesses();
                            if (rspModel == null) {
                                break;
                            }
                            if (rspModel.getResponse() == null) {
                                break;
                            }
                            String encryptedResponse = rspModel.getResponse();
                            // The mappings arrive AES-encrypted with the key passed to this
                            // callback and are decrypted before they are parsed.
                            String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, secretKey);
                            AccessPointMappingModel profileModel = GsonUtility.getInstance().fromJson(decryptedResponse, AccessPointMappingModel.class);
                            final List<AccessPointMappingModel.AccessPointMappingBean> list = profileModel.getAccessPointMapping();
                            MyLockerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The sync date is saved, and the bookings stored, only when
                                    // the server returned mappings. The list is redrawn either
                                    // way, so an empty reply still clears the progress bar.
                                    if (list != null && !list.isEmpty()) {
                                        String currentDate = DateAndTimeUtility.getCurrentDateInIsoFormat();
                                        ModelsSyncDateUtility.saveSyncDateOfModel(MyLockerActivity.this, "AccessPointMapping", currentDate);
                                        DbUtility.saveMyLockers(MyLockerActivity.this, list);
                                    }
                                    setData(count);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String errorMessage = rsModel.getMsg().getError().getMessage();
                                    AlertDialogBuilderUtility.createAlertDialog(MyLockerActivity.this, getString(R.string.error), errorMessage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Sent after a booking is released. The decrypted reply is not read; a successful
            // reply starts a new mapping sync, whose response redraws the list.
            case "RELIEVE_AP_MAPPING":
                try {
                    if (!serverResponse.matches("")) {
                        final MainResponseModel rsModel;
                        try {
                            rsModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                        } catch (Exception e) {
                            break;
                        }
                        if (rsModel.getMsg() == null) {
                            break;
                        }
                        if (rsModel.getMsg().getError() == null) {
                            MainRequestProcessModel rspModel = rsModel.getMsg().getRequestProcesses();
                            if (rspModel == null) {
                                break;
                            }
                            if (rspModel.getResponse() == null) {
                                break;
                            }
                            String response = rspModel.getResponse();
                            // The decrypted text is discarded; only the success of the request
                            // matters here.
                            AESUtility.decryptRequestMessage(response, secretKey);
                            startSync();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String errorMessage = rsModel.getMsg().getError().getMessage();
                                    AlertDialogBuilderUtility.createAlertDialog(MyLockerActivity.this, getString(R.string.error), errorMessage);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Deduplicates bookings by id, compared case-insensitively. The first occurrence of each id is
     * kept and the result keeps the input order. A null id throws.
     */
    public ArrayList<AccessPointMappingModel.AccessPointMappingBean> removeDuplicates(ArrayList<AccessPointMappingModel.AccessPointMappingBean> list) {
        // Create a new TreeSet with Comparator
        Set<AccessPointMappingModel.AccessPointMappingBean> set = new TreeSet<>(new Comparator<AccessPointMappingModel.AccessPointMappingBean>() {
            // if two object are equal then these Comparator will return 0
            @Override
            public int compare(AccessPointMappingModel.AccessPointMappingBean o1, AccessPointMappingModel.AccessPointMappingBean o2) {
                return o1.getId().compareToIgnoreCase(o2.getId());
            }
        });

        // Create a new ArrayList Object
        ArrayList newList = new ArrayList();

        // add list item to set, keeping each first occurrence in input order
        for (AccessPointMappingModel.AccessPointMappingBean item : list) {
            if (set.add(item)) {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Runs on the main thread through onReceiveResponseScan. Any missing key among msg,
     * requestProcesses or response throws JSONException and ends in the generic invalid-message
     * alert.
     */
    private void handleAccessQRResponse(String serverResponse, final String secretKey) {
        try {
            ProgressDialogUtility.dismiss();
            JSONObject msgObj = new JSONObject(serverResponse).getJSONObject("msg");
            JSONObject requestProcesses = msgObj.getJSONObject("requestProcesses");
            String encryptedResponse = requestProcesses.getString("response");
            String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, secretKey);
            if (decryptedResponse != null && !decryptedResponse.equals("")) {
                // "1" grants access; "0", "4" and "5" carry an error image to show
                JSONObject responseObj = new JSONObject(decryptedResponse);
                String status = responseObj.getString("status");
                // A status not listed below leaves the switch with no action and no message.
                switch (status) {
                    case "4":
                    case "0":
                    case "5":
                        String errorBase64 = responseObj.getString("errorBase64");
                        // The error image is handed to ScanQrResultActivity as Base64 under the
                        // "image" extra.
                        Intent intentErrorQr = new Intent(MyLockerActivity.this, ScanQrResultActivity.class)
                                .putExtra("image", errorBase64);
                        startActivity(intentErrorQr);
                        break;

                    case "1":
                        String entryType = "";
                        String apMappingId = "";
                        // entryType and apMappingId stay blank if either is missing, and the
                        // result screen still opens.
                        try {
                            entryType = responseObj.getString("entryType");
                            apMappingId = responseObj.getString("apMappingId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String responseBase64 = responseObj.getString("responseBase64");
                            // The last access date is saved, and the result screen opened, only
                            // when a non-blank success image came back.
                            if (!responseBase64.equals("")) {
                                DateAndTimeUtility.saveLastAccessDate(this);
                                Intent intent = new Intent(MyLockerActivity.this, ScanQrResultActivity.class)
                                        .putExtra("image", responseBase64)
                                        .putExtra("entryType", entryType)
                                        .putExtra("apMappingId", apMappingId);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                }
            } else {
                // An empty or null decrypted reply falls back to the server's error object in msg.
                // Its code and message are shown as the alert title and body.
                JSONObject errorObj = msgObj.getJSONObject("error");
                final String errorCode = errorObj.getString("code");
                final String errorMsg = errorObj.getString("message");
                // Posted to the main looper so the alert is created on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogBuilderUtility.createAlertDialog(MyLockerActivity.this, "Error " + errorCode, errorMsg);
                    }
                });
            }

        } catch (final JSONException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialogBuilderUtility.createAlertDialog(MyLockerActivity.this, "Error", "Invalid message from server. Please try again later.");
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveResponseScan(String serverResponse, String serverRequestType, final String secretKey) {
        switch (serverRequestType) {

            case "REMOTE_ACCESS":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handled on the UI thread because handleAccessQRResponse dismisses
                        // dialogs, starts activities and shows alerts.
                        handleAccessQRResponse(serverResponse, secretKey);
                    }
                });
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Both arrow cases set count first. setSelection then moves the spinner, and its
                // listener reruns the arrow logic when the position changes.
                count--;
                text_data.setSelection(count);
                forwardImage.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);
                if (count >= 0) {
                    setData(count);
                    if (count == 0) {
                        backImage.setVisibility(View.GONE);
                    }
                } else {
                    backImage.setVisibility(View.GONE);
                    forwardImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_forward:
                count++;
                backImage.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.VISIBLE);
                text_data.setSelection(count);
                // size equals the spinner's item count, so the last valid count is
                // newDbList.size(), and reaching it hides the forward arrow.
                int size = newDbList.size() + 1;

                if (count < size) {
                    setData(count);
                    if (count == size - 1) {
                        forwardImage.setVisibility(View.GONE);
                    }
                } else {
                    forwardImage.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_dateback:
                decrementDateByOne();
                break;
            case R.id.iv_dateforward:
                incrementDateByOne();
                break;
            case R.id.tv_re_sync:
                reSyncData();
                break;
        }
    }

    /**
     * Moves the stored AccessPointMapping sync date back to the value from get10DaysBeforeDate
     * before syncing, so the sync starts from that point. The response handler dismisses the
     * progress dialog shown here.
     */
    public void reSyncData() {
        String syncTime = DateAndTimeUtility.get10DaysBeforeDate();
        ModelsSyncDateUtility.saveSyncDateOfModel(this, "AccessPointMapping", syncTime);
        ProgressDialogUtility.show(this, "Fetching....");
        String[] models = {"AccessPointMapping"};
        List<String> modelList = ModelsSyncDateUtility.getModelList(models);
        final String syncType = "ACCESS_POINT_MAPPING";
        PerformSyncUtility.doCustomSync(this, syncType, modelList);
    }

    @SuppressLint("RestrictedApi")
    private void setBottomNavigationViewListener() {
        // The scan item is marked checked first. setGroupCheckable on group 0 then turns off
        // checking, so taps do not move the highlight.
        bottomNavigationView.getMenu().findItem(R.id.action_scan_qr).setChecked(true);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each destination starts its activity and finishes this one. The home screen is
                // brought forward with REORDER_TO_FRONT instead of being started again.
                switch (item.getItemId()) {
                    case R.id.action_scan_qr:
                        startActivity(new Intent(MyLockerActivity.this, ScanQrActivity.class));
                        finish();
                        break;
                    case R.id.action_my_profile:
                        Intent intent = new Intent(MyLockerActivity.this, RequestPassSelectLocation.class);
                        intent.putExtra("visitorPass", 1);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.action_show_qr:
                        startActivity(new Intent(MyLockerActivity.this, ProfileQrCodeActivity.class));
                        finish();
                        break;
                    case R.id.action_more:
                        startActivity(new Intent(MyLockerActivity.this, TruMeHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        finish();
                        break;
                }
                return true;
            }
        });
        bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
    }

    /**
     * Keeps events that are not expired, not leave, not deleted, held at this location, that
     * include the app user, and whose status is "Created" or "In Progress" in any letter case.
     * Events are checked in order, and the survivors keep their input order.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> filterActiveEvent(List<Sync_RqProcessResponseModel.AppEventBean> eventList) {
        List<Sync_RqProcessResponseModel.AppEventBean> activeEvent = new ArrayList<>();
        for (Sync_RqProcessResponseModel.AppEventBean event : eventList) {
            boolean isExpired = DateAndTimeUtility.isExpired(event, false);
            if (!isExpired &&
                    event.getData().getIsLeave() != 1 &&
                    event.getData().getEventLocation().getLocationId().equalsIgnoreCase(locationId) && HostUtility.isAppUserMember(event.getData().getParticipants(), MyLockerActivity.this) &&
                    event.getDeleted() != 1 &&
                    (event.getData().getEventStatus().equalsIgnoreCase("Created") ||
                            event.getData().getEventStatus().equalsIgnoreCase("In Progress"))) {
                activeEvent.add(event);
            }
        }
        return activeEvent;
    }

}
