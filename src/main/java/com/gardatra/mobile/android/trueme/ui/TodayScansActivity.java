/*
 * Lists the stored access detail records in a RecyclerView. onCreate reads the records from
 * DbUtility on the UI thread, sorts a copy with AccessDetailUtility.sortList and hands the sorted
 * list to TodayScansAdapter, then switches from the progress panel to the list. A nested AsyncTask
 * class builds a sorted list the same way, with the copying and sorting done in the background.
 * downloadImageTodayScan fetches a location logo as an encoded string, caches it in a private file
 * named after the location id and reports the result through an imageCallback.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.Testing.PWC_Connection;
import com.gardatra.mobile.android.trueme.adapters.TodayScansAdapter;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.OrgLogoModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AccessDetailUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.CreateFileUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TodayScansActivity extends AppCompatActivity {

    Toolbar appBar;
    TextView appbarText;
    TextView progressText;
    ProgressBar progressbar;
    RecyclerView recyclerView;
    LinearLayout progressHolder;
    /**
     * A copy of the stored records taken in onCreate; the adapter receives a separate sorted copy.
     */
    List<Sync_RqProcessResponseModel.AccessDetailBean> accessList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_scans_activity);
        initialiseViews();
        setAppBar();
        // The progress panel is shown and then hidden within onCreate, after the synchronous load,
        // so the list is what is visible once the screen appears.
        setPogressVisibility();
        accessList= new ArrayList<>(DbUtility.getAccessDetailsList(this));
        // sortList is given a fresh copy, so accessList keeps the order returned by DbUtility.
        setAdapter(AccessDetailUtility.sortList(new ArrayList<>(accessList)));
        setRecyclerVisibility();
    }

    private void initialiseViews() {
        appBar= findViewById(R.id.appbar);
        appbarText= findViewById(R.id.appbar_text);
        progressText= findViewById(R.id.todayScans_prog_text);
        progressbar= findViewById(R.id.todayScans_progresbar);
        recyclerView= findViewById(R.id.todayScans_recycler_view);
        progressHolder= findViewById(R.id.todayScans_progress_holder);
    }

    private void setAppBar() {
        appBar.setTitle("");
        setSupportActionBar(appBar);
        Drawable drawable= ContextCompat.getDrawable(this, R.drawable.back).mutate();
        // The tint is applied to a mutated copy, so the shared back drawable keeps its original
        // colour.
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setPogressVisibility() {
        progressHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void setRecyclerVisibility() {
        progressHolder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Each call installs a new layout manager and adapter, replacing any list shown before.
     */
    private void setAdapter(List<Sync_RqProcessResponseModel.AccessDetailBean> sortedList){
        LinearLayoutManager layoutManager= new LinearLayoutManager(TodayScansActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        TodayScansAdapter adapter= new TodayScansAdapter(TodayScansActivity.this, sortedList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the records in onPreExecute on the UI thread and copies them in the background.
     * onPostExecute then receives a sorted list, installs it and shows the recycler.
     */
    private class TodayScansAsyncTask extends AsyncTask<Void, Void, List<Sync_RqProcessResponseModel.AccessDetailBean>> {

        List<Sync_RqProcessResponseModel.AccessDetailBean> accessList;
        List<Sync_RqProcessResponseModel.AccessDetailBean> todayAccessList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            todayAccessList= new CopyOnWriteArrayList<>();
            accessList= new ArrayList<>(DbUtility.getAccessDetailsList(TodayScansActivity.this));
        }

        @Override
        protected List<Sync_RqProcessResponseModel.AccessDetailBean> doInBackground(Void... voids) {
            AccessDetailUtility.getTodayMilis();
            // Every record is copied into todayAccessList with no filtering, so the result holds
            // the same entries as accessList.
            for (Sync_RqProcessResponseModel.AccessDetailBean accessDetailBean: accessList){
                    todayAccessList.add(accessDetailBean);
            }
            return AccessDetailUtility.sortList(new ArrayList<>(todayAccessList));
        }

        @Override
        protected void onPostExecute(List<Sync_RqProcessResponseModel.AccessDetailBean> sortedList) {
            super.onPostExecute(sortedList);

            setAdapter(sortedList);
            setRecyclerVisibility();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the network call on a background thread. path is passed to PWC_Connection.callURL, and
     * locId names the cache file.
     */
    public void downloadImageTodayScan(final String path, final String locId, final imageCallback imageCallback){
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                // Stays null when the call throws, which onPostExecute reports as a failure.
                String encodedString=null;
                try{
                    PWC_Connection conn=new PWC_Connection(TodayScansActivity.this);
                    encodedString = conn.callURL(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return encodedString;
            }

            @Override
            protected void onPostExecute(String encodedString) {
                // On failure the callback is skipped once the activity is finishing, the same as
                // for success below.
                if (encodedString == null) {
                    if (!isFinishing()) imageCallback.failure();
                    return;
                }

                // Cache the downloaded logo for this location if not already stored
                if (!getFileStreamPath(locId).exists()){
                    // getFileStreamPath looks in the app's private files directory. The file
                    // written holds the JSON form of an OrgLogoModel that carries the encoded
                    // string, and an existing file for the location is left as it is.
                    OrgLogoModel orgLogoModel = new OrgLogoModel();
                    orgLogoModel.setLogoBase64(encodedString);
                    CreateFileUtility.createFile(TodayScansActivity.this, locId, GsonUtility.getInstance().toJson(orgLogoModel));
                }

                // The cache write above happens even when the activity is finishing; only the
                // callback is skipped then.
                if (!isFinishing()){
                    imageCallback.success(encodedString);
                }
            }
        }.execute();

    }
}
