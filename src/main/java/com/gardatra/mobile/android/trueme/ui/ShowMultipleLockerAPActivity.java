/*
 * Lets the user pick several resources from the access point list held by MyUtility and book them
 * in one server request. onCreate binds the views and listeners, sets up the toolbar, then reads
 * the intent extras. It splits the list into all entries and availableList, the entries whose
 * bookingStatus is 0, and first shows all of them in a three-column grid with usage counts. Two
 * icons swap between that grid and a plain list of only available entries. onClickLockerDone
 * builds selectedAP, which Done sends to ServerCallUtility_New. The reply comes back through
 * onReceiveResponse, and confirming the success alert closes the screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MultipleLockerApAdapter;
import com.gardatra.mobile.android.trueme.adapters.MultipleLockerDetailApAdapter;
import com.gardatra.mobile.android.trueme.fragments.ResourceDetailFragment;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowMultipleLockerAPActivity extends AppCompatActivity
        implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Filled in getIntentValue from intent extras; a missing string extra leaves its field null,
     * and the two ints fall back to 0.
     */
    private String endDate, startDate, orgUserId, userId,locationId, resourceName,resourceNote;
    private int approvalRequired,resourceId;


    private Toolbar toolbar;
    private RecyclerView recyclerView,detailRV;
    private LinearLayout headView,countView;
    private LinearLayout infoView;
    private Button cancel, done;
    private ImageView showDetail, showList;
    private TextView selectedTime, lineText;
    private TextView headerText;
    private TextView availableCount;
    Sync_RqProcessResponseModel.AccessPointModel accessPointModel;
    /**
     * list holds every access point, availableList only those with data and bookingStatus 0, and
     * selectedAP holds what the user picked, which is what Done submits.
     */
    List<Sync_RqProcessResponseModel.AccessPointModel> list,selectedAP = new ArrayList<>(),availableList=new ArrayList<>();
    /**
     * Kept so a still-visible detail dialog can be dismissed before a new one is shown.
     */
    private ResourceDetailFragment dialogFragment;
    private ImageView resourceLogoButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run first because initListener, setToolbar and
        // getIntentValue all use the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_multiple_locker_ap);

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
        lineText = findViewById(R.id.tv_available_lockers);
        headerText = findViewById(R.id.create_pass_text1);
        recyclerView = findViewById(R.id.rv_lockers);
        headView = findViewById(R.id.ll_team_statistics);
        detailRV = findViewById(R.id.rv_lockers_details);
        availableCount = findViewById(R.id.tv_available);
        showDetail = findViewById(R.id.fab_resource_logo1);
        showList = findViewById(R.id.fab_resource_logo);
        infoView = findViewById(R.id.info_layout);
        countView = findViewById(R.id.tv_count_view);

    }

    private void initListener() {
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
        showList.setOnClickListener(this);
        showDetail.setOnClickListener(this);
    }


    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // mutate() gives this screen its own drawable state, so the tint below does not change
        // other users of the shared back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            orgUserId = intent.getStringExtra("orgUserId");
            endDate = intent.getStringExtra("endDate");
            startDate = intent.getStringExtra("startDate");
            locationId = intent.getStringExtra("locationId");
            resourceId = intent.getIntExtra("resourceId",0);
            approvalRequired = intent.getIntExtra("approvalRequired",0);
            resourceName = intent.getStringExtra("resourceName");
            resourceNote = intent.getStringExtra("note");
            lineText.setText("Available Resources");
            headerText.setText("Select Resources ");
            if (RequestLockerActivity.getExitMapBase64() != null &&
                    !RequestLockerActivity.getExitMapBase64().isEmpty()) {
            }

            // Shows the booking window as formatted start and end, for example "For : <start> -
            // <end>".
            selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate) + " - "
                    + DateAndTimeUtility.getDateWithTime(endDate));



            // Entries without data are left out of availableList, so setRecyclerView's comparator,
            // which reads getData() unchecked, can rely on it; for statuses 0, 1, no data, 0, 2
            // the list keeps two entries.
            list = MyUtility.getLockerAccessPoint();
            availableList = new ArrayList<>();
            for (int i = 0;i < list.size();i++){
                if (list.get(i).getData() != null){
                    if (list.get(i).getData().getBookingStatus() == 0){
                        availableList.add(list.get(i));
                    }
                }
            }
            // Starts in grid mode over all entries; showDetail is the icon that switches to the
            // available-only list.
            showList.setVisibility(View.GONE);
            showDetail.setVisibility(View.VISIBLE);

            detailRV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The full list is sorted in place here, so list itself stays in name order
            // afterwards.
            setDetailRecyclerView(list);

        }
    }

    private void setRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> lockerList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Sorts the caller's list in place by name; each entry needs data with a name, which holds
        // for the data part on availableList.
        Collections.sort(lockerList, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel s1, Sync_RqProcessResponseModel.AccessPointModel s2) {
                return s1.getData().getName().compareTo (s2.getData().getName());
            }
        });

        MultipleLockerApAdapter adapter = new MultipleLockerApAdapter(this, lockerList,resourceId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each view switch builds a new adapter, so the shown rows always reflect the current
        // contents of list or availableList.
        switch (v.getId()){
            case R.id.create_pass_cancel2:
                finish();
                break;
            case R.id.create_pass_done2:
                onClickDone();
                break;
            // Back to the grid over all entries, with the info and count rows shown again.
            case R.id.fab_resource_logo:
                showDetail.setVisibility(View.VISIBLE);
                showList.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                detailRV.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                setDetailRecyclerView(list);
                break;

            // Switches to the linear list of available entries only and hides the info and count
            // rows, which describe the full list.
            case R.id.fab_resource_logo1:
                showDetail.setVisibility(View.GONE);
                showList.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                detailRV.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                setRecyclerView(availableList);
                break;
        }
    }

    public void onClickLocationLogo() {
        // Opens the exit map only when RequestLockerActivity holds a non-empty base64 map;
        // otherwise the tap does nothing.
        if (RequestLockerActivity.getExitMapBase64() != null &&
                !RequestLockerActivity.getExitMapBase64().equals("")) {
            startActivity(new Intent(this, ShowExitMapActivity.class).putExtra("source", "resourceImage"));
        }
    }

    private void onClickDone() {
        // At least one selection is needed; the progress dialog stays up until
        // handleAvailableLockerResponse dismisses it.
        if (selectedAP != null && selectedAP.size() > 0) {
            ProgressDialogUtility.show(this, getString(R.string.processing_dot));
            ServerCallUtility_New.createLockerApMappingV2(this, userId, endDate, startDate, orgUserId, locationId, selectedAP,resourceNote);
        } else {
            AlertDialogBuilderUtility.createAlertDialog(this, "", "Please select resource to continue.");
        }
    }

    public void onClickLockerDone(Sync_RqProcessResponseModel.AccessPointModel accessPoint, String type) {
        accessPointModel = accessPoint;
       // type must be non-null; "add" in any case appends, any other value removes the first equal
       // entry, and adding the same entry twice leaves two copies.
       if (type.equalsIgnoreCase("add")){
            selectedAP.add(accessPointModel);
        } else {
            selectedAP.remove(accessPointModel);
        }
    }

    @Override
    public void onReceiveResponse(String response, String urlType, String decKey) {
        // A reply that arrives while the activity is finishing is ignored.
        if (isFinishing()) return;
        // Posts to the UI thread so the dialogs below run there, whatever thread delivered the
        // reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (urlType) {
                    case "CREATE_AP_MAPPING_V2":
                        handleAvailableLockerResponse(response, decKey);
                        break;
                    // Any url type other than CREATE_AP_MAPPING_V2 closes the progress dialog and
                    // shows the generic error.
                    default:
                        ProgressDialogUtility.dismiss();
                        AlertDialogBuilderUtility.createAlertDialog(ShowMultipleLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                        break;
                }
            }
        });
    }

    private void handleAvailableLockerResponse(String response, String decKey) {
        // Dismissed first so every path below, including the silent early returns, clears the
        // progress dialog.
        ProgressDialogUtility.dismiss();
        try {
            // An empty or unparsable response shows the generic error. A missing msg, or a
            // missing body or response returns without any message.
            if (!response.matches("")) {

                MainResponseModel mainResponseModel;
                try {
                    mainResponseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                } catch (Exception e) {
                    AlertDialogBuilderUtility.createAlertDialog(ShowMultipleLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    return;
                }

                if (mainResponseModel.getMsg() == null)
                    return;

                if (mainResponseModel.getMsg().getError() == null) {

                    MainRequestProcessModel body = mainResponseModel.getMsg().getRequestProcesses();

                    if (body == null)
                        return;

                    if (body.getResponse() == null)
                        return;

                    // Decryption runs before the success alert, so an exception from it reaches
                    // the catch below and shows the generic error instead.
                    AESUtility.decryptRequestMessage(body.getResponse(), decKey);

                    // The count comes from selectedAP, so 3 picks give "3  Resources Booked
                    // Successfully." and 1 pick gives the singular text.
                    String message = selectedAP.size()+"  Resources Booked Successfully.";
                    if (selectedAP.size() == 1)
                        message = "1  Resource Booked Successfully.";
                    // The MULTIPLE_LOCKER_BOOKED tag ties this alert to onReceiveAlertResponse,
                    // which closes the screen.
                    AlertDialogBuilderUtility.createAlert(this,
                            "Success",
                            message,
                            "Ok", "",
                            "MULTIPLE_LOCKER_BOOKED");

                } else {
                    mainResponseModel.getMsg().getError().getCode();
                    // Shows the server's own error message under the title "Alert".
                    AlertDialogBuilderUtility.createAlertDialog(this, "Alert", mainResponseModel.getMsg().getError().getMessage());
                }
            } else {
                AlertDialogBuilderUtility.createAlertDialog(ShowMultipleLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));

            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(ShowMultipleLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        }

    }

    @Override
    public void onReceiveAlertResponse(boolean isSuccess, String tag) {

        // Only a positive answer to the booking alert finishes the activity; other tags and
        // negative answers leave the screen open.
        if (isSuccess) {
            switch (tag) {

                case "MULTIPLE_LOCKER_BOOKED":

                    finish();

                    break;

            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    private void setDetailRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> lockerList) {
        // Any entry that is not both with data and status 0 counts as booked; with 8 entries of
        // which 6 are free, 1 is status 1 and 1 has no data, this gives Available 6, Booked 2 and
        // utilization 2/8*100 = 25.00.
        Double availableCount = 0.0,bookedCount=0.0;
        Double totalCount;
        Double utilization = 0.0;
        totalCount = (double) lockerList.size();
        for (int i = 0;i < lockerList.size();i++){
            // Entries without data are counted as booked
            if (lockerList.get(i).getData() != null && lockerList.get(i).getData().getBookingStatus() == 0){
                availableCount = availableCount + 1;
            } else {
                bookedCount = bookedCount + 1;
            }
        }
        // Skipped for an empty list, avoiding 0/0, so the count text keeps its earlier value.
        if (totalCount > 0){
            utilization = (bookedCount/totalCount)*100;
            this.availableCount.setText("Total : "+totalCount.intValue()+ "  Available : "+String.format("%.0f",availableCount)
                    +"   Booked : "+String.format("%.0f",bookedCount)+"  Utilization ( % ) :  "
                    +String.format("%.2f",utilization));
        }


        detailRV.setLayoutManager(new GridLayoutManager(this, 3));
        detailRV.setHasFixedSize(true);
        Collections.sort(lockerList, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel s1, Sync_RqProcessResponseModel.AccessPointModel s2) {
                // Entries without data sort after all others and tie with each other, since 1-1 is
                // 0; a null s1 with a non-null s2 gives 1-0 = 1, placing s1 later.
                if (s1.getData() == null || s2.getData() == null)
                    return (s1.getData() == null ? 1 : 0) - (s2.getData() == null ? 1 : 0);
                return s1.getData().getName().compareTo (s2.getData().getName());
            }
        });

        MultipleLockerDetailApAdapter adapter = new MultipleLockerDetailApAdapter(this, lockerList,resourceId);
        detailRV.setAdapter(adapter);
    }
    /**
     * Packs the details into arguments and keeps only one dialog visible at a time.
     */
    public void openResourceDetailFragment(String resourceName,String bookedBy,String pastBooking,int status,String type) {
        Bundle bundle = new Bundle();
        bundle.putString("name",resourceName);
        bundle.putString("bookedBy",bookedBy);
        bundle.putString("resourceInfo",pastBooking);
        bundle.putInt("bookingStatus",status);
        bundle.putString("type",type);
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment = new ResourceDetailFragment();
        dialogFragment.setArguments(bundle);

        // show() can throw if the fragment manager has already saved state, so the error is logged
        // and no dialog appears.
        try {
            dialogFragment.show(getSupportFragmentManager(),"ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
