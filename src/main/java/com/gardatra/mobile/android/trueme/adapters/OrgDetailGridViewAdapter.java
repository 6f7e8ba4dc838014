/*
 * Shows a grid of option cards taken from OrgDetailsActivity.OptionToShow items. Each card gets
 * its name and an icon tinted with the button colour. Each card also gets one or two count lines
 * chosen by its viewToOpen key, using counts fixed when the adapter is built. A tap passes that
 * key back to OrgDetailsActivity.openView, so the context must be that activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.ui.orgdetails.OrgDetailsActivity;

import java.util.ArrayList;

public class OrgDetailGridViewAdapter extends RecyclerView.Adapter<OrgDetailGridViewAdapter.RecyclerViewHolder> {

    // array list for storing course objects.
    private ArrayList<OrgDetailsActivity.OptionToShow> courseDataArrayList;
    private Context mcontext;

    /**
     * These counts are set only in the constructor; new values need a new adapter.
     */
    private int totalPassCount = 0;
    private int totalArrovalCount = 0;
    private int totalMeetingCount = 0;

    private int weeklyOffRequestCount = 0;
    private int attendanceApprovalCount = 0;

    /**
     * Each count goes to its own key: passes to IssuedPass, approvals to Approval, meetings to
     * MyMeeting, and weekly-off and attendance counts to MyTeam.
     */
    public OrgDetailGridViewAdapter(ArrayList<OrgDetailsActivity.OptionToShow> courseDataArrayList, Context mcontext,
                                    int totalPassCount, int totalArrovalCount, int totalMeetingCount,
                                    int weeklyOffRequestCount, int attendanceApprovalCount) {
        this.courseDataArrayList = courseDataArrayList;
        this.mcontext = mcontext;
        this.totalArrovalCount = totalArrovalCount;
        this.attendanceApprovalCount = attendanceApprovalCount;
        this.totalPassCount = totalPassCount;
        this.totalMeetingCount = totalMeetingCount;
        this.weeklyOffRequestCount = weeklyOffRequestCount;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // below line is to inflate our layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.org_detail_gridview, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int pos) {

        // setting data to our recycler view item.
        OrgDetailsActivity.OptionToShow recyclerData = courseDataArrayList.get(pos);
        holder.courseTV.setText(recyclerData.getName());
        holder.courseIV.setImageResource(recyclerData.getDrawable());
        String viewToOpen = recyclerData.getViewToOpen();
        // With a null or empty key the count views are not touched and keep whatever a recycled
        // holder showed.
        if (viewToOpen != null && !viewToOpen.isEmpty()) {
            // Keys are compared ignoring case. MyTeam shows up to two counts, each only when above
            // zero; a zero count hides that view.
            holder.countTxt.setVisibility(View.GONE);
            holder.countTxt1.setVisibility(View.GONE);
            // With 2 weekly-off requests and 0 attendance approvals, only the first line shows
            // "Pending Weekly Off Requests : 2".
            if (viewToOpen.equalsIgnoreCase("MyTeam")) {
                if (weeklyOffRequestCount > 0) {
                    holder.countTxt.setVisibility(View.VISIBLE);
                    holder.countTxt.setText("Pending Weekly Off Requests : " + String.valueOf(weeklyOffRequestCount));
                }
                if (attendanceApprovalCount > 0) {
                    holder.countTxt1.setVisibility(View.VISIBLE);
                    holder.countTxt1.setText("Attendance Approval Pending : " + String.valueOf(attendanceApprovalCount));
                }
            } else if (viewToOpen.equalsIgnoreCase("Approval")) {
                // Unlike MyTeam, these keys show their count even when it is zero, for example the
                // approvals label followed by " 0".
                holder.countTxt.setVisibility(View.VISIBLE);
                holder.countTxt.setText(mcontext.getString(R.string.total_approvals_c) + " " + totalArrovalCount);
            } else if (viewToOpen.equalsIgnoreCase("MyMeeting")) {
                holder.countTxt.setVisibility(View.VISIBLE);
                holder.countTxt.setText(mcontext.getString(R.string.total_meetings_c) + " " + totalMeetingCount);
            } else if (viewToOpen.equalsIgnoreCase("IssuedPass")) {
                holder.countTxt.setVisibility(View.VISIBLE);
                holder.countTxt.setText(mcontext.getString(R.string.total_pass_c) + " " + totalPassCount);
            } else {
                holder.countTxt.setVisibility(View.GONE);
                holder.countTxt1.setVisibility(View.GONE);
            }
        }
        // The tint is applied on every bind, whatever the option.
        ImageViewCompat.setImageTintList(holder.courseIV,
                ColorStateList.valueOf(ContextCompat.getColor(mcontext, R.color.buttonColor)));

        // A new listener replaces the old one on each bind and reads the key for the position
        // given at bind time.
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String viewToOpen = courseDataArrayList.get(pos).getViewToOpen();
                // A tap on an option with no key does nothing.
                if (viewToOpen != null && !viewToOpen.isEmpty()) ((OrgDetailsActivity) mcontext).openView(viewToOpen);
            }
        });
    }

    @Override
    public int getItemCount() {
        // returning the size of our array list.
        return courseDataArrayList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        // creating variables for our image view and text view.
        private ImageView courseIV;
        private TextView courseTV;
        private TextView countTxt;
        private TextView countTxt1;
        private CardView mainCard;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // initializing our variables.
            courseTV = itemView.findViewById(R.id.android_gridview_text);
            courseIV = itemView.findViewById(R.id.android_gridview_image);
            countTxt = itemView.findViewById(R.id.count_txt1);
            countTxt1 = itemView.findViewById(R.id.count_txt2);
            mainCard = itemView.findViewById(R.id.card_main);
        }
    }


}
