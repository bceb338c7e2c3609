/*
 * Bottom list dialog for the choices on the withdrawal form, where each row shows a
 * CityBankInfoReult's value. The type given to the constructor picks the title: bank, city or
 * branch address. That type is handed back with the tapped item to the listener, after which the
 * dialog dismisses itself.
 */
package com.prisavia.jalsalia.view.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.BottomListDialog;
import com.jalsalia.sdk.middleware.model.CityBankInfoReult;

public class WalletWithdrawDialog extends BottomListDialog<CityBankInfoReult> {
	private int type;

	public WalletWithdrawDialog(Activity context, int type) {
		super(context);
		this.type = type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancel.setText("返 回");
	}
	
	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, CityBankInfoReult item) {
		// A missing listener does not prevent the dismissal.
		if (listener != null) {
			listener.onWithdrawSelected(type, item);
		}
		dismiss();
	}
	
	@Override
	protected View getView(int position, View convertView, CityBankInfoReult item, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sellwin_item1, parent, false);
		}
		// Rows whose root is not a TextView are returned unchanged, without the value.
		if (convertView instanceof TextView) {
			TextView tv = (TextView) convertView;
			tv.setText(item.getValue());
		}
		return convertView;
	}

	@Override
	protected View getTitleView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.dialog_title_label1, parent, false);
		String label = "";
		// Types 2 and 3 share the city label; any type other than 1, 2, 3 or 5 leaves the layout's
		// default title text.
		switch (type) {
		case 1:
			label = "开户行";
			break;
		case 2:
			label = "所属城市";
			break;
		case 3:
			label = "所属城市";
			break;
		case 5:
			label = "分行地址";
			break;
		}
		if ((view instanceof TextView) && !TextUtils.isEmpty(label)) {
			TextView title = (TextView) view;
			title.setText(label);
		}
		return view;
	}
	
	public static interface IWithdrawSelectListener {
		public void onWithdrawSelected(int type, CityBankInfoReult item);
	}
	
	private IWithdrawSelectListener listener;
	public void setSelectListener(IWithdrawSelectListener listener) {
		this.listener = listener;
	}
}
