/*
 * Shows a bottom dialog listing the given contacts, each with a name and either a stored picture
 * or an initials thumbnail. The context field and the contact list are set by
 * showRecentParticipants and read later by the adapter when rows are bound. Tapping a row passes
 * the row's position to the context, which must implement ContactSelectedListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ContactBean;
import com.gardatra.mobile.android.trueme.utils.DisplayDialogFromBottomUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

@SuppressLint("InflateParams")
public class RecentParticipantsAlertDialog {
    Context context;
    /**
     * The caller's list itself, not a copy, so later changes to that list appear on the next bind
     * and the reported positions index into it.
     */
    List<ContactBean> contacts;

    public RecentParticipantsAlertDialog() {
    }

    public AlertDialog showRecentParticipants(Context context, List<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;

        // The shared list layout is reused: its separator line and send control are hidden,
        // leaving only the title and the list.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listlayout, null);

        TextView title = v.findViewById(R.id.listTitle);
        TextView send = v.findViewById(R.id.listSend);
        View line = v.findViewById(R.id.listSeparatorLine);
        line.setVisibility(View.GONE);
        send.setVisibility(View.GONE);
        title.setText(context.getString(R.string.favourities));


        RecyclerView list = v.findViewById(R.id.listListview);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecentAdapter adapter = new RecentAdapter();
        list.setAdapter(adapter);

        // The built dialog is returned so the caller can dismiss it after a contact is chosen.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setView(v).show();

        DisplayDialogFromBottomUtility.displayDialog(context, alertDialog);

        return alertDialog;

    }

    public class RecentAdapter extends RecyclerView.Adapter<RecentContactsViewHolder> {

        @NonNull
        @Override
        public RecentContactsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The remove-participant row layout is reused here; the view holder hides its remove
            // control.
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remove_participants_single_item, parent, false);
            return new RecentContactsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecentContactsViewHolder holder, int position) {
            String name = contacts.get(position).getName();
            holder.name.setText(name);

            // A picture is looked up by the contact's uid; when none is found the row falls back
            // to an initials thumbnail made from the name.
            Bitmap bitmap = new GetParticipantImageUtility().getImage(context, contacts.get(position).getUid());
            if (bitmap != null) {
                holder.iv.setImageBitmap(bitmap);
            } else {
                InitialsThumbnailUtility.setInitialThumbnail(context, holder.iv, name);
            }
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    public class RecentContactsViewHolder extends RecyclerView.ViewHolder {
        TextView name, removeParticipant;
        ImageView iv;

        LinearLayout dataHolder;

        public RecentContactsViewHolder(@NonNull View itemView) {
            super(itemView);
            dataHolder = itemView.findViewById(R.id.remove_participant_holder);

            name = itemView.findViewById(R.id.remove_participant_name);
            removeParticipant = itemView.findViewById(R.id.remove_participant_remove);
            iv = itemView.findViewById(R.id.remove_participant_dp);
            removeParticipant.setVisibility(View.GONE);

            // The listener reports getAdapterPosition, the row's current index in contacts, and
            // casts context, so the context given to showRecentParticipants must implement
            // ContactSelectedListener.
            dataHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ContactSelectedListener) context).onContactSelected(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Implemented by the context that opens the dialog to learn which contact, by list position,
     * was tapped.
     */
    public interface ContactSelectedListener {
        void onContactSelected(int position);
    }
}
