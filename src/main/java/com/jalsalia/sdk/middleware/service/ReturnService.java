/*
 * Handles order returns: asking whether an order can be returned, submitting a return, cancelling
 * it and quoting the refund amount. returnGoods uses the older ReturnAPI with a param object and
 * JSON parsing. The other three set named parameters on a NewOrderAPI chosen by its Service
 * constant and get a typed RestResult from JalsaliaService. The methods share no state apart from
 * the context.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.NewOrderAPI;
import com.jalsalia.sdk.middleware.api.ReturnAPI;
import com.jalsalia.sdk.middleware.model.CommonResult;
import com.jalsalia.sdk.middleware.model.OrderReturnMoneyResult;
import com.jalsalia.sdk.middleware.model.OrderReturnResult;
import com.jalsalia.sdk.middleware.model.ReturnGoodResult;
import com.jalsalia.sdk.middleware.param.ReturnGoodParam;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

/**
 * 订单退货service
 */
public class ReturnService extends BaseService {

    private Context context;

    public ReturnService(Context context) {
        this.context = context;
    }

    /**
     * 退货前询问是否退货接口
     *
     * @param user_token 用户令牌
     * @param order_sn   订单sn
     * @return {@link ReturnGoodResult} 退货实体
     */
    public ReturnGoodResult returnGoods(String user_token,
                                        String order_sn) throws Exception {

        ReturnAPI api = new ReturnAPI(context);
        ReturnGoodParam param = new ReturnGoodParam();
        // Starting with an empty ReturnGoodResult means a response rejected by validateMessage
        // yields an empty object rather than null.
        ReturnGoodResult result = new ReturnGoodResult();

        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setService("jalsalia.user.order.getReturnGoods");
        param.setFields(ReturnGoodResult.class);

        // Assigns the inherited jsonData field, which is then logged in full at debug level.
        jsonData = api.returnOrder(param);

        MyLog.debug(ReturnService.class, "returnGoods jsonData->" + jsonData);

        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2Obj(jsonData, ReturnGoodResult.class);
        }
        return result;
    }

    /**
     * 订单退货接口
     *
     * @param user_token 用户令牌
     * @param order_sn   订单sn
     * @param name       用户昵称
     * @param size_ids   尺码大小
     * @param amounts    数量
     * @return {@link OrderReturnResult} 订单返回结果
     */
    public OrderReturnResult returnOrder(String user_token, String order_sn,
                                         String name, String size_ids, String reason_ids, String amounts)
            throws Exception {

        // The caller always receives a non-null result. It is an empty one if the request fails
        // with JalsaLiaException, or a new one carrying the response's code and msg; other
        // exceptions propagate.
        OrderReturnResult result = new OrderReturnResult();
        NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_RETURN);
        orderAPI.setParam("user_token", user_token);
        orderAPI.setParam("order_sn", order_sn);
        orderAPI.setParam("user_name", name);
        orderAPI.setParam("size_ids", size_ids);
        orderAPI.setParam("amounts", amounts);
        orderAPI.setParam("reason_id", reason_ids);

        try {
            // Only code and msg are copied from the response; its data part is not read.
            RestResult<CommonResult> baseResult = JalsaliaService.getRestResult(context, orderAPI, CommonResult.class);
            if (baseResult != null) {
                result = new OrderReturnResult();
                result.code = baseResult.code;
                result.msg = baseResult.msg;
            }
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消退货接口
     *
     * @param order_sn   订单sn
     * @param user_token 用户令牌
     * @param user_name  用戶昵称
     * @throws Exception 操作异常
     */
    public RestResult<CommonResult> cancelReturnOrder(String user_token, String order_sn,
                                                      String user_name) throws Exception {

        RestResult<CommonResult> baseResult = null;
        NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_CANCELRETURN);
        orderAPI.setParam("order_sn", order_sn);
        orderAPI.setParam("user_token", user_token);
        orderAPI.setParam("user_name", user_name);
        // Unlike returnOrder, a JalsaLiaException here is printed and rethrown, so the caller must
        // handle the failure; on success the whole RestResult is returned.
        try {
            baseResult = JalsaliaService.getRestResult(context, orderAPI, CommonResult.class);
        } catch (JalsaLiaException e) {
            e.printStackTrace();
            throw e;
        }
        return baseResult;
    }

    /**
     * 退货前询问退多少钱API
     *
     * @param user_token         用户令牌
     * @param order_sn           订单sn
     * @param delete_mize_id     删除尺码id
     * @param delete_mize_amount 数量
     * @return {@link OrderReturnMoneyResult} 返回退货金额
     */
    public RestResult<OrderReturnMoneyResult> getOrderReturnMoney(String user_token, String order_sn,
                                                               String delete_mize_id, String delete_mize_amount) {
        NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_RETURN_MONEY);
        orderAPI.setParam("order_sn", order_sn);
        orderAPI.setParam("user_token", user_token);
        // The size ids and their amounts are passed through as strings without checks, so keeping
        // the two lists paired is up to the caller.
        orderAPI.setParam("delete_mize_id", delete_mize_id);
        orderAPI.setParam("delete_mize_amount", delete_mize_amount);

        // Stays null when the request throws JalsaLiaException, so callers must check for null
        // before reading the amount.
        RestResult<OrderReturnMoneyResult> baseResult = null;
        try {
            baseResult = JalsaliaService.getRestResult(context, orderAPI, OrderReturnMoneyResult.class);
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        return baseResult;
    }

}
