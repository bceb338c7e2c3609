/*
 * Extends the SDK order controller so that regular and cross-border orders are submitted only
 * after the session's normal login calls back. Each order request is filled with the current
 * user's secret and token and sent through the inherited order manager. Each submission is wrapped
 * in a statistics event that is started before the request and ended with a success or failure
 * status. On success, the returned orders go into the inherited current-order fields and the
 * caller's callback runs. Then an order-created broadcast goes out, and the flow either starts
 * payment or refreshes orders and signals pay-done.
 */
package com.jalsalia.vshhc.sdk.order.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.VipBonusController;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.Bonus;
import com.jalsalia.vshhc.R;

import java.util.List;

public class FlowerOrderController extends OrderController{

    /* (non-Javadoc)
     * @see com.synerel.sdk.order.control.OrderController#createOrder(android.content.Context, com.synerel.sdk.order.model.request.CreateOrderParam, boolean, com.synerel.sdk.api.VipAPICallback)
     */
    @Override
    public void createOrder(final Context context, final CreateOrderParam param, final boolean isCod, final VipAPICallback callback) {
        // PMS相关
        SelectPMSInfo pmsInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        // The three promotion values are read before login into finals so the login callback can
        // copy them; with no selected promotion info, all three are null.
        final String couponType = pmsInfo != null ? pmsInfo.couponType : null;
        final String favourableId = pmsInfo != null ? pmsInfo.favourableId : null;
        final String brandCoupon = pmsInfo != null ? pmsInfo.brandCoupon : null;

        // A bonus code is considered only when no promotion info is selected, and only if the
        // selected bonus reports it is satisfied; otherwise codeBonus keeps whatever param already
        // held.
        if (pmsInfo == null) {
            Bonus bonus = VipBonusController.getInstance().getSelectedBonus();
            if (bonus != null && bonus.isSatisfy()) {
                param.codeBonus = bonus.codeBonus;
            }
        }

        // Everything below runs inside the login callback, so the request is sent only when
        // startNormalLogin calls back; the userEntity argument goes unused because credentials are
        // read from the session again.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(final UserEntity userEntity) {
                // CP日志
                final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
                // The event started here is ended in exactly one of onSuccess or onFailed below.
                CpEvent.start(event);
                // API 传入当前登陆用户标识,简单下单无需传入
                param.couponType = couponType;
                param.favourableId = favourableId;
                param.brandCoupon = brandCoupon;
                param.source = CartSupport.getSource();// 传入来源，不是vop查看源码做识别
                // Secret and token come from the session's current user entity at the moment the
                // callback runs, not from values captured earlier.
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                param.unionMark = CartConfig.unionMark;
                param.appName = CartSupport.getAppName();

                getOrderManager().createOrder(param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // The response is cast to a list of orders; its first entry becomes
                        // currentOrder and that order's orderSn becomes currentSn, state that
                        // other inherited methods share.
                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);//data第0个就是默认的订单号

                        currentSn = currentOrder.orderSn;
                        String jsonOrderSns = getOrderSns(currentPayOrders);
                        // The serial list built by getOrderSns is logged under the order_sn_list
                        // key before the event is marked successful and ended.
                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", jsonOrderSns));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);

                        // The caller is notified before the broadcast and before any payment step
                        // starts.
                        callback.onSuccess(currentPayOrders);
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);

                        // 货到方式提交订单，则不走支付流程
                        float totalOrder = OrderController.getOrderPayTotal(currentPayOrders);
                        // Payment starts only for a non-COD order with a positive summed pay
                        // total; for example, a non-COD order totalling 0 takes the else branch,
                        // just like a COD order.
                        if (!isCod && totalOrder > 0) {
                            executePayJustCreated(context, "1", currentPayOrders);
                        } else {
                            // Orders that skip payment are treated as already paid: orders are
                            // refreshed, cart support is told payment succeeded, and pay-done is
                            // broadcast.
                            requestOrders(context);
                            CartSupport.onPaySuccess(context);
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        // On failure, an empty property and a false status are logged, and the
                        // error then reaches the caller unchanged.
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);

                        callback.onFailed(error);
                    }
                });
            }
        });
    }

    /* (non-Javadoc)
     * @see com.synerel.sdk.order.control.OrderController#createHaitaoOrder(android.content.Context, com.synerel.sdk.order.model.request.CreateHaitaoOrderParam, boolean, com.synerel.sdk.api.VipAPICallback)
     */
    @Override
    public void createHaitaoOrder(final Context context, final CreateHaitaoOrderParam param, final boolean isCod,
                                  final VipAPICallback callback) {
        // The cross-border path uses the same login, logging and result steps, but sets only the
        // user secret and token; no promotion or bonus fields are touched before the manager's
        // createOrder.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(final UserEntity userEntity) {
                // CP日志
                final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
                CpEvent.start(event);
                // API 传入当前登陆用户标识,简单下单无需传入
                param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();

                getOrderManager().createOrder(param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // As with regular orders, the first returned order sets currentOrder and
                        // currentSn, replacing any values from an earlier submission.
                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);//data第0个就是默认的订单号

                        currentSn = currentOrder.orderSn;
                        String jsonOrderSns = getOrderSns(currentPayOrders);

                        // CP日志
                        CpEvent.property(event, CpEvent.JsonKeyArrayValuePairToString("order_sn_list", jsonOrderSns));
                        CpEvent.status(event, true);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);

                        callback.onSuccess(currentPayOrders);
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);

                        // 货到方式提交订单，则不走支付流程
                        float totalOrder = OrderController.getOrderPayTotal(currentPayOrders);
                        // The same rule applies here: only a non-COD order with a total above 0
                        // proceeds to executePayJustCreated.
                        if (!isCod && totalOrder > 0) {
                            executePayJustCreated(context, "1", currentPayOrders);
                        } else {
                            requestOrders(context);
                            CartSupport.onPaySuccess(context);
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);

                        // The caller's failure callback runs last, after the event has been closed
                        // with a false status.
                        callback.onFailed(error);
                    }
                });
            }
        });
    }
}
