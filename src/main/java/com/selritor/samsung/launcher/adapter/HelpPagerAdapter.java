/*
 * Supplies ViewPager help pages, one per RecentItem, each showing the item's title and an image
 * that Picasso loads from its icon. instantiateItem adds the inflated page to the pager and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package com.selritor.samsung.launcher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritor.samsung.launcher.model.RecentItem;
import com.s9launcher.galaxy.s10.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {
	Context context;
	private ArrayList<RecentItem> AppHelp;

	public HelpPagerAdapter(Context context, ArrayList<RecentItem> AppHelp) {
		this.context = context;
		this.AppHelp = AppHelp;
	}

	/**
	 * Both destroyItem and isViewFromObject cast the page key to RelativeLayout, so the root of
	 * help_page must be a RelativeLayout or these calls throw.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	@Override
	public int getCount() {

		return AppHelp.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.help_page, container, false);

		ImageView img = itemView.findViewById(R.id.iv_image_demo);

		TextView title = itemView.findViewById(R.id.tv_title);
		title.setText(AppHelp.get(position).title);

		Picasso.with(context).load(AppHelp.get(position).icon).into(img);
		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

}
