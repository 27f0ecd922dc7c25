/*
 * A Picasso request handler that serves launcher app icons for "app-icon" URIs. getUri turns a key
 * into such a URI. load scans the supplied AppEntry list for the entry whose label concatenated
 * with its pkg equals the URI's scheme-specific part. It then resolves that entry's ActivityInfo
 * and converts the loaded icon to a bitmap with LauncherUtils.drawableToBmp. The list is kept by
 * reference, so changes the caller makes to it affect later lookups.
 */
package com.selritor.samsung.launcher.iconhandler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.selritor.samsung.launcher.model.AppEntry;
import com.selritor.samsung.launcher.util.LauncherUtils;

import java.util.List;

public class AppIconHandler extends RequestHandler {
    private static final String SCHEME_APP_ICON = "app-icon";
    private Activity context;
    private PackageManager mPackageManager;
    private List<AppEntry> apps;

    public AppIconHandler(Activity context, List<AppEntry> apps) {
        this.context = context;
        mPackageManager = context.getPackageManager();
        this.apps = apps;
    }

    /**
     * The key must be label followed directly by pkg. For example, label "Clock" and pkg "a.b"
     * give the key "Clocka.b" and the URI "app-icon:Clocka.b".
     */
    public static Uri getUri(String key) {
        return Uri.fromParts(SCHEME_APP_ICON, key, null);
    }

    @Override
    public boolean canHandleRequest(Request request) {
        return SCHEME_APP_ICON.equals(request.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) {
        String schemeSpecificPart = request.uri.getSchemeSpecificPart();
        int index = -1;
        for (int position = 0; position < apps.size(); position++) {
            // This is a linear scan, and the first match wins. If two entries produce the same
            // label+pkg string, the earlier one's icon is served.
            if ((apps.get(position).label + apps.get(position).pkg).equals(schemeSpecificPart)) {
                index = position;
                break;
            }
        }
        // A key that no entry matches gives no icon.
        if (index == -1) {
            return null;
        }
        ActivityInfo activityInfo = LauncherUtils.getActivityInfo(context, apps.get(index).pkg, apps.get(index).info.name);
        // A null result is returned when the activity cannot be resolved or the bitmap conversion
        // yields null.
        Bitmap drawableToBmp = activityInfo != null ? LauncherUtils.drawableToBmp(context, activityInfo.loadIcon(mPackageManager), 35) : null;
        return drawableToBmp != null ? new RequestHandler.Result(drawableToBmp, Picasso.LoadedFrom.DISK) : null;
    }
}
