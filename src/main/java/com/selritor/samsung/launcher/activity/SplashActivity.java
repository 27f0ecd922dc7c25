package com.selritor.samsung.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selritor.samsung.launcher.util.LauncherUtils;

/**
 * The launcher's entry: stores a theme package handed over as "pkgeName", then opens the desktop,
 * which applies that theme.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getIntent().getStringExtra("pkgeName");
        Intent intent = new Intent(this, MainActivity.class);
        if (pkgName != null) {
            LauncherUtils.setPkgName(this, pkgName);
            intent.putExtra("pkgeName", pkgName);
        }
        startActivity(intent);
        finish();
    }
}
