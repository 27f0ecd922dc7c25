/*
 * Builds and handles the popup menu for a desktop folder icon, with open, rename, remove and
 * change-icon entries acting on the ViewItem given at construction. createMenu adds rows tagged 0
 * to 3, and showMenu places the container. onClick runs the matching action and then hideMenu,
 * which clears the rows, so createMenu must run before each showing. Open, rename and remove find
 * the folder by the item's label.
 */
package desktop.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.dialogs.RenameFolderDialog;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.db.DesktopItem;
import desktop.model.ViewItem;
import desktop.model.MenuEntry;

import java.util.ArrayList;

public class FolderMenu implements View.OnClickListener {

    private LinearLayout menu;
    private final DesktopView desktopView;
    private TextView titleTv;
    private final ViewItem viewItem;
    private View viewContainer;
    private Context context;
    private ImageView infoBtn;

    /**
     * Each instance is bound to one folder item; tag -1 marks the info button.
     */
    public FolderMenu(Context context, ViewItem viewItem , DesktopView desktopView) {
        this.viewItem = viewItem;
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn =  viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * Needs the context to be a MainActivity, which shows the icon dialog for this item.
     */
    private void chageIcon(){
        ((MainActivity) context).changeFolderIconDialog(viewItem);
    }

    private void openItem(){
        desktopView.createFolderWindow(viewItem.label);
    }

    /**
     * Deletes the folder record by label, then turns the tile into an empty slot in place: type
     * becomes "AppEmpty" and the icon is recycled and nulled so the item no longer holds it.
     */
    private void removeItem(){
        DesktopItem.deleteAppFolder(viewItem.label);
        viewItem.type = "AppEmpty";
        if(viewItem.icon !=null){
            viewItem.icon.recycle();
            viewItem.icon =null;
        }

    }

    private void renameItem(){
        new RenameFolderDialog(context, viewItem.label, desktopView).showDialog();
    }

    public void createMenu() {
        titleTv.setText(R.string.systemMenu);
        ArrayList<MenuEntry> menuEntries = new ArrayList<>();
        // Index order must match onClick: 0 open, 1 rename, 2 remove, 3 change icon.
        int[] icon = new int[]{R.drawable.folder_icon, R.drawable.rename, R.drawable.cross,R.drawable.theme_icon_pack};

        for (int i = 0; i < icon.length; i++) {
            MenuEntry menuEntry = new MenuEntry();
            if(i== 0){
                menuEntry.label = context.getString(R.string.open);
                menuEntry.icon = icon[i];
            }else if(i== 1){
                menuEntry.label = context.getString(R.string.rename);
                menuEntry.icon = icon[i];
            }else if(i==2){
                menuEntry.label = context.getString(R.string.remove);
                menuEntry.icon = icon[i];
            }else{
                menuEntry.label = context.getString(R.string.change_foler_icon);
                menuEntry.icon = icon[i];
            }

            menuEntries.add(menuEntry);
        }

        for (int i = 0; i < menuEntries.size(); i++) {
            // Only index 3, the last of four rows, uses menu_item_last.
            View view = LayoutInflater.from(context).inflate((i < menuEntries.size() - 1? R.layout.menu_item : R.layout.menu_item_last), null, false);
            ((TextView)view.findViewById(R.id.item_text)).setText(menuEntries.get(i).label);
            view.findViewById(R.id.item_image).setBackgroundResource(menuEntries.get(i).icon);
            menu.addView(view);
            if (i==menuEntries.size()-1){
                view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The row index becomes the tag read by onClick.
            view.setTag(i);
            view.setOnClickListener(this);
        }
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Unlike DesktopMenu it does not notify desktopView; it only clears the rows and hides the
     * container.
     */
    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if ((int)v.getTag() != -1) {
            switch ((int)v.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    renameItem();
                    break;
                case 2:
                    removeItem();
                    break;
                case 3:
                    chageIcon();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // Runs after every tap, the info button included, so each action closes the menu.
        hideMenu();

    }

    /**
     * Shows the container at x and y in pixels within the parent that holds getMenu().
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
