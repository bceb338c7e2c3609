package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * One row of the papers type list: the type's name and its radio button. The smaller screens use
 * the same ids, scaled.
 */
public class PapersItemLarge {
	public static final int NAME_TEXT = 201;
	public static final int RADIO_BUTTON = 202;

	protected float scale = 1f;

	public View createView(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (16 * scale), (int) (8 * scale), (int) (16 * scale), (int) (8 * scale));
		TextView name = new TextView(context);
		name.setId(NAME_TEXT);
		name.setTextColor(Color.DKGRAY);
		name.setTextSize(16 * scale);
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		RadioButton radio = new RadioButton(context);
		radio.setId(RADIO_BUTTON);
		row.addView(radio);
		return row;
	}
}
