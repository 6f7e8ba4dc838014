package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.ShowAllMeetingRoomAdapter;
import com.gardatra.mobile.android.trueme.models.CreateConferenceModel;
import com.gardatra.mobile.android.trueme.utils.CreateConferenceUtility;

import java.util.List;

/**
 * Every meeting room of the user's active organisations (CreateConferenceUtility); a room opens
 * its calendar.
 */
public class ShowAllMeetingRoomActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView meetingRoomRecycler;
    private TextView noMeetingRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_meeting_room);
        toolbar = (Toolbar) findViewById(R.id.tb_show_all_meeting_room);
        meetingRoomRecycler = (RecyclerView) findViewById(R.id.rv_show_all_meeting_room);
        noMeetingRoom = (TextView) findViewById(R.id.tv_no_meeting_room);
        noMeetingRoom.setText("No meeting room to show");

        toolbar.setTitle("Meeting Rooms");
        setSupportActionBar(toolbar);
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Rebuilt on each return, so the meeting counts follow newly booked rooms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<CreateConferenceModel> rooms = CreateConferenceUtility.getMeetingRooms(this);
        meetingRoomRecycler.setLayoutManager(new LinearLayoutManager(this));
        meetingRoomRecycler.setAdapter(new ShowAllMeetingRoomAdapter(this, rooms));
        noMeetingRoom.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
