/*
 * Shows a failure view inside a fragment; the view comes lazily from initExceptionView and is
 * reused afterwards. Inputs reduce to a status of 1, 2 or 3, and showLoadFail(int, listener) makes
 * the view visible and hands it to Utils.setFailViewShow; the default listener calls
 * defaultFreshData.
 */
package com.prisavia.jalsalia.activity.base;

import android.view.View;

import com.prisavia.jalsalia.fragment.BaseFragment;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;

public abstract class BaseExceptionFragment extends BaseFragment {

	private View mFailView;

	protected abstract View initExceptionView();

	/**
	 * 根据网络状态显示加载失败视图
	 */
	public void showLoadFail() {
		// The network check uses the host activity; no network gives 1, otherwise 2.
		int status = Utils.isNetworkAvailable(getActivity()) ? 2 : 1;
		showLoadFail(status);
	}

	/**
	 * 根据异常类型显示加载失败视图
	 * 
	 * @param e
	 */
	public void showLoadFail(Exception e) {
		// Only the exception type counts: NotConnectionException gives 1, ServerErrorlException
		// gives 2, and everything else, including null, gives 3.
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
		// Built on the first failure and reused for every later one.
		if (mFailView == null) {
			mFailView = initExceptionView();
		}
		mFailView.setVisibility(View.VISIBLE);
		Utils.setFailViewShow(getActivity(), clickListener, mFailView, status);
	}

}
