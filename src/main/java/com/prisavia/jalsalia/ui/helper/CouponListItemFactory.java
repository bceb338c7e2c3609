/*
 * Creates and fills rows of a coupon list. getView inflates an unattached row, bind writes one
 * CouponItem's name, value, spending threshold, validity dates and field badge into it, and the
 * static setters toggle per-row state such as checked, enabled, new and unusable overlays. The
 * instance keeps a context, an inflater and a date format made once per factory.
 */
package com.prisavia.jalsalia.ui.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.vippms.model.CouponItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CouponListItemFactory {

    Context mContext;
    LayoutInflater mInflater;
    DateFormat mDateFormat;

    public CouponListItemFactory(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public View getView(ViewGroup root){
        // attachToRoot is false, so root only supplies layout params and the caller adds the row
        // itself.
        return mInflater.inflate(R.layout.item_listview_coupon,root,false);
    }

    public void bind(View item,CouponItem coupon){
        TextView useRange = ViewHolderUtil.get(item, R.id.coupon_use_range);
        final String range = mContext.getString(R.string.coupon_use_range, coupon.couponName);
        useRange.setText(range);

        TextView value = ViewHolderUtil.get(item, R.id.coupon_value_show);
        // The formatted value must have at least one character, since both spans start at or after
        // index 0 and end at index 1 or later.
        final SpannableString priceStr = new SpannableString(
                mContext.getString(R.string.coupon_value, String.valueOf(coupon.getCouponFav())));
        // The first character is drawn at 30dip and the rest at 58dip; for a three-character
        // string, index 0 gets the small size and indexes 1 to 2 the large one.
        priceStr.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mContext, 30f)),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new AbsoluteSizeSpan(Utils.dip2px(mContext,58f)),1,priceStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setText(priceStr);

        TextView useLimit = ViewHolderUtil.get(item, R.id.use_limit_show);
        // The threshold text is used only when the limit converts to a positive int; zero or
        // anything else falls back to the fixed literal.
        final int useLimitMoney = NumberUtils.getInt(coupon.getUseLimit());
        useLimit.setText(useLimitMoney >0 ? mContext.getString(R.string.coupon_use_limit, coupon.getUseLimit())
                : "无消费限额");


        TextView date = ViewHolderUtil.get(item, R.id.use_date_show);
        date.setText(mContext.getString(R.string.coupon_use_date_range,coupon.beginTime, coupon.endTime));

        TextView id = ViewHolderUtil.get(item, R.id.coupon_expand_content);
        id.setText(mContext.getString(R.string.coupon_content,"呵呵","呵呵"));


        ImageView couponType = ViewHolderUtil.get(item,R.id.coupon_flag_all_or_brand);
        // Comparing from the constant side keeps a null couponField on the hidden branch; "3" and
        // "5" pick different badge drawables.
        if("3".equals(coupon.couponField)) {
            couponType.setVisibility(View.VISIBLE);
            couponType.setImageResource(R.drawable.coupons_brand_selector);
        } else if("5".equals(coupon.couponField)) {
            couponType.setVisibility(View.VISIBLE);
            couponType.setImageResource(R.drawable.coupons_all_selector);
        } else {
            // GONE, rather than INVISIBLE, lets the badge take no space on rows without one.
            couponType.setVisibility(View.GONE);
        }
    }

    /**
     * The check image is always made visible here, so calling this after setEnable(v, false) shows
     * it again; call order matters.
     */
    public static void setChecked(View v, boolean checked){
        v.setSelected(checked);
        ImageView imageView = (ImageView)v.findViewById(R.id.coupon_checked_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(checked ? R.drawable.coupon_flag_checked : R.drawable.coupon_flag_unchecked);

    }

    public static void setEnable(View v, boolean enable){
        v.setEnabled(enable);
        // Disabled rows hide the check image entirely, so they show neither checked nor unchecked.
        v.findViewById(R.id.coupon_checked_image).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public static void setPoint(View v, boolean enable){
        v.findViewById(R.id.coupon_expand_toggle_imageView).setVisibility(enable ? View.VISIBLE :View.GONE);
    }

    /**
     * Only makes the range text visible and sets the enabled state; no drawable is changed.
     */
    public static void setFlagDrawableWithStatus(View item, boolean usable){
        TextView couponName = ViewHolderUtil.get(item, R.id.coupon_use_range);
        couponName.setVisibility(View.VISIBLE);
        item.setEnabled(usable);
    }

    public static void setNewActivateFlag(View item, boolean isNew){
        ImageView imageView = (ImageView) item.findViewById(R.id.coupon_new_flag_image);
        // INVISIBLE keeps the flag's space, so rows keep the same layout with or without it.
        imageView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setUselessOverlay(View item, boolean useless){
        item.findViewById(R.id.coupon_flag_useless_overlay).setVisibility(useless ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setUseRangeText(View item, boolean usable){
        item.findViewById(R.id.coupon_support_range).setVisibility(usable ? View.VISIBLE : View.GONE);
    }

}
