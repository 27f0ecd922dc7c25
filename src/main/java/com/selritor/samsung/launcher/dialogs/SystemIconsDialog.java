/*
 * Lets the user toggle two desktop shortcuts, recycle bin and themes, while keeping their number
 * within the free desktop slots. showDialog fills the checkboxes from the items already on the
 * desktop, starts a counter at the number of empty slots and adjusts it on every checkbox click;
 * OK applies the changes only if the counter is not negative. Whether each shortcut is present is
 * tracked in the shared preferences, and the add and remove calls, the grid refresh and setFlags
 * all go through the MainActivity that the context must be.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.model.ViewItem;

/**
 * SystemIconsDialog : lets the user choose which system icons are shown on the desktop and saves the shortcuts according to the checked ones
 */

public class SystemIconsDialog {
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Empty desktop slots left after the pending checkbox changes; a negative value means the
     * selection does not fit.
     */
    private int freeShortcutSpace;
    /**
     * Icon names taken from the active theme's entries and used only when a theme package is set;
     * they stay null until a matching entry is found.
     */
    private String recycleBinIconName, themeIconName, themePkgName;

    public SystemIconsDialog(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
        this.freeShortcutSpace = 0;

    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        // Reset so a previous opening's count does not carry over; getEmptySlots sets it again
        // further down.
        freeShortcutSpace = 0;
        themePkgName = LauncherUtils.getPkgName(context);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_system_icons, null);
        dialogBuilder.setTitle("Select Desktop Icons");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final CheckBox cb_recycle_bin = dialogView.findViewById(R.id.cb_recycle_bin);
        final CheckBox cb_theme = dialogView.findViewById(R.id.cb_theme);

        // Matching uses contains on the package name, so any entry whose pkgName includes the
        // marker counts, and if several match the last one wins.
        if (themePkgName != null) {
            for (int j = 0; j < ((MainActivity) context).themeInfo.size(); j++) {
                if (((MainActivity) context).themeInfo.get(j).pkgName.contains("computer.recycle.bin")) {
                    recycleBinIconName = ((MainActivity) context).themeInfo.get(j).iconName;
                } else if (((MainActivity) context).themeInfo.get(j).pkgName.contains("computer.theme")) {
                    themeIconName = ((MainActivity) context).themeInfo.get(j).iconName;
                }
            }
        }

        // Checkbox state follows what is on the desktop now, found by the localized label, not by
        // the preference flags.
        if (DesktopItem.getItemByLabel(context.getString(R.string.recycle_bin), "Desktop").size() > 0)
            cb_recycle_bin.setChecked(true);
        if (DesktopItem.getItemByLabel(context.getString(R.string.theme1), "Desktop").size() > 0)
            cb_theme.setChecked(true);
        freeShortcutSpace = DesktopItem.getEmptySlots("Desktop").size();
        // Example: with 1 empty slot and neither box checked, checking both gives 1 - 1 - 1 = -1
        // and OK is refused; unchecking one brings the counter back to 0.
        cb_recycle_bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_recycle_bin.isChecked()) {
                    freeShortcutSpace = freeShortcutSpace - 1;
                } else {
                    freeShortcutSpace = freeShortcutSpace + 1;
                }
            }
        });
        cb_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_theme.isChecked()) {
                    freeShortcutSpace = freeShortcutSpace - 1;
                } else {
                    freeShortcutSpace = freeShortcutSpace + 1;
                }

            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (freeShortcutSpace >= 0) {
                    // Only changes count: an icon is added or removed when its checkbox differs
                    // from the stored flag, so pressing OK with nothing changed just refreshes the
                    // grid.
                    boolean removeRecycleBinIcon = false, removeThemeIcon = false, addRecycleBinIcon = false, addThemeIcon = false;
                    if (cb_recycle_bin.isChecked()) {
                        // The recycle-bin flag defaults to true and the themes flag to false, so
                        // with no saved value the recycle bin is treated as present and the themes
                        // icon as absent.
                        if (!sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                            addRecycleBinIcon = true;
                            editor.putBoolean("isRecycleBinShortcutPresent", true);
                            // commit writes synchronously, so the flag is stored before the
                            // shortcut changes below run.
                            editor.commit();
                        }
                    } else {
                        if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
                            removeRecycleBinIcon = true;
                            editor.putBoolean("isRecycleBinShortcutPresent", false);
                            editor.commit();
                        }
                    }
                    if (cb_theme.isChecked()) {
                        if (!sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                            addThemeIcon = true;
                            editor.putBoolean("isThemesShortcutPresent", true);
                            editor.commit();
                        }
                    } else {
                        if (sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                            removeThemeIcon = true;
                            editor.putBoolean("isThemesShortcutPresent", false);
                            editor.commit();
                        }
                    }
                    // Shortcuts are removed by their localized label, the same label used to
                    // detect them above.
                    if (removeRecycleBinIcon) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.recycle_bin));
                    }
                    if (removeThemeIcon) {
                        ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.theme1));
                    }
                    if (addRecycleBinIcon) {
                        // With a theme package set, the icon comes from the theme through
                        // themePkgName and recycleBinIconName; otherwise a built-in drawable is
                        // used, the filled bin when checkIfEmpty returns false.
                        if (LauncherUtils.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.recycle_bin),
                                    "SystemIcon", "recycle_bin", "computer.recycle.bin", true, false, themePkgName, recycleBinIconName));
                        } else {
                            if (((MainActivity) context).checkIfEmpty()) {
                                ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.recycle_bin),
                                        "SystemIcon", "recycle_bin", "computer.recycle.bin"));
                            } else {
                                ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.recycle_bin),
                                        "SystemIcon", "recycle_bin_filled", "computer.recycle.bin"));
                            }

                        }
                    }
                    if (addThemeIcon) {
                        // Same choice as above for the themes icon, but there is only one built-in
                        // drawable.
                        if (LauncherUtils.getPkgName(context) != null) {
                            ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.theme1),
                                    "SystemIcon", "themes_desktop_icon", "computer.theme", true, false, themePkgName, themeIconName));
                        } else {
                            ((MainActivity) context).addShortcut(new ViewItem(context.getString(R.string.theme1),
                                    "SystemIcon", "themes_desktop_icon", "computer.theme"));
                        }
                    }
                    ((MainActivity) context).desktopView.refreshAppGrid();
                    dialog.dismiss();
                } else {
                    // Nothing is written in this branch, so the preferences and the desktop stay
                    // as they were.
                    Toast.makeText(context, context.getString(R.string.shortcut_limit), Toast.LENGTH_LONG).show();
                }
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Closing by Cancel or by OK ends in setFlags on the activity either way.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
