/*
 * A single question with its answer and the flags that decide which contact options a screen shows
 * and which one it recommends. Every flag is a string compared by value, so a null or unexpected
 * value counts as off instead of throwing.
 */
package com.synerel.sdk.acs.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 客服问题
 */
public class AcsQuestionInfo implements Serializable {

    public String id;
    public String pid; //父id
    public String content; //问题描述
    public String dhFlag; //1:推荐电话联系客服    普通推荐
    public String lyFlag; //1:可留言
    public String zxFlag; //1:可在线咨询         普通推荐
    public String serviceStyle; //1-zxFlag推荐在线咨询  2-dhFlag推荐电话联系客服   0-lyFlag推荐留言
    public String answer;

    public AcsQuestionInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 是否显示联系客服入口：留言、电话、在线咨询任一可用即显示
     */
    public boolean showContactService() {
        // Because showDh always returns true, this result is true for every question, whatever
        // lyFlag and zxFlag hold.
        return showLy() || showDh() || showZx();
    }

    public boolean showLy() {
        return "1".equals(lyFlag);
    }

    public boolean showDh() {
        //有的接口没有dhFlag字段，不能按dhFlag判断，始终显示电话
        return true;
    }

    public boolean showZx() {
        return "1".equals(zxFlag);
    }

    //接口返回有字段的，说明有推荐服务方式
    public boolean hasRecommend() {
        // Depends only on serviceStyle: "0", "1" or "2" give true, while null or any other value
        // gives false. At most one of the three checks can match. For example, serviceStyle "2"
        // makes both isDhRecommend and this method return true.
        return isLyRecommend() || isDhRecommend() || isZxRecommend();
    }

    public boolean isLyRecommend() {
        return "0".equals(serviceStyle);
    }

    public boolean isDhRecommend() {
        return "2".equals(serviceStyle);
    }

    public boolean isZxRecommend() {
        return "1".equals(serviceStyle);
    }

}
