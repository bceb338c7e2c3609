/*
 * Builds the rows of a coupon list screen from a list of coupon items and draws them in an Android
 * list. `setData` flattens the coupons into typed `ViewData` rows: one activation row first, then
 * a header and the usable coupons, then a header and the unusable coupons. `getView` sends each
 * row type to its own inflate, find and set steps. The activation row holds a serial input;
 * submitting it checks the text locally, calls the activation request and reports the result to an
 * optional `ICouponCompat`, a listener and a local broadcast. Coupon rows are styled by usability
 * and field type, and tapping a coupon's info area expands its details while collapsing any other
 * expanded coupon.
 */
package com.synerel.sdk.vippms.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.BonusActionConstants;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.control.ICouponCompat;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    /**
     * Called after a successful activation, but only on the path where no compat object handles it
     * on pager 1.
     */
    public static interface ActiveCouponListener {
        void onCouponActivated();
    }

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Flat, ordered row list that backs `getCount`, `getItem` and `getItemViewType`; it is rebuilt
     * only by `setData`.
     */
    protected List<ViewData> mContentData = new ArrayList<ViewData>(22);
    /**
     * Holds the one activation row view, inflated on first use and then returned for every
     * activation row whatever `convertView` the list offers.
     */
    protected View activateConvertView;
    /**
     * These three widget fields are looked up again from `activateConvertView` on each bind of the
     * activation row.
     */
    protected EditText coupon_activate_sn_et;
    protected ImageView coupon_activate_sn_clear_v;
    protected Button activate;
    protected ICouponCompat mCouponCompat;
    /**
     * Set only by `validateInput` when the text passes the pattern, and reset to null by
     * `validateInput`, `clearInput` and `markActivatedCoupon`.
     */
    protected String mInputCouponSn;
    /**
     * The coupon whose details were last expanded; the info click listener uses it to collapse
     * that coupon when another one is tapped.
     */
    protected CouponItem mExpandingCouponItem;
    /**
     * Serials of coupons activated through this adapter; the list is created on the first success
     * and only grows.
     */
    protected List<String> mSuccessActivateSns;
    protected TextView sectionLabel_TV;

    /**
     * The coupon row widget fields are overwritten by `findItemView` on each bind, so they always
     * point at the row bound most recently and are only meaningful inside that bind.
     */
    protected TextView coupon_name_tv;
    protected TextView coupon_date_value_tv;
    protected TextView coupon_range_value_tv;
    protected TextView coupon_sn_value_tv;
    protected TextView coupon_money_tv;
    protected TextView coupon_money_uselimit_tv;
    protected TextView coupon_type_tv;
    protected View coupon_select_v;
    protected View coupon_useless_overlay_v;
    protected View coupon_useless_used_tab_v;
    protected View coupon_useless_expired_tab_v;
    protected TextView coupon_date_label_tv;
    protected TextView coupon_money_sign;
    protected View coupon_item_layout;
    protected ImageView ic_left_semicircle;
    protected ImageView ic_right_semicircle;
    protected View coupon_info_layout;
    protected View coupon_sub_info_layout;
    protected ImageView ic_coupon_date_status;
    /**
     * Strings, colors and drawables below are loaded once in the constructor, so binding a row
     * never reads resources for them again.
     */
    protected String mCouponUseLimitFormat;
    protected String mCouponDateFormat;
    protected String mCouponUseableSection;
    protected String mCouponUselessSection;
    protected String mCouponDateNoBeginFormat;
    protected String mCouponDateExpireFormat;
    protected int mTextColorRed;
    protected int mTextColorBlue;
    protected int mTextColorGray;
    /**
     * Each drawable instance is shared by every row that gets the matching red, blue or gray
     * style.
     */
    protected Drawable mCouponDrawableRedBg;
    protected Drawable mCouponDrawableBlueBg;
    protected Drawable mCouponDrawableGrayBg;
    protected Drawable mCouponDrawableRedLeft;
    protected Drawable mCouponDrawableRedRight;
    protected Drawable mCouponDrawableBlueLeft;
    protected Drawable mCouponDrawableBlueRight;
    protected Drawable mCouponDrawableGrayLeft;
    protected Drawable mCouponDrawableGrayRight;
    private ActiveCouponListener mActiveCouponListener;

    /**
     * Reads every format string, section label, color and drawable up front so that `getView` only
     * assigns them.
     */
    public CouponListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCouponUseLimitFormat = mContext.getString(R.string.sdk_coupon_uselimit);
        mCouponDateFormat = mContext.getString(R.string.sdk_coupon_date);
        mCouponUseableSection = mContext.getString(R.string.sdk_coupon_section_useable);
        mCouponUselessSection = mContext.getString(R.string.sdk_coupon_section_useless);
        mCouponDateNoBeginFormat = mContext.getString(R.string.sdk_coupon_no_begin);
        mCouponDateExpireFormat = mContext.getString(R.string.sdk_coupon_expire);
        mTextColorRed = mContext.getResources().getColor(R.color.coupon_text_color1);
        mTextColorBlue = mContext.getResources().getColor(R.color.coupon_text_color2);
        mTextColorGray = mContext.getResources().getColor(R.color.coupon_text_color3);
        mCouponDrawableRedBg = mContext.getResources().getDrawable(R.drawable.ic_coupon_item_red_bg);
        mCouponDrawableBlueBg = mContext.getResources().getDrawable(R.drawable.ic_coupon_item_blue_bg);
        mCouponDrawableGrayBg = mContext.getResources().getDrawable(R.drawable.ic_coupon_item_gray_bg);
        mCouponDrawableRedLeft = mContext.getResources().getDrawable(R.drawable.ic_coupon_red_left);
        mCouponDrawableRedRight = mContext.getResources().getDrawable(R.drawable.ic_coupon_red_right);
        mCouponDrawableBlueLeft = mContext.getResources().getDrawable(R.drawable.ic_coupon_blue_left);
        mCouponDrawableBlueRight = mContext.getResources().getDrawable(R.drawable.ic_coupon_blue_right);
        mCouponDrawableGrayLeft = mContext.getResources().getDrawable(R.drawable.ic_coupon_gray_left);
        mCouponDrawableGrayRight = mContext.getResources().getDrawable(R.drawable.ic_coupon_gray_right);
    }

    /**
     * Passing null turns off the callback, because `onRequestSuccess` checks for null.
     */
    public void setActiveCouponListener(ActiveCouponListener activeCouponListener) {
        mActiveCouponListener = activeCouponListener;
    }

    /**
     * The clear is needed because `transferData` only appends. A null or empty list still leaves
     * one row, the activation row. Example: two usable coupons and one used coupon give six rows:
     * activation, usable header, two items, unusable header, one item.
     */
    public void setData(List<CouponItem> couponList) {
        mContentData.clear();
        transferData(couponList);
        notifyDataSetChanged();
    }

    /**
     * Appends rows to `mContentData` in display order. The group lists are created only when a
     * coupon falls into them, so a section header is added only if its group has at least one
     * coupon. Coupons keep their input order inside each group.
     */
    protected void transferData(List<CouponItem> couponList) {
        mContentData.add(createViewData(ViewData.TYPE_ACTIVATE_COUPON, null));
        if (null != couponList && !couponList.isEmpty()) {
            List<ViewData> useableCouponList = null;
            List<ViewData> uselessCouponList = null;
            for (int i = 0; i < couponList.size(); i++) {
                CouponItem item = couponList.get(i);
                // Grouping uses `isUsable()`, while row styling later reads the `usable` field
                // through `isCouponViewItemUsableState`.
                if (item.isUsable()) {
                    if (null == useableCouponList) {
                        useableCouponList = new LinkedList<ViewData>();
                    }
                    useableCouponList.add(createViewData(ViewData.TYPE_ITEM, item));
                } else {
                    if (null == uselessCouponList) {
                        uselessCouponList = new LinkedList<ViewData>();
                    }
                    uselessCouponList.add(createViewData(ViewData.TYPE_ITEM, item));
                }
            }
            if (null != useableCouponList && !useableCouponList.isEmpty()) {
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUseableSection));
                mContentData.addAll(useableCouponList);
            }
            if (null != uselessCouponList && !uselessCouponList.isEmpty()) {
                mContentData.add(createViewData(ViewData.TYPE_SECTION, mCouponUselessSection));
                mContentData.addAll(uselessCouponList);
            }
        }
    }

    /**
     * Single place where rows are created, so a subclass can return its own `ViewData` subtype.
     */
    protected ViewData createViewData(int type, Object data) {
        return new ViewData(type, data);
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public ViewData getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever `setData` reorders or filters the
        // rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // `ListView` requires each value from `getItemViewType` to lie in 0 to this count minus
        // one, which the three `ViewData` type constants, 0 to 2, satisfy.
        return ViewData.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mContentData.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewData viewData = getItem(position);
        // A row type outside the three constants falls through and returns a null view.
        switch (viewData.type) {
            case ViewData.TYPE_ACTIVATE_COUPON:
                view = getActivateView(position, convertView, viewData, parent);
                break;
            case ViewData.TYPE_ITEM:
                view = getItemView(position, convertView, viewData, parent);
                break;
            case ViewData.TYPE_SECTION:
                view = getSectionView(position, convertView, viewData, parent);
                break;
            default:
                break;
        }
        return view;
    }

    public void setCouponCompat(ICouponCompat compat) {
        mCouponCompat = compat;
    }

    /**
     * 获取激活view 进行逻辑处理.
     */
    protected View getActivateView(int position, View convertView, ViewData data, ViewGroup parent) {
        if (activateConvertView == null) {
            activateConvertView = mInflater.inflate(R.layout.sdk_layout_activate_coupon, parent, false);
        }
        findActivateView(position, activateConvertView, data, parent);
        setActivateData(position, activateConvertView, data, parent);
        return activateConvertView;
    }

    protected void findActivateView(int position, View convertView, ViewData data, ViewGroup parent) {
        coupon_activate_sn_et = ViewHolderUtil.get(convertView, R.id.coupon_activate_sn_tv);
        coupon_activate_sn_clear_v = ViewHolderUtil.get(convertView, R.id.coupon_activate_sn_clear_v);
        activate = ViewHolderUtil.get(convertView, R.id.activate);
        // This runs on every bind, so the watcher is removed before it is added to keep exactly
        // one copy attached to the field.
        coupon_activate_sn_et.removeTextChangedListener(mActivaTextWatcher);
        coupon_activate_sn_et.addTextChangedListener(mActivaTextWatcher);
        coupon_activate_sn_clear_v.setOnClickListener(mOnClearInputClickListener);
        activate.setOnClickListener(mOnSubmitClickListener);
    }

    protected void setActivateData(int position, View convertView, ViewData data, ViewGroup parent) {
        // The submit button and the clear icon follow whether the field has any text. Focus is
        // requested again on every bind.
        activate.setEnabled(!TextUtils.isEmpty(coupon_activate_sn_et.getText()));
        coupon_activate_sn_et.requestFocus();
        ViewUtils.setViewVisibility(coupon_activate_sn_clear_v, !TextUtils.isEmpty(coupon_activate_sn_et.getText()));
    }

    /**
     * Resets both the stored serial and the visible widgets, so the button stays disabled until
     * new text arrives.
     */
    protected void clearInput() {
        mInputCouponSn = null;
        activate.setEnabled(false);
        ViewUtils.setText(coupon_activate_sn_et, null);
        ViewUtils.setViewGone(coupon_activate_sn_clear_v);
    }

    private View.OnClickListener mOnSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doSubmit();
        }
    };

    private View.OnClickListener mOnClearInputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearInput();
        }
    };

    private TextWatcher mActivaTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the button and the clear icon in step with the text after each edit; empty
            // text disables submit and hides the icon.
            activate.setEnabled(!TextUtils.isEmpty(coupon_activate_sn_et.getText()));
            ViewUtils.setViewVisibility(coupon_activate_sn_clear_v, !TextUtils.isEmpty(coupon_activate_sn_et.getText()));
        }
    };

    /**
     * The statistics event is sent only when validation passes, right after the asynchronous
     * request has been started.
     */
    protected void doSubmit() {
        if (validateInput()) {
            requestActivateCoupon();
            CpEvent.trig(CpConfig.event_prefix + "coupon_activation");
        }
    }

    /**
     * Copies the context and serial into finals so the callbacks report the serial that was
     * submitted, even if `mInputCouponSn` changes before the response arrives. The progress
     * indicator is shown before the request starts.
     */
    protected void requestActivateCoupon() {
        final Context context = mContext;
        final String couponSn = mInputCouponSn;
        CartSupport.showProgress(context);
        Coupon.requestActivateCoupon(context, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestSuccess(context, couponSn, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // On failure the progress is hidden and the input cleared before the error is
                // shown, so the user retypes the serial after any failure.
                CartSupport.hideProgress(context);
                clearInput();
                onRequestFailed(context, couponSn, error);
            }
        });
    }

    /**
     * With a compat object on pager 1 the result goes only to that object, and this branch neither
     * hides the progress indicator nor sends the listener or broadcast. Otherwise it hides the
     * progress, shows the success tip, records the serial, then notifies the listener and sends
     * the refresh broadcast in that order.
     */
    protected void onRequestSuccess(Context context, String couponSn, Object retObj) {
        if (null != mCouponCompat && mCouponCompat.pager() == 1) {
            mCouponCompat.onActivateSuccess(retObj);
        } else {
            CartSupport.hideProgress(context);
            onCouponUsableForCart(context, couponSn, retObj);
            if (null != mActiveCouponListener) {
                mActiveCouponListener.onCouponActivated();
            }
            LocalBroadcasts.sendLocalBroadcast(BonusActionConstants.COUPON_ACTIVATED_REFRESH);
        }
    }

    protected void onCouponUsableForCart(Context context, String couponSn, Object retObj) {
        // Shows a short success tip and then records the activated serial.
        CartSupport.showTip(context, context.getString(R.string.sdk_pms_activate_coupon_tip_success));
        markActivatedCoupon(context, couponSn, retObj);
    }

    protected void onCouponNotUsableForCart(Context context, String couponSn, Object retObj) {
        // Shows a one-button success dialog with the not-suited text; the button has no click
        // action of its own. It then records the serial in the same way as the usable case.
        new CustomDialogBuilder(context)
                .title(R.string.sdk_pms_activate_coupon_tip_success)
                .text(R.string.sdk_pms_activate_coupon_tip_success_notsuit)
                .midBtn(R.string.sdk_pms_activate_coupon_tip_confirm_known, null)
                .build().show();
        markActivatedCoupon(context, couponSn, retObj);
    }

    /**
     * Empties the text field, appends the serial to `mSuccessActivateSns` and drops the stored
     * input, so resubmitting needs new text.
     */
    protected void markActivatedCoupon(Context context, String couponSn, Object retObj) {
        ViewUtils.setText(coupon_activate_sn_et, null);
        if (null == mSuccessActivateSns) {
            mSuccessActivateSns = new ArrayList<String>(5);
        }
        mSuccessActivateSns.add(couponSn);
        mInputCouponSn = null;
    }

    protected void onRequestFailed(final Context context, final String couponSn, final VipAPIStatus error) {
        // Error codes fall into three groups: 500 and 600 show a generic failure message, four
        // codes show the same invalid-input tip as local validation, and any other code shows the
        // message from the error object.
        switch (error.getCode()) {
            case 500:
            case 600:
                CartSupport.showError(context, context.getString(R.string.sdk_pms_activate_coupon_tip_failed));
                break;
            case 17001:
            case 17050:
            case 18001:
            case 18050:
                showInvalidInputTip();
                break;
            default:
                CartSupport.showError(context, error.getMessage());
                break;
        }
    }

    /**
     * The pattern needs at least one character made only of ASCII letters and digits. For example
     * "AB12" passes, while "", "AB 12" and "AB-12" fail and show the invalid-input tip.
     * `mInputCouponSn` is reset first, so a failed check leaves it null.
     */
    protected boolean validateInput() {
        boolean validate = true;
        mInputCouponSn = null;
        final String input = coupon_activate_sn_et.getText().toString();
        if (!input.matches("[0-9a-zA-Z]+")) {
            showInvalidInputTip();
            validate = false;
        } else {
            mInputCouponSn = input;
        }
        return validate;
    }

    protected void showInvalidInputTip() {
        // Takes the context from the input field rather than `mContext`.
        CartSupport.showTip(coupon_activate_sn_et.getContext(), coupon_activate_sn_et.getContext().getString(R.string.sdk_pms_activate_coupon_tip_invalid_input));
    }

    /**
     * Unlike the activation row, section rows reuse `convertView`, which `ListView` only offers
     * from a row of the same view type.
     */
    protected View getSectionView(int position, View convertView, ViewData data, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.coupon_section, parent, false);
        }
        findSectionView(position, convertView, data, parent);
        setSectionData(position, convertView, data, parent);
        return convertView;
    }

    protected void findSectionView(int position, View convertView, ViewData data, ViewGroup parent) {
        sectionLabel_TV = ViewHolderUtil.get(convertView, R.id.coupon_section_tv);
    }

    protected void setSectionData(int position, View convertView, ViewData data, ViewGroup parent) {
        // For section rows `transferData` stores the label string as the row data, so this cast
        // holds for rows it built.
        sectionLabel_TV.setText((String) data.data);
    }

    /**
     * Reuses a recycled coupon row view when one is given. `setItemData` must then reset every
     * widget it styles, because the view may carry the state of a different coupon.
     */
    protected View getItemView(int position, View convertView, ViewData data, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.coupon_item, parent, false);
        }
        findItemView(position, convertView, data, parent);
        setItemData(position, convertView, data, parent);
        return convertView;
    }

    protected void findItemView(int position, View convertView, ViewData data, ViewGroup parent) {
        coupon_money_tv = ViewHolderUtil.get(convertView, R.id.coupon_money_tv);
        coupon_money_uselimit_tv = ViewHolderUtil.get(convertView, R.id.coupon_money_uselimit_tv);
        coupon_name_tv = ViewHolderUtil.get(convertView, R.id.coupon_name_tv);
        coupon_date_value_tv = ViewHolderUtil.get(convertView, R.id.coupon_date_value_tv);
        coupon_range_value_tv = ViewHolderUtil.get(convertView, R.id.coupon_range_value_tv);
        coupon_sn_value_tv = ViewHolderUtil.get(convertView, R.id.coupon_sn_value_tv);
        coupon_type_tv = ViewHolderUtil.get(convertView, R.id.coupon_type_tv);
        coupon_select_v = ViewHolderUtil.get(convertView, R.id.coupon_select_v);
        coupon_useless_overlay_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_overlay_v);
        coupon_useless_used_tab_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_used_tab_v);
        coupon_useless_expired_tab_v = ViewHolderUtil.get(convertView, R.id.coupon_useless_expired_tab_v);
        coupon_date_label_tv = ViewHolderUtil.get(convertView, R.id.coupon_date_label_tv);
        coupon_money_sign = ViewHolderUtil.get(convertView, R.id.coupon_money_sign);
        coupon_item_layout = ViewHolderUtil.get(convertView, R.id.coupon_item_layout);
        ic_left_semicircle = ViewHolderUtil.get(convertView, R.id.ic_left_semicircle);
        ic_right_semicircle = ViewHolderUtil.get(convertView, R.id.ic_right_semicircle);
        coupon_info_layout = ViewHolderUtil.get(convertView, R.id.coupon_info_layout);
        coupon_sub_info_layout = ViewHolderUtil.get(convertView, R.id.coupon_sub_info_layout);
        ic_coupon_date_status = ViewHolderUtil.get(convertView, R.id.ic_coupon_date_status);
    }

    /**
     * 设置item 的信息
     */
    protected void setItemData(int position, View convertView, ViewData data, ViewGroup parent) {
        // For coupon rows `transferData` stores the `CouponItem` itself as the row data.
        final CouponItem item = (CouponItem) data.data;
        coupon_name_tv.setText(item.couponName);
        coupon_money_tv.setText(item.couponFav);
        coupon_money_uselimit_tv.setText(item.couponFavDesc);
        // A field name that contains the fixed marker text is shown with that text replaced by a
        // second fixed text. Every other name, including null or empty, is set unchanged.
        if (!TextUtils.isEmpty(item.couponFieldName) && item.couponFieldName.contains("样板商城")) {
            coupon_range_value_tv.setText(item.couponFieldName.replace("样板商城", "示例小店"));
        } else {
            coupon_range_value_tv.setText(item.couponFieldName);
        }
        coupon_sn_value_tv.setText(item.couponSn);

        //是否可用，可用页面样式要显示必须要使用
        if (isCouponViewItemUsableState(data)) {
            coupon_useless_overlay_v.setVisibility(View.GONE);
            coupon_useless_used_tab_v.setVisibility(View.GONE);
            coupon_useless_expired_tab_v.setVisibility(View.GONE);
            coupon_date_value_tv.setVisibility(View.VISIBLE);
            //默认配色先配成可用的
            if ("3".equals(item.couponField)) {
                coupon_type_tv.setText(R.string.sdk_coupon_type_single);
                coupon_type_tv.setTextColor(mTextColorBlue);
                coupon_money_sign.setTextColor(mTextColorBlue);
                coupon_money_tv.setTextColor(mTextColorBlue);
                coupon_item_layout.setBackgroundDrawable(mCouponDrawableBlueBg);
                ic_left_semicircle.setImageDrawable(mCouponDrawableBlueLeft);
                ic_right_semicircle.setImageDrawable(mCouponDrawableBlueRight);
                coupon_info_layout.setBackgroundResource(R.drawable.shape_coupon_round_blue_bg);
            } else {
                coupon_type_tv.setText(R.string.sdk_coupon_type_all);
                coupon_type_tv.setTextColor(mTextColorRed);
                coupon_money_sign.setTextColor(mTextColorRed);
                coupon_money_tv.setTextColor(mTextColorRed);
                coupon_item_layout.setBackgroundDrawable(mCouponDrawableRedBg);
                ic_left_semicircle.setImageDrawable(mCouponDrawableRedLeft);
                ic_right_semicircle.setImageDrawable(mCouponDrawableRedRight);
                coupon_info_layout.setBackgroundResource(R.drawable.shape_coupon_round_red_bg);
            }
            // Advance coupons (`advanceTicket == 1`) show the begin time and a fixed red tag.
            // Others show the end time, with a days-left note only when `betweenDays` is 1 to 3.
            // For example 2 shows the days-left string with "2", while 0 or 5 hides the value
            // view.
            if (item.advanceTicket == 1) {
                coupon_date_label_tv.setText(String.format(mCouponDateNoBeginFormat, item.beginTime));
                coupon_date_value_tv.setText("(预发券)");
                coupon_date_value_tv.setTextColor(mContext.getResources().getColor(R.color.coupon_text_color1));
            } else {
                coupon_date_label_tv.setText(String.format(mCouponDateExpireFormat, item.endTime));
                if (item.betweenDays > 0 && item.betweenDays <= 3) {
                    coupon_date_value_tv.setText(mContext.getResources().getString(R.string.sdk_coupon_leaving_day, String.valueOf(item.betweenDays)));
                } else {
                    coupon_date_value_tv.setVisibility(View.GONE);
                }
            }
            // The date status icon is fetched from resources on each bind instead of using a
            // cached drawable.
            ic_coupon_date_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_coupon_status_red));
        } else {
            // Unusable coupons first hide both tabs and the date value, then show only the tab
            // that matches the status. A coupon that is neither used nor expired keeps the gray
            // overlay with no tab.
            coupon_useless_overlay_v.setVisibility(View.VISIBLE);
            coupon_useless_used_tab_v.setVisibility(View.GONE);
            coupon_useless_expired_tab_v.setVisibility(View.GONE);
            coupon_date_value_tv.setVisibility(View.GONE);
            if (item.isUsedStatus()) {
                coupon_useless_used_tab_v.setVisibility(View.VISIBLE);
                coupon_useless_expired_tab_v.setVisibility(View.GONE);
            } else if (item.isExpiredStatus()) {
                coupon_useless_used_tab_v.setVisibility(View.GONE);
                coupon_useless_expired_tab_v.setVisibility(View.VISIBLE);
            }
            coupon_item_layout.setBackgroundDrawable(mCouponDrawableGrayBg);
            ic_left_semicircle.setImageDrawable(mCouponDrawableGrayLeft);
            ic_right_semicircle.setImageDrawable(mCouponDrawableGrayRight);
            coupon_info_layout.setBackgroundResource(R.drawable.shape_coupon_round_gray_bg);
            // The end-time label set here is replaced by the begin-time label below for advance
            // coupons.
            coupon_date_label_tv.setText(String.format(mCouponDateExpireFormat, item.endTime));
            // Unusable coupons still use the field value "3" for the type label, but every color
            // is gray.
            coupon_type_tv.setText("3".equals(item.couponField) ? R.string.sdk_coupon_type_single : R.string.sdk_coupon_type_all);
            coupon_type_tv.setTextColor(mTextColorGray);
            coupon_money_sign.setTextColor(mTextColorGray);
            coupon_money_tv.setTextColor(mTextColorGray);
            ic_coupon_date_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_coupon_status_gray));
            // Advance coupons show the date value again with the fixed tag in gray, after the line
            // above hid it.
            if (item.advanceTicket == 1) {
                coupon_date_value_tv.setVisibility(View.VISIBLE);
                coupon_date_label_tv.setText(String.format(mCouponDateNoBeginFormat, item.beginTime));
                coupon_date_value_tv.setText("(预发券)");
                coupon_date_value_tv.setTextColor(mContext.getResources().getColor(R.color.coupon_text_color3));
            }
        }
        // Expansion state lives on the `CouponItem` itself, so it survives view recycling and is
        // redrawn from the flag on each bind.
        if (item.infoExpanding) {
            coupon_sub_info_layout.setVisibility(View.VISIBLE);
        } else {
            coupon_sub_info_layout.setVisibility(View.GONE);
        }
        // The item is stored as the tag so the shared click listener can find which coupon was
        // tapped.
        coupon_info_layout.setTag(item);
        coupon_info_layout.setOnClickListener(mCouponInfoOnClickListener);
    }

    /**
     * Keeps at most one coupon expanded. Tapping a coupon collapses the previously expanded one if
     * it differs, then toggles the tapped one. Example: with A open, tapping B closes A, opens B
     * and records B; tapping B again closes B but leaves it recorded, which does no harm since its
     * flag is already false. `notifyDataSetChanged` then redraws every row from the flags.
     */
    private View.OnClickListener mCouponInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CouponItem item = (CouponItem) v.getTag();
            if (null != item) {
                if (mExpandingCouponItem != null && item != mExpandingCouponItem) {
                    mExpandingCouponItem.infoExpanding = false;//收起上次展开的
                }
                item.infoExpanding = !item.infoExpanding;
                if (item.infoExpanding) {
                    mExpandingCouponItem = item;
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the `usable` field only for coupon rows with non-null data; section rows, the
     * activation row and null input all give false.
     */
    protected boolean isCouponViewItemUsableState(ViewData data) {
        if (null != data && data.type == ViewData.TYPE_ITEM) {
            if (null != data.data) {
                CouponItem couponItem = (CouponItem) data.data;
                return couponItem.usable;
            }
        }
        return false;
    }

    /**
     * Row model pairing a view type with its payload: a `CouponItem` for item rows, a label string
     * for section rows and null for the activation row. The type constants must stay within 0 to
     * `TYPE_COUNT` minus one for `getItemViewType`.
     */
    public static class ViewData {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_SECTION = 1;
        public static final int TYPE_ACTIVATE_COUPON = 2;
        public static final int TYPE_COUNT = 3;
        public int type;
        public Object data;

        public ViewData(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
