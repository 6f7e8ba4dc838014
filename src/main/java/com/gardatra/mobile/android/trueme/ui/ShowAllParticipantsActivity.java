/*
 * Lists the participants of one event in a read-only list screen. getEvent loads the event by the
 * EVENT_ID extra and chooses the rows from the NO_HOST extra before any view exists.
 * initialiseViews, setAppBar and setAdapter then wire the shared list layout. The adapter reads
 * the otherParticipants field on every count and bind, so that field must be filled before
 * setAdapter runs. Both the system back key and the toolbar up arrow close the screen with the
 * same animation.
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

public class ShowAllParticipantsActivity extends AppCompatActivity {

    Toolbar appbar;
    TextView appbarText;
    Button send;
    /**
     * Loaded once in getEvent; setOtherParticipants and setNoHostParticipants both read its
     * participant list, so it must be set before either runs.
     */
    Sync_RqProcessResponseModel.AppEventBean event;
    RecyclerView recyclerView;
    /**
     * Rows shown by the adapter. getEvent fills it before setAdapter, and each count and bind
     * reads it again, so it must not be null once the adapter is attached.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because it touches no views. It must finish before
        // setAdapter, whose adapter reads otherParticipants.
        getEvent();
        setContentView(R.layout.generic_list_activity);
        initialiseViews();
        setAppBar();
        setAdapter();
    }

    private void getEvent() {
        event = GetEventUtility.getEvent(this, getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID"));
        // When the NO_HOST extra matches the YES value, every participant of the event is listed
        // unfiltered. Otherwise OtherParticipantsUtility decides which participants remain.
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
        // The shared list layout carries a send button that this screen does not use, so it is
        // hidden.
        send.setVisibility(View.GONE);
    }

    private void setAppBar() {

        // The toolbar's own title is blanked so only the separate text view shows the heading.
        appbar.setTitle("");
        appbarText.setText(getString(R.string.participants));
        setSupportActionBar(appbar);

        // mutate() gives this drawable its own state, so the tint below does not recolour the back
        // icon elsewhere in the app. SRC_ATOP paints the colour only over the arrow's opaque
        // pixels.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color
                .backgroundColor), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setOtherParticipants() {

        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
        // The utility gets a new copy of the list, so nothing it does to its argument alters the
        // participants stored on the event.
        otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, new CopyOnWriteArrayList<>(participants));
    }

    private void setNoHostParticipants() {

        // Unlike the filtered path, this keeps a reference to the event's own list rather than a
        // copy.
        otherParticipants = event.getData().getParticipants();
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
        // Uses the same animation as the toolbar up arrow in onOptionsItemSelected, so both ways
        // out look alike.
        AnimateScreenUtility.animateScreen2(ShowAllParticipantsActivity.this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow reports as android.R.id.home. The activity is finished here
            // directly, and super still runs afterwards.
            finish();
            AnimateScreenUtility.animateScreen2(ShowAllParticipantsActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShowParticipantsAdapter extends RecyclerView.Adapter<ShowParticipantsViewHolder> {

        @Override
        public ShowParticipantsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
            // gives the row the right layout params.
            view = layoutInflater.inflate(R.layout.call_participant_single_item, parent, false);
            return new ShowParticipantsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShowParticipantsViewHolder holder, int position) {

            String name = otherParticipants.get(position).getName();
            // The role check ignores case, so "facilitator" or "FACILITATOR" also gets the you_a
            // string appended after the name.
            if (otherParticipants.get(position).getRole().equalsIgnoreCase("Facilitator"))
                holder.name.setText(name + " " + getString(R.string.you_a));
            else
                holder.name.setText(name);

            GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
            // The image is looked up by user ID on each bind. A null bitmap falls back to an
            // initials thumbnail built from the participant's name.
            Bitmap profileImage = getParticipantImageUtility.getImage(ShowAllParticipantsActivity.this, otherParticipants.get(position).getUserId());
            if (profileImage != null)
                holder.imageView.setImageBitmap(profileImage);
            else
                InitialsThumbnailUtility.setInitialThumbnail(ShowAllParticipantsActivity.this, holder.imageView, name);

            holder.status.setText(otherParticipants.get(position).getStatus());
        }

        @Override
        public int getItemCount() {
            return otherParticipants.size();
        }
    }

    /**
     * Finds the three row views once per inflated row, so binding does no further lookups.
     */
    class ShowParticipantsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView status;

        public ShowParticipantsViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.call_image);
            name = itemView.findViewById(R.id.call_name);
            status = itemView.findViewById(R.id.participant_status);

        }
    }
}
