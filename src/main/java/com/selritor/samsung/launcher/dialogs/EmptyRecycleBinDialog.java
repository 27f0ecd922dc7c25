/*
 * Confirms emptying the recycle bin. On Yes, it asks MainActivity to delete the directory returned
 * by LauncherUtils.getRecyceBin, sets the desktop recycle-bin item's resource name to
 * "recycle_bin" and saves it, then redraws the given DesktopView. The context must be a
 * MainActivity, both for the delete call and for the dismiss listener.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;

import java.util.List;

public class EmptyRecycleBinDialog {

    private Context context;
    /**
     * Refreshed after deletion so the grid shows the updated bin item.
     */
    private DesktopView desktopView;

    public EmptyRecycleBinDialog(Context context, DesktopView desktopView){
        this.context = context;
        this.desktopView = desktopView;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(R.string.empty_recycle_bin);
        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.delete_all_files_dialog)
                .setIcon(R.drawable.recycle_bin_filled)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((MainActivity)context).deleteDirectoryAndFile(LauncherUtils.getRecyceBin());
                                // The bin is found by its localized label under "Desktop"; if
                                // several match, only the first is updated, and if none match no
                                // icon change is saved.
                                List<DesktopItem> recycleBin = DesktopItem.getItemByLabel(context.getString(R.string.recycle_bin) , "Desktop");
                                if(recycleBin.size() > 0){
                                    // Saved before refreshAppGrid runs, so the refresh follows the
                                    // stored change.
                                    recycleBin.get(0).resIdName = "recycle_bin";
                                    recycleBin.get(0).save();
                                }
                                desktopView.refreshAppGrid();
                            }
                        })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Restores MainActivity flags on any close, including after Yes.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                    ((MainActivity)context).setFlags();
            }
        });
    }
}
