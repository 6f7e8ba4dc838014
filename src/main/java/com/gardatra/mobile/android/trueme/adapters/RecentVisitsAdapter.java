/*
 * Binds each access record in the list to a card that shows up to ten characters of its location
 * name and a relative time from its timestamp. It also shows a logo for the record's location id.
 * The logo comes from a file in app storage named after the location id when that file holds a
 * non-empty logoBase64 value. Otherwise the host activity is asked to download the image, and the
 * result is loaded only if the same card still shows that location. Image loads are skipped once
 * the host activity is finishing, and any logo lookup casts the context to TruMeHomeActivity.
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
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentVisitsAdapter extends RecyclerView.Adapter<RecentVisitsAdapter.RecentVisitHolder> {

    /**
     * Only the reference is stored, so the adapter reads the caller's list as it stands at each
     * bind.
     */
    private List<Sync_RqProcessResponseModel.AccessDetailBean> list;
    /**
     * Used to open files and cast to TruMeHomeActivity for each finishing check, image load and
     * download request.
     */
    private Context context;

    public RecentVisitsAdapter(Context context, List<Sync_RqProcessResponseModel.AccessDetailBean> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecentVisitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so RecyclerView layout params are set on the next lines,
        // wrapping both width and height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recent_visit, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new RecentVisitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentVisitHolder holder, int position) {
        try {
            // Only the first whitespace-separated word is kept as title, so "City Central Hall"
            // gives "City". A name of only spaces splits to an empty array, and the inner catch
            // then leaves title empty.
            String[] titleWords = list.get(position).getData().getOrgName().split("\\s+");
            String title = "";
            try {
                title = titleWords[0];
            }
            catch (Exception e){
                e.printStackTrace();
            }
            String address = list.get(position).getData().getLocationName();

            // Keeps at most ten characters, so "Main Entrance Gate" shows "Main Entra", and a
            // shorter name is shown whole.
            String locAdrress = address.substring(0, Math.min(10, address.length()));
            holder.locAdrress.setText(locAdrress);

            holder.timeAgo.setText(DateAndTimeUtility.getAgoTime(list.get(position).getData().getTs()));

            String locationId = list.get(position).getData().getLocationId();

            // A null or empty location id skips the lookup and shows the grey circle background
            // instead.
            if (locationId != null && !locationId.equals("")) {
                checkIfLogoExists(locationId, holder, title);
            } else {
                holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
            }

        } catch (Exception e) {
            // A failure anywhere in the bind is logged, and the steps after it are not run for
            // this card.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Looks up the card's views once per inflated card, so each bind only sets text and images.
     */
    class RecentVisitHolder extends RecyclerView.ViewHolder {

        TextView locAdrress, orgName, timeAgo;
        ImageView orgLogo;

        private RecentVisitHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            locAdrress = view.findViewById(R.id.tv_recent_visit_loc_address);
            timeAgo = view.findViewById(R.id.tv_recent_visit_ago);
            orgLogo = view.findViewById(R.id.iv_recent_visit_org_logo);
            orgName = view.findViewById(R.id.tv_recent_visit_org_name);
        }
    }

    /**
     * method to check if a saved logo exists in the saved JSON file; otherwise the logo is downloaded.
     * @param fileName name of the saved file, the location id
     * @param holder
     * @param title
     */
    private void checkIfLogoExists(String fileName, RecentVisitHolder holder, String title) {
        // getFileStreamPath resolves the name in the app's private files directory, so the
        // location id is used directly as the file name.
        if (context.getFileStreamPath(fileName).exists()) {

            String data = ReadFileUtility.readFile(context, fileName);

            /**
             * reading saved JSON data from file
             */
            try {
                if (data != null) {
                    // A file that is not valid JSON, or that lacks the logoBase64 key, throws
                    // JSONException, which is only logged, so the card keeps whatever logo it
                    // already had.
                    JSONObject jsonObject = new JSONObject(data);

                /**
                 * checking for logoBase64 key in file
                 */
                    String logoBase64 = jsonObject.getString("logoBase64");
                    if (!logoBase64.equals("")) {
                        showLogoIfExists(holder, logoBase64);
                    } else {
                        holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);

                        ReadFileUtility.deleteFile(fileName,context);

                        // The context is cast to TruMeHomeActivity, so this adapter needs that
                        // activity as host, and a finishing activity makes no request.
                        if (!((TruMeHomeActivity)context).isFinishing()) {
                            makeServerCallToGetLogo(holder, fileName);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no saved file, the logo is requested straight away and no grey placeholder is
            // set first.
            if (!((TruMeHomeActivity)context).isFinishing()){
                makeServerCallToGetLogo(holder,fileName);
            }
        }
    }

    /**
     * Method to show logo in ImageView
     */
    private void showLogoIfExists(RecentVisitHolder holder, String logoUrl) {
        // DiskCacheStrategy.ALL keeps both the source data and the decoded bitmap in Glide's disk
        // cache for later binds of the same value.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (!((TruMeHomeActivity) context).isFinishing()) {
            // The saved logoBase64 string is handed to Glide as the load model, and Glide decodes
            // it as a bitmap into the logo view.
            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(logoUrl)
                    .apply(options)
                    .into(holder.orgLogo);
        }
    }

    /**
     * The image is requested by location id, and the result is loaded into the holder captured
     * here when the request was made, if that holder still shows the same location.
     */
    private void makeServerCallToGetLogo(RecentVisitHolder recentVisitHolder, String fileName){

        ((TruMeHomeActivity) context).downloadImage("https://images.example/getImage/" + fileName + "/ss", fileName, new imageCallback() {
            @Override
            public void success(String imageUrl) {
                // While the download runs, the holder may be recycled for another row, so its
                // position is read now rather than taken from the time of the request.
                int position = recentVisitHolder.getAdapterPosition();
                // The result is dropped if the holder is detached, its row has no data, or its row
                // now has a different location id. For example, a holder reused for location B
                // ignores a late result for location A.
                if (position == RecyclerView.NO_POSITION || list.get(position).getData() == null
                        || !fileName.equals(list.get(position).getData().getLocationId())) {
                    return;
                }
                if (!((TruMeHomeActivity) context).isFinishing()) {

                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // The downloaded image reference is loaded into the logo view of the holder
                    // captured at request time, with the same disk caching as saved logos.
                    Glide.with(recentVisitHolder.itemView.getContext()).asBitmap()
                            .load(imageUrl)
                            .apply(options)
                            .into(recentVisitHolder.orgLogo);
                }
            }

            @Override
            public void failure() {

            }
        });
    }

}
