/*
 * Wraps one public list of ShortcutItem entries, named appThems.
 */
package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

public class AppThemesHolder {
    public ArrayList<ShortcutItem> appThems;
}
