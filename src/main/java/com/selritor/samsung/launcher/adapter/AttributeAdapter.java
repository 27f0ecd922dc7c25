/*
 * Backs the file manager's quick-access list. Each LauncherItem becomes a row with its name and
 * image resource. Tapping a row passes that name to the owning FileManagerFragment's
 * quickAccessClickListener. The inflater is taken from the fragment's mcontext during
 * construction, so that field must already be set when the adapter is made.
 */
package com.selritor.samsung.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.samsung.launcher.activity.FileManagerFragment;
import com.selritor.samsung.launcher.model.LauncherItem;
import com.s9launcher.galaxy.s10.launcher.R;

import java.util.ArrayList;

public class AttributeAdapter extends BaseAdapter {
	private ArrayList<LauncherItem> attributes;
	/**
	 * Each adapter inflates with the context of its own fragment.
	 */
	private LayoutInflater inflater = null;
	private FileManagerFragment context;
	private TextView TitleBarName;
	private ImageView TitleBarImage;
	private LinearLayout ListViewlayout, thisPcLayout;

	public AttributeAdapter(FileManagerFragment context, ArrayList<LauncherItem> attributes,
			LinearLayout ListViewlayout, LinearLayout thisPcLayout, ImageView TitleBarImage, TextView TitleBarName) {
		this.context = context;
		this.attributes = attributes;
		this.ListViewlayout = ListViewlayout;
		this.thisPcLayout = thisPcLayout;
		this.TitleBarImage = TitleBarImage;
		this.TitleBarName = TitleBarName;
		inflater = (LayoutInflater) this.context.mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return attributes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the LauncherItem, so callers that need the item must
		// read it from the list.
		return position;
	}

	public class ViewHolder {

		TextView tv;
		ImageView img;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built and both views are looked up again on every bind. The holder is
		// never stored in the tag, so it saves no lookups.
		ViewHolder holder = new ViewHolder();
		View rowView;

		if (convertView == null) {
			rowView = inflater.inflate(R.layout.attribute_item, parent, false);
		} else {
			rowView = convertView;
		}

		holder.tv = rowView.findViewById(R.id.textView1);
		holder.img = rowView.findViewById(R.id.imageView1);
		holder.tv.setText(attributes.get(position).name);
		holder.img.setImageResource(attributes.get(position).imageid);

		// The click reads the name by the captured position when it fires, so it follows the
		// list's content at that moment.
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rootForListView = attributes.get(position).name;
				context.quickAccessClickListener(rootForListView);
			}
		});

		return rowView;
	}
}
