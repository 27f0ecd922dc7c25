/*
 * Generic callback: onSuccess returns a T, and onFailure receives the error.
 */
package com.selritor.samsung.launcher.callbacks;

public interface ResultCallback <T> {
    T onSuccess();
    void onFailure(Throwable error);
}
