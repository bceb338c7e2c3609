/*
 * Lets a user create, edit or delete a delivery address: the screen collects a consignee name,
 * mobile, delivery time, a four-level region (province, city, district, street) and a detailed
 * address, then sends them through AddressService. Every server call goes through myTask, which
 * shows a progress dialog and runs an AddressTask. Its doInBackground returns either the request
 * code on success or a matching failure code, and onPostExecute switches on that code to update
 * views, open the next region picker or finish with a result. Region choice is a chain: a fetch
 * result opens an AreaDialog, the pick arrives in onAreaSelected, and that method resets the lower
 * levels and starts the next fetch. The chosen ids, region_Id and the fetched lists are fields
 * shared between the UI thread and the background task, and edit mode starts by loading the stored
 * region through a POSTCODE request followed by an AREA request.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.DeliveryHelper;
import com.prisavia.jalsalia.util.DeliveryTimeDialog;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.AreaDialog;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaCodeResult;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.jalsalia.sdk.middleware.service.AddressService;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

/**
 * Handles clicks for all of its views itself and receives region picks from AreaDialog through
 * IAreaSelectListener.
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, AreaDialog.IAreaSelectListener {

    /**
     * Request codes passed to myTask. On success doInBackground returns the same code, so
     * onPostExecute uses each one both to name the request and to recognise that it succeeded;
     * they must stay distinct from each other and from the failure codes below.
     */
    private static final int PROVINCE = 91;

    private static final int CITY = 92;

    private static final int DISTRICT = 93;

    private static final int STREET = 94;

    private static final int POSTCODE = 95;

    /**
     * Creates a new address and takes the new address id from the reply.
     */
    private static final int SUBMIT_ADD = 96;
	
	/**
	 * Fetches the area list for region_Id only to read the postcode from its info.
	 */
	private static final int AREA = 97;
	
	private static final int SUBMIT_UPDATE = 98;
	
	private final int DEL_ADDRESS = 99;
    
    /**
     * Failure codes returned by doInBackground when the matching request throws; onPostExecute
     * turns each into a toast or tip dialog. PROVINCE fails to 71, CITY to 72, DISTRICT to 73,
     * STREET to 74 and POSTCODE to 75, both submits to 76, AREA to 77 and delete to 78.
     */
    private static final int ADDRESSOFPROVINCEEXCEPTION = 71;
    
    private static final int ADDRESSOFCITYEXCEPTION = 72;
    
    private static final int ADDRESSOFDISTRICTEXCEPTION = 73;
    
    private static final int ADDRESSOFSTREETEXCEPTION = 74;
    
    private static final int ADDRESSOFPOSTCODEEXCEPTION = 75;
    
    private static final int SUBMITEXCEPTION = 76;
	
	private static final int AREAEXCEPTION = 77;

	private static final int DELETEEXCEPTION = 78;

    // UI
    private Button delete;

    private ImageView deleteName;

    private ImageView deletePhone;

    private ImageView back;

    private ImageView deleteAddress;

    /**
     * receiveTime holds the chosen delivery time as text; submit turns it back into a number with
     * DeliveryHelper.deliveryStringToTime, and an empty value blocks submit.
     */
    private TextView headTitle, receiveTime;

    private EditText name, address, mobile;

    /**
     * Region labels are filled by picks and by the POSTCODE result; postcode is also clickable and
     * reloads the whole region from region_Id.
     */
    private TextView province, city, district, street, postcode;

    /**
     * Clickable rows that open the province, city, district and street pickers.
     */
    private LinearLayout myprovince, mycity, mydistrict, mystreet;

    /**
     * The right-hand text of the title bar acts as the add or save button.
     */
    private TextView submit;

    private LinearLayout layout_deliverys;

    /**
     * Id of the address being edited, taken from the "AddressId" extra or from the server reply
     * after an add; onPostExecute treats a null value as a failed submit.
     */
    private String address_id;

    /**
     * A null id means that level is not chosen, which the row clicks and the address focus
     * listener check before letting the user go on. region_Id is the id that gets submitted: the
     * district id after a district pick, replaced by the street id after a street pick.
     */
    private String province_id, city_id, district_id, street_id, region_Id;

    /**
     * User token read in initListener and passed to the add, update and delete calls.
     */
    private String token;

    // 服务层
    private AddressService mAddressService;

    // model类
    private AreaList mProvinceAreaList;

    /**
     * Holds the list from the latest CITY, DISTRICT, STREET or AREA fetch; each fetch overwrites
     * it, and after an AREA fetch its info supplies the postcode.
     */
    private AreaList mAreaList;

    /**
     * Names and codes for every level of region_Id, loaded by the POSTCODE fetch;
     * addModifyAddressTrig compares the current picks against it.
     */
    private AreaCodeResult mAreaCodeResult;

    // field
    private boolean isPayment = false;

    /**
     * The address passed in for editing; it stays null in add mode, and addModifyAddressTrig then
     * reports nothing.
     */
    private AddressResult addressResult = null;
    
    /**
     * Reply of the last add or update, handed back to the caller under "AddressResult" when the
     * screen was opened from payment.
     */
    private AddressResult addressResultAdd = null;

	/**
	 * When true, the CITY, DISTRICT and STREET results fill in the first entry of the list before
	 * the picker opens.
	 */
	private boolean isAreaChange = false;

	/**
	 * Created anew in each onStart and emptied in onStop.
	 */
	private ArrayList<AreaResult> mAddressResult;

	private ArrayList<ZipcodeResult> mZipcodeResult;

	private ArrayList<Area> mCopyOfAreaResult;
	
    /**
     * 用于记录是新建收货地址 还是修改旧收货地址
     */
    private boolean mIsNew = true;
	
    /**
     * The content view must be set before initViewer looks up views, and mAddressService must
     * exist before initViewer runs, because edit mode starts a POSTCODE fetch from there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_add_address);
        mAddressService = new AddressService(this);
        initViewer();
        initListener();
    }

    /**
     * Binds the views and picks add or edit mode from the launch intent.
     */
    private void initViewer() {
        deleteName = (ImageView) this.findViewById(R.id.deleteName);
        deletePhone = (ImageView) this.findViewById(R.id.deletePhone);
        layout_deliverys = (LinearLayout) this.findViewById(R.id.layout_deliverys);
        deleteAddress = (ImageView) this.findViewById(R.id.deleteAddress);

        back = ((ImageView) findViewById(R.id.btn_back));
        back.setVisibility(View.VISIBLE);

        headTitle = (TextView) findViewById(R.id.textview_title);
        receiveTime = (TextView) findViewById(R.id.receiveTime);
        // 收货人信息初始化
        name = (EditText) this.findViewById(R.id.name);
        address = (EditText) this.findViewById(R.id.address);
        mobile = (EditText) this.findViewById(R.id.mobile);
        province = (TextView) this.findViewById(R.id.province);
        city = (TextView) this.findViewById(R.id.city);
        district = (TextView) this.findViewById(R.id.district);
        street = (TextView) this.findViewById(R.id.street);
        postcode = (TextView) this.findViewById(R.id.postcode);
        myprovince = (LinearLayout) this.findViewById(R.id.myprovince);
        mycity = (LinearLayout) this.findViewById(R.id.mycity);
        mydistrict = (LinearLayout) this.findViewById(R.id.mydistrict);
        mystreet = (LinearLayout) this.findViewById(R.id.mystreet);

        submit = (TextView) this.findViewById(R.id.title_right_tv);
        submit.setVisibility(View.VISIBLE);

        Intent intent = getIntent();

        // With no intent, or without a usable "AddressId", the screen stays in add mode and mIsNew
        // stays true.
        if (intent != null) {
            address_id = intent.getStringExtra("AddressId");
            // Edit mode depends on the id alone; the AddressResult extra only fills the form, so
            // an id without that extra still enters edit mode but leaves the fields empty.
            if (!Utils.isNull(address_id)) {
                addressResult = (AddressResult) intent.getSerializableExtra("AddressResult");
                if (addressResult != null) {
                    intent.getIntExtra("position", 0);
                    name.setText(addressResult.getConsignee() + "");
                    mobile.setText(addressResult.getMobile() + "");
                    address.setText(addressResult.getAddress() + "");
                    postcode.setText(addressResult.getPost_code() + "");
                    // The stored transport day is a number that DeliveryHelper turns into display
                    // text; submit converts that text back with deliveryStringToTime.
                    String time = DeliveryHelper.deliveryTimeToString(addressResult.getTransport_day());
                    receiveTime.setText(time + "");
                    // region_Id seeds the POSTCODE fetch below, which fills the region labels and
                    // ids.
                    region_Id = addressResult.getArea_id();
                    headTitle.setText(R.string.update_address);

                    submit.setText(R.string.address_save);
                    deleteAddress.setVisibility(View.VISIBLE);
                    deleteName.setVisibility(View.VISIBLE);
                    deletePhone.setVisibility(View.VISIBLE);

                    // The delete button is only looked up here, so it stays null in add mode.
                    delete = (Button) this.findViewById(R.id.delete);
                    delete.setVisibility(View.VISIBLE);
                }
                
                
                // Loads the names and codes for region_Id; onPostExecute then fills province
                // through street and chains an AREA fetch for the postcode.
                myTask(POSTCODE);
                
                mIsNew = false;
            } else {
                headTitle.setText(R.string.add_address);
                submit.setText(R.string.button_add);
            }

            // FromPayment later decides which result code and extras are returned on back, save
            // and delete.
            isPayment = intent.getBooleanExtra("FromPayment", false);
        } else {
            headTitle.setText(R.string.add_address);
            submit.setText(R.string.button_add);
        }
    }

    /**
     * Attaches the click handlers, reads the user token that add, update and delete need, and adds
     * watchers that show each clear icon only while its field has text.
     */
    private void initListener() {
        layout_deliverys.setOnClickListener(this);
        myprovince.setOnClickListener(this);
        mycity.setOnClickListener(this);
        mydistrict.setOnClickListener(this);
        mystreet.setOnClickListener(this);
        postcode.setOnClickListener(this);
        submit.setOnClickListener(this);
        token = PreferencesUtils.getUserToken();

        deleteAddress.setOnClickListener(this);
        deleteName.setOnClickListener(this);
        deletePhone.setOnClickListener(this);
        back.setOnClickListener(this);

        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing one character shows the clear icon; emptying the field, for example
                // through deleteName, hides it again.
                if (s != null && s.length() > 0) {
                    deleteName.setVisibility(View.VISIBLE);
                    return;
                }
                deleteName.setVisibility(View.GONE);
            }
        });

        // Gives the mobile field a number-only keyboard; StringHelper.isCellphone still checks the
        // format on submit.
        mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    deletePhone.setVisibility(View.VISIBLE);
                    return;
                }
                deletePhone.setVisibility(View.GONE);
            }
        });

		address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Entering the detailed address is refused until province, city and district are
				// chosen, and clearing focus keeps the user out of the field. A street is not
				// required here.
				if(hasFocus){
					if(province_id == null){
						ToastUtils.show(AddressEditActivity.this, "未填写省份，请选择");
						address.clearFocus();	
						CpEvent.trig(Cp.event.active_te_address_flickwindow, null);
					}else if(city_id == null){
						ToastUtils.show(AddressEditActivity.this, "未填写城市，请选择");
						address.clearFocus();
						CpEvent.trig(Cp.event.active_te_address_flickwindow, null);
					}else if(district_id  == null){
						ToastUtils.show(AddressEditActivity.this, "未填写地区，请选择");
						address.clearFocus();
						CpEvent.trig(Cp.event.active_te_address_flickwindow, null);
					}
				}
			}
		});
        address.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    deleteAddress.setVisibility(View.VISIBLE);
                    return;
                }
                deleteAddress.setVisibility(View.GONE);
            }
        });
        
        // delete is looked up only in the edit branch of initViewer, and only when an
        // AddressResult extra is present, so the listener is attached only when it was found.
        if(delete != null){
        	delete.setOnClickListener(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        mAddressResult = new ArrayList<AreaResult>();
        mZipcodeResult = new ArrayList<ZipcodeResult>();
        mCopyOfAreaResult = new ArrayList<Area>();
        // mIsNew was already settled by initViewer during onCreate, so the page name passed to
        // CpPage.enter matches the mode; it is entered again on every start.
        if(mIsNew){
        	//新建收货地址
        	CpPage.enter("page_weipintuan_add_addressdetail");
        }else{
        	//修改旧收货地址
        	CpPage.enter("page_weipintuan_modify_addressdetail");
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties the two lists that the next onStart replaces with new ones.
        if (null != mAddressResult && mAddressResult.size() > 0) mAddressResult.clear();
        if (null != mZipcodeResult && mZipcodeResult.size() > 0) mZipcodeResult.clear();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches by view id; the region rows keep a top-down order and refuse a level until its
     * parent id is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Asks for confirmation first; the delete task runs only from the dialog's right
            // button.
            case R.id.delete: {
                if(deleteAddress != null){
                	deleteDialog(address_id);
                }
            }
                break;
            case R.id.btn_back: {
                // From payment the caller receives RESULT_OK with Delete set to false; otherwise
                // the screen just finishes with the default result.
                if (isPayment) {
                    Intent intent = new Intent();
                    intent.putExtra("Delete", false);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                	finish();
                }
            }
                break;
            case R.id.title_right_tv: {
                // Checks run in a fixed order, and the first one that fails focuses its field,
                // shows a message and stops: empty name, name over 10 characters after trimming,
                // empty mobile, no delivery time, empty address, address over 200 characters, then
                // the StringHelper format checks. For example, a trimmed 11-character name stops
                // at the second check and never reaches the Chinese-name check.
                if (name.getText().toString().trim().length() == 0) {
                    name.requestFocus();
                    TipsDialog.show(this, R.string.blank_name);
                    return;
                }
                if (name.getText().toString().trim().length() > 10) {
                    name.requestFocus();
                    TipsDialog.show(this, R.string.too_long_name);
                    return;
                }
                if (mobile.getText().toString().trim().equals("")) {
                    mobile.requestFocus();
                    TipsDialog.show(this, R.string.blank_phone_number);
                    return;
                }
                if (receiveTime.getText().toString().trim().equals("")) {
                    receiveTime.requestFocus();
                    ToastUtils.show(this, "请选择收货时间");
                    return;
                }
                if (address.getText().toString().trim().length() == 0) {
                    address.requestFocus();
                    TipsDialog.show(this, R.string.blank_address);
                    return;
                }
                if (address.getText().toString().trim().length() > 200) {
                    address.requestFocus();
                    TipsDialog.show(this, R.string.too_long_address);
                    return;
                }

                if (!StringHelper.isChinese(name.getText().toString().trim())) {
                    name.requestFocus();
                    TipsDialog.show(this, R.string.name_format_error);
                    return;
                }

                if (!StringHelper.isCellphone(mobile.getText().toString().trim())) {
                    mobile.requestFocus();
                    TipsDialog.show(this, R.string.phone_number_format_error);
                    return;
                }

                if (StringHelper.containsEmoji(address.getText().toString().trim())) {
                    address.requestFocus();
                    TipsDialog.show(this, R.string.address_content_illegal);
                    return;
                }
                // A known address id means update and otherwise add; the task result decides
                // whether the screen closes.
                if(!Utils.isNull(address_id)){
                	myTask(SUBMIT_UPDATE);
                }else {
					myTask(SUBMIT_ADD);
                }
                
                // These reports run right after the task starts, before the server answers, so
                // they fire even if the save later fails.
                addModifyAddressTrig();
                CpEvent.trig("active_settleaccounts_receivedate_modify", null);
            }
                break;

            case R.id.deleteName: {
                name.setText("");
            }
                break;
            case R.id.deletePhone: {
                mobile.setText("");
            }
                break;
            // Opens the delivery-time picker through the deprecated showDialog, keyed by a layout
            // id that onCreateDialog matches.
            case R.id.layout_deliverys: {
                showDialog(R.layout.share_dialog);
            }
                break;
            case R.id.myprovince: {
                myTask(PROVINCE);
            }
                break;
            case R.id.mycity: {
                if (province_id != null) {
                    myTask(CITY);
                } else {
                	ToastUtils.show(AddressEditActivity.this, "未填写省份，请选择");
                }
            }
                break;
            case R.id.mydistrict: {
                if (city_id != null) {
                    myTask(DISTRICT);
                } else {
                	ToastUtils.show(AddressEditActivity.this, "未填写城市，请选择");
                }
            }
                break;
            case R.id.mystreet: {
                if (district_id != null) {
                    myTask(STREET);
                } else {
                	ToastUtils.show(AddressEditActivity.this, "未填写地区，请选择");
                }
            }
                break;

            case R.id.deleteAddress: {
                address.setText("");
            }
                break;
            case R.id.postcode: {
                // Reloading the region needs region_Id, which exists once a district is picked or
                // an edited address is loaded.
                if (region_Id != null) {
                    myTask(POSTCODE);
                } else {
                	ToastUtils.show(AddressEditActivity.this, "未填写街道，请选择");
                }
            }
                break;
        }

    }

	/**
	 * Reports which parts of an edited address differ from the loaded one, as codes joined by
	 * underscores: 1 name, 2 mobile, 3 delivery time, 4 region, 5 detailed address. For example,
	 * changing only the mobile and the address gives "2_5". Name, mobile and address are compared
	 * untrimmed. It only reports in edit mode, where addressResult is set, and an unchanged form
	 * sends an empty string.
	 */
	private void addModifyAddressTrig() {
		StringBuffer trigBuffer = new StringBuffer();
		if(addressResult != null){
			if( name.getText() != null  && name.getText().toString() != null){
				if(!name.getText().toString().equals(addressResult.getConsignee())){
					trigBuffer.append("1");
				}
			}
			if(mobile.getText() != null && mobile.getText().toString() != null ){
				if(!mobile.getText().toString().equals(addressResult.getMobile())){
					// An underscore is added only after an earlier code, so the string never
					// starts with one.
					if(trigBuffer.length() > 0){
						trigBuffer.append("_");
					}
					trigBuffer.append("2");
				}
			}
			if(receiveTime.getText() != null && receiveTime.getText().toString()!= null){
				String time = receiveTime.getText().toString().trim();
				int dst_transport_day = DeliveryHelper.deliveryStringToTime(time);
				if(addressResult.getTransport_day() != dst_transport_day){
					if(trigBuffer.length() > 0){
						trigBuffer.append("_");
					}
					trigBuffer.append("3");
				}
				
			}
			// The region counts as changed if a chosen id differs from the codes loaded by
			// POSTCODE, or if the province label differs from its loaded name; an id that is still
			// null is skipped rather than counted. Without mAreaCodeResult the region is not
			// compared at all.
			if(mAreaCodeResult != null){
				boolean isModify = false;
				if( province.getText() != null && province.getText().toString() != null && province_id != null){
					if(!province_id.equals(mAreaCodeResult.getProvince_code())){
						isModify = true;
					}
				}
				if(city.getText() != null && city.getText().toString()!= null && city_id != null){
					if(!city_id.equals(mAreaCodeResult.getCity_code())){
						isModify = true;
					}
				}
				if(district.getText() != null && district.getText().toString()!= null && district_id != null){
					if(!district_id.equals(mAreaCodeResult.getDistrict_code())){
						isModify = true;
					}
				}
				if(street.getText() != null && street.getText().toString()!= null && street_id != null){
					if(!street_id.equals(mAreaCodeResult.getStreet_code())){
						isModify = true;
					}
				}
				if(province.getText() != null && province.getText().toString() != null ){
					if(!province.getText().toString().equals(mAreaCodeResult.getProvince_name())){
						isModify = true;
					}
				}
				
				if(isModify){
					if(trigBuffer.length() > 0){
						trigBuffer.append("_");
					}
					trigBuffer.append("4");
				}
			}
			if( address.getText() != null  && address.getText().toString() != null){
				if(address.getText().toString() != null ){
					if(!address.getText().toString().equals(addressResult.getAddress())){
						if(trigBuffer.length() > 0){
							trigBuffer.append("_");
						}
						trigBuffer.append("5");
					}
				}
			}
			CpEvent.trig(Cp.event.active_te_edit_addr_content_click,trigBuffer.toString());
		}
	}

    /**
     * @Title: onCreateDialog
     * @Description: 弹出收货时间选择器
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by the framework for showDialog; Activity keeps the created dialog for each id,
        // so the DeliveryTimeDialog is built once and reused whenever the picker opens again.
        Dialog dialog = null;
        switch (id) {
            case R.layout.share_dialog: {
                // The dialog receives the receiveTime view and the list of delivery options from
                // DeliveryHelper.
                DeliveryTimeDialog dlg = new DeliveryTimeDialog(this, receiveTime);
                dlg.setData(DeliveryHelper.getDeliveryList());
                dialog = dlg;
            }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * @Title: deleteDialog
     * @Description: 删除时弹出框
     */
    private void deleteDialog(final String address_id) {
        // Only the right button deletes; the left button does nothing. The confirmation is
        // reported with 1 from payment and 3 otherwise, before the server has answered.
        final DialogViewer dialogViewer = new DialogViewer(this, "删除此地址吗？", new DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                	myTask(DEL_ADDRESS);
                	if(isPayment){
                		CpEvent.trig(Cp.event.active_te_delete_addr_click, 1,true);
                	}else{
             		   CpEvent.trig(Cp.event.active_te_delete_addr_click, 3,true);
                	}
                }
            }
        });

        dialogViewer.show();
    }

	/**
	 * @param task 要执行的请求类型
	 */
	private void myTask(int task) {
		// Each request shows the progress dialog, and onPostExecute dismisses it; a POSTCODE
		// success chains an AREA request that shows it again. A new AsyncTask is made for each
		// request because an instance can execute only once.
		SimpleProgressDialog.show(this);
		new AddressTask().execute(task);
	}

    @Override
    public void onAreaSelected(int type, Area area) {
        switch (type) {
            case 1:
                province.setText(area.getName());
                city.setText("");
                district.setText("");
                street.setText("");
                postcode.setText("");
                province_id = area.getId();
                city_id = null;
                district_id = null;
                street_id = null;
                myTask(CITY);
                break;
            case 2:
                city.setText(area.getName());
                district.setText("");
                street.setText("");
                postcode.setText("");
                city_id = area.getId();
                district_id = null;
                street_id = null;
                myTask(DISTRICT);
                break;
            case 3:
                district.setText(area.getName());
                street.setText("");
                district_id = area.getId();
                street_id = null;
                // From the district on, region_Id follows the deepest pick; if the district has no
                // streets it stays the district id.
                region_Id = area.getId();
                myTask(STREET);
                break;
            case 4:
                street.setText(area.getName());
                street_id = area.getId();
                region_Id = area.getId();
                myTask(AREA);
                break;
        }
        // This runs right after the next fetch was started, and mAreaList is written by background
        // fetches, so it shows the postcode of whichever list is stored there at this moment.
        if(mAreaList != null && mAreaList.info != null){
            postcode.setText(mAreaList.info.getPost_code());
        }
    }

    /**
     * @ClassName: AddressTask
     * @Description: 异步线程处理http请求
     */
    class AddressTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Stays 0 for an unknown request code, which matches no case in onPostExecute, so only
            // the progress dialog is closed.
            int result = 0;
            // Fields such as province_id and the EditText contents are read here on the background
            // thread, and the fetched lists are written to fields that onPostExecute reads on the
            // UI thread.
            switch (params[0]) {
                case PROVINCE:
                    result = ADDRESSOFPROVINCEEXCEPTION;
                    try {
                        // The top level is fetched with the fixed argument "0", while lower levels
                        // pass the chosen parent's id.
                        mProvinceAreaList = mAddressService.getAreaList("0");
                        result = PROVINCE;
                    } catch (Exception e) {
                        result = ADDRESSOFPROVINCEEXCEPTION;
                    }
                    break;
                case CITY:
                    result = ADDRESSOFCITYEXCEPTION;
                    try {
                        mAreaList = mAddressService.getAreaList(province_id);
                        result = CITY;
                    } catch (Exception e) {
                        result = ADDRESSOFCITYEXCEPTION;
                    }
                    break;
                case DISTRICT:
                    result = ADDRESSOFDISTRICTEXCEPTION;
                    try {
                        mAreaList = mAddressService.getAreaList(city_id);
                        result = DISTRICT;
                    } catch (Exception e) {
                        result = ADDRESSOFDISTRICTEXCEPTION;
                    }
                    break;
                case STREET:
                    result = ADDRESSOFSTREETEXCEPTION;
                    try {
                        mAreaList = mAddressService.getAreaList(district_id);
                        result = STREET;
                    } catch (Exception e) {
                        result = ADDRESSOFSTREETEXCEPTION;
                    }
                    break;
                case POSTCODE:
                    result = ADDRESSOFPOSTCODEEXCEPTION;
                    try {
                        // Returns the names and codes for every level of region_Id, which fill the
                        // form in edit mode.
                        mAreaCodeResult = mAddressService.getAreaCopyList(region_Id);
                        result = POSTCODE;
                    } catch (Exception e) {
                        result = ADDRESSOFPOSTCODEEXCEPTION;
                    }
                    break;

                case SUBMIT_ADD:// 新增地址
                    result = SUBMITEXCEPTION;
                    try {
                        String myconsignee = name.getText().toString().trim();
                        String myaddress = address.getText().toString().trim();
                        String mypostcode = postcode.getText().toString().trim();
                        String mymobile = mobile.getText().toString().trim();

                        String time = receiveTime.getText().toString().trim();
                        // Converts the display text of the delivery time back into the number the
                        // service takes.
                        int transport_day = DeliveryHelper.deliveryStringToTime(time);

                        addressResultAdd = mAddressService.addAddress(token, myconsignee, region_Id, myaddress,
                                                                      mypostcode, mymobile, transport_day);
                        // A null reply leaves address_id null, and onPostExecute treats that as a
                        // failed add even though the result is SUBMIT_ADD.
                        if (addressResultAdd != null) {
                            address_id = addressResultAdd.getAddress_id();
                        }
                        result = SUBMIT_ADD;
                    } catch (Exception e) {
                        result = SUBMITEXCEPTION;
                    }
                    break;
				// Looks up the list for region_Id itself; onPostExecute only reads its info for
				// the postcode.
				case AREA:
					try {
						mAreaList = mAddressService.getAreaList(region_Id);
						result = AREA;
					} catch (Exception e) {
						e.printStackTrace();
						result = AREAEXCEPTION;
					}
					break;
				case SUBMIT_UPDATE:// 编辑地址
					try {
						String myconsignee = name.getText().toString().trim();
						String myaddress = address.getText().toString().trim();
						String mypostcode = postcode.getText().toString().trim();
						String mymobile = mobile.getText().toString().trim();
						String time = receiveTime.getText().toString().trim();
						int transport_day = DeliveryHelper.deliveryStringToTime(time);
						addressResultAdd = mAddressService.upAddress(token, address_id, myconsignee,
								region_Id, myaddress, mypostcode, mymobile, transport_day);
						result = SUBMIT_UPDATE;
						// Reported from the background thread, and only after upAddress returns
						// without throwing.
						CpEvent.trig(Cp.event.active_te_save_edit_addr_click,null,true);
					} catch (Exception e) {
						result = SUBMITEXCEPTION;
					}
					break;
				case DEL_ADDRESS:// 删除地址
					try {
						// Success here only means deleteAddress returned without throwing; no
						// reply is checked.
						new AddressService(AddressEditActivity.this).deleteAddress(token, address_id);
						result = DEL_ADDRESS;
					} catch (Exception e) {
						e.printStackTrace();
						result = DELETEEXCEPTION;
					}
					break;
			}
			return result;
		}

        @Override
        protected void onPostExecute(Integer result) {
        	try {
        		LogCat.e("dev", "onPostExecute" + result);
        		super.onPostExecute(result);
        		SimpleProgressDialog.dismiss();
        		switch (result) {
        		case PROVINCE:
        			if (mProvinceAreaList != null) {
        				AreaDialog provinceAdapter = new AreaDialog(AddressEditActivity.this, 1);
        				provinceAdapter.setData(mProvinceAreaList.list);
        				provinceAdapter.setSelectListener(AddressEditActivity.this);
        				provinceAdapter.show();
        			}
        			break;
        		case CITY:
        			if (mAreaList != null) {
        				// Fills in the first entry before the picker opens, but only when
        				// isAreaChange is set.
        				if(isAreaChange){
        					city.setText(mAreaList.list.get(0).getName());
        					city_id = mAreaList.list.get(0).getId();
        				}
        				AreaDialog cityAdapter = new AreaDialog(AddressEditActivity.this, 2);
        				cityAdapter.setData(mAreaList.list);
        				cityAdapter.setSelectListener(AddressEditActivity.this);
        				cityAdapter.show();
        			}
        			break;
        		case DISTRICT:
        			if (mAreaList != null) {
        				if(isAreaChange){
        					district.setText(mAreaList.list.get(0).getName());
        					district_id = mAreaList.list.get(0).getId();
        				}
        				AreaDialog cityAdapter = new AreaDialog(AddressEditActivity.this, 3);
        				cityAdapter.setData(mAreaList.list);
        				cityAdapter.setSelectListener(AddressEditActivity.this);
        				cityAdapter.show();
        			}
        			break;
        		case STREET:
        			// A district with no streets opens no picker: a fixed placeholder text is
        			// shown and street_id is cleared, so region_Id keeps the district id.
        			if((mAreaList != null) && (mAreaList.list.size() > 0) ){
        				if(isAreaChange){
        					street.setText(mAreaList.list.get(0).getName());
            				street_id = mAreaList.list.get(0).getId();
        				}
        				AreaDialog cityAdapter = new AreaDialog(AddressEditActivity.this, 4);
        				cityAdapter.setData(mAreaList.list);
        				cityAdapter.setSelectListener(AddressEditActivity.this);
        				cityAdapter.show();
        			}else{
        				street.setText("我不清楚");
        				street_id = null;
        			}
        			break;
        		case POSTCODE:
        			{
        			    // Copies names and codes for all four levels, clears the postcode and
        			    // chains AREA to fetch it again for region_Id.
        			    if (null != mAreaCodeResult) {
        	                province.setText(mAreaCodeResult.getProvince_name());
        	                city.setText(mAreaCodeResult.getCity_name());
        	                district.setText(mAreaCodeResult.getDistrict_name());
        	                street.setText(mAreaCodeResult.getStreet_name());
        	                postcode.setText("");
        	                
        	                province_id = mAreaCodeResult.getProvince_code();
        	                city_id = mAreaCodeResult.getCity_code();
        	                district_id = mAreaCodeResult.getDistrict_code();
        	                street_id = mAreaCodeResult.getStreet_code();
        	                
        	                myTask(AREA);
                        }
        			}
        			break;
        		case SUBMIT_ADD:// 新建地址
					// Success needs an id from the reply. From payment the new address goes back
					// with RESULT_OK; otherwise RESULT_CANCELED is returned with address_id and
					// add set to true.
					if (address_id != null) {
						ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSSUBMIT));
						CpEvent.trig(Cp.event.active_te_save_add_addr_click,null,true);
						if (isPayment) {
							Intent intent = new Intent();
							intent.putExtra("AddressResult", addressResultAdd);
							setResult(Activity.RESULT_OK, intent);
							finish();

						} else {
							Intent intent = new Intent();
							intent.putExtra("address_id", address_id);
							intent.putExtra("add", true);
							setResult(Activity.RESULT_CANCELED, intent);
							finish();
						}
					} else {
						TipsDialog.show(AddressEditActivity.this, getString(R.string.ADDRESSSUBMITEXCEPTION));
					}
					break;
				case AREA:
					if (mAreaList != null) {
						// The AREA reply carries the postcode in its info.
						postcode.setText(mAreaList.info.getPost_code());
					} else {
						ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.AREAEXCEPTION));
					}
					break;
				case SUBMIT_UPDATE:// 完成编辑
					// In edit mode address_id came from the intent, so this branch succeeds
					// whenever upAddress did not throw; the toast still shows because finish()
					// does not end the method.
					if (address_id != null) {
						if (isPayment) {
							Intent intent = new Intent();
							intent.putExtra("AddressResult", addressResultAdd);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							Intent intent = new Intent();
							setResult(Activity.RESULT_CANCELED, intent);
							finish();
						}
						ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSRENEWSUBMIT));
					} else {
						ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSSUBMITEXCEPTION));
					}
					break;
				case DEL_ADDRESS://删除
					// If the deleted address is the one saved as the session address, that saved
					// copy is cleared.
					AddressResult ads = PreferencesUtils.getSessionAddress(getApplicationContext());
					if(ads != null && ads.getAddress_id().equals(address_id)){
						//删除的地址是当前使用的地址，清除
						PreferencesUtils.clearSessionAddress(getApplicationContext());
					}
					SimpleProgressDialog.dismiss();
					ToastUtils.show(AddressEditActivity.this, "已删除成功!");
					// From payment the caller receives RESULT_OK with Delete set to true;
					// otherwise the screen finishes with the default result.
					if(isPayment) {
						CpEvent.trig(Cp.event.active_te_delete_addr_click, 1,true);
						Intent intent = new Intent();
						intent.putExtra("Delete", true);
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						CpEvent.trig(Cp.event.active_te_delete_addr_click, 2,true);
						finish();
					}
					break;

				// Failure codes map to messages; a failed update shows the same tip dialog as a
				// failed add.
				case ADDRESSOFPROVINCEEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSOFPROVINCEEXCEPTION));
					break;
				case ADDRESSOFCITYEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSOFCITYEXCEPTION));
					break;
				case ADDRESSOFDISTRICTEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSOFDISTRICTEXCEPTION));
					break;
				case ADDRESSOFSTREETEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSOFSTREETEXCEPTION));
					break;
				case ADDRESSOFPOSTCODEEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.ADDRESSOFPOSTCODEEXCEPTION));
					break;
				case SUBMITEXCEPTION:
					TipsDialog.show(AddressEditActivity.this, getString(R.string.ADDRESSSUBMITEXCEPTION));
					break;
				case AREAEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, getResources().getString(R.string.AREAEXCEPTION));
					break;
				case DELETEEXCEPTION:
					ToastUtils.show(AddressEditActivity.this, "删除失败，请重试");
					break;
        		}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
    }

    /**
     * These overridden hooks return null or do nothing; this screen makes its requests through
     * AddressTask.
     */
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
}
