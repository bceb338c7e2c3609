/*
 * Wraps a subsampling scale image view with a centred progress wheel so that a long image can be
 * fetched by URL and shown zoomable or fixed. loadData shows a placeholder and the spinner,
 * downloadOnly has Glide fetch the URL to a local file, and the callback hands that file to
 * setFileImage or shows the placeholder again on failure. The flags isLoadingImage and
 * hasLoadImage make loadData take effect once per instance. As a DragChildView it reports being at
 * the top from the image's vertical position and never reports being at the bottom. clear releases
 * the image, and the null checks in the callbacks then skip the view work.
 */
package com.prisavia.jalsalia.ui.widget.subscaleview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.ui.widget.PullToNext.DragChildView;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.widget.ProgressWheel;

import java.io.File;

public class VipLoadingLongScaleImageView extends RelativeLayout implements DragChildView {
    private static final String TAG = VipLoadingLongScaleImageView.class.getSimpleName();
    public SubsamplingScaleImageView mLongImage;
    protected ProgressWheel mLoadingView;
    protected boolean isZoomEnabled = false;
    protected View.OnClickListener mListener;
    /**
     * True while a download is running; both callbacks set it back to false.
     */
    boolean isLoadingImage = false;
    /**
     * Set on success and on failure, so a later loadData call is ignored even after a failed
     * download.
     */
    boolean hasLoadImage = false;
    protected String mUrl = "";
    /**
     * Makes detailSliding fire once per gesture rather than on every move event.
     */
    private boolean mIsOneAction = false;

    public VipLoadingLongScaleImageView(Context context) {
        this(context, null);
    }

    public VipLoadingLongScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLoadingLongScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);


        // The image fills the whole layout, and the spinner added later sits on top of it.
        LayoutParams loadParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLongImage = new SubsamplingScaleImageView(context);
        mLongImage.setMinimumScaleType(2);
        mLongImage.setScaleAndCenter(1, new PointF(0, 0));
      mLongImage.setMaxScale(3f);
        mLongImage.setZoomEnabled(false);
        addView(mLongImage, loadParams);
        mLoadingView = initLoadingView(context);
        // A 35dp square spinner centred over the image.
        LayoutParams lp = new LayoutParams(Utils.dip2px(context, 35), Utils.dip2px(context, 35));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadingView,lp);

    }


    /**
     * True when the image view is gone or getCurrentY() is zero or more; a value of -10 gives
     * false.
     */
    @Override
    public boolean isTop() {
        boolean isTop = true;
        if (mLongImage != null) {
            if (mLongImage.getCurrentY() >= 0) {
                isTop = true;
            } else {
                isTop = false;
            }

        }
        return isTop;
    }

    @Override
    public boolean isBottom() {
        // Always false, so this view never reports being at the bottom.
        return false;
    }

    /**
     * Any exception from the default interception is printed and treated as not intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only ACTION_MOVE and ACTION_UP are handled; the first move after the flag is cleared calls
     * detailSliding, and only ACTION_UP clears it. The event is always passed on to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsOneAction) {
                    ProductDetailCPHelper.getInstance().detailSliding();
                    mIsOneAction = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsOneAction = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Inflated with no parent; the constructor adds it with its own layout params.
     */
    protected ProgressWheel initLoadingView(Context context) {
        ProgressWheel loadingView = (ProgressWheel) inflate(context, R.layout.layout_long_progress, null);

        return loadingView;
    }

    /**
     * The value is applied only in setFileImage, so it must be set before the download succeeds to
     * take effect.
     */
    public void setIsZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    /**
     * The listener is attached to the image view only when a download finishes, whether it
     * succeeded or failed.
     */
    public void setOnImageClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns at once if a load is running or has already finished.
     */
    public void loadData(String originUrl) {
        if (isLoadingImage || hasLoadImage) return;
        mUrl = originUrl;
        isLoadingImage = true;
        mLoadingView.spin();
        mLoadingView.setVisibility(VISIBLE);
        mLongImage.setImage(ImageSource.resource(R.drawable.default_image_long));
        downLoad(originUrl);

    }

    /**
     * Returns quietly when GlideUtils gives no RequestManager. Otherwise Glide delivers the
     * downloaded file, not a decoded bitmap, because the subsampling view decodes from a file
     * path.
     */
    protected void downLoad(String url) {
        RequestManager requestManager = GlideUtils.getManager(getContext());
        if (requestManager == null) {
            return;
        }
        try {
            requestManager.load(
                    url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {


                            isLoadingImage = false;
                            hasLoadImage = true;
                            if (mLoadingView != null) {
                                mLoadingView.setVisibility(GONE);
                                mLoadingView.stopSpinning();
                            }
                            setFileImage(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure the placeholder stays and zoom is turned off, whatever
                            // isZoomEnabled says.
                            super.onLoadFailed(e, errorDrawable);

                            isLoadingImage = false;
                            hasLoadImage = true;
                            if (mLoadingView != null) {
                                mLoadingView.setVisibility(GONE);
                                mLoadingView.stopSpinning();
                            }

                            if (mLongImage != null) {
                                if (mListener != null) {
                                    mLongImage.setOnClickListener(mListener);
                                }
                                mLongImage.setImage(ImageSource.resource(R.drawable.default_image_long));
                                mLongImage.setZoomEnabled(false);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also hides the spinner itself, so it works when called from outside the success callback
     * too.
     */
    protected void setFileImage(File file) {
        if (file == null || mLongImage == null) return;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            mLoadingView.stopSpinning();
        }
        if (mLongImage != null) {
            if (mListener != null) {
                mLongImage.setOnClickListener(mListener);
            }
            String path = file.getAbsolutePath();
            mLongImage.setZoomEnabled(isZoomEnabled);
            mLongImage.setImage(ImageSource.uri(path));
            // Resets the scale to 1 centred at (0, 0) after the new image is set, the same as the
            // constructor does.
            mLongImage.setScaleAndCenter(1, new PointF(0, 0));
        }
    }

    /**
     * Recycles the image and drops both views; the null checks in the Glide callbacks and in
     * setFileImage then skip all view updates.
     */
    public void clear() {
        mLongImage.recycle();
        mLongImage = null;
        mLoadingView = null;
    }


}
