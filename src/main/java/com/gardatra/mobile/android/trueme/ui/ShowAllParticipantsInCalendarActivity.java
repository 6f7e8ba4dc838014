/*
 * Lists the participants of one event taken from the full event set, in a read-only list screen.
 * getEvent loads the event through getEventFromAllEvents and filters its participant list one of
 * two ways, based on the NO_HOST extra. The views, toolbar and adapter are wired only after that.
 * The adapter reads the otherParticipants field on every count and bind, so that field must be set
 * before setAdapter. Rows show only a picture and a name.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShowAllParticipantsInCalendarActivity extends AppCompatActivity {

    Toolbar appbar;
    TextView appbarText;
    Button send;
    /**
     * Set once in getEvent and read by both participant-setting methods, so it must be loaded
     * first.
     */
    Sync_RqProcessResponseModel.AppEventBean event;
    RecyclerView recyclerView;
    /**
     * Row source for the adapter; it must be non-null by the time setAdapter attaches the adapter.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView since it needs no views, but it must finish before
        // setAdapter reads the resulting list.
        getEvent();
        setContentView(R.layout.generic_list_activity);
        initialiseViews();
        setAppBar();
        setAdapter();
    }

    private void getEvent() {
        // Uses getEventFromAllEvents rather than the getEvent lookup used by
        // ShowAllParticipantsActivity.
        event = GetEventUtility.getEventFromAllEvents(this, getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID"));
        // A value matching the YES constant routes to the no-host filter. Any other value routes
        // to the other-participants filter.
        if (getIntent().getStringExtra("com.gardatra.mobile.android.trueme.NO_HOST").matches("com.gardatra.mobile.android.trueme.YES"))
            setNoHostParticipants();
        else
            setOtherParticipants();
    }

    private void initialiseViews() {

        send = findViewById(R.id.generic_list_send);
        appbar = findViewById(R.id.generic_list_appbar);
        appbarText = findViewById(R.id.generic_list_text);
        recyclerView = findViewById(R.id.generic_list_recycler_view);
        // The send button from the shared list layout is not used on this screen and is hidden.
        send.setVisibility(View.GONE);
    }

    private void setAppBar() {

        // The toolbar title is emptied so the heading appears only in the separate text view.
        appbar.setTitle("");
        appbarText.setText(getString(R.string.participants));
        setSupportActionBar(appbar);

        // mutate() keeps this tint from affecting other users of the back drawable. SRC_ATOP
        // colours only the arrow's visible pixels.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color
                .backgroundColor), PorterDuff.Mode.SRC_ATOP);
        backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color
                .backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOtherParticipants() {

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
        // The utility works on a fresh copy, so whatever it does to the list leaves the event's
        // participants as they were.
        otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, new CopyOnWriteArrayList<>(participants));
    }

    private void setNoHostParticipants() {

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
        // Unlike ShowAllParticipantsActivity, the no-host case here is also filtered, through
        // getNoHostParticipants, and again on a copy of the event's list.
        otherParticipants = OtherParticipantsUtility.getNoHostParticipants(new CopyOnWriteArrayList<>(participants));
    }

    private void setAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        ShowParticipantsAdapter adapter = new ShowParticipantsAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same closing animation as the up arrow, so both ways out of the screen match.
        AnimateScreenUtility.animateScreen2(ShowAllParticipantsInCalendarActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow arrives as android.R.id.home. The screen finishes itself, and
            // super is still consulted afterwards.
            finish();
            AnimateScreenUtility.animateScreen2(ShowAllParticipantsInCalendarActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShowParticipantsAdapter extends RecyclerView.Adapter<ShowParticipantsViewHolder> {

        @Override
        public ShowParticipantsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView attaches the row; parent supplies the
            // layout params.
            view = layoutInflater.inflate(R.layout.call_participant_single_item, parent, false);
            return new ShowParticipantsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShowParticipantsViewHolder holder, int position) {

            // Only the bare name is shown: no role suffix and no status text, unlike
            // ShowAllParticipantsActivity.
            String name = otherParticipants.get(position).getName();
            holder.name.setText(name);

            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
            // Fetched per bind by user ID. When no bitmap comes back, an initials thumbnail from
            // the name is drawn instead.
            Bitmap profileImage = getParticipantImageUtility.getImage(ShowAllParticipantsInCalendarActivity.this, otherParticipants.get(position).getUserId());
            if (profileImage != null)
                holder.imageView.setImageBitmap(profileImage);
            else
                InitialsThumbnailUtility.setInitialThumbnail(ShowAllParticipantsInCalendarActivity.this, holder.imageView, name);
        }

        @Override
        public int getItemCount() {
            return otherParticipants.size();
        }
    }

    /**
     * Holds only the image and name. The participant_status view in the shared row layout is never
     * looked up or bound here.
     */
    class ShowParticipantsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;

        public ShowParticipantsViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.call_image);
            name = itemView.findViewById(R.id.call_name);

        }
    }
}
