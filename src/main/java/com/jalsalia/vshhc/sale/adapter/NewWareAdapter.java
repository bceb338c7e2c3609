/*
 * Lists HouseResult entries in a ListView, grouped into sections by their area name, with a title
 * bar on the first row of each section and support for a pinned section header. Sections are runs
 * of adjacent entries with equal area names, so the caller must order the list with equal names
 * together. The constructor registers the adapter as the list's scroll listener. onScroll hands
 * the first visible position to PinnedHeaderListView, and the adapter answers through
 * getPinnedHeaderState and configurePinnedHeader. The list passed in is held, not copied, so
 * changes the caller makes to it show here after a data-set refresh.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewWareAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int textPadding;
    private int textPaddingAdd;
    private int mGroupLayoutId;
    private ListView mListView;
    private ArrayList<HouseResult> houseList;

    private HashMap<Integer, Integer> map = new HashMap<>();

    public NewWareAdapter(Context context,ListView listView,ArrayList<HouseResult> productDataItems) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
        houseList = productDataItems;
        // Replaces any scroll listener already set on the list, so pinned-header updates depend on
        // this adapter staying the listener.
        mListView.setOnScrollListener(this);
        textPadding = (int) mContext.getResources().getDimension(R.dimen.ware_item_padding);
        // Adds the bottom padding dimension to the base padding, both read in pixels and truncated
        // to int.
        textPaddingAdd = (int) (textPadding + mContext.getResources().getDimension(R.dimen.ware_item_padding_bottom));
    }

    public boolean hasList() {
        // True only for a non-null, non-empty list.
        return houseList != null && houseList.size() > 0 ? true:false;
    }
    public void onDestory() {
        // Empties the same list the caller passed in, so getCount becomes 0 and the caller's list
        // is cleared too.
        if(!Utils.isNull(houseList)) houseList.clear();
    }
    
    /**
     * stop, resume and pause are empty hooks; onScrollStateChanged calls the last two.
     */
    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache vc;
        // Holder pattern: the child views are looked up once per inflated row and kept in the tag
        // for reuse.
        if (convertView == null) {
            vc = new ViewCache();
            convertView = mInflater.inflate(R.layout.ware_item, null);
            vc.wareNameTextView = (TextView) convertView.findViewById(R.id.areaName);
            vc.titleTextView = (TextView) convertView.findViewById(R.id.brand_name_title);
            vc.titleLayout = (LinearLayout) convertView.findViewById(R.id.brand_title);
            vc.areaLayout = (LinearLayout) convertView.findViewById(R.id.area_layout);
            vc.currectLocation = (ImageView) convertView.findViewById(R.id.iv_warehouse_location);
            vc.currectChoose = (ImageView) convertView.findViewById(R.id.iv_warehouse_choose);
            vc.areaLayout.setBackgroundResource(R.drawable.new_ware_item_bg);
            vc.titleLayout.setBackgroundResource(R.color.app_bg1);
            convertView.setTag(vc);
        } else {
            vc = (ViewCache) convertView.getTag();
        }
        HouseResult resut = getItem(position);
        // Blank text is set when there is no province name so a recycled row does not keep the
        // previous row's text.
        if (resut != null && !TextUtils.isEmpty(resut.getProvince_name())) {
            vc.wareNameTextView.setText(resut.getProvince_name());
        } else {
            vc.wareNameTextView.setText("");
        }
        // The title bar shows only on the first row of a section; for names A, A, B it appears at
        // positions 0 and 2.
        if(resut != null && needTitle(position)) {
            vc.titleTextView.setText(resut.getArea_name());
            vc.titleLayout.setVisibility(View.VISIBLE);
        } else {
            vc.titleLayout.setVisibility(View.GONE);
        }
        // Both marker icons show only when the area name equals the fixed literal compared here,
        // so that section's rows are flagged as the current one.
        if (getItem(position) != null && "当前收货地区".equals(getItem(position).getArea_name())) {
            vc.currectLocation.setVisibility(View.VISIBLE);
            vc.currectChoose.setVisibility(View.VISIBLE);
        }else{
            vc.currectLocation.setVisibility(View.GONE);
            vc.currectChoose.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class ViewCache {
        public TextView wareNameTextView;
        public TextView titleTextView;
        public LinearLayout titleLayout;
        public LinearLayout areaLayout;
        public ImageView currectLocation;
        public ImageView currectChoose;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return houseList != null && houseList.size() > 0 ? houseList.size() : 0;
    }

    @Override
    public HouseResult getItem(int position) {
        // Positions at or past the end return null instead of throwing, which lets needTitle and
        // isMove probe one row beyond the end.
        return houseList != null && position < houseList.size() ? houseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lists of other types are ignored, so the pinned header works only inside a
        // PinnedHeaderListView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling calls pause and every other scroll state calls resume.
        if (scrollState == SCROLL_STATE_FLING) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // State 0 means no pinned header, used for an empty list or a negative position.
        if (getCount() == 0) {// 没有数据
            return 0;
        }

        if (position < 0) {
            return 0;
        }

        // 2: 被下一组标题推上去, 1: 正常显示
        if (this.isMove(position)) {
            // For names A, A, B, position 1 is the last A row, so isMove is true and 2 is
            // returned; position 0 returns 1.
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        // The area name of the row at the given position becomes the header text.
        HouseResult mEntity = getItem(position);
        String title = mEntity.getArea_name();
        // With an empty title the header keeps whatever text it showed before.
        if (!TextUtils.isEmpty(title)) {
            //设置标题
            TextView headerView = (TextView) header.findViewById(R.id.brand_name_title);
            headerView.setText(title);
        }
    }

    /**
     * 判断是否需要展示下边界
     */
    private boolean needBottom(int position) {
        // Returns true for the last row, false when the position is out of range or either name is
        // null, and otherwise true only when the next row starts a new section.
        boolean needBottom = true;

        // The last-row check comes before the range check, so an empty list, where getCount() - 1
        // is -1, returns true for position -1.
        if (position == getCount() - 1) {
            return true;
        }

        if (position < 0 || position >= getCount()) {
            return false;
        }
        HouseResult mCirrentEntity = getItem(position);
        HouseResult mNextEntity = getItem(position + 1);
        if ((mCirrentEntity == null) || (mNextEntity == null)) {
            return false;
        }
        String currentTitle = mCirrentEntity.getArea_name();
        String nextTitle = mNextEntity.getArea_name();
        if ((nextTitle == null) || (currentTitle == null)) {
            needBottom = false;
        } else if (currentTitle.equals(nextTitle)) {
            needBottom = false;
        }
        return needBottom;
    }

    /**
     * 判断改位置是否需要展示标题
     */
    private boolean needTitle(int position) {
        // Position 0 always opens a section; otherwise a title is needed only when both area names
        // are non-null and differ from the previous row's.
        boolean needTitle = true;

        if (position == 0) {
            return true;
        } else if (position < 0) {
            return false;
        }
        HouseResult mCirrentEntity = getItem(position);
        HouseResult mPrevEntity = getItem(position -1);
        if ((mCirrentEntity == null) || (mPrevEntity == null)) {
            return false;
        }
        String currentTitle = mCirrentEntity.getArea_name();
        String prevTitle = mPrevEntity.getArea_name();
        if ((prevTitle == null) || (currentTitle == null)) {
            needTitle = false;
        } else if (currentTitle.equals(prevTitle)) {
            needTitle = false;
        }
        return needTitle;
    }

    /**
     * 判断是否需要移动
     */
    private boolean isMove(int position) {
        // True only when the row is the last of its section: the next row exists and both names
        // are non-null and different. The final row returns false because getItem gives null past
        // the end.
        boolean isMove = false;
        HouseResult mCirrentEntity = getItem(position);
        HouseResult mNextEntity = getItem(position + 1);
        if ((mCirrentEntity == null) || (mNextEntity == null)) {
            return false;
        }
        String currentTitle = mCirrentEntity.getArea_name();
        String nextTitle = mNextEntity.getArea_name();
        if (currentTitle == null || nextTitle == null) {
            return false;
        } else if (!currentTitle.equals(nextTitle)) {
            return true;
        }
        return isMove;
    }
}
