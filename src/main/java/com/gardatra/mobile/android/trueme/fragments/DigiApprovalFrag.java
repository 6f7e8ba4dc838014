/*
 * Shows one pending digital-access request and lets the user accept or reject it. The host must
 * call digiEvent before the activity is created, because onActivityCreated looks up the views,
 * wires the two buttons and then setData reads the purpose, requester and timestamp from that
 * event. Either choice writes a status onto the same event object, hands it to ModifyEventUtility,
 * and then calls the host through DigiResponseListener, so the host activity must implement that
 * interface or the cast throws.
 */
package com.gardatra.mobile.android.trueme.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;

public class DigiApprovalFrag extends Fragment implements View.OnClickListener
{
    Activity activity;
    TextView digiTitle,digiPurpose,digiDate,digiLoc,digiAccept,digiReject,digiValue,digiTimeText,digiTimeVal;

    /**
     * The request being shown; it is null until digiEvent runs, and setData and both click
     * handlers dereference it.
     */
    Sync_RqProcessResponseModel.AppEventBean event;

    /**
     * Implemented by the host activity and called after either choice has been passed to
     * ModifyEventUtility; it carries no argument, so the host learns the outcome from the shared
     * event's status.
     */
    public interface DigiResponseListener{
        void onDigiResponseReceived();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_digi_approval,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity=getActivity();
        initialiseViews();
        setOnClickListener();
        setData();
    }

    /**
     * Looks views up through the activity, not the fragment's own view; this works because by
     * onActivityCreated the inflated layout is in the activity's hierarchy, and it returns the
     * first match if another layout there reuses an id.
     */
    private void initialiseViews(){
        digiTitle=activity.findViewById(R.id.frag_digi_title);
        digiPurpose =activity.findViewById(R.id.frag_digi_purpose);
        digiDate=activity.findViewById(R.id.frag_digi_date);
        digiLoc =activity.findViewById(R.id.frag_digi_loc);
        digiAccept=activity.findViewById(R.id.frag_digi_accept);
        digiReject=activity.findViewById(R.id.frag_digi_reject);
        digiValue=activity.findViewById(R.id.frag_digi_value);
        digiTimeText=activity.findViewById(R.id.frag_digi_time_rem_text);
        digiTimeVal=activity.findViewById(R.id.frag_digi_time_rem_val);
    }

    private void setOnClickListener(){
        digiAccept.setOnClickListener(this);
        digiReject.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.frag_digi_accept:
                onClickAccept();
                break;
            case R.id.frag_digi_reject:
                onClickReject();
                break;
        }
    }

    public void onClickAccept() {
        // The two handlers differ only in this status string; both then persist and notify in the
        // same order, so the host is told only after modifyEvent has been called.
        event.getData().setEventStatus("Done");
        new ModifyEventUtility().modifyEvent(activity, event);
        ((DigiResponseListener)activity).onDigiResponseReceived();
    }

    public void onClickReject() {
        event.getData().setEventStatus("Rejected");
        new ModifyEventUtility().modifyEvent(activity, event);
        ((DigiResponseListener)activity).onDigiResponseReceived();
    }

    public void digiEvent(Sync_RqProcessResponseModel.AppEventBean event){
        this.event = event;
    }

    private void setData(){
        // Each label is a localized prefix plus the raw field, e.g. purpose "Visitor entry"
        // becomes the purpose_c text, a space, then "Visitor entry"; the requester's name goes
        // into digiLoc, and the date uses " : " as separator.
        Sync_RqProcessResponseModel.AppEventBean.DataBean.DigiAccessData digiAccessData = event.getData().getDigiAccessData();
        String changeText = digiAccessData.getPurpose();
        String purposeText = activity.getString(R.string.purpose_c) + " " + changeText;
        digiPurpose.setText(purposeText);
        String requestedBy = activity.getString(R.string.requested_by_c)+" "+event.getData().getDigiAccessData().getoName();
        digiLoc.setText(requestedBy);
        String date = activity.getString(R.string.date)+" : "+ DateAndTimeUtility.getTicketDate(digiAccessData.getTimestamp());
        digiDate.setText(date);
    }

    // Counts down 30 seconds, then rejects the request automatically.
    private class RemainingTimeClass extends AsyncTask<Void,Integer,Void>{

        @Override
        protected Void doInBackground(Void... voids)
        {
            int i=30;
            while (i>=0){
                publishProgress(i);
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    i--;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            onClickReject();
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }
    }
}
