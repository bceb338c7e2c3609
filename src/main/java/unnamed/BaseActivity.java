package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the card-pay screens. Work runs off the main thread through runTask (runWithProgress
 * shows a progress dialog meanwhile); its outcome comes back to the screen as messages, handled on
 * the main thread by handleMessage.
 */
public abstract class BaseActivity extends Activity {

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	/** Handles a message sent by the screen's work, on the main thread. */
	public abstract void handleMessage(Message msg);

	/** Does the screen's work of the given type, off the main thread. */
	public abstract void runTask(Object obj, int type);

	public void sendMessage(Message msg) {
		handler.sendMessage(Message.obtain(msg));
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** Runs runTask(obj, type) in the background behind a progress dialog. */
	public void runWithProgress(final Object obj, String title, String message, final int type) {
		final ProgressDialog dialog = ProgressDialog.show(this, title, message, true, false);
		new Thread() {
			@Override
			public void run() {
				try {
					runTask(obj, type);
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}
		}.start();
	}

	/** Prepares a request of the given transaction type for the client that sends it. */
	public void initRequest(String txnType, Object request, ApiClient client) {
		client.setTxnType(txnType);
	}
}
