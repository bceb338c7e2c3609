/*
 * A SizePanelLayout whose three constructors only delegate to the parent, so all behaviour is
 * inherited.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.util.AttributeSet;

public class ListSizePanelLayout extends SizePanelLayout {

	public ListSizePanelLayout(Context context) {
		super(context);
	}

	public ListSizePanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListSizePanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


}
