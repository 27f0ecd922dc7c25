package desktop.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be locked; while locked it leaves every touch to its child.
 */
public class LockableScrollView extends ScrollView {
  private boolean scrollable = true;

  public LockableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollingEnabled(boolean enabled) {
    scrollable = enabled;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return scrollable && super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    return scrollable && super.onTouchEvent(ev);
  }
}
