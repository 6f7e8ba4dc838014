/*
 * Lists conference guests from EmployeeDetailModel entries as cards with a name, a mobile number
 * and a picture. onBindViewHolder builds a display name from the first and last names. It shows
 * the stored image when there is one, or else an initials thumbnail made from that name. Tapping a
 * card reports the card's position to the ConferenceGuestListener passed to the constructor.
 */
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
import com.gardatra.mobile.android.trueme.models.EmployeeDetailModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class ConferenceGuestAdapter extends RecyclerView.Adapter<ConferenceGuestAdapter.ConferenceGuestHolder> {

    private Context context;
    private List<EmployeeDetailModel> list;

    /**
     * Called on every card tap; a null listener throws on the first tap.
     */
    private ConferenceGuestListener listener;

    public ConferenceGuestAdapter(Context context, List<EmployeeDetailModel> list, ConferenceGuestListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ConferenceGuestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent drops the card root's XML layout params, so full width and content height
        // are set explicitly next.
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_employee_directory, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        return new ConferenceGuestHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull ConferenceGuestHolder holder, int position) {
        String firstName = list.get(position).getFirstName();
        String lastName = list.get(position).getLastName();
        // The last name is appended after a space only when it is non-null and non-empty,
        // and is shown alone when the first name is null.
        // Otherwise the first name is shown alone.
        if(lastName != null && !lastName.equals(""))
            firstName = firstName == null ? lastName : firstName + " " + lastName;
        // For example, "Asha" and "Rao" give "Asha Rao", null and "Rao" give "Rao", and "Asha"
        // with an empty last name gives "Asha".
        holder.teamName.setText(firstName);

        // Set as is; a null number leaves the view empty.
        holder.teamNumber.setText(list.get(position).getMobileNo());

        // A non-empty image string is turned into a bitmap by BitmapUtility.stringToBitmap.
        // Otherwise InitialsThumbnailUtility draws a thumbnail from the combined display name.
        // When both the image and the name are missing, the image view is left untouched.
        String imgURL = list.get(position).getImage();
        if(imgURL != null && !imgURL.equals("")) {
            holder.teamInitials.setImageBitmap(BitmapUtility.stringToBitmap(imgURL));
        }
        else if (firstName != null){
            InitialsThumbnailUtility.setInitialThumbnail(context, holder.teamInitials, firstName);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ConferenceGuestHolder extends RecyclerView.ViewHolder {

        private CardView mainCard;
        private ImageView teamInitials;
        private TextView teamName, teamNumber;
        private ImageView nextImage;

        public ConferenceGuestHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            teamInitials = view.findViewById(R.id.iv_host_image);
            teamName = view.findViewById(R.id.tv_host_detail_name);
            mainCard = view.findViewById(R.id.cv_host_detail);
            nextImage = view.findViewById(R.id.next_image);
            teamNumber = view.findViewById(R.id.tv_host_detail_number);

            // Set once per holder and reads the position at tap time, so the index names the guest
            // the card currently shows.
            mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.getGuestAddedIndex(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Implemented by the caller, which gets the adapter position of the tapped guest card in the
     * list passed to this adapter.
     */
    public interface ConferenceGuestListener {
        void getGuestAddedIndex(int index);
    }
}
