package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.GetAddLocationModel;
import com.gardatra.mobile.android.trueme.ui.AddLocationActivity;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;
import com.gardatra.mobile.android.trueme.utils.ProgressDialogUtility;
import com.gardatra.mobile.android.trueme.utils.ServerCallUtility_New;

import java.util.List;

/**
 * Lists locations to add. Clicking one records its org name and asks the server for that entry's
 * office locations.
 */
public class AddLocationAdapter extends RecyclerView.Adapter<AddLocationAdapter.AddLocationHolder> {
    private List<GetAddLocationModel> list;
    private Context context;

    public AddLocationAdapter(List<GetAddLocationModel> list,Context context){

        this.list=list;
        this.context=context;

    }

    @NonNull
    @Override
    public AddLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.org_location_spinner_single_item,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.FILL_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AddLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddLocationHolder holder, int position) {

        // The org name goes into the locName view, and the location name goes into the orgName
        // view.
        String locName = list.get(position).getData().getOrgName();
        holder.locName.setText(locName);
        holder.orgName.setText(list.get(position).getData().getLocationName());
        holder.address.setVisibility(View.GONE);

        if(locName!=null){
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.locInitials, locName.split(" ")[0]);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(list!=null) {
            return list.size();
        }
        return 0;
    }

    class AddLocationHolder extends RecyclerView.ViewHolder {

        TextView orgName,locName,address;
        CardView cardView;
        private ImageView locInitials;
        AddLocationHolder(@NonNull View view) {
            super(view);
            initView(view);

        }

        private void initView(View view){
            cardView= view.findViewById(R.id.cv_org_location);
            orgName=view.findViewById(R.id.org_spinner_org_name);
            locName=view.findViewById(R.id.org_spinner_loc_name);
            address=view.findViewById(R.id.org_spinner_address);
            locInitials = view.findViewById(R.id.iv_org_initials);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // indexOf returns the clicked position unless an equal entry appears earlier,
                    // in which case p points to that first entry.
                    int p = list.indexOf(list.get(getAdapterPosition()));
                    // The selected org name is recorded before the server request starts.
                    AddLocationActivity.setSelectedOrg(list.get(p).getData().getOrgName());
                    String msg = context.getString(R.string.please_wait_dot);
                    // The progress dialog appears before the call so the user waits for the office
                    // locations.
                    ProgressDialogUtility.show(context, msg);
                    ServerCallUtility_New.getOfficeLocationForPass(context, list.get(p).getId()
                            , 0, 10000, "");
                }
            });

        }
    }
}
