package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * The OK button of the bound-card list's popup: asked to remove the selected card, removes it;
 * after a removal, closes the notice and reloads the list.
 */
public class ConfirmTouchListener2 implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;
	private final ImageButton button;

	public ConfirmTouchListener2(BrilaviaBindCardsActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setAlpha(1f);
			if (BrilaviaBindCardsActivity.getCardPopup(activity) != null) {
				BrilaviaBindCardsActivity.getCardPopup(activity).dismiss();
			}
			if (BrilaviaBindCardsActivity.isDeleteSucceeded(activity)) {
				BrilaviaBindCardsActivity.setDeleteSucceeded(activity, false);
				activity.runWithProgress(null, "查询绑定卡", "请稍后......", 1);
			} else {
				activity.runWithProgress(null, "删除绑定卡", "请稍后......", 0);
			}
		}
		return true;
	}
}
