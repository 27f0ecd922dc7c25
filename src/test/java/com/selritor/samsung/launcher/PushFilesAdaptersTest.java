/*
 * Tests the push message service, the recycle bin's file manager, the folder app grid, and the
 * app, help and ad lists. Helpers build push messages from key/value pairs, resolve the manifest's
 * services by action, and read back what the list rows show: their text, the colour of that text,
 * and the resources their images come from. Every test builds its own apps, desktop rows and files
 * through Host before starting MainActivity, and uses idle() to run posted main-thread work before
 * it checks the views.
 */
package com.selritor.samsung.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.google.firebase.messaging.RemoteMessage;
import com.s9launcher.galaxy.s10.launcher.R;
import com.squareup.picasso.Request;
import com.selritor.samsung.launcher.activity.*;
import com.selritor.samsung.launcher.adapter.*;
import com.selritor.samsung.launcher.data.DesktopFolderApp;
import com.selritor.samsung.launcher.fireBase.*;
import com.selritor.samsung.launcher.iconhandler.*;
import com.selritor.samsung.launcher.model.*;
import com.selritor.samsung.launcher.util.LauncherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushFilesAdaptersTest {
    /**
     * Package names installed through Host.installApp, which also serve as the keys the adapters
     * and push messages use.
     */
    private static final String MAIL = "com.example.mail";
    private static final String CAMERA = "com.example.camera";

    /**
     * The default shared preferences, where the push tests read themeCount and pkg and write
     * isPushNotiEnabled.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.context());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * pairs alternate key and value, so ("pkg", MAIL) gives {pkg=com.example.mail}. An odd count
     * throws on pairs[i + 1]. The title is passed as both of the constructor's string arguments.
     */
    private static RemoteMessage message(String title, String... pairs) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data, title, title);
    }

    /**
     * Resolves, within this package only, the service declared for "com.google.firebase." + action
     * and returns its class name. It throws NullPointerException if no service resolves.
     */
    private static String serviceFor(String action) {
        return Host.context().getPackageManager().resolveService(new Intent("com.google.firebase." + action)
                .setPackage(Host.context().getPackageName()), 0).serviceInfo.name;
    }

    @Test
    public void pushMessageNotifiesAndOpensTheLauncher() {
        // Checks the manifest wiring first, then checks that a token refresh runs without
        // throwing.
        assertEquals(MyFirebaseMessagingService.class.getName(), serviceFor("MESSAGING_EVENT"));
        assertEquals(MyFirebaseInstanceIDService.class.getName(), serviceFor("INSTANCE_ID_EVENT"));
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("New", "pkg", MAIL));
        // Index 0 is the notification this message just posted, because Robolectric starts each
        // test with no notifications.
        Notification notification = notifications().getActiveNotifications()[0].getNotification();
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId()));
        assertEquals("New", notification.extras.getString(Notification.EXTRA_TITLE));
        // isImmutable means the PendingIntent was made with FLAG_IMMUTABLE.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(MAIL, prefs().getString("pkg", null));
    }

    @Test
    public void pushRules() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A count message sends no notification check here; it only stores its value as
        // themeCount.
        service.onMessageReceived(message("Count", "count", "12"));
        assertEquals("12", prefs().getString("themeCount", null));
        // A message with a null title, and one with no data, must both be handled without
        // throwing.
        service.onMessageReceived(message(null, "pkg", MAIL));
        service.onMessageReceived(message("No data"));

        prefs().edit().putBoolean("isPushNotiEnabled", false).commit();
        service.onMessageReceived(message("Off", "pkg", MAIL));
        // Zero here means none of the four messages in this test left an active notification.
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    /**
     * Runs every task already due on the main looper, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the image's drawable was created from, as Robolectric records it, so it can
     * be compared with R.drawable values.
     */
    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns "title iconResId [names]", for example "Recycle Bin <id> [notes.txt, photos/]". It
     * counts only rows that are laid out as children, requires each name's colour to be
     * 0xFF212121, and sorts the names in natural order, so the result does not depend on listing
     * order.
     */
    private static String shown(View fileManager) {
        idle();
        ListView files = fileManager.findViewById(R.id.lv_files);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < files.getChildCount(); i++) {
            TextView name = files.getChildAt(i).findViewById(R.id.textView1);
            assertEquals(0xFF212121, name.getCurrentTextColor());
            names.add(name.getText().toString());
        }
        names.sort(null);
        return text(fileManager, R.id.tv_title) + " " + image(fileManager, R.id.iv_title) + " " + names;
    }

    @Test
    public void recycleBinIconOpensTheFileManager() throws Exception {
        // The files are created before the activity starts, so the first listing already sees
        // them.
        File bin = LauncherUtils.getRecyceBin();
        assertTrue(new File(bin, "photos").mkdirs());
        assertTrue(new File(bin, "notes.txt").createNewFile());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A file in Downloads gives the second quick-access place something to list.
        assertTrue(new File(downloads, "song.mp3").createNewFile());
        MainActivity activity = Host.start(null).get();
        View desktop = activity.desktopView;
        // A DOWN and an UP at the same point form a tap on the recycle bin icon, which sits at an
        // eighth of the width and a twelfth of the height.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            desktop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, desktop.getWidth() / 8f,
                    desktop.getHeight() / 12f, 0));
        }
        idle();

        View view = ((FileManagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getView();
        // Folders are listed with a trailing "/". Sorting puts notes.txt before photos/ because
        // 'n' comes before 'p'.
        assertEquals("Recycle Bin " + R.drawable.recycle_bin + " [notes.txt, photos/]", shown(view));
        ListView places = view.findViewById(R.id.lv_quick_access);
        // Five quick-access rows; row 1 must carry the Downloads icon, and tapping it switches the
        // listing to that folder.
        assertEquals(5, places.getChildCount());
        View row = places.getChildAt(1);
        assertEquals(R.drawable.fm_downloads, image(row, R.id.imageView1));
        row.performClick();
        assertEquals("Downloads " + R.drawable.fm_downloads + " [song.mp3]", shown(view));
    }

    /**
     * Sets infoName to pkg + ".MainActivity", which is the class name later asserted as started.
     */
    private static ViewItem app(String label, String pkg) {
        ViewItem item = new ViewItem(label, "AppIcon", null, pkg);
        item.infoName = pkg + ".MainActivity";
        return item;
    }

    @Test
    public void folderAppsShowOpenAndLeaveTheirFolderOnly() {
        Host.installApp(MAIL, "Mail");
        Host.installApp(CAMERA, "Camera");
        MainActivity activity = Host.start(null).get();
        // Mail is put both on the desktop and in the folder, so the test can show that removing it
        // from the folder leaves the desktop copy alone.
        activity.addShortcut(app("Mail", MAIL));
        DesktopItemManager.addItems(new ArrayList<>(Arrays.asList(app("Mail", MAIL),
                app("Camera", CAMERA))), "Work");
        ArrayList<DesktopFolderApp> apps = new ArrayList<>();
        // Builds the adapter's entries from the folder's database rows, in the order the database
        // returns them.
        for (DesktopItem row : DesktopItem.getFolderItems("Work")) {
            apps.add(new DesktopFolderApp(row.label, true, row.pkg, row.infoName));
        }
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        GridView grid = new GridView(activity);
        // The adapter is given the dialog so that a click or a removal can dismiss it, which the
        // asserts on isShowing check.
        grid.setAdapter(new FolderAppsAdapter(activity, apps, alert));
        alert.setView(grid);
        alert.show();
        idle();
        // Child 1 is Camera, because Camera was added second.
        View camera = grid.getChildAt(1);
        assertEquals("Camera", text(camera, R.id.tv_name));
        assertNotNull(((ImageView) camera.findViewById(R.id.iv_icon)).getDrawable());
        camera.performClick();
        assertEquals(CAMERA + ".MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(alert.isShowing());

        // The dialog is shown again because the click above dismissed it.
        alert.show();
        grid.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove", popup.getMenu().getItem(0).getTitle().toString());
        // Calls the popup's listener directly, since Robolectric does not dispatch a click on a
        // popup menu item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        List<DesktopItem> folder = DesktopItem.getFolderItems("Work");
        assertEquals(1, folder.size());
        assertEquals("Camera", folder.get(0).label);
        // The desktop row for Mail is still there, which confirms that only the folder copy was
        // removed.
        assertEquals(1, DesktopItem.getItemByPkg("Mail", MAIL, "Desktop").size());
        assertFalse(alert.isShowing());
    }

    @Test
    public void appHelpAndAdListsBindLoadAndTap() throws Exception {
        // The server provides the URL of the help page's image.
        StoreServer server = Host.startServer();
        Host.installApp(MAIL, "Mail");
        MainActivity activity = Host.start(null).get();
        AppEntry mail = new AppEntry();
        mail.label = "Mail";
        mail.pkg = MAIL;
        mail.info = LauncherUtils.getActivityInfo(activity, MAIL, MAIL + ".MainActivity");
        ListView appList = new ListView(activity);
        appList.setAdapter(new AppListAdapter(activity, Arrays.asList(mail)));
        RecentItem help = new RecentItem();
        help.title = "Help";
        help.icon = server.getUrl() + "/themes/sample.png";
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new HelpPagerAdapter(activity, new ArrayList<>(Arrays.asList(help))));
        GridView ads = new GridView(activity);
        ads.setAdapter(new AdListAdapter(activity, new ArrayList<>(Arrays.asList(
                new SectionItem("Mail", MAIL, "notes", "Apps_ads"),
                new SectionItem("Chess", "com.example.chess", "chess", "Games_ads")))));
        // Each list is shown in a dialog so it gets attached and laid out, and its rows then exist
        // as children.
        for (View list : new View[]{appList, pager, ads}) {
            new AlertDialog.Builder(activity).setView(list).show();
        }
        idle();

        View appRow = appList.getChildAt(0);
        View page = pager.getChildAt(0);
        View adRow = ads.getChildAt(0);
        assertEquals("Mail Help Mail", text(appRow, R.id.tv_app_name) + " " + text(page, R.id.tv_title)
                + " " + text(adRow, R.id.tv_name));
        ImageView[] icons = {appRow.findViewById(R.id.iv_icon), page.findViewById(R.id.iv_image_demo),
                adRow.findViewById(R.id.iv_icon), ads.getChildAt(1).findViewById(R.id.iv_icon)};
        int[] widths = {35, 96, 96, 96}; // 35dp at mdpi
        for (int i = 0; i < icons.length; i++) {
            // Polls up to 200 times, each time with 25 ms of real sleep and 250 ms of looper time,
            // until the image holds a BitmapDrawable of the expected width. Loading runs in the
            // background, and the assert after the loop reports the width it finally saw.
            for (int t = 0; t < 200 && !(icons[i].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icons[i].getDrawable()).getBitmap().getWidth() == widths[i]); t++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            assertEquals(widths[i], ((BitmapDrawable) icons[i].getDrawable()).getBitmap().getWidth());
        }
        // An icon asked for a key that no app matches, as after a removal, gives none.
        Request gone = new Request.Builder(AppIconHandler.getUri("Gone" + MAIL)).build();
        assertNull(new AppIconHandler(activity, Arrays.asList(mail)).load(gone, 0));
        assertNull(new SectionAppIconHandler(activity, new ArrayList<>(Arrays.asList(mail))).load(gone, 0));

        // The first ad is for Mail, which is installed, so tapping it launches Mail.
        adRow.performClick();
        assertEquals(MAIL, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Chess is not installed, so tapping it shows a dialog carrying the
        // install_this_application text.
        ads.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.install_this_application),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        server.stop();
    }
}
