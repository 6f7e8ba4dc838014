/*
 * Shows meeting events as cards and lets the user cancel one. Binding fills each card from the
 * event: the host name, a "+N" count of other participants, the purpose, the local date and time,
 * the duration, the location and the sub-location. The location logo is read from a cached file
 * named by the location id, or downloaded through the hosting MyPassesActivity when that file is
 * missing or holds an empty logo. Tapping the count opens the participants screen. Cancelling
 * marks the event Cancelled, sends it on, and removes its row while keeping listSize in step with
 * the list.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.callbacks.imageCallback;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.services.SyncService;
import com.gardatra.mobile.android.trueme.ui.MyPassesActivity;
import com.gardatra.mobile.android.trueme.ui.ShowAllParticipantsActivity;
import com.gardatra.mobile.android.trueme.utils.AlertDialogBuilderUtility;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.DateAndTimeUtility;
import com.gardatra.mobile.android.trueme.utils.HostUtility;
import com.gardatra.mobile.android.trueme.utils.ModelsSyncDateUtility;
import com.gardatra.mobile.android.trueme.utils.ModifyEventUtility;
import com.gardatra.mobile.android.trueme.utils.OtherParticipantsUtility;
import com.gardatra.mobile.android.trueme.utils.ReadFileUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMeetingsAdapter extends RecyclerView.Adapter<MyMeetingsAdapter.MyMeetingHolder> {

    /**
     * Held by reference: a removal in cancelPass also changes the caller's list, and the holders
     * read events from this list at click time.
     */
    private List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents = new ArrayList<>();
    /**
     * Logo handling casts this to MyPassesActivity, so every path that loads a logo needs that
     * activity as the context.
     */
    private Context context;
    /**
     * Set at construction from the list size and lowered when a cancelled pass is removed.
     */
    private int listSize = 0;

    public MyMeetingsAdapter(Context context, List<Sync_RqProcessResponseModel.AppEventBean> cardsAndEvents, String cardType) {
        this.context = context;
        // The list is stored, not copied, so items the caller adds later are not counted until
        // listSize changes.
        this.cardsAndEvents = cardsAndEvents;
        listSize = cardsAndEvents.size();
    }

    @NonNull
    @Override
    public MyMeetingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets RecyclerView layout params,
        // while RecyclerView itself attaches the view.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.card_host_guest, parent, false);
        return new MyMeetingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMeetingHolder holder, int position) {
        Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(position);
        // The two calls differ only in isHost, which adds the "you" suffix to the host name.
        if (HostUtility.isAppUserHost(event.getData().getParticipants(), context)) {
            showHostAttendEventCard(event, holder, position, false, true);
        } else {
            showHostAttendEventCard(event, holder, position, false, false);
        }
    }

    private void showHostAttendEventCard(Sync_RqProcessResponseModel.AppEventBean event, MyMeetingHolder holder, int position, boolean isMyRequestCard, boolean isHost) {
        // Counts only the participants that OtherParticipantsUtility returns; with three such
        // participants the card shows "+3".
        int guestCount = OtherParticipantsUtility.getOtherParticipants(context, event.getData().getParticipants()).size();
        Sync_RqProcessResponseModel.AppEventBean.DataBean.ParticipantsBean host = HostUtility.getHost(event);
        // When no host is found, hostName is not set, so a recycled holder keeps its earlier text.
        if (host != null) {
            if (isHost) {
                String hostName = host.getName() + context.getString(R.string.you_a);
                holder.hostName.setText(hostName);
            } else {
                String hostName = host.getName();
                holder.hostName.setText(hostName);
            }
        }

        holder.guestCount.setText("+" + (guestCount));
        holder.agenda.setText(event.getData().getEventPurpose());
        holder.startTime.setText(getValidity(position));
        // The duration is followed by the minutes string; an event duration of 30 shows as 30 plus
        // that suffix.
        String duration = event.getData().getEventDuration() + context.getString(R.string.mins);
        holder.duration.setText(duration);

        Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation = event.getData().getEventLocation();
        // With no location, the logo and the location name are left as the recycled holder had
        // them.
        if (eventLocation != null) {
            String logoName = eventLocation.getLocationId();
            // A null or empty location id skips the file lookup and shows the grey circle.
            if (logoName != null && !logoName.equals("")) {
                checkIfLogoExistsForMeeting(logoName, holder);
            } else {
                holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
            }
            holder.locationName.setText(eventLocation.getLocationName());
        }
        holder.department.setText(event.getData().getEventSubLocation().getName());
    }

    /**
     * The cache file sits in the app's private files directory under the location id and holds
     * JSON with a logoBase64 key. A non-empty value is loaded straight away. An empty value shows
     * the grey circle, deletes the file and downloads again. A missing file goes straight to
     * download. A JSON error is only printed, and a null read does nothing, so in both cases the
     * logo stays as it was.
     */
    private void checkIfLogoExistsForMeeting(String logoName, MyMeetingHolder holder) {
        if (context.getFileStreamPath(logoName).exists()) {
            String fileContent = ReadFileUtility.readFile(context, logoName);
            if (fileContent != null) {
                try {
                    JSONObject jsonObject = new JSONObject(fileContent);
                    String logoBase64 = jsonObject.getString("logoBase64");
                    if (!logoBase64.equals("")) {
                        showLogoIfExistsForMeeting(holder, logoBase64);
                    } else {
                        holder.orgLogo.setBackgroundResource(R.drawable.circle_grey);
                        ReadFileUtility.deleteFile(logoName, context);
                        //check if not finishing
                        if (((MyPassesActivity) context).isFinishing()) {
                            return;
                        }
                        // Clears any earlier Glide request on this image view, so a load started
                        // for a recycled row cannot finish into it while the download runs.
                        Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
                        makeServerCallToGetLogoForMeeting(holder, logoName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //check if not finishing
            if (((MyPassesActivity) context).isFinishing()) {
                return;
            }
            Glide.with(holder.itemView.getContext()).clear(holder.orgLogo);
            makeServerCallToGetLogoForMeeting(holder, logoName);
        }
    }

    private void showLogoIfExistsForMeeting(MyMeetingHolder holder, String logoBase64) {
        //check if not finishing
        if (!((MyPassesActivity) context).isFinishing()) {
            // The stored string is passed to Glide as the load model, with all disk caching on.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(logoBase64)
                    .apply(options)
                    .into(holder.orgLogo);
        }
    }

    /**
     * Downloads through the activity using a URL built from the location id. On success the image
     * goes into the holder captured when the call was made, if it still shows this location. On
     * failure the logo is left unchanged.
     */
    private void makeServerCallToGetLogoForMeeting(MyMeetingHolder holder, String logoName) {
        String url = "https://platform.example/getImage/" + logoName + "/ss";
        ((MyPassesActivity) context).downloadImage(url, logoName, new imageCallback() {
            @Override
            public void success(String imagePath) {
                //check if not finishing
                if (((MyPassesActivity) context).isFinishing()) {
                    return;
                }
                // The holder may have been rebound during the download. If it was bound to
                // location A at row 2 and now shows location B at row 9, the ids differ and the
                // image is dropped. A removed row gives NO_POSITION and also returns.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || cardsAndEvents.get(pos).getData().getEventLocation() == null
                        || !logoName.equals(cardsAndEvents.get(pos).getData().getEventLocation().getLocationId())) {
                    return;
                }
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .asBitmap()
                        .load(imagePath)
                        .apply(options)
                        .into(holder.orgLogo);
            }

            @Override
            public void failure() {
            }
        });
    }

    /**
     * Joins the local date and time with two spaces and turns each null part into an empty string,
     * so a null time leaves the date followed by two spaces. A null event date gives an empty
     * string.
     */
    private String getValidity(int position) {
        String eventDate = cardsAndEvents.get(position).getData().getEventDate();
        if (eventDate == null) {
            return "";
        }
        String dateString = DateAndTimeUtility.getLocalDate(eventDate);
        String timeString = DateAndTimeUtility.getLocalTime(eventDate);
        return ((dateString == null) ? "" : dateString)
                + "  "
                + ((timeString == null) ? "" : timeString);
    }

    @Override
    public int getItemCount() {
        // Returns the counter rather than the list size, so each removal from cardsAndEvents must
        // also lower listSize.
        return listSize;
    }

    /**
     * An inner class, so the holder reads the adapter's list and context and can notify the
     * adapter directly.
     */
    public class MyMeetingHolder extends RecyclerView.ViewHolder {

        private ImageView orgLogo;
        private TextView locationName;
        private TextView startTime;
        private TextView duration;
        private TextView agenda;
        private TextView department;
        private TextView hostName;
        private TextView guestCount;
        private TextView cancelButton;

        public MyMeetingHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            orgLogo = itemView.findViewById(R.id.iv_org_logo);
            locationName = itemView.findViewById(R.id.pass_loc_name);
            hostName = itemView.findViewById(R.id.tv_pass_host_name);
            startTime = itemView.findViewById(R.id.pass_validity);
            duration = itemView.findViewById(R.id.pass_duration);
            agenda = itemView.findViewById(R.id.pass_agenda);
            department = itemView.findViewById(R.id.pass_department);
            guestCount = itemView.findViewById(R.id.card_incoming_more_value);
            cancelButton = itemView.findViewById(R.id.pass_cancel1);
            // The listeners are set once per holder and look up the event through
            // getAdapterPosition at click time, so they follow later rebinding.
            guestCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true sends the NO_HOST extra with the YES value.
                    showMoreParticipants(true);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelPass();
                }
            });
        }

        private void showMoreParticipants(boolean noHost) {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            Intent i = new Intent(context, ShowAllParticipantsActivity.class);
            i.putExtra("com.gardatra.mobile.android.trueme.EVENT_ID", event.getId());
            if (noHost) {
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.YES");
            } else {
                i.putExtra("com.gardatra.mobile.android.trueme.NO_HOST", "com.gardatra.mobile.android.trueme.NO");
            }
            context.startActivity(i);
            // Runs after startActivity so the transition applies to the new screen.
            AnimateScreenUtility.animateScreen(context);
        }

        private void cancelPass() {
            Sync_RqProcessResponseModel.AppEventBean event = cardsAndEvents.get(getAdapterPosition());
            // For a purpose of "Review", the title reads "Cancel 'Review' ?".
            String dialogTitle = String.format("Cancel '%s' ?", event.getData().getEventPurpose());
            // The tag is the R.string.cancel text, so the dialog only cancels when that resource
            // reads exactly "Cancel". The position is taken now and used when the user confirms.
            cancelPassDialog(context, event, dialogTitle, context.getString(R.string.further_access_pass), getAdapterPosition(), context.getString(R.string.cancel));
        }

        /**
         * Non-cancelable dialog. "Yes" stores the trimmed reason, which may be empty, and then
         * cancels when tag is "Cancel". "No" only dismisses.
         */
        public void cancelPassDialog(Context context, Sync_RqProcessResponseModel.AppEventBean event, String title, String message, int position, String tag) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a root because the dialog supplies the parent.
            View alertLayout = inflater.inflate(R.layout.cancel_pass_layout, null);
            TextView hide_done_title_v = (TextView) alertLayout.findViewById(R.id.hide_done_title_v);
            TextView hide_done_message_v = (TextView) alertLayout.findViewById(R.id.hide_done_message_v);
            TextView hide_done_no_v = (TextView) alertLayout.findViewById(R.id.hide_done_no_v);
            TextView hide_done_yes_v = (TextView) alertLayout.findViewById(R.id.hide_done_yes_v);
            EditText et_reason = (EditText) alertLayout.findViewById(R.id.et_reason);
            hide_done_title_v.setText(title);
            hide_done_message_v.setText(message);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(alertLayout);
            alert.setCancelable(false);

            // show returns the dialog that both buttons later dismiss, so it must exist before the
            // listeners are set.
            AlertDialog dialog = alert.show();
            hide_done_yes_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = et_reason.getText().toString().trim();
                    // The reason is written before the tag check, so it is set on the event even
                    // when no cancellation follows.
                    event.getData().setStatusReason(reason);
                    if (tag.equals("Cancel")) {
                        cancelPass(event, position);
                    }
                    dialog.dismiss();
                }
            });

            hide_done_no_v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Marks the event Cancelled and sends it through ModifyEventUtility before removing its
         * row and showing the success dialog.
         */
        private void cancelPass(Sync_RqProcessResponseModel.AppEventBean event, int position) {
            // The status is set before modifyEvent so the event it sends already says Cancelled.
            event.getData().setEventStatus("Cancelled");
            new ModifyEventUtility().modifyEvent(context, event);
            cardsAndEvents.remove(position);
            // Keeps getItemCount equal to the list size after the removal.
            listSize--;
            // Removes only this row, with animation, instead of rebinding the whole list.
            notifyItemRemoved(position);
            AlertDialogBuilderUtility.showCustomSuccessDialog(context,
                    context.getString(R.string.request_sent_for_cancellation), true);
        }

        /**
         * Starts SyncService with the model list that ModelsSyncDateUtility builds for "AppEvent".
         */
        private void startSync() {
            String[] modelNames = {
                    "AppEvent"
            };
            Intent intent = new Intent(context, SyncService.class)
                    .putStringArrayListExtra("ModelNameList",
                            ModelsSyncDateUtility.getModelList(modelNames));
            context.startService(intent);
        }
    }
}
