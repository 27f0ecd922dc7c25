/*
 * A Picasso request handler for "app-icon" URIs, backed by a list that mixes section rows with app
 * entries. It uses the same scheme and the same label+pkg key format as AppIconHandler. load walks
 * the list, skips section rows, and takes the first app entry whose label concatenated with its
 * pkg equals the URI's scheme-specific part. It then resolves that entry's ActivityInfo, loads its
 * icon and converts it with LauncherUtils.drawableToBmp. When no match or no bitmap is found, null
 * is returned.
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

import java.util.ArrayList;

public class SectionAppIconHandler extends RequestHandler {
    private static final String SCHEME_APP_ICON = "app-icon";
    private Activity context;
    private PackageManager mPackageManager;
    private ArrayList<AppEntry> apps;

    public SectionAppIconHandler(Activity context, ArrayList<AppEntry> apps) {
        this.context = context;
        mPackageManager = context.getPackageManager();
        this.apps = apps;
    }

    /**
     * For example, label "Clock" and pkg "a.b" give the URI "app-icon:Clocka.b". Callers must
     * build the key in that label-then-pkg order.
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
        Bitmap bitmap = null;
        int index = -1;
        int position = 0;
        while (position < apps.size()) {
            // Section rows are tested first and skipped, so a section header can never be
            // returned. Because && short-circuits, their label and pkg are never read for the
            // comparison.
            if (!apps.get(position).isSection() && (apps.get(position).label + apps.get(position).pkg).equals(schemeSpecificPart)) {
                index = position;
                break;
            }
            position++;
        }
        // A key that no entry matches gives no icon.
        if (index == -1) {
            return null;
        }
        // Only non-section entries reach this point, so the index refers to a real app entry whose
        // pkg and info are used for the lookup.
        ActivityInfo activityInfo = LauncherUtils.getActivityInfo(context, apps.get(index).pkg, apps.get(index).info.name);
        if (activityInfo != null) {
            bitmap = LauncherUtils.drawableToBmp(context, activityInfo.loadIcon(mPackageManager), 35);
        }
        // A null result is returned when the activity cannot be resolved or the conversion fails.
        return bitmap != null ? new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK) : null;
    }
}
