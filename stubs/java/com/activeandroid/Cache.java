/*
 * Stand-in for ActiveAndroid's Cache (the library is not served): the application context that
 * ActiveAndroid.initialize was given.
 */
package com.activeandroid;

import android.content.Context;

public final class Cache {
    static Context context;

    private Cache() {
    }

    public static Context getContext() {
        return context;
    }
}
