/*
 * Declares no fields or methods; the class body is empty.
 */
package com.gardatra.mobile.android.trueme.utils;

public class GooglePlaceDetectionApiUtility {
}
