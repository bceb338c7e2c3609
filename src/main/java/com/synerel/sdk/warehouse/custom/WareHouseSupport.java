/*
 * Static front for UI helpers in the warehouse module: every call except getSource is forwarded to
 * the one shared support object in sSupport. That object starts as a DefaultWareHouseSupport and
 * can be swapped at any time with setCartSupport, after which all later calls go to the new
 * object. getSource does not use the support object at all.
 */
package com.synerel.sdk.warehouse.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class WareHouseSupport {
    /**
     * Never null: it starts with a default instance, and setCartSupport only ever assigns a
     * non-null replacement.
     */
    private static DefaultWareHouseSupport sSupport = new DefaultWareHouseSupport();

    public WareHouseSupport() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /** 设置客户化支持实现类 */
    public static void setCartSupport(DefaultWareHouseSupport support) {
        // A null argument is ignored, so the current support object stays in place.
        if (support != null) {
            synchronized (WareHouseSupport.class) {
                sSupport = support;
            }
        }
    }

    /** 回到主页 */
    public static void goHome(Context activity) {
        sSupport.goHome(activity);
    }

    /** 显示进度条 */
    public static void showProgress(Context activity) {
        sSupport.showProgress(activity);
    }

    /** 隐藏进度条 */
    public static void hideProgress(Context activity) {
        sSupport.hideProgress(activity);
    }

    /**
     * 显示一般消息提示<br>
     * 
     * @param activity
     *            context
     * @param message
     *            消息
     */
    public static void showTip(Context activity, String message) {
        sSupport.showTip(activity, message);
    }

    /**
     * 显示错误消息提示<br>
     * 
     * @param activity
     *            context
     * @param message
     *            错误消息
     */
    public static void showError(Context activity, String message) {
        sSupport.showError(activity, message);
    }
    
    /** 弹出列表选择框  */
    public static void showSelect(Context activity, CharSequence title,
            BaseAdapter adapter, AdapterView.OnItemClickListener onItemClick, DialogInterface.OnCancelListener onCancel) {
        sSupport.showSelect(activity, title, adapter, onItemClick, onCancel);
    }

    /** 获取SOURCE号 */
    public static String getSource() {
        // Read straight from BaseConfig, so replacing the support object does not change this
        // value.
        return BaseConfig.SOURCE;
    }

    /** 返回个人中心 */
    public static void backPersonalCenter(Context activity) {
        sSupport.backPersonalCenter(activity);
    }
}
