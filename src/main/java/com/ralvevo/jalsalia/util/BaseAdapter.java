/*
 * An ArrayAdapter that inflates each row once and caches it under the key from getMapId (by
 * default the position), ignoring convertView. Subclasses fill a new row in bindItemView and, when
 * isFreshView is set, update a cached row in onRefresh. clearAllView empties the cache so that the
 * next getView inflates rows again.
 */
package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseAdapter
 * 
 *
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

	private LayoutInflater mInflater;
	private int mLayoutId;
	/**
	 * Keeps every row built until clearAllView runs, with access synchronized.
	 */
	protected Map<Integer, View> mViewMap = Collections.synchronizedMap(new LinkedHashMap<Integer, View>());
	private boolean isFreshView = false;
	
	public BaseAdapter(Context context, int textViewResourceId, List<T> objects,boolean isFreshView) {
		super(context, textViewResourceId, objects);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutId = textViewResourceId;
		this.isFreshView = isFreshView;
	}

	public BaseAdapter(Context context, int textViewResourceId, List<T> objects) {
		this(context, textViewResourceId,objects,false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		// If an overridden getMapId returns the same key for two items, the second item is shown
		// with the first item's cached view.
		Integer location = getMapId(position, item);
		View view = getViewMap(location,item);
		if (view == null) {
			view = mInflater.inflate(mLayoutId, null, false);
			bindItemView(view, position, item);
			
			// The tag is set only when the view is created, so a refreshed row keeps its original
			// item as its tag.
			view.setTag(item);
			mViewMap.put(location, view);
		}
		return view;
	}

	protected void bindItemView(View view, int position, T item) {

	}

	private View getViewMap(Integer location,T item){
		View view = null;
		if(mViewMap.containsKey(location)){
			view = mViewMap.get(location);
			if(isFreshView){
				onRefresh(view, item);
			}
		}
		return view;
	}
	
	protected void onRefresh(View view,T item) {
		
	}
	
	/**
	 *  重载可改变index位置
	 * @param position
	 * @param item
	 * @return
	 */
	protected Integer getMapId(int position, T item) {
		return position;
	}
	
	public void clearAllView(){
		if(mViewMap != null){
			mViewMap.clear();
		}
	}
	
}
