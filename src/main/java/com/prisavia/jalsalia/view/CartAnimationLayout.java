/*
 * RelativeLayout that hosts a cart animation. After each pass draws its children, it hands the
 * canvas to the current animation, which paints over them and re-invalidates the layout to get the
 * next frame.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.view.interfaces.CartAnimation;

public class CartAnimationLayout extends RelativeLayout {

	public CartAnimationLayout(Context context) {
		super(context);
	}

	public CartAnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	CartAnimation cartAnimation;

	public void startCartAnimation(CartAnimation cartAnimation) {
		this.cartAnimation = cartAnimation;
		cartAnimation.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (cartAnimation != null) {
			cartAnimation.isDrawingAnimation(canvas);
		}
	}

}
