/*
 * Builds the order details screen in code: the title bar above a column of seven text views, in
 * fixed order from merchant name to phone. Each view holds a placeholder label until its text is
 * set by id. Subclasses set a smaller scale and prefix, which drive the text size, padding and
 * title bar images.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The order details screen. The smaller screens use the same ids, scaled.
 */
public class OrderInfoLayoutLarge {
	/**
	 * The ids start at 101 and only need to be unique within this tree; other layouts reuse the
	 * same numbers.
	 */
	public static final int MERCHANT_NAME_TEXT = 101;
	public static final int ORDER_NUMBER_TEXT = 102;
	public static final int DESCRIPTION_TEXT = 103;
	public static final int AMOUNT_TEXT = 104;
	public static final int TOTAL_AMOUNT_TEXT = 105;
	public static final int DATE_TEXT = 106;
	public static final int PHONE_TEXT = 107;

	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "订单信息", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		box.addView(LayoutKit.text(context, MERCHANT_NAME_TEXT, "商户名称", scale));
		box.addView(LayoutKit.text(context, ORDER_NUMBER_TEXT, "订单号", scale));
		box.addView(LayoutKit.text(context, DESCRIPTION_TEXT, "商品", scale));
		box.addView(LayoutKit.text(context, AMOUNT_TEXT, "单价", scale));
		box.addView(LayoutKit.text(context, TOTAL_AMOUNT_TEXT, "总金额", scale));
		box.addView(LayoutKit.text(context, DATE_TEXT, "日期", scale));
		box.addView(LayoutKit.text(context, PHONE_TEXT, "手机号", scale));
		// The column is added straight to the root with no scroll view, so on a short screen the
		// lower rows can be cut off.
		root.addView(content);
		return root;
	}
}
