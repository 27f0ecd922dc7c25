package com.selritor.samsung.launcher.apps;

/**
 * One icon of the applied theme: its drawable's name and the theme's package.
 */
public class ThemeAppIcon {
    public String themResIdName;
    public String themePkg;

    public ThemeAppIcon(String themResIdName, String themePkg) {
        this.themResIdName = themResIdName;
        this.themePkg = themePkg;
    }
}
