/*
 * Collects a withdrawal bank card's holder name, bank, province and city, branch and card number,
 * then binds the card through WalletService. Each click is posted to a handler with a 500 ms delay
 * and dispatched in goToDialog. Requests are started with async(action): onConnection maps the
 * action code to a service call, and onProcessData handles the result under the same code. Choices
 * cascade from holder to bank to province to city to branch, and each choice clears the later
 * fields and fetches the next list. When a previously bound card is passed in, submitting first
 * unbinds it and then chains the bind.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.adapter.WalletCardHolderDialog;
import com.prisavia.jalsalia.view.adapter.WalletWithdrawDialog;
import com.jalsalia.sdk.middleware.model.BindedBankCardResult;
import com.jalsalia.sdk.middleware.model.CityBankInfoReult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.WalletUserResult;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;

import java.util.ArrayList;
import java.util.List;

/****************************************************************
 * Intro:钱包提现-输入持卡人信息-绑定银行卡
 ******************************************************************/
public class WalletInputBankCardInfoActivity extends BaseActivity implements
		View.OnClickListener, WalletWithdrawDialog.IWithdrawSelectListener,
		WalletCardHolderDialog.ICardHolderSelectListener {
	/** 用户token */
	private String userToken;
	/** 获取持卡人姓名 */
	private static final int GET_WITHDRAWAL_NAME = 1111;
	/** 获取省份 */
	private static final int GET_PROVINCES = 1113;
	/** 获取开户行 */
	private static final int GET_BANK = 1112;
	/** 获取城市 */
	private static final int GET_CITY = 1114;
	/** 开户银行 */
	public static final int BANKTYPE = 1;
	/** 省份 */
	public static final int PROVINCESTYPE = 2;
	/** 城市 */
	public static final int CITYTYPE = 3;
	/** 持卡人 */
	public static final int USERTYPE = 4;
	/** 获取分行地址 */
	private static final int GET_BRANCHADDRESS = 1115;
	/** 绑定银行卡 */
	private static final int SUBMIT_BINDBANKCARD = 1117;
	/** 分行编码 */
	public static final int BRANCHBANKTYPE = 5;
	/** 解绑原有银行卡后再绑定 */
	private static final int GET_DAHUB_BANK = 1118;
	/** 点击事件 1 */
	private static final int GOTO_DIALOG = 1;
	private ImageView btn_back;
	private ImageView tips_cardholder;
	private ImageView tips_address;
	private ImageView del_card;
	private Button btn_submit_amount;
	private TextView txt_withdraw_desc;
	private TextView txt_input_cardholder;
	private TextView txt_deposit_bank;
	private TextView txt_city;
	private EditText txt_card;
	private TextView txt_branch_address;
	private EditText et_input_cardholder;
	private LinearLayout ll_input_cardholder;
	private LinearLayout ll_deposit_bank;
	private LinearLayout ll_city;
	private LinearLayout ll_branch_address;
	/**
	 * Option lists, replaced wholesale by server data. The holder, bank and province lists are
	 * reused while non-empty; the city and branch lists are fetched again each time.
	 */
	private List<WalletUserResult> walletUserResults = new ArrayList<WalletUserResult>();
	private List<CityBankInfoReult> bankInfoReults = new ArrayList<CityBankInfoReult>();
	private List<CityBankInfoReult> provinceInfoReults = new ArrayList<CityBankInfoReult>();
	private List<CityBankInfoReult> cityInfoReults = new ArrayList<CityBankInfoReult>();
	private List<CityBankInfoReult> branchAddressInfoResults = new ArrayList<CityBankInfoReult>();
	/**
	 * Picker dialogs. The bank, province and holder pickers are created once and reused; the city
	 * and branch pickers are rebuilt on every show.
	 */
	private WalletWithdrawDialog cityadapter;
	private WalletWithdrawDialog bankadapter;
	private WalletWithdrawDialog provinceadapter;
	private WalletWithdrawDialog banrchadapter;
	private WalletCardHolderDialog walletUseradapter;
	private UserResult userResult;
	private WalletService walletService;
	// 开户行
	private String bank_code;
	// 分行名称
	private String bank_name;
	// 分行地址
	private String province_code;
	/**
	 * Set only by a city selection and required before the branch lookup. It is reset whenever the
	 * holder or bank changes.
	 */
	private String city_code;
	/**
	 * Branch code chosen in the last step and sent with bindBankCard; it is reset by any earlier
	 * choice.
	 */
	private String branch_code;
	// 持卡人
	private String user_name;
	// 银行卡号
	private String card_num;
	private TextView headerTitle;
	// 用户手机号
	private String mobile_num;
	// 提现金额
	private String WITHDRAWAL_MONEY;
	// 错误提示
	private TextView error_tips;
	/**
	 * Builds the location label: a province pick replaces its content with the province name, and
	 * the following city pick appends the city name. For example, province "P" then city "C" shows
	 * "PC" in txt_city.
	 */
	private StringBuffer str_city = new StringBuffer();
	// 原有银行卡code
	private String old_bank_code;
	// 原有银行卡号
	private String old_card_num;
	// 之前绑定过的银行卡
	private BindedBankCardResult bindedBankCardResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setData, because setData writes to txt_input_cardholder and
		// ll_input_cardholder.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_input_cardinfo);
		initView();
		setData();
		setOnClickListener();

	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Reads the token and session user and the extras passed by the caller: the mobile number,
		// the withdrawal amount and an optional bound card.
		walletService = new WalletService(this);
		userToken = PreferencesUtils.getUserToken(this);
		userResult = PreferencesUtils.getSessionUser(this);
		Intent intent = this.getIntent();
		if (intent != null) {
			mobile_num = intent.getStringExtra("mobile_num");
			WITHDRAWAL_MONEY = intent.getStringExtra("withdrawal_money");
			// 是否之前绑定过银行卡
			bindedBankCardResult = (BindedBankCardResult) intent
					.getSerializableExtra("bindedBankCardResult");
			// With a bound card, the holder name is taken from it and the holder row is disabled,
			// so no holder list is fetched. Without one, the holder names are requested.
			if (Utils.notNull(bindedBankCardResult)) {
				old_card_num = bindedBankCardResult.getBank_card_code();
				old_bank_code = bindedBankCardResult.getBank_code();
				user_name = bindedBankCardResult.getUser_name();
				txt_input_cardholder.setText(user_name);
				ll_input_cardholder.setEnabled(false);
			} else {
				SimpleProgressDialog.show(this);
				async(GET_WITHDRAWAL_NAME);
			}

		}
	}

	/***
	 * 设置点击事件
	 */
	private void setOnClickListener() {
		// Every listed view routes through onClick, so each of these clicks is debounced.
		btn_submit_amount.setOnClickListener(this);
		tips_cardholder.setOnClickListener(this);
		tips_address.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ll_city.setOnClickListener(this);
		ll_branch_address.setOnClickListener(this);
		ll_deposit_bank.setOnClickListener(this);
		ll_input_cardholder.setOnClickListener(this);
		del_card.setOnClickListener(this);
		txt_withdraw_desc.setOnClickListener(this);
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		// Binds the views, locks the submit button and the later fields, and installs the text
		// watchers.
		headerTitle = (TextView) findViewById(R.id.orderTitle);
		headerTitle.setText("输入存储卡信息");
		et_input_cardholder = (EditText) findViewById(R.id.et_input_cardholder);
		txt_input_cardholder = (TextView) findViewById(R.id.txt_input_cardholder);
		txt_deposit_bank = (TextView) findViewById(R.id.txt_deposit_bank);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_branch_address = (TextView) findViewById(R.id.txt_branch_address);
		txt_card = (EditText) findViewById(R.id.txt_input_card);
		txt_withdraw_desc = (TextView) findViewById(R.id.txt_withdraw_desc);
		ll_input_cardholder = (LinearLayout) findViewById(R.id.ll_input_cardholder);
		ll_deposit_bank = (LinearLayout) findViewById(R.id.ll_deposit_bank);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		ll_branch_address = (LinearLayout) findViewById(R.id.ll_branch_address);
		btn_submit_amount = (Button) findViewById(R.id.btn_submit_amount);
		tips_cardholder = (ImageView) findViewById(R.id.tips_cardholder);
		tips_address = (ImageView) findViewById(R.id.tips_address);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		del_card = (ImageView) findViewById(R.id.del_card);
		error_tips = (TextView) findViewById(R.id.error_tips);
		// scrollview is declared further down, next to the handler, and is used by the card
		// watcher to keep the submit area visible.
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// 完成按钮不可点击
		setViewState(btn_submit_amount, CLOSE);
		// 持卡人后面的输入不可点击
		setViewUnenable();
		// 添加输入监听
		addTextChangedListener();
		// The holder starts in display mode. The editable field is shown only when the server
		// returns no holders.
		et_input_cardholder.setVisibility(View.GONE);
		txt_input_cardholder.setVisibility(View.VISIBLE);
	}

	/**
	 * 持卡人后面的输入不可点击
	 */
	private void setViewUnenable() {
		// Only the card field's lock is lifted in this code, by the branch watcher; selection
		// clicks are gated by the checks in goToDialog instead.
		txt_city.setEnabled(false);
		txt_deposit_bank.setEnabled(false);
		txt_branch_address.setEnabled(false);
		txt_card.setEnabled(false);
	}

	/**
	 * 添加输入监听
	 */
	private void addTextChangedListener() {
		// 分行监听
		txt_branch_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filling the branch enables card entry. Clearing it again does not disable the
				// field.
				if (s.length() > 0) {
					txt_card.setEnabled(true);
				}
			}
		});
		// 银行卡监听
		txt_card.addTextChangedListener(new TextWatcher() {
			// Formats the card number into space-separated groups of four digits while keeping the
			// cursor next to the digit just typed.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			// Number of spaces in the text before the edit, used to work out how far the cursor
			// must move.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// buffer now holds the new text. A reformat is armed only when the length changed,
				// the text is longer than 3 characters and no reformat is already in progress.
				onTextLength = s.length();
				buffer.append(s.toString());
				if (onTextLength != beforeTextLength && onTextLength > 3
						&& !isChanged) {
					// The watcher's own setText re-enters here with isChanged already true, so it
					// flips back to false and the nested afterTextChanged skips formatting; this
					// stops endless recursion.
					isChanged = true;
				} else {
					isChanged = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Records the old length and clears buffer, so onTextChanged starts from an empty
				// buffer.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					// Captures the cursor before the text is rebuilt.
					location = txt_card.getSelectionEnd();
					// Strips every space, leaving digits only. index advances only when no
					// character was removed, so adjacent spaces are all deleted.
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					// Inserts spaces at positions 4, 9, 14 and 19 of the growing buffer.
					// "1234567890" becomes "1234 5678 90". At most four spaces are added, so a
					// 19-digit number ends as "dddd dddd dddd dddd ddd". No space is added at the
					// very end, because index must stay below the length.
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor past newly added spaces. Typing the 5th digit with the
					// cursor at 5 gives B=0 and C=1, so the cursor moves to 6.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor into the new text so setSelection gets a valid offset.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// Triggers this watcher again; see the isChanged handling in onTextChanged.
					txt_card.setText(str);
					Editable etable = txt_card.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

				// The delete icon and the submit button follow whether the card text is empty.
				// Scrolling keeps the submit button in view.
				if (s.length() > 0) {
					del_card.setVisibility(View.VISIBLE);
					// 完成可点击
					setViewState(btn_submit_amount, OPEN);
					scrollview
							.scrollTo(0, scrollview.getBottom());
				} else {
					del_card.setVisibility(View.GONE);
					// 完成不可点击
					setViewState(btn_submit_amount, CLOSE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Drops any pending click, so several taps within 500 ms produce a single dispatch, for
		// the last tapped view.
		handler.removeMessages(GOTO_DIALOG);
		Message message = Message.obtain();
		message.what = GOTO_DIALOG;
		message.obj = v.getId();
		handler.sendMessageDelayed(message, 500);
	}

	private ScrollView scrollview;
	@SuppressWarnings("unused")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GOTO_DIALOG) {
				goToDialog((Integer) msg.obj);
			}
		}
	};

	/**
	 * Acts on a clicked view id after the debounce delay.
	 */
	private void goToDialog(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.btn_back:
			showExitDialog();
			break;
		case R.id.ll_input_cardholder:
			error_tips.setVisibility(View.GONE);
			et_input_cardholder.setVisibility(View.GONE);
			txt_input_cardholder.setVisibility(View.VISIBLE);
			// Several holders open the picker. A single holder is already fixed, so nothing
			// happens. An empty list is fetched again.
			if (walletUserResults != null && walletUserResults.size() > 1) {
				// 多个持卡人
				showCardholderDialog();
			} else if (walletUserResults != null && walletUserResults.size() == 1) {
				// 单个持卡人
			} else {
				SimpleProgressDialog.show(this);
				async(GET_WITHDRAWAL_NAME);
			}
			break;
		case R.id.tips_cardholder:
			showCardHolderTips("持卡人说明", R.string.wallet_cardholder_tips);
			break;
		case R.id.del_card:
			txt_card.setText("");
			break;
		case R.id.btn_submit_amount:
			// Validation shows its own error. With a bound card the old card is unbound first, and
			// onProcessData then chains the bind.
			if (checkInputError()) {
				SimpleProgressDialog.show(this);
				if (Utils.notNull(bindedBankCardResult)) {
					async(GET_DAHUB_BANK);
				} else {
					async(SUBMIT_BINDBANKCARD);
				}
			}
			break;
		case R.id.ll_deposit_bank:
			// user_name may be unset when the holder was typed by hand, so it is read from
			// whichever holder control is visible.
			if (TextUtils.isEmpty(user_name)) {
				if (txt_input_cardholder.isShown()) {
					user_name = txt_input_cardholder.getText().toString();
				} else {
					user_name = et_input_cardholder.getText().toString();
				}
			}
			if (!TextUtils.isEmpty(user_name)) {
				error_tips.setVisibility(View.GONE);
				// The bank list is fetched once and reused afterwards.
				if (bankInfoReults != null && bankInfoReults.size() > 0) {
					showBankDialog();
				} else {
					SimpleProgressDialog.show(this);
					async(GET_BANK);
				}
			} else {
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText("请输入持卡人");
			}
			break;
		case R.id.ll_city:
			// A bank must be chosen first. The province list is cached like the bank list.
			if (!TextUtils.isEmpty(bank_code)) {
				error_tips.setVisibility(View.GONE);
				if (provinceInfoReults != null && provinceInfoReults.size() > 0) {
					showProvincesDialog();
				} else {

					SimpleProgressDialog.show(this);
					async(GET_PROVINCES);
				}
			} else {
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText("请选择开户行");
			}
			break;
		case R.id.ll_branch_address:
			// The branch list depends on both the city and the bank, so it is always requested
			// again.
			if (!TextUtils.isEmpty(city_code)) {
				error_tips.setVisibility(View.GONE);
				SimpleProgressDialog.show(this);
				async(GET_BRANCHADDRESS);
			} else {
				error_tips.setVisibility(View.VISIBLE);
				error_tips.setText("请选择省份城市");
			}
			break;
		case R.id.tips_address:
			showCardHolderTips("分行地址说明", R.string.wallet_address_tips);
			break;
		case R.id.txt_withdraw_desc:
			intent.setClass(this, WalletWithdrawDescActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 检错
	 *
	 * @return
	 */
	private boolean checkInputError() {
		// Checks the fields in screen order. The first empty or invalid one sets error_tips and
		// leaves the result false.
		boolean isCommit = false;
		// Stores the card number without spaces; this is the value SUBMIT_BINDBANKCARD sends.
		card_num = txt_card.getText().toString().replace(" ", "").trim();
		if (TextUtils.isEmpty(txt_input_cardholder.getText().toString())
				&& TextUtils.isEmpty(et_input_cardholder.getText().toString())) {
			txt_input_cardholder.requestFocus();
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText("请输入持卡人姓名");
		} else if (!StringHelper.isChinese(et_input_cardholder.getText()
				.toString())) {
			et_input_cardholder.requestFocus();
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(R.string.cardholder_format_error);
		} else if (TextUtils.isEmpty(txt_deposit_bank.getText().toString())) {
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(R.string.bank_format_error);
		} else if (TextUtils.isEmpty(txt_city.getText().toString())) {
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(R.string.address_format_error);
		} else if (TextUtils.isEmpty(txt_branch_address.getText().toString())) {
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(R.string.branch_bank_format_error);
		} else if (TextUtils.isEmpty(card_num)) {
			txt_card.requestFocus();
			error_tips.setVisibility(View.VISIBLE);
			error_tips.setText(R.string.bank_card_format_error);
		} else {
			isCommit = true;
		}
		return isCommit;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Maps an action code to one WalletService call. An unknown code returns null.
		Object result = null;
		switch (action) {
		case GET_WITHDRAWAL_NAME:
			result = walletService.getWithdrawalName(userToken);
			break;
		case GET_BANK:
			// The second argument selects the list level: 1 banks, 2 provinces, 3 cities of
			// province_code.
			result = walletService.getBankProvincesCity(userToken, 1, null);
			break;
		case GET_PROVINCES:
			result = walletService.getBankProvincesCity(userToken, 2, null);
			break;
		case GET_CITY:
			result = walletService.getBankProvincesCity(userToken, 3,
					province_code);
			break;
		case GET_BRANCHADDRESS:
			result = walletService.getCityBankInfo(userToken, city_code,
					bank_code);
			break;
		// Sends every selected code plus the holder, the space-free card number and bank_name,
		// which is the branch display value.
		case SUBMIT_BINDBANKCARD:
			result = walletService.bindBankCard(userToken, province_code,
					city_code, bank_code, branch_code, user_name, card_num,
					bank_name);
			break;
		case GET_DAHUB_BANK:
			// Uses the old bank code and card number taken from the bound card passed in.
			result = walletService.unbindBankCard(userToken, old_bank_code,
					old_card_num);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismisses the progress dialog first. The unbind branch shows it again before chaining
		// the bind.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_WITHDRAWAL_NAME:
			if (data != null && data instanceof RestList) {
				@SuppressWarnings("unchecked")
				RestList<WalletUserResult> result = (RestList<WalletUserResult>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					error_tips.setVisibility(View.GONE);
					if (Utils.notNull(result.data)) {
						walletUserResults = result.data;
						// More than one holder: picker with the row enabled. Exactly one: the name
						// is fixed and the row disabled. Zero holders or null data: switch to
						// manual entry.
						if (walletUserResults.size() > 1) {
							showCardholderDialog();
							ll_input_cardholder.setEnabled(true);
						} else if (walletUserResults.size() == 1) {
							user_name = walletUserResults.get(0).getUser_name();
							txt_input_cardholder.setText(user_name);
							ll_input_cardholder.setEnabled(false);
						} else {
							// 没有持卡人，改为手动输入
							et_input_cardholder.setVisibility(View.VISIBLE);
							txt_input_cardholder.setVisibility(View.GONE);
							ll_input_cardholder.setEnabled(false);
						}
					} else {
						et_input_cardholder.setVisibility(View.VISIBLE);
						txt_input_cardholder.setVisibility(View.GONE);
						ll_input_cardholder.setEnabled(false);
					}
				} else {
					if (TextUtils.isEmpty(result.msg)) {
						result.msg = "获取持卡人姓名失败";
					}
					error_tips.setText(result.msg);
					error_tips.setVisibility(View.VISIBLE);
				}
			}
			break;
		case GET_BANK:
			if (data != null && data instanceof RestList) {
				@SuppressWarnings("unchecked")
				RestList<CityBankInfoReult> result = (RestList<CityBankInfoReult>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					if (Utils.notNull(result.data)) {
						// Success caches the list and opens its picker at once. A success with
						// null data changes nothing.
						bankInfoReults = result.data;
						showBankDialog();
						error_tips.setVisibility(View.GONE);
					}
				} else {
					if (TextUtils.isEmpty(result.msg)) {
						result.msg = "获取开户行失败";
					}
					error_tips.setText(result.msg);
					error_tips.setVisibility(View.VISIBLE);
				}
			}
			break;
		case GET_PROVINCES:
			if (data != null && data instanceof RestList) {
				@SuppressWarnings("unchecked")
				RestList<CityBankInfoReult> result = (RestList<CityBankInfoReult>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					if (Utils.notNull(result.data)) {
						provinceInfoReults = result.data;
						showProvincesDialog();
						error_tips.setVisibility(View.GONE);
					}
				} else {
					if (TextUtils.isEmpty(result.msg)) {
						result.msg = "获取省份失败";
					}
					error_tips.setText(result.msg);
					error_tips.setVisibility(View.VISIBLE);
				}
			}
			break;
		case GET_CITY:
			if (data != null && data instanceof RestList) {
				@SuppressWarnings("unchecked")
				RestList<CityBankInfoReult> result = (RestList<CityBankInfoReult>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					if (Utils.notNull(result.data)) {
						cityInfoReults = result.data;
						showCityDialog();
						error_tips.setVisibility(View.GONE);
					}
				} else {
					if (TextUtils.isEmpty(result.msg)) {
						result.msg = "获取城市失败";
					}
					error_tips.setVisibility(View.VISIBLE);
					error_tips.setText(result.msg);
				}
			}
			break;
		case GET_BRANCHADDRESS:
			if (data != null && data instanceof RestList) {
				@SuppressWarnings("unchecked")
				RestList<CityBankInfoReult> result = (RestList<CityBankInfoReult>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					if (Utils.notNull(result.data)) {
						branchAddressInfoResults = result.data;
						showBranchDialog();
						error_tips.setVisibility(View.GONE);
					}
				} else {
					// Any failure shows the fixed branch hint text instead of the server message.
					error_tips.setVisibility(View.VISIBLE);
					error_tips.setText("请选择相邻地市分行");
				}
			}
			break;
		case SUBMIT_BINDBANKCARD:
			if (data != null && data instanceof RestResult) {
				@SuppressWarnings("unchecked")
				RestResult<Object> result = (RestResult<Object>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					error_tips.setVisibility(View.GONE);
					// Restores display mode for the holder before leaving this screen.
					if (et_input_cardholder.isShown()) {
						ll_input_cardholder.setEnabled(true);
						et_input_cardholder.setVisibility(View.GONE);
						txt_input_cardholder.setVisibility(View.VISIBLE);
					}
					// Hands the mobile number and the amount to the next screen and closes this
					// one.
					Intent intent = new Intent(this,
							WalletBindCardActivity.class);
					intent.putExtra("mobile_num", mobile_num);
					intent.putExtra("withdrawal_money", WITHDRAWAL_MONEY);
					startActivity(intent);
					finish();
				} else {
					error_tips.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(result.msg)) {
						result.msg = "绑定银行卡失败，稍后重试";
					}
					error_tips.setText(result.msg);
				}
			}
			break;
		case GET_DAHUB_BANK:

			// Unbinding succeeded: clearing bindedBankCardResult makes a later submit go straight
			// to the bind, and the bind request is started at once.
			if (Utils.notNull(data) && data instanceof RestResult) {
				@SuppressWarnings("unchecked")
				RestResult<Object> result = (RestResult<Object>) data;
				if (Utils.notNull(result) && Utils.notNull(result.code)
						&& result.code == 1) {
					SimpleProgressDialog.show(this);
					if (Utils.notNull(bindedBankCardResult)) {
						bindedBankCardResult = null;
					}
					async(SUBMIT_BINDBANKCARD);
				} else {
					error_tips.setVisibility(View.VISIBLE);
					error_tips.setText("绑定银行卡失败，稍后重试");
				}
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Every action shares one network error message, and the progress dialog is closed.
		error_tips.setVisibility(View.VISIBLE);
		error_tips.setText("网络延迟，请保证网络顺畅情况下，再次提现");
		SimpleProgressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the cached lists when the activity is destroyed.
		if (walletUserResults != null) {
			walletUserResults.clear();
		}
		if (bankInfoReults != null) {
			bankInfoReults.clear();
		}
		if (provinceInfoReults != null) {
			provinceInfoReults.clear();
		}
		if (cityInfoReults != null) {
			cityInfoReults.clear();
		}
		if (branchAddressInfoResults != null) {
			branchAddressInfoResults.clear();
		}

		// Removes any pending debounced click, so goToDialog cannot run after destruction.
		if (handler != null) {
			handler.removeMessages(GOTO_DIALOG);
		}
	}

	/**
	 * 退出提示
	 **/
	private void showExitDialog() {
		// Asks before leaving. Only the right button returns to WalletActivity; CLEAR_TOP removes
		// the screens above it, and this screen finishes.
		DialogViewer dialogViewer = new DialogViewer(this,
				getString(R.string.wallet_edit_finsihtips),
				new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						if (isRightButtonClick) {
							Intent intent = new Intent(
									WalletInputBankCardInfoActivity.this,
									WalletActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				});
		dialogViewer.show();
	}

	/***
	 * 持卡人提示dialog
	 */
	private void showCardHolderTips(String title, int content) {
		// Builds a simple title and text dialog whose close icon dismisses it. It is used for both
		// the holder and the address help.
		View view = LayoutInflater.from(this).inflate(R.layout.cardholdertips,
				null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		TextView tips_title = (TextView) view.findViewById(R.id.tips_title);
		TextView tips_content = (TextView) view
				.findViewById(R.id.tips_content);
		ImageView tips_cancel = (ImageView) view.findViewById(R.id.tips_cancel);
		tips_title.setText(title);
		tips_content.setText(getString(content));
		dialog.setContentView(view);
		dialog.show();
		tips_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 开户行适配器
	 */
	private void showBankDialog() {
		// Reuses one bank picker. It gets the current list, and is dismissed and shown again when
		// already open, so it redraws.
		if (bankadapter == null) {
			bankadapter = new WalletWithdrawDialog(this, BANKTYPE);
		}
		bankadapter.setData(bankInfoReults);
		bankadapter.setSelectListener(this);
		if (bankadapter.isShowing()) {
			bankadapter.dismiss();
		}
		bankadapter.show();
	}

	/**
	 * 持卡人适配器
	 */
	private void showCardholderDialog() {
		// Same reuse pattern as the bank picker, for the holder list.
		if (walletUseradapter == null) {
			walletUseradapter = new WalletCardHolderDialog(this, USERTYPE);
		}
		walletUseradapter.setData(walletUserResults);
		walletUseradapter.setSelectListener(this);
		if (walletUseradapter.isShowing()) {
			walletUseradapter.dismiss();
		}
		walletUseradapter.show();
	}

	/**
	 * 省份适配器
	 */
	private void showProvincesDialog() {
		// Same reuse pattern as the bank picker, for the province list.
		if (provinceadapter == null) {
			provinceadapter = new WalletWithdrawDialog(this, PROVINCESTYPE);
		}
		provinceadapter.setData(provinceInfoReults);
		provinceadapter.setSelectListener(this);
		if (provinceadapter.isShowing()) {
			provinceadapter.dismiss();
		}
		provinceadapter.show();
	}

	/**
	 * 城市适配器
	 */
	private void showCityDialog() {
		// Builds a new city picker on every call, because the cities depend on the chosen
		// province.
		cityadapter = new WalletWithdrawDialog(this, CITYTYPE);
		cityadapter.setData(cityInfoReults);
		cityadapter.setSelectListener(this);
		if (cityadapter.isShowing()) {
			cityadapter.dismiss();
		}
		cityadapter.show();
	}

	/**
	 * 分行适配器
	 */
	private void showBranchDialog() {
		// Builds a new branch picker on every call, because the branches depend on the city and
		// the bank.
		banrchadapter = new WalletWithdrawDialog(this, BRANCHBANKTYPE);
		banrchadapter.setData(branchAddressInfoResults);
		banrchadapter.setSelectListener(this);
		if (banrchadapter.isShowing()) {
			banrchadapter.dismiss();
		}
		banrchadapter.show();
	}

	/**
	 * State flags for setViewState.
	 */
	private static final int CLOSE = 0;
	private static final int OPEN = 1;

	/**
	 * 按钮状态
	 *
	 * @param v
	 * @param tag
	 */
	private void setViewState(View v, int tag) {
		// Enabling also switches a Button's background and text colour to the active style; CLOSE
		// switches both to the disabled style.
		if (tag == OPEN) {
			v.setEnabled(true);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_again_active);
				((Button) v).setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			v.setEnabled(false);
			if (v instanceof Button) {
				v.setBackgroundResource(R.drawable.btn_purple_disable);
				((Button) v).setTextColor(getResources().getColor(R.color.app_text_load_fail));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed to show the exit confirmation. Other keys go to the default
		// handling.
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	@Override
	public void onWithdrawSelected(int type, CityBankInfoReult cityBankInfoReult) {
		// In the picked item, getName carries the code and getValue the display text. type tells
		// which level was picked, and null picks are ignored.
		if (Utils.notNull(cityBankInfoReult)) {
			switch (type) {
			case BANKTYPE:
				// A new bank clears the location and branch and loads the provinces immediately.
				bank_code = cityBankInfoReult.getName();
				txt_deposit_bank.setText(cityBankInfoReult.getValue());
				txt_city.setText("");
				txt_branch_address.setText("");
				province_code = null;
				city_code = null;
				branch_code = null;
				async(GET_PROVINCES);
				SimpleProgressDialog.show(this);
				break;
			case PROVINCESTYPE:
				// The province name is only buffered in str_city. txt_city is not set until a city
				// is chosen, which then fetches cities.
				province_code = cityBankInfoReult.getName();
				synchronized (this) {
					str_city.delete(0, str_city.length());
					str_city.append(cityBankInfoReult.getValue());
				}
				txt_branch_address.setText("");
				branch_code = null;
				SimpleProgressDialog.show(this);
				async(GET_CITY);
				break;
			case CITYTYPE:
				// The city completes the location label, clears the branch and loads the branches
				// for this city and bank.
				city_code = cityBankInfoReult.getName();
				synchronized (this) {
					str_city.append(cityBankInfoReult.getValue());
					txt_city.setText(str_city.toString());
				}
				txt_branch_address.setText("");
				branch_code = null;
				SimpleProgressDialog.show(this);
				async(GET_BRANCHADDRESS);
				break;
			case BRANCHBANKTYPE:
				// Final step. Setting the branch text also enables card entry through the branch
				// watcher.
				branch_code = cityBankInfoReult.getName();
				bank_name = cityBankInfoReult.getValue();
				txt_branch_address.setText(cityBankInfoReult.getValue());
				break;
			}
		}
	}

	@Override
	public void onCardHolderSelected(int type,
			WalletUserResult walletUserResult) {
		// A new holder invalidates every later choice, so all of them are cleared and the bank
		// list is fetched again.
		switch (type) {
		case USERTYPE:
			if (Utils.notNull(walletUserResult)) {
				user_name = walletUserResult.getUser_name();
				txt_input_cardholder.setText(user_name);
				txt_city.setText("");
				txt_deposit_bank.setText("");
				txt_branch_address.setText("");
				bank_code = null;
				province_code = null;
				city_code = null;
				branch_code = null;
				SimpleProgressDialog.show(this);
				async(GET_BANK);
			}
			break;
		}
	}
}
