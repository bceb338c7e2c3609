/*
 * A button-like layout that swaps between a hint text, a success image and a spinning
 * ProgressWheel, and sets its enabled state to match one of four ProgressStates. Every constructor
 * chains to the three-argument one, which inflates the layout and starts in NORMAL.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;

/**
 * progress button input view of the switch, suitable in the background of submit
 * <p>
 * can display a progress bar, can show success, failure and can write tips and colour
 */
public class CustomProgressButton extends RelativeLayout {

    protected TextView mHint;
    protected ImageView mImageView;
    protected ProgressWheel mProgressBar;

    public CustomProgressButton(Context context) {
        this(context, null);
    }

    public CustomProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_progress_button, this);
        mHint = (TextView) findViewById(R.id.txt_status_show);
        mImageView = (ImageView) findViewById(R.id.img_status_show);
        mProgressBar = (ProgressWheel) findViewById(R.id.progress_bar_show);
        setState(ProgressStates.NORMAL);
    }

    /**
     * set the button hint state
     *
     * @param state normal, success, error or loading
     */
    public void setState(ProgressStates state) {
        // Only LOADING and SUCCESS disable the view. SUCCESS also paints the background green, and
        // no other state resets it, so the color stays after leaving SUCCESS.
        switch (state) {
            case NORMAL:
                showHint();
                stopLoading();
                setEnabled(true);
                break;
            case SUCCESS:
                showSuccessImage();
                stopLoading();
                setBackgroundColor(getResources().getColor(R.color.app_text_green));
                setEnabled(false);
                break;
            case ERROR:
                // ERROR shows the same hint view as NORMAL and leaves its text as it is; the
                // message comes from setHint.
                showError();
                stopLoading();
                setEnabled(true);
                break;
            case LOADING:
                showLoadingProgress();
                startLoading();
                setEnabled(false);
                break;
            default:
                break;
        }
    }

    public void setHint(String hint) {
        mHint.setText(hint);
    }

    public void startLoading() {
        // The isSpinning checks make repeated start or stop calls have no effect, so setState can
        // call them in any state.
        if (!mProgressBar.isSpinning()) {
            mProgressBar.spin();
        }
    }

    /**
     * stop the progress bar display
     */
    public void stopLoading() {
        if (mProgressBar.isSpinning()) {
            mProgressBar.stopSpinning();
        }
    }

    /**
     * Each show method makes exactly one of the three children visible and sets the other two
     * GONE.
     */
    private void showHint() {
        mHint.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showError() {
        showHint();
    }

    private void showSuccessImage() {
        mHint.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLoadingProgress() {
        mHint.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * input view state
     */
    public enum ProgressStates {
        SUCCESS, ERROR, LOADING, NORMAL;
    }

}
