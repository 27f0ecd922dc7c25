/*
 * Draws the desktop's items itself on a columns-by-rows grid and maps touches back to grid cells.
 * Menus, the folder window and widget views are added over it as child views. refreshAppGrid must
 * run before the grid shows anything, because it loads the grid size and the items. A press while
 * a menu or folder window is open only closes it; otherwise the GestureDetector turns taps into
 * openItem and long presses into showItemMenu.
 */
package desktop.CustomViews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.model.LauncherItem;

import desktop.folder.FolderMenu;
import desktop.listener.ItemClickListener;
import desktop.manager.DesktopItemManager;
import desktop.menu.AppItemMenu;
import desktop.menu.DesktopMenu;
import desktop.menu.ItemMenu;
import desktop.menu.SystemIconMenu;
import desktop.menu.WallpaperMenu;
import desktop.model.ViewItem;

import java.util.ArrayList;

/**
 * The desktop: draws each slot's icon and label on the grid, opens items on a tap, shows the
 * long-press menus, folder windows and widgets over itself, and hands flings to
 * SwipeGestureListener.
 */
public class DesktopView extends RelativeLayout {
  public WallpaperMenu wallpaperMenu;
  /**
   * refreshAppGrid replaces this list whole; onDraw and itemAt read it.
   */
  private ArrayList<ViewItem> items = new ArrayList<>();
  /**
   * Every menu view added over the desktop, kept so hideMenu can remove them all together.
   */
  private final ArrayList<View> menus = new ArrayList<>();
  /**
   * Widget views keyed by widget id, with at most one view for each id.
   */
  private final SparseArray<View> widgets = new SparseArray<>();
  private View folderWindow;
  private Bitmap iconBg;
  /**
   * columns and rows start at 1, so onDraw and itemAt never divide by zero before refreshAppGrid
   * sets the real grid.
   */
  private int columns = 1;
  private int rows = 1;
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final GestureDetector gestureDetector;

  public DesktopView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // A ViewGroup skips onDraw by default, so drawing has to be turned on for the grid to be
    // painted.
    setWillNotDraw(false);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextAlign(Paint.Align.CENTER);
    // 12 scaled pixels, so labels follow the user's font size setting.
    textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    textPaint.setShadowLayer(3, 1, 1, Color.BLACK);
    gestureDetector = new GestureDetector(context, new SwipeGestureListener(context) {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        ViewItem item = itemAt(e.getX(), e.getY());
        if (item != null) {
          openItem(item);
        }
        // Every tap is consumed, even one on an empty cell.
        return true;
      }

      @Override public void onLongPress(MotionEvent e) {
        // itemAt gives null on a free spot, and showItemMenu takes null as a request for the
        // desktop menu.
        showItemMenu(itemAt(e.getX(), e.getY()), (int) e.getX(), (int) e.getY());
      }
    });
  }

  /**
   * Reads the desktop's rows again, on the grid of the current size and orientation, and drops
   * the widgets whose rows are gone.
   */
  public void refreshAppGrid() {
    int[] grid = DesktopItemManager.getGridSize(getContext());
    // Portrait uses the first count as columns and the second as rows, and landscape swaps them,
    // so {4, 5} is 4 by 5 upright and 5 by 4 sideways.
    columns = isPortrait() ? grid[0] : grid[1];
    rows = isPortrait() ? grid[1] : grid[0];
    items = DesktopItemManager.getItems(getContext(), "Desktop");
    ArrayList<ViewItem> saved = DesktopItemManager.getWidgetsData();
    // The loop walks backwards because removeAt shifts later entries down. A widget view stays
    // only if its id is among the saved widgets.
    for (int i = widgets.size() - 1; i >= 0; i--) {
      boolean kept = false;
      for (ViewItem widget : saved) {
        kept |= widget.widgetId == widgets.keyAt(i);
      }
      if (!kept) {
        removeView(widgets.valueAt(i));
        widgets.removeAt(i);
      }
    }
    invalidate();
  }

  /**
   * Shows a widget's view at the right side of the desktop, y pixels from its top, in place of
   * an earlier view of the same widget.
   */
  public void addWidget(int widgetId, View view, int y) {
    if (widgets.get(widgetId) != null) {
      removeView(widgets.get(widgetId));
    }
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_RIGHT);
    params.topMargin = y;
    widgets.put(widgetId, view);
    // Index 0 puts the widget below the menus and the folder window, which are added later and so
    // draw on top.
    addView(view, 0, params);
  }

  /**
   * The background that masked icons are drawn on.
   */
  public Bitmap getIconBg() {
    // The background is built on first use and kept, so every masked icon shares one bitmap.
    if (iconBg == null) {
      iconBg = DesktopItemManager.drawableToBitmap(getContext(),
          getResources().getDrawable(R.drawable.icon_bg), true);
    }
    return iconBg;
  }

  private boolean isPortrait() {
    // Any orientation other than landscape, including undefined, counts as portrait.
    return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
  }

  private ViewItem itemAt(float x, float y) {
    // Scales the touch to a cell: in a 1080-pixel-wide view with 4 columns, x = 700 gives 700 * 4
    // / 1080 = 2.59, which becomes column 2.
    int column = (int) (x * columns / getWidth());
    int row = (int) (y * rows / getHeight());
    for (ViewItem item : items) {
      // Empty slots are never returned, so a touch on one acts like a touch on a free spot. The
      // positions compared are those of the current orientation.
      if (!item.type.equals("AppEmpty") && (isPortrait() ? item.xP == column && item.yP == row
          : item.xL == column && item.yL == row)) {
        return item;
      }
    }
    return null;
  }

  private void openItem(ViewItem item) {
    // Folders open in place; every other item goes to MainActivity, with the app flag true only
    // for "AppIcon".
    if (item.type.equals("AppFolderIcon")) {
      createFolderWindow(item.label);
    } else {
      ((MainActivity) getContext()).onItemClickListener(new LauncherItem(item.label,
          item.type.equals("AppIcon"), item.pkg, item.infoName, false), item.time);
    }
  }

  /**
   * A long press on a free spot shows the desktop menu, on an item the menu of its type.
   */
  private void showItemMenu(ViewItem item, int x, int y) {
    // Earlier menus are removed first, so only one long-press menu shows at a time.
    hideMenu();
    View menu;
    if (item == null) {
      DesktopMenu desktopMenu = new DesktopMenu(getContext(), this);
      desktopMenu.createMenu();
      menu = desktopMenu.getMenu();
      desktopMenu.showMenu(clampX(menu, x), clampY(menu, y));
    } else if (item.type.equals("AppFolderIcon")) {
      // The full name is needed because the imported FolderMenu, from desktop.folder, is the
      // folder window class.
      desktop.menu.FolderMenu folderMenu = new desktop.menu.FolderMenu(getContext(), item, this);
      folderMenu.createMenu();
      menu = folderMenu.getMenu();
      folderMenu.showMenu(clampX(menu, x), clampY(menu, y));
    } else if (item.type.equals("SystemIcon")) {
      SystemIconMenu systemIconMenu = new SystemIconMenu(getContext(), this);
      systemIconMenu.createMenu(item);
      menu = systemIconMenu.getMenu();
      systemIconMenu.showMenu(clampX(menu, x), clampY(menu, y));
    } else if (item.type.equals("AppAdIcon")) {
      ItemMenu itemMenu = new ItemMenu(getContext());
      itemMenu.createMenu(item);
      menu = itemMenu.getMenu();
      itemMenu.showMenu(clampX(menu, x), clampY(menu, y));
    } else {
      // After the app item menu's action, the grid is reloaded so any change to the item shows.
      AppItemMenu appItemMenu = new AppItemMenu(getContext(), new ItemClickListener() {
        @Override public void onItemClick(int type, int position) {
          refreshAppGrid();
        }
      });
      appItemMenu.createMenu(item);
      menu = appItemMenu.getMenu();
      appItemMenu.showMenu(clampX(menu, x), clampY(menu, y));
    }
    menus.add(menu);
    addView(menu);
  }

  private int clampX(View menu, int x) {
    // measure(0, 0) gives the menu its natural size, and the position is then kept inside the
    // view: a 300-pixel menu at x = 900 in a 1080-pixel view moves to 780.
    menu.measure(0, 0);
    return Math.max(0, Math.min(x, getWidth() - menu.getMeasuredWidth()));
  }

  private int clampY(View menu, int y) {
    menu.measure(0, 0);
    return Math.max(0, Math.min(y, getHeight() - menu.getMeasuredHeight()));
  }

  /**
   * Shows the wallpaper menu beside the desktop menu that opened it.
   */
  public void createWallpaperMenu() {
    wallpaperMenu = new WallpaperMenu(getContext(), this);
    wallpaperMenu.createMenu();
    View menu = wallpaperMenu.getMenu();
    // The wallpaper menu goes to the right of the last menu shown; with no menu it uses this view,
    // and clampX pulls it back inside.
    View opener = menus.isEmpty() ? this : menus.get(menus.size() - 1);
    wallpaperMenu.showMenu(clampX(menu, (int) (opener.getX() + opener.getWidth())),
        clampY(menu, (int) opener.getY()));
    menus.add(menu);
    addView(menu);
  }

  /**
   * Hides and removes every menu shown over the desktop.
   */
  public void hideMenu() {
    if (wallpaperMenu != null) {
      // Besides the view removal below, the wallpaper menu object is told to hide.
      wallpaperMenu.hideWallpaperMenu();
    }
    for (View menu : menus) {
      removeView(menu);
    }
    menus.clear();
    invalidate();
  }

  /**
   * Shows the folder's items in a window over the middle of the desktop; the cross closes it and
   * a tap on an item closes it and opens the item.
   */
  public void createFolderWindow(String label) {
    hideMenu();
    // An open folder window is replaced rather than stacked.
    closeFolderWindow();
    final ArrayList<ViewItem> folderItems = DesktopItemManager.getItems(getContext(), label);
    FolderMenu folderMenu = new FolderMenu(getContext(), folderItems, label, this);
    folderMenu.setOnViewClickListener(new ItemClickListener() {
      @Override public void onItemClick(int type, int position) {
        closeFolderWindow();
        // Every click closes the window; only type 1 also opens the item at that position.
        if (type == 1) {
          openItem(folderItems.get(position));
        }
      }
    });
    folderWindow = folderMenu.getMenu();
    addView(folderWindow);
    // The window is measured after it is added, so showMenu can centre it from its natural size.
    folderWindow.measure(0, 0);
    folderMenu.showMenu((getWidth() - folderWindow.getMeasuredWidth()) / 2,
        (getHeight() - folderWindow.getMeasuredHeight()) / 2);
  }

  private void closeFolderWindow() {
    if (folderWindow != null) {
      removeView(folderWindow);
      folderWindow = null;
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Returning false drops the rest of this touch, so the press that closes a menu cannot also
    // tap or long-press an item.
    if (event.getAction() == MotionEvent.ACTION_DOWN && (folderWindow != null || hasShownMenu())) {
      hideMenu();
      closeFolderWindow();
      return false;
    }
    gestureDetector.onTouchEvent(event);
    return true;
  }

  private boolean hasShownMenu() {
    for (View menu : menus) {
      // A menu that is still listed but no longer visible does not block touches.
      if (menu.getVisibility() == VISIBLE) {
        return true;
      }
    }
    return false;
  }

  @Override protected void onDraw(Canvas canvas) {
    int cellWidth = getWidth() / columns;
    int cellHeight = getHeight() / rows;
    // The icon side is three fifths of the cell's smaller side: a 270 by 380 cell gives 162
    // pixels, centred and set a tenth of the cell height down from its top.
    int icon = Math.min(cellWidth, cellHeight) * 3 / 5;
    for (ViewItem item : items) {
      // Drawing a recycled bitmap throws, so items whose bitmap is missing or recycled are
      // skipped, as are empty slots.
      if (item.type.equals("AppEmpty") || item.icon == null || item.icon.isRecycled()) {
        continue;
      }
      int x = (isPortrait() ? item.xP : item.xL) * cellWidth;
      int y = (isPortrait() ? item.yP : item.yL) * cellHeight;
      Rect bounds = new Rect(x + (cellWidth - icon) / 2, y + cellHeight / 10,
          x + (cellWidth + icon) / 2, y + cellHeight / 10 + icon);
      if (item.useMask) {
        canvas.drawBitmap(getIconBg(), null, bounds, null);
        // A masked icon sits on the shared background, inset by a sixth of its size on each side,
        // so 162 pixels become 108.
        bounds.inset(icon / 6, icon / 6);
      }
      canvas.drawBitmap(item.icon, null, bounds, null);
      // The label is cut with a trailing ellipsis to the cell width less 4 pixels, centred, with
      // its baseline 1.3 text sizes below the icon.
      canvas.drawText(TextUtils.ellipsize(item.label, textPaint, cellWidth - 4,
          TextUtils.TruncateAt.END).toString(), x + cellWidth / 2f,
          y + cellHeight / 10 + icon + textPaint.getTextSize() * 1.3f, textPaint);
    }
  }
}
