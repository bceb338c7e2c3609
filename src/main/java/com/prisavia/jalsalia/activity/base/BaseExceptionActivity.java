/*
 * Shows and hides a failure view for screens that load data; the view comes lazily from the
 * subclass's initExceptionView and is reused afterwards. Each showLoadFail variant reduces its
 * input to a status of 1, 2 or 3 and ends in showLoadFail(int, listener), which makes the view
 * visible and lets Utils.setFailViewShow fill it. When no listener is given, a click calls
 * defaultFreshData.
 */
package com.prisavia.jalsalia.activity.base;

import android.view.View;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;

public abstract class BaseExceptionActivity extends BaseActivity {

	private View mFailView;

	protected abstract View initExceptionView();

	public void hideLoadFail() {
		// Also builds the view if needed, so hiding works before any failure was shown.
		if (mFailView == null) {
			mFailView = initExceptionView();
		}
		mFailView.setVisibility(View.GONE);
	}

	/**
	 * 根据网络状态显示加载失败视图
	 */
	public void showLoadFail() {
		// No network gives 1; a working network gives 2.
		int status = Utils.isNetworkAvailable(BaseApplication.getInstance()) ? 2 : 1;
		showLoadFail(status);
	}

	/**
	 * 根据异常类型或异常信息显示加载失败视图
	 * 
	 * @param e
	 */
	public void showLoadFail(Exception e) {
		// Example: a ServerErrorlException with an unrelated message fails the first two tests and
		// gives 2; an exception of another type whose message matches none of the texts gives 3.
		int status = 3;
		// The first match wins and unmatched input gives 3. The message checks accept any
		// exception type and a null message.
		if (e instanceof NotConnectionException || "网络未连接".equals(e.getMessage())) {
			status = 1;
		} else if (e instanceof NetworkErrorException || "网络未连接".equals(e.getMessage())) {
			status = 3;
		} else if (e instanceof ServerErrorlException || "系统故障".equals(e.getMessage())) {
			status = 2;
		} else if (e instanceof NoDataException || "找不到相关数据".equals(e.getMessage())) {
			status = 3;
		}
		showLoadFail(status);
	}

	protected abstract void defaultFreshData();

	public void showLoadFail(int status) {

		showLoadFail(status, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               defaultFreshData();
			}
		});
	}

	/**
	 * 根据异常类型显示加载失败视图
	 * 
	 * @param e
	 * @param refreshListener
	 */
	public void showLoadFail(Exception e, View.OnClickListener refreshListener) {
		// Type-only mapping: messages are not checked here, unlike the single-argument form.
		int status = 3;
		if (e instanceof NotConnectionException) {
			status = 1;
		} else if (e instanceof NetworkErrorException) {
			status = 3;
		} else if (e instanceof ServerErrorlException) {
			status = 2;
		} else if (e instanceof NoDataException) {
			status = 3;
		}
		showLoadFail(status, refreshListener);
	}

	/**
	 * 显示加载失败视图
	 * 
	 * @param status
	 * @param clickListener
	 */
	public void showLoadFail(int status, View.OnClickListener clickListener) {
		if (mFailView == null) {
			mFailView = initExceptionView();
		}
		mFailView.setVisibility(View.VISIBLE);
		Utils.setFailViewShow(getActivity(), clickListener, mFailView, status);
	}

}
