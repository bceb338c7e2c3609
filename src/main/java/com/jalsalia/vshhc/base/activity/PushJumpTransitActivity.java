/*
 * Acts as a trampoline for push taps. It reads the wrapped Intent from the "intent" extra and
 * keeps it only if it resolves to an activity in this app, with URI-permission grant flags
 * removed. It then reports the click, runs app-start tracking when home is not alive, launches the
 * intent, finishes, and records a type-specific event.
 */
package com.jalsalia.vshhc.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.jalsalia.vshhc.base.CpAppStart;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.utils.PushUtil;
import com.jalsalia.vshhc.sale.activity.MainActivity;

/***
 * 推送点击的中转Activity，发出相应的统计后再跳转到目标页面
 * 
 */
public class PushJumpTransitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = null;
		try {
			it = getIntent().getParcelableExtra("intent");
		} catch (Throwable e) {

		}
		if (it != null) {
			ComponentName target = it.resolveActivity(getPackageManager());
			// An intent that resolves to nothing, or to another package, is dropped, so the
			// activity finishes without launching anything.
			if (target == null || !getPackageName().equals(target.getPackageName())) {
				it = null;
			} else {
				it.setFlags(it.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
						| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			}
		}
		if (it == null) {
			finish();
		} else {

			// The default -1 matches no case in cpPushOriginal, so no event is recorded.
			int type = getIntent().getIntExtra("key_push_type", -1);
			PushUtil.sendPushClickRequest(it);

			if (!MainActivity.isHomeAlive) {
				CpFrontBack.isWake = true;
				CpFrontBack.num = 0;
				CpAppStart.enter(this);
			}

			startActivity(it);
			finish();

			// finish() does not end onCreate, so this event is still recorded after the launch.
			cpPushOriginal(type);
		}
	}

	private void cpPushOriginal(int type) {
		switch (type) {
		// 品牌关注推送
		case 1001:
			CpEvent.trig(CpBaseDefine.EVENT_PUSH_PINPAIGUANZHU);
			break;
		}
	}

}
