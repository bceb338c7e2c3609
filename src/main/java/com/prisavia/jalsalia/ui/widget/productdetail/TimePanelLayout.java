/*
 * Shows a sale countdown, a sale status tip and a buyer count in one horizontal row. showTimeText
 * splits the remaining milliseconds into days, hours, minutes and seconds. It keeps the two
 * largest units, starting from days if non-zero, else hours if non-zero, else minutes and seconds.
 * It shows them as zero-padded pairs and colours the two number pairs red. showSaleStatus sets the
 * tip and shows or hides the tip, the timer and the whole panel together.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.TimePanelView;
import com.synerel.sdk.base.utils.Utils;

public class TimePanelLayout extends LinearLayout implements TimePanelView {

    protected TextView mTime;
    protected TextView mTips;
    protected TextView mNum;
    int mRedColor;

    public TimePanelLayout(Context context) {
        this(context, null);
    }

    public TimePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_time_panel, this);
        setPadding(0, 0, 0, Utils.dip2px(context, 19));
        setOrientation(LinearLayout.HORIZONTAL);

        mTime = (TextView) findViewById(R.id.time_panel_txt);
        mTips = (TextView) findViewById(R.id.time_panel_tips);
        mNum = (TextView) findViewById(R.id.txt_buy_num);

        mRedColor = Color.parseColor("#ff483a");
    }

    /**
     * Pads values below 10 to two digits (7 becomes 07) and returns values of 10 or more
     * unchanged.
     */
    private String formatTime(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return Integer.toString(num);
    }

    @Override
    public void showTimeText(long millisUntilFinished) {
        // Example: 90061000 ms is 1 day with 3661000 ms left, that is 1 hour, 1 minute and 1
        // second, which formats as 01天01时.
        int Day = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
        int Hour = (int) ((millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        int Min = (int) ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60));
        int Sec = (int) ((millisUntilFinished % (1000 * 60)) / (1000));
        final StringBuilder formatBuilder = new StringBuilder();
        if (Day > 0) {
            formatBuilder.append(formatTime(Day)).append("天");
            formatBuilder.append(formatTime(Hour)).append("时");
        } else if (Hour > 0) {
            formatBuilder.append(formatTime(Hour)).append("时");
            formatBuilder.append(formatTime(Min)).append("分");
        } else {
            formatBuilder.append(formatTime(Min)).append("分");
            formatBuilder.append(formatTime(Sec)).append("秒");
        }
        // The spans are rebuilt and the text set only when the formatted string changed. In the
        // day or hour form, per-second ticks therefore leave the view alone until the shown unit
        // changes.
        String oldTimeText = mTime.getText().toString();
        if(TextUtils.isEmpty(oldTimeText) || !oldTimeText.equals(formatBuilder.toString())){
            SpannableString spannableString = new SpannableString(formatBuilder.toString());
            // Positions 0 to 2 and 3 to 5 cover the two digit pairs of a two-digit form such as
            // 01天01时, leaving the unit characters in the default colour.
            spannableString.setSpan(new ForegroundColorSpan(mRedColor), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mRedColor), 3, 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTime.setText(spannableString);
        }
    }

    @Override
    public void showSaleStatus(String text, boolean isTimerShow) {
        mTips.setText(text);
        showVisibility(isTimerShow);
    }

    /**
     * Tip, timer and panel share one flag, so hiding the timer also hides the buyer count with the
     * whole panel.
     */
    protected void showVisibility(boolean isShow) {
        mTips.setVisibility(isShow ? VISIBLE : GONE);
        mTime.setVisibility(isShow ? VISIBLE : GONE);
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void showNumStr(String numStr) {
        mNum.setText(numStr);
    }
}
