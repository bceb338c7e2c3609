/*
 * Adds a dimmed overlay on top of a target view and slides a white menu container in and out by
 * animating the container's height. The constructor attaches the overlay next to the target. It is
 * added straight into a FrameLayout parent, or the target is swapped for a new FrameLayout that
 * holds both. show and dismiss call animMenu, whose animator listener moves mState through the
 * four STATE constants. dispatchStateChange then toggles visibility, takes focus for the back key
 * and notifies the listener. Calls that the current state does not allow are ignored.
 */
package com.prisavia.jalsalia.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class SlideExpandMenu {

    /**
     * 消失的状态
     */
    public static final int STATE_COLLAPSE = 0;
    /**
     * 展开中的状态
     */
    public static final int STATE_ANIMATING_EXPAND = 1;

    /**
     * 展开的状态
     */
    public static final int STATE_EXPAND = 2;

    /**
     * 动画消失的状态
     */
    public static final int STATE_ANIMATING_COLLAPSE = 3;


    /**
     * animMenu picks the direction: expand when start is below end, otherwise collapse.
     */
    public static final int ACTION_COLLAPSE = 0;
    public static final int ACTION_EXPAND = 1;

    /**
     * Written only by init and dispatchStateChange.
     */
    private int mState;
    /**
     * The expanded height in pixels. It stays 0 until show(View, int) sets it. Until then show()
     * runs from 0 to 0, which animMenu treats as a collapse, so the menu stays hidden.
     */
    private int mMenuHeight = 0;
    private int mDuration = 300;
    private static final int sfBackgroundColor = 0x8C000000;
    private static final int sfDuration = 300;
    private View mMenu;
    private FrameLayout mLayout;
    private FrameLayout mMenuContainer;
    protected Context mContext;
    private OnDismissListener mOnDismissListener;
    private OnStateChangeListener mOnStateChangeListener;
    private OnOffsetChangeListener mOffsetChangeListener;

    public SlideExpandMenu(Context context, View target) {
        mContext = context;
        init(target);
    }

    public void show() {
        // Acts only from the collapsed state; during an animation the call is ignored.
        if (mState == STATE_COLLAPSE) {
            animMenu(0, mMenuHeight);
        }
    }

    public void show(View menu, int height) {
        // When expanded, the menu is replaced and animated from the old height to the new one only
        // if they differ. No offset updates are sent here, because neither end is 0.
        if (mState == STATE_EXPAND) {
            setMenu(menu);
            if (height != mMenuHeight) {
                int mOldHeight = mMenuHeight;
                mMenuHeight = height;
                animMenu(mOldHeight, mMenuHeight);
            }
        } else if (mState == STATE_COLLAPSE) {
            setMenu(menu);
            mMenuHeight = height;
            animMenu(0, mMenuHeight);
        } else if (mState == STATE_ANIMATING_EXPAND) {
            setMenu(menu);
        } else if (mState == STATE_ANIMATING_COLLAPSE) {

        }
    }

    public void dismiss() {
        // Acts only when fully expanded. The dismiss listener is called once the collapse
        // animation has been started, before it ends.
        if (mState == STATE_EXPAND) {
            animMenu(mMenuHeight, 0);
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    public void setOnOffsetChangeListener(OnOffsetChangeListener listener) {
        mOffsetChangeListener = listener;
    }

    public View getMenu() {
        return mMenu;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * True while expanding or expanded.
     */
    public boolean isShow() {
        return mState == STATE_ANIMATING_EXPAND || mState == STATE_EXPAND;
    }

    public int getState() {
        return mState;
    }

    protected void dispatchStateChange(int state) {
        // The state is stored first, so listeners and getState see the new value. The overlay is
        // hidden on collapse and shown when expansion starts; full expansion takes focus so the
        // key listener gets BACK.
        mState = state;

        switch (mState) {
            case STATE_COLLAPSE:
                mLayout.setVisibility(View.INVISIBLE);
                break;
            case STATE_ANIMATING_EXPAND:
                mLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_EXPAND:
                requestFocus();
                break;
        }

        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChange(mState);
        }
    }

    /**
     * offset is the animated height divided by |start - end|, so 150 out of 300 gives 0.5.
     */
    protected void dispatchOffsetChange(float offset) {
        if (mOffsetChangeListener != null) {
            mOffsetChangeListener.onOffsetChange(offset);
        }
    }

    protected void setMenu(View menu) {
        // Acts only on a different view; the old menu is removed first. A menu without params gets
        // MATCH_PARENT width and WRAP_CONTENT height. Existing params must be
        // FrameLayout.LayoutParams, or the cast throws.
        if (menu != mMenu) {
            if (mMenu != null) {
                mMenuContainer.removeView(mMenu);
            }

            mMenu = menu;
            FrameLayout.LayoutParams mMenuLayoutParams;
            mMenuLayoutParams = (FrameLayout.LayoutParams) mMenu.getLayoutParams();

            if (mMenuLayoutParams == null) {
                FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mMenu.setLayoutParams(newLayoutParams);
            }

            mMenuContainer.addView(mMenu);
        }
    }

    private void init(View target) {
        // The overlay holds the white container. Tapping the dimmed area outside the container
        // dismisses the menu.
        mLayout = new FrameLayout(mContext);
        mLayout.setBackgroundColor(sfBackgroundColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mLayout.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // BACK is consumed only when fully expanded; otherwise returning false lets it
                // propagate.
                if (keyCode == KeyEvent.KEYCODE_BACK && mState == STATE_EXPAND) {
                    dismiss();
                    handled = true;
                }

                return handled;
            }
        });

        mMenuContainer = new FrameLayout(mContext);
        mMenuContainer.setBackgroundColor(Color.WHITE);
        // This empty listener consumes taps on the menu area, so they never reach the overlay's
        // dismiss listener.
        mMenuContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        mLayout.addView(mMenuContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // With a FrameLayout parent, the overlay is added as a later child, so it draws above the
        // target.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(mLayout);
        } else if (target.getParent() instanceof ViewGroup) {
            // With any other ViewGroup, a new FrameLayout takes the target's index and layout
            // params. The target, resized to MATCH_PARENT, goes in first, with the overlay added
            // after it.
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);

            FrameLayout popupContainer = new FrameLayout(mContext);
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            popupContainer.setLayoutParams(parentLayoutParams);

            target.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parentContainer.addView(popupContainer, groupIndex, parentLayoutParams);

            popupContainer.addView(target);
            popupContainer.addView(mLayout);
        } else if (target.getParent() == null) {
            // With no parent, the overlay is never attached; only an error is logged.
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }

        mLayout.setVisibility(View.INVISIBLE);

        // Set directly, so no listener is notified of the initial state.
        mState = STATE_COLLAPSE;
    }

    private void requestFocus() {
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);
        mLayout.requestFocus();
    }

    protected void animMenu(int start, int end) {
        // Equal start and end count as a collapse.
        final int action = start < end ? ACTION_EXPAND : ACTION_COLLAPSE;


        HeightOperator operator = new HeightOperator(mMenuContainer);
        // ObjectAnimator finds setViewHeight through the property name in KEY and writes each
        // animated value through it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(operator, HeightOperator.KEY, new float[]{start, end});
        anim.setDuration(mDuration);

        if (action == ACTION_EXPAND) {
            // Only expansion overshoots; collapse uses the animator's default interpolator.
            anim.setInterpolator(new OvershootInterpolator(0.8f));
        }

        // Offsets are sent only for moves to or from 0, so they run from 0 to 1 on expand (briefly
        // above 1 during overshoot) and from 1 to 0 on collapse.
        if (start == 0 || end == 0) {
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (start - end != 0) {
                        float value = (Float) animation.getAnimatedValue();
                        dispatchOffsetChange(value / Math.abs(start - end));
                    }
                }
            });
        }

        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // The state changes only here: the start sets the animating state and the end sets
                // the settled one.
                dispatchStateChange(action == ACTION_EXPAND ? STATE_ANIMATING_EXPAND : STATE_ANIMATING_COLLAPSE);
            }

            public void onAnimationEnd(Animator animation) {
                dispatchStateChange(action == ACTION_EXPAND ? STATE_EXPAND : STATE_COLLAPSE);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim.start();
    }


    public interface OnStateChangeListener {
        /**
         * 状态改变
         *
         * @param state
         */
        void onStateChange(int state);
    }

    public interface OnOffsetChangeListener {

        /**
         * 偏移改变
         *
         * @param offset 0-1之间
         */
        void onOffsetChange(float offset);
    }

    public interface OnDismissListener {
        /**
         * 用户主动隐藏回调
         */
        public void onDismiss();
    }

    /**
     * The animation target, which holds the container's FrameLayout.LayoutParams set in init and
     * writes each animated height back as an int.
     */
    private class HeightOperator {
        private static final String KEY = "viewHeight";
        View mTarget;
        FrameLayout.LayoutParams mLayoutParams;

        public HeightOperator(View target) {
            mTarget = target;
            mLayoutParams = (FrameLayout.LayoutParams) mTarget.getLayoutParams();

        }

        public int getViewHeight() {
            return mLayoutParams.height;
        }

        /**
         * The float is truncated, so 249.7 becomes 249; setting the same params object again
         * requests a new layout so the height change shows.
         */
        public void setViewHeight(float viewHeight) {
            mLayoutParams.height = (int) viewHeight;
            mTarget.setLayoutParams(mLayoutParams);
        }
    }

}
