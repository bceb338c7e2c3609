/*
 * Serializable record for one promotional banner. It holds ids, file names, display type,
 * targeting by sex, area and warehouse, activation and expiry times, link and ordering fields, all
 * as strings. Its only logic is toString, which joins the fields into one name='value' list.
 * shownum is not included in that list, and pictitle is printed under the label picTitle.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 *促销广告数据
 *
 */
public class SalesADDataItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String zone_id;
	/**
	 * bannerid and bannerId are separate fields that differ only in case; toString prints both.
	 */
	public String bannerid;	    //广告id
	public String resolution;
	public String filename;
	public String sfilename;
	public String version;          //广告版本
	public String showtype;         //展示类型（图片，flash）
	public String is_preload;       //预处理（0/1）
	public String sex;              //性别（1=男， 2=女，3=通用）
	public String tag;
	public String areaid;           //地区限定
	public String warehouse;        //仓库限定
	public String weight;
	/**
	 * Activation and expiry times stay raw strings; nothing in this class parses or compares them.
	 */
	public String activate_time;    //激活时间
	public String expire_time;      //过期时间
	public String adlink;           //所属的链接
	public String isbutton;         //是否是按钮（0/1）
	public String service_provider;
	public String group;
	public String comments;
	public String add_mc_date;
	public String mc_key_name;
	public String imgFullPath;
	public String ass_bannerid;     //ass_bannerid，在广告配置系统（banner广告）中增加的banner关联Id
	/**
	 * pic_subfileId and pic_subfield are separate fields with different names.
	 */
	public String pic_subfileId;   //分库id
	public String bannerId;       //bannerId
	//专场Id
	public String url;
	
	public String gomethod;
	public String target;
	public String pic_subfield;   
	public String showtime;
	public String shownum;         //展示顺序，大的在前
	//广告标题
	public String pictitle;

    //主banner小图
    public String image_size;

    public SalesADDataItem() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order, skipping shownum, and wraps each value in
        // single quotes; a null field prints as the text null, for example zone_id='null'.
        return "SalesADDataItem{" +
                "zone_id='" + zone_id + '\'' +
                ", bannerid='" + bannerid + '\'' +
                ", resolution='" + resolution + '\'' +
                ", filename='" + filename + '\'' +
                ", sfilename='" + sfilename + '\'' +
                ", version='" + version + '\'' +
                ", showtype='" + showtype + '\'' +
                ", is_preload='" + is_preload + '\'' +
                ", sex='" + sex + '\'' +
                ", tag='" + tag + '\'' +
                ", areaid='" + areaid + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", weight='" + weight + '\'' +
                ", activate_time='" + activate_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", adlink='" + adlink + '\'' +
                ", isbutton='" + isbutton + '\'' +
                ", service_provider='" + service_provider + '\'' +
                ", group='" + group + '\'' +
                ", comments='" + comments + '\'' +
                ", add_mc_date='" + add_mc_date + '\'' +
                ", mc_key_name='" + mc_key_name + '\'' +
                ", imgFullPath='" + imgFullPath + '\'' +
                ", ass_bannerid='" + ass_bannerid + '\'' +
                ", pic_subfileId='" + pic_subfileId + '\'' +
                ", bannerId='" + bannerId + '\'' +
                ", url='" + url + '\'' +
                ", gomethod='" + gomethod + '\'' +
                ", target='" + target + '\'' +
                ", pic_subfield='" + pic_subfield + '\'' +
                ", showtime='" + showtime + '\'' +
                ", picTitle='" + pictitle + '\'' +
                ", image_size='" + image_size + '\'' +
                '}';
    }
}
