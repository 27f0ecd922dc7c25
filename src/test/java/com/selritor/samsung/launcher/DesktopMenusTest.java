/*
 * Robolectric tests that drive MainActivity's desktop through real touch events and menu taps,
 * then check the rows of each menu, the intents started with their request codes, dialogs, toasts
 * and the stored DesktopItem rows. Each test calls start, which installs a mail app through Host
 * and launches the activity. longPress sends a down and an up held past the long-press timeout and
 * returns the newest child of the desktop. click taps a menu row by index, and dialog, title and
 * button act on the latest AlertDialog. tearDown resets the static ad and billing flags, which
 * outlive each activity.
 */
package com.selritor.samsung.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.FileManagerFragment;
import com.selritor.samsung.launcher.activity.LiveWallpaperActivity;
import com.selritor.samsung.launcher.activity.ThemesActivity;
import com.selritor.samsung.launcher.background.BackgroundSelection;
import com.selritor.samsung.launcher.dialogs.InfoDialog;
import com.selritor.samsung.launcher.util.LauncherUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import billing.Billing;
import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.menu.ShortcutMenu;
import desktop.model.ViewItem;

/** The desktop's long-press menus, folders, system icons and their dialogs, used as a user does. */
@RunWith(RobolectricTestRunner.class)
public class DesktopMenusTest {
    private static final String THEMES = ThemesActivity.class.getName();
    /**
     * The mail app's package and the activity class name that opening it must start.
     */
    private static final String PKG = "com.example.mail", MAIL = PKG + ".MainActivity";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DesktopView desktop;

    /**
     * The theme is passed through to Host.start; the tests pass null or Host.THEME_PKG.
     */
    private void start(String theme) {
        Host.installApp(PKG, "Mail");
        controller = Host.start(theme);
        activity = controller.get();
        desktop = activity.desktopView;
    }

    @After
    public void tearDown() {
        // Static, so without this reset a purchase in one test would leak into the next.
        MainActivity.isAdRemoved = false;
        Billing.setPaid("no_ads", false);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, which runs posted callbacks such as long-press
        // detection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Targets the centre of a slot on a 4 × 6 grid: slot(3, 5) on a 1080 × 1920 desktop is x = 3.5
     * × 270 = 945 and y = 5.5 × 320 = 1760. Down and up share one down time, so they form a single
     * gesture.
     */
    private void touch(long down, int action, ViewItem at) {
        desktop.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                (at.xP + .5f) * desktop.getWidth() / 4, (at.yP + .5f) * desktop.getHeight() / 6, 0));
    }

    private View press(ViewItem at, long hold) {
        // Clears any open menu first, so top() returns only what this press adds; a hold of 0 is a
        // tap.
        desktop.hideMenu();
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, at);
        idle(hold);
        touch(down, MotionEvent.ACTION_UP, at);
        idle(400);
        return top();
    }

    private View longPress(ViewItem at) {
        // 50 ms past the timeout, so the long press fires before the up arrives.
        return press(at, ViewConfiguration.getLongPressTimeout() + 50);
    }

    private static ViewItem slot(int column, int row) {
        // Only the position is set; slot() serves purely as a touch target and a row lookup key.
        ViewItem at = new ViewItem();
        at.xP = column;
        at.yP = row;
        return at;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> rows(View menu) {
        // Collects each menu row's item_text in display order, so assertions compare whole menus.
        List<String> texts = new ArrayList<>();
        ViewGroup container = menu.findViewById(R.id.menu_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            texts.add(text(container.getChildAt(i), R.id.item_text));
        }
        return texts;
    }

    private static void click(View menu, int row) {
        ((ViewGroup) menu.findViewById(R.id.menu_container)).getChildAt(row).performClick();
        idle(400);
    }

    private ViewItem place(String label, String type, String pkg) {
        ViewItem item = new ViewItem(label, type, null, pkg);
        activity.addShortcut(item);
        // Redraws the grid so the new icon can be pressed at the position the item carries after
        // addShortcut.
        desktop.refreshAppGrid();
        return item;
    }

    private static DesktopItem row(ViewItem at) {
        // The first stored row found at that portrait position.
        return DesktopItem.getItemByXpYp(at.xP, at.yP, true).get(0);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View top() {
        // Menus and the folder window are added last to the desktop, so they are its top child.
        return desktop.getChildAt(desktop.getChildCount() - 1);
    }

    private static String title() {
        return shadowOf(dialog()).getTitle().toString();
    }

    private static void button(int which) {
        dialog().getButton(which).performClick();
        idle(400);
    }

    private static void ok() {
        button(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void longPressShowsMenuOfType() {
        start(null);
        // The recycle bin is expected in the first slot of a fresh desktop.
        ViewItem bin = slot(0, 0);
        ViewItem mail = place("Mail", "AppIcon", PKG);
        ViewItem folder = place("Work", "AppFolderIcon", null);

        // The bottom-right slot is free, so it gets the desktop menu; the next assertion checks
        // that this corner menu still lies inside the desktop.
        View menu = longPress(slot(3, 5));
        assertEquals(List.of("Themes", "Wallpapers", "Widgets", "Desktop icons", "Create folder",
                "Lock screen", "Settings", "More apps"), rows(menu));
        assertTrue(menu.getX() + menu.getWidth() <= desktop.getWidth()
                && menu.getY() + menu.getHeight() <= desktop.getHeight());
        // A new touch elsewhere must take the open menu off the desktop.
        touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, bin);
        assertNull(menu.getParent());
        assertEquals(List.of("Open", "Remove", "Empty recycle bin", "Properties"), rows(longPress(bin)));
        assertEquals(List.of("Open", "Remove", "Uninstall", "Change icon"), rows(longPress(mail)));
        menu = longPress(folder);
        assertEquals(List.of("Open", "Rename", "Remove", "Change icon"), rows(menu));
        desktop.hideMenu();
        assertNull(menu.getParent());
    }

    private boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, false);
    }

    private Intent started(String screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen, next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void desktopMenuEntries() {
        start(null);
        ViewItem free = slot(3, 5);
        click(longPress(free), 0);
        // Themes is started under request code 20 with isThemeActivity set.
        assertTrue(started(THEMES, 20).getBooleanExtra("isThemeActivity", false));
        View menu = longPress(free);
        // Wallpapers opens a second menu on top, while the desktop menu stays visible under it.
        click(menu, 1);
        View wallpapers = top();
        assertEquals(List.of("Camera", "Wallpapers", "Gallery"), rows(wallpapers));
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(wallpapers, 1);
        // Picking Wallpapers there uses WallpaperMenu's request code 22, and its hideMenu also
        // removes the desktop menu.
        started(BackgroundSelection.class.getName(), 22);
        assertNull(menu.getParent());
        // Widgets, Desktop icons and Create folder: their views take the light dialog's dark text.
        int[] fields = {R.id.cb_search_widget, R.id.cb_recycle_bin, R.id.et_userName};
        for (int i = 0; i < fields.length; i++) {
            click(longPress(free), 2 + i);
            TextView field = dialog().findViewById(fields[i]);
            // A luminance under 0.5 means dark text.
            assertTrue(Color.luminance(field.getCurrentTextColor()) < 0.5f);
            dialog().dismiss();
        }
        click(longPress(free), 5);
        // −1 is the request code recorded for a plain startActivity.
        assertEquals("AppLockScreen", started(LiveWallpaperActivity.class.getName(), -1).getStringExtra("fetchString"));
        click(longPress(free), 6);
        assertEquals("Settings", title());
        click(longPress(free), 7);
        // isThemeActivity defaults to true here, so a false result proves the extra was set.
        assertFalse(started(THEMES, 24).getBooleanExtra("isThemeActivity", true));
    }

    @Test
    public void itemMenusAndInfoDialog() {
        start(null);
        ViewItem mail = place("Mail", "AppIcon", PKG);
        click(longPress(mail), 0);
        started(MAIL, -1);
        click(longPress(mail), 2);
        Uri pkg = Uri.parse("package:" + PKG);
        // filterEquals compares action and data but ignores extras.
        assertTrue(new Intent(Intent.ACTION_DELETE, pkg).filterEquals(shadowOf(activity).getNextStartedActivity()));
        // Tapping the menu's header row opens the app's system details screen.
        longPress(mail).findViewById(R.id.ll_main).performClick();
        assertTrue(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg)
                .filterEquals(shadowOf(activity).getNextStartedActivity()));
        // Without an applied theme, Change icon only shows a toast.
        click(longPress(mail), 3);
        assertEquals("Apply a theme first", toast());
        click(longPress(mail), 1);
        assertEquals("AppEmpty", row(mail).type);

        ViewItem ad = place("Game", "AppAdIcon", "com.example.game");
        click(longPress(ad), 0);
        assertEquals(activity.getString(R.string.install_app), title());
        click(longPress(ad), 1);
        // Removing an ad icon stores its package, and its slot becomes empty.
        assertEquals("com.example.game",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("promotionAppPkg", null));
        assertEquals("AppEmpty", row(ad).type);

        // ShortcutMenu built directly gives the same Open and Remove rows.
        ShortcutMenu shortcut = new ShortcutMenu(activity);
        shortcut.createMenu(mail = place("Mail", "AppIcon", PKG));
        click(shortcut.getMenu(), 0);
        started(MAIL, -1);
        shortcut.createMenu(mail);
        click(shortcut.getMenu(), 1);
        assertEquals("AppEmpty", row(mail).type);

        new InfoDialog(activity, true).showDialog();
        assertEquals("Remove Ads Info", title());
        ImageView image = dialog().findViewById(R.id.iv_usernameInfo);
        assertEquals(R.drawable.remove_ads_info, shadowOf(image.getDrawable()).getCreatedFromResId());
        View decor = activity.getWindow().getDecorView();
        // Clears the flags first, so the assertion shows that closing the dialog restores
        // immersive sticky mode.
        decor.setSystemUiVisibility(0);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    private void nameDialog(String name) {
        ((EditText) dialog().findViewById(R.id.et_userName)).setText(name);
        ok();
    }

    @Test
    public void folderWindowAndFolderMenu() {
        start(null);
        // Each pass creates a folder from the desktop menu: an empty name does nothing, the name
        // Desktop is refused, Work is created, a second Work is refused as a duplicate and Home is
        // created. The count check is 0 after the first two, 1 after the next two and 2 at the
        // end.
        String other = "Write another folder name", dup = "A shortcut with this name is already present";
        String[] names = {"", "Desktop", "Work", "Work", "Home"};
        String[] toasts = {null, other, null, dup, null};
        for (int i = 0; i < names.length; i++) {
            click(longPress(slot(3, 5)), 4);
            nameDialog(names[i]);
            assertEquals(toasts[i], toast());
            assertEquals(i < 2 ? 0 : i < 4 ? 1 : 2, DesktopItem.getItemsByType("AppFolderIcon").size());
            ShadowToast.reset();
        }
        // The first folder takes the first free slot after the bin.
        ViewItem folder = slot(0, 1);
        ViewItem mail = new ViewItem("Mail", "AppIcon", null, PKG);
        DesktopItemManager.addItems(new ArrayList<>(List.of(mail)), "Work");
        // A plain tap opens the folder window, which must be centred within one pixel.
        View window = press(folder, 0);
        assertEquals(desktop.getWidth(), window.getX() * 2 + window.getWidth(), 1);
        assertEquals("Work", text(window, R.id.item_lable));
        View grid = window.findViewById(R.id.folderView);
        long now = SystemClock.uptimeMillis();
        // A cell of 65 dp; tapping at width % cell / 2 + cell / 2 hits the centre of the first
        // cell, because FolderView's left margin equals width % cell / 2. With width 1000 and cell
        // 170 that is 75 + 85 = 160.
        int cell = DesktopItemManager.convertDpToPixel(activity, 65);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                grid.getWidth() % cell / 2f + cell / 2f, cell / 2f, 0));
        // Tapping an item closes the window and opens the app.
        assertNull(window.getParent());
        started(MAIL, -1);
        click(longPress(folder), 0);
        window = top();
        assertEquals("Work", text(window, R.id.item_lable));
        window.findViewById(R.id.cross_btn).performClick();
        assertNull(window.getParent());

        names = new String[]{"", "Desktop", "Home", "Office"};
        // The rename loop: an empty name does nothing, Desktop is refused, Home is a duplicate and
        // only Office renames the folder.
        toasts = new String[]{null, other, dup, null};
        for (int i = 0; i < names.length; i++) {
            click(longPress(folder), 1);
            nameDialog(names[i]);
            assertEquals(toasts[i], toast());
            assertEquals(i < 3 ? "Work" : "Office", row(folder).label);
            // The folder's contents follow the rename through parentFolder.
            assertEquals(i < 3 ? "Work" : "Office", DesktopItem.getItemsByType("AppIcon").get(0).parentFolder);
            ShadowToast.reset();
        }
        click(longPress(folder), 3);
        // Change icon stores the chosen grid index as folderIconIndex.
        choose(2);
        assertEquals(2, row(folder).folderIconIndex);
        click(longPress(folder), 2);
        assertEquals("AppEmpty", row(folder).type);
        // Removing a folder also deletes the apps inside it.
        assertEquals(0, DesktopItem.getItemsByType("AppIcon").size());
        // The freed slot now gives the desktop menu again.
        assertEquals("Themes", rows(longPress(folder)).get(0));
    }

    private void systemIcons(int... clicks) {
        // Opens the Desktop icons dialog, toggles each given checkbox once and confirms.
        click(longPress(slot(3, 5)), 3);
        for (int id : clicks) {
            dialog().findViewById(id).performClick();
        }
        ok();
    }

    @Test
    public void systemIconsAndRecycleBin() throws Exception {
        start(null);
        systemIcons(R.id.cb_theme);
        ViewItem themes = slot(0, 1);
        // The enabled Themes shortcut lands in the first free slot after the bin.
        assertEquals("computer.theme", row(themes).pkg);
        assertTrue(pref("isThemesShortcutPresent"));
        press(themes, 0);
        started(THEMES, 20);
        click(longPress(themes), 0);
        started(THEMES, 20);
        click(longPress(themes), 1);
        assertEquals("AppEmpty", row(themes).type);
        assertFalse(pref("isThemesShortcutPresent"));
        systemIcons(R.id.cb_recycle_bin, R.id.cb_theme);
        // Turning the bin off and Themes on puts Themes in the bin's freed first slot.
        assertEquals("Themes", row(slot(0, 0)).label);
        assertFalse(pref("isRecycleBinShortcutPresent"));
        assertTrue(pref("isThemesShortcutPresent"));
        systemIcons(R.id.cb_recycle_bin);
        ViewItem bin = slot(0, 1);
        assertEquals("Recycle Bin", row(bin).label);
        assertTrue(pref("isRecycleBinShortcutPresent"));
        click(longPress(bin), 2);
        assertEquals("The recycle bin is already empty", toast());
        File dir = new File(LauncherUtils.getRecyceBin(), "old");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "note.txt")).close();
        // Pausing and resuming must switch the bin icon to its filled drawable once the folder
        // holds a file.
        controller.pause().resume();
        assertEquals("recycle_bin_filled", row(bin).resIdName);
        click(longPress(bin), 2);
        ok();
        assertTrue(activity.checkIfEmpty());
        assertEquals("recycle_bin", row(bin).resIdName);
        // Opening the bin shows the file manager fragment.
        click(longPress(bin), 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof FileManagerFragment);
    }

    @Test
    public void systemIconsDialogCountsFreeSlots() {
        start(null);
        // Twenty-two apps plus the bin leave one free slot out of 24 once the bin is removed and
        // one more app fills its slot.
        for (int i = 1; i < 23; i++) {
            place("Mail" + i, "AppIcon", PKG);
        }
        click(longPress(slot(0, 0)), 1);
        place("Mail", "AppIcon", PKG);
        // Two icons with one free slot are refused with a toast, and neither preference changes.
        systemIcons(R.id.cb_recycle_bin, R.id.cb_theme);
        assertEquals("Not enough free space on the desktop", toast());
        assertFalse(pref("isThemesShortcutPresent") || pref("isRecycleBinShortcutPresent"));
        // Toggling the bin twice leaves only Themes, which fits in the last slot, bottom right.
        systemIcons(R.id.cb_recycle_bin, R.id.cb_theme, R.id.cb_recycle_bin);
        assertEquals("Themes", row(slot(3, 5)).label);
        assertTrue(pref("isThemesShortcutPresent"));
        assertFalse(pref("isRecycleBinShortcutPresent"));
    }

    private static void choose(int position) {
        ((GridView) shadowOf(dialog()).getView()).performItemClick(null, position, 0);
        idle(400);
    }

    @Test
    public void changeIconNeedsThemeAndPurchase() throws Exception {
        Host.installTheme();
        start(Host.THEME_PKG);
        ViewItem mail = place("Mail", "AppIcon", PKG);
        click(longPress(mail), 3);
        // The applied theme offers five icon choices.
        assertEquals(5, ((GridView) shadowOf(dialog()).getView()).getCount());
        choose(1);
        // Choosing one asks for a purchase first; confirming while unpaid fails and the icon stays
        // unchanged.
        assertEquals("Unlock Feature", title());
        ok();
        assertEquals("The purchase was not completed", toast());
        assertFalse(MainActivity.isAdRemoved);
        assertNull(row(mail).themeResIdName);
        // Once paid, confirming unlocks the feature and sets isAdRemoved; after that a choice
        // applies the theme icon without asking.
        Billing.setPaid("no_ads", true);
        click(longPress(mail), 3);
        choose(1);
        ok();
        assertEquals("Feature unlocked", toast());
        assertTrue(MainActivity.isAdRemoved);
        click(longPress(mail), 3);
        choose(1);
        assertEquals("theme_camera", row(mail).themeResIdName);
    }
}
