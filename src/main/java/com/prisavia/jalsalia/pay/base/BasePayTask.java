package com.prisavia.jalsalia.pay.base;

import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;

/**
 * Base for pay methods. async() goes through a TaskHandler that is given this object as its
 * listener, and the overrides below do nothing by default, but a failure closes the paying dialog
 * that pay() opened.
 */
public abstract class BasePayTask implements OnTaskHandlerListener {

	private TaskHandler taskHandler = new TaskHandler(this);

	/**
	 * Starts the payment; each subclass chooses whether to run it async.
	 */
	public abstract void pay();

	public void async(int action) {
		taskHandler.asyncTask(action);
	};

	public void async(int action, Object... params) {
		taskHandler.asyncTask(action, params);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {

	}

	@Override
	public void onCancel(int action, Object... params) {

	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
	}
}
