/*
 * Lists the sub-locations of one organisation location. A tap starts either the pass or the
 * meeting creation screen, with extras that identify the chosen sub-location. The parent location
 * index and the event type come from the constructor and stay fixed for the adapter's life.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.OrgUserLocationModel;
import com.gardatra.mobile.android.trueme.ui.CreateMeetingNew;
import com.gardatra.mobile.android.trueme.ui.CreatePassActivityOne;

import java.util.List;

public class SelectSubLocationAdapter extends RecyclerView.Adapter<SelectSubLocationAdapter.SelectSubLocationHolder> {

    Context context;
    List<OrgUserLocationModel.OrgUserSubLocModel> subLocModelList;
    /**
     * Index of the parent location, sent as locationIndex with every launch.
     */
    int orgLocIndex;
    /**
     * Compared case-insensitively with "Pass" and "Meeting"; any other value makes a tap do
     * nothing.
     */
    String eventType;

    public SelectSubLocationAdapter(Context context, List<OrgUserLocationModel.OrgUserSubLocModel> subLocModelList, int orgLocIndex, String eventType) {
        this.context = context;
        this.subLocModelList = subLocModelList;
        this.orgLocIndex = orgLocIndex;
        this.eventType = eventType;
    }

    @NonNull
    @Override
    public SelectSubLocationAdapter.SelectSubLocationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Inflated without a parent, so the root gets no RecyclerView layout params; the next line
        // supplies full width and wrapped height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_select_office, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectSubLocationAdapter.
                SelectSubLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectSubLocationAdapter.SelectSubLocationHolder selectOfficeHolder, int position) {

        // Reuses the office card layout but sets only name and address, leaving the card's other
        // views as inflated.
        selectOfficeHolder.ofcName.setText(subLocModelList.get(position).getName());
        selectOfficeHolder.ofcAddress.setText(subLocModelList.get(position).getAddress());

    }

    @Override
    public int getItemCount() {
        return subLocModelList.size();
    }

    public class SelectSubLocationHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView ofcName, ofcAddress;

        public SelectSubLocationHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){

            cardView = view.findViewById(R.id.cv_selec_office);
            ofcName = view.findViewById(R.id.ofc_name);
            ofcAddress = view.findViewById(R.id.ofc_address);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // SubLocIndex is the holder's position at tap time, an index into
                    // subLocModelList, and IsSubLoc is always true here. Example: tapping the
                    // third card under location 2 sends locationIndex 2 and SubLocIndex 2.
                    if (eventType.equalsIgnoreCase("Pass")){
                        context.startActivity(new Intent(context, CreatePassActivityOne.class)
                                .putExtra("locationIndex",orgLocIndex)
                                .putExtra("SubLocIndex",getAdapterPosition())
                                .putExtra("IsSubLoc",true));
                    }
                    else if (eventType.equalsIgnoreCase("Meeting")){
                        context.startActivity(new Intent(context, CreateMeetingNew.class)
                                .putExtra("locationIndex",orgLocIndex)
                                .putExtra("SubLocIndex",getAdapterPosition())
                                .putExtra("IsSubLoc",true));
                    }
                }
            });
        }
    }
}
