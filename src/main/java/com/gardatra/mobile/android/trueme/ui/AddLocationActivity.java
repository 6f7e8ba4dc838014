package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.AddLocationAdapter;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.models.SubLocationModel;
import com.gardatra.mobile.android.trueme.utils.AESUtility;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Organisation locations of the chosen city ("LocationList" and "SelectedCity" from
 * SelectCityActivity). Without a list, as when LinkOrganizationActivity opens it, the city is
 * chosen first; SelectCityActivity brings this screen back to the front with the list. Tapping a
 * location (AddLocationAdapter) records its org and asks for its offices (GET_LOC_OFFICE), which
 * open SelectSubLocationActivity and then SubmitLocationActivity.
 */
public class AddLocationActivity extends AppCompatActivity implements ServerCallUtility_New.ResponseListener {

    /** Lets SubmitLocationActivity close this screen when the city is changed. */
    public static Activity activity;
    /** Org name of the tapped location, shown by SubmitLocationActivity. */
    public static String selectedOrg;

    private Toolbar toolbar;
    private TextView selectedCity;
    private RecyclerView recyclerView;

    public static void setSelectedOrg(String orgName) {
        selectedOrg = orgName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.tb_add_location);
        selectedCity = (TextView) findViewById(R.id.tv_add_location_city);
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_location);

        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.select_your_organization_address));
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        selectedCity.setOnClickListener(v -> startActivity(new Intent(this, SelectCityActivity.class)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showLocations(getIntent());
    }

    /**
     * SelectCityActivity reorders this screen to the front with the new city's list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showLocations(intent);
    }

    @Override
    protected void onDestroy() {
        if (activity == this) activity = null;
        super.onDestroy();
    }

    private void showLocations(Intent intent) {
        List<GetAddLocationModel> list = intent.getParcelableArrayListExtra("LocationList");
        if (list == null) {
            startActivity(new Intent(this, SelectCityActivity.class));
            return;
        }
        selectedCity.setText(intent.getStringExtra("SelectedCity"));
        recyclerView.setAdapter(new AddLocationAdapter(list, this));
    }

    @Override
    public void onReceiveResponse(String response, String type, String key) {
        runOnUiThread(() -> {
            if (isFinishing()) return;
            ProgressDialogUtility.dismiss();
            if (type.equals("GET_LOC_OFFICE")) {
                try {
                    JSONObject msg = new JSONObject(response).getJSONObject("msg");
                    JSONArray array = new JSONArray(AESUtility.decryptRequestMessage(msg.getJSONObject("requestProcesses").getString("response"), key));
                    ArrayList<SubLocationModel> subLocations = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++)
                        subLocations.add(GsonUtility.getInstance().fromJson(array.getJSONObject(i).toString(), SubLocationModel.class));
                    if (subLocations.isEmpty())
                        Toast.makeText(this, getString(R.string.no_sub_location), Toast.LENGTH_SHORT).show();
                    else startActivity(new Intent(this, SelectSubLocationActivity.class).putParcelableArrayListExtra("SubLocation", subLocations)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).putExtra("IsDomain", false));
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
                }
            } else if (type.equals("GET_LOC_OFFICE_FAILURE")) {
                AlertDialogBuilderUtility.createAlertDialog(this, getString(R.string.error), getString(R.string.something_went_wrong_please_try));
            }
        });
    }
}
