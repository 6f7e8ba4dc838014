/*
 * Shows a list of month-year entries in which at most one row is ticked, tracked by a single
 * adapter-wide position. Tapping a row stores its position and rebinds every row, so only that row
 * shows its tick. The chosen entry is then passed to the host when the host is a
 * MyDossierActivity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.RequestSalaryDateModel;
import com.gardatra.mobile.android.trueme.ui.MyDossierActivity;

import java.util.List;

public class RequestSalaryAdapter extends RecyclerView.Adapter<RequestSalaryAdapter.RequestSalaryHolder> {
    private Context context;
    private List<RequestSalaryDateModel> monthList;
    /**
     * -1 means no month is selected, so no row shows the tick until the first tap.
     */
    private int selectedPositon = -1;

    public RequestSalaryAdapter(Context context, List<RequestSalaryDateModel> list) {

        this.context = context;
        this.monthList = list;
    }

    @NonNull
    @Override
    public RequestSalaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_request_salary, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new RequestSalaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestSalaryHolder holder, int position) {
        holder.monthYear.setText(monthList.get(position).getMonthYear());

        // Each bind sets the tick visibility both ways, because a recycled row may still show the
        // state of the row it held before.
        if (selectedPositon == position){
            holder.selectedMonth.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMonth.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return this.monthList.size();
    }

    class RequestSalaryHolder extends RecyclerView.ViewHolder {

        TextView monthYear;
        ImageView selectedMonth;
        RelativeLayout mainLayout;
        public RequestSalaryHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            monthYear = view.findViewById(R.id.tv_month_year);
            selectedMonth = view.findViewById(R.id.iv_selected_month);
            mainLayout = view.findViewById(R.id.main_layout);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at tap time; NO_POSITION means the row is being removed
                    // or laid out again, so the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPositon = position;
                    // A full refresh is needed so that the previously ticked row is also rebound
                    // and hides its tick.
                    notifyDataSetChanged();

                    // Any other host gets only the visual selection and no callback.
                    if(context instanceof MyDossierActivity){
                        ((MyDossierActivity)context).onClickMonthList(monthList.get(selectedPositon));
                    }
                }
            });
        }
    }
}
