package com.ralvevo.jalsalia.view.wheelview;

// Interface for listener of the wheel view item changes
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when item is changed
     *
     * @param wheel
     *        the wheel view whose state has changed
     * @param oldValue
     *        the old value of item
     * @param newValue
     *        the new value of item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
