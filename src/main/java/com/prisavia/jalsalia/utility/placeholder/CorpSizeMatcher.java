/*
 * Defines how a size-matching strategy turns a drawable and an image size into a bounds rectangle,
 * plus an abstract factory that picks a matcher for a given drawable and image size.
 */
package com.prisavia.jalsalia.utility.placeholder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 该类主要用于处理大图裁剪，返回合适的大小
 */
public interface CorpSizeMatcher {

    public Rect getBounds(Drawable d, Rect imageSize);

    public static abstract class MatcherFactory {
        public MatcherFactory() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        public abstract CorpSizeMatcher getMatcher(Drawable d, Rect imageSize);
    }
}
