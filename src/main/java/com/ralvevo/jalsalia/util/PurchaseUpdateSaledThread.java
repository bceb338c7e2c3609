/*
 * Fetches the sale count for product pid through PurchaseService on whatever thread runs it. The
 * result is stored in the TextView's tag, and a message is posted so the handler writes the count
 * into the view.
 */
package com.ralvevo.jalsalia.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.prisavia.jalsalia.model.SaledResult;
import com.ralvevo.jalsalia.manage.service.PurchaseService;

public class PurchaseUpdateSaledThread implements Runnable {

	private String pid;

	private TextView txt_num;

	private static final int SEND_BUY_NUM = 147850;

	public PurchaseUpdateSaledThread(String pid, TextView txt_num) {
		this.pid = pid;
		this.txt_num = txt_num;
	}

	@Override
	public void run() {
		try {
			SaledResult result = new PurchaseService().getSaleNum(pid);
			// The result travels in the view's tag rather than in the message, and it replaces any
			// earlier tag.
			txt_num.setTag(result);
			Message m = mHandler.obtainMessage();
			m.obj = txt_num;
			m.what = SEND_BUY_NUM;
			mHandler.sendMessageAtFrontOfQueue(m);
		} catch (Exception e) {

			// On failure nothing is posted and the text stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction has to happen on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SEND_BUY_NUM:
				if (msg.obj != null) {
					TextView txt_num = (TextView) msg.obj;
					SaledResult result = (SaledResult) txt_num.getTag();
					// Both a null result and a null count are shown as "0".
					if (result == null) {
						txt_num.setText("0");
					} else {
						txt_num.setText(
								result.getNum() == null ? "0" : result.getNum());
					}

				}
				break;

			default:
				break;
			}
		};
	};
}
