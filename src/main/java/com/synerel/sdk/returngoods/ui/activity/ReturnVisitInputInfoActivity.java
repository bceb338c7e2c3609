/*
 * Collects the pickup address and pickup time for a doorstep return of an order's goods, then
 * submits the return. `initData` reads the goods list and size ids from the launch intent and
 * creates the shared `CommitReturnModel`. `requestOrder` then fills the address from the current
 * order and fetches pickup dates for it. Each of up to three date rows, when tapped, fills the
 * radio group with that date's time slots. A selected address arrives by broadcast and is checked
 * by the server before it replaces the shown one and pickup times are fetched again. The OK button
 * copies the accumulated model into a `CommitReturnParam` and commits it.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.ReturnPackageTime;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.CommitReturnModel;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.ReturnPackageParam;
import com.synerel.sdk.returngoods.model.request.ReturnPackageTimeParam;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnVisitInputInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Launch payload, passed as a Serializable extra under `INTENT_EXIT_KEY`; `initData` finishes
     * the screen unless both fields are non-empty.
     */
    public static class IntentExtra implements Serializable {

        /**
         * Sent unchanged as `returnGoodsList` when the return is committed.
         */
        public String resultReturnGoodsList;
        /**
         * Sent as `sizeId` in the server check of a newly selected address.
         */
        public String sizeId;
    }

    static final String INTENT_EXIT_KEY = "intent_exit_key";

    protected String mSizeIds;
    protected String mResultReturnGoodsList;

    protected OrderController mOrderController;
    protected Order mOrder;

    protected TextView mReturnDescribeContentTv;

    protected TextView mReturnAddressPersonTv;
    protected TextView mRerurnAddressAddrTv;
    protected TextView mReturnAddressPhoneTv;

    protected View mReturnAddressChangeView;

    protected OrderManager mOrderManager;

    protected List<ReturnPackageTime> mReturnPackageTimes;

    protected View mReturnTimeView1;
    protected View mReturnTimeView2;
    protected View mReturnTimeView3;
    /**
     * The three date rows in display order, so index 0..2 matches the first three entries of
     * `mReturnPackageTimes`; the row click listener walks this list to move the selection
     * highlight.
     */
    protected final List<View> mReturnTimeViews = new ArrayList<View>();
    protected RadioGroup mReturnTimeRadioGroup;
    /**
     * Holds every value the commit needs, written piecemeal by the address updaters, the date-row
     * listener and the radio group listener; it is created in `initData`.
     */
    protected CommitReturnModel mSavedCommitReturnModel;

    protected String mReturnDescribeLable;

    /**
     * Entry point for callers: the extra must carry a non-empty goods list and size id or the
     * screen closes itself during `initData`.
     */
    public static void startMe(Context context, IntentExtra intentExtra) {
        Intent intent = new Intent(context, ReturnVisitInputInfoActivity.class);
        intent.putExtra(INTENT_EXIT_KEY, intentExtra);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_input_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The label must be loaded before `getReturnDescribeSpannable` runs, because that method
        // builds its spans from this field.
        mReturnDescribeLable = getResources().getString(R.string.return_package_des_content);
        mReturnDescribeContentTv = (TextView) findViewById(R.id.return_explain_desc);
        mReturnAddressPersonTv = (TextView) findViewById(R.id.return_address_name);
        mRerurnAddressAddrTv = (TextView) findViewById(R.id.return_address_addr);
        mReturnAddressPhoneTv = (TextView) findViewById(R.id.return_address_phone);
        mReturnAddressChangeView = findViewById(R.id.return_address_change);
        mReturnTimeView1 = findViewById(R.id.return_time_layout1);
        mReturnTimeView2 = findViewById(R.id.return_time_layout2);
        mReturnTimeView3 = findViewById(R.id.return_time_layout3);

        // Added in row order so list position matches the index of the pickup date each row shows.
        mReturnTimeViews.add(mReturnTimeView1);
        mReturnTimeViews.add(mReturnTimeView2);
        mReturnTimeViews.add(mReturnTimeView3);
        mReturnTimeRadioGroup = (RadioGroup) findViewById(R.id.return_time_radio);
        mReturnDescribeContentTv.setText(getReturnDescribeSpannable());
    }

    /**
     * Fills the address views and the model from the order's own user address; here
     * `returnsAreaId` always takes `addressId`, whereas `updateAddressInfo` prefers `areaId`. A
     * null order or address leaves views and model untouched.
     */
    protected void updateAddressInfoUI(Order order) {
        if (order != null && order.userAddress != null) {
            mReturnAddressPersonTv.setText(order.userAddress.consignee);
            mReturnAddressPhoneTv.setText(order.userAddress.mobile);
            mRerurnAddressAddrTv.setText(order.userAddress.areaName + " " + order.userAddress.address);

            mSavedCommitReturnModel.returnsWay = 2;
            mSavedCommitReturnModel.returnsBuyer = order.userAddress.consignee;
            mSavedCommitReturnModel.returnsAreaId = order.userAddress.addressId;
            mSavedCommitReturnModel.returnsAreaName = order.userAddress.areaName;
            mSavedCommitReturnModel.returnsAddress = order.userAddress.address;
            mSavedCommitReturnModel.returnsMobile = order.userAddress.mobile;
            mSavedCommitReturnModel.returnsPostcode = order.userAddress.postCode;
        }
    }

    /**
     * Applies an address chosen elsewhere to the views and to the model, setting `returnsWay` to 2
     * just as the order-based path does.
     */
    protected void updateAddressInfo(AddressInfo addressInfo) {
        if (addressInfo != null) {
            mReturnAddressPersonTv.setText(addressInfo.consignee);
            mReturnAddressPhoneTv.setText(addressInfo.mobile);
            mRerurnAddressAddrTv.setText(addressInfo.areaName + " " + addressInfo.address);

            mSavedCommitReturnModel.returnsWay = 2;
            mSavedCommitReturnModel.returnsBuyer = addressInfo.consignee;
            // Prefers `areaId` and falls back to `addressId`; for example, `areaId` empty and
            // `addressId` "A1" stores "A1".
            if (!TextUtils.isEmpty(addressInfo.areaId)) {
                mSavedCommitReturnModel.returnsAreaId = addressInfo.areaId;
            } else {
                mSavedCommitReturnModel.returnsAreaId = addressInfo.addressId;
            }
            mSavedCommitReturnModel.returnsAreaName = addressInfo.areaName;
            mSavedCommitReturnModel.returnsAddress = addressInfo.address;
            mSavedCommitReturnModel.returnsMobile = addressInfo.mobile;
            mSavedCommitReturnModel.returnsPostcode = addressInfo.postCode;
        }
    }

    /**
     * Maps the number of fetched dates onto the three fixed rows: 1 shows only the first, 2 shows
     * two, and 3 or more shows all three and ignores entries past the third. A null or empty list
     * hides every row, which is also what a failed first fetch produces.
     */
    protected void updateReturnPackageTimeUI() {
        if (mReturnPackageTimes != null && mReturnPackageTimes.size() > 0) {
            int count = mReturnPackageTimes.size();
            if (count == 1) {
                mReturnTimeView1.setVisibility(View.VISIBLE);
                mReturnTimeView2.setVisibility(View.GONE);
                mReturnTimeView3.setVisibility(View.GONE);

                ReturnPackageTime returnPackageTime = mReturnPackageTimes.get(0);
                updateTimeItemUI(mReturnTimeView1, returnPackageTime);
            } else if (count == 2) {
                mReturnTimeView1.setVisibility(View.VISIBLE);
                mReturnTimeView2.setVisibility(View.VISIBLE);
                mReturnTimeView3.setVisibility(View.GONE);

                ReturnPackageTime returnPackageTime = mReturnPackageTimes.get(0);
                updateTimeItemUI(mReturnTimeView1, returnPackageTime);
                returnPackageTime = mReturnPackageTimes.get(1);
                updateTimeItemUI(mReturnTimeView2, returnPackageTime);
            } else {
                mReturnTimeView1.setVisibility(View.VISIBLE);
                mReturnTimeView2.setVisibility(View.VISIBLE);
                mReturnTimeView3.setVisibility(View.VISIBLE);

                ReturnPackageTime returnPackageTime = mReturnPackageTimes.get(0);
                updateTimeItemUI(mReturnTimeView1, returnPackageTime);
                returnPackageTime = mReturnPackageTimes.get(1);
                updateTimeItemUI(mReturnTimeView2, returnPackageTime);
                returnPackageTime = mReturnPackageTimes.get(2);
                updateTimeItemUI(mReturnTimeView3, returnPackageTime);
            }
        } else {
            mReturnTimeView1.setVisibility(View.GONE);
            mReturnTimeView2.setVisibility(View.GONE);
            mReturnTimeView3.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the date text and stores the `ReturnPackageTime` as the row's tag, which
     * `mReturnTimeOnClickListener` reads back; a null entry leaves the row without a tag or
     * listener.
     */
    protected void updateTimeItemUI(View timeItemView, ReturnPackageTime returnPackageTime) {
        if (returnPackageTime != null) {
            TextView dateTextView = (TextView) timeItemView.findViewById(R.id.text);
            dateTextView.setText(returnPackageTime.fetchDate);
            timeItemView.setTag(returnPackageTime);
            timeItemView.setOnClickListener(mReturnTimeOnClickListener);
        }
    }

    @Override
    protected void initListener() {
        // Copies the label of the checked slot into `pickupTime`; when nothing is checked the id
        // is `View.NO_ID`, the lookup yields null, and `pickupTime` is left as it was.
        mReturnTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                if (radioButton != null) {
                    mSavedCommitReturnModel.pickupTime = (String) radioButton.getText();
                }
            }
        });
        // The address-change view and the OK button share this activity's `onClick`, which tells
        // them apart by view id.
        mReturnAddressChangeView.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The same action string is also the extra key that carries the chosen `AddressInfo`.
        if ("address_return_package_selected".equals(action)) {
            addressReturnSelected(intent);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{
                "address_return_package_selected"
        };
    }

    /**
     * Handles an address picked for the return: it asks the server whether the order can be picked
     * up there before anything on screen changes. A missing intent, address or current order makes
     * it return silently.
     */
    protected void addressReturnSelected(Intent intent) {
        if (intent != null) {
            final AddressInfo addressInfo = intent.getParcelableExtra("address_return_package_selected");
            if (addressInfo != null) {
                final Order order = OrderCreator.getOrderController().getCurrentOrder();
                if (order == null) {
                    return;
                }
                ReturnPackageParam param = new ReturnPackageParam();
                param.sizeId = mSizeIds;
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.orderSn = order.orderSn;
                // Same `areaId`-then-`addressId` preference used when applying the address, so the
                // check and the later commit refer to the same code.
                param.areaId = !TextUtils.isEmpty(addressInfo.areaId) ? addressInfo.areaId : addressInfo.addressId;
                OrderCreator.getOrderManager().checkOrderReturnPackage(param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object bizResult) {
                        // Only after a successful check is the new address shown. The old dates
                        // and time slots are then cleared, and `pickupTime` and
                        // `returnsWayTimeInfo` are reset, so a slot chosen for the previous
                        // address cannot be submitted. Dates are fetched for the new address last.
                        updateAddressInfo(addressInfo);
                        mReturnPackageTimes = null;
                        mReturnTimeRadioGroup.removeAllViews();
                        mReturnTimeRadioGroup.setVisibility(View.GONE);
                        mSavedCommitReturnModel.pickupTime = null;
                        mSavedCommitReturnModel.returnsWayTimeInfo = null;
                        requestReturnPackageTime(addressInfo);
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CustomDialogBuilder builder = new CustomDialogBuilder(ReturnVisitInputInfoActivity.this);
                        builder.title(R.string.return_address_update_dialog_title).text(R.string.return_address_update_dialog_content)
                                .midBtn(R.string.bonus_activate_mid, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).build().show();
                    }
                });
            }
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra, or an empty goods list or size id, closes the screen before any
        // controller, model or request is set up.
        IntentExtra intentExtra = (IntentExtra) getIntent().getSerializableExtra(INTENT_EXIT_KEY);
        if (intentExtra == null) {
            finish();
        } else {
            mResultReturnGoodsList = intentExtra.resultReturnGoodsList;
            mSizeIds = intentExtra.sizeId;
            if (TextUtils.isEmpty(mResultReturnGoodsList) || TextUtils.isEmpty(mSizeIds)) {
                finish();
            } else {
                mOrderController = OrderCreator.getOrderController();
                mOrderManager = OrderCreator.getOrderManager();
                // Created before `requestOrder` because `updateAddressInfoUI` writes into it on
                // the next call.
                mSavedCommitReturnModel = new CommitReturnModel();
                requestOrder();
            }
        }
    }

    /**
     * Colors two fixed character ranges of the label red: indexes 3 to 11 and 24 to the end, since
     * span ends are exclusive. For a 30-character label that is 3..12 and 24..30.
     */
    protected SpannableString getReturnDescribeSpannable() {
        SpannableString spannableString = new SpannableString(mReturnDescribeLable);
        int foregroundColor = getResources().getColor(R.color.app_text_red);
        spannableString.setSpan(new ForegroundColorSpan(foregroundColor), 3, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(foregroundColor), 24, mReturnDescribeLable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Uses the controller's current order, not a network fetch; a null order leaves the address
     * blank and requests no dates.
     */
    protected void requestOrder() {
        mOrder = mOrderController.getCurrentOrder();
        if (mOrder != null) {
            updateAddressInfoUI(mOrder);
            // Pickup dates are keyed by `areaId` when present, else `addressId`; if neither exists
            // the user sees an error toast and no rows are shown.
            if (mOrder.userAddress != null) {
                if (!TextUtils.isEmpty(mOrder.userAddress.areaId)) {
                    requestReturnPackageTime(mOrder.userAddress.areaId);
                } else if (!TextUtils.isEmpty(mOrder.userAddress.addressId)) {
                    requestReturnPackageTime(mOrder.userAddress.addressId);
                } else {
                    ToastUtils.showToast("订单地址信息异常");
                }
            } else {
                ToastUtils.showToast("订单地址信息异常");
            }
        }
    }

    /**
     * On success the result replaces the list and the rows are redrawn. On failure a toast is
     * shown and the rows are redrawn from whatever list is already held, which is null after an
     * address reset, so all rows hide.
     */
    protected void requestReturnPackageTime(String lastAddressCode) {
        ReturnPackageTimeParam returnPackageParam = new ReturnPackageTimeParam();
        returnPackageParam.lastAddressCode = lastAddressCode;
        mOrderManager.getOrderReturnPackageTime(returnPackageParam, new VipAPICallback() {

            @Override
            public void onSuccess(Object bizResult) {
                // The callback result is cast unchecked to the list type that
                // `updateReturnPackageTimeUI` expects.
                mReturnPackageTimes = (List<ReturnPackageTime>) bizResult;
                updateReturnPackageTimeUI();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                ToastUtils.showToast("获取上门揽退时间失败");
                updateReturnPackageTimeUI();
            }
        });
    }

    /**
     * Picks the same code as the other paths; when both ids are empty no request is sent.
     */
    protected void requestReturnPackageTime(AddressInfo addressInfo) {
        if (addressInfo != null) {
            String addressCode;
            if (!TextUtils.isEmpty(addressInfo.areaId)) {
                addressCode = addressInfo.areaId;
            } else {
                addressCode = addressInfo.addressId;
            }
            if (!TextUtils.isEmpty(addressCode)) {
                requestReturnPackageTime(addressCode);
            }
        }
    }

    /**
     * Shared by every date row. A tap records that date, highlights only the tapped row, and
     * rebuilds the radio group from the date's `fetchTime` slots. Rows whose tag is absent or
     * whose `fetchTime` is null are ignored.
     */
    protected OnClickListener mReturnTimeOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ReturnPackageTime returnPackageTime = (ReturnPackageTime) v.getTag();
            if (returnPackageTime != null && returnPackageTime.fetchTime != null) {
                // The date goes to `returnsWayTimeInfo`, while the chosen slot inside it goes to
                // `pickupTime`.
                mSavedCommitReturnModel.returnsWayTimeInfo = returnPackageTime.fetchDate;

                // Exactly one row ends up selected with its arrow visible; all others are
                // deselected with arrows hidden.
                for (View timeView : mReturnTimeViews) {
                    ImageView arrowView = (ImageView) timeView.findViewById(R.id.arrow);
                    if (timeView == v) {
                        timeView.setSelected(true);
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setSelected(false);
                        arrowView.setVisibility(View.GONE);
                    }
                }

                // Old slot buttons and the old `pickupTime` are dropped first, so a slot belonging
                // to another date never remains chosen.
                mReturnTimeRadioGroup.removeAllViews();
                mSavedCommitReturnModel.pickupTime = null;
                // Every slot button is 40dp high, wraps its width, and shares one `LayoutParams`
                // instance with a `common_margin` bottom margin.
                int height = Utils.dip2px(ReturnVisitInputInfoActivity.this, 40.0F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                int margin = (int) (getResources().getDimension(R.dimen.common_margin));
                layoutParams.bottomMargin = margin;
                for (int i = 0; i < returnPackageTime.fetchTime.size(); i++) {
                    RadioButton b = new RadioButton(ReturnVisitInputInfoActivity.this);
                    String text = returnPackageTime.fetchTime.get(i);
                    b.setText(text);
                    b.setTextColor(getResources().getColor(R.color.app_text_black));
                    b.setButtonDrawable(getResources().getDrawable(R.drawable.return_come_radio_button));

                    b.setPadding(margin, 0, margin, 0);
                    b.setGravity(Gravity.CENTER);
                    b.setLayoutParams(layoutParams);
                    mReturnTimeRadioGroup.addView(b);
                    // The first slot is checked and also stored directly, so a date with at least
                    // one slot is immediately submittable; an empty `fetchTime` leaves
                    // `pickupTime` null and the group visible but empty.
                    if (i == 0) {
                        b.setChecked(true);
                        mSavedCommitReturnModel.pickupTime = text;
                    }
                }
                mReturnTimeRadioGroup.setVisibility(View.VISIBLE);
                mReturnTimeRadioGroup.requestLayout();
            }
        }
    };

    /**
     * Opens the address flow for choosing a return address, whose result comes back through the
     * `address_return_package_selected` broadcast, or submits the return.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.return_address_change) {
            AddressCreator.getAddressFlow().enterReturnVisitAddAddress(this);
        } else if (id == R.id.ok) {
            // Submission requires a chosen time slot; without one only a toast is shown and
            // nothing is sent.
            if (TextUtils.isEmpty(mSavedCommitReturnModel.pickupTime)) {
                ToastUtils.showToast("请选择退货取件时间");
            } else {
                // Session credentials come from the current user, and every address and time field
                // is copied from the model accumulated on this screen.
                CommitReturnParam param = new CommitReturnParam();
                param.ordersn = mOrder.orderSn;
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.pickupTime = mSavedCommitReturnModel.pickupTime;
                param.returnsAddress = mSavedCommitReturnModel.returnsAddress;
                param.returnsAreaId = mSavedCommitReturnModel.returnsAreaId;
                param.returnsWay = mSavedCommitReturnModel.returnsWay;
                param.returnsAreaName = mSavedCommitReturnModel.returnsAreaName;
                param.returnsBuyer = mSavedCommitReturnModel.returnsBuyer;
                param.returnsMobile = mSavedCommitReturnModel.returnsMobile;
                param.returnsPostcode = mSavedCommitReturnModel.returnsPostcode;
                param.returnsWayTimeInfo = mSavedCommitReturnModel.returnsWayTimeInfo;

                param.returnGoodsList = mResultReturnGoodsList;
                ReturnCreator.getReturnController().commitReturn(this, param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object bizResult) {
                        // On success it shows the success screen with the same value 2 that was
                        // stored as `returnsWay`, then closes this screen; on failure it only
                        // toasts the server message and stays.
                        ReturnCreator.getReturnFlow().showReturnSuccess(ReturnVisitInputInfoActivity.this, 2);
                        finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        ToastUtils.showToast(exception.getMessage());
                    }
                });

                // The statistics event is fired once `commitReturn` has been called, independent
                // of whether the commit succeeds or fails.
                CpEvent.trig(CpConfig.event_prefix + "home_return_goods");
            }
        }

    }
}
