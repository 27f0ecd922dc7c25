/*
 * Robolectric tests that start MainActivity and use it as a user would: they add desktop widgets
 * and pick them in the selection dialog, feed in battery, storage, memory, location and speech
 * results, use the app drawer's rows and long-press popups, fling the desktop and work the
 * settings dialogs. Assertions read back the shown text and drawables, the started intents and the
 * rows that DesktopItemManager and DesktopItem return, often after a second start or a pause and
 * resume, to check that state survives. The private helpers build on one another: frames advances
 * the main looper, touch plays a gesture with it, and drawer, row, popup and pick let a test name
 * an app by its label.
 */
package com.selritor.samsung.launcher;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.broadcasts.LauncherStarter;
import com.selritor.samsung.launcher.dialogs.WidgetSelectionDialog;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;
import store.StoreServer;

/** Issue 4: widgets, the app drawer, gestures and the settings menu, from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsDrawerSettingsTest {
    /**
     * Set only by the weather test, which nulls it after stopping it so that tearDown does not
     * stop it a second time.
     */
    private StoreServer server;

    /**
     * Runs even when a test fails partway, so a started server is always stopped.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs main-looper tasks that fall due within the next ms milliseconds of Robolectric's paused
     * clock; frames(0) runs only what is already due, which is how the helpers flush work posted
     * by a click or a broadcast.
     */
    private static void frames(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Joins the texts of the given TextViews with single spaces, in the order of ids; battery
     * views showing 50% and Charging give "50% Charging". An id that is not a TextView under root
     * fails with an exception.
     */
    private static String text(View root, int... ids) {
        String text = "";
        for (int id : ids) {
            text += " " + ((TextView) root.findViewById(id)).getText();
        }
        return text.trim();
    }

    /**
     * Gives the resource id that Robolectric's drawable shadow recorded for the image, so a test
     * can compare it with R.drawable values.
     */
    private static int resOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Down at (x1, y1), ms later moved and lifted at (x2, y2). */
    private static void touch(View view, float x1, float y1, float x2, float y2, int ms) {
        // All three events share the down time t, and the move and up are stamped ms and 2*ms
        // later, so event times show a press held ms long: 1000 in popup makes a long press, 10 in
        // a fling makes a fast swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Advancing the looper while the finger is still down lets timed callbacks, such as a
        // long-press check, fire before the up arrives.
        frames(ms);
        // The move goes to the midpoint; for a press from (10, 10) to (10, 10) it does not move at
        // all, so the long press is not taken as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2 * ms, MotionEvent.ACTION_UP, x2, y2, 0));
        frames(0);
    }

    /**
     * Gives the latest AlertDialog shown; tests call it again after each step because choosing
     * Grid size opens a new dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Delivers ACTION_BATTERY_CHANGED with only status and level extras, then flushes the looper
     * so the battery widget has updated before the caller reads it.
     */
    private static void battery(MainActivity a, int status, int level) {
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, level));
        frames(0);
    }

    /**
     * The 50 ms of frames lets a pending list refresh (after a hide or an install) lay out first.
     * Only rows attached to the RecyclerView are read, so the labels come in on-screen order, and
     * an app scrolled out of view would be missing.
     */
    private static List<String> drawer(MainActivity a) {
        frames(50);
        RecyclerView list = a.findViewById(R.id.apps_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(text(list.getChildAt(i), R.id.tv_app_name));
        }
        return labels;
    }

    private static View row(MainActivity a, String label) {
        // A label that is not shown gives index -1, and getChildAt(-1) returns null.
        return ((RecyclerView) a.findViewById(R.id.apps_list)).getChildAt(drawer(a).indexOf(label));
    }

    /** Long press on a drawer row: its popup, nothing launched. */
    private static PopupMenu popup(MainActivity a, String label) {
        // Holds 1000 ms at one point inside the row; the assertNull checks that the long press did
        // not also start the app.
        touch(row(a, label), 10, 10, 10, 10, 1000);
        assertNull(shadowOf(a).getNextStartedActivity());
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(MainActivity a, String label, int item) {
        // Runs a popup item by its id with no flags. The tests' assertions show what each id does:
        // 0 adds a desktop AppIcon, 1 hides or unhides, 2 starts an intent whose data is
        // package:<pkg>, and 3 starts ACTION_DELETE.
        popup(a, label).getMenu().performIdentifierAction(item, 0);
    }

    private static String widgets() {
        String ids = "";
        // Lists each saved widget as widgetId@yL, separated by spaces, in the order getWidgetsData
        // returns them; widgets at 20 and 80 give "10001@20 10002@80", and no widgets give "".
        for (ViewItem widget : DesktopItemManager.getWidgetsData()) {
            ids += widget.widgetId + "@" + widget.yL + " ";
        }
        return ids.trim();
    }

    @Test
    public void widgetsShowAtTheirHeightAndComeBack() {
        MainActivity a = Host.start(null).get();
        for (int i = 0; i < 6; i++) {
            a.addWidgetViews(20 + 60 * i, 10001 + i, false);
        }
        // The newest view is expected at index 0, so index 5 holds the first one added, 10001, a
        // time widget whose top margin is its y of 20 converted from dp.
        View clock = a.desktopView.getChildAt(5);
        assertTrue(((ViewGroup) clock).getChildAt(0) instanceof TextClock);
        assertEquals(DesktopItemManager.convertDpToPixel(a, 20), ((RelativeLayout.LayoutParams) clock.getLayoutParams()).topMargin);
        String saved = "10001@20 10002@80 10003@140 10004@200 10005@260 10006@320";
        assertEquals(saved, widgets());

        // A second start must rebuild all six views from the saved data, keeping the same ids and
        // heights.
        a = Host.start(null).get();
        assertEquals(6, a.desktopView.getChildCount());
        assertEquals(saved, widgets());
    }

    @Test
    public void widgetSelectionAddsNewAndRemovesPresent() {
        MainActivity a = Host.start(null).get();
        a.addWidgetViews(20, 10001, false);
        a.addWidgetViews(155, 10002, false);
        new WidgetSelectionDialog(a).showDialog();
        String checked = "";
        for (int id : new int[]{R.id.cb_search_widget, R.id.cb_time_widget, R.id.cb_battery_widget, R.id.cb_storage_widget}) {
            checked += ((CheckBox) dialog().findViewById(id)).isChecked() ? 1 : 0;
        }
        // Has one digit per box, in the order search, time, battery, storage; the two present
        // widgets, 10001 (time) and 10002 (battery), start checked.
        assertEquals("0110", checked);
        ((CheckBox) dialog().findViewById(R.id.cb_time_widget)).setChecked(false);
        ((CheckBox) dialog().findViewById(R.id.cb_storage_widget)).setChecked(true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(0);
        // Unchecking time removes 10001, and checking storage adds 10003 at 220; 10002 stays at
        // 155.
        assertEquals("10002@155 10003@220", widgets());
        assertEquals(2, a.desktopView.getChildCount());
        // The added storage widget is the newest view, so it is expected at index 0.
        assertSame(a.storageWidget.getViewContainer(), a.desktopView.getChildAt(0));
    }

    @Test
    public void batteryStorageAndRam() {
        // With Robolectric's 4096-byte blocks, 2097152 blocks make 8.00 GB in total and 393216
        // free blocks make 1.50 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 393216, 393216);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB in total with 1 GiB free, so used RAM reads 3.00 GB.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        ActivityManager am = Host.context().getSystemService(ActivityManager.class);
        shadowOf(am).setMemoryInfo(memory);
        ActivityController<MainActivity> c = Host.start(null);
        MainActivity a = c.get();
        View d = a.desktopView;
        // The broadcast is sent before the battery widget is added, and the assertion expects the
        // widget to show this state anyway.
        battery(a, BatteryManager.BATTERY_STATUS_CHARGING, 50);
        a.addWidgetViews(155, 10002, false);
        a.addWidgetViews(220, 10003, false);
        a.addWidgetViews(275, 10005, false);
        int[] bat = {R.id.tv_battery, R.id.tv_battery_info};
        assertEquals("50% Charging", text(d, bat));
        assertEquals(R.drawable.charging, resOf(d, R.id.iv_battery));
        battery(a, BatteryManager.BATTERY_STATUS_FULL, 100);
        assertEquals("100% Battery Full", text(d, bat));
        battery(a, BatteryManager.BATTERY_STATUS_DISCHARGING, 42);
        assertEquals("42% Discharging", text(d, bat));
        assertEquals(R.drawable.battery_level, resOf(d, R.id.iv_battery));
        // While discharging, the charge is shown through the drawable's level (42) rather than
        // through a separate image.
        assertEquals(42, ((ImageView) d.findViewById(R.id.iv_battery)).getDrawable().getLevel());

        int[] ids = {R.id.tv_free_space, R.id.tv_total_space, R.id.tv_usedRam, R.id.tv_totalRam};
        assertEquals("1.50 GB 8.00 GB 3.00 GB 4.00 GB", text(d, ids));
        // 524288 free blocks of 4096 bytes make 2.00 GB, and RAM with 2 GiB free of 4 shows 2.00
        // GB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 524288, 524288);
        memory.availMem = 2L << 30;
        shadowOf(am).setMemoryInfo(memory);
        // The storage and RAM texts are expected to change only after a pause and resume, so the
        // widget reads them again on resume.
        c.pause().resume();
        assertEquals("2.00 GB 8.00 GB 2.00 GB 4.00 GB", text(d, ids));
    }

    @Test
    public void weatherOfTheNearestPlaceAndAFailedFetch() throws Exception {
        server = Host.startServer();
        final MainActivity a = Host.start(null).get();
        final int[] ids = {R.id.tv_weather_loc, R.id.tv_temp, R.id.tv_weather_cond};
        a.addWidgetViews(83, 10004, false);
        // Refresh first asks for permissions. The test grants exactly what was asked for and sets
        // a last known network location before it answers, so that the result callback finds a
        // location.
        a.findViewById(R.id.iv_refresh_weather_loc).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(59.0);
        location.setLongitude(10.0);
        shadowOf(a.getSystemService(LocationManager.class)).setLastKnownLocation(location.getProvider(), location);
        // The two results assume that two permissions were requested.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The weather arrives asynchronously, so the test polls until the place name shows.
        Host.await(() -> text(a.desktopView, ids).startsWith("Oslo"));
        assertEquals("Oslo -3°C light snow", text(a.desktopView, ids));
        assertEquals(R.drawable.weather_snow, resOf(a.desktopView, R.id.iv_weather_cond));
        // A newly started activity is expected to show the same weather.
        assertEquals("Oslo -3°C light snow", text(Host.start(null).get().desktopView, ids));

        // With the server stopped, the refresh fails: an error toast appears and the earlier
        // weather stays on screen.
        server.stop();
        server = null;
        a.findViewById(R.id.iv_refresh_weather_loc).performClick();
        Host.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Error getting weather!", ShadowToast.getTextOfLatestToast());
        assertEquals("Oslo -3°C light snow", text(a.desktopView, ids));
    }

    @Test
    public void voiceResultRunsAWebSearch() {
        MainActivity a = Host.start(null).get();
        a.addWidgetViews(300, 10006, false);
        // With checkActivities on, starting an activity fails unless some activity resolves the
        // intent, so the fake recognizer with ACTION_RECOGNIZE_SPEECH and CATEGORY_DEFAULT has to
        // be registered for the voice button's intent.
        shadowOf(a.getApplication()).checkActivities(true);
        ComponentName recognizer = new ComponentName("com.voice", ".Recognizer");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        a.findViewById(R.id.iv_voice_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1234, asked.requestCode);
        // Turned off again so the web-search intent that the result starts does not need an
        // activity to resolve it.
        shadowOf(a.getApplication()).checkActivities(false);
        // Of the recognizer's results, only the first, "weather in oslo", is expected to become
        // the query.
        shadowOf(a).receiveResult(asked.intent, MainActivity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("weather in oslo", "whether"))));
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH + " weather in oslo", search.getAction() + " " + search.getStringExtra(SearchManager.QUERY));
    }

    /**
     * Reports VISIBLE for a hidden app and INVISIBLE for the others, as the drawer test expects.
     */
    private static int hidden(MainActivity a, String label) {
        return row(a, label).findViewById(R.id.iv_hidden_icon).getVisibility();
    }

    @Test
    public void drawerLaunchesAddsHidesAndFollowsInstalls() {
        Host.installApp("com.mail", "Mail");
        Host.installApp("com.camera", "Camera");
        // Launching an app is expected to raise adCount from 4 to 5.
        PreferenceManager.getDefaultSharedPreferences(Host.context()).edit().putInt("adCount", 4).commit();
        MainActivity a = Host.start(null).get();
        // The labels are expected in alphabetical order, with the launcher itself among them.
        assertEquals(Arrays.asList("Camera", "Launcher", "Mail"), drawer(a));
        row(a, "Mail").performClick();
        assertEquals("com.mail/.MainActivity", shadowOf(a).getNextStartedActivity().getComponent().flattenToShortString());
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(a).getInt("adCount", 0));

        pick(a, "Mail", 0);
        DesktopItem added = DesktopItem.getItemsByType("AppIcon").get(0);
        // Mail lands at 0,1, so the 0,0 cell is expected to be in use already.
        assertEquals("com.mail 0,1", added.pkg + " " + added.xP + "," + added.yP);
        pick(a, "Mail", 2);
        assertEquals(Uri.parse("package:com.mail"), shadowOf(a).getNextStartedActivity().getData());
        pick(a, "Mail", 1);
        assertEquals(View.VISIBLE, hidden(a, "Mail"));
        assertEquals(View.INVISIBLE, hidden(a, "Camera"));
        // After a restart the app stays hidden, and its popup's second item reads Unhide.
        a = Host.start(null).get();
        assertEquals(View.VISIBLE, hidden(a, "Mail"));
        assertEquals("Unhide", popup(a, "Mail").getMenu().getItem(1).getTitle().toString());

        Host.installApp("com.notes", "Notes");
        // The drawer is expected to show the new app after the PACKAGE_ADDED broadcast.
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.notes")));
        assertEquals(Arrays.asList("Camera", "Launcher", "Mail", "Notes"), drawer(a));
    }

    @Test
    public void uninstalledAppLeavesDesktopFolderAndDrawer() {
        Host.installApp("com.mail", "Mail");
        Host.installApp("com.camera", "Camera");
        ActivityController<MainActivity> c = Host.start(null);
        MainActivity a = c.get();
        pick(a, "Mail", 0);
        pick(a, "Camera", 0);
        // A third Mail AppIcon goes into a folder named Work, so Mail now has a desktop icon and a
        // folder entry.
        DesktopItemManager.addItems(new ArrayList<>(Arrays.asList(new ViewItem("Mail", "AppIcon", null, "com.mail"))), "Work");

        // Uninstall only starts ACTION_DELETE; while the package is still installed, a resume must
        // keep all three AppIcon rows.
        pick(a, "Mail", 3);
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:com.mail", delete.getAction() + " " + delete.getData());
        c.pause().resume();
        assertEquals(3, DesktopItem.getItemsByType("AppIcon").size());

        pick(a, "Mail", 3);
        // Once the package is gone, a resume is expected to drop every Mail item, on the desktop
        // and in the folder alike, leaving only Camera's. The Desktop table keeps its 24 rows, one
        // per cell of the 4 by 6 grid.
        shadowOf(a.getPackageManager()).removeActivity(new ComponentName("com.mail", "com.mail.MainActivity"));
        shadowOf(a.getPackageManager()).removePackage("com.mail");
        c.pause().resume();
        List<DesktopItem> apps = DesktopItem.getItemsByType("AppIcon");
        assertEquals("1 com.camera 24", apps.size() + " " + apps.get(0).pkg + " " + DesktopItem.getAll("Desktop", "ASC").size());
        assertEquals(Arrays.asList("Camera", "Launcher"), drawer(a));
    }

    @Test
    public void flingsOpenTheDrawerOrSettings() {
        MainActivity a = Host.start(null).get();
        int w = a.desktopView.getWidth();
        int h = a.desktopView.getHeight();
        // Each pair holds start and end heights as fractions of the view: 0.2 to 0.8 drags down
        // and 0.8 to 0.2 drags up. The loop then steps the panel's scroll 50 times, 20 ms apart,
        // so that it settles.
        for (float[] fling : new float[][]{{0.2f, 0.8f}, {0.8f, 0.2f}}) {
            touch(a.desktopView, w / 2f, h * fling[0], w / 2f, h * fling[1], 10);
            for (int i = 0; i < 50; i++) {
                a.sliding_layout.computeScroll();
                frames(20);
            }
            assertEquals(fling[0] < fling[1] ? PanelState.COLLAPSED : PanelState.EXPANDED, a.sliding_layout.getPanelState());
        }
        // Neither vertical fling may open a dialog.
        assertNull(dialog());

        // A right-to-left swipe across 80% of the width is expected to open the Settings dialog.
        touch(a.desktopView, w * 0.9f, h / 2f, w * 0.1f, h / 2f, 10);
        assertEquals("Settings", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void settingsMenuTogglesPushAndBoot() {
        MainActivity a = Host.start(null).get();
        a.showLauncherSettingsMenu();
        assertEquals("[Grid size, Push notifications: on, Start on boot: on]", Arrays.toString(shadowOf(dialog()).getItems()));
        // Items 1 and 2 switch push notifications and start on boot off; the menu is built again
        // to show the new states.
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(dialog()).clickOnItem(2);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("isPushNotiEnabled", true));
        a.showLauncherSettingsMenu();
        assertEquals("[Grid size, Push notifications: off, Start on boot: off]", Arrays.toString(shadowOf(dialog()).getItems()));
        // With start on boot off, a boot broadcast delivered straight to LauncherStarter must
        // start no activity.
        new LauncherStarter().onReceive(a, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(a.getApplication()).getNextStartedActivity());
    }

    /** Settings, Grid size, the row, Yes. */
    private static List<DesktopItem> grid(MainActivity a, int row) {
        // Each clickOnItem acts on the latest dialog, so the second click lands in the grid-size
        // dialog that the first click opened.
        a.showLauncherSettingsMenu();
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(row);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(0);
        return DesktopItem.getAll("Desktop", "ASC");
    }

    @Test
    public void gridChangeRelaysRowsAndRebuildsOnResume() {
        Host.installApp("com.mail", "Mail");
        Host.installApp("com.camera", "Camera");
        ActivityController<MainActivity> c = Host.start(null);
        MainActivity a = c.get();
        for (int i = 0; i < 6; i++) {
            a.addShortcut(new ViewItem("Camera", "AppIcon", null, "com.camera"));
        }
        a.addShortcut(new ViewItem("Mail", "AppIcon", null, "com.mail"));
        a.addWidgetViews(155, 10002, false);

        // The Desktop table holds one row per cell, filled column by column. On the 5 by 7 grid
        // there are 35 rows: row 7 is at 1,0 (the column after seven cells) and row 34 at 4,6.
        // Mail, added after cell 0 and six Cameras, is at row 7.
        List<DesktopItem> rows = grid(a, 1);
        assertEquals("35 com.mail 1,0 4,6", rows.size() + " " + rows.get(7).pkg + " " + rows.get(7).xP + ","
                + rows.get(7).yP + " " + rows.get(34).xP + "," + rows.get(34).yP);
        // Changing the grid clears every widget.
        assertEquals("", widgets());
        assertTrue(LauncherPrefs.getRefreshGrid(a));

        // The refresh-grid flag stays set until the next resume, which rebuilds the desktop with
        // no child views.
        c.pause().resume();
        assertFalse(LauncherPrefs.getRefreshGrid(a));
        assertEquals(0, a.desktopView.getChildCount());
        // The centre of column 1, row 0 of the 5 by 7 grid, where Mail sits after the relayout.
        float x = a.desktopView.getWidth() * 1.5f / 5;
        float y = a.desktopView.getHeight() * 0.5f / 7;
        touch(a.desktopView, x, y, x, y, 20);
        assertEquals("com.mail", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        rows = grid(a, 0);
        // On the 4 by 6 grid there are 24 rows, and row 7 falls at 1,1 because each column now
        // holds 6 cells.
        assertEquals("24 com.mail 1,1", rows.size() + " " + rows.get(7).pkg + " " + rows.get(7).xP + "," + rows.get(7).yP);
    }
}
