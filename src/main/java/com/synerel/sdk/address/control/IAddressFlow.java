package com.synerel.sdk.address.control;

import android.content.Context;

/**
 * 地址处理流程的定义接口
 *
 */
public interface IAddressFlow {

    /**
     * 地址管理界面
     */
    public void enterManageAddress(Context context);

    /**
     * 选择地址界面
     */
    public void enterSelectAddress(Context context);

    /**
     * 添加地址界面
     */
    public void enterAddAddress(Context context);

    /**
     * 地址修改界面
     */
    public void enterModifyAddress(Context context);

    /**
     * 添加地址界面(回访模式)
     */
    public void enterReturnVisitAddAddress(Context context);

    /**
     * 地址列表界面(回访模式)
     */
    public void enterReturnVisitAddressList(Context context);

}
