package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views that the card-pay layouts are built of: the title bar with its back button, labelled
 * input fields, texts and buttons, all scaled for the screen size.
 */
final class LayoutKit {

	private LayoutKit() {
	}

	/** A title bar: the back button (ViewIds.backButtonId) on the left, the title in the middle. */
	static View titleBar(Context context, String prefix, String title, float scale) {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xC8));
		bar.setMinimumHeight((int) (90 * scale));
		ImageButton back = new ImageButton(context);
		back.setId(ViewIds.backButtonId);
		back.setBackgroundColor(Color.TRANSPARENT);
		back.setImageBitmap(ResourceLoader.getBitmap(context, prefix + "a00000back"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(back, lp);
		TextView text = new TextView(context);
		text.setText(title);
		text.setTextColor(Color.WHITE);
		text.setTextSize(20 * scale);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(text, tp);
		return bar;
	}

	static LinearLayout column(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);
		return column;
	}

	/** A text view with an id, dark on white. */
	static TextView text(Context context, int id, String text, float scale) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setText(text);
		view.setTextColor(Color.DKGRAY);
		view.setTextSize(16 * scale);
		view.setPadding((int) (16 * scale), (int) (8 * scale), (int) (16 * scale), (int) (8 * scale));
		return view;
	}

	/** A one-line input with a hint; numeric when number is true. */
	static EditText field(Context context, int id, String hint, boolean number, float scale) {
		EditText field = new EditText(context);
		field.setId(id);
		field.setHint(hint);
		field.setSingleLine(true);
		field.setTextSize(16 * scale);
		if (number) {
			field.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (16 * scale), (int) (4 * scale), (int) (16 * scale), (int) (4 * scale));
		field.setLayoutParams(lp);
		return field;
	}

	/** An image button showing the named skin image. */
	static ImageButton imageButton(Context context, int id, String imageName) {
		ImageButton button = new ImageButton(context);
		button.setId(id);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setImageBitmap(ResourceLoader.getBitmap(context, imageName));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(lp);
		return button;
	}

	/** A plain text button. */
	static Button button(Context context, int id, String text, float scale) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextSize(16 * scale);
		return button;
	}
}
