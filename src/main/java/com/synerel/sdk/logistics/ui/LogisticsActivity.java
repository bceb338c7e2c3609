/*
 * Shows the shipment details of the order the order controller holds as current. initView binds
 * the layout's views, and initData takes the current order and asks LogisticsController for its
 * logistics. On success setData fills the header texts and the timeline list, and on failure the
 * message goes to CartSupport.showError. Tapping the carrier phone opens a confirm dialog that
 * dials the number only when the device can place calls. enterPage records a statistics page visit
 * tagged with the intent's source extra.
 */
package com.synerel.sdk.logistics.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    TextView orderSn_TV;//订单号

    TextView orderAddTime_TV;//时间

    TextView orderDeliveryTime_TV;//时间

    ListView orderLogistics_LV;

    TextView orderLogisticsSn_TV;

    TextView orderLogisticsPhone_TV;

    TextView mTransComPhone_TV;

    TextView mTransComName_TV;

    /**
     * Carrier block, made visible only when the response has a trackId.
     */
    View mTransComGroup;

    /**
     * Expected-delivery row, hidden when expectArriveDate is empty.
     */
    View mDelieryGruoup;

    /**
     * Taken from the order controller in initData, and passed to setData along with the response.
     */
    Order order = null;

    /**
     * Created by the first setData call and reused by later ones.
     */
    LogisticsListAdapater adapter;

    LogisticsController controller;

    public LogisticsActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_logistics_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);

        orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);

        orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);

        orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);

        orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);

        orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);

        mTransComGroup = findViewById(R.id.trans_com_group);

        mTransComName_TV = (TextView) findViewById(R.id.trans_com);

        // Uses the same view id as orderLogisticsPhone_TV, so both fields hold one TextView, and
        // that view is both the phone display and the click target.
        mTransComPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);

        mDelieryGruoup = findViewById(R.id.time_delivery_table);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String getStatisticsPageName() {
        // Appended to CpConfig.page_prefix in enterPage, and an empty value would make enterPage
        // skip tracking.
        return "logistics_detail";
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        controller = LogisticsCreator.getLogisticsController();
        order = OrderCreator.getOrderController().getCurrentOrder();
        // With no current order only a warning is logged and no request is sent, so the views keep
        // their layout defaults.
        if (order == null) {
            VSLog.warn("order is null");
        } else {
            controller.requestLogistics(this, order.orderSn, new VipAPICallback() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The callback data is cast to a single Logistics, so the controller has to
                    // deliver one record rather than a list, or the cast throws
                    // ClassCastException.
                    setData(order, (Logistics) data);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.showError(LogisticsActivity.this, exception.getMessage());
                }
            });
        }
    }

    /**
     * The order argument is never read and every value comes from logistics, which must be
     * non-null because its fields are read without a check.
     */
    public void setData(Order order, Logistics logistics) {
        // Without a trackId the carrier block keeps its layout visibility and the phone view gets
        // no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(logistics.trackId)) {
            mTransComGroup.setVisibility(View.VISIBLE);

            mTransComName_TV.setText(logistics.transport);

            mTransComPhone_TV.setText(logistics.transportTel);

            mTransComPhone_TV.setOnClickListener(this);

            orderLogisticsSn_TV.setText(logistics.trackId);
        }
        orderSn_TV.setText(logistics.orderSn);

        orderAddTime_TV.setText(logistics.addTime);

        if (!TextUtils.isEmpty(logistics.expectArriveDate)) {
            orderDeliveryTime_TV.setText(logistics.expectArriveDate);
        } else {
            mDelieryGruoup.setVisibility(View.GONE);
        }

        // The first call creates the adapter and hands it this timeline. Later calls only ask the
        // existing adapter to redraw and do not pass it the new timeline.
        if (adapter == null) {
            adapter = (LogisticsListAdapater) CartAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
            adapter.setList(logistics.timeline);
            orderLogistics_LV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the carrier phone view is handled here, and clicks from any other view are ignored.
        if (v == mTransComPhone_TV) {

            // On a device that can call, an empty number returns with no dialog. On a device that
            // cannot call, the error message below is shown instead.
            if (AndroidUtils.isCellPhone(this)) {
                if (!TextUtils.isEmpty(mTransComPhone_TV.getText())) {
                     final CustomDialogBuilder dialog = new CustomDialogBuilder(this);
                     dialog.text(mTransComPhone_TV.getText())
                            .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                                {
                                    if (ClassVerifier.PREVENT_VERIFY) {
                                        System.out.println(HackLoger.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .rightBtn(R.string.sdk_logistics_dial, new DialogInterface.OnClickListener() {
                                {
                                    if (ClassVerifier.PREVENT_VERIFY) {
                                        System.out.println(HackLoger.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reads the number from the view when the button is pressed,
                                    // not when the dialog was built.
                                    AndroidUtils.callPhone(LogisticsActivity.this, mTransComPhone_TV.getText().toString());
                                }
                            }).build().show();
                }
                return;
            }
            CartSupport.showError(this,getString(R.string.sdk_logistics_can_not_call));
        }
    }

    @Override
    protected void enterPage() {
        // Nothing is recorded while CpFrontBack reports the app as not awake.
        if (CpFrontBack.isAwake()) {
            String pageName = getStatisticsPageName();
            if (pageName == null || pageName.length() == 0) {
                return;
            }
            // page is inherited from BaseActivity and is assigned here even when no source
            // follows.
            page = new CpPage(CpConfig.page_prefix + pageName, true);
            String source = getIntent().getStringExtra("source");
            // The page is entered only when the intent carries a non-empty source extra, stored
            // under order_detail_source. Without that extra the page object is built but never
            // entered.
            if (!TextUtils.isEmpty(source)) {
                CpPage.property(page, CpEvent.JsonKeyValuePairToString("order_detail_source", source));
                CpPage.enter(page);
            }
        }
    }
}
