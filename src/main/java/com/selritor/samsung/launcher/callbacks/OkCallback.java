/*
 * Callback with a single no-argument method, onOk, returning nothing.
 */
package com.selritor.samsung.launcher.callbacks;

public interface OkCallback {
    void onOk();
}
