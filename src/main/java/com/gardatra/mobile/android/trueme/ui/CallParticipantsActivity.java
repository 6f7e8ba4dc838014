/*
 * Lists the other participants of one event and lets the user open the phone dialer for any of
 * them. onCreate loads the event from the ID in the intent extra, builds the screen, filters the
 * event's participants through OtherParticipantsUtility and then attaches a vertical RecyclerView
 * adapter. That order matters because setOtherParticipants reads event and the adapter reads
 * otherParticipants. The view holder and adapter both index into otherParticipants by adapter
 * position, so that list is the single source for rows, names, pictures and dialed numbers.
 * Leaving through the back key or the toolbar's up arrow runs the same screen animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CallParticipantsActivity extends AppCompatActivity {

    /**
     * Event looked up in getEvent; the participant list is read from it later, so it must be set
     * before setOtherParticipants runs.
     */
    Sync_RqProcessResponseModel.AppEventBean event;
    /**
     * Participants shown in the list, in row order; set once in onCreate and then read by position
     * for binding, counting rows and dialing.
     */
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> otherParticipants;

    Button send;
    Toolbar appbar;
    RecyclerView recyclerView;
    TextView appbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getEvent();
        setContentView(R.layout.generic_list_activity);
        initialiseViews();
        setAppBar();
        setOtherParticipants();
        setAdapter();
    }

    /**
     * Reads the event ID from the intent extra and resolves it through GetEventUtility; when the
     * extra is absent, the ID passed on is null.
     */
    private void getEvent() {
        event = GetEventUtility.getEvent(this,
                getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID"));
    }

    private void initialiseViews() {
        send = findViewById(R.id.generic_list_send);
        appbar = findViewById(R.id.generic_list_appbar);
        appbarText = findViewById(R.id.generic_list_text);
        recyclerView = findViewById(R.id.generic_list_recycler_view);

        //hiding send button
        send.setVisibility(View.GONE);
    }

    /**
     * Blanks the toolbar's own title and shows the "call" string in a separate text view, then
     * installs a tinted back arrow as the up indicator.
     */
    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText(getString(R.string.call));
        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the colour filter does not tint the same
        // back icon wherever else it is used.
        Drawable back = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        back.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * The event's participants are copied into a CopyOnWriteArrayList before being handed to
     * OtherParticipantsUtility, whose result becomes the list the screen shows.
     */
    private void setOtherParticipants() {
        List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants = event.getData().getParticipants();
        otherParticipants = OtherParticipantsUtility.getOtherParticipants(this, new CopyOnWriteArrayList<>(participants));
    }

    private void setAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        CallParticipantsAdapter callParticipantsAdapter = new CallParticipantsAdapter();
        recyclerView.setAdapter(callParticipantsAdapter);
    }

    /**
     * Row holder; tapping either the name or the picture dials the same participant.
     */
    class CallParticipantsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView name;

        public CallParticipantsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.call_image);
            name = itemView.findViewById(R.id.call_name);

            name.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the tapped row back to its entry in otherParticipants.
            String mobileNumber = otherParticipants.get(getAdapterPosition()).getMobileNo();
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
            // placing the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNumber, null));
            startActivity(intent);
        }
    }

    private class CallParticipantsAdapter extends RecyclerView.Adapter<CallParticipantsViewHolder> {

        @NonNull
        @Override
        public CallParticipantsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.call_participant_single_item, parent, false);
            return new CallParticipantsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CallParticipantsViewHolder holder, int position) {
            String name = otherParticipants.get(position).getName();
            holder.name.setText(name);

            GetParticipantImageUtility imageUtility = new GetParticipantImageUtility();
            Bitmap bitmap = imageUtility.getImage(CallParticipantsActivity.this, otherParticipants.get(position).getUserId());
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(CallParticipantsActivity.this, holder.imageView, name);
            }
        }

        @Override
        public int getItemCount() {
            return otherParticipants.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    /**
     * The toolbar up arrow (android.R.id.home) finishes the screen with the same animation as the
     * back key; the superclass result is still returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
