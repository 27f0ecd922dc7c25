/*
 * Renames a top-level folder. After the same name checks as folder creation, it gives every item
 * whose parent is the old name the new name as parentFolder, relabels the folder item itself, and
 * refreshes the given DesktopView. The folder is found by label under "Desktop" and its contents
 * by parent name, so the folder's label and its children's parentFolder must stay in step. The
 * context must be a MainActivity for the dismiss listener.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;

import java.util.List;

public class RenameFolderDialog {

    private Context context;
    /**
     * Used both as the folder item's label and as the parent name of its contents.
     */
    private String oldFolderName;
    private DesktopView desktopView;

    public RenameFolderDialog(Context context, String oldFolderName, DesktopView desktopView){
        this.context = context;
        this.oldFolderName = oldFolderName;
        this.desktopView = desktopView;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_folder_name, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Rename " + oldFolderName + " Folder");
        final EditText et_folderName = view.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");
        alertDialogBuilder
                .setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                if (!et_folderName.getText().toString().isEmpty()) {
                    // Any "Desktop" item with the typed label blocks the rename; this includes the
                    // folder itself, so entering its current name shows the duplicate toast.
                    if(DesktopItem.getItemByLabel(et_folderName.getText().toString() , "Desktop").size() > 0){
                        Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                        return;
                    }else if(et_folderName.getText().toString().equals("Desktop")){
                        // "Desktop" is the parent name of top-level items, as in CreateFolderDialog.
                        Toast.makeText(context,R.string.write_another_folder_name,Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // Looks up the folder by its current label; an empty result shows
                        // unable_to_rename and changes nothing.
                        List<DesktopItem> list = DesktopItem.getItemByLabel(oldFolderName, "Desktop");
                        if (list.size() > 0) {
                            // Contents are moved first: each item returned by getAll for the old
                            // name and "ASC" gets the new parentFolder and is saved before the
                            // folder's label changes.
                            List<DesktopItem> itemsToChange = DesktopItem.getAll(oldFolderName, "ASC");
                            for (int i = 0; i < itemsToChange.size(); i++) {
                                itemsToChange.get(i).parentFolder = et_folderName.getText().toString();
                                itemsToChange.get(i).save();
                            }
                            // Only the first match is relabelled.
                            list.get(0).label = et_folderName.getText().toString();
                            list.get(0).save();
                        } else {
                            Toast.makeText(context, R.string.unable_to_rename, Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not the rename happened.
                        desktopView.refreshAppGrid();
                        dialog.cancel();
                        LauncherUtils.hideSoftKeyboard(context, et_folderName);
                    }

                }else{
                    // Empty input only marks the field with an error.
                    et_folderName.setError("Enter folder name");
                }
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                LauncherUtils.hideSoftKeyboard(context, et_folderName);
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                    ((MainActivity)context).setFlags();
            }
        });
    }
}
