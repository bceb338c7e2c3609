/*
 * Shows the favourites list. A global switch picks either the new or the old favourites fragment,
 * and the fragment is tagged "myfavor". On each resume while the shared bag count is positive, it
 * shows the cart layout after a short delay.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.BaseFragment;
import com.prisavia.jalsalia.fragment.MyFavorFragment;
import com.prisavia.jalsalia.fragment.MyFavorOldFragment;

public class MyFavorActivtiy extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favor_activity);
		initContent();
	}

	private void initContent() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		BaseFragment fragment;
		// Only the value 1 selects the new fragment. Any other value uses the old one.
		if (BaseApplication.getInstance().favorUseNewUiSwitch == 1) {
			MyFavorFragment myFavorFragment = new MyFavorFragment();
			// Both variants get the same source value, 1.
			myFavorFragment.setSource(1);
			fragment = myFavorFragment;
		} else {
			MyFavorOldFragment myFavorOldFragment = new MyFavorOldFragment();
			myFavorOldFragment.setSource(1);
			fragment = myFavorOldFragment;
		}
		transaction.add(R.id.content, fragment,"myfavor");
		transaction.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The 200 ms post on the decor view runs showCartLayout after the current resume pass. A
		// count of 0 or less shows nothing.
		if(BaseApplication.JALSALIA_BAG_COUNT > 0){
			this.getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					showCartLayout(4, 0);
				}
			}, 200);
		}
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
	}
}
