/*
 * Carries one advertising or recommendation entry as a serializable bean made of independent
 * values. It holds the banner zone and id, the image file names and the full image path, and
 * display rules such as weight, sex, show type, time windows and limits. It also holds the jump
 * method and target, plus cache bookkeeping: a cache time and a key name. No method derives,
 * parses or checks anything, so each field reads back exactly what was last stored, or null or 0
 * if nothing was stored.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * 首页推荐信息等
 */
public class AdvertiResult implements Serializable {
    private String url;// 跳转地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String version;
    private int zone_id;

    /**
     * Like the other int fields, this id reads as 0 until it is set, so an unset banner and a
     * banner with id 0 look the same.
     */
    private int bannerid;

    private String resolution;// 分辨率

    private int weight;// 权重

    private int sex;// 性别

    private int showtime;

    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 pass through unchanged.
     */
    private int is_preload;// 是否需要预加载

    private String sfilename;

    private String warehouse;

    private String pictitle;
    /**
     * An int flag stored as given, with no range enforced.
     */
    private int pic_subfield;// 是否有子字段

    private String comments;

    private String tag;

    private String filename;// 图片名称

    private String areaid;// 专场id

    private String channels;

    /**
     * The channel start and end times are raw strings; nothing here parses them or checks that
     * start comes before end.
     */
    private String chstarttime;

    private String chendtime;

    /**
     * Display count is held as a String, unlike showtime and the limit fields, which are ints, so
     * it is not usable in arithmetic without conversion.
     */
    private String shownum;// 展现次数

    private int showtype;// 展示类型

    /**
     * Activation and expiry times are also plain text and are not compared with each other or with
     * the tz window below.
     */
    private String activate_time;

    private String expire_time;

    /**
     * A second start/end window kept as text, separate from the channel and activation windows; no
     * method chooses between the three.
     */
    private String tzstarttime;

    private String tzendtime;

    /**
     * The four limit fields are independent ints defaulting to 0. No method relates total_limit to
     * the common, market and privilege limits, so any consistency among them comes only from
     * whoever sets them.
     */
    private int common_limit;

    private int market_limit;

    private int privilege_limit;

    private int total_limit;

    private int isbutton;

    /**
     * The jump method and start target are bare int codes; this class gives them no meaning and
     * accepts any value.
     */
    private int gomethod;// 跳转方式

    private int target;// 启动目标图片

    private String service_provider;// 服务商

    private String group;// 分组

    public int getZone_id() {
        return zone_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSfilename() {
        return sfilename;
    }

    public void setSfilename(String sfilename) {
        this.sfilename = sfilename;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(int is_preload) {
        this.is_preload = is_preload;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getPictitle() {
        return pictitle;
    }

    public void setPictitle(String pictitle) {
        this.pictitle = pictitle;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getChstarttime() {
        return chstarttime;
    }

    public void setChstarttime(String chstarttime) {
        this.chstarttime = chstarttime;
    }

    public String getChendtime() {
        return chendtime;
    }

    public void setChendtime(String chendtime) {
        this.chendtime = chendtime;
    }

    public String getShownum() {
        return shownum;
    }

    public void setShownum(String shownum) {
        this.shownum = shownum;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public String getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(String activate_time) {
        this.activate_time = activate_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTzstarttime() {
        return tzstarttime;
    }

    public void setTzstarttime(String tzstarttime) {
        this.tzstarttime = tzstarttime;
    }

    public String getTzendtime() {
        return tzendtime;
    }

    public void setTzendtime(String tzendtime) {
        this.tzendtime = tzendtime;
    }

    public int getCommon_limit() {
        return common_limit;
    }

    public void setCommon_limit(int common_limit) {
        this.common_limit = common_limit;
    }

    public int getMarket_limit() {
        return market_limit;
    }

    public void setMarket_limit(int market_limit) {
        this.market_limit = market_limit;
    }

    public int getPrivilege_limit() {
        return privilege_limit;
    }

    public void setPrivilege_limit(int privilege_limit) {
        this.privilege_limit = privilege_limit;
    }

    public int getTotal_limit() {
        return total_limit;
    }

    public void setTotal_limit(int total_limit) {
        this.total_limit = total_limit;
    }

    public int getIsbutton() {
        return isbutton;
    }

    public void setIsbutton(int isbutton) {
        this.isbutton = isbutton;
    }

    public int getGomethod() {
        return gomethod;
    }

    public void setGomethod(int gomethod) {
        this.gomethod = gomethod;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /** 活动名称 */
    private String campaignname;

    /**
     * Read-only: campaignname has no setter, so it stays null unless the field is filled some
     * other way, such as by reflection.
     */
    public String getCampaignname() {
        return campaignname;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAdd_mc_date() {
        return add_mc_date;
    }

    public void setAdd_mc_date(String add_mc_date) {
        this.add_mc_date = add_mc_date;
    }

    /**
     * Cache time kept as text and not interpreted. It is declared after its accessors, which has
     * no effect in Java.
     */
    private String add_mc_date;// 缓存时间

    public String getMc_key_name() {
        return mc_key_name;
    }

    public void setMc_key_name(String mc_key_name) {
        this.mc_key_name = mc_key_name;
    }

    /**
     * Cache key name paired with add_mc_date; the bean only stores the two values side by side.
     */
    private String mc_key_name;// key

    /**
     * Stored on its own, separate from filename and sfilename; no method builds the full path from
     * the file names.
     */
    private String imgFullPath;

    public String getImgFullPath() {
        return imgFullPath;
    }

    public void setImgFullPath(String imgFullPath) {
        this.imgFullPath = imgFullPath;
    }

    /**
     * Id of a linked banner. It defaults to 0 when never set, and that default is the same value
     * an explicit 0 would give.
     */
    private int ass_bannerid;// 关联图片id

    public int getAss_bannerid() {
        return ass_bannerid;
    }

    public void setAss_bannerid(int ass_bannerid) {
        this.ass_bannerid = ass_bannerid;
    }

    public int getPic_subfield() {
        return pic_subfield;
    }

    public void setPic_subfield(int pic_subfield) {
        this.pic_subfield = pic_subfield;
    }

}
