/*
 * Shows the about screen: onCreate inflates the layout, sets up the toolbar with a tinted back
 * arrow, hides the environment label and writes a version label into the header. The toolbar home
 * button and the back key both close the screen with the same exit animation.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;

public class AboutActivity extends AppCompatActivity {

    Toolbar appbar;
    TextView appbarText;

    TextView header;
    TextView footer;
    TextView env;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        initialiseViews();

        setAppBar();

        env.setVisibility(View.GONE);

        String version = "truMe v5.12.45";
        // Reformats the fixed string: "truMe v5.12.45" loses "truMe", is trimmed to "v5.12.45",
        // and then each "v" becomes "v-", giving "v-5.12.45".
        version = version.replace("truMe", "").trim().replace("v", "v-");

        header.setText(version);
    }

    private void initialiseViews() {
        appbar = (Toolbar) findViewById(R.id.generic_list_appbar);
        appbarText = (TextView) findViewById(R.id.generic_list_text);

        header = (TextView) findViewById(R.id.about_header);
        footer = (TextView) findViewById(R.id.about_footer);
        env = (TextView) findViewById(R.id.about_env);
    }

    private void setAppBar() {
        appbar.setTitle("");
        appbarText.setText(getString(R.string.about));

        setSupportActionBar(appbar);
        // mutate() gives this drawable its own state, so the tint does not carry over to other
        // uses of the back icon.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateScreenUtility.animateScreen2(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen with the same animation as the back key, and the
        // event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            AnimateScreenUtility.animateScreen2(this);

        }
        return super.onOptionsItemSelected(item);
    }

}
