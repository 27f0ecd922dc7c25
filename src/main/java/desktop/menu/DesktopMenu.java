/*
 * Builds and handles the popup menu for the empty desktop, whose eight entries open a theme or
 * more-apps screen, the wallpaper submenu, a widget, desktop-icon or folder dialog, the
 * lock-screen activity or the launcher settings. The constructor inflates a container and clears
 * it, and createMenu fills it with rows tagged by index. showMenu makes it visible at a point, and
 * onClick maps a row's tag back to its action before hideMenu empties the rows again, so
 * createMenu must run before every showMenu. The context is cast to Activity and MainActivity, so
 * it must be the launcher's main activity.
 */
package desktop.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.samsung.launcher.activity.LiveWallpaperActivity;
import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.activity.ThemesActivity;
import com.selritor.samsung.launcher.dialogs.CreateFolderDialog;
import com.selritor.samsung.launcher.dialogs.SystemIconsDialog;
import com.selritor.samsung.launcher.dialogs.WidgetSelectionDialog;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.MenuEntry;

import java.util.ArrayList;

public class DesktopMenu implements View.OnClickListener {

    /**
     * Public editor on the default preferences, handed to SystemIconsDialog so the dialog writes
     * through the editor this menu created.
     */
    public SharedPreferences.Editor editor;
    private final DesktopView desktopView;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    /**
     * Must be an Activity, and a MainActivity for the settings entry, because several actions cast
     * it.
     */
    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * Inflates without a parent, so the caller attaches getMenu() to its own layout; the info
     * button gets tag -1 so onClick can tell it apart from the rows tagged 0 to 7.
     */
    public DesktopMenu(Context context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.desktop_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn =  viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        // Clears any rows the layout already holds so createMenu's entries start at child index 0.
        menu.removeAllViews();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    private void AddWidgets(){
        new WidgetSelectionDialog(context).showDialog();
    }

    private void CreateFolder(){
        new CreateFolderDialog(context).showDialog();
    }

    private void DesktopIcons(){
        new SystemIconsDialog(context, sharedPreferences, editor).showDialog();
    }

    /**
     * Opens the same activity as themes() but with isThemeActivity false and request code 24
     * instead of 20, so the activity's result handler can tell the two launches apart.
     */
    private void MoreApps(){
        ((Activity)context).startActivityForResult(new Intent(context, ThemesActivity.class).putExtra("isThemeActivity" , false), 24);
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Creates the wallpaper submenu only when none exists or the current one is not showing, so a
     * second tap does not stack another submenu.
     */
    private void WallPapers(){
        if(desktopView.wallpaperMenu==null || !desktopView.wallpaperMenu.isWallpaperMenuShowing())
            desktopView.createWallpaperMenu();
    }

    /**
     * Started with plain startActivity, so no result comes back; the fetchString extra tells the
     * activity what to show.
     */
    private void lockScreen(){
        context.startActivity(new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString" , "AppLockScreen"));
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Throws ClassCastException unless the context is a MainActivity.
     */
    private void settings(){
        ((MainActivity) context).showLauncherSettingsMenu();
    }

    private void themes(){
        Intent intent = new Intent(context, ThemesActivity.class) ;
        intent.putExtra("isThemeActivity" , true);
        ((Activity)context).startActivityForResult(intent, 20);
        ((Activity)context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Appends rows without clearing first, so it relies on the constructor or hideMenu having
     * emptied the container; two calls in a row would show every entry twice.
     */
    public void createMenu() {
        titleTv.setText(R.string.desktopMenu);
        ArrayList<MenuEntry> menuEntries = new ArrayList<>();
        // This order is the contract with onClick: index 0 is themes, 1 wallpapers, 2 widgets, 3
        // desktop icons, 4 create folder, 5 lock screen, 6 settings, 7 more apps; reordering here
        // needs the same change in the switch.
        int[] icon = new int[]{R.drawable.theme_icon_pack, R.drawable.background_menu_icon, R.drawable.widget_icon, R.drawable.desktop_icon,
                R.drawable.folder_icon, R.drawable.lock_screen, R.drawable.settings_icon, R.drawable.apps};

        for (int i = 0; i < icon.length; i++) {
            MenuEntry menuEntry = new MenuEntry();
            if(i== 0){
                menuEntry.label = context.getString(R.string.themes);
                menuEntry.icon = icon[i];
            }else if(i== 1){
                menuEntry.label = context.getString(R.string.wallpapers);
                menuEntry.icon = icon[i];
            }else if(i== 2){
                menuEntry.label = context.getString(R.string.widgets);
                menuEntry.icon = icon[i];

            }else if(i==3){
                menuEntry.label = context.getString(R.string.desktop_icons);
                menuEntry.icon = icon[i];

            }else if(i==4){
                menuEntry.label = context.getString(R.string.create_folder);
                menuEntry.icon = icon[i];

            }else if(i==5){
                menuEntry.label = context.getString(R.string.lock_screen);
                menuEntry.icon = icon[i];

            }else if(i==6){
                menuEntry.label = context.getString(R.string.settings_launcher);
                menuEntry.icon = icon[i];

            }else{
                // Index 7 lands in this branch, and so would any icon added after it, which would
                // then also get the more-apps label.
                menuEntry.label = context.getString(R.string.more_apps);
                menuEntry.icon = icon[i];
            }

            menuEntries.add(menuEntry);
        }

        for (int i = 0; i < menuEntries.size(); i++) {
            // Only the final row uses menu_item_last; with eight entries that is index 7.
            View view = LayoutInflater.from(context).inflate((i < menuEntries.size() - 1? R.layout.menu_item : R.layout.menu_item_last), null, false);
            ((TextView)view.findViewById(R.id.item_text)).setText(menuEntries.get(i).label);
            view.findViewById(R.id.item_image).setBackgroundResource(menuEntries.get(i).icon);
            // Only the wallpapers row shows an arrow, since it opens a submenu and onClick keeps
            // the menu open for it.
            if(i==1)
                view.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            menu.addView(view);
            if (i==menuEntries.size()-1){
                // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the
                // same height as the others.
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

    /**
     * Removes the rows, so the next showing needs createMenu again, and tells desktopView that the
     * menu is gone.
     */
    public void hideMenu() {
        menu.removeAllViews();
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tag -1 is the info button; a tag matching no case only closes the menu.
        if ((int)v.getTag() != -1) {
            switch ((int)v.getTag()) {
                case 0:
                    themes();
                    break;
                case 1:
                    WallPapers();
                    break;
                case 2:
                    AddWidgets();
                    break;
                case 3:
                    DesktopIcons();
                    break;
                case 4:
                    CreateFolder();
                    break;
                case 5:
                    lockScreen();
                    break;
                case 6:
                    settings();
                    break;
                case 7:
                    MoreApps();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // the wallpaper entry keeps the menu open for its submenu
        if ((int) v.getTag() != 1) {
            hideMenu();
        }
    }

    /**
     * Makes the container visible, then places it at x and y in pixels within the parent that
     * holds getMenu().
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
