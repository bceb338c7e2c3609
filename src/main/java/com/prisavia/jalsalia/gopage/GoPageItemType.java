/*
 * Row type codes for go-page list items, numbered 0 to 9, with TOTAL_COUNT giving the count of ten
 * distinct types.
 */
package com.prisavia.jalsalia.gopage;

public interface GoPageItemType {

    static final int TYPE_PRODUCT = 0;
    static final int TYPE_EXCEPTION = 1;
    static final int TYPE_GO_NEXT = 2;
    static final int TYPE_AD = 3;
    static final int TYPE_PLACEHOLDER = 4 ;
    static final int TYPE_LOAD_MORE = 5;
    static final int TYPE_LOAD_MORE_EXCEPTION = 6;
    static final int TYPE_PIN_HEAD = 7;
    static final int TYPE_EMPTY = 8;
    static final int TYPE_HOTAD = 9;
    static final int TOTAL_COUNT = 10;
}
