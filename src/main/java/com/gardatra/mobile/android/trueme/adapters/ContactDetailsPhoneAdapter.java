/*
 * Lists the user's non-deleted mobile numbers in a RecyclerView, each row with a verified or
 * not-verified marker and a remove button; the reverify button is always hidden. The constructor
 * loads the list once and counts verified and other numbers into class-wide static counters, after
 * resetting them. Binding uses those counts to hide remove for the only verified number, and for a
 * pending number that is the sole entry. The remove button only opens a confirmation dialog.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.alertDialogs.GeneralConfirmationAlertDialog;
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataMobileObjectModel;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;

import java.util.List;

public class ContactDetailsPhoneAdapter extends RecyclerView.Adapter<ContactDetailsPhoneAdapter.ContactViewHolder> {

    List<User_RqProcessDataMessageDataMobileObjectModel> mobileData;
    Context context;
    /**
     * Static and shared by every instance; the constructor zeroes and recounts them, so they
     * reflect the most recently built adapter.
     */
    private static int count_verif = 0, count_nonVerif = 0;

    public ContactDetailsPhoneAdapter(Context context) {
        count_verif = 0;
        count_nonVerif = 0;
        this.context = context;
        // Loaded only here; the list is not refreshed for the adapter's lifetime.
        mobileData = NonDeletedUserDataUtility.getNonDeletedMobiles(context);
        onlyOneVerifiedPhone();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contact_details_single_item, parent, false);
        ContactDetailsPhoneAdapter.ContactViewHolder holder = new ContactDetailsPhoneAdapter.ContactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.contact.setText(mobileData.get(position).getMobileNo());
        // Whole-string match: only a status exactly "Pending" takes this branch. Such a row loses
        // its remove button only when counts are 0 verified and 1 other, i.e. it is the only
        // number.
        if (mobileData.get(position).getVerificationStatus().matches("Pending")) {
            holder.verified.setVisibility(View.GONE);
            holder.notVerified.setVisibility(View.VISIBLE);
            if (count_verif == 0 && count_nonVerif == 1) {
                holder.remove.setVisibility(View.INVISIBLE);
            } else {
                holder.remove.setVisibility(View.VISIBLE);
            }
        } else {
            // Any status other than "Pending" lands here; remove is hidden when exactly one number
            // is verified, whatever the pending count. Example: [Verified, Pending] gives counts 1
            // and 1, so the verified row has no remove button while the pending row keeps one.
            holder.verified.setVisibility(View.VISIBLE);
            holder.notVerified.setVisibility(View.GONE);
            if (count_verif == 1) {
                holder.remove.setVisibility(View.INVISIBLE);
            } else {
                holder.remove.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkPhones(ContactViewHolder holder, int position) {
        if (count_verif == 1) {
            if (mobileData.get(position).getVerificationStatus().matches("Pending"))
                holder.remove.setVisibility(View.VISIBLE);
            else
                holder.remove.setVisibility(View.INVISIBLE);
        } else if (count_verif == 0) {
            holder.remove.setVisibility(View.INVISIBLE);
        } else
            holder.remove.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mobileData.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView contact, verified, notVerified;
        ImageButton remove, reverify;

        public ContactViewHolder(View itemView) {
            super(itemView);
            contact = (TextView) itemView.findViewById(R.id.contact_item_phoneno);
            verified = itemView.findViewById(R.id.contact_item_phoneverified);
            notVerified = itemView.findViewById(R.id.contact_item_phonenotverified);
            remove = itemView.findViewById(R.id.contact_item_remove);
            reverify = itemView.findViewById(R.id.contact_item_reverify);
            // Set once per holder and never touched in binding, so recycled rows keep reverify
            // hidden too.
            reverify.setVisibility(View.INVISIBLE);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog receives the tag "removePhone" and the current adapter position
                    // alongside the number in its message.
                    GeneralConfirmationAlertDialog.showAlert(context, context.getString(R.string.remove_phone),
                            String.format("Are you sure you want to remove '%s' from your mobile list?", mobileData.get(getAdapterPosition()).getMobileNo()),
                            context.getString(R.string.no), context.getString(R.string.yes),
                            "removePhone", true, getAdapterPosition(), null);
                }
            });
        }
    }

    /**
     * Counts entries whose status is exactly "Verified" into count_verif and the rest into
     * count_nonVerif; it adds to the existing values, so they must be zeroed first. The returned
     * flag is unused by the constructor.
     */
    private boolean onlyOneVerifiedPhone() {
        for (User_RqProcessDataMessageDataMobileObjectModel mobileObjectModel : mobileData) {
            if (mobileObjectModel.getVerificationStatus().matches("Verified"))
                count_verif++;
            else
                count_nonVerif++;
        }

        if (count_verif == 1)
            return true;
        else
            return false;
    }

}
