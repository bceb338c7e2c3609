package com.prisavia.jalsalia.support.viewhelper;

import android.content.Context;
import android.view.View;

/**
 * 场景切换辅助类，提供一些多场景切换的接口
 * 
 */
public interface ICaseViewHelper
{

    /**
     * 获取上一次showCaseView的layout对应的View
     */
    View getCurrentView();

    Context getContext();

    /**
     * get the view for data view
     * 
     * @return View
     */
    View getDataView();

    /**
     * 通过layoutID获取转换后的View
     */
    View inflate(int layoutId);

    /**
     * 恢复上一个场景的View
     */
    void restoreLayout();

    /**
     * 根据layoutId获取view显示
     */
    void showCaseLayout(int layoutId);

    /**
     * 使用caseView先设置layoutParams为matchParent，再显示
     */
    void showCaseLayout(View caseView);

}
