/*
 * Wraps one public list of RecentItem entries, named AppIcons.
 */
package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

public class AppIconsHolder {
    public ArrayList<RecentItem> AppIcons;
}
