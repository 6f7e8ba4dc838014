/*
 * Shows the shared-profile records read through DbUtility in a vertical RecyclerView, or a no-data
 * message with the sort buttons hidden when there are none. onCreate binds the views first, then
 * sets up the toolbar, loads the list and wires the ascending and descending buttons, so each step
 * finds the fields it uses already set. The sort buttons tint themselves and ask the one adapter
 * to reorder. A positive dialog response removes an item and re-reads the list to choose the
 * visible state again.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SharedProfilesAdapter;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;

import java.util.List;

public class ProfileActActivity extends AppCompatActivity implements View.OnClickListener,
        GeneralConfirmationAlertDialog.AlertDialogResponseListener {

    Toolbar appbar;
    TextView appbarText, sharedTxt, noDataTxt;
    ImageButton asc, desc;
    RecyclerView recyclerView;
    boolean noData = false;
    List<ShareProfileModel> sharedProfList;
    SharedProfilesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activities_activity);

        initialiseViews();
        setAppBar();
        checkIfDataExists();
        setOnClickListeners();
    }

    /**
     * Re-reads the list on every call, so it also runs after a removal. An empty result switches
     * to the no-data state. Otherwise the list state is shown, and an adapter is built only if
     * none exists yet, so later calls keep the current one.
     */
    private void checkIfDataExists() {
        sharedProfList = DbUtility.getSharedProfList(this);
        if (sharedProfList.size() == 0) {
            setVisibility_NoData();
            noData = true;
        } else {
            setVisibility1();
            if(adapter==null)
                setAdapter(true);
        }
    }

    private void setVisibility1() {
        noDataTxt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        asc.setVisibility(View.VISIBLE);
        desc.setVisibility(View.VISIBLE);
    }

    private void setVisibility_NoData() {
        noDataTxt.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        asc.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
    }

    private void initialiseViews() {
        appbar = (Toolbar) findViewById(R.id.prof_ac_appbar);
        appbarText = (TextView) findViewById(R.id.prof_ac_text);
        sharedTxt = (TextView) findViewById(R.id.prof_ac_text1);
        noDataTxt = (TextView) findViewById(R.id.prof_ac_no_item);
        recyclerView = (RecyclerView) findViewById(R.id.prof_ac_recycler);
        asc = (ImageButton) findViewById(R.id.prof_ac_ascending);
        desc = (ImageButton) findViewById(R.id.prof_ac_descending);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);

        // mutate() gives this drawable its own state, so the colorPrimary tint applies here and
        // not to other users of the back icon.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOnClickListeners() {
        asc.setOnClickListener(this);
        desc.setOnClickListener(this);
    }

    /**
     * The home arrow closes the screen with the same exit animation as the back button, and the
     * item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The first call builds the adapter from sharedProfList and ignores isDesc. Each later call
     * passes isDesc to sortOrder on the existing adapter. Every call sets a new layout manager and
     * attaches the adapter again.
     */
    private void setAdapter(boolean isDesc) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        if (adapter == null) {
            adapter = new SharedProfilesAdapter(this, sharedProfList);
        } else
            adapter.sortOrder(isDesc);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prof_ac_ascending:
                onClickAscending();
                break;

            case R.id.prof_ac_descending:
                onClickDescending();
                break;
        }
    }

    /**
     * Highlights the ascending button, dims the other and re-sorts with isDesc false.
     * onClickDescending does the reverse and passes true.
     */
    private void onClickAscending() {
        asc.setColorFilter(ContextCompat.getColor(this, R.color.buttonColor));
        desc.setColorFilter(ContextCompat.getColor(this, R.color.inactiveButton));

        setAdapter(false);
    }

    private void onClickDescending() {
        asc.setColorFilter(ContextCompat.getColor(this, R.color.inactiveButton));
        desc.setColorFilter(ContextCompat.getColor(this, R.color.buttonColor));

        setAdapter(true);
    }

    /**
     * Only a positive response does anything: the item with that id is removed from the adapter
     * and the list is re-read, so removing the last item switches to the no-data message.
     */
    @Override
    public void onReceiveAlertResponse(String requestTag, boolean action, int id, String phone) {
        if (action) {
            adapter.itemRemoved(id);
            checkIfDataExists();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }
}
