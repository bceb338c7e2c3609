/*
 * Empty abstract base for category product-list fragments, extending the app's BaseFragment.
 */
package com.jalsalia.vshhc.sale.fragment;

import com.jalsalia.vshhc.base.BaseFragment;

public abstract class BaseCategoryProductListFragment extends BaseFragment {
}
