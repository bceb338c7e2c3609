/*
 * RelativeLayout that draws the current cart animation over its children on each dispatchDraw; the
 * animation re-invalidates the layout, so frames keep coming until it finishes.
 */
package com.prisavia.jalsalia.ui.widget.cartanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FloatCartAnimationLayout extends RelativeLayout {
    IFloatCartAnimation cartAnimation;

    public FloatCartAnimationLayout(Context context) {
        super(context);

    }

    public FloatCartAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void startCartAnimation(IFloatCartAnimation cartAnimation) {
        this.cartAnimation = cartAnimation;
        this.cartAnimation.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the animation frame lands on top of them.
        super.dispatchDraw(canvas);
        if (cartAnimation != null) {
            cartAnimation.isDrawingAnimation(canvas);
        }
    }
}
