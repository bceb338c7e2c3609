/*
 * Drives an Android screen for entering a new delivery address and submitting it through
 * AddressController. Views are looked up in initView, listeners are wired in initListener, and
 * initData reads limits and labels, then loads a blank AddressInfo into the fields. The area
 * pickers form a chain: province, city, district, street, then street detail. Each level is
 * fetched with requestAreaLevelInfo using the parent item's id. Picking a level clears every level
 * below it and requests the next one. The right title-bar button validates contact fields, then
 * area fields, copies them into mAddressInfo and sends the add request; onDestroy reports a cancel
 * unless a success was dispatched.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelDetailInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AreaAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.TransportDayAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.common.utils.StringHelper;

/**
 * Subclasses can override generateAddressInfo, needVerifyIdCard, doSubmit, onDeleteBtnClicked and
 * the request result hooks to change how the address is built, checked and sent.
 */
public class AddAddressFragment extends BaseFragment implements View.OnClickListener {

	/** 添加地址的参数生成来源，必须参数 **/
	protected AddAddressParam mAddAddressParam;

	/** 地址详情数据控制器 **/
	protected AddressController mAddressController;

	/** 当前地址的详情数据 **/
	protected AddressInfo mAddressInfo;

	/* 基本信息执行项 **/
	protected View mContactNameHint_V;
	/**
	 * Plain name input, shown only when ID card verification is off; initLoadAddressInfoToUI
	 * switches between it and mVerifyIdCardView.
	 */
	protected EditText mContactName_ET;
	/**
	 * Used instead of the name field when needVerifyIdCard is true; on submit it supplies both the
	 * name and the ID card number.
	 */
	protected VerifyIdCardView mVerifyIdCardView;
	protected EditText mContactMobile_ET;
	/**
	 * Clear button for the mobile field, visible only while that field has text.
	 */
	protected View mContactMobileClear_V;
	/**
	 * Holds two values: its text is the display hint, and its tag is the raw transportDay value
	 * that submit reads back.
	 */
	protected TextView mTransportDay_TV;

	/**
	 * Created on the first transport-day click and reused after that.
	 */
	protected TransportDayAdapter mTransportDayAdapter;
	protected String mSelectTransportDayTitle;
	/**
	 * Largest allowed trimmed name length, read from the address_name_max_len integer resource.
	 */
	protected int mNameLenThreshold;

	/**
	 * Hidden in initView; onDeleteBtnClicked does nothing here.
	 */
	protected View mDelete_BT;
	/**
	 * May be null, in which case submit passes false for the default flag.
	 */
	protected CheckBox mDefaultAddress_CB;

	/** 是否有提交进程在运行【用于界面阻塞】 **/
	protected boolean mIsAnyProcessInProgress;

	/** 添加成功，结果返回 **/
	protected boolean mAddResultDispatched;

	/* 地址区域选择项 **/
	protected int mDetailAddressThreshold;
	/**
	 * Passed to String.format with one level label to build each picker title.
	 */
	protected String mAreaLevelLabelFormat;
	protected String mProvinceLabel;
	protected String mCityLabel;
	protected String mDistrictLabel;
	protected String mStreetLabel;
	/**
	 * Name given to the placeholder item that fills in the levels when a level returns no
	 * children.
	 */
	protected String mAreaUncoveredLabel;

	/* VIEW **/
	protected TextView mProvince_TV;
	protected TextView mCity_TV;
	protected TextView mDistrict_TV;
	protected TextView mStreet_TV;
	protected EditText mAddressDetail_ET;

	/* 地址信息 **/
	protected AreaLevelDetailInfo mFinalAreaLevelInfo;
	/**
	 * Current picks per level. A lower level is always nulled or replaced when a higher one
	 * changes; for a special city, the same item serves as both province and city.
	 */
	protected AreaLevelItem mProvinceItem;
	protected AreaLevelItem mCityItem;
	protected AreaLevelItem mDistrictItem;
	protected AreaLevelItem mStreetItem;

	/* 公用 **/
	protected AreaAdapter mAreaAdapter;

	@Override
	protected int provideLayoutResId() {
		// Layout that holds every view looked up in initView and initAreaLevelView.
		return R.layout.sdk_modify_address;
	}

	@Override
	protected void initView(View rootView) {
		// The name hint, name field, verify view and default checkbox are null-checked wherever
		// they are used, so the layout may omit them. The mobile, clear, transport and delete
		// views are used without checks.
		mContactNameHint_V = rootView.findViewById(R.id.consignee_contact_name_hint_tv);
		mContactName_ET = (EditText) rootView.findViewById(R.id.consignee_contact_name_value_et);
		mVerifyIdCardView = (VerifyIdCardView) rootView.findViewById(R.id.consignee_contact_verify_v);
		mContactMobile_ET = (EditText) rootView.findViewById(R.id.consignee_contact_mobile_value_et);
		mContactMobileClear_V = rootView.findViewById(R.id.consignee_contact_mobile_value_clear_iv);
		mTransportDay_TV = (TextView) rootView.findViewById(R.id.consignee_contact_transport_value_tv);

		mDelete_BT = rootView.findViewById(R.id.consignee_delete_btn);
		mDefaultAddress_CB = (CheckBox) rootView.findViewById(R.id.consignee_address_default_address_cb);
		mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);

		// The clear button starts hidden; after that, its visibility follows the mobile text
		// through the watcher and initLoadAddressInfoToUI.
		ViewUtils.setViewGone(mContactMobileClear_V);
		ViewUtils.setViewGone(mDelete_BT);

		// The area views must be found here because initAreaLevelListener, called from
		// initListener, attaches click listeners to them.
		initAreaLevelView(rootView);
	}

	@Override
	protected void initListener() {
		// Only onTextChanged is used; it reads the field itself rather than s to decide whether
		// the clear button shows.
		mContactMobile_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
					ViewUtils.setViewGone(mContactMobileClear_V);
				} else {
					ViewUtils.setViewVisible(mContactMobileClear_V);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// These three views share this fragment's onClick, which tells them apart by identity.
		mContactMobileClear_V.setOnClickListener(this);
		mTransportDay_TV.setOnClickListener(this);
		mDelete_BT.setOnClickListener(this);

		initAreaLevelListener();
	}

	@Override
	protected void initSDKTitleBar() {
		// The title bar may be absent. When it is present, its right button acts as save and
		// reaches onTitlebarSubmit through onRightClicked.
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle(R.string.address_add_title);
			getSDKTitleBar().setRight(R.string.address_save, 0, 0);
		}
	}

	@Override
	protected String getStatisticsPageName() {
		return "add_addressdetail";
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mSelectTransportDayTitle = getActivity().getResources().getString(
				R.string.address_edit_choose_transportday_title);

		mAddressController = AddressCreator.getAddressController();

		// Must run before initLoadAddressInfoToUI, because needVerifyIdCard dereferences
		// mAddAddressParam.
		initExtraParam();
		mAddressInfo = generateAddressInfo();

		// Reads the area limits and labels used later by the pickers and by validation.
		initAreaLevelData(rootView, savedInstanceState);
		// Starts with no submit in progress, so the first save is not blocked.
		clearProcessInProgress();

		/* 初始化界面值 */
		initLoadAddressInfoToUI();
	}

	protected void initExtraParam() {
		// If the controller supplies no parameters, a default AddAddressParam is used, so
		// mAddAddressParam is never null after this.
		mAddAddressParam = mAddressController.getAddAddressParam();
		if (mAddAddressParam == null) {
			mAddAddressParam = new AddAddressParam();
		}
	}

	/**
	 * Hook for the model behind the form; here it is a new, blank object, so the fields start from
	 * AddressInfo's defaults.
	 */
	protected AddressInfo generateAddressInfo() {
		return new AddressInfo();
	}

	protected boolean needVerifyIdCard() {
		return mAddAddressParam.needVerifyIdCard;
	}

	protected void initLoadAddressInfoToUI() {
		// Verification mode shows only the verify view. Otherwise the name hint and name field
		// show and the verify view hides.
		if (needVerifyIdCard() && mVerifyIdCardView != null) {
			mVerifyIdCardView.setName(mAddressInfo.consignee);
			mVerifyIdCardView.setIdCard(mAddressInfo.getMarkedIdCard());

			mVerifyIdCardView.setVisibility(View.VISIBLE);

			if (mContactNameHint_V != null) {
				mContactNameHint_V.setVisibility(View.GONE);
			}

			if (mContactName_ET != null) {
				mContactName_ET.setVisibility(View.GONE);
			}
		} else {
			if (mContactNameHint_V != null) {
				mContactNameHint_V.setVisibility(View.VISIBLE);
			}

			if (mContactName_ET != null) {
				mContactName_ET.setText(mAddressInfo.consignee);
				mContactName_ET.setVisibility(View.VISIBLE);
			}

			if (mVerifyIdCardView != null) {
				mVerifyIdCardView.setVisibility(View.GONE);
			}
		}

		// The clear button is toggled explicitly as well, so it is correct whether or not the text
		// watcher is attached yet.
		mContactMobile_ET.setText(mAddressInfo.mobile);
		if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
			ViewUtils.setViewGone(mContactMobileClear_V);
		} else {
			ViewUtils.setViewVisible(mContactMobileClear_V);
		}

		// The tag keeps the raw value for submit, and the text shows its hint.
		mTransportDay_TV.setTag(mAddressInfo.transportDay);
		mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());

		if (mDefaultAddress_CB != null) {
			mDefaultAddress_CB.setChecked(mAddressInfo.isDefault);
		}

		// Area loading is kept separate so subclasses can override it on its own.
		initLoadAddressInfoToAreaLevelUI();
	}

	protected boolean isAnyProcessInProgress() {
		return mIsAnyProcessInProgress;
	}

	/**
	 * Only requestAddAddress sets this; the area requests neither check nor set it.
	 */
	protected void setProcessInProgress() {
		mIsAnyProcessInProgress = true;
	}

	protected void clearProcessInProgress() {
		mIsAnyProcessInProgress = false;
	}

	@Override
	public void onClick(View v) {
		if (v == mContactMobileClear_V) {
			onContactMobileClearClicked(v);

		} else if (v == mTransportDay_TV) {
			onTransportDayClicked(v);

		} else if (v == mDelete_BT) {
			onDeleteBtnClicked(v);
		}
	}

	protected void onContactMobileClearClicked(View v) {
		// Clearing the text also fires the watcher, which hides the clear button.
		mContactMobile_ET.setText(null);
	}

	protected void onTransportDayClicked(View v) {
		// The adapter comes from CartAdapterCreator and is cast to TransportDayAdapter.
		if (mTransportDayAdapter == null) {
			mTransportDayAdapter = (TransportDayAdapter) (CartAdapterCreator.getInstance()
					.createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_TRANSPORT_DAY));
		}
		CartSupport.showSelect(getActivity(), mSelectTransportDayTitle, mTransportDayAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String tran = mTransportDayAdapter.getItem(position);
				onTransportDaySelected(tran);
			}
		}, null);
	}

	/**
	 * Updates the model and the view's tag and text at once; submit later takes the value from the
	 * tag.
	 */
	protected void onTransportDaySelected(String type) {
		mAddressInfo.transportDay = type;

		mTransportDay_TV.setTag(type);
		mTransportDay_TV.setText(AddressInfo.getTransportDayHintText(type));
	}

	/**
	 * Empty hook; the delete button stays hidden on this screen.
	 */
	protected void onDeleteBtnClicked(View v) {
	}

	protected void requestAddAddress() {
		// Stops duplicate submits while one is pending.
		if (isAnyProcessInProgress()) {
			return;
		}

		setProcessInProgress();
		final Context context = getActivity();
		CartSupport.showProgress(context);

		// The context captured at the start is reused in both callbacks to hide the same progress
		// indicator.
		mAddressController.requestAddAddress(context, mAddressInfo, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				// The busy flag and progress are cleared before the result hooks run, so the user
				// can retry after a failure.
				clearProcessInProgress();
				CartSupport.hideProgress(context);

				onRequestAddSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				clearProcessInProgress();
				CartSupport.hideProgress(context);

				onRequestAddFailed(context, exception);
			}
		});
	}

	protected void onRequestAddSuccess(Context context, Object data) {
		CartSupport.showTip(context, getString(R.string.address_edit_tip_add_success));
		// The response data is cast to AddressInfo before it is dispatched.
		mAddressController.dispatchAddressAdded((AddressInfo) data);

		// Set before leaving, so onDestroy does not also dispatch a cancel.
		mAddResultDispatched = true;
		onTitlebarBack();
	}

	protected void onRequestAddFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	/**
	 * Checks run in order: name or ID card, mobile, transport day, then the area fields. The first
	 * failing check shows a tip and stops. For example, with a name entered but an empty mobile,
	 * only the no-phone tip shows and the area fields are not checked.
	 */
	protected void onTitlebarSubmit() {
		String contactName = null;
		String idcard = null;

		// The verify view runs its own validation; in plain mode idcard stays null.
		if (needVerifyIdCard() && mVerifyIdCardView != null) {
			if (!mVerifyIdCardView.validateVerify()) {
				return;
			}
			contactName = mVerifyIdCardView.getName();
			idcard = mVerifyIdCardView.getIdCard();
		} else {
			if (mContactName_ET != null) {
				// If the name field is absent, contactName stays null and the no-name tip shows.
				contactName = mContactName_ET.getText().toString().trim();
			}
			if (TextUtils.isEmpty(contactName)) {
				CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
				return;
			}
			// Length is measured after trimming; with a threshold of 20, a 21-character name
			// fails.
			if (contactName.length() > mNameLenThreshold) {
				CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
				return;
			}
		}

		String contactMobile = mContactMobile_ET.getText().toString().trim();
		// The phone format is checked only when the number differs from mAddressInfo.mobile, so a
		// number equal to the stored one passes even if isCellphone rejects it.
		if (TextUtils.isEmpty(contactMobile)) {
			CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));

		} else if (!(contactMobile.equals(mAddressInfo.mobile))
				&& !StringHelper.isCellphone(contactMobile)) {

			CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
		} else if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
			CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));

		} else {
			// Contact data is written into mAddressInfo before the area check, so it stays saved
			// even when the area check fails.
			saveContactData(contactName, idcard, contactMobile, (String) mTransportDay_TV.getTag(), mDefaultAddress_CB != null ? mDefaultAddress_CB.isChecked() : false);

			// This may start a detail request and return false; in that case the user has to press
			// save again.
			if (validateAndSaveAreaLevelData()) {
				doSubmit();
			}
		}
	}

	/**
	 * Hook between validation and the network request.
	 */
	protected void doSubmit() {
		requestAddAddress();
	}

	protected void saveContactData(String contactName, String idcard, String contactMobile, String transportDay, Boolean isDefault) {
		mAddressInfo.consignee = contactName;
		mAddressInfo.idcard = idcard;
		mAddressInfo.mobile = contactMobile;
		mAddressInfo.transportDay = transportDay;
		mAddressInfo.isDefault = isDefault;
	}

	protected void onTitlebarBack() {
		// Finishing the activity leads to onDestroy, which decides whether a cancel is reported.
		getActivity().finish();
	}

	@Override
	public void onLeftClicked() {
		onTitlebarBack();
	}

	@Override
	public void onRightClicked() {
		onTitlebarSubmit();
	}

	@Override
	public void onDestroy() {
		// Reports a cancel to the controller unless a success was already dispatched, then resets
		// the flag for the next use.
		super.onDestroy();

		if (!mAddResultDispatched) {
			mAddressController.dispatchAddressAddCanceled();
		}
		mAddResultDispatched = false;
	}

	/**
	 * ########################################################################
	 * ********************************** 以下是地址区详情域处理 ***********************************
	 * ###########################################################################
	 */
	protected void initAreaLevelView(View rootView) {
		mProvince_TV = (TextView) rootView.findViewById(R.id.consignee_address_province_value_tv);
		mCity_TV = (TextView) rootView.findViewById(R.id.consignee_address_city_value_tv);
		mDistrict_TV = (TextView) rootView.findViewById(R.id.consignee_address_district_value_tv);
		mStreet_TV = (TextView) rootView.findViewById(R.id.consignee_address_street_value_tv);
		mAddressDetail_ET = (EditText) rootView.findViewById(R.id.consignee_address_detail_et);

		// A single adapter is shared by all four pickers. setData replaces its list before each
		// picker shows, so a click reads from whichever list was loaded last.
		mAreaAdapter = new AreaAdapter(getActivity());
	}

	protected void initAreaLevelListener() {
		// Clicking a level whose parent is unset falls back upward through the null guards in the
		// request methods, down to requestProvinces.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == mProvince_TV) {
					requestProvinces();
					return;
				}
				if (v == mCity_TV) {
					requestCities();
					return;
				}
				if (v == mDistrict_TV) {
					requestDistricts();
					return;
				}
				if (v == mStreet_TV) {
					requestStreets();
					return;
				}
			}
		};

		mProvince_TV.setOnClickListener(listener);
		mCity_TV.setOnClickListener(listener);
		mDistrict_TV.setOnClickListener(listener);
		mStreet_TV.setOnClickListener(listener);
	}

	protected void initAreaLevelData(View rootView, Bundle savedInstanceState) {
		// Upper limit for the trimmed detail address length.
		mDetailAddressThreshold = getActivity().getResources().getInteger(R.integer.address_detail_max_len);
		mAreaLevelLabelFormat = getActivity().getResources().getString(R.string.address_edit_select_arealevel_label);

		mProvinceLabel = getActivity().getResources().getString(R.string.address_arealevel_province);
		mCityLabel = getActivity().getResources().getString(R.string.address_arealevel_city);
		mDistrictLabel = getActivity().getResources().getString(R.string.address_arealevel_district);
		mStreetLabel = getActivity().getResources().getString(R.string.address_arealevel_street);
		mAreaUncoveredLabel = getActivity().getResources().getString(R.string.address_edit_arealevel_uncovered_label);
	}

	protected void initLoadAddressInfoToAreaLevelUI() {
		// Only the detail text is loaded, so the four area views start empty.
		mAddressDetail_ET.setText(mAddressInfo.address);
		// TODO 是否需要将以前级别数据加载进去???
	}

	/**
	 * A null item clears its view; an empty view is what validateAndSaveAreaLevelData treats as
	 * not chosen.
	 */
	protected void updateAreaLevelInfoToUI() {
		String provinceName = null;
		if (mProvinceItem != null) {
			provinceName = mProvinceItem.name;
		}

		String cityName = null;
		if (mCityItem != null) {
			cityName = mCityItem.name;
		}

		String districtName = null;
		if (mDistrictItem != null) {
			districtName = mDistrictItem.name;
		}

		String streetName = null;
		if (mStreetItem != null) {
			streetName = mStreetItem.name;
		}

		mProvince_TV.setText(provinceName);
		mCity_TV.setText(cityName);
		mDistrict_TV.setText(districtName);
		mStreet_TV.setText(streetName);
	}

	protected void requestProvinces() {
		final Context context = getActivity();
		CartSupport.showProgress(context);

		// A null parent id requests the top level.
		mAddressController.requestAreaLevelInfo(context, null, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);

				onRequestProvincesSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(context);

				onRequestProvincesFailed(context, exception);
			}
		});
	}

	protected void onRequestProvincesSuccess(Context context, Object data) {
		AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;

		// Unlike the lower levels, an empty province list has no placeholder handling here.
		mAreaAdapter.setData(areaLevelInfo.list);
		CartSupport.showSelect(context, String.format(mAreaLevelLabelFormat, mProvinceLabel), mAreaAdapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onProvinceSelected(mAreaAdapter.getItem(position));
			}
		}, null);
	}

	protected void onRequestProvincesFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	protected void onProvinceSelected(AreaLevelItem item) {
		mProvinceItem = item;

		// For a special city, the province item is also used as the city, and districts are
		// requested with its id.
		if (mProvinceItem.isSpecCity()) {
			onCitySelected(item);
			return;
		}

		// A new province makes every lower pick and the final detail out of date.
		mCityItem = null;
		mDistrictItem = null;
		mStreetItem = null;
		mFinalAreaLevelInfo = null;

		updateAreaLevelInfoToUI();
		requestCities();
	}

	protected void requestCities() {
		// With no province chosen, the user is sent to the province picker first.
		if (mProvinceItem == null) {
			requestProvinces();
			return;
		}

		final Context context = getActivity();
		CartSupport.showProgress(context);

		mAddressController.requestAreaLevelInfo(context, mProvinceItem.id, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);

				onRequestCitiesSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(context);

				onRequestCitiesFailed(context, exception);
			}
		});
	}

	protected void onRequestCitiesSuccess(Context context, Object data) {
		AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
		// When the province has no children, one placeholder item with the province id and the
		// uncovered label fills city, district and street, and the response's info becomes the
		// final detail.
		if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
			AreaLevelItem item = new AreaLevelItem(mProvinceItem.id, mAreaUncoveredLabel);

			mCityItem = item;
			mDistrictItem = item;
			mStreetItem = item;
			updateAreaLevelInfoToUI();

			/* 已经是到了最后一层级了 **/
			onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
			return;
		}

		mAreaAdapter.setData(areaLevelInfo.list);
		CartSupport.showSelect(context, String.format(mAreaLevelLabelFormat, mCityLabel), mAreaAdapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onCitySelected(mAreaAdapter.getItem(position));
			}
		}, null);
	}

	protected void onRequestCitiesFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	/**
	 * Keeps the province pick but drops everything below the city.
	 */
	protected void onCitySelected(AreaLevelItem item) {
		mCityItem = item;
		mDistrictItem = null;
		mStreetItem = null;
		mFinalAreaLevelInfo = null;

		updateAreaLevelInfoToUI();
		requestDistricts();
	}

	protected void requestDistricts() {
		// Falls back to choosing a city, or a province if that is missing too.
		if (mCityItem == null) {
			requestCities();
			return;
		}

		final Context context = getActivity();
		CartSupport.showProgress(context);
		mAddressController.requestAreaLevelInfo(context, mCityItem.id, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);

				onRequestDistrictsSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(context);

				onRequestDistrictsFailed(context, exception);
			}
		});
	}

	protected void onRequestDistrictsSuccess(Context context, Object data) {
		AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
		// Same placeholder rule as for cities, but only district and street are filled.
		if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
			AreaLevelItem item = new AreaLevelItem(mCityItem.id, mAreaUncoveredLabel);

			mDistrictItem = item;
			mStreetItem = mDistrictItem;
			updateAreaLevelInfoToUI();

			/* 已经是到了最后一层级了 **/
			onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
			return;
		}

		mAreaAdapter.setData(areaLevelInfo.list);
		CartSupport.showSelect(context, String.format(mAreaLevelLabelFormat, mDistrictLabel), mAreaAdapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// City、District、Street的结构都是相同的，但Text内容对应于不同业务含义
				onDistrictSelected(mAreaAdapter.getItem(position));
			}
		}, null);
	}

	protected void onRequestDistrictsFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	/**
	 * Keeps the higher picks but drops the street and the final detail.
	 */
	protected void onDistrictSelected(AreaLevelItem item) {
		mDistrictItem = item;
		mStreetItem = null;
		mFinalAreaLevelInfo = null;

		updateAreaLevelInfoToUI();

		requestStreets();
	}

	protected void requestStreets() {
		// Falls back to choosing a district first.
		if (mDistrictItem == null) {
			requestDistricts();
			return;
		}

		final Context context = getActivity();
		CartSupport.showProgress(context);

		mAddressController.requestAreaLevelInfo(context, mDistrictItem.id, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);

				onRequestStreetsSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(context);

				onRequestStreetsFailed(context, exception);
			}
		});
	}

	protected void onRequestStreetsSuccess(Context context, Object data) {
		AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
		// When there are no streets, the placeholder takes the district id, and the response's
		// info becomes the final detail.
		if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
			mStreetItem = new AreaLevelItem(mDistrictItem.id, mAreaUncoveredLabel);
			updateAreaLevelInfoToUI();

			/* 已经是到了最后一层级了 **/
			onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
			return;
		}

		mAreaAdapter.setData(areaLevelInfo.list);
		CartSupport.showSelect(context, String.format(mAreaLevelLabelFormat, mStreetLabel), mAreaAdapter, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onStreetSelected(mAreaAdapter.getItem(position));
			}
		}, null);
	}

	protected void onRequestStreetsFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	/**
	 * Picking a street always triggers one more request for that street's detail.
	 */
	protected void onStreetSelected(AreaLevelItem item) {
		mStreetItem = item;
		mFinalAreaLevelInfo = null;

		updateAreaLevelInfoToUI();
		requestStreetDetail();
	}

	/**
	 * The street id is sent as the parent, and the info in the reply is the final area detail.
	 */
	protected void requestStreetDetail() {
		if (mStreetItem == null) {
			requestStreets();
			return;
		}

		final Context context = getActivity();
		CartSupport.showProgress(context);

		mAddressController.requestAreaLevelInfo(context, mStreetItem.id, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);

				onRequestStreetDetailSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				CartSupport.hideProgress(context);

				onRequestStreetDetailFailed(context, exception);
			}
		});
	}

	protected void onRequestStreetDetailSuccess(Context context, Object data) {
		AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
		// Without info, an error tip shows and mFinalAreaLevelInfo stays null, which blocks
		// submit.
		if (areaLevelInfo.info == null) {
			CartSupport.showError(context, context.getResources().getString(R.string.address_edit_tip_getarealeveldetail_err));

		} else {
			onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
		}
	}

	protected void onRequestStreetDetailFailed(Context context, VipAPIStatus exception) {
		CartSupport.showError(context, exception.getMessage());
	}

	protected void onFinalAreaLevelInfoLoaded(AreaLevelDetailInfo info) {
		mFinalAreaLevelInfo = info;
	}

	/**
	 * Returns true only when all four area views have text, the final detail is loaded and the
	 * detail address passes its checks; only then is saveAreaData called.
	 */
	protected boolean validateAndSaveAreaLevelData() {
		boolean result = false;

		// If all four levels show text but the final detail is missing, for example because an
		// empty-child reply had no info, the detail is requested again and false is returned.
		Context context = getActivity();
		if (TextUtils.isEmpty(mProvince_TV.getText())) {
			CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
		} else if (TextUtils.isEmpty(mCity_TV.getText())) {
			CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
		} else if (TextUtils.isEmpty(mDistrict_TV.getText())) {
			CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
		} else if (TextUtils.isEmpty(mStreet_TV.getText())) {
			CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
		} else if (mFinalAreaLevelInfo == null) {
			// 级别未加载完成，需要重新加载，做过度处理，没有问题。
			requestStreetDetail();
		} else {
			// The trimmed length is compared with mDetailAddressThreshold; a value equal to the
			// threshold passes.
			String detailAddress = mAddressDetail_ET.getText().toString().trim();
			if (TextUtils.isEmpty(detailAddress)) {
				CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
			} else if (detailAddress.length() > mDetailAddressThreshold) {
				CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
			} else {
				saveAreaData(detailAddress);
				result = true;
			}
		}
		return result;
	}

	protected void saveAreaData(String detail) {
		// The caller reaches this only with a loaded final detail, but a null one would simply
		// store nulls.
		String areaId = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.code;
		String areaName = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.fullName;
		String postCode = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.postCode;
		String countryId = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.countryCode;

		mAddressInfo.areaId = areaId;
		mAddressInfo.areaName = areaName;
		mAddressInfo.postCode = postCode;
		mAddressInfo.countryId = countryId;
		mAddressInfo.address = detail;
	}
}
