/*
 * Hosts the user-centre fragment in a single container. The fragment is added only on a fresh
 * start.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.MyCenterFragment;

/**
 * 我的vipshop
 */
public class MyCenterActivity extends BaseActivity {
	/**
	 * Stays null after the activity is recreated, because initView is skipped then.
	 */
	private Fragment myCenterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
		// On recreation the fragment manager restores the fragment already added. Adding again
		// would stack a second copy in the same container.
		if (savedInstanceState == null) {
			initView();
		}
	}

	private void initView() {
		FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    myCenterFragment = MyCenterFragment.newInstance();
	    fragmentTransaction.add(R.id.mycenterView, myCenterFragment, "myCenterFragment").commit();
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
