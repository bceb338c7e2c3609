/*
 * Runs the checkout screen for a cart passed in the launching intent. It lays out the address,
 * payment, wallet, cross-border identity check, invoice and amount sections, and hands data
 * loading and user choices to a PaymentPresenter, which calls back through the view interfaces
 * this class implements. Requests go through apiRequest, which shows a progress dialog before
 * calling async; onConnection and onProcessData forward to the presenter, and the dialog is
 * dismissed when the presenter reports no more loading or when an exception arrives. A broadcast
 * receiver, registered only while the page is in front, drives the countdown through timeTick and
 * ends checkout through timeOver. Results from the address, bank and payment screens return
 * through onActivityResult, and payment results go on through mHandler to the pay page.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.model.PreferenceInvoice;
import com.prisavia.jalsalia.pay.wallet.WalletDialog;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.presenter.PaymentAddressPresenter;
import com.prisavia.jalsalia.presenter.PaymentPayPresenter;
import com.prisavia.jalsalia.presenter.PaymentPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.util.DeliveryHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ObservableScrollView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.NewAddressItemAdapter;
import com.prisavia.jalsalia.view.newadapter.NewPayAdapter;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.SettlementInfoResult;
import com.jalsalia.sdk.middleware.model.SettlementResult;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/** 结算页 */
public class JalsaLiaPaymentActivity extends BaseActivity implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime, PaymentPresenter.IPaymentGobal, PaymentAddressPresenter.IPaymentAddressView, PaymentPayPresenter.IPaymentPayView {
	//Gobal
	private CartModel intentCartModel = null;
	/**
	 * Stays null when the intent lacks the cart extra; onCreate then stops before any view setup,
	 * and onDestroy checks it before use.
	 */
	private PaymentPresenter paymentPresenter = null;
	private TextView dwon_time = null;
	/**
	 * Non-null exactly while the countdown receiver is registered, so registerDownTimeReceiver and
	 * uninRegister use it as their flag and skip a second register or unregister.
	 */
	private JalsaliaCartReceiver jalsaliaReceiver = null;
	
	// Order amount 订单金额
	private TextView txt_sale = null; 
	private TextView txt_express_moeny = null;
	private TextView txt_favorable_money = null; // 优免费金额,如鞋类
	private TextView txt_activity_favmoney = null; //活动优惠额
	private TextView txt_coupon_fav_money = null; //优惠券优惠额
	private TextView txt_paytotal_money = null; // 应付总额
	private TextView txt_money_after_fav = null; //优惠券优惠后价格
	
	// Title
	private ImageView header_back_btn = null;
	private TextView header_title = null;
	
	// Addrees
	private View address_pull_more = null; //展开全部地址
	private ImageView address_pull_more_image = null;
	private TextView address_pull_more_text = null;
	
	private View address_default_layout = null; //没有默认地址
	private TextView text_default_address = null;
	private ListView addressListView = null; //地址列表
	
	private View address_expandPanel = null; //默认地址信息
	private TextView text_select_name = null;
	private TextView text_select_address = null;
	private TextView text_select_transport = null;
	private View address_modify = null;
	private View address_divider = null;
	private View radioView = null;
	
	private NewAddressItemAdapter addressadapter = null;
	/**
	 * Becomes true once displayDefaultPay has shown a default channel and is not reset here;
	 * displayPayList reads it to decide whether to expand the pay list.
	 */
	private boolean isSetDefault = false;
	
	//国际支付
	private View foreigBuyView = null;
	private TextView foreignbuy_check_tips = null;
    private Button foreignbuy_check_button = null;
    private View foreignCheckLayout = null;
    private View foreignCheckSuccessLayout = null;
    
    private View foreignbuy_name_layout = null;
    private TextView foreignbuy_name_value = null;
    private EditText foreignbuy_pin_value = null;
    
	
	// Pay
    private ImageView walletCheckBox = null;
    private Button walletBindingButton = null;
	private Button pay_btn = null;
	private LinearLayout pay_ment_submit = null;
	private View payTipsLayout;
	private TextView payTips;
	private TextView payTipsText = null;
	
	private View payment_select_layout = null;
	private View payment_reload_layout = null;
	private View paylist_default_layout = null; //默认支付
	private View paylist_layout_divider = null;
	private View pay_item_layout = null;
	private View pay_item_layout_divider = null;
	private ListView payListView = null;
	private TextView payDefaultTextView = null;
	private ImageView payDefaultImageView = null;
	private ImageView payDefaultRadioImage = null;
	private TextView pay_remark = null;
	private TextView nouse_pay_remark = null;
	private View nousePayItemLayout = null;
	

	private ImageView comButton = null;
	private ImageView invoice_check = null;
	private ImageView personButton = null;
	private View invoice_title = null;
	private View invoice_parent_title = null;
	private View invoice_layout = null;
	private View invoice_com_layout = null;
	private View invoice_person_layout = null;
	private EditText invocie_ren = null;
	/**
	 * Values sent to paySubmit as the invoice type; the submit click sends 0 when no invoice is
	 * wanted.
	 */
	public final static int INVOICE_TYPE_PERSON = 1;
	public final static int INVOICE_TYPE_COM = 2;
	/**
	 * Decides whether the invoice text watcher writes to personText or comText, so it must be set
	 * before the EditText text is replaced.
	 */
	private int invoiceCurType;
	/**
	 * Last title typed or restored for each invoice type, kept so that switching between person
	 * and company brings back that type's text.
	 */
	private String personText;
	private String comText;
	private View wallet_layout;
	private TextView walletTips;
	private TextView walletNormalMoneyTextView;
	private View invoice_foreigbuy_tips;
	
	/**
	 * At most one wallet dialog is held; showWalletDialog cancels the old one before replacing it,
	 * and timeOver and onDestroy cancel it too.
	 */
	private WalletDialog walletDialog;
	
	private ObservableScrollView gobalScrollView = null;
	
	/**
	 * Created by the first displayPayList and reused afterwards; clearPayList and displayPayList
	 * reset its selection with setCurrentType(0,0).
	 */
	private NewPayAdapter payAdapter;
	/**
	 * Extra key under which the launching intent must carry a serializable CartModel; without it
	 * the page finishes at once.
	 */
	public final static String INTENT_CART_DATA="INTENT_CART_DATA";
	
	//判断是否下单请求
	private int orderType=0;
	/**
	 * Codes sent from the payment-page result in onActivityResult; mHandler turns them into status
	 * 0 and 3.
	 */
	private final static int HANDLER_SUBMIT_SUCEED = 98;
	private final static int HANDLER_SUBMIT_ERROR = 99;
	/**
	 * Overrides dispatchMessage, so every message sent here stops the cart service and calls
	 * gotoPayPage, whatever its code. status is a field of the handler, starting at 0, so a
	 * message with neither code reuses the status of the previous one.
	 */
	private Handler mHandler = new Handler(){
       int status;
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_SUBMIT_SUCEED:
					status=0;
					break;
	            case HANDLER_SUBMIT_ERROR:
	               status=3;
	            	break;
			}
			stopCartService();
			paymentPresenter.gotoPayPage(status);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_payment_layout);
		// initIntent may finish the activity and leave paymentPresenter null; the return below
		// then skips all setup, since every later step uses the presenter.
		initIntent();
		if (paymentPresenter == null) {
			return;
		}
		// Views must exist before initLogicData, because initInvoiceData writes to the invoice
		// views and asks the presenter for the consignee name.
		initView();
		initLogicData();
		initCartTime();
		initAdView();
		// Shows the progress dialog and starts the first load with action 4; the same action is
		// used again after address changes in onActivityResult.
		apiRequest(4);
		paymentPresenter.onViewInited();
	}
	
	private void initIntent(){
		Intent intent = getIntent();
		if(intent != null && intent.getSerializableExtra(INTENT_CART_DATA) != null){
			intentCartModel = (CartModel)intent.getSerializableExtra(INTENT_CART_DATA);
			paymentPresenter = new PaymentPresenter(this, intentCartModel, this, this, this);
		}else{
			// A toast is shown and the activity finishes, leaving the presenter null for
			// onCreate's check.
			ToastUtils.show(getApplicationContext(), getString(R.string.pay_getdata_error));
			finish();
		}
	}
	
	private void initView() {
		header_back_btn = (ImageView) findViewById(R.id.btn_back);
		header_back_btn.setVisibility(View.VISIBLE);
		header_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		header_title = (TextView)findViewById(R.id.vipheader_title);
		header_title.setText(R.string.account_header_title);
		
		pay_ment_submit = (LinearLayout)findViewById(R.id.pay_ment_submit);
		// The bottom submit bar; its click collects the invoice type and title and calls
		// paySubmit.
		pay_ment_submit.setOnClickListener(this);
		
		// Shows the countdown text that timeTick writes.
		dwon_time = (TextView) findViewById(R.id.dwon_time);
		
		initAddressView();
		initPaymentView();
		initInVoiceView();
		initForeignBuyView();
	}
	
	private void initLogicData(){
		// initData runs before initInvoiceData, which asks the presenter for the consignee name to
		// use as the default invoice title.
		paymentPresenter.initData(getIntent());
		initInvoiceData();
	}
	
	private void initAdView(){
		AdvertView advertView=(AdvertView)findViewById(R.id.advert_view);
		advertView.setNoneView((R.layout.advert_default_01_layout));
		// The presenter is created with this page's advert view and a fixed numeric slot; no
		// reference to it is kept here.
		new AdvertPresenter(this, advertView, Integer.parseInt("217"));
	}
	
	private void initInVoiceView() {
		gobalScrollView = (ObservableScrollView) findViewById(R.id.pay_scrollview);
		// Any scroll of the page hides the keyboard opened for the invoice field.
		gobalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y) {
				hideSoftInput();
			}
		});
		
		invoice_parent_title = findViewById(R.id.invoice_parent_title);
		invoice_layout =  findViewById(R.id.invoice_layout);
		// The invoice section starts collapsed; initInvoiceData with saved titles, or a tap on
		// invoice_title, expands it.
		invoice_layout.setVisibility(View.GONE);
		invoice_com_layout = findViewById(R.id.invoice_com_layout);
		invoice_person_layout = findViewById(R.id.invoice_person_layout);
		invoice_title = findViewById(R.id.invoice_title);
		personButton = (ImageView) findViewById(R.id.invoice_person);
		comButton = (ImageView) findViewById(R.id.invoice_com);
		invoice_check = (ImageView) findViewById(R.id.invoice_check);
		invoice_title.setOnClickListener(this);
		invoice_person_layout.setOnClickListener(this);
		invoice_com_layout.setOnClickListener(this);
		invocie_ren = (EditText) findViewById(R.id.invocie_edittext);
		invocie_ren.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the title at 70 characters: for an 80-character paste, s.length() - (80 -
				// 70) is 70, so characters 70 to 79 are deleted and the cursor moves to the new
				// end. Reaching exactly 70 also shows the tip, with nothing deleted.
				if (s != null && s.length() >= 70) {
					ToastUtils.show(JalsaLiaPaymentActivity.this, getString(R.string.invoice_textmax_tips));
					s.delete(s.length() - (s.length() - 70), s.length());
					invocie_ren.setSelection(s.length(), s.length());
				}
				// Stores the text under the current type, so setText calls elsewhere update
				// personText or comText too; clearing the field on unchecking the invoice empties
				// the saved title of the current type.
				if (invoiceCurType == INVOICE_TYPE_PERSON) {
					personText = invocie_ren.getText().toString();
				} else {
					comText = invocie_ren.getText().toString();
				}
			}
		});
	}
	
	private void initInvoiceData() {
		// Restores the invoice section from saved preferences, and when no saved title gets
		// applied, falls back to a person invoice titled with the consignee name. isInit records
		// whether a saved title was applied.
		String addressConsignee = paymentPresenter.getConsignee();
		boolean isInit = false;
		PreferenceInvoice preferenceInvoice = PreferencesUtils.getInvoice(this);
		// Saved data counts only when a person or company title is present; then the section is
		// expanded and checked, even if the selected type below turns out to have no saved entry.
		if (preferenceInvoice != null && (!Utils.isNull(preferenceInvoice.getPersonInvoice()) || !Utils.isNull(preferenceInvoice.getComInvoice()))) {
			invoice_layout.setVisibility(View.VISIBLE);
			invoice_check.setSelected(true);
			// A selected value of 1 restores the person title and 2 the company title, and the
			// other type's saved text is loaded as well so that switching types shows it. Any
			// other value, or a selected type with no saved entry, leaves isInit false.
			switch (preferenceInvoice.getSelectInvoice()) {
				case 1:
					if (preferenceInvoice.getPersonInvoice() != null) {
						invoiceCurType = INVOICE_TYPE_PERSON;
						personText = preferenceInvoice.getPersonInvoice().getInvoiceText();
						invocie_ren.setText(personText);
						personButton.setSelected(true);
						comButton.setSelected(false);
						isInit = true;
					}
					if (preferenceInvoice.getComInvoice() != null) {
						comText = preferenceInvoice.getComInvoice().getInvoiceText();
					}
					break;
				case 2:
					if (preferenceInvoice.getComInvoice() != null) {
						invoiceCurType = INVOICE_TYPE_COM;
						comText = preferenceInvoice.getComInvoice().getInvoiceText();
						invocie_ren.setText(comText);
						personButton.setSelected(false);
						comButton.setSelected(true);
						isInit = true;
					}
					if (preferenceInvoice.getPersonInvoice() != null) {
						personText = preferenceInvoice.getPersonInvoice().getInvoiceText();
					}
					break;
			}
		}
		// The fallback sets invoiceCurType before setText so the watcher stores the consignee name
		// as personText; a null consignee becomes an empty title. It does not change the section's
		// visibility.
		if (!isInit) {
			if (addressConsignee == null) {
				addressConsignee = "";
			}
			invoiceCurType = INVOICE_TYPE_PERSON;
			invocie_ren.setText(addressConsignee);
			personButton.setSelected(true);
			comButton.setSelected(false);
		}
	}
	
	private void scrollToInvoiceView() {
		// Posted with no delay, so it runs on a later turn of the main looper rather than inside
		// the click that expanded the section. The target is the top of payinvoice_layout plus 100
		// pixels, and a negative top skips the scroll.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				View view = findViewById(R.id.payinvoice_layout);
				float y = view.getTop();
				if (y >= 0) {
					gobalScrollView.smoothScrollTo(0, (int) (y + 100));
				}
			}
		}, 0);
	}
	
	private void initAddressView() {
		address_pull_more = findViewById(R.id.address_pull_more);
		address_pull_more.setOnClickListener(this);
		// Hidden until displayAddressList has a non-empty list of further addresses.
		address_pull_more.setVisibility(View.GONE);
		address_pull_more_image = (ImageView) findViewById(R.id.address_pull_more_image);
		address_pull_more_text = (TextView) findViewById(R.id.address_pull_more_text);
		
		address_default_layout = findViewById(R.id.address_default_layout);
		text_default_address = (TextView) findViewById(R.id.text_default_address);
		addressListView = (ListView) findViewById(R.id.addressListView);
		
		address_expandPanel = findViewById(R.id.address_expandPanel);
		text_select_name = (TextView) findViewById(R.id.text_select_name);
		text_select_address = (TextView) findViewById(R.id.text_select_address);
		text_select_transport = (TextView) findViewById(R.id.text_select_transport);
		address_modify = findViewById(R.id.address_modify);
		address_modify.setOnClickListener(this);
		// Modify and the radio marker are shown only while the address list is expanded;
		// expendAddressList and closeAddressList switch them.
		address_modify.setVisibility(View.INVISIBLE);
		address_divider = findViewById(R.id.address_divider);
		radioView = findViewById(R.id.address_radio);
	}
	
	/**
	 *初始化支付组件
	 */
	private void initPaymentView(){
		payTipsText = (TextView) findViewById(R.id.paytype_tips);
		paylist_default_layout = findViewById(R.id.paylist_default_layout);
		pay_item_layout = findViewById(R.id.pay_item_layout);
		pay_item_layout_divider = findViewById(R.id.payment_divider_2);
		payDefaultTextView = (TextView)findViewById(R.id.pay_tv);
		payDefaultImageView = (ImageView)findViewById(R.id.pay_icon);
		payListView = (ListView) findViewById(R.id.paymentListView);
		
		pay_remark = (TextView)findViewById(R.id.pay_remark);
		payDefaultRadioImage = (ImageView)findViewById(R.id.radio_image);
		pay_item_layout.setOnClickListener(this);
		pay_btn = (Button)findViewById(R.id.pay_btn);
		pay_btn.setOnClickListener(this);
		payment_select_layout = findViewById(R.id.payment_select_in_layout);
		payment_select_layout.setOnClickListener(this);
		// The 'other payment types' entry and the list divider start hidden; clearPayList and
		// displayPayList control them later.
		payment_select_layout.setVisibility(View.GONE);
		payment_reload_layout = findViewById(R.id.payment_reload_layout);
		payment_reload_layout.setOnClickListener(this);
		paylist_layout_divider = findViewById(R.id.paylist_layout_divider);
		paylist_layout_divider.setVisibility(View.GONE);
		payTipsLayout = findViewById(R.id.paytips_layout);
		payTips = (TextView) findViewById(R.id.paytips_text);

		wallet_layout = findViewById(R.id.wallet_layout);
		wallet_layout.setOnClickListener(this);
		walletTips = (TextView) findViewById(R.id.walletTips);
		walletCheckBox = (ImageView) findViewById(R.id.walletCheckBox);
		walletBindingButton = (Button) findViewById(R.id.walletBindingButton);
		walletBindingButton.setOnClickListener(this);
		walletNormalMoneyTextView = (TextView) findViewById(R.id.walletNormalMoneyTextView);
		
		findViewById(R.id.payment_info).setOnClickListener(this);
		txt_sale = (TextView) findViewById(R.id.orders_total);
		txt_express_moeny = (TextView) findViewById(R.id.txt_express_moeny);
		txt_favorable_money = (TextView) findViewById(R.id.total_favorable_money);
		txt_activity_favmoney = (TextView) findViewById(R.id.total_activity_favmoney);
		txt_coupon_fav_money = (TextView) findViewById(R.id.total_coupon_fav_money);
		txt_paytotal_money = (TextView) findViewById(R.id.txt_paytotal_money);
		txt_money_after_fav= (TextView) findViewById(R.id.price_all);
		((TextView)findViewById(R.id.paylist_title)).getPaint().setFakeBoldText(true);
		((TextView)findViewById(R.id.paydetail_title)).getPaint().setFakeBoldText(true);
		
		// One try covers all rows, so a cart total that Double.parseDouble rejects stops the
		// remaining rows from being filled and leaves them as laid out.
		try{
			// Formats with exactly two decimals: 12.5 shows as 12.50 and 3 as 3.00.
			DecimalFormat mMoneyformat = new DecimalFormat("0.00");
			// "0".contentEquals matches only the exact string "0", so "0.00" or an empty string
			// still shows the row. The cart's totals are strings, parsed before they are formatted.
			if(!Utils.isNull(intentCartModel)){
				//预留本地优惠显示，如果优惠券为0则隐藏优惠券一栏
				if("0".contentEquals(intentCartModel.getCouponTotal())){
					// The coupon total decides both this favorable row and the coupon row further
					// down.
					findViewById(R.id.layout_total_favorable_money).setVisibility(View.GONE);
				}else{
					findViewById(R.id.layout_total_favorable_money).setVisibility(View.VISIBLE);
					txt_favorable_money.setText(getString(R.string.format_money_payment_2,
							mMoneyformat.format(Double.parseDouble(intentCartModel.getCouponTotal()))));
				}

				//活动优惠
				if("0".contentEquals(intentCartModel.getActiveCouponTotal())){
					findViewById(R.id.layout_total_activity_favmoney).setVisibility(View.GONE);
				}else{
					findViewById(R.id.layout_total_activity_favmoney).setVisibility(View.VISIBLE);
					txt_activity_favmoney.setText(getString(R.string.format_money_payment_2,
							mMoneyformat.format(Double.parseDouble(intentCartModel.getActiveCouponTotal()))));
				}

				//优惠券优惠
				if("0".contentEquals(intentCartModel.getCouponTotal())){
					findViewById(R.id.layout_total_coupon_fav_money).setVisibility(View.GONE);
				}else{
					findViewById(R.id.layout_total_coupon_fav_money).setVisibility(View.VISIBLE);
					txt_coupon_fav_money.setText(getString(R.string.format_money_payment_2,
							mMoneyformat.format(Double.parseDouble(intentCartModel.getCouponTotal()))));
				}
				if(!Utils.isNull(intentCartModel.getCouponTotal())){
					double totalCouponFavMoney = Double.parseDouble(intentCartModel.getCouponTotal()) ;
				}

				//商品总价
				txt_sale.setText(getString(R.string.format_money_payment,mMoneyformat.format(Double.parseDouble(intentCartModel.getOrderTotal()))));

				// The payable total and the discounted price both come from getActiveFavTotal;
				// displaySettlement later overwrites them with the server's figures.
				txt_paytotal_money.setText(getString(R.string.format_money_payment_3,mMoneyformat.format(Double.parseDouble(intentCartModel.getActiveFavTotal()))));
				txt_money_after_fav.setText(getString(R.string.format_money_payment, mMoneyformat.format(Double.parseDouble(intentCartModel.getActiveFavTotal()))));
			}else{
				double totalMoney=intentCartModel.getTotal();
				txt_sale.setText(getString(R.string.format_money_payment,mMoneyformat.format(totalMoney)));
				txt_paytotal_money.setText(getString(R.string.format_money_payment_3, mMoneyformat.format(totalMoney)));
				txt_money_after_fav.setText(getString(R.string.format_money_payment,mMoneyformat.format(totalMoney)));
			}
		}catch(Exception e){
			// Errors are only printed, and the page stays open with whatever rows were filled.
			e.printStackTrace();
		}
	}
	
	@Override
	public void showForeignBuyView(boolean visibility) {
		if(visibility){
			foreigBuyView.setVisibility(View.VISIBLE);
		}else{
			foreigBuyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setCheckButtonEnable(boolean enable) {
		if(enable){
			foreignbuy_check_button.setBackgroundResource(R.drawable.submit_pink_frame_button);
			foreignbuy_check_button.setTextColor(getResources().getColor(R.color.app_text_red));
			foreignbuy_check_button.setEnabled(true);
		}else{
			foreignbuy_check_button.setBackgroundResource(R.drawable.btn_pink_middle_disabled);
			foreignbuy_check_button.setTextColor(getResources().getColor(R.color.app_text_load_fail));
			foreignbuy_check_button.setEnabled(false);
		}
	}
	
	private void initForeignBuyView(){
		foreigBuyView = findViewById(R.id.foreignbuy_layout);
		foreignbuy_check_tips = (TextView)findViewById(R.id.foreignbuy_check_tips);
		foreignbuy_check_button = (Button)findViewById(R.id.foreignbuy_check_button);
		foreignbuy_check_button.setOnClickListener(this);
		
		foreignbuy_name_layout = findViewById(R.id.foreignbuy_name_layout);
		foreignbuy_name_layout.setOnClickListener(this);
		foreignbuy_name_value = (TextView)findViewById(R.id.foreignbuy_name_value);
		foreignbuy_pin_value = (EditText)findViewById(R.id.foreignbuy_pin_value);
		// Single line with a Done action labelled like the check button, so Done on the keyboard
		// can run the check.
		foreignbuy_pin_value.setSingleLine();
		foreignbuy_pin_value.setImeOptions(EditorInfo.IME_ACTION_DONE);
		foreignbuy_pin_value.setImeActionLabel(foreignbuy_check_button.getText(), EditorInfo.IME_ACTION_DONE);//设置Button提交文字
		foreignbuy_pin_value.setInputType(InputType.TYPE_CLASS_TEXT);
		foreignbuy_pin_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                // Done runs the same path as tapping the check button and then hides the keyboard.
                // Returning true consumes every editor action, so other actions do nothing; a null
                // getCurrentFocus ends in the catch.
                if (actionId == EditorInfo.IME_ACTION_DONE) { 
                	try{
                		onClick(foreignbuy_check_button);
                		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	            	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                	}catch (Exception e) {
						e.printStackTrace();
					}
                }  
                return true;  
            }  
        });
		foreignbuy_pin_value.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The listener removes itself before editing s, because each delete and insert
				// would call afterTextChanged again; it is added back at the end.
				foreignbuy_pin_value.removeTextChangedListener(this);
				// content holds the characters without spaces, taken before the loop strips spaces
				// from s itself, so s and content match until spaces are inserted.
				String content = s.toString().replace(" ", "");
				for(int i = s.length() - 1; i >= 0; i--) {
					if(s.charAt(i) == ' ') {
						s.delete(i, i + 1);
					}
				}
				// Groups the text with spaces: one after 6 characters, then another after 6 more
				// when content[6] is neither '1' nor '2', else after 8 more. For example
				// 123456789012345 becomes 123456 789012 345, and 123456123456789012 becomes 123456
				// 12345678 9012.
				if(content.length() >= 7){  
				   if(s.charAt(6) != ' ') {
					   s.insert(6, " ");
					}
				   if(content.length() >= 13){
					   boolean is18 = false;
					   if(content.charAt(6) == '1' || content.charAt(6) == '2'){
						   is18 = true;
					   }
					   if(!is18){
						   // s already holds one space here, so index 13 of s is index 12 of
						   // content.
						   if(s.charAt(13) != ' ') {
							   s.insert(13, " ");
						   }
					   }else{
						   // Index 15 of s is index 14 of content; the length test keeps charAt in
						   // range, since s then has at least 16 characters.
						   if(content.length() >=15 && s.charAt(15) != ' ') {
							   s.insert(15, " ");
						   }
					   }
				   }
				}
				foreignbuy_pin_value.addTextChangedListener(this);
				// The check button is enabled only for exactly 15 or 18 characters once spaces are
				// removed; onClick repeats this test before checking.
				setCheckButtonEnable(content.length() == 18 || content.length() == 15);
			}
		});
		foreignCheckLayout = findViewById(R.id.foreignbuy_check_layout);
		foreignCheckSuccessLayout = findViewById(R.id.foreignbuy_check_success_layout);
	}
	
	/**
	 * 商品实效
	 */
	private void initCartTime() {
		// Registered here and again in onResume; the null test in registerDownTimeReceiver keeps
		// the second call from registering twice.
		registerDownTimeReceiver();
		long expireTime = intentCartModel.getExpire_time();
		int num = intentCartModel.getProductNum();
		resetCartService(expireTime, num);
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// Re-registers after onPause dropped the receiver, so countdown updates reach the page
		// only while it is in the foreground.
		registerDownTimeReceiver();
		CpPage.enter("page_weipintuan_settleaccounts");
	}

	@Override
	protected void onPause() {
		super.onPause();
		uninRegister();
	}
	
	/**
	 * Registration is skipped while a receiver is already registered.
	 */
	private void registerDownTimeReceiver() {
		if (jalsaliaReceiver != null) {
			return;
		}
		// The activity is passed as the receiver's IJalsaliaCartTime callback, which timeTick and
		// timeOver implement; only broadcasts with action PurchaseCartReceiver are received.
		jalsaliaReceiver = new JalsaliaCartReceiver(this);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("PurchaseCartReceiver");
		registerReceiver(jalsaliaReceiver, myIntentFilter);
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Every async action is carried out by the presenter; this activity adds no handling of
		// its own.
		return paymentPresenter.onConnection(action, params);
	}

	@Override
	public void onProcessData(int action, Object data,Object... params) throws Exception {

		// The presenter reports whether loading is still in progress; the progress dialog is
		// dismissed only when it is not.
		boolean isLoading=paymentPresenter.onProccessData(action,data,params);
		if(!isLoading)
			SimpleProgressDialog.dismiss();
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		// Token errors get no toast here; any other failure shows the generic submit-failure
		// message, whatever the action.
		if(!(e instanceof UserTokenErrorException))
			ToastUtils.show(this,getString(R.string.order_submit_fail));
	}

	/**
	 * 页面事件监听
	 */
	@Override
	public void onClick(View v) {
		// Most controls on the page route here; selections go to the pay or address presenter, and
		// after the switch the keyboard is hidden.
		switch (v.getId()) {
		case R.id.pay_item_layout:
			paymentPresenter.getPayPresenter().selectPay(null, true, true);
			break;
		case R.id.pay_btn:
			paymentPresenter.getPayPresenter().selectCurrentBankPay();
			break;
		case R.id.address_modify:
			// Address editing is opened with a null argument here and from both dialogs' right
			// buttons.
			paymentPresenter.getAddressPresenter().modifyAddress(null);
			break;	
		case R.id.address_default_layout:
			paymentPresenter.getAddressPresenter().addAddress();
			break;
		case R.id.address_pull_more:
			autoAddressList();
			break;
		case R.id.foreignbuy_name_layout:
			paymentPresenter.selectForeigBuyName();
			break;
		case R.id.foreignbuy_check_button:
			// Spaces are removed before the 15-or-18 check, and an empty field skips the check and
			// goes to the presenter as it is. A failed check returns early, which also skips
			// hiding the keyboard.
			String trim = foreignbuy_pin_value.getEditableText().toString();
			if(!Utils.isNull(trim)){
				trim = trim.replace(" ", "").trim();
				if(trim.length() != 18 && trim.length() != 15){
					displayForeigBuyErrorTips(getString(R.string.foreignbuy_pin_length_error));
					return;
				}
			}
			paymentPresenter.selectForeigBuyCheck(trim);
			break;
		case R.id.invoice_title:
			// 已勾选时收起发票信息并清空，否则展开发票信息
			if (invoice_check.isSelected()) {
				invoice_layout.setVisibility(View.GONE);
				invoice_check.setSelected(false);
				// Clearing the text runs the watcher, which empties the saved title of the current
				// type; checking again reloads titles from preferences through initInvoiceData.
				invocie_ren.setText("");
				personButton.setSelected(false);
				comButton.setSelected(false);
			} else {
				invoice_layout.setVisibility(View.VISIBLE);
				invoice_check.setSelected(true);
				scrollToInvoiceView();
				initInvoiceData();
				CpEvent.trig(Cp.event.active_te_need_invoice_click, null);
			}
			break;
		case R.id.invoice_person_layout:
			personButton.setSelected(true);
			comButton.setSelected(false);
			// invoiceCurType is set before setText so the watcher stores the shown text as
			// personText. An empty saved person title gives way to the consignee name when there
			// is one.
			invoiceCurType = INVOICE_TYPE_PERSON;
			if(Utils.isNull(personText) && !Utils.isNull(paymentPresenter.getConsignee())){
				invocie_ren.setText(paymentPresenter.getConsignee());
			}else if (personText != null) {
				invocie_ren.setText(personText);
			} else {
				invocie_ren.setText("");
			}
			break;
		case R.id.invoice_com_layout:
			personButton.setSelected(false);
			comButton.setSelected(true);
			// Set before setText for the same reason; with no saved company title the field is
			// cleared.
			invoiceCurType = INVOICE_TYPE_COM;
			if (!Utils.isNull(comText)) {
				invocie_ren.setText(comText);
			} else {
				invocie_ren.setText("");
			}
			break;
		case R.id.wallet_layout:
			paymentPresenter.getPayPresenter().selectWalletPay();
			break;
		case R.id.walletBindingButton:
			Intent intent = new Intent(this, WalletBindActivity.class);
			startActivity(intent);
			break;
		case R.id.payment_select_in_layout:
			CpEvent.trig(Cp.event.active_te_other_paytype_click, null);
			paymentPresenter.getPayPresenter().selectPayList();
			break;
		case R.id.payment_reload_layout:
			// This layout is the one displayPayListError shows; tapping it requests action 2.
			apiRequest(2);
			break;
		case R.id.pay_ment_submit:
			// 如果勾选了发票，按所选类型开发票，如果没勾选即是不开发票
			int type = 0;
			// Type stays 0 when the invoice is unchecked, or checked with neither type selected;
			// the field text is sent whatever the type.
			if (invoice_check.isSelected()) {
				if (personButton.isSelected()) {
					type = INVOICE_TYPE_PERSON;
				} else if (comButton.isSelected()) {
					type = INVOICE_TYPE_COM;
				}
			}
			paymentPresenter.paySubmit(type, invocie_ren.getText().toString());
			break;
		}
		// The invoice type choices keep the keyboard up so the title can be edited; every other
		// click that reaches this point hides it.
		if(v.getId() != R.id.invoice_person_layout && v.getId()!=R.id.invoice_com_layout) {
			hideSoftInput();
		}
	}
	
	/*
	 * 订单金额
	 */
	@Override
	public void displaySettlement(SettlementResult result) {
		// Replaces the cart-based figures set in initPaymentView with the server's settlement,
		// hiding any discount row whose amount is zero, then rebuilds one freight row per cartInfo
		// entry.
		DecimalFormat mMoneyformat = new DecimalFormat("0.00");
		if(result.activeFavTotal ==0.0){
			findViewById(R.id.layout_total_favorable_money).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_total_favorable_money).setVisibility(View.VISIBLE);
			txt_favorable_money.setText(getString(R.string.format_money_payment_2, mMoneyformat.format(result.activeFavTotal)));
		}

		if(result.activeFavTotal ==0.0){
			findViewById(R.id.layout_total_activity_favmoney).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_total_activity_favmoney).setVisibility(View.VISIBLE);
			txt_activity_favmoney.setText(getString(R.string.format_money_payment_2, mMoneyformat.format(result.activeFavTotal)));
		}

		//优惠券优惠
		if(result.activeCouponTotal==0.0){
			findViewById(R.id.layout_total_coupon_fav_money).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_total_coupon_fav_money).setVisibility(View.VISIBLE);
			txt_coupon_fav_money.setText(getString(R.string.format_money_payment_2, mMoneyformat.format(result.activeCouponTotal)));
		}

		//商品总价
		txt_sale.setText(getString(R.string.format_money_payment_3, mMoneyformat.format(result.goodsTotal)));

		txt_paytotal_money.setText(getString(R.string.format_money_payment_3, mMoneyformat.format(result.orderTotal)));
		txt_money_after_fav.setText(getString(R.string.format_money_payment, mMoneyformat.format(result.orderTotal)));

		// Copying into a TreeMap orders entries by key, so the numbering of the freight rows
		// follows key order on every refresh.
		SortedMap<String, SettlementInfoResult> map = new TreeMap<>(result.cartInfo);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_freight);

		if (map != null && !map.isEmpty()) {
			findViewById(R.id.layout_no_freight).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_no_freight).setVisibility(View.VISIBLE);
			// Without entries the no-freight hint is shown and old freight rows are removed.
			layout.removeAllViewsInLayout();
			return;
		}
		layout.removeAllViewsInLayout();

		StringBuffer notSurpply = new StringBuffer();
		boolean showDialog = false;
		int i = 0;
		Iterator<Map.Entry<String, SettlementInfoResult>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, SettlementInfoResult> entry = iterator.next();
			SettlementInfoResult info = entry.getValue();
			String infoKey = entry.getKey();
			View view = View.inflate(this, R.layout.jalsalia_payment_freight, null);

			String supplier_name;
			// A supplier_id of "0" gets a fixed label instead of supplier_name.
			if (info.supplier_id.equals("0")) {
				supplier_name = "正点购";
			} else {
				supplier_name = info.supplier_name;
			}
			StringBuffer sb;
			// One entry gives a plain label; with several, rows are numbered from 1 in key order,
			// so three suppliers are labelled 订单1, 订单2 and 订单3 before their names.
			if (map.size() == 1) {
				sb = new StringBuffer(supplier_name + "运费：");
			} else {
				sb = new StringBuffer("订单").append(i + 1).append(" ").append(supplier_name).append(" 运费：");
			}
			TextView txt_express_info = (TextView) view.findViewById(R.id.txt_express_info);
			txt_express_info.setText(sb.toString());

			TextView txt_express_moeny = (TextView) view.findViewById(R.id.txt_express_moeny);
			// The fee is looked up in result.orders under the same key as the cartInfo entry, so
			// both maps must share keys.
			txt_express_moeny.setText(getString(R.string.format_money_payment_3, mMoneyformat.format(result.orders.get(infoKey).shippingFee)));
			txt_express_moeny.setTextColor(getResources().getColor(R.color.red_title));

			layout.addView(view);
			i++;
		}
		if (showDialog) {
			showIsServiceDialog(notSurpply.toString());
		}
	}
	
	@Override
	public void displayWallet(boolean isBind) {
		// The wallet row is always shown; binding decides between the check box with a tappable
		// row and the bind button with the row disabled.
		wallet_layout.setVisibility(View.VISIBLE);
		if(isBind){
			walletTips.setText(getString(R.string.walletdip));
			walletCheckBox.setVisibility(View.VISIBLE);
			walletBindingButton.setVisibility(View.GONE);
			wallet_layout.setEnabled(true);
            wallet_layout.setClickable(true);
		}else{
			walletCheckBox.setVisibility(View.GONE);
			walletBindingButton.setVisibility(View.VISIBLE);
			walletTips.setText(getString(R.string.walletNotBindTip));
			wallet_layout.setEnabled(false);
            wallet_layout.setClickable(false);
		}
	}

	@Override
	public void displayWalletMoney(double walletMoney) {
		DecimalFormat mMoneyformat = new DecimalFormat("0.00");
		walletNormalMoneyTextView.setVisibility(View.VISIBLE);
		walletNormalMoneyTextView.setText(mMoneyformat.format(walletMoney));
		// A balance of 0 or less disables the check box and row, and a positive balance enables
		// both and preselects the check box, so 0.00 stays off while 5.00 is ticked.
		if(walletMoney<=0){
			walletCheckBox.setEnabled(false);
			wallet_layout.setEnabled(false);
            wallet_layout.setClickable(false);
		}else{
			walletCheckBox.setEnabled(true);
			wallet_layout.setEnabled(true);
            wallet_layout.setClickable(true);
            walletCheckBox.setSelected(true);
		}
	}

	
	@Override
	public void timeOver() {
		// Called when the cart countdown ends: any open wallet dialog is cancelled, the receiver
		// dropped and the user sent home.
		if (!Utils.isNull(walletDialog)) {
			walletDialog.cancle();
		}
		uninRegister();
		goHomeView();
	}
	
	@Override
	public void timeTick(String millisUntilFinished) {
		// The countdown arrives as milliseconds in a string and is cut to whole seconds before
		// formatting, so "125900" becomes 125.
		dwon_time.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(Long.parseLong(millisUntilFinished) / 1000 + "")));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is null when initIntent finished the page, hence the check.
		if (paymentPresenter != null) {
			paymentPresenter.onDestroy();
		}
		uninRegister();
		if(!Utils.isNull(walletDialog)){
			walletDialog.cancle();
		}
		// Empties the application-wide supplier order list, so it holds no entries from this
		// checkout once the page is gone.
		BaseApplication.getInstance().cartSupplierOrderList.clear();
	}
	
	/**
	 * Repeated calls do nothing once the field is null, which lets onPause, timeOver, onDestroy
	 * and request code 100 all call it.
	 */
	public void uninRegister() {
		if (jalsaliaReceiver != null) {
			unregisterReceiver(jalsaliaReceiver);
			jalsaliaReceiver = null;
		}
	}
	
	@Override
	public void showWareHoseDialog(final HouseResult newWare,String currentCity) {
		// The right button opens address editing; any other click switches to the offered
		// warehouse with its province id.
		String content = "该订单只支持发货至: " + currentCity + "等地区，切换站点重新选购商品，原购物袋将被清空";
		String leftButton = getString(R.string.account_warehose);
		String rightButton = getString(R.string.account_update_address);
		DialogViewer d = new DialogViewer(this, null, 0, content, leftButton, true, rightButton, false, new DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				if (isRightButtonClick) {
					updateAddressBtnClick();
				} else {
					gotowareBtnClick(newWare);
				}
			}
		});
		d.show();
	}
	
	private void gotowareBtnClick(final HouseResult newWare){
		paymentPresenter.switchWareHouse(newWare.getWarehouse(), newWare.getProvince_id());
	}
	
	private void updateAddressBtnClick() {
		paymentPresenter.getAddressPresenter().modifyAddress(null);
	}

	
	public void showIsServiceDialog(String currentCity) {
		String content = "供应商: " + currentCity + "不支持对该地区发货";
		String leftButton = getString(R.string.account_cart);
		String rightButton = getString(R.string.account_update_address);
		DialogViewer d = new DialogViewer(this, null, 0, content, leftButton, true, rightButton, false, new DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				// The right button opens address editing, and any other click closes the page.
				if (isRightButtonClick) {
					updateAddressBtnClick();
				} else {
					finish();
				}
			}
		});
		d.show();
	}

	
	@Override
	public void hideSoftInput() {
		// Uses the invoice field's window token, so the keyboard is hidden for whatever view has
		// focus in that window; without the field or the service nothing happens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (invocie_ren != null && imm != null) {
			imm.hideSoftInputFromWindow(invocie_ren.getWindowToken(), 0);
		}
	}
	
	public void autoAddressList(){
		// The selected state of address_pull_more serves as the open or closed flag of the address
		// list.
		if(address_pull_more.isSelected()){
			closeAddressList();
		}else{
			expendAddressList();
		}
	}
	
	@Override
	public void closeAddressList(){
		// Restores the expand arrow and label, hides the list and its controls, then scrolls the
		// page to the top.
		address_pull_more_image.setImageResource(R.drawable.arrow_down_small_normal);
		address_pull_more_text.setText(getString(R.string.pay_address_more_expand));
		address_pull_more.setSelected(false);
		addressListView.setVisibility(View.GONE);
		address_divider.setVisibility(View.INVISIBLE);
		address_modify.setVisibility(View.INVISIBLE);
		radioView.setVisibility(View.GONE);
		scrollToTop();
	}
	
	public void expendAddressList(){
		address_pull_more.setSelected(true);
		address_pull_more.setFocusable(true);
		// Without an adapter there is no list to show, so only the flag, the modify button and the
		// radio marker change.
		if(addressadapter != null){	
			address_pull_more_image.setImageResource(R.drawable.arrow_up_small_normal);
			address_pull_more_text.setText(getString(R.string.pay_address_more_close));
			addressListView.setVisibility(View.VISIBLE);
			address_divider.setVisibility(View.VISIBLE);
			addressListView.setSelected(false);
			addressListView.setFocusable(false);
		}
		address_modify.setVisibility(View.VISIBLE);
		radioView.setVisibility(View.VISIBLE);
		scrollToTop();
	}
	
	private void scrollToTop(){
		// runOnUiThread lets callers on other threads use this; on the main thread it runs at
		// once.
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				gobalScrollView.smoothScrollTo(0, 0);
			}
		});
	}
	
	@Override
	public void displayAddressList(AddressResult defaultResult, List<AddressResult> addressList) {
		// A null default means there is no address: displayDefaultAddress shows the add prompt and
		// returns true, and the list is skipped. Otherwise the adapter's list comes from
		// Utils.filterAddress with the default's id, or is a full copy when that id is empty.
		if(!displayDefaultAddress(defaultResult)){
			ArrayList<AddressResult> destList = null;
			if (!Utils.isNull(defaultResult.getAddress_id())) {
				// The cast requires addressList to be an ArrayList.
				destList = Utils.filterAddress((ArrayList<AddressResult>) addressList, defaultResult.getAddress_id());
			} else {
				destList = new ArrayList<AddressResult>();
				destList.addAll(addressList);
			}
			if (destList != null) {
				// The expand control appears only when the list has entries; a fresh adapter is
				// made on each call.
				if (destList.size() > 0) {
					address_pull_more.setVisibility(View.VISIBLE);
					addressadapter = new NewAddressItemAdapter(getApplicationContext(),addressListView, paymentPresenter.getAddressPresenter(), destList);
					addressListView.setAdapter(addressadapter);
				} else {
					address_pull_more.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void displayForeigBuy(String name, String pin) {
		// Setting the pin runs the pin watcher, which spaces it out and enables the check button
		// for 15 or 18 characters. Once both name and pin are known, the pin can no longer be
		// edited.
		foreignbuy_name_value.setText(name);
		foreignbuy_pin_value.setText(pin);
		if(!Utils.isNull(name) && !Utils.isNull(pin)){
			foreignbuy_pin_value.setEnabled(false);
		}else{
			foreignbuy_pin_value.setEnabled(true);
		}
	}

	@Override
	public void displayForeigBuyErrorTips(String errorText) {
		foreignbuy_check_tips.setVisibility(View.VISIBLE);
		foreignbuy_check_tips.setText(errorText);
		foreignbuy_check_tips.setTextColor(getResources().getColor(R.color.app_text_red));
	}

	@Override
	public void displayForeignBuyCheckResult(boolean isSuccess) {
		if(isSuccess){
			foreignCheckLayout.setVisibility(View.GONE);
			foreignCheckSuccessLayout.setVisibility(View.VISIBLE);
		}else{
			foreignCheckLayout.setVisibility(View.VISIBLE);
			foreignCheckSuccessLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 显示默认地址
	 */
	private boolean displayDefaultAddress(AddressResult addressResult) {
		// Returns true when there is no address, after showing the required-address prompt,
		// dropping the adapter and letting the prompt open address creation through onClick.
		// Returns false after filling the default address panel.
		if (addressResult == null) {
			address_default_layout.setVisibility(View.VISIBLE);
			address_expandPanel.setVisibility(View.GONE);
			address_pull_more.setVisibility(View.GONE);
			text_default_address.setText(getString(R.string.text_must_address));
			text_default_address.setTextColor(getResources().getColor(R.color.app_text_gray));
			addressadapter = null;
			addressListView.setVisibility(View.GONE);
			address_default_layout.setOnClickListener(this);
			//显示必须收货地址
			return true;
		} else {
			address_default_layout.setVisibility(View.GONE);
			address_expandPanel.setVisibility(View.VISIBLE);
			String strTime = DeliveryHelper.deliveryTimeToString(addressResult.getTransport_day());
			text_select_name.setText(getNameAndMobile(addressResult));
			text_select_name.setTextColor(getResources().getColor(R.color.app_text_fake));
			String addressText = addressResult.getAddress();
			// The full name, when present, is put in front of the street address.
			if (!Utils.isNull(addressResult.getFull_name())) {
				addressText = addressResult.getFull_name() + addressText;
			}
			text_select_address.setText(addressText);
			text_select_address.setTextColor(getResources().getColor(R.color.app_text_fake));
			text_select_transport.setText(strTime);
			text_select_transport.setTextColor(getResources().getColor(R.color.app_text_fake));
			//显示有效地址信息
		}
		return false;
	}
	
	private String getNameAndMobile(AddressResult addressResult) {
		// Consignee and mobile are joined by four spaces.
		String phoneNumber = addressResult.getConsignee() + "    " + addressResult.getMobile();
		return phoneNumber;
	}

	@Override
	public void clearPayList() {
		// Resets every payment selection: the default radio is cleared, the adapter loses its data
		// and selection, and the 'other payment types' entry is shown in place of the list.
		if(payDefaultRadioImage.isSelected()){
			payDefaultRadioImage.setSelected(false);
			payDefaultRadioImage.setImageResource(R.drawable.icon_checkpoint_empty);
		}
		if (payAdapter != null) {
			payAdapter.setCurrentType(0,0);
			payAdapter.setDataList(null);
			payAdapter.notifyDataSetChanged();
			payListView.setVisibility(View.GONE);
		}
		payment_select_layout.setVisibility(View.VISIBLE);
		paylist_default_layout.setVisibility(View.GONE);
	}
	
	@Override
	public void clearAndSelectPayList(NewPaymentModel item,boolean isDefault){
		// isDefault selects the default channel row and clears the adapter's selection. Otherwise
		// the default row is cleared and the adapter marks the item's pay type and is_pos; that
		// branch needs payAdapter to exist.
		if(isDefault){
			payDefaultRadioImage.setSelected(true);
			payDefaultRadioImage.setImageResource(R.drawable.icon_checkpoint_selected);
			if(payAdapter!=null){
				payAdapter.setCurrentType(0,0);
			}	
		}else{
			if(payDefaultRadioImage.isSelected()){
				payDefaultRadioImage.setSelected(false);
				payDefaultRadioImage.setImageResource(R.drawable.icon_checkpoint_empty);
			}
			payAdapter.setCurrentType(item.getPayItem().getPay_type(),item.getPayItem().getIs_pos());	
		}
	}
	
	/*
	 * 显示默认支付
	 */
	private void displayDefaultPay(NewPaymentModel paymentResult) {
		// Everything is hidden first, so a null model leaves the default row and pay_btn hidden;
		// isSetDefault is set only for a non-null model.
		pay_item_layout.setVisibility(View.GONE);
		pay_item_layout_divider.setVisibility(View.GONE);
		pay_btn.setVisibility(View.GONE);
		String bankName = null;

		if (paymentResult != null) {
			PayChannelResult tempResult = paymentResult.getPayChannelResult();
			if (tempResult != null) {
				bankName = tempResult.getBank_name();
			}
			isSetDefault = true;
			pay_item_layout.setVisibility(View.VISIBLE);
			pay_item_layout_divider.setVisibility(View.VISIBLE);
			payDefaultRadioImage.setSelected(true);
			payDefaultRadioImage.setImageResource(R.drawable.icon_checkpoint_selected);
			payDefaultTextView.setText(paymentResult.getPayItem().getPayName());
			if(!Utils.isNull(paymentResult.getPayItem().getPayTips())){
				payTipsLayout.setVisibility(View.VISIBLE);
				payTips.setText(paymentResult.getPayItem().getPayTips());
			}else{
				payTipsLayout.setVisibility(View.GONE);
			}

			// 按支付类型显示图标
			switch (paymentResult.getPayItem().getPay_type()) {
			case 33: {
				payDefaultImageView.setImageResource(R.drawable.pay_icon_alipay);
				break;
			}
			case 50:{
				payDefaultImageView.setImageResource(R.drawable.pay_icon_aliwap);
				break;
			}
			case 108: {
				payDefaultImageView.setImageResource(R.drawable.pay_icon_alipay);
				break;
			}
			case -2: {
				payDefaultImageView.setImageResource(R.drawable.pay_icon_bank);
				pay_remark.setVisibility(View.VISIBLE);
				pay_remark.setText(getString(R.string.bank_remark));
				if(!Utils.isNull(bankName)){
					pay_remark.setText(bankName);
					pay_btn.setVisibility(View.VISIBLE);
				}else{
					pay_remark.setText(getString(R.string.bank_remark));
				}
				break;
			}
			case 8: {
				if(paymentResult.getPayItem().getIs_pos() == 1){
					payDefaultImageView.setImageResource(R.drawable.pay_icon_pos);
				}else{
					payDefaultImageView.setImageResource(R.drawable.pay_icon_cash);
				}
				break;
			}
			case 137:{
				payDefaultImageView.setImageResource(R.drawable.pay_icon_wechat);
				break;
			}
			}
			// The remark is set a second time: for 33, 8, 50 and 137 it shows the payment
			// description or hides, and for -2 the bank name wins over the description, with
			// pay_btn shown only when a bank name exists. Other types, such as 108, keep the last
			// remark shown.
			switch (paymentResult.getPayItem().getPay_type()) {
			case 33:
			case 8:
			case 50:
				case 137: {
					if(!Utils.isNull(paymentResult.getPayItem().getPaymentDescription())){
						pay_remark.setVisibility(View.VISIBLE);
						pay_remark.setText(paymentResult.getPayItem().getPaymentDescription());
					}else{
						pay_remark.setVisibility(View.GONE);
					}
					break;
				}
			case -2: {
				if(!Utils.isNull(bankName)){
					pay_remark.setText(bankName);
					pay_remark.setVisibility(View.VISIBLE);
					pay_btn.setVisibility(View.VISIBLE);
				}else if(!Utils.isNull(paymentResult.getPayItem().getPaymentDescription())){
					pay_remark.setVisibility(View.VISIBLE);
					pay_remark.setText(paymentResult.getPayItem().getPaymentDescription());
				}else{
					pay_remark.setVisibility(View.GONE);
				}
				break;
			}
	        }
		}
	}

	@Override
	public void displayPayList(NewPaymentModel defaultResult, List<NewPaymentModel> payList,int avd,boolean isSelectFirstPay) {
		// Shows the default channel first, then builds the remaining list: a default with a
		// non-zero pay type gives Utils.filterPay its type and is_pos, otherwise the full list is
		// copied. The cast requires payList to be an ArrayList.
		if(defaultResult != null){
			displayDefaultPay(defaultResult);
		}

		paylist_default_layout.setVisibility(View.VISIBLE);
		paylist_layout_divider.setVisibility(View.VISIBLE);
		ArrayList<NewPaymentModel> destList = null;
		if(defaultResult != null && defaultResult.getPayItem().getPay_type() != 0){
			destList = Utils.filterPay((ArrayList<NewPaymentModel>)payList, defaultResult.getPayItem().getPay_type(),defaultResult.getPayItem().getIs_pos());
		}else{
			destList = new ArrayList<NewPaymentModel>();
			destList.addAll(payList);
		}
		
		// The adapter is built once; later calls only give it new data and a cleared selection.
		if(payAdapter == null){
			payAdapter = new NewPayAdapter(this, payListView, paymentPresenter.getPayPresenter(),destList,avd);		
		}else{
			payAdapter.setDataList(destList);
			payAdapter.setCurrentType(0,0);
		}
		
		// The list is expanded unless a default was shown and isSelectFirstPay is true; in that
		// case its visibility is left as it was.
		if(!isSetDefault || !isSelectFirstPay){
			payment_select_layout.setVisibility(View.GONE);
			payListView.setVisibility(View.VISIBLE);
		}
		// setAdapter runs on every call, even with a reused adapter, so the ListView picks up the
		// new data.
		payListView.setAdapter(payAdapter);
	}
	
	@Override
	public void displayPayListView() {
		payment_select_layout.setVisibility(View.GONE);
		// The divider under the default row follows that row's visibility.
		if(pay_item_layout.getVisibility() == View.VISIBLE){
			pay_item_layout_divider.setVisibility(View.VISIBLE);
		}else{
			pay_item_layout_divider.setVisibility(View.GONE);
		}
		payListView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void displayPayListError(boolean visibility) {
		if(visibility){
			payment_reload_layout.setVisibility(View.VISIBLE);
		}else{
			payment_reload_layout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void invisibleDefaultPay() {
		pay_item_layout.setVisibility(View.GONE);
		pay_item_layout_divider.setVisibility(View.GONE);
	}
	
	@Override
	public void displaySelectBankPay(NewPaymentModel firstResult,int selectPayType) {
		// When the first item has the selected pay type it becomes the default row and the
		// adapter's selection is cleared; otherwise the adapter marks the type with is_pos 0 and
		// the default radio is cleared. Both branches need payAdapter.
		if(firstResult!=null && firstResult.getPayItem().getPay_type()==selectPayType){
			displayDefaultPay(firstResult);
			payAdapter.setCurrentType(0,0);	
		}else{
			payAdapter.setCurrentType(selectPayType,0);	
			if(payDefaultRadioImage.isSelected()){
				payDefaultRadioImage.setSelected(false);
				payDefaultRadioImage.setImageResource(R.drawable.icon_checkpoint_empty);
			}
		}
	}

	@Override
	public void apiRequest(int action, Object... params) {
		// Every request starts by showing the progress dialog, which onProcessData or onException
		// dismisses.
		SimpleProgressDialog.show(this);
		async(action, params);
	}
	
	@Override
	public View getWalletView() {
		// Returns the check box itself, not the whole wallet row.
		return walletCheckBox;
	}
	
	@Override
	public void showWalletDialog(String walletPhone, double payMoney) {
		if(!Utils.isNull(walletDialog)){
			walletDialog.cancle();
			walletDialog=null;
		}
		walletDialog = new WalletDialog(this, paymentPresenter);
		walletDialog.show(walletPhone, payMoney);
	}
	
	@Override
	public WalletDialog getWalletDialog() {
		return walletDialog;
	}
	
	@Override
	public void displayPayTypeTips(String tipsMessage) {
		// Null or empty tips hide the text.
		if(!Utils.isNull(tipsMessage)){
			payTipsText.setVisibility(View.VISIBLE);
			payTipsText.setText(tipsMessage);
		}else{
			payTipsText.setVisibility(View.GONE);
		}	
	}
	
	/*
	 * 处理地址、银行列表及支付页面等返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by request code only; resultCode is not read.
		switch (requestCode) {
			case 11:
				if(data!=null){
					boolean isDelete=data.getBooleanExtra("Delete", false);
					// With Delete set, stored payment data is cleared and the page reloads with
					// action 4; otherwise a returned address is saved as the session address, the
					// list collapsed and the page reloaded. Without data nothing happens.
					if(isDelete){
						paymentPresenter.cleanPaymentData();
						apiRequest(4);
					}else{
						AddressResult addressResult = (AddressResult) data.getSerializableExtra("AddressResult");
						if (addressResult != null) {
							PreferencesUtils.saveSessionAddress(this, addressResult);
							closeAddressList();
							paymentPresenter.cleanPaymentData();
							apiRequest(4);
						}
					}
					
				}
				break;
			case 14:
				apiRequest(4);
				break;
			case 100:
				// Ends checkout as timeOver does, but leaves any wallet dialog open.
				uninRegister();
				goHomeView();
				break;
			case 101:
				if(data!=null){
					PayChannelResult payChannelResult = (PayChannelResult) data.getSerializableExtra("BankList_PayChannelResult");
					// A missing pay id reads as -1; nothing happens unless a PayChannelResult came
					// back.
					int tempPayId =  data.getIntExtra("BankList_PayId", -1);
					if(payChannelResult != null){
						paymentPresenter.getPayPresenter().selectBankPay(payChannelResult, tempPayId);
					}
				}
				break;
			case 102:
				if (data != null) {
					// The payment page's boolean becomes a handler message, and mHandler then
					// stops the cart service and opens the pay page with status 0 or 3.
					boolean result = data.getBooleanExtra("PaymentHtml_PayResult", false);
					if (result) {
						mHandler.sendEmptyMessage(HANDLER_SUBMIT_SUCEED);
					} else {
						mHandler.sendEmptyMessage(HANDLER_SUBMIT_ERROR);
					}
				}
				break;
			default:
				break;
		}		
	}
}
