/*
 * Runs the home screen: the desktop grid and its widgets, the app drawer in the sliding panel, and
 * the actions the desktop's menus and dialogs call back into. onCreate seeds the desktop on first
 * start, loads the theme, restores saved widgets, fills the drawer and registers the battery and
 * package receivers. onResume reconciles what changed while the launcher was away: the
 * grid-refresh flag, a pending uninstall and the recycle bin's icon. Camera and location work go
 * through get*Permission, which either acts at once or requests the permission and continues in
 * onRequestPermissionsResult. loadTheme parses the theme's appfilter into themeInfo and
 * themeAppIcons, and getThemeIconName looks icons up in that list.
 */
package com.selritor.samsung.launcher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.gson.Gson;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.adapter.DrawerAppListAdapter;
import com.selritor.samsung.launcher.adapter.FolderImagesAdapter;
import com.selritor.samsung.launcher.apps.ThemeAppIcon;
import com.selritor.samsung.launcher.dialogs.GridSizeDialog;
import com.selritor.samsung.launcher.dialogs.InstallAppDialog;
import com.selritor.samsung.launcher.model.AppEntry;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.selritor.samsung.launcher.model.PackageIcon;
import com.selritor.samsung.launcher.model.WeatherInfo;
import com.selritor.samsung.launcher.model.weather.WeatherResponse;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.xmlpull.v1.XmlPullParser;

import billing.Billing;
import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;
import desktop.homewidget.BatteryWidget;
import desktop.homewidget.BlankWidget;
import desktop.homewidget.MemoryWidget;
import desktop.homewidget.SearchWidget;
import desktop.homewidget.StorageWidget;
import desktop.homewidget.WeatherWidget;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen: the desktop with its icons and widgets, the app drawer in the sliding panel,
 * and what the desktop's menus, dialogs and widgets ask of the launcher.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Request code for the picture capture, matched in onActivityResult to set the wallpaper.
     */
    private static final int REQUEST_CAMERA = 21;
    /**
     * The two permission request codes let onRequestPermissionsResult tell the camera request from
     * the location request.
     */
    private static final int PERMISSION_CAMERA = 1;
    private static final int PERMISSION_LOCATION = 2;

    /**
     * Whether the "no_ads" purchase is made; it unlocks changing an icon.
     */
    public static boolean isAdRemoved = false;

    public DesktopView desktopView;
    public SlidingUpPanelLayout sliding_layout;
    /**
     * One entry per appfilter item, in file order; getThemeIconName depends on that order.
     */
    public ArrayList<PackageIcon> themeInfo = new ArrayList<>();
    /**
     * One entry per distinct drawable name, so fewer than themeInfo when several components share
     * an icon.
     */
    public ArrayList<ThemeAppIcon> themeAppIcons = new ArrayList<>();
    public SharedPreferences.Editor editor;
    /**
     * Read from the "adCount" preference at creation, 0 when it is absent.
     */
    public int count;
    public String promotionAppPkg;
    /**
     * Set by uninstallApp and checked, then cleared, in onResume; null means no uninstall is
     * pending.
     */
    public String appToBeDeletedPkg;
    /**
     * The latest battery broadcast, kept after the widget has been updated.
     */
    public Intent batteryIntent;
    public BatteryWidget batteryWidget;
    public StorageWidget storageWidget;
    public MemoryWidget ramWidget;
    public WeatherWidget weatherWidget;
    public SearchWidget searchWidget;

    private SharedPreferences sharedPreferences;
    private final ArrayList<AppEntry> apps = new ArrayList<>();
    private DrawerAppListAdapter appListAdapter;
    private boolean tellCameraRefusal;
    /**
     * Saved when a permission is requested, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean tellLocationRefusal;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver also gets the current state
     * as soon as it is registered.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryIntent = intent;
            if (batteryWidget != null) {
                batteryWidget.batteryInfo(intent);
            }
        }
    };

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any install or removal rebuilds the whole drawer list.
            loadApps();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        count = sharedPreferences.getInt("adCount", 0);
        isAdRemoved = Billing.isPurchased("no_ads");
        sliding_layout = findViewById(R.id.sliding_layout);
        desktopView = findViewById(R.id.desktopView);

        // An empty Desktop table means a first start. Default positions are laid out, and the
        // recycle bin is added unless removeSysIconShortcut has recorded it as removed.
        if (DesktopItem.getAll("Desktop", "ASC").isEmpty()) {
            DesktopItemManager.setDefaultPositions("Desktop", "ASC");
            if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                addShortcut(new ViewItem(getString(R.string.recycle_bin), "SystemIcon",
                        checkIfEmpty() ? "recycle_bin" : "recycle_bin_filled", "computer.recycle.bin"));
            }
        }
        // The theme is written into the desktop rows only on a fresh start that carries the
        // "pkgeName" extra; a recreated activity only reloads the theme lists.
        loadTheme(savedInstanceState == null && getIntent().hasExtra("pkgeName"));
        desktopView.refreshAppGrid();
        for (ViewItem widget : DesktopItemManager.getWidgetsData()) {
            // Saved widgets are re-added with flag true, so addWidgetViews does not store them a
            // second time.
            addWidgetViews(widget.yL, widget.widgetId, true);
        }

        RecyclerView appsList = findViewById(R.id.apps_list);
        appsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadApps runs, because loadApps notifies it.
        appListAdapter = new DrawerAppListAdapter(this, apps);
        appsList.setAdapter(appListAdapter);
        loadApps();

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and without this scheme the filter would
        // match none of them.
        packages.addDataScheme("package");
        registerReceiver(packageReceiver, packages);
        setFlags();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that brings the launcher back with "pkgeName" marks a newly applied theme, so
        // its icons are written to the rows.
        loadTheme(intent.hasExtra("pkgeName"));
        desktopView.refreshAppGrid();
    }

    /**
     * Reads the desktop again when the grid was changed, an uninstalled app's rows went or the
     * recycle bin's icon changed while the launcher was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared as soon as it is read, so one change causes one refresh.
        boolean refresh = LauncherPrefs.getRefreshGrid(this);
        LauncherPrefs.setRefreshGrid(this, false);
        if (appToBeDeletedPkg != null) {
            // getPackageInfo throws NameNotFoundException once the package is gone. If the
            // uninstall was cancelled, the package is still present and its rows stay.
            try {
                getPackageManager().getPackageInfo(appToBeDeletedPkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                DesktopItem.deleteItemByPkg(appToBeDeletedPkg);
                loadApps();
                refresh = true;
            }
            appToBeDeletedPkg = null;
        }
        // For example, if the bin was emptied while the launcher was away, rows still named
        // "recycle_bin_filled" are saved as "recycle_bin" and a refresh is requested.
        String binIcon = checkIfEmpty() ? "recycle_bin" : "recycle_bin_filled";
        for (DesktopItem bin : DesktopItem.getItemByLabel(getString(R.string.recycle_bin), "Desktop")) {
            if (!binIcon.equals(bin.resIdName)) {
                bin.resIdName = binIcon;
                bin.save();
                refresh = true;
            }
        }
        // All three causes share this one refresh instead of each redrawing the grid.
        if (refresh) {
            desktopView.refreshAppGrid();
        }
        if (storageWidget != null) {
            storageWidget.updateStorageWidget();
        }
        if (ramWidget != null) {
            ramWidget.memoryInfo(this);
        }
        setFlags();
    }

    @Override
    protected void onDestroy() {
        // These are the two receivers registered in onCreate.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /**
     * Full screen again, as after a dialog.
     */
    public void setFlags() {
        // With IMMERSIVE_STICKY, bars revealed by a swipe hide again by themselves. Dialogs and
        // returning to the activity can bring the bars back, which is why this runs on resume and
        // when dialogs are dismissed.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Opens a desktop item: the recycle bin, the themes, or an app, which is offered for install
     * when it is not installed.
     */
    public void onItemClickListener(LauncherItem item, String time) {
        // "computer.recycle.bin" and "computer.theme" are markers for system icons, not packages,
        // so they are tested before the package manager lookup.
        if ("computer.recycle.bin".equals(item.pkg)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FileManagerFragment()).addToBackStack(null).commit();
        } else if ("computer.theme".equals(item.pkg)) {
            // Request code 20 returns to onActivityResult, which resets the icons when the themes
            // screen finishes with RESULT_OK.
            startActivityForResult(new Intent(this, ThemesActivity.class).putExtra("isThemeActivity", true), 20);
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(item.pkg);
            // A null launch intent means the package is not installed or has no launcher activity;
            // in that case the install dialog is offered instead.
            if (intent == null) {
                new InstallAppDialog(this, item.pkg, item.imageid, time, true).showDialog();
                return;
            }
            // infoName picks one activity when a package has more than one launcher entry.
            if (item.infoName != null) {
                intent.setClassName(item.pkg, item.infoName);
            }
            startActivity(intent);
        }
    }

    /**
     * Puts the item into the first free slot of the desktop.
     */
    public void addShortcut(ViewItem item) {
        ArrayList<ViewItem> items = new ArrayList<>();
        items.add(item);
        // addItems returns false when the desktop has no free slot, and the item is then not
        // placed.
        if (!DesktopItemManager.addItems(items, "Desktop")) {
            Toast.makeText(this, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frees the slot of the system icon with this label and records that it is gone.
     */
    public void removeSysIconShortcut(String label) {
        for (DesktopItem row : DesktopItem.getItemByLabel(label, "Desktop")) {
            // The row is kept but emptied, which frees the slot without moving the other items.
            row.type = "AppEmpty";
            row.label = "";
            row.save();
        }
        // Labels are compared with the localized strings the system icons were created with. Only
        // the recycle bin flag is read back, in onCreate.
        if (label.equals(getString(R.string.recycle_bin))) {
            editor.putBoolean("isRecycleBinShortcutPresent", false).commit();
        } else if (label.equals(getString(R.string.theme1))) {
            editor.putBoolean("isThemesShortcutPresent", false).commit();
        }
        desktopView.refreshAppGrid();
    }

    /**
     * Whether the recycle bin holds no files.
     */
    public boolean checkIfEmpty() {
        File[] files = LauncherUtils.getRecyceBin().listFiles();
        // A missing or unreadable bin folder gives null and counts as empty.
        return files == null || files.length == 0;
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public void deleteDirectoryAndFile(File file) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        // For a plain file listFiles returns null, so only the file itself is deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteDirectoryAndFile(child);
            }
        }
        file.delete();
    }

    /**
     * Offers the folder images; the chosen one is saved for the folder and drawn on the desktop.
     */
    public void changeFolderIconDialog(final ViewItem item) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).create();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        gridView.setAdapter(new FolderImagesAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every folder row with this label gets the tapped grid position as its image
                // index, and the theme drawable name is cleared from it.
                for (DesktopItem row : DesktopItem.getFolderByLabel(item.label, "AppFolderIcon")) {
                    row.folderIconIndex = position;
                    row.themeResIdName = null;
                    row.save();
                }
                desktopView.refreshAppGrid();
                dialog.dismiss();
            }
        });
        dialog.setTitle(R.string.change_foler_icon);
        dialog.setView(gridView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFlags();
            }
        });
        dialog.show();
    }

    /**
     * Takes a picture for the wallpaper once the camera is allowed; a refusal is told when
     * tellRefusal is set.
     */
    public void getCameraPermission(boolean tellRefusal) {
        // Kept for onRequestPermissionsResult when the permission has to be requested.
        tellCameraRefusal = tellRefusal;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        }
    }

    private void takePicture() {
        try {
            // Without an output URI the capture app returns a small bitmap in the "data" extra,
            // which onActivityResult sets as the wallpaper.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the weather at the last known position once the location is allowed; a refusal
     * is told when tellRefusal is set.
     */
    public void getLocationPermission(boolean tellRefusal) {
        tellLocationRefusal = tellRefusal;
        // Only coarse location is checked here, while the request asks for both coarse and fine.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchWeather();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read: camera for the camera request, coarse for the location
        // request. An empty array, as from a cancelled request, counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERMISSION_CAMERA && granted) {
            takePicture();
        } else if (requestCode == PERMISSION_CAMERA && tellCameraRefusal) {
            Toast.makeText(this, "Camera permission refused", Toast.LENGTH_SHORT).show();
        } else if (requestCode == PERMISSION_LOCATION && granted) {
            fetchWeather();
        } else if (requestCode == PERMISSION_LOCATION && tellLocationRefusal && weatherWidget != null) {
            weatherWidget.updateWeather(null, this);
        }
    }

    /**
     * Asks the server for the weather at the last known position off the main thread, saves it
     * and shows it; a missing position or a failed fetch shows none.
     */
    @SuppressWarnings("MissingPermission")
    private void fetchWeather() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // Providers are tried in this order and the first known position wins, because later ones
        // are only queried while location is still null.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            if (location == null && locationManager != null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            if (weatherWidget != null) {
                weatherWidget.updateWeather(null, this);
            }
            return;
        }
        // For example, latitude 48.85 and longitude 2.35 give
        // "weather?lat=48.85&lon=2.35&units=metric".
        final String path = "weather?lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&units=metric";
        // The fetch runs on its own thread, and the widget is only touched back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo weatherInfo = null;
                try {
                    WeatherResponse response = new Gson().fromJson(LauncherUtils.fetch(MainActivity.this, path), WeatherResponse.class);
                    weatherInfo = new WeatherInfo();
                    weatherInfo.setLocation(response.getName());
                    weatherInfo.setTemprature(response.getMain().getTemp());
                    weatherInfo.setWeatherConditiongString(response.getWeather().get(0).getDescription());
                    weatherInfo.setWeatherIcon(response.getWeather().get(0).getIcon());
                    LauncherUtils.saveWeatherInfo(MainActivity.this, weatherInfo);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final WeatherInfo result = weatherInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // weatherWidget is checked at delivery time because the widget may not
                        // exist.
                        if (weatherWidget != null) {
                            weatherWidget.updateWeather(result, MainActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The launcher's settings: grid size, push notifications and start on boot.
     */
    public void showLauncherSettingsMenu() {
        // Both values are captured when the menu opens, and choosing an entry stores the opposite
        // of the captured value.
        final boolean push = sharedPreferences.getBoolean("isPushNotiEnabled", true);
        final boolean boot = LauncherPrefs.getStartLauncherEnabled(this);
        String[] entries = {"Grid size", "Push notifications: " + (push ? "on" : "off"),
                "Start on boot: " + (boot ? "on" : "off")};
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(R.string.settings_launcher)
                .setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indices follow the order of the entries array.
                        if (which == 0) {
                            new GridSizeDialog(MainActivity.this).showDialog();
                        } else if (which == 1) {
                            editor.putBoolean("isPushNotiEnabled", !push).apply();
                        } else {
                            LauncherPrefs.setStartLauncherEnabled(MainActivity.this, !boot);
                        }
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFlags();
            }
        });
        dialog.show();
    }

    /**
     * Shows the widget of this id at yDp on the desktop; a new one (flag false) is also saved so
     * that it comes back at the next start.
     */
    public void addWidgetViews(int yDp, int widgetId, boolean flag) {
        ViewItem item = new ViewItem("", "Widget", null, null);
        item.widgetId = widgetId;
        item.yL = yDp;
        // Only new widgets are stored under "Widgets"; onCreate passes true when it restores saved
        // widgets.
        if (!flag) {
            ArrayList<ViewItem> items = new ArrayList<>();
            items.add(item);
            DesktopItemManager.addItems(items, "Widgets");
        }
        View view;
        // Each of the five ids maps to one widget, and any other id gets the search widget.
        switch (widgetId) {
            case 10001:
                view = new BlankWidget(this).getViewContainer();
                break;
            case 10002:
                view = new BatteryWidget(this).getViewContainer();
                break;
            case 10003:
                view = new StorageWidget(this).getViewContainer();
                break;
            case 10004:
                view = new WeatherWidget(this).getViewContainer();
                break;
            case 10005:
                view = new MemoryWidget(this, item, desktopView).getViewContainer();
                break;
            default:
                view = new SearchWidget(this).getViewContainer();
        }
        // The stored position is in dp and is converted to pixels only for placement.
        desktopView.addWidget(widgetId, view, DesktopItemManager.convertDpToPixel(this, yDp));
    }

    /**
     * Lists the launchable apps for the drawer, sorted by label, each marked hidden or not.
     */
    private void loadApps() {
        // The stored set is only read here, to mark each entry.
        Set<String> hidden = sharedPreferences.getStringSet("hiddenApps", new HashSet<String>());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps.clear();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            AppEntry entry = new AppEntry();
            entry.info = info.activityInfo;
            entry.pkg = info.activityInfo.packageName;
            entry.label = info.loadLabel(getPackageManager()).toString();
            entry.isHidden = hidden.contains(entry.pkg);
            apps.add(entry);
        }
        // The sort ignores case, so "camera" comes before "Clock".
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
        appListAdapter.notifyDataSetChanged();
    }

    /**
     * Launches the drawer's app at this position.
     */
    public void listClickListener(int position) {
        // The position indexes the sorted list that loadApps last built.
        AppEntry app = apps.get(position);
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.pkg, app.info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The drawer row's popup: add to desktop, hide or unhide, app info and uninstall.
     */
    public void listLongClickShowPopup(View view, final AppEntry app, final int position) {
        PopupMenu popup = new PopupMenu(this, view);
        // The item ids 0 to 3 match the switch below, whose default handles Uninstall.
        popup.getMenu().add(0, 0, 0, "Add to desktop");
        popup.getMenu().add(0, 1, 1, app.isHidden ? "Unhide" : "Hide");
        popup.getMenu().add(0, 2, 2, "App info");
        popup.getMenu().add(0, 3, 3, R.string.uninstall);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0:
                        ViewItem item = new ViewItem(app.label, "AppIcon", null, app.pkg);
                        item.infoName = app.info.name;
                        addShortcut(item);
                        desktopView.refreshAppGrid();
                        break;
                    case 1:
                        // A copy is edited because the set returned by getStringSet must not be
                        // modified.
                        Set<String> hidden = new HashSet<>(sharedPreferences.getStringSet("hiddenApps", new HashSet<String>()));
                        app.isHidden = !app.isHidden;
                        if (app.isHidden) {
                            hidden.add(app.pkg);
                        } else {
                            hidden.remove(app.pkg);
                        }
                        editor.putStringSet("hiddenApps", hidden).apply();
                        // Only the changed row is redrawn, since the list order does not change.
                        appListAdapter.notifyItemChanged(position);
                        break;
                    case 2:
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + app.pkg)));
                        break;
                    default:
                        uninstallApp(app.pkg);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Asks the system to uninstall the package; its rows leave the desktop when the launcher
     * comes back and it is gone.
     */
    public void uninstallApp(String pkg) {
        // The uninstall screen returns no result, so onResume checks whether the package is gone.
        appToBeDeletedPkg = pkg;
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)));
    }

    /**
     * A popup at the folder app's row whose Remove takes the app out of its folder.
     */
    public void removeFolderAppPopup(View view, final LauncherItem item, final AlertDialog alert) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(R.string.remove);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the first AppIcon row with this package and label outside the desktop is
                // deleted, so a copy of the app in another folder stays.
                for (DesktopItem row : DesktopItem.getItemsByType("AppIcon")) {
                    if (row.pkg.equals(item.pkg) && row.label.equals(item.name)
                            && !row.parentFolder.equals("Desktop")) {
                        row.delete();
                        break;
                    }
                }
                desktopView.refreshAppGrid();
                alert.dismiss();
                return true;
            }
        });
        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, including a themes screen closed without a choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 20) {
                // Request code 20 comes from the themes screen. It restores default icons and
                // clears the theme package, the folder icon name and both theme lists.
                DesktopItem.setDefaultIcons();
                LauncherUtils.setPkgName(this, null);
                LauncherPrefs.setThemeFolderName(this, null);
                themeInfo.clear();
                themeAppIcons.clear();
                desktopView.refreshAppGrid();
            } else if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
                WallpaperManager.getInstance(this).setBitmap((Bitmap) data.getExtras().get("data"));
            } else if (requestCode == 200 && data != null && data.getData() != null) {
                // Request code 200 carries a content URI whose stream becomes the wallpaper.
                // openInputStream and setStream can throw IOException, which ends in the toast.
                WallpaperManager.getInstance(this).setStream(getContentResolver().openInputStream(data.getData()));
            } else if (requestCode == SearchWidget.RECOGNIZER_REQ_CODE && data != null) {
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && !results.isEmpty()) {
                    // The first recognized phrase becomes a web search; if no app handles that,
                    // the toast shows the error.
                    startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, results.get(0)));
                }
            }
        } catch (IOException | ActivityNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the applied theme (an icon-pack app); when it is newly applied, also gives its icons
     * to the rows whose package it covers, and the mask to the others.
     */
    private void loadTheme(boolean apply) {
        // The lists are cleared first so a reload does not duplicate entries; with no theme
        // package they stay empty.
        themeInfo.clear();
        themeAppIcons.clear();
        String themePkg = LauncherUtils.getPkgName(this);
        if (themePkg == null) {
            return;
        }
        try {
            Resources resources = getPackageManager().getResourcesForApplication(themePkg);
            // If the theme has no appfilter resource, getXml fails and the catch returns before
            // any row is changed.
            XmlResourceParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", themePkg));
            Set<String> names = new HashSet<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    PackageIcon icon = new PackageIcon(parser.getAttributeValue(null, "component"),
                            parser.getAttributeValue(null, "drawable"));
                    themeInfo.add(icon);
                    // For example, two components mapped to the drawable "phone" add two themeInfo
                    // entries but only one ThemeAppIcon.
                    if (names.add(icon.iconName)) {
                        themeAppIcons.add(new ThemeAppIcon(icon.iconName, themePkg));
                    }
                    // An item whose pkgName is "computer.folder" names the folder drawable, which
                    // is stored for later use.
                    if (icon.pkgName.equals("computer.folder")) {
                        LauncherPrefs.setThemeFolderName(this, icon.iconName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // When the theme is only being reloaded, the lists are filled but the saved rows stay as
        // they are.
        if (!apply) {
            return;
        }
        for (String type : new String[]{"AppIcon", "SystemIcon", "AppFolderIcon"}) {
            for (DesktopItem row : DesktopItem.getItemsByType(type)) {
                // Folder rows are looked up under "computer.folder"; every other row uses its own
                // package.
                String iconName = getThemeIconName(type.equals("AppFolderIcon") ? "computer.folder" : row.pkg);
                if (iconName != null) {
                    row.useTheme = true;
                    row.useMask = false;
                    row.themePackage = themePkg;
                    row.themeResIdName = iconName;
                    row.save();
                }
            }
        }
        DesktopItem.setMaskForIcons();
    }

    /**
     * The theme's icon for a package, given by package or as a component of it; null when the
     * theme does not cover it.
     */
    private String getThemeIconName(String pkg) {
        for (PackageIcon icon : themeInfo) {
            // The slash stops prefix mistakes: "com.example.app" matches
            // "ComponentInfo{com.example.app/.Main}" but not
            // "ComponentInfo{com.example.apps/.Main}". The first match in appfilter order wins.
            if (icon.pkgName.equals(pkg) || icon.pkgName.startsWith("ComponentInfo{" + pkg + "/")) {
                return icon.iconName;
            }
        }
        return null;
    }
}
