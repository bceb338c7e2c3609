/*
 * Sets a view's layout height in pixels; the view needs layout params already, since
 * getLayoutParams returns null before it has any.
 */
package com.jalsalia.vshhc.base.utils;

import android.view.View;
import android.view.ViewGroup;

public class UpdateViewSizeUtils {

    public static void updateHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
