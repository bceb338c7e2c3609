/*
 * Base class for ArrayAdapter lists that keeps each built row view in a map keyed by getMapId, so
 * a position is inflated and bound once and later served from the map. Subclasses fill rows in
 * bindItemView. A load counter drives checkBoundVM, which drops one cached view five positions
 * ahead or behind once the counter passes the limit. A separate map of softly held bitmaps can be
 * recycled and emptied on a background thread through clearBitmapMap.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalsalia.sdk.util.MyLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ListView所有分页可重载Adapter 继承ArrayAdapter <br>
 */
abstract public class MyBaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * Incremented on every getView with a non-null item, including reuse of a cached view, and
     * decremented by releaseView, so it counts calls rather than views held.
     */
    private int mLoadImageCount;

    /**
     * Both the threshold for mLoadImageCount and the distance from the current position at which
     * checkBoundVM drops a cached view.
     */
    private int mMaxCache = 5;

    /**
     * Cached row views by map id; the TreeMap keeps its keys in order.
     */
    protected Map<Integer, View> mViewMap = new TreeMap<Integer, View>();

    protected Map<String, SoftReference<Bitmap>> mBitmapMap;

    private int mLayoutId;

    private LayoutInflater mInflater;

    public MyBaseAdapter(Context context, int resource) {
        super(context, resource);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLayoutId = resource;

        mBitmapMap = new HashMap<String, SoftReference<Bitmap>>();
    }

    public MyBaseAdapter(Context context, int resource, List<T> objects, boolean requestFresh) {
        super(context, resource, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLayoutId = resource;

        mBitmapMap = new HashMap<String, SoftReference<Bitmap>>();
    }

    public MyBaseAdapter(Context context, int resource, List<T> objects) {
        this(context, resource, objects, false);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        Integer location = null;
        View view = null;

        if (item != null) {
            // view缓存，location为mViewMap中的键值
            location = getMapId(position, item);
            view = getViewMap(location, item);

            if (view == null) {
                view = mInflater.inflate(mLayoutId, null, false);
                // bindItemView runs only when a view is built, so a cached view is returned as is;
                // a changed item under the same key shows old data until clearAllView empties the
                // cache.
                bindItemView(view, position, item);
                view.setTag(item);

                mViewMap.put(location, view);
            }

            mLoadImageCount++;

            try {
                // An OutOfMemoryError while releasing is logged and swallowed, so the row is still
                // returned.
                checkBoundVM(position);
            } catch (OutOfMemoryError e) {
                MyLog.debug(getClass(), "-------------OutOfMemoryError-------------------");
            }
        }

        return view;
    }

    private void checkBoundVM(int position) {
        if (position == 0) {
            return;
        }

        // Example: at position 10 with 20 items and a counter of 6, the view at 15 is dropped if
        // cached, otherwise the view at 5 if cached. At most one view goes per call, and position
        // 0 never triggers a release.
        if (mLoadImageCount > mMaxCache) {
            int maxPosition = position + mMaxCache;
            int minPosition = position - mMaxCache;

            if (maxPosition < getCount() && mViewMap.containsKey(maxPosition)) {
                releaseView(maxPosition);
            } else if (minPosition >= 0 && mViewMap.containsKey(minPosition)) {
                releaseView(minPosition);
            }
        }
    }

    /**
     * Removes by position, which matches the map key only while getMapId returns the position.
     */
    public void releaseView(int position) {
        mLoadImageCount--;

        mViewMap.remove(position);
        MyLog.debug(getClass(), ".............releaseView..............:" + position);

        System.gc();
    }

    /**
     * 绑定具体的数据，子类重载，应该在方法中，根据传入的item参数，从view里分别得到相应的控件，然后把数据绑定上去
     * 
     * @param view
     * @param position
     * @param item
     */
    protected void bindItemView(View view, int position, T item) {

    }

    private View getViewMap(Integer location, T item) {
        View view = null;

        if (!mViewMap.isEmpty() && mViewMap.containsKey(location)) {
            view = mViewMap.get(location);
        }

        return view;
    }

    protected void onRefresh(View view, T item) {

    }

    static class ViewHolder {
        View view;
    }

    /**
     * Subclasses may return another key, but releaseView and checkBoundVM still look views up by
     * position.
     */
    protected Integer getMapId(int position, T item) {
        // 建议：map的key的实现最好用position
        return position;
    }

    public void clearAllView() {
        if (mViewMap != null) {
            mViewMap.clear();
        }
    }

    /**
     * Recycles each bitmap still held and not yet recycled, then empties the map; entries whose
     * bitmap was already collected are skipped.
     */
    public void recycleBitmapList(final Map<String, SoftReference<Bitmap>> mBitmaps) {
        Iterator<?> itr = mBitmaps.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, SoftReference<Bitmap>> e = (Map.Entry<String, SoftReference<Bitmap>>) itr.next();
            Bitmap b = e.getValue().get();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        System.gc();
        mBitmaps.clear();
    }

    /**
     * 清除保存图片队列的集合
     */
    public void clearBitmapMap() {
        // Recycling runs on a new thread, so the map may still hold entries when this method
        // returns.
        new Thread() {
            @Override
            public void run() {
                recycleBitmapList(mBitmapMap);
            }
        }.start();
    }
}
