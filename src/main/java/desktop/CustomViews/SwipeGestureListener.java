/*
 * Turns fast flings on the desktop into launcher actions and lets every other gesture pass
 * unhandled while still reporting it as consumed. The constructor looks up the status bar service
 * and its expand method once through reflection. onFling calls them only when both lookups
 * succeeded. The context must be the launcher's MainActivity, because the left and up branches
 * cast it to reach its settings menu and sliding panel.
 */
package desktop.CustomViews;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handles flings on the desktop: left opens the launcher settings, down expands the
 * notification panel, up expands the sliding panel.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

  private Context context;
  private Method expandMethod;
  private Object sbservice;

  SwipeGestureListener(Context context) {
    this.context = context;
    try {
      sbservice = context.getSystemService("statusbar");
      Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
      // API 17 and later expose expandNotificationsPanel, while older releases only have expand,
      // so the method name is chosen by SDK level.
      expandMethod =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
              ? statusbarManager.getMethod("expandNotificationsPanel")
              : statusbarManager.getMethod("expand");
    } catch (Exception ex) {
      // On failure either field can stay null, and onFling then skips the notification branch
      // instead of throwing.
      ex.printStackTrace();
    }
  }

  /**
   * Returning true claims the touch, so the rest of the gesture, including the fling, still
   * reaches this listener when its result is returned from a touch handler.
   */
  @Override public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Thresholds are in pixels per second, and positive Y means downward. The horizontal test runs
    // first, so a diagonal fling with velocityX -3000 and velocityY 3000 opens settings rather
    // than the notifications.
    if (velocityX < -2500) {
      ((MainActivity) context).showLauncherSettingsMenu();
    } else if (velocityY > 2500) {

      try {
        if (sbservice != null && expandMethod != null) {
          expandMethod.invoke(sbservice);
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } else if (velocityY < -2500) {
      ((MainActivity) context).sliding_layout.setPanelState(
          SlidingUpPanelLayout.PanelState.EXPANDED);

    }

    // Every fling is reported as handled, even one below all three thresholds.
    return true;
  }

  @Override public boolean onDoubleTap(MotionEvent e) {
    return true;
  }

  @Override public void onLongPress(MotionEvent e) {
  }

  @Override public boolean onScroll(MotionEvent event1, MotionEvent event2, float velocityX,
      float velocityY) {
    return true;
  }

  @Override public boolean onSingleTapConfirmed(MotionEvent event) {
    return true;
  }
}
