/*
 * Shows a floating action menu for a desktop app icon, with the options open, remove, uninstall
 * and change icon, plus a header that opens the system app details. The constructor inflates the
 * container once and clears any entries from the layout. createMenu binds a ViewItem and adds one
 * row per option, showMenu positions and reveals the container, and onClick runs the chosen action
 * and then hideMenu. Each action reads the bound viewItem, so createMenu must run before any
 * click. The context must be MainActivity.
 */
package desktop.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.dialogs.IconChooserDialog;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.listener.ItemClickListener;
import desktop.model.MenuEntry;
import desktop.model.ViewItem;

import java.util.ArrayList;

public class AppItemMenu implements View.OnClickListener {

  private Context context;
  private ViewItem viewItem;
  private View viewContainer;
  private LinearLayout menu;
  private TextView titleTv;
  private ItemClickListener onViewItemClickListener;

  public AppItemMenu(Context context, ItemClickListener viewItemClickListener) {
    this.context = context;
    onViewItemClickListener = viewItemClickListener;

    viewContainer =
        LayoutInflater.from(context).inflate(R.layout.desktop_menu,
            null, false);

    menu = viewContainer.findViewById(R.id.menu_container);
    LinearLayout info = viewContainer.findViewById(R.id.ll_main);
    titleTv = viewContainer.findViewById(R.id.item_lable);
    info.setOnClickListener(this);
    // The header uses tag -1, while the option rows use tags 0 to 3, and onClick relies on this to
    // tell them apart.
    info.setTag(-1);
    menu.removeAllViews();
  }

  /**
   * Icon choosing needs an applied theme package and at least one loaded theme icon. Otherwise the
   * user only sees a toast.
   */
  private void changeIcon() {
    String themePkgName = LauncherUtils.getPkgName(context);
    if (themePkgName == null || ((MainActivity) context).themeAppIcons.size() <= 0) {
      Toast.makeText(context,
          context.getString(R.string.apply_theme_first),
          Toast.LENGTH_LONG)
          .show();
    } else {
      IconChooserDialog dialog = new IconChooserDialog(context, viewItem);
      dialog.showDialog();
    }
  }

  /**
   * The list position of each entry is its tag in createMenu and its case in onClick, so
   * reordering entries here changes which action runs.
   */
  private ArrayList<MenuEntry> getAppMenu() {
    ArrayList<MenuEntry> menuList = new ArrayList<>();

    int[] menuIcon = {
        R.drawable.folder_icon,
        R.drawable.cross,
        R.drawable.uninstall,
        R.drawable.theme_icon_pack
    };

    for (int i = 0; i < 4; i++) {
      MenuEntry entry = new MenuEntry();
      if (i == 0) {
        entry.label = context.getString(R.string.open);
        entry.icon = menuIcon[i];
      } else if (i == 1) {
        entry.label = context.getString(R.string.remove);
        entry.icon = menuIcon[i];
      } else if (i == 2) {
        entry.label = context.getString(R.string.uninstall);
        entry.icon = menuIcon[i];
      } else if (i == 3) {
        entry.label =
            context.getString(R.string.change_foler_icon);
        entry.icon = menuIcon[i];
      }
      menuList.add(entry);
    }
    return menuList;
  }

  private void open() {
    LauncherItem item =
        new LauncherItem(viewItem.label, true,
            R.drawable.transparent, viewItem.pkg, false);
    ((MainActivity) context).onItemClickListener(item, "");
  }

  /**
   * The database row is updated first, then the in-memory item is marked empty and its bitmap is
   * freed. Finally the listener is told through onItemClick(0, 0) so the desktop can redraw.
   */
  private void removeItem() {
    DesktopItem.deleteItem(viewItem);
    viewItem.type = "AppEmpty";
    if (viewItem.icon != null) {
      viewItem.icon.recycle();
      viewItem.icon = null;
    }

    onViewItemClickListener.onItemClick(0, 0);
  }

  private void startInfoActivity(String pkg) {

    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    // A new-task flag lets the settings screen start even when the context is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse("package:" + pkg));
    context.startActivity(intent);
  }

  private void unInstallApp() {
    ((MainActivity) context).appToBeDeletedPkg = viewItem.pkg;
    ((MainActivity) context).uninstallApp(viewItem.pkg);
  }

  /**
   * Rows are appended without clearing the container, and only hideMenu removes them, so each
   * createMenu should follow a hideMenu to avoid duplicate rows.
   */
  public void createMenu(ViewItem viewItem) {
    this.viewItem = viewItem;

    titleTv.setText(viewItem.label);
    ArrayList<MenuEntry> menuList = getAppMenu();
    for (int i = 0; i < menuList.size(); i++) {
      // The last row uses its own layout and has its divider hidden, so no separator is drawn
      // below the final option.
      View view = LayoutInflater.from(context)
          .inflate(i < menuList.size() - 1 ? R.layout.menu_item
              : R.layout.menu_item_last, null, false);
      ((TextView) view.findViewById(R.id.item_text))
          .setText(menuList.get(i).label);
      view.findViewById(R.id.item_image)
          .setBackgroundResource(menuList.get(i).icon);
      menu.addView(view);
      if (i == menuList.size() - 1) {
        view.findViewById(R.id.item_divider)
            .setVisibility(View.INVISIBLE);
      }
      view.setTag(i);
      view.setOnClickListener(this);
    }
  }

  public View getMenu() {
    return viewContainer;
  }

  public void hideMenu() {
    menu.removeAllViews();
    viewContainer.setVisibility(View.GONE);
  }

  @Override public void onClick(View view) {
    if ((Integer) view.getTag() != -1) {
      switch ((Integer) view.getTag()) {
        case 0:
          open();
          break;

        case 1:
          removeItem();
          break;
        case 2:
          unInstallApp();
          break;
        case 3:
          changeIcon();
          break;
        default:

          break;
      }
    } else {
      startInfoActivity(viewItem.pkg);
    }
    // Every click, including one on the header or an unknown tag, closes the menu and removes its
    // rows.
    hideMenu();
  }

  public void showMenu(int posX, int posY) {
    viewContainer.setVisibility(View.VISIBLE);
    viewContainer.setX(posX);
    viewContainer.setY(posY);
  }
}
