/*
 * Customizes the library's login screen with its own layout, a password-visibility toggle, a back
 * button and a register link taken from the host activity, and keyboard dismissal on touch.
 * initView binds the inherited view fields and builds the FDSView for the security-check area.
 * initListener then wires clicks to onClick and registers this fragment as a touch listener with
 * FlowerLoginActivity, so the fragment must be hosted there. onClick routes each view id to the
 * library's login, register, find-password and third-party login actions, and logs click events
 * for some of them.
 */
package com.jalsalia.vshhc.sdk.account.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.interfaces.MyTouchListener;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.sdk.account.activity.FlowerLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class FlowerLoginFragment extends LoginFragment implements MyTouchListener {
	
	protected EditText mEtPassword;
	
	protected CheckBox mCbPassword;
	
	protected ImageView mIvLoginBack;
	
	protected TextView mLoginRegitser;
	
	/**
	 * Set in initView and used by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager manager = null;

	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initView(View rootView) {
		userName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
		passWord_ET = (EditText) rootView.findViewById(R.id.passWord_ET);
		userDelView = rootView.findViewById(R.id.username_del);
		passwordDelView = rootView.findViewById(R.id.password_del);
		autoLogin_CB = (CheckBox) rootView.findViewById(R.id.autoLogin_CB);
		forgetPW_TV = (TextView) rootView.findViewById(R.id.forgetPW_TV);
		login_BTN = rootView.findViewById(R.id.login_BTN);
		register_BTN = rootView.findViewById(R.id.register_BTN);
		weixinLogin_LL = rootView.findViewById(R.id.weixinLogin_LL);
		weiBoLogin_LL = rootView.findViewById(R.id.weiboLogin_LL);
		
		View findViewById = rootView.findViewById(R.id.secure_check_layout);
		findViewById.setBackgroundResource(R.drawable.shape_white_border);
		// The security-check area gets a white bordered background before it is handed to FDSView
		// under the name "LOGIN".
		mFDSView = new FDSView("LOGIN", getActivity(), findViewById);
		
		mCbPassword = (CheckBox)mRootView.findViewById(R.id.cb_login_password_visible);
		mEtPassword = (EditText)mRootView.findViewById(R.id.passWord_ET); // checkbox change password
		// The back button and register link are looked up in the activity's layout, not the
		// fragment's, so the host must contain both ids.
		mIvLoginBack = (ImageView)getActivity().findViewById(R.id.iv_login_back);
		
		mLoginRegitser = (TextView)getActivity().findViewById(R.id.tv_login_register);
		// login_activity is shared with the zd login, which leaves it unbound and hidden.
		mLoginRegitser.setVisibility(View.VISIBLE);
		
		// Login is enabled from the start rather than after input.
		login_BTN.setEnabled(true);
		manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The Weibo entry is hidden, leaving WeChat as the visible third-party login.
		weiBoLogin_LL.setVisibility(View.GONE);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		weiBoLogin_LL.setOnClickListener(this);
		weixinLogin_LL.setOnClickListener(this);
		mIvLoginBack.setOnClickListener(this);
		mLoginRegitser.setOnClickListener(this);
		
		// The visibility toggle is attached, then touch events are registered; that cast requires
		// the host to be FlowerLoginActivity, and any other activity throws ClassCastException.
		mCbPassword.setOnCheckedChangeListener(changeListener);
		
		((FlowerLoginActivity)getActivity()).registerMyOnTouchListener(this);
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger-down hides the keyboard, and only when a focused view with a window token
		// exists; true is returned for every event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return true;
	}

	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Map<String, String> kvPairs = new HashMap<String, String>();
			// Checked shows the password as plain text and logs switch_id "1"; unchecked masks it
			// and logs "2".
			if (isChecked) {
				mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "1");
			} else {
				mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_PASSWORD_SWITCH, "switch_id", "2");
			}
            CharSequence text = mEtPassword.getText();
            // Moves the cursor after the last character so typing continues at the end; skipped
            // for an empty field.
            if(!TextUtils.isEmpty(text)) {
			   mEtPassword.setSelection(String.valueOf(mEtPassword.getText()).length());
            }
		}
	};
	
	public void showDialog(){
		// Shown before a third-party login starts; hideDialog is its counterpart.
		FLowerSupport.showProgress(getActivity());
	}
	
	public void hideDialog(){
		FLowerSupport.hideProgress(getActivity());
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.username_del) {
			userName_ET.setText("");
		} else if (id == R.id.password_del) {
			passWord_ET.setText("");
		} else if (id == R.id.forgetPW_TV) {
			mSessionController.startFindPassword(getActivity());
		} else if (id == R.id.login_BTN) {
            // The login request starts first, then the click is recorded.
            doLogin();
            CpUtils.cpClickLogin();
		} else if (id == R.id.register_BTN) {
                // The register button and the activity's register link both lead to startRegister.
                startRegister();
		} else if (id == R.id.weixinLogin_LL) {
			// The event label names which third-party login was chosen, then a progress dialog
			// covers the hand-off.
			CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微信联合登录");
			showDialog();
			startWeiXinLogin();
		} else if (id == R.id.weiboLogin_LL) {
			CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微博联合登陆");
			showDialog();
			startWeiBoLogin();
		} else if (id == R.id.iv_login_back) {
			// The back arrow closes the host activity.
			getActivity().finish();
		} else if (id == R.id.tv_login_register) {
			startRegister();
		}
	}
}
