/*
 * Drives the launcher through one long scenario in a single activity on a fixed 411×731 dp xhdpi
 * screen with native graphics. It prepares a store server and three installed apps, starts
 * MainActivity, then uses touches, menu rows and dialog buttons to reach, in turn, the desktop
 * menu, a folder, the widgets, the app drawer, the icon and folder dialogs, the wallpaper album,
 * the recycle bin and the themes screen. Each step writes a PNG under target/screenshots. All
 * steps share one activity and one DesktopView, and each step closes what it opened before the
 * next begins, so the order of steps matters.
 */
package com.selritor.samsung.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.ThemesActivity;
import com.selritor.samsung.launcher.background.BackgroundSelection;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import desktop.CustomViews.DesktopView;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;
import store.StoreServer;

/**
 * The launcher started through its launcher intent with the stand-ins it needs (a few installed
 * apps, the store server, the theme app), used as a user would, with a screenshot of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LauncherStart {

    /**
     * State carries from each step to the next, so a step can only be moved once you have checked
     * what the steps before it leave on screen.
     */
    @Test
    public void start() throws Exception {
        // The server is started first and stopped only on the last line, because the wallpaper
        // album and the themes screen near the end still read from it.
        StoreServer server = Host.startServer();
        // Mail and Camera are the two packages that the folder step later puts into "Work". Music
        // is not used again in this test.
        Host.installApp("com.example.mail", "Mail");
        Host.installApp("com.example.camera", "Camera");
        Host.installApp("com.example.music", "Music");
        Host.deviceState();
        // Passing null hands over no theme package. The theme step near the end passes
        // Host.THEME_PKG instead.
        final MainActivity activity = Host.start(null).get();
        DesktopView desktop = activity.desktopView;
        // Taken before any input, so this image shows the desktop exactly as it was launched.
        Host.screenshot(activity, "target/screenshots/desktop.png");

        // A long press on a free spot: the desktop menu.
        Host.touch(desktop, desktop.getWidth() * 0.4f, desktop.getHeight() * 0.3f, true);
        Host.screenshot(activity, "target/screenshots/desktop-menu.png");
        // A tap 10 px in from the left and bottom edges closes the menu, so the next step starts
        // from a bare desktop.
        Host.touch(desktop, 10, desktop.getHeight() - 10, false);

        // A folder with two apps, opened by a tap.
        activity.addShortcut(new ViewItem("Work", "AppFolderIcon", "desktop_folder", null));
        // The folder name "Work" matches the label of the folder shortcut just added, which is how
        // the two apps land inside that folder.
        DesktopItemManager.addItems(new ArrayList<>(Arrays.asList(
                new ViewItem("Mail", "AppIcon", null, "com.example.mail"),
                new ViewItem("Camera", "AppIcon", null, "com.example.camera"))), "Work");
        // Redraws the grid so the new folder icon is on screen before it is tapped.
        desktop.refreshAppGrid();
        // Aims at the folder icon: an eighth of the width in and 1.3 sixths of the height down.
        Host.touch(desktop, desktop.getWidth() / 8f, desktop.getHeight() / 6f * 1.3f, false);
        // Advances the main looper by 200 ms, so the folder's opening work has run before the
        // screenshot is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.screenshot(activity, "target/screenshots/folder.png");
        Host.touch(desktop, 10, desktop.getHeight() - 10, false);

        // All six widgets through the desktop menu's Widgets, the weather near Oslo.
        Host.touch(desktop, desktop.getWidth() * 0.4f, desktop.getHeight() * 0.3f, true);
        // Long-pressing again is needed because the previous tap closed the menu. Row 2 is the
        // Widgets entry.
        Host.menuRow(desktop, 2);
        // Robolectric records each dialog that is shown. The cast gives access to the checkboxes
        // and buttons by id.
        AlertDialog widgets = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only five boxes are checked before the screenshot and the RAM box after it, so the
        // dialog image shows one of the six still unchecked.
        for (int id : new int[]{R.id.cb_search_widget, R.id.cb_time_widget, R.id.cb_battery_widget,
                R.id.cb_storage_widget, R.id.cb_weather_widget}) {
            ((CheckBox) widgets.findViewById(id)).setChecked(true);
        }
        Host.screenshot(widgets.getWindow(), "target/screenshots/widgets-dialog.png");
        ((CheckBox) widgets.findViewById(R.id.cb_ram_widget)).setChecked(true);
        // Confirming posts the widget changes. The idle that follows runs them, so the widgets
        // exist before the weather refresh is tapped.
        widgets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission is granted and a last known network position is set before the refresh
        // tap, so the weather lookup has a location to read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location oslo = new Location(LocationManager.NETWORK_PROVIDER);
        oslo.setLatitude(59.9);
        oslo.setLongitude(10.7);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(oslo.getProvider(), oslo);
        activity.findViewById(R.id.iv_refresh_weather_loc).performClick();
        // Polls until a weather result can be read back, so the screenshot never shows the widget
        // before the weather data has arrived.
        Host.await(() -> LauncherUtils.RetriveWeatherInfo(activity) != null);
        Host.screenshot(activity, "target/screenshots/widgets.png");

        // A fling up: the app drawer.
        long down = SystemClock.uptimeMillis();
        float x = desktop.getWidth() * 0.4f;
        desktop.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 1200, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, 1000, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, 600, 0));
        // Calls computeScroll by hand 50 times, with 20 ms of looper time after each (1 s in all),
        // so the panel's scroll reaches its end before the screenshot.
        for (int i = 0; i < 50; i++) {
            activity.sliding_layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Host.screenshot(activity, "target/screenshots/drawer.png");
        // Collapses the drawer and runs the same 1 s loop, so the desktop is uncovered again for
        // the next long press.
        activity.sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        for (int i = 0; i < 50; i++) {
            activity.sliding_layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        // The desktop menu's Desktop icons, then Create folder with a name typed in.
        Host.touch(desktop, desktop.getWidth() * 0.6f, desktop.getHeight() * 0.9f, true);
        // Row 3 opens the Desktop icons dialog. Each choice of a menu row closes the menu, which
        // is why a fresh long press comes before each menu row below.
        Host.menuRow(desktop, 3);
        AlertDialog icons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Host.screenshot(icons.getWindow(), "target/screenshots/desktop-icons.png");
        // Negative closes the icons dialog without applying anything.
        icons.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.touch(desktop, desktop.getWidth() * 0.6f, desktop.getHeight() * 0.9f, true);
        // Row 4 is Create folder. Its dialog takes the name "Games" in et_userName and is
        // confirmed with the positive button.
        Host.menuRow(desktop, 4);
        AlertDialog folder = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) folder.findViewById(R.id.et_userName)).setText("Games");
        Host.screenshot(folder.getWindow(), "target/screenshots/create-folder.png");
        folder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The desktop menu's Wallpapers, then Wallpapers: the album of the store, and a picture set.
        Host.touch(desktop, desktop.getWidth() * 0.6f, desktop.getHeight() * 0.9f, true);
        // The first row 1 opens the wallpaper menu, and the second row 1, chosen inside that menu,
        // picks the album entry.
        Host.menuRow(desktop, 1);
        Host.menuRow(desktop, 1);
        // Robolectric only records activities started for a result, so the album is built by hand
        // from the recorded intent.
        BackgroundSelection album = Robolectric.buildActivity(BackgroundSelection.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().visible().get();
        ViewPager pager = album.findViewById(R.id.pager);
        // The pager gets its adapter only once the album list has loaded.
        Host.await(() -> pager.getAdapter() != null);
        SubsamplingScaleImageView page = pager.findViewById(R.id.iv_image);
        // The page decodes its picture once it is drawn, as each screenshot does.
        Host.await(() -> {
            // Each poll draws the album through the screenshot, which lets the page start
            // decoding; the loop ends on the first draw that finds the image loaded.
            Host.screenshot(album, "target/screenshots/wallpapers.png");
            return page.isImageLoaded();
        });
        // Sets the shown page as the wallpaper, which HostWallpaperManager records.
        album.findViewById(R.id.btn_set).performClick();

        // A tap on the recycle bin, which holds a folder: the file manager.
        new File(LauncherUtils.getRecyceBin(), "photos").mkdirs();
        // The recycle bin icon sits at an eighth of the width and a twelfth of the height. The
        // folder made just before gives the file manager a row to list.
        Host.touch(desktop, desktop.getWidth() / 8f, desktop.getHeight() / 12f, false);
        Host.screenshot(activity, "target/screenshots/file-manager.png");

        // The theme app handed over through the launcher intent, then the themes screen.
        Host.installTheme();
        // Starting again with THEME_PKG hands over the theme installed on the line above, and the
        // screenshot shows the resulting desktop.
        Host.screenshot(Host.start(Host.THEME_PKG).get(), "target/screenshots/desktop-theme.png");
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().visible().get();
        // Forty rounds of 25 ms real sleep plus 100 ms of looper time: the sleeps give background
        // loading real time to run, and the looper steps deliver its results, about 1 s real and 4
        // s of simulated time in all.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Host.screenshot(themes, "target/screenshots/themes.png");
        // Stops the server that was started on the first line of the test.
        server.stop();
    }
}
