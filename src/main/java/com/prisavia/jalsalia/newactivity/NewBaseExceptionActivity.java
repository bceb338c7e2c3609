/*
 * Abstract activity base that switches between a loading view with a spinning wheel and a failure
 * view with a refresh button. Subclasses supply all three views through the init hooks, which run
 * on first use and are cached in the protected fields. Tapping refresh calls reloadData, which
 * hides the failure view and shows loading again.
 */
package com.prisavia.jalsalia.newactivity;

import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;
import com.prisavia.jalsalia.util.Utils;

public abstract class NewBaseExceptionActivity extends MultiNavActivity {

	protected View mLoadingView;
	protected ProgressWheel mProgressWheel;
	protected View mFailView;
	protected View mRefreshBtn;

	protected void reloadData(){
		hideLoadFail();
		showLoading();
	}
	
	public void showLoading(){
		if(mLoadingView == null){
			mLoadingView = initLoadingView();
		}
		if(mProgressWheel == null){
			// The wheel is looked up inside the loading view, so initLoadingView must return a
			// view that contains progress_wheel.
			mProgressWheel = (ProgressWheel) mLoadingView.findViewById(R.id.progress_wheel);
		}
		mProgressWheel.spin();
		mLoadingView.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading(){
		if(mLoadingView == null){
			mLoadingView = initLoadingView();
		}
		if(mProgressWheel == null){
			mProgressWheel = (ProgressWheel) mLoadingView.findViewById(R.id.progress_wheel);
		}
		mProgressWheel.stopSpinning();
		mLoadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void showLoadFail(){
		int errType = 0;
		// Chooses 1 when the device reports no network and 2 otherwise, then hands off to
		// showLoadFail(int).
		if (!Utils.isNetworkAvailable(getActivity())) {
			errType = 1;
		} else {
			errType = 2;
		}
		showLoadFail(errType);
	}

	@Override
	public void hideLoadFail(){
		if(mFailView == null){
			mFailView = initFailView();
		}
		mFailView.setVisibility(View.GONE);
	}
	
	/**
	 * @param errorType
	 *            1 is local failed, 2 is server failed
	 */
	@Override
	public void showLoadFail(int errorType){
		if(mFailView == null){
			mFailView = initFailView();
		}
		mFailView.setVisibility(View.VISIBLE);
		
		if(mRefreshBtn == null){
			mRefreshBtn = initRefreshBtnView();
		}
		// A new listener is attached on every call and replaces the previous one.
		mRefreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reloadData();
			}
		});
		
	}
	
	protected abstract View initFailView();

	@Override
	protected abstract View initRefreshBtnView();

	protected abstract View initLoadingView();
}
