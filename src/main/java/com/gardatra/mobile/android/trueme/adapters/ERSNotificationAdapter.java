package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.NotificationModel;

import java.util.List;

/**
 * Lists the stored emergency (ERS) notifications: message, org and location, the time it was
 * received and, when the message has one, its expiry. The list is the screen's own, so clearing
 * it and calling notifyDataSetChanged empties the view.
 */
public class ERSNotificationAdapter extends RecyclerView.Adapter<ERSNotificationAdapter.NotificationHolder> {
    private Context context;
    private List<NotificationModel> list;

    public ERSNotificationAdapter(Context context, List<NotificationModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_ers_notification, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        NotificationModel model = list.get(position);
        holder.message.setText(model.getMessage());
        holder.orgName.setText(model.getOrgName());
        holder.locName.setText(model.getLocName());
        holder.date.setText(model.getDate());
        String expiry = model.getExpirationDate();
        if (expiry != null && !expiry.isEmpty()) {
            holder.expiry.setText(expiry);
            holder.expiry.setVisibility(View.VISIBLE);
        } else {
            holder.expiry.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NotificationHolder extends RecyclerView.ViewHolder {
        private TextView message, orgName, locName, date, expiry;

        NotificationHolder(@NonNull View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.tv_ers_message);
            orgName = (TextView) view.findViewById(R.id.tv_ers_org_name);
            locName = (TextView) view.findViewById(R.id.tv_ers_loc_name);
            date = (TextView) view.findViewById(R.id.tv_ers_date);
            expiry = (TextView) view.findViewById(R.id.tv_ers_expiry);
        }
    }
}
