/*
 * Builds the registration's first screen in code. It is a column with a title bar on top and,
 * below it, a scroll view that fills the remaining height and holds three input fields and a next
 * button. Subclasses only change scale and prefix in their constructors, so every screen size
 * shares these view ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The card-holder registration screen. The smaller screens use the same ids, scaled.
 */
public class RegisterLayoutDefaultBuilder {
	public static final int panFieldId = 101;
	public static final int nameFieldId = 102;
	public static final int idFieldId = 103;
	public static final int confirmButtonId = 104;
	public static final int scrollViewId = 105;

	/**
	 * These are the defaults for the largest screen: scale 1 and no prefix, so the button image is
	 * just a00000next. The 240x320 subclass turns it into small_a00000next at scale 0.5.
	 */
	protected float scale = 1f;
	protected String prefix = "";

	public View build(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "注册", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		box.addView(LayoutKit.field(context, panFieldId, "银行卡号", true, scale));
		box.addView(LayoutKit.field(context, nameFieldId, "持卡人姓名", false, scale));
		box.addView(LayoutKit.field(context, idFieldId, "身份证号", false, scale));
		box.addView(LayoutKit.imageButton(context, confirmButtonId, prefix + "a00000next"));
		ScrollView scroll = new ScrollView(context);
		scroll.setId(scrollViewId);
		scroll.addView(content);
		// Height 0 with weight 1 lets the scroll view take whatever height the title bar leaves,
		// so a long form scrolls instead of running off the screen.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
