package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning loading wheel of the purchase screens: the SDK's ProgressWheel under the name these
 * screens use, telling whether it spins.
 */
public class ProgressWheel extends com.synerel.sdk.customui.widget.ProgressWheel {

	private boolean spinning;

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void spin() {
		spinning = true;
		super.spin();
	}

	@Override
	public void stopSpinning() {
		spinning = false;
		super.stopSpinning();
	}

	public boolean isSpinning() {
		return spinning;
	}
}
