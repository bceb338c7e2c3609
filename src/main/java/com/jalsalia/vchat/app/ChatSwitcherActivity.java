/*
 * Entry point for support chat. It stores the account number and name from the intent in
 * ChatService.chatInfo and starts ChatService. It then builds the robot page address and forwards
 * a copy of the original intent, with that address in ROBOT_URL, to ChatWithRobotActivity. It
 * finishes at once, so it shows no screen of its own.
 */
package com.jalsalia.vchat.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.BaseConfig;

/**
 * 客服入口：记下会话用户、启动ChatService，带着进入时的参数打开机器人客服页(ChatWithRobotActivity)，然后关闭自己.
 */
public class ChatSwitcherActivity extends Activity {

	private static final String[] ROBOT_PARAMS = {"LOGINACCOUNTNUM", "LOGINACCOUNTNAME", "PAGE_ORIGIN", "PRODUCTID",
			"SCHEDULEID", "ACSQSID", "FLAG"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ChatInfoBean chatInfo = new ChatInfoBean();
		chatInfo.setAccountNum(intent.getStringExtra("LOGINACCOUNTNUM"));
		chatInfo.setAccountName(intent.getStringExtra("LOGINACCOUNTNAME"));
		ChatService.chatInfo = chatInfo;
		startService(new Intent(this, ChatService.class));

		StringBuilder robotUrl = new StringBuilder(BaseConfig.ROBOT_URL);
		for (String param : ROBOT_PARAMS) {
			String value = intent.getStringExtra(param);
			if (!TextUtils.isEmpty(value)) {
				// Each value is URI-encoded and each pair ends with &, so a PRODUCTID of 12
				// appends productid=12&.
				robotUrl.append(param.toLowerCase()).append('=').append(Uri.encode(value)).append('&');
			}
		}
		Intent robotIntent = new Intent(intent);
		robotIntent.setClass(this, ChatWithRobotActivity.class);
		robotIntent.putExtra("ROBOT_URL", robotUrl.toString());
		startActivity(robotIntent);
		finish();
	}
}
