/*
 * Loads the user's delivery addresses, picks which one is selected, and handles the select, add
 * and edit actions from the address list. Request 4 fetches the list in onConnection, and
 * onProccessData handles the result. It fills the PaymentPresenterModel through initDataList, then
 * asks payGobal for request 5 with the chosen area id. The selected address, its id and its
 * transport day live in that model, and PaymentPayPresenter reads sessionAddress and addressId
 * from a model of the same type. Adding and editing both open AddressEditActivity with request
 * code 11.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;

import com.prisavia.jalsalia.activity.AddressEditActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.model.PaymentPresenterModel;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.adapter.NewAddressItemAdapter;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.service.AddressService;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the NewAddressItemAdapter listener, so taps in the address list arrive at
 * selectAddress, addAddress and modifyAddress.
 */
public class PaymentAddressPresenter implements NewAddressItemAdapter.AddressListener {

    private BaseActivity mContext;

    private IPaymentAddressView mAddressView;
    private PaymentPresenter.IPaymentGobal payGobal;

    /**
     * This presenter writes addressList, sessionAddress, addressId, transport_day and
     * isProgressLoading into this state.
     */
    private PaymentPresenterModel paymentModel;

    public PaymentAddressPresenter(BaseActivity context,
            IPaymentAddressView addressView, PaymentPresenterModel paymentModel,
            PaymentPresenter.IPaymentGobal payGobal) {
        mContext = context;
        mAddressView = addressView;
        this.paymentModel = paymentModel;
        this.payGobal = payGobal;
    }

    /**
     * Chooses the selection in this order: the address whose id matches the id stored in
     * preferences, then the last entry flagged is_common == 1, then the first element. For
     * example, if the stored id is absent and A (common), B and C (common) are loaded, C is
     * chosen. The passed list becomes the model's list and is changed in place. A null or empty
     * list leaves sessionAddress null and never calls the view.
     */
    public void initDataList(ArrayList<AddressResult> addreressList) {
        AddressResult addItem = null;
        boolean isContain = false;

        paymentModel.addressList = addreressList;
        paymentModel.sessionAddress = null;

        if (paymentModel.addressList != null && !paymentModel.addressList.isEmpty()) {
            // 增加地址Item
            AddressResult addAddressResult = new AddressResult();
            // Appends an entry with id "-9999" for the add-address row. Because it goes last,
            // index 0 below is still the first loaded address, but the list size now counts this
            // entry.
            addAddressResult.setAddress_id("-9999");
            paymentModel.addressList.add(addAddressResult);

            // 获取存在SharedPreferences的地址
            paymentModel.sessionAddress = PreferencesUtils
                    .getSessionAddress(mContext);

            // 判断地址那些是常用
            for (AddressResult addressResult : paymentModel.addressList) {
                if (addressResult.getIs_common() == 1) {
                    // 记录常用地址
                    addItem = addressResult;
                }

                // Compares ids only when the stored address and its id are both present, and skips
                // entries whose id is null.
                if (!Utils.isNull(paymentModel.sessionAddress)
                        && !Utils.isNull(paymentModel.sessionAddress.getAddress_id())
                        && addressResult != null
                        && addressResult.getAddress_id() != null) {
                    if (addressResult.getAddress_id()
                            .equals((paymentModel.sessionAddress.getAddress_id()))) {
                        // 如果当前地址中存在session保存地址ID，则把当前地址，
                        // 定义为选择地址
                        isContain = true;
                        paymentModel.sessionAddress = addressResult;
                        // Stops at the first match, so the stored selection wins over any common
                        // address found later in the list.
                        break;
                    }
                }
            }

            if (!isContain && addItem != null) {
                // 如果没有选择地址，默认选择常用地址
                paymentModel.sessionAddress = addItem;
                isContain = true;
            }
            if (!isContain) {
                // 如果还是找不到地址，默认选择第一个可用地址
                paymentModel.sessionAddress = paymentModel.addressList.get(0);
            }

            // Copies the chosen id into the model, and its transport day as a decimal string.
            if (paymentModel.sessionAddress != null) {
                paymentModel.addressId = paymentModel.sessionAddress.getAddress_id();
                paymentModel.transport_day = String.valueOf(paymentModel.sessionAddress.getTransport_day());
            }

            // 显示当前选择地址
            mAddressView.displayAddressList(paymentModel.sessionAddress, paymentModel.addressList);

        }
    }

    /**
     * Handles request 4 by fetching addresses for the model's user_token. A
     * UserTokenErrorException is returned as the content rather than thrown. Any other failure is
     * printed and yields null, which onProccessData shows as no addresses. Other ids return null.
     */
    public Object onConnection(int requestId, Object... params) throws Exception {
        Object content = null;
        switch (requestId) {
        case 4:
            try {
                AddressService addressService = new AddressService(mContext);
                content = addressService.getAddress(paymentModel.user_token);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof UserTokenErrorException) {
                    return e;
                }
            }
            break;
        }
        return content;
    }

    public void onProccessData(int requestId, Object content, Object... params)
            throws Exception {
        switch (requestId) {
        case 4: {
            // The pay options depend on the address, so the pay list is emptied before any new
            // address is chosen.
            mAddressView.clearPayList();
            if (content != null) {
                @SuppressWarnings("unchecked")
                ArrayList<AddressResult> addreressList = (ArrayList<AddressResult>) content;
                if (addreressList.size() > 0) {
                    initDataList(addreressList);

                    if (paymentModel.addressList != null
                            && paymentModel.sessionAddress != null) {

                        // Request 5 carries the selected area id, and the loading flag stays on
                        // while it runs. Both failure branches below clear the flag.
                        payGobal.apiRequest(5,
                                paymentModel.sessionAddress.getArea_id());

                        paymentModel.isProgressLoading = true;
                    }
                } else {
                    mAddressView.displayAddressList(null, addreressList);
                    paymentModel.isProgressLoading = false;
                }
            } else {
                mAddressView.displayAddressList(null, null);
                paymentModel.isProgressLoading = false;
            }
            break;
        }
        }
    }

    /**
     * Makes the tapped address the selection. When it counts as a change, it records the id and
     * transport day, logs the change, redraws and closes the list, issues request 5 for the new
     * area and clears the pay list. Cross-border orders also get request 12 and a display of the
     * consignee name.
     */
    @Override
    public void selectAddress(AddressResult addressResult) {
        payGobal.hideSoftInput();

        paymentModel.sessionAddress = addressResult;
        if (paymentModel.sessionAddress.getAddress_id() != paymentModel.addressId) {
            paymentModel.addressId = paymentModel.sessionAddress.getAddress_id();
            paymentModel.transport_day = String.valueOf(paymentModel.sessionAddress.getTransport_day());
            CpEvent.trig(Cp.event.active_te_change_addr_click, null);
            // 更新地址
            mAddressView.displayAddressList(paymentModel.sessionAddress,
                    paymentModel.addressList);
            payGobal.apiRequest(5, addressResult.getArea_id());
            mAddressView.closeAddressList();
            mAddressView.clearPayList();

            if (paymentModel.isForeigBuy) {
                // 跨境
                payGobal.apiRequest(12);
                payGobal.displayForeigBuy(paymentModel.sessionAddress.getConsignee(),
                        "");
            }
        }
    }

    /**
     * Refuses when the list holds more than five entries. Because initDataList appends the
     * add-address row, five loaded addresses make six entries and are refused, while four make
     * five and pass.
     */
    @Override
    public void addAddress() {
        CpEvent.trig("active_settlement_add_address", "新增地址");
        if (paymentModel != null
                && paymentModel.addressList != null
                && paymentModel.addressList.size() > 5) {
            ToastUtils.show(mContext, "地址已超过5条，请修改现有记录");
            return;
        }

        Intent intent = new Intent(mContext, AddressEditActivity.class);
        intent.putExtra("FromPayment", true);
        mContext.startActivityForResult(
                intent, 11);
        CpEvent.trig(Cp.event.active_te_add_addr_click, 1);
    }

    /**
     * A null argument edits the current selection instead, and if both are null nothing happens.
     * The address is sent both by id and as a whole object.
     */
    @Override
    public void modifyAddress(AddressResult addressResult) {
        AddressResult addressModifyResult = addressResult == null ? paymentModel.sessionAddress
                : addressResult;
        if (addressModifyResult != null) {
            Intent intent = new Intent(mContext, AddressEditActivity.class);
            intent.putExtra("AddressId",
                    addressModifyResult.getAddress_id());
            intent.putExtra("FromPayment", true);
            intent.putExtra("AddressResult",
                    addressModifyResult);
            mContext.startActivityForResult(intent,
                    11);
            CpEvent.trig(Cp.event.active_te_edit_addr_click, 1);
        }
    }

    /**
     * 界面销毁事件
     */
    public void onDestroy() {
        // Drops every reference so the activity and view can be released. Any later call that
        // reaches them throws a NullPointerException.
        mContext = null;
        payGobal = null;
        paymentModel = null;
        mAddressView = null;
    }

    /**
     * 地址接口
     */
    public interface IPaymentAddressView {

        /**
         * Receives a null selection and a null list when loading fails, and a null selection with
         * an empty list when no addresses exist.
         */
        public void displayAddressList(AddressResult sessionAddress, List<AddressResult> addressList);

        public void clearPayList();

        public void closeAddressList();
    }

}
