/*
 * A button that starts payment for the Order given through setOrder. Clicks reach onClick only
 * after registerClickListener is called. An order whose hourglass has ended gets a dialog whose OK
 * button asks the order module to refresh. Any other order is handed, with the stored context, to
 * the order controller's pay screen.
 */
package com.synerel.sdk.order.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

public class OrderPayView extends Button implements OnClickListener {

    public OrderPayView(Context context) {
        super(context);
        init(context);
    }

    public OrderPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private Context mContext;
    private Order order;

    protected void init(Context context) {
        mContext = context;
    }

    public void registerClickListener() {
        this.setOnClickListener(this);
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // setOrder must be called before the first click, since order is read here without a null
        // check.
        if (order.isHourglassEnd()) {
            payTimeoverTip();
        } else {
            payCommit(order);
        }
    }

    public void payCommit(Order order) {
        OrderCreator.getOrderController().showOrderPay(mContext, order);
    }

    public void payTimeoverTip() {
        new CustomDialogBuilder(mContext).text(mContext.getString(R.string.order_rebuy_tip_timeover))
                .rightBtn(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This Order is the class in com.synerel.sdk.order, not the imported
                        // entity of the same name.
                        com.synerel.sdk.order.Order.refreshOrder(mContext);
                    }
                }).build().show();
    }

}
