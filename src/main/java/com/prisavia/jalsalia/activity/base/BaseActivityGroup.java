/*
 * Hosts child activities inside one or more ViewFlipper tabs, keeping one stack of records per
 * tab, with each tab keyed by its flipper's view id. initViews registers a tab and showViewFilter
 * makes it visible, starting its root class or restoring its last top. showActivity, goBack, jump,
 * replace and showHomeView then push and pop entries so that flipper child i always shows stack
 * entry i. mFlipperKey and mCurrentyKey name the current tab and top index, and isRunning blocks a
 * new transition until the previous animation ends. setFlipperAnimation must run before any
 * transition, and background work goes through a BaseExecutor whose results return through the
 * listener callbacks.
 */
package com.prisavia.jalsalia.activity.base;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.prisavia.jalsalia.util.connection.BaseTask;
import com.ralvevo.jalsalia.util.connection.OnTaskHandlerListener;

import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * Activity嵌套Activity
 * 
 */
public abstract class BaseActivityGroup extends ActivityGroup implements
		OnTaskHandlerListener {

	/**
	 * One stack entry: the hosted child, the LocalActivityManager id it was started under, and its
	 * class name, which is what onLeave and onDisplay receive as the other side's name.
	 */
	private class ActivityRecord {
		BaseActivity activity; /*当前display的Activity*/
		String tag;/*当前Activity的tag*/
		String name;/*当前Activity的类名*/
	}

	/**
	 * Index of the root entry in every stack and flipper; the root itself can never be popped.
	 */
	public final int ROOT_KEY = 0;
	/**
	 * Prefix of every child id; tab id 5 at index 2 gives the id "child5_2", so ids are unique per
	 * tab and position.
	 */
	public final String LABEL = "child";
	
	/**
	 * Taken from getLocalActivityManager in onCreate and set to null in removeAll.
	 */
	private LocalActivityManager mActivityManager;/*Activity管理者*/
	/**
	 * Held per group instance and built in its onCreate, so each group keeps its own maps.
	 */
	private LinkedHashMap<Integer, Stack<ActivityRecord>> mActivityStack;/*ActivityGroup里内部Activity Tabs*/
	/**
	 * Root class per tab id, started by showViewFilter the first time a tab with an empty flipper
	 * is shown.
	 */
	private LinkedHashMap<Integer, Class<? extends BaseActivity>> mRootClassList;/*默认Activity Tab*/
	/**
	 * Flipper per tab id; its child count is kept equal to the tab's stack size.
	 */
	private LinkedHashMap<Integer, ViewFlipper> mViewFlipper;/*ActivityGroup Tab*/
	/**
	 * Set when a transition starts and cleared in the animation end listener, or at once when a
	 * child refuses goBack.
	 */
	private boolean isRunning; /*用于判断是否Animation正在执行*/
	/**
	 * Key into all three maps; only showViewFilter changes it.
	 */
	private int mFlipperKey;//当前tab标记
	/**
	 * After every finished transition this equals the current stack size minus one.
	 */
	private int mCurrentyKey;//当前tab内部Activity标记 ROOT_KEY为根Activity
	private Animation mAnimatAddIn;
	private Animation mAnimatAddOut;
	private Animation mAnimatDelIn;
	private Animation mAnimatDelOut;
	/**
	 * Created with this group as listener, so task results come back through onConnection,
	 * onProcessData and onException.
	 */
	protected BaseExecutor mConnectionTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The maps are empty here; initViews fills them and needs the content view set, because it
		// looks flippers up by id.
		super.onCreate(savedInstanceState);
		mActivityManager = getLocalActivityManager();
		mViewFlipper = new LinkedHashMap<Integer, ViewFlipper>();
		mActivityStack = new LinkedHashMap<Integer, Stack<ActivityRecord>>();
		mRootClassList = new LinkedHashMap<Integer,Class<? extends BaseActivity>>();
		mConnectionTask = new BaseExecutor(this);
	}

	/**
	 * Activity 切换动画
	 * 
	 * @param addin
	 * @param addout
	 * @param delin
	 * @param delout
	 */
	protected void setFlipperAnimation(int addin, int addout, int delin,
			int delout) {
		// The add pair is used when pushing or replacing and the del pair when going back.
		// setAddAnimation and setBackAnimation call methods on these fields, so this must run
		// first.
		mAnimatAddIn = AnimationUtils.loadAnimation(this, addin);
		mAnimatAddOut = AnimationUtils.loadAnimation(this, addout);
		mAnimatDelIn = AnimationUtils.loadAnimation(this, delin);
		mAnimatDelOut = AnimationUtils.loadAnimation(this, delout);
	}

	/**
	 * 取得当前Activity
	 * 
	 */
	public ActivityRecord getCurrentChild(){
		// Returns null once removeAll has cleared the maps or when the tab is unregistered; on a
		// registered tab whose stack is still empty, Stack.get throws instead.
		ActivityRecord record = null;
		if(Utils.notNull(mActivityStack)){
			if(mActivityStack.containsKey(mFlipperKey)){
				record = mActivityStack.get(mFlipperKey).get(mCurrentyKey);
			}
		}
		return record;
	}
	
	private String getActvityTag(){
		return LABEL + mFlipperKey + "_" + mCurrentyKey;
	}
	
	public int getCurrentIndex() {
		return mCurrentyKey;
	}
	
	/**
	 * Builds the id for a position other than the current key, such as the slot a new entry will
	 * take.
	 */
	private String getActvityTag(int currentIndex) {
		return LABEL + mFlipperKey + "_" + currentIndex;
	}
	
	public BaseActivity getRootActivity(){
		BaseActivity activity = null;
		// firstElement throws NoSuchElementException when the current tab's stack is still empty.
		if(Utils.notNull(mActivityStack) && mActivityStack.containsKey(mFlipperKey)){
			ActivityRecord record = mActivityStack.get(mFlipperKey).firstElement();
			activity = record.activity;
		}
		return activity;
	}
	
	/**
	 * 返回上一级
	 */
	public void goBack(final Object... params) {
		// At the root there is nothing to pop, so the onKeyBackHome hook decides what Back does
		// there.
		if(mCurrentyKey != ROOT_KEY){
			if (!isRunning) {
				isRunning = true;
				Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
				final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
				final ActivityRecord lastActivity = currentAS.lastElement();
				// A child returning true from onGoback keeps the stack as it is, and the else
				// branch releases the lock.
				if(lastActivity != null && !lastActivity.activity.onGoback(params)){
					currentAS.pop();
					final ActivityRecord currentActivity = currentAS.lastElement();
					mActivityManager.destroyActivity(lastActivity.tag, true);
					// The key is lowered before the listener is built, so onAnimationEnd reports
					// the new, lower index.
					mCurrentyKey--;
					setBackAnimation(viewFlipper,new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
	
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
	
						@Override
						public void onAnimationEnd(Animation animation) {
							// Callbacks run only after the animation: the old child leaves, the
							// group hook runs, then the revealed child is shown.
							lastActivity.activity.onLeave(currentActivity.name,currentActivity.activity, params);
							onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
							currentActivity.activity.onDisplay(lastActivity.name,lastActivity.activity,params);
							isRunning = false;
						}
					});
					// The lower child is shown first so the back animation plays, then the hidden
					// view is removed; with key 3 going to 2, child 2 is shown and child 3
					// removed.
					viewFlipper.setDisplayedChild(mCurrentyKey);
					viewFlipper.removeViewAt(mCurrentyKey +1);
				}else{
					isRunning = false;
				}
			}
		}else{
			onKeyBackHome();
		}
	}
	
	/**
	 * 跳转指定Activity
	 */
	public void jump(final Object... params) {

		// Pops two levels at once and needs a key of at least 2; at keys 0 and 1 it calls
		// onKeyBackHome instead.
		if(mCurrentyKey != ROOT_KEY && mCurrentyKey > ROOT_KEY + 1){
			if (!isRunning) {
				isRunning = true;
				Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
				final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
				final ActivityRecord lastActivity = currentAS.lastElement();
				// The entry two below the top, which becomes the new top; with key 3 it is index
				// 1.
				final ActivityRecord currentActivity = currentAS.get(mCurrentyKey -2);

				// Both popped children get onLeave right away, before the animation, not in the
				// end listener as in goBack.
				for(int i=0;i<2;i++){
					ActivityRecord record = currentAS.pop();
					mActivityManager.destroyActivity(record.tag, true);
					record.activity.onLeave(currentActivity.name,currentActivity.activity, params);
				}
				
				mCurrentyKey -= 2;
				setBackAnimation(viewFlipper,new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
						currentActivity.activity.onDisplay(lastActivity.name,lastActivity.activity,params);
						isRunning = false;
					}
				});
				viewFlipper.setDisplayedChild(mCurrentyKey);
				// With key 3 going to 1, child 1 is shown and children 2 and 3 are removed.
				viewFlipper.removeViews(mCurrentyKey +1,2);
			}
		}else{
			onKeyBackHome();
		}
	}

	/**
	 * Replaces the top i entries with one child started from intent, for i from 1 to mCurrentyKey.
	 * Callers passing 0 or an i above the key get no change.
	 */
	public void replace(int i,Intent intent,final Object... params) {
		if(!isRunning){
			if(Utils.notNull(mActivityStack) && !mActivityStack.isEmpty() && mCurrentyKey >= i && i >= ROOT_KEY + 1){
				if(Utils.notNull(intent)){
					isRunning = true;
					Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
					final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
					final ActivityRecord lastActivity = currentAS.lastElement();
					// The new entry takes the intent's class name.
					String name = intent.getComponent().getClassName();
					ActivityRecord record;
					// popped[0] is the old top; it gets onLeave in the end listener, while the
					// entries below it get onLeave right away in the later loop.
					ActivityRecord[] popped = new ActivityRecord[i];

					for(int j = 0;j < i;j++){
						record = currentAS.pop();
						mActivityManager.destroyActivity(record.tag, true);
						popped[j] = record;
					}
					
					final ActivityRecord currentActivity = new ActivityRecord();
					// The flipper index the new view takes when appended, since the flipper holds
					// key + 1 views before anything is removed.
					int per=mCurrentyKey +1;
					// Worked case: key 3, i 2 pops entries 3 and 2, so per is 4 and the key
					// becomes 2, which is where the new entry goes.
					mCurrentyKey -=(i-1);
					currentActivity.tag = getActvityTag(mCurrentyKey);
					currentActivity.name = name;
					
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Window window = mActivityManager.startActivity(currentActivity.tag, intent);
					View root = window.getDecorView();
					// The started class must extend BaseActivity or this cast throws
					// ClassCastException.
					currentActivity.activity = (BaseActivity) mActivityManager.getActivity(currentActivity.tag);
					currentActivity.activity.setBaseActivityGroup(this);
					for(int j = 1;j < i;j++){
						popped[j].activity.onLeave(currentActivity.name,currentActivity.activity, params);
					}
					
					currentAS.push(currentActivity);
					viewFlipper.addView(root);
					setAddAnimation(viewFlipper, new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
	
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
	
						public void onAnimationEnd(Animation animation) {
							lastActivity.activity.onLeave(currentActivity.name,currentActivity.activity, params);
							onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
							currentActivity.activity.onDisplay(lastActivity.name,lastActivity.activity,params);
							isRunning = false;
						}
					});
					
					// Continuing key 3, i 2: the new view is shown at 4, then removeViews(2, 2)
					// drops the old views 2 and 3, so the new view slides down to index 2.
					viewFlipper.setDisplayedChild(per);
					viewFlipper.removeViews(mCurrentyKey, i);
				}
			}
		}
	}
	
	
	/**
	 * 返回root节点
	 */
	public void showHomeView(Object... params) {
		// Pops every entry above the root; unlike goBack and jump, it does nothing at the root and
		// never calls onKeyBackHome.
		if (!isRunning) {
			if(Utils.notNull(mActivityStack)){
				Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
				final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
				if(currentAS  != null && viewFlipper != null && mCurrentyKey != ROOT_KEY){
					isRunning = true;
					int offset = mCurrentyKey;
					final ActivityRecord root = currentAS.firstElement();
					final ActivityRecord last = currentAS.lastElement();
					// offset equals the number of entries above the root; with key 3, entries 3, 2
					// and 1 are popped, destroyed and sent onLeave toward the root.
					for(int i = 0;i<offset;i++){
						ActivityRecord temp = currentAS.pop();
						mActivityManager.destroyActivity(temp.tag, true);
						temp.activity.onLeave(root.name,root.activity, params);
					}
					mCurrentyKey = ROOT_KEY;
					setBackAnimation(viewFlipper,new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
	
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
	
						@Override
						public void onAnimationEnd(Animation animation) {
							onDisplayChild(root.activity,mFlipperKey,mCurrentyKey);
							root.activity.onDisplay(last.name,last.activity,params);
							isRunning = false;
						}
					});
					viewFlipper.setDisplayedChild(mCurrentyKey);
					// Same example: child 0 is shown, then children 1 to 3 are removed.
					viewFlipper.removeViews(ROOT_KEY + 1,offset);
				}
			}
		}
	}
	
	/**
	 * Called by goBack at the root and by jump when fewer than two levels lie above it; the
	 * default does nothing.
	 */
	protected void onKeyBackHome(){
		
	}
	
	@Override
	protected void onDestroy() {
		// The executor is stopped first, so mConnectionTask is null and later async or sync calls
		// are ignored.
		stopTask();
		removeAll();
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	/**
	 * Nulls the two maps only when they are not empty, then stops and removes every hosted child.
	 */
	private void removeAll() {
		if (Utils.notNull(mActivityStack) && !mActivityStack.isEmpty()) {
			mActivityStack.clear();
			mActivityStack = null;
		}
		if (Utils.notNull(mViewFlipper) && !mViewFlipper.isEmpty()) {
			mViewFlipper = null;
		}
		if (mActivityManager != null) {
			mActivityManager.dispatchStop();
			mActivityManager.removeAllActivities();
			mActivityManager = null;
		}
	}

	/**
	 * The flipper's view id becomes the tab key. It starts hidden because showViewFilter acts only
	 * on a GONE flipper, and a second call with the same id resets that tab's stack to empty.
	 */
	public void initViews(int id, Class<? extends BaseActivity> cls){
		ViewFlipper flipper = (ViewFlipper) findViewById(id);
		flipper.setVisibility(View.GONE);
		mActivityStack.put(id, new Stack<ActivityRecord>());
		mViewFlipper.put(id, flipper);
		mRootClassList.put(id, cls);
	}
	
	
	/**
	 * With Object varargs, a bare null arrives as a null params array, not an empty one, so
	 * children get null params.
	 */
	public void goBack() {
		goBack(null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both down and up but acts only on down; Menu down asks the current
		// child first and calls onKeyMenu only when the child returns false.
		boolean isDispatch = true;
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键处理
			if (event.getAction() == KeyEvent.ACTION_DOWN) { 
				//处理消息 
				goBack(); 
			}
			break;
		case KeyEvent.KEYCODE_MENU: // 提示菜单处理
			if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按下菜单键的时候发生哪些 
				BaseActivityGroup.ActivityRecord record = getCurrentChild();
				if(!record.activity.onKeyDown(keyCode, event)){
					onKeyMenu();
				} 
				break;
			}
			// 菜单键抬起时交给默认处理
		default:
			isDispatch = super.dispatchKeyEvent(event);
			break;
		}
		return isDispatch;
	}
	
	/**
	 * Default does nothing; called when the current child does not handle Menu.
	 */
	public void onKeyMenu(){
		
	}
	
	/**
	 * Hook run after every transition with the new top, the tab id and its index; the default does
	 * nothing.
	 */
	protected void onDisplayChild(BaseActivity baseActivity,int flipperID,int childID){
		
	}

	public void setActivityGroup(BaseActivity activity) {
		activity.setBaseActivityGroup(this);
	}
	
	/**
	 * Switches to the tab id and does nothing if that flipper is already visible; all flippers are
	 * hidden before the target is shown.
	 */
	public void showViewFilter(int id,Object... params){
		if(mActivityStack.containsKey(id) && mViewFlipper.containsKey(id)){
			ViewFlipper flipper = mViewFlipper.get(id);
			Stack<ActivityRecord> currentAS = mActivityStack.get(id);
			Class<? extends BaseActivity> cls = mRootClassList.get(id);
			if(flipper != null && currentAS != null && cls != null && flipper.getVisibility() == View.GONE){
				for (ViewFlipper temp : mViewFlipper.values()) {
					temp.setVisibility(View.GONE);
				}
				flipper.setVisibility(View.VISIBLE);
				int count = flipper.getChildCount();
				// An empty flipper means the tab was never shown, so its root class is started at
				// index 0 and told it came from this group.
				if(count == 0){
					mFlipperKey = id;
					mCurrentyKey = ROOT_KEY; 
					
					final Intent intent = new Intent(this,cls);
					final ActivityRecord currentActivity = new ActivityRecord();
					currentActivity.tag = getActvityTag();
					currentActivity.name = intent.getComponent().getClassName();
					
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Window window = mActivityManager.startActivity(currentActivity.tag, intent);
					View currentView = window.getDecorView();
					currentActivity.activity = (BaseActivity) mActivityManager.getActivity(currentActivity.tag);
					currentActivity.activity.setBaseActivityGroup(this);
					
					flipper.addView(currentView);
					currentAS.push(currentActivity);
					
					flipper.setDisplayedChild(mCurrentyKey);
					onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
					currentActivity.activity.onDisplay(getClass().getName(),this,params);
				}else{
					// top is read before mFlipperKey changes, so it is the old tab's top; if it is
					// null, only visibility changes.
					ActivityRecord top = getCurrentChild();		
					if(Utils.notNull(top)){
						mFlipperKey = id;
						// The tab's stored top becomes current again; its flipper count gives its
						// index.
						mCurrentyKey = count -1; 
						ActivityRecord last = currentAS.lastElement();
						flipper.setDisplayedChild(mCurrentyKey);
						top.activity.onLeave(last.name,last.activity,params);
						onDisplayChild(last.activity,mFlipperKey,mCurrentyKey);
						last.activity.onDisplay(top.name,top.activity,params);
					}
				}
			}
		}
	}
	
	/**
	 * 显示Activity
	 */
	public void showActivity(Intent intent, final Object... params) {
		// Pushes a new child on the current tab; it is ignored when the intent's class equals the
		// current top's name, or when there is no current child.
		if (!isRunning && Utils.notNull(intent) && Utils.notNull(mActivityStack)
				&& Utils.notNull(mActivityManager) 
				&& Utils.notNull(mViewFlipper)) {
			ActivityRecord last = getCurrentChild();
			final String cls = intent.getComponent().getClassName();
			if(last != null && cls != null && !cls.equals(last.name)){
				isRunning = true;
				Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
				final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
				final ActivityRecord lastActivity = last;
				final ActivityRecord currentActivity = new ActivityRecord();
				// The id is built for the next slot, before the key is raised to match after the
				// push.
				currentActivity.tag = getActvityTag(mCurrentyKey + 1);
				currentActivity.name = cls;
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				Window window = mActivityManager.startActivity(currentActivity.tag, intent);
				View currentView = window.getDecorView();
				currentActivity.activity = (BaseActivity) mActivityManager.getActivity(currentActivity.tag);
				currentActivity.activity.setBaseActivityGroup(this);
				
				viewFlipper.addView(currentView);
				currentAS.push(currentActivity);
				// Nothing is removed here, so the flipper and the stack each grow by one.
				mCurrentyKey++;
				
				setAddAnimation(viewFlipper, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						lastActivity.activity.onLeave(currentActivity.name,currentActivity.activity,params);
						onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
						currentActivity.activity.onDisplay(lastActivity.name,lastActivity.activity,params);
						isRunning = false;
					}
				});
				viewFlipper.setDisplayedChild(mCurrentyKey);
			}
		}
	}

	/**
	 * Swaps the top for a new child at the same index, and is not allowed at the root.
	 */
	public void replace(Intent intent, final Object... params) {
		Stack<ActivityRecord> currentAS = mActivityStack.get(mFlipperKey);
		final ViewFlipper viewFlipper = mViewFlipper.get(mFlipperKey);
		if (!isRunning && Utils.notNull(intent) && Utils.notNull(currentAS)
				&& Utils.notNull(viewFlipper)) {
			if (mCurrentyKey != ROOT_KEY) {
				isRunning = true;
				final ActivityRecord lastActivity = currentAS.pop();
				mActivityManager.destroyActivity(lastActivity.tag, true);

				final ActivityRecord currentActivity = new ActivityRecord();
				// The new id equals the popped one because the key does not change, which is why
				// the old child is destroyed before the new one starts.
				currentActivity.tag = getActvityTag();
				currentActivity.name = intent.getComponent().getClassName();
				Window window = mActivityManager.startActivity(
						currentActivity.tag, intent);
				View currentView = window.getDecorView();
				currentActivity.activity = (BaseActivity) mActivityManager.getActivity(currentActivity.tag);
				currentActivity.activity.setBaseActivityGroup(this);
				
				viewFlipper.addView(currentView);
				currentAS.push(currentActivity);

				setAddAnimation(viewFlipper, new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						lastActivity.activity.onLeave(currentActivity.name,currentActivity.activity,params);
						onDisplayChild(currentActivity.activity,mFlipperKey,mCurrentyKey);
						currentActivity.activity.onDisplay(lastActivity.name,lastActivity.activity,params);
						isRunning = false;
					}
				});
				// The new view is appended at key + 1 and shown, then the old view at key is
				// removed, so the new view shifts down to key.
				viewFlipper.setDisplayedChild(mCurrentyKey + 1);
				viewFlipper.removeViewAt(mCurrentyKey);
			}
		}
	}

	/**
	 * 设置ViewFlipper后退的动画监听
	 * 
	 * @param viewFlipper
	 * @param animationListener
	 */
	public void setBackAnimation(ViewFlipper viewFlipper,
			Animation.AnimationListener animationListener) {
		// The listener goes on the outgoing animation so it fires when the old view finishes. The
		// animation objects are shared, so this replaces any earlier listener.
		mAnimatDelOut.setAnimationListener(animationListener);
		viewFlipper.setInAnimation(mAnimatDelIn);
		viewFlipper.setOutAnimation(mAnimatDelOut);
	}

	/**
	 * 设置ViewFlipper添加的动画监听
	 * 
	 * @param viewFlipper
	 * @param animationListener
	 */
	public void setAddAnimation(ViewFlipper viewFlipper,
			Animation.AnimationListener animationListener) {
		// Same as setBackAnimation but with the add pair, used by showActivity and both replace
		// methods.
		mAnimatAddOut.setAnimationListener(animationListener);
		viewFlipper.setInAnimation(mAnimatAddIn);
		viewFlipper.setOutAnimation(mAnimatAddOut);
	}

	/**
	 * 返回当前管理嵌套Activity的管理者
	 */
	public LocalActivityManager getActivityManager() {
		return mActivityManager;
	}
	
	/**
	 * 实现多线程异步处理网络连接，并使用线程池进行管理
	 * 
	 * @param action
	 *            注册的操作ID
	 * @param params
	 *            其他参数
	 */
	protected void async(int action, Object... params) {
		// Wraps the action id and params in a BaseTask and hands it to the executor's pool, or
		// drops it after stopTask.
		BaseTask task = new BaseTask(action, params);
		async(task);
	}
	
	/**
	 * 通过BaseTask
	 * 
	 * @param task
	 */
	protected void async(Runnable task) {
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInPool(task);
		}
	}

	/**
	 * 通过BaseTask
	 * 
	 * @param task
	 */
	private void async(BaseTask task) {
		// A BaseTask argument picks this overload as the more specific one, so it also goes to the
		// pool.
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInPool(task);
		}
	}

	/**
	 * 实现网络连接，与async一样交由线程池执行
	 * 
	 * @param action
	 * @param params
	 */
	protected void sync(int action, Object... params) {
		// Takes the same pool path as async(int, Object...), not connectInQueue.
		BaseTask task = new BaseTask(action, params);
		async(task);
	}
	
	/**
	 * 通过 BaseTask，采用队列管理
	 * 
	 * @param task
	 */
	private void sync(BaseTask task) {
		// Queue path of the executor, unlike connectInPool used by the async overloads.
		if (Utils.notNull(mConnectionTask)) {
			mConnectionTask.connectInQueue(task);
		}
	}

	
	/**
	 * Disconnects, then nulls the executor; a second call only sets null again.
	 */
	protected void stopTask(){
		if(Utils.notNull(mConnectionTask)){
			mConnectionTask.disconnect();
		}
		mConnectionTask = null;
	}
	
	/**
	 * 在线程执行连接前回调该函数，给予处理网络连接前业务处理，比如打开表现框等
	 * 
	 * @param action
	 * @return 返回值，比如boolean, 可以在 onProcessData回调接收
	 * @throws Exception
	 *             可以在onException回调拦截
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// The default work is to return the action id itself as the task's result; subclasses
		// override this to do the real work.
		return action;
	}

	/**
	 * 在线程执行完后回调改函数，给予UI处理操作，属于多线程的UI声明周期管理， 详细请查阅androd UI声明周期 回调方法对应BaseTask run方法
	 */
	@Override
	public void onProcessData(int action, Object data, Object... param) {
	}

	/**
	 * 返回线程中抛出的异常，给UI捕获并处理
	 * 
	 * @param action
	 * @param exception
	 * @param param
	 */
	@Override
	public void onException(int action, Exception exception, Object... param) {
	}
}
