/*
 * Drives the account header of a user-center screen: it switches between a logged-in panel and a
 * login/register panel, shows the stored user name with an optional set-password prompt, and
 * fetches a notice through the task callbacks. getNotice starts the fetch, and onProcessData shows
 * the notice text and keeps the URL entry that a later notice tap opens. Login, register and
 * password clicks go to the IAccountAction set through setIAccountAction; until it is set, those
 * clicks do nothing.
 */
package com.prisavia.jalsalia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.newactivity.UserInfoActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.jalsalia.sdk.middleware.model.DynamicResourceDataResult;
import com.jalsalia.sdk.middleware.service.DynamicResourceService;

import java.util.ArrayList;

public class AccountUserInfoView extends AccountAbstract implements View.OnClickListener, AccountAbstract.IAccountUserInfo {
	
	/**
	 * Task tag that routes the notice request through onConnection and onProcessData.
	 */
	public static final int GET_DYNAMIC_RESOURCE = 228;
	
	private boolean isDefaultPassword = false;
	private IAccountAction mIAccountAction;
	
	private View mParentView;
	private Context mContext;
	
	private View register;
	private View login;
	private TextView mNotice;
	private TextView mName;
	private View noticeView;
	private View account_password_button;
	private View account_password_tip;
	private View accountView;
	private View anonymousView;
	
	private DynamicResourceDataResult finalDataResult;
	
	private ImageView color_egg = null;
	private int tap_num = 0;
	private Handler handler;
	
	public AccountUserInfoView(Context parentView, View view) {
		
		this.mContext = parentView;
		this.mParentView = view;
		this.init();
	}
	
	private void init(){
		
		this.color_egg = (ImageView) mParentView.findViewById(R.id.color_egg);
		this.color_egg.setOnClickListener(this);
		// Only a first reading; showLoginStatus reads the flag again each time it shows the
		// logged-in panel.
		this.isDefaultPassword = PreferencesUtils.isNeedUserSetPassword(this.mContext);
		this.mNotice = (TextView) mParentView.findViewById(R.id.notice);
		this.mNotice.setOnClickListener(this);
		this.mName = (TextView) mParentView.findViewById(R.id.tv_account);
		this.noticeView = mParentView.findViewById(R.id.noticeView);
		this.noticeView.setVisibility(View.GONE);
		this.account_password_tip = mParentView.findViewById(R.id.account_password_tip);
		this.account_password_button = mParentView.findViewById(R.id.account_password_button);
		
		this.accountView = mParentView.findViewById(R.id.tb_account_info);
		this.anonymousView = mParentView.findViewById(R.id.anonymous_info);
		this.login = this.anonymousView.findViewById(R.id.account_login);
		this.register = this.anonymousView.findViewById(R.id.account_register);
		
		this.login.setOnClickListener(this);
		this.register.setOnClickListener(this);
		this.account_password_button.setOnClickListener(this);
		this.handler = new Handler();
	}
	
	public void setIAccountAction(IAccountAction data){
		this.mIAccountAction = data;
	}

	public void getNotice(){
		this.asyncTask(GET_DYNAMIC_RESOURCE);
	}
	
	public void showLoginStatus(boolean isLogin){
		if(!isLogin){
			this.accountView.setVisibility(View.GONE);
			// INVISIBLE keeps the tip's layout space while the button collapses with GONE.
			this.account_password_tip.setVisibility(View.INVISIBLE);
			this.account_password_button.setVisibility(View.GONE);
			this.anonymousView.setVisibility(View.VISIBLE);
		}else{
			this.accountView.setVisibility(View.VISIBLE);
			this.anonymousView.setVisibility(View.GONE);
			// Re-read here so a change to the stored flag since init is shown.
			this.isDefaultPassword = PreferencesUtils.isNeedUserSetPassword(this.mContext);
			if(this.isDefaultPassword){
				this.account_password_tip.setVisibility(View.VISIBLE);
				this.account_password_button.setVisibility(View.VISIBLE);
			}else{
				this.account_password_tip.setVisibility(View.INVISIBLE);
				this.account_password_button.setVisibility(View.GONE);
			}
			this.showUserName();
		}
	}
	
	private void showUserName(){
		if (this.mName != null) {
			// The third-party flag picks which stored name is shown; both lookups go through
			// PreferencesUtils but with different contexts.
			if (PreferencesUtils.getBooleanByKey(BaseApplication.getInstance(),
					"third_party_login")) {
				mName.setText(PreferencesUtils.getStringByKey(BaseApplication
						.getInstance(), "third_party_login_username"));
			} else {
				mName.setText(PreferencesUtils.getStringByKey(this.mContext,
						"session_user_name"));
			}
		}
	}

	@Override
	public Object onConnection(int tag, Object... params) throws Exception {
		
		Object object = null;
		switch (tag) {
		case GET_DYNAMIC_RESOURCE:
			// One request asks for both codes at once, joined by a comma.
			ArrayList<DynamicResourceDataResult> noticelist = new DynamicResourceService(mContext).getDynamicResource("MOBILE_USER_CENTER_NOTICE,MOBILE_USER_CENTER_NOTICE_URL");
			// An empty or null list becomes a null result, so onProcessData skips its loop.
			if(noticelist!=null && noticelist.size() > 0){
				object = noticelist;
			}
			break;
		}
		return object;
	}

	@Override
	public void onProcessData(int tag, Object result, Object... params) throws Exception {
		
		switch (tag) {
		case GET_DYNAMIC_RESOURCE:
			if(result!=null){
				ArrayList<DynamicResourceDataResult> resourceList = (ArrayList<DynamicResourceDataResult>) result;
				
				// If several entries share a code, the last one wins: its text is shown, or it
				// becomes the URL entry.
				for(DynamicResourceDataResult dataResult:resourceList){
					if(dataResult.getCode().equals("MOBILE_USER_CENTER_NOTICE")){
						this.noticeView.setVisibility(View.VISIBLE);
						mNotice.requestFocus();
						mNotice.setText(dataResult.getContent());
					}else if(dataResult.getCode().equals("MOBILE_USER_CENTER_NOTICE_URL")){
						// Kept so a notice tap can open this entry's content as a page URL.
						finalDataResult = dataResult;
					}
				}
			}
			break;
		}
		// The base handler runs after the notice has been applied, even when the result is null.
		super.onProcessData(tag, result, params);
	}

	@Override
	public void updateUserInfo() {
		// The name is only refreshed while logged in, so a logged-out panel keeps its old text.
		if(PreferencesUtils.isLogin(this.mContext)){
			this.showUserName();
		}
	}
	
	@Override
	public void onException(int tag, Exception e, Object... params) {
		super.onException(tag, e, params);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.account_password_button:
			if(this.mIAccountAction!=null){
				this.mIAccountAction.showSettingPassword(2);
			}
			break;
		//公告
		case R.id.notice:
			// A tap before the URL entry arrives, or after cleanup, does nothing.
			if (finalDataResult == null) {
				break;
			}
			Intent intent = new Intent(mContext, WebViewActivity.class);
			// The content of the URL entry is used as the page address.
			intent.putExtra(WebViewActivity.URL, finalDataResult.getContent());
			intent.putExtra(WebViewActivity.TITLE,"公告");
			this.startActivitys(intent);
			break;
		case R.id.account_login:
			if(this.mIAccountAction!=null){
				this.mIAccountAction.toLogin(null);
			}
			break;
		case R.id.account_register:
			if(this.mIAccountAction!=null){
				this.mIAccountAction.toRegister();
			}
			break;
		// ten taps within three seconds open the user info screen
		case R.id.color_egg:
			tap_num++;
			// Only the first tap of a window posts the reset; for example, seven taps inside three
			// seconds reset to 0 and the eighth starts a new window.
			if (tap_num == 1) {
				handler.postDelayed(new Runnable() {
					public void run() {
						tap_num = 0;
					}
				}, 3000);
			}
			// The tenth tap inside the window opens the screen and restarts the count.
			if (tap_num >= 10) {
				Intent intent1 = new Intent(mContext, UserInfoActivity.class);
				startActivitys(intent1);
				tap_num = 0;
			}
			break;
		}
	}
	
	/**
	 * Launches are dropped when there is no context, and a missing activity only prints a stack
	 * trace instead of crashing.
	 */
	private void startActivitys(Intent intent) {
		try {
			if (mContext != null)
				mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cleanup() {
		this.finalDataResult = null;
		this.mIAccountAction = null;
	}
}
