/*
 * Size filter that keeps chosen sizes in one final list; it counts as default only while that list
 * is empty.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺码条件
 */
public class SizeCondition extends AbstractContition {

    private final List<String> mSizeList = new ArrayList<String>();

    public SizeCondition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns the live list rather than a copy, so outside edits change this condition.
     */
    public List<String> getSizeList() {
        return mSizeList;
    }

    /**
     * Adds without checks, so null or repeated sizes are stored and make the condition
     * non-default.
     */
    public void add(String size) {
        mSizeList.add(size);
    }

    /**
     * A null list is skipped here, unlike in add.
     */
    public void addAll(List<String> sizes) {
        if (sizes != null) {
            mSizeList.addAll(sizes);
        }
    }

    public void clear() {
        mSizeList.clear();
    }

    @Override
    public boolean isDefaultCondition() {
        return mSizeList.size() == 0;
    }

    @Override
    public void setDefault() {
        mSizeList.clear();
    }
}
