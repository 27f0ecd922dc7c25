/*
 * Shows a grid of advertised apps from a list of SectionItem entries, each with a name label and
 * an icon fetched from the launcher's server. getView reuses rows through a ViewHolder kept in
 * each row's tag. It picks the server image folder by the item's section name and sets a click
 * listener that opens the app if it can be launched, or otherwise shows InstallAppDialog for its
 * package.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.samsung.launcher.dialogs.InstallAppDialog;
import com.selritor.samsung.launcher.model.SectionItem;
import com.selritor.samsung.launcher.util.LauncherPrefs;
import com.s9launcher.galaxy.s10.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * The list is read by position on every bind and every click, so the owner must call
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<SectionItem> list;

	public AdListAdapter(Activity a, ArrayList<SectionItem> list) {
		super();
		this.mcontext = a;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			holder.iv_ad = convertView.findViewById(R.id.iv_ad);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null name clears the label, so a recycled row does not keep the previous entry's text.
		if (list.get(position).name != null) {
			holder.tv_name.setText(list.get(position).name);
		} else {
			holder.tv_name.setText(null);
		}
		// The ad marker is made visible on every bind, for every row.
		holder.iv_ad.setVisibility(View.VISIBLE);
		
		// Only "Games_ads" and "Apps_ads" load an image, and the two branches differ only in the
		// server folder. The placeholder token in the path is replaced by the item's imageUrl, so
		// an imageUrl of "chess" gives ".../images/chess.png" after the server URL from
		// LauncherPrefs.
		if (list.get(position).sectionName.equals("Games_ads")) {
			Picasso.with(mcontext).load((LauncherPrefs.getServerUrl(mcontext) + "/api/AppNewGames/images/append_image_name_here.png").replace("append_image_name_here", list.get(position).imageUrl))
			.placeholder(R.drawable.loading).into(holder.iv_icon);
		}
		else if (list.get(position).sectionName.equals("Apps_ads")) {
			Picasso.with(mcontext).load((LauncherPrefs.getServerUrl(mcontext) + "/api/AppNewApps/images/append_image_name_here.png").replace("append_image_name_here", list.get(position).imageUrl))
			.placeholder(R.drawable.loading).into(holder.iv_icon);
		}
		

		// The listener captures position, so it is set again on each bind to match the row's
		// current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// getLaunchIntentForPackage gives null when the package has no launch intent,
					// and copying a null Intent throws. The catch below then shows the install
					// dialog instead.
					mcontext.startActivity(new Intent(mcontext.getPackageManager().getLaunchIntentForPackage(list.get(position).pkg)));
				} catch (Exception e) {
					new InstallAppDialog(mcontext, list.get(position).pkg,R.drawable.transparent, "", true).showDialog();
				}
				
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
		ImageView iv_icon,iv_ad;
	}
}
