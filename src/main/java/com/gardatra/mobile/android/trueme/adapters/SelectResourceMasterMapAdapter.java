/*
 * Fills a resource-picker dialog with one card per resource, showing an image decoded from the
 * resource's file data and the resource name. Tapping a card dismisses the dialog fragment and
 * reports the tapped position to RequestLockerActivity. The click handler acts only for that host.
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
import com.gardatra.mobile.android.trueme.fragments.SelectResourceMasterMapFragment;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.ui.RequestLockerActivity;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;

import java.util.List;

public class SelectResourceMasterMapAdapter extends RecyclerView.Adapter<SelectResourceMasterMapAdapter.SelectLocationHolder> {
    List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterMapList;
    private Context context;
    /**
     * Dialog that shows this list; it is dismissed on each card tap before the activity is
     * notified.
     */
    private SelectResourceMasterMapFragment dialogFragment;
    private String orgName;
    private int mCheckedPostion = -1;


    public SelectResourceMasterMapAdapter(Context context, List<Sync_RqProcessResponseModel.ResourceMasterModel> resourceMasterMapList, SelectResourceMasterMapFragment dialogFragment) {
        this.context = context;
        this.resourceMasterMapList = resourceMasterMapList;
        this.dialogFragment = dialogFragment;
    }

    @NonNull
    @Override
    public SelectResourceMasterMapAdapter.SelectLocationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_map_resource, viewGroup, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SelectResourceMasterMapAdapter.
                SelectLocationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectLocationHolder selectLocationHolder, int position) {

        String fileData = resourceMasterMapList.get(position).getData().getFileData();

        // Only non-empty file data is decoded into a bitmap. Otherwise the view is cleared so a
        // recycled row does not keep an earlier image.
        if (fileData != null && !fileData.equals("")){

            // Decodes the model's string into a bitmap on the main thread during bind, again on
            // every bind of the row.
            Bitmap bitmap = BitmapUtility.stringToBitmapPlain(fileData);

            selectLocationHolder.resourceLogoButton.setImageBitmap(bitmap);

        } else {
            selectLocationHolder.resourceLogoButton.setImageDrawable(null);
        }
        selectLocationHolder.resourceName.setText(resourceMasterMapList.get(position).getData().getResourceName());

        // Uses the position captured at bind time. When the context is not RequestLockerActivity,
        // a tap neither dismisses the dialog nor reports anything.
        selectLocationHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof RequestLockerActivity) {
                    dialogFragment.dismiss();
                    ((RequestLockerActivity) context).onResourceSelected(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return resourceMasterMapList.size();
    }

    /**
     * Holder for the resource card. It shares its simple name with the location adapter's holder
     * but is a separate nested class.
     */
    public class SelectLocationHolder extends RecyclerView.ViewHolder {


        private TextView  resourceName;
        private ImageView resourceLogoButton;
        private LinearLayout mainLayout;


        public SelectLocationHolder(View itemView) {

            super(itemView);
            initView(itemView);
        }

        /**
         * Resolves the image, name and clickable layout from the card once per holder, so each
         * bind only assigns values.
         */
        private void initView(View view) {

            resourceLogoButton = view.findViewById(R.id.resource_image);
            mainLayout = view.findViewById(R.id.ll_main_card);
            resourceName = view.findViewById(R.id.tv_resource_name);

        }
    }

}
