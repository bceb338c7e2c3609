/*
 * An EditText subclass that adds no behavior and only forwards the three standard constructors, so
 * it can be inflated from XML with or without a style.
 */
package com.synerel.sdk.warehouse.ui.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box above the province list.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
