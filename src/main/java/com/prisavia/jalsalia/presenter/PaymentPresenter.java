/*
 * Runs the checkout screen: it reads the cart at construction, validates the user's choices,
 * submits the order and sends the user to the payment result screen. Payment-method and address
 * calls go to two sub-presenters that share one PaymentPresenterModel with this class. Settlement,
 * order and wallet submission, warehouse checks and ID-card verification are handled here. Each
 * call starts with an API_ code sent to the host's apiRequest; onConnection fetches the data and
 * onProccessData acts on it. Submission runs paySubmit, then continueSubmitOrder, then a wallet
 * dialog, a pay-type check or a plain submit. A cross-region failure re-resolves the warehouse
 * from the address.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.PaymentResponseActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.manage.service.OrderTimerService;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.model.PaymentPresenterModel;
import com.prisavia.jalsalia.model.PreferenceInvoice;
import com.prisavia.jalsalia.pay.wallet.WalletDialog;
import com.prisavia.jalsalia.pay.wallet.WalletListener;
import com.prisavia.jalsalia.purchasenew.SelectCouponController;
import com.prisavia.jalsalia.util.CookieUtil;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.AcrossWarehouseResult;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.Data;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.IDCardResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.SettlementResult;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.ActivepaymentsService;
import com.jalsalia.sdk.middleware.service.IDCardService;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.middleware.service.WarehouseService;
import com.jalsalia.sdk.util.Md5Util;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.base64.encoder.BASE64Encoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PaymentPresenter implements WalletListener {
    /**
     * Action codes passed to IPaymentGobal.apiRequest and switched on by onConnection and
     * onProccessData. Codes 1, 2, 3, 6 and 7 go to the pay presenter and 4 goes to the address
     * presenter. The rest are handled in onOtherConnection and onOtherProccessData.
     */
    public static final int API_CHECK_PAYTYPE = 1;
    public static final int API_GET_PAYLIST = 2;
    public static final int API_GET_BANKLIST = 3;
    public static final int API_GET_ADDRESSLIST = 4;
    public static final int API_GET_SETTLEMENT = 5;
    public static final int API_GET_ISBIND = 6;
    public static final int API_GET_WALLET = 7;
    public static final int API_SUBMIT_ORDER = 8;
    public static final int API_SUBMIT_WALLET = 9;
    public static final int API_GET_SWITCHGETWARE = 10;
    public static final int API_VERIFY_PIN = 11;
    public static final int API_GET_AREA = 12;
    /**
     * Shares the value 12 with API_GET_AREA. An API_GET_AREA request therefore reaches this case
     * in onOtherConnection, which fetches the stored ID card for the consignee. The result is then
     * handled by the API_GET_AREA branch of onOtherProccessData.
     */
    public static final int API_CHECK_PIN = 12;

    /**
     * Stays ORDER_TYPE_NORMAL unless initSupplier finds an item with sale style 12 or 13. In that
     * case it becomes ORDER_TYPE_FOREIGBUY_PART; this class never assigns
     * ORDER_TYPE_FOREIGBUY_ALL.
     */
    public static final int ORDER_TYPE_NORMAL = 0;
    public static final int ORDER_TYPE_FOREIGBUY_ALL = 1;
    public static final int ORDER_TYPE_FOREIGBUY_PART = 2;
    /**
     * Values written to paymentModel.avd by initSupplier from the counts of main-brand and
     * supplier entries in the cart.
     */
    private static final int SUPPLIER_ONE = 1;
    private static final int SUPPLIER_TWO = 2;
    private static final int JALSALIA_SUPPLIER = 3;
    private static final int JALSALIA = 0;

    /**
     * Single model instance handed to both sub-presenters, so selections, address and invoice data
     * written by any of the three presenters are seen by all of them.
     */
    private PaymentPresenterModel paymentModel = new PaymentPresenterModel();
    private BaseActivity mContext;
    private PaymentAddressPresenter addressPayment;
    private PaymentPayPresenter payPayment;
    private IPaymentGobal payGobal;
    private CartModel intentCartModel;
    private int orderType = ORDER_TYPE_NORMAL;// 0 普通 /1 全外购/ 2 部分外购
    /**
     * Set only by a successful ID check (API_VERIFY_PIN or the API_GET_AREA result) and cleared by
     * cleanPaymentData. paySubmit refuses non-normal orders while it is false.
     */
    private boolean verified = false;

    /**
     * Callbacks into the hosting screen. The codes given to apiRequest are the API_ constants this
     * class routes in onConnection and onProccessData.
     */
    public interface IPaymentGobal {
        void hideSoftInput();

        void showWareHoseDialog(HouseResult newHouse,
                String currentWareHouseAllCity);

        WalletDialog getWalletDialog();

        void showWalletDialog(String phone, double money);

        void apiRequest(int type, Object... params);

        void displayForeignBuyCheckResult(boolean boo);

        void displayForeigBuy(String consignee, String pin);

        void displayForeigBuyErrorTips(String tips);

        void displaySettlement(SettlementResult result);

        void showForeignBuyView(boolean setVisi);

        void setCheckButtonEnable(boolean buttonEnable);
    }

    /**
     * Creates both sub-presenters around the shared model before initData fills it from the cart.
     * intentCartModel must be assigned first because initData and initSupplier read it.
     */
    public PaymentPresenter(BaseActivity context, CartModel model,
            PaymentAddressPresenter.IPaymentAddressView addressView,
            PaymentPayPresenter.IPaymentPayView payView,
            IPaymentGobal payGobal) {
        this.mContext = context;
        this.intentCartModel = model;
        addressPayment = new PaymentAddressPresenter(context, addressView,
                paymentModel, payGobal);
        payPayment = new PaymentPayPresenter(context, payView, paymentModel,
                payGobal);
        this.payGobal = payGobal;
        initData(mContext.getIntent());
    }

    /**
     * orderType is already known here because initSupplier ran from the constructor, so the
     * foreign-buy section is shown only for carts with sale style 12 or 13 items.
     */
    public void onViewInited() {
        if (orderType != ORDER_TYPE_NORMAL) {
            payGobal.showForeignBuyView(true);
        }
    }

    public PaymentPayPresenter getPayPresenter() {
        return payPayment;
    }

    public PaymentAddressPresenter getAddressPresenter() {
        return addressPayment;
    }

    /** 清空支付第一次结算里面的数据 返回重新加载 **/
    public void cleanPaymentData() {
        paymentModel.payFirstResult = null;
        paymentModel.paySelectResult = null;
        paymentModel.addressId = null;
        paymentModel.sessionAddress = null;
        paymentModel.isWallet = false;
        paymentModel.isFull = false;
        // Clearing verified means a foreign-buy order must pass the ID check again after the data
        // is reloaded.
        verified = false;
    }

    /**
     * Copies login identity from preferences only when logged in, so user_token, login_id and
     * user_id stay unset for a guest. It then copies discount, coupon, item count and total from
     * the cart and classifies the cart's suppliers.
     */
    public void initData(Intent intent) {
        if (PreferencesUtils.isLogin(mContext)) {
            paymentModel.user_token = PreferencesUtils.getUserToken();
            paymentModel.login_id = PreferencesUtils.getStringByKey(mContext,
                    "session_user_wap_login_id");
            paymentModel.user_id = PreferencesUtils.getStringByKey(mContext,
                    "user_id");
        }
        // Any exception in this block is printed and swallowed. Whatever follows the failing step,
        // including initSupplier, is skipped, leaving the model partly filled.
        try {
            paymentModel.favourable_id = intentCartModel.getFavourable();
            paymentModel.favourable_money = intentCartModel
                    .getFavourablemoney(); // 满减总钱数
            paymentModel.allNum = intentCartModel.getCart_num();
            paymentModel.coupon = intentCartModel.getCoupon();
            // When the cart model is present, the total comes from parsing the getPayTotal string,
            // for example "128.50" becomes 128.5.
            if (!Utils.isNull(intentCartModel)) {
                paymentModel.totalMoney = Double.parseDouble(intentCartModel
                        .getPayTotal());
            } else {
                paymentModel.totalMoney = intentCartModel.getTotal();
            }
            initSupplier();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a tip: address and address id,
     * a delivery day other than "0", a chosen pay item, a bank channel for bank-type payment,
     * invoice text when type > 0, and ID verification for foreign-buy orders. Only when all pass
     * are the invoice, address and payment saved and the submission started.
     */
    public void paySubmit(int type, String invoice) {
        if (!Utils.isNull(paymentModel.sessionAddress)
                && !Utils.isNull(paymentModel.addressId)) {
            if (!Utils.isNull(paymentModel.transport_day)
                    && !paymentModel.transport_day.equals("0")) {
                if (!Utils.isNull(paymentModel.paySelectResult)
                        && !Utils.isNull(paymentModel.paySelectResult
                                .getPayItem())) {
                    if (paymentModel.paySelectResult.isBankType()
                            && Utils.isNull(paymentModel.paySelectResult
                                    .getPayChannelResult())) {
                        TipsDialog.show(mContext, R.string.walletPayBank);
                    } else if (type > 0 && Utils.isNull(invoice)) {
                        TipsDialog.show(mContext, R.string.invoice_null_tips);
                    } else if (orderType != ORDER_TYPE_NORMAL && !verified) {
                        TipsDialog.show(mContext,
                                R.string.foreignbuy_tips_not_verify);
                    } else {
                        // An empty invoice resets the type to 0 and passes an empty string on, so
                        // saveInvoice clears the model's invoice and leaves the stored preferences
                        // alone.
                        if (!Utils.isNull(invoice)) {
                            paymentModel.invoice = invoice;
                            paymentModel.invoiceType = type;
                        } else {
                            paymentModel.invoice = null;
                            paymentModel.invoiceType = 0;
                            invoice = "";
                        }
                        saveInvoice(type, invoice);
                        // Address and payment choice are persisted before the network call, so
                        // they survive even if the submission fails.
                        PreferencesUtils.saveSessionAddress(mContext,
                                paymentModel.sessionAddress);
                        PreferencesUtils.savePayment(mContext,
                                paymentModel.paySelectResult);
                        // The progress dialog is shown before continueSubmitOrder because the
                        // later result handlers and filterHouse dismiss it.
                        if (Utils.isNetworkAvailable(mContext)) {
                            SimpleProgressDialog.show(mContext);
                            continueSubmitOrder();
                        } else {
                            TipsDialog.show(mContext,
                                    R.string.network_connection_busy_msg);
                        }
                    }
                } else {
                    TipsDialog.show(mContext, R.string.walletPayType);
                    submitWallet(true, false, "没选支付方式");
                }
            } else {
                TipsDialog.show(mContext, R.string.walletPayDay);
                submitWallet(true, false, "没选时间");
            }
        } else {
            TipsDialog.show(mContext, R.string.walletPayAddress);
            submitWallet(true, false, "没选地址");
        }
    }

    // 保存用户发票信息
    public void saveInvoice(int type, String invoiceStr) {
        // 个人，公司 各自存自己的
        PreferenceInvoice invoice = PreferencesUtils.getInvoice(mContext);
        // Personal (type 1) and company (type 2) texts are kept in separate slots of the stored
        // PreferenceInvoice. Saving one type replaces only that slot and the selected type,
        // keeping the other type's last text. Other type values only update the selection.
        if (!Utils.isNull(invoiceStr)) {
            if (invoice == null) {
                invoice = new PreferenceInvoice();
            }

            invoice.setSelectInvoice(type);

            switch (type) {
            case 1:// 个人
                PreferenceInvoice.SingleInvoice personInvoice = new PreferenceInvoice.SingleInvoice();
                personInvoice.setInvoiceText(invoiceStr);
                invoice.setPersonInvoice(personInvoice);
                break;
            case 2:// 公司
                PreferenceInvoice.SingleInvoice comInvoice = new PreferenceInvoice.SingleInvoice();
                comInvoice.setInvoiceText(invoiceStr);
                invoice.setComInvoice(comInvoice);
                break;
            }
            paymentModel.invoice = invoiceStr;
            PreferencesUtils.saveInvoice(mContext, invoice);
        } else {
            paymentModel.invoice = null;
        }
    }

    /**
     * Runs the blocking service call for an action and returns its raw result. Exceptions from the
     * pay and address presenters propagate to the caller.
     */
    public Object onConnection(int action, Object... params) throws Exception {
        // Set before dispatch; result handlers that finish a flow reset it to false, and
        // onProccessData returns whatever value remains.
        paymentModel.isProgressLoading = true;
        Object result = null;
        switch (action) {
        case API_GET_ISBIND:
        case API_GET_BANKLIST:
        case API_GET_PAYLIST:
        case API_CHECK_PAYTYPE:
        case API_GET_WALLET:
            result = payPayment.onConnection(action, params);
            break;
        case API_GET_ADDRESSLIST:
            result = addressPayment.onConnection(action, params);
            break;
        case API_GET_SETTLEMENT:
        case API_SUBMIT_ORDER:
        case API_SUBMIT_WALLET:
        case API_GET_SWITCHGETWARE:
        case API_VERIFY_PIN:
        case API_GET_AREA:
            try {
                result = onOtherConnection(action, params);
            } catch (UserTokenErrorException e) {
                // A token error is returned as the result instead of thrown, so onProccessData can
                // dismiss the progress dialog before rethrowing it. Any other exception is printed
                // and yields a null result.
                result = e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        return result;
    }

    /**
     * Handles the result produced by onConnection for the same action. The returned flag is
     * paymentModel.isProgressLoading after handling: true unless the handler cleared it, so
     * settlement results return true.
     */
    public boolean onProccessData(int action, Object data, Object... params)
            throws Exception {
        // Rethrows the token error captured in onConnection, after closing any progress dialog
        // left open by the submission.
        if (data != null && data instanceof UserTokenErrorException) {
            SimpleProgressDialog.dismiss();
            throw (UserTokenErrorException) data;
        }
        switch (action) {
        case API_GET_ISBIND:
        case API_GET_BANKLIST:
        case API_GET_PAYLIST:
        case API_CHECK_PAYTYPE:
        case API_GET_WALLET:
            payPayment.onProccessData(action, data, params);
            break;
        case API_GET_ADDRESSLIST:
            // A new address list empties the pay list first. For foreign-buy orders it also
            // requests the stored ID card for the consignee and shows the consignee with a blank
            // ID number until that result arrives.
            payPayment.clearPayList();
            addressPayment.onProccessData(action, data, params);
            if (orderType != ORDER_TYPE_NORMAL) {
                payGobal.apiRequest(API_GET_AREA); // 不外购不加载
                payGobal.displayForeigBuy(getConsignee(), "");
            }
            break;
        case API_GET_SETTLEMENT:
        case API_SUBMIT_ORDER:
        case API_SUBMIT_WALLET:
        case API_GET_SWITCHGETWARE:
        case API_VERIFY_PIN:
        case API_GET_AREA:
            onOtherProccessData(action, data, params);
            break;
        }
        return paymentModel.isProgressLoading;
    }

    /**
     * Performs the network request for the actions this class owns and returns the raw service
     * result, or null when the action has no case or its inputs are missing.
     */
    public Object onOtherConnection(int action, Object... params)
            throws Exception {
        Object data = null;
        switch (action) {
        case API_GET_SWITCHGETWARE:
            WarehouseService warehouseService = new WarehouseService(mContext);
            data = warehouseService.getAcrossWarehouse();
            break;
        case API_GET_SETTLEMENT:
            // params[0] must be the area string given with the API_GET_SETTLEMENT request; the
            // discount, coupon and user values come from the model.
            String area = (String) params[0];
            ActivepaymentsService service = new ActivepaymentsService(mContext);
            data = service.getSettlement(paymentModel.user_token,
                    paymentModel.user_id, area, paymentModel.favourable_id,
                    paymentModel.favourable_money, paymentModel.coupon, null);
            break;
        case API_SUBMIT_ORDER:
            // Order and wallet submission share submitOrder and differ only in the use_purse flag.
            data = submitOrder(false);
            break;
        case API_SUBMIT_WALLET:
            data = submitOrder(true);
            break;
        case API_VERIFY_PIN: {
            String number = (String) params[0];
            // Without a selected address or an ID number nothing is sent and null is returned,
            // which the handler reports as a verification error.
            if (paymentModel.sessionAddress != null && number != null) {
                IDCardService cardService = new IDCardService(mContext);
                IDCardResult result = cardService.verifyIDCard(
                        paymentModel.user_id,
                        paymentModel.sessionAddress.getConsignee(), number);
                data = result;
            }
            break;
        }
        // Looks up the ID card already stored for the current consignee; with no selected address
        // it returns null.
        case API_CHECK_PIN: {
            if (paymentModel.sessionAddress != null) {
                IDCardService cardService = new IDCardService(mContext);
                IDCardResult result = cardService.getIDCard(
                        paymentModel.user_id,
                        paymentModel.sessionAddress.getConsignee());
                data = result;
            }
            break;
        }
        }
        return data;
    }

    /**
     * Builds the order request from the shared model. paySelectResult and its pay item must be
     * set, which paySubmit checks before any submission starts.
     */
    private Object submitOrder(boolean isSubmitWallet) throws Exception {
        int use_purse = isSubmitWallet ? 1 : 0; // 0 不用钱包 1 钱包
        String payment_way = "";
        String payType = "";
        String bank_id = "";
        // Bank-type payments take the pay type and bank id from the chosen channel. Others use the
        // pay item's numeric pay type as a string and send an empty bank id.
        if (paymentModel.paySelectResult.isBankType()) {
            payType = paymentModel.paySelectResult.getPayChannelResult()
                    .getPay_type();
            bank_id = paymentModel.paySelectResult.getPayChannelResult()
                    .getBank_id();
        } else {
            payType = paymentModel.paySelectResult.getPayItem().getPay_type()
                    + "";
        }
        String payId = paymentModel.paySelectResult.getPayItem().getPaymentId();
        String invoice_type = "";
        String invoice_method = "";
        String invoice = paymentModel.invoice;
        // invoiceType 1 maps to "personal" and 2 to "company", both with paper delivery. Type 0
        // leaves all invoice fields empty apart from the stored text, which is null after an empty
        // invoice.
        if (paymentModel.invoiceType == 1) {
            // 个人
            invoice_type = "personal";
            invoice_method = "paper";
        } else if (paymentModel.invoiceType == 2) {
            // 公司
            invoice_type = "company";
            invoice_method = "paper";
        }
        String delivery_time = "101";

        OrderService orderService = new OrderService(mContext);
        // Delivery time is the fixed code "101" and payment_way is always empty here. The chosen
        // delivery day goes last as transport_day.
        SubmitOrderResult result = orderService.submitNewOrders(use_purse,
                paymentModel.user_token, paymentModel.addressId, payType,
                payId, payment_way, paymentModel.goodIds, bank_id,
                delivery_time, paymentModel.favourable_id, invoice_type,
                invoice_method, invoice, paymentModel.coupon, "",
                paymentModel.transport_day);
        return result;
    }

    /**
     * Returns null when no address has been selected yet.
     */
    public String getConsignee() {
        return paymentModel.sessionAddress != null ? paymentModel.sessionAddress
                .getConsignee() : null;
    }

    // 空实现
    private void submitWallet(boolean isTrig, boolean isSucess, String error) {
    }

    /**
     * Acts on the results fetched by onOtherConnection. It updates the shared model and verified
     * flag and decides the next step of the submission or verification flow.
     */
    public void onOtherProccessData(int action, Object data, Object... params) {
        switch (action) {
        case API_SUBMIT_ORDER:
            paymentModel.isProgressLoading = false;
            paymentModel.mSubOrderResult = (SubmitOrderResult) data;
            // A null result or any code other than 1 counts as failure. The server's msg replaces
            // the default failure text when present.
            if (paymentModel.mSubOrderResult == null
                    || paymentModel.mSubOrderResult.code != 1) {
                SimpleProgressDialog.show(mContext);
                String errorText = mContext
                        .getString(R.string.order_submit_fail);
                if (paymentModel.mSubOrderResult != null
                        && paymentModel.mSubOrderResult.msg != null) {
                    errorText = paymentModel.mSubOrderResult.msg;
                }
                // A failure message containing 跨区 (cross-region) leads to re-resolving the
                // warehouse for the address. That ends in either a resubmission or the warehouse
                // switch dialog instead of a toast.
                if (paymentModel.mSubOrderResult != null
                        && paymentModel.mSubOrderResult.msg != null
                        && paymentModel.mSubOrderResult.msg.contains("跨区")) {
                    getLocationWareHouse(paymentModel.sessionAddress);
                } else {
                    ToastUtils.show(mContext, errorText);
                    submitWallet(false, false, errorText);
                }
            } else {
                submitOrderSuccess();
            }
            break;
        case API_GET_SWITCHGETWARE:
            paymentModel.isProgressLoading = false;
            // Defaults to 0 and keeps that when the call fails or no entry matches the local
            // warehouse. Example: current warehouse "X" with an entry for "X" whose status is "1"
            // gives 1.
            int ware_switch = 0;
            if (!Utils.isNull(data)) {
                AcrossWarehouseResult acrossWarehouseResult = (AcrossWarehouseResult) data;
                if (acrossWarehouseResult.getCode() == 1
                        && acrossWarehouseResult.getData() != null) {
                    ArrayList<Data> datas = acrossWarehouseResult.getData();
                    String currentWareHouse = VSDataManager
                            .getWareHouse(mContext);
                    if (datas != null) {
                        // Only the first entry for the current warehouse counts. The list is
                        // cleared after the scan.
                        for (Data d : datas) {
                            if (d != null
                                    && d.getWarehouse().equals(currentWareHouse)) {
                                ware_switch = Integer.parseInt(d.getStatus());
                                break;
                            }
                        }
                        datas.clear();
                    }
                }
            }
            // Status 1 submits straight away; status 0 first checks that the address belongs to
            // the current warehouse. Any other status leaves the submission waiting.
            if (ware_switch == 1) {
                continueSubmitOrder();
            } else if (ware_switch == 0) {
                checkSubmitOrder();
            }
            break;
        case API_GET_SETTLEMENT:
            // The pay list is requested only after a settlement arrives, so payment methods always
            // load after the totals are shown.
            if (!Utils.isNull(data)) {
                payGobal.displaySettlement((SettlementResult) data);
                // 加载支付列表
                payGobal.apiRequest(API_GET_PAYLIST);
            } else {
                ToastUtils.show(mContext,
                        mContext.getString(R.string.network_connection_busy_msg));
            }
            break;
        case API_SUBMIT_WALLET:
            paymentModel.isProgressLoading = false;
            if (!Utils.isNull(data)) {
                if (data instanceof SubmitOrderResult) {
                    SubmitOrderResult result = (SubmitOrderResult) data;
                    paymentModel.mSubOrderResult = (SubmitOrderResult) data;
                    // A failed wallet transaction keeps the dialog open, clears its input and
                    // shows the server message.
                    if (result.code != 1) {// 交易失败
                        if (!Utils.isNull(payGobal.getWalletDialog())) {
                            payGobal.getWalletDialog().cleanView();
                        }
                        payGobal.getWalletDialog().showDialogTips(result.msg);
                        submitWallet(false, false, result.msg);
                    } else {
                        SdkConfig.self().setUsedCache(false);
                        SdkConfig.self().setAutoUseGift(true);
                        payGobal.getWalletDialog().cancle();
                        // isFull chooses the result page: status 2 when the wallet did not cover
                        // the whole amount, status 0 with a success toast when it did. The cart
                        // service is stopped in both cases.
                        if (!paymentModel.isFull) {
                            paymentModel.mSubOrderResult = result;
                            mContext.stopCartService();
                            gotoPayPage(2);
                        } else {
                            ToastUtils.show(mContext,
                                    mContext.getString(R.string.walletSubmitOrderSuccess));
                            mContext.stopCartService();
                            gotoPayPage(0);
                        }
                        // Joins the returned order ids, each prefixed with a comma, then drops the
                        // first character. Keys "A" and "B" give ",A,B" and then "A,B".
                        Iterator<Map.Entry<String, SubmitOrderResult.SubmitDetail>> iterator = result.data
                                .entrySet().iterator();
                        StringBuffer sb = new StringBuffer();
                        String comma = ",";
                        while (iterator.hasNext()) {
                            Map.Entry<String, SubmitOrderResult.SubmitDetail> entry = iterator
                                    .next();
                            sb.append(comma + String.valueOf(entry.getKey()));
                        }
                        String orderIDS = sb.toString();
                        if (orderIDS.length() > 1) {
                            orderIDS = orderIDS.substring(1);
                        }
                        submitWallet(false, true, orderIDS);
                    }
                } else if (data.toString().equalsIgnoreCase(
                        "PAY_PASSWORD_ERROR")) {
                    // A non-order result whose text equals PAY_PASSWORD_ERROR, ignoring case, is
                    // reported as a wrong wallet password in the dialog.
                    payGobal.getWalletDialog().showDialogTips(
                            mContext.getString(R.string.walletPasswordError));
                    submitWallet(false, false, "钱包密码错误");
                }
            } else {
                // A null wallet result shows the error in the dialog and also opens the result
                // page with status 3.
                payGobal.getWalletDialog().showDialogTips(
                        mContext.getString(R.string.walletSubmitOrderError));
                gotoPayPage(3);
                submitWallet(false, false, "钱包提交失败");
            }
            // Runs for every wallet result, success or failure, emptying the app-wide supplier map
            // that initSupplier read.
            BaseApplication.getInstance().cartSupplierOrderList.clear();
            break;
        case API_VERIFY_PIN: {
            if (Utils.notNull(data)) {
                IDCardResult idCardResult = (IDCardResult) data;
                // Code "1" marks the order verified. Otherwise the message is shown and the check
                // button is re-enabled only while attempts remain: remain_count "2" enables it,
                // "0" disables it, and a missing count or data enables it.
                if ("1".equals(idCardResult.getCode())) {
                    verified = true;
                    payGobal.displayForeignBuyCheckResult(verified);
                } else {
                    payGobal.displayForeigBuyErrorTips(idCardResult.getMsg());
                    if (idCardResult.getData() != null) {
                        String remainString = idCardResult.getData()
                                .getRemain_count();
                        if (remainString != null) {
                            int remain = Integer.parseInt(remainString);
                            payGobal.setCheckButtonEnable(remain > 0);
                        } else {
                            payGobal.setCheckButtonEnable(true);
                        }
                    } else {
                        payGobal.setCheckButtonEnable(true);
                    }
                }
            } else {
                ToastUtils.show(mContext,
                        mContext.getString(R.string.pay_verify_error));
            }
            paymentModel.isProgressLoading = false;
            break;
        }
        case API_GET_AREA: {
            if (Utils.notNull(data)) {
                IDCardResult idCardResult = (IDCardResult) data;
                // Any code other than "1" leaves the order unverified. The stored ID number is
                // shown when present, else an empty string.
                verified = "1".equals(idCardResult.getCode());
                payGobal.displayForeignBuyCheckResult(verified);
                payGobal.displayForeigBuy(
                        paymentModel.sessionAddress.getConsignee(),
                        idCardResult.getData() != null ? idCardResult
                                .getData().getId_number() : "");
            }
            paymentModel.isProgressLoading = false;
            break;
        }
        }
    }

    /**
     * 区分当前品牌的类型
     */
    private void initSupplier() {
        // Scans the app-wide cartSupplierOrderList map to set the order type and supplier mix and
        // to build the comma-joined id strings. An empty map leaves avd and orderType unchanged,
        // though the id fields are still set from empty buffers.
        int jalsaliaSum = 0;// 唯品会数目
        int supplierSum = 0;// 供应商数目
        StringBuffer cartids = new StringBuffer();
        StringBuffer brandids = new StringBuffer();
        StringBuffer hashids = new StringBuffer();
        String TAG = ",";
        String brand_id;
        if (!BaseApplication.getInstance().cartSupplierOrderList.isEmpty()) {
            Iterator iterator = BaseApplication.getInstance().cartSupplierOrderList
                    .keySet().iterator();
            while (iterator.hasNext()) {
                CartNativeResult.CartListValue cartListValue = BaseApplication.getInstance().cartSupplierOrderList
                        .get(iterator.next());
                if (cartListValue.getInfo() != null) {
                    brand_id = cartListValue.getInfo().getId();
                    MyLog.debug(getClass(), "brand_id:" + brand_id);
                    // Brand id "0" counts as the main brand; any other id, including null, counts
                    // as a supplier. Each entry's id is appended followed by a comma.
                    if (brand_id != null && brand_id.equals("0")) {
                        jalsaliaSum++;
                    } else {
                        supplierSum++;
                    }
                    cartids.append(brand_id + TAG);
                }
                if (cartListValue.getList() != null) {
                    Iterator iteratorKeys = cartListValue.getList().keySet()
                            .iterator();
                    while (iteratorKeys.hasNext()) {
                        CartNativeResult.CartListListValue cartListListValue = cartListValue
                                .getList().get(iteratorKeys.next());
                        brandids.append(cartListListValue.getBrand_id() + TAG);
                        // 销售类型 12、13 为外购
                        if ("12".equals(cartListListValue
                                .getProduct_info().getSale_style())
                                || "13".equals(cartListListValue
                                        .getProduct_info()
                                        .getSale_style())) {
                            orderType = ORDER_TYPE_FOREIGBUY_PART;
                        }
                    }
                    // Recomputed after each entry's item list, so isForeigBuy ends true once any
                    // item in any entry had sale style 12 or 13.
                    paymentModel.isForeigBuy = orderType != ORDER_TYPE_NORMAL;
                }
                // The same cart weight is appended once per entry, so three entries give the
                // weight three times, comma-separated.
                if (intentCartModel != null) {
                    hashids.append(intentCartModel.getWeight() + TAG);
                }
            }
            // Example: ids "0", "17" and "23" give one main-brand entry and two supplier entries,
            // so avd becomes JALSALIA_SUPPLIER (3). Ids "17" and "23" alone give SUPPLIER_TWO, and
            // no counted entries leave avd unchanged.
            if (jalsaliaSum > 0) {
                if (supplierSum == 0) {
                    paymentModel.avd = JALSALIA;
                }
                if (supplierSum > 0) {
                    paymentModel.avd = JALSALIA_SUPPLIER;
                }
            }
            if (jalsaliaSum == 0) {
                if (supplierSum == 1) {
                    paymentModel.avd = SUPPLIER_ONE;
                }
                if (supplierSum > 1) {
                    paymentModel.avd = SUPPLIER_TWO;
                }
            }
        }
        // The joined strings go through Utils.subString before being stored, and the cart id
        // string is also published app-wide as cartSupplierOrder.
        paymentModel.cartIds = Utils.subString(cartids);
        paymentModel.brandIds = Utils.subString(brandids);
        paymentModel.hashIds = Utils.subString(hashids);
        BaseApplication.getInstance().cartSupplierOrder = paymentModel.cartIds;
    }

    /**
     * 提交订单成功
     */
    private void submitOrderSuccess() {
        // Resets the SDK cache and gift flags and clears discount cookies and coupon selection, so
        // the next checkout starts fresh. Then it opens the result page with status 2 and stops
        // the cart service.
        SdkConfig.self().setUsedCache(false);
        SdkConfig.self().setAutoUseGift(true);
        CookieUtil.clearFavourableCookies(mContext);
        SelectCouponController.getInstance().clearAllSelectedCoupon(); // 清除优惠券缓存数据
        gotoPayPage(2);
        mContext.stopCartService();
        // For each returned order it collects the id for the comma list and builds a map from
        // order id to add_time in milliseconds. The map starts the order timer service.
        Iterator<Map.Entry<String, SubmitOrderResult.SubmitDetail>> iterator = paymentModel.mSubOrderResult.data
                .entrySet().iterator();
        String orderIDS = "";
        HashMap<String, Long> orderTimerMap = new HashMap<String, Long>();
        while (iterator.hasNext()) {
            Map.Entry<String, SubmitOrderResult.SubmitDetail> entry = iterator
                    .next();
            orderIDS = orderIDS + "," + entry.getKey();
            String tempExpireTime = "" + paymentModel.mSubOrderResult.data.get(entry.getKey()).info.add_time;
            // A timestamp shorter than 13 digits is taken as seconds and gains "000". A 10-digit
            // seconds value thus becomes a 13-digit millisecond value, which Date and the timer
            // map expect.
            if (tempExpireTime.length() < 13) {
                tempExpireTime = tempExpireTime + "000";
            }
            long expire_time = Long.parseLong(tempExpireTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = df.format(new Date(expire_time));
            LogCat.e("order_timer", "time:" + time + ";expire_time=" + expire_time);
            // The formatted time is only logged; the timer map receives the raw millisecond value.
            orderTimerMap.put("" + entry.getKey(), expire_time);
        }
        if (orderIDS.length() > 1) {
            orderIDS = orderIDS.substring(1);
        }
        submitWallet(false, true, orderIDS);
        OrderTimerService.startOrderTimeService(orderTimerMap,
                mContext.getBaseContext());
    }

    /**
     * Opens the result screen for result with request code 100, passing the shared model, a status
     * code and a source marker of 1. This class uses status 0 for a fully wallet-paid order, 2 for
     * a placed order and 3 for a failed wallet submission.
     */
    public void gotoPayPage(int status) {
        Intent intent = new Intent(mContext, PaymentResponseActivity.class);
        intent.putExtra("PAYMENT_MODEL", paymentModel);
        intent.putExtra("PAYMENT_STATUS", status);
        intent.putExtra("PAYMENT_FROM", 1);
        mContext.startActivityForResult(intent, 100);
    }

    /**
     * 切换分仓，跳转回首页
     * 
     * @param warehouse
     * @param provinceId
     */
    public void switchWareHouse(String warehouse, String provinceId) {
        // The warehouse update runs in a LoadCityTask callback, while goHomeViewAndReset is called
        // right after the task starts, without waiting for it.
        updateWareHouse(paymentModel.sessionAddress);
        mContext.goHomeViewAndReset(warehouse, provinceId);
    }

    /**
     * Loads the warehouse list in a LoadCityTask and applies it for the given address in the
     * callback through setWareHouselist.
     */
    public synchronized void updateWareHouse(final AddressResult address) {
        LoadCityTask task = new LoadCityTask(
                new LoadCityTask.LoadCityRooback() {
                    @Override
                    public void get(ArrayList<HouseResult> houseList) {
                        setWareHouselist(houseList, address);
                    }
                }, true);
        task.start();
    }

    public void setWareHouselist(ArrayList<HouseResult> houseList,
            final AddressResult address) {
        // An empty list changes nothing. Otherwise the matched warehouse, if any, is stored
        // locally and push is rechecked. The list is then cleared and the address saved as the
        // session address.
        if (!houseList.isEmpty()) {
            HouseResult newHouse = getHouseResult(houseList, address);
            if (!Utils.isNull(newHouse)) {
                upNativeWarehouse(newHouse);
                checkPush(newHouse.getWarehouse());
            }
            houseList.clear();
            PreferencesUtils.saveSessionAddress(mContext, address);
        }
    }

    /**
     * Stores the new warehouse name under "warename" and its short name as the current province.
     * The previous local warehouse is read only for the log line.
     */
    private void upNativeWarehouse(HouseResult wr) {
        String warehose = VSDataManager.getWareHouse(BaseApplication
                .getInstance());
        PreferencesUtils.addConfigInfo(mContext.getApplicationContext(),
                "warename", wr.getWarehouse());
        MyLog.error(getClass(), "----------:提交订单分仓:" + warehose
                + " 更改后本地分仓:" + wr.getWarehouse());
        BaseApplication.getInstance().currentProvice = wr.getShort_name();
    }

    /**
     * The push client is rechecked only when a non-empty warehouse name is given.
     */
    public void checkPush(String newName) {
        if (!Utils.isNull(newName)) {
            Utils.checkPushClient(mContext.getApplicationContext());
        }
    }

    // 根据地址加载分仓列表并校验
    public void getLocationWareHouse(final AddressResult address) {
        LoadCityTask task = new LoadCityTask(
                new LoadCityTask.LoadCityRooback() {
                    @Override
                    public void get(ArrayList<HouseResult> houseList) {
                        // The callback decides whether the submission continues or the switch
                        // dialog appears; see filterHouse.
                        filterHouse(houseList, address);
                    }
                }, true);
        task.start();
    }

    public void filterHouse(ArrayList<HouseResult> houseList,
            final AddressResult address) {
        // Dismisses the progress dialog shown by paySubmit or checkSubmitOrder first. A null or
        // empty list then ends the flow with nothing submitted.
        SimpleProgressDialog.dismiss();
        if (houseList != null && !houseList.isEmpty()) {
            HouseResult newHouse = getHouseResult(houseList, address);
            String currentWareHouse = VSDataManager.getWareHouse(mContext);
            // When the address maps to the warehouse already in use, the order is submitted again
            // right away.
            if (!Utils.isNull(currentWareHouse) && !Utils.isNull(newHouse)
                    && currentWareHouse.equals(newHouse.getWarehouse())) {
                continueSubmitOrder();
            } else {
                // Otherwise it collects the filtered province names of every entry in the current
                // warehouse, comma-joined, to tell the user what that warehouse covers.
                StringBuffer currentWareHouseAllCity = new StringBuffer();
                for (HouseResult houseResult : houseList) {
                    if (houseResult != null) {
                        String temp = houseResult.getWarehouse();
                        if (!TextUtils.isEmpty(temp)) {
                            if (temp.equals(currentWareHouse)) {
                                currentWareHouseAllCity.append(Utils
                                        .filterCityString(houseResult
                                                .getProvince_name())
                                        + ",");
                            }
                        }
                    }
                }
                houseList.clear();
                // If the address matched no warehouse, no dialog is shown and the submission stops
                // here.
                if (newHouse != null && payGobal != null) {
                    payGobal.showWareHoseDialog(newHouse,
                            Utils.subString(currentWareHouseAllCity));
                }
            }
        }
    }

    /**
     * 根据地址匹配分仓
     * 
     * @param houseList
     * @param address
     * @return
     */
    public HouseResult getHouseResult(ArrayList<HouseResult> houseList,
            AddressResult address) {
        HouseResult newHouse = null;
        try {
            if (!houseList.isEmpty() && !Utils.isNull(address)
                    && !Utils.isNull(address.getArea_id())) {
                // Uses the first 3 and first 6 characters of the address area id as integers, so
                // leading zeros drop. Example: area id "104101..." gives 104 and 104101.
                Integer newCityId = Integer.valueOf(address.getArea_id()
                        .substring(0, 3));
                Integer cityId = Integer.valueOf(address.getArea_id()
                        .substring(0, 6));
                for (HouseResult hr : houseList) {
                    String _id = hr.getFourth_province_id();// 获取分仓的四级地址
                    // A house matches first on its fourth-level id equal to the 3-digit prefix,
                    // then on the first 6 characters of its province id equal to the 6-digit
                    // prefix. The first house that matches either way wins.
                    if (_id.equals(newCityId + "")) {
                        newHouse = hr;
                        break;
                    }
                    String cId = "";
                    if (hr.getProvince_id() != null) {
                        cId = hr.getProvince_id().substring(0, 6);
                    }
                    if (cId.equals(cityId + "")) {
                        newHouse = hr;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception, such as an area id shorter than 6 characters, a non-numeric prefix or a
        // house with no fourth-level id, is swallowed, and null is returned when no match was
        // found before it.
        return newHouse;
    }

    /**
     * 检查地址所属分仓
     */
    private void checkSubmitOrder() {
        // Shows progress because the warehouse list loads asynchronously; filterHouse dismisses
        // it.
        SimpleProgressDialog.show(mContext);
        getLocationWareHouse(paymentModel.sessionAddress);
    }

    /**
     * Chooses how to submit after validation: a wallet opens the wallet dialog, pay type 8 first
     * requests the pay-type check, and anything else submits the order directly.
     */
    private void continueSubmitOrder() {
        if (paymentModel.isWallet) {
            double payMoney = paymentModel.walletMoney;
            // The wallet dialog amount is the smaller of wallet balance and order total. A balance
            // of 50 against a total of 30 shows 30, and 20 against 30 shows 20.
            if (paymentModel.walletMoney - paymentModel.totalMoney > 0) {
                payMoney = paymentModel.totalMoney;
            }
            payGobal.showWalletDialog(paymentModel.walletPhone, payMoney);
        } else if (paymentModel.paySelectResult.getPayItem().getPay_type() == 8) {
            // 支付类型为 8 时先校验支付方式
            payGobal.apiRequest(PaymentPresenter.API_CHECK_PAYTYPE);
        } else {
            payGobal.apiRequest(PaymentPresenter.API_SUBMIT_ORDER);
        }
    }

    /** 获取订单id **/
    private String getOrderSn_forlog(SubOrderResult or) {
        StringBuffer sb = new StringBuffer();
        for (OrderResult o : or.getOrders()) {
            sb.append(o.getOrder_sn() + ",");
        }
        return Utils.subString(sb);
    }

    /**
     * Called by the wallet dialog. It stores phone and password in the shared model, then requests
     * API_SUBMIT_WALLET, whose submission reads them from the model.
     */
    @Override
    public void walletSubmit(String phone, String password, boolean isUseControl) {

        paymentModel.walletPhone = phone;
        paymentModel.isUseControl = isUseControl;
        if (isUseControl) {
            paymentModel.walletPassword = password;
        } else {
            // Without the control, the password sent is the Base64 of the password's MD5 text
            // followed by (SERVIER_TIME + current millis) / 1000. With the control, the password
            // is stored as given.
            StringBuffer buffer = new StringBuffer();
            buffer.append(Md5Util.makeMd5Sum(password.getBytes()));
            buffer.append((BaseApplication.getInstance().SERVIER_TIME + System
                    .currentTimeMillis()) / 1000);
            paymentModel.walletPassword = new BASE64Encoder().encode(buffer
                    .toString().trim().getBytes());
        }
        payGobal.apiRequest(PaymentPresenter.API_SUBMIT_WALLET);
    }

    /**
     * An address with a consignee is opened for editing; otherwise the add-address flow starts.
     */
    public void selectForeigBuyName() {
        if (paymentModel.sessionAddress != null
                && !Utils.isNull(paymentModel.sessionAddress.getConsignee())) {
            // 表示已经选择地址,执行修改地址操作
            getAddressPresenter().modifyAddress(paymentModel.sessionAddress);
        } else {// 增加新地址操作
            getAddressPresenter().addAddress();
        }
    }

    /**
     * An empty ID number sends no request.
     */
    public void selectForeigBuyCheck(String num) {
        if (!Utils.isNull(num)) {
            payGobal.apiRequest(API_VERIFY_PIN, num);
        }
    }

    /**
     * Destroys the sub-presenters before dropping every reference. After this, methods that read
     * paymentModel, payGobal or mContext would fail, so nothing may call back into this presenter.
     */
    public void onDestroy() {
        addressPayment.onDestroy();
        payPayment.onDestroy();
        mContext = null;
        addressPayment = null;
        payPayment = null;
        payGobal = null;
        paymentModel = null;
    }
}
