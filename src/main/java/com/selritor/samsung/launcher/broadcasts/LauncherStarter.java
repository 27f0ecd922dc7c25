/*
 * Broadcast receiver that opens the splash screen only when the saved start-launcher preference is
 * on; otherwise the broadcast is ignored.
 */
package com.selritor.samsung.launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selritor.samsung.launcher.activity.SplashActivity;
import com.selritor.samsung.launcher.util.LauncherPrefs;

public class LauncherStarter extends BroadcastReceiver {

    // The method to call after receiving the broadcast
    @Override
    public void onReceive(Context context, Intent intent) {

        // Check if Launcher should be started
        if (LauncherPrefs.getStartLauncherEnabled(context)) {
            Intent startIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required when starting an activity from a receiver's context, and
            // CLEAR_TOP with SINGLE_TOP reuses a running splash instance instead of stacking
            // another one.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startIntent);
        }
    }

}
