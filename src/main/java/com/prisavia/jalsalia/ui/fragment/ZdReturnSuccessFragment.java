/*
 * Adds a refund amount breakdown to the SDK return success screen, in the same way as the return
 * detail subclass. initView binds the breakdown views after the base setup. After the base update,
 * updateAmountLayout hides the amount section and its title when there is no detail, no amount or
 * a failed status. Otherwise it writes the refund, the carriage virtual money, the goods total and
 * the minus carriage. With the "enable_point" switch off, the point row and the carriage virtual
 * money row are always hidden. initView must run before updateAmountLayout, because the text
 * setters use the views it binds.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

public class ZdReturnSuccessFragment extends ReturnSuccessFragment {

    /**
     * Title whose visibility follows mAmount_Layout.
     */
    protected View mAmountTitleLayout;

    /**
     * Found only inside mAmount_Layout, so it remains null when that layout is missing.
     */
    protected TextView mReturnAmountMoney_TV;
    protected TextView mAmounrTotalGoodsMoney_TV;
    protected TextView mAmounReturnCarriage_TV;
    protected ImageView mReturnDetailArrow;
    protected View mReturnDetailAmountLayout;
    protected View mReturnDetailAmountContentLayout;
    protected View mReturnPointLayout;
    protected View mReturnMoneyCarriageLayout;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        mAmountTitleLayout = contentView.findViewById(R.id.return_detail_title_layout);

        if (mAmount_Layout != null) {
            mReturnAmountMoney_TV = (TextView)mAmount_Layout.findViewById(R.id.return_detail_amount_returnMoney_tv);
        }

        // Replaces the inherited total and carriage virtual money fields, after the base initView,
        // with views from this layout.
        mAmountReturnTotal_TV = (TextView)contentView.findViewById(R.id.return_detail_amount_value_tv);
        mAmountCarriageVMoney_TV = (TextView)contentView.findViewById(R.id.return_virtual_money_carriage_tv);
        mReturnDetailAmountLayout = contentView.findViewById(R.id.return_detail_amount_title_layout);
        mReturnDetailAmountContentLayout = contentView.findViewById(R.id.return_detail_amount_content_layout);
        mAmounrTotalGoodsMoney_TV = (TextView)contentView.findViewById(R.id.return_detail_totalGoodsMoney_tv);
        mAmounReturnCarriage_TV = (TextView)contentView.findViewById(R.id.return_detail_returnCarriage_tv);
        mReturnDetailArrow = (ImageView) contentView.findViewById(R.id.return_detail_arrow);
        mReturnPointLayout = contentView.findViewById(R.id.return_detail_amount_return_point_layout);
        mReturnMoneyCarriageLayout = contentView.findViewById(R.id.return_virtual_money_carriage_layout);
    }

    @Override
    protected void initListener() {
        // Adds nothing to the base listeners.
        super.initListener();
    }

    @Override
    protected void updateAmountLayout() {
        // The base update runs first; the visibility below then takes precedence.
        super.updateAmountLayout();

        // If either layout is missing, visibility stays as the base left it.
        if (mAmountTitleLayout != null && mAmount_Layout != null) {

            //如果是退货失败，则不显示
            if (mReturnDetail == null
                    || mReturnDetail.returnAmount == null
                    || ReturnStatus.Failed.contains(mReturnDetail.status)) {

                // A failed status is treated like a missing detail or amount: the section and its
                // title are hidden.
                mAmount_Layout.setVisibility(View.GONE);
                mAmountTitleLayout.setVisibility(View.GONE);

            } else {
                mAmount_Layout.setVisibility(View.VISIBLE);
                mAmountTitleLayout.setVisibility(View.VISIBLE);

                // 退款金额
                mReturnAmountMoney_TV.setText(formatMoney(mReturnDetail.returnAmount.returnMoney));

                // 运费退还的虚拟币
                mAmountCarriageVMoney_TV.setText(String.format(getString(R.string.return_detail_virtual_money_carriage_format),
                        formatMoney(mReturnDetail.returnAmount.returnVirtualMoneyForCarriage)));
                //商品金额
                mAmounrTotalGoodsMoney_TV.setText(formatMoney(mReturnDetail.returnAmount.totalGoodsMoney));
                //运费
                mAmounReturnCarriage_TV.setText(formatMoneyMinus(getString(R.string.cart_money_minus), mReturnDetail.returnAmount.returnCarriage));
            }
        }

        // Independent of the branch above, so a disabled switch hides these rows even while the
        // section is shown.
        if (!SwitchManager.getSwitchState("enable_point", false)) {
            ViewUtils.setViewVisibility(mReturnPointLayout, false);
            ViewUtils.setViewVisibility(mReturnMoneyCarriageLayout, false);
        }
    }
}
