package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * A screen that pops up from the bottom over the one below it and closes on a touch outside it.
 */
public class PopOutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		setFinishOnTouchOutside(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
