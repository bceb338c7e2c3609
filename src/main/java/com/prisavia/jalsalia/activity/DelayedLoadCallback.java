package com.prisavia.jalsalia.activity;

/**
 * Runs shortly after the main screen starts online: a signed-in user's cart is loaded (task 15),
 * which updates the cart count.
 */
public class DelayedLoadCallback implements Runnable {

	private final MyMainActivity activity;

	public DelayedLoadCallback(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.loadCartCount();
		}
	}
}
