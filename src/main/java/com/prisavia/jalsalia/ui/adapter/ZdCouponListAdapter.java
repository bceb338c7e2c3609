/*
 * Renders coupons on top of the SDK CouponListAdapter. transferData wraps each CouponItem as a
 * type-0 entry, and getView draws those with CouponListItemFactory while passing other types to
 * the superclass. setActivatedCouponSn picks which coupon gets the new-activation flag. For usable
 * coupons, the range arrow opens the coupon URL, the home page or the coupon's goods list.
 */
package com.prisavia.jalsalia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.activity.CouponGoodsListActivity;
import com.prisavia.jalsalia.ui.helper.CouponListItemFactory;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.adapter.CouponListAdapter;

import java.util.LinkedList;
import java.util.List;

public class ZdCouponListAdapter extends CouponListAdapter implements ZdCouponActivatedCallback {

    /**
     * Compared against each coupon's couponSn in getItemView, and null means no coupon is flagged.
     */
    String mActivatedCouponSn;
    CouponListItemFactory mItemFactory;

    public ZdCouponListAdapter(Context ctx) {
        super(ctx);
        mItemFactory = new CouponListItemFactory(ctx);
    }

    @Override
    public void setActivatedCouponSn(String couponSn) {
        mActivatedCouponSn = couponSn;
    }

    /**
     * Appends to mContentData without clearing it, so passing the same list twice lists each
     * coupon twice. A null list throws NullPointerException.
     */
    protected void transferData(List<CouponItem> list) {
        List<ViewData> usableCouponList = new LinkedList<>();
        for (CouponItem couponItem : list) {
            ZdCouponListAdapter.ViewData data = new ZdCouponListAdapter.ViewData(0,couponItem );
            usableCouponList.add(data);
        }
        mContentData.addAll(usableCouponList);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewData data = getItem(position);

        View view = null;
        // Type-0 entries, as transferData creates, use the factory views, while other types fall
        // to the superclass.
        switch (data.type) {
            case 0:
                view = getItemView(position, convertView, data, parent);
                break;
            default:
                view = super.getView(position, convertView, parent);
                break;
        }
        return view;
    }

    protected View getItemView(final int position, View convertView, ViewData data, ViewGroup parent) {
        if (convertView == null) {
            convertView = mItemFactory.getView(parent);
        }
        // Entries whose data is not a CouponItem are returned unbound.
        if (mContentData.get(position).data instanceof CouponItem) {
            final CouponItem coupon = (CouponItem) mContentData.get(position).data;
            mItemFactory.bind(convertView, coupon);
            CouponListItemFactory.setFlagDrawableWithStatus(convertView, coupon.usable);
            // The new-activation flag shows only when couponSn is non-empty and equals
            // mActivatedCouponSn. For example, "A1" against "A1" shows it, and an empty couponSn
            // never does.
            CouponListItemFactory.setNewActivateFlag(convertView,
                    !TextUtils.isEmpty(coupon.couponSn) ? coupon.couponSn.equals(mActivatedCouponSn) : false);
            CouponListItemFactory.setUseRangeText(convertView, coupon.usable);
            if (coupon.usable){
                // Fields are captured in finals for the anonymous listener, so each click uses the
                // coupon bound here.
                final String couponUrl=coupon.couponUrl;
                final String name=coupon.couponName;
                final String brands = coupon.brands != null ? TextUtils.join(",", coupon.brands) : "";
                final String couponSn=coupon.couponSn;
                final String status=coupon.status;
                final String couponField=coupon.couponField;
                final List<String> range=coupon.range;
                final String couponId = coupon.couponId;
                View arrowIcon = convertView.findViewById(R.id.coupon_support_range);
                arrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CpEvent.trigWithJsonKeyValuePair("active_weipintuan_use_coupon", "coupon_id", couponId);
                        // A non-empty couponUrl wins. Otherwise, couponField "5" with range
                        // holding both "0" and "1" goes home, and any other case opens the goods
                        // list with range joined by commas, or an empty string if range is null.
                        if (!TextUtils.isEmpty(couponUrl)){
                            SupportAdvertUtils.advertUrlJump(mContext, couponUrl, "", "");
                        }else if ("5".equals(couponField)&&range!=null&&range.contains("0") && range.contains("1")){
                            CartSupport.goHome(mContext);
                        }else {
                            CouponGoodsListActivity.startMe(mContext, name, brands, couponSn, status, couponField,
                                    range != null ? TextUtils.join(",", range) : "");
                        }
                    }
                });
            } else {
                // Clearing the listener keeps a recycled row from firing an earlier usable
                // coupon's click.
                convertView.findViewById(R.id.coupon_support_range).setOnClickListener(null);
            }
        }
        return convertView;
    }

}
