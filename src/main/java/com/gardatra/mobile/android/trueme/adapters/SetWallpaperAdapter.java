/*
 * Shows wallpaper drawable resources as rows. Tapping one records its position and refreshes all
 * rows. Binding the selected row shows a tick over it and reports that position to the
 * SetWallPaperInterface callback. Because onClickPostion starts at 0, the first wallpaper is
 * ticked and reported before any tap.
 */
package com.gardatra.mobile.android.trueme.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;

public class SetWallpaperAdapter  extends RecyclerView.Adapter<SetWallpaperAdapter.SetWallpaperHolder> {

    /**
     * Drawable resource ids, each applied as a row's background; getItemCount uses the array
     * length.
     */
    private int [] wallpapers;
    private Context context;
    private int onClickPostion;
    private boolean isImageSelected;
    private SetWallPaperInterface setWallPaperInterface;

    public interface SetWallPaperInterface{
        /**
         * Called with the selected position each time that row is bound, so it can fire more than
         * once for one selection.
         */
        void getWallpaper(int position);
    }

    public SetWallpaperAdapter(Context context, int [] wallpapers, SetWallPaperInterface setWallPaperInterface) {
        this.context = context;
        this.setWallPaperInterface = setWallPaperInterface;
        this.wallpapers = wallpapers;
    }

    public class SetWallpaperHolder extends RecyclerView.ViewHolder {
        public ImageView tickImage;
        public ImageView showWallpaper;

        public SetWallpaperHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view){
            tickImage = view.findViewById(R.id.iv_show_tick);
            showWallpaper = view.findViewById(R.id.iv_show_wallaper);
            showWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isImageSelected = true;
                    onClickPostion = getAdapterPosition();
                    // A full refresh rebinds every visible row, so the old tick hides and the new
                    // one shows.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public SetWallpaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The view is inflated without a parent, so its XML layout params are dropped and are set
        // explicitly on the next line.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_show_wallaper, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SetWallpaperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SetWallpaperHolder holder, int position) {
        holder.showWallpaper.setBackgroundResource(wallpapers[position]);
        // The tick is hidden first so a recycled holder never keeps a tick from another position.
        holder.tickImage.setVisibility(View.GONE);
        if (onClickPostion == position) {
            setWallPaperInterface.getWallpaper(onClickPostion);
            holder.tickImage.setVisibility(View.VISIBLE);
        }else {
            holder.tickImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.length;
    }
}
