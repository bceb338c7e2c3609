/*
 * Pay-failed screen that reuses the whole payment flow of OrderPayActivity with its own layout.
 * That layout must hold the same view ids that the parent's initView looks up. The screen reads
 * from the intent which flow sent the user and reports it as a page property. When another payment
 * fails, it stays open and reloads the pay types instead of leaving.
 */
package com.synerel.sdk.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.statistics.CpEvent;

/**
 * 支付失败页
 */
public class OrderPayFailedActivity extends OrderPayActivity {

    /* 页面来源, 获取页面名称, 埋点备用 */
    public static final String KEY_PAGE_SOURCE = "key_page_source";

    /* 订单提交*/
    public static final String PAGE_SOURCE_CHECKOUT = "0";

    /* 跨境结算*/
    public static final String PAGE_SOURCE_HAITAO_CHECKOUT = "1";

    /* 二次支付*/
    public static final String PAGE_SOURCE_SECOND_PAY = "2";

    /**
     * Page-source code read from the intent. It is null when the extra is absent, and then no page
     * property is sent.
     */
    private String mPageSource;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_failed_container;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mPageSource = getIntent().getStringExtra(KEY_PAGE_SOURCE);
    }

    @Override
    protected void onExecutePayFailed(Context context, VipAPIStatus error, boolean payByOtherways) {
        //不直接finish, 切换支付方式
        if (null != mPayTypeFragment) {
            mPayTypeFragment.requestPayTypes();
        }
    }


    // 内部页面不使用出了自己页面的统计
    @Override
    protected String getStatisticsPageName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "pay_failure";
    }


    @Override
    protected String getPageProperty() {
        if (!TextUtils.isEmpty(mPageSource)) {
            return (CpEvent.JsonKeyValuePairToString("pay_failure_source", mPageSource));
        }
        return null;
    }
}
