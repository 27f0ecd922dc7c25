/*
 * Fills a three-column grid with items fetched from the store server under the "fetchString"
 * extra. The list is fetched and parsed on a background thread. The items are then handed to the
 * UI thread, which adds them to the shared list and notifies the adapter. The empty adapter is
 * attached before the fetch starts, so the grid shows at once and fills in when the data arrives.
 */
package com.selritor.samsung.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.adapter.AppThemeAdapter;
import com.selritor.samsung.launcher.model.AppLockHolder;
import com.selritor.samsung.launcher.model.LiveWallpaperHolder;
import com.selritor.samsung.launcher.model.ShortcutItem;
import com.selritor.samsung.launcher.util.LauncherUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A grid of the lock screens or live wallpapers that the store server lists under the
 * "fetchString" name.
 */
public class LiveWallpaperActivity extends Activity {
    /**
     * Backs the adapter, and is only changed on the UI thread, inside the runOnUiThread block.
     */
    private final ArrayList<ShortcutItem> items = new ArrayList<>();
    private AppThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_app_list);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, R.dimen.item_spacing));
        adapter = new AppThemeAdapter(this, items, 26);
        recyclerView.setAdapter(adapter);
        final String fetchString = getIntent().getStringExtra("fetchString");
        // The network call runs on its own thread because the UI thread must not block on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ShortcutItem> list = null;
                try {
                    String response = LauncherUtils.fetch(LiveWallpaperActivity.this, fetchString);
                    // "AppLockScreen" selects the AppLock field of the response; any other name is
                    // read as a LiveWallpaper response. A null fetchString, a null holder or
                    // unparsable JSON throws inside the try block and leaves list null.
                    list = fetchString.equals("AppLockScreen")
                            ? new Gson().fromJson(response, AppLockHolder.class).AppLock
                            : new Gson().fromJson(response, LiveWallpaperHolder.class).LiveWallpaper;
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the inner Runnable can read the result.
                final ArrayList<ShortcutItem> result = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means the fetch or parse failed, or the holder's field was
                        // missing, and only the toast is shown.
                        if (result == null) {
                            Toast.makeText(LiveWallpaperActivity.this, "Unable to load the list", Toast.LENGTH_LONG).show();
                            return;
                        }
                        items.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
