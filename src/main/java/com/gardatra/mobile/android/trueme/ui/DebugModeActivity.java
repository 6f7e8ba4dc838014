/*
 * A debug screen whose buttons either dump stored app data as JSON into one text view, rewind the
 * sync date, or wipe stored data. onClick routes each button by view id. The dump buttons read a
 * list through DbUtility, blank out bulky fields, serialize it with the shared Gson and set tv.
 * The reset and delete buttons store DateAndTimeUtility.get5DaysBeforeDate() as the last sync date
 * and set FIRST_SYNC. Delete also removes per-event preference keys and replaces every stored list
 * with an empty one.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataModel;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GsonUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DebugModeActivity extends Activity implements View.OnClickListener {

    /**
     * b1 to b7 each dump one stored dataset, bDel wipes stored data and resetSync rewinds the sync
     * date; all use this activity as their click listener.
     */
    Button b1, b2, b3, b4, b5, b6, b7, bDel, resetSync;
    TextView tv;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debuglayout);
        b1 = (Button) findViewById(R.id.debug_button1);
        b2 = (Button) findViewById(R.id.debug_button2);
        b3 = (Button) findViewById(R.id.debug_button3);
        b4 = (Button) findViewById(R.id.debug_button4);
        b5 = (Button) findViewById(R.id.debug_button5);
        b6 = (Button) findViewById(R.id.debug_button6);
        b7 = (Button) findViewById(R.id.debug_button7);
        resetSync = (Button) findViewById(R.id.debug_reset_sync);
        bDel = (Button) findViewById(R.id.debug_buttonDelete);
        tv = (TextView) findViewById(R.id.debug_data);

        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        bDel.setOnClickListener(this);
        resetSync.setOnClickListener(this);

        // One Gson instance from GsonUtility serves every dump below.
        gson = GsonUtility.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.debug_reset_sync:
                // FIRST_SYNC is written only when the key is absent, so an existing value is kept
                // here, unlike in the delete branch.
                DbUtility.setLastSyncDate(this, DateAndTimeUtility.get5DaysBeforeDate());
                if (!PreferenceUtility.checkKey(this, "FIRST_SYNC")) {
                    PreferenceUtility.putKeyValue(this, "FIRST_SYNC", "yes");
                }
                break;

            case R.id.debug_button1:
                // The CopyOnWriteArrayList copies are shallow, so the setters in the loop act on
                // the event objects DbUtility returned. Scan details are emptied and participant
                // images blanked before serializing, which keeps the dump short.
                CopyOnWriteArrayList<Sync_RqProcessResponseModel.AppEventBean> list1 = new CopyOnWriteArrayList<>(DbUtility.getAppEventsList(this));
                List<Sync_RqProcessResponseModel.AppEventBean> list = new CopyOnWriteArrayList<>(list1);
                for (Sync_RqProcessResponseModel.AppEventBean model : list) {
                    model.getData().setAccessScanDetails(new CopyOnWriteArrayList<>());
                    for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model1 : model.getData().getParticipants()) {
                        model1.setImage("");
                    }
                }
                String json = gson.toJson(list);
                tv.setText("Total i/b Events = " + list.size() + "\n \n" + json);

                break;

            case R.id.debug_button2:
                // The raw list is copied into a typed list; each element is cast to AppEventBean
                // as the loop reads it.
                List list3 = DbUtility.getEventOutboxDataList(this);
                List<Sync_RqProcessResponseModel.AppEventBean> list4 = new CopyOnWriteArrayList<>(list3);
                for (Sync_RqProcessResponseModel.AppEventBean model : list4) {
                    model.getData().setAccessScanDetails(new CopyOnWriteArrayList<>());
                    for (Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean model1 : model.getData().getParticipants()) {
                        model1.setImage("");
                    }
                }
                String json2 = gson.toJson(list4);
                tv.setText("Total o/b Events = " + list4.size() + "\n \n" + json2);
                break;

            case R.id.debug_button3:
                CopyOnWriteArrayList<Sync_RqProcessResponseModel.CardBean> list5 = new CopyOnWriteArrayList<>(DbUtility.getCardsList(this));
                List<Sync_RqProcessResponseModel.CardBean> mycards = new CopyOnWriteArrayList<>(list5);
                for (Sync_RqProcessResponseModel.CardBean card : mycards) {
                    // Each card gets an empty HeaderBean and an empty action list before
                    // serializing; these setters change the card objects returned by DbUtility.
                    card.setHeader(new Sync_RqProcessResponseModel.CardBean.HeaderBean());
                    card.getData().setActions(new CopyOnWriteArrayList<>());
                }
                String json3 = gson.toJson(mycards);
                tv.setText("Total cards = " + mycards.size() + "\n \n" + json3);
                break;

            case R.id.debug_button4:
                // Builds a new user model that holds only the id and the listed profile fields, so
                // any other stored user fields are left out of the dump. It expects a stored user
                // with non-null data.
                User_RqProcessDataMessageModel model6 = DbUtility.getAppUser(this);
                User_RqProcessDataMessageModel model7 = new User_RqProcessDataMessageModel();
                User_RqProcessDataMessageDataModel modelD = new User_RqProcessDataMessageDataModel();
                modelD.setIdentityDocuments(model6.getData().getIdentityDocuments());
                modelD.setMobileNos(model6.getData().getMobileNos());
                modelD.setEmailIds(model6.getData().getEmailIds());
                modelD.setAddresses(model6.getData().getAddresses());
                modelD.setProfileCompletion(model6.getData().getProfileCompletion());
                modelD.setProfileEndorsements(model6.getData().getProfileEndorsements());
                modelD.setProfileRating(model6.getData().getProfileRating());
                modelD.setFirstName(model6.getData().getFirstName());
                modelD.setLastName(model6.getData().getLastName());
                modelD.setDob(model6.getData().getDob());
                model7.setData(modelD);
                model7.setId(model6.getId());
                String json6 = gson.toJson(model7);
                tv.setText(json6);
                break;

            case R.id.debug_button5:
                // Location and contact data are serialized as returned, with nothing stripped;
                // only the contacts dump shows a count.
                List list8 = DbUtility.getLocationUser(this);
                String json8 = gson.toJson(list8);
                tv.setText(json8);
                break;

            case R.id.debug_button6:
                List list9 = DbUtility.getContactList(this);
                String json9 = gson.toJson(list9);
                tv.setText("Total contacts = " + list9.size() + "\n \n" + json9);
                break;

            case R.id.debug_button7:
                // History is read through an instance method on a new DbUtility, unlike the static
                // calls used elsewhere.
                List list10 = new DbUtility().getEventHistoryList(this);
                String json10 = gson.toJson(list10);
                tv.setText("Total history events = " + list10.size() + "\n \n" + json10);
                break;

            case R.id.debug_buttonDelete:
                // Delete starts with the same sync rewind, but sets FIRST_SYNC unconditionally and
                // resets NOTIF_ID to 998.
                DbUtility.setLastSyncDate(this, DateAndTimeUtility.get5DaysBeforeDate());
                PreferenceUtility.putKeyValue(this, "FIRST_SYNC", "yes");
                PreferenceUtility.putKeyValue(this, "NOTIF_ID", String.valueOf(998));

                // Per-event keys are removed while the event list still exists, because their
                // names are built from the event ids in that list.
                List<Sync_RqProcessResponseModel.AppEventBean> allEvents = DbUtility.getAppEventsList(this);
                for (Sync_RqProcessResponseModel.AppEventBean eventModel : allEvents) {
                    PreferenceUtility.removeKey(this, eventModel.getId() + "map");
                    PreferenceUtility.removeKey(this, eventModel.getId() + "mapsmall");
                }

                // A second pass reloads the list, removes each event's own id key, and again
                // removes the map keys, each only when checkKey finds it.
                allEvents = DbUtility.getAppEventsList(this);
                for (Sync_RqProcessResponseModel.AppEventBean eventModel : allEvents) {
                    if (PreferenceUtility.checkKey(this, eventModel.getId())) {
                        PreferenceUtility.removeKey(this, eventModel.getId());
                    }
                    if (PreferenceUtility.checkKey(this, eventModel.getId() + "map")) {
                        PreferenceUtility.removeKey(this, eventModel.getId() + "map");
                    }
                    if (PreferenceUtility.checkKey(this, eventModel.getId() + "mapsmall")) {
                        PreferenceUtility.removeKey(this, eventModel.getId() + "mapsmall");
                    }
                }

                // Every stored list is replaced with an empty one, which also drops the events
                // whose ids were used above; history is cleared through a DbUtility instance.
                DbUtility.setAppEventsList(this, new CopyOnWriteArrayList<>());
                DbUtility.setCardsList(this, new CopyOnWriteArrayList<>());
                DbUtility.setBreList(this, new CopyOnWriteArrayList<>());
                DbUtility.setCardMasterList(this, new CopyOnWriteArrayList<>());
                DbUtility.setEventOutboxDataList(this, new CopyOnWriteArrayList<>());
                DbUtility.setLocationUser(this, new ArrayList<>());
                DbUtility.setContactList(this, new ArrayList<>());
                new DbUtility().setEventHistoryList(this, new CopyOnWriteArrayList<>());

                break;
        }
    }
}
