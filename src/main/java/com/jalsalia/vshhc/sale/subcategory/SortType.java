/*
 * Sort direction with integer codes 1, 2 and 3; to gives the code and from maps a code back to a
 * constant.
 */
package com.jalsalia.vshhc.sale.subcategory;

public enum SortType {

    UP(1), DOWN(2), DEFAULT(3);

    int value;

    SortType(int value) {
        this.value = value;
    }

    public int to() {
        return value;
    }

    /**
     * An instance method, so it needs a constant to call on; any code outside 1 to 3 throws
     * IllegalStateException.
     */
    public SortType from(int code) {
        SortType sortType = null;
        if (code == 1) {
            sortType = UP;
        } else if (code == 2) {
            sortType = DOWN;
        } else if (code == 3) {
            sortType = DEFAULT;
        } else {
            throw new IllegalStateException("参数出错！");
        }
        return sortType;
    }
}
