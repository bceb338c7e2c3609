package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.HorizontalScrollView;

import com.brilavia.ui.BrilaviaCreditCardPayActivity_01;

/**
 * Moves the card payment's list of banks one step for each marquee message, and back to its start
 * at the end.
 */
public class MessageHandler extends Handler {

	static final int MARQUEE_STEP = 1;

	private final BrilaviaCreditCardPayActivity_01 activity;

	public MessageHandler(BrilaviaCreditCardPayActivity_01 activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MARQUEE_STEP) {
			return;
		}
		HorizontalScrollView scroll = BrilaviaCreditCardPayActivity_01.getBankScrollView(activity);
		if (scroll == null || scroll.getChildCount() == 0) {
			return;
		}
		int end = scroll.getChildAt(0).getWidth() - scroll.getWidth();
		if (scroll.getScrollX() >= end) {
			scroll.scrollTo(0, 0);
		} else {
			scroll.scrollBy(2, 0);
		}
	}
}
