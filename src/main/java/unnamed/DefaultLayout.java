/*
 * Builds the screen in code as a vertical root: a title bar, then a ScrollView holding four
 * sections, then a hidden pad container. Each section is a RelativeLayout wrapping a new column.
 * The local variable box is rebound to each new column, so every widget lands in the section
 * created just before it. Listeners find the views by the fixed ids. The scale value sizes the
 * title bar and texts, and prefix begins the title bar's and next button's image names.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The card payment screen: the banks, the card type, the card and holder fields in three sections with the next button, and the number pad (73) hidden under it. The smaller screens use the same ids, scaled.
 */
public class DefaultLayout {
	/**
	 * Ids 101 to 118 are set here and compared in the listeners. They must stay distinct from each
	 * other and from 73, the pad's id, which appears as a bare literal here and in
	 * Cvv2ClickListener.
	 */
	public static final int bankLayoutId = 101;
	public static final int bankListTextId = 102;
	public static final int bankScrollId = 103;
	public static final int topLayoutId = 104;
	public static final int typeTextId = 105;
	public static final int cardTypeToggleId = 106;
	public static final int tipTextId = 107;
	public static final int cardNumberId = 108;
	public static final int middleLayoutId = 109;
	public static final int expiryId = 110;
	public static final int cvv2Id = 111;
	public static final int holderNameId = 112;
	public static final int bottomLayoutId = 113;
	public static final int idNumberId = 114;
	public static final int phoneId = 115;
	public static final int hintTextId = 116;
	public static final int anchorButtonId = 117;
	public static final int scrollViewId = 118;

	/**
	 * These are the full-size defaults: scale 1 and an empty prefix. Both are passed to LayoutKit
	 * for the title bar and each text or field.
	 */
	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "银行卡支付", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		RelativeLayout bankLayoutView = new RelativeLayout(context);
		bankLayoutView.setId(bankLayoutId);
		box = LayoutKit.column(context);
		bankLayoutView.addView(box);
		content.addView(bankLayoutView);
		box.addView(LayoutKit.text(context, bankListTextId, "支持的银行", scale));
		HorizontalScrollView bankScrollView = new HorizontalScrollView(context);
		bankScrollView.setId(bankScrollId);
		// A HorizontalScrollView takes only one child, so any bank entries must go inside this
		// column, which starts empty.
		bankScrollView.addView(LayoutKit.column(context));
		box.addView(bankScrollView);
		RelativeLayout topLayoutView = new RelativeLayout(context);
		topLayoutView.setId(topLayoutId);
		box = LayoutKit.column(context);
		topLayoutView.addView(box);
		content.addView(topLayoutView);
		// This text's id is what ActivityTouchListener matches to open the papers type choice.
		box.addView(LayoutKit.text(context, typeTextId, "身份证", scale));
		ToggleButton cardTypeToggleView = new ToggleButton(context);
		cardTypeToggleView.setId(cardTypeToggleId);
		box.addView(cardTypeToggleView);
		box.addView(LayoutKit.text(context, tipTextId, "支付说明", scale));
		box.addView(LayoutKit.field(context, cardNumberId, "银行卡号", true, scale));
		RelativeLayout middleLayoutView = new RelativeLayout(context);
		middleLayoutView.setId(middleLayoutId);
		box = LayoutKit.column(context);
		middleLayoutView.addView(box);
		content.addView(middleLayoutView);
		box.addView(LayoutKit.field(context, expiryId, "有效期（月年）", true, scale));
		box.addView(LayoutKit.field(context, cvv2Id, "卡背面后三位", true, scale));
		box.addView(LayoutKit.field(context, holderNameId, "持卡人姓名", false, scale));
		RelativeLayout bottomLayoutView = new RelativeLayout(context);
		bottomLayoutView.setId(bottomLayoutId);
		box = LayoutKit.column(context);
		bottomLayoutView.addView(box);
		content.addView(bottomLayoutView);
		box.addView(LayoutKit.field(context, idNumberId, "证件号码", false, scale));
		box.addView(LayoutKit.field(context, phoneId, "手机号", true, scale));
		// The hint starts empty and gone, so it takes no space until it is made visible.
		TextView hintTextView = LayoutKit.text(context, hintTextId, "", scale);
		hintTextView.setVisibility(View.GONE);
		box.addView(hintTextView);
		// ActivityTouchListener matches this id on release to check the form and then start
		// authentication.
		box.addView(LayoutKit.imageButton(context, anchorButtonId, prefix + "a00000next"));
		ScrollView scroll = new ScrollView(context);
		scroll.setId(scrollViewId);
		scroll.addView(content);
		// Height 0 with weight 1 gives the scroll view all the height left by the title bar and
		// pad. Showing the pad therefore shrinks the form area instead of pushing the pad off
		// screen.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout pad = LayoutKit.column(context);
		// The pad sits in root, outside the scroll view, so it stays at the bottom.
		// Cvv2ClickListener finds it by this id and adds its keys the first time it is shown.
		pad.setId(73);
		pad.setVisibility(View.GONE);
		root.addView(pad);
		return root;
	}
}
