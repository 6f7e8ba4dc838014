/*
 * Lets the user choose which shift masters apply to one team member and sends them to the server.
 * getIntentValue reads the member and the master list from MyUtility and the effective date from
 * the intent, marks masters whose id matches a parentId of the member's current shifts, and hands
 * the list to EditShiftAdapter. The adapter reports each toggle through onClickEditShift, which
 * stores the selected subset in shiftMaster. Done asks for confirmation, and a positive answer
 * rewrites the selected masters for this user and calls editShiftForUser. The reply goes through
 * onReceiveResponse to a success dialog, and confirming that dialog finishes the screen.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.shift;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.ShiftMasterModel;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.MyUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EditShiftTimingActivity extends AppCompatActivity implements View.OnClickListener, ServerCallUtility_New.ResponseListener, AlertDialogBuilderUtility.AlertDialogResponseListener {

    private Toolbar appbar;
    /**
     * These values, together with userId and orgUserId, are copied into each ShiftMasterUser when
     * the edit is confirmed; they stay null if no attendance model was stored.
     */
    private String name, number, orgUserId;
    private ImageView userImage;
    private TextView userNumber, userName;
    private RecyclerView recyclerView;
    private Button cancel, done;
    /**
     * Holds the parentIds of the member's current shifts; it is filled and read only in
     * getIntentValue, to preselect masters.
     */
    List<String> assignedShiftList = new ArrayList<>();
    /**
     * Null until the first checkbox toggle, and it holds the same objects the adapter shows, so
     * the edits made on confirmation change those rows in place.
     */
    private List<ShiftMasterModel.ShiftMaster> shiftMaster;
    /**
     * The map is keyed by object identity, not equals, so a master keeps its entry after its id is
     * replaced, and two masters with equal fields get separate entries.
     */
    private final Map<ShiftMasterModel.ShiftMaster, String> masterIds = new IdentityHashMap<>();
    private String userId;
    private String effectiveDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shift_timing);

        // initView must run first, because setAppBar, initListener and getIntentValue all use the
        // views it looks up.
        initView();
        setAppBar();
        initListener();
        getIntentValue();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_shift_time);
        userImage = findViewById(R.id.iv_host_image);
        userNumber = findViewById(R.id.tv_host_detail_number);
        userName = findViewById(R.id.tv_host_detail_name);
        recyclerView = findViewById(R.id.rv_edit_shift);
        cancel = findViewById(R.id.btn_cancel1);
        done = findViewById(R.id.btn_done1);
    }
    private void initListener() {
        cancel.setOnClickListener(this);
        done.setOnClickListener(this);
    }
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() makes the colour filter apply only to this drawable and not to state shared
        // with other uses of the same resource.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    private void getIntentValue() {

        // The member and the masters come from MyUtility; only the effective date comes from the
        // intent. If the master list is null, no adapter is set and the list stays empty.
        List<ShiftMasterModel.ShiftMaster> mShiftMasterList = MyUtility.getShiftMasterList();
        TeamAttendanceModel attendanceModel = MyUtility.getAttendanceModel();
        Intent mIntent = getIntent();
        if (mIntent != null)
            effectiveDate = mIntent.getStringExtra("effectiveDate");

        if (attendanceModel != null) {
            name = attendanceModel.getData().getName();
            number = attendanceModel.getData().getMobileNo();
            userId = attendanceModel.getData().getUserId();
            orgUserId = attendanceModel.getData().getOrgUserId();
            String email = attendanceModel.getData().getEmailId();
            assignedShiftList = new ArrayList<>();
            List<ShiftMasterModel.ShiftMaster> list = attendanceModel.getData().getShiftMasterList();
         if(list!=null&&!list.isEmpty())  {
             for (int i = 0; i <list.size() ; i++) {
                 // Assigned shifts carry the master they came from in parentId, matching what
                 // onReceiveAlertResponse writes. That parentId is what gets compared with master
                 // ids below.
                 assignedShiftList.add(list.get(i).getData().getParentId());
             }

            }

            userName.setText(name);
            // An empty or null number falls back to the email address.
            if (number != null && !number.equals(""))
                userNumber.setText(number);
            else
                userNumber.setText(email);
            if(name!=null)
            InitialsThumbnailUtility.setInitialThumbnail(this, userImage, name);


        }
        if (mShiftMasterList != null)
        {
            // The ids are compared without regard to case; for example assigned ["a1"] against
            // masters "A1" and "b2" marks only the first. This loop only sets flags to true and
            // never clears one, and it does not fill shiftMaster; that happens only on a toggle.
            for (int i = 0; i <assignedShiftList.size() ; i++) {
                String id = assignedShiftList.get(i);
                if(id!=null)
                for (int j = 0; j <mShiftMasterList.size() ; j++) {
                    if(id.equalsIgnoreCase(mShiftMasterList.get(j).getId()))
                        mShiftMasterList.get(j).setSelected(true);
                }

            }
            setRecyclerView(mShiftMasterList);
        }
    }
    private void setRecyclerView(List<ShiftMasterModel.ShiftMaster> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        EditShiftAdapter adapter = new EditShiftAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel1:
                finish();
                break;
            case R.id.btn_done1:
                onClickDone();
                break;
        }
    }
    /**
     * Asks for confirmation. Once it is given in onReceiveAlertResponse, each selected master is
     * turned into a copy for this user. Each gets a new random id, modification number 1, the user
     * details and the effective date, and its former id moves to parentId. These are the same
     * objects the adapter shows.
     */
    private void onClickDone() {
        try {
            // A null or empty selection, because nothing was toggled yet or everything was
            // unchecked, shows the generic error instead; the EDIT_SHIFT_CONFIRM tag sends the
            // answer to onReceiveAlertResponse.
            if (shiftMaster != null && !shiftMaster.isEmpty()) {

                AlertDialogBuilderUtility.createAlert
                        (EditShiftTimingActivity.this,
                                "Confirm", "Are you sure you want to edit shift of this user?",
                                "Ok", "Cancel", "EDIT_SHIFT_CONFIRM");

            } else
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong));
        } catch(Exception e)
        {
            ProgressDialogUtility.dismiss();
            e.printStackTrace();

        }

    }
    /**
     * Builds a new list on each call from the flags, in list order, and replaces the previous
     * selection rather than merging with it; for example flags [true, false, true] select items 0
     * and 2.
     */
    public void onClickEditShift(List<ShiftMasterModel.ShiftMaster> list) {

        List<ShiftMasterModel.ShiftMaster> selectedShifts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectedShifts.add(list.get(i));
            }

        }
        shiftMaster = selectedShifts;

    }

    @Override
    public void onReceiveResponse( String response,String tag,String encKey) {
        // The tag chooses the path, and any other tag is ignored. The failure path runs on the UI
        // thread and is skipped once the activity is finishing.
        switch (tag)
        {
            case "UPDATE_SHIFT_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                          ProgressDialogUtility.dismiss();
                            AlertDialogBuilderUtility.createAlertDialog(EditShiftTimingActivity.this,
                                    getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                        }
                    }
                });
                break;
            case "UPDATE_SHIFT_MASTER" :
                // isFinishing is checked here and again inside the runnable, since the activity
                // may start finishing between the callback and the run on the UI thread.
                if(!isFinishing())
                    handleUpdateShiftResponse(response,encKey);

                break;
        }

    }
    private void handleUpdateShiftResponse(String serverResponse,String encKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    try {
                        // An empty string returns quietly. A null response throws here, and the
                        // catch returns, with the progress dialog already dismissed.
                        if (serverResponse.matches(""))
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    MainResponseModel responseModel;
                    try {
                        // Unparseable JSON shows an error dialog, and the progress dialog is
                        // already dismissed.
                        responseModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                    } catch (Exception e) {
                        AlertDialogBuilderUtility.createAlertDialog(EditShiftTimingActivity.this,
                                getString(R.string.error),
                                getString(R.string.something_went_wrong_please_try));
                        return;
                    }
                    try {
                        // A missing msg returns without any dialog.
                        if (responseModel.getMsg() == null)
                            return;
                        if (responseModel.getMsg().getError() == null) {

                            MainRequestProcessModel requestProcessModel = responseModel.getMsg().getRequestProcesses();
                            if (requestProcessModel == null)
                                return;
                            if (requestProcessModel.getResponse() == null)
                                return;
                            // Success needs a non-empty response decrypted with the key from the
                            // call; the decrypted text is not used further. Each null or empty
                            // step before it returns without a dialog.
                            String decryptedResponse = AESUtility.decryptRequestMessage(requestProcessModel.getResponse(), encKey);
                            if (decryptedResponse == null || decryptedResponse.equals(""))
                                return;

                            if(!isFinishing())
                            AlertDialogBuilderUtility.createAlert(EditShiftTimingActivity.this, "Success", "Shift Added successfully","Ok","","SHIFT_ADDED");

                        } else {
                            // The title is the error string followed by the server's code, and the
                            // body is the server's message.
                            int code = responseModel.getMsg().getError().getCode();
                            String message = responseModel.getMsg().getError().getMessage();
                            AlertDialogBuilderUtility.createAlertDialog(EditShiftTimingActivity.this, getString(R.string.error) + " " + code, message);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the parsed model is only logged, and no
                        // dialog is shown.
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    @Override
    public void onReceiveAlertResponse( boolean isPositive,String tag) {

                switch (tag)
        {
            case "EDIT_SHIFT_CONFIRM":
                if(isPositive) {
                    try {
                        // The progress dialog opens before the loop; it is closed by the response
                        // handler or by the catch below.
                        ProgressDialogUtility.show(EditShiftTimingActivity.this,
                                getString(R.string.processing_dot));
                        for (int i = 0; i < shiftMaster.size(); i++) {
                            // The master's own id is kept on first use, so it stays the parentId
                            // if the same object is sent again.
                            if (!masterIds.containsKey(shiftMaster.get(i)))
                                masterIds.put(shiftMaster.get(i), shiftMaster.get(i).getId());
                            String id= masterIds.get(shiftMaster.get(i));
                            // Each confirmation gives a fresh random id, so sending the same
                            // selection again produces new ids while parentId keeps the original
                            // master id.
                            shiftMaster.get(i).setId(UUID.randomUUID().toString());
                            shiftMaster.get(i).getHeader().setModificationNo(1);
                            shiftMaster.get(i).getData().setUserId(userId);
                            shiftMaster.get(i).getData().setOrgUserId(orgUserId);
                            shiftMaster.get(i).getData().setEffectiveDate(effectiveDate);
                            shiftMaster.get(i).getData().setParentId(id);
                            // A new user object is made for each master, so the masters never
                            // share one.
                            ShiftMasterModel.ShiftMasterData.ShiftMasterUser shiftMasterUser = new ShiftMasterModel.ShiftMasterData.ShiftMasterUser();
                            shiftMasterUser.setUserId(userId);
                            shiftMasterUser.setName(name);
                            shiftMasterUser.setMobileNo(number);
                            shiftMasterUser.setOrUserId(orgUserId);
                            shiftMaster.get(i).getData().setUser(shiftMasterUser);
                        }
                        // The whole changed selection is sent, with this activity as the response
                        // listener.
                        ServerCallUtility_New.editShiftForUser(this,shiftMaster);
                    } catch(Exception e) {
                        ProgressDialogUtility.dismiss();
                        e.printStackTrace();
                    }
                }
                // Returning here keeps answers to the confirmation away from the finish below, so
                // Cancel on the confirmation leaves the screen open.
                return;

        }
        // A positive answer to any other alert, such as the success dialog, finishes the activity.
        if(isPositive)
        {
            finish();


        }

    }



}
