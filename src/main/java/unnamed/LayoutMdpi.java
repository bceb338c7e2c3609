package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The account login screen: account (18), card number (21), a status line (22), the form (23) with
 * trade password (24), name (27), id number (28) and phone (29), and the login (31) and back (32)
 * buttons under it. The title bar's back button closes the screen. Smaller screens scale it down.
 */
public class LayoutMdpi {

	protected float scale = 1f;
	protected String prefix = "";

	public View createView(Context context, ResourceLoader loader) {
		LinearLayout root = LayoutKit.column(context);
		root.addView(LayoutKit.titleBar(context, prefix, "快钱账户登录", scale));
		LinearLayout content = LayoutKit.column(context);
		content.addView(LayoutKit.field(context, 18, "快钱账户（邮箱或手机号）", false, scale));
		content.addView(LayoutKit.field(context, 21, "银行卡号", true, scale));
		TextView status = LayoutKit.text(context, 22, "", scale);
		status.setVisibility(View.GONE);
		content.addView(status);
		RelativeLayout form = new RelativeLayout(context);
		form.setId(23);
		LinearLayout fields = LayoutKit.column(context);
		EditText password = LayoutKit.field(context, 24, "交易密码", false, scale);
		password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		fields.addView(password);
		fields.addView(LayoutKit.field(context, 27, "姓名", false, scale));
		fields.addView(LayoutKit.field(context, 28, "身份证号", false, scale));
		fields.addView(LayoutKit.field(context, 29, "手机号", true, scale));
		form.addView(fields);
		form.setVisibility(View.GONE);
		content.addView(form);
		content.addView(LayoutKit.imageButton(context, 31, prefix + "a00000login"));
		content.addView(LayoutKit.imageButton(context, 32, prefix + "a00000back2"));
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		root.addView(scroll);
		return root;
	}
}
