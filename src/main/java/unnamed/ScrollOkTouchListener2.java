package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brilavia.ui.BrilaviaNextRegisterActivity;

/**
 * The OK button of the registration's agreement popup: closes it and puts its text back at the top.
 */
public class ScrollOkTouchListener2 implements View.OnTouchListener {

	private final BrilaviaNextRegisterActivity activity;
	private final ScrollView scrollView;

	public ScrollOkTouchListener2(BrilaviaNextRegisterActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.scrollTo(0, 0);
			BrilaviaNextRegisterActivity.getHintPopup(activity).dismiss();
		}
		return true;
	}
}
