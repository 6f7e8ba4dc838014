package com.gardatra.mobile.android.trueme.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;

/**
 * Short tour of the home screen offered by TourTranslucentActivity: one page per home feature,
 * stepped with Next; Skip or Done on the last page closes it.
 */
public class AppTourActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int[] IMAGES = {R.drawable.qrcode_scan_primary, R.drawable.qr_primary, R.drawable.issued_pass,
            R.drawable.create_meeting, R.drawable.access_point_primary, R.drawable.card_qr};
    private static final String[][] PAGES = {
            {"Scan QR", "Scan the QR code of a gate or kiosk to check in and out."},
            {"Display QR", "Show your QR code to a reader or guard to be let in."},
            {"Passes", "Issue a pass to a guest, or request one from your host."},
            {"Meetings", "Host a meeting, book a meeting room or ask for a meeting."},
            {"Organisations", "Tap an organisation card for its access points, leave, team and more."},
            {"Cards", "Your passes, meetings and requests appear as cards to act on."}};

    private ImageView image;
    private TextView title, text;
    private Button skip, next;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_tour);
        image = (ImageView) findViewById(R.id.iv_app_tour);
        title = (TextView) findViewById(R.id.tv_app_tour_title);
        text = (TextView) findViewById(R.id.tv_app_tour_text);
        skip = (Button) findViewById(R.id.btn_app_tour_skip);
        next = (Button) findViewById(R.id.btn_app_tour_next);
        skip.setText(getString(R.string.skip));
        skip.setOnClickListener(this);
        next.setOnClickListener(this);
        showPage();
    }

    private void showPage() {
        image.setImageResource(IMAGES[page]);
        title.setText(PAGES[page][0]);
        text.setText(PAGES[page][1]);
        boolean isLast = page == PAGES.length - 1;
        next.setText(getString(isLast ? R.string.done : R.string.next));
        skip.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_app_tour_next && page < PAGES.length - 1) {
            page++;
            showPage();
        } else finish();
    }
}
