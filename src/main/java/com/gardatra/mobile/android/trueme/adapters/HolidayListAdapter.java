/*
 * Shows holidays as cards with date, weekday, day type, name, description and a logo. Each bind
 * reads one HolidayList entry and passes its date through DateAndTimeUtility twice, once for the
 * date part and once for the weekday. It maps the numeric day type to a label, then chooses
 * between an image decoded from the entry's file data and an initials thumbnail built from the
 * holiday name.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.InitialsThumbnailUtility;

import java.util.List;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.HolidayListHolder> {
    private List<HolidayListModel.HolidayList> holidayLists;
    private Context context;

    public HolidayListAdapter(List<HolidayListModel.HolidayList> holidayLists, Context context) {
        this.context = context;
        this.holidayLists = holidayLists;
    }

    @NonNull
    @Override
    public HolidayListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's size is lost and full-width, wrap-height
        // params are set explicitly below.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_holiday_list, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new HolidayListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayListHolder holder, int position) {
        holder.date.setText(DateAndTimeUtility.getDateWithoutDay(holidayLists.get(position).getData().getDate()));
        holder.day.setText(DateAndTimeUtility.getDayWithoutDate(holidayLists.get(position).getData().getDate()));
        // Starts as "Holiday" and the default branch leaves it unchanged, so any day type other
        // than 0, 1 or 2 is also shown as "Holiday".
        String dayType = "Holiday";
        switch (holidayLists.get(position).getData().getDayType()) {
            case 0:
                dayType = "Holiday";
                break;
            case 1:
                dayType = "Weekly Off";
                break;
            case 2:
                dayType = "NPD";
                break;
            default:
        }
        holder.dayType.setText(dayType);
        String name = holidayLists.get(position).getData().getName();
        holder.name.setText(name);
        holder.desc.setText(holidayLists.get(position).getData().getDescription());

        // Non-empty file data wins: BitmapUtility decodes it to a bitmap and the initials layout
        // is hidden.
        String fileData = holidayLists.get(position).getData().getFileData();
        if (fileData != null && !fileData.equals("")) {
            holder.noLogoLayout.setVisibility(View.GONE);
            holder.leaveLogo.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapUtility.stringToBitmapPlain(fileData);
            holder.leaveLogo.setImageBitmap(bitmap);
        } else {
            // Without file data, the initials thumbnail is shown in place of the logo, built from
            // the holiday name; a non-empty name is needed for this branch.
            if (name != null && !name.equals("")) {
                holder.noLogoLayout.setVisibility(View.VISIBLE);
                holder.leaveLogo.setVisibility(View.GONE);

                InitialsThumbnailUtility.setInitialThumbnailForOrg(context,
                        holder.noLeaveLogo, name);
            }
        }
    }

    @Override
    public int getItemCount() {
        return holidayLists.size();
    }

    /**
     * Finds all eight views once, when the card is inflated, so binding only changes their content
     * and visibility.
     */
    public class HolidayListHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView name;
        TextView desc;
        TextView day;
        TextView dayType;
        ImageView leaveLogo;
        LinearLayout noLogoLayout;
        ImageView noLeaveLogo;

        public HolidayListHolder(View v) {
            super(v);
            initView(v);
        }

        private void initView(View v) {
            date = v.findViewById(R.id.tv_holiday_date);
            name = v.findViewById(R.id.tv_holiday_name);
            desc = v.findViewById(R.id.tv_holiday_desc);
            day = v.findViewById(R.id.tv_holiday_day);
            leaveLogo = v.findViewById(R.id.iv_leave_logo);
            noLogoLayout = v.findViewById(R.id.no_logo_layout);
            noLeaveLogo = v.findViewById(R.id.iv_no_leave_logo);
            dayType = v.findViewById(R.id.tv_holiday_daytype);
        }
    }
}
