/*
 * Shows a yes/no dialog that buys one item through Billing.purchase. On a completed purchase it
 * sets the static MainActivity.isAdRemoved and stores true under the sku in the given editor;
 * otherwise it only shows a toast. Closing the dialog calls MainActivity.setFlags, so the context
 * must be a MainActivity.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.s9launcher.galaxy.s10.launcher.R;

import billing.Billing;

/**
 * Asks to unlock a feature by buying the given item from the store. Only a paid answer sets
 * MainActivity.isAdRemoved and records the item.
 */
public class RemoveAdDialog {
    private Activity context;
    private String title, message, sku;
    private SharedPreferences.Editor editor;

    public RemoveAdDialog(Activity context, String title, String message, String sku, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.sku = sku;
        this.editor = editor;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        // Because setCancelable(false) is set, back presses and outside taps leave the dialog
        // open, so only the two buttons can close it.
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Billing.purchase(context, sku)) {
                            MainActivity.isAdRemoved = true;
                            // The sku doubles as the preference key, so each bought item keeps its
                            // own true flag.
                            editor.putBoolean(sku, true).apply();
                            Toast.makeText(context, "Feature unlocked", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "The purchase was not completed", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();
        // Both buttons cancel the dialog, and cancelling also dismisses it, so setFlags runs after
        // either answer.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
