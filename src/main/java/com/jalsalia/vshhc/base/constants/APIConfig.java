package com.jalsalia.vshhc.base.constants;

/**
 * 个人中心的接口地址.
 */
public class APIConfig {

    public static final String API_GET_PERSONAL_INFO = "http://api.shop.example/neptune/user/personal_info/v1";

    public static final String API_POST_UPLOAD_USER_HEAD_IMG = "http://api.shop.example/neptune/user/upload_head_img/v1";

    public static final String API_GET_ORDER_LIST_COUNT = "http://api.shop.example/neptune/order/list_count/v1";
}
