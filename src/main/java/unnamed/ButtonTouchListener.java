package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.AppSession;
import com.brilavia.ui.BrilaviaLoginActivity;
import com.brilavia.ui.BrilaviaOrderFromActivity;

/**
 * The buttons of the account login and of the order confirmation. Login: login (when enabled)
 * checks the account and card; close and back leave and drop the pending bound-card query.
 * Order: get-code requests the sms code, confirm pays with it, back leaves.
 */
public class ButtonTouchListener implements View.OnTouchListener {

	private BrilaviaLoginActivity login;
	private BrilaviaOrderFromActivity order;

	public ButtonTouchListener(BrilaviaLoginActivity activity) {
		this.login = activity;
	}

	public ButtonTouchListener(BrilaviaOrderFromActivity activity) {
		this.order = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setAlpha(1f);
			if (login != null) {
				onLoginButton(v);
			} else {
				onOrderButton(v);
			}
		}
		return true;
	}

	private void onLoginButton(View v) {
		if (v == BrilaviaLoginActivity.getLoginButton(login)) {
			if (BrilaviaLoginActivity.isLoginButtonEnabled(login)) {
				login.runWithProgress(null, "登录", "请稍后......", 2);
			}
		} else {
			AppSession.bindPending = false;
			login.finish();
		}
	}

	private void onOrderButton(View v) {
		if (v == BrilaviaOrderFromActivity.getCodeButton(order)) {
			if (v.isEnabled()) {
				order.runWithProgress(null, "获取验证码", "请稍后......", 1);
			}
		} else if (v == BrilaviaOrderFromActivity.getConfirmButton(order)) {
			if (BrilaviaOrderFromActivity.getCodeInput(order).getText().toString().trim().length() == 0) {
				BrilaviaOrderFromActivity.getCodeInput(order).setError("请输入短信验证码");
			} else {
				order.runWithProgress(null, "支付", "正在支付，请稍后......", 2);
			}
		} else {
			order.finish();
		}
	}
}
