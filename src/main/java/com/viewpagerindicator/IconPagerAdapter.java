package com.viewpagerindicator;

/**
 * Each index is a page position, from zero to getCount() minus one.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    public int getIconResId(int index);

    public String getIconURL(int index);
    
    public String getIconID(int index);
    
    // From PagerAdapter
    public int getCount();
}
