/*
 * Declares an activity with no layout or behavior beyond AppCompatActivity's defaults.
 */
package com.gardatra.mobile.android.trueme.ui;

import androidx.appcompat.app.AppCompatActivity;

public class MyIssuedPassesActivity extends AppCompatActivity
{
}
