/*
 * A ListView subclass with only the standard constructors, so it behaves exactly like ListView.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CatchSlideListView extends ListView{

	public CatchSlideListView(Context context) {
		super(context);
	}
	public CatchSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CatchSlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
