/*
 * Builds and handles the popup menu for a desktop shortcut, with two entries, open and remove.
 * Unlike the folder menu it gets its ViewItem in createMenu rather than in the constructor, so
 * createMenu must run before any click reaches openItem or removeItem. onClick runs the chosen
 * action, and hideMenu then clears the rows.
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
import com.selritor.samsung.launcher.model.LauncherItem;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.db.DesktopItem;
import desktop.model.ViewItem;
import desktop.model.MenuEntry;

import java.util.ArrayList;

public class ShortcutMenu implements View.OnClickListener {

    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private Context context;
    private ImageView infoBtn;
    /**
     * Set by createMenu and null until then; each call replaces it, so one instance can serve
     * several shortcuts.
     */
    private ViewItem viewItem;

    public ShortcutMenu(Context context) {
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
     * Launches through MainActivity's item handler with a LauncherItem built from the shortcut's
     * label and package, so the context must be a MainActivity.
     */
    private void openItem(){
        ((MainActivity) context).onItemClickListener(new LauncherItem(viewItem.label , false, R.drawable.desktop_folder , viewItem.pkg , false) ,"");
    }

    /**
     * Deletes the stored item, then leaves the tile in place as an "AppEmpty" slot and recycles
     * and nulls its icon.
     */
    private void removeItem(){
        DesktopItem.deleteItem(viewItem);
        viewItem.type =  "AppEmpty";

        if(viewItem.icon !=null){
            viewItem.icon.recycle();
            viewItem.icon =null;
        }

    }

    public void createMenu(ViewItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(R.string.systemMenu);
        ArrayList<MenuEntry> menuEntries = new ArrayList<>();
        // Entry 0 is open and 1 is remove, matching the switch in onClick.
        int[] icon = new int[]{R.drawable.folder_icon, R.drawable.remove};

        for (int i = 0; i < icon.length; i++) {
            MenuEntry menuEntry = new MenuEntry();
            if(i== 0){
                menuEntry.label = context.getString(R.string.open);
                menuEntry.icon = icon[i];
            }else if(i== 1){
                menuEntry.label = context.getString(R.string.remove);
                menuEntry.icon = icon[i];
            }


            menuEntries.add(menuEntry);
        }

        for (int i = 0; i < menuEntries.size(); i++) {
            // Every row uses menu_item here; only the last row's divider is hidden.
            View view = LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
            ((TextView)view.findViewById(R.id.item_text)).setText(menuEntries.get(i).label);
            view.findViewById(R.id.item_image).setBackgroundResource(menuEntries.get(i).icon);
            menu.addView(view);
            if (i==menuEntries.size()-1){
                view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The row index becomes the tag that onClick switches on.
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

    @Override
    public void onClick(View v) {
        if ((int)v.getTag() != -1) {
            switch ((int)v.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    removeItem();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // Runs after every tap, the info button included.
        hideMenu();

    }

    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
