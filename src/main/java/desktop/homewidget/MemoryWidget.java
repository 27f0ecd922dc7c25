/*
 * Shows used and total RAM in gigabytes. The constructor inflates the view, stores itself in
 * MainActivity's ramWidget field and fills the text once. memoryInfo can be called again to
 * refresh.
 */
package desktop.homewidget;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ViewItem;

import java.text.NumberFormat;

public class MemoryWidget {
    private View viewContainer;

    public MemoryWidget(Context context, ViewItem viewItem, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.viewItem = viewItem;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_ram, null, false);
        tv_usedRam = viewContainer.findViewById(R.id.tv_usedRam);
        tv_totalRam = viewContainer.findViewById(R.id.tv_totalRam);
        ((MainActivity) context).ramWidget = this;
        memoryInfo(context);
    }

    private TextView tv_usedRam, tv_totalRam;

    public View getViewContainer() {
        return viewContainer;
    }

    private ViewItem viewItem;
    private final DesktopView desktopView;

    /**
     * Used memory is total minus available. Both are divided by 1024³ and formatted with exactly
     * two decimals, using the locale's separator. For example, a total of 4294967296 and
     * 1610612736 available give "2.50 GB" used and "4.00 GB" total.
     */
    public void memoryInfo(Context context) {

        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMinimumFractionDigits(2);
        f.setMaximumFractionDigits(2);
        float giga = (float) 1024 * 1024 * 1024;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service is unavailable, both labels keep their earlier text.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            float usedBytes = mi.totalMem - mi.availMem;
            tv_usedRam.setText(f.format(usedBytes / giga) + " GB");
            tv_totalRam.setText(f.format(mi.totalMem / giga) + " GB");
        }

    }
}
