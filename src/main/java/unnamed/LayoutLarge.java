/*
 * Builds the bound cards screen in code: a white column holding the title bar, then a scroll view
 * with an empty card list container, the edit image button and the submit button. Subclasses
 * change only scale and prefix in their constructors, which run before createView reads them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The bound cards screen: the card list, edit and submit buttons. The smaller screens use the same ids, scaled.
 */
public class LayoutLarge {
	/**
	 * Public so that code holding the returned view can find these children by id.
	 */
	public static final int CARD_LIST_ID = 101;
	public static final int EDIT_BUTTON_ID = 102;
	public static final int SUBMIT_BUTTON_ID = 103;
	public static final int SCROLL_VIEW_ID = 104;

	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "我的银行卡", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		// Left empty; nothing in this class adds card rows to it.
		LinearLayout cardListIdView = LayoutKit.column(context);
		cardListIdView.setId(CARD_LIST_ID);
		box.addView(cardListIdView);
		box.addView(LayoutKit.imageButton(context, EDIT_BUTTON_ID, prefix + "a00000edit"));
		box.addView(LayoutKit.button(context, SUBMIT_BUTTON_ID, "使用新卡支付", scale));
		ScrollView scroll = new ScrollView(context);
		scroll.setId(SCROLL_VIEW_ID);
		scroll.addView(content);
		// A height of 0 with weight 1 makes the scroll view take all the space below the title
		// bar, so only the content scrolls.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
