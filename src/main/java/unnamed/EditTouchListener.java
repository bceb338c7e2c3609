package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.brilavia.ui.BrilaviaBindCardsActivity;

/**
 * The edit button of the bound-card list: the first tap enters edit mode (every card can be
 * selected); a tap in edit mode with a card selected asks whether to remove it.
 */
public class EditTouchListener implements View.OnTouchListener {

	private final BrilaviaBindCardsActivity activity;

	public EditTouchListener(BrilaviaBindCardsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || !v.isEnabled()) {
			return true;
		}
		String prefix = BrilaviaBindCardsActivity.getResourcePrefix(activity);
		if (!BrilaviaBindCardsActivity.isEditMode(activity)) {
			BrilaviaBindCardsActivity.setEditMode(activity, true);
			BrilaviaBindCardsActivity.getEditButton(activity).setImageBitmap(ResourceLoader.loadBitmap(activity, prefix + "a00000delete"));
			RadioButton[] radios = BrilaviaBindCardsActivity.getCardRadios(activity);
			for (int i = 0; radios != null && i < radios.length; i++) {
				radios[i].setVisibility(View.VISIBLE);
			}
		} else if (BrilaviaBindCardsActivity.getShortPan(activity) != null) {
			PopupWindow popup = new PopupWindow(BrilaviaBindCardsActivity.createConfirmView(activity),
					BrilaviaBindCardsActivity.getScreenWidth(activity), BrilaviaBindCardsActivity.getScreenHeight(activity), true);
			BrilaviaBindCardsActivity.setCardPopup(activity, popup);
			popup.showAtLocation(v, android.view.Gravity.CENTER, 0, 0);
		}
		return true;
	}
}
