/*
 * Lists the event's other participants with checkboxes and, on Send, opens a mail app addressed to
 * the ticked ones. The selection is held in preferences, not in memory. Each tick stores a key
 * equal to the participant's user id, and getEmailIds later rebuilds the recipient list by testing
 * which keys exist. onCreate must load the event before setOtherParticipants, and that list must
 * exist before the adapter is attached, because every row reads it. Send, back and the home arrow
 * each remove the stored keys before closing.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.ActivityNotFoundException;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SendEmailActivity extends AppCompatActivity implements View.OnClickListener {

    Button send;
    Toolbar appbar;
    TextView appbarText;
    RecyclerView recyclerView;
    AppEventBean event;
    /**
     * Rows index straight into this list by position; the adapter's count and every bind read it.
     */
    List<DataBean.ParticipantsBean> otherParticipants;
    /**
     * Recipient addresses, refilled by getEmailIds on each Send and reset to empty by
     * clearPreferences.
     */
    List<String> emailIdList;


    /*
     *This activity asks for all group participants and send message button
     *Any of the participant is selected then can be e-mail else just press send and go back
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The event is loaded first because setOtherParticipants reads its participant list.
        getEvent ();
        setContentView (R.layout.generic_list_activity);
        initialiseViews ();
        setOnClickListener ();
        setAppBar ();
        // Must run before setAdapter, since the adapter's item count and rows come from
        // otherParticipants.
        setOtherParticipants ();
        setAdapter ();
    }

    private void getEvent () {
        //EVENT ID
        String eventId = getIntent ().getStringExtra ("com.gardatra.mobile.android.trueme.EVENT_ID");
        event = GetEventUtility.getEvent (this, eventId);
    }

    private void initialiseViews () {
        send = findViewById (R.id.generic_list_send);
        appbar = findViewById (R.id.generic_list_appbar);
        appbarText = findViewById (R.id.generic_list_text);
        recyclerView = findViewById (R.id.generic_list_recycler_view);

        send.setText (getString (R.string.send));
    }

    private void setAppBar () {

        appbar.setTitle ("");
        appbarText.setText (getString (R.string.email));
        setSupportActionBar (appbar);
        // mutate() gives this drawable its own state, so the tint applied next does not change
        // other users of the same back resource.
        Drawable drawable = ContextCompat.getDrawable (this, R.drawable.back).mutate();
        drawable.setColorFilter (ContextCompat.getColor (this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar () != null) {
            getSupportActionBar ().setHomeAsUpIndicator (drawable);
            getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        }
    }

    private void setOtherParticipants () {
        List<ParticipantsBean> participants = event.getData ().getParticipants ();
        // The participants are copied into a new CopyOnWriteArrayList before filtering, so the
        // utility receives a separate list from the one the event holds.
        otherParticipants = OtherParticipantsUtility.getOtherParticipants (this, new CopyOnWriteArrayList<> (participants));
    }

    private void setAdapter () {
        LinearLayoutManager layoutManager = new LinearLayoutManager (this);
        recyclerView.setLayoutManager (layoutManager);
        SendEmailAdapter adapter = new SendEmailAdapter ();
        recyclerView.setAdapter (adapter);
    }

    private void setOnClickListener () {
        send.setOnClickListener (this);
    }

    @Override
    public void onClick (View v) {
        //sends email
        if (v.getId () == R.id.generic_list_send) {
            sendEmail ();
        }
    }

    private void sendEmail () {

        // Addresses of ticked participants; an empty list means nobody was chosen, so the screen
        // just closes.
        List<String> emailIdList = getEmailIds ();
        if (emailIdList.size () == 0) {
            finish ();
            AnimateScreenUtility.animateScreen (this);
        } else {
            // this.emailIdList is the same list getEmailIds just assigned and returned, so the
            // array matches the selection, e.g. two ticked participants give a two-element array.
            String[] myEmailIds = emailIdList.toArray (new String[this.emailIdList.size ()]);
            Intent email = new Intent (Intent.ACTION_SENDTO);
            // A bare mailto: URI limits handlers to email apps; the recipients travel in
            // EXTRA_EMAIL rather than in the URI.
            email.setData (Uri.parse ("mailto:"));
            email.putExtra (Intent.EXTRA_EMAIL, myEmailIds);
            try {
                // If no app handles mailto:, the exception is swallowed and the code below still
                // clears the selection and closes the screen.
                startActivity (email);
            } catch (ActivityNotFoundException noEmailApp) {
            }
        }
        //CLEAR ALL PREFERENCES
        clearPreferences ();
        finish ();
        AnimateScreenUtility.animateScreen (this);
    }

    /**
     * Only the presence of a key is tested; the stored value is not read, and the address comes
     * from the participant object. The result follows participant order, not the order in which
     * boxes were ticked.
     */
    private List<String> getEmailIds () {
        emailIdList = new CopyOnWriteArrayList<> ();
        for (ParticipantsBean participant : otherParticipants) {
            if (PreferenceUtility.checkKey (this, participant.getUserId ())) {
                emailIdList.add (participant.getEmailId ());
            }
        }
        return emailIdList;
    }

    /**
     * Removes keys only for participants shown on this screen, then empties the cached address
     * list.
     */
    private void clearPreferences () {
        for (ParticipantsBean participant : otherParticipants) {
            if (PreferenceUtility.checkKey (this, participant.getUserId ())) {
                PreferenceUtility.removeKey (this, participant.getUserId ());
            }
        }
        emailIdList = new CopyOnWriteArrayList<> ();
    }

    private void saveEmailId (int pos) {
        // Stores the user id as a key, which is what getEmailIds and onBindViewHolder test for.
        PreferenceUtility.putKeyValue (this, otherParticipants.get (pos).getUserId (), otherParticipants.get (pos).getEmailId ());
    }

    private void removeEmailId (int pos) {
        try {
            // Any exception, such as index -1 from getAdapterPosition when the row is no longer
            // bound, is ignored and nothing is removed.
            PreferenceUtility.removeKey (this, otherParticipants.get (pos).getUserId ());
        } catch (Exception oh) {
        }
    }

    @Override
    public void onBackPressed () {
        // Clears the stored selection before the default back handling finishes the activity.
        clearPreferences ();
        super.onBackPressed ();
        AnimateScreenUtility.animateScreen2 (this);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId ();
        // Leaving through the home arrow removes the stored selection keys and finishes.
        if (id == android.R.id.home) {
            clearPreferences ();
            finish ();
            AnimateScreenUtility.animateScreen2 (this);
        }
        return super.onOptionsItemSelected (item);
    }


    /**
     * Holds one participant row; the checkbox state shows whether that participant's key is
     * stored.
     */
    class SendEmailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView name;
        CheckBox checkBox;

        public SendEmailViewHolder (View itemView) {
            super (itemView);
            imageView = itemView.findViewById (R.id.sms_image);
            name = itemView.findViewById (R.id.sms_name);
            checkBox = itemView.findViewById (R.id.sms_checkbox);

            // Tapping the picture or the name toggles the row the same way tapping the box does.
            imageView.setOnClickListener (this);
            name.setOnClickListener (this);
            // Runs on any checked change, including the setChecked calls in onClick and
            // onBindViewHolder, and mirrors the new state into preferences.
            checkBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                @Override
                public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        saveEmailId (getAdapterPosition ());
                    } else {
                        removeEmailId (getAdapterPosition ());
                    }
                }
            });
        }


        @Override
        public void onClick (View v) {
            // Flips the box and then writes the matching change; the checked-change listener also
            // runs for this setChecked and applies the same save or remove.
            if (checkBox.isChecked ()) {
                checkBox.setChecked (false);
                removeEmailId (getAdapterPosition ());
            } else {
                checkBox.setChecked (true);
                saveEmailId (getAdapterPosition ());
            }
        }
    }

    //Adapter for email activity
    private class SendEmailAdapter extends RecyclerView.Adapter<SendEmailViewHolder> {

        @Override
        public SendEmailViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate (R.layout.send_sms_single_item, parent, false);
            return new SendEmailViewHolder (view);
        }

        @Override
        public void onBindViewHolder (SendEmailViewHolder holder, int position) {
            String name = otherParticipants.get (position).getName ();
            holder.name.setText (name);
            // Restores each row's tick from the stored keys, so a recycled holder shows the right
            // state when scrolled back into view.
            holder.checkBox.setChecked (PreferenceUtility.checkKey (SendEmailActivity.this, otherParticipants.get (position).getUserId ()));
            // A null bitmap means no picture for this user id, and the row then gets a thumbnail
            // built from the name's initials.
            Bitmap bitmap = new GetParticipantImageUtility ().getImage (SendEmailActivity.this, otherParticipants.get (position).getUserId ());
            if (bitmap != null) {
                holder.imageView.setImageBitmap (bitmap);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail (SendEmailActivity.this, holder.imageView, name);
            }
        }

        @Override
        public int getItemCount () {
            // One row per other participant; with an empty list the screen shows no rows and Send
            // simply closes it.
            return otherParticipants.size ();
        }
    }
}
