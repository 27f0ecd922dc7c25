/*
 * Record for one app in the list, holding its ActivityInfo, label, package, sorted and hidden
 * flags, and an images int.
 */
package com.selritor.samsung.launcher.model;

import android.content.pm.ActivityInfo;

import java.io.Serializable;

/**
 * An application entry in the app list.
 */
public class AppEntry implements Serializable{
    public ActivityInfo info;
    public String label;
    public String pkg;
    public boolean isSorted;
    public boolean isHidden;
    public int images;
    /**
     * Returns false for a plain app entry, so it is not treated as a section.
     */
    public boolean isSection()
    {
        return false;
    }
}
