/*
 * Single callback fired once a cart animation has finished.
 */
package com.prisavia.jalsalia.ui.widget.cartanimation;

public interface FloatCartAnimationListener
{
    void onAnimationFinish();
}
