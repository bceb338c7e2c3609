package com.prisavia.jalsalia.logic;

import java.io.Serializable;

/**
 * Common type for every interception result. Extending Serializable lets results be serialized,
 * and the interface constants, implicitly public, number result kinds 1 through 7.
 */
public interface UrlOverrideResult extends Serializable {

    static final int GOTO_MENU_ITEM = 1;

    static final int GOTO_BRAND_PRODUCTS = 2;

    static final int GOTO_GOODS_DETAIL = 3;

    static final int GOTO_SHARE_ACTIVITY = 4;

    static final int GOTO_HOME_PAGE = 5;

    static final int GOTO_OUT_WEBVIEW = 6;
    
    static final int GOTO_NEW_SPECIAL_ACTIVITY = 7;
    
}
