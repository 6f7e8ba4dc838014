/*
 * Shows one employee profile for a chosen organisation and location. The user can edit personal
 * identity fields, manage bank entries, open a salary screen, request a salary slip for one of the
 * last six months and register face data. onCreate binds views and listeners, then reads the org
 * and location indices from the launching intent and looks up the matching active org-user record
 * and location. It fills the personal, employment, bank and additional-location sections from that
 * record and from the locally stored app user. Edits go out through ServerCallUtility_New, and
 * replies come back through onReceiveResponse keyed by request code; a personal-details reply is
 * decrypted, merged by version number into the stored org users and reloaded into the screen. The
 * fields orgUserModel, locationInfo, locationId, orgUserId and userId are set in getIntentValue
 * and read by the fill methods and click handlers, so they must be filled before those run.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AdditionalLocationsAdapter;
import com.gardatra.mobile.android.trueme.adapters.BankDetailsAdapter;
import com.gardatra.mobile.android.trueme.adapters.RequestSalaryAdapter;
import com.gardatra.mobile.android.trueme.fragments.BankDetailsFragment;
import com.gardatra.mobile.android.trueme.models.EmpAdditionalLocationModel;
import com.gardatra.mobile.android.trueme.models.GetActiveOrgLocationModel;
import com.gardatra.mobile.android.trueme.models.LocationInfo;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgUserModel;
import com.gardatra.mobile.android.trueme.models.RequestSalaryDateModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataIdentityObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateMeetingUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener, server-response listener and alert-response listener, so each
 * callback dispatches on a view id, a request code or a dialog tag.
 */
public class MyDossierActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private ImageButton editPersonalDetails, editBankDetails, mySalary, requestSalary, closeRequestSalary;
    private ImageButton registerFace;
    private AutoCompleteTextView mGender, mMaritalStatus;
    private EditText mPanNo, mAadharNo, mPfno, mUanNo;
    private EditText mEmpCode, mDateOfJoining, mDateofLeaving, mDateOfResignation, mDepatment, mDesignation;
    private TextView orgName, locAddress;
    /**
     * Display strings for the two dropdowns; the save step maps them to one-letter codes, so their
     * spelling must match the checks in onClickPersonalDetailSave.
     */
    private List<String> genderList = new ArrayList<>();
    private List<String> maritalStatusList = new ArrayList<>();
    /**
     * Active org-user records as returned by CreateMeetingUtility; orgIndex picks one, and the
     * list is loaded again after a successful personal-details update.
     */
    private List<GetActiveOrgLocationModel> orgLocationList;
    /**
     * Positions taken from the intent extras, defaulting to 0; orgIndex selects the org user and
     * locationIndex selects within that user's location list.
     */
    private int locationIndex, orgIndex;
    /**
     * Identifiers sent with the server calls and passed to child screens; they stay null if
     * getIntentValue fails.
     */
    private String locationId, userId, orgUserId;
    private LocationInfo locationInfo;
    /**
     * The selected org-user record; the fill methods and the bank dialogs read its data bean, so
     * it must be set before they run.
     */
    private GetActiveOrgLocationModel orgUserModel;
    private TextView personalDetailsCancel, personalDetailsSave, addNewBank, noBankAddedText, requestSalarySubmit, tapOnMonth;
    private LinearLayout personalDetailsFooter;
    private RecyclerView bankRecycler;
    private RecyclerView requestSalaryRecycler, additionalLocationRecycler;
    /**
     * Month chosen in the salary list through onClickMonthList; null until the user taps one, and
     * onClickSubmitSalaryRequest sends nothing while it is null.
     */
    private RequestSalaryDateModel requestSalaryDateModel;
    private NestedScrollView scrollView;
    private CardView bankCard, mySalaryCard, requestSalaryCard;
    private CardView registerFaceCard;
    private Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dossier);
        initView();
        initListener();
        setAppBar();
        // Must run before showBankDetails, which reads the locationInfo set here; if this fails,
        // locationInfo stays null and showBankDetails hides the salary and bank cards through its
        // catch.
        getIntentValue();
        showBankDetails();
        // Fills the two lists before the adapters below are built over them.
        createGenderList();
        setGenderAdapter();
        setMaritalStatusAdapter();
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);

        // mutate gives this activity its own drawable state, so the color filter does not tint
        // other users of the same back drawable.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        appbar = findViewById(R.id.dossier_appbar);
        editPersonalDetails = findViewById(R.id.personal_details_edit);
        editBankDetails = findViewById(R.id.bank_details_edit);
        mGender = findViewById(R.id.et_pd_gender);
        mMaritalStatus = findViewById(R.id.et_pd_marital_status);
        mPanNo = findViewById(R.id.et_pd_pan_no);
        mAadharNo = findViewById(R.id.et_pd_aadhar_no);
        mPfno = findViewById(R.id.et_pd_pf_no);
        mUanNo = findViewById(R.id.et_pd_uan_no);
        mEmpCode = findViewById(R.id.et_pd_emp_code);
        mDateOfJoining = findViewById(R.id.et_pd_emp_joining);
        mDateofLeaving = findViewById(R.id.et_pd_emp_leaving);
        mDateOfResignation = findViewById(R.id.et_pd_emp_resignation);
        mDepatment = findViewById(R.id.et_pd_emp_department);
        mDesignation = findViewById(R.id.et_pd_emp_designation);
        orgName = findViewById(R.id.tv_sap_orgName);
        locAddress = findViewById(R.id.tv_sap_locAdd);
        personalDetailsFooter = findViewById(R.id.ll_personal_details_save);
        personalDetailsSave = findViewById(R.id.personal_details_save);
        personalDetailsCancel = findViewById(R.id.personal_details_cancel);
        addNewBank = findViewById(R.id.tv_add_new_bank);
        bankRecycler = findViewById(R.id.rv_bank_details);
        noBankAddedText = findViewById(R.id.tv_no_bank_added);
        bankCard = findViewById(R.id.bank_details_card);
        mySalary = findViewById(R.id.my_salary_edit);
        requestSalary = findViewById(R.id.request_salary_edit);
        closeRequestSalary = findViewById(R.id.close_request_salary_edit);
        requestSalaryRecycler = findViewById(R.id.rv_request_salary);
        requestSalarySubmit = findViewById(R.id.tv_salary_submit);
        tapOnMonth = findViewById(R.id.tv_tap_on_month);
        scrollView = findViewById(R.id.dossier_scroll_view);
        mySalaryCard = findViewById(R.id.my_salary_card);
        requestSalaryCard = findViewById(R.id.request_salary_card);
        registerFaceCard = findViewById(R.id.register_face);
        registerFace = findViewById(R.id.register_face_edit);
        additionalLocationRecycler = findViewById(R.id.rv_additional_locations);

    }

    private void initListener() {
        editBankDetails.setOnClickListener(this);
        editPersonalDetails.setOnClickListener(this);
        personalDetailsCancel.setOnClickListener(this);
        personalDetailsSave.setOnClickListener(this);
        addNewBank.setOnClickListener(this);
        requestSalary.setOnClickListener(this);
        mySalary.setOnClickListener(this);
        requestSalarySubmit.setOnClickListener(this);
        closeRequestSalary.setOnClickListener(this);
        registerFace.setOnClickListener(this);
    }

    /**
     * Shows the bank, my-salary and request-salary cards only when the location's
     * salary-management module has status 1; any other status, or a null anywhere along the getter
     * chain, hides all three.
     */
    private void showBankDetails() {

        try {
            if (locationInfo.getModules().getSalaryManagement().getStatus() == 1) {
                bankCard.setVisibility(View.VISIBLE);
                mySalaryCard.setVisibility(View.VISIBLE);
                requestSalaryCard.setVisibility(View.VISIBLE);

            } else {
                mySalaryCard.setVisibility(View.GONE);
                requestSalaryCard.setVisibility(View.GONE);
                bankCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mySalaryCard.setVisibility(View.GONE);
            requestSalaryCard.setVisibility(View.GONE);
            bankCard.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void setGenderAdapter() {

        // Binds the gender list to the dropdown, which opens on any touch after the keyboard is
        // hidden.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, genderList);
        mGender.setAdapter(genderAdapter);

        mGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Writes the picked entry back as text, so the save step reads the display word
                // rather than an index.
                mGender.setText(genderList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mGender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeyboardUtility.hideKeyboard(MyDossierActivity.this);
                mGender.showDropDown();
                // Returning false lets the touch go on to the view's own handling, so focus and
                // the text field still react as usual.
                return false;
            }
        });
    }

    private void setMaritalStatusAdapter() {

        // Same pattern as the gender dropdown: the list is bound, a pick is written back as text,
        // and a touch hides the keyboard and opens the dropdown.
        ArrayAdapter<String> maritalStatusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, maritalStatusList);
        mMaritalStatus.setAdapter(maritalStatusAdapter);

        mMaritalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mMaritalStatus.setText(maritalStatusList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mMaritalStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KeyboardUtility.hideKeyboard(MyDossierActivity.this);
                mMaritalStatus.showDropDown();
                return false;
            }
        });

    }

    /**
     * The order of these entries is the dropdown order; the same words are what the save step
     * accepts, compared without case.
     */
    private void createGenderList() {

        genderList.add("Male");
        genderList.add("Female");
        genderList.add("Other");

        maritalStatusList.add("Single");
        maritalStatusList.add("Married");
        maritalStatusList.add("Widowed");
        maritalStatusList.add("Divorced");
        maritalStatusList.add("Other");
    }

    /**
     * Resolves which org user and location this screen shows, then fills each section. Both extras
     * default to 0, so a launch without them shows the first org user and its first location. Any
     * exception, such as an index past the end of a list, is caught and printed, leaving the views
     * blank and the id fields null.
     */
    private void getIntentValue() {

        Intent receivedIntent = getIntent();

        if (receivedIntent != null) {
            try {
                locationIndex = receivedIntent.getIntExtra("locationIndex", 0);
                orgIndex = receivedIntent.getIntExtra("orgIndex", 0);

                // Loaded through the utility here, and the same call is repeated after an update
                // so that orgIndex points into current data.
                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(MyDossierActivity.this);

                orgUserModel = orgLocationList.get(orgIndex);
                locationInfo = orgUserModel.getLocationInfo().get(locationIndex);
                locationId = locationInfo.getLocationId();
                orgUserId = orgUserModel.getId();
                userId = MyUtility.getUserId(this);

                orgName.setText(orgUserModel.getOrgName());
                locAddress.setText(locationInfo.getLocationName());

                setUserDetails();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Each section reads orgUserModel or locationInfo, so this must run only after both are set.
     */
    private void setUserDetails() {
        setPersonalDetails();
        setEmploymentDetails();
        setBankDetails();
        setAdditionalLocations();
    }

    /**
     * Lists additional locations for the current location only. An entry is kept when it is not
     * deleted, its data status is 1 and its location id equals locationId ignoring case. When
     * nothing matches, the recycler keeps whatever visibility the layout gave it, since this
     * method never hides it.
     */
    private void setAdditionalLocations() {
        List<EmpAdditionalLocationModel> locationModels = DbUtility.getEmpAdditionalLocation(this);
        List<EmpAdditionalLocationModel> empAdditionalLocationModels = new ArrayList<>();
        for (int i = 0; i < locationModels.size(); i++) {
            // For example, an entry with deleted 0, status 1 and the same id in different letter
            // case is kept; one with deleted 1 is skipped whatever its status.
            if (locationModels.get(i).getDeleted() == 0 && (locationModels.get(i).getData().getStatus() == 1) && locationModels.get(i).getData().getLocationId().equalsIgnoreCase(locationId))
                empAdditionalLocationModels.add(locationModels.get(i));
        }
        if (!empAdditionalLocationModels.isEmpty() && empAdditionalLocationModels.size() > 0) {
            additionalLocationRecycler.setLayoutManager(new LinearLayoutManager(this));
            AdditionalLocationsAdapter locationsAdapter = new AdditionalLocationsAdapter(this, empAdditionalLocationModels);
            additionalLocationRecycler.setHasFixedSize(true);
            additionalLocationRecycler.setAdapter(locationsAdapter);
            additionalLocationRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills gender, marital status and the identity numbers, preferring the org user's data bean
     * and falling back to the stored app user. Gender codes F, M and T map to Female, Male and
     * Other. PAN and Aadhaar fall back to the app user's identity documents; PF and UAN have no
     * fallback and become empty when missing.
     */
    private void setPersonalDetails() {

        User_RqProcessDataMessageModel userData = DbUtility.getAppUser(MyDossierActivity.this);
        // Read once up front and used only for the PAN and Aadhaar fallbacks below.
        User_RqProcessDataMessageDataIdentityObjectModel identityObjectModel = userData.getData().getIdentityDocuments();

        String gender = orgUserModel.getDataBean().getGender();

        if (gender != null) {
            if (gender.equalsIgnoreCase("F")) {
                mGender.setText("Female");
            } else if (gender.equalsIgnoreCase("M")) {
                mGender.setText("Male");
            } else if (gender.equalsIgnoreCase("T")) {
                mGender.setText("Other");
            }
        } else {
            // The org user has no gender, so fall back to the app user's gender
            gender = userData.getData().getGender();

            if (gender != null) {
                if (gender.equalsIgnoreCase("F")) {
                    mGender.setText("Female");
                } else if (gender.equalsIgnoreCase("M")) {
                    mGender.setText("Male");
                } else if (gender.equalsIgnoreCase("T")) {
                    mGender.setText("Other");
                }
            } else {
                // No gender on either the org user or the app user
                mGender.setText("");
            }
        }

        // Marital status codes read here are S, M, W, D, and T or O.
        String maritalStatus = orgUserModel.getDataBean().getMartialStatus();

        // The codes S, M, W and D map to their own words, and both T and O map to Other; a code
        // outside these six leaves the field's current text as it was.
        if (maritalStatus != null) {
            if (maritalStatus.equalsIgnoreCase("S"))
                mMaritalStatus.setText("Single");
            else if (maritalStatus.equalsIgnoreCase("M"))
                mMaritalStatus.setText("Married");
            else if (maritalStatus.equalsIgnoreCase("W"))
                mMaritalStatus.setText("Widowed");
            else if (maritalStatus.equalsIgnoreCase("D"))
                mMaritalStatus.setText("Divorced");
            else if (maritalStatus.equalsIgnoreCase("T") || maritalStatus.equalsIgnoreCase("O"))
                mMaritalStatus.setText("Other");
        } else {
            mMaritalStatus.setText("");
        }

        if (orgUserModel.getDataBean() != null) {
            String panNo = orgUserModel.getDataBean().getPanNo();

            if (panNo != null)
                mPanNo.setText(panNo);
            else {
                try {
                    // A missing PAN document throws here, and the catch leaves the field with its
                    // previous text.
                    panNo = identityObjectModel.getPAN().getDocumentNo();
                    if (panNo != null) {
                        mPanNo.setText(panNo);
                    } else {
                        mPanNo.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            String aadhaar = orgUserModel.getDataBean().getAadhaarNo();

            if (aadhaar != null)
                mAadharNo.setText(aadhaar);
            else {
                try {
                    // A missing Aadhaar entry throws here, and the catch leaves the field with its
                    // previous text.
                    aadhaar = identityObjectModel.getAadhaar().getId();
                    if (aadhaar != null) {
                        mAadharNo.setText(aadhaar);
                    } else {
                        mAadharNo.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String pfno = orgUserModel.getDataBean().getPfNo();
            if (pfno != null)
                mPfno.setText(pfno);
            else
                mPfno.setText("");

            String uan = orgUserModel.getDataBean().getUanNo();
            if (uan != null)
                mUanNo.setText(uan);
            else
                mUanNo.setText("");

        }

    }

    /**
     * Fills code, designation, department and the three dates. The department is the name of the
     * first sub-location flagged default; failing that, the first whose meeting-room flag is 0;
     * failing that, an empty string. Given sub-locations A (default 0, room 1), B (default 0, room
     * 0) and C (default 1), C wins; without C, B wins. A null or empty sub-location list leaves
     * the department field untouched.
     */
    private void setEmploymentDetails() {
        mEmpCode.setText(orgUserModel.getDataBean().getEmpCode());
        mDesignation.setText(orgUserModel.getDataBean().getDesignation());

        List<LocationInfo.SubLocs> subLocsList = locationInfo.getSubLocs();

        if (subLocsList != null && !subLocsList.isEmpty()) {
            String department = "";

            for (int i = 0; i < subLocsList.size(); i++) {
                if (subLocsList.get(i).getIsDefault() == 1) {
                    department = subLocsList.get(i).getName();
                    break;
                }
            }

            if (department.equals("")) {
                for (int i = 0; i < subLocsList.size(); i++) {
                    if (subLocsList.get(i).getMeetingRoom() == 0) {
                        department = subLocsList.get(i).getName();
                        break;
                    }
                }
            }

            mDepatment.setText(department);
        }

        // Each stored date is passed through DateAndTimeUtility.getLocalDate before display.
        mDateofLeaving.setText(DateAndTimeUtility.getLocalDate(locationInfo.getDateOfLeaving()));
        mDateOfJoining.setText(DateAndTimeUtility.getLocalDate(locationInfo.getDateOfJoining()));
        mDateOfResignation.setText(DateAndTimeUtility.getLocalDate(locationInfo.getDateOfResignation()));
    }

    /**
     * Shows the bank list when the org user has at least one bank entry, and shows the no-bank
     * text otherwise. The adapter takes an OrgUserModel, so the fields of the selected
     * GetActiveOrgLocationModel are first set on a new one.
     */
    private void setBankDetails() {

        List<OrgUserModel.BankInfo> bankInfoList = orgUserModel.getDataBean().getBankInfo();

        if (bankInfoList != null && !bankInfoList.isEmpty()) {
            OrgUserModel orgUser = new OrgUserModel();
            orgUser.setData(orgUserModel.getDataBean());
            orgUser.setDeleted(orgUserModel.getDeleted());
            orgUser.setCreated(orgUserModel.getCreated());
            orgUser.setModified(orgUserModel.getModified());
            orgUser.setHeader(orgUserModel.getHeader());
            orgUser.setId(orgUserModel.getId());

            bankRecycler.setLayoutManager(new LinearLayoutManager(this));
            BankDetailsAdapter bankDetailsAdapter = new BankDetailsAdapter(this, orgUser);
            bankRecycler.setHasFixedSize(true);
            bankRecycler.setAdapter(bankDetailsAdapter);
            bankRecycler.setVisibility(View.VISIBLE);
            noBankAddedText.setVisibility(View.GONE);
        } else {
            bankRecycler.setVisibility(View.GONE);
            noBankAddedText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id. An id without a case does nothing here; this includes
     * the bank-details edit button, which initListener registers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.personal_details_edit:
                onClickEditPersonalDetails();
                break;

            case R.id.personal_details_cancel:
                onClickPersonalDetailCancel();
                break;

            case R.id.personal_details_save:
                onClickPersonalDetailSave();
                break;

            case R.id.tv_add_new_bank:
                onClickAddBank();
                break;

            case R.id.request_salary_edit:
                onClickRequestSalary();
                break;

            case R.id.my_salary_edit:
                // Passes the three ids so the salary screen works on the same user, location and
                // org user.
                startActivity(new Intent(this, MySalaryActivity.class).putExtra("userId", userId).putExtra("locationId", locationId).putExtra("orgUserId", orgUserId));
                break;

            case R.id.tv_salary_submit:
                onClickSubmitSalaryRequest();
                break;

            case R.id.close_request_salary_edit:
                onClickRequestSalaryClose();
                break;

            case R.id.register_face_edit:
                // Uses the stored app user's own id as ShortId; this local userId hides the field
                // of the same name only inside this case.
                User_RqProcessDataMessageModel userData = DbUtility.getAppUser(MyDossierActivity.this);
                String userId = userData.getId();
                startActivity(new Intent(this, AddFaceDataActivity.class).putExtra("LocationId", locationId).putExtra("ShortId", userId));
                break;
        }
    }

    /**
     * Sends the salary-slip request for the month stored by onClickMonthList. A profile with no
     * non-deleted email gets an alert and nothing is sent; with no month picked, the method
     * returns silently. The progress dialog shown here is dismissed by the response handling in
     * onReceiveResponse.
     */
    private void onClickSubmitSalaryRequest() {

        List<User_RqProcessDataMessageDataEmailObjectModel> emails = NonDeletedUserDataUtility.getNonDeletedEmails(this);

        if (emails == null || emails.isEmpty()){
            AlertDialogBuilderUtility.createAlertDialog(this,"","No email is linked with this profile. Please link your email from my profile section");
            return;
        }

        if (requestSalaryDateModel != null) {
            String iso8601 = requestSalaryDateModel.getIsoDate();
            ProgressDialogUtility.show(this, getString(R.string.processing_dot));
            ServerCallUtility_New.requestSalaryOfMonth(this, userId, iso8601, orgUserId, locationId);
        }
    }

    /**
     * Opens the month picker: swaps the open button for the close button, shows the hint and hides
     * Submit until a month is tapped.
     */
    private void onClickRequestSalary() {
        requestSalary.setVisibility(View.GONE);
        closeRequestSalary.setVisibility(View.VISIBLE);
        tapOnMonth.setVisibility(View.VISIBLE);
        requestSalarySubmit.setVisibility(View.GONE);
        // Posting defers the scroll until after the pending layout pass, so fullScroll sees the
        // newly shown list and reaches the real bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        setRequestSalaryRecycler();
    }

    /**
     * Returns to the collapsed state; the stored requestSalaryDateModel is not cleared here.
     */
    private void onClickRequestSalaryClose() {
        requestSalary.setVisibility(View.VISIBLE);
        closeRequestSalary.setVisibility(View.GONE);
        requestSalaryRecycler.setVisibility(View.GONE);
        requestSalarySubmit.setVisibility(View.GONE);
        tapOnMonth.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter over six new month entries each time the picker opens. Nested
     * scrolling is off, so the list moves with the outer NestedScrollView instead of scrolling on
     * its own.
     */
    private void setRequestSalaryRecycler() {
        requestSalaryRecycler.setNestedScrollingEnabled(false);
        requestSalaryRecycler.setVisibility(View.VISIBLE);
        List<RequestSalaryDateModel> dateModelList = getLastSixMonths();
        requestSalaryRecycler.setLayoutManager(new LinearLayoutManager(this));
        requestSalaryRecycler.setHasFixedSize(true);
        RequestSalaryAdapter adapter = new RequestSalaryAdapter(this, dateModelList);
        requestSalaryRecycler.setAdapter(adapter);
    }

    /**
     * Returns six entries for the months before the current one, newest first. If today falls in
     * March, the labels run Feb, Jan, Dec, Nov, Oct, Sep, each with the year of its own shifted
     * date. Calendar.add clamps the day, so from the 31st a shift into a 30-day month lands on the
     * 30th. The ISO string keeps the current time of day.
     */
    private List<RequestSalaryDateModel> getLastSixMonths() {
        Calendar calendar = Calendar.getInstance();

        List<RequestSalaryDateModel> list = new ArrayList<>();

        // i runs from -1 down to -6, giving exactly six entries. Each pass resets the calendar to
        // now before subtracting, so the offsets do not pile up.
        for (int i = -1; i > -7; i--) {
            RequestSalaryDateModel requestSalaryDateModel = new RequestSalaryDateModel();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MONTH, i);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            // The pattern writes Z as a literal character, so the formatter's zone is set to UTC
            // for the text to match that marker.
            iso8601.setTimeZone(TimeZone.getTimeZone("UTC"));
            String monthYear = dateFormat.format(new Date(calendar.getTimeInMillis())) + ", " + yearFormat.format(new Date(calendar.getTimeInMillis()));
            requestSalaryDateModel.setMonthYear(monthYear);
            requestSalaryDateModel.setIsoDate(iso8601.format(new Date(calendar.getTimeInMillis())));
            list.add(requestSalaryDateModel);
        }
        return list;
    }

    /**
     * Opens the bank dialog in add mode. The selected org user is set on an OrgUserModel and
     * serialized with Gson, because the fragment takes it as a string argument along with the
     * three ids.
     */
    private void onClickAddBank() {
        OrgUserModel orgUser = new OrgUserModel();
        orgUser.setData(orgUserModel.getDataBean());
        orgUser.setDeleted(orgUserModel.getDeleted());
        orgUser.setCreated(orgUserModel.getCreated());
        orgUser.setModified(orgUserModel.getModified());
        orgUser.setHeader(orgUserModel.getHeader());
        orgUser.setId(orgUserModel.getId());

        Gson gson = GsonUtility.getInstance();
        String modelString = gson.toJson(orgUser);

        Bundle mArgs = new Bundle();
        mArgs.putBoolean("isAddNewBank", true);
        mArgs.putString("OrgUserString", modelString);
        mArgs.putString("orgUserId", orgUserId);
        mArgs.putString("userId", userId);
        mArgs.putString("locationId", locationId);

        BankDetailsFragment bankDetailsFragment = new BankDetailsFragment();
        bankDetailsFragment.setArguments(mArgs);
        if (bankDetailsFragment.isVisible()) {
            bankDetailsFragment.dismiss();
        }

        // show can throw, for instance once the activity state has been saved; the exception is
        // printed and no dialog appears.
        try {
            bankDetailsFragment.show(getSupportFragmentManager(), "BankDetailDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves edit mode: hides the Save and Cancel footer, locks the six fields with the no-line
     * background, then reloads them from orgUserModel through setPersonalDetails. Also called
     * after a successful save, once orgUserModel has just been reloaded.
     */
    private void onClickPersonalDetailCancel() {
        personalDetailsFooter.setVisibility(View.GONE);
        KeyboardUtility.hideKeyboard(this);

        mGender.setEnabled(false);
        mGender.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));

        mMaritalStatus.setEnabled(false);
        mMaritalStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));

        mAadharNo.setEnabled(false);
        mAadharNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));

        mPanNo.setEnabled(false);
        mPanNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));


        mPfno.setEnabled(false);
        mPfno.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));

        mUanNo.setEnabled(false);
        mUanNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_nobottomline_whitebg));

        setPersonalDetails();
    }

    /**
     * Validates and sends the six personal fields. The first check fires only when all six are
     * empty. After it, gender and marital status must each be one of the dropdown words, compared
     * without case, so an empty gender still fails at the second check. The identity numbers are
     * sent as typed, trimmed, and may be empty.
     */
    private void onClickPersonalDetailSave() {

        String gender = mGender.getText().toString().trim();
        String maritalStatus = mMaritalStatus.getText().toString().trim();
        String PAN = mPanNo.getText().toString().trim();
        String PF = mPfno.getText().toString().trim();
        String AADHRA = mAadharNo.getText().toString().trim();
        String UAN = mUanNo.getText().toString().trim();

        if (TextUtils.isEmpty(gender)
                && TextUtils.isEmpty(AADHRA)
                && TextUtils.isEmpty(PAN)
                && TextUtils.isEmpty(PF)
                && TextUtils.isEmpty(UAN)
                && TextUtils.isEmpty(maritalStatus)) {
            AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), getString(R.string.please_fill_all_the_fields_properly));
            return;
        }
        if (!(gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("Female") || gender.equalsIgnoreCase("Other"))) {
            AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), "Please select valid gender");
            return;
        }
        // widowed, divorced and other are compared without case, so they match the capitalised
        // dropdown words.
        if (!(maritalStatus.equalsIgnoreCase("Single") || maritalStatus.equalsIgnoreCase("Married") || maritalStatus.equalsIgnoreCase("widowed") || maritalStatus.equalsIgnoreCase("divorced") || maritalStatus.equalsIgnoreCase("other"))) {
            AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), "Please select valid Marital Status");
            return;
        }

        // Shown only after validation passes; onReceiveResponse dismisses it when the reply
        // arrives.
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));

        // Male becomes M, Female F and Other T; validation above guarantees one of these matches.
        if (gender.equalsIgnoreCase("Male")) {
            gender = "M";
        } else if (gender.equalsIgnoreCase("Female")) {
            gender = "F";
        } else if (gender.equalsIgnoreCase("Other")) {
            gender = "T";
        }

        // Single becomes S, Married M, Widowed W, Divorced D and Other O; setPersonalDetails reads
        // both T and O back as Other.
        if (maritalStatus.equalsIgnoreCase("Single")) {
            maritalStatus = "S";
        } else if (maritalStatus.equalsIgnoreCase("Married")) {
            maritalStatus = "M";
        } else if (maritalStatus.equalsIgnoreCase("widowed")) {
            maritalStatus = "W";
        } else if (maritalStatus.equalsIgnoreCase("divorced")) {
            maritalStatus = "D";
        } else if (maritalStatus.equalsIgnoreCase("other")) {
            maritalStatus = "O";
        }

        ServerCallUtility_New.updateUserPersonalDetails(this, orgUserId, userId, locationId, gender, maritalStatus, PAN, AADHRA, PF, UAN);
    }

    /**
     * Enters edit mode: shows the footer, enables each field, puts the cursor at the end of its
     * text and switches to the underlined background.
     */
    private void onClickEditPersonalDetails() {

        personalDetailsFooter.setVisibility(View.VISIBLE);

        mGender.setEnabled(true);

        // setInputMethodMode is called only on API 29 and up; on older versions the gender popup
        // keeps its default input-method mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mGender.setInputMethodMode(ListPopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        }
        mGender.setSelection(mGender.getText().length());
        mGender.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));

        mMaritalStatus.setEnabled(true);
        mMaritalStatus.setSelection(mMaritalStatus.getText().length());
        mMaritalStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));

        mPanNo.setEnabled(true);
        mPanNo.setSelection(mPanNo.getText().length());
        mPanNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));


        mAadharNo.setEnabled(true);
        mAadharNo.setSelection(mAadharNo.getText().length());
        mAadharNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));

        mPfno.setEnabled(true);
        mPfno.setSelection(mPfno.getText().length());
        mPfno.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));

        mUanNo.setEnabled(true);
        mUanNo.setSelection(mUanNo.getText().length());
        mUanNo.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_bottomline_whitebg));

    }

    /**
     * The toolbar's up arrow closes the screen with the same exit animation as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    /**
     * Handles replies by request code. For UPDATE_ORGUSER_PERSONAL_INFO it parses the outer JSON,
     * shows any server error, decrypts the inner response with encKey, merges the returned org
     * user into the stored list and refreshes the screen. GEN_SALARY_SLIP is handed to
     * handleSalarySlipResponse on the main thread, and an empty request code shows a generic
     * error. UI work is wrapped in runOnUiThread so it reaches the main thread whichever thread
     * calls this.
     */
    @Override
    public void onReceiveResponse(final String serverResponse, String requestCode, final String encKey) {
        switch (requestCode) {
            case "UPDATE_ORGUSER_PERSONAL_INFO": {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                ProgressDialogUtility.dismiss();
                        }
                    });

                    // An empty or unparsable reply ends the handling quietly, after the progress
                    // dialog has been dismissed above.
                    if (serverResponse.matches("")) return;

                    MainResponseModel rsModel;
                    Gson gson = GsonUtility.getInstance();
                    try {
                        rsModel = gson.fromJson(serverResponse, MainResponseModel.class);
                    } catch (Exception e) {
                        return;
                    }

                    // A reply without msg is ignored; a msg carrying an error is shown as an
                    // alert, and handling stops there.
                    if (rsModel.getMsg() == null) return;

                    // The server reported an error
                    if (rsModel.getMsg().getError() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String errorMessage = rsModel.getMsg().getError().getMessage();
                                AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), errorMessage);
                            }
                        });
                        return;
                    }

                    MainRequestProcessModel requestProcessModel = rsModel.getMsg().getRequestProcesses();
                    if (requestProcessModel == null) return;
                    if (requestProcessModel.getResponse() == null) {
                        return;
                    }
                    String updateUserJson = requestProcessModel.getResponse();
                    Gson updateUserGson = GsonUtility.getInstance();

                    // The encrypted inner payload is decrypted with the key given to this
                    // callback, then parsed as an UpdateOrgUser.
                    String decryptMessage = AESUtility.decryptRequestMessage(updateUserJson, encKey);

                    OrgUserModel.UpdateOrgUser updateOrgUser;
                    try {
                        updateOrgUser = updateUserGson.fromJson(decryptMessage, OrgUserModel.UpdateOrgUser.class);
                    } catch (Exception e) {
                        AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        return;
                    }
                    if (updateOrgUser != null) {
                        OrgUserModel orgUser = updateOrgUser.getOrgUser();
                        List<OrgUserModel> updatedOrgUsers = new ArrayList<>();
                        updatedOrgUsers.add(orgUser);

                        // Stored org users, merged with the updated one below
                        List<OrgUserModel> userList = new CopyOnWriteArrayList<>(DbUtility.getInboxOrgUsers(MyDossierActivity.this));

                        // Indexed by id, so each stored entry finds its server counterpart in one
                        // lookup.
                        HashMap<String, OrgUserModel> updatedOrgUserMap = new HashMap<>();
                        for (OrgUserModel user : updatedOrgUsers) {
                            updatedOrgUserMap.put(user.getId(), user);
                        }

                        // userList is a CopyOnWriteArrayList, so removing from it inside this loop
                        // is allowed; the iterator keeps walking the snapshot taken when the loop
                        // began. Stored entries with a blank id or with no server counterpart are
                        // left as they are.
                        for (OrgUserModel orgUserModel : userList) {
                            String orgUserModelId = orgUserModel.getId();
                            if (orgUserModelId == null || orgUserModelId.isEmpty()) continue;

                            OrgUserModel updatedOrgUserModel = updatedOrgUserMap.get(orgUserModelId);
                            if (updatedOrgUserModel == null) continue;

                            // Check version numbers of updated users
                            if (updatedOrgUserModel.getHeader() != null && orgUserModel.getHeader() != null) {
                                // Both version strings must parse as integers; if either fails,
                                // this entry is skipped and both the stored and the server copy
                                // end up in the list. Stored 3 against server 4 drops the stored
                                // copy. Stored 4 or 5 against server 4 drops the server copy, so
                                // the stored one stays.
                                if ((updatedOrgUserModel.getHeader().getVersionNo() != null) && (orgUserModel.getHeader().getVersionNo() != null)) {
                                    int versionNoInt1;
                                    int versionNoInt2;
                                    try {
                                        versionNoInt1 = Integer.parseInt(orgUserModel.getHeader().getVersionNo());
                                        versionNoInt2 = Integer.parseInt(updatedOrgUserModel.getHeader().getVersionNo());
                                    } catch (Exception e11) {
                                        continue;
                                    }
                                    if (versionNoInt2 > versionNoInt1) {
                                        // Drop the stored user; the newer one from the server is added below
                                        userList.remove(orgUserModel);
                                    } else {
                                        updatedOrgUsers.remove(updatedOrgUserModel);
                                    }
                                }
                            }
                        }
                        // Appends whichever server copies survived the version check, including
                        // any whose id matched no stored entry.
                        userList.addAll(updatedOrgUsers);

                        // Saved before the UI refresh below reloads the active org users.
                        DbUtility.setInboxOrgUsers(MyDossierActivity.this, userList);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, "Success",  "User details updated successfully.");
                                orgLocationList = CreateMeetingUtility.getAllActiveOrgUser(MyDossierActivity.this);
                                // orgIndex is reused, so it must still point at the same org user
                                // in the reloaded list.
                                orgUserModel = orgLocationList.get(orgIndex);
                                onClickPersonalDetailCancel();
                                setBankDetails();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any unexpected failure dismisses the progress dialog and shows a generic
                    // error, unless the activity is finishing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                ProgressDialogUtility.dismiss();
                                AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                            }
                        }
                    });
                    e.printStackTrace();
                }
                break;
            }

            case "GEN_SALARY_SLIP":
                // A salary-slip reply that arrives while the activity is finishing is ignored.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogUtility.dismiss();
                            handleSalarySlipResponse(serverResponse, encKey);
                        }
                    });
                }
                break;

            // An empty request code is treated as a failed call and only shows the generic error.
            case "":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!isFinishing()) {
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });

        }

    }

    /**
     * Runs on the main thread, posted from onReceiveResponse. It follows the same parse, error and
     * decrypt steps as the personal-details reply, then reads an integer status from the decrypted
     * JSON. Status 1 shows a confirmation tagged SALARY_SLIP, whose positive answer closes the
     * screen through onReceiveAlertResponse. Any other status shows an error whose title is
     * followed by that number.
     */
    private void handleSalarySlipResponse(String serverResponse, String encKey) {

        try {

            if (serverResponse.matches("")) return;

            MainResponseModel rsModel;
            Gson gson = GsonUtility.getInstance();
            try {
                rsModel = gson.fromJson(serverResponse, MainResponseModel.class);
            } catch (Exception e) {
                return;
            }

            if (rsModel.getMsg() == null) return;

            if (rsModel.getMsg().getError() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = rsModel.getMsg().getError().getMessage();
                        AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), errorMessage);
                    }
                });
                return;
            }

            MainRequestProcessModel requestProcessModel = rsModel.getMsg().getRequestProcesses();
            if (requestProcessModel == null) return;
            if (requestProcessModel.getResponse() == null) {
                return;
            }
            String updateUserJson = requestProcessModel.getResponse();

            String decryptMessage = AESUtility.decryptRequestMessage(updateUserJson, encKey);
            // A status of 1 means the salary slip will be sent
            JSONObject obj = new JSONObject(decryptMessage);
            // getInt throws if status is missing or not numeric, and the catch below turns that
            // into the generic error.
            int status = obj.getInt("status");
            if (status == 1) {
                AlertDialogBuilderUtility.createAlert(MyDossierActivity.this, "Request Submitted", "Your salary slip will be sent to your registered email address.", "Ok", "", "SALARY_SLIP");
            } else {
                AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error)+" "+status, getString(R.string.something_went_wrong_please_try));
            }

        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(MyDossierActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    }
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * Opens the bank dialog in edit mode for the entry at index, passed as BankIndex; the other
     * arguments match onClickAddBank, with isAddNewBank set to false.
     */
    public void onClickEditBankDetail(int index) {
        OrgUserModel orgUser = new OrgUserModel();
        orgUser.setData(orgUserModel.getDataBean());
        orgUser.setDeleted(orgUserModel.getDeleted());
        orgUser.setCreated(orgUserModel.getCreated());
        orgUser.setModified(orgUserModel.getModified());
        orgUser.setHeader(orgUserModel.getHeader());
        orgUser.setId(orgUserModel.getId());

        Gson gson = GsonUtility.getInstance();
        String modelString = gson.toJson(orgUser);

        Bundle mArgs = new Bundle();
        mArgs.putBoolean("isAddNewBank", false);
        mArgs.putString("OrgUserString", modelString);
        mArgs.putInt("BankIndex", index);
        mArgs.putString("orgUserId", orgUserId);
        mArgs.putString("userId", userId);
        mArgs.putString("locationId", locationId);

        BankDetailsFragment bankDetailsFragment = new BankDetailsFragment();
        bankDetailsFragment.setArguments(mArgs);
        if (bankDetailsFragment.isVisible()) {
            bankDetailsFragment.dismiss();
        }
        try {
            bankDetailsFragment.show(getSupportFragmentManager(), "BankDetailDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tapped month and swaps the hint for the Submit button; a null model changes
     * nothing.
     */
    public void onClickMonthList(RequestSalaryDateModel requestSalaryDateModel) {
        if (requestSalaryDateModel != null) {
            this.requestSalaryDateModel = requestSalaryDateModel;
            requestSalarySubmit.setVisibility(View.VISIBLE);
            tapOnMonth.setVisibility(View.GONE);
        }
    }


    /**
     * Only a positive answer to the SALARY_SLIP dialog acts, by closing the screen; other tags and
     * negative answers are ignored.
     */
    @Override
    public void onReceiveAlertResponse(boolean choice, String tag) {
        if (choice){
            switch (tag){
                case "SALARY_SLIP":
                    finish();
                    break;
            }
        }
    }
}
