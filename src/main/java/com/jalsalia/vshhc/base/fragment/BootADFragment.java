/*
 * Boot screen fragment. 2500 ms after resuming, it asks BootADHelper whether to show an ad. If so,
 * it shows the saved bitmap and starts a countdown whose finish moves the host BootActivity to the
 * next page. Otherwise it moves to that page at once. Tapping skip or the ad can end the countdown
 * early. Each of these paths cancels the timer first, so the page is not switched twice.
 */
package com.jalsalia.vshhc.base.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.BootActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseFragment;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.helper.BootADHelper;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

public class BootADFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = BootADFragment.class.getSimpleName();

    static final long SLASH_DELAY = 2500;

    static final long SHOW_TIME_DEFAULT = 5000;

    private long mShowTime;

    private ImageView mADImage;
    private TextView mCountDownTimeText;
    private Button mSkipBtn;
    private MyCountDownTimer mMyCountDownTimer;
    private ImageView mBottomImage;
    private Runnable mDecideRunnable;
    /**
     * This is set only inside the decision runnable, so a decision that was cancelled by onPause
     * is posted again on the next onResume.
     */
    private boolean mDecided;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        long showTime = BootADHelper.getInstance().showTime();
        if (showTime > 0) {
            // One extra second is added to the helper's time. For example, a showTime of 3000
            // gives a 4000 ms timer that ticks every 1000 ms. A value of zero or less falls back
            // to 5000 ms.
            mShowTime = showTime + 1000l;
        } else {
            mShowTime = SHOW_TIME_DEFAULT;
        }

        // The timer is created here but started only when the delayed decision chooses to show the
        // ad.
        mMyCountDownTimer = new MyCountDownTimer(mShowTime, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the inflated root view are not applied.
        View bootView = inflater.inflate(R.layout.fragment_boot_ad, null);
        initView(bootView);
        return bootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The decision waits SLASH_DELAY (2500 ms) after onResume and runs only once.
        if (mDecided) {
            // Once the decision has run, a later resume neither posts it again nor restarts the
            // timer.
            return;
        }
        mDecideRunnable = new Runnable() {
            @Override
            public void run() {
                mDecided = true;
                boolean shownAD = BootADHelper.getInstance().needShownAD();
                if (shownAD) {
                    // showADView can still hide the countdown and skip button when decodeBitmap
                    // returns null. The timer is started anyway, so the page still switches when
                    // it finishes.
                    showADView(true);
                    mMyCountDownTimer.start();
                } else {
                    // If the host is not a BootActivity, nothing switches and the fragment stays
                    // on screen.
                    if (getActivity() instanceof BootActivity) {
                        ((BootActivity)getActivity()).switchToPage();
                    }
                }
            }
        };
        FlowerApplication.getHandler().postDelayed(mDecideRunnable, SLASH_DELAY);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDecideRunnable != null) {
            // This stops the decision from running while the fragment is paused; mDecided stays
            // false.
            FlowerApplication.getHandler().removeCallbacks(mDecideRunnable);
        }
    }

    private void initView(View bootView) {
        mADImage = (ImageView) bootView.findViewById(R.id.ad_img);
        mCountDownTimeText = (TextView) bootView.findViewById(R.id.countdown_time);
        mSkipBtn = (Button) bootView.findViewById(R.id.skip_btn);
        mBottomImage = (ImageView) bootView.findViewById(R.id.bottom_logo_label);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBottomImage.getLayoutParams();
        if (null == lp) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Sizes scale from a 720-wide reference, and multiplying before dividing keeps integer
        // precision. For a 1080-wide display: marginLeft = 84*1080/720 = 126, marginTop = 105,
        // width = 1080 - 252 = 828, height = 828*83/553 = 124.
        int marginLeft = (84*AndroidUtils.getDisplayWidth()/720);
        int marginTop = 70*AndroidUtils.getDisplayWidth()/720;
        int width = AndroidUtils.getDisplayWidth() - marginLeft*2;
        int height = width*83/553;
        lp.setMargins(marginLeft,marginTop,marginLeft,marginTop);
        lp.width = width;
        lp.height = height;
        mBottomImage.setLayoutParams(lp);
    }

    private void showADView(boolean shownAD) {
        if (shownAD) {
            Bitmap bitmap = BootADHelper.getInstance().decodeBitmap();
            if (bitmap != null) {
                RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) mADImage.getLayoutParams();
                if (null == adLayoutParams) {
                    adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                int width = AndroidUtils.getDisplayWidth();
                int height = AndroidUtils.getDisplayHeight();
                // The height keeps the bitmap's aspect ratio at full screen width. For example, a
                // 720x1280 bitmap on a 1080-wide screen gives 1080*1280/720 = 1920. A zero-width
                // bitmap keeps the display height and so avoids dividing by zero.
                if(bitmap.getWidth() > 0) {
                    height = width * bitmap.getHeight() / bitmap.getWidth();
                }
                adLayoutParams.width = width;
                adLayoutParams.height = height;
                mADImage.setLayoutParams(adLayoutParams);
                mADImage.setImageBitmap(bitmap);

                mCountDownTimeText.setVisibility(View.VISIBLE);
                mSkipBtn.setVisibility(View.VISIBLE);
                // The click listeners are attached only when a bitmap is shown, so skip and ad
                // taps are possible only in that case.
                mSkipBtn.setOnClickListener(this);
                mADImage.setOnClickListener(this);
            } else {
                mCountDownTimeText.setVisibility(View.GONE);
                mSkipBtn.setVisibility(View.GONE);
            }
        } else {
            mCountDownTimeText.setVisibility(View.GONE);
            mSkipBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMyCountDownTimer != null) {
            // Cancelling here stops further ticks and the finish callback once the fragment is
            // destroyed.
            mMyCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ad_img:
                SalesADDataItem item  = BootADHelper.getInstance().getSavedAdItem();
                // A missing item, an empty gomethod or a non-numeric gomethod leaves the tap
                // without effect, and the countdown keeps running.
                if (null != item && !TextUtils.isEmpty(item.gomethod)) {
                    try {
                        int goMethod = Integer.parseInt(item.gomethod);
                        // Only values other than 1 switch pages, and only through the true-flag
                        // overload. The timer is cancelled first so that onFinish cannot switch
                        // again.
                        if (goMethod != 1
                                && getActivity() instanceof BootActivity && !getActivity().isFinishing()) {
                            mMyCountDownTimer.cancel();
                            ((BootActivity)getActivity()).switchToPage(true);
                        }
                    } catch (NumberFormatException e) {
                    }

                }
                break;
            case R.id.skip_btn:
                // The skip event is recorded even when the host is not a BootActivity.
                mMyCountDownTimer.cancel();
                if (getActivity() instanceof BootActivity) {
                    ((BootActivity)getActivity()).switchToPage();
                }
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_BOOT_AD_SKIP);
                break;

            default:
                break;
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the fragment is detached, so the text is updated only while
            // it is added.
            if (isAdded()) {
                // Integer division drops the remainder; for example, 2600 ms remaining shows 2.
                long leaveTime = millisUntilFinished / 1000;
                mCountDownTimeText.setText(FlowerApplication.getFlowerApplication().getResources().getString(R.string.boot_countdowm_time, leaveTime));
            }
        }

        @Override
        public void onFinish() {
            if (isAdded()) {
                // The text is set to 0 explicitly, because the last tick may have shown 1.
                mCountDownTimeText.setText(FlowerApplication.getFlowerApplication().getResources().getString(R.string.boot_countdowm_time, 0));
                if (getActivity() instanceof BootActivity && !getActivity().isFinishing()) {
                    ((BootActivity)getActivity()).switchToPage();
                }
            }
        }
    }

}
