package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisavia.jalsalia.event.Events;

import de.greenrobot.event.EventBus;

/**
 * The header's menu button. It is selected (its drawable shows the mark) while there are orders
 * to look at or the favourites changed.
 */
public class LeftMenuButton extends ImageView {

	private boolean hasOrders;
	private boolean favorChanged;

	public LeftMenuButton(Context context) {
		super(context);
	}

	public LeftMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void registerOrderCountEvent() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterOrderCountEvent() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(Events.OrderCountUpdateEvent event) {
		hasOrders = event.count > 0;
		setSelected(hasOrders || favorChanged);
	}

	public void onFavorChange(boolean changed) {
		favorChanged = changed;
		setSelected(hasOrders || favorChanged);
	}
}
