/*
 * Wraps one public list of ShortcutItem entries, named AppsCSApps.
 */
package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

public class AppsCsHolder {
    public ArrayList<ShortcutItem>  AppsCSApps;
}
