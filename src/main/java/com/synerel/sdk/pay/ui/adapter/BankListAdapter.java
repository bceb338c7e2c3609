package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.pay.model.entity.BankListCacheBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换银行卡页的银行列表，每行显示银行名称
 */
public class BankListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<BankListCacheBean.Bank> mBanks = new ArrayList<BankListCacheBean.Bank>();

    public BankListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 用新的银行列表替换当前行，null视为空列表
     */
    public void setData(List<BankListCacheBean.Bank> banks) {
        mBanks.clear();
        if (banks != null) {
            mBanks.addAll(banks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBanks.size();
    }

    @Override
    public BankListCacheBean.Bank getItem(int position) {
        return mBanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).bankName);
        return convertView;
    }
}
