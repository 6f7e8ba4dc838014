/*
 * Removes stored cards of meeting, pass and some access or identity kinds whose event is no longer
 * found, at most once a day. A preference holds the earliest next run time. The static
 * DbUtility.delOrphanCards flag is cleared before the task and set after it, which stops runs from
 * overlapping.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//this is used to remove the cards belonging to the deleted events - Meetings - External Events

public class DeleteOrphanCardsUtility {

    Context context;


    public void deleteOrphanCards(Context context){

        long time = System.currentTimeMillis();


        // The stored value is in milliseconds, and a value later than now means the last run ended
        // less than a day ago. A missing key is seeded with the current time, which lets this
        // first run go ahead.
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.DEL_ORPHAN_CARDS") ){
            if (Long.valueOf(PreferenceUtility.getValue(context,"com.gardatra.mobile.android.trueme.DEL_ORPHAN_CARDS"))>time )  {
               return;
            }
        }else PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.DEL_ORPHAN_CARDS", String.valueOf(time));

        this.context = context;

        if(DbUtility.delOrphanCards) new DeleteOrphanCardsTask().execute();
    }

    private class DeleteOrphanCardsTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            DbUtility.delOrphanCards = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            List<Sync_RqProcessResponseModel.CardBean> cardsList = new CopyOnWriteArrayList<>(DbUtility.getCardsList(context));

            for (Sync_RqProcessResponseModel.CardBean cardBean : cardsList){
                // A card stays when its type and subtype carry none of the five markers, or when
                // GetEventUtility still finds its event. CopyOnWriteArrayList iteration walks a
                // snapshot, so removing inside the loop is allowed.
                if(!((!cardBean.getData().getCardType().contains("Meeting_")
                        &&!cardBean.getData().getCardType().contains("Pass_")
                        &&!cardBean.getData().getCardSubType().contains("ACCESS_TICKET_AIR")
                        &&!cardBean.getData().getCardSubType().contains("AADHAAR_EKYC_BIO")
                        &&!cardBean.getData().getCardSubType().contains("DIGITAL_ACCESS_REQUEST"))
                        ||GetEventUtility.getEvent(context,cardBean.getData().getEventId())!=null)){
                    cardsList.remove(cardBean);
                }
            }
            DbUtility.setCardsList(context, cardsList);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            DbUtility.delOrphanCards = true;

            // 86400000 ms is 24 hours: a run ending at time T blocks further runs until T plus one
            // day.
            long nextTime = System.currentTimeMillis()+86400000L;

            PreferenceUtility.putKeyValue(context, "com.gardatra.mobile.android.trueme.DEL_ORPHAN_CARDS", String.valueOf(nextTime));
        }
    }

}
