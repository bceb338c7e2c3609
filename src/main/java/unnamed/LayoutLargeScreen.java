/*
 * Builds the bound-card payment screen in code: a white column holding the title bar and a help
 * image button, then a weighted scroll view, then a hidden, empty column at the bottom. The scroll
 * view holds the merchant, amount and card details, a hidden hint line, an empty panel container,
 * the phone and sms-code number fields, and the verify and submit buttons. Subclasses change only
 * scale and prefix.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The bound-card payment screen: merchant, amount and card, phone and sms code, the bank help, and the number pad (73) hidden under it. The smaller screens use the same ids, scaled.
 */
public class LayoutLargeScreen {
	public static final int merchantId = 101;
	public static final int amountId = 102;
	public static final int cardLayoutId = 103;
	public static final int bankIconId = 104;
	public static final int bankNameId = 105;
	public static final int cardNumberId = 106;
	public static final int hintId = 107;
	public static final int panelLayoutId = 108;
	public static final int phoneEditId = 109;
	public static final int smsCodeEditId = 110;
	public static final int verifyButtonId = 111;
	public static final int submitButtonId = 112;
	public static final int scrollViewId = 113;
	/**
	 * Reuses the id that LayoutKit.titleBar gives its back button, so callers find the title bar's
	 * button through this class like the other ids.
	 */
	public static final int backButtonId = ViewIds.backButtonId;

	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "快捷支付", scale));
		// Added straight to the root above the scroll view, so the help button stays in place
		// while the content scrolls.
		root.addView(LayoutKit.imageButton(context, ViewIds.helpButton, prefix + "a00000help"));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		box.addView(LayoutKit.text(context, merchantId, "商户", scale));
		box.addView(LayoutKit.text(context, amountId, "金额", scale));
		LinearLayout cardLayoutView = LayoutKit.column(context);
		cardLayoutView.setId(cardLayoutId);
		box.addView(cardLayoutView);
		ImageView bankIconView = new ImageView(context);
		bankIconView.setId(bankIconId);
		// The icon starts with one fixed image; nothing in this class picks it from the card.
		bankIconView.setImageBitmap(ResourceLoader.getBitmap(context, prefix + "a00000bank_abc"));
		box.addView(bankIconView);
		box.addView(LayoutKit.text(context, bankNameId, "银行", scale));
		box.addView(LayoutKit.text(context, cardNumberId, "卡号", scale));
		// Created empty and GONE, so it takes no space until it is given text and made visible.
		TextView hintView = LayoutKit.text(context, hintId, "", scale);
		hintView.setVisibility(View.GONE);
		box.addView(hintView);
		LinearLayout panelLayoutView = LayoutKit.column(context);
		panelLayoutView.setId(panelLayoutId);
		box.addView(panelLayoutView);
		box.addView(LayoutKit.field(context, phoneEditId, "手机号", true, scale));
		box.addView(LayoutKit.field(context, smsCodeEditId, "短信验证码", true, scale));
		box.addView(LayoutKit.button(context, verifyButtonId, "获取验证码", scale));
		box.addView(LayoutKit.button(context, submitButtonId, "确认支付", scale));
		ScrollView scroll = new ScrollView(context);
		scroll.setId(scrollViewId);
		scroll.addView(content);
		// A height of 0 with weight 1 gives the scroll view all the height left between the help
		// button and the bottom column. The column below therefore stays on screen when it is
		// shown.
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout pad = LayoutKit.column(context);
		// Set from a literal rather than a named constant like the other ids, so code looking for
		// this column must use 73.
		pad.setId(73);
		pad.setVisibility(View.GONE);
		root.addView(pad);
		return root;
	}
}
