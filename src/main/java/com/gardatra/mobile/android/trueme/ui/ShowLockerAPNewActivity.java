/*
 * Lets the user pick a bookable resource type at one organisation location, browse the access
 * points for a day or a time slot, and book one. getIntentValue picks the location from the active
 * org list, filters the cached resource master records and fills the type spinner. Picking a type
 * resets the window to today and starts an availability fetch, either directly or, for slot
 * resources, through the slot and time spinners; the arrows move the day by dateCount.
 * onReceiveResponse sends each server reply to a handler that decrypts it and fills the grid or
 * list. A picked item plus Done opens a booking dialog, and its onClickResourceDone sends the
 * booking with the same startDate, endDate, resourceId and resourceZoneId the fetch used.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LockerApAdapter;
import com.gardatra.mobile.android.trueme.adapters.LockerMultipleApAdapter;
import com.gardatra.mobile.android.trueme.fragments.ResourceBookingFragment;
import com.gardatra.mobile.android.trueme.fragments.ResourceDetailFragment;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.LockerAccessPointModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Server replies reach this activity through ResponseListener, because every ServerCallUtility_New
 * call passes this activity as its first argument. Alert button presses come back through
 * AlertDialogResponseListener and are told apart by the tag given to createAlert.
 */
public class ShowLockerAPNewActivity extends AppCompatActivity implements View.OnClickListener,
        ServerCallUtility_New.ResponseListener,
        AlertDialogBuilderUtility.AlertDialogResponseListener, CompoundButton.OnCheckedChangeListener {

    private Button cancel, done;
    private Toolbar toolbar;
    /**
     * Detail dialog for one access point. It is rebuilt on each call of the argument-taking
     * openResourceDetailFragment, and a visible earlier one is dismissed first.
     */
    private ResourceDetailFragment dialogFragment;
    /**
     * Booking dialog. It stays null until openResourceDetailFragment() first runs, and
     * onClickResourceDone reads it, so Done must have opened it before a booking is sent.
     */
    private ResourceBookingFragment dialogFragment1;
    private TextView headerText, availableCount, multiSpinner, dateField;
    private Spinner resourceTypeSpinner, slotsSpinner,slotsTimeSpinner;
    private ImageView showList, showDetail, backImage, forwardImage;
    private TextView selectedTime;
    private RecyclerView recyclerView, detailRV;
    private LinearLayout infoView, countView, slotsLayout;
    private GetActiveOrgLocationModel userLocationModel;
    private LocationInfo locationInfo;
    /**
     * dateOnly is the shown day as dd-MM-yyyy. startDate and endDate are the window, built by
     * DateAndTimeUtility.getStartEndTimestamp, that is sent with both the fetch and the booking.
     * For today the window runs from the current minute to 23:59. For any other day it runs from
     * 00:00 to 23:59. For a slot resource it is the chosen time slot.
     */
    private String dateOnly, startDate, endDate, selectedDate;
    private String resourceName;
    /**
     * Set from the selected type. The value 7 sends the screen down the slot path, and the value
     * is also handed to both adapters and to the booking request.
     */
    private int resourceId;
    private String locationId, orgUserId, userId;
    private String resourceZoneId, resourceNote, employeeType;
    /**
     * dateCount is the shown day's offset in days from today, and 0 means today. The back arrow is
     * hidden whenever the shown day is today, so the arrows alone cannot take it below 0.
     * advanceDayBook is the limit for the forward arrow, and it only applies while advanceBooking
     * is true.
     */
    private int dateCount = 0, multipleResourceBook = 0,advanceDayBook=0;
    /**
     * Copied from the selected type and passed unchanged with the booking request.
     */
    private int approvalRequired;
    private boolean advanceBooking;

    /**
     * list holds every access point from the last fetch, and availableList only those with
     * bookingStatus 0. list stays null until a fetch response has been handled or the grid is
     * first shown.
     */
    List<Sync_RqProcessResponseModel.AccessPointModel> list, availableList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> resourcesMapMasterList = new ArrayList<>();
    private List<LocationInfo.SubLocs> subLocsList = new ArrayList<>();
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterList = new ArrayList<>();

    /**
     * Filled in the same order as resourceMasterList, so index i in the spinner, in this array and
     * in that list all refer to the same resource.
     */
    String[] resourceNames;
    boolean[] checkedResources;
    ArrayList<Integer> checkedResourceIndexes = new ArrayList<>();
    List<SelectedResource> selectedResources = new ArrayList<>();

    /**
     * The access point last handed to onClickLockerDone. Done refuses to continue while it is
     * null, and its id, serial number and access number go into the booking request.
     */
    Sync_RqProcessResponseModel.AccessPointModel  accessPointModel;
    /**
     * slots holds the slot definitions of the selected type. slotList holds their names in the
     * same order, so a position in the slots spinner indexes straight into slots.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterDataModel.ResourceSlotBean> slots = new ArrayList<>();
    List<String> slotList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and getIntentValue, which use the found views.
        // getIntentValue runs last because filling the type spinner can start a fetch that writes
        // to those views.
        setContentView(R.layout.activity_show_locker_ap_new);
        initView();
        initListener();
        setToolbar();
        getIntentValue();
    }

    private void initView() {
        cancel = findViewById(R.id.create_pass_cancel2);
        done = findViewById(R.id.create_pass_done2);
        toolbar = findViewById(R.id.create_pass_appbar12);
        selectedTime = findViewById(R.id.tv_available_time);
        headerText = findViewById(R.id.create_pass_text1);
        recyclerView = findViewById(R.id.rv_lockers);
        detailRV = findViewById(R.id.rv_lockers_details);
        availableCount = findViewById(R.id.tv_available);
        showDetail = findViewById(R.id.fab_resource_logo1);
        showList = findViewById(R.id.fab_resource_logo);
        infoView = findViewById(R.id.info_layout);
        countView = findViewById(R.id.tv_count_view);
        multiSpinner = findViewById(R.id.multiple_resources);
        resourceTypeSpinner = findViewById(R.id.spinner_resource_type);
        backImage = findViewById(R.id.iv_back);
        forwardImage = findViewById(R.id.iv_forward);
        dateField = findViewById(R.id.tv_date);
        slotsSpinner = findViewById(R.id.spinner_resource_slots);
        slotsTimeSpinner = findViewById(R.id.spinner_slots_timings);
        slotsLayout = findViewById(R.id.ll_slots);
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        showList.setOnClickListener(this);
        showDetail.setOnClickListener(this);
        backImage.setOnClickListener(this);
        forwardImage.setOnClickListener(this);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this icon its own drawable state, so the colour filter does not tint
        // other places that load the same back drawable.
        final Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // The toolbar's up arrow behaves exactly like the
                                                     // system back button.
                                                     onBackPressed();
                                                 }
                                             }
        );
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which selects the first organisation and its first
            // location.
            int indexOfLocationList = intent.getIntExtra("locationIndex",0);
            int indexOfOrgList = intent.getIntExtra("orgIndex",0);
            List<GetActiveOrgLocationModel> getActiveOrgLocationModelis = CreateMeetingUtility.getAllActiveOrgUser(this);
            // Both get calls throw if an index is past the end of its list, so the extras must
            // match the current order of CreateMeetingUtility.getAllActiveOrgUser.
            userLocationModel = getActiveOrgLocationModelis.get(indexOfOrgList);
            orgUserId = userLocationModel.getId();
            locationInfo = userLocationModel.getLocationInfo().get(indexOfLocationList);
            locationId = locationInfo.getLocationId();
            userId = MyUtility.getUserId(this);

            multipleResourceBook = locationInfo.getMultipleResourceBook();
            employeeType = locationInfo.getEmployeeType();
            subLocsList = locationInfo.getSubLocs();
            // If the cache returns null or an empty list, no type is offered, the spinner listener
            // never fires and no fetch is made. Only the header and today's window are set.
            List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterModelList = DbUtility.getResourceMasterData(ShowLockerAPNewActivity.this);
            if (resourceMasterModelList != null && !resourceMasterModelList.isEmpty()) {
                // deptName holds the id of the default sub-location. If none is marked default, it
                // takes the id of the first sub-location that is not a meeting room. It stays
                // empty when there are no sub-locations, which turns the department checks off.
                String deptName = "";
                if (subLocsList != null && !subLocsList.isEmpty()) {
                    for (int i = 0; i < subLocsList.size(); i++) {
                        if (subLocsList.get(i).getIsDefault() == 1) {
                            deptName = subLocsList.get(i).getId();
                            break;
                        }
                    }
                    if (deptName.equals("")) {
                        for (int i = 0; i < subLocsList.size(); i++) {
                            if (subLocsList.get(i).getMeetingRoom() == 0) {
                                deptName = subLocsList.get(i).getId();
                                break;
                            }
                        }

                    }
                }

                // A record is kept only if its status is 1, it is not deleted, its location id
                // matches this location (ignoring case) and showOnApp is 1 or 2. The profile type
                // and department rules below then decide whether it is added. A record is added
                // once for each matching list entry. For example, departmentIds holding deptName
                // twice adds it twice.
                for(int i=0;i<resourceMasterModelList.size();i++){
                    if(resourceMasterModelList.get(i).getData().getStatus() == 1 && resourceMasterModelList.get(i).getDeleted() == 0  &&
                            locationInfo.getLocationId().equalsIgnoreCase(resourceMasterModelList.get(i).getData().getLocationId()) &&
                            (resourceMasterModelList.get(i).getData().getShowOnApp() == 1 || resourceMasterModelList.get(i).getData().getShowOnApp() == 2 )){

                        // Profile types only restrict a record when the record lists some and the
                        // user has an employee type. In that case a record whose types do not
                        // include employeeType is dropped, and a matching one still has to pass
                        // the department check unless it lists no departments or deptName is
                        // empty. Otherwise only the department check applies, and a record with no
                        // departments, or an empty deptName, is always added.
                        if (resourceMasterModelList.get(i).getData().getProfileTypes() != null && resourceMasterModelList.get(i).getData().getProfileTypes().size() > 0
                                && employeeType != null && !employeeType.isEmpty()) {
                            for (int p = 0; p < resourceMasterModelList.get(i).getData().getProfileTypes().size(); p++) {
                                if (resourceMasterModelList.get(i).getData().getProfileTypes().get(p).toString().equalsIgnoreCase(employeeType)) {
                                    if (resourceMasterModelList.get(i).getData().getDepartmentIds() != null &&
                                            resourceMasterModelList.get(i).getData().getDepartmentIds().size() > 0 && !deptName.isEmpty()) {
                                        for (int j = 0; j < resourceMasterModelList.get(i).getData().getDepartmentIds().size(); j++) {
                                            if (resourceMasterModelList.get(i).getData().getDepartmentIds().get(j).toString().equalsIgnoreCase(deptName)) {
                                                resourceMasterList.add(resourceMasterModelList.get(i));
                                            }
                                        }
                                    }
                                    else {
                                        resourceMasterList.add(resourceMasterModelList.get(i));
                                    }
                                }
                            }
                        }
                        else if (resourceMasterModelList.get(i).getData().getDepartmentIds() != null && resourceMasterModelList.get(i).getData().getDepartmentIds().size() > 0 && !deptName.isEmpty()) {
                            for (int j = 0; j < resourceMasterModelList.get(i).getData().getDepartmentIds().size(); j++) {
                                if (resourceMasterModelList.get(i).getData().getDepartmentIds().get(j).toString().equalsIgnoreCase(deptName)) {
                                    resourceMasterList.add(resourceMasterModelList.get(i));
                                }
                            }
                        }
                        else {
                            resourceMasterList.add(resourceMasterModelList.get(i));
                        }
                    }
                }

                // The multiple-resource picker stays hidden here, whatever value
                // multipleResourceBook has.
                multiSpinner.setVisibility(View.GONE);
                if(resourceMasterList != null && !resourceMasterList.isEmpty() && resourceMasterList.size()>0){
                    List<String> resourceTypeList = new ArrayList<>();
                    resourceNames = new String[resourceMasterList.size()];
                    for(int i =0 ;i<resourceMasterList.size();i++){
                        resourceNames[i] =  resourceMasterList.get(i).getData().getResourceName();
                        resourceTypeList.add(resourceMasterList.get(i).getData().getResourceName());
                    }
                    // Setting the adapter gives the spinner its first selection, position 0. The
                    // selection listener in setResourceTypeSpinner then runs for the first type
                    // and starts the first fetch.
                    setResourceType(resourceTypeList);
                }
            }


            headerText.setText("Book Resources ");

            if(RequestLockerActivity.getExitMapBase64()!=null && !RequestLockerActivity.getExitMapBase64().isEmpty()){

            }

            dateCount = 0;
            // This resets the view to today. For example, opening the screen at 14:20 gives a
            // window of 14:20 to 23:59, so hours already past today are never fetched.
            selectedDate = DateAndTimeUtility.getCurrentDateTime();
            dateOnly = getTodayDate();
            backImage.setVisibility(View.GONE);
            dateField.setText(getString(R.string.today));
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.US);
            String strTime2 = sdf2.format(cal2.getTime());
            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime2);
            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
            selectedTime.setText("For : "+DateAndTimeUtility.getDateWithTime(startDate)+" - "+DateAndTimeUtility.getDateWithTime(endDate));
        }
    }


    /**
     * Shows only the free access points as a single-column list. The list passed in is sorted by
     * name in place.
     */
    private void setRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // This comparator does not check for null data. Its only caller passes availableList,
        // which holds only entries whose data is set.
        Collections.sort(list, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel o1,
                               Sync_RqProcessResponseModel.AccessPointModel o2) {
                return o1.getData().getName().compareTo(o2.getData().getName());
            }
        });

        // resourceId is passed so the adapter gets the currently selected type.
        LockerApAdapter pointsAdapter = new LockerApAdapter(this, list, resourceId);
        recyclerView.setAdapter(pointsAdapter);
    }




    @Override
    public void onClick(View v) {
        // The two floating buttons swap between the grid of every access point and the list of
        // free ones. Each swap also rebuilds the target view from the current list or
        // availableList.
        switch (v.getId()) {
            case R.id.create_pass_cancel2:
                finish();
                break;

            case R.id.create_pass_done2:
                onClickDone();
                break;

            case R.id.fab_resource_logo:
                showDetail.setVisibility(View.VISIBLE);
                showList.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                detailRV.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                // list is null until a fetch has been handled. It is replaced with an empty list
                // so the grid can be drawn with zero counts.
                if (list == null) {
                    list = new ArrayList<>();
                }
                setDetailRecyclerView(list);
                break;

            // Hides the info and count rows that the grid view shows, then lists only the entries
            // with bookingStatus 0.
            case R.id.fab_resource_logo1:
                showDetail.setVisibility(View.GONE);
                showList.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                detailRV.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                setRecyclerView(availableList);
                break;

            case R.id.iv_back:
                onClickBackDate();
                break;

            case R.id.iv_forward:
                onClickForwardDate();
                break;
        }
    }

    /**
     * Opens the exit map screen only when RequestLockerActivity holds a non-empty base64 map.
     * Otherwise the tap does nothing.
     */
    public void onClickLocationLogo() {

        if(RequestLockerActivity.getExitMapBase64()!=null && !RequestLockerActivity.getExitMapBase64().equals("")){
            Intent i=new Intent(this,ShowExitMapActivity.class).putExtra("source","resourceImage");
            startActivity(i);
        }

    }

    /**
     * Done only opens the booking dialog once an access point has been picked. Without one, it
     * shows a prompt and keeps the screen as it is.
     */
    private void onClickDone() {
        if (accessPointModel != null) {
            openResourceDetailFragment();
        }
        else{
            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, "", "Please select resource to continue.");
        }
    }

    /**
     * Called with the note from the booking dialog. The dialog is closed first, then a null or
     * empty note is stored as "". The booking request is sent and its reply comes back as
     * CREATE_AP_MAPPING.
     */
    public void onClickResourceDone(String note) {
        if (accessPointModel != null) {
            if(dialogFragment1.isVisible()){
                dialogFragment1.dismiss();
            }
            if(note != null && !note.isEmpty()){
                resourceNote = note;
            }
            else{
                resourceNote = "";
            }
            ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
            // endDate is passed before startDate here, the same order every getAvailableLockerV4
            // call in this class uses.
            ServerCallUtility_New.createLockerApMapping(ShowLockerAPNewActivity.this, userId, endDate,
                    startDate, orgUserId,accessPointModel.getId(),
                    accessPointModel.getData().getSerialNo(), accessPointModel.getData().getAccessNo(),
                    locationId, resourceId, approvalRequired, resourceNote);

        }
        else{
            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, "", "Please select resource to continue.");
        }

    }

    /**
     * Only records the pick. Nothing is sent and the window does not change until Done and the
     * dialog's confirm step.
     */
    public void onClickLockerDone(Sync_RqProcessResponseModel.AccessPointModel item) {
        accessPointModel = item;
    }


    /**
     * Handlers are chosen by the reply type string. An unknown type closes the progress dialog and
     * shows the generic error.
     */
    @Override
    public void onReceiveResponse(final String message, final String type, final String secretKey) {
        // A reply that arrives while the activity is finishing is dropped, so no dialog is shown
        // on a closing screen.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The handlers update views and show dialogs, so the switch runs inside
                    // runOnUiThread.
                    switch (type) {

                        case "CREATE_AP_MAPPING":
                            handleAvailableLockerResponse(message, secretKey);
                            break;

                        case "FETCH_AVAILABLE_LOCKER_V4":
                            handleAvailableLockerV4Response(message, secretKey);
                            break;

                        case "FETCH_AVAILABLE_LOCKER_V3":
                            handleAvailableLockerV3Response(message, secretKey);
                            break;

                        default:
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Handles the booking reply. On success it decrypts the payload with the key that came with
     * the reply and shows a success alert. The alert's tag, LOCKER_BOOKED, makes
     * onReceiveAlertResponse close the screen when OK is pressed.
     */
    private void handleAvailableLockerResponse(String message, String secretKey) {
        ProgressDialogUtility.dismiss();
        try {
            // Every early return below has already closed the progress dialog. An unparseable
            // response shows the generic error; one without a body ends silently.
            if (!message.matches("")) {
                MainResponseModel response = null;
                try {
                    response = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
                } catch (Exception e) {
                    AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    return;
                }

                if (response.getMsg() == null) {
                    return;
                }

                if (response.getMsg().getError() == null) {

                    MainRequestProcessModel requestProcesses = response.getMsg().getRequestProcesses();
                    if (requestProcesses == null) {
                        return;
                    }

                    if (requestProcesses.getResponse() == null) {
                        return;
                    }

                    String decryptedMessage = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), secretKey);

                    Sync_RqProcessResponseModel.AccessPointModel resourceDetail = GsonUtility.getInstance().fromJson(decryptedMessage, Sync_RqProcessResponseModel.AccessPointModel.class);

                    // resourceName is the type chosen in the spinner, not the access point's own
                    // name.
                    AlertDialogBuilderUtility.createAlert(ShowLockerAPNewActivity.this, "Success", resourceName+" Booked Successfully.",
                            "Ok", "", "LOCKER_BOOKED");


                }
                else {
                    response.getMsg().getError().getCode();
                    String errorMessage = response.getMsg().getError().getMessage();
                    // The server's own error text is shown as is, and the screen stays open so the
                    // user can pick again.
                    AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, "Alert", errorMessage);
                }
            } else {
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        }
    }


    /**
     * Handles the availability reply. Every path closes the progress dialog first. Replies that
     * cannot be parsed, or that lack msg, requestProcesses or a response, return without changing
     * the views. A null message throws inside the try and is only printed.
     */
    private void handleAvailableLockerV4Response(String message, String secretKey) {
        ProgressDialogUtility.dismiss();
        try {
            // matches("") is true only for the empty string, so any non-empty reply is parsed.
            if (!message.matches("")) {
                MainResponseModel response = null;
                try {
                    response = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
                } catch (Exception e) {
                    return;
                }

                if (response.getMsg() == null) {
                    return;
                }

                if (response.getMsg().getError() == null) {

                    MainRequestProcessModel requestProcesses = response.getMsg().getRequestProcesses();
                    if (requestProcesses == null) {
                        return;
                    }

                    if (requestProcesses.getResponse() == null) {
                        return;
                    }

                    // The payload is decrypted with the secretKey delivered alongside this reply,
                    // then read as a LockerAccessPointModel.
                    String decryptedMessage = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), secretKey);

                    LockerAccessPointModel resourceDetail = GsonUtility.getInstance().fromJson(decryptedMessage, LockerAccessPointModel.class);
                    List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModels = resourceDetail.getAccessPoint();
                    // This handler already runs on the UI thread, so runOnUiThread runs the block
                    // at once rather than queueing it.
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if(accessPointModels!=null && !accessPointModels.isEmpty()){
                                // The fetched points are stored through MyUtility and read back,
                                // and list is whatever MyUtility returns. A null result from that
                                // read is turned into an empty list.
                                MyUtility.setLockerAccessPoint(accessPointModels);
                                list = MyUtility.getLockerAccessPoint();
                                availableList = new ArrayList<>();
                                if(list != null){
                                    for(int i = 0 ;i<list.size();i++){
                                        // An entry counts as free only if its data is set and its
                                        // bookingStatus is 0. setDetailRecyclerView uses the same
                                        // rule, so the list view and the grid's Available count
                                        // agree.
                                        if(list.get(i).getData() != null  && list.get(i).getData().getBookingStatus()==0 ){
                                            availableList.add(list.get(i));
                                        }

                                    }
                                }
                                else{
                                    list = new ArrayList<>();
                                }

                                // A successful fetch always lands on the grid view. infoView and
                                // countView keep whatever visibility they had.
                                showList.setVisibility(View.GONE);
                                showDetail.setVisibility(View.VISIBLE);
                                detailRV.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                setDetailRecyclerView(list);
                            }
                            else{
                                // An empty result clears the grid, its counts and the list view
                                // before the alert, so entries from the previous window do not
                                // stay on screen.
                                list = new ArrayList<>();
                                availableList = new ArrayList<>();
                                setDetailRecyclerView(list);
                                setRecyclerView(availableList);
                                AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.alert_1),
                                        "No Resource available to show. Please select other time period.");
                            }
                        }
                    });
                }
                else {
                    // A server error empties both lists and the grid before showing the message,
                    // so the counts do not describe the previous window.
                    response.getMsg().getError().getCode();
                    String errorMessage = response.getMsg().getError().getMessage();
                    list = new ArrayList<>();
                    availableList = new ArrayList<>();
                    setDetailRecyclerView(list);
                    AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.alert_1), errorMessage);
                }
            } else {
                // An empty reply also empties the grid before the generic error is shown.
                list = new ArrayList<>();
                availableList = new ArrayList<>();
                setDetailRecyclerView(list);
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as handleAvailableLockerV4Response, except that an empty result is reported with
     * the text "All slots already booked".
     */
    private void handleAvailableLockerV3Response(String message, String secretKey) {
        ProgressDialogUtility.dismiss();
        try {
            if (!message.matches("")) {
                MainResponseModel response = null;
                try {
                    response = GsonUtility.getInstance().fromJson(message, MainResponseModel.class);
                } catch (Exception e) {
                    return;
                }

                if (response.getMsg() == null) {
                    return;
                }

                if (response.getMsg().getError() == null) {

                    MainRequestProcessModel requestProcesses = response.getMsg().getRequestProcesses();
                    if (requestProcesses == null) {
                        return;
                    }

                    if (requestProcesses.getResponse() == null) {
                        return;
                    }

                    String decryptedMessage = AESUtility.decryptRequestMessage(requestProcesses.getResponse(), secretKey);

                    LockerAccessPointModel resourceDetail = GsonUtility.getInstance().fromJson(decryptedMessage, LockerAccessPointModel.class);
                    List<Sync_RqProcessResponseModel.AccessPointModel> accessPointModels = resourceDetail.getAccessPoint();
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            if(accessPointModels!=null && !accessPointModels.isEmpty()){
                                MyUtility.setLockerAccessPoint(accessPointModels);
                                list = MyUtility.getLockerAccessPoint();
                                availableList = new ArrayList<>();
                                if(list != null){
                                    for(int i = 0 ;i<list.size();i++){
                                        if(list.get(i).getData() != null  && list.get(i).getData().getBookingStatus()==0 ){
                                            availableList.add(list.get(i));
                                        }
                                    }
                                }
                                else{
                                    list = new ArrayList<>();
                                }

                                showList.setVisibility(View.GONE);
                                showDetail.setVisibility(View.VISIBLE);
                                detailRV.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                setDetailRecyclerView(list);
                            }
                            else{
                                // An empty result resets both views before the alert, so no
                                // entries from an earlier window stay on screen.
                                list = new ArrayList<>();
                                availableList = new ArrayList<>();
                                setDetailRecyclerView(list);
                                setRecyclerView(availableList);
                                AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.alert_1),
                                        "All slots already booked");
                            }
                        }
                    });
                }
                else {
                    response.getMsg().getError().getCode();
                    String errorMessage = response.getMsg().getError().getMessage();
                    list = new ArrayList<>();
                    availableList = new ArrayList<>();
                    setDetailRecyclerView(list);
                    AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPNewActivity.this, getString(R.string.alert_1), errorMessage);
                }
            } else {
                list = new ArrayList<>();
                availableList = new ArrayList<>();
                setDetailRecyclerView(list);

                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the yes button of an alert tagged LOCKER_BOOKED acts, and it closes the screen. Other
     * tags and the no button change nothing.
     */
    @Override
    public void onReceiveAlertResponse(boolean yesPressed, String tag) {
        if (yesPressed) {
            switch (tag) {
                case "LOCKER_BOOKED":
                    finish();
                    break;
            }
        }
    }

    /**
     * Counts the entries, fills the summary line and shows the entries in a three-column grid. An
     * entry with null data is counted as booked. The list passed in is sorted in place, which also
     * reorders the list field when that is what was passed.
     */
    private void setDetailRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> list) {
        Double booked =0.0;
        Double available =0.0;
        int total = list.size();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getData() != null  && list.get(i).getData().getBookingStatus()==0 ){
                available++;
            }
            else{
                booked++;
            }
        }

        if(total>0){
            Double utilization = 0.0;
            // The percentage is booked over total. For example, 3 booked out of 8 gives 37.5,
            // shown as 37.50, and 0 booked gives 0.00.
            utilization =(booked/total)*100;
            availableCount.setText("Total : "+total+"  Available : " + String.format("%.0f", available)+"   Booked : "+ String.format("%.0f", booked)+"  Utilization ( % ) :  "+String.format("%.2f", utilization));

        }
        else{
            // With no entries the ratio is skipped, which avoids dividing by zero and prints fixed
            // zeros.
            availableCount.setText("Total : 0  Available : 0   Booked : 0  Utilization ( % ) :  0");
        }

        detailRV.setLayoutManager(new GridLayoutManager(this, 3));
        detailRV.setHasFixedSize(true);

        Collections.sort(list, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel o1,
                               Sync_RqProcessResponseModel.AccessPointModel o2) {
                if (o1.getData() == null || o2.getData() == null) {
                    // Entries with null data sort after all others. For example, with o1 null and
                    // o2 set the result is 1 - 0 = 1, so o1 goes after o2. Two null entries
                    // compare equal.
                    return (o1.getData() == null ? 1 : 0) - (o2.getData() == null ? 1 : 0);
                }
                return o1.getData().getName().compareTo(o2.getData().getName());
            }
        });

        // The grid adapter also gets resourceId, read at the time of this call.
        LockerMultipleApAdapter pointsAdapter = new LockerMultipleApAdapter(this, list, resourceId);
        detailRV.setAdapter(pointsAdapter);
    }

    /**
     * Shows one access point's details in a dialog tagged ApprovalDialog. Each argument goes into
     * the bundle under its own key, and a dialog already showing is closed before the new one
     * opens.
     */
    public void openResourceDetailFragment(String name,String bookedBy, String resource,int status,String Approval ) {
        Bundle args = new Bundle();
        args.putString("name",name);
        args.putString("bookedBy",bookedBy);
        args.putString("resourceInfo",resource);
        args.putInt("bookingStatus", status);
        args.putString("type",Approval);
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment = new ResourceDetailFragment();
        dialogFragment.setArguments(args);
        try {
            // An exception from show, for example one thrown when the activity's state has already
            // been saved, is caught and printed, so the tap does nothing.
            dialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current day in the device time zone as dd-MM-yyyy. The result is only ever
     * compared with other dd-MM-yyyy strings and passed to DateAndTimeUtility.
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return sdf1.format(new Date(System.currentTimeMillis()));
    }

    private void onClickBackDate() {
        decrementDateByOne();
    }

    private void onClickForwardDate() {
        incrementDateByOne();
    }

    /**
     * The new day is always rebuilt from the current time plus dateCount, not from the previously
     * shown day. A screen left open past midnight therefore moves relative to the new today.
     */
    public void incrementDateByOne() {
        dateCount++;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, dateCount);
        String newDate = sdf.format(cal.getTime());
        String todayDate = getTodayDate();
        selectedDate = sdf1.format(cal.getTime());
        // Landing on today restores the window from the current minute to 23:59 and hides the back
        // arrow.
        if (newDate.equalsIgnoreCase(todayDate)) {
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
            backImage.setVisibility(View.GONE);
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.US);
            String strTime2 = sdf2.format(cal2.getTime());
            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime2);
            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
        } else {
            // Any other day gets the full 00:00 to 23:59 window, a date label such as 05-Mar-2024
            // style text built with the dd-MMM-yyyy pattern, and a visible back arrow.
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String currentDate = sdf2.format(cal.getTime());
            dateField.setText(currentDate);
            dateOnly = newDate;
            backImage.setVisibility(View.VISIBLE);
            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "00:00");
            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
        }

        // If getNoOfDaysV2 throws a ParseException, the count stays 90.
        int useddays = 90;
        try {
            useddays = DateAndTimeUtility.getNoOfDaysV2(todayDate, newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The forward arrow stays visible while advanceDayBook is greater than the count returned
        // for today and the new day. For example, with advanceDayBook 3, a returned count of 3
        // hides it. When advanced booking is off, the arrow keeps the hidden state the type
        // spinner gave it.
        if(advanceBooking && advanceDayBook != 0){
            if(advanceDayBook>useddays){
                forwardImage.setVisibility(View.VISIBLE);
            }
            else{
                forwardImage.setVisibility(View.GONE);
            }
        }

        selectedTime.setText("For : "+DateAndTimeUtility.getDateWithTime(startDate)+" - "+DateAndTimeUtility.getDateWithTime(endDate));
        // For slot resources that have slots, the slot spinner is rebuilt for the new dateOnly.
        // Its selection listener then recomputes the time slots, and the time spinner's listener
        // sends the fetch. A slot resource without slots fetches the whole-day window directly.
        if (resourceId == 7) {
            if (slotList != null && !slotList.isEmpty()) {
                setSlots(slotList);
            }
            else{
                ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
                ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
            }
        }
        else {
            ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
            ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
        }


    }

    /**
     * Mirror of incrementDateByOne, one day back. The same forward-arrow check runs, so stepping
     * back below the advance limit shows the forward arrow again.
     */
    public void decrementDateByOne() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        dateCount--;
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, dateCount);
        String newDate = sdf.format(cal.getTime());
        selectedDate = sdf1.format(cal.getTime());
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String currentDate = sdf2.format(cal.getTime());
        String todayDate = getTodayDate();
        // Going back to today restores the window starting at the current minute, so past hours
        // are left out again.
        if (newDate.equalsIgnoreCase(todayDate)) {
            dateField.setText(getString(R.string.today));
            dateOnly = getTodayDate();
            backImage.setVisibility(View.GONE);
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.US);
            String strTime2 = sdf3.format(cal2.getTime());
            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime2);
            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
        } else {
            backImage.setVisibility(View.VISIBLE);
            dateField.setText(currentDate);
            dateOnly = newDate;
            startDate = DateAndTimeUtility.getStartEndTimestamp( newDate,"00:00");
            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
        }

        int useddays = 90;
        try {
            useddays = DateAndTimeUtility.getNoOfDaysV2(todayDate, newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(advanceBooking && advanceDayBook != 0){
            if(advanceDayBook>useddays){
                forwardImage.setVisibility(View.VISIBLE);
            }
            else{
                forwardImage.setVisibility(View.GONE);
            }
        }

        selectedTime.setText("For : "+DateAndTimeUtility.getDateWithTime(startDate)+" - "+DateAndTimeUtility.getDateWithTime(endDate));
        if (resourceId == 7) {
            if (slotList != null && !slotList.isEmpty()) {
                setSlots(slotList);
            }
            else{
                ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
                ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
            }
        }
        else {
            ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
            ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
        }
    }

    /**
     * An empty or null list leaves the spinner without an adapter, so no selection and no fetch
     * happen.
     */
    private void setResourceType(List<String> resourcesList) {
        if(resourcesList != null && !resourcesList.isEmpty()){
            setResourceTypeSpinner(resourcesList);
        }
    }

    private void setResourceTypeSpinner(List<String> resourcesList) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, resourcesList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        resourceTypeSpinner.setAdapter(dataAdapter);

        resourceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every type change returns the view to today, with dateCount 0 and the window from
            // the current minute to 23:59. The type's fields are then copied from the record at
            // pos.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedDate = DateAndTimeUtility.getCurrentDateTime();
                dateCount = 0;
                dateOnly = getTodayDate();
                backImage.setVisibility(View.GONE);
                dateField.setText(getString(R.string.today));
                Calendar cal2 = Calendar.getInstance();
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.US);
                String strTime2 = sdf2.format(cal2.getTime());
                startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime2);
                endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly,"23:59");
                selectedTime.setText("For : "+DateAndTimeUtility.getDateWithTime(startDate)+" - "+DateAndTimeUtility.getDateWithTime(endDate));
                // pos indexes resourceMasterList directly, because the spinner's names were added
                // in that list's order.
                resourceName = resourceMasterList.get(pos).getData().getResourceName();
                resourceId = resourceMasterList.get(pos).getData().getResourceId();
                resourceZoneId = resourceMasterList.get(pos).getData().getAccessZoneId();
                advanceBooking = resourceMasterList.get(pos).getData().getAdvanceBooking();
                advanceDayBook = resourceMasterList.get(pos).getData().getAdvanceDayBook();
                // The forward arrow appears only for types with advanced booking on and a non-zero
                // day limit. Otherwise the user stays on today.
                if(advanceBooking && advanceDayBook != 0){
                    forwardImage.setVisibility(View.VISIBLE);
                }
                else{
                    forwardImage.setVisibility(View.GONE);
                }
                approvalRequired = resourceMasterList.get(pos).getData().getApprovalRequired();
                // A type with id 7 that defines slots shows the slot spinners. The window then
                // comes from the chosen time slot rather than from the whole day.
                if (resourceId == 7) {
                    if (resourceMasterList.get(pos).getData().getSlots() != null && resourceMasterList.get(pos).getData().getSlots().size() > 0) {
                        slotsLayout.setVisibility(View.VISIBLE);
                        slots = resourceMasterList.get(pos).getData().getSlots();
                        slotList = new ArrayList<>();
                        List<String> slotsTimeList = new ArrayList<>();
                        String[] slotNames = new String[slots.size()];
                        for(int i=0;i<slots.size();i++){
                            slotNames[i] = slots.get(i).getName();
                            slotList.add(slots.get(i).getName());
                        }
                        // No fetch starts here. The new slot adapter's selection listener builds
                        // the time list, and the time spinner's listener sends the fetch.
                        setSlots(slotList);
                    }
                    else{
                        // A slot type without slots clears both slot spinners and is fetched like
                        // any other type, over the day window.
                        slots = new ArrayList<>();
                        slotList = new ArrayList<>();
                        setSlots(slotList);
                        slotsLayout.setVisibility(View.GONE);
                        String todayDate = getTodayDate();
                        if (dateOnly.equalsIgnoreCase(todayDate)) {
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.US);
                            String strTime3 = sdf3.format(cal.getTime());
                            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime3);
                            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "23:59");
                            selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - " + DateAndTimeUtility.getDateWithTime(endDate));
                        } else {
                            startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "00:00");
                            endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "23:59");
                            selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - " + DateAndTimeUtility.getDateWithTime(endDate));
                        }
                        ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
                        ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
                    }
                }
                else{
                    // Types other than 7 clear any slot data left from an earlier type and hide
                    // the slot row before fetching the day window.
                    slots = new ArrayList<>();
                    slotList = new ArrayList<>();
                    setSlots(slotList);
                    slotsLayout.setVisibility(View.GONE);
                    String todayDate = getTodayDate();
                    if (dateOnly.equalsIgnoreCase(todayDate)) {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.US);
                        String strTime3 = sdf3.format(cal.getTime());
                        startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, strTime3);
                        endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "23:59");
                        selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - " + DateAndTimeUtility.getDateWithTime(endDate));
                    } else {
                        startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "00:00");
                        endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, "23:59");
                        selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - " + DateAndTimeUtility.getDateWithTime(endDate));
                    }
                    ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
                    ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * Rebuilds the slot spinner. With no slots it also empties the time spinner, so no stale time
     * slot can set startDate or endDate.
     */
    private void setSlots(List<String> slotList) {
        setSlotsSpinner(slotList);
        if(slotList == null || slotList.isEmpty()){
            List<String> slotsTimeList = new ArrayList<>();
            setTimeSlots(slotsTimeList);
        }
    }

    private void setSlotsSpinner(List<String> slotList) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, slotList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        slotsSpinner.setAdapter(dataAdapter);

        slotsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Turns the chosen slot's from and to times, which are seconds passed to
            // getTimeFromSeconds, into timestamps on dateOnly. It then splits that range into
            // steps of duration minutes, and the steps fill the time spinner.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                int duration =  slots.get(pos).getDuration();
                int time  = slots.get(pos).getFrom();
                int time2 = slots.get(pos).getTo();
                String fromTimeString = DateAndTimeUtility.getTimeFromSeconds(time);
                String toTimeString = DateAndTimeUtility.getTimeFromSeconds(time2);
                String fromTimeStamp = DateAndTimeUtility.getStartEndTimestamp(dateOnly,fromTimeString);
                String toTimeStap = DateAndTimeUtility.getStartEndTimestamp(dateOnly,toTimeString);
                String startTime = DateAndTimeUtility.getDateWithTimeV2(fromTimeStamp);
                String endTime = DateAndTimeUtility.getDateWithTimeV2(toTimeStap);

                // A slot with duration 0 is split into 30-minute steps, which keeps the loop below
                // from stepping by 0.
                if(duration==0){
                    duration=30;
                }

                List<String> slotsTimeList = new ArrayList<>();

                // getDateWithTimeV2 output is parsed with this pattern. If parsing fails, the
                // exception is swallowed and the time spinner keeps its old list.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                try {
                    Date d1 = sdf.parse(startTime);
                    Date d2 = sdf.parse(endTime);

                    // Create Calendar object
                    Calendar start = Calendar.getInstance();
                    start.setTime(d1);
                    Calendar end = Calendar.getInstance();
                    end.setTime(d2);
                    // The end is cut down to the whole hour. For example, a slot ending at 10:30
                    // is treated as ending at 10:00.
                    end.clear(Calendar.MINUTE);
                    end.clear(Calendar.SECOND);
                    end.clear(Calendar.MILLISECOND);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

                    // Step through the slot in increments of duration minutes
                    while( end.after(start) ){
                        String slotStart = dateFormat.format(start.getTime());
                        // Increment
                        start.add(Calendar.MINUTE, duration);
                        String slotEnd = dateFormat.format(start.getTime());
                        slotsTimeList.add(slotStart+" - "+slotEnd);
                    }
                    setTimeSlots(slotsTimeList);
                } catch (ParseException e) {}


            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    private void setTimeSlots(List<String> slotsTimeList) {
        setTimeSlotsSpinner(slotsTimeList);
    }

    private void setTimeSlotsSpinner(List<String> slotsTimeList) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, slotsTimeList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        slotsTimeSpinner.setAdapter(dataAdapter);

        slotsTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each entry has the form "09:00 - 09:45". Splitting on "-" and trimming gives the
            // start and end times on dateOnly. Every selection, including the spinner's first one,
            // starts a fetch for that slot.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String selectedTimeSlot = slotsTimeList.get(pos);
                String[] slotTime = selectedTimeSlot.split("-");
                if(slotTime != null && slotTime[0]!= null && slotTime[1]!= null){
                    startDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, slotTime[0].trim());
                    endDate = DateAndTimeUtility.getStartEndTimestamp(dateOnly, slotTime[1].trim());
                    selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - " + DateAndTimeUtility.getDateWithTime(endDate));
                    ProgressDialogUtility.show(ShowLockerAPNewActivity.this, getString(R.string.processing_dot));
                    ServerCallUtility_New.getAvailableLockerV4(ShowLockerAPNewActivity.this, locationId, endDate, startDate, resourceId, resourceZoneId);
                }

            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isDuration) {

    }

    /**
     * Opens the booking dialog with the current type, the picked access point's name, the window
     * and resourceId. It needs accessPointModel to be non-null, which onClickDone checks before
     * calling it.
     */
    public void openResourceDetailFragment() {
        Bundle args = new Bundle();
        args.putString("resourceName", resourceName);
        args.putString("name", accessPointModel.getData().getName());
        args.putString("startDate",startDate);
        args.putString("endDate",endDate);
        // resourceNote is null until the first onClickResourceDone call, and afterwards it holds
        // the last note sent.
        args.putString("resourceNote", resourceNote);
        args.putInt("resourceId", resourceId);

        dialogFragment1 = new ResourceBookingFragment();
        dialogFragment1.setArguments(args);
        if (dialogFragment1.isVisible()) {
            dialogFragment1.dismiss();
        }
        try {
            // If show throws, the exception is printed, no dialog appears and the screen stays as
            // it was.
            dialogFragment1.show(getSupportFragmentManager(), "ResourceBookingDialog");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds a resource id together with its access zone id. selectedResources is a list of these.
     */
    public class SelectedResource {
        public int resourceId;
        public String resourceZoneId;

    }

}
