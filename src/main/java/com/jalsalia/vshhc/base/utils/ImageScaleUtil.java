/*
 * Sets an ImageView's height from a ScaleOption, either to a fixed outputHeight or to the view's
 * width divided by a width-to-height ratio. The ratio path is posted to the view so that it runs
 * later on the UI thread, when the view normally has a width. Callers reach the method through the
 * single instance returned by getsInstance. The two shared static options hold the ratios 0.80 and
 * 1.73.
 */
package com.jalsalia.vshhc.base.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ImageScaleUtil {

    /**
     * Scale options, scale (width/height) and straight output
     */
    public static class ScaleOption {
        public ScaleOption(float scale) {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            this.scale = scale;
        }

        /**
         * The 2.4 initializer runs before the constructor body, so the constructor's argument
         * always replaces it.
         */
        public float scale = 2.4f; // default scale width:height = 2.4
        /**
         * Zero selects the ratio path in showScaledImageView. Any other value is used directly as
         * the layout height, in pixels.
         */
        public int outputHeight = 0;
    }

    private ImageScaleUtil() {}

    private static ImageScaleUtil sInstance = new ImageScaleUtil();

    public static ImageScaleUtil getsInstance() {
        if (sInstance == null)
            sInstance = new ImageScaleUtil();
        return sInstance;
    }

    public void showScaledImageView(final ImageView imageView, final ScaleOption scaleOption) {
        if (scaleOption.outputHeight == 0) {
            imageView.post(new Runnable() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void run() {
                    
                    int viewWidth = imageView.getWidth();
                    
                    // The division truncates toward zero, so a 360-pixel-wide view gets 450 with
                    // ratio 0.80 and 208 with ratio 1.73.
                    int desHeight = (int)(viewWidth / scaleOption.scale);
                    
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = desHeight;
                    imageView.setLayoutParams(params);
                } 
            });
        } else { // 直接输出指定的高度
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = scaleOption.outputHeight;
            imageView.setLayoutParams(params);
        }
    }
    
    
    /**
     * These are shared mutable instances, so setting outputHeight on one changes the result for
     * every caller that uses it.
     */
    public static ScaleOption productListScaleOption = new ScaleOption(0.80f);
    public static ScaleOption productDetailMakeUpScaleOption = new ScaleOption(1.73f);

}
