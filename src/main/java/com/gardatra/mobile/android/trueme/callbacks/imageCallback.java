/*
 * Two-outcome callback: success gets a new URI string, and failure gets nothing.
 */
package com.gardatra.mobile.android.trueme.callbacks;

public interface imageCallback {
    void success(String newUri);
    void failure();
}
