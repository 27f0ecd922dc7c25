/*
 * Fetches the server's wallpaper album on a background thread and writes each image into the cache
 * directory. Then, on the main thread, it hands the file URIs to a pager, or shows a toast when
 * the fetch failed. The Set button uses the pager's current page as an index into imagePaths and
 * streams that cached file to WallpaperManager.
 */
package com.selritor.samsung.launcher.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.adapter.ImagePagerAdapter;
import com.selritor.samsung.launcher.util.LauncherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The wallpapers of the store server's album, saved to the cache and shown one per page; Set
 * makes the shown one the wallpaper.
 */
public class BackgroundSelection extends Activity {
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_selection);
        pager = findViewById(R.id.pager);
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Paths are gathered here and copied into imagePaths only on the main thread, so
                // the pager and setWallpaper never see a half-filled list.
                final ArrayList<String> paths = new ArrayList<>();
                String error = null;
                try {
                    AlbumListResponse response = new Gson().fromJson(
                            LauncherUtils.fetch(BackgroundSelection.this, "WallpaperAlbum"), AlbumListResponse.class);
                    if (!"success".equals(response.getStatus())) {
                        error = "No wallpapers: " + response.getStatus();
                    } else {
                        for (AlbumImage image : response.getAlbum_images()) {
                            // Each image is saved under its album name, so two entries with the
                            // same name share one file, and the later download overwrites the
                            // earlier.
                            File file = new File(getCacheDir(), image.getName());
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                out.write(LauncherUtils.fetchBytes(image.getImage()));
                            }
                            paths.add(Uri.fromFile(file).toString());
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    error = "Unable to load the wallpapers";
                }
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            Toast.makeText(BackgroundSelection.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            imagePaths.addAll(paths);
                            pager.setAdapter(new ImagePagerAdapter(BackgroundSelection.this, imagePaths));
                        }
                    }
                });
            }
        }).start();
    }

    private void setWallpaper() {
        // Until the download has succeeded there is nothing to set, so the tap is ignored.
        if (imagePaths.isEmpty()) {
            return;
        }
        // The stored string is a file URI, so getPath turns it back into the path that
        // FileInputStream needs.
        try (InputStream in = new FileInputStream(Uri.parse(imagePaths.get(pager.getCurrentItem())).getPath())) {
            WallpaperManager.getInstance(this).setStream(in);
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to set the wallpaper", Toast.LENGTH_LONG).show();
        }
    }
}
