/*
 * Lets the user enter a withdrawal amount, checks it against a limit passed in the launching
 * intent, and on submit fetches the user's bound bank card to pick the next screen.
 * textChangedListener trims each edit to digits with at most two decimals, then reruns
 * compLimitMoney to enable or disable the submit button and to show or hide the over-limit tip.
 * Submitting calls async with ACTION_GET_LIST, which leads to onConnection and then onProcessData.
 * onProcessData opens either the card-info screen or the card-input screen, forwarding the checked
 * amount and mobile number, then closes this one.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.BindedBankCardResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.regex.Pattern;

/**钱包提现申请页面
 */
public class WalletWithdrawActivity extends BaseActivity implements View.OnClickListener {
	private static final int ACTION_GET_LIST = 1;
	private Button btn_submit_amount;
	private View btn_back;
	private TextView headerTitle;
	private ImageView del_withdraw_amount,tips_withdraw_amount;
	private TextView error_tips;
	private EditText txt_withdraw_amount;
	private TextView txt_withdraw_desc;
	/**
	 * Read from the "money" extra and parsed as a double in compLimitMoney; when it is null, every
	 * amount is rejected.
	 */
	private String limit_money;
	/**
	 * Set as a side effect of compLimitMoney to the last non-empty input without a trailing dot;
	 * this value is forwarded as "withdrawal_money".
	 */
	private String money;
	private UserResult userResult;
	private CpPage cpPage;
	/**
	 * Results of compLimitMoney: RIGHT means in range, LIMITERROR covers empty, unparsable or
	 * over-limit input and a missing limit, and INPUTERROR covers a trailing dot or a zero amount.
	 */
	private final static int RIGHT=1;
	private final static int LIMITERROR=0;
	/**
	 * Tags for setViewState; OPEN enables the view and CLOSE disables it.
	 */
	private final static int OPEN=1;
	private final static int CLOSE=0;
	private final static int INPUTERROR=2;
	private String userToken;
	private String mobile_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cpPage = new CpPage("page_te_wallet_withdraw");
		setContentView(R.layout.wallet_withdraw);
		initView();
		// Runs after initView because it sets the hint on txt_withdraw_amount, which initView
		// looks up.
		setData();
	}
	@Override
	protected void onStart() {
		CpPage.enter(cpPage);
		super.onStart();
	}
	private void setData() {
		Intent intent=getIntent();
		if(null!=intent){
			limit_money=intent.getStringExtra("money");
			mobile_num=intent.getStringExtra("mobile_num");
			if(limit_money!=null){
				txt_withdraw_amount.setHint("本次最多可提现"+limit_money+"元");
			}else{
				txt_withdraw_amount.setHint("本次最多可提现0.00元");
			}
		}
		userResult=PreferencesUtils.getSessionUser(this);
		userToken=PreferencesUtils.getUserToken(this);
	}
	private void initView() {
		headerTitle=(TextView)findViewById(R.id.orderTitle);
		headerTitle.setText("钱包提现");
		btn_back=findViewById(R.id.btn_back);
		btn_submit_amount=(Button)findViewById(R.id.btn_submit_amount);
		txt_withdraw_amount=(EditText)findViewById(R.id.txt_withdraw_amount);
		del_withdraw_amount=(ImageView)findViewById(R.id.del_withdraw_amount);
		tips_withdraw_amount=(ImageView)findViewById(R.id.tips_withdraw_amount);
		txt_withdraw_desc=(TextView)findViewById(R.id.txt_withdraw_desc);
		error_tips=(TextView)findViewById(R.id.error_tips);
		// Submit stays disabled until the watcher sees an amount that compLimitMoney accepts.
		setViewUnEnable();
		setOnClickListener();
		// The listener's constructor ignores its argument and reads btn_submit_amount, so that
		// field must already be assigned, as it is above.
		txt_withdraw_amount.addTextChangedListener(new textChangedListener(btn_submit_amount));
		View walletText=findViewById(R.id.btn_wallet);
		walletText.setVisibility(View.VISIBLE);
		walletText.setOnClickListener(this);
	}
	private void setViewUnEnable() {
		setViewState(btn_submit_amount,CLOSE);
	}
	private void setOnClickListener() {
		btn_submit_amount.setOnClickListener(this);
		del_withdraw_amount.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		txt_withdraw_desc.setOnClickListener(this);
		tips_withdraw_amount.setOnClickListener(this);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
	    switch (v.getId()) {
		case R.id.btn_back:
			// Hides the soft keyboard before finishing so it does not stay open over the previous
			// screen.
			if(txt_withdraw_amount!=null){
				InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(txt_withdraw_amount.getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.btn_wallet:
			intent.setClass(this, WalletWithdrawalListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_submit_amount:
			money=txt_withdraw_amount.getText().toString().trim();
			// Rechecks the amount on tap, which also refreshes the money field. Any result other
			// than RIGHT, including INPUTERROR, shows the over-limit text.
			if(compLimitMoney(money)==RIGHT){
				async(ACTION_GET_LIST,new Object[0]);	
			}else{
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText(getString(R.string.wallet_money_over_limit));
			}
			break;
		case R.id.txt_withdraw_desc:
			intent.setClass(this, WalletWithdrawDescActivity.class);
			startActivity(intent);
			break;
		case R.id.del_withdraw_amount:
			txt_withdraw_amount.setText("");
			break;
		case R.id.tips_withdraw_amount:
			this.showCardHolderTips("提现申请额度提醒", R.string.wallet_account_tips);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Example with limit "100.00": "50" and "100" return RIGHT; "150" returns LIMITERROR; "0" or
	 * "0.00" returns INPUTERROR; "5." returns INPUTERROR before parsing; "" returns LIMITERROR.
	 * With a limit of "0", "5" returns LIMITERROR because limit>0 fails and dmoney is not zero.
	 */
	private int compLimitMoney(String pmoney){
		if( !TextUtils.isEmpty(pmoney) ){
			if(pmoney.endsWith("."))
				return INPUTERROR;
			else
				money=pmoney;
		}else
			return LIMITERROR;
		
		if(limit_money!=null&&money!=null){
			Double limit,dmoney;
			try{
				limit=Double.parseDouble(limit_money);
				dmoney=Double.parseDouble(money);
			}catch(Exception e){
				return LIMITERROR;
			}
			// limit-dmoney>=0 lets an amount equal to the limit pass.
			if(limit>0&&dmoney>0 && limit-dmoney>=0){
				return RIGHT;
			}else if(dmoney==0){
				return INPUTERROR;
			}else{
				return LIMITERROR;
			}
		}else{
			return LIMITERROR;
		}
	}
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case ACTION_GET_LIST:
			WalletService walletService = new WalletService(this);
			// The token is read fresh from preferences for the request.
			return walletService.getBindedBankCard(PreferencesUtils.getUserToken(this));
		default:
			break;
		}
		return null;
	}
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_GET_LIST:
			SimpleProgressDialog.dismiss();
			if(Utils.notNull(data) && data instanceof RestResult) {
				RestResult<BindedBankCardResult> restResult = (RestResult<BindedBankCardResult>)data;
				// Only code 1 counts as success; every other outcome falls through to the generic
				// failure text below.
				if(Utils.notNull(restResult) && Utils.notNull(restResult.code) && restResult.code == 1) {
					// 判断用户是否绑定银行卡
					Intent intent = new Intent();
					// A card counts as bound only when the data, user name and card code are all
					// non-null; in that case the card result is passed on.
					if(Utils.notNull(restResult.data) && Utils.notNull(restResult.data.getUser_name()) && Utils.notNull(restResult.data.getBank_card_code())) {
						intent.setClass(this, WalletBankCardInfoActivity.class);
						intent.putExtra("bindedBankCardResult", restResult.data);
					} else {
						intent.setClass(this, WalletInputBankCardInfoActivity.class);
					}
					intent.putExtra("withdrawal_money", money);
					intent.putExtra("mobile_num", mobile_num);
					startActivity(intent);
					// Finishes after starting the next screen, so pressing back skips this form.
					finish();
					error_tips.setVisibility(View.GONE);
					// This break skips the failure text, which is reached by null data, a wrong
					// type or a non-1 code.
					break;
				}
			}
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(getString(R.string.fail_content_1_1));
			break;
		default:
			break;
		}
	}
	@Override
	public void onException(int action, Exception exception, Object... params) {
		// A request exception shows the same generic failure text as a failed result.
		SimpleProgressDialog.dismiss();
		error_tips.setVisibility(View.VISIBLE);
		error_tips.setText(getString(R.string.fail_content_1_1));
	}
	/**
	 * Toggles the enabled state of any view, but only a Button also gets the purple background and
	 * text colour of that state.
	 */
	private void setViewState(View v,int tag) {
		if(tag==OPEN){
			v.setEnabled(true);
			if(v instanceof Button)
			{
				v.setBackgroundResource(R.drawable.btn_purple_normal);
				((Button)v).setTextColor(getResources().getColor(R.color.white));
			}
		}else{
			v.setEnabled(false);
			if(v instanceof Button)
			{
				v.setBackgroundResource(R.drawable.btn_purple_disabled);
				((Button)v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
		
	}
	/**
	 * Builds a dialog in the given style from the cardholdertips layout, fills in the title and
	 * string resource, and closes it from the cancel icon.
	 */
	private void showCardHolderTips(String title, int contentId) {
		View view = LayoutInflater.from(this).inflate(R.layout.cardholdertips, null);
		 final Dialog dialog = new Dialog(this,R.style.dialog);
		 TextView tips_title = (TextView)view.findViewById(R.id.tips_title);
		 TextView tips_content = (TextView)view.findViewById(R.id.tips_content);
		 ImageView tips_cancel = (ImageView)view.findViewById(R.id.tips_cancel);
		 tips_title.setText(title);
		 tips_content.setText(getString(contentId));
		 dialog.setContentView(view);
		 dialog.show();
		 tips_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back but still passes the event to super.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * onTextChanged enforces the number format, and afterTextChanged classifies the result and
	 * updates the button, error tip and icons.
	 */
	class textChangedListener implements TextWatcher {
		private View v;
		/**
		 * Accepts "12", "12.", "12.3" and "12.34", and rejects "12.345", ".5" and "1.2.3".
		 */
		private String regEx = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
		textChangedListener(View v){
			this.v=btn_submit_amount;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// compLimitMoney may run twice per change, and each run can overwrite money.
			if(compLimitMoney(s.toString())==RIGHT){
				setViewState(v,OPEN);
				error_tips.setVisibility(View.GONE);
			}else if(compLimitMoney(s.toString())==INPUTERROR){
				setViewState(v,CLOSE);
				error_tips.setVisibility(View.GONE);
			}else{
				setViewState(v,CLOSE);
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText(getString(R.string.wallet_money_over_limit));
			}
			
			// With text present the clear icon replaces the tips icon; empty text hides the error
			// tip, overriding the LIMITERROR branch above.
			if(s.length()>0){
				del_withdraw_amount.setVisibility(View.VISIBLE);
				tips_withdraw_amount.setVisibility(View.GONE);
			}else{
				error_tips.setVisibility(View.GONE);
				del_withdraw_amount.setVisibility(View.GONE);
				tips_withdraw_amount.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null) {
				
				// When the trimmed text is a lone dot or fails the pattern, the last character is
				// removed wherever the edit happened, and the cursor moves to the end. Example:
				// "12.34" plus "5" gives "12.345", which becomes "12.34". The setText call fires
				// the watcher again on the shortened text.
				if (".".equals(txt_withdraw_amount.getText().toString().trim())
						|| !Pattern.matches(regEx,
								txt_withdraw_amount.getText().toString().trim())) {
					String str = txt_withdraw_amount.getText().toString().trim();
					// The length guard keeps substring from getting a negative end index.
					if (txt_withdraw_amount.getText().toString().length() >= 1) {
						txt_withdraw_amount.setText(str.substring(0,
								txt_withdraw_amount.getText().toString().length() - 1));
						txt_withdraw_amount
								.setSelection(txt_withdraw_amount.getText().toString()
										.length());
					}
				}
			}
		}
	}
}
