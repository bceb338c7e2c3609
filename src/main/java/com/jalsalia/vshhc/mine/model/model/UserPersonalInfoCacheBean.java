/*
 * Single shared, eagerly created holder of profile fields and pending order counts, reached only
 * through getInstance because the constructor is private.
 */
package com.jalsalia.vshhc.mine.model.model;

/**
 * 用于缓存个人信息的类
 */
public class UserPersonalInfoCacheBean {

    private static final UserPersonalInfoCacheBean sInstance = new UserPersonalInfoCacheBean();
    public int pendingPayCount = 0;
    public int shippingCount = 0;
    public String headImgUrl = "";
    //欲上传的图片path
    public String headImgPath = "";
    public String nickname = "";

    public String birthday = "";
    public String sex = "";
    public String phonenumber = "";

    private UserPersonalInfoCacheBean(){
    }

    public static UserPersonalInfoCacheBean getInstance() {
        return sInstance;
    }

    /**
     * Resets only the avatar URL, the avatar path and the nickname; the order counts, birthday,
     * sex and phone number keep their values.
     */
    public void clear() {
        headImgUrl = "";
        headImgPath = ""; 
        nickname = "";
    }

}
