package com.selritor.samsung.launcher.fragment;

/**
 * Holds the owning fragment together with the url and mode arguments.
 */
class AppThemeListFragment$1 {
    final AppThemeListFragment owner;
    final String url;
    final boolean isThemeActivity;

    AppThemeListFragment$1(AppThemeListFragment owner, String str, boolean themeActivity) {
        this.owner = owner;
        this.url = str;
        isThemeActivity = themeActivity;
    }
}
