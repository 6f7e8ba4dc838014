/*
 * Lists scan records, each row showing access point, source, location, date and time, a coloured
 * status and a location logo. Each field is read inside its own try, so a failure in one field
 * still lets the others fill. The logo is read from a stored file named by the location id. When
 * that file is missing or holds an empty logo, the hosting TodayScansActivity is asked to download
 * it, and the result is applied only if the holder still shows that location. The context must be
 * a TodayScansActivity, because the logo code casts it to call isFinishing and the download
 * method.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.TodayScansActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayScansAdapter extends RecyclerView.Adapter<TodayScansAdapter.ScansViewHolder> {
    /**
     * Read by position on every bind and again inside download callbacks, so callbacks see the
     * list as it is at that moment.
     */
    List<Sync_RqProcessResponseModel.AccessDetailBean> accessList;
    Context context;


    public TodayScansAdapter(Context context, List<Sync_RqProcessResponseModel.AccessDetailBean> accessList) {
        this.context = context;
        this.accessList = accessList;
    }

    @NonNull
    @Override
    public ScansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.today_scans_single_item, parent, false);
        return new ScansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScansViewHolder holder, int position) {

        String locName;
        try {
            // Any exception while reading the location name, such as a null data object, shows
            // "Not found" instead.
            locName = accessList.get(position).getData().getLocationName();

        } catch (Exception e) {
            e.printStackTrace();
            locName = "Not found";
        }
        String accessName;
        try {
            String name = accessList.get(position).getData().getAccessPtName();
            // An empty access-point name falls back to serial number and access point joined by a
            // slash, for example "SN42/Door1". A null or non-empty name is used as it stands.
            if (name != null && name.equals("")) {
                String serialNum = accessList.get(position).getData().getSerialNo();
                String accessPt = accessList.get(position).getData().getAccessPt();
                accessName = serialNum + "/" + accessPt;
            } else {
                accessName = name;
            }
            holder.accessPtName.setText(accessName);
            holder.accessSource.setText(accessList.get(position).getData().getSrc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String locationId;
        String date;
        String time;
        holder.loc.setText(locName);
        try {
            // Date and local time come from the same timestamp and are joined with two spaces. If
            // either conversion throws, the date view gets an empty string.
            date = DateAndTimeUtility.getTicketDate(accessList.get(position).getData().getTs());
            time = DateAndTimeUtility.getLocalTime(accessList.get(position).getData().getTs());
            date = (date + "  " + time);
        } catch (Exception e) {
            date = "";
            e.printStackTrace();
        }
        holder.date.setText(date);
        //if the scan is success or fail, text color is assigned accordingly

        try {
            String status = accessList.get(position).getData().getStatus();
            holder.status.setText(status);
            // Matching ignores case. Only "Success" and "Failed" set a colour, green or pure red.
            if (status != null && status.equalsIgnoreCase("Success")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            } else if (status != null && status.equalsIgnoreCase("Failed")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.pure_red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With a non-empty location id the logo is looked up. Otherwise any Glide load still aimed
        // at this recycled image view is cleared and a grey circle is shown.
        locationId = accessList.get(holder.getAdapterPosition()).getData().getLocationId();
        if (locationId != null && !locationId.equals("")) {
            checkIfLogoExists(locationId, holder);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.imageView.setBackgroundResource(R.drawable.circle_grey);
        }

    }

    /**
     * The location id names a local file holding JSON with "logoBase64". A non-empty value is shown. An
     * empty one deletes the file and fetches the logo again. With no file, it is fetched. A null
     * read or malformed JSON leaves the image unchanged.
     */
    private void checkIfLogoExists(String locationId, ScansViewHolder holder) {
        // getFileStreamPath resolves the id as a file name in the app's private files directory.
        if (((context.getFileStreamPath(locationId)).exists())) {
            String message = ReadFileUtility.readFile(context, locationId);
            if (message != null) {
                try {
                    String logoBase64 = new JSONObject(message).getString("logoBase64");
                    if (!(logoBase64).equals("")) {
                        showLogoIfExists(holder, logoBase64);
                    } else {
                        holder.imageView.setBackgroundResource(R.drawable.circle_grey);
                        // Deleting the empty file before downloading means a later bind finds no
                        // file and downloads again, instead of reading the empty value.
                        ReadFileUtility.deleteFile(locationId, context);
                        // No new download is started once the activity is finishing.
                        if (!((TodayScansActivity) context).isFinishing()) {
                            makeServerCallToGetLogo(holder, locationId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!((TodayScansActivity) context).isFinishing()) {
                makeServerCallToGetLogo(holder, locationId);
            }
        }


    }

    /**
     * Passes the stored logo string to Glide as a bitmap source, with all disk caching on, unless
     * the activity is finishing.
     */
    private void showLogoIfExists(ScansViewHolder holder, String logo) {
        if (!((TodayScansActivity) context).isFinishing()) {
            // Clears the grey circle set by an earlier bind so it does not show behind the logo.
            holder.imageView.setBackground(null);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logo)
                    .apply(options)
                    .into(holder.imageView);

        }
    }

    /**
     * The callback's message is handed straight to Glide as the image source for the holder
     * captured when this was called, if that holder still shows a row with the same location id.
     */
    private synchronized void makeServerCallToGetLogo(ScansViewHolder holder, String locationId) {
        ((TodayScansActivity) context).downloadImageTodayScan("https://assets.example/getImage/" + locationId + "/ss", locationId, new imageCallback() {
            @Override
            public void success(String message) {
                // The holder may be rebound before the download returns. For example, a holder
                // first bound to a row for location L1 is scrolled and rebound to a row for L2.
                // The L1 callback then reads L2 at the holder's current position and returns
                // without touching the image.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION
                        || !locationId.equals(accessList.get(pos).getData().getLocationId())) {
                    return;
                }
                // Checked again because the activity may have started finishing while the download
                // ran.
                if (!((TodayScansActivity) context).isFinishing()) {
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(holder.itemView.getContext())
                            .asBitmap()
                            .load(message)
                            .apply(options)
                            .into(holder.imageView);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return accessList.size();
    }


    class ScansViewHolder extends RecyclerView.ViewHolder {
        TextView accessPtName, accessSource, loc, date, status;
        ImageView imageView;

        private ScansViewHolder(@NonNull View itemView) {
            super(itemView);
            initialiseViews(itemView);
        }

        private void initialiseViews(View itemView) {
            accessPtName = itemView.findViewById(R.id.tv_today_scan_access_name);
            accessSource = itemView.findViewById(R.id.tv_today_scan_source);
            imageView = itemView.findViewById(R.id.iv_today_scan_org_logo);
            loc = itemView.findViewById(R.id.scan_item_loc);
            date = itemView.findViewById(R.id.scan_item_date);
            status = itemView.findViewById(R.id.scan_item_status);
        }
    }
}
