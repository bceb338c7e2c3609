/*
 * Activity with no exception or refresh views that closes on the back key, passes other keys to
 * its parent and returns null from onConnection.
 */
package com.prisavia.jalsalia.activity.base;

import android.view.KeyEvent;
import android.view.View;

import com.prisavia.jalsalia.purchasenew.BaseExceptionActivity;

public class MultiNavActivity extends BaseExceptionActivity {

	@Override
	protected View initExceptionView() {
		return null;
	}

	@Override
	protected View initRefreshBtnView() {
		return null;
	}

	@Override
	protected void defaultFreshData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish is called directly and the event is consumed, so the superclass back handling
			// never runs.
			this.finish();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		super.onException(action, e, params);
	}

}
