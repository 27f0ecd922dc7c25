/*
 * Reaches the themes, lock screen and wallpaper screens the way a user does, by tapping desktop
 * icons or choosing desktop menu rows. It then checks what these screens list and what they do
 * when tapped, when a fetch fails, or when a reply cannot be parsed. Each test starts its own
 * store server, either Host's or one built by serve from JSON written on the spot, and keeps it in
 * a field so that tearDown can stop it. Helpers turn a desktop row into the centre of its slot,
 * wait for a grid to fill and lay it out, and sample pixels from a drawn icon.
 */
package com.selritor.samsung.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.LiveWallpaperActivity;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.ThemesActivity;
import com.selritor.samsung.launcher.background.BackgroundSelection;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.selritor.samsung.launcher.util.LauncherUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;
import store.StoreServer;

/** The store screens, wallpapers and themes, reached from the launcher's start as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StoreScreensTest {
    /**
     * Set by any test that starts a server; it holds only the most recent server, so a test that
     * starts another one stops the old one first.
     */
    private StoreServer server;

    @After
    public void tearDown() {
        // Null when the test started no server, as in the lock-screen-free paths that never call a
        // start method.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void themesIconOpensThreeTabsOfThemes() throws Exception {
        server = Host.startServer();
        ThemesActivity themes = openThemes(Host.start(null).get());
        ViewPager pager = themes.findViewById(R.id.pager);
        // Three tabs. The first tab leads with Default, and no loading dialog is left showing once
        // the list has been read.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("Default", "Sample Theme", "Ocean", "Forest"), names(grid(themes, 0), 4));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The categories button switches to tab 2, whose grid is read through the pager's fragment
        // tag for position 2.
        themes.findViewById(R.id.tab_categories).performClick();
        assertEquals(List.of("Default", "Ocean", "Forest", "Sunset"), names(grid(themes, 2), 4));
    }

    @Test
    public void defaultFirstInThemeModeParseFailureKeepsWhatWasReadFailedFetchIsTold() throws Exception {
        // The replies each break in a different way: a new-themes reply with no list, and a
        // popular reply whose field is a number rather than a list. Only the apps reply holds a
        // usable entry.
        serve("ThemeNewLite", "{}", "ThemePopularLite", "{\"appThems\": 7}",
                "AppsNew", "{\"AppsCSApps\": [{\"name\": \"Notes\", \"image\": \"notes\"}]}");
        MainActivity main = Host.start(null).get();
        ThemesActivity themes = openThemes(main);
        // Default is listed even though the reply held no themes.
        assertEquals(List.of("Default"), names(grid(themes, 0), 1));
        assertEquals(List.of(), names(grid(themes, 1), 0));
        // A reply that cannot be parsed shows no toast, whereas the failed fetch for the
        // categories tab does.
        assertNull(ShadowToast.getTextOfLatestToast());
        themes.findViewById(R.id.tab_categories).performClick();
        assertEquals(List.of(), names(grid(themes, 2), 0));
        assertEquals("Unable to load the list", ShadowToast.getTextOfLatestToast());

        // Long-presses the first empty slot, which lands on free desktop wherever the icons happen
        // to be.
        touch(main.desktopView, DesktopItem.getEmptySlots("Desktop").get(0), true);
        Host.menuRow(main.desktopView, 7);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(24, started.requestCode);
        // The activity is built from the intent started with request code 24; it lists Notes from
        // the apps reply.
        themes = Robolectric.buildActivity(ThemesActivity.class, started.intent).setup().get();
        assertEquals(List.of("Notes"), names(grid(themes, 0), 1));
    }

    @Test
    public void appliedThemeGivesThemeIconsToCoveredRowsAndMaskToRest() throws Exception {
        MainActivity main = startWithTheme();
        // The theme gives five entries and five icons, and each desktop row gets either a theme
        // icon or the mask.
        assertEquals(5, main.themeInfo.size());
        assertEquals(5, main.themeAppIcons.size());
        assertEquals(Host.THEME_PKG, main.themeAppIcons.get(0).themePkg);
        assertEquals("theme_folder", LauncherPrefs.getThemeFolderName(main));
        DesktopItem mail = row("Mail");
        // Mail, the recycle bin and the folder each have a theme resource, while Music has none
        // and falls back to the mask.
        assertTrue(mail.useTheme && !mail.useMask && Host.THEME_PKG.equals(mail.themePackage));
        assertEquals("theme_mail", mail.themeResIdName);
        assertEquals("theme_recycle_bin", row(main.getString(R.string.recycle_bin)).themeResIdName);
        assertEquals("theme_folder", row("Work").themeResIdName);
        DesktopItem music = row("Music");
        assertTrue(!music.useTheme && music.useMask && music.themeResIdName == null);

        // n = 2 samples the middle of Mail's icon.
        assertEquals(0xFF00838F, iconPixel(main.desktopView, "Mail", 2));
        Bitmap bg = main.desktopView.getIconBg();
        // n = 12 samples close to the left edge of Music's icon, where the masked icon shows the
        // icon background bitmap at the same relative point.
        assertEquals(bg.getPixel(bg.getWidth() / 12, bg.getHeight() / 2), iconPixel(main.desktopView, "Music", 12));
    }

    @Test
    public void defaultThemeRowResetsIcons() throws Exception {
        MainActivity main = startWithTheme();
        ThemesActivity themes = openThemes(main);
        // Waits for the four rows before tapping row 0, the Default theme.
        names(grid(themes, 0), 4);
        grid(themes, 0).getChildAt(0).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());

        // Robolectric matches this result to the earlier themes request by intent equality, which
        // ignores extras, and delivers it to main as that request's reply.
        shadowOf(main).receiveResult(new Intent(main, ThemesActivity.class), Activity.RESULT_OK, null);
        for (DesktopItem row : DesktopItem.getAll("Desktop", "ASC")) {
            // After the reset, no desktop row keeps a theme icon, a mask or a theme resource name.
            assertFalse(row.useTheme || row.useMask || row.themeResIdName != null);
        }
        assertNull(LauncherUtils.getPkgName(main));
        assertTrue(main.themeInfo.isEmpty() && main.themeAppIcons.isEmpty());
        int pixel = iconPixel(main.desktopView, "Mail", 2);
        // The hex string is the failure message, so a failure shows the pixel that was actually
        // drawn.
        assertTrue(Integer.toHexString(pixel), pixel != 0xFF00838F);
    }

    @Test
    public void lockScreenRowListsLockScreens() throws Exception {
        server = Host.startServer();
        Host.installApp("com.example.lock.clock", "Clock Lock");
        MainActivity main = Host.start(null).get();
        touch(main.desktopView, DesktopItem.getEmptySlots("Desktop").get(0), true);
        // Row 5 starts the lock screen list with fetchString "AppLockScreen".
        Host.menuRow(main.desktopView, 5);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("AppLockScreen", started.getStringExtra("fetchString"));
        LiveWallpaperActivity lock = Robolectric.buildActivity(LiveWallpaperActivity.class, started).setup().get();
        RecyclerView grid = lock.findViewById(R.id.recycler);
        // The installed Clock Lock comes first, followed by Pattern Lock.
        assertEquals(List.of("Clock Lock", "Pattern Lock"), names(grid, 2));

        grid.getChildAt(0).performClick();
        // Tapping the installed entry launches its package.
        assertEquals("com.example.lock.clock", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void wallpaperMenuEntriesSetTheWallpaperAndAFailureIsTold() throws Exception {
        server = Host.startServer();
        MainActivity main = Host.start(null).get();
        BackgroundSelection album = openAlbum(main);
        ViewPager pager = album.findViewById(R.id.pager);
        Host.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // The album writes each wallpaper into the cache directory.
        assertTrue(new File(album.getCacheDir(), "wallpaper_green.png").isFile());
        SubsamplingScaleImageView page = pager.findViewById(R.id.iv_image);
        // The page is drawn into this bitmap on every poll, because the page only decodes its
        // picture once it is drawn.
        Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Host.await(() -> {
            page.draw(new Canvas(shown));
            return page.isImageLoaded();
        });
        // The centre pixel of the first page.
        assertEquals(0xFF1565C0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        pager.setCurrentItem(1);
        album.findViewById(R.id.btn_set).performClick();
        // Sets page 1, then reads a pixel of the recorded wallpaper.
        assertEquals(0xFF2E7D32, HostWallpaperManager.wallpaper.getPixel(45, 80));
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        openWallpaperMenu(main);
        // Row 0 of the wallpaper menu is the camera, which first asks for the CAMERA permission.
        Host.menuRow(main.desktopView, 0);
        PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records permission requests but never answers them, so the grant is
        // delivered by hand.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The picture travels in the "data" extra. assertSame checks that this same Bitmap object
        // reaches the wallpaper manager.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertSame(picture, HostWallpaperManager.wallpaper);

        openWallpaperMenu(main);
        Host.menuRow(main.desktopView, 2);
        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // Row 2 of the wallpaper menu is the gallery, started with request code 200.
        assertEquals(200, gallery.requestCode);
        // The path is relative to the working directory the tests run in.
        Uri blue = Uri.fromFile(new File("stubs/store/wallpapers/blue.png"));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(blue));
        assertEquals(0xFF1565C0, HostWallpaperManager.wallpaper.getPixel(45, 80));

        // The running server is stopped before serve replaces the field, so it is not lost while
        // still running.
        server.stop();
        serve("WallpaperAlbum", "{\"status\": \"empty\"}");
        openAlbum(main);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The status text from the reply appears in the toast.
        assertEquals("No wallpapers: empty", ShadowToast.getTextOfLatestToast());

        // With this server also stopped, the next fetch fails.
        server.stop();
        album = openAlbum(main);
        // A count of 2 means this failure's toast comes after the earlier "No wallpapers" toast.
        Host.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unable to load the wallpapers", ShadowToast.getTextOfLatestToast());
        // After a failed load the pager has no adapter.
        assertNull(((ViewPager) album.findViewById(R.id.pager)).getAdapter());
    }

    /**
     * files alternate name and body; each body is written to name.json in a new temp folder. The
     * launcher's server URL is then pointed at a server serving that folder. An odd count throws.
     */
    private void serve(String... files) throws Exception {
        File folder = Files.createTempDirectory("store").toFile();
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(new File(folder, files[i] + ".json").toPath(), files[i + 1]);
        }
        server = new StoreServer(folder);
        LauncherPrefs.setServerUrl(Host.context(), server.getUrl());
    }

    /** The launcher started again with the theme after Mail, Music and a folder were put on the desktop. */
    private MainActivity startWithTheme() throws Exception {
        server = Host.startServer();
        Host.installTheme();
        MainActivity main = Host.start(null).get();
        main.addShortcut(new ViewItem("Mail", "AppIcon", null, "com.example.mail"));
        main.addShortcut(new ViewItem("Music", "AppIcon", null, "com.example.music"));
        main.addShortcut(new ViewItem("Work", "AppFolderIcon", null, null));
        // Starting again with THEME_PKG applies the theme to the three rows already placed on the
        // desktop.
        return Host.start(Host.THEME_PKG).get();
    }

    private static ThemesActivity openThemes(MainActivity main) {
        // Adds a SystemIcon shortcut labelled with theme1 and redraws the grid, so the tap that
        // follows finds the icon.
        main.addShortcut(new ViewItem(main.getString(R.string.theme1), "SystemIcon", "themes_desktop_icon", "computer.theme"));
        main.desktopView.refreshAppGrid();
        touch(main.desktopView, row(main.getString(R.string.theme1)), false);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Opening themes from the icon uses request code 20 and sets isThemeActivity.
        assertEquals(20, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isThemeActivity", false));
        return Robolectric.buildActivity(ThemesActivity.class, started.intent).setup().visible().get();
    }

    private static void openWallpaperMenu(MainActivity main) {
        // Long-presses free desktop. Row 1 of the desktop menu opens the wallpaper menu, which
        // must then be showing.
        touch(main.desktopView, DesktopItem.getEmptySlots("Desktop").get(0), true);
        Host.menuRow(main.desktopView, 1);
        assertTrue(main.desktopView.wallpaperMenu.isWallpaperMenuShowing());
    }

    private static BackgroundSelection openAlbum(MainActivity main) {
        openWallpaperMenu(main);
        // Row 1 of the wallpaper menu picks the album and closes the menu; the album starts with
        // request code 22.
        Host.menuRow(main.desktopView, 1);
        assertFalse(main.desktopView.wallpaperMenu.isWallpaperMenuShowing());
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(22, started.requestCode);
        return Robolectric.buildActivity(BackgroundSelection.class, started.intent).setup().visible().get();
    }

    /** Taps, or long-presses, the middle of the row's slot on the desktop. */
    private static void touch(DesktopView desktop, DesktopItem row, boolean longPress) {
        // grid[0] is the number of slots across and grid[1] the number down. For example, with
        // grid {4, 5} and an 822×1300 view, slot (1, 2) is tapped at ((1.5) × 822 / 4, (2.5) ×
        // 1300 / 5) = (308.25, 650).
        int[] grid = DesktopItemManager.getGridSize(desktop.getContext());
        Host.touch(desktop, (row.xP + 0.5f) * desktop.getWidth() / grid[0],
                (row.yP + 0.5f) * desktop.getHeight() / grid[1], longPress);
    }

    private static DesktopItem row(String label) {
        // Returns the first desktop row with this label and throws if there is none.
        return DesktopItem.getItemByLabel(label, "Desktop").get(0);
    }

    /** The desktop's pixel 1/n of the icon's width in from its left edge, halfway down. */
    private static int iconPixel(DesktopView view, String label, int n) {
        // Draws the whole desktop into a bitmap and samples it there, rather than sampling the
        // screen.
        Bitmap desktop = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(desktop));
        int[] grid = DesktopItemManager.getGridSize(Host.context());
        int w = desktop.getWidth() / grid[0];
        int h = desktop.getHeight() / grid[1];
        // The icon side is three fifths of the smaller cell side; it is centred across and starts
        // a tenth of the cell height down. For example, a 205×260 cell gives icon 123, offset 41,
        // and n = 2 adds 61, so the sample is at (xP·205 + 102, yP·260 + 87).
        int icon = Math.min(w, h) * 3 / 5;
        return desktop.getPixel(row(label).xP * w + (w - icon) / 2 + icon / n, row(label).yP * h + h / 10 + icon / 2);
    }

    private static RecyclerView grid(ThemesActivity themes, int tab) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // so tab is the page's position in the pager.
        return themes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
                .getView().findViewById(R.id.recycler);
    }

    /** The names the grid shows once it holds count rows and the last fetch is done. */
    private static List<String> names(RecyclerView grid, int count) throws Exception {
        // Waits for at least count items and for no dialog to be showing, so a loading dialog
        // still on screen means the fetch is not finished. More than count items can pass this
        // check, and the asserts compare the whole list.
        Host.await(() -> grid.getAdapter().getItemCount() >= count
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        // Measuring and laying out at an exact 5000 px makes every item a laid-out child, so
        // getChildCount covers all rows rather than only those that fit the window.
        int size = View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 5000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.launcher_name)).getText().toString());
        }
        return names;
    }
}
