/*
 * Shows the built-in wallpapers in a two-column grid. The adapter reports each tap through
 * getWallpaper, which records the position, and the tick button saves that position under
 * "WallPaperPosition" before clearing the task and opening a new home screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.adapters.SetWallpaperAdapter;
import com.gardatra.mobile.android.trueme.utils.GridSpacingItemDecoration;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class SetWallpaperActivity extends AppCompatActivity implements SetWallpaperAdapter.SetWallPaperInterface {


    private ImageView tickDone;
    private Toolbar appbar;
    private RecyclerView recyclerView;
    /**
     * -1 means nothing has been tapped, and in that case onClickTickDone leaves the stored
     * preference unchanged.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);
        initView();
        setAppBar();
        setRecyclerView();
    }

    private void initView() {
        appbar = findViewById(R.id.tb_set_wallpaper);
        recyclerView = findViewById(R.id.rv_wallpaper);
        tickDone = findViewById(R.id.iv_tick_done);

        tickDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTickDone();
            }
        });

    }

    /**
     * An index into this array is what gets saved, so reordering it changes which wallpaper a
     * saved position refers to.
     */
    static int[] wallpapers= {
            R.drawable.trume_home_new,
            R.drawable.trume_home_b,
            R.drawable.trume_home_c,
            R.drawable.white_wallpaper,
            R.drawable.black_wallpaper
    };


    private void setRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this,
                2,
                GridLayoutManager.VERTICAL,
                false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The activity is passed as the callback, so taps arrive in getWallpaper.
        SetWallpaperAdapter adapter = new SetWallpaperAdapter( this,wallpapers,SetWallpaperActivity.this);
        recyclerView.setAdapter(adapter);
        // The column count given here is 2, the same as the layout manager's span count.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,10,true));

    }

    private void setAppBar(){
        appbar.setTitle("");
        setSupportActionBar(appbar);

        // mutate gives this screen its own copy, so the tint does not change other uses of the
        // same drawable.
        Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow goes through onBackPressed, which leaves without saving the selection.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;

        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onClickTickDone(){

        // A position is written only after a tap; otherwise the previous value stays.
        if(selectedPosition != -1){
            PreferenceUtility.putIntKeyValue(this,"WallPaperPosition", selectedPosition);
        }
        // finishAffinity closes every activity in this task, and then a fresh home activity is
        // started.
        finishAffinity();
        Intent intent= new Intent(this, TruMeHomeActivity.class);
        startActivity(intent);

    }

    /**
     * Called by the adapter; it only records the position, and nothing is saved until the tick is
     * pressed.
     */
    @Override
    public void getWallpaper(int position) {
        selectedPosition = position;

    }
}
