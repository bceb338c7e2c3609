package com.prisavia.jalsalia.activity.base;

/**
 * A BaseActivityGroup whose tabs are registered by their flipper: the first tab registered is
 * shown at once. Back on a tab's first screen goes to onBackKeyPressed.
 */
public abstract class BaseTabActivity extends BaseActivityGroup {

	private boolean mHasTab;

	protected void setAnimations(int addIn, int addOut, int delIn, int delOut) {
		setFlipperAnimation(addIn, addOut, delIn, delOut);
	}

	protected void registerTab(int flipperId, Class<? extends BaseActivity> rootActivity) {
		initViews(flipperId, rootActivity);
		if (!mHasTab) {
			mHasTab = true;
			showViewFilter(flipperId);
		}
	}

	@Override
	protected void onKeyBackHome() {
		onBackKeyPressed();
	}

	/** Back pressed on a tab's first screen. */
	protected void onBackKeyPressed() {
		finish();
	}

	/** A child screen closed with a result. */
	protected void onSubActivityFinished(BaseActivity childActivity, int requestCode, int resultCode) {
	}
}
