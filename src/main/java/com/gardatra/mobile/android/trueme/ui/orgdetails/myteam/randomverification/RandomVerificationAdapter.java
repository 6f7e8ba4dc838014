/*
 * Binds each random verification record to a card showing its send time, expiry time, sent flag,
 * validity in minutes and status text. The list is stored as passed in by the activity, so the
 * item count and rows follow that list. Status text depends both on verificationStatus and on
 * whether the expiry time has passed at bind time. A pending record therefore turns to expired
 * only when its row is bound again.
 */
package com.gardatra.mobile.android.trueme.ui.orgdetails.myteam.randomverification;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.RandomVerificationResponseModel;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;

import java.util.List;

public class RandomVerificationAdapter extends RecyclerView.Adapter<RandomVerificationAdapter.RandomCheckInHolder> {

    /**
     * Used only to resolve the status colours in onBindViewHolder.
     */
    private Context context;
    private List<RandomVerificationResponseModel.RandomVerificationModel> randomCheckInList;

    public RandomVerificationAdapter(Context context, List<RandomVerificationResponseModel.RandomVerificationModel> randomCheckInList) {
        this.context = context;
        this.randomCheckInList = randomCheckInList;
    }

    @Override
    public RandomVerificationAdapter.RandomCheckInHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_random_check_in, parent, false);

        // Replaces the inflated root's layout params so each card fills the list width and is as
        // tall as its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new RandomVerificationAdapter.RandomCheckInHolder(view);
    }

    @Override
    public void onBindViewHolder(RandomVerificationAdapter.RandomCheckInHolder holder, int position) {
        // Both times go through getLocalTimeString for display; expirationTime is also compared
        // with the clock below, so it must not be null.
        holder.tvNotificationTime.setText(DateAndTimeUtility.getLocalTimeString(randomCheckInList.get(position).data.timestamp));
        holder.tvNotificationExpiry.setText(DateAndTimeUtility.getLocalTimeString(randomCheckInList.get(position).data.expirationTime));
        long now = System.currentTimeMillis();

        // Once the expiry time has passed, status 0 is shown as "Expired" in red; before that it
        // is "Pending" in yellow. Statuses 1, 2 and 3 show "Success", "Expired" and "Delayed"
        // either way. Any other value leaves the holder's previous text. Status 0 sets its own
        // text colour; other statuses use the layout's default colour.
        holder.tvNotificationStatus.setTextColor(holder.defaultStatusColors);
        // The comparison is strict, so a record whose expiry equals the current millisecond still
        // counts as not yet expired.
        if (now - randomCheckInList.get(position).data.expirationTime.getTime() > 0L) {
            if (randomCheckInList.get(position).data.verificationStatus == 0) {
                holder.tvNotificationStatus.setText("Expired");
                holder.tvNotificationStatus.setTextColor(context.getResources().getColor(R.color.light_red));
            } else if (randomCheckInList.get(position).data.verificationStatus == 1) {
                holder.tvNotificationStatus.setText("Success");
            } else if (randomCheckInList.get(position).data.verificationStatus == 2) {
                holder.tvNotificationStatus.setText("Expired");
            } else if (randomCheckInList.get(position).data.verificationStatus == 3) {
                holder.tvNotificationStatus.setText("Delayed");
            }
        } else {
            if (randomCheckInList.get(position).data.verificationStatus == 0) {
                holder.tvNotificationStatus.setText("Pending");
                holder.tvNotificationStatus.setTextColor(context.getResources().getColor(R.color.dark_yellow));
            } else if (randomCheckInList.get(position).data.verificationStatus == 1) {
                holder.tvNotificationStatus.setText("Success");
            } else if (randomCheckInList.get(position).data.verificationStatus == 2) {
                holder.tvNotificationStatus.setText("Expired");
            } else if (randomCheckInList.get(position).data.verificationStatus == 3) {
                holder.tvNotificationStatus.setText("Delayed");
            }
        }

        // Any value other than 1 is shown as not sent.
        if (randomCheckInList.get(position).data.notificationSent == 1) {
            holder.tvNotificationSent.setText("Yes");
        } else {
            holder.tvNotificationSent.setText("No");
        }

        // Validity is divided by 60 to show minutes, e.g. 300 becomes "5.0 Mins".
        double validity = randomCheckInList.get(position).data.validity / 60;
        holder.tvNotificationValidity.setText(Double.toString(validity) + " Mins");

    }

    @Override
    public int getItemCount() {
        return this.randomCheckInList.size();
    }

    /**
     * Looks up the card's text views once per holder, so binding does not repeat findViewById.
     */
    public class RandomCheckInHolder extends RecyclerView.ViewHolder {

        private TextView tvNotificationTime;
        private TextView tvNotificationSent;
        private TextView tvNotificationValidity;
        private TextView tvNotificationExpiry;
        private TextView tvNotificationStatus;
        private ColorStateList defaultStatusColors;

        public RandomCheckInHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {
            tvNotificationTime = view.findViewById(R.id.tv_notification_time);
            tvNotificationSent = view.findViewById(R.id.tv_notification_sent);
            tvNotificationValidity = view.findViewById(R.id.tv_notification_validity);
            tvNotificationExpiry = view.findViewById(R.id.tv_notification_expiry);
            tvNotificationStatus = view.findViewById(R.id.tv_notification_status);
            // Captured when the holder is created, before any bind changes the colour, so it keeps
            // the layout's own colour for later resets.
            defaultStatusColors = tvNotificationStatus.getTextColors();
        }
    }
}
