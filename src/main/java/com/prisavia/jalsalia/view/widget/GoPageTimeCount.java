/*
 * A countdown panel that shows hours, minutes and seconds plus a status line for a sale that is
 * finished, running or upcoming. setTitle is the only update path: it writes the time texts and
 * picks labels and visibility from the given TimeCountStatus.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.TimeCountStatus;

/**
 * time count panel in the brand and from the page
 */
public class GoPageTimeCount extends LinearLayout {
    private TextView txt_tips;
    private TextView txt_timerhour;
    private TextView txt_timermins;
    private TextView txt_timerseconds;
    private TextView txt_uptodate;
    private View layout_timer;

    /**
     * Public and starting at SALEOVER; setTitle does not change it, so it holds only what callers
     * assign.
     */
    public TimeCountStatus mStatus = TimeCountStatus.SALEOVER;

    public GoPageTimeCount(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoPageTimeCount(Context context) {
        this(context, null);
    }

    public GoPageTimeCount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.gopage_timerview, this, true);
        txt_tips = (TextView) v.findViewById(R.id.txt_tips);
        txt_timerhour = (TextView) v.findViewById(R.id.txt_timerhour);
        txt_timermins = (TextView) v.findViewById(R.id.txt_timermins);
        txt_timerseconds = (TextView) v.findViewById(R.id.txt_timerseconds);
        txt_uptodate = (TextView) v.findViewById(R.id.txt_uptodate);
        layout_timer = v.findViewById(R.id.layout_timer);
    }

    public void setTitle(TimeCountStatus status, CharSequence[] times) {
        // A null array gives the same sale-finished look as SALEOVER, without touching the time
        // texts.
        if (times == null) {
            layout_timer.setVisibility(View.INVISIBLE);
            txt_uptodate.setVisibility(View.INVISIBLE);
            txt_uptodate.setText("");
            txt_tips.setText(R.string.salefinish_gopage);
        } else {
            // Otherwise the array needs at least three entries, in the order hours, minutes,
            // seconds; a shorter one throws ArrayIndexOutOfBoundsException.
            txt_timerhour.setText(times[0]);
            txt_timermins.setText(times[1]);
            txt_timerseconds.setText(times[2]);

            switch (status) {
                case SALEOVER:
                    // INVISIBLE rather than GONE keeps the timer's space in the layout, so the
                    // panel does not change size between states; the times written above stay set
                    // though hidden.
                    layout_timer.setVisibility(View.INVISIBLE);
                    txt_uptodate.setVisibility(View.INVISIBLE);
                    txt_uptodate.setText("");
                    txt_tips.setText(R.string.salefinish_gopage);
                    break;
                case ONSALE:
                    layout_timer.setVisibility(View.VISIBLE);
                    txt_uptodate.setVisibility(View.VISIBLE);
                    txt_uptodate.setText(R.string.onsale);
                    txt_tips.setText(R.string.onsale_gopage);
                    break;
                case WILLSALE:
                    layout_timer.setVisibility(View.VISIBLE);
                    txt_uptodate.setVisibility(View.VISIBLE);
                    txt_uptodate.setText(R.string.willsale);
                    txt_tips.setText(R.string.willsale_gopage);
                    break;
            }
        }
    }

}
