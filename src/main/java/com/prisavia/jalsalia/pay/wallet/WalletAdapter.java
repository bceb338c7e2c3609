/*
 * Adapts a list of wallet records for an AdapterView, one row each showing type, money, target and
 * add time as text. setList swaps in the list and asks the view to redraw. getView builds a row
 * from walletitem once and later reuses it through the WalletView holder kept in its tag.
 */
package com.prisavia.jalsalia.pay.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.DateHelper;
import com.jalsalia.sdk.middleware.model.WalletGetResult;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter {
	Context WalletAdapterContext;
	ArrayList<WalletGetResult> WalletGetResultList;

	public WalletAdapter(Context mWalletAdapterContext) {
		WalletAdapterContext = mWalletAdapterContext;
	}

	/**
	 * Keeps the given list reference itself, so later changes to that list need another
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<WalletGetResult> mWalletGetResultList) {
		WalletGetResultList = mWalletGetResultList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setList must run before the view asks for rows, since the list starts null.
		return WalletGetResultList.size();
	}

	@Override
	public Object getItem(int position) {
		return WalletGetResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WalletView WalletViewObject = new WalletView();
		if (convertView == null) {
			convertView = View.inflate(WalletAdapterContext, R.layout.walletitem, null);
			WalletViewObject.walletType = (TextView) convertView.findViewById(R.id.walletType);
			WalletViewObject.walletMoney = (TextView) convertView.findViewById(R.id.walletMoney);
			WalletViewObject.wallletTarget = (TextView) convertView.findViewById(R.id.wallletTarget);
			WalletViewObject.walletTime = (TextView) convertView.findViewById(R.id.walletTime);
			convertView.setTag(WalletViewObject);
		} else {
			WalletViewObject = (WalletView) convertView.getTag();
		}

		String rechargSource = String.valueOf(WalletGetResultList.get(position).getType());
		WalletViewObject.walletType.setText(rechargSource);
		WalletViewObject.walletMoney.setText(String.valueOf(WalletGetResultList.get(position).getMoney()));
		WalletViewObject.wallletTarget.setText(String.valueOf(WalletGetResultList.get(position).getTarget()));
		// add_time is turned into a string and formatted by DateHelper.getOrderTime.
		WalletViewObject.walletTime.setText(DateHelper.getOrderTime(String.valueOf(WalletGetResultList.get(position)
				.getAdd_time())));// 解析时间

		return convertView;
	}

}
