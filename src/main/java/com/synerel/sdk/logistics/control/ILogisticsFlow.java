package com.synerel.sdk.logistics.control;

import android.content.Context;

/**
 * 物流流转类接口
 */
public interface ILogisticsFlow {

    /**
     * 进入物流详情页面
     * @param context 上下文环境
     * @param source 来源
     */
    public void enterLogistics(Context context, String source);
}
