/*
 * Reports the chosen offer as SelectPMSInfo, or that the user cancelled.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 选择优惠页面的回调
 */
public interface SelectPMSCallback {

    void onSelected(SelectPMSInfo selectPMSInfo);

    void onUserCancel();
}
