/*
 * Lists resource types as checkable rows for CreatePassActivityTwo, turning each numeric resource
 * id into a fixed label. Each toggle writes the selected flag into the shared model list and
 * passes the whole list back to the activity, so the activity sees the current selection after
 * every change.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityTwo;

import java.util.List;

public class SelectResourceMasterAdapter extends RecyclerView.Adapter<SelectResourceMasterAdapter.SelectResourceHolder> {
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> list;
    private Context context;
    private int mCheckedPostion = -1;


    public SelectResourceMasterAdapter(Context context, List<Sync_RqProcessResponseModel.ResourceMasterModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SelectResourceMasterAdapter.SelectResourceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_select_resource_master, viewGroup, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectResourceMasterAdapter.
                SelectResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectResourceHolder holder, int position) {

        int id = list.get(position).getData().getResourceId();

        String name = "";
        // Ids 1 to 7 map to fixed labels; any other id leaves the label empty.
        if (id == 1) {
            name = "Locker";
        } else if (id == 2) {
            name = "WorkStation";
        } else if (id == 3) {
            name = "Accomodation";
        } else if (id == 4) {
            name = "Vehicle Parking";
        } else if (id == 5) {
            name = "Vehicle";
        } else if (id == 6) {
            name = "Bicycle";
        } else if (id == 7) {
            name = "Cafeteria";
        }

        holder.resourceName.setText(name);

        // The old listener is removed before the box is restored from the model. Otherwise
        // setChecked on a recycled holder would fire the previous row's listener and overwrite
        // that row's selected flag.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (list.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Both branches differ only in the flag written; the activity receives the full
                // list, not just the changed row. The cast requires the context to be
                // CreatePassActivityTwo.
                if (buttonView.isChecked()) {

                    list.get(position).setSelected(true);
                    ((CreatePassActivityTwo)context).onSelectResourcemaster(list);

                } else {
                    list.get(position).setSelected(false);
                    ((CreatePassActivityTwo)context).onSelectResourcemaster(list);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SelectResourceHolder extends RecyclerView.ViewHolder {

        private TextView resourceName;
        private CheckBox checkBox;


        public SelectResourceHolder(View itemView) {

            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {

            resourceName = view.findViewById(R.id.tv_resource_name);
            checkBox = view.findViewById(R.id.cb_edit_shift);

        }
    }

}
