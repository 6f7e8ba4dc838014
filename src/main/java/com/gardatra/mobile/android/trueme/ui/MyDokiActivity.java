/*
 * Shows a DokiContentView loaded with content for this device's brand and hides that view's
 * buttons; onClick closes the screen.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gardatra.mobile.android.trueme.R;

import dev.doubledot.doki.views.DokiContentView;

import java.util.Locale;

public class MyDokiActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_doki);

		DokiContentView view = findViewById(R.id.doki_content);
		if(view != null) {
			String brand = Build.BRAND.toLowerCase(Locale.ROOT);
			// The brand is lowercased with the root locale, so "Samsung" is loaded as
			// "samsung".
			view.loadContent(brand);
		}
		view.setButtonsVisibility(false);
	}

	/**
	 * Finishes the activity whatever view is passed.
	 */
	public void onClick(View view) {
		finish();
	}
}
