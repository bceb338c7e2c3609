/*
 * One first-level question category as returned by the category request, with its second-level
 * categories nested in subLevel. Because it is Serializable, its sub-categories, which point back
 * to it, can travel in intent extras.
 */
package com.synerel.sdk.acs.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.List;

/**
 * 客服问题列表一级分类
 */
public class AcsQuestionCateInfo implements Serializable {

    public String id;
    public String pid; //父id
    public String content; //分类名称
    public List<AcsQuestionSubCateInfo> subLevel; //二级分类

    public AcsQuestionCateInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
