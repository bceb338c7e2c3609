/*
 * Hosts the inflated circle layout and shows a numeric sale status on it. changeTitle maps the
 * number to a TimeCountStatus, sets the status text and circle color, and animates the status text
 * and time line when the state enters or leaves sale over. lastStatus keeps the previous state
 * across calls, so these animations fire only on transitions. setCircleY moves this layout and its
 * child views by an offset that is also passed on to the circle, and setTime empties the time line
 * while the sale is over.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;
import com.prisavia.jalsalia.util.Utils;

@SuppressLint("NewApi")
public class CircleLayoutNew extends LinearLayout {

	private ChangeCircle mCircle;// 内外切圆

	private TextView txt_status;// 上面一行文
	
	private TextView txt_time;
	
	private RelativeLayout layout_status;

	/**
	 * Starts as ONSALE, so a first call with a not-over status runs no animation, while a first
	 * over status runs hideAnimation.
	 */
	private TimeCountStatus lastStatus;

	/**
	 * Pixel values for 21dp and 2dp, set in init; TXT_Y_MIN times 5 is how far the status text
	 * drops when the sale is over.
	 */
	private int CIRCLE_Y_MIN;

	private int TXT_Y_MIN;

	public CircleLayoutNew(Context context) {
		this(context, null);
	}

	public CircleLayoutNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayoutNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.layout_circle, this, true);
		mCircle = (ChangeCircle) v.findViewById(R.id.changecircle);
		txt_status = (TextView) v.findViewById(R.id.txt_status);
		txt_time = (TextView) v.findViewById(R.id.txt_time);
		layout_status = (RelativeLayout) v.findViewById(R.id.layout_status);

		CIRCLE_Y_MIN = Utils.dip2px(context, 21);
		TXT_Y_MIN = Utils.dip2px(context, 2);
		lastStatus = TimeCountStatus.ONSALE;
	}
	
	//上面换行及时间
	public void changeTitle(int status) {
		TimeCountStatus newStatus;
		// Status 0 and 1 both count as sale over and 2 as on sale; any other value, negatives
		// included, counts as about to sale.
		if(status ==0 || status == 1){
			newStatus = TimeCountStatus.SALEOVER;
		}else if(status == 2){
			newStatus = TimeCountStatus.ONSALE;
		}else{
			newStatus = TimeCountStatus.WILLSALE;
		}
		
		// Only a change across the sale-over boundary animates; for example, ONSALE to WILLSALE
		// runs neither branch.
		if (lastStatus == TimeCountStatus.SALEOVER
				&& newStatus != TimeCountStatus.SALEOVER) {
			showAnimation();
		}

		if (lastStatus != TimeCountStatus.SALEOVER
				&& newStatus == TimeCountStatus.SALEOVER) {
			hideAnimation();
		}

		switch (newStatus) {
		case ONSALE:
			txt_status.setText(getContext().getResources().getString(
					R.string.onsale_gopage));
			mCircle.changeColor(ChangeCircle.COLOR_INNER_SALING);
			break;
		case WILLSALE:
			txt_status.setText(getContext().getResources().getString(
					R.string.willsale_gopage));
			mCircle.changeColor(ChangeCircle.COLOR_INNER_PRESALSE);
			break;
		case SALEOVER:
			txt_status.setText(getContext().getResources().getString(
					R.string.salefinish_gopage));
			mCircle.changeColor(ChangeCircle.COLOR_INNER_SALEOVER);
			break;
		default:
			break;
		}
		
		// Stored after the two comparisons above so that they see the previous state.
		lastStatus = newStatus;
	}
	
	public void setTime(TimeCountStatus preStatus,CharSequence time){
		// Checks the caller's status, not lastStatus, so the time line is emptied whenever the
		// passed status is sale over.
		if(preStatus == TimeCountStatus.SALEOVER){
			txt_time.setText("");
		}else{
			txt_time.setText(time);
		}
		
	}

	public void setCircleY(float offset) {
		// At offset 0 this layout moves down 21dp, txt_time rises 4dp and layout_status rises 21dp
		// against its parent's shift; offset 1 resets all three to 0. For example, offset 0.5
		// gives 10.5dp, -2dp and -10.5dp.
		setViewTranslationY(this, CIRCLE_Y_MIN * (1 - offset));
		if (getViewTranslationY(txt_status) != TXT_Y_MIN * 5) {
		}

		setViewTranslationY(txt_time, -TXT_Y_MIN * (1 - offset) * 2);

		setViewTranslationY(layout_status, -CIRCLE_Y_MIN*(1-offset));
		mCircle.setCircleY(offset);
	}

	private void setViewTranslationY(View v, float transY) {
		// View.setTranslationY exists from API 11; older devices go through the NineOldAndroids
		// proxy, which applies the same translation.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			v.setTranslationY(transY);
		} else {
			AnimatorProxy.wrap(v).setTranslationY(transY);
		}
	}

	private float getViewTranslationY(View v) {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			return v.getTranslationY();
		} else {
			return AnimatorProxy.wrap(v).getTranslationY();
		}
	}

	private void showAnimation() {
		// Moves the status text back to its resting position; the time line becomes visible only
		// after the 200ms slide ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(txt_status,
				"translationY", 0);
		animator.setDuration(200);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				txt_time.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animator.start();

	}

	private void hideAnimation() {
		// Hides the time line as soon as the slide starts, then drops the status text by 10dp over
		// 200ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(txt_status,
				"translationY", TXT_Y_MIN * 5);
		animator.setDuration(200);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				txt_time.setVisibility(GONE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animator.start();
	}
	
}
