/*
 * Shows a list of image URLs as full-screen zoomable PhotoView pages. Each page is created on
 * demand, loaded with Glide, and removed from the container when the pager destroys it. Tapping
 * any page finishes the hosting activity, so a single tap closes the viewer.
 */
package com.priretor.qizhi.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.priretor.qizhi.tool.github.chrisbanes.photoview.OnViewTapListener;
import com.priretor.qizhi.tool.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * 图片轮播适配器
 *
 */

public class ShowImagesAdapter extends PagerAdapter {
	private List<String> imageList;
	private Activity context;
	public ShowImagesAdapter(Activity context, List<String> imageList) {
		this.imageList = imageList;
		this.context = context;
	}
	@Override
	public int getCount() {
		return imageList != null ? imageList.size(): 0;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, because instantiateItem returns the PhotoView it added.
		return view == object;
	}
	@Override
	public View instantiateItem(final ViewGroup container, final int position) {
		PhotoView view = new PhotoView(container.getContext());
		// Glide is bound to the activity, so this load follows the activity's lifecycle.
		Glide.with(context).load(imageList.get(position)).into(view);
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setOnViewTapListener(new OnViewTapListener() {
			@Override
			public void onViewTap( View view, float x, float y) {
				context.finish();
			}
		});
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
