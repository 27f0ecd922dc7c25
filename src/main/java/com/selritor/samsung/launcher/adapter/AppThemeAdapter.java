/*
 * Shows ShortcutItem rows in a RecyclerView and turns taps on them into launcher actions. The
 * whichScreen code given at construction picks both the row layout and how each row's image URL is
 * built, with Picasso loading it. A tap either resets the stored launcher colours once or starts
 * the item's package, falling back to an install dialog. The isApplyDefaultTheme flag in default
 * SharedPreferences carries state between taps: a reset sets it, which blocks a second reset until
 * some other tap clears it.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.selritor.samsung.launcher.dialogs.InstallAppDialog;
import com.selritor.samsung.launcher.model.ShortcutItem;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.s9launcher.galaxy.s10.launcher.R;

import java.util.ArrayList;

public class AppThemeAdapter extends RecyclerView.Adapter<AppThemeAdapter.ThemeViewHolder> {

    private ArrayList<ShortcutItem> appThems;
    private Activity context;
    /**
     * Screen code read on every create and bind. 20, 24, 25 and 26 each get their own image
     * branch; any other value loads no image but still sets the name.
     */
    private int whichScreen;

    public AppThemeAdapter(Activity context, ArrayList<ShortcutItem> appThems, int whichScreen) {
        this.context = context;
        this.appThems = appThems;
        this.whichScreen = whichScreen;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only screen 20 uses theme_item. Every other code uses app_item, so both layouts must
        // contain rl_main, launcher_name and launcher_icon for ThemeViewHolder to find.
        if (whichScreen == 20) {
            view = context.getLayoutInflater().inflate(R.layout.theme_item, parent, false);
        } else {
            view = context.getLayoutInflater().inflate(R.layout.app_item, parent, false);
        }

        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, int position) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // Position 0 on screen 20 ignores its item's image and always shows a fixed image from the
        // configured server, matching the reset action its click performs.
        if (whichScreen == 20 && position == 0) {
            Picasso.with(context).load(LauncherPrefs.getServerUrl(context) + "/api/AppThemes/images_2/galaxy_launcher.png").placeholder(R.drawable.place_holder).into(holder.image);
        } else if (whichScreen == 20) {
            Picasso.with(context).load(appThems.get(position).image).placeholder(R.drawable.place_holder).into(holder.image);
        } else if (whichScreen == 24) {
            // Here item.image is a bare name, not a URL. It replaces the token in the server path,
            // so an image value "x" gives .../images/x.png. This branch and the next set no
            // placeholder drawable.
            Picasso.with(context).load((LauncherPrefs.getServerUrl(context) + "/api/AppCSApps/images/append_image_name_here.png").replace("append_image_name_here", appThems.get(position).image)).into(holder.image);
        } else if (whichScreen == 25) {
            Picasso.with(context).load((LauncherPrefs.getServerUrl(context) + "/api/AppIcons/images/append_image_name_here.png").replace("append_image_name_here", appThems.get(position).image)).into(holder.image);
        } else if (whichScreen == 26) {
            // Screen 26, like screen 20 past position 0, treats item.image as a complete URL.
            Picasso.with(context).load(appThems.get(position).image).into(holder.image);
        }
        holder.name.setText(appThems.get(position).name);

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first entry of the theme screen restores the default theme once
                if (whichScreen == 20 && holder.getAdapterPosition() == 0
                        && !sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
                    // Writing null to a string key removes it from the preferences. Together with
                    // color_pos -1, this drops the saved taskbar, start menu, colour and height
                    // choices.
                    editor.putBoolean("isApplyDefaultTheme", true);
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_LONG).show();
                    // RESULT_OK followed by finish hands control back to the activity that started
                    // this one.
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                } else {
                    // Launch the app if installed, otherwise offer to install it
                    try {
                        // The position is read at tap time, so the row's current place is used. A
                        // null pkg does nothing here beyond clearing the flag below. If no launch
                        // intent exists, new Intent(null) throws, and the catch offers
                        // InstallAppDialog for that package.
                        if (appThems.get(holder.getAdapterPosition()).pkg != null)
                            context.startActivity(new Intent(context.getPackageManager()
                                    .getLaunchIntentForPackage(appThems.get(holder.getAdapterPosition()).pkg)));
                    } catch (Exception e) {
                        new InstallAppDialog(context, appThems.get(holder.getAdapterPosition()).pkg, R.drawable.transparent, "", false).showDialog();
                    }
                    // Cleared on every non-reset tap, so a later tap on the first theme entry can
                    // reset again.
                    editor.putBoolean("isApplyDefaultTheme", false);
                    editor.apply();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }


    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private RelativeLayout rl_main;

        ThemeViewHolder(View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            name = itemView.findViewById(R.id.launcher_name);
            image = itemView.findViewById(R.id.launcher_icon);
        }
    }
}
