/*
 * Prompts for a folder name and, if it passes checks, adds a folder icon item under the top-level
 * "Desktop" parent through DesktopItemManager. Input is checked in order: it must be non-empty, no
 * item under "Desktop" may already carry that label, and it must not be the literal "Desktop".
 * Only then is a ViewItem built, themed when both a package name and a theme folder name are
 * available. After the add, a delayed task refreshes the main activity's app grid and hides the
 * keyboard. The context must be a MainActivity, because both the delayed task and the dismiss
 * listener cast it.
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
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.manager.DesktopItemManager;
import desktop.db.DesktopItem;
import desktop.model.ViewItem;

import java.util.ArrayList;

public class CreateFolderDialog {

    /**
     * Used for inflation, toasts and preference lookups, and cast to MainActivity for the grid
     * refresh and setFlags.
     */
    private Context context;

    public CreateFolderDialog(Context context){
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        // Inflated with a null parent because setView gives the view its container inside the
        // dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_folder_name, null);

        // ContextThemeWrapper applies the AlertDialogCustom style; the SuppressLint covers use of
        // this support-library class.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle("Create Folder");
        final EditText et_folderName = view.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");
        alertDialogBuilder
                .setCancelable(false);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                if(!et_folderName.getText().toString().isEmpty()) {
                    // Any item under "Desktop" already labelled with the typed text blocks
                    // creation and leaves the input unchanged.
                    if(DesktopItem.getItemByLabel(et_folderName.getText().toString() , "Desktop").size() > 0){
                        Toast.makeText(context, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // Child items point to their folder through its label as parentFolder, so
                        // a folder named "Desktop" would share the parent name used for top-level
                        // items.
                        if(et_folderName.getText().toString().equals("Desktop")){
                            Toast.makeText(context,R.string.write_another_folder_name,Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            ViewItem item = new ViewItem();
                            item.useMask =false;
                            item.type = "AppFolderIcon";
                            // The theme is used only when both values are non-null; otherwise
                            // useTheme stays false. Both branches keep the same "desktop_folder"
                            // resource name.
                            if (LauncherUtils.getPkgName(context) != null && LauncherPrefs.getThemeFolderName(context) != null) {
                                item.themeResIdName = LauncherPrefs.getThemeFolderName(context);
                                item.themePackage = LauncherUtils.getPkgName(context);
                                item.resIdName = "desktop_folder";
                                item.useTheme = true;
                            } else {
                                item.resIdName = "desktop_folder";
                                item.useTheme = false;
                            }

                            item.label = et_folderName.getText().toString();
                            ArrayList<ViewItem> items = new ArrayList<>();
                            items.add(item);
                            // A false result is reported as the shortcut limit; the delayed
                            // refresh below still runs.
                            if(!DesktopItemManager.addItems(items, "Desktop")){
                                Toast.makeText(context, R.string.shortcut_limit_reached , Toast.LENGTH_SHORT).show();
                            }
                            // Posted on the field's view to run 300 ms later, after this click
                            // handler has returned.
                            et_folderName.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity)context).desktopView.refreshAppGrid();
                                    LauncherUtils.hideSoftKeyboard(context, et_folderName);
                                }
                            }, 300);

                            dialog.cancel();
                        }

                    }
                }else{
                    // Empty input only marks the field with an error.
                    et_folderName.setError("Enter folder name");
                }
                // Reached on the empty-input path and after a successful create; the two early
                // returns skip it, though AlertDialog still dismisses once a button listener
                // returns.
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
        // Attached after show(), and still runs on any later dismissal, whichever button closes
        // the dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                    ((MainActivity)context).setFlags();
            }
        });
    }
}
