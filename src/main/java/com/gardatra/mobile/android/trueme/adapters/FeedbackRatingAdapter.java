/*
 * Lets the user rate each other participant of an event with a switch, storing the rating as a
 * preference keyed by that participant's user id. The constructor filters the participants once
 * into participantList2 and stores "0" for every one of them. After that, each switch change
 * stores "5" or "0" and updates the in-memory ratedIds set. Binding takes the switch state from
 * ratedIds, so a recycled row shows its own participant's state, while the binding flag keeps that
 * programmatic change from writing a preference.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackRatingAdapter extends RecyclerView.Adapter<FeedbackRatingAdapter.MyViewHolder> {

    Context context;
    AppEventBean appEvent;
    /**
     * The filtered participants shown as rows; row positions index this list, and it is built only
     * once, in the constructor.
     */
    List<AppEventBean.DataBean.ParticipantsBean> participantList2;
    /**
     * The event's own participant list, held by reference and used only as the source for the
     * filtered copy.
     */
    List<AppEventBean.DataBean.ParticipantsBean> participantList;
    /**
     * User ids whose switch is on; this set, not the stored preference, decides the switch state
     * when a row is bound. It starts empty, which matches the "0" stored for everyone at
     * construction.
     */
    Set<String> ratedIds = new HashSet<>();

    public FeedbackRatingAdapter(Context context, AppEventBean appEvent){
        this.context = context;
        this.appEvent = appEvent;
        participantList = appEvent.getData().getParticipants();
        CopyOnWriteArrayList<AppEventBean.DataBean.ParticipantsBean> temp = new CopyOnWriteArrayList<>(participantList);
        participantList2 = OtherParticipantsUtility.getOtherParticipants(context, temp);
        // setting a value of 0 to all participants initially before they set their own rating by moving the toggle switch
        for(AppEventBean.DataBean.ParticipantsBean bean : participantList2){
            // This runs once, when the adapter is made, and covers every participant.
            PreferenceUtility.putKeyValue(context,bean.getUserId(), "0");
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.feedback_recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String UserId = participantList2.get(position).getUserId();
        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
        Bitmap bitmap = getParticipantImageUtility.getImage(context, UserId);
        if(bitmap != null){
            holder.iv.setImageBitmap(bitmap);
        }
        else {
            DefaulImageUtility.setDefaultProfileImage(context, holder.iv, participantList2.get(position).getName());
        }
        holder.tv.setText(participantList2.get(position).getName());
        // The flag is raised around setChecked so the listener ignores this change; only a user's
        // toggle then updates ratedIds and the preferences.
        holder.binding = true;
        holder.toggleSwitch.setChecked(ratedIds.contains(UserId));
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        return participantList2.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView tv;
        Switch toggleSwitch;
        /**
         * True only while onBindViewHolder sets the switch; the listener returns at once while it
         * is set.
         */
        boolean binding;
        public MyViewHolder(View v){
            super(v);
            iv = (ImageView)v.findViewById(R.id.feedback_item_image);
            tv = (TextView)v.findViewById(R.id.feedback_text_view);
            toggleSwitch = (Switch)v.findViewById(R.id.feedback_switch);
            // One listener per holder, attached once; it finds the row's participant through
            // getAdapterPosition at the moment of the change, so it follows the holder as it is
            // recycled.
            toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(binding){
                        return;
                    }
                    // On: the id joins ratedIds and "5" is stored. Off: the id leaves and "0" is
                    // stored, the same value the constructor starts with.
                    if(isChecked){
                        ratedIds.add(participantList2.get(getAdapterPosition()).getUserId());
                        PreferenceUtility.putKeyValue(context,participantList2.get(getAdapterPosition()).getUserId(), "5");
                    }
                    else {
                        ratedIds.remove(participantList2.get(getAdapterPosition()).getUserId());
                        PreferenceUtility.putKeyValue(context,participantList2.get(getAdapterPosition()).getUserId(), "0");
                    }
                }
            });
        }
    }
}
