/*
 * Bottom list dialog for picking a card holder, where each row shows a WalletUserResult's user
 * name. A tap reports the item, together with the dialog's type, to the registered listener and
 * then dismisses the dialog. The type given at construction selects the title text and is passed
 * back unchanged, so one listener can tell dialogs apart.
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
import com.jalsalia.sdk.middleware.model.WalletUserResult;

public class WalletCardHolderDialog extends BottomListDialog<WalletUserResult> {
	private int type;

	public WalletCardHolderDialog(Activity context, int type) {
		super(context);
		this.type = type;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancel.setText("返 回");
	}
	
	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, WalletUserResult item) {
		// Without a listener, the tap still closes the dialog.
		if (listener != null) {
			listener.onCardHolderSelected(type, item);
		}
		dismiss();
	}
	
	@Override
	protected View getView(int position, View convertView, WalletUserResult item, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sellwin_item1, parent, false);
		}
		// The row layout is expected to be a TextView; any other root view is returned without
		// text.
		if (convertView instanceof TextView) {
			TextView tv = (TextView) convertView;
			tv.setText(item.getUser_name());
		}
		return convertView;
	}

	@Override
	protected View getTitleView(ViewGroup parent) {
		View view = inflater.inflate(R.layout.dialog_title_label1, parent, false);
		String label = "";
		// Only type 4 has a label; for any other type, the layout's own title text stays.
		switch (type) {
		case 4:
			label = "持卡人";
			break;
		}
		if ((view instanceof TextView) && !TextUtils.isEmpty(label)) {
			TextView title = (TextView) view;
			title.setText(label);
		}
		return view;
	}
	
	public static interface ICardHolderSelectListener {
		public void onCardHolderSelected(int type, WalletUserResult item);
	}
	
	private ICardHolderSelectListener listener;
	public void setSelectListener(ICardHolderSelectListener listener) {
		this.listener = listener;
	}
}
