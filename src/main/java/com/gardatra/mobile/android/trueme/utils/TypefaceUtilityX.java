/*
 * Declares a class with no fields or methods.
 */
package com.gardatra.mobile.android.trueme.utils;

public class TypefaceUtilityX {
}
