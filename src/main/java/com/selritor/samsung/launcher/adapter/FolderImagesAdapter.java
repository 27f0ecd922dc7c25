/*
 * Presents the drawables listed in the folder_images array resource as an icon-only grid. The
 * TypedArray is obtained once in the constructor and read by position in getCount, getItem and
 * getView. The grid_item label is hidden, so only the image shows.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.s9launcher.galaxy.s10.launcher.R;

public class FolderImagesAdapter extends BaseAdapter {

	private Activity mcontext;
	private TypedArray folder_images;

	public FolderImagesAdapter(Activity a) {
		super();
		this.mcontext = a;
		folder_images = mcontext.getResources().obtainTypedArray(R.array.folder_images);
	}

	@Override
	public int getCount() {
		return folder_images.length();
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable at that index, so positions map directly to entries of
		// folder_images.
		return folder_images.getDrawable(position);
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
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder();

			holder.iv_icon = convertView.findViewById(R.id.iv_icon);
			holder.tv_name = convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv_icon.setImageDrawable(folder_images.getDrawable(position));
		// The label is hidden on every bind, since grid_item's name label is also used by adapters
		// that show a name.
		holder.tv_name.setVisibility(View.GONE);

		return convertView;
	}
	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_icon;
	}
}
