/*
 * Builds the registration form in code as a column: a title bar, then a scroll view that fills the
 * rest of the height. The scroll view holds the phone field, the get-code button, the sms field,
 * two masked password fields, the agreement toggle with its label and text, and the submit image
 * button. Subclass constructors set scale and prefix after these field initialisers run, so
 * createView sees the subclass values. Listeners and handlers find the views through the public
 * ids.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The registration screen: phone and sms code, password twice, the agreement and submit. The smaller screens use the same ids, scaled.
 */
public class RegisterLayoutLarge {
	/**
	 * RegisterTouchListener2 switches on these ids, and RegisterHandler finds the get-code button
	 * by codeButtonId, so changing a value here changes which view they act on.
	 */
	public static final int phoneInputId = 101;
	public static final int codeButtonId = 102;
	public static final int smsCodeInputId = 103;
	public static final int passwordInputId = 104;
	public static final int repeatPasswordInputId = 105;
	public static final int agreeToggleId = 106;
	public static final int agreementLabelId = 107;
	public static final int agreementTextId = 108;
	public static final int submitButtonId = 109;
	public static final int scrollViewId = 110;

	/**
	 * These are the large-screen defaults: full scale and no prefix, so the submit image is
	 * a00000register. RegisterLayoutMedium makes it medium_a00000register at scale 0.67.
	 */
	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "注册", scale));
		LinearLayout content = LayoutKit.column(context);
		LinearLayout box = content;
		box.addView(LayoutKit.field(context, phoneInputId, "手机号", true, scale));
		box.addView(LayoutKit.button(context, codeButtonId, "获取验证码", scale));
		box.addView(LayoutKit.field(context, smsCodeInputId, "短信验证码", true, scale));
		TextView passwordInputView = LayoutKit.field(context, passwordInputId, "登录密码", false, scale);
		// Text class combined with the password variation masks the typed characters; this call
		// replaces whatever input type the field was created with.
		passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		box.addView(passwordInputView);
		TextView repeatPasswordInputView = LayoutKit.field(context, repeatPasswordInputId, "再次输入密码", false, scale);
		repeatPasswordInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		box.addView(repeatPasswordInputView);
		// The toggle gets only an id here, with no text or scale. RegisterTouchListener2 reads and
		// flips its checked state and refuses submit while it is unchecked.
		ToggleButton agreeToggleView = new ToggleButton(context);
		agreeToggleView.setId(agreeToggleId);
		box.addView(agreeToggleView);
		box.addView(LayoutKit.text(context, agreementLabelId, "我已阅读并同意", scale));
		box.addView(LayoutKit.text(context, agreementTextId, "《服务协议》", scale));
		box.addView(LayoutKit.imageButton(context, submitButtonId, prefix + "a00000register"));
		ScrollView scroll = new ScrollView(context);
		scroll.setId(scrollViewId);
		scroll.addView(content);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
