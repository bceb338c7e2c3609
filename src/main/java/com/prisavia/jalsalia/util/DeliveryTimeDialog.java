package com.prisavia.jalsalia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the delivery time (送货时间) of an address: a list of the times; the picked one is written
 * into the given text view and the dialog closes.
 */
public class DeliveryTimeDialog extends Dialog {

	private final TextView target;
	private final ListView listView;
	private final List<String> data = new ArrayList<String>();

	public DeliveryTimeDialog(Context context, TextView target) {
		super(context);
		this.target = target;
		listView = new ListView(context);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DeliveryTimeDialog.this.target != null) {
					DeliveryTimeDialog.this.target.setText(data.get(position));
				}
				dismiss();
			}
		});
	}

	public void setData(List<String> times) {
		data.clear();
		if (times != null) {
			data.addAll(times);
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data));
	}
}
