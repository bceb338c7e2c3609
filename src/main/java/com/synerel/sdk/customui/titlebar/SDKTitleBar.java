package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.widget.TimeTickerView;

/**
 * The SDK screens' title bar: a back button on the left, the title in the middle, and on the
 * right an optional button and the cart count-down. The title and the right text may come from the
 * layout (barTitle, barRight). Clicks on the three parts go to the
 * ISDKTitleBar set with setSDKTitlebarListener.
 */
public class SDKTitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;
    private TimeTickerView mTimerView;
    private ISDKTitleBar mListener;

    public SDKTitleBar(Context context) {
        this(context, null);
    }

    public SDKTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        mLeftView = newText(context, padding, 15);
        mLeftView.setText("返回");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftView, lp);

        mTitleView = newText(context, padding, 18);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleView, lp);

        mRightView = newText(context, padding, 15);
        mRightView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightView, lp);

        mTimerView = new TimeTickerView(context);
        mTimerView.setGravity(Gravity.CENTER_VERTICAL);
        mTimerView.setPadding(padding, 0, padding, 0);
        mTimerView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mTimerView, lp);

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        // A layout may give the title and the right button's text; a right text shows the button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
        mTitleView.setText(a.getString(R.styleable.SDKTitleBar_barTitle));
        String right = a.getString(R.styleable.SDKTitleBar_barRight);
        a.recycle();
        if (right != null) {
            setRight(right, null, 0);
        }
    }

    /**
     * Under wrap_content the bar is 48dp high; its MATCH_PARENT children would otherwise make the
     * RelativeLayout take all the height it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static TextView newText(Context context, int padding, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.BLACK);
        return view;
    }

    public void setSDKTitlebarListener(ISDKTitleBar listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClicked();
        } else if (v == mRightView) {
            mListener.onRightClicked();
        } else if (v == mTitleView) {
            mListener.onTitleClicked();
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int titleResId) {
        mTitleView.setText(titleResId);
    }

    public void setLeftVisibility(int visibility) {
        mLeftView.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    /**
     * Shows the right button with the text and icon (either may be null); the icon goes before
     * the text when iconPosition is 0, after it otherwise.
     */
    public void setRight(String text, Drawable icon, int iconPosition) {
        mRightView.setText(text);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        mRightView.setCompoundDrawables(iconPosition == 0 ? icon : null, null, iconPosition == 0 ? null : icon, null);
        mRightView.setVisibility(VISIBLE);
    }

    /**
     * As setRight(String, Drawable, int), with resources; 0 stands for none.
     */
    public void setRight(int textResId, int iconResId, int iconPosition) {
        setRight(textResId == 0 ? null : getResources().getString(textResId),
                iconResId == 0 ? null : getResources().getDrawable(iconResId), iconPosition);
    }

    /**
     * The count-down shown on the right (hidden until made visible).
     */
    public TimeTickerView getTimerView() {
        return mTimerView;
    }
}
