/*
 * Shows a one-button help dialog whose title, image and message depend on isPurchaseInfo. True
 * gives the remove-ads title, message and image; false gives the app-drawer title and image with
 * no message. Closing it restores MainActivity flags, so the Activity passed in must be a
 * MainActivity.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.s9launcher.galaxy.s10.launcher.R;

public class InfoDialog {
    private Activity context;
    /**
     * Selects one of the two content sets; it is fixed at construction.
     */
    private boolean isPurchaseInfo;

    public InfoDialog(Activity context, boolean isPurchaseInfo){
        this.context = context;
        this.isPurchaseInfo = isPurchaseInfo;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog(){
        // Uses the activity's inflater with a null parent; setView supplies the container.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_info, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        ImageView imageView = view.findViewById(R.id.iv_usernameInfo);
        alertDialogBuilder
                .setCancelable(false);
        alertDialogBuilder.setView(view);
        if(isPurchaseInfo){
            alertDialogBuilder.setTitle("Remove Ads Info");
            alertDialogBuilder.setMessage(R.string.you_can_remove_ads_later);
            imageView.setImageResource(R.drawable.remove_ads_info);
        }else{
            alertDialogBuilder.setTitle("App Drawer Info");
            imageView.setImageResource(R.drawable.drawer_help);
        }
        alertDialogBuilder.setNegativeButton("Done",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The cast happens at dismiss time and throws there for an Activity that is not a
        // MainActivity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                    ((MainActivity)context).setFlags();
            }
        });
    }
}
