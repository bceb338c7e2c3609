package com.prisavia.jalsalia.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

/**
 * Builder-style dialog on a fixed layout. Each button setter makes its button visible and returns
 * this for chaining.
 */
public class VSDialog extends Dialog {

    // control buttons
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mMiddleButton;
    private LinearLayout mContentLayout;

    /**
     * Instantiates a new dialog.
     * @param context
     *            the context
     */
    public VSDialog(Context context) {
        // FEATURE_NO_TITLE must be requested before setContentView, because Android throws once
        // content has been added.
        super(context, R.style.myDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default);

        mContentLayout = (LinearLayout)findViewById(R.id.dialog_content_main);
        mPositiveButton = (Button)findViewById(R.id.dialog_positive_button);
        mNegativeButton = (Button)findViewById(R.id.dialog_negative_button);
        mMiddleButton = (Button)findViewById(R.id.dialog_middle_button);
    }

    /**
     * The argument is ignored and false is always passed, so once this is called the back key
     * cannot cancel the dialog. Until then the Dialog default applies.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }

    /**
     * 添加自定义view.
     * @param view
     *            the view
     */
    public void addView(View view) {
        // Appends below any earlier views. Repeated calls stack views rather than replace them.
        mContentLayout.addView(view);
    }
    
    /**
     * 添加自定义view.
     * @param view
     *            the view
     */
    public void setView(View view) {
        // Same as addView: it appends and does not replace the current content.
        mContentLayout.addView(view);
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(CharSequence title) {
        // "".equals is only true for a String, so an empty non-String CharSequence still shows the
        // title bar. A null or empty title never hides a bar that is already shown. super.setTitle
        // is not called.
        if (title != null && !"".equals(title)) {
            LinearLayout lTitle = (LinearLayout)findViewById(R.id.dialog_title_layout);
            TextView tvTitle = ((TextView)findViewById(R.id.dialog_title));
            tvTitle.setText(title);
            lTitle.setVisibility(View.VISIBLE);
        }
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    /**
     * Sets the positive button.
     *
     * @param message the message
     * @param textColor the text color
     * @param fontSize the font size
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setPositiveButton(CharSequence message, int textColor, float fontSize, int background, View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        // 0 means "keep the layout default" for color, size and background. A fully transparent
        // color 0 therefore cannot be set here. The size is in sp.
        if (textColor != 0) {
            mPositiveButton.setTextColor(textColor);
        }
        if (0f != fontSize) {
            mPositiveButton.setTextSize(fontSize);
        }
        if (background != 0) {
            mPositiveButton.setBackgroundResource(background);
        }
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the positive button.
     *
     * @param message the message
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setPositiveButton(CharSequence message, int background,View.OnClickListener listerner) {
        // Unlike the negative-button counterpart, 0 is passed on, and setBackgroundResource(0)
        // removes the background.
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        mPositiveButton.setBackgroundResource(background);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the positive button.
     *
     * @param message the message
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setPositiveButton(CharSequence message, View.OnClickListener listerner) {
        // Color, size and background stay as they were set before.
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(message);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the positive button.
     *
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setPositiveButton(int background,View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setBackgroundResource(background);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the positive button.
     *
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setPositiveButton(View.OnClickListener listerner) {
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the negative button.
     *
     * @param message the message
     * @param textColor the text color
     * @param fontsize the fontsize
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setNegativeButton(CharSequence message, int textColor, float fontsize, int background,View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        if (textColor != 0) {
            mNegativeButton.setTextColor(textColor);
        }
        if (0.0f != fontsize) {
            mNegativeButton.setTextSize(fontsize);
        }
        if (background != 0) {
            mNegativeButton.setBackgroundResource(background);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;

    }

    /**
     * Sets the negative button.
     *
     * @param message the message
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setNegativeButton(CharSequence message, int background,View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        if (background != 0) {
            mNegativeButton.setBackgroundResource(background);
        }
        mNegativeButton.setOnClickListener(listerner);
        return this;

    }

    /**
     * Sets the negative button.
     *
     * @param message the message
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setNegativeButton(CharSequence message, View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(message);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Sets the negative button.
     *
     * @param background the background
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setNegativeButton(int background,View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setBackgroundResource(background);
        mNegativeButton.setOnClickListener(listerner);
        return this;

    }

    /**
     * Sets the negative button.
     *
     * @param listerner the listerner
     * @return this dialog
     */
    public VSDialog setNegativeButton(View.OnClickListener listerner) {
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(listerner);
        return this;
    }

    /**
     * Hides the positive and negative buttons. A later positive or negative setter shows its
     * button again next to this one.
     */
    public VSDialog setMiddleButton(CharSequence message, View.OnClickListener listerner){
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton.setVisibility(View.GONE);
        mMiddleButton.setVisibility(View.VISIBLE);
        mMiddleButton.setText(message);
        mMiddleButton.setOnClickListener(listerner);
        return this;
    }
}
