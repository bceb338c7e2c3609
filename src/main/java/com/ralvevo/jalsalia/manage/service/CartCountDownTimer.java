package com.ralvevo.jalsalia.manage.service;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.util.SessionUtils;

/**
 * 购物车倒计时: each second it tells the purchase cart receivers the time left (ms, as text);
 * at the end the purchase bag is emptied and they are told the time is over.
 */
public class CartCountDownTimer extends CountDownTimer {

    private final Context context;

    public CartCountDownTimer(Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Intent intent = new Intent(PurchaseCartReceiver.ACTION);
        intent.putExtra("type", true);
        intent.putExtra("time", millisUntilFinished + "");
        context.sendBroadcast(intent);
    }

    @Override
    public void onFinish() {
        BaseApplication.VIPPUCHASE_BAG_COUNT = 0;
        SessionUtils.putString(context, "cartDownTimePurchase", "");
        Intent intent = new Intent(PurchaseCartReceiver.ACTION);
        intent.putExtra("type", false);
        context.sendBroadcast(intent);
        context.sendBroadcast(new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver"));
    }
}
