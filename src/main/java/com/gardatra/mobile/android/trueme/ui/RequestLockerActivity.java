/*
 * Lets a user choose one or more bookable resources at an organisation location, set a start and
 * end date and time, and ask the server which access points are free in that window.
 * getIntentValue finds the organisation and location from intent indexes and filters the locally
 * stored resource master data by status, location, visibility, profile type and department. It
 * then fills either a single-choice spinner or a multi-choice dialog, depending on the location's
 * multipleResourceBook value. Choosing a resource copies its booking rules into fields that the
 * date presets, the pickers and setPassValidTillTime read. onClickDone checks the window and sends
 * the V4 or V3 availability request. onReceiveResponse passes the reply to a handler that decrypts
 * it, stores the access points through MyUtility and opens the matching result screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.fragments.SelectResourceMasterMapFragment;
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
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, date, time and server-response listener, so the picker utilities and
 * ServerCallUtility_New report their results back into this instance.
 */
public class RequestLockerActivity extends AppCompatActivity
        implements SelectResourceMasterMapFragment.OnFragmentInteractionListener,
        View.OnClickListener, DatePickerUtility.DatePickerListener,
        TimePickerUtility.TimePickerListener,
        ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;

    private TextView orgName, locAddress, textAdvanceDays;
    private EditText validFromDate, validFromTime,
            validTillDate, validTillTime, resourceNote;
    private Button cancel, done, setToday, setTommorow;
    /**
     * Holds the most recently built date dialog so onReceiveDate can dismiss it. Each touch on
     * either date field replaces it.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Minutes added to the start time to get the end time. 0 means no duration is set, and the
     * presets then fall back to two hours.
     */
    private int resourceDuration = 0;
    /**
     * Days ahead that the date pickers allow while advanceBooking is true. 0 keeps the pickers at
     * today.
     */
    private int advanceDayBook = 0;
    private Spinner resourceTypeSpinner;
    private ImageView resourceLogoButton, resourceTypeImage;
    private GetActiveOrgLocationModel userLocationModel;
    private LocationInfo locationInfo;
    /**
     * Only note starts as an empty string. The others stay null until getIntentValue, a resource
     * selection or onClickDone assigns them.
     */
    private String locationId, startDate, endDate, orgUserId,
            userId, employeeType, resourceName, note = "";
    private boolean advanceBooking;
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterList = new ArrayList<>();
    /**
     * validFrom routes the next picker result: 1 sends it to the from fields and 0 to the till
     * fields. multipleResourceBook picks spinner mode with 0 and dialog mode with 1.
     * approvalRequired is passed on to the result screen.
     */
    private int validFrom, resourceId, multipleResourceBook, approvalRequired;
    private TextView multiSpinner;
    /**
     * resourceNames holds the multi-choice labels. Position i is the same resource as
     * resourceMasterList.get(i), so a checked index can be used directly on that list.
     */
    String[] resourceNames;
    /**
     * Passed to the multi-choice dialog as its checked-items array. Because the same array is
     * reused, each reopening shows the previous checks. It is sized once in setResources.
     */
    boolean[] checkedResources;
    /**
     * Positions currently checked in the dialog, kept in ascending order by the item listener.
     */
    ArrayList<Integer> checkedResourceIndexes = new ArrayList<>();
    /**
     * Id and access-zone pairs built on each OK. They form the payload of the V3 request.
     */
    List<SelectedResource> selectedResources = new ArrayList<>();
    /**
     * Rebuilt on each OK with the checked resource master entries, in ascending index order.
     */
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> resourcesMapMasterList = new ArrayList<>();
    /**
     * Static, so other screens can read the chosen resource image through getExitMapBase64 without
     * holding this activity. onCreate resets it, so an image from an earlier visit is not reused.
     */
    private static String exitMapBase64;
    /**
     * Access zone of the selected resource. In dialog mode it comes from the lowest checked index.
     * It is sent with the V4 request.
     */
    private String resourceZoneId;
    private List<LocationInfo.SubLocs> subLocsList= new ArrayList<>();
    /**
     * The order matters: views must exist before listeners are attached and before getIntentValue
     * fills them. The date and time presets run last, using whatever resourceDuration holds at
     * that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_locker);
        initView();
        setToolbar();
        initListener();
        exitMapBase64 = null;
        setExitMapBase64(null);
        getIntentValue();
        setOnClickDateFrom();
        setOnClickDateTill();
        setOnClickTimeFrom();
        setOnClickTimeTill();
        setCurrentTimeAndDate();
        // Starts with an empty shared access-point list. The response handlers fill it just before
        // they open a result screen.
        MyUtility.setLockerAccessPoint(new ArrayList<>());
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this arrow its own drawable state, so the colour filter does not tint
        // other places that use the same back drawable.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Routes the toolbar arrow through onBackPressed, so it behaves like the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        this.cancel = findViewById(R.id.create_pass_cancel2);
        this.done = findViewById(R.id.create_pass_done2);
        this.toolbar = findViewById(R.id.create_pass_appbar12);
        this.orgName = findViewById(R.id.tv_sap_orgName);
        this.locAddress = findViewById(R.id.tv_sap_locAdd);
        this.validFromDate = findViewById(R.id.create_pass_validfrom_date1);
        this.validFromTime = findViewById(R.id.create_pass_validfrom_time1);
        this.validTillDate = findViewById(R.id.create_pass_validtill_date1);
        this.validTillTime = findViewById(R.id.create_pass_validtill_time1);
        this.resourceTypeSpinner = findViewById(R.id.spinner_resource_type);
        this.resourceLogoButton = findViewById(R.id.fab_resource_logo);
        this.resourceTypeImage = findViewById(R.id.resource_type_image);
        this.textAdvanceDays = findViewById(R.id.text_advance_book_days);
        this.setToday = findViewById(R.id.set_today_date);
        this.setTommorow = findViewById(R.id.set_tommorow_date);
        this.textAdvanceDays = findViewById(R.id.text_advance_book_days);
        this.multiSpinner = findViewById(R.id.multiple_resources);
        this.resourceNote = findViewById(R.id.et_resource_note);
    }

    /**
     * In dialog mode, setResources later replaces the listener set on multiSpinner. Until then, a
     * click on it reaches onClick, which has no case for that id and does nothing.
     */
    private void initListener() {
        this.cancel.setOnClickListener(this);
        this.done.setOnClickListener(this);
        this.resourceLogoButton.setOnClickListener(this);
        this.setToday.setOnClickListener(this);
        this.setTommorow.setOnClickListener(this);
        this.multiSpinner.setOnClickListener(this);
    }

    /**
     * Reads locationIndex and orgIndex, each defaulting to 0, and uses them as positions in the
     * active-organisation list and its location list. An index past the end makes List.get throw.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            int locationIndex = intent.getIntExtra("locationIndex", 0);
            int orgIndex = intent.getIntExtra("orgIndex", 0);
            List<GetActiveOrgLocationModel> orgModelList = CreateMeetingUtility.getAllActiveOrgUser(this);
            userLocationModel = orgModelList.get(orgIndex);
            orgUserId = userLocationModel.getId();
            locationInfo = userLocationModel.getLocationInfo().get(locationIndex);
            orgName.setText((userLocationModel.getOrgName()));
            locAddress.setText((locationInfo.getLocationName()));
            locationId = locationInfo.getLocationId();
            userId = MyUtility.getUserId(this);
            multipleResourceBook = locationInfo.getMultipleResourceBook();
            employeeType = locationInfo.getEmployeeType();
            subLocsList = locationInfo.getSubLocs();
            // If the stored resource data is null or empty, the whole filtering and setup block is
            // skipped. resourceMasterList then stays empty and neither selector has its visibility
            // changed.
            List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterModels = DbUtility.getResourceMasterData(this);
            if (resourceMasterModels != null && !resourceMasterModels.isEmpty()) {
                // Default sub-location id, otherwise the name of the first non-meeting-room sub-location
                String departmentId="";
                if (subLocsList != null && !subLocsList.isEmpty()) {
                    for (int i=0;i<subLocsList.size();i++){
                        if (subLocsList.get(i).getIsDefault()==1){
                            departmentId = subLocsList.get(i).getId();
                            break;
                        }
                    }
                // Runs only when no sub-location is marked default. For example, with subLocs
                // [{isDefault 0, meetingRoom 1, name "A"}, {isDefault 0, meetingRoom 0, name
                // "B"}], departmentId becomes "B". If every entry is a meeting room, it stays
                // empty and the department filter below is skipped.
                if (departmentId.equals("")){
                    for (int i=0;i<subLocsList.size();i++){
                        if (subLocsList.get(i).getMeetingRoom()==0){
                            departmentId = subLocsList.get(i).getName();
                            break;
                        }
                    }
                }
                }
                String finalDepartmentId = departmentId;
                for (int i=0;i<resourceMasterModels.size();i++) {
                    // A resource qualifies only if its status is 1, deleted is 0, its location id
                    // matches this location ignoring case, and showOnApp is 1 or 2.
                    if (resourceMasterModels.get(i).getData().getStatus() == 1 && resourceMasterModels.get(i).getDeleted() == 0 && locationInfo.getLocationId().equalsIgnoreCase(resourceMasterModels.get(i).getData().getLocationId()) && (resourceMasterModels.get(i).getData().getShowOnApp()==1 || resourceMasterModels.get(i).getData().getShowOnApp()==2)) {
                        // The profile-type filter applies only when the resource lists profile
                        // types and the user has an employeeType. Otherwise the else branch
                        // applies the department filter alone.
                        if (resourceMasterModels.get(i).getData().getProfileTypes()!=null &&resourceMasterModels.get(i).getData().getProfileTypes().size()>0 &&employeeType!=null &&!employeeType.isEmpty()) {
                            for (int j = 0; j<resourceMasterModels.get(i).getData().getProfileTypes().size(); j++) {
                                if (resourceMasterModels.get(i).getData().getProfileTypes().get(j).toString().equalsIgnoreCase(employeeType)) {
                                    // With no department ids on the resource, or no departmentId
                                    // found for the location, a matching profile type is enough to
                                    // add the resource.
                                    if (resourceMasterModels.get(i).getData().getDepartmentIds() != null && resourceMasterModels.get(i).getData().getDepartmentIds().size() > 0 && !finalDepartmentId.isEmpty()) {
                                        for (int k = 0; k < resourceMasterModels.get(i).getData().getDepartmentIds().size(); k++) {
                                            // Each matching profile type and department id pair
                                            // adds the resource once more, so repeated values in
                                            // those lists produce repeated rows.
                                            if (resourceMasterModels.get(i).getData().getDepartmentIds().get(k).toString().equalsIgnoreCase(finalDepartmentId)) {
                                                resourceMasterList.add(resourceMasterModels.get(i));
                                            }
                                        }
                                    } else {
                                        resourceMasterList.add(resourceMasterModels.get(i));
                                    }
                                }
                            }
                        } else {
                            // The same department rule as above, for resources with no profile
                            // types or when the user has no employeeType.
                            if (resourceMasterModels.get(i).getData().getDepartmentIds() != null && resourceMasterModels.get(i).getData().getDepartmentIds().size() > 0 && !finalDepartmentId.isEmpty()) {
                                for (int k = 0; k < resourceMasterModels.get(i).getData().getDepartmentIds().size(); k++) {
                                    if (resourceMasterModels.get(i).getData().getDepartmentIds().get(k).toString().equalsIgnoreCase(finalDepartmentId)) {
                                        resourceMasterList.add(resourceMasterModels.get(i));
                                    }
                                }
                            } else {
                                resourceMasterList.add(resourceMasterModels.get(i));
                            }
                        }
                    }
                }
                // Mode 0 hides the multi-choice text and mode 1 hides the spinner. Any other value
                // leaves both visible, and neither selector is filled below.
                if (multipleResourceBook==0){
                    multiSpinner.setVisibility(View.GONE);
                }
                if (multipleResourceBook==1){
                    resourceTypeSpinner.setVisibility(View.GONE);
                }
                if (resourceMasterList!=null && !resourceMasterList.isEmpty() && resourceMasterList.size() > 0) {
                    List<String> resourceMasterName = new ArrayList<>();
                    // Built in the same loop and order as resourceMasterName, so spinner
                    // positions, dialog positions and resourceMasterList indexes all refer to the
                    // same resource.
                    resourceNames = new String[resourceMasterList.size()];
                    for (int i = 0; i < resourceMasterList.size(); i++) {
                        resourceNames[i] = resourceMasterList.get(i).getData().getResourceName();
                        resourceMasterName.add(resourceMasterList.get(i).getData().getResourceName());
                    }
                    if (multipleResourceBook==0){
                        setResourceType(resourceMasterName);
                    }if (multipleResourceBook==1){
                        setResources(resourceMasterName);
                    }
                }
            }
        }
    }

    /**
     * The list passed in only guards against emptiness and sets the size of checkedResources. The
     * dialog itself shows resourceNames.
     */
    private void setResources(List<String> resourceName) {
        if (resourceName == null || resourceName.isEmpty()) {
            return;
        }
        checkedResources = new boolean[resourceName.size()];
        multiSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder is made on every click, but the same checkedResources array is
                // handed to it each time.
                AlertDialog.Builder builder = new AlertDialog.Builder(RequestLockerActivity.this);
                builder.setTitle("");
                builder.setCancelable(false);
                // On cancel or dismiss the dialog leaves the checked flags as the user left them,
                // so they can drift from checkedResourceIndexes and from what the text view shows.
                builder.setMultiChoiceItems(resourceNames, checkedResources, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            checkedResourceIndexes.add(which);
                            // Kept sorted so the stored order, the joined text and
                            // selectedResources all follow list order.
                            // checkedResourceIndexes.get(0) is then always the lowest checked
                            // index.
                            Collections.sort(checkedResourceIndexes);
                        } else {
                            // Integer.valueOf makes this remove the matching value rather than the
                            // element at position which. For example, with [1, 4] and which 4, the
                            // result is [1].
                            checkedResourceIndexes.remove(Integer.valueOf(which));
                        }
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With nothing checked, the loop does not run. The text becomes empty and
                        // selectedResources stays empty, so onClickDone in mode 1 rejects the
                        // request with "Please Select Resource Type".
                        StringBuilder stringBuilder = new StringBuilder();
                        selectedResources = new ArrayList<>();
                        resourcesMapMasterList = new ArrayList<>();
                        for (int i = 0; i < checkedResourceIndexes.size(); i++) {
                            // For example, checks on positions 2 then 0 give indexes [0, 2] and
                            // the text "A, C" for names A, B, C.
                            stringBuilder.append(resourceNames[checkedResourceIndexes.get(i)]);
                            if (i != checkedResourceIndexes.size() - 1) {
                                stringBuilder.append(", ");
                            }
                            resourcesMapMasterList.add(resourceMasterList.get(checkedResourceIndexes.get(i)));
                            // The booking fields always come from the lowest checked index, not
                            // from i. They are reassigned with the same values on every pass, so
                            // the date presets below also run once per checked resource.
                            advanceBooking = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getAdvanceBooking();
                            advanceDayBook = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getAdvanceDayBook();
                            approvalRequired = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getApprovalRequired();
                            RequestLockerActivity.this.resourceName = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getResourceName();
                            resourceId = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getResourceId();
                            resourceDuration = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getResourceDuration();
                            resourceZoneId = resourceMasterList.get(checkedResourceIndexes.get(0)).getData().getAccessZoneId();
                            // Recomputes the till fields from the current from fields only when
                            // the resource has its own duration.
                            if (resourceDuration != 0) {
                                setPassValidTillTime();
                            }
                            // Advance booking with a day count presets tomorrow and shows the
                            // tomorrow button. Advance booking with 0 days, or none at all,
                            // presets today, hides that button and shows the "not allowed" text.
                            if (advanceBooking) {
                                if (advanceDayBook == 0) {
                                    setTodayTimeAndDate();
                                    setTommorow.setVisibility(View.GONE);
                                    textAdvanceDays.setText("Advance Booking not allowed");
                                    textAdvanceDays.setTextSize(13f);
                                } else {
                                    onSetTommorowDate();
                                    textAdvanceDays.setText(String.valueOf(advanceDayBook));
                                    setTommorow.setVisibility(View.VISIBLE);
                                }
                            } else {
                                setTodayTimeAndDate();
                                textAdvanceDays.setText("Advance Booking not allowed");
                                textAdvanceDays.setTextSize(13f);
                                setTommorow.setVisibility(View.GONE);
                            }
                            // Ids 1 to 7 each choose an icon. Any other id keeps the previous
                            // image, which is still made visible.
                            if (resourceId == 1) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lock));
                            } else if (resourceId == 2) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.workstation));
                            } else if (resourceId == 3) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.accomodation));
                            } else if (resourceId == 4) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.parking));
                            } else if (resourceId == 5) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.vehicleparking));
                            } else if (resourceId == 6) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bicycle));
                            } else if (resourceId == 7) {
                                resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cafeteria));
                            }
                            resourceTypeImage.setVisibility(View.VISIBLE);

                            // Unlike the booking fields, each entry uses the i-th checked index,
                            // so every checked resource is sent with its own id and zone.
                            SelectedResource selectedResource = new SelectedResource();
                            selectedResource.resourceId = resourceMasterList.get(checkedResourceIndexes.get(i)).getData().getResourceId();
                            selectedResource.resourceZoneId = resourceMasterList.get(checkedResourceIndexes.get(i)).getData().getAccessZoneId();
                            selectedResources.add(selectedResource);
                        }
                        multiSpinner.setText(stringBuilder.toString());
                    }
                });
                // Closes the dialog without rebuilding the text or selectedResources.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Clears the checks, checkedResourceIndexes and the text only. selectedResources,
                // resourcesMapMasterList and the fields taken from the last OK keep their values.
                builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clearing steps sit inside the loop, so they repeat once per flag,
                        // with the same end result.
                        for (int i = 0; i < checkedResources.length; i++) {
                            checkedResources[i] = false;
                            checkedResourceIndexes.clear();
                            multiSpinner.setText("");
                        }
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Does nothing for a null or empty name list, so the spinner then has no adapter.
     */
    private void setResourceType(List<String> resourceName) {
        if (resourceName == null || resourceName.isEmpty()) {
            return;
        }
        setResourceTypeSpinner(resourceName);

    }

    /**
     * Spinner position i is used directly on resourceMasterList, which relies on the name list
     * having been built from it in the same order.
     */
    private void setResourceTypeSpinner(List<String> resourceTypeList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, resourceTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resourceTypeSpinner.setAdapter(adapter);
        resourceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fires for the spinner's initial selection as well as for user picks, so the
                // first resource's rules take effect without a tap.
                resourceName = resourceMasterList.get(i).getData().getResourceName();
                resourceId = resourceMasterList.get(i).getData().getResourceId();
                resourceZoneId = resourceMasterList.get(i).getData().getAccessZoneId();
                resourceDuration = resourceMasterList.get(i).getData().getResourceDuration();
                advanceBooking = resourceMasterList.get(i).getData().getAdvanceBooking();
                advanceDayBook = resourceMasterList.get(i).getData().getAdvanceDayBook();
                approvalRequired = resourceMasterList.get(i).getData().getApprovalRequired();
                // The same duration, advance-booking and icon steps as the dialog's OK handler,
                // applied to a single resource.
                if (resourceDuration != 0) {
                    setPassValidTillTime();
                }
                if (advanceBooking) {
                    if (advanceDayBook == 0) {
                        setTodayTimeAndDate();
                        setTommorow.setVisibility(View.GONE);
                        textAdvanceDays.setText("Advance Booking not allowed");
                        textAdvanceDays.setTextSize(13f);
                    } else {
                        onSetTommorowDate();
                        textAdvanceDays.setText(String.valueOf(advanceDayBook));
                        setTommorow.setVisibility(View.VISIBLE);
                    }
                } else {
                    setTodayTimeAndDate();
                    textAdvanceDays.setText("Advance Booking not allowed");
                    textAdvanceDays.setTextSize(13f);
                    setTommorow.setVisibility(View.GONE);

                }
                if (resourceId == 1) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.lock));
                } else if (resourceId == 2) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.workstation));
                } else if (resourceId == 3) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.accomodation));
                } else if (resourceId == 4) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.parking));
                } else if (resourceId == 5) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.vehicleparking));
                } else if (resourceId == 6) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bicycle));
                } else if (resourceId == 7) {
                    resourceTypeImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cafeteria));
                }
                resourceTypeImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Hides the keyboard on every touch event. On ACTION_DOWN it builds a fresh picker whose
     * latest date is now plus advanceDayBook days when advance booking allows days, otherwise now.
     * For example, with 3 days on the 10th, the 13th is the last date that can be picked.
     */
    private void setOnClickDateFrom() {
        this.validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLockerActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestLockerActivity.this, "");
                    if (advanceBooking && advanceDayBook != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.add(Calendar.DATE, advanceDayBook);
                        long tommorow_date = calendar.getTimeInMillis();
                        datePickerDialog.getDatePicker().setMaxDate(tommorow_date);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        long today_date = calendar.getTimeInMillis();
                        datePickerDialog.getDatePicker().setMaxDate(today_date);
                    }
                    datePickerDialog.show();
                    // Set after show(), which does not block; the date arrives later through
                    // onReceiveDate, which reads this flag.
                    validFrom = 1;
                    // Returning false on ACTION_DOWN lets the field handle the press too.
                    // Returning true for other actions consumes them.
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Unlike the date fields, the time pickers set no limits here.
     */
    private void setOnClickTimeFrom() {
        this.validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLockerActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(RequestLockerActivity.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Applies the same ceiling as the start date picker but routes the result to the till fields.
     */
    private void setOnClickDateTill() {
        this.validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLockerActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(RequestLockerActivity.this, "");
                    if (advanceBooking && advanceDayBook != 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.add(Calendar.DATE, advanceDayBook);
                        long tommorow_date = calendar.getTimeInMillis();
                        datePickerDialog.getDatePicker().setMaxDate(tommorow_date);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        long today_date = calendar.getTimeInMillis();
                        datePickerDialog.getDatePicker().setMaxDate(today_date);
                    }
                    datePickerDialog.show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickTimeTill() {
        this.validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(RequestLockerActivity.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerDialog timepicker = TimePickerUtility.getTime(RequestLockerActivity.this);
                    Calendar calendar = Calendar.getInstance();
                    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Opens at two hours after the current hour, on the hour. For example, at
                    // 14:37 it opens at 16:00.
                    timepicker.updateTime(currentHour + 2, 0);
                    timepicker.show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Picks the target pair by validFrom, writes the formatted date, and moves focus to that
     * pair's time field only if it is still empty. It then dismisses the stored dialog.
     */
    @Override
    public void onReceiveDate(String day, String month, String year) {
        if (this.validFrom == 1) {
            this.validFromDate.setText(DateFormatterUtility.formatDate(day, month, year));
            if (this.validFromTime.getText().toString().matches("")) {
                this.validFromTime.requestFocus();
            }
            this.validFromDate.clearFocus();
            this.datePickerDialog.dismiss();
            return;
        }
        this.validTillDate.setText(DateFormatterUtility.formatDate(day, month, year));
        if (this.validTillTime.getText().toString().matches("")) {
            this.validTillTime.requestFocus();
        }
        this.validTillDate.clearFocus();
        this.datePickerDialog.dismiss();
    }

    /**
     * Writes the formatted time into the from or till time field, according to validFrom.
     */
    @Override
    public void onReceiveTime(int hour, int minute) {
        if (this.validFrom == 1) {
            this.validFromTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        } else {
            this.validTillTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        }
    }

    /**
     * Reads the from fields as a timestamp and adds resourceDuration minutes, or 120 when that is
     * 0. With advance days allowed, the result goes straight into the till fields. Otherwise it is
     * checked against today's 23:59, the same check onClickDone uses for "End Time must be less
     * than Today's End Time". When that check fails, the till fields get today's date and 23:59.
     */
    private void setPassValidTillTime() {
        try {
            String getStartDate = validFromDate.getText().toString();
            String getStartTime = validFromTime.getText().toString();
            String passStartTimeStamp = DateAndTimeUtility.getStartEndTimestamp(getStartDate, getStartTime);
            String endTimeStamp = DateAndTimeUtility.addMinutesInDate(resourceDuration, passStartTimeStamp);
            if (resourceDuration == 0) {
                endTimeStamp = DateAndTimeUtility.addMinutesInDate(120, passStartTimeStamp);

            }
            String getEndDate = DateAndTimeUtility.getLocalDate(endTimeStamp);
            String getEndTime = DateAndTimeUtility.getLocalTime(endTimeStamp);
            String passEndTime = TimeFormatterUtility.getFormattedTime(23, 59);
            // dd-MM-yyyy with Locale.US, the same pattern the other presets write into the date
            // fields, so every field holds the same format.
            String passCurrentDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(System.currentTimeMillis()));
            String passEndTimeStamp = DateAndTimeUtility.getStartEndTimestamp(passCurrentDate, passEndTime);

            if (advanceBooking&&advanceDayBook!=0){
                validTillDate.setText(getEndDate);
                validTillTime.setText(getEndTime);

            } else if (!ValidEventDateUtility.isEndDateGtorEqStartDate(endTimeStamp, passEndTimeStamp)) {
                validTillDate.setText(passCurrentDate);
                validTillTime.setText(passEndTime);

            } else {
                validTillDate.setText(getEndDate);
                validTillTime.setText(getEndTime);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the from fields with the current moment and computes a till time by hand.
     * setPassValidTillTime then overwrites the till fields, so the hand-computed value remains
     * only if that call fails.
     */
    private void setCurrentTimeAndDate() {
        int getCurHr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int getCurMin = Calendar.getInstance().get(Calendar.MINUTE);
        String passCurrTimefrom = TimeFormatterUtility.getFormattedTime(getCurHr, getCurMin);

        int getEndHr = getCurHr;
        int getEndMin = getCurMin;

        if (resourceDuration != 0) {
            // Carries whole hours out of the minutes. For example, 10:50 with 30 minutes gives 80,
            // which becomes 11:20.
            getEndMin = getCurMin + resourceDuration;
            if (getEndMin > 60) {
                getEndHr = getCurHr + (getEndMin / 60);
                if (getEndHr > 24) {
                    getEndHr = getEndHr - 24;
                }
                getEndMin = getEndMin % 60;
            }
        } else {
            // Without a duration, the till time is two hours after the current hour with the same
            // minute. For example, 09:15 becomes 11:15.
            getEndHr = getCurHr + 2;
            if (getEndHr > 24) {
                getEndHr = getEndHr - 24;
            }
        }
        String passCurrTimetill = TimeFormatterUtility.getFormattedTime(getEndHr, getEndMin);
        this.validFromTime.setText(passCurrTimefrom);
        String passCurrDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(System.currentTimeMillis()));
        this.validFromDate.setText(passCurrDate);
        this.validTillDate.setText(passCurrDate);
        this.validTillTime.setText(passCurrTimetill);
        setPassValidTillTime();
    }

    /**
     * Dispatches the buttons registered in initListener. The multi-choice text is not matched here
     * and falls to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_pass_cancel2:
                finish();
                break;
            case R.id.create_pass_done2:
                onClickDone();
                break;
            case R.id.fab_resource_logo:
                onClickLocationLogo();
                break;
            case R.id.set_today_date:
                setTodayTimeAndDate();
                break;
            case R.id.set_tommorow_date:
                onSetTommorowDate();
                break;
            default:
                break;
        }//end switch case
    }//end onClick

    /**
     * Highlights the today button and dims tomorrow, then applies the same now-based preset as
     * setCurrentTimeAndDate, including the final setPassValidTillTime call.
     */
    private void setTodayTimeAndDate() {
        this.setToday.setBackground(getResources().getDrawable(R.drawable.remote_access_text_orange));
        this.setToday.setTextColor(getResources().getColor(R.color.white));
        this.setTommorow.setTextColor(getResources().getColor(R.color.dark_black));
        this.setTommorow.setBackground(getResources().getDrawable(R.drawable.ble_access_text_gray));
        int getCurHr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int getCurMin = Calendar.getInstance().get(Calendar.MINUTE);
        String passCurrTimefrom = TimeFormatterUtility.getFormattedTime(getCurHr, getCurMin);

        int getEndHr = getCurHr;
        int getEndMin = getCurMin;

        if (resourceDuration != 0) {
            getEndMin = getCurMin + resourceDuration;
            if (getEndMin > 60) {
                getEndHr = getCurHr + (getEndMin / 60);
                if (getEndHr > 24) {
                    getEndHr = getEndHr - 24;
                }
                getEndMin = getEndMin % 60;
            }
        } else {
            getEndHr = getCurHr + 2;
            if (getEndHr > 24) {
                getEndHr = getEndHr - 24;
            }
        }
        String passCurrTimetill = TimeFormatterUtility.getFormattedTime(getEndHr, getEndMin);
        this.validFromTime.setText(passCurrTimefrom);
        String passCurrDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(System.currentTimeMillis()));
        this.validFromDate.setText(passCurrDate);
        this.validTillDate.setText(passCurrDate);
        this.validTillTime.setText(passCurrTimetill);
        setPassValidTillTime();
    }

    /**
     * Highlights tomorrow and fills a full-day window on tomorrow's date, from 00:01 to 23:59. It
     * does not call setPassValidTillTime, so resourceDuration does not shorten this window.
     */
    public void onSetTommorowDate() {
        this.setTommorow.setBackground(getResources().getDrawable(R.drawable.remote_access_text_orange));
        this.setTommorow.setTextColor(getResources().getColor(R.color.white));
        this.setToday.setTextColor(getResources().getColor(R.color.dark_black));
        this.setToday.setBackground(getResources().getDrawable(R.drawable.ble_access_text_gray));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();

        String passCurrTimefrom = TimeFormatterUtility.getFormattedTime(0, 1);
        String passCurrTimetill = TimeFormatterUtility.getFormattedTime(23, 59);
        this.validFromTime.setText(passCurrTimefrom);
        String passCurrDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(System.currentTimeMillis()));
        // Replaces the today string built on the line above with tomorrow's date.
        passCurrDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(tomorrow.getTime()));
        this.validFromDate.setText(passCurrDate);
        this.validTillDate.setText(passCurrDate);
        this.validTillTime.setText(passCurrTimetill);

    }

    /**
     * The resources offered on this screen, in the order onResourceSelected indexes them.
     */
    public List<Sync_RqProcessResponseModel.ResourceMasterModel> getResourceMasterList() {
        // Returns the field itself, so callers see and can change the same list this screen
        // indexes.
        return resourceMasterList;
    }

    /**
     * index is used directly on resourceMasterList, after checking only that the list is
     * non-empty. A resource without file data gets a toast. Otherwise its data becomes the shared
     * image, and ShowExitMapActivity opens with source "resourceImage".
     */
    public void onResourceSelected(int index) {
        if (resourceMasterList != null && resourceMasterList.size() > 0) {
            if ((resourceMasterList.get(index).getData().getFileData() == null) || (resourceMasterList.get(index).getData().getFileData().equalsIgnoreCase(""))) {
                ToastUtility.showToast(RequestLockerActivity.this, "Resource Image Not Uploaded");
            } else {
                exitMapBase64 = resourceMasterList.get(index).getData().getFileData();
                if (exitMapBase64 != null && !exitMapBase64.equals("")) {
                    setExitMapBase64(exitMapBase64);
                }
                startActivity(new Intent(RequestLockerActivity.this, ShowExitMapActivity.class).putExtra("source", "resourceImage"));
            }
        }
    }

    /**
     * Static accessors for the shared resource image. The same value also goes out as the
     * "image64" extra when a result screen opens.
     */
    public static String getExitMapBase64() {
        return exitMapBase64;
    }

    public static void setExitMapBase64(String exitMapBase64) {
        RequestLockerActivity.exitMapBase64 = exitMapBase64;
    }

    /**
     * Checks run in this order: all four fields are filled, the start passes isValidStartDate, the
     * end passes the same check, the end stays within today unless advanceBooking is set, the end
     * comes after the start, and a resource is chosen. A failed check shows a toast and, except
     * for the first and last, clears the offending date and time pair.
     */
    private void onClickDone() {
        String getStartDate  = this.validFromDate.getText().toString();
        String getStartTime = this.validFromTime.getText().toString();
        String getEndDate  = this.validTillDate.getText().toString();
        String getEndTime  = this.validTillTime.getText().toString();
        this.note = this.resourceNote.getText().toString();

        if (getStartDate.matches("") || getStartTime.matches("")
                || getEndDate.matches("") || getEndTime.matches("")) {
            ToastUtility.showToast(RequestLockerActivity.this, getString(R.string.please_fill_all_the_fields_properly));
            return;
        }

        // startDate and endDate are kept in fields because the response handlers pass them to the
        // result screen.
        this.startDate = DateAndTimeUtility.getStartEndTimestamp(getStartDate, getStartTime);
        this.endDate = DateAndTimeUtility.getStartEndTimestamp(getEndDate, getEndTime);

        if (!ValidEventDateUtility.isValidStartDate(this.startDate)) {
            ToastUtility.showToast(RequestLockerActivity.this, getString(R.string.start_date_must_be_grater_than_current));
            this.validFromDate.setText("");
            this.validFromTime.setText("");
            return;
        }
        int curHr = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        int curMin = Calendar.getInstance().get(Calendar.MINUTE);
        String endTime = TimeFormatterUtility.getFormattedTime(23, 59);

        String currentDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(System.currentTimeMillis()));
        String todayEndTimestamp = DateAndTimeUtility.getStartEndTimestamp(currentDate, endTime);
        if (!ValidEventDateUtility.isValidStartDate(this.endDate)) {
            ToastUtility.showToast(RequestLockerActivity.this, getString(R.string.end_date_must_be_greater_than_current));
            this.validTillDate.setText("");
            this.validTillTime.setText("");
            return;
        }
        // The empty branch means "passes". advanceBooking alone skips the today limit, even when
        // advanceDayBook is 0.
        if (ValidEventDateUtility.isEndDateGtorEqStartDate(this.endDate, todayEndTimestamp)||advanceBooking) {

        } else {
            ToastUtility.showToast(RequestLockerActivity.this, "End Time must be less than Today's End Time");
            this.validTillDate.setText("");
            this.validTillTime.setText("");
            return;
        }

        // On failure there is no return, but the request sits in the else branch, so nothing is
        // sent.
        if (!ValidEventDateUtility.isEndDateGtStartDate(this.startDate, this.endDate)) {
            ToastUtility.showToast(RequestLockerActivity.this, getString(R.string.end_date_must_be_greater_than_start_time));
            this.validTillDate.setText("");
            this.validTillTime.setText("");
        } else {
            // In dialog mode, both the shown text and selectedResources must be non-empty, since
            // Clear All empties the text without clearing selectedResources.
            if (resourceName == null ||resourceName.isEmpty() || (multipleResourceBook==1 && (multiSpinner.getText().length() == 0 || selectedResources.isEmpty()))){
                ToastUtility.showToast(RequestLockerActivity.this, "Please Select Resource Type");
                return;
            }
            // The progress dialog stays up until a response handler, or the unknown-type branch in
            // onReceiveResponse, dismisses it. Only modes 0 and 1 send a request.
            ProgressDialogUtility.show(RequestLockerActivity.this, getString(R.string.processing_dot));
            if (multipleResourceBook==0){
                // Single-resource request carrying the selected resourceId and its access zone.
                ServerCallUtility_New.getAvailableLockerV4(RequestLockerActivity.this, this.locationId
                        , this.endDate, this.startDate, resourceId,resourceZoneId);
            }
            if (multipleResourceBook==1){
                // Multi-resource request carrying the id and zone pairs built on the dialog's OK.
                ServerCallUtility_New.getAvailableLockerV3(RequestLockerActivity.this, this.locationId
                        , this.endDate, this.startDate,selectedResources);
            }
        }
    }

    /**
     * Drops the reply if the activity is finishing. Otherwise it moves to the UI thread before
     * touching views. The V3 type goes to handleAvailableLockerV2Response and the V4 type to
     * handleAvailableLockerResponse, and any other type shows a generic error.
     */
    @Override
    public void onReceiveResponse(final String response, final String type, final String apiEncKey) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case "FETCH_AVAILABLE_LOCKER_V3": {
                            handleAvailableLockerV2Response(response, apiEncKey);
                            break;
                        }
                        case "FETCH_AVAILABLE_LOCKER_V4": {
                            handleAvailableLockerResponse(response, apiEncKey);
                            break;
                        }
                        default: {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                                    RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses the progress dialog first, so every path below ends with it closed. On success it
     * decrypts the payload with apiEncKey, parses the access points and opens
     * ShowLockerAPActivity. A server error shows its message, and any exception, such as a failed
     * decrypt, shows a generic error.
     */
    private void handleAvailableLockerResponse(final String response, final String apiEncKey) {
        ProgressDialogUtility.dismiss();
        try {
            if (!response.matches("")) {
                MainResponseModel responseModel = null;
                try {
                    responseModel = GsonUtility.getInstance().fromJson(response,
                            MainResponseModel.class);

                } catch (Exception e) {
                    // An unparseable reply, or one with no msg, shows an error. One with no
                    // request process or response ends without any message to the user.
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
                    return;
                }

                if (responseModel.getMsg() == null) {
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
                    return;
                }
                if (responseModel.getMsg().getError() == null) {

                    // The encrypted result sits in the request-process part of msg. Its response
                    // string is what gets decrypted.
                    MainRequestProcessModel mainRequestProcessModel = responseModel.getMsg().getRequestProcesses();

                    if (mainRequestProcessModel == null) {
                        return;
                    }

                    if (mainRequestProcessModel.getResponse() == null) {
                        return;
                    }

                    String decryptedData = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), apiEncKey);

                    LockerAccessPointModel lockerAccessPointModel = GsonUtility.getInstance().fromJson(decryptedData,
                            LockerAccessPointModel.class);
                    final List accessPointModelList = lockerAccessPointModel.getAccessPoint();

                    // This already runs on the UI thread through onReceiveResponse, so
                    // runOnUiThread executes the block at once.
                    RequestLockerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (accessPointModelList != null && !accessPointModelList.isEmpty()) {
                                // Stores the list in MyUtility for the result screen. Only the
                                // scalar booking details travel as extras.
                                MyUtility.setLockerAccessPoint(accessPointModelList);

                                startActivity(new Intent(RequestLockerActivity.this, ShowLockerAPActivity.class)
                                        .putExtra("startDate", startDate)
                                        .putExtra("endDate", endDate)
                                        .putExtra("userId", userId)
                                        .putExtra("orgUserId", orgUserId)
                                        .putExtra("locationId", locationId)
                                        .putExtra("resourceId", resourceId)
                                        .putExtra("resourceName", resourceName)
                                        .putExtra("image64", exitMapBase64)
                                        .putExtra("approvalRequired", approvalRequired)
                                        .putExtra("note", note));
                                // Finishing removes this form, so back from the result screen does
                                // not return to it.
                                finish();

                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                                        RequestLockerActivity.this.getString(R.string.alert_1),
                                        "No Resource available to show. Please select other time period.");
                            }
                        }
                    });
                } else {
                    responseModel.getMsg().getError().getCode();
                    // The server's own message text is shown as the alert body.
                    String getErrorText = responseModel.getMsg().getError().getMessage();
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.alert_1), getErrorText);
                }
            } else {
                AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                        RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                    RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
        }
    }

    /**
     * Follows the same parse, check and decrypt steps and the same early returns as
     * handleAvailableLockerResponse. The differences are that a non-empty list opens
     * ShowMultipleLockerAPActivity and an empty list reports that all slots are booked.
     */
    private void handleAvailableLockerV2Response(final String response, final String apiEncKey) {
        ProgressDialogUtility.dismiss();
        try {
            if (!response.matches("")) {
                MainResponseModel responseModel = null;
                try {
                    responseModel = GsonUtility.getInstance().fromJson(response,
                            MainResponseModel.class);

                } catch (Exception e) {
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
                    return;
                }

                if (responseModel.getMsg() == null) {
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
                    return;
                }
                if (responseModel.getMsg().getError() == null) {

                    MainRequestProcessModel mainRequestProcessModel = responseModel.getMsg().getRequestProcesses();

                    if (mainRequestProcessModel == null) {
                        return;
                    }

                    if (mainRequestProcessModel.getResponse() == null) {
                        return;
                    }

                    String decryptedData = AESUtility.decryptRequestMessage(mainRequestProcessModel.getResponse(), apiEncKey);

                    LockerAccessPointModel lockerAccessPointModel = GsonUtility.getInstance().fromJson(decryptedData,
                            LockerAccessPointModel.class);
                    final List accessPointModelList = lockerAccessPointModel.getAccessPoint();

                    RequestLockerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (accessPointModelList != null && !accessPointModelList.isEmpty()) {
                                MyUtility.setLockerAccessPoint(accessPointModelList);

                                // resourceId, resourceName and approvalRequired here are those of
                                // the lowest checked resource, as set in the dialog's OK handler.
                                startActivity(new Intent(RequestLockerActivity.this, ShowMultipleLockerAPActivity.class)
                                        .putExtra("startDate", startDate)
                                        .putExtra("endDate", endDate)
                                        .putExtra("userId", userId)
                                        .putExtra("orgUserId", orgUserId)
                                        .putExtra("locationId", locationId)
                                        .putExtra("resourceId", resourceId)
                                        .putExtra("resourceName", resourceName)
                                        .putExtra("image64", exitMapBase64)
                                        .putExtra("approvalRequired", approvalRequired)
                                        .putExtra("note", note));
                                finish();

                            } else {
                                AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                                        RequestLockerActivity.this.getString(R.string.alert_1),
                                        "All slots already booked");
                            }
                        }
                    });
                } else {
                    responseModel.getMsg().getError().getCode();
                    String getErrorText = responseModel.getMsg().getError().getMessage();
                    AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                            RequestLockerActivity.this.getString(R.string.alert_1), getErrorText);
                }
            } else {
                AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                        RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(RequestLockerActivity.this,
                    RequestLockerActivity.this.getString(R.string.error), RequestLockerActivity.this.getString(R.string.something_went_wrong_please_try));
        }
    }

    /**
     * The fragment callback is left empty, so no interaction from the fragment changes this screen
     * through it.
     */
    @Override
    public void onFragmentInteraction(int i) {

    }

    /**
     * Opens the resource map fragment as a dialog, passing this location's id as its "locationId"
     * argument. Any failure is only printed.
     */
    public void onClickLocationLogo() {
        try {
            SelectResourceMasterMapFragment selectMapFragment = new SelectResourceMasterMapFragment();
            Bundle bundle = new Bundle();
            bundle.putString("locationId", locationId);
            selectMapFragment.setArguments(bundle);
            selectMapFragment.show(getSupportFragmentManager(), "SelectMapResource");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to this activity. The dialog's
     * OK handler fills its two public fields.
     */
    public class SelectedResource {
        public int resourceId;
        public String resourceZoneId;
    }
}
