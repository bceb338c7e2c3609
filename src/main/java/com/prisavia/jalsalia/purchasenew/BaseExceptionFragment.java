/*
 * Fragment base for load failures: subclasses supply the fail view, the reload button and
 * defaultFreshData, and errors from the task callbacks are mapped to a fail type and shown. The
 * views are created lazily on the first show or hide and kept for reuse. The one-argument
 * overloads pass a listener that calls defaultFreshData, while the two-argument ones pass the
 * caller's listener through.
 */
package com.prisavia.jalsalia.purchasenew;

import android.view.View;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NoDataException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.exception.ServerErrorlException;
import com.jalsalia.sdk.exception.JalsaLiaException;

public abstract class BaseExceptionFragment extends BaseFragment {
    private View mFailView;
    private View mReloadView;

    protected abstract View initExceptionView();

    protected abstract View initRefreshBtnView();

    protected abstract void defaultFreshData();
    
    /**
     * Builds the fail view if needed, so hiding works even before anything was shown.
     */
    public void hideLoadFail() {
        if (mFailView == null) {
            mFailView = initExceptionView();
        }
        mFailView.setVisibility(View.GONE);
    }

    public void showLoadFail() {
    	
    	// 3 is replaced in both branches: 2 with a network connection, 1 without.
    	int failType = 3;
    	
    	if (Utils.isNetworkAvailable(BaseApplication.getInstance())) {
    		failType = 2;
		} else {
			failType = 1;
		}
    	showLoadFail(failType);
    }
    
    /**
     * Acts only on a non-null JalsaLiaException. The type is taken from the cause's class or the
     * message text, first match winning, with 3 as the fallback.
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

    /**
     * The default reload action re-runs defaultFreshData.
     */
    public void showLoadFail(int failType) {
    	showLoadFail(failType, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				defaultFreshData();
			}
		});
    }
    
    /**
     * Looks only at the cause's class. Nothing is shown for a null exception or a null cause, and
     * an unmatched cause gives 3; for example, a NotConnectionException cause gives 1.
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
     * The reload button runs the given listener and replaces its previous click listener.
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
        mReloadView.setOnClickListener(listener);
    }
    
    @Override
    public void onException(int action, Exception e, Object... args) {
    	// Every task error goes through the exception mapping, so only a JalsaLiaException reaches
    	// the fail view.
    	showLoadFail(e);
    }
}
