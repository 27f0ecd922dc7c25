package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

/**
 * LiveWallpaper has no initializer, so it is null until assigned.
 */
public class LiveWallpaperHolder {
    public ArrayList<ShortcutItem> LiveWallpaper;
}
