/*
 * Receives the tap on a push notification, reports the open, routes the user to the target page
 * and then closes itself. onCreate reads the extras that PushCallbackImp puts on the notification
 * intent and sends a tracking URL from getOpenUrl to CpPush.trig. It then either hands the type,
 * value and special data to MainActivity or calls PushUtils.onPageJump directly.
 */
package com.prisavia.jalsalia.component.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPush;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.PushConfig;

public class PushActionActivity extends BaseWrapperActivity {

	public static final String PAGE_ACTION = "page_action";
	public static final String URL = "url";

	/**
	 * Evaluated once when the class loads: true when Build.MODEL, lowercased, starts with "mi". On
	 * such devices the MainActivity route below is always taken.
	 */
	static boolean isXiaoMi = Build.MODEL.toLowerCase().startsWith("mi");

	public PushActionActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent getPushIntent = getIntent();

		// Open tracking runs only when the intent carries extras. A notification built by
		// PushCallbackImp always has them.
		if (getPushIntent.getExtras() != null) {
			String pushId = getPushIntent.getStringExtra(PushJumpExtra.PUSH_ID);
			int msg_type = getPushIntent.getIntExtra(PushJumpExtra.MSG_TYPE,
					-1);

			String url = getOpenUrl(pushId);
			CpPush.trig(url);
		}

		int type_push = getPushIntent.getIntExtra(PushJumpExtra.TYPE, -1);
		String value = getPushIntent.getStringExtra(PushJumpExtra.VALUE);
		HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) getPushIntent
				.getSerializableExtra(PushJumpExtra.SPECIAL_DATA);

		// isRunning looks for a task rooted at MainActivity. If none is found, MainActivity is
		// started carrying FROM_PUSH and the push fields; otherwise the target page opens on top
		// of the existing task.
		if (!PushUtils.isRunning(this, PushActionActivity.class.getName())
				|| isXiaoMi) {
			Intent openPushIntent = new Intent(this, MainActivity.class);
			openPushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openPushIntent.putExtra(PushJumpExtra.FROM_PUSH, true);
			openPushIntent.putExtra(PushJumpExtra.TYPE, type_push);
			openPushIntent.putExtra(PushJumpExtra.VALUE, value);
			openPushIntent.putExtra(PushJumpExtra.SPECIAL_DATA, specialData);
			startActivity(openPushIntent);
		} else {
			PushUtils.onPageJump(specialData, type_push, value, this);
		}

		// Runs in both branches, so this activity only relays and never stays in the back stack.
		finish();
	}

	/**
	 * Appends the query parameters to PushConfig.NOTIFICATION_OPEN as plain text. For example,
	 * pushId "42" gives NOTIFICATION_OPEN + "push_id=42&device_token=<mid>&app_name=shan_android",
	 * and a null pushId becomes the text "null".
	 */
	private String getOpenUrl(String pushId) {
		String mUrl = PushConfig.NOTIFICATION_OPEN + "push_id=" + pushId
				+ "&device_token=" + PushUtils.getMid(this) + "&app_name="
				+ "shan_android";
		return mUrl;
	}

}
