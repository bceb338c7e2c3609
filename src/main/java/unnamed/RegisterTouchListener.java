/*
 * Handles touches on the registration's confirm and back buttons. The touched view dims while
 * held. On release, confirm either warns about an empty field or starts the identity check through
 * runWithProgress with task 0; any other view this listener is attached to closes the activity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaRegisterActivity;

/**
 * The buttons of the card-holder registration: back leaves; confirm checks the card, name and id
 * number once all three are filled in.
 */
public class RegisterTouchListener implements View.OnTouchListener {

	private final BrilaviaRegisterActivity activity;

	public RegisterTouchListener(BrilaviaRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setAlpha(1f);
			// The view is compared by identity with the activity's confirm button, so any other
			// view this listener is set on acts as back.
			if (v == BrilaviaRegisterActivity.getConfirmButton(activity)) {
				// The three fields are checked in order, and the first empty one ends the check. A
				// field holding only spaces counts as empty.
				if (empty(BrilaviaRegisterActivity.getPanField(activity).getText())
						|| empty(BrilaviaRegisterActivity.getNameField(activity).getText())
						|| empty(BrilaviaRegisterActivity.getIdField(activity).getText())) {
					android.widget.Toast.makeText(activity, "请填写完整的持卡人信息", android.widget.Toast.LENGTH_SHORT).show();
				} else {
					activity.runWithProgress(v, "实名认证", "请稍后......", 0);
				}
			} else {
				activity.finish();
			}
		}
		return true;
	}

	/**
	 * Trimming comes before the length check, so "  " gives length 0 and counts as empty. The text
	 * must not be null.
	 */
	private static boolean empty(CharSequence text) {
		return text.toString().trim().length() == 0;
	}
}
