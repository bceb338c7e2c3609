package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.brilavia.ui.BrilaviaBindCardsActivity;
import com.brilavia.ui.BrilaviaBindPayActivity;

/**
 * The card of the bound-card payment: opens the list of bound cards to choose another; the choice comes back as the list's result.
 */
public class ContentTouchListener implements View.OnTouchListener {

	private final BrilaviaBindPayActivity activity;

	public ContentTouchListener(BrilaviaBindPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(activity, BrilaviaBindCardsActivity.class);
			intent.putExtra("shortPan", BrilaviaBindPayActivity.getShortPan(activity));
			intent.putExtra("bankId", BrilaviaBindPayActivity.getBankId(activity));
			activity.startActivityForResult(intent, 0);
		}
		return true;
	}
}
