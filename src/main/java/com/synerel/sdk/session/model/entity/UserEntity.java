package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * The signed-in user as the login and register answers carry it (the data of UserResult), and as
 * UserEntityKeeper keeps it. type tells how the user signed in (SessionFlag); auto tells whether
 * the sign-in is kept for the next start.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String userToken;
    public String userSecret;
    public String nickName;
    public String avatorUrl;
    public int type;
    public long saveTime;
    public long createTime;
    public long updateTime;
    public boolean auto;

    /** Whether the account is bound to a mobile number, and whether binding may be skipped. */
    public boolean hasBound;
    public boolean bindOptional;
    /** Whether registering gave the user a coupon. */
    public boolean hascoupon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}
