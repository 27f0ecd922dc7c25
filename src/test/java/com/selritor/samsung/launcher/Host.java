package com.selritor.samsung.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.SplashActivity;
import com.selritor.samsung.launcher.util.LauncherPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import store.StoreServer;

/**
 * What the host device and its outside services do for the launcher under Robolectric: installed
 * apps, the theme app, the store server, the device's state, the start through the launcher intent,
 * screenshots.
 */
public final class Host {
    public static final String THEME_PKG = "com.example.launchertheme";

    private Host() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with one launchable activity, pkg + ".MainActivity". */
    public static void installApp(String pkg, String label) {
        PackageManager pm = context().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Installs the theme app stand-in that the build packs into target/theme-app.apk. */
    public static void installTheme() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = THEME_PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME_PKG;
        info.applicationInfo.sourceDir = new File("target/theme-app.apk").getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(context().getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(THEME_PKG,
                context().createPackageContext(THEME_PKG, 0).getResources());
    }

    /** Starts the store server stand-in on the data of stubs/store and points the launcher at it. */
    public static StoreServer startServer() throws IOException {
        StoreServer server = new StoreServer(new File("stubs/store"));
        LauncherPrefs.setServerUrl(context(), server.getUrl());
        return server;
    }

    /** Starts the launcher as the device does, through its launcher intent. */
    public static ActivityController<MainActivity> start(String themePkg) {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (themePkg != null) {
            launch.putExtra("pkgeName", themePkg);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible();
    }

    /** Runs the main looper until the condition holds, for results that workers post to it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps, or long-presses, the view at a point, then runs the main looper. */
    public static void touch(View view, float x, float y, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a row of the menu shown last over the desktop. */
    public static void menuRow(ViewGroup desktop, int row) {
        View menu = desktop.getChildAt(desktop.getChildCount() - 1);
        ((ViewGroup) menu.findViewById(R.id.menu_container)).getChildAt(row).performClick();
    }

    /** Gives what a device gives the widgets: storage and memory figures, a sticky battery state. */
    public static void deviceState() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 5242880, 5242880);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf(context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64));
    }

    /** Saves what the activity's window shows as a PNG. */
    public static void screenshot(Activity activity, String file) throws IOException {
        screenshot(activity.getWindow(), file);
    }

    /** Saves what the window shows as a PNG, over the wallpaper once one is set. */
    public static void screenshot(Window window, String file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF263238);
        if (HostWallpaperManager.wallpaper != null) {
            Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(HostWallpaperManager.wallpaper, null, screen, null);
        }
        root.draw(canvas);
        new File(file).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
