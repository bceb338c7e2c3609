package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay-way screen: a title bar with the back button, and the two ways to pay side by side
 * (the account on the left, a bank card on the right). The smaller screens scale it down.
 */
public class LayoutDefaultBuilder {
	public static final int leftButtonId = 101;
	public static final int rightButtonId = 102;

	protected float scale = 1f;

	public View build(Context context, ResourceLoader loader) {
		String prefix = prefix();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(LayoutKit.titleBar(context, prefix, "选择付款方式", scale));
		TextView hint = new TextView(context);
		hint.setText("请选择付款方式");
		hint.setTextSize(18 * scale);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, (int) (40 * scale), 0, (int) (40 * scale));
		root.addView(hint);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		row.addView(button(context, leftButtonId, ResourceLoader.getBitmap(context, prefix + "a00000way_account")));
		row.addView(button(context, rightButtonId, ResourceLoader.getBitmap(context, prefix + "a00000way_card")));
		root.addView(row);
		return root;
	}

	protected String prefix() {
		return "";
	}

	private View button(Context context, int id, android.graphics.Bitmap image) {
		ImageButton button = new ImageButton(context);
		button.setId(id);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setImageBitmap(image);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (10 * scale), 0, (int) (10 * scale), 0);
		button.setLayoutParams(lp);
		return button;
	}
}
