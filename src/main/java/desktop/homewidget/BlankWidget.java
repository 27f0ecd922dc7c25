/*
 * Inflates a fixed layout and returns it unchanged, with no data bound to it.
 */
package desktop.homewidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.s9launcher.galaxy.s10.launcher.R;

public class BlankWidget {
    private View viewContainer;

    public BlankWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_clock, null, false);
    }


    public View getViewContainer() {
        return viewContainer;
    }

}
