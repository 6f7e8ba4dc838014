/*
 * Lets the user pick guests for a calendar event, either by searching organisation users on the
 * server or by typing a name, mobile and email by hand, and then passes the chosen participants to
 * UpcomingCalendarDoneActivity. onCreate binds the views and copies the event's extras into static
 * fields. The search view in the options menu calls fetchOrgUser, either on submit or after a
 * pause in typing. The reply arrives in onReceiveResponse, which decrypts the payload with the
 * supplied key, parses it into EmployeeDetailModel entries and fills the recycler. A tap on a
 * result goes through getGuestAddedIndex, and the manual form goes through addParticipant; both
 * check the static participantList for duplicates, append to it and call goToNextActivity, which
 * forwards the list with the event extras.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.Phonenumber;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ConferenceGuestAdapter;
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.CamelCaseFormatUtility;
import com.gardatra.mobile.android.trueme.utils.EmailUtility;
import com.gardatra.mobile.android.trueme.utils.Event_SetRequestProcessUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PhoneNumberUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the listener for two callbacks: server replies from ServerCallUtility_New and row
 * selections from ConferenceGuestAdapter.
 */
public class CalendarSearchGuestActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener, ConferenceGuestAdapter.ConferenceGuestListener {

    /**
     * Holds the latest query text. The delayed search runnable reads this field when it runs, not
     * when it was posted, so it always searches the newest text.
     */
    private String searchedQueryData;
    private RelativeLayout mainLayout;
    private LinearLayout addGuestLayout;
    private ConferenceGuestAdapter adapter;
    private TextView searchHostText;
    private TextView noHostFoundText;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private CountryCodePicker countryCodePicker;
    /**
     * Time of the most recent query change, in milliseconds. The debounce in onQueryTextChange
     * compares against it.
     */
    private long userLastTime;
    private Button addButton;
    private SearchView searchView;
    private EditText pName;
    private ProgressBar progressBar;
    private EditText pMobile;
    private EditText pEmail;
    /**
     * Static, so every instance of this activity shares it. getIntentValue replaces it on each
     * creation, both add paths append to it, and goToNextActivity sends it as the
     * "ParticipantList" extra.
     */
    private static List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantList = new ArrayList<>();
    private Toolbar toolbar;
    private Button addGuest;
    private String truMeLocationId = "";
    /**
     * Event context read from the launching intent and forwarded unchanged to the next activity.
     * locationId also scopes the org-user search.
     */
    private static String locationId;
    private static String eventStartDate;
    private static String eventEndDate;
    private static int eventDuration;
    private static int locationIndex;
    /**
     * Current search results. Each successful response replaces this reference, and clearing the
     * query or pressing close empties it. getGuestAddedIndex indexes into it.
     */
    private List<EmployeeDetailModel> list = new ArrayList<>();
    private static String eventId;
    private static int subLocIndex;
    private static boolean isSubLoc;
    private static boolean isConference;
    private static int orgIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_search_guest);
        initView();
        // Reading the extras also resets participantList, so each launch starts with no guests
        // selected.
        getIntentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the screen to the search view with toolbar every time the activity comes back,
        // including after the manual form was left open.
        mainLayout.setVisibility(View.VISIBLE);
        addGuestLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras missing from the intent fall back to null for strings, 0 for ints and false
            // for booleans.
            locationId = intent.getStringExtra("locationId");
            locationIndex = intent.getIntExtra("locationIndex", 0);
            eventId = intent.getStringExtra("eventId");
            isSubLoc = intent.getBooleanExtra("IsSubLoc", false);
            subLocIndex = intent.getIntExtra("SubLocIndex", 0);
            eventStartDate = intent.getStringExtra("StartDate");
            eventEndDate = intent.getStringExtra("EndDate");
            eventStartDate = intent.getStringExtra("StartDate");
            eventDuration = intent.getIntExtra("Duration", 0);
            orgIndex = intent.getIntExtra("orgIndex", 0);
            isConference = intent.getBooleanExtra("IsConference", false);
            // A fresh list, so guests collected in an earlier launch are not carried into this one
            // through the static field.
            participantList = new ArrayList<>();

        }
    }

    private void initView() {
        mainLayout = findViewById(R.id.main_layout);
        addGuestLayout = findViewById(R.id.ll_add_guest_layout);
        searchHostText = findViewById(R.id.tv_search_host);
        noHostFoundText = findViewById(R.id.tv_no_host_found);
        recyclerView = findViewById(R.id.rv_enter_host);
        backImage = findViewById(R.id.iv_back_enter_host_detail);
        progressBar = findViewById(R.id.pb_host_details);
        toolbar = findViewById(R.id.toolbar_enter_host);
        countryCodePicker = findViewById(R.id.ccp_search_guest);
        addButton = findViewById(R.id.btn_search_con);
        pName = findViewById(R.id.tv_enter_guest_name);
        pMobile = findViewById(R.id.et_add_guest_number);
        setSupportActionBar(toolbar);
        addGuest = findViewById(R.id.btn_add_new_guest);
        pEmail = findViewById(R.id.et_pass_email);

        // The up arrow is turned off; backImage provides back navigation by finishing the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.search_guest_here));


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // addButton is only made visible when a search finds nobody, and it opens the manual entry
        // form.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickSearchGuest();
            }
        });
        // Submits the manual entry form.
        addGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddGuest();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_host_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.host_search);
        searchView = (SearchView) searchItem.getActionView();
        // Connects the view to the activity's searchable configuration through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // expand the search view and make it cover the available menu space
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_guest_here));
        // Opens the search field as soon as the menu is built, so the user can type at once.
        searchView.onActionViewExpanded();
        View closeButton = searchView.findViewById(R.id.search_close_btn);
        // The default close behaviour is replaced: the handler clears results and query and keeps
        // the field expanded instead of collapsing it.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && !list.isEmpty()) {
                    list.clear();
                }
                searchView.setQuery("", false);
                searchView.setIconifiedByDefault(false);
                searchView.onActionViewExpanded();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query needs at least two characters. Returning false leaves
                // SearchView's default submit handling in place.
                if (query.length() > 1) {
                    searchedQueryData = query;
                    makeServerCallToGetOrgUser(searchedQueryData);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query clears the results and refreshes any adapter, so no stale rows
                // stay on screen.
                if (newText.length() == 0) {
                    if (list != null && !list.isEmpty()) {
                        list.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                searchedQueryData = newText;
                // Debounce: each change records its time and posts a check 900 ms later. The check
                // only searches if more than 550 ms have passed since the latest change. For
                // example, with changes at t=0 and t=500, the first check runs at 900 and sees 400
                // ms, so it skips; the second runs at 1400 and sees 900 ms, so it searches.
                userLastTime = System.currentTimeMillis();
                // search only once the user has stopped typing for a moment
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the field at run time, so an older runnable can still search the
                        // newest text, provided that text has at least two characters.
                        if (searchedQueryData.length() > 1 && ((System.currentTimeMillis() - userLastTime) > 550)) {
                            makeServerCallToGetOrgUser(searchedQueryData);
                        }
                    }
                }, 900);
                return false;
            }
        });
        return true;
    }


    /**
     * Hides results, hint, add button and "not found" text and shows the progress bar.
     * fetchOrgUser is given this activity and later reports back through onReceiveResponse with
     * requestType "FETCH_ORGUSER" or "FETCH_ORG_USER_FAILURE".
     */
    private void makeServerCallToGetOrgUser(String searchedData) {
        mainLayout.setVisibility(View.VISIBLE);
        addGuestLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        searchHostText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        noHostFoundText.setVisibility(View.GONE);

        ServerCallUtility_New.fetchOrgUser(CalendarSearchGuestActivity.this, locationId, searchedData);
    }

    @Override
    public void onReceiveResponse(String response, String requestType, String key) {
        switch (requestType) {
            case "FETCH_ORGUSER":
                if (!response.matches("")) {
                    MainResponseModel rsModel;
                    try {
                        // A reply that cannot be parsed hides the progress bar and shows a generic
                        // error dialog.
                        rsModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    progressBar.setVisibility(View.GONE);
                                    AlertDialogBuilderUtility.createAlertDialog(CalendarSearchGuestActivity.this,
                                            getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                                }
                            }
                        });
                        return;
                    }
                    // If msg, requestProcesses or its response is null, the method returns without
                    // changing the screen.
                    if (rsModel.getMsg() == null) {
                        return;
                    } else {
                        // No error object means success; the actual user list is the encrypted
                        // string in requestProcesses.response.
                        if (rsModel.getMsg().getError() == null) {
                            MainRequestProcessModel model = rsModel.getMsg().getRequestProcesses();
                            if (model == null) {
                                return;
                            }
                            if (model.getResponse() == null)
                                return;
                            String responses = AESUtility.decryptRequestMessage(model.getResponse(), key);
                            try {
                                // The decrypted text is parsed as a JSON array of
                                // EmployeeDetailModel and copied into a new mutable list, which
                                // becomes the list used by getGuestAddedIndex.
                                EmployeeDetailModel[] employeeDetailModels = GsonUtility.getInstance().fromJson(responses, EmployeeDetailModel[].class);
                                List<EmployeeDetailModel> employeeDetailModelList = new ArrayList<>(Arrays.asList(employeeDetailModels));
                                list = employeeDetailModelList;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With results, only the recycler is shown. With an empty
                                        // array, the "no host found" text and addButton appear so
                                        // the guest can be entered by hand.
                                        if (!list.isEmpty()) {
                                            progressBar.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            searchHostText.setVisibility(View.GONE);
                                            addButton.setVisibility(View.GONE);
                                            noHostFoundText.setVisibility(View.GONE);
                                            setRecyclerView(list);
                                        } else {
                                            progressBar.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            searchHostText.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                            addButton.setVisibility(View.VISIBLE);
                                            noHostFoundText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // If the decrypted text does not parse, only the "not found" text
                                // is shown, without the manual add button.
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                searchHostText.setVisibility(View.GONE);
                                addButton.setVisibility(View.GONE);
                                noHostFoundText.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            // A server-reported error hides all result views and shows the
                            // server's own message in a dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        recyclerView.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        searchHostText.setVisibility(View.GONE);
                                        addButton.setVisibility(View.GONE);
                                        noHostFoundText.setVisibility(View.GONE);
                                        AlertDialogBuilderUtility.createAlertDialog(CalendarSearchGuestActivity.this,
                                                getString(R.string.error), rsModel.getMsg().getError().getMessage());
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case "FETCH_ORG_USER_FAILURE":
                // Request failure: stops the progress bar and shows the generic error dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            progressBar.setVisibility(View.GONE);
                            AlertDialogBuilderUtility.createAlertDialog(CalendarSearchGuestActivity.this,
                                    getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
        }
    }

    /**
     * A new adapter is created for each result set and given this activity as listener, so a
     * tapped row reaches getGuestAddedIndex with its position.
     */
    private void setRecyclerView(List<EmployeeDetailModel> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ConferenceGuestAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Switches to the manual entry form and hides the search layout and toolbar; onResume and
     * goToNextActivity switch back.
     */
    public void onClickSearchGuest() {
        mainLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        addGuestLayout.setVisibility(View.VISIBLE);

    }

    public void onClickAddGuest() {
        addParticipant();
    }

    private void addParticipant() {
        // The name is passed through CamelCaseFormatUtility, and mobile and email are trimmed.
        // Checks run in order: name required, then mobile or email required, then mobile if
        // present must parse for the picker's country, then email if present must be valid.
        String pname = CamelCaseFormatUtility.getCamelCaseString(pName.getText().toString());
        String pmobile = pMobile.getText().toString().trim();
        String pemail = pEmail.getText().toString().trim();
        String nameCode = countryCodePicker.getSelectedCountryNameCode();
        if (pname.isEmpty()) {
            ToastUtility.showToast(this, getString(R.string.please_enter_name_participant));
        } else {
            if (pmobile.isEmpty() && pemail.isEmpty()) {
                ToastUtility.showToast(this, "Please enter mobile number or Email");
            } else {
                // Stays null when no mobile was entered, which is how the code below tells an
                // email-only guest apart.
                Phonenumber.PhoneNumber phoneNumber = null;
                if (!pmobile.isEmpty()) {
                    phoneNumber = getValidPhone(pmobile, nameCode);
                    if (phoneNumber == null) {
                        ToastUtility.showToast(this, getString(R.string.please_enter_valid_number));
                        return;
                    }
                }
                if (pemail.isEmpty() || EmailUtility.isValidEmail(pemail)) {
                    // For example, a number parsed with country code 44 and national number
                    // 2071234567 gives countryCode "44" and a stored mobile of "442071234567".
                    // Without a mobile, both are empty.
                    String countryCode = phoneNumber != null ? String.valueOf(phoneNumber.getCountryCode()) : "";

                    String participantPhone = phoneNumber != null ? String.valueOf(phoneNumber.getNationalNumber()) : "";
                    participantPhone = !pmobile.isEmpty() ? participantPhone : "";
                    String participantEmail = !pemail.isEmpty() ? pemail : "";

                    Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean;
                    // An email-only guest gets no mobile and no country code. Otherwise the mobile
                    // is country code plus national number, and the email may be empty.
                    if (participantPhone.isEmpty() && !participantEmail.isEmpty()) {
                        participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", "", pname,
                                participantEmail, "", "Pending", "", "", "");
                    } else {
                        participantsBean = Event_SetRequestProcessUtility.setParticipantValues("Member", "", pname,
                                participantEmail, countryCode + "" + participantPhone, "Pending", countryCode, "", "");
                    }

                    // SMS status 1 is set on every participant added, both here and in
                    // getGuestAddedIndex.
                    participantsBean.setSmsStatus(1);
                    //check already added or not
                    if (participantList == null) {
                        participantList = new ArrayList<>();
                    }
                    // Rejects the guest if any existing entry has the same combined mobile or the
                    // same email, ignoring case. Entries with empty values are skipped. Because of
                    // that, an empty mobile or empty email on the new guest never counts as a
                    // match.
                    if (!participantList.isEmpty()) {
                        for (int i = 0; i < participantList.size(); i++) {
                            if (participantList.get(i).getMobileNo() != null
                                    && !participantList.get(i).getMobileNo().isEmpty() && participantList.get(i).
                                    getMobileNo().equalsIgnoreCase(countryCode + "" + participantPhone)) {
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.this_guest_is_already_added_meeting));
                                return;
                            }
                            if (participantList.get(i).getEmailId() != null
                                    && !participantList.get(i).getEmailId().isEmpty() && participantList.get(i).
                                    getEmailId().equalsIgnoreCase(pemail)) {
                                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.alert_1), getString(R.string.this_guest_is_already_added_meeting));
                                return;
                            }
                        }
                    }
                    // Only a guest that passed every check is appended before moving on.
                    participantList.add(participantsBean);
                    goToNextActivity();

                } else {
                    ToastUtility.showToast(this, getString(R.string.please_enter_a_valid_email));
                }
            }
        }
    }

    private void goToNextActivity() {
        // The else branch shows please_add_guest when the list is empty.
        if (participantList.size() > 0) {
            // Clears the form, the query and the results before leaving, so the screen is blank
            // when the user returns.
            pName.setText("");
            pMobile.setText("");
            pEmail.setText("");
            searchView.setQuery("", false);
            if (list != null && !list.isEmpty()) {
                list.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // CLEAR_TOP with SINGLE_TOP means that if UpcomingCalendarDoneActivity is already in
            // the task, the activities above it are finished and the existing instance receives
            // this intent through onNewIntent. The whole participant list is sent as a parcelable
            // list extra.
            Intent intent = new Intent(CalendarSearchGuestActivity.this, UpcomingCalendarDoneActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putParcelableArrayListExtra("ParticipantList", (ArrayList) participantList)
                    .putExtra("locationIndex", locationIndex)
                    .putExtra("eventId", eventId)
                    .putExtra("subLocIndex", subLocIndex)
                    .putExtra("isSubLoc", isSubLoc)
                    .putExtra("IsConference", isConference)
                    .putExtra("StartDate", eventStartDate)
                    .putExtra("EndDate", eventEndDate)
                    .putExtra("Duration", eventDuration)
                    .putExtra("orgIndex", orgIndex);
            startActivity(intent);
            // Restores the search layout with its hint text for when this screen is shown again.
            mainLayout.setVisibility(View.VISIBLE);
            addGuestLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            searchHostText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            noHostFoundText.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, getString(R.string.please_add_guest), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a parsed number for the given region code, or null; addParticipant treats null as an
     * invalid number.
     */
    private Phonenumber.PhoneNumber getValidPhone(String number, String nameCode) {
        return new PhoneNumberUtility().getValidPhoneNumber(number, nameCode);
    }


    @Override
    public void getGuestAddedIndex(int index) {
        if (list.size() > 0) {
            EmployeeDetailModel model;
            String fName;
            String lName;

            try {
                model = list.get(index);
                fName = model.getFirstName();
                lName = model.getLastName();
                // Uses the first name alone when the last name is null or empty, for example first
                // "A" and last "" gives "A". Otherwise it joins them with a space, so first "A"
                // and last "B" gives "A B".
                String name = (lName == null || lName.equals("")) ? fName : (fName + " " + lName);


                Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean =
                        Event_SetRequestProcessUtility.setParticipantValues("Member", "", name, "",
                                model.getMobileNo(), "Pending", model.getCountryCode(), "",
                                "");
                participantsBean.setSmsStatus(1);
                //check already added or not
                if (participantList == null) {
                    participantList = new ArrayList<>();
                }
                // Duplicates are detected by mobile only, ignoring case. If the selected user's
                // mobile is null, equalsIgnoreCase returns false, so no match is found.
                if (!participantList.isEmpty()) {
                    for (int i = 0; i < participantList.size(); i++) {
                        if (participantList.get(i).getMobileNo() != null
                                && participantList.get(i).getMobileNo().equalsIgnoreCase(model.getMobileNo())) {
                            AlertDialogBuilderUtility.createAlertDialog(this, "Alert!",
                                    "This Guest is already added to this meeting");
                            return;
                        }
                    }
                }
                participantList.add(participantsBean);
                goToNextActivity();
            } catch (Exception e) {
                // Any exception here, such as an index outside the list, is printed and the tap
                // has no other effect.
                e.printStackTrace();
            }
        }
    }
}
