/*
 * Asks the user to install a package. On Yes while online, it opens the store page through a
 * market: URI and falls back to the https store page if nothing handles that URI. The two
 * constructors decide the message: a caller-supplied msg wins; otherwise install_this_application
 * is used, extended with the day count when time is non-empty. When time is given, pkg is recorded
 * in MainActivity.promotionAppPkg after the market launch succeeds. The dialog is not shown if the
 * activity is finishing.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

public class InstallAppDialog {

    /**
     * Only the first constructor sets icon; the msg constructor leaves it 0.
     */
    private int icon;
    private Context context;
    private String time;
    private String pkg;
    private String msg;
    /**
     * Gates the dismiss listener that casts context to MainActivity.
     */
    private boolean isMainActivity;

    public InstallAppDialog(Context context, String pkg, int icon, String time, boolean isMainActivity){
        this.context = context;
        this.pkg = pkg;
        this.time = time;
        this.icon = icon;
        this.isMainActivity = isMainActivity;
    }

    /**
     * Leaves time null and isMainActivity false, so the message is msg alone, no package is
     * recorded, and no flags are restored on dismiss.
     */
    public InstallAppDialog(Context context, String pkg, String msg){
        this.context = context;
        this.pkg = pkg;
        this.msg = msg;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alertDialogBuilder.setTitle(R.string.install_app);

        String dialogMsg;
        if(msg != null){
            dialogMsg = msg;
        }else{
            if(time != null && !time.isEmpty()) {
                // For example, time "3" gives the install text followed by " It will remove ads
                // for 3 day(s)."
                dialogMsg = context.getString(R.string.install_this_application) + " It will remove ads for " + time + " day(s).";
            }else{
                dialogMsg = context.getString(R.string.install_this_application);
            }
        }

        // set dialog message
        alertDialogBuilder
                .setMessage(dialogMsg)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // When offline, a toast is shown instead of launching anything.
                                if (LauncherUtils.isOnline(context, false)) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                                        context.startActivity(intent);
                                        // Reached only if the market launch did not throw; the
                                        // https fallback path does not record promotionAppPkg.
                                        if(time != null && !time.isEmpty()) {
                                            ((MainActivity) context).promotionAppPkg = pkg;
                                        }
                                    } catch (ActivityNotFoundException anfe) {
                                        // Second attempt through the https store link; any failure
                                        // here is only logged.
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkg));
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
                                }
                                dialog.cancel();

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
        // Requires context to be an Activity; show() is skipped while it is finishing, when
        // attaching a dialog window can fail.
        if (!((Activity)context).isFinishing()) {
            alertDialog.show();
        }
        // The listener is added only for MainActivity callers, since it calls setFlags on the cast
        // context.
        if(isMainActivity) {
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((MainActivity) context).setFlags();
                }
            });
        }
    }
}
