/*
 * Lists the approvers of a leave request, one row each with the approver's name and status, and
 * colours the status by its value. Rows are read straight from the given list by position, and the
 * adapter keeps no other state.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.util.List;

public class LeaveApproverAdapter extends RecyclerView.Adapter<LeaveApproverAdapter.LeaveApproverHolder> {

    /**
     * Kept as the passed reference; getItemCount and binding both read it directly.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverBeanList;
    private Context context;

    public LeaveApproverAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean.DataBean.ApproverBean> approverBeanList) {
        this.approverBeanList = approverBeanList;
        this.context = context;
    }

    @NonNull
    @Override
    public LeaveApproverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so RecyclerView adds the row itself; the
        // params below then force full width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_approver,
                parent, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new LeaveApproverHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveApproverHolder holder, int position) {

        holder.aprroverName.setText(approverBeanList.get(position).getName());

        String status = approverBeanList.get(position).getStatus();
        // The status text is shown as received, even when it matches none of the colour cases
        // below.
        holder.approverStatus.setText(status);

        // The null check is needed because switching on a null String throws a
        // NullPointerException. Matching is exact and case-sensitive: Accepted is green, Rejected
        // red, Pending dark yellow, and any other text gets no colour.
        if (status != null) {
            switch (status) {
                case "Accepted":
                    holder.approverStatus.setTextColor(context.getResources().getColor(R.color.green));
                    break;

                case "Rejected":
                    holder.approverStatus.setTextColor(context.getResources().getColor(R.color.red));
                    break;

                case "Pending":
                    holder.approverStatus.setTextColor(context.getResources().getColor(R.color.dark_yellow));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return approverBeanList.size();
    }

    public class LeaveApproverHolder extends RecyclerView.ViewHolder {

        private TextView aprroverName, approverStatus;

        public LeaveApproverHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            aprroverName = view.findViewById(R.id.tv_approver_name);
            approverStatus = view.findViewById(R.id.tv_approver_status);
        }
    }
}
