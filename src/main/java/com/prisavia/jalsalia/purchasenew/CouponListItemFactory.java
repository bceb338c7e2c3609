/*
 * Inflates and fills coupon list rows. getView inflates the item layout without attaching it. bind
 * copies one Coupon's name, value, spending limit, validity range, id and source into the row's
 * views. The static setters switch per-row state such as the check image, enabled state, status
 * label, expand arrow and new-activation flag. The instance keeps the Context, the inflater and
 * one date format that bind reuses for every row.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.Coupon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CouponListItemFactory {
    Context mContext;
    LayoutInflater mInflater;
    DateFormat mDateFormat;
    public CouponListItemFactory(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Shared by every bind call; the pattern gives minute precision in the device's default
        // time zone.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public View getView(ViewGroup parent) {
        // attachToRoot is false so the parent's layout params apply while the caller decides when
        // the row is added.
        View view = mInflater.inflate(R.layout.item_listview_coupon, parent, false);
        return view;
    }

    public void bind(View convertView, Coupon coupon) {


        TextView couponName = ViewHolder.get(convertView, R.id.coupon_use_range);
        couponName.setText(mContext.getString(R.string.coupon_use_range, coupon.getCouponName()));

        // price
        TextView savePrice = ViewHolder.get(convertView, R.id.coupon_value_show);
        // The first character gets a 30dp size and the rest 58dp, so the leading character of the
        // formatted value string is drawn smaller than the amount after it.
        SpannableString priceStr = new SpannableString(mContext.getString(R.string.coupon_value, String.valueOf(coupon.getCouponFav())));
        priceStr.setSpan(new AbsoluteSizeSpan(Utils.dp2px(mContext, 30)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new AbsoluteSizeSpan(Utils.dp2px(mContext, 58)),
                1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        savePrice.setText(priceStr);

        // 满多少可用
        TextView useLimit = ViewHolder.get(convertView, R.id.use_limit_show);
        // Zero or negative limits show a fixed no-limit text instead of the formatted limit
        // string.
        useLimit.setText(coupon.getUseLimit() <= 0 ? "无消费限额" : mContext.getString(R.string.coupon_use_limit, coupon.getUseLimit()));

        // 时间范围
        TextView childText = ViewHolder.get(convertView, R.id.use_date_show);
        // Begin and end times are treated as seconds; the 1000L multiplier turns each into a long
        // millisecond value before formatting.
        childText.setText(mContext.getString(R.string.coupon_use_date_range, mDateFormat.format(coupon.getBeginTime() * 1000L), mDateFormat.format(coupon.getEndTime() * 1000L)));
        // 详情
        TextView expandContent = ViewHolder.get(convertView, R.id.coupon_expand_content);
        expandContent.setText(mContext.getString(R.string.coupon_content, coupon.getId(), coupon.getCouponSource()));

        ImageView forImageView = ViewHolder.get(convertView, R.id.coupon_flag_all_or_brand);
        // Field 3 shows the brand drawable, field 5 the all drawable, and any other value hides
        // the image with GONE so it takes no space.
        if (coupon.getCouponField() == 3) {
            forImageView.setVisibility(View.VISIBLE);
            forImageView.setImageResource(R.drawable.coupons_brand_selector);
        } else if (coupon.getCouponField() == 5) {
            forImageView.setVisibility(View.VISIBLE);
            forImageView.setImageResource(R.drawable.coupons_all_selector);
        } else {
            forImageView.setVisibility(View.GONE);
        }
    }

    public static void setChecked(View convertView, boolean chhecked) {
        // Marks the row selected and always makes the check image visible, changing only which
        // drawable it shows.
        convertView.setSelected(chhecked);
        ImageView couponChechedImage = (ImageView) convertView.findViewById(R.id.coupon_checked_image);
        couponChechedImage.setVisibility(View.VISIBLE);
        couponChechedImage.setImageResource(chhecked ? R.drawable.coupon_flag_checked : R.drawable.coupon_flag_unchecked);
    }

    public static void setEnable(View convertView, boolean flag) {
        convertView.setEnabled(flag);
        View imageView = convertView.findViewById(R.id.coupon_checked_image);
        // Disabling a row hides the check image entirely; a later setChecked call shows it again.
        imageView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public static void setPoint(View convertView, boolean flag) {
        convertView.findViewById(R.id.coupon_expand_toggle_imageView).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    //依照状态设置文字显示
    public static void setFlagDrawableWithStatus(View convertView, int item) {
        TextView ruleTextView = ViewHolder.get(convertView, R.id.coupon_use_range);
        ruleTextView.setVisibility(View.VISIBLE);
        TextView textView = ViewHolder.get(convertView, R.id.coupon_flag_textView);
        // Status 2 and 4 each show a label and disable the row; every other status hides the label
        // and re-enables the row, which undoes an earlier disable when the same view is bound
        // again.
        if (item == 2) {// 已用
            textView.setVisibility(View.VISIBLE);
            textView.setText("已使用");
            convertView.setEnabled(false);
        } else if (item == 4) {// 过期
            textView.setVisibility(View.VISIBLE);
            textView.setText("已过期");
            convertView.setEnabled(false);
        } else {
            textView.setVisibility(View.GONE);
            convertView.setEnabled(true);
        }
    }


    public static void setNewActivateFlag(View convertView, boolean newActivateFlag) {
        ImageView newActivateImageView = (ImageView) convertView.findViewById(R.id.coupon_new_flag_image);
        // INVISIBLE rather than GONE keeps the flag's space reserved so the row layout does not
        // shift.
        newActivateImageView.setVisibility(newActivateFlag ? View.VISIBLE : View.INVISIBLE);
    }
}
