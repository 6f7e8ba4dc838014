/*
 * Lists resource master entries as tappable cards, each showing the resource name and an icon
 * picked from its resource id. The constructor stores the list and two indexes, onCreateViewHolder
 * inflates card_active_resource, and onBindViewHolder fills the name and icon for a position. On
 * tap, the holder maps the same resource id to a type string and starts MyLockerActivity with that
 * type, the resource name and the stored indexes as extras.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.MyLockerActivity;

import java.util.List;

/**
 * Adapter to show active resources
 */
public class MyActiveResourceAdapter extends RecyclerView.Adapter<MyActiveResourceAdapter.MyLockerHolder> {

    private Context context;
    private List<Sync_RqProcessResponseModel.ResourceMasterModel> list;
    /**
     * Neither index affects what is drawn; both are only forwarded as the "orgIndex" and
     * "locationIndex" extras when a card is tapped.
     */
    int locationIndex, orgIndex;

    /**
     * Adapter constructor
     * @param context context
     * @param list resource list
     * @param locationIndex location index
     * @param orgIndex org index
     */
    public MyActiveResourceAdapter(Context context, List<Sync_RqProcessResponseModel.ResourceMasterModel> list, int locationIndex, int orgIndex) {
        this.context = context;
        this.list = list;
        this.locationIndex = locationIndex;
        this.orgIndex = orgIndex;
    }

    @NonNull
    @Override
    public MyLockerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes of the XML root, so the next
        // line sets full width and wrap-content height explicitly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_active_resource, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MyLockerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLockerHolder holder, int i) {
        // Name and icon both come from the entry's data object at the bound position.
        holder.lockerName.setText(list.get(i).getData().getResourceName());
        int id = list.get(i).getData().getResourceId();
        // Resource ids 1 to 7 each pick an icon; any other id clears the image.
        if (id == 1) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
        } else if (id == 2) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.workstation));
        } else if (id == 3) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.accomodation));
        } else if (id == 4) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.parking));
        } else if (id == 5) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicleparking));
        } else if (id == 6) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bicycle));
        } else if (id == 7) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.cafeteria));
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder, and the click listener goes on the CardView so the
     * whole card responds to a tap.
     */
    class MyLockerHolder extends RecyclerView.ViewHolder {

        private TextView lockerName;
        private CardView mainLayout;
        private ImageView imageView;

        public MyLockerHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }


        private void initView(View itemView) {

            lockerName = itemView.findViewById(R.id.tv_locker_name);
            imageView = itemView.findViewById(R.id.resource_image);
            mainLayout = itemView.findViewById(R.id.main_layout);

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The position is read at tap time rather than captured during bind, so a
                    // recycled holder opens the entry it currently shows.
                    int resourceId = list.get(getAdapterPosition()).getData().getResourceId();
                    String resouceName = list.get(getAdapterPosition()).getData().getResourceName();
                    // These strings are the type names that MyLockerAdapter compares against,
                    // case-insensitively, to pick icons and match resource master entries. Ids
                    // outside 1 to 7 leave the type empty, and the activity still starts.
                    String resourceType = "";
                    if (resourceId==1){
                        resourceType = "locker";
                    }else if (resourceId==2){
                        resourceType = "workStation";
                    }else if (resourceId==3){
                        resourceType = "accomodation";
                    }else if (resourceId==4){
                        resourceType="vehicleParking";
                    }else if (resourceId==5){
                        resourceType="vehicle";
                    }else if (resourceId==6){
                        resourceType = "bicycle";
                    }else if (resourceId==7){
                        resourceType = "cafeteria";
                    }
                    // The activity receives four extras: "resourceType", "resourceName",
                    // "orgIndex" and "locationIndex".
                    context.startActivity(new Intent(context, MyLockerActivity.class)
                    .putExtra("resourceType",resourceType)
                    .putExtra("resourceName", resouceName).putExtra("orgIndex",orgIndex)
                    .putExtra("locationIndex",locationIndex));
                }
            });
        }

    }
}
