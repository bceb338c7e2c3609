/*
 * Hosts the cart fragment and routes key presses. initView adds a CartNativeFragment under the tag
 * "cartfragment" only when no fragment with that tag exists, so one restored after recreation is
 * reused rather than duplicated. Back presses are forwarded to the fragment when it is a
 * CartHTMLFragment; otherwise they are logged and handled normally.
 */
package com.prisavia.jalsalia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.CartHTMLFragment;
import com.prisavia.jalsalia.fragment.CartNativeFragment;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.log.Cp;
import com.jalsalia.sdk.viplog.CpEvent;

public class CartHTMLActivity extends BaseActivity {

	private Fragment cartFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_activity);
		initView();
	}

	private void initView() {
		FragmentManager fm = getSupportFragmentManager();
		cartFragment = fm.findFragmentByTag("cartfragment");
		if (cartFragment == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			cartFragment = CartNativeFragment.newInstance(false);
			transaction.add(R.id.cartView, cartFragment, "cartfragment").commit();
		}
	}

	/**
	 * No async actions are used, so the three callbacks do nothing.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
		
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
		// Only a CartHTMLFragment gets the key, and its return value decides whether the event is
		// consumed.
		if (cartFragment != null && cartFragment instanceof CartHTMLFragment) {
            ret = ((CartHTMLFragment) cartFragment).onKeyDown(keyCode, event);
        } else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 2: temporary user, 1: registered user
				int state = PreferencesUtils.isTempUser(this) ? 2 : 1;
				CpEvent.trig(Cp.event.active_cart_quit_click_back, state);
			}
            // For other fragments the default handling applies after any back-press log.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
