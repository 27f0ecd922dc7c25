/*
 * Shows a two-option floating menu, open and remove, for a desktop item, under a fixed system-menu
 * title and with an info button in the header. The constructor inflates the container once.
 * createMenu binds a ViewItem and builds the rows, showMenu places the container, and onClick
 * dispatches by view tag and then calls hideMenu, which also clears the rows. Every action reads
 * the bound viewItem, so createMenu must come first. The context must be MainActivity.
 */
package desktop.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.model.MenuEntry;
import desktop.model.ViewItem;

import java.util.ArrayList;

public class ItemMenu implements View.OnClickListener {

  private Context context;
  private ViewItem viewItem;
  private View viewContainer;
  private LinearLayout menu;
  private TextView titleTv;
  private ImageView infoBtn;

  public ItemMenu(Context context) {
    this.context = context;

    viewContainer =
        LayoutInflater.from(context).inflate(R.layout.desktop_menu,
            null, false);

    menu = viewContainer.findViewById(R.id.menu_container);
    infoBtn = viewContainer.findViewById(R.id.item_info);
    titleTv = viewContainer.findViewById(R.id.item_lable);
    infoBtn.setOnClickListener(this);
    // The info button is tagged -1 so onClick can tell it apart from the option rows, which are
    // tagged 0 and 1.
    infoBtn.setTag(-1);
    menu.removeAllViews();
  }

  /**
   * The item's stored time value is passed along, where AppItemMenu passes an empty string.
   */
  private void openItem() {
    LauncherItem item =
        new LauncherItem(viewItem.label, true,
            R.drawable.transparent, viewItem.pkg, false);
    ((MainActivity) context).onItemClickListener(item, viewItem.time);
  }

  /**
   * Before the row is removed, the package is saved under the "promotionAppPkg" preference key.
   * Unlike AppItemMenu, no listener is notified after the item is cleared.
   */
  private void removeItem() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor edit = prefs.edit();
    edit.putString("promotionAppPkg", viewItem.pkg);
    edit.apply();
    DesktopItem.deleteItem(viewItem);
    viewItem.type = "AppEmpty";
    if (viewItem.icon != null) {
      viewItem.icon.recycle();
      viewItem.icon = null;
    }
  }

  public void createMenu(ViewItem viewItem) {
    this.viewItem = viewItem;

    titleTv.setText(R.string.systemMenu);
    ArrayList<MenuEntry> menuList = new ArrayList<>();
    int[] menuIcon = {
        R.drawable.folder_icon,
        R.drawable.remove
    };
    // Index 0 becomes open and index 1 becomes remove, and these indexes are the tags that onClick
    // switches on.
    for (int i = 0; i < 2; i++) {
      MenuEntry entry = new MenuEntry();
      if (i == 0) {
        entry.label = context.getString(R.string.open);
        entry.icon = menuIcon[i];
      } else {
        entry.label = context.getString(R.string.remove);
        entry.icon = menuIcon[i];
      }

      menuList.add(entry);
    }

    // Rows are appended without clearing the container, and only hideMenu clears them. The last
    // row uses the closing layout with its divider hidden.
    for (int i = 0; i < menuList.size(); i++) {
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
          openItem();
          break;

        case 1:
          removeItem();
          break;
        default:

          break;
      }
    } else {
      startInfoActivity();
    }
    // Every click closes the menu and drops its rows, so the next use must call createMenu again.
    hideMenu();
  }

  public void showMenu(int posX, int posY) {
    viewContainer.setVisibility(View.VISIBLE);
    viewContainer.setX(posX);
    viewContainer.setY(posY);
  }

  /**
   * Reached only from the header button tagged -1, and it shows a toast.
   */
  public void startInfoActivity() {
    Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
  }
}
