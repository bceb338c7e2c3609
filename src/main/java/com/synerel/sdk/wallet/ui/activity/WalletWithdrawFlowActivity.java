/*
 * Shows the progress of one withdrawal: its target, amount and time come from the item held by
 * WalletController, and a status request then fills in the step views. initView blanks the text
 * and hides the step, label and failure sections; initData reads the item, finishes at once if
 * there is none, otherwise draws the basic fields and sends the request. On success each step from
 * status.toDetail() is drawn into the matching child of the step and label containers, and the
 * failure reason is shown only for a failed withdrawal. Every destroy tells the controller that
 * the flow screen has closed.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.model.entity.WalletWithdrawStatus;

import java.text.SimpleDateFormat;

/**
 * 提现进度界面.
 */
public class WalletWithdrawFlowActivity extends BaseActivity {

    /**
     * 流程ViewGroup.
     */
    protected ViewGroup walletStep_container;

    /**
     * 流程lable
     */
    protected ViewGroup walletStepLabel_container;

    /**
     * 失败原因.
     */
    protected View wallet_fail_reason_v;

    /**
     * 提现至
     */
    protected TextView wallletTarget;

    /**
     * 金钱
     */
    protected TextView walletMoney;

    /**
     * 时间
     */
    protected TextView walletTime;

    /** 失败原因. */
    protected TextView wallet_fail_reason_tv;

    /** 各个view渲染的时候，要用到的数据. */
    protected WalletListItem mData;

    /** wallet 管理器. */
    protected WalletController mWalletController;

    /** 时间格式化. */
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 启动方法
     * 
     * @param context
     *            上下文
     */
    public static void startMe(Context context) {
        // The new-task flag is added only when the context is not an Activity, because Android
        // needs it to start an activity from such a context.
        context.startActivity(new Intent(context, WalletWithdrawFlowActivity.class).addFlags(context instanceof Activity
                ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#provideLayoutResId()
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_withdraw_flow_layout;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initView(android.os.Bundle)
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        wallletTarget = (TextView) findViewById(R.id.wallletTarget);
        walletMoney = (TextView) findViewById(R.id.walletMoney);
        walletTime = (TextView) findViewById(R.id.walletTime);
        walletStep_container = (ViewGroup) findViewById(R.id.walletStep_container);
        walletStepLabel_container = (ViewGroup) findViewById(R.id.walletStepLabel_container);
        wallet_fail_reason_v = findViewById(R.id.wallet_fail_reason_v);
        // The reason text is looked up inside the failure section view, so that section must
        // contain wallet_fail_reason_tv.
        wallet_fail_reason_tv = (TextView) wallet_fail_reason_v.findViewById(R.id.wallet_fail_reason_tv);

        // Values stay empty and the sections stay hidden until the item and the status response
        // are bound, so a failed request leaves no stale steps on screen.
        ViewUtils.setText(wallletTarget, "");
        ViewUtils.setText(walletMoney, "");
        ViewUtils.setText(walletTime, "");
        ViewUtils.setViewGone(walletStep_container);
        ViewUtils.setViewGone(walletStepLabel_container);
        ViewUtils.setViewGone(wallet_fail_reason_v);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initListener()
     */
    @Override
    protected void initListener() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#initData(android.os.Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // The item comes from the controller and not from the Intent, so it must be stored there
        // before startMe is called.
        mData = mWalletController.getWithdrawFlowData();

        if (mData == null) {
            // With no item there is nothing to request; the activity closes, and onDestroy still
            // dispatches the close event because the controller is already set.
            finish();
        } else {
            updateDataToUI();
            requestStateDetail();
        }
    }

    /**
     * 将数据映射到Ui上.
     */
    protected void updateDataToUI() {
        ViewUtils.setText(wallletTarget, mData.target);
        // The amount always uses the minus format, so a withdrawal is shown as money leaving the
        // wallet.
        ViewUtils.setText(walletMoney, getString(R.string.wallet_money_minus, mData.money));
        // addTime is in seconds; the 1000L factor keeps the product in long arithmetic, so
        // 1500000000 becomes 1500000000000 ms without int overflow.
        ViewUtils.setText(walletTime, sdf.format(mData.addTime * 1000L));

    }

    /**
     * Request withdraw status detail
     */
    protected void requestStateDetail() {
        // The progress dialog opened here is hidden first in both callbacks, before the result is
        // handled.
        PaySupport.showProgress(this);

        mWalletController.requestWalletWithdrawStatus(this, mData.id, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(WalletWithdrawFlowActivity.this);
                requestStateDetailSuccess(WalletWithdrawFlowActivity.this, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                PaySupport.hideProgress(WalletWithdrawFlowActivity.this);
                requestStateDetailFailed(WalletWithdrawFlowActivity.this, status);
            }
        });
    }

    /**
     * Load success
     * 
     * @param context
     *            the context
     * @param data
     *            the data
     */
    protected void requestStateDetailSuccess(Context context, Object data) {
        // The cast expects the success payload of requestWalletWithdrawStatus to be a
        // WalletWithdrawStatus.
        WalletWithdrawStatus status = (WalletWithdrawStatus) data;

        // 渲染
        updateUIByDetailStatus(status);

        // 失败原因
        if (status.isFail()) {
            ViewUtils.setViewVisible(wallet_fail_reason_v);
            ViewUtils.setText(wallet_fail_reason_tv,
                    getString(R.string.wallet_withdraw_flow_fail_reason, status.failReason));
        } else {
            ViewUtils.setViewGone(wallet_fail_reason_v);
        }
    }

    /**
     * Load failed
     * 
     * @param context
     *            the context
     * @param status
     *            the status of vip api
     */
    protected void requestStateDetailFailed(Context context, VipAPIStatus status) {
        // Only an error message is shown; the step sections stay hidden as initView left them.
        PaySupport.showError(context, status.getMessage());
    }

    /**
     * 更新ui通过detail status.
     * 
     * @param status
     *            WalletWithdrawStatus
     */
    protected void updateUIByDetailStatus(WalletWithdrawStatus status) {
        // 展示
        ViewUtils.setViewVisible(walletStep_container);
        ViewUtils.setViewVisible(walletStepLabel_container);

        // Step i is drawn into child i of both containers, so each container needs at least as
        // many children as there are steps; getChildAt returns null past the end.
        WalletWithdrawStatus.DetailStatus[] details = status.toDetail();

        int count = details.length;

        WalletWithdrawStatus.DetailStatus detail = null;
        ViewGroup stepGroup = null;
        View sv = null;
        ImageView iv = null;
        ViewGroup labelGroup = null;
        TextView label = null;
        TextView time = null;

        for (int i = 0; i < count; i++) {
            detail = details[i];

            // Each step group holds the connecting line at index 0 and the status icon at index 1.
            stepGroup = (ViewGroup) walletStep_container.getChildAt(i);

            // 更新线条
            sv = stepGroup.getChildAt(0);
            // The line's background drawable takes the step's progress as its level, so a
            // level-aware drawable can show a different look for each step state.
            sv.getBackground().setLevel(detail.progress);

            // 更新图标：2 为失败，3 为当前步骤
            iv = (ImageView) stepGroup.getChildAt(1);
            // Failed and current steps get their own icon images; any other progress value only
            // sets the level of the icon already in place.
            switch (detail.progress) {
            case WalletWithdrawStatus.DetailStatus.P_FAIL:
                iv.setImageResource(R.drawable.wallet_withdraw_flow_fail);
                break;
            case WalletWithdrawStatus.DetailStatus.P_CURRENT:
                iv.setImageResource(R.drawable.wallet_withdraw_flow_current);
                break;
            default:
                iv.getDrawable().setLevel(detail.progress);
                break;
            }

            // text ins
            labelGroup = (ViewGroup) walletStepLabel_container.getChildAt(i);

            // Each label group holds the step name at index 0 and the step time at index 1.
            label = (TextView) labelGroup.getChildAt(0);
            time = (TextView) labelGroup.getChildAt(1);

            // 渲染一些基础属性
            ViewUtils.setText(label, detail.label);

            // Only the failed or the current step is drawn in fake bold, so the step needing
            // attention stands out.
            if (detail.isFail() || detail.isCurrent()) {
                // 加粗
                label.setPaintFlags(label.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            ViewUtils.setText(time, detail.stepTime);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.synerel.sdk.customui.activity.BaseActivity#onLeftClicked()
     */
    @Override
    public void onLeftClicked() {
        // Closes directly, without calling super.onLeftClicked as the other screens do.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the early finish when there is no item, so listeners on
        // the controller always learn that the flow has closed.
        super.onDestroy();

        // 派发提现流程关闭事件
        mWalletController.dispatchWithdrawFlowClose();
    }
}
