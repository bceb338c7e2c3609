/*
 * Shows a two-button dialog with an optional remote image, configured through the nested Builder
 * before it is shown. The Builder writes button texts, listeners, cancelability and the image URL
 * straight into the private fields of one dialog instance, and create returns that same instance.
 * onCreate inflates the layout and finds the views. show first calls the platform show, which runs
 * onCreate on first display, and only then wires texts and click handlers onto the buttons. Either
 * button runs its listener and then dismisses the dialog.
 */
package com.jalsalia.vshhc.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsalia.vshhc.R;

import net.tsz.afinal.db.utils.GlideUtils;

public class UpdateDialog extends Dialog {
    private Button leftButton, rightButton;
    /**
     * Passed to setCancelable each time show runs; it defaults to false, so back-press and outside
     * taps do not cancel unless the Builder sets it.
     */
    private boolean isCancel;
    private LinearLayout contentView;
    private ImageView imageView;
    private View.OnClickListener leftListener, rightListener;
    private String leftText, rightText;
    /**
     * Kept so onCreate can load the image when setImage was called before the views existed; null
     * means no image is loaded.
     */
    private String imageUrl;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomUIStyle_SimpleCustomDialog);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        imageView = (ImageView) findViewById(R.id.image_content);
        contentView = (LinearLayout) findViewById(R.id.content_layout);
        leftButton = (Button) findViewById(R.id.custom_dialog_btns_left_bt);
        rightButton = (Button) findViewById(R.id.custom_dialog_btns_right_bt);
        if (null != imageUrl) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.loadRoundImage(getContext(), imageUrl, 2, imageView);
        }
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(): the buttons are found in onCreate, which the first
        // super.show() triggers, so wiring them earlier would see null fields.
        show(UpdateDialog.this);
    }

    public void show(final UpdateDialog dialog) {
        if (null == dialog) {
            return;
        }

        // The null checks cover a call to show(dialog) before onCreate has run; in that case texts
        // and listeners are not applied.
        if (null != dialog.rightButton) {
            dialog.rightButton.setText(rightText);
            dialog.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.rightListener.onClick(v);
                    dialog.dismiss();

                }
            });
        }

        if (null != dialog.leftButton) {
            dialog.leftButton.setText(leftText);
            dialog.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing left listener is tolerated; the tap then only dismisses.
                    if (null != dialog.leftListener) {
                        dialog.leftListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }

        dialog.setCancelable(isCancel);
    }

    public static class Builder {
        /**
         * The single dialog every setter mutates; calling create more than once returns the same
         * object.
         */
        private UpdateDialog mDialog;
        private Context mContext;

        public Builder(Context context) {
            mDialog = new UpdateDialog(context);
            this.mContext = context;
        }

        public Builder rightBtn(String text, View.OnClickListener clickListener) {
            mDialog.rightText = text;
            mDialog.rightListener = clickListener;
            return this;
        }

        public Builder leftBtn(String text, View.OnClickListener clickListener) {
            mDialog.leftText = text;
            mDialog.leftListener = clickListener;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            mDialog.isCancel = cancelAble;
            return this;
        }

        /**
         * imageView is only assigned in onCreate, so the url is kept and loaded there if the
         * dialog has not been shown yet.
         */
        public void setImage(String imageUrl) {
            mDialog.imageUrl = imageUrl;
            if (null != mDialog.imageView) {
                mDialog.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtils.loadRoundImage(mContext, imageUrl, 2, mDialog.imageView);
            }
        }

        public UpdateDialog create() {
            return this.mDialog;
        }
    }
}
