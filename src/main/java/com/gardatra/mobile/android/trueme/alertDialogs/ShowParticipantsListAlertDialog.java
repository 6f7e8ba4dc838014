/*
 * Shows a read-only bottom dialog listing event participants by name, each with a stored picture
 * or an initials thumbnail. showParticipants copies the given list and stores the context, and the
 * inner adapter reads both fields whenever it binds rows. Rows have no click handling, so the
 * dialog only displays the participants.
 */
package com.gardatra.mobile.android.trueme.alertDialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.DisplayDialogFromBottomUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("InflateParams")
public class ShowParticipantsListAlertDialog {
    Context context;
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants;
    AlertDialog alertDialog;

    public ShowParticipantsListAlertDialog() {
    }

    public void showParticipants(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean> participants) {
        this.context = context;
        // Copying into a CopyOnWriteArrayList takes a snapshot: later changes to the caller's list
        // do not alter the rows shown, and reading the copy is safe while other threads write to
        // it.
        this.participants = new CopyOnWriteArrayList<>(participants);

        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listlayout, null);

        TextView title = v.findViewById(R.id.listTitle);
        TextView send = v.findViewById(R.id.listSend);
        View line = v.findViewById(R.id.listSeparatorLine);
        line.setVisibility(View.GONE);
        send.setVisibility(View.GONE);
        title.setText(context.getString(R.string.participants));

        RecyclerView list = v.findViewById(R.id.listListview);
        list.setLayoutManager(new LinearLayoutManager(context));
        ShowParticipantsAdapter adapter = new ShowParticipantsAdapter();
        list.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        // builder.show creates and shows the dialog in one call; the dialog must be showing before
        // displayDialog repositions it.
        alertDialog = builder.show();

        DisplayDialogFromBottomUtility.displayDialog(context, alertDialog);
    }

    private class ShowParticipantsAdapter extends RecyclerView.Adapter<ShowParticipantsViewHolder> {

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public ShowParticipantsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.call_participant_single_item, parent, false);
            return new ShowParticipantsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowParticipantsViewHolder holder, int position) {
            // Positions come from the adapter and index into the snapshot, whose size getItemCount
            // reports.
            String name = participants.get(position).getName();
            holder.name.setText(name);

            // The picture is looked up by the participant's user id; with no picture stored, an
            // initials thumbnail is made from the name.
            Bitmap bitmap = new GetParticipantImageUtility().getImage(context, participants.get(position).getUserId());
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.imageView, name);
            }
        }

        @Override
        public int getItemCount() {
            return participants.size();
        }
    }

    class ShowParticipantsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;

        public ShowParticipantsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.call_image);
            name = itemView.findViewById(R.id.call_name);
        }
    }
}
