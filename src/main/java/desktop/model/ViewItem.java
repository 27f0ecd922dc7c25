/*
 * Carries one desktop slot's stored fields and its drawn icon bitmap between DesktopItemManager
 * and the views.
 */
package desktop.model;

import android.graphics.Bitmap;

/**
 * A desktop slot as the views show it: the stored row's fields and the icon drawn for it.
 */
public class ViewItem {
  /**
   * −1 until the row is saved; addItems replaces it with the id that save returns.
   */
  public long mID = -1;
  public String label = "";
  public String type;
  public String resIdName;
  public String pkg;
  public String infoName;
  public String time;
  public String themePackage;
  public String themeResIdName;
  public boolean useTheme;
  public boolean useMask;
  public int widgetId;
  public int folderIconIndex;
  /**
   * −1 means no position yet; addItems and toViewItem copy the stored row's portrait position in.
   */
  public int xP = -1;
  public int yP = -1;
  /**
   * Landscape column and row; setDefaultPositions fills them from the portrait grid's column
   * count.
   */
  public int xL = -1;
  public int yL = -1;
  public Bitmap icon;

  public ViewItem() {
  }

  public ViewItem(String label, String type, String resIdName, String pkg) {
    this.label = label;
    this.type = type;
    this.resIdName = resIdName;
    this.pkg = pkg;
  }

  public ViewItem(String label, String type, String resIdName, String pkg, boolean useTheme,
      boolean useMask, String themePackage, String themeResIdName) {
    this(label, type, resIdName, pkg);
    this.useTheme = useTheme;
    this.useMask = useMask;
    this.themePackage = themePackage;
    this.themeResIdName = themeResIdName;
  }
}
