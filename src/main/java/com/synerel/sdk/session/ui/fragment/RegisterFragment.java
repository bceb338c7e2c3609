/*
 * Single-screen registration form taking an account (mobile number or email), a password and a
 * gender, guarded by an FDSView secure check. doRegister trims the fields, runs validateRegister,
 * then requires an FDSView session id and, when that view asks for it, a captcha, before
 * requestRegister sends the request. validateRegister stores user_name and user_password, which
 * requestRegister reads, so it must run first. Local checks in validateRegisterUsernameAndPassword
 * return an int code that validateRegister turns into a tip or dialog plus focus on the faulty
 * field. On success the returned UserEntity is marked auto, typed VIP, time-stamped and persisted
 * before the activity closes. On failure a toast shows and the secure check restarts.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.SessionFlag;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The validation codes are 0 for success and negative values for each failure kind, consumed by
 * the switch in validateRegister.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	/**
     * 通过验证
     */
    public static final int OK_VALIDATED = 0;
    /**
     * 注册帐号空错误
     */
    public static final int ERROR_USERNAME_EMPTY = -1;
    /**
     * 注册密码空错误
     */
    public static final int ERROR_PASSWORD_EMPTY = -2;
    /**
     * 用户名为手机格式时 手机号码格式错误
     */
    public static final int ERROR_PHONE_NUMBER = -3;
    /**
     * 用户名为邮箱格式时 邮箱格式错误
     */
    public static final int ERROR_EMAIL = -4;
    /**
     * 注册密码格式错误
     */
    public static final int ERROR_PASSWORD_FORMATE = -5;
    /**
     * 注册账号密码都为空
     */
    public static final int ERROR_USERNAME_PWD_EMPTY = -6;
	

	protected EditText userName_ET;
	protected EditText passWord_ET;
	protected RadioGroup sex_RG;
	protected Button register_BTN;
	protected View userDelView;
	protected View passwordDelView;

	/**
	 * Created in initView over the secure check layout; supplies the session id and captcha code
	 * sent with registration.
	 */
	protected FDSView mFDSView;
	
	/**
	 * Trimmed field values stored by validateRegister and read back by requestRegister.
	 */
	protected String user_name;
    protected String user_password;
	
    protected SessionController mSessionController = SessionCreator.getSessionController();

    /**
     * Set to 1 for male and 0 for female by the radio group; the default 0 is sent when nothing is
     * checked.
     */
    protected int gender = 0;
	
	@Override
	protected String getStatisticsPageName() {
		return "register";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.register_fragment;
	}

	@Override
	protected void initView(View view) {
		userName_ET = (EditText) view.findViewById(R.id.userName_ET);
		passWord_ET = (EditText) view.findViewById(R.id.passWord_ET);
		userDelView = view.findViewById(R.id.username_del);
		passwordDelView = view.findViewById(R.id.password_del);
		sex_RG = (RadioGroup) view.findViewById(R.id.sex_RG);
		register_BTN = (Button) view.findViewById(R.id.register_BTN);
		mFDSView = new FDSView("REGISTER", getActivity(), view.findViewById(R.id.secure_check_layout));
	}

	@Override
	protected void initListener() {
		userDelView.setOnClickListener(this);
		passwordDelView.setOnClickListener(this);
		register_BTN.setOnClickListener(this);
		userName_ET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is shown only while the field has text.
				if(s!=null&&s.length()>0){
					userDelView.setVisibility(View.VISIBLE);
				}else {
					userDelView.setVisibility(View.GONE);
				}
			}
		});
		passWord_ET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s!=null&&s.length()>0){
					passwordDelView.setVisibility(View.VISIBLE);
				}else {
					passwordDelView.setVisibility(View.GONE);
				}
			}
		});
		
		passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				// Only the send action on the password field submits; other actions return false
				// and keep default handling.
				if (v.getId() == R.id.passWord_ET && actionId == EditorInfo.IME_ACTION_SEND) {
					doRegister();
					return true;
				}
				return false;
			}
			
		});
		
		sex_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the two buttons leaves gender unchanged.
                if (checkedId == R.id.male_RB) {
                    gender = 1;
                } else if (checkedId == R.id.female_RB) {
                    gender = 0;
                }
            }
        });
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// Starts the check early, since doRegister refuses to submit while the session id is
		// empty.
		mFDSView.doSecureCheck();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.username_del){
			userName_ET.setText("");
        } else if(id == R.id.password_del) {
        	passWord_ET.setText("");
        } else if (id == R.id.register_BTN) {
        	doRegister();
        }
	}

	protected void doRegister() {
		String login = userName_ET.getText().toString().trim();
		String pwd = passWord_ET.getText().toString().trim();
		if (!validateRegister(login, pwd))
			return;
		// The session id check comes first; the captcha is only demanded when the view reports
		// that a check is needed.
		if (TextUtils.isEmpty(mFDSView.getSessionId())){
			SessionSupport.showTip(getActivity(), getRootView().getContext().getString(R.string.session_fds_risk_parity_tips));
			return;
		} else if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())){
			SessionSupport.showTip(getActivity(), getRootView().getContext().getString(R.string.session_fds_input_captcha_tips));
			return;
		}
		requestRegister();
	}
	
	protected void requestRegister() {
		SessionSupport.showProgress(getActivity());
		// 使用MD5对用户所输入的密码进行加密
        mSessionController.register(user_name, Md5Util.makeMd5Sum(new String(user_password).getBytes()), gender, mFDSView.getSessionId(), mFDSView.getCaptchaCode(), new VipAPICallback() {
            public void onSuccess(Object rs) {
            	SessionSupport.hideProgress(getActivity());
            	// The success data must be a UserEntity; it is updated before being written so the
            	// stored copy carries the auto flag, VIP type and save time.
            	UserEntity loginSession = (UserEntity) rs;
                loginSession.setAuto(true);// 登录注册成功后，默认为自动更新
                loginSession.setType(SessionFlag.VIP);
                loginSession.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(loginSession);
				// The activity may already be gone when the callback arrives.
				if (getActivity() != null) {
					getActivity().finish();
				}
            }

            public void onFailed(VipAPIStatus resultStatus) {
            	SessionSupport.hideProgress(getActivity());
                ToastUtils.showToast(resultStatus.getMessage());
                // Restarts the secure check so a retry uses a fresh session id and captcha.
                mFDSView.doSecureCheck();
            }
        });
	}
	
    /**
     * Returns true only through the default branch (OK_VALIDATED); each failure shows its tip or
     * dialog and moves focus, and a password format error also empties the password field.
     */
    protected boolean validateRegister(String register_login_id, String register_password) {
        user_name = register_login_id;
        user_password = register_password;
        switch (validateRegisterUsernameAndPassword(user_name, user_password)) {
            case ERROR_USERNAME_PWD_EMPTY:
            	SessionSupport.showTip(getActivity(), getRootView().getContext().getString(R.string.session_register_validate_register_fail_tips1));
                userName_ET.requestFocus();
                break;
            case ERROR_USERNAME_EMPTY: // 注册帐号为空
            	SessionSupport.showTip(getActivity(), getRootView().getContext().getString(R.string.session_register_validate_register_fail_tips2));
                userName_ET.requestFocus();
                break;
            case ERROR_PASSWORD_EMPTY:// 注册密码为空
            	SessionSupport.showTip(getActivity(), getRootView().getContext().getString(R.string.session_register_validate_register_fail_tips3));
                passWord_ET.requestFocus();
                break;
            case ERROR_PHONE_NUMBER:// 手机号码不合法
            case ERROR_EMAIL:// 邮件地址不合法
                new CustomDialogBuilder(getActivity())
                        .text(R.string.session_register_validate_register_fail_tips4)
                        .midBtn(R.string.session_register_validate_register_fail_tips6, null)
                        .build().show();
                userName_ET.requestFocus();
                break;
            case ERROR_PASSWORD_FORMATE:// 密码为位6-20位字母数字
                new CustomDialogBuilder(getActivity())
                        .text(R.string.session_register_validate_register_fail_tips5)
                        .midBtn(R.string.session_register_validate_register_fail_tips6, null)
                        .build().show();
                passWord_ET.setText("");
                passWord_ET.requestFocus();
                break;
            default:
                return true;
        }
        return false;
    }
	
    // 检查注册时的用户名和密码是否符合条件
    protected int validateRegisterUsernameAndPassword(String login_id, String password) {
        // Checks in order: both blank, account blank, account format, password blank, password
        // format. Example: account "abc" and password "" return ERROR_EMAIL, because the account
        // is not all digits and fails the email check before the password is looked at.
        if (isBlank(login_id) && isBlank(password)) {
            return ERROR_USERNAME_PWD_EMPTY;
        } else if (isBlank(login_id)) {
            return ERROR_USERNAME_EMPTY;
        } else {
            if (StringHelper.isPureNumber(login_id)) {// 如果帐号全为数字
                if (!StringHelper.isCellphone(login_id)) {// 手机号码不合法
                    return ERROR_PHONE_NUMBER;
                }
            } else {// 如果帐号不全为数字
                if (!StringHelper.isEmail(login_id)) {// 邮件地址不合法
                    return ERROR_EMAIL;
                }
            }
            if (isBlank(password)) {// 密码不能为空
                return ERROR_PASSWORD_EMPTY;
            } else if (password.length() < 6 || password.length() > 20 || !StringHelper.isNumOrLetter(password)) {// 密码为位6-20位字母数字
                return ERROR_PASSWORD_FORMATE;
            }
        }
        return OK_VALIDATED;
    }
    
    protected boolean isBlank(String v) {
        // Whitespace-only values count as blank, matching the trimming done in doRegister.
        return v == null || v.trim().length() == 0;
    }

	@Override
	public void onDestroy() {
		// Notifies the controller before the base class tears down.
		mSessionController.sessionCallback(1000);
		super.onDestroy();
	}
}
