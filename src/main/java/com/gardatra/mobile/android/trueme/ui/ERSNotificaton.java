/*
 * Lists stored emergency notifications. Rows are read from MyDbHelper.getDataEmergency into
 * NotificationModel objects, and the list is reversed before it goes to ERSNotificationAdapter.
 * Opening the screen resets the stored NOTIFICATION_COUNT to 0. "Clear all" deletes the stored
 * rows, empties the list and shows the empty-state text. The back icon and the toolbar navigation
 * return to the caller when opened with FromHomeScreen, and otherwise open TruMeHomeActivity
 * first.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ERSNotificationAdapter;
import com.gardatra.mobile.android.trueme.models.NotificationModel;
import com.gardatra.mobile.android.trueme.sqLiteTables.MyDbHelper;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ERSNotificaton extends AppCompatActivity {

    TextView clearAll;
    private Toolbar appBar;
    private ImageView back;
    TextView text;
    MyDbHelper dbHelper;
    ERSNotificationAdapter adapter;
    private RecyclerView recyclerView;
    private List<NotificationModel> list = new ArrayList<>();
    private boolean fromHomeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ersnotificaton);
        // Opening this screen counts as having seen the notifications, so the stored count drops
        // to 0.
        PreferenceUtility.putIntKeyValue(this,"NOTIFICATION_COUNT",0);
        initView();
        setAppBar();
        // The order matters: getData fills the list that setAdapter then reverses and binds. If
        // getData throws, the adapter is never set and fromHomeScreen stays false.
        try {


            getData();
            setAdapter();
            // Reading the extra after the listeners are attached is enough, because the listeners
            // read fromHomeScreen only when clicked.
            getIntentValue();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            fromHomeScreen = intent.getBooleanExtra("FromHomeScreen",false);
        }
    }

    private void initView() {
        clearAll = findViewById(R.id.tv_clear_all);
        text = findViewById(R.id.tv_no_noti);
        recyclerView = findViewById(R.id.notification_recycler);
        back = findViewById(R.id.iv_noti_back);
        appBar = findViewById(R.id.viewprofile_appbar1);

        // Same rule as the toolbar navigation: go back to the caller when opened from the home
        // screen, otherwise open the home screen and close this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromHomeScreen) {
                    finish();
                } else {
                    startActivity(new Intent(ERSNotificaton.this, TruMeHomeActivity.class));
                    startScreenAnimation();
                    finish();
                }
            }
        });


        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDB();
            }
        });
    }

    private void setAppBar() {
        appBar.setTitle("");
        setSupportActionBar(appBar);


        Drawable dra = ContextCompat.getDrawable(this,R.drawable.back).mutate();
        dra.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(dra);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromHomeScreen) {
                    finish();
                } else {
                    startActivity(new Intent(ERSNotificaton.this, TruMeHomeActivity.class));
                    startScreenAnimation();
                    finish();
                }
            }
        });
    }

    private void clearDB() {
        // Stored rows are deleted first, then the in-memory list; clear() needs the adapter that
        // setAdapter created.
        dbHelper = MyDbHelper.getInstance(this);
        dbHelper.deleteValues();

        clear();
        text.setVisibility(View.VISIBLE);
    }

    private void showText() {
        // An empty list shows the "no notifications" text; one or more rows hide it.
        if (list.size() > 0) {
            text.setVisibility(View.GONE);

        } else {
            text.setVisibility(View.VISIBLE);
        }
    }

    public void clear() {
        // Empties the list and tells the adapter to redraw from it.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The system back button always just closes this screen, whatever fromHomeScreen holds.
        super.onBackPressed();
        finish();
    }

    private void getData() {

        dbHelper = MyDbHelper.getInstance(this);
        Cursor cursor = dbHelper.getDataEmergency();
        list.clear();

        // Columns 1 to 5 are date, location name, organisation name, message and expiration date;
        // column 0 is not read. The expiration date is set only when it is non-null.
        while (cursor.moveToNext()) {
            NotificationModel model = new NotificationModel();
            model.setDate(cursor.getString(1));
            model.setLocName(cursor.getString(2));
            model.setOrgName(cursor.getString(3));
            model.setMessage(cursor.getString(4));
            if (cursor.getString(5) != null) {
                model.setExpirationDate(cursor.getString(5));
            }

            list.add(model);
        }
        // The cursor is closed after the loop, then the empty-state text is updated from the
        // filled list.
        cursor.close();
        showText();

    }

    private void setAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Reversing before binding shows rows in the opposite order to the cursor, e.g. cursor
        // rows A, B, C are listed as C, B, A.
        Collections.reverse(list);
        adapter = new ERSNotificationAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    private void startScreenAnimation() {
        // Called right after startActivity so the entry and exit animations apply to that
        // transition.
        overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }
}
