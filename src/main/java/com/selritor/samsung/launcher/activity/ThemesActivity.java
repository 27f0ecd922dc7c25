/*
 * Shows a three-page pager whose adapter gets the intent's "isThemeActivity" flag, which is true
 * when absent, and keeps three tab labels in step with it both ways. A tap on a label moves the
 * pager to that page, and every page change recolours the labels so only the selected one carries
 * the highlight colour.
 */
package com.selritor.samsung.launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.adapter.ThemeTabsAdapter;

/**
 * Three tabs of themes, or of more apps when "isThemeActivity" is false, each a list from the
 * store server.
 */
public class ThemesActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        final ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ThemeTabsAdapter(getSupportFragmentManager(), 3,
                getIntent().getBooleanExtra("isThemeActivity", true)));
        // The label order must match the adapter's page order, because the array index serves as
        // the page position in both listeners.
        final TextView[] tabs = {findViewById(R.id.tab_new), findViewById(R.id.tab_popular),
                findViewById(R.id.tab_categories)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setBackgroundColor(i == position ? Color.parseColor("#3949AB") : Color.TRANSPARENT);
                }
            }
        });
        // The page listener fires only on a later change, so the first label, matching the pager's
        // starting page 0, is highlighted by hand here.
        tabs[0].setBackgroundColor(Color.parseColor("#3949AB"));
    }
}
