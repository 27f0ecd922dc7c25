package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

/**
 * NewApps is null until assigned; nothing here builds the list.
 */
public class NewAppsHolder {
    public ArrayList<ShortcutItem>  NewApps;
}
