/*
 * A button that re-adds the goods of a past order to the cart. After registerClickListener, a
 * click sends the order number and the context's warehouse through Cart.addOrderGoodsToCart. On
 * success, doResult picks a dialog from the result code; on failure, the error message is toasted.
 * The right button of the two-button dialog acts on that same result, either opening the cart or
 * going to checkout with the HaitaoGoodsInfo data.
 */
package com.synerel.sdk.order.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderConstants;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;

public class OrderRebuyView extends Button implements OnClickListener {

    public OrderRebuyView(Context context) {
        super(context);
        init(context);
    }

    public OrderRebuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;
    private Order order;

    protected void init(Context context) {
        mContext = context;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void registerClickListener() {
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without an order a click does nothing, so no request is sent.
        if (order != null) {
            Cart.addOrderGoodsToCart(order.orderSn, CartSupport.getWarehouse(mContext), new VipAPICallback() {

                @Override
                public void onSuccess(Object data) {
                    // The callback data is taken to be an AddOrderGoodsResult; any other type
                    // would throw ClassCastException here.
                    doResult((AddOrderGoodsResult) data);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    doResultFailed(error);
                }
            });
        }
    }

    public void doResult(AddOrderGoodsResult result) {
        // Codes matching none of the five cases show no dialog. For example, ORDER_REBUY_PART
        // shows msg with a left button and a go-to-cart right button, while ORDER_REBUY_NO_GOODS
        // shows msg with a single button.
        switch (result.code) {
        case OrderConstants.ORDER_REBUY_OK:
        case OrderConstants.ORDER_REBUY_PART:
            rebuyTip(result.msg, mContext.getString(R.string.know), mContext.getString(R.string.order_rebuy_goto_cart),
                    result);
            break;
        case OrderConstants.ORDER_REBUY_HAITAO_BUY_NOW:
            rebuyTip(result.msg, mContext.getString(R.string.know), mContext.getString(R.string.order_rebuy_buy_now),
                    result);
            break;
        case OrderConstants.ORDER_REBUY_NO_GOODS:
        case OrderConstants.ORDER_REBUY_SINGLE_ORDER:
            rebuyTip(result.msg, mContext.getString(R.string.know));
            break;
        }
    }

    public void doResultFailed(VipAPIStatus result) {
        ToastUtils.showToast(result.getMessage());
    }

    public void rebuyTip(String msg, String btnText) {
        // The only button gets a null listener, so pressing it runs no action of this view.
        new CustomDialogBuilder(mContext).text(msg).rightBtn(btnText, null).build().show();
    }

    public void rebuyTip(String msg, String btnLeft, String btnRight, final AddOrderGoodsResult result) {
        new CustomDialogBuilder(mContext).text(msg).leftBtn(btnLeft, null)
                .rightBtn(btnRight, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // result is captured as final, so this reads the code the dialog was built
                        // for; only the three codes that lead to this dialog are handled.
                        switch (result.code) {
                        case OrderConstants.ORDER_REBUY_OK:
                        case OrderConstants.ORDER_REBUY_PART:
                            OrderController.enterCart(mContext);
                            break;
                        case OrderConstants.ORDER_REBUY_HAITAO_BUY_NOW:
                            // For the buy-now code, result.data must hold a HaitaoGoodsInfo or
                            // this cast throws.
                            Checkout.gotoCheckout(mContext, (HaitaoGoodsInfo) result.data);
                            break;
                        }
                    }
                }).build().show();
    }
}
