/*
 * Every visibility setter goes through setViewVisibility(View, int), and the other methods check
 * the view themselves. The named and boolean variants only choose VISIBLE, GONE or INVISIBLE.
 */
package com.synerel.sdk.base.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Null-safe view helpers: each does nothing for a null view.
 */
public class ViewUtils {

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * true shows the view, false hides it with GONE.
	 */
	public static void setViewVisibility(View view, boolean visible) {
		setViewVisibility(view, visible ? View.VISIBLE : View.GONE);
	}

	public static void setViewVisible(View view) {
		setViewVisibility(view, View.VISIBLE);
	}

	public static void setViewGone(View view) {
		setViewVisibility(view, View.GONE);
	}

	public static void setViewInvisible(View view) {
		setViewVisibility(view, View.INVISIBLE);
	}

	/**
	 * A null view counts as not visible, and INVISIBLE and GONE both give false. Only the view's
	 * own flag is read, not whether a parent hides it.
	 */
	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public static void setText(TextView view, CharSequence text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public static void setOnClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
}
