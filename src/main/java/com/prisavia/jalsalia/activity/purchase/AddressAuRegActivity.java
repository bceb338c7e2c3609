/*
 * Collects a consignee's name, mobile number, delivery time and a province, city, district and
 * street chain, then submits the address together with an account registration. Each area level is
 * fetched by task 91 to 94 in onConnection into the shared areaList, and the matching case in
 * onProcessData turns that list into a single-choice dialog. A city needs provinceId, a district
 * needs cityId and a street needs districtId, so the levels must be picked top-down. Submission
 * (task 96) sends only when postcode is non-empty. A code of 200, or one starting with 5 or 7,
 * saves the new session and loads the cart (task 11), whose result opens the payment screen with
 * the cart total.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.jalsalia.sdk.middleware.model.AddressRegisterResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.service.AddressService;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.FreeRegisterService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.AreaPickerAdapter;
import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressActivity;
import com.prisavia.jalsalia.activity.LoginActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址新增成功后的注册
 */
public class AddressAuRegActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText addressEdit;
	EditText mobileEdit;
	TextView provinceView;
	TextView cityView;
	TextView districtView;
	TextView receiveTimeView;
	TextView streetView;

	private TableRow provinceRow;
	private TableRow cityRow;
	private TableRow districtRow;
	private TableRow streetRow;
	private TableRow deliveryRow;

	private Button submitButton;
	/**
	 * Stays -1 until onDisplay receives a value from AddressActivity; 10 selects a different
	 * analytics event name on submit.
	 */
	private int sourceType = -1;

	private View goBackView;

	private ArrayList<AreaResult> provinceList;
	private ArrayList<ZipcodeResult> zipcodeList;
	/**
	 * Holds only the most recently fetched level from tasks 91 to 94, so each fetch replaces the
	 * previous level's list and each dialog reads whatever was stored last.
	 */
	private AreaList areaList;
	private AddressService addressService;
	private AddressResult savedAddress = null;
	
	
	String addressTag;
	/**
	 * 省Id
	 */
	String provinceId;
	/**
	 * 市Id
	 */
	String cityId;
	/**
	 * 县Id
	 */
	String districtId;
	String areaId;
	/**
	 * Set only by task 95 from the first returned zipcode; while it is empty, task 96 makes no
	 * server call.
	 */
	String postcode;
	/**
	 * 地址Id
	 */
	private String addressId;
	/**
	 * 送货时间
	 */
	Integer transportDay;
	/**
	 * Written by task 96 in onConnection and read by case 96 in onProcessData; when task 96 skips
	 * the request it keeps its previous value.
	 */
	private AddressRegisterResult registerResult;
	/**
	 * 用户手机号
	 */
	private String mobileNo;
	private String deviceId;
	ArrayList<Area> areas;
	AddressPickerDialog areaPickerDialog;

	/**
	 * Its status field is written by task 12 (1 when the number is free, 3 when it is already
	 * registered) and read by the submit branch and by the province dialog case.
	 */
	AddressPresenter addressPresenter;
	private CpEvent cpEvent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);

		initViews();
		initListeners();

		addressPresenter = new AddressPresenter(this);
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.name);
		addressEdit = (EditText) findViewById(R.id.address);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		provinceView = (TextView) findViewById(R.id.province);
		cityView = (TextView) findViewById(R.id.city);
		districtView = (TextView) findViewById(R.id.district);
		streetView = (TextView) findViewById(R.id.street);

		provinceRow = (TableRow) findViewById(R.id.myprovince);
		cityRow = (TableRow) findViewById(R.id.mycity);
		districtRow = (TableRow) findViewById(R.id.mydistrict);
		streetRow = (TableRow) findViewById(R.id.mystreet);

		submitButton = (Button) findViewById(R.id.submit);
		goBackView = findViewById(R.id.linear_goback);
		deliveryRow = (TableRow) findViewById(R.id.layout_deliverys);
		receiveTimeView = (TextView) findViewById(R.id.receiveTime);

		((TextView) findViewById(R.id.address_title))
				.setText("\u6dfb\u52a0\u6536\u8d27\u5730\u5740");
	}

	private void initListeners() {
		provinceRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		districtRow.setOnClickListener(this);
		streetRow.setOnClickListener(this);

		submitButton.setOnClickListener(this);
		deviceId = SessionUtils.getUserToken(this);
		goBackView.setOnClickListener(this);
		provinceRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		districtRow.setOnClickListener(this);
		streetRow.setOnClickListener(this);

		submitButton.setOnClickListener(this);
		deviceId = SessionUtils.getUserToken(this);
		goBackView.setOnClickListener(this);
		deliveryRow.setOnClickListener(this);
		mobileEdit.setOnFocusChangeListener(new AuRegMobileFocusListener(this));

		// Built once here and reused each time the delivery row is tapped.
		areaPickerDialog = new AddressPickerDialog(this,
				new AuRegDeliveryPickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The service and lists are recreated on every start, and onStop clears the lists, so area
		// and zipcode data do not survive a stop.
		addressService = new AddressService();
		provinceList = new ArrayList<AreaResult>();
		zipcodeList = new ArrayList<ZipcodeResult>();
		areas = new ArrayList<Area>();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (provinceList != null && provinceList.size() > 0) {
			provinceList.clear();
		}
		if (zipcodeList != null && zipcodeList.size() > 0) {
			zipcodeList.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard attached to the name field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.linear_goback:
			goBack();
			break;
		case R.id.myprovince:
			// The province list needs no parent id; case 91 of onProcessData shows the result as a
			// picker.
			async(91, new Object[0]);
			break;
		case R.id.mycity:
			// 省id不能为空
			if (provinceId != null)
				async(92, new Object[0]);
			else
				ToastUtils.show(this,
						"\u672a\u586b\u5199\u7701\u4efd\uff0c\u8bf7\u9009\u62e9");
			break;
		case R.id.mydistrict:
			// 市id不能为空
			if (cityId != null)
				async(93,new Object[0]);
			else
				ToastUtils.show(this,
						"\u672a\u586b\u5199\u57ce\u5e02\uff0c\u8bf7\u9009\u62e9");
			break;
		case R.id.mystreet:
			//区id不能为空
			if(districtId!=null)
				async(94,new Object[0]);
			else
				ToastUtils.show(this,"\u672a\u586b\u5199\u5730\u533a\uff0c\u8bf7\u9009\u62e9");
			break;
			
		case R.id.layout_deliverys:
			if(areaPickerDialog == null)
			{
				areaPickerDialog = new AddressPickerDialog(this, 
						new AuRegDeliveryRepickListener(this));
			}
			areaPickerDialog.showDialog();			
			break;
		default:
			break;
		}
		// Every click except back and submit also tells the presenter a field was touched.
		switch (v.getId()) {
		case R.id.linear_goback:
		case R.id.submit:
			break;
		default:
			addressPresenter.onFieldClick();
			break;
		}
		switch (v.getId()) {
		case R.id.submit:
			// The event started here is ended in onProcessData case 96.
			if (sourceType == 10) {
				cpEvent = new CpEvent("active_tuan_receiving_submit_adress_add");
			} else {
				cpEvent = new CpEvent("active_tuan_submit_add_adress");
			}
			CpEvent.start(cpEvent);
			// Checks run in a fixed order and stop at the first failure, focusing that field and
			// showing one message. All emptiness checks come before the name's Chinese-text check
			// and the mobile format check, so at most one problem is reported per tap.
			if (nameEdit.getText().toString().trim().equals("")) {
				nameEdit.requestFocus();
				ToastUtils.show(this, "\u8bf7\u586b\u5199\u59d3\u540d");
			} else if (mobileEdit.getText().toString().trim().equals("")) {
				mobileEdit.requestFocus();
				ToastUtils.show(this, "\u8bf7\u586b\u5199\u624b\u673a\u53f7\u7801");
			} else if (receiveTimeView.getText().toString().trim().equals("")) {
				receiveTimeView.requestFocus();
				ToastUtils.show(this, "\u8bf7\u9009\u62e9\u6536\u8d27\u65f6\u95f4");
			} else if (provinceView.getText().toString().trim().equals("")) {
				provinceView.requestFocus();
				ToastUtils.show(this, "\u8bf7\u9009\u62e9\u7701\u4efd");
			} else if (cityView.getText().toString().trim().equals("")) {
				cityView.requestFocus();
				ToastUtils.show(this, "\u8bf7\u9009\u62e9\u57ce\u5e02");
			} else if (districtView.getText().toString().trim().equals("")) {
				districtView.requestFocus();
				ToastUtils.show(this, "\u8bf7\u9009\u62e9\u5730\u533a");
			} else if (addressEdit.getText().toString().trim().equals("")) {
				addressEdit.requestFocus();
				ToastUtils.show(this, "\u8bf7\u586b\u5199\u8be6\u7ec6\u5730\u5740");
			} else if (!CommonUtils.isChinese(nameEdit.getText().toString()
					.trim())) {
				nameEdit.requestFocus();
				ToastUtils.show(this, "\u59d3\u540d\u8bf7\u586b\u5199\u4e2d\u6587");
			} else if (!CommonUtils.isMobile(mobileEdit.getText()
					.toString().trim())) {
				mobileEdit.requestFocus();
				ToastUtils.show(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u6838\u5b9e");
			} else {
				// status is read right after checkMobile returns: 0 and 1 submit through task 96
				// behind a progress dialog, 2 reports a bad number, 3 offers login, and any other
				// value does nothing.
				addressPresenter.checkMobile(mobileEdit.getText().toString());
				switch (addressPresenter.status) {
				case 0:
				case 1:
					SimpleProgressDialog.show(this);
					async(96,new Object[0]);
					break;
				case 2:
					ToastUtils.show(this, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u6838\u5b9e");
					break;
				case 3:
					showLoginDialog();
					break;
				}
			}
			break;
		}
	}

	/**
	 * Does the work for each task id and returns an int code. Area and zipcode tasks return their
	 * own id on success and that id minus 20 on failure (91 gives 71, 95 gives 75), the codes for
	 * which onProcessData shows error messages.
	 */
	@Override
	public Object onConnection(int id, Object... params) throws Exception {
		int resultCode;
		switch (id) {
		case 11:
			String session = SessionUtils.getUserToken(this);
			// The cart is kept in cartItems for goToPayment; the returned code carries no cart
			// data.
			cartItems = new BagService().getCart(session);
			resultCode = 0;
			break;
		// 验证手机号码
		case 12: {
			FreeRegisterResult result;
			String mobile = (String) params[0];
			result = new FreeRegisterService().checkUserNameExist(mobile);
			// Code "0" means the number is free (status 1) and "20201" that it is taken (status
			// 3); any other code leaves status unchanged.
			if ("0".equals(result.getCode())) {
				addressPresenter.status = 1;
			} else if("20201".equals(result.getCode())) {
				addressPresenter.status = 3;
			}
			resultCode = 0;
			break;
		}
		// 省级地址刷新
		case 91:
			try {				
				// Level 1 asks for the top-level list; levels 2 to 4 pass the id chosen one level
				// up.
				areaList = addressService.getAreaCopyList("",1);
				resultCode = 91;
			} catch (Exception e) {
				resultCode = 71;
				e.getMessage();
			}
			break;
		// 市级地址刷新
		case 92:
			try {
				areaList = addressService.getAreaCopyList(provinceId,2);
				resultCode = 92;
			} catch (Exception e) {
				resultCode = 72;
				e.getMessage();
			}
			break;
		// 县级地址刷新
		case 93:
			try {
				areaList = addressService.getAreaCopyList(cityId,3);
				resultCode = 93;
			} catch (Exception e) {
				resultCode = 73;
				e.getMessage();
			}
			break;
		// 镇级地址刷新
		case 94:
			try {
				areaList = addressService.getAreaCopyList(districtId,4);
				resultCode = 94;
			} catch (Exception e) {
				resultCode = 74;
				e.getMessage();
			}
			break;
		// 根据区县的地址编码获取邮编
		case 95:
			try {
				//截取区县Id的前9位
				int qSubId  = Integer.valueOf(districtId.substring(0, 9));	
				zipcodeList = addressService.getZipcode(qSubId);
				resultCode = 95;
			} catch (Exception e) {
				resultCode = 75;
				e.getMessage();
			}
			break;
		case 96:
			// Without a postcode no request is sent and registerResult keeps any earlier value.
			if (!TextUtils.isEmpty(postcode)) {
				String consignee = nameEdit.getText().toString().trim();
				String detail = addressEdit.getText().toString().trim();
				String mobile = mobileEdit.getText().toString().trim();
				mobileNo = mobile;
				
				// The mobile number is stored as login name before the request, whether or not
				// registration then succeeds.
				setUserName(mobileNo);
				AddressRegisterResult result1 = 
						new AddressService().addAddressWithRegister(consignee, areaId, detail, postcode, mobile, null, 
								String.valueOf(transportDay), SessionUtils.getUserToken(this));
				// A response without a data block leaves addressId null, so no address is cached
				// in the session.
				addressId = result1.getData() != null ? result1.getData().getAddress_id() : null;
				registerResult = result1;
				if (addressId != null) {
					savedAddress = new AddressResult();
					savedAddress.setAddress(detail);
					savedAddress.setAddress_id(addressId);
					savedAddress.setArea_id(areaId);
					savedAddress.setConsignee(consignee);
					savedAddress.setIs_common(0);
					savedAddress.setMobile(mobile);
					savedAddress.setPost_code(postcode);
					savedAddress.setTransport_day(transportDay);
					SessionUtils.saveAddress(this, savedAddress);
				}
			}
			resultCode = 0;
			break;
		default:
			resultCode = 0;
			break;
		}
		return resultCode;
	}

	/**
	 * Every result dismisses the progress dialog first, including tasks that never showed it.
	 */
	@Override
	public void onProcessData(int id, Object result, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (id) {
		// 提交地址
		case 96:
			if (CommonUtils.notNull(registerResult)) {
				// A null code only shows a message; "200" saves the session and loads the cart;
				// "202" means the number is already registered; other codes starting with 2 only
				// show a message; codes starting with 5 or 7 are handled like 200; anything else
				// saves the session, broadcasts a cart refresh, tells the user the cart was
				// emptied and leaves the screen.
				if (registerResult.getCode() == null) {
					ToastUtils.show(this, "\u7528\u6237\u6ce8\u518c\u4e0d\u4e86\uff0c\u8bf7\u91cd\u8bd5\u6216\u66f4\u6362\u5e10\u53f7");
				} else if ("200".equals(registerResult.getCode())) {
					saveUserInfo(registerResult.getData());
					loadCart();
				} else if ("202".equals(registerResult.getCode())) {
					// 该手机号已经被注册
					showLoginDialog();
				} else {
					if(registerResult.getCode().startsWith("2")) {
						//2开头的错误码直接显示错误提示
						ToastUtils.show(this, "\u7528\u6237\u6ce8\u518c\u4e0d\u4e86\uff0c\u8bf7\u91cd\u8bd5\u6216\u66f4\u6362\u5e10\u53f7");
					} else if (registerResult.getCode().startsWith("5")
							|| registerResult.getCode().startsWith("7")) {
						saveUserInfo(registerResult.getData());
						loadCart();
					} else {
						saveUserInfo(registerResult.getData());
						sendCartUpdateBroadcast();
						ToastUtils.show(this, "抱歉，购物车的商品已被清空，请重新加入");
						goBack();
					}
				}
			}
		    CpEvent.end(cpEvent);
			break;
		// 省
		case 91:
			// No province dialog appears while status is 3 (number already registered) or while no
			// area list has been loaded.
			if (addressPresenter.status != 3
					&& areaList != null) {
				ArrayList<Area> temList = areaList.list;
				AlertDialog.Builder builder;
				AlertDialog alertDialog;
				AreaPickerAdapter receiveAdapter = new AreaPickerAdapter(this,
						1);
				receiveAdapter.setAreas(temList);
				// Item 0 is pre-checked; the select listener gets the same list the adapter shows,
				// so positions line up.
				builder = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_menu_search)
						.setTitle("省份")
						.setSingleChoiceItems(receiveAdapter, 0,
								new AuRegProvinceSelectListener(this, temList));

				builder.setNegativeButton("返回",
						new AuRegProvinceBackListener(this));
				alertDialog = builder.create();
				alertDialog.show();
			}
			break;
		case 92:
			// Same dialog pattern as the province case, at level 2 with a city title.
			final ArrayList<Area> temList2 = areaList.list;
			AlertDialog.Builder builder;
			AlertDialog alertDialog;
			AreaPickerAdapter receiveAdapter = new AreaPickerAdapter(this,
					2);
			receiveAdapter.setAreas(temList2);
			builder = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_search)
					.setTitle("城市")
					.setSingleChoiceItems(receiveAdapter, 0,
							new AuRegCitySelectListener(this, temList2));

			builder.setNegativeButton("返回",
					new AuRegCityBackListener(this));
			alertDialog = builder.create();
			alertDialog.show();
			break;
		case 93:
			// Same dialog pattern at level 3 for districts.
			final ArrayList<Area> temList3 = areaList.list;
			AlertDialog.Builder builder2;
			AlertDialog alertDialog2;
			final AreaPickerAdapter receiveAdapter2 = new AreaPickerAdapter(
					this, 3);
			receiveAdapter2.setAreas(temList3);
			builder2 = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_search)
					.setTitle("地区")
					.setSingleChoiceItems(receiveAdapter2, 0,
							new AuRegDistrictSelectListener(this, temList3));

			builder2.setNegativeButton("返回",
					new AuRegDistrictBackListener(this));
			alertDialog2 = builder2.create();
			alertDialog2.show();
			break;
		case 94:
			final ArrayList<Area> temList4 = areaList.list;
			// An empty street list shows a message instead of an empty dialog.
			if (temList4.size() > 0) {
				AlertDialog.Builder builder3;
				AlertDialog alertDialog3;
				final AreaPickerAdapter receiveAdapter3 = new AreaPickerAdapter(
						this, 4);
				receiveAdapter3.setAreas(temList4);
				builder3 = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_menu_search)
						.setTitle("地区")
						.setSingleChoiceItems(receiveAdapter3, 0,
								new AuRegStreetSelectListener(this, temList4));
				builder3.setNegativeButton("返回",
						new AuRegStreetBackListener(this));
				alertDialog3 = builder3.create();
				alertDialog3.show();
			} else {
				ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFSTREETDATAEXCEPTION));
			}
			break;
		
		case 95:
			if (zipcodeList != null && !zipcodeList.isEmpty()) {
				// Only the first zipcode is used; an empty result leaves postcode unchanged, and
				// if it was never set, submission stays blocked.
				postcode = zipcodeList.get(0).getZipcode();
			}
			break;
						
			// 跳转至支付页面
		case 11:
				goToPayment();
			break;
		case 12:
			// The presenter reacts to the status that task 12 stored.
			addressPresenter.onCheckResult(addressPresenter.status);
			break;
		case 71:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFPROVINCEEXCEPTION));
			break;
		case 74:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFSTREETEXCEPTION));
			break;
		case 73:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFDISTRICTEXCEPTION));
			break;
		case 72:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFCITYEXCEPTION));
			break;
		case 76:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
			break;
		case 75:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
			break;
		default:
			break;
		}
	}

	private void sendCartUpdateBroadcast() {
		Intent intent2 = new Intent();
		intent2.setAction("update_cart_view");
		sendBroadcast(intent2);
	}

	/**
	 * The total is the sum of price times quantity: items at 12.5 × 2 and 3.0 × 1 give 28.0. An
	 * empty cart returns without navigating, and any parse failure is swallowed, so the user stays
	 * on this screen.
	 */
	private void goToPayment() {
		try {
			if (cartItems == null || cartItems.size() <= 0) {
				return;
			}
			double price = 0;
			for (CartResult cp : cartItems) {
				price += Double.valueOf(cp.getJalsalia_price())
						* Integer.valueOf(cp.getNum());
			}
			Intent intent = new Intent(this, PurchasePaymentActivity.class);
			intent.putExtra("cartPrice", price);
			intent.putExtra("BagList", (Serializable) cartItems);
			showActivity(intent, null);
			CpEvent.trig("active_tuan_cart_topay", null);
		} catch (Exception e) {
		}
	}

	/**
	 * Filled by task 11 and read by goToPayment, which passes it to the payment screen as a
	 * Serializable extra.
	 */
	private List<CartResult> cartItems = new ArrayList<CartResult>();

	/**
	 * Null data changes nothing, although callers still load the cart afterwards. The token is
	 * written under both the purchase and general session keys, and the mobile number under both
	 * name keys.
	 */
	private void saveUserInfo(AddressRegisterResult.UserAddrInfo data) {
		if (data != null) {
			//注册登录成功后设置为非临时用户
			SessionUtils.putBoolean(this, "session_user_auto", true);
			SessionUtils.putBoolean(this, "is_temp_user", false);
			// 登陆标记
			com.ralvevo.jalsalia.common.BaseApplication.getInstance().loggedIn = true;
			// 存储用户回话
			SessionUtils.putString(this, "session_user_token_purchase", data.getUser_token());
			SessionUtils.putString(this, "session_user_token", data.getUser_token());
			// 存储用户账户
			SessionUtils.putString(this, "user_login_name", mobileNo);
			SessionUtils.putString(this, "session_user_name", mobileNo);
		}
	}

	private void loadCart() {
		async(11, new Object[0]);
	}

	@Override
	public void onException(int id, Exception e, Object... params) {
		// Any failed task hides the loading dialog and shows the postcode error message, whatever its id.
		SimpleProgressDialog.dismiss();
		ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
	}

	@Override
	protected void onLeave(String namespace, Activity frompActivity,
			Object... params) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		super.onLeave(namespace, frompActivity, params);
		// loading is true from onDisplay until onLeave or goToLogin clears it.
		loading = false;
	}

	boolean loading = false;

	@Override
	protected void onDisplay(String namespace, Activity frompActivity,
			Object... params) {
		loading = true;
		// Only a blank name gets focus and the keyboard, so a form that is already partly filled
		// is left as it is.
		if ("".equals(nameEdit.getText().toString())) {
			nameEdit.setFocusable(true);
			nameEdit.setFocusableInTouchMode(true);
			nameEdit.requestFocus();
			((InputMethodManager) getHostActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (namespace.equals(AddressActivity.class.getName())) {
			// Coming from AddressActivity, params[0] must be an Integer or this cast throws.
			sourceType = (Integer) params[0];
		}

		if (namespace.equals(LoginActivity.class.getName()) && params != null
				&& params.length > 1 && params[1] instanceof Integer) {
			// Returning from LoginActivity with 1 in params[1] loads the cart, which then leads to
			// payment.
			if ((Integer) params[1] == 1) {
				loadCart();
			}
		}
		super.onDisplay(namespace, frompActivity, params);
	}

	/** The mobile number becomes the account's login name. */
	private void setUserName(String name) {
		SessionUtils.putString(this, "user_login_name", name);
	}

	/**
	 * Opens login pre-filled with the typed number, passing {1} as the display params.
	 */
	final void goToLogin() {
		loading = false;
		String mobile = mobileEdit.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("username", mobile);
		intent.setClass(this, LoginActivity.class);
		showActivity(intent,
				new Object[] { 1 });
	}

	/**
	 * Offered when the number already has an account, from status 3 on submit or response code
	 * 202. The dialog is shown before its content view is set, and the buttons are looked up in
	 * that content afterwards.
	 */
	public void showLoginDialog() {
		CpEvent.trig("active_tuan_addaddress_vipuser", null);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.submit_dialog, null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		Button login = (Button) dialog.findViewById(R.id.ok);
		login.setText("马上登录");
		Button back = (Button) dialog.findViewById(R.id.cancel);
		back.setText("取消");

		textView.setText("此手机号码已被注册，请登录");

		login.setOnClickListener(new AuRegLoginListener(this, dialog));

		back.setOnClickListener(new AuRegLoginCancelListener(this, dialog));
	}
	
	
}
