/*
 * Draws a list of items as a horizontally centered grid of square cells, each with its icon in the
 * middle three quarters of the cell and an ellipsized label under it, and turns an ACTION_UP into
 * a list position for the listener. setViews stores the items and sizes, asks for a new layout and
 * locks or unlocks the outer LockableScrollView, so setFolderViewScroll must be called before it.
 * onMeasure, onDraw and onTouchEvent all use the same column count and row height (cellWidth +
 * labelHeight), which keeps the hit test in line with what is drawn.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import desktop.listener.ItemClickListener;
import desktop.model.ViewItem;

import java.util.ArrayList;

/**
 * Draws a folder's items in a grid, icon over label, and reports a tap on an item as type 1 with
 * its position in the list.
 */
public class FolderView extends View {
  public boolean enableShadow;
  public DesktopView desktopView;
  private Bitmap iconBg;
  private LockableScrollView folderViewScroll;
  private ItemClickListener onViewClickListener;
  private ArrayList<ViewItem> items = new ArrayList<>();
  /**
   * Starts at 1 so columns() never divides by zero before setViews supplies a real width.
   */
  private int cellWidth = 1;
  private int labelHeight;
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

  public FolderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    textPaint.setColor(Color.BLACK);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
  }

  public void setIconBg(Bitmap iconBg) {
    this.iconBg = iconBg;
  }

  public void setFolderViewScroll(LockableScrollView folderViewScroll) {
    this.folderViewScroll = folderViewScroll;
  }

  public void setOnViewClickListener(ItemClickListener onViewClickListener) {
    this.onViewClickListener = onViewClickListener;
  }

  /**
   * Shows the items in cells of the given width with a label row of the given height, and
   * returns the list it keeps. The scroll view is locked while every row fits in it.
   */
  public ArrayList<ViewItem> setViews(ArrayList<ViewItem> items, int cellWidth, int labelHeight) {
    this.items = items;
    this.cellWidth = cellWidth;
    this.labelHeight = labelHeight;
    if (enableShadow) {
      textPaint.setShadowLayer(2, 1, 1, Color.GRAY);
    }
    requestLayout();
    // Uses the width from the last layout; before the first layout getWidth() is 0, columns()
    // falls back to 1, and the height counts one item per row.
    folderViewScroll.setScrollingEnabled(contentHeight(getWidth()) > folderViewScroll.getHeight());
    return items;
  }

  private int columns(int width) {
    // Whole cells that fit, at least one: width 300 with cellWidth 65 gives 4 columns, and width
    // 50 still gives 1.
    return Math.max(1, width / cellWidth);
  }

  private int contentHeight(int width) {
    // Rows are rounded up: 9 items in 4 columns make 3 rows, and with cellWidth 65 and labelHeight
    // 20 that is 3 × 85 = 255.
    return (items.size() + columns(width) - 1) / columns(width) * (cellWidth + labelHeight);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, contentHeight(width));
  }

  @Override protected void onDraw(Canvas canvas) {
    int columns = columns(getWidth());
    // Splits the leftover width evenly: 300 − 4 × 65 = 40 leaves a 20 pixel margin on the left.
    int left = (getWidth() - columns * cellWidth) / 2;
    // A 65 pixel cell gets a 48 pixel icon, offset (65 − 48) / 2 = 8 from the cell's top and left.
    int icon = cellWidth * 3 / 4;
    for (int i = 0; i < items.size(); i++) {
      ViewItem item = items.get(i);
      int x = left + i % columns * cellWidth;
      int y = i / columns * (cellWidth + labelHeight);
      Rect bounds = new Rect(x + (cellWidth - icon) / 2, y + (cellWidth - icon) / 2,
          x + (cellWidth + icon) / 2, y + (cellWidth + icon) / 2);
      if (item.useMask && iconBg != null) {
        canvas.drawBitmap(iconBg, null, bounds, null);
        // The masked icon shrinks by icon/6 on each side, so a 48 pixel background holds a 32
        // pixel icon.
        bounds.inset(icon / 6, icon / 6);
      }
      if (item.icon != null && !item.icon.isRecycled()) {
        canvas.drawBitmap(item.icon, null, bounds, null);
      }
      // The baseline sits one text size below the icon cell, inside the label row.
      canvas.drawText(TextUtils.ellipsize(item.label, textPaint, cellWidth, TextUtils.TruncateAt.END)
          .toString(), x + cellWidth / 2f, y + cellWidth + textPaint.getTextSize(), textPaint);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP && onViewClickListener != null) {
      int columns = columns(getWidth());
      // Subtracts the same left margin as onDraw before dividing by the cell width.
      int column = (int) ((event.getX() - (getWidth() - columns * cellWidth) / 2f) / cellWidth);
      // Example: y = 100 with rows of 85 is row 1, and with 4 columns and column 2 the position is
      // 1 × 4 + 2 = 6.
      int position = (int) (event.getY() / (cellWidth + labelHeight)) * columns + column;
      if (column >= 0 && column < columns && position < items.size()) {
        onViewClickListener.onItemClick(1, position);
      }
    }
    // Returning true for every event keeps this view receiving the gesture, so the ACTION_UP after
    // a down reaches it.
    return true;
  }
}
