/*
 * Pairs a payload of any type with an int tag; PointDetailListAdapter reads the tag to choose
 * which row view to build for it.
 */
package com.synerel.sdk.point.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ItemData<T> {
    public T mData;
    public int mType;

    public ItemData(T data,int type) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mData=data;
        mType=type;
    }
}
