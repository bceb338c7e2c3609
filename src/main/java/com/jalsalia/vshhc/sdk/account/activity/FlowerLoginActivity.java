/*
 * Login screen that puts the session SDK's login fragment into root_container and keeps that
 * single fragment across recreation by saving it under a fixed key. On resume, if the fragment is
 * this app's FlowerLoginFragment, its dialog is hidden first. Every touch event is passed to a
 * registered listener before normal dispatch.
 */
package com.jalsalia.vshhc.sdk.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.interfaces.MyTouchListener;
import com.jalsalia.vshhc.sdk.account.fragment.FlowerLoginFragment;

/**
 * 登录界面
 * 
 */
public class FlowerLoginActivity extends LoginActivity {

    private LoginFragment loginFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private static final String FRAGMENT_SAVED_INSTENCE_KEY= "fragment_saved_instence_key";

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

    /**
     * 界面resume时调用它的dialog的dismiss
     */
    @Override
    protected void onResume() {
        if(loginFragment!=null){
            if(loginFragment instanceof FlowerLoginFragment){
               final FlowerLoginFragment flowerLoginFragment =  ((FlowerLoginFragment) loginFragment);
                flowerLoginFragment.hideDialog();
            }
        }

        super.onResume();
    }

    /**
	 * 初始化界面
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// A transaction is begun every time but committed only when a new fragment is added.
		transaction =fragmentManager.beginTransaction();

		// After recreation the saved fragment is restored from the bundle instead of adding a
		// second copy; a new one is created and added only when none is found.
		if(savedInstanceState!=null){
			loginFragment = (LoginFragment) fragmentManager.getFragment(savedInstanceState, FRAGMENT_SAVED_INSTENCE_KEY);
		}

		if(loginFragment==null){
			loginFragment = (LoginFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_LoginFragment);
			transaction.add(R.id.root_container,loginFragment).commit();
		}
	}
	/**
	 * 保存 Fragment的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving needs loginFragment to be non-null and attached to this fragment manager.
		fragmentManager.putFragment(outState, FRAGMENT_SAVED_INSTENCE_KEY, loginFragment);
	}


	@Override
	protected int provideLayoutResId() {
		return R.layout.login_activity;
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return true;
	}

	private MyTouchListener myOnTouchListener;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A listener must be registered before any touch arrives, since it is called without a
		// null check.
		myOnTouchListener.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void registerMyOnTouchListener(MyTouchListener myOnTouchListener){
		this.myOnTouchListener = myOnTouchListener;
	}
}
