/*
 * Fragment base that builds its VaryViewHelper automatically in onViewCreated around the view from
 * provideDataView, then forwards data, empty, loading and error show calls to it. Each show method
 * checks the helper for null, so calls before the view is created do nothing. The helper is
 * released in onDestroy.
 */
package com.prisavia.jalsalia.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.purchasenew.BaseFragment;
import com.prisavia.jalsalia.support.viewhelper.VaryViewHelper;

/**
 * 多场景切换的Fragment
 * 
 */
public abstract class VaryViewFragment extends BaseFragment
{

    /**
     * Gets a fresh helper on every onViewCreated call and is null before the first one.
     */
    protected VaryViewHelper varyViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Adds nothing; the view comes entirely from BaseFragment's onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // provideDataView runs after super.onViewCreated, so the data view must be reachable from
        // the view created by then.
        varyViewHelper = new VaryViewHelper(provideDataView());
    }

    @Override
    public void onDestroy()
    {
        // Release happens in onDestroy, not onDestroyView, so the helper outlives the view between
        // those two callbacks.
        super.onDestroy();
        if (varyViewHelper != null)
        {
            varyViewHelper.releaseVaryView();
        }
    }

    /**
     * 应该返回用于创建VaryViewHelper的View
     */
    public abstract View provideDataView();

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
     * The no-argument forms pass an empty string, and the error forms a null listener, to the
     * helper's fuller overloads.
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
     * Unlike the activity, this class has no loading or error overload taking an extra view.
     */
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
