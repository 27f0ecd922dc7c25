/*
 * Supplies the tabs of a pager, each one an AppThemeListFragment whose arguments carry a url key
 * and the isThemeActivity flag. The flag set at construction decides whether every tab gets the
 * theme keys or the app keys. getCount reports the count passed in, while getItem builds fragments
 * only for positions 0 to 2.
 */
package com.selritor.samsung.launcher.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selritor.samsung.launcher.fragment.AppThemeListFragment;

public class ThemeTabsAdapter extends FragmentPagerAdapter {

    /**
     * Comes straight from the caller. It should not exceed 3, since later positions reach the
     * default case and get no fragment.
     */
    private int tabCount;
    private final boolean isThemeActivity;

    public ThemeTabsAdapter(FragmentManager fragmentManager, int countTabs, boolean isThemeActivity) {
        super(fragmentManager);
        this.tabCount = countTabs;
        this.isThemeActivity = isThemeActivity;
    }


    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet. The
        // fragment manager keeps arguments set through setArguments when it recreates a fragment.
        switch (position) {
            case 0:
                AppThemeListFragment newAppThemeFragment = new AppThemeListFragment();
                Bundle bundle = new Bundle();
                if (isThemeActivity) {
                    // Position 0 takes the "New" key for each mode. Position 1 uses the Popular
                    // pair, and position 2 uses AppThemesLite or AppCSApps.
                    bundle.putString("url", "ThemeNewLite");
                    bundle.putBoolean("isThemeActivity", true);
                }
                else {
                    bundle.putString("url", "AppsNew");
                    bundle.putBoolean("isThemeActivity", false);
                }
                newAppThemeFragment.setArguments(bundle);
                return newAppThemeFragment;
            case 1:
                AppThemeListFragment popularAppThemeFragment = new AppThemeListFragment();
                Bundle bundle1 = new Bundle();
                if (isThemeActivity) {
                    bundle1.putString("url", "ThemePopularLite");
                    bundle1.putBoolean("isThemeActivity", true);
                }
                else {
                    bundle1.putString("url", "AppsPopular");
                    bundle1.putBoolean("isThemeActivity", false);
                }
                popularAppThemeFragment.setArguments(bundle1);
                return popularAppThemeFragment;
            case 2:
                AppThemeListFragment themeCategoriesListFragment = new AppThemeListFragment();
                Bundle bundle2 = new Bundle();
                if (isThemeActivity) {
                    bundle2.putString("url", "AppThemesLite");
                    bundle2.putBoolean("isThemeActivity", true);
                }
                else {
                    bundle2.putString("url", "AppCSApps");
                    bundle2.putBoolean("isThemeActivity", false);
                }
                themeCategoriesListFragment.setArguments(bundle2);
                return themeCategoriesListFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
