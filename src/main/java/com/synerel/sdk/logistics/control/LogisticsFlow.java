/*
 * Default flow that opens LogisticsActivity from the given context and passes the source string as
 * the "source" intent extra.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

/**
 * 物流流转类
 */
public class LogisticsFlow implements ILogisticsFlow {

    @Override
    public void enterLogistics(Context context, String source) {
        context.startActivity(new Intent(context, LogisticsActivity.class).putExtra("source", source));
    }
}
