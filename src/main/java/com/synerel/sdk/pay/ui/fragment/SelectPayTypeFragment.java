package com.synerel.sdk.pay.ui.fragment;

import android.view.View;

import com.synerel.sdk.pay.R;

/**
 * 选择支付方式页面：选中一种支付方式后关闭页面，由页面的finish回传所选支付方式
 */
public class SelectPayTypeFragment extends PayTypeSelectFragment {

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The change-card button and a bank row without a card only open card selection, so the
        // page closes only when the clicked row became the selection.
        Object payType = view.getTag();
        if (view.getId() != R.id.paytyp_bt && payType instanceof Integer
                && mSelectModel.selectPayType == (Integer) payType && getActivity() != null) {
            getActivity().finish();
        }
    }
}
