/*
 * On inflation it walks its whole subtree once, attaches one shared listener to each RadioButton
 * and records a pre-checked button with an id. A button turning on calls check, which flips the
 * previous and the new button by id while a guard flag is set, then records the id and notifies
 * the listener.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit at any depth of its layout, not only as direct children. At
 * most one button is checked; the listener gets the new and the previous checked id.
 */
public class VSHierarRadioGroup extends LinearLayout {

    /**
     * lastCheckedId is NO_ID when nothing was checked before.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId);
    }

    /**
     * NO_ID means nothing is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while check itself flips buttons, so the child callbacks this causes do not re-enter
     * check.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores the group's own flips and buttons turning off; only a button turning on
            // drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // Example: with A checked, tapping B calls check(B), which unchecks A, checks B and
            // reports (B, A).
            check(buttonView.getId());
        }
    };

    public VSHierarRadioGroup(Context context) {
        super(context);
    }

    public VSHierarRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only views present at inflation are bound; buttons added later are not tracked by this
        // group.
        bindButtons(this);
    }

    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(mChildListener);
                // If several buttons start checked, the last in depth-first order becomes
                // mCheckedId and the others are left as they are.
                if (button.isChecked() && button.getId() != View.NO_ID) {
                    mCheckedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /**
     * 选中id对应的按钮，并取消之前的选中项
     */
    public void check(int id) {
        int lastCheckedId = mCheckedId;
        // Checking the current id again does nothing and fires no callback. check(NO_ID) always
        // passes this test, clears any selection and notifies the listener.
        if (id != View.NO_ID && id == lastCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        if (lastCheckedId != View.NO_ID) {
            setCheckedStateForView(lastCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        mProtectFromCheckedChange = false;
        // Recorded even when no view has that id, since setCheckedStateForView simply skips a
        // missing view.
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id, lastCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, matching the depth-free binding; with duplicate
        // ids the first match is used.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof CompoundButton) {
            ((CompoundButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
