/*
 * Shows a guide overlay over an activity. The Builder sets the shape, the layout controller and
 * the target view. show() adds this view over the whole decor view, lets the layout controller add
 * and place the guide view, and starts the show animation. Each draw fills a bitmap with the
 * translucent mask, lets the shape clear its hole around the target, and draws the bitmap beneath
 * the children. A tap on the mask calls hide(), which removes this view when the hide animation
 * reports its end.
 */
package com.prisavia.jalsalia.ui.widget.showcase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.ui.widget.showcase.animation.AnimationController;
import com.prisavia.jalsalia.ui.widget.showcase.animation.IAnimationController;
import com.prisavia.jalsalia.ui.widget.showcase.layout.ILayoutController;
import com.prisavia.jalsalia.ui.widget.showcase.shape.IShape;
import com.prisavia.jalsalia.ui.widget.showcase.target.ITarget;

/**
 * A dark mask over the whole window with a hole (the shape) over the target view, and a guide
 * view that the layout controller places next to it. A tap anywhere hides it.
 */
public class ShowCaseView extends FrameLayout implements View.OnClickListener {

    private static final int MASK_COLOR = 0xB3000000;

    private ITarget mTarget;
    private IShape mShape;
    private ILayoutController mLayoutController;
    private final IAnimationController mAnimationController = new AnimationController();
    private Bitmap mMask;

    public ShowCaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        // Having a click listener makes the mask take taps, so the screen under it does not get
        // them.
        setOnClickListener(this);
    }

    public ITarget getTarget() {
        return mTarget;
    }

    public IShape getShape() {
        return mShape;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mLayoutController != null) {
            mLayoutController.addView(this);
            // addView must come first, because the layout controller reads the guide view layout
            // params that addView sets.
            mLayoutController.layout(this, mTarget, mShape);
        }
        mAnimationController.showAnimation(this, new AnimatorListenerAdapter() {
        });
    }

    public void hide() {
        mAnimationController.hideAnimation(this, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) getParent();
                // If the parent is already gone, for example after an earlier hide, there is
                // nothing to remove.
                if (parent != null) {
                    parent.removeView(ShowCaseView.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Skipped while the view has no size, since a bitmap needs a width and height above zero.
        if (getWidth() > 0 && getHeight() > 0) {
            // The mask bitmap is reused across draws and rebuilt only when the view's size
            // changes.
            if (mMask == null || mMask.getWidth() != getWidth() || mMask.getHeight() != getHeight()) {
                mMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            mMask.eraseColor(MASK_COLOR);
            if (mShape != null && mTarget != null) {
                mShape.draw(new Canvas(mMask), mTarget);
            }
            // Drawn before super.dispatchDraw, so the guide view lies on top of the mask.
            canvas.drawBitmap(mMask, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * The target is the view's place on the screen, read when asked, so it follows layout.
     */
    private static class ViewTarget implements ITarget {
        private final View mView;

        ViewTarget(View view) {
            mView = view;
        }

        @Override
        public Point getPoint() {
            Rect bounds = getBounds();
            return new Point(bounds.centerX(), bounds.centerY());
        }

        @Override
        public Rect getBounds() {
            int[] location = new int[2];
            // Uses window coordinates, which match the space the mask is drawn in while this view
            // covers the decor view.
            mView.getLocationInWindow(location);
            return new Rect(location[0], location[1], location[0] + mView.getWidth(), location[1] + mView.getHeight());
        }
    }

    public static class Builder {
        private final ShowCaseView mShowCaseView;

        public Builder(Context context) {
            mShowCaseView = new ShowCaseView(context);
        }

        public Builder setLayoutController(ILayoutController layoutController) {
            mShowCaseView.mLayoutController = layoutController;
            return this;
        }

        public Builder setShape(IShape shape) {
            mShowCaseView.mShape = shape;
            return this;
        }

        public ShowCaseView build(View targetView) {
            // Shape and layout controller are optional. Without a shape the mask has no hole, and
            // without a controller no guide view is added.
            mShowCaseView.mTarget = new ViewTarget(targetView);
            return mShowCaseView;
        }
    }
}
