package com.gardatra.mobile.android.trueme;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.ui.MyDokiActivity;
import com.gardatra.mobile.android.trueme.utils.AnimateScreenUtility;

public class TroubleshootActivity extends AppCompatActivity {

    Toolbar appbar;
    TextView appbarText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshoot);
        initialiseViews();
        setAppBar();
        Button btn_tracking_issue = findViewById(R.id.btn_tracking_issue);

        // MyDokiActivity is opened on top without finishing this screen, so pressing back returns
        // here.
        btn_tracking_issue.setOnClickListener(view -> {
            startActivity(new Intent(this, MyDokiActivity.class));
        });
    }

    private void initialiseViews() {
        appbar = findViewById(R.id.generic_list_appbar);
        appbarText = findViewById(R.id.generic_list_text);
    }
    private void setAppBar() {
        // The toolbar's own title is cleared so that only appbarText shows the screen title.
        appbar.setTitle("");
        appbarText.setText(getString(R.string.troubleshoot));
        setSupportActionBar(appbar);

        // The back drawable is tinted with colorPrimary. SRC_ATOP keeps the arrow's shape and
        // replaces only its colour.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back).mutate();
        upArrow.setColorFilter(ContextCompat.getColor(this,
                R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
       // getSupportActionBar() can return null, so the up arrow is only set when an action bar
       // exists.
       if(getSupportActionBar()!=null){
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
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Runs after finish() so that the up button closes the screen with the same
                // animation as the back key.
                AnimateScreenUtility.animateScreen2(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
