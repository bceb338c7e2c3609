/*
 * Contract for opening an order's detail page from an orderSn.
 */
package com.synerel.sdk.order;

import android.content.Context;

public interface OrderInterface {

    void enterOrderDetail(Context context, String orderSn);
}
