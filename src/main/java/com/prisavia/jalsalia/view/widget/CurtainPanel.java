/*
 * A FrameLayout that slides a body child vertically by scrolling its content between an open
 * position at -edge_offset and a closed one at cursor_offset. Dragging the handle moves the body
 * through a GestureDetector, and on finger-up the touch listener picks open or close from the
 * fling direction, a tap, or the halfway point, then calls setOpen. Animated moves run through a
 * Scroller advanced in computeScroll, with state held at OPENING or CLOSING and the handle
 * disabled until notifyChange sets the final state and informs the listener. Child views are
 * looked up from styleable ids in onFinishInflate.
 */
package com.prisavia.jalsalia.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.prisavia.jalsalia.R;

/**
 * Tips: 布局参数高度请使用基础值，非滑动状态高度=高度+遮幕实际大小
 */
public class CurtainPanel extends FrameLayout {
    /**
     * Starts OPEN, so a tap before any move closes the panel; after construction only notifyChange
     * sets OPEN or CLOSE.
     */
    private State state = State.OPEN;
    private GestureDetector detector;
    private CurtainGesture gesture;
    /**
     * Holds open_scroller or close_scroller once an animated setOpen runs; computeScroll does
     * nothing while it is null.
     */
    private Scroller scroller;
    /**
     * closed state position whether offset
     */
    private int cursor_offset;
    /**
     * edge state position whether offset
     */
    private int edge_offset;

    private int handle_id;
    private int layer_id;
    private int cursor_id;
    /**
     * slide contents
     */
    private int body_id;

    private View handle;
    private View layer;
    private View cursor;
    private View body;
    private Scroller open_scroller;
    private Scroller close_scroller;

    private enum State {
        OPEN, CLOSE, OPENING, CLOSING
    }

    public CurtainPanel(Context context) {
        super(context);
        open_scroller = new Scroller(getContext(), AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
        close_scroller = new Scroller(getContext(), AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
    }

    @TargetApi(4)
    public CurtainPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CurtainPanel);
        // Indices 0 to 3 of the CurtainPanel styleable give the handle, layer, cursor and body
        // ids; a missing attribute yields 0.
        handle_id = a.getResourceId(0, 0);
        layer_id = a.getResourceId(1, 0);
        cursor_id = a.getResourceId(2, 0);
        body_id = a.getResourceId(3, 0);
        a.recycle();

        open_scroller = new Scroller(getContext(), AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
        close_scroller = new Scroller(getContext(), AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = findViewById(handle_id);
        layer = findViewById(layer_id);
        cursor = findViewById(cursor_id);
        body = findViewById(body_id);
        if (handle != null) {
            handle.setOnTouchListener(touchListener);
        }
        if (layer != null) {
            // Touching the layer while fully open closes the panel with animation; the event is
            // consumed in every state so it does not reach views beneath.
            layer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (state == State.OPEN) {
                        setOpen(false, true);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int _offset;
        // Priority is the cursor's bottom, then the handle's top, then this view's height. Before
        // the first layout child edges read 0, and a zero result is ignored below, so
        // cursor_offset keeps its earlier value, including one set through setCustom_SildeOffset.
        if (cursor != null && cursor.getVisibility() != View.GONE) {
            _offset = cursor.getBottom();
        } else if (handle != null && handle.getVisibility() != View.GONE) {
            _offset = handle.getTop();
        } else {
            _offset = getHeight();
        }

        if (_offset != 0) {
            cursor_offset = _offset;
        }
    }

    /**
     * close/open
     *
     * @param is_opening opening?
     * @param need_start whether animation
     */
    public void setOpen(boolean is_opening, boolean need_start) {
        // Requires non-null handle and body, since both are used here without checks.
        if (is_opening) {
            if (need_start) {
                scroller = open_scroller;
                handle.setEnabled(false);
                // startScroll takes a delta, so the end point is always -edge_offset whatever the
                // current scroll; scrollY 120 with edge_offset 0 gives dy -120 over 300 ms.
                scroller.startScroll(0, body.getScrollY(), 0, -edge_offset - body.getScrollY(), 300);
                state = State.OPENING;
                invalidate();
            } else {
                // Without animation the body jumps at once and notifyChange runs immediately, so
                // the listener fires within this call.
                state = State.OPENING;
                body.scrollTo(0, -edge_offset);
                notifyChange(is_opening);
            }

        } else {
            if (need_start) {
                scroller = close_scroller;
                handle.setEnabled(false);
                // Closing works the same way: scrollY 0 with cursor_offset 400 gives dy 400 over
                // 200 ms, ending at cursor_offset.
                scroller.startScroll(0, body.getScrollY(), 0, cursor_offset - body.getScrollY(), 200);
                state = State.CLOSING;
                invalidate();
            } else {
                state = State.CLOSING;
                body.scrollTo(0, cursor_offset);
                notifyChange(is_opening);
            }
        }
    }

    public boolean isOpen() {
        return state == State.OPEN;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null) {
            // While the scroller runs, each frame moves the body and invalidates again to schedule
            // the next; once finished, the pending OPENING or CLOSING state is resolved. After
            // notifyChange the state is OPEN or CLOSE, so later calls leave it alone.
            if (scroller.computeScrollOffset()) {
                body.scrollTo(0, scroller.getCurrY());
                invalidate();
            } else if (state == State.OPENING) {
                notifyChange(true);
            } else if (state == State.CLOSING) {
                notifyChange(false);
            }
        }
    }

    private void notifyChange(boolean is_open) {
        // Re-enables the handle that an animated setOpen disabled.
        handle.setEnabled(true);
        state = is_open ? State.OPEN : State.CLOSE;
        if (listener != null) {
            listener.onStateChange(is_open);
        }
    }

    /**
     * handler sliding gestures
     */
    private class CurtainGesture extends GestureDetector.SimpleOnGestureListener {
        private float lastY;
        private float per_distance;
        private float vy;
        private boolean tap;

        /**
         * Both getters read and reset their value, so each fling or tap is consumed by only one
         * finger-up.
         */
        public float getFlingVelocity() {
            float _vy = vy;
            vy = 0;
            return _vy;
        }

        public boolean isClicked() {
            boolean _tap = tap;
            tap = false;
            return _tap;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastY = 0;
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tap = true;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float last_y = lastY;
            // lastY is reset to 0 in onDown, so the first scroll of a gesture measures from the
            // down event's raw Y and later ones from the previous event.
            if (last_y == 0) {
                last_y = e1.getRawY();
            }
            // Positive when the finger moves up, which scrolls the body up toward the closed
            // offset.
            int distance_request = (int) (last_y - e2.getRawY());

            // The clamps keep scrollY within -edge_offset to cursor_offset; with cursor_offset 400
            // and scrollY 350, an upward step of 80 is capped at 50, leaving scrollY at 400.
            int limit_open = cursor_offset - body.getScrollY();
            int limit_close = -(edge_offset + body.getScrollY());

            if (distance_request < limit_close) {
                distance_request = limit_close;
            }
            if (distance_request > limit_open) {
                distance_request = limit_open;
            }

            body.scrollBy(0, distance_request);
            per_distance = distance_request;
            last_y = e2.getRawY();
            lastY = last_y;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The direction comes from the last clamped drag step, not velocityY: a last step
            // upward gives a negative value, which the touch listener treats as close. A fling
            // whose last step was clamped to 0 counts as no fling.
            vy = -per_distance;
            return false;
        }
    }

    /**
     * handler touch gestures
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (detector == null) {
                gesture = new CurtainGesture();
                detector = new GestureDetector(getContext(), gesture);
            }
            // The detector sees the up event first, so onFling and onSingleTapUp have already set
            // their values when they are read below.
            detector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                float flingY = gesture.getFlingVelocity();
                boolean isTap = gesture.isClicked();
                if (flingY != 0) {
                    if (flingY < 0) {
                        setOpen(false, true);
                    } else {
                        setOpen(true, true);
                    }
                } else if (isTap) {
                    if (state == State.CLOSE) {
                        setOpen(true, true);
                    } else {
                        setOpen(false, true);
                    }
                } else {
                    int sy = body.getScrollY();
                    // Without fling or tap the panel snaps to the nearer end: cursor_offset 400
                    // and edge_offset 0 put the threshold at 200, so scrollY 250 closes and 150
                    // opens.
                    if (sy > (cursor_offset - edge_offset) / 2) {
                        setOpen(false, true);
                    } else {
                        setOpen(true, true);
                    }
                }
            }
            // Consuming every event keeps the following move and up events coming to this
            // listener.
            return true;
        }
    };
    /**
     * state change call back
     *
     */
    public interface OnCurtainChangeListener {
        void onStateChange(boolean is_opened);
    }

    private OnCurtainChangeListener listener;

    public View getHandle() {
        return handle;
    }

    /**
     * Returns true when no view with that id is found. The touch listener is attached only in
     * onFinishInflate, so a handle chosen here does not get this class's drag handling.
     */
    public boolean setHandle(int id) {
        handle = findViewById(id);
        return handle == null;
    }

    public View getLayer() {
        return layer;
    }

    public boolean setLayer(int id) {
        layer = findViewById(id);
        return layer == null;
    }

    /**
     * Takes effect at the next animated setOpen, which reads the field at that moment.
     */
    public void setClose_scroller(Scroller close_scroller) {
        this.close_scroller = close_scroller;
    }

    public void setOpen_scroller(Scroller open_scroller) {
        this.open_scroller = open_scroller;
    }

    public void setCustom_SildeOffset(int offset) {
        // onMeasure overwrites this whenever it finds a non-zero offset from the cursor, handle or
        // own height.
        this.cursor_offset = offset;
    }

    public void setCustom_EdgeOffset(int offset) {
        this.edge_offset = offset;
    }

    public void setOnCurtainChangeListener(
            OnCurtainChangeListener listener) {
        this.listener = listener;
    }
}
