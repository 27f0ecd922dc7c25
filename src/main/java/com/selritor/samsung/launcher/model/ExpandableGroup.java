/*
 * Holds a list of FileInfo children and an exclude-from-media flag, both replaceable through
 * setters.
 */
package com.selritor.samsung.launcher.model;

import java.util.List;

public class ExpandableGroup {
    /**
     * Kept by reference, so later changes to the caller's list show here.
     */
    private List<FileInfo> children;
    /**
     * Stays false until setExcludeFromMedia is called.
     */
    private boolean isExcludeFromMedia = false;

    public ExpandableGroup(List<FileInfo> items) {
        children = items;
    }

    public  List<FileInfo> getChildren() {
        return children;
    }

    public void setChildren(List<FileInfo> items) {
        children = items;
    }

    public boolean isExcludeFromMedia() {
        return isExcludeFromMedia;
    }

    public void setExcludeFromMedia(boolean excludeFromMedia) {
        isExcludeFromMedia = excludeFromMedia;
    }
}
