/*
 * Builds and handles the popup menu for a system icon on the desktop. createMenu stores the item
 * and builds two entries, open and remove, or four when the label equals the localized recycle-bin
 * string, adding empty recycle bin and properties. onClick maps the row tag to its action and then
 * calls hideMenu, which clears the rows. open and remove go through MainActivity, so the context
 * must be one.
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
import com.selritor.samsung.launcher.dialogs.EmptyRecycleBinDialog;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ViewItem;
import desktop.model.MenuEntry;

import java.io.File;
import java.util.ArrayList;

public class SystemIconMenu implements View.OnClickListener {

    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private Context context;
    private ImageView infoBtn;
    /**
     * Set by createMenu; its label decides which entries the menu gets.
     */
    private ViewItem viewItem;
    private DesktopView desktopView;

    public SystemIconMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn =  viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    /**
     * listFiles returns null when the folder is missing or unreadable, so null and zero files both
     * count as empty and only show a short toast; otherwise the confirm dialog does the emptying.
     */
    private void emptyRecycleBin(){
        File[] f = LauncherUtils.getRecyceBin().listFiles();
        if (f != null && f.length > 0) {
            new EmptyRecycleBinDialog(context , desktopView).showDialog();
        } else {
            Toast.makeText(context, R.string.recycle_bin_already_empty, Toast.LENGTH_SHORT).show();
        }
    }

    private void open(){
        ((MainActivity) context).onItemClickListener(new LauncherItem(viewItem.label , false, R.drawable.transparent , viewItem.pkg , false) ,"");
    }

    /**
     * Asks MainActivity to drop the shortcut by label before the label is cleared below; the tile
     * then becomes an "AppEmpty" slot with its icon recycled and nulled.
     */
    private void remove(){
        ((MainActivity) context).removeSysIconShortcut(viewItem.label);
        viewItem.type =  "AppEmpty";
        viewItem.label =  "";
        if(viewItem.icon !=null){
            viewItem.icon.recycle();
            viewItem.icon =null;
        }



    }

    public void createMenu(ViewItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(R.string.systemMenu);
        ArrayList<MenuEntry> menuEntries = new ArrayList<>();
        String[] label;
        int[] icon;
        // sz is the entry count and must match the arrays' length: 2 by default, 4 for the recycle
        // bin.
        int sz=2;
        // Compares against the translated string, so the match follows the label in the current
        // locale.
        if(viewItem.label.equals(context.getString(R.string.recycle_bin))){
            icon = new int[]{R.drawable.folder_icon, R.drawable.remove, R.drawable.recycle_bin,R.drawable.properties};
            label = new String[]{context.getString(R.string.open),context.getString(R.string.remove), context.getString(R.string.empty_recycle_bin),context.getString(R.string.properties)};
            sz=4;
        }else{
            icon = new int[]{R.drawable.folder_icon, R.drawable.remove};
            label = new String[]{context.getString(R.string.open),context.getString(R.string.remove)};
        }


        // The label and icon arrays are read in parallel by the same index.
        for (int i = 0; i < sz; i++) {
            MenuEntry menuEntry = new MenuEntry();
            menuEntry.label = label[i];
            menuEntry.icon = icon[i];
            menuEntries.add(menuEntry);
        }

        for (int i = 0; i < menuEntries.size(); i++) {
            // Only the final row, index 1 or 3, uses menu_item_last.
            View view = LayoutInflater.from(context).inflate((i < menuEntries.size() - 1? R.layout.menu_item : R.layout.menu_item_last), null, false);
            ((TextView)view.findViewById(R.id.item_text)).setText(menuEntries.get(i).label);
            view.findViewById(R.id.item_image).setBackgroundResource(menuEntries.get(i).icon);
            menu.addView(view);
            if (i==menuEntries.size()-1){
                view.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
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

    @Override
    public void onClick(View v) {
        // The info button's tag -1 matches no case here, so tapping it just closes the menu.
        if ((int)v.getTag() != -1) {
            switch ((int)v.getTag()) {
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
                case 2:
                    // Re-checks the label so index 2 empties the bin only on the recycle-bin menu.
                    if(viewItem.label.equals(context.getString(R.string.recycle_bin))){
                        emptyRecycleBin();
                    }
                    break;
            }
        }
        // Runs after every tap, clearing the rows so createMenu must run before the next showing.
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
}
