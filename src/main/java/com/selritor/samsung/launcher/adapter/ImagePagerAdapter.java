/*
 * Pages through a list of image paths in a ViewPager. Each page is inflated on demand with one
 * zoomable SubsamplingScaleImageView, added to the pager, and removed when the pager drops it.
 */
package com.selritor.samsung.launcher.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.s9launcher.galaxy.s10.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    private ArrayList<String> image_paths;

    public ImagePagerAdapter(Context context, ArrayList<String> image_paths) {
        this.context = context;
        this.image_paths = image_paths;
    }

    /**
     * The cast expects the pager_image root to be a RelativeLayout, since the object here is the
     * view that instantiateItem returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return image_paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pager_image, container, false);
        SubsamplingScaleImageView iv_image = view.findViewById(R.id.iv_image);
        // Each string is handed to ImageSource.uri, so it must be a URI the view can open. An
        // empty list gives zero pages.
        iv_image.setImage(ImageSource.uri(image_paths.get(position)));
        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough, because instantiateItem uses the page view itself as
        // its key.
        return view == ((RelativeLayout) object);
    }
}
