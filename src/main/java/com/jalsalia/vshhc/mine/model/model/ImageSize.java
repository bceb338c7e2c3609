/*
 * Mutable pair of int dimensions, both 0 when built with the no-argument constructor.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ImageSize {
    public int width;
    public int height;

    public ImageSize(){
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Sets both sides directly and, unlike the no-argument constructor, skips the PREVENT_VERIFY
     * check.
     */
    public ImageSize(int width,int height){
        this.width = width;
        this.height = height;
    }
}
