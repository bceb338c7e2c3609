package com.jalsalia.sdk.presenter;

/**
 * A task presenter that works for a screen (its IView).
 */
public abstract class TaskPresenter extends BaseTaskPresenter {

	public abstract IView getView();
}
