/*
 * Wrapper model with a flag so its web page is loaded into the web view only once.
 */
package com.jalsalia.vshhc.sale.holder;

public class MainCustomWebModel extends WrapperModel {
    public boolean hasLoaded = false;
}
