/*
 * Serves a fixed set of prebuilt page views to a ViewPager. Both constructors store each view in a
 * SparseArray under its page index and call the bindView hook once for each view, and rebindView
 * can run that hook again later. instantiateItem attaches the stored view to the pager and returns
 * the view itself as the page key, so isViewFromObject compares by identity. destroyItem detaches
 * the same view again.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public class ViewpagerAdapter extends PagerAdapter{
	private int mCount;
	private SparseArray<View> mListViews;  

	public ViewpagerAdapter(List<View> data){
		mCount = data.size();
		mListViews = new SparseArray<View>(mCount);
		for (int i=0; i<mCount; i++) {
			View view = data.get(i);
			bindView(view, i);
			mListViews.put(i,view);
		}
	}

	public ViewpagerAdapter(Context cxt, int[] ids){
		mListViews = new SparseArray<View>();
		mCount = ids.length;
		for (int i = 0; i < mCount; i++) {
			View view = LayoutInflater.from(cxt).inflate(ids[i],null);
			bindView(view, i);
			mListViews.put(i, view);
		}
	}
	
	/**
	 * Empty hook that a subclass can override to fill a view for its index; it runs inside the
	 * constructors, before the subclass's own field initialisers have run.
	 */
	protected void bindView(View view, int location) {

	}
	
	
	@Override
	public int getCount() {
		return mCount;
	}
	
	@Override
		public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try{
			((ViewPager) container).addView(mListViews.get(position), 0);		
		}catch (Exception e){
			// ignored, the view is returned either way
		}
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public void finishUpdate(View arg0) {}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {return null;}

	@Override
	public void startUpdate(View arg0) {}
	
	
	public void rebindView(){
		// Returns with nothing stored; otherwise runs bindView again for indices 0 through mCount
		// - 1.
		if(mListViews == null || mListViews.size() <= 0) return;
		for(int i=0; i<mCount; i++){
			bindView(mListViews.get(i),i);
		}
	}
	
	public View getView(int position){
		return mListViews != null ? mListViews.get(position) : null;
	}
}
