/*
 * Base fragment that gives each subclass a BaseExecutor, created on attach with itself as
 * listener, and helpers that wrap a tag and parameters into a BaseTask for it. async sends work to
 * the executor's pool and sync to its queue. Once stopTask has run, both are silently ignored
 * until the next attach makes a new executor. It also supplies empty task callbacks and two ways
 * to open the login screen.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.prisavia.jalsalia.util.connection.BaseTask;
import com.prisavia.jalsalia.util.connection.OnTaskHandlerListener;

public abstract class BaseFragment extends Fragment implements
OnTaskHandlerListener {
	protected Activity mActivity;
	protected BaseExecutor mConnectionTask;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set before init so the activity is already stored when the executor is built.
		mActivity = activity;
		init();
	}
	
	private void init() {
		mConnectionTask = new BaseExecutor(this, false);
	}
	
	protected void async(int tag, Object... params) {
		BaseTask task = new BaseTask(tag, params);
		async(task);
	}
	
	protected void async(Runnable task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInPool(task);
		}
	}

	/**
	 * Same pool path as the public Runnable overload, kept private for BaseTask.
	 */
	private void async(BaseTask task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInPool(task);
		}
	}
	
	protected void sync(int tag, Object... params) {
		BaseTask task = new BaseTask(tag, params);
		sync(task);
	}
	
	private void sync(BaseTask task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInQueue(task);
		}
	}
	
	
	protected void stopTask() {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.disconnect();
		}
		// Nulled after disconnect, so each later async or sync call fails the notNull check and is
		// skipped.
		mConnectionTask = null;
	}
	
	/**
	 * Empty defaults; subclasses override just the callbacks they need.
	 */
	@Override
	public Object onConnection(int tag, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int tag, Object result, Object... params) throws Exception {

	}

	@Override
	public void onException(int tag, Exception e, Object... params) {

	}
	
	protected void startLoginActivity(Activity activity, Bundle bundle, Class toClass){
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The caller's bundle, when given, is changed in place with the target class and type 111.
		bundle.putSerializable("after_login_class", toClass);
		bundle.putInt("type", 111);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	protected void startLoginActivityForResult(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		// A given bundle is passed as is, so type 111 is only added when none is given; the result
		// comes back with request code 15.
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", 111);
			intent.putExtras(mBundle);
		}
		activity.startActivityForResult(intent, 15);
	}
}
