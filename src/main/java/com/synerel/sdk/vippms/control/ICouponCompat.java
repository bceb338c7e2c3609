package com.synerel.sdk.vippms.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * pager() tells the coupon screen where it is shown: PAGER_PERSONAL_LIST or PAGER_USEABLE_LIST.
 */
public interface ICouponCompat {
    
    /** 分页， 个人优惠券信息 */
    int PAGER_PERSONAL_LIST = 1;
    
    /** 分页， 可用优惠券信息 */
    int PAGER_USEABLE_LIST = 2;
    
    /**
     * 优惠券展现的时候，展示的位置，目前暂时有两种情况<br />
     * 1.个人优惠券信息 <p />
     * 2.可用优惠券信息
     * @return | 优惠券展现时分页
     */
    int pager();

    /**
     * 优惠券激活成功
     * 
     * @param s 结果
     */
    void onActivateSuccess(Object s);
    
    /**
     * 优惠券激活失败
     * 
     * @param e 错误信息
     */
    void onActivateFail(VipAPIStatus e);
    
    /**
     * 优惠券兼容简单实现<br />
     * <p />
     * 具体实现请查看接口说明<br />
     * 
     */
    public class SimpleCompatIMPL implements ICouponCompat{

        /**
         * By default this uses the personal list page and ignores activation results. Subclasses
         * override only what they need.
         */
        @Override
        public int pager() {
            return PAGER_PERSONAL_LIST;
        }

        @Override
        public void onActivateSuccess(Object s) {
        }

        @Override
        public void onActivateFail(VipAPIStatus e) {
        }
    }
}
