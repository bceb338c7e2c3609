// Stand-in for ViewFlow's title indicator (org.taptwo.android.widget), which no registry serves: the
// page titles of the current page and its neighbours (from the adapter's getPageTitle), the current
// one bold and centred; a tap on a neighbour switches the flow to it.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TitleFlowIndicator extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow viewFlow;
    private PagerAdapter titles;
    private int current;

    public TitleFlowIndicator(Context context) {
        this(context, null);
    }

    public TitleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The adapter whose page titles are shown. */
    public void setTitleProvider(PagerAdapter provider) {
        // Here the titles come from a PagerAdapter's getPageTitle, while ViewFlow's own indicator
        // takes a TitleProvider and calls its getTitle.
        titles = provider;
        invalidate();
    }

    void setViewFlow(ViewFlow flow) {
        viewFlow = flow;
        current = flow.getCurrentItem();
        invalidate();
    }

    /**
     * The titles change only when a page is selected, while ViewFlow's indicator also slides them
     * as the flow scrolls.
     */
    void onSwitched(int position) {
        current = position;
        invalidate();
    }

    private int count() {
        return titles == null ? 0 : titles.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(getTextSize());
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        float third = getWidth() / 3f;
        for (int i = -1; i <= 1; i++) {
            int pos = current + i;
            CharSequence title = pos < 0 || pos >= count() ? null : titles.getPageTitle(pos);
            if (title == null) {
                continue;
            }
            paint.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setColor(i == 0 ? getCurrentTextColor() : Color.GRAY);
            canvas.drawText(title.toString(), third * (i + 1) + third / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && viewFlow != null && getWidth() > 0) {
            int pos = current + (int) (event.getX() * 3 / getWidth()) - 1;
            if (pos != current && pos >= 0 && pos < count()) {
                viewFlow.setCurrentItem(pos);
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
