/*
 * Shows a hint as a title text next to an icon. Both come from the hintTitle and hintIcon XML
 * attributes and can be replaced later through the setters. init inflates the inner layout into
 * this LinearLayout, and a subclass can supply a different layout by overriding
 * provideInnerLayoutId.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.R;

public class CheckoutHintView extends LinearLayout {
    protected CharSequence mTitle;
    protected Drawable mIcon;
    protected TextView mTitle_TV;
    protected ImageView mIcon_IV;

    /**
     * This constructor skips init, so no layout is inflated and both view fields stay null; the
     * setters then only store their values.
     */
    CheckoutHintView(Context context) {
        super(context);
    }

    public CheckoutHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CheckoutHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflation must come first, because the findViewById calls below look up views inside the
        // inflated layout.
        inflate(context, provideInnerLayoutId(), this);

        mTitle_TV = (TextView) findViewById(R.id.sdk_checkout_hint_tv);
        mIcon_IV = (ImageView) findViewById(R.id.sdk_checkout_hint_icon_iv);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CheckoutHintView, defStyle, 0);

        mTitle = a.getString(R.styleable.CheckoutHintView_hintTitle);
        mIcon = a.getDrawable(R.styleable.CheckoutHintView_hintIcon);

        mTitle_TV.setText(mTitle);
        mIcon_IV.setImageDrawable(mIcon);

        // Recycling hands the TypedArray back to the framework, so it must come after the last
        // attribute read.
        a.recycle();
    }

    protected int provideInnerLayoutId() {
        return R.layout.skd_checkout_hint;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;

        if (mTitle_TV != null) {
            mTitle_TV.setText(title);
        }
    }

    public void setHintIcon(Drawable drawable) {
        mIcon = drawable;

        if (mIcon_IV != null) {
            mIcon_IV.setImageDrawable(mIcon);
        }
    }
}
