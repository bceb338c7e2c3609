package com.prisavia.jalsalia.component.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A filter tag: a click toggles its checked state, and each change of that state is told to the
 * listener (TagHelper keeps single or multiple choice within a group).
 */
public class CheckedNotifyTextView extends CheckedTextView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedNotifyTextView checkedTextView, boolean isChecked);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckedNotifyTextView(Context context) {
        super(context);
    }

    public CheckedNotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }
}
