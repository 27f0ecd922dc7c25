/*
 * Robolectric tests that start the launcher through Host, tap its desktop, and call the static
 * operations on stored DesktopItem rows directly. Rows made with row() are saved at once, and
 * item() wraps a saved row as a ViewItem carrying its id, which is how the delete and update
 * methods find the row. For "ASC", the assertions expect rows in the order they were saved.
 * Several assertions count rows, so each test expects the store to hold only the rows it made or
 * the start created.
 */
package com.selritor.samsung.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.SplashActivity;
import com.selritor.samsung.launcher.util.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, opening desktop items, and the rules of the stored desktop rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class DesktopStartTest {

    /**
     * Saves a row under the given parent right away; callers may change fields and save again, as
     * the mask test does.
     */
    private static DesktopItem row(String label, String type, String parentFolder) {
        DesktopItem row = new DesktopItem();
        row.label = label;
        row.type = type;
        row.parentFolder = parentFolder;
        // Saving here gives the row its id, which item() and the id assertions read.
        row.save();
        return row;
    }

    /**
     * The ViewItem gets the row's id as mID; methods that take a ViewItem use it to address the
     * stored row.
     */
    private static ViewItem item(DesktopItem row) {
        ViewItem item = new ViewItem(row.label, row.type, null, row.pkg);
        item.mID = row.getId();
        return item;
    }

    /** Taps the desktop at the middle of the slot's icon. */
    private static void tap(DesktopView desktop, int column, int row) {
        // The desktop is treated as 4 columns by 6 rows, and the y point sits at 0.3 of a row,
        // over the icon rather than its label; on a desktop 800 wide, column 0 gives x = 200 * 0.5
        // = 100.
        Host.touch(desktop, desktop.getWidth() / 4f * (column + 0.5f), desktop.getHeight() / 6f * (row + 0.3f), false);
    }

    @Test
    public void startShowsTheDesktopWithTheRecycleBin() {
        // A null theme package sends no theme extra through the launch intent.
        MainActivity activity = Host.start(null).get();

        List<DesktopItem> slots = DesktopItem.getAll("Desktop", "ASC");
        // The first start fills the whole 4 by 6 grid with rows, 24 in all.
        assertEquals(4 * 6, slots.size());
        assertEquals(activity.getString(R.string.recycle_bin), slots.get(0).label);
        assertEquals("recycle_bin", slots.get(0).resIdName);
        assertEquals(0, slots.get(0).xP);
        assertEquals(1, slots.get(1).yP);
        Bitmap screen = Bitmap.createBitmap(activity.desktopView.getWidth(), activity.desktopView.getHeight(),
                Bitmap.Config.ARGB_8888);
        activity.desktopView.draw(new Canvas(screen));
        int cell = activity.desktopView.getWidth() / 4;
        // The pixel a third of the way down the first row must be the recycle bin's opaque colour,
        // and the same spot in the next cell must be fully transparent.
        assertEquals(0xFF90A4AE, screen.getPixel(cell / 2, activity.desktopView.getHeight() / 6 / 3));
        assertEquals(0, screen.getPixel(cell / 2 + cell, activity.desktopView.getHeight() / 6 / 3));
    }

    @Test
    public void tapLaunchesAnInstalledAppAndOffersToInstallAMissingOne() {
        Host.installApp("com.example.mail", "Mail");
        MainActivity activity = Host.start(null).get();
        ViewItem mail = new ViewItem("Mail", "AppIcon", null, "com.example.mail");
        mail.infoName = "com.example.mail.MainActivity";
        // The recycle bin holds slot (0,0), so Mail lands at (0,1) and Gone at (0,2);
        // refreshAppGrid redraws the grid from the rows.
        activity.addShortcut(mail);
        activity.addShortcut(new ViewItem("Gone", "AppIcon", null, "com.example.gone"));
        activity.desktopView.refreshAppGrid();

        tap(activity.desktopView, 0, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail.MainActivity", started.getComponent().getClassName());
        // Launching an installed app must not also raise a dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Gone was never installed, so the tap starts no activity and opens the install offer
        // instead.
        tap(activity.desktopView, 0, 2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.install_app),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Closing the offer gives the launcher its full screen back.
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first means the check below can only pass if the negative button sets
        // immersive mode again.
        decor.setSystemUiVisibility(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper runs whatever the dialog's dismissal posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void bootStartsTheLauncherOnlyWhileAllowed() {
        // The boot receiver starts SplashActivity through the application context, so the started
        // intent is read from the application's shadow.
        Host.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // With the start preference off, the same broadcast must start nothing.
        LauncherPrefs.setStartLauncherEnabled(Host.context(), false);
        Host.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deletingKeepsDesktopSlotsAndDropsFolderRows() {
        // These rows cover a desktop app, a folder, a child row inside folder "Work", and a row
        // under an unrelated parent "Play".
        DesktopItem app = row("Mail", "AppIcon", "Desktop");
        DesktopItem folder = row("Work", "AppFolderIcon", "Desktop");
        row("Notes", "AppIcon", "Work");
        DesktopItem inOther = row("Music", "AppIcon", "Play");

        // A desktop row is blanked to AppEmpty with an empty label, so its slot survives, while
        // the row under "Play" is removed outright.
        DesktopItem.deleteItem(item(app));
        DesktopItem.deleteItem(item(inOther));
        List<DesktopItem> desktop = DesktopItem.getAll("Desktop", "ASC");
        assertEquals("AppEmpty", desktop.get(0).type);
        assertEquals("", desktop.get(0).label);
        assertTrue(DesktopItem.getAll("Play", "ASC").isEmpty());

        // The folder's slot keeps its id but becomes AppEmpty, and every child row of "Work" is
        // dropped.
        DesktopItem.deleteAppFolder("Work");
        desktop = DesktopItem.getAll("Desktop", "ASC");
        assertEquals(2, desktop.size());
        assertEquals(folder.getId(), desktop.get(1).getId());
        assertEquals("AppEmpty", desktop.get(1).type);
        assertTrue(DesktopItem.getAll("Work", "ASC").isEmpty());
    }

    @Test
    public void gridDataKeepsTheOrderAndTheLimit() {
        DesktopItem first = row("a", "AppIcon", "Desktop");
        row("b", "AppIcon", "Desktop");
        DesktopItem last = row("c", "AppIcon", "Desktop");
        row("d", "AppIcon", "Work");

        // With a limit of 2, "ASC" gives a and b; "DESC" gives c then b. The "Work" row is never
        // counted.
        List<DesktopItem> ascending = DesktopItem.getGridData("Desktop", "ASC", 2);
        assertEquals(2, ascending.size());
        assertEquals(first.getId(), ascending.get(0).getId());
        List<DesktopItem> descending = DesktopItem.getGridData("Desktop", "DESC", 2);
        assertEquals(last.getId(), descending.get(0).getId());
        assertEquals("b", descending.get(1).label);
    }

    @Test
    public void maskGoesToIconsWithoutAThemeIconAndToAdIcons() {
        DesktopItem themed = row("Mail", "AppIcon", "Desktop");
        themed.themeResIdName = "theme_mail";
        themed.save();
        row("Music", "AppIcon", "Desktop");
        DesktopItem ad = row("Ad", "AppAdIcon", "Desktop");
        ad.themeResIdName = "theme_ad";
        ad.save();

        // Rows with a theme icon name get no mask, except AppAdIcon rows, which get one even
        // though "theme_ad" is set.
        DesktopItem.setMaskForIcons();
        List<DesktopItem> rows = DesktopItem.getAll("Desktop", "ASC");
        assertFalse(rows.get(0).useMask);
        assertTrue(rows.get(1).useMask);
        assertTrue(rows.get(2).useMask);
    }

    @Test
    public void positionUpdatesInsertMissingRowsAndTouchOnlyWidgets() {
        DesktopItemManager.setDefaultPositions("Desktop", "ASC");
        ViewItem missing = new ViewItem("Mail", "AppIcon", null, "com.example.mail");
        missing.mID = 999;
        // Id 999 matches no row, yet after the update Mail is the first desktop row.
        DesktopItem.updateItemPortrait(missing);
        assertEquals("Mail", DesktopItem.getAll("Desktop", "ASC").get(0).label);

        DesktopItem widget = row("", "Widget", "Widgets");
        ViewItem moved = item(widget);
        moved.xL = 3;
        moved.yL = 120;
        // Only widget rows take the new position: the widget stores yL 120, while the app row
        // given yL 5 keeps 0.
        DesktopItem.updateWidgetItemPos(moved);
        ViewItem app = item(DesktopItem.getAll("Desktop", "ASC").get(0));
        app.xL = 3;
        app.yL = 5;
        DesktopItem.updateWidgetItemPos(app);
        assertEquals(120, DesktopItem.getAll("Widgets", "ASC").get(0).yL);
        assertEquals(0, DesktopItem.getAll("Desktop", "ASC").get(0).yL);
    }

    @Test
    public void addItemsFillsFreeSlotsInOrderAndRefusesWhenNoneIsLeft() {
        row("Mail", "AppIcon", "Desktop");
        DesktopItem free = row("", "AppEmpty", "Desktop");
        ArrayList<ViewItem> items = new ArrayList<>();
        items.add(new ViewItem("Music", "AppIcon", null, "com.example.music"));
        // The only AppEmpty slot is the second row, so Music takes that row's id and label.
        assertTrue(DesktopItemManager.addItems(items, "Desktop"));
        assertEquals(free.getId().longValue(), items.get(0).mID);
        assertEquals("Music", DesktopItem.getAll("Desktop", "ASC").get(1).label);

        items.set(0, new ViewItem("Notes", "AppIcon", null, "com.example.notes"));
        // With no empty slot left, addItems returns false and adds no row, so the count stays at
        // 2.
        assertFalse(DesktopItemManager.addItems(items, "Desktop"));
        assertEquals(2, DesktopItem.getAll("Desktop", "ASC").size());
    }
}
