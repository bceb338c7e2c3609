/*
 * A FrameLayout that lets a CartAnimation paint over its children: startCartAnimation stores the
 * animation and starts it, and each later draw of this layout hands the canvas to it after the
 * children are drawn.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.view.interfaces.CartAnimation;

public class JalsaliaLayout extends FrameLayout {

	public JalsaliaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JalsaliaLayout(Context context) {
		super(context);
	}

	CartAnimation cartAnimation;
	
	public void startCartAnimation(CartAnimation cartAnimation){
		this.cartAnimation=cartAnimation;
		cartAnimation.start();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(cartAnimation!=null){
			cartAnimation.isDrawingAnimation(canvas);
		}
	}

}
