/*
 * Shows free and total internal storage in a widget. The constructor stores itself in
 * MainActivity's storageWidget field and fills both labels once.
 */
package desktop.homewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

public class StorageWidget {
    private View viewContainer;

    public StorageWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_storage, null, false);
        ((MainActivity) context).storageWidget = this;
        updateStorageWidget();
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Each call reads both sizes again through LauncherUtils and adds " GB" to each formatted
     * value.
     */
    public void updateStorageWidget() {
        ((TextView) viewContainer.findViewById(R.id.tv_free_space)).setText(LauncherUtils.formatSize(LauncherUtils.getFreeInternalMemorySize()) + " GB");
        ((TextView) viewContainer.findViewById(R.id.tv_total_space)).setText(LauncherUtils.formatSize(LauncherUtils.getTotalInternalMemorySize()) + " GB");
    }

}
