/*
 * Shows battery level and charging state in an inflated widget view. The constructor stores itself
 * in MainActivity's batteryWidget field and applies the activity's saved battery intent if one
 * exists. Each later intent passed to batteryInfo redraws the widget.
 */
package desktop.homewidget;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

public class BatteryWidget {
    private View viewContainer;
    private ImageView iv_battery;
    private TextView tv_battery, tv_battery_info;

    /**
     * The context must be a MainActivity, or the casts below throw ClassCastException.
     */
    public BatteryWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_battery, null, false);
        iv_battery = viewContainer.findViewById(R.id.iv_battery);
        tv_battery = viewContainer.findViewById(R.id.tv_battery);
        tv_battery_info = viewContainer.findViewById(R.id.tv_battery_info);
        ((MainActivity) context).batteryWidget = this;
        if (((MainActivity) context).batteryIntent != null)
            batteryInfo(((MainActivity) context).batteryIntent);
    }

    public void batteryInfo(Intent batteryStatus) {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging, so the charging branch covers both states.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        // If the intent has no level extra, the level falls back to 0 and the widget shows "0%".
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        tv_battery.setText(String.valueOf(level) + "%");

        if (isCharging) {
            iv_battery.setImageResource(R.drawable.charging);
            // For example, level 100 with status FULL shows "Battery Full", and level 80 with
            // status CHARGING shows "Charging".
            if (level < 100)
                tv_battery_info.setText("Charging");
            else
                tv_battery_info.setText("Battery Full");

        } else {
            // When not charging, LauncherUtils picks the level icon from the same intent.
            LauncherUtils.levels(batteryStatus, iv_battery, true);
            tv_battery_info.setText("Discharging");
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }
}
