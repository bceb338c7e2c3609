/*
 * Screen that collects a return-visit address: contact name, phone, a four-level area (province,
 * city, district, street) and a detail line, prefilled from the current order's user address. The
 * area is picked one level at a time. Each tap requests the children of the level above through
 * AddressController and shows them in one shared AreaAdapter. Each pick clears every lower level
 * and the final area detail, then requests the next level. When a level comes back empty, the
 * remaining levels get an "uncovered" placeholder and the returned detail becomes the final area;
 * on confirm the inputs are checked in order, written into mAddressInfo and sent as a local
 * broadcast, and leaving without that broadcast reports a cancel in onDestroy.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelDetailInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AreaAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.common.utils.StringHelper;

/**
 * Also acts as the click listener for its own views, so onClick dispatches on the view id.
 */
public class ReturnVisitAddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One adapter serves every level picker. setData replaces its list before each picker opens,
     * and each item listener reads getItem(position) from it, so a pick always resolves against
     * the list set most recently.
     */
    protected AreaAdapter mAreaAdapter;

    /**
     * Working address that the screen edits and finally broadcasts. It is built once in initData
     * and filled in by saveContactData and saveAreaData only after the matching checks pass.
     */
    protected AddressInfo mAddressInfo;

    protected AddressController mAddressController;

    /**
     * Currently chosen item at each level; null means the level is unchosen and its text view is
     * cleared. A lower level may instead hold a placeholder built from the parent's id and
     * mAreaUncoveredLabel, and several levels may point at the same placeholder object.
     */
    protected AreaLevelItem mProvinceItem;
    protected AreaLevelItem mCityItem;
    protected AreaLevelItem mDistrictItem;
    protected AreaLevelItem mStreetItem;
    /**
     * Text for levels that have no data below the last real level. Because it is non-empty, such
     * levels pass the emptiness checks in validateAndSaveAreaLevelData.
     */
    protected String mAreaUncoveredLabel;

    /**
     * Maximum lengths read from integer resources in initAreaLevelData. They are compared with
     * String.length() of the trimmed input, so a length equal to the limit is accepted.
     */
    protected int mDetailAddressThreshold;
    protected int mNameLenThreshold;

    /**
     * 省级提示文字
     */
    protected String mProvinceLabel;
    /**
     * 市级地址提示文字
     */
    protected String mCityLabel;
    /**
     * 区级地址提示文字
     */
    protected String mDistrictLabel;
    /**
     * 乡镇级地址提示文字
     */
    protected String mStreetLabel;

    /**
     * Format string given to String.format with one of the four level labels to build each
     * picker's title.
     */
    protected String mAreaLevelLabelFormat;

    /**
     * Detail of the lowest chosen area, and the source of the area code, name, post code and
     * country code saved on submit. Every level change resets it to null, only
     * onFinalAreaLevelInfoLoaded sets it again, and submit does not proceed while it is null.
     */
    protected AreaLevelDetailInfo mFinalAreaLevelInfo;

    /**
     * Set once the result broadcast has gone out, so onDestroy does not also report the add as
     * canceled.
     */
    protected boolean mAddResultDispatched;

    private TextView mSelectOtherTextView;
    private EditText mComtactEditText;
    private EditText mPhoneEditText;//联系电话
    private TextView mProvinceTextView;//省份
    private TextView mCityTextView;//城市
    private TextView mDistrictTextView;//区
    private TextView mStreetTextView;//街道
    private EditText mAddressDetailEditText;//小区楼牌号详细地址
    private TextView mComfirmTextView;//确定


    /**
     * Starts the screen with no extras; the initial address comes from the current order, not from
     * the intent.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ReturnVisitAddAddressActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_return_add_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSelectOtherTextView = (TextView) findViewById(R.id.return_selecte_other_address_tv);
        mComtactEditText = (EditText) findViewById(R.id.add_address_name);
        mPhoneEditText = (EditText) findViewById(R.id.add_address_phone);
        mProvinceTextView = (TextView) findViewById(R.id.return_update_province);
        mCityTextView = (TextView) findViewById(R.id.return_update_city);
        mDistrictTextView = (TextView) findViewById(R.id.return_update_district);
        mStreetTextView = (TextView) findViewById(R.id.return_update_street);
        mAddressDetailEditText = (EditText) findViewById(R.id.add_address_detail);
        mComfirmTextView = (TextView) findViewById(R.id.return_add_comfirm);

        mAreaAdapter = new AreaAdapter(this);
    }

    @Override
    protected void initListener() {
        mSelectOtherTextView.setOnClickListener(this);
        mCityTextView.setOnClickListener(this);
        mProvinceTextView.setOnClickListener(this);
        mDistrictTextView.setOnClickListener(this);
        mStreetTextView.setOnClickListener(this);
        mComfirmTextView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters here. The controller must exist before any request, and mAddressInfo
        // before the prefill reads it. The labels from initAreaLevelData must be loaded before a
        // response can place the uncovered placeholder, and the prefill writes into the views
        // found in initView.
        mAddressController = AddressCreator.getAddressController();
        mAddressInfo = generateAddressInfo();
        initAreaLevelData();
        initLoadAddressInfoToAreaLevelUI();

    }

    protected void initLoadAddressInfoToAreaLevelUI() {
        // The area tree is requested unless status equals 2; in that case the four area views stay
        // empty and the user must pick every level.
        if (mAddressInfo.status != 2) {
            requestFullAreaLevel();
        }
        // Only non-empty values are written, so an empty field keeps whatever the layout shows.
        if (!TextUtils.isEmpty(mAddressInfo.consignee)) {
            mComtactEditText.setText(mAddressInfo.consignee);
        }

        if (!TextUtils.isEmpty(mAddressInfo.mobile)) {
            mPhoneEditText.setText(mAddressInfo.mobile);
        }

        if (!TextUtils.isEmpty(mAddressInfo.address)) {
            mAddressDetailEditText.setText(mAddressInfo.address);
        }

    }

    protected void requestFullAreaLevel() {
        final Context context = getActivity();

        String id;
        if (!TextUtils.isEmpty(mAddressInfo.areaId)) {
            // 有区域码，根据区域码请求
            id = mAddressInfo.areaId;
        } else {
            // 没有区域码，直接根据地址码请求
            id = mAddressInfo.addressId;
        }

        // With both ids empty nothing is requested, and the area views stay blank until the user
        // picks levels by hand. The progress shown here is hidden in both callbacks before the
        // result is handled.
        if (!TextUtils.isEmpty(id)) {
            CartSupport.showProgress(context);
            mAddressController.requestFullAreaLevel(context, id, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onRequestFullAreaLevelSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.hideProgress(context);
                    onRequestFullAreaLevelFailed(context, exception);
                }
            });
        }
    }

    /**
     * Rebuilds the four levels from the chain root, child, child, child. The detail is stored
     * first, so a prefilled address can be submitted without another request. The first missing
     * child and every level below it share one placeholder under the last real parent's id. For
     * example, a root with a city but no district ends with district and street as the same
     * object, both showing the uncovered label.
     */
    protected void onRequestFullAreaLevelSuccess(Context context, Object result) {
        FullAreaLevelInfo fullAreaLevelInfo = (FullAreaLevelInfo) result;
        // When the response or its info is null nothing is stored, and the area views remain
        // empty.
        if (fullAreaLevelInfo != null && fullAreaLevelInfo.info != null) {
            onFinalAreaLevelInfoLoaded(fullAreaLevelInfo.info);

            mProvinceItem = fullAreaLevelInfo.root;
            mCityItem = mProvinceItem.child;
            if (mCityItem == null) {
                //没有市级数据，市/区/街道全部显示不详
            	mCityItem=new AreaLevelItem(mProvinceItem.id, mAreaUncoveredLabel);
                mDistrictItem = mCityItem;
                mStreetItem = mCityItem;
                updateAreaLevelInfoToUI();
            } else {
                mDistrictItem = mCityItem.child;
                if (mDistrictItem == null) {
                    mStreetItem = (mDistrictItem = new AreaLevelItem(mCityItem.id, mAreaUncoveredLabel));
                    updateAreaLevelInfoToUI();
                } else {
                    mStreetItem = mDistrictItem.child;
                    if (mStreetItem == null) {
                        mStreetItem = new AreaLevelItem(mDistrictItem.id, mAreaUncoveredLabel);
                        updateAreaLevelInfoToUI();
                    } else {
                        updateAreaLevelInfoToUI();
                    }
                }
            }
        }
    }

    protected void onRequestFullAreaLevelFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        // doSubmit sends this same action, and it is the only action listed in
        // provideBroadcastActions; receiving it ends this screen.
        if ("address_return_package_selected".equals(action)) {
            finish();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"address_return_package_selected"};
    }

    /**
     * Closes without submitting, so onDestroy reports a cancel.
     */
    @Override
    public void onLeftClicked() {
        finish();
    }


    private Context getActivity() {
        return this;
    }


    protected AddressInfo generateAddressInfo() {
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        // Falls back to an empty AddressInfo when there is no current order or the order has no
        // user address, so the prefill writes no contact fields.
        return order != null && order.userAddress != null ? AddressInfo.copyOf(order.userAddress) : new AddressInfo();
    }

    /**
     * Loads the length limits, the picker title format, the four level labels and the placeholder
     * text. These must be loaded before any area response is handled.
     */
    protected void initAreaLevelData() {
        mDetailAddressThreshold = getActivity().getResources().getInteger(R.integer.address_detail_max_len);
        mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
        mAreaLevelLabelFormat = getActivity().getResources().getString(
                R.string.address_edit_select_arealevel_label);

        mProvinceLabel = getActivity().getResources().getString(R.string.address_arealevel_province);
        mCityLabel = getActivity().getResources().getString(R.string.address_arealevel_city);
        mDistrictLabel = getActivity().getResources().getString(R.string.address_arealevel_district);
        mStreetLabel = getActivity().getResources().getString(R.string.address_arealevel_street);
        mAreaUncoveredLabel = getActivity().getResources().getString(R.string.address_edit_arealevel_uncovered_label);
    }


    /**
     * A null parent id requests the top level. Each request shows a progress indicator, and both
     * callbacks hide it before handing on, so a failure does not leave it visible.
     */
    protected void requestProvinces() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        mAddressController.requestAreaLevelInfo(context, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                CartSupport.hideProgress(context);
                onRequestProvincesSuccess(context, result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                CartSupport.hideProgress(context);
                onRequestProvincesFailed(context, exception);
            }
        });
    }

    /**
     * Fills the shared adapter and opens a picker titled with the province label; a tap hands the
     * tapped item to onProvinceSelected.
     */
    protected void onRequestProvincesSuccess(Context context, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        mAreaAdapter.setData(areaLevelInfo.list);
        CartSupport.showSelect(
                context,
                String.format(mAreaLevelLabelFormat, mProvinceLabel),
                mAreaAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onProvinceSelected(mAreaAdapter.getItem(position));
                    }
                },
                null
        );
    }

    protected void onRequestProvincesFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    /**
     * A special-city province serves as its own city. The same item goes to onCitySelected, which
     * requests districts by its id, so city and province show the same name. Otherwise all lower
     * levels and the final detail are cleared and the views refreshed before cities are requested,
     * so stale lower names never sit under a new province.
     */
    protected void onProvinceSelected(AreaLevelItem item) {
        mProvinceItem = item;
        if (mProvinceItem.isSpecCity()) {
            //特殊城市，跳过选择城市，直接请求区
            onCitySelected(item);
        } else {
            mCityItem = null;
            mDistrictItem = null;
            mStreetItem = null;
            mFinalAreaLevelInfo = null;
            updateAreaLevelInfoToUI();
            requestCities();
        }
    }


    /**
     * Clears district, street and the final detail before requesting districts. onDistrictSelected
     * and onStreetSelected follow the same pattern, each clearing only the levels below it.
     */
    protected void onCitySelected(AreaLevelItem item) {
        mCityItem = item;
        mDistrictItem = null;
        mStreetItem = null;
        mFinalAreaLevelInfo = null;
        updateAreaLevelInfoToUI();
        requestDistricts();
    }


    /**
     * Tapping a level whose parent is unchosen walks up instead: with no province this opens the
     * province picker. requestDistricts and requestStreets fall back the same way, so a first tap
     * on street with nothing chosen starts at provinces.
     */
    protected void requestCities() {

        if (mProvinceItem == null) {
            requestProvinces();
        } else {
            final Context context = getActivity();
            CartSupport.showProgress(context);
            mAddressController.requestAreaLevelInfo(context, mProvinceItem.id, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onRequestCitiesSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.hideProgress(context);
                    onRequestCitiesFailed(context, exception);
                }
            });
        }
    }

    protected void onRequestCitiesSuccess(Context context, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        // An empty city list means the province is the last real level. City, district and street
        // become one placeholder keyed by the province id, and the response's own info becomes the
        // final detail, so the form can be submitted without further picks.
        if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
            //没有更低的区域级别，当前显示的区域即为最终结果，无需再选择了
            mCityItem = new AreaLevelItem(mProvinceItem.id, mAreaUncoveredLabel);
            mDistrictItem = mCityItem;
            mStreetItem = mCityItem;
            updateAreaLevelInfoToUI();
            onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
        } else {
            //在当前地址列表中选择城市
            mAreaAdapter.setData(areaLevelInfo.list);
            CartSupport.showSelect(
                    context,
                    String.format(mAreaLevelLabelFormat, mCityLabel),
                    mAreaAdapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onCitySelected(mAreaAdapter.getItem(position));
                        }
                    },
                    null
            );
        }
    }

    protected void onRequestCitiesFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    protected void requestDistricts() {
        if (mCityItem == null) {
            requestCities();
        } else {
            final Context context = getActivity();
            CartSupport.showProgress(context);
            mAddressController.requestAreaLevelInfo(context, mCityItem.id, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onRequestDistrictsSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.hideProgress(context);
                    onRequestDistrictsFailed(context, exception);
                }
            });
        }
    }

    protected void onRequestDistrictsSuccess(Context context, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        // District and street share one placeholder keyed by the city id; the city stays as
        // chosen.
        if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
            //没有更低的区域级别，当前显示的区域即为最终结果，无需再选择了
            mDistrictItem = mStreetItem = new AreaLevelItem(mCityItem.id, mAreaUncoveredLabel);
            updateAreaLevelInfoToUI();
            onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
        } else {
            mAreaAdapter.setData(areaLevelInfo.list);
            CartSupport.showSelect(
                    context,
                    String.format(mAreaLevelLabelFormat, mDistrictLabel),
                    mAreaAdapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onDistrictSelected(mAreaAdapter.getItem(position));
                        }
                    },
                    null
            );
        }
    }


    protected void onDistrictSelected(AreaLevelItem item) {
        mDistrictItem = item;
        mStreetItem = null;
        mFinalAreaLevelInfo = null;
        updateAreaLevelInfoToUI();
        requestStreets();
    }

    protected void onRequestDistrictsFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    protected void requestStreets() {
        if (mDistrictItem == null) {
            requestDistricts();
        } else {
            final Context context = getActivity();
            CartSupport.showProgress(context);
            mAddressController.requestAreaLevelInfo(context, mDistrictItem.id, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onRequestStreetsSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.hideProgress(context);
                    onRequestStreetsFailed(context, exception);
                }
            });
        }
    }

    protected void onRequestStreetsSuccess(Context context, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        // Only the street gets a placeholder here, keyed by the district id; the levels above keep
        // their picks.
        if (areaLevelInfo.list == null || areaLevelInfo.list.isEmpty()) {
            //没有更低的区域级别，当前显示的区域即为最终结果，无需再选择了
            mStreetItem = new AreaLevelItem(mDistrictItem.id, mAreaUncoveredLabel);
            updateAreaLevelInfoToUI();
            onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
        } else {
            mAreaAdapter.setData(areaLevelInfo.list);
            CartSupport.showSelect(
                    context,
                    String.format(mAreaLevelLabelFormat, mStreetLabel),
                    mAreaAdapter,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onStreetSelected(mAreaAdapter.getItem(position));
                        }
                    },
                    null
            );
        }
    }


    protected void onRequestStreetsFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }


    protected void onStreetSelected(AreaLevelItem item) {
        mStreetItem = item;
        mFinalAreaLevelInfo = null;
        updateAreaLevelInfoToUI();
        requestStreetDetail();
    }

    /**
     * Requests the chosen street's own data to obtain the final detail. With no street chosen it
     * falls back to the street picker.
     */
    protected void requestStreetDetail() {
        if (mStreetItem == null) {
            requestStreets();
        } else {
            final Context context = getActivity();
            CartSupport.showProgress(context);
            mAddressController.requestAreaLevelInfo(context, mStreetItem.id, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onRequestStreetDetailSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    CartSupport.hideProgress(context);
                    onRequestStreetDetailFailed(context, exception);
                }
            });
        }
    }

    protected void onRequestStreetDetailSuccess(Context context, Object result) {
        AreaLevelInfo areaLevelInfo = (AreaLevelInfo) result;
        // A success with no info shows the detail-error tip and leaves mFinalAreaLevelInfo null,
        // so a later submit asks for it again.
        if (areaLevelInfo.info == null) {
            String errTip = context.getResources().getString(
                    R.string.address_edit_tip_getarealeveldetail_err);
            CartSupport.showError(context, errTip);
        } else {
            onFinalAreaLevelInfoLoaded(areaLevelInfo.info);
        }
    }

    protected void onRequestStreetDetailFailed(Context context, VipAPIStatus exception) {
        CartSupport.showError(context, exception.getMessage());
    }

    /**
     * Every path that completes the area ends here. The empty-list paths pass the response's info
     * as received, so a null there leaves the detail unset, and the next submit re-requests it.
     */
    protected void onFinalAreaLevelInfoLoaded(AreaLevelDetailInfo areaLevelDetailInfo) {
        mFinalAreaLevelInfo = areaLevelDetailInfo;
    }

    /**
     * A null level becomes null text, which clears the view. validateAndSaveAreaLevelData reads
     * these views, so the display, not the fields, decides whether a level counts as chosen.
     */
    protected void updateAreaLevelInfoToUI() {
        String provinceName;
        if (mProvinceItem == null) {
            provinceName = null;
        } else {
            provinceName = mProvinceItem.name;
        }

        String cityName;
        if (mCityItem == null) {
            cityName = null;
        } else {
            cityName = mCityItem.name;
        }

        String districtName;
        if (mDistrictItem == null) {
            districtName = null;
        } else {
            districtName = mDistrictItem.name;
        }

        String streetName;
        if (mStreetItem == null) {
            streetName = null;
        } else {
            streetName = mStreetItem.name;
        }

        mProvinceTextView.setText(provinceName);
        mCityTextView.setText(cityName);
        mDistrictTextView.setText(districtName);
        mStreetTextView.setText(streetName);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a tip: name present, name
     * within limit, phone present, phone format, then the area. A phone equal to the prefilled
     * mobile skips the cellphone check. Contact data is saved before the area check, so a failed
     * area check still leaves the new name and phone in mAddressInfo.
     */
    protected void onSubmit() {
        String name = null;
        if (mComtactEditText != null) {
            name = mComtactEditText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(name)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
        } else if (name.length() > mNameLenThreshold) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
        } else {
            String phone = mPhoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
            }  else if (!phone.equals(mAddressInfo.mobile) && !StringHelper.isCellphone(phone)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
            } else {
                saveContactData(name, phone);
                //先校验地址的4个区域级别数据
                if (validateAndSaveAreaLevelData()) {
                    doSubmit();
                }
            }
        }
    }

    /**
     * The broadcast carries mAddressInfo under an extra key equal to the action name. The flag is
     * set before finish so that onDestroy skips the cancel callback.
     */
    protected void doSubmit() {
        Intent intent = new Intent();
        intent.setAction("address_return_package_selected");
        intent.putExtra("address_return_package_selected", mAddressInfo);

        LocalBroadcasts.sendLocalBroadcast(intent);
        mAddResultDispatched = true;

        finish();
	}

    /**
     * Returns true only after every check passes and saveAreaData has run. If all four views are
     * filled but no final detail has loaded, it starts requestStreetDetail and returns false, and
     * the user must confirm again once the detail arrives. For example, a prefilled address whose
     * tree request failed shows empty views, so the province tip appears first.
     */
    protected boolean validateAndSaveAreaLevelData() {
        Context context = getActivity();

        // check area level data
        if (TextUtils.isEmpty(mProvinceTextView.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
        } else if (TextUtils.isEmpty(mCityTextView.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
        } else if (TextUtils.isEmpty(mDistrictTextView.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
        } else if (TextUtils.isEmpty(mStreetTextView.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
        } else if (mFinalAreaLevelInfo == null) {
            //地址最终信息还未获取到，重新获取
            requestStreetDetail();
        } else {
            // The detail address is trimmed before both checks and saved trimmed.
            String detailAddress = mAddressDetailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(detailAddress)) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            } else if (detailAddress.length() > mDetailAddressThreshold) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            } else {
                    saveAreaData(detailAddress);
                    return true;
                }
            }

            return false;
        }


    protected void saveContactData(String name, String phone) {
        mAddressInfo.consignee = name;

        mAddressInfo.mobile = phone;
    }

    /**
     * Copies code, full name, post code and country code from the final detail. addressId is
     * overwritten with the same code as areaId. Every value becomes null when no detail is loaded,
     * but validateAndSaveAreaLevelData calls this only with one loaded.
     */
    protected void saveAreaData(String address) {
        String areaId = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.code;
        String areaName = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.fullName;
        String postCode = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.postCode;
        String countryId = mFinalAreaLevelInfo == null ? null : mFinalAreaLevelInfo.countryCode;

        mAddressInfo.areaId = areaId;
        mAddressInfo.areaName = areaName;
        mAddressInfo.postCode = postCode;
        mAddressInfo.countryId = countryId;
        mAddressInfo.address = address;
        mAddressInfo.addressId = areaId;
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The other-address entry hands off to the address flow. Each of
        // the four area views starts the picker at its own level, falling back upward when a
        // parent is missing.
        int id = v.getId();
        if (id == R.id.return_selecte_other_address_tv) {
            //进入选择其他地址的页面
            AddressCreator.getAddressFlow().enterReturnVisitAddressList(this);
        } else if (id == R.id.return_update_province) {
            requestProvinces();
        } else if (id == R.id.return_update_city) {
            requestCities();
        } else if (id == R.id.return_update_district) {
            requestDistricts();
        } else if (id == R.id.return_update_street) {
            requestStreets();
        } else if (id == R.id.return_add_comfirm) {
            //提交新增地址
            onSubmit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a dispatched result, any exit reports a cancel to the controller; the flag is
        // then reset.
        if (!mAddResultDispatched) {
            mAddressController.dispatchAddressAddCanceled();
        }
        mAddResultDispatched = false;
    }

}
