package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.brilavia.ui.BrilaviaNextRegisterActivity;

/**
 * The buttons of the registration form: back leaves; get-code asks for the sms code; the agreement
 * label ticks the agreement, its text shows it; submit registers once the agreement is ticked.
 */
public class RegisterTouchListener2 implements View.OnTouchListener {

	private final BrilaviaNextRegisterActivity activity;

	public RegisterTouchListener2(BrilaviaNextRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return v.getId() != RegisterLayoutLarge.agreementTextId;
		}
		ToggleButton agree = (ToggleButton) activity.findViewById(RegisterLayoutLarge.agreeToggleId);
		switch (v.getId()) {
		case RegisterLayoutLarge.codeButtonId:
			if (v.isEnabled() && activity.idle) {
				activity.runWithProgress(v, "获取验证码", "请稍后......", 1);
			}
			break;
		case RegisterLayoutLarge.submitButtonId:
			if (!agree.isChecked()) {
				android.widget.Toast.makeText(activity, "请先同意服务协议", android.widget.Toast.LENGTH_SHORT).show();
			} else if (activity.idle) {
				activity.runWithProgress(v, "注册", "请稍后......", 2);
			}
			break;
		case RegisterLayoutLarge.agreementLabelId:
			agree.setChecked(!agree.isChecked());
			break;
		case RegisterLayoutLarge.agreementTextId:
			activity.showHintPopup(activity, v);
			break;
		default:
			activity.finish();
			break;
		}
		return true;
	}
}
