/*
 * Builds each list row once per key and keeps it in a synchronized, insertion-ordered map, so
 * getView returns the same View for a key instead of recycling convertView. getView asks getMapId
 * for the key (the position unless overridden) and looks it up through getViewMap, which calls
 * onRefresh on a hit when the refresh flag is set. On a miss it inflates the layout, calls
 * bindItemView, tags the view with its item and stores it. Cached views stay until clearAllView
 * empties the map.
 */
package com.ralvevo.jalsalia.util.bitmap.base;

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
 * @param <T>
 *            要处理的类型，功能：<br>
 *            1.批量加载显示view到mViewMap，绑定tag为T<br>
 *            2.view的回收与加载仅考虑array position <br>
 *            3.ViewHolder请使用静态内部类
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * Keyed by getMapId's result; in this class only clearAllView removes entries, so the map
     * holds one view per distinct key seen.
     */
    protected Map<Integer, View> mViewMap = Collections.synchronizedMap(new LinkedHashMap<Integer, View>());
    private LayoutInflater mInflater;
    private int mLayoutId;
    // 是否每次刷新
    private boolean isFreshView;

    public BaseAdapter(Context context, int textViewResourceId, List<T> objects) {
        this(context, textViewResourceId, objects, false);
    }


    public BaseAdapter(Context context, int textViewResourceId, List<T> objects, boolean isFresh) {
        super(context, textViewResourceId, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The resource id handed to ArrayAdapter is also the whole row layout that getView
        // inflates.
        mLayoutId = textViewResourceId;
        isFreshView = isFresh;
    }

    

    /** 
     * {@inheritDoc} 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup pParent) {
        T data = getItem(position);
        Integer itemId = getMapId(position, data);
        View cacheView = getViewMap(itemId, data);
        if (cacheView == null) {
            // Inflated without a parent so it is not attached anywhere; the list attaches it when
            // it is returned.
            cacheView = mInflater.inflate(mLayoutId, null, false);
            bindItemView(cacheView,position,data);

            // The tag is set after bindItemView runs, so bindItemView cannot read the item from
            // the tag yet.
            cacheView.setTag(data);
            mViewMap.put(itemId, cacheView);
        }

        return cacheView;
    }

    protected void bindItemView(View cacheView,int position, T data) {
        
    }

    /**
     * 获取缓存view的
     * 
     * @param id
     * @param item
     * @return 返回有缓存的view
     */
    private View getViewMap(Integer id, T item) {
        View cacheView = null;
        if (mViewMap.containsKey(id)) {
            cacheView = mViewMap.get(id);
            // With refresh off, a cached view is returned exactly as first bound, even if a
            // different item now sits at that key.
            if (isFreshView) {
                onRefresh(cacheView, item);
            }

        }
        return cacheView;
    }

    protected void onRefresh(View cacheView, T data) {
        
    }

    /**
     * 获取Map的key值
     * 
     * @param position
     *            array位置
     * @param item
     *            对应位置的对象
     * @return Key值，返回的是position，如果需要根据其他id来获取缓存view，请重写此方法
     */
    protected Integer getMapId(int position, T item) {
        // With position keys, after the data changes order a cached view keeps showing the item it
        // was built for until clearAllView runs or refresh is on.
        return position;
    }

    /**
     * 释放所有缓存view
     */
    public void clearAllView() {
        if (mViewMap != null) {
            mViewMap.clear();
        }
    }

}
