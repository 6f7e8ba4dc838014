/*
 * Collects the details of a visitor pass, checks them and submits the pass as an event. onCreate
 * finds the views, wires the listeners and date and time pickers, and fills in default times. It
 * then reads the participants and the org and location chosen by intent indexes, and from them
 * loads this location's resources, the approvers and which sections are visible. Two multi-choice
 * dialogs share state: OK in the all-resources dialog rebuilds selectedMaster, which feeds the
 * chargeable dialog and the per-resource count list, and OK in the chargeable dialog builds
 * selectedPaidMaster. Done validates the form, createPass builds the request, and
 * onReceiveResponse swaps the form for an animated tick on success.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.EnterResourceCountAdapter;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.GetOrgLocationUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.gardatra.mobile.android.trueme.utils.ValidEventDateUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The activity receives its own callbacks: picked dates and times, view clicks and the server
 * reply all come back through the interface methods below.
 */
public class CreatePassActivityTwo extends AppCompatActivity implements DatePickerUtility.DatePickerListener, TimePickerUtility.TimePickerListener,
        View.OnClickListener, ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private TextView createPassText, validFromText, validTillText, selectDateText, userName, guestName, guestAddedText, countTextLable, multiAllSpinner,
            multiSpinner, approverName, approverNumber, approverName1, approverNumber1, resourceAllLable;
    private TextView visitorAccess, resourceChargeLable;
    /**
     * Holds the date dialog opened last, so onReceiveDate can dismiss it once a date arrives.
     */
    private DatePickerDialog datePickerDialog;
    private EditText validFromDate, validFromTime, validTillDate, validTillTime, passPurpose, additinalInfo, visiCompany, visiDesignation, addOnPerson,poNumber;
    private Button done, cancel, tickDone;
    private RecyclerView recyclerView, countRecycler;
    private ImageView imageView, guestImage;
    private LinearLayout mainCard, secondApproverLayout,resourceLayout,chargeableLayout;
    private CardView passApproverCard;
    /**
     * showTick is the success panel that takes the place of mainCard after a good server reply.
     */
    private RelativeLayout showTick,resourceLableLayout;
    /**
     * validFrom is 1 when a "valid from" field was touched last and 0 for a "valid till" field;
     * the picker callbacks use it to decide which field to fill. needResource is 0 or 1 and is set
     * by the yes/no spinner. The last three ints are copied from LocationInfo and passed on
     * unchanged with the event.
     */
    private int validFrom, locationIndex, orgIndex, subLocIndex, needResource,
            visitorResourceBooking, sendPassMail, visitorCheckOutApproval;
    /**
     * Read from the "ParticipantList" extra and changed in place by removePartUids, modifyHostData
     * and createPass before it is sent with the event.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    /**
     * Name of the first other participant, used in the text shown after the pass is sent.
     */
    private String participantName;
    private boolean isSubLoc;
    /**
     * The yes/no spinner; its selection sets needResource and shows or hides the resource and PO
     * fields.
     */
    private Spinner text_data;
    private GetActiveOrgLocationModel userLocationModel;
    /**
     * Filled once by showApproversIfExist with at most two entries, and sent only with the
     * requested form of the event.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverBeanList = new ArrayList<>();
    /**
     * Holds the last dialog shown by this activity;
     * setAlertDialogCustom dismisses the previous one before showing a new one.
     */
    private AlertDialog alertDialogCustom = null;
    /**
     * The location picked from userLocationModel by locationIndex; it supplies the booking type,
     * the resource filter, the approver rules and the three location flags.
     */
    private LocationInfo locationInfo;
    /**
     * resourceNames, checkedResources and checkedResourceIndexes drive the chargeable picker; the
     * allResourceNames, checkedAllResources and checkedAllResourceIndexes fields drive the
     * all-resources picker. In each group, array position, checked flag and stored position refer
     * to the same item.
     */
    String[] resourceNames;
    String[] allResourceNames;
    boolean[] checkedResources;
    boolean[] checkedAllResources;
    /**
     * The resources currently picked. It is replaced by onSelectResourceCount,
     * onSelectResourcemaster or the all-resources OK handler, and it is read by the Done checks
     * and by createPass. Its order matches resourceNames position by position.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> selectedMaster;
    /**
     * Stays null until OK or Clear All in the chargeable dialog; createPass marks a selected
     * resource as paid only when it matches an entry here.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> selectedPaidMaster;
    /**
     * Every active, non-deleted resource row for the location, including several rows with the
     * same resource id.
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> newDbList = new ArrayList<>();
    /**
     * Only the first row seen for each resource id, used when the booking type is "type".
     */
    List<Sync_RqProcessResponseModel.ResourceMasterModel> newDbListTypeBased = new ArrayList<>();
    /**
     * Checked positions in the chargeable dialog, kept in ascending order.
     */
    ArrayList<Integer> checkedResourceIndexes = new ArrayList<>();
    ArrayList<Integer> checkedAllResourceIndexes = new ArrayList<>();
    /**
     * Starts as "type" and is replaced only by a non-empty booking type from the location. Only
     * "master" and "type" fill the all-resources picker; any other value makes its OK handler read
     * newDbList.
     */
    private String resourceBookingType ="type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pass_two);
        // initView must run first, because every later step reads the view fields it fills and
        // would meet null references without it.
        initView();
        setToolbar();
        initListener();
        setOnClickDateFrom();
        setOnClickDateTill();
        setOnClickTimeFrom();
        setOnClickTimeTill();
        // Sets the defaults before getIntentValue, which changes only visibility, spinner contents
        // and approver text, so the defaults stay in place.
        setCurrentTimeAndDate();
        getIntentValue();
    }

    private void initView() {
        imageView = findViewById(R.id.iv_tick);
        mainCard = findViewById(R.id.main_card_cpt);
        showTick = findViewById(R.id.rl_show_tick);
        cancel = findViewById(R.id.create_pass_cancel2);
        done = findViewById(R.id.create_pass_done2);
        toolbar = findViewById(R.id.create_pass_appbar12);
        createPassText = findViewById(R.id.create_pass_text1);
        validFromText = findViewById(R.id.create_pass_validfrom_text1);
        validTillText = findViewById(R.id.create_pass_validtill_text1);
        validFromDate = findViewById(R.id.create_pass_validfrom_date1);
        validFromTime = findViewById(R.id.create_pass_validfrom_time1);
        validTillDate = findViewById(R.id.create_pass_validtill_date1);
        validTillTime = findViewById(R.id.create_pass_validtill_time1);
        passPurpose = findViewById(R.id.et_pass_purpose);
        additinalInfo = findViewById(R.id.et_pass_additional_info);
        visiCompany = findViewById(R.id.et_pass_visitor_company);
        visiDesignation = findViewById(R.id.et_pass_visitor_designation);
        addOnPerson = findViewById(R.id.et_pass_addon_person);
        selectDateText = findViewById(R.id.tv_select_meeting_date1);
        userName = findViewById(R.id.tv_user_name);
        guestImage = findViewById(R.id.create_pass_guest_image);
        guestName = findViewById(R.id.create_pass_guest_name);
        guestAddedText = findViewById(R.id.tv_guest_added);
        visitorAccess = findViewById(R.id.tv_visitor_can_access);
        passApproverCard = findViewById(R.id.card_pass_approver);
        secondApproverLayout = findViewById(R.id.ll_second_approver);
        approverName = findViewById(R.id.tv_pass_host_name);
        approverNumber = findViewById(R.id.tv_pass_host_number);
        approverName1 = findViewById(R.id.tv_pass_host_name1);
        approverNumber1 = findViewById(R.id.tv_pass_host_number1);
        tickDone = findViewById(R.id.btn_pass_tick_done);
        text_data = findViewById(R.id.tv_resources);
        resourceLayout = findViewById(R.id.resource_layout);
        resourceLableLayout = findViewById(R.id.resource_labels);
        multiSpinner = findViewById(R.id.multiple_resources);
        multiAllSpinner = findViewById(R.id.multiple_all_resources);
        resourceAllLable = findViewById(R.id.tv_resource_label);
        resourceChargeLable = findViewById(R.id.tv_resource_label1);
        chargeableLayout = findViewById(R.id.chargeable_resources);
        countRecycler = findViewById(R.id.rv_edit_resource_master);
        countTextLable = findViewById(R.id.tv_resources_count);
        poNumber =findViewById(R.id.et_pass_po);
    }

    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // places that use the same back icon.
        Drawable dr = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        dr.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(dr);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's up arrow acts just like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * At first the two resource labels point to this activity, whose onClick has no case for them,
     * so tapping them does nothing until setResources or setAllResources sets their dialog
     * listeners.
     */
    private void initListener() {
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tickDone.setOnClickListener(this);
        multiSpinner.setOnClickListener(this);
        multiAllSpinner.setOnClickListener(this);
    }

    /**
     * Does everything only when an intent is present; a missing index extra falls back to 0. The
     * org comes from CreateMeetingUtility.getAllActiveOrgUser by orgIndex and the location from it
     * by locationIndex, and an index past the end of either list throws from get. The steps then
     * fill the resource lists, the all-resources picker, the yes/no spinner and the approver card,
     * and finally set section visibility from the location flag.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            participants = intent.getParcelableArrayListExtra("ParticipantList");
            locationIndex = intent.getIntExtra("locationIndex", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            userLocationModel = CreateMeetingUtility.getAllActiveOrgUser(this).get(orgIndex);
            locationInfo = userLocationModel.getLocationInfo().get(locationIndex);
            // Needs only participants, which is already read at this point.
            setAddedParticipantImage();
            subLocIndex = intent.getIntExtra("subLocIndex", 0);
            isSubLoc = intent.getBooleanExtra("isSubLoc", false);
            orgIndex = intent.getIntExtra("orgIndex", 0);

            if (locationInfo.getResourceBookingType() != null && !locationInfo.getResourceBookingType().isEmpty()){
                resourceBookingType = locationInfo.getResourceBookingType();
            }
            List<Sync_RqProcessResponseModel.ResourceMasterModel> dbResourceList = DbUtility.getResourceMasterData(this);

            // Keeps a row only when its location id equals this location's id (ignoring case), its
            // deleted flag is 0 and its status is 1. Every kept row goes into newDbList, but a row
            // goes into newDbListTypeBased only when no earlier kept row has its resource id. For
            // example, kept rows with resource ids 1, 1 and 3 give three entries in newDbList and
            // two (the first 1, then 3) in newDbListTypeBased.
            for (int i=0; i<dbResourceList.size();i++){
                if (locationInfo.getLocationId().equalsIgnoreCase(dbResourceList.get(i).getData().getLocationId()) && dbResourceList.get(i).getDeleted() == 0 && dbResourceList.get(i).getData().getStatus() == 1) {
                    boolean isSame = false;
                    if (newDbListTypeBased != null && newDbListTypeBased.size() > 0){
                        for (int j =0; j<newDbListTypeBased.size(); j++){
                            if (newDbListTypeBased.get(j).getData().getResourceId() == dbResourceList.get(i).getData().getResourceId()){
                                isSame = true;
                            }
                        }
                    }
                    if (!isSame){
                        newDbListTypeBased.add(dbResourceList.get(i));
                    }
                    newDbList.add(dbResourceList.get(i));
                }
            }

            // In "master" mode each matching resource row is listed under its own name. Position i
            // in allResourceNames is position i in newDbList, and the OK handler in setAllResources
            // relies on that when it reads newDbList by checked position.
            if (newDbList != null && newDbList.size() >0 && resourceBookingType!= null && resourceBookingType.equalsIgnoreCase("master")){
                List<String> resourceNameList = new ArrayList<>();
                allResourceNames = new String[newDbList.size()];
                for (int i = 0; i<newDbList.size();i++){
                    newDbList.get(i).getData().getResourceId();
                    allResourceNames[i] = newDbList.get(i).getData().getResourceName();
                    resourceNameList.add(newDbList.get(i).getData().getResourceName());
                }
                setAllResources(resourceNameList);
            }

            // In "type" mode each label comes from the resource id through the fixed mapping
            // below, and an id outside 1 to 7 gets an empty label. For example, newDbListTypeBased
            // ids [3, 5] give ["Accomodation", "Vehicle"]. When neither block runs,
            // allResourceNames stays null and the all-resources label keeps no dialog.
            if (newDbListTypeBased != null && newDbListTypeBased.size() >0 && resourceBookingType!= null && resourceBookingType.equalsIgnoreCase("type")){
                List<String> resourceNameList = new ArrayList<>();
                allResourceNames = new String[newDbListTypeBased.size()];
                for (int i = 0; i<newDbListTypeBased.size();i++){
                    String resourceName = "";
                    int resourceId = newDbListTypeBased.get(i).getData().getResourceId();
                    if (resourceId == 1){
                        resourceName = "Locker";
                    }else if (resourceId == 2){
                        resourceName = "WorkStation";
                    }else if (resourceId == 3){
                        resourceName = "Accomodation";
                    }else if (resourceId == 4){
                        resourceName = "Vehicle Parking";
                    }else if (resourceId == 5){
                        resourceName = "Vehicle";
                    }else if (resourceId == 6){
                        resourceName = "Bicycle";
                    }else if (resourceId == 7){
                        resourceName = "Cafeteria";
                    }
                    allResourceNames[i] = resourceName;
                    resourceNameList.add(resourceName);
                }
                setAllResources(resourceNameList);
            }
            // "No" is listed first, so the spinner starts at position 0 and the form starts with
            // needResource at 0.
            List<String> yesNoList = new ArrayList<>();
            yesNoList.add("No");
            yesNoList.add("Yes");
            setDataSpinner(yesNoList);
            showApproversIfExist();
            visitorResourceBooking = locationInfo.getVisitorResourceBooking();
            sendPassMail = locationInfo.getSendPassMail();
            visitorCheckOutApproval = locationInfo.getVisitorCheckOutApproval();
            // Only the value 1 shows the resource sections. Any other value hides them, together
            // with the count list and its label; the yes/no row is hidden through
            // resourceLableLayout as well.
            if (visitorResourceBooking == 1){
                resourceLableLayout.setVisibility(View.VISIBLE);
                resourceLayout.setVisibility(View.VISIBLE);
                resourceChargeLable.setVisibility(View.VISIBLE);
                chargeableLayout.setVisibility(View.VISIBLE);
                resourceAllLable.setVisibility(View.VISIBLE);
            }else {
                resourceLableLayout.setVisibility(View.GONE);
                resourceLayout.setVisibility(View.GONE);
                resourceChargeLable.setVisibility(View.GONE);
                chargeableLayout.setVisibility(View.GONE);
                resourceAllLable.setVisibility(View.GONE);
                countRecycler.setVisibility(View.GONE);
                countTextLable.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each selection whose text is "Yes" (ignoring case) sets needResource to 1 and shows the
     * resource fields and the PO field. Anything else sets needResource to 0 and hides them.
     * resourceLableLayout is not touched here, so the yes/no row stays as getIntentValue left it.
     * needResource later decides whether onClickDone checks the resources and whether createPass
     * sends them.
     */
    private void setDataSpinner(List<String> spinnerDataList) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerDataList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        text_data.setAdapter(spinnerAdapter);
        text_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerDataList.size();
                if (spinnerDataList.get(position).equalsIgnoreCase("Yes")) {
                    needResource = 1;
                    resourceLayout.setVisibility(View.VISIBLE);
                    resourceAllLable.setVisibility(View.VISIBLE);
                    resourceChargeLable.setVisibility(View.VISIBLE);
                    chargeableLayout.setVisibility(View.VISIBLE);
                    poNumber.setVisibility(View.VISIBLE);
                } else {
                    needResource = 0;
                    poNumber.setVisibility(View.GONE);
                    resourceLayout.setVisibility(View.GONE);
                    resourceAllLable.setVisibility(View.GONE);
                    resourceChargeLable.setVisibility(View.GONE);
                    chargeableLayout.setVisibility(View.GONE);
                    resourceLayout.setVisibility(View.GONE);
                    resourceChargeLable.setVisibility(View.GONE);
                    chargeableLayout.setVisibility(View.GONE);
                    resourceAllLable.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Keeps a reference to the given list as it is, with no filtering, so later changes to that
     * list show up in selectedMaster. It does not rebuild the chargeable picker or the count list.
     */
    public void onSelectResourceCount(List<Sync_RqProcessResponseModel.ResourceMasterModel> dataModelList){
        selectedMaster = dataModelList;

    }

    /**
     * Keeps only the items whose isSelected is true and makes them the new selectedMaster. When at
     * least one remains, the chargeable labels come from each row's resource name and setResources
     * rebuilds the picker and the count list. When none remain, selectedMaster is empty and both
     * keep their previous contents.
     */
    public void onSelectResourcemaster(List<Sync_RqProcessResponseModel.ResourceMasterModel> dataModelList) {
        List<Sync_RqProcessResponseModel.ResourceMasterModel> multiResourceMaster = new ArrayList<>();
        for (int i=0;i<dataModelList.size();i++){
            if (dataModelList.get(i).isSelected()){
                multiResourceMaster.add(dataModelList.get(i));
            }
        }

        selectedMaster = multiResourceMaster;

        if (selectedMaster != null && !selectedMaster.isEmpty() && selectedMaster.size()>0 ) {
            List<String> resourceNameList = new ArrayList<>();
            resourceNames = new String[selectedMaster.size()];
            for (int i = 0; i < selectedMaster.size(); i++) {
                resourceNames[i] = selectedMaster.get(i).getData().getResourceName();
                resourceNameList.add(selectedMaster.get(i).getData().getResourceName());
            }
            setResources(resourceNameList);

        }
    }

    /**
     * Sets a new layout manager and a new adapter on every call, so the list shows only the rows
     * passed in, with the current booking type.
     */
    private void setRecyclerView(List<Sync_RqProcessResponseModel.ResourceMasterModel> dataModelList){
        countRecycler.setLayoutManager(new LinearLayoutManager(this));
        countRecycler.setHasFixedSize(true);
        EnterResourceCountAdapter resourceCountAdapter = new EnterResourceCountAdapter(this, dataModelList, resourceBookingType);
        countRecycler.setAdapter(resourceCountAdapter);
    }

    /**
     * For a non-empty list it shows the count list and rebuilds it from selectedMaster (not from
     * the argument). It also resets the chargeable picker to nothing checked and puts in place a
     * dialog listener that reads the fields at tap time. For null or empty input it only hides the
     * count list and its label. In both cases selectedPaidMaster and the label text are left as
     * they were.
     */
    private void setResources(List<String> listResources) {
        if (listResources != null && !listResources.isEmpty()) {
            countRecycler.setVisibility(View.VISIBLE);
            countTextLable.setVisibility(View.VISIBLE);
            setRecyclerView(selectedMaster);
            // Sized from the label list; both callers build resourceNames with the same length, as
            // the dialog requires matching lengths.
            checkedResources = new boolean[listResources.size()];
            checkedResourceIndexes.clear();
            multiSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreatePassActivityTwo.this);
                    // set title
                    builder.setTitle("");

                    builder.setCancelable(false);
                    builder.setMultiChoiceItems(resourceNames, checkedResources, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Positions are kept sorted, so the label and selectedPaidMaster
                            // follow list order rather than tap order: tapping 2 and then 0 gives
                            // [0, 2]. Integer.valueOf makes remove delete that value; a bare int
                            // would pick remove(int) and delete by index.
                            if (isChecked) {
                                checkedResourceIndexes.add(which);
                                Collections.sort(checkedResourceIndexes);
                            } else {
                                checkedResourceIndexes.remove(Integer.valueOf(which));
                            }
                        }
                    });
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label is joined with ", ". For example, positions [0, 2] of
                            // ["Locker", "Bicycle", "Cafeteria"] give "Locker, Cafeteria".
                            // selectedPaidMaster is rebuilt from the same positions in
                            // selectedMaster, so resourceNames and selectedMaster must share one
                            // order.
                            StringBuilder stringBuilder = new StringBuilder();
                            selectedPaidMaster = new ArrayList<>();
                            for (int j = 0; j < checkedResourceIndexes.size(); j++) {
                                stringBuilder.append(resourceNames[checkedResourceIndexes.get(j)]);
                                if (j != checkedResourceIndexes.size() - 1) {
                                    stringBuilder.append(", ");
                                }
                                selectedPaidMaster.add(selectedMaster.get(checkedResourceIndexes.get(j)));
                            }
                            multiSpinner.setText(stringBuilder.toString());
                        }
                    });
                    // Cancel only closes the dialog. Ticks changed while it was open are already
                    // in checkedResourceIndexes, while the label and selectedPaidMaster keep the
                    // result of the last OK.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Sets selectedPaidMaster to an empty list and clears every flag, the stored
                    // positions and the label, so createPass then marks nothing as paid.
                    builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedPaidMaster = new ArrayList<>();
                            for (int j = 0; j < checkedResources.length; j++) {
                                checkedResources[j] = false;
                                checkedResourceIndexes.clear();
                                multiSpinner.setText("");
                            }
                        }
                    });
                    builder.show();
                }
            });
        }else {
            countTextLable.setVisibility(View.GONE);
            countRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing for an empty or null list, leaving the all-resources label with no working
     * listener. allResourceNames must already hold the items, because the dialog reads it at tap time.
     */
    private void setAllResources(List<String> listResources) {
        if (listResources != null && !listResources.isEmpty()) {
            checkedAllResources = new boolean[listResources.size()];
            multiAllSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreatePassActivityTwo.this);
                    // set title
                    builder.setTitle("");

                    builder.setCancelable(false);
                    builder.setMultiChoiceItems(allResourceNames, checkedAllResources, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Same sorted, remove-by-value bookkeeping as the chargeable picker,
                            // applied to checkedAllResourceIndexes.
                            if (isChecked) {
                                checkedAllResourceIndexes.add(which);
                                Collections.sort(checkedAllResourceIndexes);
                            } else {
                                checkedAllResourceIndexes.remove(Integer.valueOf(which));
                            }
                        }
                    });
                    // OK rebuilds selectedMaster from scratch out of positions in newDbList, or in
                    // newDbListTypeBased in "type" mode. This
                    // replaces any list set earlier through onSelectResourceCount or
                    // onSelectResourcemaster. The chargeable picker's labels are then derived from
                    // it and setResources rebuilds the count list. If nothing is checked,
                    // selectedMaster ends up empty and setResources is not called, so the
                    // chargeable picker and count list keep their previous contents.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuilder stringBuilder = new StringBuilder();
                            selectedMaster = new ArrayList<>();
                            for (int j = 0; j < checkedAllResourceIndexes.size(); j++) {
                                stringBuilder.append(allResourceNames[checkedAllResourceIndexes.get(j)]);
                                if (j != checkedAllResourceIndexes.size() - 1) {
                                    stringBuilder.append(", ");
                                }
                                // For example, in "type" mode with newDbListTypeBased holding a
                                // Locker row and then an Accomodation row, checked positions [1]
                                // give selectedMaster [the Accomodation row] and the label
                                // "Accomodation".
                                selectedMaster.add((resourceBookingType.equalsIgnoreCase("type") ? newDbListTypeBased : newDbList).get(checkedAllResourceIndexes.get(j)));
                            }
                            multiAllSpinner.setText(stringBuilder.toString());
                            // Builds the chargeable labels in the same order as selectedMaster.
                            // "master" mode uses each row's own resource name and every other mode
                            // uses the fixed name for its id. For example, ids [1, 7] in "type"
                            // mode give ["Locker", "Cafeteria"].
                            if (selectedMaster != null && !selectedMaster.isEmpty() && selectedMaster.size()>0){
                                List<String> resourceNameList = new ArrayList<>();
                                resourceNames = new String[selectedMaster.size()];
                                for (int i = 0; i < selectedMaster.size(); i++) {
                                    String resourceName = "";
                                    int resourceId = selectedMaster.get(i).getData().getResourceId();
                                    if (resourceId == 1){
                                        resourceName = "Locker";
                                    }else if (resourceId == 2){
                                        resourceName = "WorkStation";
                                    }else if (resourceId == 3){
                                        resourceName = "Accomodation";
                                    }else if (resourceId == 4){
                                        resourceName = "Vehicle Parking";
                                    }else if (resourceId == 5){
                                        resourceName = "Vehicle";
                                    }else if (resourceId == 6){
                                        resourceName = "Bicycle";
                                    }else if (resourceId == 7){
                                        resourceName = "Cafeteria";
                                    }
                                    if (resourceBookingType.equalsIgnoreCase("master")){
                                        resourceNames[i] = selectedMaster.get(i).getData().getResourceName();
                                        resourceNameList.add(selectedMaster.get(i).getData().getResourceName());
                                    }else {
                                        resourceNames[i] =resourceName;
                                        resourceNameList.add(resourceName);
                                    }


                                }
                                // setResources also clears the chargeable ticks, so each new
                                // all-resources choice starts the paid choice again.
                                setResources(resourceNameList);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Empties both selections and resets the chargeable label's listener to this
                    // activity, whose onClick ignores it, so that label does nothing until the
                    // next OK. setResources(null) hides the count list. Then all all-resources
                    // ticks, positions and the label are cleared.
                    builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedMaster = new ArrayList<>();
                            selectedPaidMaster = new ArrayList<>();
                            checkedResourceIndexes.clear();
                            multiSpinner.setText("");
                            multiSpinner.setOnClickListener(CreatePassActivityTwo.this);
                            setResources(null);
                            for (int j = 0; j < checkedAllResources.length; j++) {
                                checkedAllResources[j] = false;
                                checkedAllResourceIndexes.clear();
                                multiAllSpinner.setText("");
                            }
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * Builds approvers only when the location's approverForPass is 1. Type 0 uses the org user's
     * reporting manager, type 1 uses the first employee approver, and any other type uses both,
     * manager first. Each approver is "Accepted" when its user id equals the app user's id
     * (ignoring case) and "Pending" otherwise. A manager with no user id and an empty approver
     * list are skipped. Entries are appended without clearing approverBeanList first.
     */
    private void showApproversIfExist() {
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approverBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
        if (locationInfo.getApproverForPass() == 1) {
            if (locationInfo.getApproverType() == 0){
                OrgUserModel.ReportingManager reportingManager = userLocationModel.getReportingManager();
                if (reportingManager != null && reportingManager.getUserId() != null) {
                    if (reportingManager.getUserId() != null && reportingManager.getUserId().equalsIgnoreCase(DbUtility.getAppUser(this).getId())) {
                        approverBean.setStatus("Accepted");
                    } else {
                        approverBean.setStatus("Pending");
                    }
                    approverBean.setName(reportingManager.getName());
                    approverBean.setCountryCode(reportingManager.getCountryCode());
                    approverBean.setOrgUserId(reportingManager.getOrgUserId());
                    approverBean.setUserId(reportingManager.getUserId());
                    approverBean.setMobileNo(reportingManager.getMobileNo());
                    approverBeanList.add(approverBean);
                }
            }else if (locationInfo.getApproverType() == 1){
                List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprovers = locationInfo.getEmpApprover();
                if (empApprovers != null && empApprovers.size()>0){
                    Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel empApprover = empApprovers.get(0);
                    if (empApprover.getUserId() != null && empApprover.getUserId().equalsIgnoreCase(DbUtility.getAppUser(this).getId())) {
                        approverBean.setStatus("Accepted");
                    } else {
                        approverBean.setStatus("Pending");
                    }
                    approverBean.setName(empApprover.getName());
                    approverBean.setCountryCode(empApprover.getCountryCode());
                    approverBean.setOrgUserId(empApprover.getOrgUserId());
                    approverBean.setUserId(empApprover.getUserId());
                    approverBean.setMobileNo(empApprover.getMobileNo());
                    approverBeanList.add(approverBean);
                }
            }else {
                // The two-approver case uses a second bean, approverBean2, so the employee
                // approver gets its own object instead of overwriting the manager's entry already
                // in the list.
                OrgUserModel.ReportingManager reportingManager = userLocationModel.getReportingManager();
                if (reportingManager != null && reportingManager.getUserId() != null) {
                    if (reportingManager.getUserId() != null && reportingManager.getUserId().equalsIgnoreCase(DbUtility.getAppUser(this).getId())) {
                        approverBean.setStatus("Accepted");
                    } else {
                        approverBean.setStatus("Pending");
                    }
                    approverBean.setName(reportingManager.getName());
                    approverBean.setCountryCode(reportingManager.getCountryCode());
                    approverBean.setOrgUserId(reportingManager.getOrgUserId());
                    approverBean.setUserId(reportingManager.getUserId());
                    approverBean.setMobileNo(reportingManager.getMobileNo());
                    approverBeanList.add(approverBean);
                }
                List<Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel> empApprovers = locationInfo.getEmpApprover();
                Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean approverBean2 = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean();
                if (empApprovers != null && empApprovers.size()>0){
                    Sync_RqProcessResponseModel.OrgLocation.OrgLocationData.EmpApproverModel empApprover = empApprovers.get(0);
                    if (empApprover.getUserId() != null && empApprover.getUserId().equalsIgnoreCase(DbUtility.getAppUser(this).getId())) {
                        approverBean2.setStatus("Accepted");
                    } else {
                        approverBean2.setStatus("Pending");
                    }
                    approverBean2.setName(empApprover.getName());
                    approverBean2.setCountryCode(empApprover.getCountryCode());
                    approverBean2.setOrgUserId(empApprover.getOrgUserId());
                    approverBean2.setUserId(empApprover.getUserId());
                    approverBean2.setMobileNo(empApprover.getMobileNo());
                    approverBeanList.add(approverBean2);
                }
            }

            // Shows the first approver, and the second row only when a second entry exists. For
            // example, a manager plus an employee approver show both rows, while a single entry
            // hides the second row.
            if (approverBeanList != null && approverBeanList.size() > 0) {
                passApproverCard.setVisibility(View.VISIBLE);
                approverName.setText(approverBeanList.get(0).getName());
                approverNumber.setText(approverBeanList.get(0).getMobileNo());
                if (approverBeanList.size() == 1) {
                    secondApproverLayout.setVisibility(View.GONE);
                } else {
                    secondApproverLayout.setVisibility(View.VISIBLE);
                    approverName1.setText(approverBeanList.get(1).getName());
                    approverNumber1.setText(approverBeanList.get(1).getMobileNo());
                }
            } else {
                passApproverCard.setVisibility(View.GONE);
            }

        } else {
            passApproverCard.setVisibility(View.GONE);
        }
    }

    /**
     * OtherParticipantsUtility picks the other participants out of the list. The first one's name
     * is kept for the message shown after sending, and the guest card is filled only when exactly
     * one other participant is found.
     */
    private void setAddedParticipantImage() {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipantList = OtherParticipantsUtility.getOtherParticipants(this, participants);
        participantName = otherParticipantList.get(0).getName();
        if (otherParticipantList.size() == 1) {
            addP1(otherParticipantList.get(0));
        }
    }

    private void addP1(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean) {
        guestName.setText(participantsBean.getName());
        guestImage.setImageBitmap(null);
        setParticipantDp(participantsBean, guestImage);
    }

    /**
     * Uses the stored image for the participant's user id when there is one, and otherwise a
     * default profile image built from the name.
     */
    private void setParticipantDp(Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean, ImageView imgParticipant) {
        Bitmap bitmap = new GetParticipantImageUtility().getImage(this, participantsBean.getUserId());
        if (bitmap != null) {
            imgParticipant.setImageBitmap(bitmap);
        } else {
            DefaulImageUtility.setDefaultProfileImage(this, imgParticipant, participantsBean.getName());
        }
    }

    /**
     * Hides the keyboard on every touch. On ACTION_DOWN it opens the date dialog from
     * getDatePickerDialogV2 and sets validFrom to 1. It returns false for the down event so the
     * field still handles it, and true for the other events, so the field's own handling of the
     * rest of the gesture is skipped.
     */
    private void setOnClickDateFrom() {
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialogV2(CreatePassActivityTwo.this, "", true);
                    datePickerDialog.show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Same touch pattern for the start time: it opens the time dialog and sets validFrom to 1.
     */
    private void setOnClickTimeFrom() {
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreatePassActivityTwo.this).show();
                    validFrom = 1;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Same touch pattern for the end date, but it opens the dialog from getDatePickerDialog, not
     * the V2 form, and sets validFrom to 0.
     */
    private void setOnClickDateTill() {
        validTillDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassActivityTwo.this, "");
                    datePickerDialog.show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Same touch pattern for the end time; it sets validFrom to 0.
     */
    private void setOnClickTimeTill() {
        validTillTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassActivityTwo.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerUtility.getTime(CreatePassActivityTwo.this).show();
                    validFrom = 0;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Writes the formatted date into the start or end field, depending on which field was touched
     * last. If the matching time field is empty (matches("") holds only for ""), focus moves to
     * that time field. The stored dialog is dismissed in both cases.
     */
    @Override
    public void onReceiveDate(String day, String month, String year) {
        if (validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(day, month, year));
            if (validFromTime.getText().toString().matches("")) {
                validFromTime.requestFocus();
            }
            validFromDate.clearFocus();
            datePickerDialog.dismiss();
        } else {
            validTillDate.setText(DateFormatterUtility.formatDate(day, month, year));
            if (validTillTime.getText().toString().matches("")) {
                validTillTime.requestFocus();
            }
            validTillDate.clearFocus();
            datePickerDialog.dismiss();
        }
    }

    /**
     * Routed by the same validFrom flag as dates, so the time goes into the field of the group
     * touched last.
     */
    @Override
    public void onReceiveTime(int hour, int minute) {
        if (validFrom == 1) {
            validFromTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        } else {
            validTillTime.setText(TimeFormatterUtility.getFormattedTime(hour, minute));
        }
    }

    /**
     * The start gets the current time and today's date, and the end gets today at "23:59". The
     * purpose defaults to "Meeting @ " followed by the formatted current time. The date uses the
     * "dd-MM-yyyy" pattern with Locale.US.
     */
    private void setCurrentTimeAndDate() {
        int getCurrentTimeHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int getCurrentTimeMin = Calendar.getInstance().get(Calendar.MINUTE);
        String formattedTime = TimeFormatterUtility.getFormattedTime(getCurrentTimeHour, getCurrentTimeMin);
        validFromTime.setText(formattedTime);
        passPurpose.setText(String.format("Meeting @ %s", formattedTime));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
        validFromDate.setText(dateString);
        validTillDate.setText(dateString);
        validTillTime.setText("23:59");
    }

    /**
     * Any other view id, such as the two resource labels before they get their own listeners,
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_pass_done2:
                onClickDone();
                break;
            case R.id.create_pass_cancel2:
                finish();
                break;
            case R.id.btn_pass_tick_done:
                onClickTickDone();

        }
    }

    private void onClickDone() {
        // Runs before any check, so user ids are blanked even when validation then stops the
        // submit.
        removePartUids();
        String startDate = validFromDate.getText().toString();
        String startTime = validFromTime.getText().toString();
        String endDate = validTillDate.getText().toString();
        String endTime = validTillTime.getText().toString();
        String passPurposeText = passPurpose.getText().toString();
        String additionalInfoText = additinalInfo.getText().toString();
        String poNumberText = poNumber.getText().toString();
        // Each failed check overwrites error, so the toast shows the last failed check in the
        // order below. For example, a missing PO together with a Locker row whose count is 0 shows
        // "Please enter Qty Per Day in selected resource".
        boolean sumResource = true;
        String error="Please enter all details";

        if (needResource == 1){
            if (poNumberText.isEmpty()){
                sumResource = false;
                error ="Please enter PO Number";
            }
        }
        // Each selected row needs a non-zero count, an arrival purpose and both dates. Id 3 also
        // needs occupancy, and id 5 also needs a reporting place and a destination. The wording of
        // the count message depends on the id: 3 asks for rooms, 5 for vehicles and the rest for
        // quantity per day. A null or empty selectedMaster skips all of these checks.
        if (needResource == 1) {
            if (selectedMaster != null && selectedMaster.size() > 0) {
                for (int l = 0; l < selectedMaster.size(); l++) {
                    int resourceId = selectedMaster.get(l).getData().getResourceId();
                    if (selectedMaster.get(l).getCount() == 0) {
                        if (resourceId == 3){
                            error ="Please enter no of rooms in selected resource";
                            sumResource = false;
                        }else if (resourceId == 5){
                            error ="Please enter no of vehicles in selected resource";
                            sumResource = false;
                        }else {
                            error ="Please enter Qty Per Day in selected resource";
                            sumResource = false;
                        }

                    }
                    if (selectedMaster.get(l).getArrivalPurpose() == null || selectedMaster.get(l).getArrivalPurpose().isEmpty()) {
                        error ="Please enter arrival purpose";
                        sumResource = false;
                    }
                    if (resourceId == 3 && (selectedMaster.get(l).getOccupancy() == null || selectedMaster.get(l).getOccupancy().isEmpty())) {
                        error ="Please enter occupancy";
                        sumResource = false;
                    }
                    if (resourceId == 5 && (selectedMaster.get(l).getReportingPlace() == null || selectedMaster.get(l).getReportingPlace().isEmpty())) {
                        error ="Please enter reporting place";
                        sumResource = false;
                    }
                    if (resourceId == 5 && (selectedMaster.get(l).getDestination() == null || selectedMaster.get(l).getDestination().isEmpty())) {
                        error ="Please enter destination";
                        sumResource = false;
                    }
                    if (selectedMaster.get(l).getFromDate() == null || selectedMaster.get(l).getFromDate().isEmpty()) {
                        error ="Please enter reporting date";
                        sumResource = false;
                    }
                    if (selectedMaster.get(l).getToDate() == null || selectedMaster.get(l).getToDate().isEmpty()) {
                        error ="Please enter relieving date";
                        sumResource = false;
                    }
                }
            
                
            }
        }

        // Resource problems are reported first. After that, all four date and time fields and the
        // purpose must be non-empty.
        if (!sumResource && !error.isEmpty()){
            ToastUtility.showToast(this, error);
        } else if (!startDate.matches("") && !startTime.matches("") && !endDate.matches("") && !endTime.matches("") &&
                !passPurposeText.matches("")) {
            // Additional info is also required, and has its own message.
            if (!passPurposeText.matches("") && !additionalInfoText.matches("")) {
                // Looks up the org again by orgIndex; locationIndex then picks the location id,
                // address and coordinates that are sent with the pass.
                GetActiveOrgLocationModel locationModel = CreateMeetingUtility.getAllActiveOrgUser(this).get(orgIndex);

                String orgName = locationModel.getOrgName();
                String orgId = locationModel.getOrgId();

                String locationId = locationModel.getLocationInfo().get(locationIndex).getLocationId();
                String address = locationModel.getLocationInfo().get(locationIndex).getLocAddress();
                String latitude = locationModel.getLocationInfo().get(locationIndex).getLatitude();
                String longitude = locationModel.getLocationInfo().get(locationIndex).getLongitude();

                String startTimeStamp = DateAndTimeUtility.getStartEndTimestamp(startDate, startTime);
                String endTimeStamp = DateAndTimeUtility.getStartEndTimestamp(endDate, endTime);
                // eventDuration is the duration TimestampUtility.eventDuration returns for the two
                // timestamps, turned into a string.
                String eventDuration = String.valueOf(TimestampUtility.eventDuration(startTimeStamp, endTimeStamp));

                // If the end is not after the start, the end date and time are cleared and nothing
                // is sent.
                if (!ValidEventDateUtility.isEndDateGtStartDate(startTimeStamp, endTimeStamp)) {
                    ToastUtility.showToast(this, getString(R.string.end_date_must_be_greater_than_start_time));
                    validTillDate.setText("");
                    validTillTime.setText("");
                } else {
                    // Fills the host contact details first, so createPass sends the participant
                    // list with them in place.
                    modifyHostData(locationId);
                    createPass(startTimeStamp, endTimeStamp, passPurposeText, "Multiple", address,
                            orgId, latitude, longitude, locationId, orgName, "", 0, eventDuration, additionalInfoText);
                }

            } else {
                ToastUtility.showToast(this, "Please enter purpose and additional info / description");
            }

        } else {
            ToastUtility.showToast(this, getString(R.string.please_fill_all_the_fields_properly));
        }
    }

    /**
     * Blanks the user id of every participant whose role is not exactly "Facilitator". matches
     * compares the whole string, case-sensitive. The shared participants list is changed in place.
     */
    private void removePartUids() {
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participant : participants) {
            if (!participant.getRole().matches("Facilitator")) {
                participant.setUserId("");
            }
        }
    }

    /**
     * Sets the email of the participant at index 0 to the location's first email, and its mobile
     * number to the location's first phone number. Each is set only when the location has at least
     * one; otherwise that participant is left as it was.
     */
    private void modifyHostData(String locationId) {
        List<String> email = new GetOrgLocationUtility(this).getEmailFromLocation(locationId);
        if (email.size() > 0) {
            participants.get(0).setEmailId(email.get(0));
        }
        List<String> number = new GetOrgLocationUtility(this).getPhoneFromLocation(locationId);
        if (number.size() > 0) {
            participants.get(0).setMobileNo(number.get(0));
        }
    }


    /**
     * Builds the sub-location, header and resource parts, writes the visitor's company and
     * designation onto Member participants, and sends one of two event forms through
     * Event_SetRequestProcessUtility. It then shows a progress dialog and fills in the success
     * text.
     */
    private void createPass(String startTimeStamp, String endTimeStamp, String passPurpose, String meetingType, String address,
                            String orgId, String latitude, String longitude, String locationId, String orgName, String preCheckIn,
                            int noReason, String eventDuration, String additionalInfoText) {
        List<CreateAccessPassModel.EventSubLocationBean> eventSubLocationBeanList = new ArrayList<>();
        // The bean is passed on even when isSubLoc is false; it is then empty and the list holds
        // nothing.
        CreateAccessPassModel.EventSubLocationBean eventSubLocationBean = new CreateAccessPassModel.EventSubLocationBean();
        if (isSubLoc) {
            // Reads the sub-location list stored in DbUtility at subLocIndex; the list is cleared
            // at the end of this method.
            OrgUserLocationModel.OrgUserSubLocModel subLocModel = DbUtility.getSubLocModelList().get(subLocIndex);
            String subLocName = subLocModel.getName();
            String subLocAddress = subLocModel.getAddress();
            String subLocId = subLocModel.getSubLocId();
            eventSubLocationBean.setName(subLocName);
            eventSubLocationBean.setAddress(subLocAddress);
            eventSubLocationBean.setSubLocId(subLocId);
            eventSubLocationBeanList.add(eventSubLocationBean);
        }
        // The app user's id fills both user fields. The current stamp, the platform version and
        // the device latitude and longitude are each passed twice, and the two leading literals
        // are passed as they stand.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean = Header2SetterUtility.header2Setter(
                "0",
                "1",
                TimestampUtility.getStamp(),
                DbUtility.getAppUser(this).getId(),
                DbUtility.getAppUser(this).getId(),
                TimestampUtility.getStamp(),
                VersionUtility.getPlatformVersion(),
                VersionUtility.getPlatformVersion(),
                DbUtility.getLatitude(this),
                DbUtility.getLongitude(this),
                DbUtility.getLatitude(this),
                DbUtility.getLongitude(this)
        );

        // Stays empty, and is sent empty, unless needResource is 1 and something is selected.
        List<CreateAccessPassModel.SelectedResourceBean> selectedResourceList = new ArrayList<>();
        if (needResource == 1) {
            if (selectedMaster != null && selectedMaster.size() > 0) {
                for (int j = 0; j < selectedMaster.size(); j++) {
                    String resourceName = "";
                    int resourceId = selectedMaster.get(j).getData().getResourceId();
                    if (resourceId == 1){
                        resourceName = "Locker";
                    }else if (resourceId == 2){
                        resourceName = "WorkStation";
                    }else if (resourceId == 3){
                        resourceName = "Accomodation";
                    }else if (resourceId == 4){
                        resourceName = "Vehicle Parking";
                    }else if (resourceId == 5){
                        resourceName = "Vehicle";
                    }else if (resourceId == 6){
                        resourceName = "Bicycle";
                    }else if (resourceId == 7){
                        resourceName = "Cafeteria";
                    }

                    CreateAccessPassModel.SelectedResourceBean selectedResourceBean = new CreateAccessPassModel.SelectedResourceBean();
                    // The resource type is the numeric resource id. "master" mode also sends the
                    // row's own id and name, while every other mode sends the fixed name for the
                    // id.
                    selectedResourceBean.setResourceType(selectedMaster.get(j).getData().getResourceId());

                    if (resourceBookingType.equalsIgnoreCase("master")){
                        selectedResourceBean.setResourceMasterId(selectedMaster.get(j).getId());
                        selectedResourceBean.setResourceName(selectedMaster.get(j).getData().getResourceName());
                    }else {
                        selectedResourceBean.setResourceName(resourceName);
                    }
                    // Optional values are copied only when they are set; a count of 0 and null or
                    // empty strings leave the bean's setters uncalled.
                    if (selectedMaster.get(j).getCount() != 0){
                        selectedResourceBean.setCount(selectedMaster.get(j).getCount());  
                    }
                    if (selectedMaster.get(j).getArrivalPurpose() != null && !selectedMaster.get(j).getArrivalPurpose().isEmpty()){
                        selectedResourceBean.setArrivalPurpose(selectedMaster.get(j).getArrivalPurpose());
                    }
                    if (selectedMaster.get(j).getOccupancy() != null && !selectedMaster.get(j).getOccupancy().isEmpty()){
                        selectedResourceBean.setOccupancy(selectedMaster.get(j).getOccupancy());
                    }
                    if (selectedMaster.get(j).getReportingPlace() != null && !selectedMaster.get(j).getReportingPlace().isEmpty()){
                        selectedResourceBean.setReportingPlace(selectedMaster.get(j).getReportingPlace());
                    }
                    if (selectedMaster.get(j).getDestination() != null && !selectedMaster.get(j).getDestination().isEmpty()){
                        selectedResourceBean.setDestination(selectedMaster.get(j).getDestination());
                    }
                    if (selectedMaster.get(j).getFromDate() != null && !selectedMaster.get(j).getFromDate().isEmpty()){
                        selectedResourceBean.setFromDate(selectedMaster.get(j).getFromDate());
                    }
                    if (selectedMaster.get(j).getToDate() != null && !selectedMaster.get(j).getToDate().isEmpty()){
                        selectedResourceBean.setToDate(selectedMaster.get(j).getToDate());
                    }

                    // The first matching paid row sets paid to 1 and ends the search. In "master"
                    // mode a paid row with a non-empty id matches by row id, and otherwise it
                    // matches by resource id. For example, in "type" mode any paid row whose id is
                    // 3 marks every selected id-3 row as paid. With no match, setPaid is never
                    // called.
                    if (selectedPaidMaster != null && selectedPaidMaster.size()>0){
                        for (int k = 0; k<selectedPaidMaster.size();k++){
                            int paidResourceId = selectedPaidMaster.get(k).getData().getResourceId();
                            String paidMasterId = selectedPaidMaster.get(k).getId();
                            if (paidMasterId != null && !paidMasterId.isEmpty() && resourceBookingType.equalsIgnoreCase("master")) {
                                if (paidMasterId.equalsIgnoreCase(selectedMaster.get(j).getId())) {
                                    selectedResourceBean.setPaid(1);
                                    break;
                                }
                            }else if (paidResourceId == selectedMaster.get(j).getData().getResourceId()){
                                selectedResourceBean.setPaid(1);
                                break;
                            }
                        }
                    }
                    selectedResourceList.add(selectedResourceBean);
                }
            }
        }

        String visitorCompany = visiCompany.getText().toString();
        String visitorDesignation = visiDesignation.getText().toString();
        String addOnPersonText = addOnPerson.getText().toString();
        // The PO text is read whatever needResource is, even while the field is hidden.
        String poNumberText = poNumber.getText().toString();

        // Only roles exactly equal to "Member" get the company and designation, and only from
        // non-empty fields.
        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean par : participants) {
            if (par.getRole().matches("Member")) {
                if (visitorCompany != null && !visitorCompany.isEmpty()) {
                    par.setCompanyName(visitorCompany);
                }
                if (visitorDesignation != null && !visitorDesignation.isEmpty()) {
                    par.setDesignation(visitorDesignation);
                }
            }
        }
        // A value of 0 sends a "Created" pass. Any other value sends a "Requested" pass with
        // approverBeanList, which holds entries only when the value is 1.
        if (locationInfo.getApproverForPass() == 0) {
            // A new random UUID string is created for each submission, and an empty list fills the
            // slot after participants.
            Event_SetRequestProcessUtility.createPassEvent(
                    this,
                    "0",
                    "0",
                    latitude,
                    longitude,
                    locationId,
                    address,
                    orgName,
                    orgId,
                    "Pass",
                    meetingType,
                    passPurpose,
                    "Created",
                    startTimeStamp,
                    eventDuration,
                    endTimeStamp,
                    preCheckIn,
                    noReason,
                    headerBean,
                    UUID.randomUUID().toString(),
                    participants,
                    new ArrayList<>(),
                    eventSubLocationBean,
                    eventSubLocationBeanList,
                    needResource,
                    selectedResourceList,
                    sendPassMail,
                    additionalInfoText,
                    addOnPersonText,
                    visitorCheckOutApproval,
                    poNumberText
            );
        } else {
            Event_SetRequestProcessUtility.createRequestedPassEventV2(
                    this,
                    "0",
                    "0",
                    latitude,
                    longitude,
                    locationId,
                    address,
                    orgName,
                    orgId,
                    "Pass",
                    meetingType,
                    passPurpose,
                    "Requested",
                    startTimeStamp,
                    eventDuration,
                    endTimeStamp,
                    preCheckIn,
                    noReason,
                    headerBean,
                    UUID.randomUUID().toString(),
                    participants,
                    new ArrayList<>(),
                    eventSubLocationBean,
                    eventSubLocationBeanList,
                    approverBeanList,
                    needResource,
                    selectedResourceList,
                    sendPassMail,
                    additionalInfoText,
                    addOnPersonText,
                    visitorCheckOutApproval,
                    poNumberText
            );
        }
        // Shown after the request is handed off; onReceiveResponse dismisses it for every response
        // type.
        ProgressDialogUtility.show(CreatePassActivityTwo.this, "Please Wait....");
        // The message is filled in now, but it stays hidden inside the success panel until a good
        // response shows that panel.
        userName.setText(String.format(getString(R.string.pass_sent_to_participant_name), participantName));
        // Clears the stored sub-location list; createPass reads that list only when isSubLoc is
        // true.
        DbUtility.setSubLocModelList(null);
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task before home opens. The
     * tick button and OK in the error dialog from setAlertDialogCustom both end here.
     */
    public void onClickTickDone() {
        finishAffinity();
        startActivity(new Intent(this, TruMeHomeActivity.class));
        AnimateScreenUtility.animateScreen2(this);
    }

    /**
     * Returns early while the activity is finishing, so no dialog is built on a closing screen.
     * All other handling is posted to the UI thread, and the progress dialog is dismissed whatever
     * the type is. Only an "event" response with a msg, no error, and a non-null request process
     * and response swaps the form for the tick. An empty body or a null part returns without any
     * message, leaving the form visible; unparsable JSON shows an error dialog.
     */
    @Override
    public void onReceiveResponse(String serverResponse, String type, String url) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtility.dismiss();
                // "EVENT_FAILURE", an empty type and any unknown type all show the same connection
                // error, and its OK button leads to the home screen.
                switch (type) {
                    case "EVENT_FAILURE":
                        setAlertDialogCustom(CreatePassActivityTwo.this, "Error ", "Could not get response from server. This could be due to slow internet connectivity.");
                        break;
                    case "event":
                        if (serverResponse.matches("")) {
                            return;
                        } else {
                            MainResponseModel rsModel;
                            try {
                                rsModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                            } catch (Exception e) {
                                AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityTwo.this, getString(R.string.error), "Could not read the response from server. Please check your passes before trying again.");
                                return;
                            }
                            if(rsModel.getMsg() == null) {
                                return;
                            } else if(rsModel.getMsg().getError() == null) {
                                MainRequestProcessModel processModel = rsModel.getMsg().getRequestProcesses();
                                if(processModel == null) {
                                    return;
                                } else if(processModel.getResponse() == null) {
                                    return;
                                } else {
                                    mainCard.setVisibility(View.GONE);
                                    showTick.setVisibility(View.VISIBLE);
                                    ((Animatable) imageView.getDrawable()).start();
                                    return;
                                }
                            } else {
                                // This code already runs on the UI thread, so runOnUiThread runs
                                // the block at once. The server's error text is shown through
                                // AlertDialogBuilderUtility, not setAlertDialogCustom.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String error = rsModel.getMsg().getError().getMessage();
                                        AlertDialogBuilderUtility.createAlertDialog(CreatePassActivityTwo.this, getString(R.string.error), error);
                                    }
                                });
                            }
                        }
                        break;
                    case "":
                        setAlertDialogCustom(CreatePassActivityTwo.this, "Error ", "Could not get response from server. This could be due to slow internet connectivity.");
                        break;
                    default:
                        setAlertDialogCustom(CreatePassActivityTwo.this, "Error ", "Could not get response from server. This could be due to slow internet connectivity.");
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by touching outside it or by back. Its OK button dismisses it
     * and then calls onClickTickDone, so every dialog made here ends on the home screen.
     */
    public void setAlertDialogCustom(Context context, String title, String messege) {
        if (alertDialogCustom != null && alertDialogCustom.isShowing()) {
            alertDialogCustom.dismiss();
        }
        alertDialogCustom = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(messege)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onClickTickDone();
                    }
                }).create();
        alertDialogCustom.show();
    }
}
