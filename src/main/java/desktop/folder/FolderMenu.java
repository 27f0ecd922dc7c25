/*
 * Builds a floating folder window around a FolderView and relays its clicks to one listener. The
 * constructor inflates the layout, hands the FolderView the desktop view, its icon background and
 * the scroll container, and sends both close-button and item clicks to mOnViewClickListener.
 * showMenu places and shows the window at once, then fills the FolderView with the items 100 ms
 * later.
 */
package desktop.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.FolderView;
import desktop.model.ViewItem;
import desktop.listener.ItemClickListener;
import desktop.manager.DesktopItemManager;

import java.util.ArrayList;

public class FolderMenu {
    private Context context;
    private View viewContainer;
    private FolderView folderView;
    private ItemClickListener mOnViewClickListener;
    private ArrayList<ViewItem> viewItem;

    /**
     * setOnViewClickListener must be called before any click arrives, because both handlers call
     * mOnViewClickListener with no null check.
     */
    public FolderMenu(Context context, ArrayList<ViewItem> viewItem, String label, DesktopView desktopView) {
        this.context = context;
        this.viewItem = viewItem;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.folder_window, null, false);
        folderView = viewContainer.findViewById(R.id.folderView);
        folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        folderView.setIconBg(desktopView.getIconBg());
        folderView.setFolderViewScroll(viewContainer.findViewById(R.id.folderViewScroll));
        viewContainer.findViewById(R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button reports type 0, position 0 through the same callback that item
                // clicks use.
                mOnViewClickListener.onItemClick(0, 0);
            }
        });
        ((TextView) viewContainer.findViewById(R.id.item_lable)).setText(label);
        folderView.setOnViewClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                mOnViewClickListener.onItemClick(type, position);

            }
        });
    }


    public View getMenu() {
        return viewContainer;
    }

    public void setOnViewClickListener(ItemClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    /**
     * Each call schedules a fresh setViews pass. The window is moved and shown right away, so for
     * 100 ms it shows what it held before.
     */
    public void showMenu(int x, int y) {
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // setViews returns a list that replaces viewItem, so the next showMenu passes that
                // list back in. The 65 dp and 25 dp values become pixels for the current screen
                // density.
                viewItem = folderView.setViews(viewItem, DesktopItemManager.convertDpToPixel(context, 65.0F), DesktopItemManager.convertDpToPixel(context, 25.0F));
                folderView.invalidate();


            }
        }, 100L);

        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }
}
