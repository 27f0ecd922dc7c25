/*
 * Asks for confirmation before switching the launcher grid layout. On Yes it stores the chosen
 * grid position, resets the desktop item positions in ascending order, sets the refresh-grid
 * preference and removes every widget; No closes without changes. The dialog cannot be cancelled
 * by back press or outside touch, so one of the two buttons has to be pressed.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;

import java.util.ArrayList;

/**
 * ResetLayoutDialog : Reset Layout Dialog shown when the user wants to change the grid layout of the launcher
 */

public class ResetLayoutDialog {
    private Activity context;
    private String title, msg;
    /**
     * Grid choice index, stored as-is by LauncherPrefs.setGridPos when the user confirms.
     */
    private int pos;


    /**
     * Package-private, so only classes in this dialogs package can create it.
     */
    ResetLayoutDialog(Activity context, int pos, String msg, String title) {
        this.context = context;
        this.pos = pos;
        this.msg = msg;
        this.title = title;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setIcon(R.drawable.warning);
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LauncherPrefs.setGridPos(context, pos);
                DesktopItemManager.setDefaultPositions("Desktop", "ASC");
                LauncherPrefs.setRefreshGrid(context, true);
                ArrayList<ViewItem> widgetsList = DesktopItemManager.getWidgetsData();
                // Each widget listed by getWidgetsData is removed by its widgetId; an empty list
                // removes nothing.
                for (int i = 0; i < widgetsList.size(); i++) {
                    DesktopItem.removeWidget(widgetsList.get(i).widgetId);
                }

                dialog.cancel();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();

    }

}
