/*
 * Hosts the login and registration screens as two fragments that swap in one container. The title
 * and the right-hand toggle label follow the screen being shown. The intent extras "type" and
 * "from" choose the first screen and whether closing returns to the main screen. Each switch
 * records a page-enter event for analytics. Analytics tracking starts in onResume and stops in
 * onPause.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.fragment.LoginFragment;
import com.prisavia.jalsalia.fragment.RegisterFragment;
import com.prisavia.jalsalia.manage.notification.TrackingHelper;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * 登录&注册
 */
public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Value for the "from" extra. With it, closing the screen also starts MainActivity. Any other
	 * value just closes.
	 */
	public static final int GOTO_MAIN_FROM = 100;
	public static final int OTTHER_FROM = 101;

	public static final String PASS_USERNAME="pass_username";

	/**
	 * Page records passed to CpPage.enter each time the matching fragment is shown.
	 */
	private CpPage lp_login, lp_register;
	
	
	public static final int TYPE_LOGIN =111;
	public static final int TYPE_REGISTER =222;
    private View btn_close;
	
	private TextView rightView;
	private TextView titleView;
	FragmentManager fragmentManager = null;
	FragmentTransaction fragmentTransaction =  null;
	Fragment loginFragment = null;
	Fragment registerFragment = null;
	Fragment currentFragment = null;
	/**
	 * Also toggled by right_view. It always holds the type of the fragment last shown.
	 */
	private int type = TYPE_LOGIN;
	private int from = OTTHER_FROM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_layout);
		// When the intent has extras but lacks a key, Bundle.getInt returns 0. That gives from 0
		// (no return to the main screen) and type 0, which falls through to the login fragment.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			from = getIntent().getExtras().getInt("from");
			type = getIntent().getExtras().getInt("type");
		}

		lp_login = new CpPage("page_weipintuan_login");
		lp_register = new CpPage("page_weipintuan_register");
		
		// Views must exist before setCurrenFragment, which writes the title texts. The fragment
		// manager must also be set before that call.
		initViews();
		loginFragment = new LoginFragment();
		registerFragment = new RegisterFragment();
		fragmentManager = getSupportFragmentManager();
		
		
		setCurrenFragment(type);
		if(type == TYPE_REGISTER){
			titleView.setText("注册");
			rightView.setText("登录");
		}else{
			titleView.setText("登录");
			rightView.setText("注册");
		}
	}

	private void initViews() {
	
		titleView = (TextView) findViewById(R.id.title_view);
		rightView = (TextView) findViewById(R.id.right_view);
		rightView.setOnClickListener(this);
		
		btn_close = findViewById(R.id.left_button);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(this);
		switchTitle(type);
	}



	/**
	 * @param type TYPE_LOGIN or TYPE_REGISTER
	 */
	public void setCurrenFragment(int type){
		// Exceptions are printed and not rethrown, so a failed switch leaves the activity open.
		try {
			this.type = type;
			fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragment ;
			if(type == TYPE_REGISTER){
				fragment = registerFragment;	
			}else{
				fragment = loginFragment;
			}
			
			// replace removes whatever the container held, so only one of the two fragments is
			// attached at a time.
			fragmentTransaction.replace(R.id.content, fragment);
			fragmentTransaction.commit();
			currentFragment = fragment;
			switchTitle(type);
			
			CpPage.enter(type == TYPE_REGISTER ? lp_register : lp_login);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results from launched activities are ignored, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onResume() {

		super.onResume();
		try{
			// Tracking starts on every resume and is paired with stopActivity in onPause.
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.startActivity(this);
			TrackingHelper.trackOtherPage(LoginAndRegisterActivity.class.getName(), "特卖会ANDROID客户端", LoginAndRegisterActivity.class.getName());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			TrackingHelper.stopActivity(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}


	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			if(from == GOTO_MAIN_FROM)
				gotoMainActivity();
			
			// The keyboard is hidden through the current fragment before the activity finishes.
			hideSoftInput();
			finish();
			
			break;
		case R.id.right_view:
			// Flips between the two types. Any type other than TYPE_REGISTER, including 0,
			// switches to register.
			setCurrenFragment(type == TYPE_REGISTER?TYPE_LOGIN:TYPE_REGISTER);
			break;
		}
		
	}
	
	/**
	 * Only the fragment currently shown is asked to hide the keyboard.
	 */
	private void hideSoftInput() {
		if (currentFragment instanceof LoginFragment) {
			((LoginFragment) currentFragment).hideSoftInput();
		}
		if (currentFragment instanceof RegisterFragment) {
			((RegisterFragment) currentFragment).hideSoftInput();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back behaves like the close button. Every key, back or not, is consumed by returning
       // true.
       if(keyCode== KeyEvent.KEYCODE_BACK){
    	   if(from == GOTO_MAIN_FROM)
       		gotoMainActivity();
			finish();
	}
    	return true;
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void gotoMainActivity(){
		   Intent intent = new Intent(this, MainActivity.class);
		   // CLEAR_TOP brings back an existing MainActivity and drops the activities above it in
		   // the task.
		   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   intent.putExtra("from_where", "Update_User_Info");
           startActivity(intent);
	}
	
	/**
	 * Any type other than TYPE_REGISTER shows the login title with "注册" as the toggle label.
	 */
	private void switchTitle(int type){
		if(type == TYPE_REGISTER){
			titleView.setText("注册");
			rightView.setText("登录");
		}else{
			titleView.setText("登录");
			rightView.setText("注册");
		}
	}
	
	/**
	 * Shows the login fragment. A non-empty userName is copied into its username field after the
	 * switch; an empty or null one leaves the field as it was.
	 */
	public void goToLoginFrament(String userName){
		if(loginFragment != null){
			setCurrenFragment(TYPE_LOGIN);
			if(!TextUtils.isEmpty(userName)){
			((LoginFragment)loginFragment).setUsername(userName);
			}
		}
		
	}
	
}
