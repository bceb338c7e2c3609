/*
 * Base activity that shows a load-failure view with a reload button, both created lazily by
 * subclasses through initExceptionView and initRefreshBtnView. Failures reported through
 * onException are mapped to a fail type from the exception or its cause, then passed to
 * showLoadFail(int, listener), which shows both views. Pressing reload calls the subclass's
 * defaultFreshData.
 */
package com.prisavia.jalsalia.purchasenew;

import android.view.View;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.exception.JalsaLiaException;

public abstract class BaseExceptionActivity extends BaseActivity {
    private View mFailView;
    private View mReloadView;

    protected abstract View initExceptionView();

    protected abstract View initRefreshBtnView();

    protected abstract void defaultFreshData();
    
    /**
     * Creates the fail view on first use even when only hiding it, so initExceptionView must be
     * able to run before any show call.
     */
    public void hideLoadFail() {
        if (mFailView == null) {
            mFailView = initExceptionView();
        }
        mFailView.setVisibility(View.GONE);
    }

    public void showLoadFail() {
    	
    	// The initial 3 is always overwritten: 2 when a network is available, 1 when not.
    	int failType = 3;
    	
    	if (Utils.isNetworkAvailable(BaseApplication.getInstance())) {
    		failType = 2;
		} else {
			failType = 1;
		}
    	showLoadFail(failType);
    }
    
    /**
     * Only JalsaLiaException is handled; null or other exceptions show nothing. The type comes from
     * the cause's class or the message text, and the first match wins. No match gives 3.
     */
    public void showLoadFail(Exception e) {
        if(!Utils.isNull(e)){
        	int failType = 3;
        	if(e instanceof JalsaLiaException){
        		Throwable t = e.getCause();
        		if(t instanceof NotConnectionException || "网络未连接".equals(((JalsaLiaException)e).getMessage())){
        			failType = 1;
        			showLoadFail(failType);
        		} else if(t instanceof NetworkErrorException || "网络未连接".equals(((JalsaLiaException)e).getMessage())){
        			failType = 3;
        			showLoadFail(failType);
        		}else if(t instanceof ServerErrorlException || "系统故障".equals(((JalsaLiaException)e).getMessage())){
        			failType = 2;
        			showLoadFail(failType);
        		}else if(t instanceof NoDataException || "找不到相关数据".equals(((JalsaLiaException)e).getMessage())){
        			failType = 3;
        			showLoadFail(failType);
        		}else{
        			showLoadFail(failType);
        		}
        	}
        }
        
    }

    public void showLoadFail(int failType) {
    	showLoadFail(failType, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFreshData();
			}
		});
    }
    
    /**
     * Only the cause's class is examined, not the message. A null exception or a null cause shows
     * nothing, and a cause of any other class gives 3; for example, a ServerErrorlException cause
     * gives 2.
     */
    public void showLoadFail(Exception e,View.OnClickListener listener) {
    	if(!Utils.isNull(e)){
    		int failType = 3;
    		Throwable t = e.getCause();
    		if(!Utils.isNull(t)){
    			if(t instanceof NotConnectionException){
    				failType = 1;
    			}
    			else if(t instanceof NetworkErrorException){
    				failType = 3;
    			}
    			else if(t instanceof ServerErrorlException){
    				failType = 2;
    			}
    			else if(t instanceof NoDataException){
    				failType = 3;
    			}
    			showLoadFail(failType, listener);
    		}
    	}
    }
    
    /**
     * Shows the fail view and the reload button, creating each on the first call, and installs a
     * reload click that runs defaultFreshData.
     */
    public void showLoadFail(int failType,View.OnClickListener listener) {
        if (mFailView == null) {
            mFailView = initExceptionView();
        }
        mFailView.setVisibility(View.VISIBLE);

        if (mReloadView == null) {
            mReloadView = initRefreshBtnView();
        }
        mReloadView.setVisibility(View.VISIBLE);
        mReloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFreshData();
			}
		});
    }
    
    @Override
    public void onException(int action, Exception e, Object... args) {
    	// Routes every task error into the exception-based mapping, so errors that are not a
    	// JalsaLiaException show no fail view.
    	showLoadFail(e);
    }
}
