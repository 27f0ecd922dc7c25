/*
 * Fills the grid inside a desktop folder's AlertDialog with the folder's apps. Each row shows the
 * app name and an icon chosen by that name: three names map to bundled drawables, and the rest use
 * the icon of the activity given by package and infoName. Tapping a row builds a LauncherItem from
 * the entry, hands it to MainActivity.onItemClickListener and closes the dialog. A long press
 * hands the same item and the dialog to removeFolderAppPopup. The hosting Activity must be a
 * MainActivity, since both listeners cast to it.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.samsung.launcher.activity.MainActivity;
import com.selritor.samsung.launcher.data.DesktopFolderApp;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import java.util.ArrayList;

public class FolderAppsAdapter extends BaseAdapter {

	private Activity mcontext;
    private ArrayList<DesktopFolderApp> desktopFolderApps;

    /**
     * The folder's dialog: it is dismissed after a tap and handed to removeFolderAppPopup on a
     * long press.
     */
    private AlertDialog alert;
	public FolderAppsAdapter(Activity a, ArrayList<DesktopFolderApp> desktopFolderApps, AlertDialog alert) {
		super();
		this.mcontext = a;
		this.desktopFolderApps = desktopFolderApps;
		this.alert = alert;
	}

	@Override
	public int getCount() {
		return desktopFolderApps.size();
	}

	@Override
	public Object getItem(int position) {
		return desktopFolderApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate (R.layout.grid_item, parent, false);
			holder = new ViewHolder();
			
			holder.iv_icon = convertView.findViewById(R.id.iv_icon);
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The recycled row's icon is cleared first, so a row whose icon can't be found shows none.
		holder.iv_icon.setImageDrawable(null);
		// Names are matched exactly and with case, so "whatsapp" is not caught here. It falls
		// through to the activity lookup when infoName is set.
		if (desktopFolderApps.get(position).appName.equals("WhatsApp")) {
			holder.iv_icon.setImageResource(R.drawable.whatsapps);
		}else if (desktopFolderApps.get(position).appName.equals("YouTube")) {
			holder.iv_icon.setImageResource(R.drawable.youtube_icon);
		}else if (desktopFolderApps.get(position).appName.equals("Google")) {
			holder.iv_icon.setImageResource(R.drawable.google_icon);
		}
		else if (desktopFolderApps.get(position).infoName != null) {
			// Lookup failures are only logged. The icon stays empty and the row still binds.
			try {
				ActivityInfo info = LauncherUtils.getActivityInfo(mcontext,desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName);
				if (info != null) {
					// The activity icon goes through LauncherUtils.drawableToBitmap with false
					// before it is set.
					holder.iv_icon.setImageDrawable(LauncherUtils.drawableToBitmap(mcontext, info.loadIcon(mcontext.getPackageManager()),false));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		holder.tv_name.setText(desktopFolderApps.get(position).appName);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity)mcontext).onItemClickListener(new LauncherItem(desktopFolderApps.get(position).appName, desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName, false), "");
                alert.dismiss();
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((MainActivity)mcontext).removeFolderAppPopup(v, new LauncherItem(desktopFolderApps.get(position).appName, desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName, false),alert);
                // Returning true consumes the long press, so the touch's end does not also open
                // the app and close the dialog.
                return true;
            }
        });
		
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_icon;
	}
}
