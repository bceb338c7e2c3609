/*
 * Holds the values of a user request: ten Strings and two ints, api_type and gender. Setters
 * overwrite and getters return the stored value with no checks. The caller decides which fields a
 * given call needs and in what form, such as the text in birthday.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the user request; each field goes out under its own name.
 */
public class UserParam extends BaseParam {
    private String access_key;
    /**
     * An int, so it reads 0 until set; the same holds for gender.
     */
    private int api_type;
    private String app_data;
    /**
     * Plain text; no date parsing or format check happens here.
     */
    private String birthday;
    private int gender;
    private String invite;
    private String ip;
    /**
     * login_id is held as text, without trimming or checks.
     */
    private String login_id;
    /**
     * login_type is a String while api_type is an int; each is stored as passed.
     */
    private String login_type;
    private String password;
    private String use_name;
    /**
     * verify_token, like every String here, is null until its setter runs.
     */
    private String verify_token;

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public int getApi_type() {
        return api_type;
    }

    public void setApi_type(int api_type) {
        this.api_type = api_type;
    }

    public String getApp_data() {
        return app_data;
    }

    public void setApp_data(String app_data) {
        this.app_data = app_data;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUse_name() {
        return use_name;
    }

    public void setUse_name(String use_name) {
        this.use_name = use_name;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }
}
