package com.jalsalia.vshhc.sdk.order.activity;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

/**
 * 花海仓的物流详情页，沿用SDK的物流页；FlowerLogisticsFlow以"source"传入订单号.
 */
public class FlowerLogisticsActivity extends LogisticsActivity {
}
