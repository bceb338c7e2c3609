/*
 * Shows a cart animation in a temporary full-screen overlay window. It inflates the overlay
 * layout, adds it through the WindowManager, and in a task posted to the overlay's image view
 * computes the start point and travel delta from screen positions. It then wires the animation to
 * the layout and starts it, wrapping the caller's listener so that the overlay window is removed
 * on completion. Both paths subtract the same status-height value from the start and end Y, so
 * only the start point shifts and the travel delta is unchanged.
 */
package com.prisavia.jalsalia.ui.widget.cartanimation;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.prisavia.jalsalia.R;

import java.lang.reflect.Field;

public class FloatCartAnimationPerformer
{

    public static void startDetailAnimation(final Activity context, final View endView, final FloatCartAnimationListener cartAnimationListener) {
        // 加入动画到animation容器里
        final FloatCartAnimationLayout animationLayout = (FloatCartAnimationLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_float_cart_animation, null);
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        lp.format = PixelFormat.TRANSLUCENT;// 默认为不透明，这里必须设置可透明
        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The overlay is neither focusable nor touchable, so input goes to the windows beneath it
        // while the animation plays.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The overlay stays attached until the wrapped listener removes it after the animation
        // reports completion.
        mWindowManager.addView(animationLayout, lp);
        final View img = animationLayout.findViewById(R.id.detail_animation_img);
        // 延时300ms执行动画
        img.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Created inside the delayed task, after the overlay was added, so the positions
                // and sizes read next come from the attached view.
                DetailCartAnimation cartAnimation = new DetailCartAnimation(img, new FloatCartAnimationListener() {

                    @Override
                    public void onAnimationFinish() {
                        if (cartAnimationListener != null) {
                            cartAnimationListener.onAnimationFinish();
                        }
                        // Removal follows the forwarded callback, so the caller's code runs while
                        // the overlay is still attached.
                        mWindowManager.removeView(animationLayout);
                    }
                });
                // Order matters: the mapping calls setCoordDelta, then the layout is set, then
                // start runs, because start invalidates animationLayout and drawing needs the
                // coordinates.
                IFloatCartAnimation animation = mapPathToDetailCartAnimation(context, endView, img,cartAnimation);
                animation.setAnimationLayout(animationLayout);
                animationLayout.startCartAnimation(animation);
            }
        }, 300);

    }
    /**
     * Positions are read in a task posted to img after addView(), once the overlay has laid
     * out img.
     */
    public static void startListAnimation(final Activity context, final View startView, final View endView, final FloatCartAnimationListener cartAnimationListener) {
        // 加入动画到animation容器里
        final FloatCartAnimationLayout animationLayout = (FloatCartAnimationLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_float_cart_animation, null);
        final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        lp.format = PixelFormat.TRANSLUCENT;// 默认为不透明，这里必须设置可透明
        lp.type = WindowManager.LayoutParams.TYPE_TOAST;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowManager.addView(animationLayout, lp);
        final View img = animationLayout.findViewById(R.id.list_animation_img);
        // Uses post rather than postDelayed, so the list path begins on a later pass of the
        // message queue without the 300 ms wait.
        img.post(new Runnable() {

            @Override
            public void run() {
        ProductListCartAnimation cartAnimation = new ProductListCartAnimation(img, new FloatCartAnimationListener() {
            
            @Override
            public void onAnimationFinish() {
                if (cartAnimationListener != null) {
                    cartAnimationListener.onAnimationFinish();
                }
                mWindowManager.removeView(animationLayout);
            }
        }, context);
            IFloatCartAnimation animation = mapPathToProductListCartAnimation(context, startView, endView, img, cartAnimation);
            animation.setAnimationLayout(animationLayout);
            animationLayout.startCartAnimation(animation);
            }
        });
    
    }
    public static IFloatCartAnimation mapPathToDetailCartAnimation(Context context, View endView, View mAnimationView,
            DetailCartAnimation cartAnimation) {
        int[] fromXy = new int[2];
        mAnimationView.getLocationOnScreen(fromXy);
        int[] toXy = new int[2];
        endView.getLocationOnScreen(toXy);
        // 减去状态栏的高度
        fromXy[1] = fromXy[1] - getStatusHeight(context);
        toXy[1] = toXy[1] - getStatusHeight(context);
        // Centre-to-centre delta: img at x=100 with width 80 and endView at x=600 with width 40
        // give 600+20 − (100+40) = 480.
        float xDelta = toXy[0] + endView.getWidth() / 2 - (fromXy[0] + mAnimationView.getWidth() / 2);
        float yDelta = toXy[1] + endView.getHeight() / 2 - (fromXy[1] + mAnimationView.getHeight() / 2);
        cartAnimation.setCoordDelta(fromXy[0], fromXy[1], xDelta, yDelta);

        return cartAnimation;
    }

    private static IFloatCartAnimation mapPathToProductListCartAnimation(Context context, View startView, View endView, View mAnimationView, ProductListCartAnimation cartAnimation) {

        int[] toXy = new int[2];
        endView.getLocationOnScreen(toXy);
        int[] fromXy = new int[2];
        startView.getLocationOnScreen(fromXy);
        // 减去状态栏的高度
        toXy[1] = toXy[1] - getStatusHeight(context);
        fromXy[1] = fromXy[1] - getStatusHeight(context);

        int halfBtnWidth = mAnimationView.getWidth() / 2;
        int halfBtnHeight = mAnimationView.getHeight() / 2;

        // start.x - halfBtnWidth + mAnimationView.getWidth()/2 参照是左上
        float mCurrentX = (fromXy[0] - halfBtnWidth + mAnimationView.getWidth() / 2) + startView.getPaddingLeft();
        float mCurrentY = (fromXy[1] - halfBtnHeight) + startView.getPaddingTop();
        // The deltas are measured from startView's origin plus half the animation view, including
        // the padding added to the start point.
        float mXDelta = toXy[0] + endView.getWidth() / 2 - (fromXy[0] + halfBtnWidth + startView.getPaddingLeft());
        float mYDelta = toXy[1] + endView.getHeight() / 2 - (fromXy[1] + halfBtnHeight + startView.getPaddingTop());
        cartAnimation.setCoordDelta(mCurrentX, mCurrentY, mXDelta, mYDelta);
        return cartAnimation;

    }

    /**
     * This looks up the platform status bar dimension by reflection. On any exception it is looked
     * up by resource name, and the height stays 0 only if that is missing too. The result is
     * always that height plus 50 pixels.
     */
    private static int getStatusHeight(Context context) {

        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is a resource id, parsed from its string form and then resolved to
            // pixels for this context.
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.getMessage();
            // Fallback lookup by name in the android package; a resId of 0 means not found and
            // leaves the height at 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            }
        }

            return statusHeight+50;
       
    }
}
