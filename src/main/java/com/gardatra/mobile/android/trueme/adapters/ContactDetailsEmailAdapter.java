/*
 * Lists the user's non-deleted email addresses in a RecyclerView, each row showing the address, a
 * verified or not-verified marker, and remove and reverify buttons. The constructor loads the list
 * once through NonDeletedUserDataUtility and counts verified and other entries into static
 * counters. It zeroes those counters first because every instance of the class shares them.
 * Binding only switches views on each entry's status. The buttons hand their work off: remove
 * opens a confirmation dialog, and reverify goes to the hosting Context, which must implement
 * ReverifyMailListener.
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
import com.gardatra.mobile.android.trueme.models.User_RqProcessDataMessageDataEmailObjectModel;
import com.gardatra.mobile.android.trueme.utils.NonDeletedUserDataUtility;

import java.util.List;

public class ContactDetailsEmailAdapter extends RecyclerView.Adapter<ContactDetailsEmailAdapter.EmailViewHolder> {

    List<User_RqProcessDataMessageDataEmailObjectModel> emailData;
    Context context;
    /**
     * Static, so these tallies belong to the class rather than to one adapter; the constructor
     * zeroes them before recounting, so the most recently built adapter's list decides their
     * values.
     */
    private static int count_verif = 0, count_nonVerif = 0;

    /**
     * Implemented by the Context given to the constructor; the reverify button casts that Context
     * to this type, so any other Context throws ClassCastException on click.
     */
    public interface ReverifyMailListener {
        public void onReverifyMailRequest(String email);
    }

    public ContactDetailsEmailAdapter(Context context) {
        count_verif = 0;
        count_nonVerif = 0;
        this.context = context;
        // The list is fetched only here, so stored emails that change later are not shown until a
        // new adapter is built.
        this.emailData = NonDeletedUserDataUtility.getNonDeletedEmails(context);
        // Its boolean result is ignored; the call is made for the counts it leaves in the static
        // fields.
        onlyOneVerifiedEmail();
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.email_details_single_item, parent, false);
        EmailViewHolder holder = new EmailViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EmailViewHolder holder, int position) {
        holder.email.setText(emailData.get(position).getEmailId());
        if (emailData.get(position).getVerificationStatus() != null) {
            // matches() tests the whole string, so only a status exactly equal to "Pending" counts
            // as unverified; any other non-null status, including an unrecognised one, shows the
            // verified marker.
            if (emailData.get(position).getVerificationStatus().matches("Pending")) {
                holder.verified.setVisibility(View.GONE);
                holder.notVerified.setVisibility(View.VISIBLE);
                holder.reverify.setVisibility(View.VISIBLE);
                holder.remove.setVisibility(View.VISIBLE);
            } else {
                holder.verified.setVisibility(View.VISIBLE);
                holder.notVerified.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the reverify button's layout space in verified
                // rows.
                holder.reverify.setVisibility(View.INVISIBLE);
                holder.remove.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkEmailIds(EmailViewHolder holder, int position) {
        if (count_verif == 1 && count_nonVerif == 0) {
            holder.remove.setVisibility(View.INVISIBLE);
            holder.reverify.setVisibility(View.INVISIBLE);
        } else if (count_verif == 0 && count_nonVerif == 1) {
            holder.remove.setVisibility(View.INVISIBLE);
            holder.reverify.setVisibility(View.VISIBLE);
        } else {
            holder.remove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return emailData.size();
    }

    public class EmailViewHolder extends RecyclerView.ViewHolder {
        TextView email, verified, notVerified;
        ImageButton remove, reverify;

        public EmailViewHolder(View itemView) {
            super(itemView);
            email = (TextView) itemView.findViewById(R.id.contact_item_email);
            verified = itemView.findViewById(R.id.email_item_emailverified);
            notVerified = itemView.findViewById(R.id.email_item_emailnotverified);
            remove = itemView.findViewById(R.id.email_item_remove);
            reverify = itemView.findViewById(R.id.email_item_reverify);

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneralConfirmationAlertDialog.showAlert(context, context.getString(R.string.remove_email),
                            String.format("Are you sure you want to remove '%s' from your email list?", emailData.get(getAdapterPosition()).getEmailId()),
                            context.getString(R.string.no), context.getString(R.string.yes),
                            "removeEmail", true, getAdapterPosition(), null);
                }
            });

            reverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ReverifyMailListener) context).onReverifyMailRequest(emailData.get(getAdapterPosition()).getEmailId());
                }
            });
        }
    }

    /**
     * Adds entries whose status is exactly "Verified" to count_verif and all others, "Pending"
     * included, to count_nonVerif; e.g. [Verified, Pending, Pending] gives 1 and 2 and returns
     * true. It only adds, so the constructor's zeroing must come first.
     */
    private boolean onlyOneVerifiedEmail() {
        for (User_RqProcessDataMessageDataEmailObjectModel emailObjectModel : emailData) {
            if (emailObjectModel.getVerificationStatus().matches("Verified"))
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
