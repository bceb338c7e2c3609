/*
 * Shows an array of strings as wheel rows, each padded with three spaces on both sides; with no
 * array set, the wheel has zero rows.
 */
package com.prisavia.jalsalia.view.dialog;

import android.content.Context;

public class NumSelectAdapter extends AbstractWheelTextAdapter {

    private String[] mNums;

    public NumSelectAdapter(Context context) {
        super(context);
    }

    // Adapter abstract methods implementation
    @Override
    public int getItemsCount() {
        return mNums != null ? mNums.length : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mNums != null ? "   " + mNums[index] + "   " : "---";
    }

    public void setNums(String[] nums) {
        this.mNums = nums;
    }
}
