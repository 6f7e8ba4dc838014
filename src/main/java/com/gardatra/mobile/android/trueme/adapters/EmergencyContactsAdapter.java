package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.ExitMapModel;

import java.util.List;

/**
 * Lists a location's emergency contacts under its exit map. Tapping a contact opens the dialer
 * with the number filled in (the user still presses call, so no CALL_PHONE permission is needed).
 */
public class EmergencyContactsAdapter extends RecyclerView.Adapter<EmergencyContactsAdapter.ContactHolder> {
    private Context context;
    private List<ExitMapModel.EmergencyContactsModel> list;

    public EmergencyContactsAdapter(Context context, List<ExitMapModel.EmergencyContactsModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_emergency_contact, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        final ExitMapModel.EmergencyContactsModel contact = list.get(position);
        holder.name.setText(contact.getName());
        holder.mobileNo.setText(contact.getMobileNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = contact.getMobileNo();
                if (number != null && !number.trim().isEmpty()) {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        private TextView name, mobileNo;

        ContactHolder(@NonNull View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_emergency_contact_name);
            mobileNo = (TextView) view.findViewById(R.id.tv_emergency_contact_number);
        }
    }
}
