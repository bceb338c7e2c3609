/*
 * The private constructor does all the work from a Builder's settings. It makes a full-screen
 * translucent Dialog whose content is a backdrop FrameLayout, asks the holder for its view with
 * the backdrop as parent, and pins that view full-width at the chosen gravity. show, isShowing and
 * dismiss pass straight through to that Dialog. A holder must be set before create, because the
 * constructor calls it without a check.
 */
package com.prisavia.jalsalia.ui.widget.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A dialog that puts its content holder at the top, middle or bottom of the screen over a
 * coloured backdrop; a tap on the backdrop dismisses it. Made with {@link #newDialog(Context)}.
 */
public class DialogPlus {

    private final Dialog mDialog;

    private DialogPlus(final Builder builder) {
        // The translucent no-title theme lets the backdrop colour lie over the screen beneath
        // instead of a standard dialog frame.
        mDialog = new Dialog(builder.context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout backdrop = new FrameLayout(builder.context);
        backdrop.setBackgroundColor(builder.backgroundColor);
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applied to the holder before getView is called, so the view is built with a transparent
        // background.
        if (builder.clearContentBackground) {
            builder.holder.setBackgroundColor(Color.TRANSPARENT);
        }
        View content = builder.holder.getView(LayoutInflater.from(builder.context), backdrop);
        // Clickable content consumes its own taps, so only taps outside it reach the backdrop and
        // dismiss the dialog.
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity);
        backdrop.addView(content, lp);
        mDialog.setContentView(backdrop);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background and match-parent size let the backdrop cover the
            // whole screen rather than a default dialog box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (builder.onDismissListener != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The listener receives this DialogPlus, not the inner Dialog.
                    builder.onDismissListener.onDismiss(DialogPlus.this);
                }
            });
        }
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private DialogHolder holder;
        /**
         * Defaults unless the setters change them: bottom placement and a fixed backdrop colour.
         */
        private int gravity = Gravity.BOTTOM;
        private int backgroundColor = 0x80000000;
        private boolean clearContentBackground;
        private OnDialogDismissListener onDismissListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(DialogHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setBackgroundColorResourceId(int resId) {
            // Resolves the colour resource immediately through the builder's context.
            this.backgroundColor = ContextCompat.getColor(context, resId);
            return this;
        }

        public Builder clearContentBackgroundColor(boolean clear) {
            this.clearContentBackground = clear;
            return this;
        }

        public Builder setOnDismissListener(OnDialogDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }
}
