package com.prisavia.jalsalia.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A channel of the order list's channel choice: shows its name as the title and closes the choice.
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final LogisticsActivity activity;

	public CategoryItemClickListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.titleView.setText(String.valueOf(parent.getItemAtPosition(position)));
		activity.categoryDialog.dismiss();
	}
}
