/*
 * Shows the user's salary breakdown for one location. onCreate reads the location and user ids
 * from the intent and starts the salary request with them. Meanwhile it shows any salary stored in
 * the local database whose location matches. When the FETCH_EMP_SALARY_MASTER response arrives, it
 * is decrypted with the key that came with it and the last salary record in the list is saved to
 * the database. Its heads are then reordered and totalled by sortSalaryHeads and the list is
 * shown. Empty, unreadable or error responses switch to the no-salary message, and server error
 * text is also shown in a dialog.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.MySalaryAdapter;
import com.gardatra.mobile.android.trueme.models.EmployeeSalaryModel;
import com.gardatra.mobile.android.trueme.models.MainRequestProcessModel;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySalaryActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {
    private Toolbar toolbar;
    private RelativeLayout progressBarLayout;
    private RecyclerView salaryRecycler;
    private LinearLayout salaryLayout;
    private TextView noSalaryToShow,effectiveDate;
    /**
     * Read from the intent. locationId is also compared with the stored salary's location to
     * decide whether the cached data may be shown.
     */
    private String locationId,userId,orgUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_salary);
        initView();
        setToolbar();
        // The server response arrives asynchronously, so a matching database copy is drawn first
        // and a later successful response redraws the list.
        getIntentValue();
        getDataFromDb();
    }

    private void getDataFromDb() {
        try {
            EmployeeSalaryModel.EmployeeSalaryData data = DbUtility.getEmployeeSalary(this);
            if(data != null) {
                // Cached data from another location is not shown. A null locationId makes this
                // comparison throw, and the catch below only logs it.
                if (locationId.equalsIgnoreCase(data.getLocationId())){
                    data = sortSalaryHeads(data);
                    setSalaryRecycler(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.appbar12);
        effectiveDate = findViewById(R.id.tv_effective_date);
        progressBarLayout = findViewById(R.id.rl_progress_bar);
        salaryLayout = findViewById(R.id.ll_salary_layout);
        salaryRecycler = findViewById(R.id.rv_salary_summary);
        noSalaryToShow = findViewById(R.id.tv_no_salary_summary);
    }

    /**
     * This method will setup our toolbar
     */
    private void setToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                locationId = intent.getStringExtra("locationId");
                userId = intent.getStringExtra("userId");
                orgUserId = intent.getStringExtra("orgUserId");
                // Starts the salary fetch with the three ids read above, passing this activity as
                // the first argument.
                ServerCallUtility_New.getEmployeeSalaryMaster(this,userId,orgUserId,locationId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onReceiveResponse(final String serverResponse, final String type, String encKey) {
        // Responses that arrive after the activity has started finishing are dropped.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case "FETCH_EMP_SALARY_MASTER":
                        try {
                            // An empty response body ends handling without changing the view, so
                            // the progress bar or the cached data stays as it was.
                            if (serverResponse.matches("")) return;
                            MainResponseModel mainResponseModel;
                            try {
                                mainResponseModel = GsonUtility.getInstance().fromJson(serverResponse, MainResponseModel.class);
                            } catch (Exception e) {
                                // The progress bar is still visible only when no cached salary was
                                // drawn. A parse failure therefore replaces the progress bar with
                                // the no-salary message, but leaves cached data on screen.
                                if (progressBarLayout.getVisibility() == View.VISIBLE) {
                                    showNoSalaryToShowMessage();
                                }
                                return;
                            }
                            if (mainResponseModel.getMsg() == null) return;
                            if (mainResponseModel.getMsg().getError() == null) {
                                MainRequestProcessModel model = mainResponseModel.getMsg().getRequestProcesses();
                                if (model == null) return;

                                if (model.getResponse() == null) return;

                                final String encryptedResponseData = model.getResponse();


                                // The payload is encrypted, and encKey is the key that came with
                                // this response; if decryption returns null, the no-salary message
                                // is shown.
                                String DecryptedResponse = AESUtility.decryptRequestMessage(encryptedResponseData, encKey);

                                if (DecryptedResponse == null) {
                                    showNoSalaryToShowMessage();
                                } else {
                                    List<EmployeeSalaryModel> salaryModel = new ArrayList<>(Arrays.asList(GsonUtility.getInstance().fromJson(DecryptedResponse, EmployeeSalaryModel[].class)));

                                    if(!salaryModel.isEmpty()){

                                        //check latest effective date salary
                                        EmployeeSalaryModel latestSalary = salaryModel.get(salaryModel.size()-1);

                                        // The last array element is treated as the latest record.
                                        // Only a record with at least one salary head is saved and
                                        // shown. It is saved before sorting, so the stored copy
                                        // keeps the server's head order and getDataFromDb sorts it
                                        // again when loading.
                                        if(!latestSalary.getData().getSalaryHeads().isEmpty()) {
                                            EmployeeSalaryModel.EmployeeSalaryData employeeSalaryData = latestSalary.getData();
                                            DbUtility.saveEmployeeSalary(MySalaryActivity.this, employeeSalaryData);
                                            employeeSalaryData = sortSalaryHeads(employeeSalaryData);
                                            setSalaryRecycler(employeeSalaryData);
                                        }else{
                                            showNoSalaryToShowMessage();
                                        }
                                    }else{
                                        showNoSalaryToShowMessage();
                                    }

                                }
                            }
                            else {
                                // For a server-reported error, the no-salary message is shown and
                                // the error text appears in a dialog.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNoSalaryToShowMessage();
                                        String message = mainResponseModel.getMsg().getError().getMessage();
                                        AlertDialogBuilderUtility.createAlertDialog(MySalaryActivity.this,
                                                MySalaryActivity.this.getString(R.string.error),message);
                                    }
                                });
                            }
                        } catch (Exception e) {

                            // Any other failure, for example a record whose salary head list is
                            // null, shows the message and dismisses the shared progress dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (!isFinishing()) {
                                        showNoSalaryToShowMessage();
                                        ProgressDialogUtility.dismiss();
                                    }

                                }
                            });

                            e.printStackTrace();
                        }
                        break;

                        // An empty type produces a generic error dialog together with the
                        // no-salary message.
                        case "":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        showNoSalaryToShowMessage();
                                        ProgressDialogUtility.dismiss();
                                        AlertDialogBuilderUtility.createAlertDialog(
                                                MySalaryActivity.this,
                                                MySalaryActivity.this.getString(R.string.error),
                                                MySalaryActivity.this.getString(R.string.something_went_wrong_please_try));
                                    }

                                }
                            });

                            break;
                    }
               }

            });
        }

     /**
      * Hides the progress and salary views and shows the empty-state text; every failure path in
      * onReceiveResponse that changes the view ends here.
      */
     private void showNoSalaryToShowMessage() {
        progressBarLayout.setVisibility(View.GONE);
        noSalaryToShow.setVisibility(View.VISIBLE);
        salaryLayout.setVisibility(View.GONE);
    }

    /**
     * This method will sort salary heads, earnings first and deductions after,
     * and compute the sub total and total amounts
     */
    public static EmployeeSalaryModel.EmployeeSalaryData sortSalaryHeads(EmployeeSalaryModel.EmployeeSalaryData salaryData) {
        List<EmployeeSalaryModel.SalaryHeads> salaryHeads = salaryData.getSalaryHeads();
        List<EmployeeSalaryModel.SalaryHeads> earn = new ArrayList<>();
        List<EmployeeSalaryModel.SalaryHeads> deductions = new ArrayList<>();
        double subTotal = 0.0;
        double total = 0.0;
        // Head type 0 counts as an earning; any other type is a deduction. Earnings add to both
        // subTotal and total, while deductions only subtract from total. For example, earnings of
        // 1000 and 500 with a deduction of 200 give subTotal 1500 and total 1300.
        for (int i = 0; i < salaryHeads.size(); i++) {
            if (salaryHeads.get(i).getHeadType() == 0) {
                subTotal = subTotal + salaryHeads.get(i).getAmount();
                total = total + salaryHeads.get(i).getAmount();
                earn.add(salaryHeads.get(i));
            } else {
                total = total - salaryHeads.get(i).getAmount();
                deductions.add(salaryHeads.get(i));
            }
        }
        // Earnings keep their relative order, followed by deductions in theirs. The same data
        // object is modified and returned, so any other reference to it also sees the new order
        // and totals.
        List<EmployeeSalaryModel.SalaryHeads> newOrderedSHeads = new ArrayList<>();
        newOrderedSHeads.addAll(earn);
        newOrderedSHeads.addAll(deductions);
        salaryData.setSalaryHeads(newOrderedSHeads);
        salaryData.setSubTotalAmount(subTotal);
        salaryData.setTotalAmount(total);
        return salaryData;
    }

    private void setSalaryRecycler(EmployeeSalaryModel.EmployeeSalaryData salaryData) {
        String newDate = salaryData.getEffectiveDate();
        // Showing the list also hides the progress bar and the no-salary text, and the
        // parse-failure check in onReceiveResponse relies on this.
        effectiveDate.setText("Effective Date - "+ DateAndTimeUtility.getLocalDateForCalender(newDate));
        progressBarLayout.setVisibility(View.GONE);
        salaryLayout.setVisibility(View.VISIBLE);
        noSalaryToShow.setVisibility(View.GONE);
        // A new layout manager and adapter are set on each call, so a later server response fully
        // replaces the cached list.
        salaryRecycler.setLayoutManager(new LinearLayoutManager(this));
        salaryRecycler.setHasFixedSize(true);
        MySalaryAdapter salaryAdapter = new MySalaryAdapter(this, salaryData);
        salaryRecycler.setAdapter(salaryAdapter);
    }
}
