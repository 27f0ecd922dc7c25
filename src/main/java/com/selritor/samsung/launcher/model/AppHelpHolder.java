/*
 * Wraps one public list of RecentItem entries, named AppHelp.
 */
package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

public class AppHelpHolder {
    public ArrayList<RecentItem>  AppHelp;
}
