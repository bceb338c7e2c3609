package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;

/**
 * 嵌入页面中的支付方式列表
 */
public interface PayTypeListViewHolder {

    /**
     * 请求支付方式列表
     */
    void requestPayTypes();

    /**
     * 支付方式列表是否已加载
     */
    boolean checkWhetherPayTypeLoaded();

    boolean hasSelectPayType();

    /**
     * 当前选择的支付方式，未选择时为null
     */
    SelectedPayTypeInfo getSelectedPayType();

    /**
     * 按应付金额更新列表，金额不大于0时为免支付
     */
    void updateUIByPayAmount(double payAmount);
}
