/*
 * Fragment base that owns a BaseExecutor for running numbered actions in a pool or a queue, with
 * itself registered as the executor's task listener. The executor is created in onCreateView and
 * dropped in onDestroy, and outside that window async and sync calls are silently ignored. The
 * listener callbacks do nothing here and are for subclasses to override; subclasses also get
 * helpers to open the login screen.
 */
package com.prisavia.jalsalia.purchasenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.prisavia.jalsalia.util.connection.BaseTask;
import com.prisavia.jalsalia.util.connection.OnTaskHandlerListener;

public class BaseFragment extends Fragment implements OnTaskHandlerListener{
	protected BaseExecutor mConnectionTask;
	protected Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Caches the hosting activity as the context; subclasses that override onCreateView must
		// call super to get it and the executor.
		mContext = getActivity();
		init();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init() {
		if(Utils.isNull(mConnectionTask)){
			// Created only once, so a view that is recreated later keeps the same executor until
			// stopTask runs.
			mConnectionTask = new BaseExecutor(this,false);
		}
	}
	
	protected void async(int action, Object... params) {
		BaseTask task = new BaseTask(action, params);
		async(task);
	}
	
	protected void async(Runnable runnable){
		if(Utils.notNull(mConnectionTask)){
			mConnectionTask.connectInPool(runnable);
		}
	}
	
	private void async(BaseTask task){
        if( Utils.notNull(mConnectionTask)){
        	mConnectionTask.connectInPool(task);
        }
    }
	
	/**
	 * Submits through connectInQueue rather than the pool that async uses.
	 */
	protected void sync(int action, Object... params) {
		BaseTask task = new BaseTask(action, params);
		sync(task);
	}
	
	private void sync(BaseTask task){
        if( Utils.notNull(mConnectionTask)){
        	mConnectionTask.connectInQueue(task);
        }
    }
	
	protected void stopTask() {
		if(Utils.notNull(mConnectionTask)){
			mConnectionTask.disconnect();
		}
		// Nulling the executor makes later async and sync calls no-ops.
		mConnectionTask = null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTask();
		mConnectionTask = null;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		
	}
	
	@Override
	public void onException(int action, Exception e, Object... args) {
		
	}
	
	protected void startLoginActivity(Activity activity,Bundle bundle,Class toClass){
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		if(bundle == null){
			bundle = new Bundle();
		}
		// When the caller passes a bundle, this writes into it, adding the target class and type
		// 111.
		bundle.putSerializable("after_login_class", toClass);
		bundle.putInt("type", 111);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	protected void startLoginActivityForResult(Activity activity,Bundle bundle){
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		// A caller's bundle is sent as is, without the type entry that the null case adds; the
		// result comes back with request code 15.
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			Bundle b = new Bundle();
			b.putInt("type", 111);
			intent.putExtras(b);
		}
		activity.startActivityForResult(intent, 15);
	}

}
