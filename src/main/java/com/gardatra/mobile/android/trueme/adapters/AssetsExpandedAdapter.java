/*
 * Lists the stored assets as cards with make, model, serial number, type and subtype, each with an
 * edit and a remove button. The data comes from AssetsUtility.getSortedAndNonDeletedAssets. It is
 * loaded in the constructor and reloaded by notifyDataChanged and notifyDataRemoved after the
 * stored assets change. Button taps go through the holder's onClick to an AssetActionListener,
 * which is the hosting Context cast on first use, so the host must implement that interface. The
 * listener gets the asset id, and for removal also the row's position, which fits
 * notifyDataRemoved.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.AssetMessageModel;
import com.gardatra.mobile.android.trueme.utils.AssetsUtility;

import java.util.List;

public class AssetsExpandedAdapter extends RecyclerView.Adapter<AssetsExpandedAdapter.AssetsViewHolder> {

    Context context;
    private List<AssetMessageModel> assets;
    /**
     * Shared by all holders through the outer instance. It is null until the first edit or remove
     * tap, when it is taken from context.
     */
    AssetActionListener assetActionListener;

    public AssetsExpandedAdapter(Context context) {
        this.context = context;
        // The list is a snapshot of storage. Later changes show only after notifyDataChanged or
        // notifyDataRemoved reloads it.
        this.assets = new AssetsUtility().getSortedAndNonDeletedAssets(context);
    }

    @NonNull
    @Override
    public AssetsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View assetView = layoutInflater.inflate(R.layout.assets_detail_single_item, parent, false);
        return new AssetsViewHolder(assetView);
    }

    @Override
    public void onBindViewHolder(@NonNull AssetsViewHolder holder, int position) {
        holder.makeValue.setText(assets.get(position).getData().getMake());
        holder.modelValue.setText(assets.get(position).getData().getModel());
        holder.snoValue.setText(assets.get(position).getData().getSerialNo());

        holder.typeText.setText(assets.get(position).getData().getAssetType());
        holder.subtypeText.setText(assets.get(position).getData().getAssetSubType());
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }

    class AssetsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView makeText, makeValue, modelText, modelValue, snoText, snoValue;
        TextView typeText, subtypeText;
        ImageButton edit, remove;

        AssetsViewHolder(@NonNull View itemView) {
            super(itemView);
            initialiseViews(itemView);
            setOnClickListener();
        }

        private void initialiseViews(View view) {
            makeText = view.findViewById(R.id.asset_detail_makeText);
            makeValue = view.findViewById(R.id.asset_detail_makeValue);
            modelText = view.findViewById(R.id.asset_detail_modelText);
            modelValue = view.findViewById(R.id.asset_detail_modelValue);
            snoText = view.findViewById(R.id.asset_detail_snoText);
            snoValue = view.findViewById(R.id.asset_detail_snoValue);
            typeText = view.findViewById(R.id.asset_detail_item_type);
            subtypeText = view.findViewById(R.id.asset_detail_item_subtype);
            edit = view.findViewById(R.id.asset_detail_edit);
            remove = view.findViewById(R.id.asset_detail_remove);
        }

        private void setOnClickListener() {
            edit.setOnClickListener(this);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // One holder listens to both buttons and the tapped view's id picks the action; any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.asset_detail_edit:
                    onClickEdit();
                    break;

                case R.id.asset_detail_remove:
                    onClickRemove();
                    break;
            }
        }

        private void onClickEdit() {
            // A context that does not implement AssetActionListener throws ClassCastException
            // here, on the first tap rather than at construction.
            if (assetActionListener == null) {
                assetActionListener = (AssetActionListener) context;
            }

            // The position is read at tap time, so it matches the row after moves and removals.
            // NO_POSITION means the row is being removed or is no longer bound, and the tap is
            // then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            assetActionListener.editAsset(assets.get(position).getId());
        }

        private void onClickRemove() {
            if (assetActionListener == null) {
                assetActionListener = (AssetActionListener) context;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position goes along with the id so the host can pass it back to
            // notifyDataRemoved once the asset is gone.
            assetActionListener.removeAsset(assets.get(position).getId(), position);
        }
    }

    public interface AssetActionListener {
        void editAsset(String id);

        void removeAsset(String assetId, int adapter_position);
    }

    /**
     * Reloads the whole list and rebinds every row; this suits changes whose positions are not
     * known.
     */
    public void notifyDataChanged() {
        assets = new AssetsUtility().getSortedAndNonDeletedAssets(context);
        notifyDataSetChanged();
    }

    public void notifyDataRemoved(int adapterPosition) {
        assets = new AssetsUtility().getSortedAndNonDeletedAssets(context);
        // Only the removed row is animated away. The range change that follows rebinds the rows
        // from that position on, so their contents and positions match the reloaded list. For
        // example, removing position 2 from five assets leaves four, and rows from 2 on are
        // rebound.
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, assets.size());
    }
}
