package com.ralvevo.jalsalia.view.status;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 订单进度: fills the given row with the order's five steps, those reached (up to the step set)
 * in red, the rest in grey.
 */
public class StatusProgressView {

	private static final int STEPS = 5;

	private final LinearLayout container;

	public StatusProgressView(LinearLayout container) {
		this.container = container;
	}

	public void setStep(int step) {
		container.removeAllViews();
		container.setOrientation(LinearLayout.HORIZONTAL);
		int height = (int) (6 * container.getResources().getDisplayMetrics().density);
		int gap = height / 2;
		for (int i = 1; i <= STEPS; i++) {
			View bar = new View(container.getContext());
			bar.setBackgroundColor(i <= step ? Color.rgb(0xE0, 0x2E, 0x6E) : Color.LTGRAY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
			params.setMargins(gap, gap, gap, gap);
			container.addView(bar, params);
		}
	}
}
