/*
 * Static helpers with no state of their own. They keep the theme package and the last weather in
 * the default shared preferences and fetch text or bytes from the configured server over HTTP.
 * They also convert between dp and pixels and between drawables and bitmaps, report storage sizes
 * and network state, and choose battery and weather images.
 */
package com.selritor.samsung.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.model.WeatherInfo;

import desktop.manager.DesktopItemManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Small helpers shared by the launcher's screens, widgets and dialogs.
 */
public class LauncherUtils {

    /**
     * Package of the applied theme, null while none is applied.
     */
    public static String getPkgName(Context context) {
        // This key is shared with setPkgName, which SplashActivity calls when a theme package
        // arrives with its intent.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("themePkgName", null);
    }

    public static void setPkgName(Context context, String pkgName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("themePkgName", pkgName).apply();
    }

    /**
     * The folder that the recycle bin shows and empties.
     */
    public static File getRecyceBin() {
        // The folder sits at the top of external storage, and the File is built whether or not the
        // folder exists.
        return new File(Environment.getExternalStorageDirectory(), "RecycleBin");
    }

    public static ActivityInfo getActivityInfo(Context context, String pkg, String activityName) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package or activity gives null instead of the exception, so callers must
            // check for null.
            return null;
        }
    }

    public static Bitmap drawableToBmp(Context context, Drawable drawable, int sizeDp) {
        // The drawable is first rendered to a bitmap, then resized to a square of sizeDp in
        // pixels, so a drawable that is not square gets stretched.
        Bitmap bitmap = DesktopItemManager.drawableToBitmap(context, drawable, true);
        int size = DesktopItemManager.convertDpToPixel(context, sizeDp);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean scaled) {
        return new BitmapDrawable(context.getResources(), DesktopItemManager.drawableToBitmap(context, drawable, scaled));
    }

    public static float convertDpToPixel(float dp, Context context) {
        // For example, 48dp at density 3.0 gives 144 pixels; convertPixelsToDp divides by the same
        // factor.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether a network is connected; when not and showToast is set, the user is told.
     */
    public static boolean isOnline(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean online = info != null && info.isConnected();
        if (!online && showToast) {
            Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
        }
        return online;
    }

    /**
     * Bytes as gigabytes with two decimals, such as "3.50".
     */
    public static String formatSize(long size) {
        // The size is divided by 1024 cubed in float, so 3758096384 bytes prints "3.50". Locale.US
        // keeps the dot as the decimal separator in every device language.
        return String.format(Locale.US, "%.2f", size / (1024f * 1024f * 1024f));
    }

    public static long getFreeInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Multiplying two longs here keeps large storage sizes from overflowing. The available
        // block count covers only the space open to apps.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * Shows the battery's level on the image: low, middle or high. The widget is its only
     * caller, so isWidget picks nothing else.
     */
    public static void levels(Intent batteryStatus, ImageView imageView, boolean isWidget) {
        imageView.setImageResource(R.drawable.battery_level);
        // The level extra, or 0 when it is missing, becomes the drawable's level, and
        // battery_level chooses its picture from that level; isWidget is not read.
        imageView.setImageLevel(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
    }

    public static void setTemp(Context context, TextView textView, String temp) {
        // temp is parsed as a decimal and rounded, so "21.6" shows as 22; a string that is not a
        // number throws NumberFormatException.
        textView.setText(context.getString(R.string.temperature, Math.round(Double.parseDouble(temp))));
    }

    /**
     * Shows the image for a weather icon code such as "01d": clear, clouds, rain, snow or mist.
     */
    public static void setWeatherIcon(String icon, ImageView imageView) {
        // Only the first two characters count, so "10d" and "10n" both show rain; a null or
        // one-character code falls through to mist.
        String code = icon != null && icon.length() >= 2 ? icon.substring(0, 2) : "";
        switch (code) {
            case "01":
                imageView.setImageResource(R.drawable.weather_clear);
                break;
            case "02":
            case "03":
            case "04":
                imageView.setImageResource(R.drawable.weather_clouds);
                break;
            case "09":
            case "10":
            case "11":
                imageView.setImageResource(R.drawable.weather_rain);
                break;
            case "13":
                imageView.setImageResource(R.drawable.weather_snow);
                break;
            default:
                imageView.setImageResource(R.drawable.weather_mist);
        }
    }

    public static void saveWeatherInfo(Context context, WeatherInfo weatherInfo) {
        // Stored as Gson JSON under "weatherInfo", the key RetriveWeatherInfo parses back.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("weatherInfo", new Gson().toJson(weatherInfo)).apply();
    }

    /**
     * The weather last saved by saveWeatherInfo, null when none was.
     */
    public static WeatherInfo RetriveWeatherInfo(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("weatherInfo", null);
        return json != null ? new Gson().fromJson(json, WeatherInfo.class) : null;
    }

    /**
     * The server's answer for a path such as "AppsNew", as text. Call it off the main thread.
     */
    public static String fetch(Context context, String path) throws IOException {
        // A slash is put between the two parts, so server address S and path "AppsNew" give
        // "S/AppsNew". The body is decoded as UTF-8.
        return new String(fetchBytes(LauncherPrefs.getServerUrl(context) + "/" + path), "UTF-8");
    }

    /**
     * The body of a GET of the address; an answer other than 200 is an IOException.
     */
    public static byte[] fetchBytes(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request. Any code but 200, including other 2xx codes,
            // becomes an IOException carrying the address and the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // The body is copied in 8 KB chunks until read returns -1 at its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toByteArray();
        } finally {
            // The finally block disconnects both after a success and after the thrown IOException.
            connection.disconnect();
        }
    }
}
