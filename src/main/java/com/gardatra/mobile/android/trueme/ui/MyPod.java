/*
 * Screen with three tappable views handled in one onClick. Back closes the screen, add opens
 * RegisterPod and closes this one, and buy opens a web page in whatever app handles view links.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardatra.mobile.android.trueme.R;

public class MyPod extends AppCompatActivity implements View.OnClickListener {

    private ImageView backImage;
    private ImageView addPod;
    private Toolbar appbar;
    private TextView appBarText,buyPod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pod);
        initView();
        initListener();
    }

    //initialize views
    private void initView()
    {
        addPod = findViewById(R.id.iv_add_pod);
        backImage = findViewById(R.id.iv_myPod_back);
        appBarText = findViewById(R.id.myPod_appbar_tv);
        buyPod = findViewById(R.id.tv_buy_new_pod);
    }

    //setup listeners
    private void initListener()
    {
        backImage.setOnClickListener(this);
        addPod.setOnClickListener(this);
        buyPod.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_myPod_back:
                finish();
                break;

            // finish runs after RegisterPod starts, so going back from registration does not
            // return to this screen.
            case R.id.iv_add_pod:
                startActivity(new Intent(this,RegisterPod.class));
                finish();
                break;
            case R.id.tv_buy_new_pod:

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.in"));
                // On a device with no handler for view links, startActivity throws
                // ActivityNotFoundException, and the user gets a short toast instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open web links", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
