/*
 * Shows no content of its own. Each BaseActivity hook is overridden with an empty body, and
 * onConnection returns null, so connections, data, exceptions, display and leave events all pass
 * without any effect on this screen.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;

import com.prisavia.jalsalia.activity.base.BaseActivity;

public class NewOrderOverViewActivity extends BaseActivity {

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		
	}

	@Override
	protected void onDisplay(String callerName, Activity caller,
			Object... params) {
		
	}

	@Override
	protected void onLeave(String callerName, Activity caller, Object... params) {
		
	}
}
