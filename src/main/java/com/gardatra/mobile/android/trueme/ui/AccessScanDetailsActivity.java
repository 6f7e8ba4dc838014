/*
 * Shows, for one event looked up by an id from the launching intent, each non-host participant who
 * has access scan records, with a nested list of that participant's scan times. onCreate reads the
 * intent and fills accessDetailBeanList before any view exists, then sets up the toolbar and
 * attaches ScanDetailsAdapter. The outer adapter reads that shared list by position, and each row
 * hands its participant's timestamp list to a new ScanDetailsInnerAdapter. Leaving through the
 * system back button or the toolbar up arrow also starts TruMeHomeActivity when the screen was
 * opened with the notification flag.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.CustomAccessDetailsModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessScanDetailsActivity extends AppCompatActivity {

    Button send;
    RecyclerView recyclerView;
    Toolbar appbar;
    TextView appbarText;

    /**
     * The event resolved in getEvent; it is only read while the row list is built.
     */
    Sync_RqProcessResponseModel.AppEventBean event;

    /**
     * Set from the FROM_NOTIF extra, false when that extra is absent; it decides whether leaving
     * this screen also starts the home activity.
     */
    boolean fromNotification;

    /**
     * One entry per participant with at least one matching scan, holding name, user id and
     * timestamps in the order the scans appear in the event data; both adapters read it by
     * position.
     */
    List<CustomAccessDetailsModel.CustomAccessDetailBean> accessDetailBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getEvent assigns a fresh list again, so this instance is replaced before anything reads
        // it.
        accessDetailBeanList = new CopyOnWriteArrayList<>();
        // Runs before the layout and adapter are set up, so the row list is already complete when
        // setAdapter attaches the outer adapter.
        getEvent();
        setContentView(R.layout.generic_list_activity);
        initialiseViews();
        setAppBar();
        setAdapter();
    }

    private void getEvent() {
        String eventId = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID");
        fromNotification = getIntent().getBooleanExtra("com.gardatra.mobile.android.trueme.FROM_NOTIF", false);

        event = GetEventUtility.getEvent(this, eventId);

        createCustomAccessDetailModel(event);
    }

    private void initialiseViews() {
        send = findViewById(R.id.generic_list_send);
        appbar = findViewById(R.id.generic_list_appbar);
        appbarText = findViewById(R.id.generic_list_text);
        recyclerView = findViewById(R.id.generic_list_recycler_view);
        // The layout is a shared generic list screen; its send button has no use here and is
        // hidden.
        send.setVisibility(View.GONE);
    }

    private void setAppBar() {
        // The toolbar title is blanked so the heading shows only in the custom text view.
        appbar.setTitle("");
        appbarText.setText(getString(R.string.access_details));

        setSupportActionBar(appbar);

        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same back drawable.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ScanDetailsAdapter adapter = new ScanDetailsAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * For each non-host participant, scans every access scan entry and collects the timestamps
     * whose uid matches the participant's user id. Entries with no access details, a null uid on
     * either side or a null timestamp are skipped. Example: a participant "u1" with scans by "u1",
     * "u2" and "u1" yields one entry with two timestamps; a participant with no matches yields
     * none.
     */
    private void createCustomAccessDetailModel(Sync_RqProcessResponseModel.AppEventBean event) {

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants =
                OtherParticipantsUtility.getNoHostParticipants(event.getData().getParticipants());

        CustomAccessDetailsModel accessDetailsModel = new CustomAccessDetailsModel();

        accessDetailBeanList = new CopyOnWriteArrayList<>();

        for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean p : participants) {

            List<String> accessTime = new CopyOnWriteArrayList<>();
            for (Sync_RqProcessResponseModel.AppEventBean.DataBean.AccessScanDetailsBean bean : event.getData().getAccessScanDetails()) {

                if (bean.getAccessDetails() == null)
                    continue;

                String pUID = p.getUserId();
                String acUID = bean.getAccessDetails().getUid();

                if (pUID == null || acUID == null)
                    continue;

                String ts = bean.getAccessDetails().getTs();

                if (ts == null)
                    continue;

                // String.matches treats acUID as a regular expression that must match all of pUID;
                // for ids without regex metacharacters this behaves as equality.
                if (pUID.matches(acUID))
                    accessTime.add(ts);
            }

            // Participants without any scan are left out, so the list can have fewer rows than
            // there are participants.
            if (accessTime.size() != 0) {
                CustomAccessDetailsModel.CustomAccessDetailBean bean = new CustomAccessDetailsModel.CustomAccessDetailBean();
                bean.setName(p.getName());
                bean.setuId(p.getUserId());
                bean.setTimestamps(accessTime);
                accessDetailBeanList.add(bean);
            }
        }

        // The model receives a reference to the same list the adapters read.
        accessDetailsModel.setCustomAccessScanDetails(accessDetailBeanList);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the home activity is then started only for the
        // notification case, followed by the exit transition.
        super.onBackPressed();
        if (fromNotification)
            startActivity(new Intent(AccessScanDetailsActivity.this, TruMeHomeActivity.class));
        AnimateScreenUtility.animateScreen2(AccessScanDetailsActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow follows the same path as onBackPressed: finish, an optional home start,
        // then the transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (fromNotification)
                startActivity(new Intent(AccessScanDetailsActivity.this, TruMeHomeActivity.class));
            AnimateScreenUtility.animateScreen2(AccessScanDetailsActivity.this);
        }
        // super is still called for every item, the home item included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Outer adapter: one row per participant entry, each containing its own nested list of scan
     * times.
     */
    class ScanDetailsAdapter extends RecyclerView.Adapter<ScanDetailsAdapter.ScanDetailsViewHolder> {

        @NonNull
        @Override
        public ScanDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.access_details_layout, viewGroup, false);
            return new ScanDetailsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ScanDetailsViewHolder holder, int i) {
            String name = accessDetailBeanList.get(i).getName();
            holder.headerName.setText(name);

            // The image is looked up by user id on every bind; when none is found, an initials
            // thumbnail is drawn from the name instead.
            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
            Bitmap bitmap = getParticipantImageUtility.getImage(AccessScanDetailsActivity.this, accessDetailBeanList.get(i).getuId());

            if (bitmap != null) {
                holder.headerImage.setImageBitmap(bitmap);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(AccessScanDetailsActivity.this, holder.headerImage, name);
            }
            // The count is the number of collected timestamps, so the "u1" example shows 2.
            int scanCount = accessDetailBeanList.get(i).getTimestamps().size();
            holder.scansValue.setText(String.valueOf(scanCount));

            // A new inner adapter is created on each bind, so a recycled row always shows the
            // timestamps of its new position.
            ScanDetailsInnerAdapter adapter = new ScanDetailsInnerAdapter(accessDetailBeanList.get(i).getTimestamps());
            holder.recyclerView.setAdapter(adapter);

            recyclerView.invalidate();
        }

        @Override
        public int getItemCount() {
            return accessDetailBeanList.size();
        }

        public class ScanDetailsViewHolder extends RecyclerView.ViewHolder {

            ImageView headerImage;
            TextView headerName;
            TextView scansText;
            TextView scansValue;
            RecyclerView recyclerView;
            LinearLayout mainLayout;

            public ScanDetailsViewHolder(@NonNull View itemView) {
                super(itemView);
                headerImage = itemView.findViewById(R.id.access_header_dp);
                headerName = itemView.findViewById(R.id.access_header_name);
                scansText = itemView.findViewById(R.id.access_header_scans_text);
                scansValue = itemView.findViewById(R.id.access_header_scans_value);
                recyclerView = itemView.findViewById(R.id.access_recycler);
                mainLayout = itemView.findViewById(R.id.access_main_layout);

                // The nested list gets its layout manager once, when the holder is created; only
                // its adapter changes on each bind.
                LinearLayoutManager layoutManager = new LinearLayoutManager(AccessScanDetailsActivity.this);
                recyclerView.setLayoutManager(layoutManager);

            }
        }
    }

    /**
     * Inner adapter: one row per raw timestamp string of a single participant, showing the local
     * date and time plus a relative "ago" label.
     */
    public class ScanDetailsInnerAdapter extends RecyclerView.Adapter<ScanDetailsInnerAdapter.ScanDetailsInnerViewHolder> {

        List<String> accessTimeList;

        public ScanDetailsInnerAdapter(List<String> accessTimeList) {
            this.accessTimeList = accessTimeList;
        }

        @NonNull
        @Override
        public ScanDetailsInnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.access_details_single_item, viewGroup, false);
            return new ScanDetailsInnerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ScanDetailsInnerViewHolder holder, int i) {
            // Date and time are formatted separately from the same string; null results become
            // empty text rather than the word null.
            String date = DateAndTimeUtility.getLocalDate(accessTimeList.get(i));
            String time = DateAndTimeUtility.getLocalTime(accessTimeList.get(i));

            if (date == null)
                date = "";
            if (time == null)
                time = "";

            // The date and time are joined with two spaces; if both are empty the label holds only
            // those spaces.
            holder.timeStamp.setText(date + "  " + time);

            // If the timestamp cannot be parsed, the exception is logged and the label is cleared.
            try {
                // The relative label can throw ParseException, unlike the date and time calls
                // above, so only this part is inside the try.
                String timeAgo = DateAndTimeUtility.getAgoTime(accessTimeList.get(i));
                if (timeAgo == null)
                    timeAgo = "";
                holder.timeAgo.setText(timeAgo);
            } catch (ParseException e) {
                holder.timeAgo.setText("");
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return accessTimeList.size();
        }

        public class ScanDetailsInnerViewHolder extends RecyclerView.ViewHolder {

            TextView timeAgo;
            TextView timeStamp;

            public ScanDetailsInnerViewHolder(@NonNull View itemView) {
                super(itemView);
                timeAgo = itemView.findViewById(R.id.access_item_time_ago);
                timeStamp = itemView.findViewById(R.id.access_item_timeStamp);
            }
        }
    }
}
