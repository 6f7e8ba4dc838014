/*
 * Hosts one of five pages of the user's passes, leave or meetings, chosen by the "Position" intent
 * extra, inside the rl_show_my_passes container. onCreate binds views, sets up the tinted back
 * arrow and reads the extras. Each onResume builds a fresh fragment for that position and adds it,
 * passing the location and organisation values as arguments, and onPause removes that same
 * fragment, so the add and remove steps must stay paired. Server responses of type "event" are
 * checked for an error message, which is shown in a dialog. downloadImage fetches a logo in the
 * background, stores it in an app file named by event id and reports the outcome through a
 * callback.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.fragments.ActivePassFragment;
import com.gardatra.mobile.android.trueme.fragments.IssuedPassFragment;
import com.gardatra.mobile.android.trueme.fragments.MyLeaveFragment;
import com.gardatra.mobile.android.trueme.fragments.MyMeetingsFragmnet;
import com.gardatra.mobile.android.trueme.fragments.RequestedPassFragment;
import com.gardatra.mobile.android.trueme.models.MainResponseModel;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.FilterCardsUtility;
import com.gardatra.mobile.android.trueme.utils.FilterEventUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.io.File;

/**
 * This activity is to show Active, Issued, Requested passes, leaves and meetings of user.
 */

public class MyPassesActivity extends AppCompatActivity implements FilterCardsUtility.CardsCreatedListener,
        ServerCallUtility_New.ResponseListener, FilterEventUtility.FilterEventListener {

    /**
     * Location and organisation values copied from the launching intent in getIntentValue and
     * forwarded unchanged in the page fragment's arguments.
     */
    private int locIndex;
    private String locationId;
    private int orgIndex;
    private String orgName;
    private String locationName;
    ViewPager viewPager;
    Toolbar appbar;
    TextView appbarText;
    PagerTabStrip tabStrip;
    FragmentManager fragmentManager;
    /**
     * Selects the page: 0 issued, 1 active, 2 pending approval, 3 leave, 4 meetings. It stays 0
     * when the extra is absent; any other value makes loadFragment add nothing and onPause remove
     * nothing.
     */
    private int myPosition = 0;
    private RelativeLayout myPassesLayout;
    /**
     * Each field holds the fragment last created for its page, so onPause can remove exactly the
     * instance that loadFragment added; the pager adapter also overwrites the first three.
     */
    Fragment activeFragment,requestedFragment,issuedFragment,leaveFragment,myMeetingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_passes);
        initView();
        setAppBar();
        // getIntentValue runs here, before the first onResume, so myPosition and the argument
        // values are already set when loadFragment needs them.
        getIntentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new fragment is added on every resume, which relies on onPause having removed the
        // previous one; otherwise instances would stack in the container.
        loadFragment();
    }

    private void loadFragment() {
        try {
            Bundle bundle = new Bundle();
            // These argument keys differ from the intent extra keys read in getIntentValue; for
            // example "locationId" arrives from the intent and is passed on as "LocationId".
            bundle.putString("LocationId",locationId);
            bundle.putInt("OrgIndex",orgIndex);
            bundle.putInt("LocIndex",locIndex);
            bundle.putString("OrgName",orgName);
            bundle.putString("LocationName",locationName);

            // Each case sets the app bar title and then uses add rather than replace, so the
            // container is expected to be empty at this point.
            switch (myPosition) {
                case 0:
                    appbarText.setText(getString(R.string.pass_issued));
                    issuedFragment = new IssuedPassFragment();
                    issuedFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.rl_show_my_passes, issuedFragment).commit();
                    break;
                case 1:
                    appbarText.setText(getString(R.string.my_active_passes));
                    activeFragment = new ActivePassFragment();
                    activeFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.rl_show_my_passes, activeFragment).commit();
                    break;
                case 2:
                    appbarText.setText(getString(R.string.pending_for_approval));
                    requestedFragment = new RequestedPassFragment();
                    requestedFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.rl_show_my_passes, requestedFragment).commit();
                    break;
                case 3:
                    appbarText.setText(getString(R.string.my_leave));
                    leaveFragment = new MyLeaveFragment();
                    leaveFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.rl_show_my_passes, leaveFragment).commit();
                    break;
                case 4:
                    appbarText.setText(getString(R.string.my_meetings));
                    myMeetingFragment = new MyMeetingsFragmnet();
                    myMeetingFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.rl_show_my_passes, myMeetingFragment).commit();
            }
        }catch (Exception e){
            // Failures are only logged; the title may already have been set even though no
            // fragment was added.
            e.printStackTrace();
        }
    }

    private void initView() {
        myPassesLayout = findViewById(R.id.rl_show_my_passes);
        tabStrip = findViewById(R.id.mypasses_tabstrip);
        viewPager = findViewById(R.id.mypasses_viewpager);
        appbar = findViewById(R.id.mypasses_appbar);
        appbarText = findViewById(R.id.mypasses_appbar_tv);
    }

    /**
     * read page and location values passed in the intent
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing integer extras fall back to 0, so a launch without extras opens the issued
            // page; missing strings stay null and reach the fragment as null.
            myPosition = intent.getIntExtra("Position", 0);
            locationId = intent.getStringExtra("locationId");
            orgIndex = intent.getIntExtra("orgIndex", 0);
            locIndex = intent.getIntExtra("locationIndex", 0);
            orgName = intent.getStringExtra("OrgName");
            locationName = intent.getStringExtra("LocationName");
        }

    }

    /**
     * setup app bar
     */
    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate gives this activity its own drawable state, so the colour filter does not also
        // tint the same back icon wherever else it is used.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Connects the tab pager to the three-page adapter, opens it at myPosition and colours the tab
     * strip. Both branches resolve the same colour resource; the SDK check only chooses which
     * lookup call is used.
     */
    private void setViewPager() {
        fragmentManager = getSupportFragmentManager();
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(myPosition);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabStrip.setTabIndicatorColor(ContextCompat.getColor(this, R.color.backgroundColor));
            tabStrip.setTextColor(ContextCompat.getColor(this, R.color.backgroundColor));
        } else {
            tabStrip.setTabIndicatorColor(getResources().getColor(R.color.backgroundColor));
            tabStrip.setTextColor(getResources().getColor(R.color.backgroundColor));
        }
    }

    @Override
    public void onCardsCreated(boolean status) {

    }

    @Override
    public void onFilterEvent(boolean hasFilteredEvents) {

    }

    @Override
    public void onReceiveResponse(final String serverResponse, String type, String encKey) {

        // Only the "event" type is handled; responses of any other type are ignored.
        switch (type) {

            case "event":
                // Parsing and the dialog are posted to the UI thread because the dialog must be
                // created there. A response that fails to parse, or has no msg, ends in the empty
                // catch and shows nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            MainResponseModel rsModel = GsonUtility.getInstance().
                                fromJson(serverResponse, MainResponseModel.class);
                            if(rsModel.getMsg().getError() != null){
                                AlertDialogBuilderUtility.createAlertDialog(MyPassesActivity.this,
                                        "Error", rsModel.getMsg().getError().getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                });
                break;
        }
    }

    // Returns the fragment to display for that page
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Pages 0 and 1 map to issued and active; every other position, including 2, gets a
         * requested fragment. Each call creates a new instance and stores it in the matching
         * activity field.
         */
        @Override
        public Fragment getItem(int pagePosition) {
            if (pagePosition == 0) {
                issuedFragment = new IssuedPassFragment();
                return issuedFragment;
            } else if (pagePosition == 1) {
                activeFragment = new ActivePassFragment();
                return activeFragment;
            } else {
                requestedFragment = new RequestedPassFragment();
                return requestedFragment;
            }
        }

        // Returns the number of pages
        @Override
        public int getCount() {
            return 3;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same mapping as getItem, so every position above 1 is labelled
            // Requested.
            return position == 0 ? "Issued" : position == 1 ? "Active"
                    : "Requested";
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sets result code 9 with StartSync false for the caller, then plays the exit transition.
        Intent intent = new Intent();
        intent.putExtra("StartSync",false);
        setResult(9, intent);
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow finishes the activity and sends the same result as the back key:
        // code 9 with StartSync false.
        if (id == android.R.id.home) {
            finish();

            Intent intent = new Intent();
            intent.putExtra("StartSync",false);
            setResult(9, intent);
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

            // Removes the fragment that loadFragment added for the same position, leaving the
            // container empty for the next onResume. The null checks cover a pause that happens
            // before any fragment was created.
            switch (myPosition) {
                case 0:
                    if (issuedFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(issuedFragment).commit();
                    }
                    break;
                case 1:
                    if (activeFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(activeFragment).commit();
                    }
                    break;
                case 2:
                    if (requestedFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(requestedFragment).commit();
                    }
                    break;
                case 3:
                    if (leaveFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(leaveFragment).commit();
                    }
                    break;
                case 4:
                    if (myMeetingFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(myMeetingFragment).commit();
                    }
            }
    }


    /**
     * Fetches url on a background thread and delivers the text result to callback on the main
     * thread. synchronized covers only the creation and start of the task, not the download or the
     * file write.
     */
    public synchronized void downloadImage(final String url, final String eventId, final imageCallback callback) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                try {
                // On any exception the result is null. That null is reported as a failure and not
                // written to the file.
                return new PWC_Connection(MyPassesActivity.this).callURL(url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String logo) {
                // A failed fetch calls failure, unless the activity is finishing, and writes
                // nothing to storage.
                if (logo == null) {
                    if (!isFinishing()) callback.failure();
                    return;
                }
                // The downloaded string is stored through setLogoBase64 in an OrgLogoModel,
                // serialised to JSON in an internal file named by eventId. An existing file is
                // deleted first so that the new content takes its place.
                File logoFile = getFileStreamPath(eventId);
                if (!logoFile.exists()) {
                    OrgLogoModel model = new OrgLogoModel();
                    model.setLogoBase64(logo);
                    CreateFileUtility.createFile(MyPassesActivity.this, eventId,
                            GsonUtility.getInstance().toJson(model));
                } else {
                    logoFile.delete();
                    OrgLogoModel model = new OrgLogoModel();
                    model.setLogoBase64(logo);
                    CreateFileUtility.createFile(MyPassesActivity.this, eventId,
                            GsonUtility.getInstance().toJson(model));

                }

                // success receives the raw downloaded string after the file has been written; both
                // callbacks are skipped once the activity is finishing.
                if (!isFinishing()) {
                    callback.success(logo);

                }
            }
        }.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
