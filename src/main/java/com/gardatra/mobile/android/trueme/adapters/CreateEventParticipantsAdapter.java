/*
 * Shows an event's participants, except the first list entry, as removable rows with a name and
 * picture. The constructor copies the given list into a CopyOnWriteArrayList. Every adapter
 * position p maps to list index p+1, so a list of four yields three rows. A participant may be
 * removed only if pending or when the adapter's type is "Pass". Each removal happens in place and
 * is reported to the host Context, which must implement NoParticipantListener; -1 signals that
 * only the first entry is left.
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
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ToastUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CreateEventParticipantsAdapter extends RecyclerView.Adapter<CreateEventParticipantsAdapter.ParticipantsViewHolder> {

    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participantList;
    Context context;
    /**
     * Receives the list index of each removed participant, or -1 once the list is down to its
     * first entry.
     */
    public interface NoParticipantListener{
        void onEmptyParticipantList(int pos);
    }
    String type;

    public CreateEventParticipantsAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> list, String type) {
        this.type=type;
        this.context = context;
        // A copy, so removals here leave the caller's list untouched.
        participantList = new CopyOnWriteArrayList<>(list);
    }

    @NonNull
    @Override
    public ParticipantsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.remove_participants_single_item, parent, false);
        ParticipantsViewHolder holder = new ParticipantsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantsViewHolder holder, int position) {
        // A one-entry list has no rows; if binding is reached anyway, -1 is reported instead of
        // filling the row.
        if (participantList.size() == 1) {
            ((NoParticipantListener) context).onEmptyParticipantList(-1);
        } else {
            // Row 0 shows list index 1, row 1 shows index 2, and so on.
            String name = participantList.get(position + 1).getName();
            holder.name.setText(name);
            // A new GetParticipantImageUtility per bind, looked up by user id; a null bitmap falls
            // back to an initials thumbnail built from the name.
            Bitmap image=new GetParticipantImageUtility().getImage(context,participantList.get(position + 1).getUserId());
            if(image!=null){
                holder.iv.setImageBitmap(image);
            }
            else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.iv, name);
            }


        }

    }

    @Override
    public int getItemCount() {
        // One less than the list size, matching the p+1 offset used in binding.
        return participantList.size() - 1;
    }

    class ParticipantsViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView removeParticipant;
        ImageView iv;


        ParticipantsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.remove_participant_name);
            removeParticipant = itemView.findViewById(R.id.remove_participant_remove);
            iv = itemView.findViewById(R.id.remove_participant_dp);
            removeParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    // Ignores clicks that arrive while the row has no adapter position, such as
                    // during a removal or before layout.
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    // The status must equal "Pending" exactly; a "Pass" type allows removal
                    // whatever the status.
                    if(participantList.get(pos+1).getStatus().matches("Pending") || type.matches("Pass"))
                        removeCard(pos);
                    else
                        ToastUtility.showToast(context, "This participant can't be removed !");

                }
            });
        }

        private void removeCard(int position) {
            // Removes list index position+1 and passes that index to the listener before the
            // RecyclerView is notified.
            participantList.remove(position + 1);
            ((NoParticipantListener) context).onEmptyParticipantList(position + 1);
            notifyItemRemoved(position);
            // Rebinds the rows from the removed position onward so their p+1 mappings pick up the
            // shifted list; the count passed is the new row count.
            notifyItemRangeChanged(position, participantList.size() - 1);
            // When only the first entry remains, the listener gets a second call, this time with
            // -1.
            if (participantList.size() == 1) {
                ((NoParticipantListener) context).onEmptyParticipantList(-1);
            }
        }
    }
}
