/*
 * Binds a list of access events to cards showing the time, check-in or check-out type, access
 * point, source icon, status, deviation, address, stay duration and remark. Rows are read from the
 * list by position, and each row is compared with the one before it so that the organisation name
 * and logo appear only where the location changes. The logo comes from a file in app storage named
 * after the locationId, holding JSON with a "logoBase64" entry; if that file is missing or its
 * value is empty, the host activity downloads it. Most paths cast context to
 * ShowAllLastAccessActivity without checking, so the adapter must be created from that activity.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.TeamAttendanceModel;
import com.gardatra.mobile.android.trueme.ui.ShowAllLastAccessActivity;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LastAccessDetailAdapter extends RecyclerView.Adapter<LastAccessDetailAdapter.LastAccessDetailHolder> {

    /**
     * accessList feeds every row and the previous-row comparisons, so its order decides where
     * location groups begin.
     */
    private List<TeamAttendanceModel.UserAccessDetailBean> accessList, ascendingAccessList;
    private Context context;
    private String lastOutTime, firstInTime;
    private boolean isFirstOut, isFirstIn;

    public LastAccessDetailAdapter(Context context,
                                   List<TeamAttendanceModel.UserAccessDetailBean> accessList) {
        this.context = context;
        this.accessList = accessList;
    }

    @NonNull
    @Override
    public LastAccessDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_last_access,
                parent, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new LastAccessDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LastAccessDetailHolder holder, int position) {

        // Empty defaults keep a row displayable when a lookup below throws; each value is read in
        // its own try so one failure does not blank the others.
        String ticketDate = "", time = "", address = "", deviation = "";

        try {
            // The timestamp gives both the date and the shown time; a throw here leaves the time
            // text empty.
            ticketDate = DateAndTimeUtility.getTicketDate(accessList.get(position).getData().getTs());
            time = (DateAndTimeUtility.getLocalTime(accessList.get(position).getData().getTs()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviation = accessList.get(position).getData().getDeviation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            address = accessList.get(position).getData().getGeoAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Milliseconds become whole seconds by integer division before formatting, e.g.
            // 5,400,500 ms gives 5400 s; the fraction is dropped.
            long stayDurationMS = accessList.get(position).getData().getStayDurationMS();
            int duration = (int) (stayDurationMS / 1000);
            String durationTime = DateAndTimeUtility.getDurationFromSeconds(duration);
            holder.stayDurationAt.setText("Duration at this Loc : " + durationTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These texts are set even when their lookups failed, so a recycled card does not keep the
        // previous row's deviation, address or time.
        holder.deviation.setText("Deviation : " + deviation);
        holder.locationAt.setText(address);
        holder.time.setText(time);

        // A non-empty remark turns the button label into Edit Remark, otherwise Add Remark; the
        // click handler reads the remark again at click time.
        String remark = accessList.get(position).getData().getRemark();

        if (remark != null && !remark.equals("")) {
            holder.addedRemark.setText("Remark : " + remark);
            holder.addRemark.setText("Edit Remark");
        } else {
            holder.addedRemark.setText("Remark : ");
            holder.addRemark.setText("Add Remark");
        }

        String agcType = accessList.get(position).getData().getAgcType();

        // agcType is matched without case: In shows the check-in label and icon and hides the stay
        // duration, Out shows the check-out label and icon and shows the stay duration text only
        // when it is non-empty, and any other value or null hides the stay duration.
        if (agcType != null) {
            if (agcType.equalsIgnoreCase("In")) {
                holder.agcType.setText(context.getString(R.string.check_in));
                holder.tvImg.setBackground(context.getResources().getDrawable(R.drawable.check_in));

                holder.stayDuration.setVisibility(View.GONE);
            } else if (agcType.equalsIgnoreCase("Out")) {
                holder.agcType.setText(context.getString(R.string.check_out));
                holder.tvImg.setBackground(context.getResources().getDrawable(R.drawable.check_out1));

                String s = accessList.get(position).getData().getStayDuration();
                if (s != null && !s.equals("")) {
                    holder.stayDuration.setVisibility(View.VISIBLE);
                    holder.stayDuration.setText(s);
                } else {
                    holder.stayDuration.setVisibility(View.GONE);
                }
            } else {
                holder.stayDuration.setVisibility(View.GONE);
            }
        } else {
            holder.stayDuration.setVisibility(View.GONE);
        }

        if (position > 0) {
            String date = DateAndTimeUtility.getTicketDate(accessList.get(position - 1).getData().getTs());
            //check if dates are same or not
            ticketDate.equalsIgnoreCase(date);
        }

        try {
            // Without a stored name the access point is shown as serial number and point joined by
            // a slash, e.g. serial A12 and point 3 give (A12/3).
            String accessPtName = accessList.get(position).getData().getAccessPtName();

            if (accessPtName == null || accessPtName.equals("")) {
                accessPtName = accessList.get(position).getData().getSerialNo() + "/" + accessList.get(position).getData().getAccessPt();
            }

            holder.accessPointName.setText("(" + accessPtName + ")");

            String src = accessList.get(position).getData().getSrc();
            holder.source.setText(src);

            // Matching is exact and case-sensitive; a source not listed sets no icon, and a null
            // source makes the switch throw a NullPointerException, which the catch below prints.
            switch (src) {
                case "Face":
                    holder.sourceImage.setBackgroundResource(R.drawable.face_recognition);
                    break;

                case "Android QR":
                case "iphone QR":
                case "Printed":
                case "Web QR":
                    holder.sourceImage.setBackgroundResource(R.drawable.qr_primary);
                    break;

                case "NFC":
                case "NFC Card":
                case "RFID":
                case "RNFC":
                    holder.sourceImage.setBackgroundResource(R.drawable.nfc_primary);
                    break;

                case "Android Scan":
                case "iPhone Scan":
                case "Web Scan":
                    holder.sourceImage.setBackgroundResource(R.drawable.qrcode_scan_primary);
                    break;

                case "Direct Access":
                    holder.sourceImage.setBackgroundResource(R.drawable.check_primary);
                    break;

                case "Phone Bio":
                    holder.sourceImage.setBackgroundResource(R.drawable.phone_biometric);
                    break;

                case "Remote":
                    holder.sourceImage.setBackgroundResource(R.drawable.remote_primary);
                    break;

                case "Beacon":
                    holder.sourceImage.setBackgroundResource(R.drawable.bluetooth_primary);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Success turns the text green and Failed pure red, both ignoring case; any other
            // status sets no colour.
            String successOrNot = accessList.get(position).getData().getStatus();
            holder.status.setText(successOrNot);

            if (successOrNot != null && successOrNot.equalsIgnoreCase("Success")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            } else if (successOrNot != null && successOrNot.equalsIgnoreCase("Failed")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.pure_red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logo header shows on the first row and on each row whose locationId differs,
        // ignoring case, from the previous row's, e.g. locations A, A, B put a header on rows 0
        // and 2 only.
        String locationId = accessList.get(position).getData().getLocationId();

        if (position > 0) {
            try {
                if (locationId.equalsIgnoreCase(accessList.get(position - 1).getData().getLocationId())) {
                    holder.logoLayout.setVisibility(View.GONE);
                } else {
                    // Only header rows set orgName; on other rows the whole logoLayout is hidden
                    // instead.
                    holder.orgName.setText(accessList.get(position).getData().getOrgName());
                    showLogo(locationId, holder);
                    holder.logoLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.orgName.setText(accessList.get(position).getData().getOrgName());
            showLogo(locationId, holder);
            holder.logoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty locationId gets the grey circle placeholder with no file lookup or download.
     */
    private void showLogo(String locationId, LastAccessDetailHolder holder) {
        if (locationId != null && !locationId.equals("")) {
            checkIfLogoExists(locationId, holder);
        } else {
            holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
        }
    }

    /**
     * Called from showLogo with a non-empty locationId, which also serves as the cache file name
     * in the app's private files directory.
     */
    private void checkIfLogoExists(String locationId, LastAccessDetailHolder holder) {
        //if a file named after the locationId exists, show the logo saved in it
        //else make server call to get logo
        if (context.getFileStreamPath(locationId).exists()) {
            String fileContent = ReadFileUtility.readFile(context, locationId);

            if (fileContent != null) {
                try {
                    // getString throws JSONException when the key is absent; the catch prints it
                    // and no logo is loaded or requested.
                    JSONObject logoObject = new JSONObject(fileContent);
                    String logoBase64 = logoObject.getString("logoBase64");
                    if (!logoBase64.equals("")) {
                        showLogoIfExists(holder, logoBase64);
                    } else {
                        // An empty cached value counts as no logo: the placeholder is shown and,
                        // below, a new download is requested.
                        holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
                        //delete this file
                        ReadFileUtility.deleteFile(locationId, context);

                        // Skipped once the activity is finishing, since both the Glide request and
                        // the download go through that activity.
                        if (!((ShowAllLastAccessActivity) context).isFinishing()) {
                            // Clearing cancels any Glide load still targeting this ImageView, so a
                            // recycled holder does not receive a bitmap meant for its previous
                            // row.
                            Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
                            makeServerCallToGetLogo(holder, locationId);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!((ShowAllLastAccessActivity) context).isFinishing()) {
                Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
                makeServerCallToGetLogo(holder, locationId);
            }
        }
    }

    /**
     * Removes the placeholder background, then hands the cached string to Glide as a bitmap
     * source, with both original and transformed results cached on disk.
     */
    private void showLogoIfExists(LastAccessDetailHolder holder, String logoBase64) {
        if (!((ShowAllLastAccessActivity) context).isFinishing()) {
            holder.orgLogo.setBackground(null);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoBase64)
                    .apply(options)
                    .into(holder.orgLogo);
        }
    }

    /**
     * Synchronized on the adapter instance; the request URL is built from the locationId and the
     * reply arrives through the imageCallback.
     */
    private synchronized void makeServerCallToGetLogo(LastAccessDetailHolder holder, String locationId) {
        ((ShowAllLastAccessActivity) context).downloadImageTodayScan("https://platform.example/getImage/" +
                        locationId + "/ss", locationId, new imageCallback() {
                    @Override
                    public void success(String logoBase64) {
                        // Holders are recycled, so the reply is dropped when the holder is
                        // detached or now shows another location; e.g. a holder that asked for A
                        // and was rebound to B ignores A's logo.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION
                                || !locationId.equals(accessList.get(pos).getData().getLocationId())) {
                            return;
                        }
                        if (!((ShowAllLastAccessActivity) context).isFinishing()) {
                            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(holder.itemView.getContext())
                                    .asBitmap()
                                    .load(logoBase64)
                                    .apply(options)
                                    .into(holder.orgLogo);
                        }
                    }

                    // A failed download leaves the logo view as it was cleared before the request.
                    @Override
                    public void failure() {

                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return accessList.size();
    }

    /**
     * Holds the card's views; the remark button's listener is set once here and finds its row from
     * getAdapterPosition at click time.
     */
    public class LastAccessDetailHolder extends RecyclerView.ViewHolder {
        private TextView time, agcType, accessPointName, source, status, orgName, stayDuration, tvImg
                , deviation, locationAt, stayDurationAt, addedRemark, addRemark;
        private ImageView orgLogo, sourceImage;

        private LinearLayout logoLayout;
        private TextView date;

        private LastAccessDetailHolder(@NonNull View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {
            time = view.findViewById(R.id.tv_last_access_time);
            agcType = view.findViewById(R.id.tv_last_access_agc_type);
            accessPointName = view.findViewById(R.id.tv_last_access_ap_name);
            source = view.findViewById(R.id.tv_last_access_source);
            status = view.findViewById(R.id.tv_last_access_status);
            orgLogo = view.findViewById(R.id.iv_last_access_logo);
            logoLayout = view.findViewById(R.id.ll_logo_layout);
            sourceImage = view.findViewById(R.id.iv_source_image);
            orgName = view.findViewById(R.id.tv_last_access_org_name);
            stayDuration = view.findViewById(R.id.tv_stay_duration);
            locationAt = view.findViewById(R.id.tv_last_access_address_at);
            deviation = view.findViewById(R.id.tv_last_access_deviation_at);
            stayDurationAt = view.findViewById(R.id.tv_last_access_stay_duration);
            tvImg = view.findViewById(R.id.tv_icon);

            addedRemark = view.findViewById(R.id.tv_added_remark);
            addRemark = view.findViewById(R.id.tv_add_remark);

            // Clicks while the holder has no position are ignored; otherwise the entry id,
            // location and current remark go to openRemarkDialog, which is called only when the
            // context is a ShowAllLastAccessActivity.
            addRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    String id = accessList.get(getAdapterPosition()).getId();
                    String remark = accessList.get(getAdapterPosition()).getData().getRemark();

                    if (context instanceof ShowAllLastAccessActivity)
                        ((ShowAllLastAccessActivity) context).openRemarkDialog(id,
                                accessList.get(getAdapterPosition()).getData().getLocationId(),
                                remark);
                }
            });
        }
    }
}
