/*
 * Shows a three-column grid of the current theme's icons and, when one is tapped, assigns it to
 * the desktop item with the viewItem's label and type. The context must be a MainActivity:
 * showDialog reads its themeAppIcons, getAppIcon resolves each one to a drawable id and collects
 * the hits in iconsList, and the grid adapter and click handler both index into that same list. A
 * tap either saves the choice and refreshes the desktop or, when ads are not removed, opens the
 * unlock dialog instead; closing the dialog always calls MainActivity.setFlags.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selritor.samsung.launcher.apps.ThemeAppIcon;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.adapter.IconListAdapter;
import com.selritor.samsung.launcher.model.ThemeResource;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class IconChooserDialog {
    private Context context;
    private ViewItem viewItem;
    private ArrayList<ThemeResource> iconsList;


    public IconChooserDialog(final Context context, final ViewItem viewItem) {
        this.context = context;
        this.viewItem = viewItem;
    }

    /**
     * Skips entries whose resource name or theme package is missing, though the package searched
     * is the one from LauncherUtils.getPkgName and themePkg is only tested for being non-empty.
     * getIdentifier returns 0 when no drawable has that name, so only ids above 0 are added; an
     * unknown package is logged and skipped.
     */
    private void getAppIcon(ThemeAppIcon themAppIcon) {
        if ((themAppIcon.themResIdName != null) && (themAppIcon.themePkg != null) && !(themAppIcon.themePkg.equals(""))) {
            try {
                Resources res = context.getPackageManager()
                        .getResourcesForApplication(LauncherUtils.getPkgName(context));
                int ressourceId = res.getIdentifier(themAppIcon.themResIdName,
                        "drawable", LauncherUtils.getPkgName(context));
                if (ressourceId > 0) {

                    iconsList.add(new ThemeResource(themAppIcon.themResIdName,ressourceId));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom)).create();

        final GridView gridView = new GridView(context);
        // Rebuilt on every call, so opening the dialog again does not append duplicates.
        iconsList = new ArrayList<>();


        for (int i = 0; i < ((MainActivity) context).themeAppIcons.size(); i++) {
            getAppIcon(((MainActivity) context).themeAppIcons.get(i));
        }

        gridView.setAdapter(new IconListAdapter(context, iconsList));
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing((int) LauncherUtils.convertDpToPixel(10.0f, context));
        gridView.setPadding((int) LauncherUtils.convertDpToPixel(10.0f, context),
                (int) LauncherUtils.convertDpToPixel(10.0f, context),
                (int) LauncherUtils.convertDpToPixel(10.0f, context),
                (int) LauncherUtils.convertDpToPixel(10.0f, context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Only the first matching item is changed; if none match, nothing is saved but the
                // grid is still refreshed.
                if (MainActivity.isAdRemoved) {
                    List<DesktopItem> item = DesktopItem
                            .getFolderByLabel(viewItem.label,
                                    viewItem.type);
                    if (item.size() > 0) {
                        item.get(0).themeResIdName = iconsList.get(position).themResIdName;
                        item.get(0).save();
                    }
                    ((MainActivity) context).desktopView.refreshAppGrid();

                } else {

                    RemoveAdDialog removeAdDialog = new RemoveAdDialog(((Activity) context),
                            "Unlock Feature",
                            "Do you want to enable this feature?", "no_ads",((MainActivity) context).editor);
                    removeAdDialog.showDialog();
                }

                dialog.dismiss();
            }
        });

        dialog.setView(gridView);
        dialog.setTitle("Change Icon");
        dialog.show();
        // Attached after show, yet it still fires when the dialog later closes through a tap or a
        // back press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }

}
