package com.selritor.samsung.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * The device's wallpaper service under Robolectric, registered for every run in
 * robolectric.properties: keeps the wallpaper set last. Robolectric's own shadow names a class
 * SDK 35 lacks and fails to load.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect hint, boolean backup, int which) {
        wallpaper = bitmap;
        return 1;
    }

    @Implementation
    protected int setStream(InputStream in, Rect hint, boolean backup, int which) {
        wallpaper = BitmapFactory.decodeStream(in);
        return 1;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
