/*
 * Base for pages shown in the purchase screen, holding a BaseExecutor for request work and a
 * CpPage for page logging, both built in the constructor. Subclasses start work with async, which
 * hands a task to the executor's connectInPool, or sync, which hands it to connectInQueue, and get
 * results through the OnTaskHandlerListener callbacks. The host calls create, display and leave,
 * and display and leave mark the logged page as entered or left. After stopTask the executor
 * reference is null, so later async and sync calls do nothing.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvevo.jalsalia.util.ICleanable;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.prisavia.jalsalia.util.connection.BaseTask;
import com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener;
import com.ralvevo.jalsalia.util.log.CpBuilder;
import com.ralvevo.jalsalia.util.log.CpPage;
import com.ralvevo.jalsalia.view.ContentView;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 计算BaseView
 * 功能：
 * 异步{@link #async(int, Object...)} {@link #async(Runnable)}
 * 同步{@link #sync(int, Object...)}
 * 
 */
public abstract class BaseView extends LinearLayout implements OnTaskHandlerListener, NewPuchaseMainActivity.ViewLife,ICleanable{

	/**
	 * 计算业务执行类
	 */
	protected BaseExecutor mConnectionTask;
	
	protected Context mContext;
	
	/**
	 * Guards create so onCreate runs at most once per instance, however often the host calls
	 * create.
	 */
	protected boolean mIsCreate = false;
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public BaseView(Context context){
		this(context,null);
	}
	
	/**
	 * Returns null when the view was built with a context that is not a BaseActivity.
	 */
	protected BaseActivity getBaseActivity(){
		return mContext instanceof BaseActivity?(BaseActivity) mContext:null;
	}
	
	protected ContentView getContentView(){
	    return getParent() instanceof ContentView?(ContentView)getParent():null;
	}
	
	/**
	 * Inflating with a null root drops the layout's own root parameters, so the view is added with
	 * MATCH_PARENT both ways to fill this layout.
	 */
	public void setScreenView(int resid){
		View view = LayoutInflater.from(mContext).inflate(resid, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, params);
	}

	@Override
	public void create() {
		if (!mIsCreate){
			mIsCreate = true;
			onCreate();
		}
	}
	
	protected void onCreate(){
		
	}
	
	/**
	 * Private, so the superclass constructor always runs this version, before any subclass
	 * constructor body.
	 */
	private void init() {
		// 页面记录
		mCpPage =CpBuilder.create(getClass());
		// 初始化Task
		mConnectionTask = new BaseExecutor(this);
	}

	/**
	 * 异步请求
	 * @param action
	 * @param params
	 */
	protected void async(int action, Object... params) {
		final BaseTask task = new BaseTask(action, params);

		// 开始请求
		async(task);
	}

	/**
	 * 
	 * @param runnable
	 */
	protected void async(Runnable runnable){
		if (Utils.notNull(mConnectionTask)){
			mConnectionTask.connectInPool(runnable);
		}
		
	}
	
	/**
	 * 异步请求
	 * @param task
	 */
	private void async(BaseTask task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInPool(task);
		}
	}
	
	/**
	 * 同步请求
	 * @param action
	 * @param params
	 */
	protected void sync(int action, Object... params) {
		final BaseTask task = new BaseTask(action, params);

		// 开始请求
		sync(task);
	}
	
	/**
	 * 同步任务
	 * 
	 * @param task
	 */
	private void sync(BaseTask task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInQueue(task);
		}
	}

	/**
	 * 停止任务
	 */
	protected void stopTask() {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.disconnect();
		}
		// Clearing the reference makes every later async or sync call a no-op, since each checks
		// it for null first.
		mConnectionTask = null;
	}

	
	
	protected void onDestroy() {
		
		stopTask();
		mConnectionTask = null;
	}


	private CpPage mCpPage;
	
	@Override
	public void display(String caller,Object... params) {
		if (mCpPage != null){
			CpPage.enter(mCpPage);
		}
	}

	@Override
	public void leave(String caller,Object... params) {
		if (mCpPage != null){
			CpPage.leave(mCpPage);
		}
	}
	
	/**
	 * Subclasses call this once their main request has been handled, to mark the logged page as
	 * loaded.
	 */
	public void setApiComplete(){
		if (mCpPage != null){
			CpPage.complete(mCpPage);
		}
	}
}
