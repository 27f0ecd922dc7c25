/*
 * Shows a grid of icons for a list of ThemeResource entries, with the grid_item label hidden. Each
 * bind looks up the entry's resId through DesktopItemManager.getBitmapFromPKG, using the package
 * named by LauncherUtils.getPkgName. It then converts the result with
 * DesktopItemManager.drawableToBitmap and sets it on the row.
 */
package com.selritor.samsung.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.samsung.launcher.model.ThemeResource;
import com.selritor.samsung.launcher.util.LauncherUtils;
import com.s9launcher.galaxy.s10.launcher.R;

import desktop.manager.DesktopItemManager;

import java.util.ArrayList;

public class IconListAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Holds ThemeResource objects, of which getView reads only the resId field.
	 */
	private ArrayList<ThemeResource> resId;

	public IconListAdapter(Context context, ArrayList<ThemeResource> resId) {
		super();
		this.mcontext = context;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		return resId.size();
	}

	@Override
	public Object getItem(int position) {
		return resId.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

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

		holder.tv_name.setVisibility(View.GONE);
		// The icon is looked up and converted again on every bind, on the thread that calls
		// getView. This adapter keeps no cache of the result.
		holder.iv_icon.setImageBitmap(DesktopItemManager.drawableToBitmap(mcontext, DesktopItemManager.getBitmapFromPKG(mcontext, LauncherUtils.getPkgName(mcontext), resId.get(position).resId), true));
		
		
		return convertView;
	}

	
	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_icon;
	}
}
