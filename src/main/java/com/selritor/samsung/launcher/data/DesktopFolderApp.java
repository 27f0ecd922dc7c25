/*
 * Holds one folder entry's name, whether it is an app, its package and its info name, all set by
 * the constructor.
 */
package com.selritor.samsung.launcher.data;

/**
 * An app inside a desktop folder.
 */
public class DesktopFolderApp {
    public String appName;
    public boolean isApp;
    public String pkg;
    public String infoName;

    public DesktopFolderApp(String appName, boolean isApp, String pkg, String infoName) {
        this.appName = appName;
        this.isApp = isApp;
        this.pkg = pkg;
        this.infoName = infoName;
    }
}
