/*
 * Lists shared profile records as cards with a picture, name, phone, email, date of birth and a
 * formatted timestamp, ordered by timestamp. The adapter keeps its own copy of the records, sorted
 * newest first by default. sortOrder switches between newest-first and oldest-first and refreshes
 * the whole list. Each card's delete button opens a confirmation dialog carrying the row's adapter
 * position. itemRemoved drops that row, writes the remaining list through DbUtility and animates
 * the removal.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.ShareProfileModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.GetParticipantImageUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SharedProfilesAdapter extends RecyclerView.Adapter<SharedProfilesAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ShareProfileModel> items;
    /**
     * True means newest first, with the largest getTs at the top; refreshList reads it to pick the
     * sort.
     */
    private boolean desc = true;

    public SharedProfilesAdapter(Context context,  List<ShareProfileModel> items) {
        this.context = context;
        // Copying keeps sorting and removal from reordering the caller's list.
        this.items = new ArrayList<>(items);
        sortDesc();
    }

    /**
     * Re-sorts in the requested order and rebinds all rows, since any position may have moved.
     */
    public void sortOrder(boolean boolDesc) {
        desc = boolDesc;
        refreshList();
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index into the current sorted list, such as the adapter position handed
     * to the delete dialog; an out-of-range value makes remove throw IndexOutOfBoundsException.
     * The list is saved after removal, in its current sort order, so storage matches what is
     * shown.
     */
    public void itemRemoved(int pos){
        items.remove(pos);
        DbUtility.setSharedProfList(context, items);
        items = new ArrayList<>(items);
        notifyItemRemoved(pos);
    }

    /**
     * Orders by getTs ascending, oldest first. Equal timestamps compare as 0, and Collections.sort
     * is stable, so such records keep their relative order.
     */
    private void sortAsc() {
        Collections.sort(items, new Comparator<ShareProfileModel>() {
            @Override
            public int compare(ShareProfileModel prof1, ShareProfileModel prof2) {
                long t = Long.compare(prof1.getTs(), prof2.getTs());
                if (t < 0) return -1;
                else if (t > 0) return 1;
                return 0;
            }
        });
    }
    /**
     * Inverts the ascending result: timestamps 100, 300, 200 end up as 300, 200, 100.
     */
    private void sortDesc() {
        Collections.sort(items, new Comparator<ShareProfileModel>() {
            @Override
            public int compare(ShareProfileModel prof1, ShareProfileModel prof2) {
                long t = Long.compare(prof1.getTs(), prof2.getTs());
                if (t < 0) return 1;
                else if (t > 0) return -1;
                return 0;
            }
        });
    }



    @Override
    public SharedProfilesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.prof_activity_single_item, parent, false);
        return new SharedProfilesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The getNo value serves both as the displayed name and as the source of initials when no
        // picture is found.
        String name = items.get(position).getNo();
        String id = items.get(position).getId();
        // Looks up the participant picture by id on every bind; a null result falls back to an
        // initials thumbnail.
        Bitmap bitmap  =  new GetParticipantImageUtility().getImage(context,id);

        if (bitmap == null) {
            InitialsThumbnailUtility.setInitialThumbnail(context,holder.dp,name);
        } else {
            holder.dp.setImageBitmap(bitmap);
        }
        holder.nameValue.setText(name);
        holder.phoneValue.setText(items.get(position).getM0());
        holder.emailValue.setText(items.get(position).getEo());
        holder.dobValue.setText(items.get(position).getDob());
        holder.date.setText(DateAndTimeUtility.getTicketDate(items.get(position).getTs()));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is re-sorted or an item is
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void refreshList() {
        if (desc) sortDesc();
        else sortAsc();
    }

    /**
     * Holds the views of one card. onBindViewHolder sets the value TextViews, the picture and the
     * date but not the label TextViews, and only the delete button gets a listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageButton delete;
        ImageView dp;
        TextView phoneText;
        TextView phoneValue;
        TextView emailText;
        TextView emailValue;
        TextView nameText;
        TextView nameValue;
        TextView date;
        TextView dobText;
        TextView dobValue;

        public MyViewHolder(View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnCLickListeners();

        }

        private void initialiseViews(View view){
            delete = view.findViewById(R.id.read_prof_del);
            dp = view.findViewById(R.id.prof_item_image);
            phoneText = view.findViewById(R.id.read_prof_phone_text);
            phoneValue = view.findViewById(R.id.read_prof_phone_value);
            emailText = view.findViewById(R.id.read_prof_email_text);
            emailValue = view.findViewById(R.id.read_prof_email_value);
            nameText = view.findViewById(R.id.read_prof_name_text);
            nameValue = view.findViewById(R.id.read_prof_name_value);
            date = view.findViewById(R.id.read_prof_date);
            dobText = view.findViewById(R.id.read_prof_dob_text);
            dobValue = view.findViewById(R.id.read_prof_dob_value);
        }

        private void setOnCLickListeners(){
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.read_prof_del) {
                deleteActivity();
            }

        }
        private void deleteActivity() {

            // Passes the "Delete" tag, this row's current adapter position and null to the shared
            // dialog. This method removes nothing itself; the removal happens in itemRemoved.
            GeneralConfirmationAlertDialog.showAlert(context, context.getString(R.string.delete), context.getString(R.string.do_you_really_want_to_delete_this_record),
                    context.getString(R.string.no), context.getString(R.string.yes), "Delete", true, getAdapterPosition(),null);
        }
    }
}
