/*
 * Declares an empty activity that inherits only the platform's default Activity behaviour.
 */
package com.gardatra.mobile.android.trueme.ui;

import android.app.Activity;

public class PatternLockActivity extends Activity {

}
