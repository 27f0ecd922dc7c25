package desktop.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.activeandroid.Cache;
import com.s9launcher.galaxy.s10.launcher.R;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.selritor.samsung.launcher.util.LauncherUtils;

import desktop.db.DesktopItem;
import desktop.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves desktop rows between the database and the views: rows to ViewItems with their icons, and
 * ViewItems into free slots. The desktop holds one row per slot of the grid.
 */
public class DesktopItemManager {

  /**
   * Columns and rows of the portrait grid, from the chosen entry of the grid_size array such as
   * "4 x 6". Landscape turns the grid.
   */
  public static int[] getGridSize(Context context) {
    String[] size = context.getResources().getStringArray(R.array.grid_size)[LauncherPrefs
        .getGridPos(context)].split("x");
    return new int[]{Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim())};
  }

  /**
   * Puts each item into the first free slot of the desktop, or adds it as a new row of a folder
   * or of the widgets. False when the desktop has no free slot left for an item.
   */
  public static boolean addItems(ArrayList<ViewItem> items, String parentFolder) {
    for (ViewItem item : items) {
      DesktopItem row = null;
      if (parentFolder.equals("Desktop")) {
        for (DesktopItem slot : DesktopItem.getAll(parentFolder, "ASC")) {
          if (slot.type.equals("AppEmpty")) {
            row = slot;
            break;
          }
        }
        if (row == null) {
          return false;
        }
      } else {
        row = new DesktopItem();
        row.parentFolder = parentFolder;
        row.xL = item.xL;
        row.yL = item.yL;
      }
      row.label = item.label;
      row.type = item.type;
      row.resIdName = item.resIdName;
      row.pkg = item.pkg;
      row.infoName = item.infoName;
      row.time = item.time;
      row.themePackage = item.themePackage;
      row.themeResIdName = item.themeResIdName;
      row.useTheme = item.useTheme;
      row.useMask = item.useMask;
      row.widgetId = item.widgetId;
      row.folderIconIndex = item.folderIconIndex;
      item.mID = row.save();
      item.xP = row.xP;
      item.yP = row.yP;
    }
    return true;
  }

  /**
   * Lays the rows of the given parent on the current grid in id order, column by column, adding
   * free slots or dropping the last free ones until the rows fill the grid.
   */
  public static void setDefaultPositions(String parentFolder, String orderBy) {
    int[] grid = getGridSize(Cache.getContext());
    List<DesktopItem> rows = DesktopItem.getAll(parentFolder, orderBy);
    for (int i = rows.size() - 1; i >= 0 && rows.size() > grid[0] * grid[1]; i--) {
      if (rows.get(i).type.equals("AppEmpty")) {
        rows.remove(i).delete();
      }
    }
    while (rows.size() < grid[0] * grid[1]) {
      DesktopItem row = new DesktopItem();
      row.type = "AppEmpty";
      row.parentFolder = parentFolder;
      rows.add(row);
    }
    for (int i = 0; i < rows.size(); i++) {
      rows.get(i).xP = i / grid[1];
      rows.get(i).yP = i % grid[1];
      rows.get(i).xL = i / grid[0];
      rows.get(i).yL = i % grid[0];
      rows.get(i).save();
    }
  }

  /**
   * The rows of the desktop or of a folder, in id order, each with its icon.
   */
  public static ArrayList<ViewItem> getItems(Context context, String parentFolder) {
    ArrayList<ViewItem> items = new ArrayList<>();
    for (DesktopItem row : DesktopItem.getAll(parentFolder, "ASC")) {
      ViewItem item = toViewItem(row);
      if (!item.type.equals("AppEmpty")) {
        item.icon = getIcon(context, item);
      }
      items.add(item);
    }
    return items;
  }

  public static ArrayList<ViewItem> getWidgetsData() {
    ArrayList<ViewItem> items = new ArrayList<>();
    for (DesktopItem row : DesktopItem.getAll("Widgets", "ASC")) {
      items.add(toViewItem(row));
    }
    return items;
  }

  private static ViewItem toViewItem(DesktopItem row) {
    ViewItem item = new ViewItem(row.label, row.type, row.resIdName, row.pkg, row.useTheme,
        row.useMask, row.themePackage, row.themeResIdName);
    item.mID = row.getId();
    item.infoName = row.infoName;
    item.time = row.time;
    item.widgetId = row.widgetId;
    item.folderIconIndex = row.folderIconIndex;
    item.xP = row.xP;
    item.yP = row.yP;
    item.xL = row.xL;
    item.yL = row.yL;
    return item;
  }

  /**
   * The theme's icon where the item has one, the chosen folder image, the app's own icon, or the
   * drawable that resIdName names.
   */
  public static Bitmap getIcon(Context context, ViewItem item) {
    Drawable drawable = null;
    String themePackage =
        item.themePackage != null ? item.themePackage : LauncherUtils.getPkgName(context);
    if (item.themeResIdName != null && themePackage != null) {
      drawable = getBitmapFromPKG(context, themePackage,
          getThemeResId(context, themePackage, item.themeResIdName));
    }
    if (drawable == null && item.type.equals("AppFolderIcon")) {
      TypedArray images = context.getResources().obtainTypedArray(R.array.folder_images);
      drawable = images.getDrawable(item.folderIconIndex);
      images.recycle();
    } else if (drawable == null && item.infoName != null) {
      ActivityInfo info = LauncherUtils.getActivityInfo(context, item.pkg, item.infoName);
      drawable = info != null ? info.loadIcon(context.getPackageManager()) : null;
    }
    if (drawable == null && item.resIdName != null) {
      int id = context.getResources().getIdentifier(item.resIdName, "drawable",
          context.getPackageName());
      drawable = id != 0 ? context.getResources().getDrawable(id) : null;
    }
    if (drawable == null) {
      drawable = context.getPackageManager().getDefaultActivityIcon();
    }
    return drawableToBitmap(context, drawable, true);
  }

  /**
   * The id of a drawable of the theme package by its name, 0 when it has none.
   */
  public static int getThemeResId(Context context, String themePackage, String name) {
    try {
      return context.getPackageManager().getResourcesForApplication(themePackage)
          .getIdentifier(name, "drawable", themePackage);
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  /**
   * A drawable of another package, such as a theme; null when the package or the id is missing.
   */
  public static Drawable getBitmapFromPKG(Context context, String pkg, int resId) {
    try {
      Resources resources = context.getPackageManager().getResourcesForApplication(pkg);
      return resId != 0 ? resources.getDrawable(resId) : null;
    } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
      return null;
    }
  }

  /**
   * Draws the drawable into a bitmap: at the desktop's icon size when scaled, else at its own
   * size.
   */
  public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean scaled) {
    int size = convertDpToPixel(context, 48);
    int width = scaled || drawable.getIntrinsicWidth() <= 0 ? size : drawable.getIntrinsicWidth();
    int height = scaled || drawable.getIntrinsicHeight() <= 0 ? size : drawable.getIntrinsicHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  public static int convertDpToPixel(Context context, float dp) {
    return Math.round(dp * context.getResources().getDisplayMetrics().density);
  }
}
