/*
 * Plays the app's custom screen-change animations on the given context, which must be an Activity;
 * the two methods differ only in their entry and exit pair.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.content.Context;

import com.gardatra.mobile.android.trueme.R;

public class AnimateScreenUtility {
    public static void animateScreen(Context mContext){
        ((Activity) mContext).overridePendingTransition(R.anim.screen_entry_anim, R.anim.screen_exit_anim);
    }

    public static void animateScreen2(Context mContext){
        ((Activity) mContext).overridePendingTransition(R.anim.screen_entry_anim_2, R.anim.screen_exit_anim_2);
    }
}
