/*
 * A loading dialog that plays a frame animation while a load runs and is driven through the
 * LoadCallBack calls. onLoadingStart shows it and starts the animation; onLoadingFinish and
 * onLoadFail stop the animation and close the dialog.
 */
package com.jalsalia.vshhc.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.interfaces.LoadCallBack;

public class CustomProgressDialog extends Dialog implements LoadCallBack {
  /**
   * Held by each instance. getInstance sets it and dismiss clears it. After a
   * dismiss, build a new dialog through getInstance before calling onLoadingStart.
   */
  private ImageView image_IV;
  private AnimationDrawable mAnimationDrawable;

  public CustomProgressDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * The dialog can be cancelled with the back button but not by touching outside it. The content
   * view must be set before findViewById can find the image.
   */
  public static CustomProgressDialog getInstance(Context context) {
    CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.LoadingDialog);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.customprogressdialog_gif);
    dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    dialog.image_IV = (ImageView) dialog.findViewById(R.id.upload_progress);
    return dialog;
  }

  @Override
  public void dismiss() {
    if (mAnimationDrawable != null) {
      mAnimationDrawable.stop();
    }
    image_IV = null;
    super.dismiss();
  }

  @Override
  public void onLoadingStart() {
    show();
    // The drawable is cast to AnimationDrawable, so anim_loading must be a frame animation. show
    // runs first so the dialog is on screen when the animation starts.
    image_IV.setImageResource(R.drawable.anim_loading);
    mAnimationDrawable = (AnimationDrawable) image_IV.getDrawable();
    mAnimationDrawable.start();
  }

  @Override
  public void onLoadingFinish() {
    if (mAnimationDrawable != null) {
      mAnimationDrawable.stop();
    }
    // isShowing guards dismiss, so a finish or failure that arrives after the dialog has closed
    // does not dismiss it again.
    if (isShowing()) {
      dismiss();
    }
  }

  @Override
  public void onLoadFail(int code, String msg) {
    if (mAnimationDrawable != null) {
      mAnimationDrawable.stop();
    }
    if (isShowing()) {
      dismiss();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

}
