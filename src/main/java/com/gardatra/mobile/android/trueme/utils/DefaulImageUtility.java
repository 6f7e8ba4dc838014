/*
 * Sets fallback images on image views: a profile view gets an initials thumbnail through
 * InitialsThumbnailUtility, and a map view gets the default_map drawable as its background.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.gardatra.mobile.android.trueme.R;

/**
 *
 * A utility class to fetch default resources which are to be used when required
 *
 * */

public class DefaulImageUtility {

    public static void setDefaultProfileImage(Context context, ImageView profileImg, String initials) {
        InitialsThumbnailUtility.setInitialThumbnail(context, profileImg, initials);
    }

    public static void setDefaultMap(Context context, ImageView mapImage){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bitmap is cleared first so that no earlier map image drawn in front hides the
            // default background.
            mapImage.setImageBitmap(null);
            mapImage.setBackground(context.getResources().getDrawable(R.drawable.default_map, null));
        } else {
            mapImage.setImageBitmap(null);
            mapImage.setBackground(ContextCompat.getDrawable(context, R.drawable.default_map));
        }
    }

}
