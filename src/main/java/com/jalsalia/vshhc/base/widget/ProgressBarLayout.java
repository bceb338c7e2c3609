/*
 * Shows a discount-activity progress bar whose colors, lowest-discount label and texts follow an
 * AgioActController.AgioStateInfo. The static ProgressUIResource themes load their drawables once
 * through the application context, and setUI hands this bar its own mutable copies of them. Every
 * progress change of the seek bar, and every setUI call, goes through setTextLocation, which
 * stores the progress and posts mPostRunnable. Run after pending layout, the runnable slides the
 * price block and the tips text horizontally so each is centered on the progress point without
 * leaving the bar's width.
 */
package com.jalsalia.vshhc.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.sale.controller.AgioActController;

public class ProgressBarLayout extends LinearLayout {

    static final String TAG = ProgressBarLayout.class.getSimpleName();
    private TextView mLowestAgioLable;
    private View mPriceLayout;
    private TextView mActPriceText;
    private TextView mActPriceLabelText;
    private SeekBar mAgioSeekBar;
    private TextView mAgioTipsText;

    public ProgressBarLayout(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Bundles one color theme: progress and thumb drawables plus textColor, which holds a color
     * resource id that setUI resolves, not a color value. The constructor is private, so the six
     * static themes below are the only instances.
     */
    public static class ProgressUIResource {

        public final Drawable progressDrawable;
        public final Drawable thumbDrawable;
        public final int textColor;

        private ProgressUIResource(int progressDrawableResId, int thumbDrawableResId, int textColor) {
            this.progressDrawable = compat(progressDrawableResId);
            this.thumbDrawable = compat(thumbDrawableResId);
            this.textColor = textColor;
        }
    }
    
    /**
     * These themes are built through compat when the class is first loaded, so the application
     * context from FlowerApplication must exist before anything touches this class. Their
     * drawables are shared by every bar and are only used through copyOf.
     */
    public static final ProgressUIResource sProgressUIResourceGray = new ProgressUIResource(R.drawable.shape_agio_progress_gray, R.drawable.agio_progress_thumb_gray, R.color.agio_progress_gray);
    public static final ProgressUIResource sProgressUIResourcePurple = new ProgressUIResource(R.drawable.shape_agio_progress_purple, R.drawable.agio_progress_thumb_purple, R.color.agio_progress_purple);
    public static final ProgressUIResource sProgressUIResourcePink = new ProgressUIResource(R.drawable.shape_agio_progress_pink, R.drawable.agio_progress_thumb_pink, R.color.agio_progress_pink);
    public static final ProgressUIResource sProgressUIResourceGreen = new ProgressUIResource(R.drawable.shape_agio_progress_green, R.drawable.agio_progress_thumb_green, R.color.agio_progress_green);
    public static final ProgressUIResource sProgressUIResourceRed = new ProgressUIResource(R.drawable.shape_agio_progress_red, R.drawable.agio_progress_thumb_red, R.color.agio_progress_red);
    public static final ProgressUIResource sProgressUIResourceYellow = new ProgressUIResource(R.drawable.shape_agio_progress_yellow, R.drawable.agio_progress_thumb_yellow, R.color.agio_progress_yellow);


    private void init(Context context) {

        // Inflating with no parent drops the layout root's own layout parameters; addView at the
        // end attaches the tree with this LinearLayout's default parameters.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_progressbar, null);
        mLowestAgioLable = (TextView) view.findViewById(R.id.lowest_agio_lable);
        mPriceLayout = view.findViewById(R.id.price_layout);
        mActPriceText = (TextView) view.findViewById(R.id.actPrice);
        mActPriceLabelText = (TextView) view.findViewById(R.id.actPriceLabel);
        mAgioSeekBar = (SeekBar) view.findViewById(R.id.agio_progress);
        mAgioTipsText = (TextView) view.findViewById(R.id.agio_tips);
        // Progress is a percentage: the runnable divides by the same MAX, so changing one without
        // the other misplaces the texts.
        mAgioSeekBar.setMax(MAX);
        mAgioSeekBar.setFocusable(false);

        mAgioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires for user drags and for setProgress calls alike, keeping the texts in step with
            // the thumb.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextLocation(progress);
            }
        });

        this.addView(view);
    }

    private static final int MAX = 100;

    /**
     * Returns without changes for a null state; otherwise agioStateInfo.progressUIResource must be
     * non-null. Only End and Lowest show the lowest label, in gray or red with the segment name;
     * every handled state keeps the tips text invisible, though it still gets its text and color.
     */
    public void setUI(AgioActController.AgioStateInfo agioStateInfo, String price, String agioTips) {
        if (agioStateInfo == null) {
            return;
        }

        LogUtils.debug("StringUtil", " setUI--------->   " + agioStateInfo.toString());
        switch (agioStateInfo.currentState) {
            case Before:
                mLowestAgioLable.setVisibility(View.GONE);
                mAgioTipsText.setVisibility(View.INVISIBLE);
                break;
            case Start:
                mLowestAgioLable.setVisibility(View.GONE);
                mAgioTipsText.setVisibility(View.INVISIBLE);
                break;
            case Freeze:
                mLowestAgioLable.setVisibility(View.GONE);
                mAgioTipsText.setVisibility(View.INVISIBLE);
                break;
            case End:
                mLowestAgioLable.setVisibility(View.VISIBLE);
                mLowestAgioLable.setTextColor(getContext().getResources().getColor(R.color.agio_progress_gray));
                mLowestAgioLable.setText(agioStateInfo.segmentAgioName);
                mLowestAgioLable.setBackgroundResource(R.drawable.shape_agio_lowest_gray);
                mAgioTipsText.setVisibility(View.INVISIBLE);
                break;
            case Lowest:
                mLowestAgioLable.setVisibility(View.VISIBLE);
                mLowestAgioLable.setTextColor(getContext().getResources().getColor(R.color.agio_progress_red));
                mLowestAgioLable.setText(agioStateInfo.segmentAgioName);
                mLowestAgioLable.setBackgroundResource(R.drawable.shape_agio_lowest_red);
                mAgioTipsText.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        mAgioSeekBar.setIndeterminate(false);
        // Copies keep this bar's level and bounds changes away from the shared theme drawables
        // that other bars use.
        final Drawable progressDrawable = copyOf(agioStateInfo.progressUIResource.progressDrawable);
        mAgioSeekBar.setProgressDrawable(progressDrawable);
        mAgioSeekBar.setIndeterminateDrawable(progressDrawable);
        mAgioSeekBar.setThumb(copyOf(agioStateInfo.progressUIResource.thumbDrawable));

        int color = getResources().getColor(agioStateInfo.progressUIResource.textColor);
        mActPriceText.setText(price);
        mActPriceText.setTextColor(color);
        mActPriceLabelText.setTextColor(color);
        mAgioTipsText.setText(agioTips);
        mAgioTipsText.setTextColor(color);

        // setProgress only notifies the listener when the value changes, so the explicit call
        // re-places the texts when the same progress arrives with a new price or tips text of a
        // different width.
        mAgioSeekBar.setProgress(agioStateInfo.progress);        
        setTextLocation(agioStateInfo.progress);
    }

    /**
     * Returns a mutated new instance from the drawable's constant state; a drawable without a
     * constant state is returned as is and stays shared.
     */
    private Drawable copyOf(Drawable drawable) {
        final Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable(getResources()).mutate();
    }

    private int mProgress;
    /**
     * Posting defers placement until queued layout has run, so measured widths are current.
     * Several calls before it runs all use the last stored progress.
     */
    private void setTextLocation(final int progress) {
        mProgress = progress;
        post(mPostRunnable);
    }

    // Aligns the price layout and the tips text with the seek bar's progress position, clamped to the bar width
    private Runnable mPostRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with MAX 100: progress 30, a 600 px bar and a 120 px price layout give
            // round(180 - 60) = 120; progress 95 gives 510, clamped to 600 - 120 = 480. Half the
            // width uses integer division, so a 121 px layout is offset by 60.
            final float offset = mProgress * 1.0f / MAX;

            int measureWidth = 0;
            int pos = 0;
            
            measureWidth = mAgioSeekBar.getMeasuredWidth();
            pos = Math.round(measureWidth * offset - mPriceLayout.getMeasuredWidth() / 2);
            pos = (pos < 0 ? 0 : pos);
            pos = (pos > measureWidth - mPriceLayout.getMeasuredWidth() ? measureWidth - mPriceLayout.getMeasuredWidth() : pos);
            mPriceLayout.setTranslationX(pos);

            // tips or price has different width, need measure
            measureWidth = mAgioSeekBar.getMeasuredWidth();
            // Same centering and clamping, computed with the tips text's own width.
            pos = Math.round(measureWidth * offset - mAgioTipsText.getMeasuredWidth() / 2);
            pos = (pos < 0 ? 0 : pos);
            pos = (pos > measureWidth - mAgioTipsText.getMeasuredWidth() ? measureWidth - mAgioTipsText.getMeasuredWidth() : pos);
            mAgioTipsText.setTranslationX(pos);
        }
    };

    /**
     * From Lollipop the theme-taking overload is used with a null theme; older releases use the
     * single-argument call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static Drawable compat(int drawableResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return FlowerApplication.getAppContext().getResources().getDrawable(drawableResId, null);
        } else {
            return FlowerApplication.getAppContext().getResources().getDrawable(drawableResId);
        }
    }
}
