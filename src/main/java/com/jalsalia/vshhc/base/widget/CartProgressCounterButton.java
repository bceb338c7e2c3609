/*
 * A cart quantity button that swaps between a tappable counter view and a progress spinner while a
 * change is pending. init inflates the layout, reads the button's Type from the first attribute of
 * its styleable and picks the matching background. setDrawable later switches between the normal
 * and gray backgrounds for that Type. showProgress toggles which of the two child views is shown.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalia.vshhc.R;

public class CartProgressCounterButton extends FrameLayout implements View.OnClickListener {

    /**
     * Maps the integer attribute value to a direction: 1 is increase and 2 is reduce; from returns
     * null for any other value.
     */
    public enum Type {
        increase(1), reduce(2);
        int value;

        Type(int value) {
            this.value = value;
        }

        int to() {
            return value;
        }

        public static Type from(int value) {
            return value == increase.to() ? increase : value == reduce.to() ? reduce : null;
        }
    }

    private TextView mCounterButton;
    private ProgressBar mProgress;
    private Type mType;

    public CartProgressCounterButton(Context context) {
        super(context);
        init(context, null);
    }

    public CartProgressCounterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CartProgressCounterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_progress_counter_button, this);
        mCounterButton = (TextView) findViewById(R.id.counter_button);
        mProgress = (ProgressBar) findViewById(R.id.counter_progress);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CartProgressCounterButton);
        // Index 0 is the first attribute in R.styleable.CartProgressCounterButton. The default -1
        // applies when the attribute is not set, and Type.from turns it into null.
        int value = a.getInt(0, -1);
        try {
            mType = Type.from(value);
            // Any value other than increase, including null from an unset attribute, gets the
            // reduce background.
            if (mType == Type.increase) {
                mCounterButton.setBackgroundResource(R.drawable.cart_product_asc);
            } else {
                mCounterButton.setBackgroundResource(R.drawable.cart_product_dec);
            }

        } catch(Throwable tr) {
            tr.printStackTrace();
        }
        // The TypedArray is recycled once its value has been read, as obtainStyledAttributes
        // requires.
        a.recycle();
    }

    public void setDrawable(boolean editable) {
        if(editable) {
            setEditableDrawable();
        } else {
            setUnEditableDrawable();
        }
    }

    private void setEditableDrawable() {
        switch (mType){
            case increase:
                mCounterButton.setBackgroundResource(R.drawable.cart_product_asc);
                break;
            case reduce:
                mCounterButton.setBackgroundResource(R.drawable.cart_product_dec);
                break;
        }
    }

    private void setUnEditableDrawable() {
        switch (mType){
            case increase:
                mCounterButton.setBackgroundResource(R.drawable.cart_product_asc_gray);
                break;
            case reduce:
                mCounterButton.setBackgroundResource(R.drawable.cart_product_dec_gray);
                break;
        }
    }

    /**
     * The two views are never visible together. shown=true hides the counter with GONE, so it
     * takes no space, and shows the spinner; false does the reverse.
     */
    public void showProgress(boolean shown) {
        if(shown) {
            mCounterButton.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mCounterButton.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the counter switches it to the spinner; any other view id is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.counter_button:
                showProgress(true);
                break;
        }
    }
}
