/*
 * Builds a vertical list of payment-method rows, one inflated row per model passed to showView.
 * Each row's icon comes from its pay type code, and its check image is marked when that code
 * matches the selected type. Each row's view id is set to its list index, so a row click reaches
 * OnSelectItemListener as that index. selectItemView, unselectItemView and addSelectItemText later
 * reach rows by the same child index. A row's side button opens the bank list screen for a result,
 * and every layout pass is reported to OnFinishLayout.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.view.interfaces.OnFinishLayout;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;

import java.util.ArrayList;

/**
 * 支付方式列表
 */

public class PayTpyeListView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater mInflater;
    private int mItemLayoutId;
    /**
     * Called from onLayout after every layout pass of this view, not only the first.
     */
    public OnFinishLayout mFinishLayout = null;
    /**
     * Holds the very list object passed to showView, not a copy; getArrayList returns it and
     * clearup empties it, which the caller also sees.
     */
    private ArrayList<NewPaymentModel> mPayTypeResults = null;
    private Context mContext;
    public OnSelectItemListener mSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener l) {
        mSelectItemListener = l;
    }

    public PayTpyeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTpyeListView(Context context) {
        super(context);
    }

    /**
     * index is the row's position in the list given to showView, read back from the row's view id.
     */
    public interface OnSelectItemListener {
        void onItemClick(int index);
    }

    public void setOnFinishLayout(OnFinishLayout finishLayout) {
        mFinishLayout = finishLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view comes from XML; a view built with the
        // constructors keeps LinearLayout's default horizontal orientation.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * @param arrayList 数源据
     */
    public void showView(Context context,
            ArrayList<NewPaymentModel> arrayList,
            int pay_type, int isPOS) {

        // Rows are appended after any existing children and nothing is removed first, so view ids
        // and child indexes match list indexes only when the view starts empty. A null or empty
        // list adds no rows but still replaces the stored list.
        mItemLayoutId = R.layout.order_pay_type_item;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPayTypeResults = arrayList;
        int size = mPayTypeResults != null ? mPayTypeResults.size() : 0;
        if (mPayTypeResults != null && size > 0) {

            for (int i = 0; i < size; i++) {
                final NewPaymentModel payModel = mPayTypeResults.get(i);
                final PayListTipsResult.PayItem payTypeResult = payModel.getPayItem();
                View convertView = mInflater.inflate(mItemLayoutId, null);
                ImageView pay_type_image = (ImageView) convertView.findViewById(R.id.pay_img);
                TextView pay_type_name = (TextView) convertView.findViewById(R.id.pay_txt);
                View btnView = convertView.findViewById(R.id.pay_btn);
                TextView remarkText = (TextView) convertView.findViewById(R.id.pay_remark);
                ImageView radio_image = (ImageView) convertView.findViewById(R.id.pay_type_cb);
                // bankName comes from the channel result, if any, and is only used by the code -2
                // row.
                String bankName = null;
                if (payModel.getPayChannelResult() != null) {
                    bankName = payModel.getPayChannelResult().getBank_name();
                }
                // The button starts hidden on every row; only the -2 case below or a later
                // addSelectItemText call shows it.
                btnView.setVisibility(View.GONE);
                switch (payTypeResult.getPay_type()) {

                    case 137: {// 微信支付
                        pay_type_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_pay_wechat));
                        break;
                    }
                    case 50: {// 支付宝支付
                        pay_type_image.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_pay_alipay));
                        break;
                    }
                    case 33: {// 支付宝客户端支付
                        pay_type_image.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_pay_alipay_client));
                        break;
                    }
                    // For code 8 the icon depends on the row's is_pos flag: 1 gives the POS icon,
                    // any other value the plain one.
                    case 8: {// 货到付款
                        if (payTypeResult.getIs_pos() == 1) {
                            pay_type_image.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.icon_pos_y));
                        } else {
                            pay_type_image.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.icon_pay_cod));
                        }
                        break;
                    }
                    // The button and remark are shown only when a channel result supplied a bank
                    // name; otherwise the remark keeps its layout visibility.
                    case -2: {
                        pay_type_image.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.icon_pay_bank));
                        if (bankName != null) {
                            if (btnView != null) {
                                btnView.setVisibility(View.VISIBLE);
                            }
                            if (remarkText != null) {
                                remarkText.setVisibility(View.VISIBLE);
                                remarkText.setText(bankName);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                // The listener is attached to every row but can only fire where the button is
                // visible. It sends the row's payment id and starts the activity with request code
                // 101 only when the context is a BaseActivity; with any other context the click
                // does nothing.
                btnView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewBankListActivity.class);
                        intent.putExtra("BankList_PayId", payTypeResult.getPaymentId());
                        if (mContext instanceof BaseActivity) {
                            ((BaseActivity) mContext).startActivityForResult(intent, 101);
                        }
                    }
                });
                pay_type_name.setText(payTypeResult.getPayName());
                if (i == size - 1) {
                    convertView.findViewById(R.id.pay_div).setVisibility(View.GONE);
                }
                // Example: with pay_type 8 and isPOS 1, a code-8 row with is_pos 1 is checked,
                // while a code-8 row with is_pos 0 and all other codes are not. With pay_type 50
                // the code-50 row is checked regardless of is_pos.
                if (payTypeResult.getPay_type() == pay_type) {
                    if (pay_type == 8) {
                        if (payTypeResult.getIs_pos() == isPOS) {
                            radio_image.setImageResource(R.drawable.icon_checkpoint_selected);
                        } else {
                            radio_image.setImageResource(R.drawable.icon_checkpoint_empty);
                        }
                    } else {
                        radio_image.setImageResource(R.drawable.icon_checkpoint_selected);
                    }
                } else {
                    radio_image.setImageResource(R.drawable.icon_checkpoint_empty);
                }
                convertView.setOnClickListener(this);
                convertView.setId(i);
                addView(convertView);
            }
        }
    }

    /**
     * 选中视图
     *
     * @param postion 所选中的视图
     */
    public void selectItemView(int postion) {
        // Checks the child at postion and clears every other child, so at most one row looks
        // checked; a postion outside the range clears all rows.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View itemView = getChildAt(i);
                ImageView pay_type_check = (ImageView) itemView.findViewById(R.id.pay_type_cb);
                if (i == postion) {
                    pay_type_check.setImageResource(R.drawable.icon_checkpoint_selected);
                } else {
                    pay_type_check.setImageResource(R.drawable.icon_checkpoint_empty);
                }
            }
        }
    }

    /**
     * 显示已选中的银行名称
     *
     * @param postion
     * @param bankName
     */
    public void addSelectItemText(int postion, String bankName) {
        int count = this.getChildCount();
        // Does nothing unless postion is below the child count. The requestLayout below leads to
        // another onLayout and so another finish-layout callback.
        if (count > postion) {
            View itemView = getChildAt(postion);
            TextView remarkText = (TextView) itemView.findViewById(R.id.pay_remark);
            if (remarkText != null) {
                remarkText.setVisibility(View.VISIBLE);
                remarkText.setText(bankName);
                View btnView = itemView.findViewById(R.id.pay_btn);
                if (btnView != null) {
                    btnView.setVisibility(View.VISIBLE);
                }
                itemView.requestLayout();
            }
        }
    }

    /**
     * 取消选中视图
     *
     * @param postion 所选中的视图
     */
    public void unselectItemView(int postion) {
        // Only the child at postion is cleared and the loop returns there; other rows keep their
        // state.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View itemView = getChildAt(i);
                ImageView pay_type_check = (ImageView) itemView.findViewById(R.id.pay_type_cb);
                if (i == postion) {
                    pay_type_check.setImageResource(R.drawable.icon_checkpoint_empty);
                    return;
                }
            }
        }
    }

    public ArrayList<NewPaymentModel> getArrayList() {
        return mPayTypeResults;
    }

    /**
     * Empties the caller's list object and drops the reference; rows already added stay on screen.
     */
    public void clearup() {
        if (mPayTypeResults != null) {
            mPayTypeResults.clear();
            mPayTypeResults = null;
        }
    }

    /**
     * 布局完成后通知监听者
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFinishLayout != null) {
            mFinishLayout.onFinish(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (mSelectItemListener != null) {
            mSelectItemListener.onItemClick(view.getId());
        }
    }

}
