package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * A tap on the cvv2 field opens the screen's own number pad (view 73) under the form: its keys type
 * into the field, "删除" removes the last digit and "完成" closes the pad. The bound-card payment
 * uses the same pad for its sms code.
 */
public class Cvv2ClickListener implements View.OnClickListener {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public Cvv2ClickListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		showPad(activity, BrilaviaCreditCardPayActivity_01.getCvv2Input(activity), 3);
	}

	/** Opens the screen's number pad (view 73) typing into field, at most maxLength digits. */
	static void showPad(final Activity activity, final EditText cvv2, final int maxLength) {
		LinearLayout pad = (LinearLayout) activity.findViewById(73);
		if (pad.getChildCount() == 0) {
			String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "完成" };
			LinearLayout row = null;
			for (int i = 0; i < keys.length; i++) {
				if (i % 3 == 0) {
					row = new LinearLayout(activity);
					pad.addView(row);
				}
				final String key = keys[i];
				Button button = new Button(activity);
				button.setText(key);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = cvv2.getText().toString();
						if ("删除".equals(key)) {
							if (text.length() > 0) {
								cvv2.setText(text.substring(0, text.length() - 1));
							}
						} else if ("完成".equals(key)) {
							hidePad(activity);
						} else if (text.length() < maxLength) {
							cvv2.setText(text + key);
						}
					}
				});
				row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		pad.setVisibility(View.VISIBLE);
		BindConfig.overlayShown = true;
	}

	static void hidePad(Activity activity) {
		View pad = activity.findViewById(73);
		if (pad != null) {
			pad.setVisibility(View.GONE);
		}
		BindConfig.overlayShown = false;
	}
}
