/*
 * Collects a new delivery address: name, detailed address, mobile number, a delivery time from a
 * picker dialog, and province, city, district and street chosen one level at a time. Each level
 * has a request code from 91 to 94 that fetches the areas under the code picked one level up into
 * the shared areaList. onProcessData then shows a single-choice dialog, and that dialog's listener
 * receives the same list. Picking a city requires provinceCode, a district requires cityCode and a
 * street requires districtCode. Request 95 fetches zipcodes for the district, and 96 posts the
 * form with areaCode, zipcode and the delivery time type.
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
 * 新建地址界面
 */
public class AddressNewActivity extends BaseActivity implements View.OnClickListener {

    private String userToken;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText mobileEdit;
    TextView receiveTimeView;
    TextView provinceView; // 省
    TextView cityView; // 城市
    TextView districtView; // 区域
    TextView streetView; // 街道
    private Button submitButton;
    private TableRow provinceRow;
    private TableRow cityRow;
    private TableRow districtRow;
    private TableRow streetRow;
    private View backButton;
    /**
     * Non-null after a successful addAddress call; onProcessData treats null as a failed
     * submission.
     */
    private String submitResult;

    private AddressService addressService;
    private ArrayList<AreaResult> areaResults; // 地区集合
    private ArrayList<ZipcodeResult> zipcodeResults;
    /**
     * Shared by onConnection and onProcessData: each area request overwrites it, and the matching
     * display branch reads whatever the last area request stored.
     */
    private AreaList areaList;
    /**
     * Set to 1 in initTimeDialog and sent with the address on submit.
     */
    int deliveryTimeType; // 送货时间
    ArrayList<Area> areas; // 地区信息
    /**
     * Each code stays null until its level is picked, and onClick uses these nulls to block the
     * next level.
     */
    String provinceCode; // 省份的编码
    String cityCode; // 城市的编码
    String districtCode; // 地区的编码
    String streetCode; // 街道的编码
    /**
     * Sent as the area of the new address in request 96.
     */
    String areaCode; // 地区的全编码
    /**
     * Taken from the first zipcode result; request 96 stops with 76 while this is empty.
     */
    String zipcode; // 邮编
    
    private CpEvent submitEvent;
    
    /**
     * 地址被选择的状态: 10
     */
    private int sourceType = -1;
    private AddressPickerDialog timeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        initViews();
        initListeners();
        initTimeDialog();
    }

    /**
     * Uses receiveTimeView, so it runs after initViews in onCreate; the label shows the text for
     * type 1 until the user picks another.
     */
    private void initTimeDialog() {
    	timeDialog = new AddressPickerDialog(this, new ReceiveTimeListener(this));
        deliveryTimeType = 1;
        receiveTimeView.setText(AddressPickerDialog.getTransportDayText(deliveryTimeType));
    }
    
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.name);
        addressEdit = (EditText) findViewById(R.id.address);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        receiveTimeView = (TextView) findViewById(R.id.receiveTime);
        provinceView = (TextView) findViewById(R.id.province);
        cityView = (TextView) findViewById(R.id.city);
        districtView = (TextView) findViewById(R.id.district);
        streetView = (TextView) findViewById(R.id.street);
        provinceRow = (TableRow) findViewById(R.id.myprovince);
        cityRow = (TableRow) findViewById(R.id.mycity);
        districtRow = (TableRow) findViewById(R.id.mydistrict);
        streetRow = (TableRow) findViewById(R.id.mystreet);
        submitButton = (Button) findViewById(R.id.submit);
        backButton = findViewById(R.id.linear_goback);
    }

    private void initListeners() {
        provinceRow.setOnClickListener(this);
        cityRow.setOnClickListener(this);
        districtRow.setOnClickListener(this);
        streetRow.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        receiveTimeView.setOnClickListener(this);
        // The token is read once here and reused by the submit request.
        userToken = SessionUtils.getUserToken(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service and result lists are recreated on every start, and onStop empties the lists,
        // so area and zipcode results do not carry over to the next visit.
        addressService = new AddressService();
        areaResults = new ArrayList<AreaResult>();
        zipcodeResults = new ArrayList<ZipcodeResult>();
        areas = new ArrayList<Area>();
    }
    
    

    @Override
    protected void onStop() {
        super.onStop();
        if (areaResults != null && areaResults.size() > 0) areaResults.clear();
        if (zipcodeResults != null && zipcodeResults.size() > 0) zipcodeResults.clear();
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard of the name field's window.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        im.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.linear_goback:
                goBack();
                break;
            case R.id.submit:
            	// Which event is started depends on whether the form was opened in select mode
            	// (sourceType 10).
            	if (sourceType == 10) {
            		submitEvent = new CpEvent("active_tuan_receiving_submit_adress_add");
            	} else {
            		submitEvent = new CpEvent("active_tuan_submit_add_adress");
            	}
            	
            	CpEvent.start(submitEvent);
            	
                // 校验数据
                if (nameEdit.getText().toString().trim().equals("")) {
                    nameEdit.requestFocus();
                    ToastUtils.show(this, "请填写姓名");
                    return;
                }
                
                if (provinceView.getText().toString().trim().equals("")) {
                    provinceView.requestFocus();
                    ToastUtils.show(this, "请选择省份");
                    return;
                }
                
                if (cityView.getText().toString().trim().equals("")) {
                    cityView.requestFocus();
                    ToastUtils.show(this, "请选择城市");
                    return;
                }
                
                if (districtView.getText().toString().trim().equals("")) {
                    districtView.requestFocus();
                    ToastUtils.show(this, "请选择地区");
                    return;
                }
                
                if (addressEdit.getText().toString().trim().equals("")) {
                    addressEdit.requestFocus();
                    ToastUtils.show(this, "请填写详细地址");
                    return;
                }
                
                if (mobileEdit.getText().toString().trim().equals("")) {
                    mobileEdit.requestFocus();
                    ToastUtils.show(this, "请填写手机号码");
                    return;
                }
                
                // Format checks run only after every emptiness check has passed, so an empty field
                // is reported as missing rather than malformed.
                if (!CommonUtils.isChinese(nameEdit.getText().toString().trim())) {
                    nameEdit.requestFocus();
                    ToastUtils.show(this, "姓名请填写中文");
                    return;
                }
                
                if (!CommonUtils.isMobileNumber(mobileEdit.getText().toString().trim())) {
                    mobileEdit.requestFocus();
                    ToastUtils.show(this, "手机号码格式有误，请核实");
                    return;
                }
                
                // Only a form that passes every check reaches the submit request.
                async(96);
                break;
            case R.id.receiveTime:
                timeDialog.showDialog();
                break;
            case R.id.myprovince:
                // 获取省的信息
                async(91);
                break;
            case R.id.mycity:
                // 获取城市的信息
                // 如果省没有选择 无法选择城市
                if (provinceCode != null){
                    async(92);
                } else {
                    ToastUtils.show(this, "未填写省份，请选择");
                }
                break;
            case R.id.mydistrict:
                // Each level is gated on the code of the level above; for example, tapping the
                // district row with no city picked shows a toast and sends no request.
                if (cityCode != null) {
                    async(93);
                } else {
                    ToastUtils.show(this, "未填写城市，请选择");
                }
                break;
            case R.id.mystreet:
                if (districtCode != null) {
                    async(94);
                } else {
                    ToastUtils.show(this, "未填写地区，请选择");
                }
                break;
        }
    }

    /**
     * Each area request passes the parent code and its level: 1 with an empty parent for
     * provinces, then 2, 3 and 4. A province pick therefore feeds the city query, and so on.
     * Failures are caught per case and turned into the code 20 lower; for example, 93 becomes 73.
     */
    @Override
    public Object onConnection(int tager, Object... objects) throws Exception {
        // 91-96 成功时返回请求码本身, 失败时返回对应的 71-76
        int result = 0;
        switch (tager) {
            case 91:
                try{
                    areaList = addressService.getAreaCopyList("", 1);
                    result = 91;
                } catch(Exception e){
                    result = 71;
                    e.getMessage();
                }
                break;
            case 92:
                try{
                    areaList = addressService.getAreaCopyList(provinceCode, 2);
                    result = 92;
                } catch(Exception e){
                    result = 72;
                    e.getMessage();
                }
                break;
            case 93:
                try{
                    areaList = addressService.getAreaCopyList(cityCode, 3);
                    result = 93;
                } catch(Exception e){
                    result = 73;
                    e.getMessage();
                }
                break;
            case 94:
                try{
                    areaList = addressService.getAreaCopyList(districtCode, 4);
                    result = 94;
                } catch(Exception e){
                    result = 74;
                    e.getMessage();
                }
                break;
            case 95:
                try{
                    // Only the first nine characters of districtCode are parsed, and nine digits
                    // always fit in an int; a shorter or non-numeric code throws, which yields 75.
                    zipcodeResults = addressService.getZipcode(Integer
                            .valueOf(districtCode.substring(0, 9)));
                    result = 95;
                } catch(Exception e){
                    result = 75;
                    e.getMessage();
                }
                break;
            case 96:
                // Without a zipcode the submit stops at 76 before any service call.
                String postCode = "";
                if(!TextUtils.isEmpty(zipcode)){
                    postCode = zipcode;
                } else{
                    result = 76;
                    break;
                }
                String name = nameEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String mobile = mobileEdit.getText().toString().trim();
                // Unlike the area cases, this call has no try block, so its exceptions propagate
                // out of onConnection.
                submitResult = addressService.addAddress(userToken, name, areaCode,
                        address, postCode, mobile, "00", deliveryTimeType);
                result = 96;
                break;
        }
        // The returned Integer is the outcome code; 0 means the request code matched no case.
        return result;
    }

    @Override
    public void onProcessData(int tager, Object object, Object... objects) {
        // The progress dialog is dismissed for every outcome before any branch runs.
        SimpleProgressDialog.dismiss();
        switch (tager) {
            // Codes 71 to 76 only show the error text for the step that failed.
            case 71:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSOFPROVINCEEXCEPTION));
                break;
            case 72:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSOFCITYEXCEPTION));
                break;
            case 73:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSOFDISTRICTEXCEPTION));
                break;
            case 74:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSOFSTREETEXCEPTION));
                break;
            case 75:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
                break;
            case 76:
                ToastUtils.show(this,
                        this.getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
                break;
            case 91:
                // The province dialog is skipped when no province list was stored.
                if (areaList != null) {
                    ArrayList<Area> provinces = areaList.list;
                    final AreaPickerAdapter areaAdapter = new AreaPickerAdapter(this,
                            1);
                    areaAdapter.setAreas(provinces);
                    AlertDialog.Builder provinceP = new AlertDialog.Builder(
                            this);
                    provinceP.setIcon(android.R.drawable.ic_menu_search);
                    provinceP.setTitle("省份");
                    // Index 0 is passed as the checked item, so the first row appears selected
                    // when the dialog opens; the listener receives the same list the adapter
                    // shows.
                    provinceP.setSingleChoiceItems(areaAdapter, 0,
                    		new ProvinceSelectListener(this, provinces));
                    provinceP.setNegativeButton("返回", 
                    		new ProvinceCancelListener(this));
                    provinceP.create().show();

                }
                break;
            case 92:
                // Reads the list stored by request 92; the adapter's second argument is the level,
                // matching the level used in the query.
                ArrayList<Area> cities = areaList.list;
                final AreaPickerAdapter areaAdapter2 = new AreaPickerAdapter(this,
                        2);
                areaAdapter2.setAreas(cities);
                AlertDialog.Builder cityP2 = new AlertDialog.Builder(
                        this);
                cityP2.setIcon(android.R.drawable.ic_menu_search);
                cityP2.setTitle("城市");
                cityP2.setSingleChoiceItems(areaAdapter2, 0, 
                		new CitySelectListener(this, cities));
                cityP2.setNegativeButton("返回", 
                		new CityCancelListener(this));
                cityP2.create().show();
                break;
            case 93:
                ArrayList<Area> districts = areaList.list;
                final AreaPickerAdapter areaAdapter3 = new AreaPickerAdapter(this,
                        3);
                areaAdapter3.setAreas(districts);
                AlertDialog.Builder cityP3 = new AlertDialog.Builder(
                        this);
                cityP3.setIcon(android.R.drawable.ic_menu_search);
                cityP3.setTitle("地区");
                cityP3.setSingleChoiceItems(areaAdapter3, 0, 
                		new DistrictSelectListener(this, districts));
                cityP3.setNegativeButton("返回", 
                		new DistrictCancelListener(this));
                cityP3.create().show();
                break;
            case 94:
                ArrayList<Area> streets = areaList.list;
                // An empty street list shows a data notice instead of an empty dialog.
                if (streets.size() > 0) {
                    final AreaPickerAdapter areaAdapter4 = new AreaPickerAdapter(
                            this, 4);
                    areaAdapter4.setAreas(streets);
                    AlertDialog.Builder cityP4 = new AlertDialog.Builder(
                            this);
                    cityP4.setIcon(android.R.drawable.ic_menu_search);
                    cityP4.setTitle("地区");
                    cityP4.setSingleChoiceItems(areaAdapter4, 0,
                    		new StreetSelectListener(this, streets));
                    cityP4.setNegativeButton("返回", 
                    		new StreetCancelListener(this));
                    cityP4.create().show();
                } else {
                    ToastUtils.show(this,
                            this.getResources().getString(R.string.ADDRESSOFSTREETDATAEXCEPTION));
                }
                break;
            case 95:
                // Only the first result is kept; an empty or null result leaves zipcode unchanged.
                if(zipcodeResults != null && !zipcodeResults.isEmpty()){
                    zipcode = zipcodeResults.get(0).getZipcode();
                }
                break;
            case 96:
                // On success the screen closes before the toast; the event gets a property and is
                // ended on both paths.
                if (submitResult != null) {
                    CpEvent.property(submitEvent, "提交成功");
                    goBack();
                    ToastUtils.show(this,
                            this.getResources().getString(R.string.ADDRESSSUBMIT));
                } else {
                    CpEvent.property(submitEvent, "不提交成功");
                    ToastUtils.show(this,
                            this.getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
                }
                CpEvent.end(submitEvent);
                break;
        }
    }

    @Override
    public void onException(int tager, Exception exception, Object... objects) {
        // Every exception, whatever the request code, shows the postcode error text.
        ToastUtils.show(this, this.getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
    }

    @Override
    protected void onLeave(String nextPageName, Activity nextActivity, Object... args) {
        // The keyboard is hidden before leaving so it does not stay open over the next page.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        im.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        super.onLeave(nextPageName, nextActivity, args);
    }

    @Override
    protected void onDisplay(String currentPageName, Activity previousActivity,
            Object... args) {
        // Focus moves to the name field on each display, and the input method is then toggled with
        // HIDE_NOT_ALWAYS.
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        
        
        InputMethodManager m = (InputMethodManager) getHostActivity().
        		getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        
        // AddressActivity passes its sourceType as the first argument; the cast requires at least
        // one argument, and it must be an Integer.
        if (currentPageName.equals(AddressActivity.class.getName())) {
            this.sourceType = (Integer)args[0];
        }
        
        super.onDisplay(currentPageName, previousActivity, args);
    }
}
