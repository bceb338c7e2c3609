package com.synerel.sdk.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包详情适配器
 */
public class WalletDetailAdapter extends BaseAdapter {

    /** 界面必须的View. */
    protected TextView walletType;
    /**
     * These fields are reset by findViews on every getView, so they refer only to the row being
     * bound. findViews must run before setData.
     */
    protected TextView walletMoney;
    protected TextView wallletTarget;
    protected TextView wallletTargetLabel;
    protected TextView walletTime;

    protected WalletController mWalletController;

    /** Activity. */
    protected Context mContext;

    /** LayoutInflater. */
    protected LayoutInflater mInflater;

    /**
     * 列表数据.
     */
    protected List<WalletListItem> mContentData = new ArrayList<WalletListItem>();

    /** 多语言摘要. */
    protected String mMoneyAddFmt;
    protected String mMoneyMinusFmt;
    protected String mTypeTargetWithdrawLabel;
    protected String mTypeTargetOtherLabel;

    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Instantiates a new wallet detail adapter.
     * 
     * @param context
     *            the context
     */
    public WalletDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mWalletController = WalletCreator.getWalletController();

        // The format strings are read once at construction. mMoneyAddFmt and mMoneyMinusFmt
        // receive the amount as a string.
        mMoneyAddFmt = mContext.getString(R.string.wallet_money_add);
        mMoneyMinusFmt = mContext.getString(R.string.wallet_money_minus);
        mTypeTargetWithdrawLabel = mContext.getString(R.string.walletTargetWithdraw);
        mTypeTargetOtherLabel = mContext.getString(R.string.walletTarget);
    }

    /**
     * Sets the data.
     * 
     * @param data
     *            the data
     */
    public void setData(List<WalletListItem> data) {
        // The list is always cleared first, so passing null leaves the list empty and still
        // refreshes it.
        mContentData.clear();

        appendData(data);
    }

    /**
     * Append the data and not clear.
     *
     * @param data
     *            the added data
     */
    public void appendData(List<WalletListItem> data) {
        // A null list is skipped, but notifyDataSetChanged still runs so the view matches the
        // contents.
        if (data != null) {
            mContentData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mContentData.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public WalletListItem getItem(int i) {
        return mContentData.get(i);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable across setData or appendData.
        return i;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // A recycled row is reused as is; every field is rebound below.
            view = mInflater.inflate(R.layout.wallet_detail_item, null);
        }

        // The views must be found before setData writes to them.
        findViews(i, view, viewgroup);

        setData(i, view, viewgroup);

        return view;
    }

    /**
     * 寻找布局文件里的View.
     * 
     * @param i
     *            Position
     * @param view
     *            Converter View
     * @param viewgroup
     *            Parent ViewGroup
     */
    protected void findViews(int i, View view, ViewGroup viewgroup) {
        walletType = (TextView) view.findViewById(R.id.walletType);
        walletMoney = (TextView) view.findViewById(R.id.walletMoney);
        wallletTarget = (TextView) view.findViewById(R.id.wallletTarget);
        wallletTargetLabel = (TextView) view.findViewById(R.id.wallletTargetLabel);
        walletTime = (TextView) view.findViewById(R.id.walletTime);
    }

    /**
     * 严格的数据有效性验证，绑定.
     * 
     * @param i
     *            Position
     * @param view
     *            Converter View
     * @param viewgroup
     *            Parent ViewGroup
     */
    protected void setData(int i, View view, ViewGroup viewgroup) {
        // 数据
        final WalletListItem item = getItem(i);

        // 钱包的Item
        walletType.setText(item.typeName);
        wallletTarget.setText(item.target);
        // addTime is in seconds; 1000L gives milliseconds as a long, e.g. 1500000000 becomes
        // 1500000000000.
        walletTime.setText(sdf.format(item.addTime * 1000L));

        updateUiByType(item);

        // 派发向细节界面的点击
        dispatchClickListener(i, item, view, viewgroup);
    }

    /**
     * 派发view点击.
     * 
     * @param i
     *            Position
     * @param item
     *            Document Item
     * @param view
     *            Converter View
     * @param viewgroup
     *            Parent ViewGroup
     */
    protected void dispatchClickListener(final int i, final WalletListItem item, final View view,
            final ViewGroup viewgroup) {
        // Only withdraw items open the flow. Other rows clear the listener, because a recycled
        // view may still carry one from a withdraw row.
        if (item.isWithdraw()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWithdrawItemClicked(i, item, view, viewgroup);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * 处理提现Item点击.
     * 
     * @param i
     *            The position
     * @param item
     *            The Document Item
     * @param view
     *            Converter View
     * @param viewgroup
     *            Parent ViewGroup
     */
    protected void onWithdrawItemClicked(int i, WalletListItem item, View view, ViewGroup viewgroup) {
        mWalletController.enterWalletWithdrawFlow(mContext, item);
    }

    /**
     * wallet item 的基础数据执行 UI更新绑定.
     * 
     * @param item
     *            Document Item
     */
    protected void updateUiByType(WalletListItem item) {
        // 提现类型
        String fmt = item.isWithdraw() ? mTypeTargetWithdrawLabel : mTypeTargetOtherLabel;
        wallletTargetLabel.setText(fmt);

        // 金钱动态
        fmt = item.isIncType() ? mMoneyAddFmt : mMoneyMinusFmt;
        // The amount goes in as a string through String.valueOf, so the format needs a %s
        // placeholder. For example, 12.5 is shown as "12.5".
        walletMoney.setText(String.format(fmt, String.valueOf(item.money)));
    }

}
