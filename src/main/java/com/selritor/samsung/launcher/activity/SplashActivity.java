package com.selritor.samsung.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selritor.samsung.launcher.util.LauncherUtils;

/**
 * The launcher's entry: stores a theme package handed over as "pkgeName", then opens the desktop.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getIntent().getStringExtra("pkgeName");
        if (pkgName != null) {
            LauncherUtils.setPkgName(this, pkgName);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
