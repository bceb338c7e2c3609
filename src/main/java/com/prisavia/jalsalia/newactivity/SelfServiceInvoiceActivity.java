/*
 * Collects invoice details for one order and submits them. The order comes in as the
 * "order_result" extra. The user types a title, consignee and phone, then picks province, city,
 * district and street through chained AreaDialog pickers. Each picker is opened by an AddressTask
 * round trip, and each pick in onAreaSelected starts the next level. On OK, the form is checked,
 * the progress dialog is shown and async(ACTION_INVOICE) runs. onConnection sends the data through
 * SelfServiceService, and onProcessData or onException closes the dialog and reports the outcome.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.AreaDialog;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.SelfServiceResult;
import com.jalsalia.sdk.middleware.service.AddressService;
import com.jalsalia.sdk.middleware.service.SelfServiceService;

import java.util.ArrayList;
import java.util.List;

public class SelfServiceInvoiceActivity extends BaseActivity implements
		View.OnClickListener, AreaDialog.IAreaSelectListener {
	/**
	 * The only action code, switched on in onConnection, onProcessData and onException.
	 */
	private final static int ACTION_INVOICE = 1;

	private OrderResult mOrderResult;
	private EditText mRiseET;// 发票抬头
	private EditText mAddressET;// 明细收货地址
	private EditText mConsigneeET;// 收货人
	private EditText mReceivePhoneET;// 收货地址手机
	private AddressService mAddressService;
	private ArrayList<AreaResult> mAddressResult;

	private AreaList mCopyOfAreaList;
	private ArrayList<Area> mCopyOfAreaResult;// 省市区列表
	/**
	 * Level codes 0x5B to 0x5E (91 to 94) are passed into AddressTask and returned by it. They
	 * cannot collide with the error codes 71 to 74 that share the switch in onPostExecute.
	 */
	private final static int PROVINCE = 0x5B;// 省
	private final static int CITY = 0x5C;// 市
	private final static int DISTRICT = 0x5D;// 区
	private final static int STREET = 0x5E;// 镇
	private String region_Id;// 选中的region_Id

	private String province_id;
	private String city_id;
	private String district_id;
	private String street_id;

	/**
	 * When the province text is one of these names, the CITY step fills the city itself from the
	 * first list entry instead of showing a dialog.
	 */
	public static final List<String> list = new ArrayList<String>();
	static {
		list.add("上海市");
		list.add("天津市");
		list.add("北京市");
		list.add("重庆市");
	}
	private TextView province;
	private TextView city;
	private TextView district;
	private TextView street;
	private LinearLayout myprovince;// 选择省布局
	private LinearLayout mycity;// 选择市布局
	private LinearLayout mydistrict;// 选择区布局
	private LinearLayout mystreet;// 选择镇布局

	/**
	 * onPostExecute turns these results into error toasts.
	 */
	private final static int ADDRESSOFPROVINCEEXCEPTION = 71;
	private final static int ADDRESSOFCITYEXCEPTION = 72;
	private final static int ADDRESSOFDISTRICTEXCEPTION = 73;
	private final static int ADDRESSOFSTREETEXCEPTION = 74;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_service_invoice);
		// The extra is optional; without it mOrderResult stays null and the order number label is
		// left unset.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getSerializable("order_result") != null) {
			mOrderResult = (OrderResult) getIntent().getExtras()
					.getSerializable("order_result");
		}
		init();
	}

	private void init() {
		mRiseET = (EditText) findViewById(R.id.tv_rise);
		mAddressET = (EditText) findViewById(R.id.tv_address);
		mConsigneeET = (EditText) findViewById(R.id.tv_consignee);
		mReceivePhoneET = (EditText) findViewById(R.id.tv_receive_phone);
		myprovince = (LinearLayout) findViewById(R.id.myprovince);
		mycity = (LinearLayout) findViewById(R.id.mycity);
		mydistrict = (LinearLayout) findViewById(R.id.mydistrict);
		mystreet = (LinearLayout) findViewById(R.id.mystreet);

		province = (TextView) findViewById(R.id.province);
		city = (TextView) findViewById(R.id.city);
		district = (TextView) findViewById(R.id.district);
		street = (TextView) findViewById(R.id.street);

		findViewById(R.id.deleteAddress).setOnClickListener(this);

		myprovince.setOnClickListener(this);
		mycity.setOnClickListener(this);
		mydistrict.setOnClickListener(this);
		mystreet.setOnClickListener(this);

		if (mOrderResult != null) {
			((TextView) findViewById(R.id.order_sn)).setText(""
					+ mOrderResult.getOrder_sn());
		}
		((TextView) findViewById(R.id.orderTitle))
				.setText(R.string.service_invoice);
		View v = findViewById(R.id.btn_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		v = findViewById(R.id.okButton);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);

		mAddressService = new AddressService(this);
		mAddressResult = new ArrayList<AreaResult>();
		mCopyOfAreaResult = new ArrayList<Area>();
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_INVOICE:
			// The address is joined in a fixed order: province, city, district, street, then the
			// detail text. For example, "A", "B", "C", "" and "Road 1" become "ABCRoad 1". The
			// level texts are trimmed, but the detail text is sent as typed.
			String customerAddress = province.getText().toString().trim()
					.concat(city.getText().toString().trim())
					.concat(district.getText().toString().trim())
					.concat(street.getText().toString().trim())
					.concat(mAddressET.getText().toString());
			SelfServiceService service = new SelfServiceService(this);
			// The title, consignee and phone are sent untrimmed, exactly as entered.
			result = service.sendInvoice(mOrderResult.getOrder_sn(),
					customerAddress, mRiseET.getText().toString(), mConsigneeET
							.getText().toString(), mReceivePhoneET.getText()
							.toString());
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case ACTION_INVOICE:
			// The dialog is closed first so the spinner ends whatever data holds.
			SimpleProgressDialog.dismiss();
			if (Utils.notNull(data) && data instanceof SelfServiceResult) {
				SelfServiceResult result = (SelfServiceResult) data;
				// A code of 1 counts as success and opens the confirmation dialog; any other code
				// toasts the server's message. If data is null or of another type, only the
				// spinner closes.
				if (result.getCode() == 1) {
					showDialog();
				} else {
					ToastUtils.show(this, result.getMsg());
				}
			}
			break;
		}
	}

	private void showDialog() {
		showDialog(getString(R.string.service_invoice_success_tips), null,
				new DialogInteface() {

					@Override
					public void dialogRooback(boolean flgs) {
						// RESULT_OK tells the calling screen the invoice was sent before this
						// screen closes.
						setResult(RESULT_OK);
						finish();
					}
				}, true);
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		switch (action) {
		case ACTION_INVOICE:
			// A failure only closes the spinner; no message is shown.
			SimpleProgressDialog.dismiss();
			break;
		}
	}

	// 提交发票信息
	private void submitDelivery() {
		// The spinner shown here is dismissed again in onProcessData or onException.
		SimpleProgressDialog.show(this);
		async(ACTION_INVOICE);
	}

	private void goBackPreActivity() {
		finish();
	}

	/**
	 * 手机实体键 返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key on ACTION_DOWN is consumed. Every other key returns false without
		// reaching the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				goBackPreActivity();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			goBackPreActivity();
			break;
		case R.id.okButton:
			// The checks run in this order and stop at the first failure, focusing the field and
			// showing a toast. The phone is tested for emptiness before the region fields but for
			// format only after them. The street and detail address are not required.
			if (mRiseET.getText().toString().trim().length() == 0) {
				mRiseET.requestFocus();
				ToastUtils.show(this, "请填写发票抬头");
				return;
			}
			if (mConsigneeET.getText().toString().trim().length() == 0) {
				mConsigneeET.requestFocus();
				ToastUtils.show(this, "请填写收货人姓名");
				return;
			}
			if (mReceivePhoneET.getText().toString().trim().equals("")) {
				mReceivePhoneET.requestFocus();
				ToastUtils.show(this, "请填写手机号码");
				return;
			}
			if (province.getText().toString().trim().equals("")) {
				province.requestFocus();
				ToastUtils.show(this, "请选择省份");
				return;
			}
			if (city.getText().toString().trim().equals("")) {
				city.requestFocus();
				ToastUtils.show(this, "请选择城市");
				return;
			}
			if (district.getText().toString().trim().equals("")) {
				district.requestFocus();
				ToastUtils.show(this, getString(R.string.blank_area));
				return;
			}
			if (!StringHelper
					.isCellphone(mReceivePhoneET.getText().toString().trim())) {
				mReceivePhoneET.requestFocus();
				ToastUtils.show(this,
						getString(R.string.phone_number_format_error));
				return;
			}
			submitDelivery();
			break;
		case R.id.myprovince:// 选择省
			myTask(PROVINCE);
			break;
		case R.id.mycity:// 选择市
			// Each lower level needs its parent's id. onAreaSelected resets the child ids to null
			// when a parent changes, so these taps stay blocked until the parent is picked again.
			if (province_id != null) {
				myTask(CITY);
			} else {
				ToastUtils.show(this, "未填写省份，请选择");
			}
			break;
		case R.id.mydistrict:// 选择区
			if (city_id != null) {
				myTask(DISTRICT);
			} else {
				ToastUtils.show(this, "未填写城市，请选择");
			}
			break;
		case R.id.mystreet:// 选择镇
			if (district_id != null) {
				myTask(STREET);
			} else {
				ToastUtils.show(this, "未填写地区，请选择");
			}
			break;
		}
	}

	/*
	 * 请求省市区镇的弹出列表
	 */
	private void myTask(int ActionId) {
		SimpleProgressDialog.show(this);
		// The progress dialog is shown a second time when the province text is not one of the
		// names in list.
		if (list.indexOf(province.getText()) == -1) {
			SimpleProgressDialog.show(this);
		}
		// The level code goes to the task, which hands it back to onPostExecute on the UI thread.
		new AddressTask().execute(ActionId);
	}

	class AddressTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			switch (params[0]) {
			case PROVINCE:
				result = PROVINCE;
				break;
			case CITY:
				result = CITY;
				break;
			case DISTRICT:
				result = DISTRICT;
				break;
			case STREET:
				result = STREET;
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			SimpleProgressDialog.dismiss();
			switch (result) {
			case ADDRESSOFPROVINCEEXCEPTION:
				ToastUtils.show(SelfServiceInvoiceActivity.this, getResources()
						.getString(R.string.ADDRESSOFPROVINCEEXCEPTION));
				break;
			case ADDRESSOFCITYEXCEPTION:
				ToastUtils.show(SelfServiceInvoiceActivity.this, getResources()
						.getString(R.string.ADDRESSOFCITYEXCEPTION));
				break;
			case ADDRESSOFDISTRICTEXCEPTION:
				ToastUtils.show(SelfServiceInvoiceActivity.this, getResources()
						.getString(R.string.ADDRESSOFDISTRICTEXCEPTION));
				break;
			case ADDRESSOFSTREETEXCEPTION:
				ToastUtils.show(SelfServiceInvoiceActivity.this, getResources()
						.getString(R.string.ADDRESSOFSTREETEXCEPTION));
				break;
			case PROVINCE:
				// The province dialog opens only when mCopyOfAreaList has been set.
				if (mCopyOfAreaList != null) {
					ArrayList<Area> pList = mCopyOfAreaList.list;
					AreaDialog chooseProvinceAdapter = new AreaDialog(
							SelfServiceInvoiceActivity.this, 1);
					chooseProvinceAdapter.setData(pList);
					chooseProvinceAdapter.setSelectListener(SelfServiceInvoiceActivity.this);
					chooseProvinceAdapter.show();
				}
				break;
			case CITY:
				final ArrayList<Area> cList = mCopyOfAreaList.list;
				// 直辖市直接取第一个城市
				if (list.indexOf(province.getText()) != -1) {
					city.setText(cList.get(0).getCity_name());
					city_id = cList.get(0).getCity_id();
					mCopyOfAreaResult.clear();
					myTask(DISTRICT);
				} else {
					AreaDialog chooseCityAdapter = new AreaDialog(
							SelfServiceInvoiceActivity.this, 2);
					chooseCityAdapter.setData(cList);
					chooseCityAdapter.setSelectListener(SelfServiceInvoiceActivity.this);
					chooseCityAdapter.show();
				}
				break;
			case DISTRICT:
				ArrayList<Area> qList = mCopyOfAreaList.list;
				AreaDialog chooseDistrictAdapter = new AreaDialog(
						SelfServiceInvoiceActivity.this, 3);
				chooseDistrictAdapter.setData(qList);
				chooseDistrictAdapter.setSelectListener(SelfServiceInvoiceActivity.this);
				chooseDistrictAdapter.show();
				break;
			case STREET:
				ArrayList<Area> sList = mCopyOfAreaList.list;
				// With no streets, a fixed fallback label is written instead of opening a dialog,
				// and street_id stays null.
				if (sList.size() > 0) {
					AreaDialog chooseStreetAdapter = new AreaDialog(
							SelfServiceInvoiceActivity.this, 4);
					chooseStreetAdapter.setData(sList);
					chooseStreetAdapter.setSelectListener(SelfServiceInvoiceActivity.this);
					chooseStreetAdapter.show();
				} else {
					street.setText("我不清楚");
				}
				break;
			}

		}

	}

	@Override
	public void onAreaSelected(int type, Area area) {
		// type: 1 省, 2 市, 3 区, 4 镇
		switch (type) {
		// Each pick clears the text and ids of every level below it, so a new parent is never
		// paired with an old child. It then starts the next level's task, so one province pick
		// leads on through city and district.
		case 1:
			province.setText(area.getProvince_name());
			city.setText("");
			district.setText("");
			street.setText("");
			province_id = area.getProvince_id();
			city_id = null;
			district_id = null;
			street_id = null;
			mCopyOfAreaResult.clear();
			myTask(CITY);
			break;
		case 2:
			city.setText(area.getCity_name());
			district.setText("");
			street.setText("");
			city_id = area.getCity_id();
			district_id = null;
			street_id = null;
			mCopyOfAreaResult.clear();
			myTask(DISTRICT);
			break;
		case 3:
			district.setText(area.getDistrict_name());
			street.setText("");
			district_id = area.getDistrict_id();
			street_id = null;
			// region_Id holds the deepest id chosen so far: the district here, replaced by the
			// street id in case 4.
			region_Id = area.getDistrict_id();
			myTask(STREET);
			break;
		case 4:
			street.setText(area.getStreet_name());
			street_id = area.getStreet_id();
			region_Id = area.getStreet_id();
			break;
		default:
			break;
		}
	}
}
