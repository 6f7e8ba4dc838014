/*
 * Lists salary heads with their amounts and adds a subtotal line and a final total line. Heads of
 * type 0 show in green as plain amounts, and other types show in red with a leading "- ". The
 * subtotal appears under the type-0 head that comes just before the first head of type 1. The
 * total appears under the last row. Amounts get the rupee symbol only when the currency is INR.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.EmployeeSalaryModel;

import java.util.List;

public class MySalaryAdapter extends RecyclerView.Adapter<MySalaryAdapter.MySalaryHolder> {

    private Context context;
    private List<EmployeeSalaryModel.SalaryHeads> list;
    private EmployeeSalaryModel.EmployeeSalaryData data;
    private boolean isSubTotalShowing = false;
    private String currency;

    /**
     * The heads list and the currency are taken from dataList once, so later changes to its
     * currency are not seen.
     */
    public MySalaryAdapter(Context context, EmployeeSalaryModel.EmployeeSalaryData dataList) {
        this.context = context;
        this.list = dataList.getSalaryHeads();
        this.data = dataList;
        this.currency = dataList.getCurrency();
    }

    @NonNull
    @Override
    public MySalaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the inflated view has no RecyclerView layout params, so the next line
        // sets full width and wrap-content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_my_salary, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        MySalaryHolder mySalaryHolder = new MySalaryHolder(view);
        return mySalaryHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MySalaryHolder holder, int position) {
        EmployeeSalaryModel.SalaryHeads salaryHead = list.get(position);
        double amount = salaryHead.getAmount();
        String symbol = "";
        // For any other currency the symbol is empty; an INR amount of 1500 shows the symbol, a
        // space and "1500.0".
        if (currency.equalsIgnoreCase("INR")) {
            symbol = context.getString(R.string.Rs);
        }
        // Hidden first because holders are recycled and only one row should show the subtotal.
        holder.subTotalLayout.setVisibility(View.GONE);
        if (salaryHead.getHeadType() == 0) {
            holder.salaryHeadName.setText(salaryHead.getName());
            holder.salaryHeadAmount.setText(symbol + " " + amount);
            holder.salaryHeadAmount.setTextColor(context.getResources().getColor(R.color.green));

            //show sub total amount when heads are going to change
            if ((list.size() > position + 1) && (list.get(position + 1).getHeadType() == 1)) {
                if (isFirstSubTotalPosition(position)) {
                    isSubTotalShowing = true;
                    holder.subTotalAmount.setText(symbol + " " + data.getSubTotalAmount());
                    holder.subTotalLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.subTotalLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.salaryHeadName.setText(salaryHead.getName());
            holder.salaryHeadAmount.setText("- " + symbol + " " + amount);
            holder.salaryHeadAmount.setTextColor(context.getResources().getColor(R.color.pure_red));
        }

        //show last total amount
        if (position == getItemCount() - 1) {
            holder.totalLayout.setVisibility(View.VISIBLE);
            holder.totalAmount.setText(symbol + " " + data.getTotalAmount());
        } else {
            holder.totalLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false when a type-0 head followed by a type-1 head occurs before position. The loop
     * reads up to index position, which stays in range.
     */
    private boolean isFirstSubTotalPosition(int position) {
        for (int i = 0; i < position; i++) {
            if (list.get(i).getHeadType() == 0 && list.get(i + 1).getHeadType() == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MySalaryHolder extends RecyclerView.ViewHolder {

        TextView salaryHeadName;
        TextView salaryHeadAmount;
        TextView subTotalAmount;
        TextView totalAmount;
        RelativeLayout subTotalLayout;
        RelativeLayout totalLayout;

        public MySalaryHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            salaryHeadName = itemView.findViewById(R.id.tv_salary_head_name);
            salaryHeadAmount = itemView.findViewById(R.id.tv_salary_head_amount);
            subTotalAmount = itemView.findViewById(R.id.tv_sub_salary_head_amount);
            totalAmount = itemView.findViewById(R.id.tv_sub_total_head_amount);
            subTotalLayout = itemView.findViewById(R.id.rl_sub_total_layout);
            totalLayout = itemView.findViewById(R.id.rl_total_layout);
        }
    }
}
