package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;
import com.brilavia.ui.BrilaviaPapersTypeActivity_02;

/**
 * The card payment screen's touches: back leaves; the papers type opens its choice; the tip shows
 * the payment notes; next checks the form and sends it for authentication; a touch on the form
 * closes the number pad.
 */
public class ActivityTouchListener implements View.OnTouchListener {

	private final BrilaviaCreditCardPayActivity_01 activity;

	public ActivityTouchListener(BrilaviaCreditCardPayActivity_01 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == BrilaviaCreditCardPayActivity_01.getContentLayout(activity)
				|| v == BrilaviaCreditCardPayActivity_01.getScrollView(activity)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Cvv2ClickListener.hidePad(activity);
			}
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		if (v == BrilaviaCreditCardPayActivity_01.getBackButton(activity)) {
			activity.finish();
		} else if (v.getId() == DefaultLayout.typeTextId) {
			Intent intent = new Intent(activity, BrilaviaPapersTypeActivity_02.class);
			intent.putExtra("number", BrilaviaCreditCardPayActivity_01.getCertificateType(activity));
			activity.startActivityForResult(intent, 0);
		} else if (v.getId() == DefaultLayout.tipTextId) {
			BrilaviaCreditCardPayActivity_01.callShowInfoPopup(activity, activity, v);
		} else if (v.getId() == DefaultLayout.anchorButtonId) {
			String error = check();
			if (error != null) {
				BrilaviaCreditCardPayActivity_01.callShowAuthError(activity, v, error);
			} else {
				activity.runWithProgress(v, "鉴权", "请稍后......", 0);
			}
		}
		return true;
	}

	/** The first missing or wrong field of the form, or null when it can be sent. */
	private String check() {
		if (empty(BrilaviaCreditCardPayActivity_01.getCardNumberInput(activity).getText())) {
			return "请输入银行卡号";
		}
		String expiry = BrilaviaCreditCardPayActivity_01.getExpiryInput(activity).getText().toString().trim();
		if (expiry.length() != 4 || !BrilaviaCreditCardPayActivity_01.callIsValidMonth(activity, expiry.substring(0, 2))) {
			return "请输入正确的有效期（月年，如0815）";
		}
		if (BrilaviaCreditCardPayActivity_01.getCvv2Input(activity).getText().toString().trim().length() != 3) {
			return "请输入卡背面的三位数字";
		}
		if (empty(BrilaviaCreditCardPayActivity_01.getHolderNameInput(activity).getText())) {
			return "请输入持卡人姓名";
		}
		if (empty(BrilaviaCreditCardPayActivity_01.getIdNumberInput(activity).getText())) {
			return "请输入证件号码";
		}
		if (empty(BrilaviaCreditCardPayActivity_01.getPhoneInput(activity).getText())) {
			return "请输入手机号";
		}
		return null;
	}

	private static boolean empty(CharSequence text) {
		return text.toString().trim().length() == 0;
	}
}
