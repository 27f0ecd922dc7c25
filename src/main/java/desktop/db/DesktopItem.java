/*
 * Stores each launcher slot as an ActiveAndroid row and offers static queries over it.
 * parentFolder is "Desktop" for desktop slots, "Widgets" for widget rows, or a folder's label for
 * items inside that folder. Removing a desktop item keeps its row as an "AppEmpty" placeholder so
 * the slot survives, while rows inside folders are deleted outright. Position columns hold
 * separate portrait and landscape coordinates, and -1 means no position is stored for that
 * orientation.
 */
package desktop.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import desktop.manager.DesktopItemManager;
import desktop.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ViewItemDB")
public class DesktopItem extends BaseModel {

  /**
   * Passed unchanged to MainActivity.onItemClickListener when an item is opened from ItemMenu.
   */
  @Column(name = "time")
  public String time;

  /**
   * Values used in this document include "AppEmpty", "AppFolderIcon" and "AppAdIcon", and several
   * queries select on these strings.
   */
  @Column(name = "type")
  public String type;

  @Column(name = "pkg")
  public String pkg;

  @Column(name = "resIdName")
  public String resIdName;

  @Column(name = "url")
  public String url;

  @Column(name = "notiColor")
  public int notiColor;

  @Column(name = "themePackage")
  public String themePackage;

  @Column(name = "themeResIdName")
  public String themeResIdName;

  /**
   * Matched by removeWidget and getSearchWidget.
   */
  @Column(name = "widgetId")
  public int widgetId;

  @Column(name = "noti_count")
  public int noti_count;

  @Column(name = "isHidden")
  public boolean isHidden;

  @Column(name = "isSet")
  public boolean isSet;

  @Column(name = "infoName")
  public String infoName;

  @Column(name = "folderIconIndex")
  public int folderIconIndex;

  //Portrait Position
  @Column(name = "xP")
  public int xP = -1;

  //Portrait Position
  @Column(name = "yP")
  public int yP = -1;

  //Landscape Position
  @Column(name = "xL")
  public int xL = -1;

  /**
   * Stays at -1 until updateItemLandscape or updateWidgetItemPos writes it.
   */
  @Column(name = "yL")
  public int yL = -1;

  @Column(name = "label")
  public String label = "";

  @Column(name = "useMask")
  public boolean useMask = false;

  @Column(name = "parentFolder")
  public String parentFolder = "Desktop";

  @Column(name = "useTheme")
  public boolean useTheme = false;

  @Column(name = "isSystemWidget")
  public boolean isSystemWidget = false;

  public DesktopItem() {
    super();
  }

  /**
   * Only rows whose parentFolder is "Desktop" are removed, so folder contents and widget rows
   * remain.
   */
  public static void deleteAllDesktopItems() {
    new Delete().from(DesktopItem.class).where("parentFolder = ?", "Desktop").execute();
  }

  /**
   * The folder icon is turned back into an empty slot first, and then every row whose parentFolder
   * equals the folder's label is deleted. If the label matches nothing, both loops simply do
   * nothing.
   */
  public static void deleteAppFolder(String appFolder) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("type =? and label =?", "AppFolderIcon", appFolder)
            .execute();

    for (int i = 0; i < items.size(); i++) {
      items.get(i).type = "AppEmpty";
      items.get(i).label = "";
      items.get(i).save();
    }

    List<DesktopItem> itemList =
        new Select().from(DesktopItem.class).where("parentFolder =?", appFolder).execute();
    for (int i = 0; i < itemList.size(); i++) {
      itemList.get(i).delete();
    }
  }

  /**
   * Only the first row with the item's id is used, and nothing happens if none is found.
   */
  public static void deleteItem(ViewItem info) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("id=?", info.mID).execute();
    if (item.size() > 0) {
      if (item.get(0).parentFolder.equals("Desktop")) {
        item.get(0).label = "";
        item.get(0).type = "AppEmpty";
        item.get(0).save();
      } else {
        item.get(0).delete();
      }
    }
  }

  /**
   * Applies the desktop-versus-folder rule of deleteItem to every row with this package, so an app
   * placed both on the desktop and in a folder loses the folder copy and leaves an empty desktop
   * slot.
   */
  public static void deleteItemByPkg(String pkg) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("pkg=?", pkg).execute();
    if (item.size() > 0) {
      for (int i = 0; i < item.size(); i++) {
        if (item.get(i).parentFolder.equals("Desktop")) {
          item.get(i).label = "";
          item.get(i).type = "AppEmpty";
          item.get(i).save();
        } else {
          item.get(i).delete();
        }
      }
    }
  }

  public static void deleteTable() {
    truncate(DesktopItem.class);
  }

  public static List<DesktopItem> getAdItemByPkg(String pkg) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("pkg =? and type =?", pkg, "AppAdIcon")
            .execute();
    return item;
  }

  public static List<DesktopItem> getAdsItem(String parentFolder) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("type =? and parentFolder =?", "AppAdIcon",
            parentFolder).execute();
    return item;
  }

  //parentFolder == "Desktop" for Desktop Items, == "Name of the folder" for folder items
  //orderBy =  "ASC" for ASC, "DESC" for DESC

  public static List<DesktopItem> getAll(String parentFolder, String orderBy) {
    // orderBy is concatenated into the SQL, so it must be exactly "ASC" or "DESC".
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("parentFolder =?", parentFolder)
            .orderBy("id " + orderBy).execute();
    return items;
  }

  public static List<DesktopItem> getEmptySlots(String parentFolder) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("type =? and parentFolder =?", "AppEmpty", parentFolder)
            .execute();
    return item;
  }

  public static List<DesktopItem> getFolderByLabel(String label, String type) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("label =? and type =?", label, type).execute();
    return items;
  }

  public static List<DesktopItem> getFolderItems(String parentFolder) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("parentFolder =?", parentFolder).execute();
    return items;
  }

  /**
   * Returns at most limit rows. For example, limit 20 with "ASC" gives the 20 rows with the lowest
   * ids in that folder.
   */
  public static List<DesktopItem> getGridData(String parentFolder, String orderBy, int limit) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("parentFolder =?", parentFolder).limit(limit)
            .orderBy("id " + orderBy).execute();
    return items;
  }

  public static List<DesktopItem> getItemByLabel(String label, String parentFolder) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("label =? and parentFolder =?", label,
            parentFolder).execute();
    return items;
  }

  /**
   * Despite the method name, all three of label, pkg and parentFolder must match.
   */
  public static List<DesktopItem> getItemByPkg(String label, String pkg, String parentFolder) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("label =? and pkg =? and parentFolder =?", label, pkg,
            parentFolder).execute();
    return items;
  }

  /**
   * In landscape the xP and yP arguments are compared against the xL and yL columns. The search is
   * not limited to one parentFolder.
   */
  public static List<DesktopItem> getItemByXpYp(int xP, int yP, boolean isPortrait) {
    List<DesktopItem> item;
    if (isPortrait) {
      item =
          new Select().from(DesktopItem.class).where("xP =? and yP =?", xP, yP).execute();
    } else {
      item =
          new Select().from(DesktopItem.class).where("xL =? and yL =?", xP, yP).execute();
    }
    return item;
  }

  public static List<DesktopItem> getItemsByType(String type) {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).where("type =?", type).execute();
    return items;
  }

  public static List<DesktopItem> getSearchWidget(String parentFolder, int widgetID,
      String orderBy) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("parentFolder =? and widgetId =?", parentFolder,
            widgetID).orderBy("id " + orderBy).execute();
    return item;
  }

  /**
   * Deletes every row carrying this widget id, whatever its parentFolder.
   */
  public static void removeWidget(int widgetId) {
    new Delete().from(DesktopItem.class).where("widgetId=?", widgetId).execute();
  }

  /**
   * Clears theme use, masking and the theme resource name on every row, saving each one
   * separately.
   */
  public static void setDefaultIcons() {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).execute();
    for (int i = 0; i < items.size(); i++) {
      items.get(i).useTheme = false;
      items.get(i).useMask = false;
      items.get(i).themeResIdName = null;
      items.get(i).save();
    }
  }

  /**
   * Ad icons are always masked, and any other item is masked only when it has no theme resource
   * name.
   */
  public static void setMaskForIcons() {
    List<DesktopItem> items =
        new Select().from(DesktopItem.class).execute();
    for (int i = 0; i < items.size(); i++) {
      // Rows that already have useMask set and match neither condition keep their value, because
      // this loop only sets masks and never clears them.
      if (items.get(i).themeResIdName == null || items.get(i).type.equals("AppAdIcon")) {
        items.get(i).useMask = true;
        items.get(i).save();
      }
    }
  }

  /**
   * If no row has the item's id, the item is inserted as a new "Desktop" row through
   * DesktopItemManager.addItems instead of being updated.
   */
  public static void updateItemLandscape(ViewItem info) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("id=?", info.mID).execute();
    if (item.size() > 0) {
      item.get(0).xL = info.xL;
      item.get(0).yL = info.yL;
      item.get(0).save();
    } else {
      ArrayList<ViewItem> items = new ArrayList<>();
      items.add(info);
      DesktopItemManager.addItems(items, "Desktop");
    }
  }

  /**
   * Same update-or-insert rule as updateItemLandscape, but writes the portrait columns.
   */
  public static void updateItemPortrait(ViewItem info) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("id=?", info.mID).execute();
    if (item.size() > 0) {
      item.get(0).xP = info.xP;
      item.get(0).yP = info.yP;
      item.get(0).save();
    } else {
      ArrayList<ViewItem> items = new ArrayList<>();
      items.add(info);
      DesktopItemManager.addItems(items, "Desktop");
    }
  }

  /**
   * Only rows under "Widgets" are updated. Unlike the portrait and landscape updates, a missing
   * row is not inserted.
   */
  public static void updateWidgetItemPos(ViewItem info) {
    List<DesktopItem> item =
        new Select().from(DesktopItem.class).where("id=?", info.mID).execute();
    if (item.size() > 0 && item.get(0).parentFolder.equals("Widgets")) {
      item.get(0).xL = info.xL;
      item.get(0).yL = info.yL;
      item.get(0).save();
    }
  }
}
