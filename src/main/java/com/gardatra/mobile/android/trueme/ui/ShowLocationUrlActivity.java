/*
 * Loads the location URLs from the server as soon as the screen opens, then opens one directly or
 * lists several. onCreate shows a progress dialog and starts getLocationURL; the reply arrives in
 * onReceiveResponse, which moves to the UI thread, closes the dialog and handles the
 * "LOCATION_URL" and "LOCATION_URL_FAILURE" types. A single URL opens AdminAppActivity with a
 * "LocationURL" extra and closes this screen; two or more fill the RecyclerView; an empty list or
 * any failure shows an error alert.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.LocationUrlAdapter;
import com.gardatra.mobile.android.trueme.models.LocationUrlModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShowLocationUrlActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location_url);
        // initView must run before setToolbar, which uses the toolbar it looks up.
        initView();
        setToolbar();
        ProgressDialogUtility.show(this, getString(R.string.please_wait_dot));
        ServerCallUtility_New.getLocationURL(this);
    }

    private void initView() {
        toolbar = findViewById(R.id.tb_location_url);
        recyclerView = findViewById(R.id.rv_location_url);
    }

    private void setToolbar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar() can return null, and the catch keeps that from crashing setup.
        try {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The navigation click finishes the screen directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onReceiveResponse(String serverResponse, final String responseType, String reqKey) {
        // The reply is posted to the main thread, because views and dialogs may only be touched
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, the reply is dropped and the dialog is not
                // dismissed.
                if (!isFinishing()) {
                    ProgressDialogUtility.dismiss();
                    switch (responseType) {
                        case "LOCATION_URL":
                            try {
                                JSONObject jsonObject = new JSONObject(serverResponse);
                                JSONObject msgJson = jsonObject.getJSONObject("msg");
                                // The payload sits at msg.requestProcesses.response and is
                                // decrypted with the reqKey of the request. Any parse or decrypt
                                // failure is logged and shown as an error alert.
                                String encryptedResponse = msgJson.getJSONObject("requestProcesses").getString("response");
                                String decryptedResponse = AESUtility.decryptRequestMessage(encryptedResponse, reqKey);
                                // If the decrypted text is JSON null, Gson returns a null array
                                // and Arrays.asList throws, which lands in the catch below.
                                List<LocationUrlModel> locationUrlList = Arrays.asList(GsonUtility.getInstance().fromJson(decryptedResponse, LocationUrlModel[].class));
                                // Arrays.asList returns a fixed-size view of the array; copying it
                                // gives a normal ArrayList.
                                List<LocationUrlModel> myList = new ArrayList<>(locationUrlList);
                                if (!myList.isEmpty()) {
                                    // Exactly one URL skips the list and opens it at once.
                                    if (myList.size() == 1) {
                                        startActivity(new Intent(ShowLocationUrlActivity.this, AdminAppActivity.class)
                                                .putExtra("LocationURL",myList.get(0).getLocationUrl()));
                                        // Finishing means back from AdminAppActivity does not
                                        // return to this empty screen.
                                        finish();
                                    } else {
                                        setRecyclerView(myList);
                                    }
                                } else {
                                    /*No location found to show*/
                                    AlertDialogBuilderUtility.createAlertDialog(ShowLocationUrlActivity.this, getString(R.string.error),
                                            getString(R.string.no_location_found_to_show_try_again));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialogBuilderUtility.createAlertDialog(ShowLocationUrlActivity.this, getString(R.string.error),
                                        getString(R.string.something_went_wrong_please_try));
                            }
                            break;
                        case "LOCATION_URL_FAILURE":
                            AlertDialogBuilderUtility.createAlertDialog(ShowLocationUrlActivity.this, getString(R.string.error),
                                    getString(R.string.something_went_wrong_please_try));
                    }
                }
            }
        });
    }

    private void setRecyclerView(List<LocationUrlModel> myList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to its items never change its own size.
        recyclerView.setHasFixedSize(true);
        LocationUrlAdapter adapter = new LocationUrlAdapter(this, myList);
        recyclerView.setAdapter(adapter);
    }
}
