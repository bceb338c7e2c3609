/*
 * Builds the pay-type rows on the payment selection screen from a PayTypeSupportModel and handles
 * taps on them. fillPayTypeView clears the shared container, then adds rows in a fixed order, each
 * gated by a model flag or, for friend pay, a startup switch. It then sends a local broadcast that
 * loading is done. Each row carries its integer pay type as its tag. onClick reads that tag,
 * reports a statistics code and either opens bank card selection or writes the choice into
 * mSelectModel and refreshes the check marks.
 */
package com.jalsalia.vshhc.sdk.cart.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.utils.CpUtils;

public class FlowerPayTypeSelectFragment extends PayTypeSelectFragment {

    @Override
    protected void fillPayTypeView(PayTypeSupportModel data) {
        // Clearing first lets the method run again on new data without stacking duplicate rows.
        mPayTypeContainer.removeAllViews();

        if (data.isVipWalletEnable) {
            addWalletPayTypeView(data.isVipWalletBind);
        }

        // One Alipay row covers both the plain and the SDK flag.
        if (data.isAliPayEnable || data.isAliPaySDKEnable) {
            addAliPaySDKTypeView(data);
        }

        if (data.isWeiXinEnable) {
            addWeiXinPayTypeView(data);
        }

        // The card and cash sub-rows are considered only under the overall COD flag, and card is
        // always added before cash.
        if (data.isCODEnable) {
            if (data.isCODPosEnable) {
                addOnePayTypeView(3, getString(R.string.pay_type_cod_card), R.drawable.icon_pay_cod_card);
            }

            if (data.isCODCashEnable) {
                addOnePayTypeView(2, getString(R.string.pay_type_cod_cash), R.drawable.icon_pay_cod_cash);
            }
        }

        if (data.isCardEnable) {
            addBankPayTypeView(7, getString(R.string.pay_type_card), R.drawable.icon_pay_bank);
        }

        // Codes 142 and 143 go through the same helper and become internal pay types 9 and 10.
        if (data.hasPayType("142")) {
            addWeiBaoPayTypeView(data, 9);
        }

        if (data.hasPayType("143")) {
            addWeiBaoPayTypeView(data, 10);
        }

        // Friend pay is gated by the global startup configuration, not by the model.
        if (StartUpInfoConfiguration.getInstance().isFriendPaySwitchOpen()) {
            // 添加好友代付
            addFrendPayTypeView();
        }

        // 通知支付工具支付类型加载完成
        Intent it = new Intent("action_paytype_load_complete");

        // The broadcast stays inside the app process and is sent even when no row was added.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
    }

    /**
     * Inflates the friend-pay row as pay type 11 with its help label shown, adds it to the
     * container and returns it, enabled only when the WeChat client check returns 2.
     */
    protected View addFrendPayTypeView() {
        int payType = 11;
        String payTypeName = getString(R.string.pay_type_friend);
        int payTypeResource = R.drawable.icon_pay_friend_selector;
        // Only state 2 keeps the row clickable. State 0 shows the not-installed label, state 1
        // shows the unsupported label, and any other state only disables the row.
        int clientState = PayUtils.checkWeixinPayClientState(getActivity());
        boolean clientSupport = clientState == 2 ? true : false;

        // Inflating with attachToRoot false gives the row the container's layout params without
        // attaching it; addView below attaches it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        view.findViewById(R.id.tv_pay_type_friend_help).setVisibility(View.VISIBLE);

        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);

        // onClick unboxes this tag as the pay type.
        view.setTag(payType);
        view.setOnClickListener(this);
        // The row is added before the client check, so a disabled row still appears in the list.
        mPayTypeContainer.addView(view);
        if (clientSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
        } else {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if (clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_wx_pay_client_unexist_label);
            } else if (clientState == 1) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_wx_pay_client_unsupport_label);
            }

            view.setEnabled(false);
            // Removing the listener means a tap on the disabled row never reaches onClick.
            view.setOnClickListener(null);
        }

        return view;
    }

    private void setTextValue(View root, int id, String text) {
        TextView textview = (TextView) root.findViewById(id);
        textview.setText(text);
    }

    @Override
    public void onClick(View view) {

        // The tag is the Integer pay type set by the row builders.
        Integer i = (Integer) view.getTag();
        // Statistics are reported before branching, so a tap that only opens the bank picker is
        // still counted.
        cpPayType(i);
        if (view.getId() == R.id.paytyp_bt) {
            // 点击选择银行卡
            startBankCardSelectForResult(getActivity());
        } else {

            // Bank card (7) becomes the selection only after a bank with a non-empty name is
            // chosen; otherwise the picker opens and the method returns early, leaving the
            // previous selection and check marks unchanged.
            if (i == 7) {
                if (null == mSelectModel.bank || TextUtils.isEmpty(mSelectModel.bank.bankName)) {
                    // 跳转到银行卡选择页面
                    startBankCardSelectForResult(getActivity());
                    return;
                } else {
                    mSelectModel.selectPayType = 7;
                }
            } else {
                mSelectModel.selectPayType = i;
            }

            // Runs for every selection that was recorded above.
            refreshCheckState(view, i);
        }
    }

    /**
     * Reports the clicked pay type for statistics.
     */
    private void cpPayType(int i) {
        // Maps internal pay types to statistics codes, for example 7 to "-2" and 11 to "138";
        // types with no case, such as 2, 3, 9 and 10, report nothing.
        switch (i) {
            case 7://银行卡支付
                CpUtils.cpClickPayType("-2");
                break;
            case 5:
                CpUtils.cpClickPayType("33");
                break;
            case 8:
                CpUtils.cpClickPayType("-1");
                break;
            case 11://好友代付
                CpUtils.cpClickPayType("138");
                break;
            case 1:
                CpUtils.cpClickPayType("137");
                break;
            default:
                break;
        }
    }

}
