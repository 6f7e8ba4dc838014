/*
 * Lists employee directory entries as cards with full name, mobile number and an avatar, and opens
 * EmployeeDirectoryUserDetail when a card is tapped. The tapped entry is stored through
 * DbUtility.setEmployeeDetailModel just before that activity starts, and the intent carries no
 * extras.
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
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.ui.EmployeeDirectoryUserDetail;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DbUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class EmployeeDirectoryAdapter extends RecyclerView.Adapter<EmployeeDirectoryAdapter.EmployeeDirectortHolder>{

    private Context context;
    private List<EmployeeDetailModel> list;

    public EmployeeDirectoryAdapter(Context context, List<EmployeeDetailModel> list) {
        this.context=context;
        this.list=list;
    }

    /**
     * Returns the same list object the adapter displays, not a copy; changes to it appear only
     * after the adapter is notified.
     */
    public List<EmployeeDetailModel> getArrayList() {
        return list;
    }

    public class EmployeeDirectortHolder extends RecyclerView.ViewHolder{

        private ImageView teamInitials, nextImage;
        private TextView teamName, teamNumber;
        private CardView mainCard;

        public EmployeeDirectortHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View itemView) {
            teamInitials=itemView.findViewById(R.id.iv_host_image);
            teamName=itemView.findViewById(R.id.tv_host_detail_name);
            mainCard=itemView.findViewById(R.id.cv_host_detail);
            nextImage=itemView.findViewById(R.id.next_image);
            teamNumber=itemView.findViewById(R.id.tv_host_detail_number);

            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position at tap time, so the stored model
                    // matches the card as it is now.
                    DbUtility.setEmployeeDetailModel(list.get(getAdapterPosition()));
                    context.startActivity(new Intent(context, EmployeeDirectoryUserDetail.class));
                }
            });

        }


    }

    @NonNull
    @Override
    public EmployeeDirectortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so width and height are set explicitly through RecyclerView
        // layout params.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.card_employee_directory,null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new EmployeeDirectortHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeDirectortHolder holder, int position) {

        String name =list.get(position).getFirstName();
        String lastName=list.get(position).getLastName();

        // The last name is appended after one space only when non-null and non-empty; for example,
        // first name A and last name B give "A B", while an empty last name leaves just "A".
        if (lastName!=null && !lastName.equals(""))
            name=name+" "+lastName;

        holder.teamName.setText(name);
        holder.teamNumber.setText(list.get(position).getMobileNo());

        String image= list.get(position).getImage();
        // A non-empty image string is converted by BitmapUtility.stringToBitmap; otherwise an
        // initials thumbnail is drawn from the name.
        if (image!=null && !image.equals("")){
            holder.teamInitials.setImageBitmap(BitmapUtility.stringToBitmap(image));
        }
        else {
            // name is null only when the first name is null and there is no last name; in that
            // case the avatar view is not updated.
            if (name!=null)
            {
                InitialsThumbnailUtility.setInitialThumbnail(context,holder.teamInitials,name);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
