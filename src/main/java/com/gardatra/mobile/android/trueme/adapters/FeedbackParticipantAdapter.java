/*
 * Fills a row of small cards for one app event, each showing a participant's photo or a default
 * image plus their first name. On every bind the adapter copies the event's participant list and
 * asks OtherParticipantsUtility for the other participants. It then reads the entry at the bound
 * position, so the filtered list is rebuilt for each row and never cached. The item count is read
 * straight from the event data, not from that filtered list.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel.AppEventBean.DataBean;
import com.gardatra.mobile.android.trueme.utils.DefaulImageUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackParticipantAdapter extends RecyclerView.Adapter<FeedbackParticipantAdapter.MyViewHolder> {
    AppEventBean appEvent;
    Context context;

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView tv;
        public MyViewHolder(View view){
            super(view);
            iv = (ImageView)view.findViewById(R.id.participant_item_image);
            tv = (TextView)view.findViewById(R.id.participant_text_view);
        }
    }
    /**
     * The event is kept by reference and read again on every bind and count, so later changes to
     * its participant list show up at the next layout.
     */
    FeedbackParticipantAdapter(Context context, AppEventBean appEvent){
        this.appEvent = appEvent;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.participant_recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // A fresh CopyOnWriteArrayList copy goes to the utility on each bind, so the utility works
        // on the copy rather than on the event's own list.
        CopyOnWriteArrayList<DataBean.ParticipantsBean> participants = new CopyOnWriteArrayList<>(appEvent.getData().getParticipants());
        List<DataBean.ParticipantsBean> otherParticipants = OtherParticipantsUtility.getOtherParticipants(context, participants);

        String UserId = otherParticipants.get(position).getUserId();

        GetParticipantImageUtility getParticipantImageUtility = new GetParticipantImageUtility();
        // A stored photo for the user id wins; a null result falls back to a generated default
        // image built from the participant's name.
        Bitmap bitmap = getParticipantImageUtility.getImage(context, UserId);
        if(bitmap != null){
            holder.iv.setImageBitmap(bitmap);
        }
        else {
            DefaulImageUtility.setDefaultProfileImage(context, holder.iv, otherParticipants.get(position).getName());
        }
        String name = otherParticipants.get(position).getName();
        // Only the text before the first space is shown, so "first second third" becomes "first";
        // a name without a space is shown whole.
        if(name.contains(" ")){
           holder.tv.setText(name.substring(0, name.indexOf(" ")));
        }
        else {
            holder.tv.setText(name);
        }

    }

    @Override
    public int getItemCount() {
        // One fewer than all participants in the event: with 4 participants, 3 rows are shown.
        // Binding indexes the filtered list with these positions, so that list must hold at least
        // this many entries.
        return appEvent.getData().getParticipants().size()-1;
    }
}
