/*
 * Collects a location, an office, a start date and time, a duration and a purpose, and queues a
 * requested access pass as an event in the local outbox. Location and office lists come from the
 * server, are decrypted, cached as JSON in the "SaveLocation" preferences and handed to separate
 * selection screens. On each resume the lists are rebuilt from that cache, and the stored
 * "Position" and "OfficePosition" indices choose which entries fill the cards. Fetching locations
 * wipes the whole preferences file, and reopening location selection removes "OfficePosition", so
 * an office has to be chosen after its location. createAccessPass reads the same lists and indices
 * to build the event, then closes the screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AccessPassDurationAdapter;
import com.gardatra.mobile.android.trueme.models.CreateAccessPassModel;
import com.gardatra.mobile.android.trueme.models.LocationOfficeDataModel;
import com.gardatra.mobile.android.trueme.models.LocationOfficeModel;
import com.gardatra.mobile.android.trueme.models.OrgLocationDataModel;
import com.gardatra.mobile.android.trueme.models.OrgLocationList;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DateFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.DatePickerUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.Header2SetterUtility;
import com.gardatra.mobile.android.trueme.utils.KeyboardUtility;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;
import com.gardatra.mobile.android.trueme.utils.TimeFormatterUtility;
import com.gardatra.mobile.android.trueme.utils.TimePickerUtility;
import com.gardatra.mobile.android.trueme.utils.TimestampUtility;
import com.gardatra.mobile.android.trueme.utils.TimezoneUtility;
import com.gardatra.mobile.android.trueme.utils.VersionUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for date and time picks, for server responses and for clicks,
 * so all of these callbacks share the fields below.
 */
public class CreatePassUsingLocation extends AppCompatActivity implements DatePickerUtility.DatePickerListener, TimePickerUtility.TimePickerListener, ServerCallUtility_New.ResponseListener, View.OnClickListener{

    private ImageView backImage;
    private TextView address, locName, orgName, selectOffice, selectLocation, validFromText, validTillText, ofcName, ofcAddress, toolBarText;
    private Spinner durationSpinner;
    private EditText purpose, validFromDate, validFromTime;
    private CardView cvSelectOffice, cvSelectLocation;
    private LinearLayout comOfficeLayout, comTimeLayout, selectOfficeLL, selectLocationLL, ll_location, ll_office;
    private Button done;
    private DatePickerDialog datePickerDialog;
    private SharedPreferences preferences;
    /**
     * position and officePosition are indices read from preferences, where -2 means nothing
     * chosen; validFrom starts at 0 and is set to 1 once a picker is opened from a start field,
     * and the picker callbacks act only when it is 1.
     */
    private int position, officePosition, validFrom;
    /**
     * Values offered by the duration spinner; createAccessPass multiplies the chosen value by 60,
     * so 3 becomes 180.
     */
    private Integer[] duration = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * orgLocationList and dataModelList are parallel: entry i of dataModelList is getData() of
     * entry i of orgLocationList, so one position indexes both, with the id taken from the first
     * and names from the second.
     */
    private List<OrgLocationList> orgLocationList;
    /**
     * The office lists are parallel in the same way and are both indexed by officePosition.
     */
    private List<LocationOfficeModel> locationOfficeModelList;
    private List<OrgLocationDataModel> dataModelList;
    private List<LocationOfficeDataModel> locationOfficeDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pass_using_location);

        // initView must run first, because the following calls attach listeners and adapters to
        // the views it looks up.
        initView();
        initListener();
        setDurationAdapter();
        setOnClickDateFrom();
        setOnClickTimeFrom();
    }

    private void initView() {
        comOfficeLayout = findViewById(R.id.select_office_layout);
        comTimeLayout = findViewById(R.id.select_time_layout);
        done = findViewById(R.id.btn_cpul_done);
        durationSpinner = findViewById(R.id.create_access_duration);
        selectLocationLL = findViewById(R.id.select_location_ll);
        selectOfficeLL = findViewById(R.id.select_office_ll);
        cvSelectLocation = findViewById(R.id.cv_show_location);
        cvSelectOffice = findViewById(R.id.cv_office_location);

        ll_location = findViewById(R.id.ll_location);
        ll_office = findViewById(R.id.ll_office_loc);
        ofcName = findViewById(R.id.tv_cpul_ofcName);
        ofcAddress = findViewById(R.id.tv_cpul_ofcAddress);

        selectOffice = findViewById(R.id.tv_cpul_sub_location_text);
        orgName = findViewById(R.id.tv_cpul_orgName);
        locName = findViewById(R.id.tv_cpul_locAdd);
        address = findViewById(R.id.tv_cpul_address);
        selectLocation = findViewById(R.id.tv_cpul_location_text);
        purpose = findViewById(R.id.et_cpul_purpose);
        validTillText = findViewById(R.id.tv_cpul_validtill_text);
        validFromText = findViewById(R.id.tv_cpul_validfrom_text);
        toolBarText = findViewById(R.id.cpul_appbar_tv);
        backImage = findViewById(R.id.cpul_noti_back);
        validFromDate = findViewById(R.id.et_cpul_validfrom_date);
        validFromTime = findViewById(R.id.et_cpul_validfrom_time);
    }

    private void setDurationAdapter() {
        AccessPassDurationAdapter accessPassDurationAdapter = new AccessPassDurationAdapter(this, duration);
        durationSpinner.setAdapter(accessPassDurationAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the selection screens started from
        // here, so the cards always show whatever indices preferences hold at that moment.
        setLocationAndOffice();
    }

    private void setLocationAndOffice(){
        comTimeLayout.setVisibility(View.GONE);
        // The field is assigned here, before any click can happen, because onClick edits
        // preferences through it without fetching it again.
        preferences = getSharedPreferences("SaveLocation", MODE_PRIVATE);
        // With the -2 sentinel both the office section and the time section stay hidden.
        position  = preferences.getInt("Position", -2);
        if(position == -2){
            comOfficeLayout.setVisibility(View.GONE);
            comTimeLayout.setVisibility(View.GONE);
        } else{
            dataModelList = new ArrayList<>();
            String locationString = preferences.getString("locationList", "");
            // With no cached location list nothing is shown, even when Position holds an index.
            if(!locationString.equals("")){
                OrgLocationList[] list = GsonUtility.getInstance().fromJson(locationString, OrgLocationList[].class);
                orgLocationList = new ArrayList<>(Arrays.asList(list));
                for (int i = 0; i < orgLocationList.size(); i++) {
                    dataModelList.add(orgLocationList.get(i).getData());
                }

                ll_location.setVisibility(View.VISIBLE);
                selectLocation.setVisibility(View.GONE);

                comOfficeLayout.setVisibility(View.VISIBLE);
                // position must index the list just rebuilt from the cache; an index stored for a
                // different list makes get(position) throw.
                orgName.setText(dataModelList.get(position).getOrgName());
                locName.setText(dataModelList.get(position).getLocAddress());
                String addr = "";
                try {
                    // Builds "city, state, country, pin"; if any getter throws, the exception is
                    // printed and the address shown is empty.
                    addr = dataModelList.get(position).getLocationCity() + ", " + dataModelList.get(position).getLocationState() + ", "
                            + dataModelList.get(position).getLocationCountry() + ", " + dataModelList.get(position).getLocationPin();
                } catch (Exception err) {
                    err.printStackTrace();
                }
                address.setText(addr);
                selectOffice.setVisibility(View.VISIBLE);

                // Until an office is chosen, the start date and time and the office card stay
                // hidden.
                comTimeLayout.setVisibility(View.GONE);
                ll_office.setVisibility(View.GONE);
            }
        }
        // This part runs even when Position is -2, so a stored OfficePosition on its own still
        // fills the office card.
        officePosition = preferences.getInt("OfficePosition", -2);
        if(officePosition == -2){
            return;
        }
        String officeString = preferences.getString("officeList", "");
        locationOfficeDataList = new ArrayList<>();

        // officeList is the decrypted JSON that handleLocOfficeResponse cached.
        LocationOfficeModel[] model = GsonUtility.getInstance().fromJson(officeString, LocationOfficeModel[].class);
        locationOfficeModelList = new ArrayList<>(Arrays.asList(model));

        for (int i = 0; i < locationOfficeModelList.size(); i++) {
            locationOfficeDataList.add(locationOfficeModelList.get(i).getData());
        }

        ll_office.setVisibility(View.VISIBLE);
        selectOffice.setVisibility(View.GONE);

        comTimeLayout.setVisibility(View.VISIBLE);
        // Every resume with an office chosen resets the start fields to the present moment, so an
        // earlier pick in those fields is overwritten.
        setCurrentTimeAndDate();

        ofcName.setText(locationOfficeDataList.get(officePosition).getName());
        ofcAddress.setText(locationOfficeDataList.get(officePosition).getAddress());
    }

    private void setCurrentTimeAndDate(){
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String time = TimeFormatterUtility.getFormattedTime(hourOfDay, minute);
        validFromTime.setText(time);

        // Produces a two-digit day, a two-digit month and a four-digit year joined by hyphens;
        // createAccessPass passes this text on unchanged to getStartEndTimestamp.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(System.currentTimeMillis()));
        validFromDate.setText(date);
    }

    private void getOrgLocationList() {
        // Only sends the request; the result returns through onReceiveResponse as GET_ORG_LOCATION
        // or GET_ORG_LOCATION_FAILURE.
        ServerCallUtility_New.getOrgLocation(this, 20, 0, "", null);
    }

    private void setOnClickDateFrom(){
        validFromDate.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on every touch event, not only on the first one.
                KeyboardUtility.hideKeyboard(CreatePassUsingLocation.this);
                // On the press the picker opens and false is returned so the field still gets the
                // event; later events of the same gesture return true and are consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Kept in a field because onReceiveDate dismisses this same dialog.
                    datePickerDialog = DatePickerUtility.getDatePickerDialog(CreatePassUsingLocation.this, "");
                    datePickerDialog.show();
                    validFrom  = 1;
                    return false;
                }
                return true;
            }
        });
    }

    private void setOnClickTimeFrom(){
        validFromTime.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtility.hideKeyboard(CreatePassUsingLocation.this);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The time dialog is not kept, so onReceiveTime only writes the text and never
                    // dismisses it.
                    TimePickerUtility.getTime(CreatePassUsingLocation.this).show();
                    validFrom  = 1;
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public void onReceiveDate(String day, String month, String year) {
        // With validFrom still 0 the picked date is dropped and the dialog only dismissed.
        if(validFrom == 1) {
            validFromDate.setText(DateFormatterUtility.formatDate(day, month, year));
            // matches("") is true only for empty text, so focus moves to the time field only when
            // no time is set yet.
            if(validFromTime.getText().toString().matches("")){
                validFromTime.requestFocus();
            }
            validFromDate.clearFocus();
            // Relies on the touch listener having created datePickerDialog before any date
            // arrives.
            datePickerDialog.dismiss();
        } else {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onReceiveTime(int hour, int minute) {
        if(validFrom == 1) {
            String time = TimeFormatterUtility.getFormattedTime(hour, minute);
            validFromTime.setText(time);
        }
    }

    @Override
    public void onReceiveResponse(String response, String type, String fetchResponseKey) {
        // Dispatches on the type string; any type not listed is ignored.
        switch (type) {
            case "GET_ORG_LOCATION":
                handleOrgLocationResponse(response, fetchResponseKey);
                break;
            case "GET_LOC_OFFICE":
                handleLocOfficeResponse(response, fetchResponseKey);
                break;
            case "GET_ORG_LOCATION_FAILURE":
            case "GET_LOC_OFFICE_FAILURE":
                // A failed request only closes the progress dialog and shows no message.
                ProgressDialogUtility.dismiss();
                break;
        }
    }

    /**
     * Takes msg.requestProcesses.response from the reply, decrypts it with the key passed
     * alongside it, caches the plain JSON as officeList and opens SelectOfficeActivity with the
     * wrapper and data lists.
     */
    private void handleLocOfficeResponse(String response, String key){
        String responseString = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            responseString = jsonObject.getJSONObject("msg").getJSONObject("requestProcesses").getString("response");
        } catch (JSONException err) {
            err.printStackTrace();
            // Without the JSON path there is nothing to decrypt; the generic error is shown.
            new Handler(Looper.getMainLooper()).post(() -> {
                ProgressDialogUtility.dismiss();
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            });
            return;
        }
        // The key is the fetchResponseKey handed to onReceiveResponse together with this reply.
        String decryptedString = AESUtility.decryptRequestMessage(responseString, key);
        ProgressDialogUtility.dismiss();
        // Reset before parsing, so an empty or failed reply leaves select_office_ll with no
        // offices to show.
        locationOfficeDataList = new ArrayList<>();
        try {
            // An empty string and the literal "[]" both count as no offices.
            if (decryptedString != null && !decryptedString.equals("") && !decryptedString.equals("[]")) {
                preferences = getSharedPreferences("SaveLocation", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("officeList", decryptedString);
                // apply updates the in-memory preferences at once, so onResume can read officeList
                // after the selection screen returns.
                editor.apply();
                LocationOfficeModel[] model = GsonUtility.getInstance().fromJson(decryptedString, LocationOfficeModel[].class);
                locationOfficeModelList = new ArrayList<>(Arrays.asList(model));

                for (int i = 0; i < locationOfficeModelList.size(); i++) {
                    locationOfficeDataList.add(locationOfficeModelList.get(i).getData());
                }

                if(locationOfficeDataList != null && locationOfficeDataList.size() > 0) {
                    // The casts hold because both lists were built as ArrayList just above.
                    startActivity(new Intent(this, SelectOfficeActivity.class)
                            .putParcelableArrayListExtra("OfficeList", (ArrayList<? extends Parcelable>) locationOfficeModelList)
                            .putParcelableArrayListExtra("OfficeLocationData", (ArrayList<? extends Parcelable>) locationOfficeDataList));
                }

            }else{
                // The toast is posted to the main looper with a 1 ms delay instead of being shown
                // directly.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreatePassUsingLocation.this, getString(R.string.no_offices_to_show), Toast.LENGTH_SHORT).show();
                    }
                },1);
            }
        } catch (Exception e) {
            // Any parsing or start-up error ends here with the progress dialog dismissed and the
            // error printed.
            ProgressDialogUtility.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * onClick acts only on the ids listed in its switch; a click on a view whose id matches no
     * case has no effect.
     */
    private void initListener(){
        done.setOnClickListener(this);
        backImage.setOnClickListener(this);
        selectOffice.setOnClickListener(this);
        cvSelectOffice.setOnClickListener(this);
        cvSelectLocation.setOnClickListener(this);
        selectLocation.setOnClickListener(this);
        selectOfficeLL.setOnClickListener(this);
        selectLocationLL.setOnClickListener(this);
    }

    /**
     * Unlike the office handler, a JSON error does not return early: responseString stays empty
     * and is still passed to decryptRequestMessage.
     */
    private void handleOrgLocationResponse(String response, String key){
        String responseString = "";
        ProgressDialogUtility.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            responseString = jsonObject.getJSONObject("msg").getJSONObject("requestProcesses").getString("response");
        } catch (JSONException err) {
            err.printStackTrace();
        }
        dataModelList = new ArrayList<>();
        String decryptedString = AESUtility.decryptRequestMessage(responseString, key);
        try {
            if (decryptedString != null && !decryptedString.equals("") && !decryptedString.equals("[]")) {
                preferences = getSharedPreferences("SaveLocation", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // clear removes Position, OfficePosition and officeList as well, so a fresh
                // location list starts with nothing selected; the same editor then adds
                // locationList and is applied a second time.
                editor.clear().apply();
                editor.putString("locationList", decryptedString);
                editor.apply();

                OrgLocationList[] list = GsonUtility.getInstance().fromJson(decryptedString, OrgLocationList[].class);
                orgLocationList = new ArrayList<>(Arrays.asList(list));

                for (int i = 0; i < orgLocationList.size(); i++) {
                    dataModelList.add(orgLocationList.get(i).getData());
                }

                if(dataModelList != null && dataModelList.size() > 0) {
                    // Extras carry both parallel lists under "OrgLocationList" and "LocationList".
                    startActivity(new Intent(this, SelectAccessLocation.class)
                            .putParcelableArrayListExtra("OrgLocationList", (ArrayList<? extends Parcelable>) dataModelList)
                            .putParcelableArrayListExtra("LocationList", (ArrayList<? extends Parcelable>) orgLocationList));
                }

            }else{
                // Reached when the reply decrypts to null, empty or "[]".
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreatePassUsingLocation.this, getString(R.string.no_location_to_show), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            ProgressDialogUtility.dismiss();
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cpul_done:
                try {
                    // An exception thrown before the outbox is saved is printed and leaves the
                    // screen open with nothing queued.
                    createAccessPass();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cpul_noti_back:
                finish();
                break;
            case R.id.tv_cpul_location_text:
                try {
                    // The request goes out before the progress dialog is shown, and OfficePosition
                    // is removed so an office index from an earlier location is not reused.
                    getOrgLocationList();
                    ProgressDialogUtility.show(this, getString(R.string.fetching_location_dot));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("OfficePosition").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.select_location_ll:
                // OfficePosition is removed even when there is no list to reopen.
                SharedPreferences.Editor editor1 = preferences.edit();
                editor1.remove("OfficePosition").apply();
                // Reopens the selection screen from the lists in memory without a new server call.
                if(dataModelList != null && dataModelList.size() > 0) {
                    startActivity(new Intent(this, SelectAccessLocation.class)
                            .putParcelableArrayListExtra("OrgLocationList", (ArrayList<? extends Parcelable>) dataModelList)
                            .putParcelableArrayListExtra("LocationList", (ArrayList<? extends Parcelable>) orgLocationList));
                }else{
                    Toast.makeText(this, getString(R.string.no_location_to_show), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_cpul_sub_location_text:
                try {
                    // With no location chosen, position is -2 or orgLocationList is null, so this
                    // throws and the click only prints the exception.
                    String id = orgLocationList.get(position).getId();
                    // An empty id sends no request and shows no progress dialog.
                    if(!id.equals("")) {
                        // The reply arrives in onReceiveResponse as GET_LOC_OFFICE or
                        // GET_LOC_OFFICE_FAILURE.
                        ServerCallUtility_New.getOfficeLocationForPass(this, id, 0, 20, "");
                        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.select_office_ll:
                // Uses the office lists from memory, filled by onResume or by the last office
                // reply.
                if(locationOfficeDataList != null && locationOfficeDataList.size() > 0) {
                    startActivity(new Intent(this, SelectOfficeActivity.class)
                            .putParcelableArrayListExtra("OfficeList", (ArrayList<? extends Parcelable>) locationOfficeModelList)
                            .putParcelableArrayListExtra("OfficeLocationData", (ArrayList<? extends Parcelable>) locationOfficeDataList));
                }else{
                    Toast.makeText(this, getString(R.string.no_office_to_show), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Checks the form, builds the header, location, sub-location, one participant and the event
     * data, appends the event to the outbox and closes the screen; nothing is sent to the server
     * here.
     */
    private void createAccessPass() {
        String validFromDateStr = validFromDate.getText().toString();
        String validFromTimeStr= validFromTime.getText().toString();
        // getSelectedItem returns a boxed Integer, which is unboxed and multiplied by 60, so a
        // pick of 2 gives 120.
        int eventDuration = ((int) durationSpinner.getSelectedItem()) * 60;
        String purposeText = purpose.getText().toString();

        // The checks use the text shown in the cards, not the stored indices, so an empty card
        // name counts as not selected.
        String strLocation = orgName.getText().toString();
        String strOffice = ofcName.getText().toString();
        if(strLocation.equals("")){
            Toast.makeText(this, getString(R.string.please_select_location), Toast.LENGTH_SHORT).show();
            return;
        }
        if(strOffice.equals("")){
            Toast.makeText(this, getString(R.string.please_select_office), Toast.LENGTH_SHORT).show();
            return;
        }

        // The single | evaluates both matches calls; either field being empty stops the save.
        if(validFromDateStr.matches("") | validFromTimeStr.matches("")){
            Toast.makeText(this, getString(R.string.please_enter_date_and_time), Toast.LENGTH_SHORT).show();
            return;
        }

        if(purposeText.equals("")){
            Toast.makeText(this, getString(R.string.please_enter_purpose), Toast.LENGTH_SHORT).show();
            return;
        }

        //eventDate
        String eventDate = DateAndTimeUtility.getStartEndTimestamp(validFromDateStr, validFromTimeStr);
        //eventEndDate
        String eventEndDate = DateAndTimeUtility.endTimeIsoTimeStamp(eventDate, eventDuration);

        // Start as empty lists so that the lookups below failing still leaves lists to index.
        List<User_RqProcessDataMessageDataMobileObjectModel> mobileList = new ArrayList<>();
        List<User_RqProcessDataMessageDataEmailObjectModel> emailList = new ArrayList<>();

        try {
            mobileList = NonDeletedUserDataUtility.getNonDeletedMobiles(this);
            emailList = NonDeletedUserDataUtility.getNonDeletedEmails(this);
        } catch (Exception err) {
            err.printStackTrace();
        }

        String name = "";
        String email;
        try {
            // name is set before the email lookup, so an empty email list keeps the name and only
            // the email falls back to "", while a failing user lookup leaves both empty.
            name = DbUtility.getAppUser(this).getData().firstName + " " + DbUtility.getAppUser(this).getData().lastName;
            email = emailList.get(0).getEmailId();
        } catch (Exception err) {
            email = "";
        }

        // The user id, timestamp, platform version and latitude/longitude pair are each passed
        // twice, in the order header2Setter expects.
        Sync_RqProcessResponseModel.AppEventBean.HeaderBean headerBean = Header2SetterUtility.header2Setter(
                "0", "1", TimestampUtility.getStamp(),
                DbUtility.getAppUser(this).getId(),
                DbUtility.getAppUser(this).getId(),
                TimestampUtility.getStamp(), VersionUtility.getPlatformVersion(),
                VersionUtility.getPlatformVersion(),
                DbUtility.getLatitude(this), DbUtility.getLongitude(this),
                DbUtility.getLatitude(this), DbUtility.getLongitude(this));

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocationBean =
                new Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean();
        eventLocationBean.setLatitude(DbUtility.getLatitude(this));
        eventLocationBean.setLongitude(DbUtility.getLongitude(this));
        // position must be valid in both location lists; the names come from the data entry and
        // the id from the wrapper entry.
        eventLocationBean.setLocationName(dataModelList.get(position).getLocAddress());
        eventLocationBean.setOrgName(dataModelList.get(position).getOrgName());
        eventLocationBean.setLocationId(orgLocationList.get(position).getId());

        CreateAccessPassModel.EventSubLocationBean eventSubLocationBean = new CreateAccessPassModel.EventSubLocationBean();
        // officePosition indexes both office lists in the same way: address and name from the data
        // entry, id from the wrapper entry.
        eventSubLocationBean.setAddress(locationOfficeDataList.get(officePosition).getAddress());
        eventSubLocationBean.setName(locationOfficeDataList.get(officePosition).getName());
        eventSubLocationBean.setSubLocId(locationOfficeModelList.get(officePosition).getId());

        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean participantsBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean();
        String countryCode = "";
        String mobileNo = "";
        try {
            countryCode = mobileList.get(0).getCountryCode();
            mobileNo = mobileList.get(0).getMobileNo();
        } catch (Exception err) {
            err.printStackTrace();
        }
        // A null or empty country code becomes "91"; any other value is used as read.
        if(countryCode == null || countryCode.equals("")){
            countryCode = "91";
            participantsBean.setCountryCode(countryCode);
        } else{
            participantsBean.setCountryCode(countryCode);
        }
        participantsBean.setEmailId(email);
        participantsBean.setImage("");
        // Like the email, a missing mobile number falls back to "".
        participantsBean.setMobileNo(mobileNo);
        participantsBean.setName(name);
        participantsBean.setRole("Member");
        participantsBean.setStatus("Accepted");
        // The one participant is the app user, already Member and Accepted.
        participantsBean.setUserId(DbUtility.getAppUser(this).getId());

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantsBeans = new ArrayList<>();
        participantsBeans.add(participantsBean);

        Sync_RqProcessResponseModel.AppEventBean.DataBean dataBean = new Sync_RqProcessResponseModel.AppEventBean.DataBean();
        // The organisation id comes from the same location entry as the event location.
        dataBean.setOrgId(dataModelList.get(position).getOrgId());
        dataBean.setEventDate(eventDate);
        dataBean.setEventPurpose(purposeText);
        dataBean.setEventType("Pass");
        dataBean.setEventSubType("Multiple");
        // Stored as text, so a 3 picked in the spinner is sent as "180".
        dataBean.setEventDuration(String.valueOf(eventDuration));
        dataBean.setEventEndDate(eventEndDate);
        dataBean.setEventTimezone(TimezoneUtility.getZone());
        dataBean.setEventLocation(eventLocationBean);
        dataBean.setParticipants(participantsBeans);
        dataBean.setInviteDetails(null);
        dataBean.setQrCodes(null);
        dataBean.setEventSubLocation(eventSubLocationBean);
        dataBean.setEventStatus("Requested");
        dataBean.setEventFeedback(null);
        dataBean.setAccessName(null);
        dataBean.setAccessScanDetails(new ArrayList<>());

        Sync_RqProcessResponseModel.AppEventBean appEventBean = new Sync_RqProcessResponseModel.AppEventBean();
        // A random UUID gives each queued event its own id.
        appEventBean.setId(UUID.randomUUID().toString());
        appEventBean.setHeader(headerBean);
        appEventBean.setData(dataBean);

        // The stored outbox is copied into a new list, the event is appended and the whole list is
        // written back in place of the old one.
        List<Sync_RqProcessResponseModel.AppEventBean> eventList = new CopyOnWriteArrayList<>(DbUtility.getEventOutboxDataList(this));
        eventList.add(appEventBean);

        DbUtility.setEventOutboxDataList(this, eventList);

        // The screen closes right after queuing; the pass exists only in the outbox at this point.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only calls through to the superclass.
        super.onDestroy();
    }
}
