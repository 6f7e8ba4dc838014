/*
 * Shows verification tasks, each with its name and one state indicator: a pending icon, a progress
 * spinner or a completed icon. Binding hides all three indicators and then shows the one that
 * matches the task's status string.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.VerificationTasksModel;

import java.util.List;

public class UserVerificationAdapter extends RecyclerView.Adapter<UserVerificationAdapter.ProgressViewHolder> {

    private Context context;
    private List<VerificationTasksModel> tasksList;

    public UserVerificationAdapter(Context context, List<VerificationTasksModel> tasksList) {
        this.context = context;
        this.tasksList = tasksList;
    }

    @NonNull
    @Override
    public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_verification_single_item, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
        holder.task.setText(tasksList.get(position).getTaskName());
        String status = tasksList.get(position).getStatus();
        // Matching is exact and case-sensitive on "Pending", "In Progress" and "Done". Any other
        // value skips the switch, so no indicator is changed in that bind.
        switch (status) {
            case "Pending":
                // Holders are reused, so hiding first stops a row that last showed "Done" from
                // keeping its completed icon next to the new indicator.
                hideAllIcons(holder);
                holder.pending.setVisibility(View.VISIBLE);
                break;
            case "In Progress":
                hideAllIcons(holder);
                holder.inProgress.setVisibility(View.VISIBLE);
                break;
            case "Done":
                hideAllIcons(holder);
                holder.completed.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return tasksList.size();
    }

    /**
     * Looks up the task text and the three indicator views once per inflated row.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        TextView task;
        ProgressBar inProgress;
        ImageView completed, pending;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            task = itemView.findViewById(R.id.user_verif_text);
            inProgress = itemView.findViewById(R.id.user_verif_in_progress);
            completed = itemView.findViewById(R.id.user_verif_complete);
            pending = itemView.findViewById(R.id.user_verif_pending);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden indicators take no space in the row.
     */
    private void hideAllIcons(ProgressViewHolder holder) {
        holder.completed.setVisibility(View.GONE);
        holder.inProgress.setVisibility(View.GONE);
        holder.pending.setVisibility(View.GONE);
    }
}
