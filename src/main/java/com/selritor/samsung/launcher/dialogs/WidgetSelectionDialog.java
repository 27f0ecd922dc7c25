/*
 * Shows one checkbox per built-in widget, pre-checked from the widgets DesktopItemManager reports.
 * On OK it applies only the differences: a box that is newly checked calls
 * MainActivity.addWidgetViews with that widget's id, and a box that is newly unchecked removes the
 * widget with DesktopItem.removeWidget. For battery, storage, weather and RAM, the removal also
 * clears MainActivity's matching widget field. Boxes left unchanged do nothing, and the grid is
 * refreshed after all six are handled. The context must be a MainActivity throughout.
 */
package com.selritor.samsung.launcher.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.manager.DesktopItemManager;
import desktop.db.DesktopItem;
import desktop.model.ViewItem;

import java.util.ArrayList;

public class WidgetSelectionDialog {

    private Context context;
    /**
     * Appended to in showDialog and never cleared; a second call on the same instance adds the
     * items again, which only re-sets the same flags.
     */
    private ArrayList<ViewItem> desktopItems = new ArrayList<>();
    /**
     * Each flag records whether its widget was present when the dialog opened, which is the
     * baseline the OK handler compares against.
     */
    private boolean isSearchWidgetAlreadyAdded = false;
    private boolean isClockWidgetAlreadyAdded = false;
    private boolean isBatteryWidgetAlreadyAdded = false;
    private boolean isStorageWidgetAlreadyAdded = false;
    private boolean isWeatherWidgetAlreadyAdded = false;
    private boolean isRAMWidgetAlreadyAdded = false;
    public WidgetSelectionDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_widgets, null);

        alertDialogBuilder.setTitle("Select Launcher Widgets");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setView(view);

        final CheckBox cb_search_widget = view.findViewById(R.id.cb_search_widget);
        final CheckBox cb_time_widget = view.findViewById(R.id.cb_time_widget);
        final CheckBox cb_battery_widget = view.findViewById(R.id.cb_battery_widget);
        final CheckBox cb_storage_widget = view.findViewById(R.id.cb_storage_widget);
        final CheckBox cb_weather_widget = view.findViewById(R.id.cb_weather_widget);
        final CheckBox cb_ram_widget = view.findViewById(R.id.cb_ram_widget);

        // Pre-check the widgets that are already on the desktop
        desktopItems.addAll(DesktopItemManager.getWidgetsData());
        // Each item's widgetId is matched to one checkbox; ids that match none are ignored, and
        // duplicates just set the same box and flag again.
        for(int i = 0; i < desktopItems.size(); i++){
            if(desktopItems.get(i).widgetId == 10006){
                cb_search_widget.setChecked(true);
                isSearchWidgetAlreadyAdded = true;
            }else if(desktopItems.get(i).widgetId == 10001){
                cb_time_widget.setChecked(true);
                isClockWidgetAlreadyAdded = true;
            }else if(desktopItems.get(i).widgetId == 10002){
                cb_battery_widget.setChecked(true);
                isBatteryWidgetAlreadyAdded = true;
            }else if(desktopItems.get(i).widgetId == 10003){
                cb_storage_widget.setChecked(true);
                isStorageWidgetAlreadyAdded = true;
            }else if(desktopItems.get(i).widgetId == 10004){
                cb_weather_widget.setChecked(true);
                isWeatherWidgetAlreadyAdded = true;
            }else if(desktopItems.get(i).widgetId == 10005){
                cb_ram_widget.setChecked(true);
                isRAMWidgetAlreadyAdded = true;
            }
        }

        // Cancel changes nothing, because all the work happens in the OK handler.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // For the search widget, the first argument is computed from the desktop view's
                // current height less convertDpToPixel(75), passed through convertPixelsToDp and
                // truncated to int; the other widgets pass fixed values.
                if(cb_search_widget.isChecked() && !isSearchWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews((int) LauncherUtils.convertPixelsToDp(((MainActivity)context).desktopView.getHeight() - LauncherUtils.convertDpToPixel(75, context), context), 10006, false);
                }else if(!cb_search_widget.isChecked() && isSearchWidgetAlreadyAdded){
                    // The search and clock removals clear no MainActivity field.
                    DesktopItem.removeWidget(10006);
                }

                if(cb_time_widget.isChecked() && !isClockWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews(20, 10001, false);
                }else if(!cb_time_widget.isChecked() && isClockWidgetAlreadyAdded){
                    DesktopItem.removeWidget(10001);
                }

                if(cb_battery_widget.isChecked() && !isBatteryWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews(155, 10002, false);
                }else if(!cb_battery_widget.isChecked() && isBatteryWidgetAlreadyAdded){
                    // Also nulls MainActivity's batteryWidget, as the storage, weather and RAM
                    // branches do for their own fields.
                    DesktopItem.removeWidget(10002);
                    ((MainActivity)context).batteryWidget = null;
                }

                if(cb_storage_widget.isChecked() && !isStorageWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews(220, 10003, false);
                }else if(!cb_storage_widget.isChecked() && isStorageWidgetAlreadyAdded){
                    DesktopItem.removeWidget(10003);
                    ((MainActivity)context).storageWidget = null;
                }

                if(cb_weather_widget.isChecked() && !isWeatherWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews(83, 10004, false);
                }else if(!cb_weather_widget.isChecked() && isWeatherWidgetAlreadyAdded){
                    DesktopItem.removeWidget(10004);
                    ((MainActivity)context).weatherWidget = null;
                }

                if(cb_ram_widget.isChecked() && !isRAMWidgetAlreadyAdded){
                    ((MainActivity)context).addWidgetViews(275, 10005, false);
                }else if(!cb_ram_widget.isChecked() && isRAMWidgetAlreadyAdded){
                    DesktopItem.removeWidget(10005);
                    ((MainActivity)context).ramWidget = null;
                }
                ((MainActivity)context).desktopView.refreshAppGrid();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        // show() is skipped while the activity is finishing, but the dismiss listener is still
        // attached.
        if(!((MainActivity)context).isFinishing()) {
            alert.show();
        }
        // Restores MainActivity flags whether OK or Cancel closed the dialog.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity)context).setFlags();
            }
        });
    }

}
