/*
 * Serializable data holder for one advertisement, with public fields and no behaviour. Most
 * values, including times, weights and counts, are kept as strings and parsed by callers; only
 * frame and gomethod are ints. Every unset field stays null, or 0 for the ints.
 */
package com.synerel.sdk.advertise.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class AdvertisementItem implements Serializable {

    /**
     * AdFragment parses this as a long for the banner interval when server timing is on; null or
     * non-numeric text makes it fall back to the configured span.
     */
    public String showtime;
    public String imgFullPath;
    public String tzstarttime;
    public String tzendtime;
    public String chstarttime;
    public String chendtime;
    public String weight;
    public String pictitle;
    public String isbutton;
    public int frame;
    public String url;
    public String comments;
    public String sfilename;
    public String showtype;
    public int gomethod;
    /**
     * ADViewFlowAdapter passes this to the image loader as the picture address, and AdFragment
     * passes it to FileCache.clear in its list of current files.
     */
    public String filename;
    public String shownum;
    public String bannerid;
    public String ass_bannerid;
    /**
     * Field names are case-sensitive, so bannerId and bannerid above are separate values.
     */
    public String bannerId;
    public String frameId;
    public String warehouse;
    public String zone_id;
    public String activate_time;
    public String service_provider;
    public String resolution;
    public String target;
    public String areaid;
    public String sex;
    public String mc_key_name;
    public String add_mc_date;
    // 一级频道
    public String channels;
    //广告标题
    public String adTitle;
    //广告地址
    public String adlink;
    //广告图片
    public String adPicUrl;

    //图片子文件id
    public String pic_subfileId;

    public String tag;
    //接口版本号
    public String version;
    //公共的标签
    public String common_limit;
    //特权的标签
    public String privilege_limit;
    //市场的标签
    public String market_limit;
    //总体标签
    public String total_limit;
    //分辨率
    public String ad_size;
    //group 标签
    public String group;
    //失效时间, 当前时间大于输入日期,表示广告失效
    public String expire_time;
    
    public String is_preload;

    public AdvertisementItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
