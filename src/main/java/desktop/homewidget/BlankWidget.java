package desktop.homewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.googlee.ilauncherteam.R;

/**
 * Wraps an inflated view that has no bound fields or listeners.
 */
public class BlankWidget {
    private View viewContainer;

    public BlankWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.style.Base_TextAppearance_AppCompat_Subhead, null, false);
    }


    public View getViewContainer() {
        return viewContainer;
    }

}
