/*
 * Lets the user pick one locker resource for a booked time slot and submits the booking to the
 * server. getIntentValue reads the slot and resource details from the launching Intent, loads the
 * access points from MyUtility and shows them in a three-column grid with counts. The toggle
 * buttons switch between that grid of every entry and a sorted list of only the free entries. A
 * selection stored through onClickLockerDone is sent by onClickDone. The reply comes back through
 * onReceiveResponse, and the success alert's LOCKER_BOOKED tag closes the screen.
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
import com.gardatra.mobile.android.trueme.adapters.LockerApAdapter;
import com.gardatra.mobile.android.trueme.adapters.LockerMultipleApAdapter;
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

/**
 * Registers itself as the click listener, the server-call listener and the alert listener, so all
 * user actions and replies end up in this one instance.
 */
public class ShowLockerAPActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener, CompoundButton.OnCheckedChangeListener {
    private ImageView resourceLogoButton, showList, showDetail;
    private TextView selectedTime, lineText, headerText, availableCount;
    /**
     * Kept so that a detail dialog still showing can be dismissed before the next one opens.
     */
    private ResourceDetailFragment dialogFragment;
    private Button cancel, done;
    private RecyclerView recyclerView, detailRV;
    private LinearLayout headView, infoView, countView;
    private String userId, orgUserId, endDate, startDate, locationId, resourceName, resourceNote;
    private int resourceId, approvalRequired;
    private Toolbar toolbar;
    /**
     * The chosen access point; it stays null until onClickLockerDone is called, and onClickDone
     * refuses to submit while it is null.
     */
    Sync_RqProcessResponseModel.AccessPointModel accessPointModel;
    /**
     * Only availableList is given an initial value; list stays null until getIntentValue assigns
     * it or replaces it with an empty list.
     */
    List<Sync_RqProcessResponseModel.AccessPointModel> list, availableList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_locker_ap);

        // getIntentValue has to run after initView, because it writes text and adapters into the
        // views found there.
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
        // The title is cleared so the toolbar shows only the up arrow, while headerText carries
        // the screen title.
        toolbar.setTitle("");
        setSupportActionBar(this.toolbar);

        // mutate() gives this screen its own copy of the drawable, so the color filter does not
        // tint other places that use the same back icon.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {

            userId = intent.getStringExtra("userId");
            orgUserId = intent.getStringExtra("orgUserId");
            endDate = intent.getStringExtra("endDate");
            startDate = intent.getStringExtra("startDate");
            locationId = intent.getStringExtra("locationId");
            // A missing resourceId or approvalRequired extra becomes 0, and that value is passed
            // on to the adapters and the server call.
            resourceId = intent.getIntExtra("resourceId", 0);
            approvalRequired = intent.getIntExtra("approvalRequired", 0);
            resourceName = intent.getStringExtra("resourceName");
            resourceNote = intent.getStringExtra("note");

            lineText.setText("Available Resources");
            headerText.setText("Select Resource ");

            if (RequestLockerActivity.getExitMapBase64() != null) {
                if (!RequestLockerActivity.getExitMapBase64().isEmpty()) {
                }
            }

            // Both dates go through DateAndTimeUtility for display; the raw strings are kept for
            // the booking request.
            selectedTime.setText("For : " + DateAndTimeUtility.getDateWithTime(startDate)
                    + " - " + DateAndTimeUtility.getDateWithTime(endDate));


            // Free entries are those whose data has bookingStatus 0, and entries without data are
            // skipped. For example, statuses 0, 1, 0 plus one entry without data put two entries
            // in availableList.
            list = MyUtility.getLockerAccessPoint();
            availableList = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getData() != null) {
                        if (list.get(i).getData().getBookingStatus() == 0) {
                            availableList.add(list.get(i));
                        }
                    }
                }
            } else {
                // An empty list lets setDetailRecyclerView and the later toggle run without a null
                // check.
                list = new ArrayList<>();
            }

            // Opens in the grid mode, the same state the fab_resource_logo branch sets, except
            // that infoView and countView keep their layout visibility.
            showList.setVisibility(View.GONE);
            showDetail.setVisibility(View.VISIBLE);
            detailRV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setDetailRecyclerView(list);
        }
    }


    private void setRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> listAP) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Sorts the passed list in place by name. The caller passes availableList, whose entries
        // all have data, but any entry with a null name would make compare throw.
        Collections.sort(listAP, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel lhs, Sync_RqProcessResponseModel.AccessPointModel rhs) {
                return lhs.getData().getName().compareTo(rhs.getData().getName());
            }
        });
        // A new adapter is built on every toggle, so the list is re-sorted and re-bound each time.
        LockerApAdapter generateList = new LockerApAdapter(this, listAP, resourceId);
        recyclerView.setAdapter(generateList);
    }


    @Override
    public void onClick(View v) {
        // The two image buttons swap roles. Each branch hides itself, shows the other button, and
        // shows exactly one of the two RecyclerViews.
        switch (v.getId()) {
            case R.id.fab_resource_logo:
                showDetail.setVisibility(View.VISIBLE);
                showList.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                detailRV.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                setDetailRecyclerView(list);
                break;
            case R.id.fab_resource_logo1:
                showDetail.setVisibility(View.GONE);
                showList.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                detailRV.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                // List mode offers only the free entries, while grid mode shows every entry
                // together with its status counts.
                setRecyclerView(availableList);
                break;
            case R.id.create_pass_cancel2:
                this.finish();
                break;
            case R.id.create_pass_done2:
                onClickDone();
                break;
        }
    }

    public void onClickLocationLogo() {
        if (RequestLockerActivity.getExitMapBase64() != null) {
            if (!RequestLockerActivity.getExitMapBase64().equals("")) {
                startActivity(new Intent(ShowLockerAPActivity.this, ShowExitMapActivity.class).putExtra("source", "resourceImage"));
            }
        }
    }

    private void onClickDone() {
        // The progress dialog opened here is dismissed in handleAvailableLockerResponse, or in the
        // default branch of onReceiveResponse for an unexpected reply type.
        if (accessPointModel != null) {
            ProgressDialogUtility.show(ShowLockerAPActivity.this, getString(R.string.processing_dot));
            ServerCallUtility_New.createLockerApMapping(this, userId, endDate, startDate, orgUserId, accessPointModel.getId(), accessPointModel.getData().getSerialNo(), accessPointModel.getData().getAccessNo(), locationId, resourceId, approvalRequired, resourceNote);
        } else {
            // Without a selection no server call is made; only a plain alert is shown.
            AlertDialogBuilderUtility.createAlertDialog(this, "", "Please select resource to continue.");
        }
    }

    /**
     * Overwrites any earlier choice, so only the most recently reported access point is booked.
     */
    public void onClickLockerDone(Sync_RqProcessResponseModel.AccessPointModel fetchLockerAP) {
        this.accessPointModel = fetchLockerAP;
    }

    @Override
    public void onReceiveResponse(final String response, final String type, final String key) {
        // Replies that arrive after the activity has started finishing are dropped, so no dialog
        // is shown on a closing window. runOnUiThread posts the work to the main thread, or runs
        // it at once if it is already on that thread.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case "CREATE_AP_MAPPING":
                            // The key supplied with the reply is the key that decrypts its
                            // payload.
                            handleAvailableLockerResponse(response, key);
                            break;
                        default:
                            ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPActivity.this, ShowLockerAPActivity.this.getString(R.string.error), ShowLockerAPActivity.this.getString(R.string.something_went_wrong_please_try));
                            break;
                    }
                }
            });
        }
    }

    private void handleAvailableLockerResponse(String response, String orgServerKey) {
        ProgressDialogUtility.dismiss();

        try {
            // matches("") is true only for an empty string. A null response throws inside this try
            // and ends in the generic error alert.
            if (!response.matches("")) {
                MainResponseModel responseModel;
                try {
                    responseModel = GsonUtility.getInstance().fromJson(response, MainResponseModel.class);
                } catch (Exception e) {
                    // An unparseable response shows the generic error and returns.
                    AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                    return;
                }
                // A reply with no msg block shows nothing at all; only the progress dialog has
                // been closed.
                if (responseModel.getMsg() != null) {
                    if (responseModel.getMsg().getError() != null) {
                        responseModel.getMsg().getError().getCode();
                        // A server-side error shows the server's own message under an "Alert"
                        // title.
                        AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPActivity.this, "Alert", responseModel.getMsg().getError().getMessage());
                    } else {
                        MainRequestProcessModel requestProcessModel = responseModel.getMsg().getRequestProcesses();
                        // A reply missing its process block or its encrypted payload returns
                        // silently, without any alert.
                        if (requestProcessModel == null) {
                            return;
                        }
                        String encryptedResponse = requestProcessModel.getResponse();
                        if (encryptedResponse == null) {
                            return;
                        }
                        // A failure while decrypting or parsing falls to the outer catch and shows
                        // the generic error.
                        String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, orgServerKey);
                        Sync_RqProcessResponseModel.AccessPointModel accessPointResponse = GsonUtility.getInstance().fromJson(decryptedResponse, Sync_RqProcessResponseModel.AccessPointModel.class);
                        // The "LOCKER_BOOKED" tag is what onReceiveAlertResponse uses to close
                        // this screen once the alert is confirmed.
                        AlertDialogBuilderUtility.createAlert(this, "Success", resourceName + " Booked Successfully.", "Ok", "", "LOCKER_BOOKED");


                    }
                }
            } else {
                AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialogBuilderUtility.createAlertDialog(ShowLockerAPActivity.this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
        }

    }

    @Override
    public void onReceiveAlertResponse(boolean isTrue, String type) {
        // Only a positive answer to the booking alert finishes the activity; every other alert
        // result is ignored.
        if (isTrue) {
            switch (type) {
                case "LOCKER_BOOKED":
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    private void setDetailRecyclerView(List<Sync_RqProcessResponseModel.AccessPointModel> listAP) {
        // The counts are Doubles so that the utilization division below is done in floating point
        // rather than as integer division.
        Double availableCount = 0.0, bookedCount = 0.0;
        for (int i = 0; i < listAP.size(); i++) {
            if (listAP.get(i).getData() != null) {
                if (listAP.get(i).getData().getBookingStatus() == 0) {
                    availableCount = availableCount + 1;
                } else {
                    bookedCount = bookedCount + 1;
                }
            } else {
                // Entries without data are counted as booked
                bookedCount = bookedCount + 1;
            }
        }
        // With an empty list the summary text is left unchanged; without this check bookedCount
        // divided by 0 would print NaN. Example: 10 entries with 7 booked give "Available : 3
        // Booked : 7  Utilization ( % ) :  70.00".
        if (listAP.size()>0){
            Double utilization=0.0;
            utilization=((bookedCount / listAP.size())*100);
            // "%.0f" prints the counts as whole numbers. String.format uses the default locale, so
            // the decimal separator in the utilization can differ between devices.
            this.availableCount.setText("Total : "+listAP.size()+"  Available : " + String.format("%.0f", availableCount)+"   Booked : "+String.format("%.0f", bookedCount)+"  Utilization ( % ) :  "+String.format("%.2f", utilization));
        }
        // A three-column grid shows every access point, free or booked.
        detailRV.setLayoutManager(new GridLayoutManager(this, 3));
        detailRV.setHasFixedSize(true);
        // Sorts the passed list in place by name, so the caller's list is reordered too. Entries
        // without data sort last; every other entry needs a non-null name, or compare throws.
        Collections.sort(listAP, new Comparator<Sync_RqProcessResponseModel.AccessPointModel>() {
            @Override
            public int compare(Sync_RqProcessResponseModel.AccessPointModel lhs, Sync_RqProcessResponseModel.AccessPointModel rhs) {
                if (lhs.getData() == null || rhs.getData() == null) {
                    // Tracing the null cases: lhs without data and rhs with data returns 1; lhs
                    // with data and rhs without returns -1; both without return 0.
                    return lhs.getData() == null ? (rhs.getData() == null ? 0 : 1) : -1;
                }
                return lhs.getData().getName().compareTo(rhs.getData().getName());
            }
        });
        // resourceId is handed to the adapter alongside the sorted list.
        LockerMultipleApAdapter generateList = new LockerMultipleApAdapter(this, listAP, resourceId);
        detailRV.setAdapter(generateList);
    }

    /**
     * The argument s is stored under "name" and floor under "resourceInfo"; the dialog reads its
     * values from these bundle keys.
     */
    public void openResourceDetailFragment(String s, String empName, String floor, int bookingStatus, String type) {
        Bundle args = new Bundle();
        args.putString("name", s);
        args.putString("bookedBy", empName);
        args.putString("resourceInfo", floor);
        args.putInt("bookingStatus", bookingStatus);
        args.putString("type", type);

        // Only a dialog that is currently visible is dismissed. Either way a fresh fragment
        // replaces the reference, so only one detail dialog is tracked at a time.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        dialogFragment = new ResourceDetailFragment();
        dialogFragment.setArguments(args);

        // show can throw, for example an IllegalStateException once the activity's state has been
        // saved. The exception is only logged, and the dialog is simply not shown.
        try {
            dialogFragment.show(getSupportFragmentManager(), "ApprovalDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
