package com.selritor.samsung.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.s9launcher.galaxy.s10.launcher.R;

/**
 * The launcher's own settings, kept in the default shared preferences.
 */
public class LauncherPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Address of the store and weather server, without a trailing slash.
     */
    public static String getServerUrl(Context context) {
        return prefs(context).getString("serverUrl", context.getString(R.string.server_url));
    }

    public static void setServerUrl(Context context, String url) {
        prefs(context).edit().putString("serverUrl", url).apply();
    }

    /**
     * Index of the chosen entry of the grid_size array.
     */
    public static int getGridPos(Context context) {
        return prefs(context).getInt("gridPos", 0);
    }

    public static void setGridPos(Context context, int pos) {
        prefs(context).edit().putInt("gridPos", pos).apply();
    }

    /**
     * Whether the desktop must be rebuilt when the launcher comes back.
     */
    public static boolean getRefreshGrid(Context context) {
        return prefs(context).getBoolean("refreshGrid", false);
    }

    public static void setRefreshGrid(Context context, boolean refresh) {
        prefs(context).edit().putBoolean("refreshGrid", refresh).apply();
    }

    /**
     * Whether the launcher starts when the device has booted.
     */
    public static boolean getStartLauncherEnabled(Context context) {
        return prefs(context).getBoolean("startLauncher", true);
    }

    public static void setStartLauncherEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("startLauncher", enabled).apply();
    }

    /**
     * Name of the applied theme's folder icon, null without one.
     */
    public static String getThemeFolderName(Context context) {
        return prefs(context).getString("themeFolderName", null);
    }

    public static void setThemeFolderName(Context context, String name) {
        prefs(context).edit().putString("themeFolderName", name).apply();
    }

    public static void setThemeCount(Context context, String count) {
        prefs(context).edit().putString("themeCount", count).apply();
    }
}
