/*
 * Edits an existing delivery address. When opened with an address record, it fills the form, looks
 * up the full province, city, district and street names for the record's area id, and lets the
 * user change the region level by level or change the delivery time before submitting. Work goes
 * through the base class's async task codes: onClick and bindListeners start codes 91 to 97,
 * onConnection fetches or submits through AddressService and returns a result code, and
 * onProcessData updates the screen. The region pickers chain downward, because each level needs
 * its parent's id, which is held in shared id fields.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.ralvevo.jalsalia.manage.service.AddressService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.adapter.AreaPickerAdapter;
import com.ralvevo.jalsalia.view.dialog.AddressPickerDialog;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * 收货地址编辑
 * @ClassName: AddressRenewActivity
 * @Description: 收货地址编辑
 */
public class AddressRenewActivity extends BaseActivity implements View.OnClickListener{
	//控件
	//左上角返回
	private View goBackView;
	//提交
	private Button submitButton;
	/**
	 * These show the chosen region names; the submit check rejects the form while the province,
	 * city or district text is blank.
	 */
	TextView provinceView,cityView,districtView,streetView,receiveTimeView;
	//姓名
	private EditText nameEdit;
	//地址
	private EditText addressEdit;
	//手机
	private EditText mobileEdit;
	//选择省市区TableRow
	private TableRow provinceRow, cityRow, districtRow, streetRow;
	//省份列表
	private ArrayList<AreaResult> provinceList;
	//邮编列表
	private ArrayList<ZipcodeResult> zipcodeList;
	//联动数据
	private AreaList areaList;
	/**
	 * Read from the session in bindListeners before any request is started, and sent with the
	 * update in task 96.
	 */
	private String userToken;//用户的token
	/**
	 * Postal code sent on submit. It comes from the address record and may be replaced by the
	 * first result of task 95; an empty value makes task 96 skip the request.
	 */
	String postcode;
	/**
	 * Delivery-day code from the address record, shown as text through AddressPickerDialog and
	 * passed unchanged to upAddress.
	 */
	int transportDay;
	/**
	 * Set only when the screen is opened from AddressActivity; task 96 treats a non-null value as
	 * a successful update.
	 */
	private String addressId;
	private AddressPickerDialog timeDialog;
	//省市区街道的id
	String provinceId,cityId,districtId,streetId,areaId;
	//存储化好的省市区数据
	ArrayList<Area> areas;
	/**
	 * Created on each submit tap before validation, so a rejected form still starts an event; it
	 * is ended in onLeave.
	 */
	private CpEvent cpEvent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
	}
	
	
	/**
	 * Called from onDisplay after bindViews, so the delivery-time row can open this picker when
	 * clicked.
	 */
	private void initTimeDialog(){
		timeDialog=new AddressPickerDialog(this,new TimeSelectListener(this));
	}
	
	/**
	 * Defaults to -1 and is replaced by params[3]; the value 10 selects the alternate event name
	 * on submit.
	 */
	private int sourceType=-1;

	/**
	 * When opened from AddressActivity, params[1] is the address id, params[2] the AddressResult
	 * and params[3] an Integer source type; any other caller leaves the form empty and addressId
	 * null.
	 */
	private void bindViews(String className,Object[] params) {
		nameEdit = (EditText) findViewById(R.id.name);
		addressEdit = (EditText) findViewById(R.id.address);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		receiveTimeView=(TextView) findViewById(R.id.receiveTime);// 送货时间
		provinceView = (TextView) findViewById(R.id.province);// 省份
		cityView = (TextView) findViewById(R.id.city);// 城市
		districtView = (TextView) findViewById(R.id.district);// 地区;
		streetView = (TextView) findViewById(R.id.street);
		provinceRow=(TableRow) findViewById(R.id.myprovince);		
		cityRow=(TableRow) findViewById(R.id.mycity);
		districtRow=(TableRow) findViewById(R.id.mydistrict);
		streetRow=(TableRow) findViewById(R.id.mystreet);
		submitButton=(Button) findViewById(R.id.submit);
		

		if(className.equals(AddressActivity.class.getName())){
			addressId=(String) params[1];
			AddressResult addressResult = (AddressResult) params[2];
			nameEdit.setText(""+addressResult.getConsignee());
			mobileEdit.setText(""+addressResult.getMobile());
			addressEdit.setText(""+addressResult.getAddress());
			transportDay=addressResult.getTransport_day();
			receiveTimeView.setText(AddressPickerDialog.getTransportDayText(transportDay));
			postcode = addressResult.getPost_code();
			// areaId drives task 97, which resolves it into the four region names and ids.
			areaId=addressResult.getArea_id();
			sourceType=(Integer) params[3];
		}		
		goBackView=findViewById(R.id.linear_goback);
	}
	/**
	 * 绑定监听 
	 */
	private void bindListeners(){
		provinceRow.setOnClickListener(this);		
		cityRow.setOnClickListener(this);
		districtRow.setOnClickListener(this);
		goBackView.setOnClickListener(this);
		streetRow.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		receiveTimeView.setOnClickListener(this);
		// The token is read here, ahead of task 97 and any later submit, so task 96 always has it.
		userToken=SessionUtils.getUserToken(this);
		// 拉取数据
		async(97,new Object[]{});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_goback://左上角返回按钮
		    goBack();
			break;
		case R.id.submit://提交
			// The event name depends on how the screen was opened; onProcessData later records the
			// outcome on it.
			if(sourceType==10){
				cpEvent=new CpEvent("active_tuan_receiving_submit_adress_modify");
			}else{
				cpEvent=new CpEvent("active_tuan_submit_modify_adress");
			}
			CpEvent.start(cpEvent);
			// Checks run in field order and stop at the first failure, focusing that field.
			// Emptiness is tested before the Chinese-name and mobile-format checks, so an empty
			// name gets the missing-name message rather than a format one.
			if (nameEdit.getText().toString().trim().equals("")) {
				nameEdit.requestFocus();
				ToastUtils.show(this, "请填写姓名");// 请填写收货人
				return;
			} else if (provinceView.getText().toString().trim().equals("")) {
				provinceView.requestFocus();
				ToastUtils.show(this, "请选择省份");
				return;
			} else if (cityView.getText().toString().trim().equals("")) {
				cityView.requestFocus();
				ToastUtils.show(this, "请选择城市");
				return;
			} else if (districtView.getText().toString().trim().equals("")) {
				districtView.requestFocus();
				ToastUtils.show(this, "请选择地区");
				return;
			} else if (addressEdit.getText().toString().trim().equals("")) {
				addressEdit.requestFocus();
				ToastUtils.show(this, "请填写详细地址");
				return;
			} else if (mobileEdit.getText().toString().trim().equals("")) {
				mobileEdit.requestFocus();
				ToastUtils.show(this, "请填写手机号码");
				return;
			} else if (!CommonUtils.isChinese(nameEdit.getText().toString().trim())) {
				nameEdit.requestFocus();
				ToastUtils.show(this, "姓名请填写中文");
				return;
			} else if (!CommonUtils.isMobile(mobileEdit.getText().toString().trim())) {
				mobileEdit.requestFocus();
				ToastUtils.show(this, "手机号码格式有误，请核实");
				return;
			}
			//发起提交请求
			async(96,new Object[]{});
			break;
		case R.id.receiveTime:
			timeDialog.showDialog();
			break;		
		case R.id.myprovince://省份点击切换
			// Only the province lookup shows the spinner; onProcessData dismisses it for every
			// result.
			SimpleProgressDialog.show(this);
			async(91,new Object[]{});
			break;
		case R.id.mycity:
			// Each lower level needs its parent id, which comes from task 97 or an earlier pick.
			// For example, with provinceId null the city list is never requested and a prompt is
			// shown instead.
			if(provinceId!=null){
				async(92,new Object[]{});
			}else{
				ToastUtils.show(this, "未填写省份，请选择");
			}			
			break;
		case R.id.mydistrict:
			if(cityId!=null){
				async(93,new Object[]{});
			}else{
				ToastUtils.show(this, "未填写城市，请选择");
			}						
			break;
		case R.id.mystreet:
			if(districtId!=null){
				async(94,new Object[]{});
			}else{
				ToastUtils.show(this, "未填写地区，请选择");
			}									
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The lists are recreated on every start and emptied on stop, so fetched data does not
		// survive a stop and start.
		provinceList =new ArrayList<AreaResult>();
		zipcodeList=new ArrayList<ZipcodeResult>();
		areas=new ArrayList<Area>();
	}
	/**
	 * 界面停止的时候，清空数据
	 */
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
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public Object onConnection(int taskCode, Object... param)
			throws Exception {
		// Each case returns its own code on success or the code 20 lower on a caught failure; for
		// example, 93 returns 93 or 73. Unknown codes return 0.
		Object result =0;
		switch (taskCode) {
		//省份数据联动
		case 91:
			try {
				// Level 1 with an empty parent requests provinces; levels 2 to 4 pass the parent's
				// id.
				areaList = new AddressService().getAreaCopyList("",1);
				result = 91;
			} catch (Exception e) {
				result = 71;
				e.getMessage();
			}
			break;
		case 92:
			try {
				areaList = new AddressService().getAreaCopyList(provinceId,2);
				result = 92;
			} catch (Exception e) {
				result = 72;
				e.getMessage();
			}
			break;
		case 93:
			try {
				areaList = new AddressService().getAreaCopyList(cityId,3);
				result = 93;
			} catch (Exception e) {
				result = 73;
				e.getMessage();
			}
			break;
		case 94:
			try {
				areaList = new AddressService().getAreaCopyList(districtId,4);
				result = 94;
			} catch (Exception e) {
				result = 74;
				e.getMessage();
			}
			break;
		case 95:
			try {
				// Parses the first nine characters of the district id as an integer; a shorter or
				// non-numeric id throws, and the case returns 75.
				zipcodeList=new AddressService().getZipcode(Integer.valueOf(districtId.substring(0, 9)));
				result = 95;
			} catch (Exception e) {
				result = 75;
				e.getMessage();
			}
			break;
		case 96:
			// Without a postcode no request is sent and 76 is returned. This case has no try
			// block, so an exception from upAddress leaves onConnection.
			if (!TextUtils.isEmpty(postcode)) {
				String consignee = nameEdit.getText().toString().trim();
				String address = addressEdit.getText().toString().trim();
				String mobile = mobileEdit.getText().toString().trim();
				// The call's return value is not read, so reaching the next line counts as
				// success.
				new AddressService().upAddress(userToken, addressId,consignee, areaId, address,postcode, mobile,"00", transportDay);
				result = 96;
			} else {
				result = 76;
			}
			break;
		case 97:
			try {
				// Level 4 with the record's own area id fills areaList.info with the full names
				// and ids for every level.
				areaList = new AddressService().getAreaCopyList(areaId,4);
				result = 97;
			} catch (Exception e) {
				e.printStackTrace();
				result = 77;
			}
			break;
		default:
			break;
		}
		return result;
	}
	@Override
	public void onProcessData(int taskCode, Object result, Object... param) {
		// Dismissed first for every code, including codes whose request never showed it.
		SimpleProgressDialog.dismiss();
		switch (taskCode) {
		// Codes 71 to 77 match the failure codes from onConnection, and each shows its own
		// message.
		case 71:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFPROVINCEEXCEPTION));
			break;
		case 72:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFCITYEXCEPTION));
			break;
		case 73:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFDISTRICTEXCEPTION));
			break;
		case 74:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFSTREETEXCEPTION));
			break;
		case 75:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
			break;
		case 76:
			ToastUtils.show(this, getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
			break;
		case 77:
			ToastUtils.show(this, getResources().getString(R.string.AREAEXCEPTION));
			break;
		//省份数据联动
		case 91:
			if (areaList != null) {
				ArrayList<Area> beans = areaList.list;
				// Adapter level 1 with index 0 preselected; ProvinceSelectListener2 gets the same
				// beans, so a picked index maps to its Area.
				AreaPickerAdapter adapter=new AreaPickerAdapter(this, 1);
				adapter.setAreas(beans);
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_menu_search);
				builder.setTitle("省份");
				builder.setSingleChoiceItems(adapter, 0, new ProvinceSelectListener2(this,beans));
				builder.setNegativeButton("返回", new ProvinceCancelListener2(this));
				builder.create().show();
			}
			break;
		case 92: {
			ArrayList<Area> beans = areaList.list;
			AreaPickerAdapter adapter=new AreaPickerAdapter(this, 2);
			adapter.setAreas(beans);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_menu_search);
			builder.setTitle("城市");
			builder.setSingleChoiceItems(adapter, 0, new CitySelectListener2(this,beans));
			builder.setNegativeButton("返回", new CityCancelListener2(this));
			builder.create().show();
			break;
		}
		case 93: {
			ArrayList<Area> beans = areaList.list;
			AreaPickerAdapter adapter=new AreaPickerAdapter(this, 3);
			adapter.setAreas(beans);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_menu_search);
			builder.setTitle("地区");
			builder.setSingleChoiceItems(adapter, 0, new DistrictSelectListener2(this,beans));
			builder.setNegativeButton("返回", new DistrictCancelListener2(this));
			builder.create().show();
			break;
		}
		case 94: {
			ArrayList<Area> beans = areaList.list;
			// An empty street list shows a message instead of a picker.
			if (beans.size() > 0) {
				AreaPickerAdapter adapter = new AreaPickerAdapter(this, 4);
				adapter.setAreas(beans);
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_menu_search);
				builder.setTitle("地区");
				builder.setSingleChoiceItems(adapter, 0, new StreetSelectListener2(this,beans));
				builder.setNegativeButton("返回", new StreetCancelListener2(this));
				builder.create().show();
			} else {
				ToastUtils.show(this, getResources().getString(R.string.ADDRESSOFSTREETDATAEXCEPTION));
				return;
			}
			break;
		}
		case 95:// 邮编
			if (zipcodeList != null && !zipcodeList.isEmpty()) {
				// Keeps only the first zip code; a null or empty list leaves the previous postcode
				// in place.
				postcode = zipcodeList.get(0).getZipcode();
			}
			break;
		case 96:
			// Success is judged by addressId alone, which bindViews sets when opened from
			// AddressActivity. The toast duration 1 is Toast.LENGTH_LONG.
			if (addressId != null) {//修改成功
				CpEvent.property(cpEvent, "提交成功");
				goBack();
				Toast.makeText(this,
						getResources().getString(R.string.ADDRESSRENEWSUBMIT), 1).show();
			} else {
				CpEvent.property(cpEvent, "提交不成功");
				Toast.makeText(this,
						getResources().getString(R.string.ADDRESSSUBMITEXCEPTION), 1).show();
			}
			break;
		case 97: // 地区
			// Copies the resolved names into the views, and the ids into the fields that the city,
			// district and street rows test before allowing a pick.
			if(areaList.info!=null){
				provinceView.setText(areaList.info.getFull_province_name());
				cityView.setText(areaList.info.getFull_city_name());
				districtView.setText(areaList.info.getFull_district_name());
				streetView.setText(areaList.info.getFull_street_name());
				provinceId=areaList.info.getFull_province_id();
				cityId=areaList.info.getFull_city_id();
				districtId=areaList.info.getFull_district_id();
				streetId=areaList.info.getFull_street_id();
				areas.clear();
			}else{
				ToastUtils.show(this, getResources().getString(R.string.AREAEXCEPTION));
			}				
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onException(int taskCode, Exception e, Object... param) {
		// Shows the submit error message whatever the task code was.
		ToastUtils.show(this,
				getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
	}
	
	@Override
	protected void onDisplay(String className, Activity activity,Object... params) {
		super.onDisplay(className, activity, params);
		
		// bindViews must run first, because bindListeners attaches to the views it finds and then
		// starts task 97.
		bindViews(className,params);
		bindListeners();
		if(params!=null){
			Object orderBody=params[2];
		}
		initTimeDialog();		
		// The name field is made focusable and focused, then the soft keyboard is toggled for it.
		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	@Override
	protected void onLeave(String className, Activity activity, Object... params) {
		// Hides the keyboard using the name field's window token, then ends the submit event
		// before leaving.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		CpEvent.end(cpEvent);
		super.onLeave(className,activity, params);
	}
}
