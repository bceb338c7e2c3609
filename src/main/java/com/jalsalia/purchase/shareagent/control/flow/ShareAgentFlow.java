/*
 * Opens the share purchase screen as an activity, dropping calls that come within 600 ms of the
 * last accepted one; the timestamp is static, so this applies across every instance.
 */
package com.jalsalia.purchase.shareagent.control.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;

/**
 * 分享sdk控制类
 *
 */
public class ShareAgentFlow implements IShareAgentFlow {

	private static long lastClickStamp = 0L;

	/**
	 * 默认Flow提供startShare()方法，用来打开分享售卖UI
	 */
	@Override
	public void startShare(Context context) {
		long miniStepTimeStamp = 600;//600毫秒
		long curTimeStamp = System.currentTimeMillis();
		// Example: if the last accepted call was at 1000 ms, a call at 1600 ms is dropped (1000 <=
		// 1000), and a call at 1601 ms goes through.
		if (curTimeStamp - miniStepTimeStamp <= lastClickStamp) {
			return;
		} else {
			lastClickStamp = curTimeStamp;
		}
		Intent intent = new Intent(context, ShareAgentActivity.class)
				.addFlags(context instanceof  Activity? 0x00000000 : Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}
}
