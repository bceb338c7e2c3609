/*
 * The setters only record choices in fields and return this for chaining. build() reads them all
 * and makes a new Dialog with freshly created views on each call, so the builder keeps no
 * reference to what it built. The resource overloads resolve their text through the context at the
 * moment they are called, then delegate to the CharSequence versions.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the SDK's message dialog: an optional title, a text or a content view, and up to three
 * buttons (left, middle, right). A button click dismisses the dialog and then calls its listener;
 * a CustomDialogOnClickListener's triggerDismiss decides first whether the click goes on.
 */
public class CustomDialogBuilder {

    private Context mContext;
    private CharSequence mTitle;
    private CharSequence mText;
    /**
     * Used only for the built-in text view, since a content view ignores it; only text(int, int)
     * changes it.
     */
    private int mTextGravity = Gravity.CENTER;
    private View mContent;
    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * These flags, not the texts, decide whether a button is added, so a button set with null text
     * still appears, empty.
     */
    private boolean mHasLeft, mHasMid, mHasRight;
    private CharSequence mLeftText, mMidText, mRightText;
    private DialogInterface.OnClickListener mLeftListener, mMidListener, mRightListener;

    /**
     * Held for the life of the builder: each resource overload and build() read resources and
     * create views through it.
     */
    public CustomDialogBuilder(Context context) {
        mContext = context;
    }

    public CustomDialogBuilder title(CharSequence title) {
        mTitle = title;
        return this;
    }

    public CustomDialogBuilder title(int resId) {
        return title(mContext.getText(resId));
    }

    public CustomDialogBuilder text(CharSequence text) {
        mText = text;
        return this;
    }

    public CustomDialogBuilder text(int resId) {
        return text(mContext.getText(resId));
    }

    /**
     * The text, placed in its area by the given Gravity value.
     */
    public CustomDialogBuilder text(int resId, int gravity) {
        // The gravity stays in force for later text calls too, since no other overload resets it.
        mTextGravity = gravity;
        return text(resId);
    }

    /**
     * A view shown in place of the text.
     */
    public CustomDialogBuilder content(View content) {
        // When both are set, build() shows this view and drops the text.
        mContent = content;
        return this;
    }

    public CustomDialogBuilder leftBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mHasLeft = true;
        mLeftText = text;
        // A later call replaces the earlier text and listener; with a null listener the click only
        // dismisses.
        mLeftListener = listener;
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        return leftBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder midBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mHasMid = true;
        mMidText = text;
        mMidListener = listener;
        return this;
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener listener) {
        return midBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder rightBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        mHasRight = true;
        mRightText = text;
        mRightListener = listener;
        return this;
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        return rightBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(mContext);
        // The window's own title bar is removed, so only the optional title TextView built below
        // shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(mCancelable);
        dialog.setOnCancelListener(mOnCancelListener);

        int padding = dp(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Bottom padding is half the rest because the button row adds its own top padding; at
        // density 2 this gives 32 px on three sides and 16 px below.
        root.setPadding(padding, padding, padding, padding / 2);

        if (mTitle != null) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, padding / 2);
            root.addView(title);
        }
        if (mContent != null) {
            root.addView(mContent);
        } else if (mText != null) {
            TextView text = new TextView(mContext);
            text.setText(mText);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(mTextGravity);
            root.addView(text);
        }

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        if (mHasLeft) {
            // Left, middle and right map to BUTTON_NEGATIVE, BUTTON_NEUTRAL and BUTTON_POSITIVE,
            // and that constant reaches the listener as its which argument.
            addButton(buttons, dialog, mLeftText, mLeftListener, DialogInterface.BUTTON_NEGATIVE, Color.DKGRAY);
        }
        if (mHasMid) {
            addButton(buttons, dialog, mMidText, mMidListener, DialogInterface.BUTTON_NEUTRAL, Color.rgb(0xE4, 0x39, 0x3C));
        }
        if (mHasRight) {
            addButton(buttons, dialog, mRightText, mRightListener, DialogInterface.BUTTON_POSITIVE, Color.rgb(0xE4, 0x39, 0x3C));
        }
        // With no buttons, the empty row and its top padding are left out.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        dialog.setContentView(root);
        return dialog;
    }

    private void addButton(LinearLayout parent, final Dialog dialog, CharSequence text,
                           final DialogInterface.OnClickListener listener, final int which, int color) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(10), 0, dp(10));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false triggerDismiss keeps the dialog open and skips onClick altogether.
                if (listener instanceof CustomDialogOnClickListener
                        && !((CustomDialogOnClickListener) listener).triggerDismiss(dialog)) {
                    return;
                }
                // Dismissal comes before the listener, so onClick runs with the dialog already
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        // Zero width with weight 1 makes the buttons share the row equally: two buttons take half
        // each, three take a third each.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: at density 2.625, dp(16) is 42, and dp(10) is 26.25
        // cut to 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
