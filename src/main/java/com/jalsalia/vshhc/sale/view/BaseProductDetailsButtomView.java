/*
 * Provides an abstract bottom bar for the product details screen: it holds a listener for
 * subclasses and leaves to them how data and button state are shown.
 */
package com.jalsalia.vshhc.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalsalia.vshhc.sale.interfaces.IProductDtailsBottomListener;

public abstract class BaseProductDetailsButtomView extends RelativeLayout {

	/**
	 * Plain int status codes; setButtonStatus takes an int status together with a tips string.
	 */
	public static final int STATUS_NORMAL = 0;

	public static final int STATUS_PRESSED = 1;

	public static final int STATUS_ENABLED = 2;

	public static final int STATUS_SELECTED = 3;

	public static final int STATUS_DISABLE = 4;

	public static final int STATUS_PRESSED_ENABLED = 5;

	/**
	 * Set through setProductDtailsBottomListener and null until then.
	 */
	protected IProductDtailsBottomListener mViewListener;
	
	
	public BaseProductDetailsButtomView(Context context) {
		super(context);
	}
	
	public BaseProductDetailsButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseProductDetailsButtomView(Context context, AttributeSet attrs,
	        int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProductDtailsBottomListener(IProductDtailsBottomListener listener) {
		mViewListener = listener;
	}
	

	public abstract void updateViewData(boolean isSingleProduct);
	
	public abstract void setButtonStatus(int buttonStatus, String tips);
}
