/*
 * Handles the theme-change broadcast and, on Android 5.0 (API 21) and older only, saves the sent
 * theme package and reopens the splash screen with it. An intent counts only when it carries a
 * launcher_pkg extra, its action equals Action, and that extra equals this app's package name; any
 * other intent is dropped.
 */
package com.selritor.samsung.launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.selritor.samsung.launcher.activity.SplashActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;

public class ThemeBroadCast extends BroadcastReceiver {
    public static String Action = "android.intent.action.COMPUTER_LAUNCHER_THEME";

    @Override
    public void onReceive(Context context, Intent intent) {

       String mAction = intent.getAction();
        if (intent.hasExtra("launcher_pkg")) {


            final String launcherpkg = intent.getStringExtra("launcher_pkg");

            // Comparing launcher_pkg with our own package name drops broadcasts addressed to a
            // different package.
            if (mAction != null && mAction.equals(Action)&&launcherpkg.equals(context.getPackageName())) {

              if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                  String packageName = intent.getStringExtra("pkgname");
                  // The package is saved through LauncherUtils before the splash starts, and it is
                  // also passed in the pkgeName extra.
                  LauncherUtils.setPkgName(context, packageName);
                  Intent splashIntent = new Intent(context, SplashActivity.class);
                  splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                          | Intent.FLAG_ACTIVITY_SINGLE_TOP
                          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  splashIntent.putExtra("pkgeName", packageName);
                  Log.i("ThemeBroadCast", "StartingActivity");
                  context.startActivity(splashIntent);
              }

            }


        }

    }
}
