/*
 * Shows one card per leave type with its accumulated, available, consumed and remaining balances,
 * plus the month and year up to which accrual has been counted. The leave cycle passed in decides
 * whether the period label reads as current year or current month. Balances are formatted to two
 * decimals, and the accrual date uses the month names array held by MyLeaveActivity.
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
import com.gardatra.mobile.android.trueme.models.LeaveSummaryModel;
import com.gardatra.mobile.android.trueme.ui.MyLeaveActivity;

import java.util.List;

public class LeaveSummaryAdapter extends RecyclerView.Adapter<LeaveSummaryAdapter.LeaveSummaryHolder> {

    private Context context;
    private List<LeaveSummaryModel.LeaveSummaryDetail> summaryDetailList;
    /**
     * Only the value 12 selects the current-year label; every other value, including 1 or 0,
     * selects the current-month label.
     */
    private int leaveCycle;

    public LeaveSummaryAdapter(Context context,
                               List<LeaveSummaryModel.LeaveSummaryDetail> summaryDetailList, int leaveCycle) {
        this.context = context;
        this.summaryDetailList = summaryDetailList;
        this.leaveCycle = leaveCycle;
    }

    @NonNull
    @Override
    public LeaveSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, which drops the root's XML layout params, so the explicit
        // params below set full width and wrapped height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_summary, null);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new LeaveSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveSummaryHolder holder, int position) {

        if (leaveCycle == 12) {
            holder.currentYear.setText(context.getString(R.string.current_year));
        } else {
            holder.currentYear.setText(context.getString(R.string.current_month));
        }

        holder.leaveType.setText(summaryDetailList.get(position).getLeaveLable());

        double accumulative = summaryDetailList.get(position).getAccumulative();
        // %.2f rounds to two places using the device's default locale for the decimal separator,
        // e.g. 2.5 shows as 2.50.
        holder.accumulative.setText(String.format("%.2f", accumulative));

        double available = summaryDetailList.get(position).getAvailable();
        double consumed = summaryDetailList.get(position).getConsumed();

        // The remaining balance shown is accumulative plus available minus consumed, e.g. 2.0 +
        // 10.0 - 3.0 shows 9.00; the intermediate named pending is not displayed on its own.
        double pending = accumulative + available;

        holder.pendingLeave.setText(String.format("%.2f", pending - consumed));

        holder.available.setText(String.format("%.2f", available));
        holder.consumed.setText(String.format("%.2f", consumed));

        try {
            int lastAccumulatedYearOn = summaryDetailList.get(position).getLastAccumulatedYearOn();

            // A year of 1900 or earlier is treated as never accrued and hides the line; otherwise
            // the month number indexes MyLeaveActivity.months directly, so it must be a valid
            // index into that array, and an invalid one throws and is printed by the catch below.
            if (lastAccumulatedYearOn > 1900) {
                int lastAccumulatedMonthOn = summaryDetailList.get(position).getLastAccumulatedMonthOn();
                holder.accUpto.setVisibility(View.VISIBLE);
                holder.accUpto.setText("Accounted upto: " + MyLeaveActivity.months[lastAccumulatedMonthOn] +
                        String.format(", %d", lastAccumulatedYearOn));
            } else {
                holder.accUpto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return summaryDetailList.size();
    }

    public class LeaveSummaryHolder extends RecyclerView.ViewHolder {

        TextView leaveType, available, pendingLeave, consumed, accumulative, currentYear, accUpto;

        public LeaveSummaryHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {

            accUpto = view.findViewById(R.id.tv_accumulated_upto_leave_type);
            leaveType = view.findViewById(R.id.tv_leave_types);
            available = view.findViewById(R.id.tv_leave_available);
            pendingLeave = view.findViewById(R.id.tv_leave_pending);
            accumulative = view.findViewById(R.id.tv_leave_accumulated);
            currentYear = view.findViewById(R.id.tv_current_year);
            consumed = view.findViewById(R.id.tv_leave_consumed);
        }
    }
}
