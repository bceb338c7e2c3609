/*
 * Holds the static chatInfo while a chat runs. START_NOT_STICKY means the system does not recreate
 * the service after killing the process, and onDestroy clears chatInfo.
 */
package com.jalsalia.vchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsalia.vchat.bean.ChatInfoBean;

/**
 * 客服会话期间运行的服务，持有当前会话的用户(进入会话前由ChatSwitcherActivity设置)；离开会话页时停止并清空.
 */
public class ChatService extends Service {

	public static ChatInfoBean chatInfo;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		chatInfo = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
