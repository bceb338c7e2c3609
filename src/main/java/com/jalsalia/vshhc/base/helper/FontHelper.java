/*
 * Applies asset typefaces to TextViews, caching each one by asset path in a static map for the
 * life of the process.
 */
package com.jalsalia.vshhc.base.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 给TextView设置assets中的字体，同一字体只加载一次.
 */
public class FontHelper {

    private static final Map<String, Typeface> sTypefaces = new HashMap<String, Typeface>();

    public static void applyFont(Context context, TextView textView, String fontPath) {
        Typeface typeface = sTypefaces.get(fontPath);
        if (typeface == null) {
            // Loading through the application context's assets keeps the cached Typeface from
            // referring to an Activity.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontPath);
            sTypefaces.put(fontPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
