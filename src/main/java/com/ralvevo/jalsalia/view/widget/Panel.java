package com.ralvevo.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;

/**
 * A panel that folds its content (the child R.id.panelContent, else every child) away at the top
 * and opens it again, sliding down when asked to animate. It starts closed.
 */
public class Panel extends LinearLayout {

	private boolean open = false;

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyState(false);
	}

	public boolean isOpen() {
		return open;
	}

	/** Opens or closes the content; answers whether the state changed. */
	public boolean setOpen(boolean open, boolean animate) {
		if (this.open == open) {
			return false;
		}
		this.open = open;
		applyState(animate);
		return true;
	}

	private void applyState(boolean animate) {
		View content = findViewById(R.id.panelContent);
		if (content != null) {
			show(content, animate);
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				show(getChildAt(i), animate);
			}
		}
	}

	private void show(View child, boolean animate) {
		child.setVisibility(open ? View.VISIBLE : View.GONE);
		if (animate && open) {
			Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
			slide.setDuration(300);
			child.startAnimation(slide);
		}
	}
}
