/*
 * Shows where an event takes place and offers turn-by-turn navigation to it. The event id from the
 * intent is resolved through GetEventUtility. Its coordinates select a stored map image from
 * preferences, and its organisation and location names fill two text views. The floating button
 * hands the coordinates to the Google Maps app as a navigation intent. Back and the up arrow both
 * close the screen with the same exit animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;
import com.gardatra.mobile.android.trueme.utils.BitmapUtility;
import com.gardatra.mobile.android.trueme.utils.GetEventUtility;
import com.gardatra.mobile.android.trueme.utils.PreferenceUtility;

public class DrivingDirectionsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar appbar;
    TextView appbarText, orgText, orgName, locText, locName;
    ImageView map;
    FloatingActionButton fab;
    Sync_RqProcessResponseModel.AppEventBean event;
    String eventLat, eventLong;
    Sync_RqProcessResponseModel.AppEventBean.DataBean.EventLocationBean eventLocation;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.driving_directions);
        // getEvent must come first, because showMap uses eventLat and eventLong and setLocation
        // uses event. Views must be bound before setAppBar, showMap and setLocation touch them.
        getEvent();
        initialiseViews();
        setAppBar();
        showMap();
        setLocation();
        setOnClickListeners();
    }

    private void getEvent() {
        String eventId = getIntent().getStringExtra("com.gardatra.mobile.android.trueme.EVENT_ID");
        event = GetEventUtility.getEvent(this, eventId);
        // Requires the EVENT_ID extra to name an event that GetEventUtility returns with data and
        // an event location set.
        eventLat = event.getData().getEventLocation().getLatitude();
        eventLong = event.getData().getEventLocation().getLongitude();
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.driv_dir_appbar);
        appbarText = findViewById(R.id.driv_dir_text);
        orgText = findViewById(R.id.driv_dir_org_text);
        orgName = findViewById(R.id.driv_dir_org_name);
        locText = findViewById(R.id.driv_dir_loc_text);
        locName = findViewById(R.id.driv_dir_loc_name);
        map = findViewById(R.id.driv_dir_map_iv);
        fab = findViewById(R.id.driv_dir_fab);
    }

    private void setAppBar() {
        appbar.setTitle("");
        setSupportActionBar(appbar);
        // mutate() gives this screen its own drawable state, so tinting it with backgroundColor
        // does not change the shared back icon elsewhere.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.backgroundColor), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setLocation() {
        eventLocation = event.getData().getEventLocation();
        orgName.setText(eventLocation.getOrgName());
        locName.setText(eventLocation.getLocationName());
    }

    private void showMap() {
        // The preference key is the coordinates joined by an underscore, e.g. latitude "12.5" and
        // longitude "77.6" give "12.5_77.6". The stored string is turned into an image by
        // BitmapUtility.
        String mapImage = PreferenceUtility.getValue(this, eventLat + "_" + eventLong);
        Bitmap bitmap = BitmapUtility.getRectangularBitmap(mapImage);
        map.setImageBitmap(bitmap);
    }

    private void setOnClickListeners() {
        fab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.driv_dir_fab) {
            openGoogleMaps();
        }
    }

    private void openGoogleMaps() {
        // The google.navigation:q=lat,long URI starts navigation to the event's coordinates.
        // setPackage limits the intent to the Google Maps app, and if that app cannot handle it,
        // resolveActivity returns null and nothing happens.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + eventLocation.getLatitude() + "," + eventLocation.getLongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
            AnimateScreenUtility.animateScreen(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the same exit animation as the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
