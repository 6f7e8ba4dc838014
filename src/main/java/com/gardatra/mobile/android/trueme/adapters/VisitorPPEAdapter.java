/*
 * Lists protective equipment items for a visitor, each card showing the item's name and quantity.
 * It keeps the list passed in and reads it by position, with no click handling or filtering.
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

public class VisitorPPEAdapter extends RecyclerView.Adapter<VisitorPPEAdapter.VisitorPPEHolder> {

    private Context context;
    List<Sync_RqProcessResponseModel.AppEventBean.DataBean.moduleDataPPEBean> modulePPEData;

    public VisitorPPEAdapter(List<Sync_RqProcessResponseModel.AppEventBean.DataBean.moduleDataPPEBean> modulePPEData, Context context) {
        this.context = context;
        this.modulePPEData = modulePPEData;
    }

    @NonNull
    @Override
    public VisitorPPEHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's width and height are set in code as match-parent
        // and wrap-content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_visitor_ppe, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VisitorPPEHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitorPPEHolder holder, int position) {
        String name = modulePPEData.get(position).getName();
        holder.name.setText(name);

        // The quantity is turned into a String first, because setText given a bare int would read
        // it as a string resource id.
        String quantity = String.valueOf(modulePPEData.get(position).getQuantity());
        holder.quantity.setText(quantity);
    }

    @Override
    public int getItemCount() {
        return modulePPEData.size();
    }

    public class VisitorPPEHolder extends RecyclerView.ViewHolder {

        private TextView name, quantity;

        public VisitorPPEHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            name = itemView.findViewById(R.id.tv_item_name);
            quantity = itemView.findViewById(R.id.tv_item_quantity);

        }
    }
}
