/*
 * Supplies per-request list parameters; the presenter then sets their page.
 */
package com.prisavia.jalsalia.ui.presenter;

import com.prisavia.jalsalia.api.param.ProductListParam;

/**
 * 请求参数对象
 */
public interface RequestParamProvider {
    public ProductListParam provideRequestParam();
}
