/*
 * Builds a small desktop popup menu with three entries (camera, wallpapers, gallery) and an info
 * button, all inside one inflated container. The constructor inflates the container and empties
 * its item area. createMenu then fills the items, and showMenu places and reveals the container at
 * given coordinates. Every click goes through onClick, which dispatches on the view's integer tag
 * and then closes the menu. The showing flag is set by showMenu and cleared by both hide methods.
 */
package desktop.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.background.BackgroundSelection;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.MenuEntry;

import java.util.ArrayList;

public class WallpaperMenu implements View.OnClickListener {

    private Context context;
    private DesktopView desktopView;
    private View viewContainer;
    private LinearLayout menu;
    private TextView titleTv;
    /**
     * Read once in the constructor from the current configuration, so later configuration changes
     * are not reflected here.
     */
    private final int orientation;
    private boolean isWallpaperMenuShowing = false;

    public WallpaperMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        LayoutInflater inflater = LayoutInflater.from(context);
        viewContainer = inflater.inflate(R.layout.desktop_menu, null, false);
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView iconIv = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        iconIv.setOnClickListener(this);
        // -1 marks the info button; menu items are tagged with their index
        iconIv.setTag(-1);
        orientation = context.getResources().getConfiguration().orientation;
        // Starts the item area empty so createMenu does not add its entries after leftover views
        // from the layout.
        menu.removeAllViews();
    }

    /**
     * Request code 22 lets the host activity recognise the result of this picker in its result
     * callback; the slide-in animation replaces the default transition.
     */
    private void wallpaper() {
        ((Activity)context).startActivityForResult(new Intent(context, BackgroundSelection.class), 22);
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in,
                R.anim.anim_right_out);
    }

    private void gallery() {
        try {
            // Asks any app that can pick from external image storage, using request code 200; if
            // none is installed, a toast is shown instead of the exception escaping.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity)context).startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.gallery_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to the host MainActivity's camera permission flow, which requires the context to
     * be that activity.
     */
    private void camera() {
        ((MainActivity)context).getCameraPermission(false);
    }

    public void createMenu() {
        titleTv.setText(R.string.desktopMenu);
        ArrayList<MenuEntry> menuEntries = new ArrayList<>();
        int[] icons = {R.drawable.camera_menu_icon,
                R.drawable.background_menu_icon,
                R.drawable.gallery_menu_icon};
        // The loop index fixes each entry's position: 0 is camera, 1 is wallpapers, 2 is gallery;
        // onClick switches on these same indexes, so reordering here must be matched there.
        for (int i = 0 ; i < 3 ; i++) {
            MenuEntry entry = new MenuEntry();
            if (i == 0) {
                entry.label = context.getString(R.string.camera);
                entry.icon = icons[i];
            } else if (i == 1) {
                entry.label = context.getString(R.string.wallpapers);
                entry.icon = icons[i];
            } else {
                entry.label = context.getString(R.string.gallery);
                entry.icon = icons[i];
            }
            menuEntries.add(entry);
        }
        for (int i = 0; i < menuEntries.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View menuItem;
            // Chooses the row layout by position; with three entries, index 0 gets the first-row
            // layout, index 2 the rounded-bottom last row, and index 1 the plain white middle row.
            if (i == 0) {
                menuItem = inflater.inflate(R.layout.menu_item_first, null, false);
            } else if (i == menuEntries.size() - 1) {
                menuItem = inflater.inflate(R.layout.menu_item_last, null, false);
                menuItem.findViewById(R.id.rl_main)
                        .setBackgroundResource(R.drawable.white_bottom_rounded_corner_bg);
            } else {
                menuItem = inflater.inflate(R.layout.menu_item, null, false);
                menuItem.findViewById(R.id.rl_main).setBackgroundColor(Color.WHITE);
            }
            ((TextView)menuItem.findViewById(R.id.item_text)).setText(menuEntries.get(i).label);
            menuItem.findViewById(R.id.item_image).setBackgroundResource(menuEntries.get(i).icon);
            menu.addView(menuItem);
            // The last row hides its divider so no line sits under the rounded bottom edge.
            if (i == menuEntries.size() - 1) {
                menuItem.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The position becomes the tag that onClick reads to pick the action.
            menuItem.setTag(i);
            menuItem.setOnClickListener(this);
        }
    }

    /**
     * Does not build items itself; after a hide has cleared them, createMenu must run again or the
     * container shows no entries.
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        isWallpaperMenuShowing = true;
    }

    /**
     * Clears and hides like hideWallpaperMenu, but also tells the DesktopView to hide its menu.
     */
    public void hideMenu() {
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    public void hideWallpaperMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    public View getMenu() {
        return viewContainer;
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }

    @Override
    public void onClick(View v) {
        // Tag -1 is the info button; a tag outside 0 to 2 runs no action but still closes the
        // menu.
        if ((int)v.getTag() != -1) {
            switch ((int)v.getTag()) {
                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;
                case 2:
                    gallery();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // Runs after every click, including the info button, so the menu always closes once an
        // item is tapped.
        hideMenu();
    }
}
