package com.synerel.sdk.point;

import android.content.Context;

import com.synerel.sdk.point.controller.ExecutePointPayCallback;
import com.synerel.sdk.point.model.entity.ExecutePointPayModel;

/**
 *
 * 福币支付接口类，提供游戏使用福币的特定操作
 */
public interface PointInterface {

    /**
     * 调用福币支付
     *
     * @param model 所需要的入参
     * @param callback 回调，一共两个实现：失败和成功 分别是onUserCanceled和onPaySuccess(String password)
     */
    void executePointPay(Context context, ExecutePointPayModel model, ExecutePointPayCallback callback);


    /**
     * 获取福币支付默认开关状态，是否默认使用福币支付
     *
     * @return 游戏默认开关状态
     */
    boolean isDefaultUsePoint();

    /**
     * 获取福币快速支付的阈值（sdk内部默认为2000）
     *
     * @return 游戏指定的阈值
     */
    int getMaxQuickPayPoint();

    /**
     * 是否启用福币
     *
     * @return true 启用福币；false 禁用福币
     */
    boolean isEnablePoint();

}
