/*
 * Backs a sectioned coupon-picking list in which each row is a VaryData whose integer type chooses
 * one of five layouts. Type 0 rows hold a Coupon, and type 1 title rows stay pinned by
 * PinnedSectionListView. Only one coupon can be selected at a time. That choice is kept as an
 * index into the row list, restored from SelectCouponController's per-supplier selection whenever
 * rows are loaded, and toggled by taps. Each change is reported to a CouponSelectListener as a
 * single selected-or-not flag. Call setSupplierId before addAll, because the restore step needs
 * the supplier id.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.widget.PinnedSectionListView;
import com.jalsalia.sdk.middleware.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private final static String TAG = SelectCouponAdapter.class.getSimpleName();

    /**
     * Key for the row position stored on each coupon view; View.setTag(int, Object) needs a
     * resource id as its key, so an existing id serves.
     */
    private final static int TAG_POSITION = R.id.coupon_value_show;

    /**
     * Rows in display order; type 0 to 4 picks the layout in getView, and only type 0 rows are
     * read as Coupon.
     */
    protected List<VaryData> mData = new ArrayList<>();

    protected Context mContext;
    /**
     * -1 means nothing is selected; otherwise the index in mData of a coupon row.
     */
    protected int mSelectedIndex = -1;

    protected CouponSelectListener mCouponSelectListener;
    CouponListItemFactory mItemFactory;

    private String mNewActiveId;
    /**
     * Supplier key used to look up the stored selection in SelectCouponController; while it is
     * empty, no row is restored as selected.
     */
    private String mSupplierId;

    public SelectCouponAdapter(Context context) {
        mContext = context;
        mItemFactory = new CouponListItemFactory(context);
    }

    protected void setCouponSelectedListener(@NonNull CouponSelectListener listener) {
        mCouponSelectListener = listener;
    }

    public void setNewActiveId(String activeId) {
        mNewActiveId = activeId;
    }

    public void setSupplierId(String supplierId) {
        mSupplierId = supplierId;
    }

    /**
     * Replaces every row, drops the old selection, and restores it from the controller, then
     * refreshes the list before telling the listener.
     */
    protected void addAll(@NonNull List<VaryData> list) {
        mData.clear();
        mData.addAll(list);
        mSelectedIndex = -1;
        initSelectedPos(mData);
        notifyDataSetChanged();
        onCouponSelected();
    }

    protected void clearAll() {
        mData.clear();
        mSelectedIndex = -1;
        onCouponSelected();
        notifyDataSetChanged();
    }

    /**
     * Stops at the first coupon row whose serial the controller holds for this supplier, so at
     * most one row is restored.
     */
    private void initSelectedPos(@NonNull List<VaryData> list) {
        for(int i = 0; i < list.size(); i++) {
            VaryData varyData = list.get(i);
            if (varyData.type == 0 && varyData.data instanceof Coupon) {
                boolean isSelected = isCouponSelected(((Coupon) varyData.data).getCouponSn());
                if (isSelected) {
                    mSelectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * False without a query when either the supplier id or the serial is empty.
     */
    private boolean isCouponSelected(String couponSn) {
        boolean result = false;
        if (!TextUtils.isEmpty(mSupplierId) && !TextUtils.isEmpty(couponSn)) {
            result = SelectCouponController.getInstance().isCouponSelected(mSupplierId, couponSn);
        }
        return result;
    }

    /**
     * Works as a toggle: with row 3 selected, tapping row 3 sets -1 and tapping row 5 sets 5.
     */
    protected void setSelectedPos(int position) {
        if (mSelectedIndex == position) {
            //对于可再次点击反选的设定情况
            mSelectedIndex = -1;
        } else {
            mSelectedIndex = position;
        }
        notifyDataSetChanged();
        onCouponSelected();
    }

    private void onCouponSelected() {
        if (mCouponSelectListener != null) {
            if (mSelectedIndex >= 0) {
                mCouponSelectListener.onCouponSelected(true);
            } else {
                mCouponSelectListener.onCouponSelected(false);
            }
        }
    }

    public Coupon getSelectedCoupon() {
        // The cast holds because mSelectedIndex is only set from coupon rows, either in
        // initSelectedPos or by the click listener bound to usable coupon rows.
        return mSelectedIndex < 0 ? null : (Coupon) getItem(mSelectedIndex);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the highest row type (4), since ListView requires getItemViewType to
        // return a value below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section titles stick to the top while scrolling.
        if (viewType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                view = getCouponView(position, convertView, parent);
                break;
            case 1:
                view = getTitleView(position, convertView, parent);
                break;
            case 2:
                view = getTipsView(position, convertView, parent);
                break;
            case 3:
                view = getPlaceHolderView(position, convertView, parent);
                break;
            case 4:
                view = getCompletedView(position, convertView, parent);
                break;
            // Any unknown row type falls back to the placeholder layout.
            default:
                view = getPlaceHolderView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View getCouponView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mItemFactory.getView(parent);
        }
        Coupon item = (Coupon) getItem(position);
        mItemFactory.bind(convertView, item);
        CouponListItemFactory.setPoint(convertView, false);            //立减无icon标记

        CouponListItemFactory.setEnable(convertView, item.isUsable());
        // The flag is shown only when a new-active id is set and it equals this coupon's serial.
        CouponListItemFactory.setNewActivateFlag(convertView, TextUtils.isEmpty(mNewActiveId) ? false : item.getCouponSn().equals(mNewActiveId));
        // Only usable coupons get the position tag, the checked state and a click handler;
        // unusable rows lose any handler left on a recycled view.
        if (item.isUsable()) {
            convertView.setClickable(true);
            convertView.setTag(TAG_POSITION, position);
            CouponListItemFactory.setChecked(convertView, mSelectedIndex == position);
            convertView.setOnClickListener(new CouponClickListener());
        } else {
            convertView.setClickable(false);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    private class CouponClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the position written at bind time; a recycled view is rebound with its new
            // position, so a tap always selects the row now shown.
            int position = (Integer) v.getTag(TAG_POSITION);
            setSelectedPos(position);
        }
    }

    protected View getTitleView(int position, View convertView, ViewGroup parent) {
        HolderCouponTitle viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_coupon_help_title, parent,false);
            viewHolder = new HolderCouponTitle(convertView);
        } else {
            // Reuses the holder kept in the recycled view's tag rather than inflating again.
            viewHolder = (HolderCouponTitle) convertView.getTag();
        }
        initTitle(viewHolder, position);

        return convertView;
    }

    protected View getPlaceHolderView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored; the same holds for
        // the tips and completed rows.
        return LayoutInflater.from(mContext).inflate(R.layout.item_listview_coupon_place_holder, parent,false);
    }

    protected View getTipsView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_listview_coupon_tips_title, parent,false);
    }

    protected View getCompletedView(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_listview_coupon_load_completed, parent,false);
    }

    protected void initTitle(HolderCouponTitle viewHolder, int position) {
        // Only wires the help button to open the help screen; position is not used.
        viewHolder.getHelp().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.prisavia.jalsalia.ui.activity.ZdPMSHelpActivity.startMe(mContext);
            }
        });
    }
}
