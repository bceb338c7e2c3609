/*
 * Personal-center endpoint addresses, each formed from the SDK's BaseConfig.DOMAIN plus a fixed
 * path and computed once, so they do not follow any later change to DOMAIN.
 */
package com.jalsalia.vshhc.base.constants;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 个人中心的接口地址，主机取BaseConfig.DOMAIN（系统属性sdk.api.domain，默认本机）.
 */
public class APIConfig {

    public static final String API_GET_PERSONAL_INFO = BaseConfig.DOMAIN + "/neptune/user/personal_info/v1";

    public static final String API_POST_UPLOAD_USER_HEAD_IMG = BaseConfig.DOMAIN + "/neptune/user/upload_head_img/v1";

    public static final String API_GET_ORDER_LIST_COUNT = BaseConfig.DOMAIN + "/neptune/order/list_count/v1";
}
