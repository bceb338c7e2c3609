/*
 * Lists HouseResult rows grouped by area name under a pinned header, with each row showing its
 * province name. A row shows its area title when its area name differs from the row above, and
 * gets extra bottom padding when the row below has a different area, so rows of one area must be
 * adjacent to form one group. The constructor makes this adapter the list's scroll listener, and
 * onScroll passes the first visible position to a PinnedHeaderListView. The PinnedHeaderAdapter
 * methods report the header's state and text for a position.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.PinnedHeaderListView;
import com.jalsalia.sdk.middleware.model.HouseResult;

import java.util.ArrayList;
import java.util.HashMap;

public class NewWareAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<HouseResult> houseList;
    private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
    private ListView mListView;

    public NewWareAdapter(Context context, ListView view, ArrayList<HouseResult> houseList) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = view;
        this.houseList = houseList;
        // Registers this adapter as the scroll listener so onScroll can drive the pinned header.
        mListView.setOnScrollListener(this);
        
        // Padding is read once here: the base pad for all sides, and for a group's last row, the
        // base plus the extra bottom dimension.
        textPadding=(int) mContext.getResources().getDimension(R.dimen.ware_item_padding);
        textPaddingAdd=(int) (textPadding+mContext.getResources().getDimension(R.dimen.ware_item_padding_bottom));
    }

    public boolean hasList() {
        return houseList != null && houseList.size() > 0;
    }

    public void onDestory() {
        // Clears the list passed to the constructor itself, since it is held by reference, so the
        // caller's list empties too.
        if (!Utils.isNull(houseList))
            houseList.clear();
    }

    public void stop() {

    }

    public void resume() {

    }

    public void pause() {
    }

    private static class ViewCache {
        public TextView wareNameTextView;
        public TextView titleTextView;
        public LinearLayout titleLayout;
        public View areaDivider;
        public LinearLayout areaLayout;
    }
    private int textPadding,textPaddingAdd;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewCache vc;
        if (convertView == null) {
            vc = new ViewCache();
            convertView = mInflater.inflate(R.layout.ware_item, null);
            vc.wareNameTextView = (TextView) convertView.findViewById(R.id.areaName);
            vc.titleTextView = (TextView) convertView.findViewById(R.id.brand_name_title);
            vc.titleLayout = (LinearLayout) convertView.findViewById(R.id.brand_title);
            vc.areaDivider = convertView.findViewById(R.id.area_divider);
            vc.areaLayout = (LinearLayout) convertView.findViewById(R.id.area_layout);
            // Backgrounds are set only when a row is inflated; recycled rows keep them.
            vc.areaLayout.setBackgroundResource(R.drawable.new_ware_item_bg_pop);
            vc.titleLayout.setBackgroundResource(R.color.ware_bg_90);
            vc.areaDivider.setBackgroundResource(R.color.ware_bg_80);
            convertView.setTag(vc);
        } else {
            vc = (ViewCache) convertView.getTag();

        }
        if (!Utils.isNull(map.get(position))) {
        }
        HouseResult resut = getItem(position);
        // String.valueOf turns a null province name into the text "null" instead of throwing.
        vc.wareNameTextView.setText(String.valueOf(resut.getProvince_name()));
        // A title shows only where the area name changes: areas A, A, B give titles at rows 0 and
        // 2.
        if (needTitle(position)) {
            vc.titleTextView.setText(resut.getArea_name());
            vc.titleLayout.setVisibility(View.VISIBLE);
            // The divider sits above a title, so the first row hides it.
            vc.areaDivider.setVisibility(position ==0?View.GONE:View.VISIBLE);
        } else {
            vc.titleLayout.setVisibility(View.GONE);
            vc.areaDivider.setVisibility(View.GONE);
        }
        // The last row of each group, and the last row overall, gets the extra bottom padding.
        if(needBottom(position)){
            vc.wareNameTextView.setPadding(textPadding, textPadding, textPadding,  textPaddingAdd);
        }else{
            vc.wareNameTextView.setPadding(textPadding, textPadding, textPadding,  textPadding);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return houseList != null && houseList.size() > 0 ? houseList.size() : 0;
    }

    @Override
    public HouseResult getItem(int position) {
        // A null list gives null; otherwise a position out of range throws.
        if (houseList != null)
            return houseList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets the first visible position; for any other list type,
        // nothing happens.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * 获取头标的状态：0 隐藏，1 显示，2 被顶出
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // An empty list or a negative position hides the header. Otherwise the header is pushed
        // out (2) when this row's area differs from the next row's, and shown (1) if not; areas A,
        // A, B give 1, 2, 1 at positions 0, 1, 2.
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        if (isMove(position)) {
            return 2;
        }
        return 1;
    }

    /**
     * 头标布局设置
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // An empty or null area name leaves whatever header text was set before.
        HouseResult itemEntity = getItem(position);
        String headerValue = itemEntity.getArea_name();
        if (!TextUtils.isEmpty(headerValue)) {
            TextView headerTextView = (TextView) header.findViewById(R.id.brand_name_title);
            headerTextView.setText(headerValue);
        }
    }
    
    
    /**
     * Same test as isMove except for the last row, which is true here but false there; a null row
     * or name gives false.
     */
    private boolean needBottom(int position){
        if (position == getCount() - 1) {
            return true;
        }
        if (position < 0 || position >= getCount()) {
            return false;
        }
        HouseResult currentEntity = getItem(position);
        HouseResult nextEntity = getItem(position + 1);
        if (currentEntity == null || nextEntity == null) {
            return false;
        }
        String currentTitle = currentEntity.getArea_name();
        String nextTitle = nextEntity.getArea_name();
        if (nextTitle == null || currentTitle == null) {
            return false;
        }
        if (!currentTitle.equals(nextTitle)) {
            return true;
        } else {
            return false;
        }
        
    }

    /**
     * 判断是否需要tittle
     * 
     * @param position
     * @return
     */
    private boolean needTitle(int position) {
        // Position 0 always gets a title; otherwise the area name is compared with the row above,
        // and a null name on either side gives false.
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        HouseResult currentEntity = getItem(position);
        HouseResult previousEntity = getItem(position - 1);
        if (currentEntity == null || previousEntity == null) {
            return false;
        }
        String currentTitle = currentEntity.getArea_name();
        String previousTitle = previousEntity.getArea_name();
        if (previousTitle == null || currentTitle == null) {
            return false;
        }
        if (!currentTitle.equals(previousTitle)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 头标顶出的判断
     * 
     * @param position
     * @return
     */
    private boolean isMove(int position) {
        // The last row is never pushed out, as no row follows it.
        if (position + 1 >= getCount()) {
            return false;
        }
        HouseResult currentEntity = getItem(position);
        HouseResult nextEntity = getItem(position + 1);
        if (currentEntity == null || nextEntity == null) {
            return false;
        }
        String currentTitle = currentEntity.getArea_name();
        String nextTitle = nextEntity.getArea_name();
        if (currentTitle == null || nextTitle == null) {
            return false;
        }
        if (!currentTitle.equals(nextTitle)) {
            return true;
        } else {
            return false;
        }
    }
}
