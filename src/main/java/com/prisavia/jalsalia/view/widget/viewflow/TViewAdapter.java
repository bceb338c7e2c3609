/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view itself as the page key,
 * and looks up the matching title, url and id by page position.
 */
package com.prisavia.jalsalia.view.widget.viewflow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views with a title each (the channel tabs). The tab's link and id lists run
 * in step with the pages.
 */
public class TViewAdapter extends PagerAdapter {
	private final List<View> views;
	private final List<String> titls;
	private final List<String> urls;
	private final List<String> ids;

	public TViewAdapter(List<View> views, List<String> titls, List<String> urls, List<String> ids) {
		this.views = views;
		this.titls = titls;
		this.urls = urls;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity decides the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so it is detached from wherever it was before being
		// added again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titls.get(position);
	}

	public String getUrl(int position) {
		// Null when the list is absent or shorter than the pages.
		return urls == null || position >= urls.size() ? null : urls.get(position);
	}

	public String getId(int position) {
		return ids == null || position >= ids.size() ? null : ids.get(position);
	}
}
