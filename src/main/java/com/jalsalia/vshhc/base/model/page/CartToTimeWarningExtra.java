/*
 * Page extra carrying one int message value rather than a text string.
 */
package com.jalsalia.vshhc.base.model.page;

public class CartToTimeWarningExtra extends BaseExtra {
    public int message;
}
