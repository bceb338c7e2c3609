/*
 * Shows short status messages in two ways. The show(context, ok, ...) overloads build a new
 * platform Toast from the toast layout with an ok or error icon and place it a tenth of the screen
 * height above the bottom. showNormal and show(context, message) instead reuse the normal and
 * warning views held by the main activity: they make the view visible with an animation and hide
 * it three seconds later. A daemon Timer runs that hide, and its task posts back to a Handler.
 * Each of the two kinds has its own timer and pending task.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.MyMainActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ToastManager {
	/**
	 * Daemon timers (the true argument) do not keep the process alive; their tasks run on the
	 * timer thread, not the UI thread.
	 */
	private static Timer timer = new Timer(true);
	private static Timer timerError = new Timer(true);
	private static TimerTask mTimerTask;
	private static TimerTask mTimerTaskError;
	/**
	 * Created when the class is first initialised, so it binds to the looper of the thread that
	 * first touches ToastManager; the hide runnables are posted here so that view changes leave
	 * the timer thread.
	 */
	private static Handler handler = new Handler();

	public static void show(Context context,boolean ok, String message) {
		Toast toast = null;
		if (toast == null)
			toast = new Toast(context);

		View toastView = LayoutInflater.from(context).inflate(
				R.layout.toast, null);
		TextView title = (TextView) toastView.findViewById(R.id.message);
		title.setText(message);
		if(ok){
			((ImageView) toastView.findViewById(R.id.toast_icon))
			.setImageResource(R.drawable.toast_ok_icon);
		}else {
			((ImageView) toastView.findViewById(R.id.toast_icon))
			.setImageResource(R.drawable.vp_pop_ericon);
		}
		
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Example of the Y offset: with screenHeight 1920, (int)(1920*0.1) gives 192 pixels above
		// the bottom edge.
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,(int)(BaseApplication.screenHeight*0.1));
		toast.show();	
	}
	
	public static void show(Context context,boolean ok, int resId) {
		Toast toast = null;
		if (toast == null)
			toast = new Toast(context);

		View toastView = LayoutInflater.from(context).inflate(
				R.layout.toast, null);
		TextView title = (TextView) toastView.findViewById(R.id.message);
		// resId is a string resource, and the error icon in this overload differs from the one in
		// the String overload.
		title.setText(resId);
		if(ok){
			((ImageView) toastView.findViewById(R.id.toast_icon))
			.setImageResource(R.drawable.toast_ok_icon);
		}else {
			((ImageView) toastView.findViewById(R.id.toast_icon))
			.setImageResource(R.drawable.toast_error_icon);
		}
		
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,(int)(BaseApplication.screenHeight*0.1));
		toast.show();
	
	}
	
	/**
	 * 普通提示
	 * 
	 * @param context
	 * @param message
	 */
	public static void showNormal(final Context context, String message) {
		// context must be a BaseActivity, or the cast throws; the view itself belongs to the main
		// activity that it returns.
		final MyMainActivity myMainActivity = ((BaseActivity) context)
				.getMyMainActivity();
		final View normalToast = myMainActivity.toastNormal;
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) normalToast.getLayoutParams();
		// Only the bottom margin changes, to 15% of the screen height; for example, a height of
		// 1920 gives 288 pixels.
		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int)(BaseApplication.screenHeight*0.15));
		normalToast.setLayoutParams(params);
		

		TextView title = (TextView) normalToast.findViewById(R.id.message);
		title.setText(message);
		// 设置显示图标
		((ImageView) normalToast.findViewById(R.id.toast_icon))
				.setBackgroundResource(R.drawable.vp_dialog_con_small);

		// 显示Toast		
		normalToast.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.toast_show));
		normalToast.setVisibility(View.VISIBLE);

		// 设定3秒后消失Toast
		final Runnable runnableUi = new Runnable() {
			@Override
			public void run() {
				normalToast.setAnimation(AnimationUtils.loadAnimation(context,
						R.anim.toast_dissmis));
				normalToast.setVisibility(View.GONE);
			}
		};
		// Cancelling the pending hide keeps a second message on screen for a full three seconds.
		// For example, messages at 0 s and 2 s hide at 5 s instead of at 3 s.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(runnableUi);
			}
		};
		// The task runs once after 3000 ms and only posts the hide to the handler, because the
		// view must change on the UI thread.
		timer.schedule(mTimerTask, 3000);
	}

	public static void show(final Context context, String message) {
		final MyMainActivity myMainActivity = ((BaseActivity) context)
				.getMyMainActivity();
		final View warningToast = myMainActivity.toastWarning;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) warningToast.getLayoutParams();
		params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, (int)(BaseApplication.screenHeight*0.15));
		warningToast.setLayoutParams(params);
		TextView title = (TextView) warningToast.findViewById(R.id.message);
		title.setText(message);
		warningToast.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.toast_show));
		warningToast.setVisibility(View.VISIBLE);

		// 设定3秒后消失Toast
		final Runnable runnableUiError = new Runnable() {
			@Override
			public void run() {
				warningToast.setAnimation(AnimationUtils.loadAnimation(context,
						R.anim.toast_dissmis));
				warningToast.setVisibility(View.GONE);
			}
		};
		// Follows the same rule as showNormal, but uses its own task and timer, so warnings and
		// normal messages time out independently.
		if (mTimerTaskError != null) {
			mTimerTaskError.cancel();
		}
		mTimerTaskError = new TimerTask() {
			@Override
			public void run() {
				handler.post(runnableUiError);
			}
		};
		timerError.schedule(mTimerTaskError, 3000);
	
	}

	// 自定义一个Timer task

	class MyTimerTask extends TimerTask {

		Runnable runnableUi;

		public MyTimerTask(Runnable runnableUi) {
			this.runnableUi = runnableUi;

		}

		/**
		 * Posts the given runnable to the shared handler, then cancels whatever task mTimerTask
		 * holds at that moment.
		 */
		@Override
		public void run() {
			handler.post(runnableUi);
			mTimerTask.cancel();
		}
	}
}
