/*
 * Base activity that switches a screen among data, empty, loading and error states by forwarding
 * each show call to a VaryViewHelper wrapped around the view from provideDataView. Subclasses must
 * call initVaryViewHelper themselves once that view exists. The helper is released when the
 * activity is destroyed.
 */
package com.prisavia.jalsalia.support.activity;

import android.view.View;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.support.viewhelper.VaryViewHelper;

/**
 * 多情形切换Activity
 * 
 */
public abstract class VaryViewActivity extends BaseActivity
{

    /**
     * Stays null until initVaryViewHelper runs; every show method and onDestroy skip it while
     * null, so show calls made earlier are silently ignored.
     */
    protected VaryViewHelper varyViewHelper;

    /**
     * 初始化VaryViewHelper
     */
    protected void initVaryViewHelper()
    {
        // provideDataView is called at this point, so the subclass's data view must already be
        // available; calling this again replaces the helper with a new one.
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    /**
     * 应该返回应用initVaryViewHelper方法的View
     */
    public abstract View provideDataView();

    @Override
    protected void onDestroy()
    {
        // Superclass teardown runs first, then the helper releases its views.
        super.onDestroy();
        if (varyViewHelper != null)
        {
            varyViewHelper.releaseVaryView();
        }
    }

    /**
     * 显示数据视图
     */
    public void showDataView()
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showDataView();
        }

    }

    /**
     * The no-argument variants pass an empty string, and the error variants a null listener, to
     * the helper's fuller overloads.
     */
    public void showEmptyView()
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showEmptyView("");
        }
    }

    public void showEmptyView(String emptyTips)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showEmptyView(emptyTips);
        }
    }

    /**
     * Only the activity offers loading and error overloads that take an extra view; the fragment
     * has neither.
     */
    public void showLoadingView(View extraShowView)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showLoadingView(extraShowView);
        }
    }

    public void showLoadingView()
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showLoadingView("");
        }
    }

    public void showLoadingView(String loadingTips)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showLoadingView(loadingTips);
        }
    }

    public void showErrorView()
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showErrorView("", null);
        }
    }

    /**
     * The listener may be null here, as the other error overloads themselves pass null.
     */
    public void showErrorView(View extraShowView, View.OnClickListener errorButtonListener)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showErrorView(extraShowView, errorButtonListener);
        }
    }

    public void showErrorView(View.OnClickListener errorButtonListener)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showErrorView("", errorButtonListener);
        }
    }

    public void showErrorView(String errorTips)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showErrorView(errorTips, null);
        }
    }

    public void showErrorView(String errorTips, View.OnClickListener errorButtonListener)
    {
        if (varyViewHelper != null)
        {
            varyViewHelper.showErrorView(errorTips, errorButtonListener);
        }
    }

}
