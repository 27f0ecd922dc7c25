/*
 * Stand-in for ActiveAndroid's Application (the library is not served): starts ActiveAndroid when
 * the app starts.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
