/*
 * A badge text view that shows an order count delivered through EventBus. The count is hidden at
 * zero or below and shown as "99+" above 99. Updates are dropped while the badge is disabled or
 * marked as clicked; every incoming event clears the clicked flag. registerOrderCountEvent and
 * unregisterOrderCountEvent must be called in pairs.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisavia.jalsalia.event.Events;

import de.greenrobot.event.EventBus;

public class Superscript extends TextView {

	private int	count;

	private boolean enable = true;
	
	private boolean clicked = false;

	private LeftMenuButton leftMenuButton;

	public Superscript(Context context) {
		super(context);
	}

	public Superscript(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Superscript(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEnable(boolean b) {
		enable = b;
	}

	public void registerOrderCountEvent() {
		EventBus.getDefault().register(this);
	}

	public void unregisterOrderCountEvent() {
		EventBus.getDefault().unregister(this);
	}

	public void setCount(int i) {
		// Does nothing while disabled or clicked, so the badge keeps its last state. Example: 150
		// shows "99+", 5 shows "5" and 0 hides the badge.
		if (enable && !clicked) {
			if (i <= 0) {
				setVisibility(GONE);
			} else if (i > 99) {
				if(leftMenuButton != null)
					leftMenuButton.onFavorChange(false);
				setVisibility(VISIBLE);
				setText("99+");
			} else {
				if(leftMenuButton != null)
					leftMenuButton.onFavorChange(false);
				setVisibility(VISIBLE);
				setText(i + "");
			}
		}
	}

	/**
	 * Called by EventBus on the main thread; it clears the clicked flag first, so every new count
	 * is displayed unless the badge is disabled.
	 */
	public void onEventMainThread(Events.OrderCountUpdateEvent event) {
		clicked = false;
		count = event.count;
		setCount(count);
	}
	
	public void setClick(boolean b) {
		clicked = b;
	}

	public LeftMenuButton getLeftMenuButton() {
		return leftMenuButton;
	}

	public void setLeftMenuButton(LeftMenuButton leftMenuButton) {
		this.leftMenuButton = leftMenuButton;
	}
}
