/*
 * Lists the event's other participants with checkboxes and, on the button press, opens a messaging
 * app for the ticked ones. A tick is recorded as a preferences key equal to the participant's user
 * id. getSmsNumbers rebuilds the mobile number list by testing those keys. sendMessage picks a
 * route by count: none closes the screen, one goes to WhatsApp, and two or more go to an smsto:
 * link with the numbers joined by semicolons. A binding flag in the view holder keeps the
 * adapter's own setChecked from writing preferences, and only sendMessage clears the stored keys.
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
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 *This activity asks for all group participants and send message button
 *Any of the participant is selected then can be messaged else just press send and go back
 */

public class SendMessageActivity extends AppCompatActivity implements View.OnClickListener {

    Button send;
    Toolbar appbar;
    TextView appbarText;
    RecyclerView recyclerView;
    AppEventBean event;
    /**
     * Rows index directly into this list by position; the adapter's count and every bind read it.
     */
    List<DataBean.ParticipantsBean> otherParticipants;
    /**
     * Selected numbers, refilled by getSmsNumbers and emptied by clearPreferences.
     */
    List<String> smsNumbers;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The event must be loaded before setOtherParticipants reads its participant list.
        getEvent ();
        setContentView (R.layout.generic_list_activity);
        initialiseViews ();
        setOnClickListener ();
        setAppBar ();
        // Built before setAdapter, whose item count and rows depend on it.
        setOtherParticipants ();
        setAdapter ();
    }

    private void getEvent () {
        //EVENT ID to get the event
        String eventId = getIntent ().getStringExtra ("com.gardatra.mobile.android.trueme.EVENT_ID");
        event = GetEventUtility.getEvent (this, eventId);
    }

    private void initialiseViews () {
        send = findViewById (R.id.generic_list_send);
        appbar = findViewById (R.id.generic_list_appbar);
        appbarText = findViewById (R.id.generic_list_text);
        recyclerView = findViewById (R.id.generic_list_recycler_view);

        // The list layout is shared with the email screen; only the button label and title text
        // differ.
        send.setText (getString (R.string.go));
    }

    private void setAppBar () {
        appbar.setTitle ("");
        appbarText.setText (getString (R.string.message));
        setSupportActionBar (appbar);
        // mutate() gives this drawable its own state, so tinting it does not change other users of
        // the same back resource.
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
        // utility works on a separate list from the event's.
        otherParticipants = OtherParticipantsUtility.getOtherParticipants (this, new CopyOnWriteArrayList<> (participants));
    }

    private void setAdapter () {
        LinearLayoutManager layoutManager = new LinearLayoutManager (this);
        recyclerView.setLayoutManager (layoutManager);
        SendSmsAdapter adapter = new SendSmsAdapter ();
        recyclerView.setAdapter (adapter);
    }

    private void setOnClickListener () {
        send.setOnClickListener (this);
    }

    @Override
    public void onClick (View v) {
        //sends message
        if (v.getId () == R.id.generic_list_send) {
            sendMessage ();
        }
    }

    //send message
    private void sendMessage () {
        // Numbers of ticked participants in participant order; the size of this list decides which
        // branch runs.
        List<String> numberList = getSmsNumbers ();
        if (numberList.size () == 0) {      //no one is selected
            finish ();
            AnimateScreenUtility.animateScreen (this);
        } else if (numberList.size () == 1) {       //only one person selected, opened in WhatsApp
            // With one selection, e.g. 12345, the URI is smsto:12345.
            Intent intent = new Intent (Intent.ACTION_SENDTO, Uri.parse ("smsto:" + numberList.get (0)));
            // Binding the intent to this package means only that app may handle the
            // single-recipient smsto: link; without it installed nothing opens.
            intent.setPackage ("com.whatsapp");
            try {
                // If WhatsApp is not installed the exception is swallowed, and the screen still
                // closes and clears below.
                startActivity (intent);
            } catch (ActivityNotFoundException noWhatsApp) {
            }
        } else {        //many people to send sms
            // Builds a semicolon-separated list: numbers 111 and 222 give 111;222; and the cut
            // below leaves 111;222.
            String numbers = "";
            for (String number : numberList) {
                numbers += number + ";";
            }
            // This branch always has at least two numbers, so the string is non-empty and the cut
            // removes only the trailing semicolon.
            numbers = numbers.substring (0, numbers.length () - 1);
            Intent sendIntent = new Intent (Intent.ACTION_SENDTO, Uri.parse ("smsto:" + numbers));
            // No package is set here, so any app that handles smsto: may open with all recipients.
            startActivity (sendIntent);
        }
        // finish() only schedules the close, so clearPreferences still runs afterwards and removes
        // the selection keys.
        finish ();
        AnimateScreenUtility.animateScreen (this);
        clearPreferences ();
    }

    //save the corresponding number to the key in preference file
    private void saveSmsNumber (int position) {
        // Stores the user id as a key, which getSmsNumbers and onBindViewHolder test for; this
        // class never reads the stored value back, and numbers come from the participant object.
        PreferenceUtility.putKeyValue (this, otherParticipants.get (position).getUserId (), otherParticipants.get (position).getMobileNo ());
    }

    //remove the participant
    private void removeSmsNumber (int position) {
        try {
            // Any exception, such as index -1 from getAdapterPosition on an unbound row, is
            // ignored and nothing is removed.
            PreferenceUtility.removeKey (this, otherParticipants.get (position).getUserId ());
        } catch (Exception yikes) {
        }
    }

    //clear all preferences
    private void clearPreferences () {
        // Removes keys only for participants on this screen, leaving other preference entries as
        // they are.
        for (ParticipantsBean participant : otherParticipants) {
            if (PreferenceUtility.checkKey (this, participant.getUserId ())) {
                PreferenceUtility.removeKey (this, participant.getUserId ());
            }
        }
        smsNumbers = new CopyOnWriteArrayList<> ();
    }

    //get all sms numbers stored in preferences
    private List<String> getSmsNumbers () {
        smsNumbers = new CopyOnWriteArrayList<> ();
        for (ParticipantsBean participant : otherParticipants) {
            // Only the key's presence counts; participants without a stored key are skipped.
            if (PreferenceUtility.checkKey (this, participant.getUserId ())) {
                smsNumbers.add (participant.getMobileNo ());
            }
        }
        return smsNumbers;
    }

    @Override
    public void onBackPressed () {
        // Unlike sendMessage, this path does not remove the selection keys, so earlier ticks stay
        // in preferences.
        super.onBackPressed ();
        AnimateScreenUtility.animateScreen2 (this);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId ();
        if (id == android.R.id.home) {
            // Closes without clearing the stored keys, as back does.
            finish ();
            AnimateScreenUtility.animateScreen2 (this);
        }
        return super.onOptionsItemSelected (item);
    }

    /**
     * Holds one participant row; the checkbox state shows whether that participant's key is
     * stored.
     */
    class SendSmsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView name;
        CheckBox checkBox;
        /**
         * True only while onBindViewHolder sets the box, so the change listener ignores state
         * restored during binding.
         */
        boolean binding;

        public SendSmsViewHolder (View itemView) {
            super (itemView);
            imageView = itemView.findViewById (R.id.sms_image);
            name = itemView.findViewById (R.id.sms_name);
            checkBox = itemView.findViewById (R.id.sms_checkbox);

            // Tapping the picture or the name toggles the row as if the box itself were tapped.
            imageView.setOnClickListener (this);
            name.setOnClickListener (this);
            // This listener fires on every checked change outside binding, including setChecked
            // calls made from onClick, so each toggle reaches the preferences through here.
            checkBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
                @Override
                public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                    if (binding) {
                        return;
                    }
                    if (isChecked) {
                        saveSmsNumber (getAdapterPosition ());
                    } else {
                        removeSmsNumber (getAdapterPosition ());
                    }
                }
            });
        }


        @Override
        public void onClick (View v) {
            // Flips the box and then writes the matching change. binding is false here, so the
            // listener also applies the same save or remove for this setChecked.
            if (checkBox.isChecked ()) {
                checkBox.setChecked (false);
                removeSmsNumber (getAdapterPosition ());
            } else {
                checkBox.setChecked (true);
                saveSmsNumber (getAdapterPosition ());
            }
        }
    }

    //Adapter for send message
    private class SendSmsAdapter extends RecyclerView.Adapter<SendSmsViewHolder> {

        @Override
        public SendSmsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate (R.layout.send_sms_single_item, parent, false);
            return new SendSmsViewHolder (view);
        }

        @Override
        public void onBindViewHolder (SendSmsViewHolder holder, int position) {
            // The picture is looked up by user id on every bind, with a new utility instance each
            // time.
            Bitmap bitmap = new GetParticipantImageUtility ().getImage (SendMessageActivity.this, otherParticipants.get (position).getUserId ());
            // The image is cleared when no picture is found. Unlike the email screen, there is no
            // initials fallback here.
            if (bitmap != null) {
                holder.imageView.setImageBitmap (bitmap);
            } else {
                holder.imageView.setImageDrawable (null);
            }
            holder.name.setText (otherParticipants.get (position).getName ());
            // binding must go back to false right after setChecked, or later user taps on this
            // holder would be ignored by the listener.
            holder.binding = true;
            holder.checkBox.setChecked (PreferenceUtility.checkKey (SendMessageActivity.this, otherParticipants.get (position).getUserId ()));
            holder.binding = false;
        }

        @Override
        public int getItemCount () {
            // Row count equals the filtered participant list; if it is empty, pressing the button
            // just closes the screen.
            return otherParticipants.size ();
        }
    }
}
