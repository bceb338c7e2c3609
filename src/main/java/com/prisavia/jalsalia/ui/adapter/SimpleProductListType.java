/*
 * View-type codes that SimpleProductListItemDecoration switches on to pick spacing.
 */
package com.prisavia.jalsalia.ui.adapter;

public class SimpleProductListType {
    public static final int TYPE_GRID = 0;
    public static final int TYPE_LINEAR =1;
    public static final int TYPE_ADVERT = 2;
}
