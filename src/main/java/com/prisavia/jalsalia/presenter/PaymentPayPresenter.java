/*
 * Loads and ranks the checkout's payment methods, tracks which one is selected and applies the
 * wallet balance. onConnection runs network work by request id: 1 checks delivery, 2 loads the
 * payment list, 3 loads pay channels and 7 loads the wallet summary. onProccessData handles each
 * result and chains further ids through payGobal: a deliverable area leads to 8, a loaded list or
 * pay channels lead to 6, and 6 or 7 rebuild the visible list in initDataList. The selection,
 * wallet amounts and flags live in the PaymentPresenterModel. Its sessionAddress must be set
 * before requests 1 and 2.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Intent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.model.PaymentPresenterModel;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.newadapter.NewPayAdapter;
import com.jalsalia.sdk.exception.UserTokenErrorException;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;
import com.jalsalia.sdk.middleware.model.WalletSummaryResult;
import com.jalsalia.sdk.middleware.service.AreadeliveryService;
import com.jalsalia.sdk.middleware.service.PayChannelService;
import com.jalsalia.sdk.middleware.service.PayListTipsService;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.viplog.CpEvent;

import java.util.ArrayList;
import java.util.List;

public class PaymentPayPresenter implements NewPayAdapter.PayListener {

    private BaseActivity mContext;
    private IPaymentPayView mPaymentView;
    private PaymentPresenterModel paymentModel;
    private PaymentPresenter.IPaymentGobal payGobal;

    /**
     * Every method from the last successful request 2, converted; it is set only when that request
     * succeeds.
     */
    private ArrayList<NewPaymentModel> mPayAllList;
    /**
     * The subset shown to the user, rebuilt from mPayAllList by initDataList for the current pay
     * amount.
     */
    private ArrayList<NewPaymentModel> mPayList;

    public PaymentPayPresenter(BaseActivity context,
            IPaymentPayView paymentView, PaymentPresenterModel paymentModel,
            PaymentPresenter.IPaymentGobal payGobal) {
        this.paymentModel = null;
        this.payGobal = null;

        mContext = context;
        mPaymentView = paymentView;
        this.paymentModel = paymentModel;
        this.payGobal = payGobal;
    }

    /**
     * @Title: selectPayList
     * @Description: 支付方式
     */
    public void selectPayList() {
        // Opens the pay list only once an address is chosen and the list has items; otherwise a
        // tip dialog says which one is missing.
        if (Utils.isNull(paymentModel.sessionAddress)
                || Utils.isNull(paymentModel.addressId)) {
            TipsDialog.show(mContext, R.string.walletPayAddress);
        } else if (mPayList == null || mPayList.isEmpty()) {
            TipsDialog.show(mContext, R.string.walletPayNull);
        } else {
            mPaymentView.displayPayListView();
        }
    }

    /**
     * @Title: initDataList
     * @Description: 初始化数据
     */
    public void initDataList() {

        // Filters for the amount left after any wallet deduction, so toggling the wallet can
        // change which methods appear.
        mPayList = Utils.fillerOtherPayType(mContext, mPayAllList,
                0, getPayMoney(),
                paymentModel.codMsg, paymentModel.useWalletTip, false);

        // 选择原有支付方式
        boolean isSelectFirst = false;
        NewPaymentModel selectModel = null;
        NewPaymentModel newModel = PreferencesUtils.getPayment(mContext);

        // Selection order: first, the method saved in preferences (matched by payment id and
        // is_pos) becomes payFirstResult and gets the saved bank channel. Next, a current
        // selection that is a different method still in the list is selected, but not as first.
        // Last, if nothing saved matched, the first pay_type 108 entry becomes payFirstResult and
        // the selection, replacing the previous step's choice.
        paymentModel.payFirstResult = null;
        if (newModel != null) {
            for (NewPaymentModel item : mPayList) {
                if (item != null
                        && item.getPayItem().getPaymentId().equals(newModel
                                .getPayItem().getPaymentId())
                        && item.getPayItem().getIs_pos() == newModel
                                .getPayItem().getIs_pos()) {
                    item.setPayChannelResult(newModel.getPayChannelResult());
                    paymentModel.payFirstResult = item;
                    selectModel = item;
                    isSelectFirst = true;
                    break;
                }
            }
        }

        // Skipped when the current selection is the same method as the saved one, so the saved
        // entry stays selected.
        if (paymentModel.paySelectResult != null
                && (paymentModel.payFirstResult == null || !paymentModel.payFirstResult
                        .getPayItem().getPaymentId().equals(paymentModel.paySelectResult
                        .getPayItem().getPaymentId()))) {
            for (NewPaymentModel item : mPayList) {
                if (item != null
                        && item.getPayItem().getPaymentId().equals(paymentModel.paySelectResult
                                .getPayItem().getPaymentId())
                        && item.getPayItem().getIs_pos() == paymentModel.paySelectResult
                                .getPayItem().getIs_pos()) {
                    selectModel = item;
                    isSelectFirst = false;
                    break;
                }
            }
        }

        if (paymentModel.payFirstResult == null) {
            for (NewPaymentModel item : mPayList) {
                if (item != null
                        && item.getPayItem().getPay_type() == 108) {
                    paymentModel.payFirstResult = item;
                    selectModel = item;
                    isSelectFirst = true;
                    break;
                }
            }
        }
        mPaymentView.invisibleDefaultPay();
        mPaymentView.displayPayList(paymentModel.payFirstResult, mPayList,
                paymentModel.avd, isSelectFirst);

        // Replays the choice through selectPay without opening the bank list. With isSelectFirst
        // true, selectPay uses payFirstResult.
        if (selectModel != null) {
            selectPay(selectModel, isSelectFirst, false);
        }
    }

    /**
     * @Title: clearPayList
     * @Description: 清空支付列表
     */
    public void clearPayList() {
        if (mPayList != null) {
            mPayList.clear();
        }
    }

    /**
     * Matches on pay_type rather than payment id and returns the first hit, or null when the list
     * is unset or has no match.
     */
    private NewPaymentModel getCurrentPay(int payId) {
        if (mPayList != null) {
            for (int i = 0; i < mPayList.size(); i++) {
                NewPaymentModel item = mPayList.get(i);
                if (item != null && item.getPayItem().getPay_type() == payId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Requests 1 and 3 let exceptions reach the caller. Requests 2 and 7 return a
     * UserTokenErrorException as the content and turn any other failure into null. Requests 1 and
     * 2 dereference sessionAddress, so an address must already be selected.
     */
    public Object onConnection(int requestId, Object... params) throws Exception {
        Object content = null;
        switch (requestId) {

        case 1:
            // 地址是否可用接口
            AreadeliveryService server = new AreadeliveryService(mContext);
            content = server.checkAreadelivery(paymentModel.sessionAddress
                    .getArea_id());
            break;

        case 2:
            try {
                // 使用Service调用
                PayListTipsService payserviceEx = new PayListTipsService(
                        mContext);

                content = payserviceEx.getPayListTipsList(
                        paymentModel.totalMoney, paymentModel.cartIds,
                        paymentModel.user_token,
                        paymentModel.sessionAddress.getAddress_id(),
                        paymentModel.sessionAddress.getArea_id(),
                        paymentModel.sessionAddress.getMobile(), false);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof UserTokenErrorException) {
                    return e;
                }

            }
            break;
        case 3:
            PayChannelService payChannelService = new PayChannelService(mContext);
            content = payChannelService.getPayChannel();
            break;
        case 7:
            try {
                // 使用Service调用
                WalletService walletService = new WalletService(mContext);
                content = walletService.walletSummary(paymentModel.user_token);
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
        // The flag is cleared first and set again only by branches that start a follow-up request,
        // so a finished or failed step leaves it off.
        paymentModel.isProgressLoading = false;
        switch (requestId) {
        case 1:
            // 判断地址是否能送
            if (!Utils.isNull(content)) {
                // A null result shows nothing and starts no further request.
                boolean flgs = (Boolean) content;
                if (!flgs) {
                    // 不可以送，地址不可用
                    ToastUtils.show(mContext,
                            mContext.getString(R.string.walletPayAddressError));
                } else {
                    // 可以送
                    payGobal.apiRequest(8);
                    paymentModel.isProgressLoading = true;
                }
            }
            break;
        case 2:
            // Cleared before parsing so an earlier tip does not linger when the new response has
            // none. useWalletTip, by contrast, keeps its old value unless the response carries a
            // non-empty one.
            paymentModel.codMsg = null;
            if (!Utils.isNull(content)
                    && ((PayListTipsResult.PayListTipsContent) content).getPayments() != null) {
                PayListTipsResult.PayListTipsContent payContent = (PayListTipsResult.PayListTipsContent) content;
                // 重置支付列表的加载状态
                paymentModel.isProgressLoading = true;

                if (payContent.getTips() != null
                        && !Utils.isNull(payContent.getTips().getContent())) {
                    paymentModel.codMsg = payContent.getTips().getContent();
                }
                if(!Utils.isNull(payContent.getUseWalletTip())) {
                    paymentModel.useWalletTip = payContent.getUseWalletTip();   
                }
                mPaymentView.displayPayTypeTips(payContent.getPayAdvertise());
                mPayAllList = initGobalPayList(((PayListTipsResult.PayListTipsContent) content)
                        .getPayments());
                this.mPaymentView.displayPayListError(false);
                payGobal.apiRequest(6);
            } else {
                // On failure mPayAllList keeps its previous value and the view switches to its
                // error state.
                ToastUtils.show(mContext,
                        mContext.getString(R.string.pay_load_error));
                this.mPaymentView.displayPayListError(true);

            }
            break;
        case 3:
            payGobal.apiRequest(6);
            // 重置支付列表的加载状态
            paymentModel.isProgressLoading = true;
            break;
        case 6:
            // Request 6 also follows request 3, which loads no list, so the list is built only
            // once mPayAllList exists.
            if (mPayAllList != null) {
                initDataList();
            }
            break;
        case 7:
            paymentModel.isWallet = false;
            if (content != null && content instanceof WalletSummaryResult) {
                WalletSummaryResult walletSummaryResult = (WalletSummaryResult) content;
                // The wallet counts only with a positive balance, and it covers the order when
                // balance minus total is zero or more. For example, 100 against 100 gives 0 and
                // sets isFull.
                paymentModel.walletMoney = walletSummaryResult.getNormal_money();
                if (paymentModel.walletMoney > 0) {
                    paymentModel.isWallet = true;
                    double price = paymentModel.walletMoney
                            - paymentModel.totalMoney;
                    if (paymentModel.isWallet && price >= 0) {
                        paymentModel.isFull = true;

                    }
                }
                mPaymentView.displayWalletMoney(paymentModel.walletMoney);
            } else {
                ToastUtils.show(mContext,
                        mContext.getString(R.string.walletSummaryException));
            }

            // With a wallet that covers the order and no method chosen yet, creates a placeholder
            // selection with only pay_type 50 set.
            if (paymentModel.isWallet && paymentModel.isFull
                    && paymentModel.paySelectResult == null) {
                paymentModel.paySelectResult = new NewPaymentModel();
                PayListTipsResult.PayItem payItem = new PayListTipsResult.PayItem();
                payItem.setPay_type(50);
                paymentModel.paySelectResult.setPayItem(payItem);
            }
            // Runs even when the wallet call failed, so the pay list is rebuilt either way.
            initDataList();
            break;
        }
    }

    /**
     * For cross-border orders, drops every pay_type 8 entry first, then converts the items and
     * runs them through Utils.filterWallet. A null input skips the cross-border step.
     */
    private ArrayList<NewPaymentModel> initGobalPayList(
            ArrayList<PayListTipsResult.PayItem> payMentList) {
        if (payMentList != null && paymentModel.isForeigBuy) {
            ArrayList<PayListTipsResult.PayItem> temp = new ArrayList<PayListTipsResult.PayItem>(payMentList.size());
            for (PayListTipsResult.PayItem payItem : payMentList) {
                if (payItem.getPay_type() != 8) {
                    temp.add(payItem);
                }
            }
            payMentList = temp;
        }
        ArrayList<NewPaymentModel> paymentModelsList = Utils
                .convertNewPayModel(payMentList);
        if (paymentModelsList != null) {
            paymentModelsList = Utils.filterWallet(mContext,
                    paymentModelsList);
        }
        return paymentModelsList;
    }

    /**
     * Reopens the bank list only when the current selection is a bank-type method, using request
     * code 101 as selectPay does.
     */
    public void selectCurrentBankPay() {
        if (paymentModel.paySelectResult != null && paymentModel.paySelectResult.isBankType()) {
            Intent intent = new Intent(mContext, NewBankListActivity.class);
            intent.putExtra("BankList_PayId", paymentModel.paySelectResult.getPayItem().getPaymentId());
            mContext.startActivityForResult(intent, 101);
        }
    }

    /**
     * Finds the entry whose pay_type equals paymentId, stores the chosen bank on it and makes it
     * the selection. If nothing matches, setting the channel throws, the exception is only printed
     * and the view is not updated.
     */
    public void selectBankPay(PayChannelResult lastSelectBank, int paymentId) {
        try {
            paymentModel.paySelectResult = getCurrentPay(paymentId);
            paymentModel.paySelectResult.setPayChannelResult(lastSelectBank);
            mPaymentView.displaySelectBankPay(
                    paymentModel.payFirstResult, paymentId);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * With check true, the argument is replaced by payFirstResult. The selection event is logged
     * only when there was no selection or the payment id changes. A bank-type method opens
     * NewBankListActivity only when toBankList is true and no bank is chosen for it yet.
     */
    @Override
    public void selectPay(NewPaymentModel paymentResult, boolean check, boolean toBankList) {
        if (check) {
            paymentResult = paymentModel.payFirstResult;
        }

        payGobal.hideSoftInput();
        if (paymentResult != null && paymentResult.getPayItem() != null) {

            if (paymentModel.paySelectResult == null
                    || (paymentModel.paySelectResult.getPayItem() != null && !paymentResult
                            .getPayItem().getPaymentId().equals(paymentModel.paySelectResult
                            .getPayItem().getPaymentId()))) {
                CpEvent.trig(Cp.event.active_te_select_paytype_click, paymentResult.getPayItem().getPaymentId());
            }

            paymentModel.paySelectResult = paymentResult;
            mPaymentView.clearAndSelectPayList(paymentResult, check);
            if (paymentResult.isBankType() && toBankList) {
                PayChannelResult bankChannel = paymentResult.getPayChannelResult();
                if (bankChannel == null) {
                    // 尚未选择银行时跳转银行列表
                    Intent intent = new Intent(mContext, NewBankListActivity.class);
                    intent.putExtra("BankList_PayId", paymentResult.getPayItem().getPaymentId());
                    mContext.startActivityForResult(intent, 101);
                }
            }
        }
    }

    public void selectWalletPay() {
        // isWallet is reset first and set again only when the wallet view ends up selected with a
        // positive balance. For example, total 80 with wallet 100 gives 80 - 100 = -20, so isFull
        // is set; unselecting clears isFull. The list is then rebuilt because the pay amount
        // changed.
        paymentModel.isWallet = false;

        if (mPaymentView.getWalletView().isSelected()) {
            mPaymentView.getWalletView().setSelected(false);

        } else {
            mPaymentView.getWalletView().setSelected(true);
        }

        boolean isChecked = mPaymentView.getWalletView().isSelected();

        if (isChecked && paymentModel.walletMoney > 0) {
            paymentModel.isWallet = true;
            double price = paymentModel.totalMoney - paymentModel.walletMoney;
            if (paymentModel.isWallet && price <= 0) {
                paymentModel.isFull = true;

            }
        } else {
            paymentModel.isFull = false;
        }

        initDataList();

    }

    /**
     * Returns the total minus the wallet balance when the wallet view is selected and the balance
     * is positive, otherwise the total. The result is not floored at zero: total 120 with wallet
     * 50 gives 70, and total 30 with wallet 50 gives -20.
     */
    public double getPayMoney() {
        double payMoeny = paymentModel.totalMoney;
        if (mPaymentView.getWalletView().isSelected()) {
            if (paymentModel.walletMoney > 0) {
                payMoeny = paymentModel.totalMoney - paymentModel.walletMoney;
            }
        }

        return payMoeny;
    }

    /**
     * Only pay_type 8 can be hidden; it shows when the pay amount lies within its min and max
     * inclusive. For example, min 10, max 500 and an amount of 600 hide it. Every other type, and
     * null, stays visible.
     */
    public boolean isVisiblePay(PayListTipsResult.PayItem payItem) {
        boolean visible = true;
        if (payItem != null && payItem.getPay_type() == 8) {
            if (getPayMoney() < payItem.getMin_money() || getPayMoney() > payItem.getMax_money()) {
                visible = false;
            }
        }
        return visible;
    }

    /**
     * 界面销毁事件
     */
    public void onDestroy() {
        // Releases the activity, view and model. Any later call that reaches them throws a
        // NullPointerException.
        mContext = null;
        payGobal = null;
        paymentModel = null;
        mPaymentView = null;
        mPayList = null;
    }

    /**
     * 钱包支付接口
     */
    public interface IPaymentPayView {

        public void displayWallet(boolean isOk);

        /**
         * The selected state of this view is the only record of whether the wallet is applied:
         * getPayMoney reads it and selectWalletPay toggles it.
         */
        public View getWalletView();

        public void displayWalletMoney(double normal_money);

        public void clearAndSelectPayList(NewPaymentModel paymentResult, boolean check);

        /**
         * avd comes from the model, and check tells the view whether paymentResult was chosen as
         * the saved first method.
         */
        public void displayPayList(NewPaymentModel paymentResult,
                List<NewPaymentModel> list, int avd, boolean check);

        public void displayPayListView();

        public void invisibleDefaultPay();

        void clearPayList();

        void displayPayListError(boolean Error);

        void displayPayTypeTips(String content);

        public void displaySelectBankPay(NewPaymentModel paymentResult, int paymentId);
    }
}
