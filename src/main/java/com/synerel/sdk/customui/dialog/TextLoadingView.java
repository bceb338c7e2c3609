/*
 * Bounce animation of seven letter images, each jumping up and back in turn, with the sequence
 * looping. onFinishInflate collects the letter views from the inflated children and builds one
 * TranslateAnimation per letter with staggered start offsets. start plays them all together, and
 * the last letter's end listener replays the whole set. The two lists are parallel by index.
 */
package com.synerel.sdk.customui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerel.sdk.customui.R;

import java.util.ArrayList;
import java.util.List;

public class TextLoadingView extends RelativeLayout {
    ImageView letterV;
    ImageView letterI;
    ImageView letterP;
    ImageView letterDot;
    ImageView letterC;
    ImageView letterO;
    ImageView letterM;

    /**
     * Filled only in onFinishInflate, which runs when the view is inflated from XML; a view built
     * in code keeps both lists empty, so start animates nothing.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<TranslateAnimation> translateAnimations = new ArrayList<>();


    /**
     * Converts dp to pixels, rounding to the nearest: at density 1.5, 9 dp gives 13.5 + 0.5 = 14
     * px.
     */
    public static int dip2px(Context context, float dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }


    public TextLoadingView(Context context) {
        super(context);
        init();
    }

    public TextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        letterV = (ImageView) findViewById(R.id.loading_text_v);
        letterI = (ImageView) findViewById(R.id.loading_text_i);
        letterP = (ImageView) findViewById(R.id.loading_text_p);
        letterDot = (ImageView) findViewById(R.id.loading_text_dot);
        letterC = (ImageView) findViewById(R.id.loading_text_c);
        letterO = (ImageView) findViewById(R.id.loading_text_o);
        letterM = (ImageView) findViewById(R.id.loading_text_m);
        imageViews.add(letterV);
        imageViews.add(letterI);
        imageViews.add(letterP);
        imageViews.add(letterDot);
        imageViews.add(letterC);
        imageViews.add(letterO);
        imageViews.add(letterM);

        // Jump height, e.g. 18 px at density 2.0 (9 x 2 + 0.5 = 18.5, truncated).
        int translateLength = dip2px(getContext(), 9f);
        int duration = 400;//单个字母跳转总时长
        int offset = 50;//字母跳跃执行偏移时间
        int delayOffset = 100;//第一个字母启动的时间偏移

        // Offsets grow by 50 ms per letter: 100, 150, and so on up to 400 ms for the seventh, so
        // the last letter lands 800 ms after start.
        long startOffset = delayOffset;

        for (int i = 0; i < imageViews.size(); i++) {
            // Moves the letter up by translateLength, since negative y is upward, and the
            // interpolator brings it back down.
            TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 0, -translateLength);
            transAnimation.setStartOffset(startOffset);
            transAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float value) {
                    final float scaleValue = 0.8f;
                    final float attenuationRatio = 0.2f;
                    // Triangle curve: rises linearly to 1 in the first 20% (80 ms of 400), then
                    // falls back to 0 over the rest. For example, 0.1 gives 0.5, 0.6 gives 1 -
                    // 0.4/0.8 = 0.5, and 1.0 gives 0, so each letter ends where it started.
                    return value <= attenuationRatio ? value / attenuationRatio : 1.0f - (value - attenuationRatio) / scaleValue;
                }
            });
            transAnimation.setDuration(duration);
            translateAnimations.add(transAnimation);

            startOffset += offset;
            // Only the last-starting letter gets the listener; since all durations are equal, the
            // next round begins once every letter has finished.
            if (i == imageViews.size() - 1) {
                // 最后一个字母跳完后重新开始一轮
                transAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startOnce();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void start() {
        startOnce();
    }

    private void startOnce() {
        for (int i = 0; i < imageViews.size(); i++) {
            // Each start re-applies the stored start offsets, so every round repeats the same
            // stagger.
            imageViews.get(i).startAnimation(translateAnimations.get(i));
        }
    }

    public void cancel() {
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void init() {
    }

}
