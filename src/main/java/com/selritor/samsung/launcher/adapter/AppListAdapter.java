/*
 * Lists apps as rows of a black label and an icon. The constructor builds a Picasso instance of
 * its own, with an AppIconHandler made from the same app list. getView asks that instance for a
 * URI made by AppIconHandler.getUri from each entry, so icon requests go to a Picasso that has
 * this handler added.
 */
package com.selritor.samsung.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.samsung.launcher.iconhandler.AppIconHandler;
import com.selritor.samsung.launcher.model.AppEntry;
import com.s9launcher.galaxy.s10.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Context mcontext;
	private List<AppEntry> apps;
    private Picasso mPicasso;
    private Picasso.Builder builder;

	public AppListAdapter(Activity a, List<AppEntry> apps) {
		super();
		this.mcontext = a;
		this.apps = apps;
        if (builder == null) {
            builder = new Picasso.Builder(a);
        }
        builder.addRequestHandler(new AppIconHandler(a, apps));
        // Each adapter builds its own Picasso instance, so a new adapter means a new instance with
        // its own handler.
        mPicasso = builder.build();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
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
			convertView = inflater.inflate (R.layout.app_list_item, parent, false);
			holder = new ViewHolder();
			
			holder.tv_app_name = convertView.findViewById(R.id.tv_app_name);
			holder.iv_icon = convertView.findViewById(R.id.iv_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The colour is set on every bind, so recycled rows always show black text.
		holder.tv_app_name.setTextColor(Color.BLACK);

		// The key is the label followed by the package with no separator. For example, label
		// "Mail" and package "com.example.mail" give "Mailcom.example.mail".
		mPicasso.load(AppIconHandler.getUri(apps.get(position).label+apps.get(position).pkg)).into(holder.iv_icon);
		holder.tv_app_name.setText(apps.get(position).label);

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_app_name;
		ImageView iv_icon;
	}
}
