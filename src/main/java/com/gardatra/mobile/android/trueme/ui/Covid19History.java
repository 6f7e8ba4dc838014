/*
 * Shows the signed-in user's stored COVID vaccine records as a sorted list, opens a form for
 * adding a record, and reacts to server responses that fetch a user document image. onCreate binds
 * the views, sets up the toolbar and fills the list, and onResume fills it again.
 * onReceiveResponse parses and decrypts a successful response first, then branches on the method
 * name. A fetched image is stored in DbUtility, and the document viewer is opened in place of this
 * screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.CovidHistoryAdapter;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress-dialog dismissal in the response callback is posted with runOnUiThread, so it runs on
 * the UI thread whichever thread delivers the callback.
 */
public class Covid19History extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {
    private Toolbar appbar;
    private RecyclerView recyclerView;
    private TextView addText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covid19_history);
        //initialization
        initView();
        setAppBar();
        setRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the list is built twice on first launch. Because it
        // is reread from DbUtility each time, records saved from the form can appear when the user
        // returns.
        setRecyclerView();
    }

    private void initView() {
        appbar = findViewById(R.id.covid_tb_history);
        recyclerView = findViewById(R.id.rv_covid_history);
        addText = findViewById(R.id.tv_covid_add);

        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdd();
            }
        });

    }

    private void setAppBar() {
        // An empty title hides the default activity label next to the back arrow.
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this screen its own drawable state, so the tint does not spread to other
        // uses of the same back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    private void setRecyclerView() {
        try {
            // If any link in this chain fails, the exception is caught below and the list is left
            // as it was.
            List<User_RqProcessDataMessageDataModel.CovidVaccineDetails> list = DbUtility.getAppUser(this).getData().getCovidVaccineDetails();

            // With a null or empty list nothing is changed, and an adapter set by an earlier call
            // stays in place.
            if (list != null && list.size() > 0) {
                // The sort receives this copy, not the list held by the stored user object.
                ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> newList = new ArrayList<>(list);

                ArrayList<User_RqProcessDataMessageDataModel.CovidVaccineDetails> sortedList = AccessDetailUtility.sortCovidVaccineList(newList);
                recyclerView.setLayoutManager(new LinearLayoutManager(Covid19History.this));
                recyclerView.setHasFixedSize(true);
                CovidHistoryAdapter adapter = new CovidHistoryAdapter(Covid19History.this, sortedList);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id is sent by the up arrow enabled in setAppBar.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickAdd() {
        startActivity(new Intent(this, Covid19FormPage.class));
    }

    @Override
    public void onReceiveResponse(String response, String method, String encKey) {
        Gson gson = GsonUtility.getInstance();
        String decryptedMessageData = "";
        // With an empty method name, parsing is skipped, the data stays "", and no case below
        // matches.
        if (!method.matches("")) {
            MainResponseModel resp = gson.fromJson(response, MainResponseModel.class);
            // On an error response the data stays "", so the GET_USER_DOC branch only dismisses
            // the dialog.
            if (resp.getMsg().getError() == null) {
                decryptedMessageData = resp.getMsg().getRequestProcesses().getResponse();
                decryptedMessageData = AESUtility.decryptRequestMessage(decryptedMessageData, encKey);
            }
        }

        switch (method) {
            case "GET_USER_DOC":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });

                // Null or empty data skips navigation, leaving the user on this screen with the
                // dialog gone.
                if (decryptedMessageData != null && !decryptedMessageData.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(decryptedMessageData);
                        // The expected shape is
                        // {"AppUserDoc":{"data":{"fileData":…,"docType":…}}}. A missing key throws
                        // a JSONException, which is caught and only printed.
                        JSONObject docObj = jsonObject.getJSONObject("AppUserDoc");
                        JSONObject dataObj = docObj.getJSONObject("data");

                        String imageBase64 = dataObj.getString("fileData");
                        String docType = dataObj.getString("docType");
                        // The image goes through DbUtility, while only the doc type and the
                        // "covidHistory" source tag travel as intent extras.
                        DbUtility.setDocImagebase64(imageBase64);

                        startActivity(new Intent(this, ShowCapturedDocument.class).putExtra("DocType", docType).putExtra("source", "covidHistory"));
                        // finish() removes this list, so going back from the viewer does not
                        // return here.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            // A failed fetch only dismisses the progress dialog.
            case "GET_USER_DOC_FAILURE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtility.dismiss();
                    }
                });

                break;
        }
    }
}
