package com.jalsalia.sdk.presenter;

import android.content.Context;

/**
 * The screen (activity, fragment or view) that a presenter works for.
 */
public interface IView {

	Context getContext();
}
