/*
 * Combines four dot views, a pointer and a sales text block into a dial where each dot stands for
 * a pointer angle: 45 for circle0, 0 for circle1, -45 for circle2 and -90 for circle3. Clicks and
 * changeCircleInTime call setPointerPosition, which rotates the pointer from the stored lastAngle,
 * marks the matching dot as pressed and reports the angle to the listener. showStartAnimation
 * staggers the dots' scale-in, then shows the pointer and the sales text on fixed timers and turns
 * clicks back on at the end. During the 3D flip, interpolatedTime relabels the dots.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;

/**
 * 表盘组合
 * 
 */
public class ClockView extends FrameLayout implements View.OnClickListener,
		Rotate3DAnimation.InterpolatedTimeListener {

	private final String TAG = ClockView.class.getSimpleName();
	
	private LinearLayout sale_status;//即将开抢；1.5折等文字信息
	
	private CircleTextView circle0, circle1, circle2, circle3;

	private ClockPointer mPointer;//三角形指针

	/**
	 * Serves both as the pointer's start angle for the next rotation and as the value
	 * changeCircleInTime steps from.
	 */
	private float lastAngle = 0;// 记录上一次角度

	// 表盘旋转3D效果动画
	private Rotate3DAnimation rotate3dAnimation;

	private SalesChangeListener salesChangeListener;

	public ClockView(Context context) {
		super(context);
		init(context);
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.layout_clock, this, true);

		sale_status = (LinearLayout) v.findViewById(R.id.sale_status);
		
		mPointer = (ClockPointer) v.findViewById(R.id.pointer);

		circle0 = (CircleTextView) v.findViewById(R.id.circle0);
		// circle0 alone uses gray default and pressed colors; the other dots keep the
		// CircleTextView defaults.
		circle0.setCircleColor(0xffb2b2b2, 0xff999999);

		circle1 = (CircleTextView) v.findViewById(R.id.circle1);
		// Starts pressed to match the initial lastAngle of 0, which maps to circle1.
		circle1.setPress(true);

		circle2 = (CircleTextView) v.findViewById(R.id.circle2);

		circle3 = (CircleTextView) v.findViewById(R.id.circle3);

		circle0.setOnClickListener(this);
		circle1.setOnClickListener(this);
		circle2.setOnClickListener(this);
		circle3.setOnClickListener(this);
	}

	public void setPointerPosition(float toDegress) {
		// The pointer rotates from the previous angle, so lastAngle must be updated only after
		// this call.
		mPointer.startRotation(lastAngle, toDegress, 500);
		lastAngle = toDegress;

		clearCircleTextPressStatus();
		// The integer cast truncates toward zero: 45 gives 1, -90 gives -2 and -30 gives 0, which
		// selects circle1. Any angle of 90 or more matches no case and leaves every dot unpressed.
		int whatOfCircle = (int) (toDegress / 45);
		switch (whatOfCircle) {
		case -2:
			circle3.setPress(true);
			break;
		case -1:
			circle2.setPress(true);
			break;
		case 0:
			circle1.setPress(true);
			break;
		case 1:
			circle0.setPress(true);
			break;

		default:
			break;
		}
		if (salesChangeListener != null) {
			salesChangeListener.refreshSales(lastAngle);
		}
	}

	private void clearCircleTextPressStatus() {
		circle0.setPress(false);
		circle1.setPress(false);
		circle2.setPress(false);
		circle3.setPress(false);
	}

	/**
	 * 分时点时间切换
	 */
	public void changeCircleInTime() {
		// Created once and then reused; the pivot is fixed at circle0's center as measured on the
		// first call, so the dots must already be laid out by then.
		if (rotate3dAnimation == null) {
			rotate3dAnimation = new Rotate3DAnimation(circle0.getWidth() / 2.0f,
					circle0.getHeight() / 2.0f, true);
			rotate3dAnimation.setInterpolatedTimeListener(this);
			rotate3dAnimation.setFillAfter(true);// 停留在动画结束的时候，这样动画播放完毕后图片就一直停在的那。
		}
		
		// The same animation instance runs on all four dots, so they flip together.
		circle0.startAnimation(rotate3dAnimation);
		circle1.startAnimation(rotate3dAnimation);
		circle2.startAnimation(rotate3dAnimation);
		circle3.startAnimation(rotate3dAnimation);
		
		// Steps the pointer forward by 45, with 45 wrapping to 0: -90 goes to -45, then 0, then
		// 45, then 0, and from there it alternates between 0 and 45.
		if(lastAngle == 45){
			setPointerPosition(0);
		}else{
			setPointerPosition(lastAngle + 45);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle0:
			setPointerPosition(45);
			break;
		case R.id.circle1:
			setPointerPosition(0);

			break;
		case R.id.circle2:
			setPointerPosition(-45);
			break;
		case R.id.circle3:
			setPointerPosition(-90);
			break;
		}
	}

	/**
	 * 启动ClockView的启动动画,自己的事件计时延迟播放也在这里触发
	 */
	public void showStartAnimation() {

		// Clicks stay disabled until the sales text fade-in task turns them back on 3400ms later.
		blockCircleClick(true);

		// The delays must be set before starting, since each dot reads its delay when it posts its
		// task; the dots appear at 0, 500, 1000 and 1500ms.
		circle0.setDelayTimes(0);
		circle1.setDelayTimes(500);
		circle2.setDelayTimes(1000);
		circle3.setDelayTimes(1500);

		circle0.startInitScaleAnimation();
		circle1.startInitScaleAnimation();
		circle2.startInitScaleAnimation();
		circle3.startInitScaleAnimation();

		startPointerAnimation();
		startSaleTextAnimation();
	}

	private void blockCircleClick(boolean toBlock) {
		circle0.setEnabled(!toBlock);
		circle1.setEnabled(!toBlock);
		circle2.setEnabled(!toBlock);
		circle3.setEnabled(!toBlock);
	}

	private void startPointerAnimation() {
		// Runs at 2100ms, after the last dot's 1500ms delay plus its 400ms scale-in.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				mPointer.showPointer(true);
			}
		}, 2100);

	}

	private void startSaleTextAnimation() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1f);
				alphaAnimation.setDuration(400);
				alphaAnimation.setFillAfter(true);
				sale_status.setVisibility(VISIBLE);
				sale_status.startAnimation(alphaAnimation);
				blockCircleClick(false);
			}
		}, 3400);
	}

	public void setSalesChangeListener(SalesChangeListener salesChangeListener) {
		this.salesChangeListener = salesChangeListener;
	}

	public interface SalesChangeListener {
		public void refreshSales(float lastAngle);
	}

	@Override
	public void interpolatedTime(float interpolatedValue) {
		// Each progress value past 0.5 sets the same fixed hour labels, so repeated calls in the
		// second half of the flip leave the texts unchanged.
		if (interpolatedValue > 0.5f) {
			circle0.setText("09:00");
			circle1.setText("10:00");
			circle2.setText("11:00");
			circle3.setText("12:00");
		}
	}

}
