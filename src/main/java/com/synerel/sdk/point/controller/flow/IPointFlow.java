/*
 * Opens the points module's screen from a given Android context.
 */
package com.synerel.sdk.point.controller.flow;

import android.content.Context;

public interface IPointFlow {
	void enterPoint(Context context);
}
