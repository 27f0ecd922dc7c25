/*
 * Lists grid sizes from the grid_size array with the stored position preselected. Choosing a
 * different position passes that index to ResetLayoutDialog for confirmation; choosing the current
 * one just closes. The index is handed on here, not saved.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.s9launcher.galaxy.s10.launcher.R;

public class GridSizeDialog {

    private Activity context;

    public GridSizeDialog(Activity context){
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialog.setTitle("Select Grid View Size");
        // The checked row is LauncherPrefs.getGridPos, so the array's order must match the stored
        // positions.
        alertDialog.setSingleChoiceItems(context.getResources().getStringArray(R.array.grid_size), LauncherPrefs.getGridPos(context), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (LauncherPrefs.getGridPos(context) != which) {

                    new ResetLayoutDialog(context, which, context.getString(R.string.do_you_want_to_change_grid_size), context.getString(R.string.confirm_grid_size)).showDialog();
                }
                // Dismissed after either choice, because tapping a single-choice item does not
                // close an AlertDialog on its own.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }
}
