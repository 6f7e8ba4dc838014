// Stand-in for the Doki library (not served by the registries): own minimal code, only what the app calls.
package dev.doubledot.doki.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Help page on how a phone maker's battery saving can stop apps working in the background. The
 * real library loads a write-up per maker from a web service; this stand-in shows a fixed general
 * text for the given maker instead. The buttons open the battery optimisation settings and close
 * the screen.
 */
public class DokiContentView extends LinearLayout {
    private final TextView title;
    private final TextView body;
    private final LinearLayout buttons;

    public DokiContentView(Context context) {
        this(context, null);
    }

    public DokiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        body = new TextView(context);
        body.setPadding(0, pad, 0, pad);
        buttons = new LinearLayout(context);
        Button settings = new Button(context);
        settings.setText("Battery settings");
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getContext().startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        buttons.addView(settings);
        buttons.addView(close);
        addView(title);
        addView(body);
        addView(buttons);
    }

    /**
     * Shows the help for a phone maker, given as the lower-case brand name (e.g. "samsung").
     */
    public void loadContent(String brand) {
        String maker = brand == null || brand.isEmpty() ? "your phone"
                : Character.toUpperCase(brand.charAt(0)) + brand.substring(1);
        title.setText("Keep the app working on " + maker);
        body.setText("Some " + maker + " devices stop apps that run in the background to save battery. "
                + "If reminders, notifications or background check-ins from this app stop arriving, "
                + "open the battery settings and let this app run without battery optimisation, "
                + "and allow it to start automatically where the phone offers that option.");
    }

    public void setButtonsVisibility(boolean visible) {
        buttons.setVisibility(visible ? VISIBLE : GONE);
    }
}
