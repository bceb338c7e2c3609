/*
 * One second-level question category, also used for third-level ones, with a link to its
 * first-level parent. This is the object passed to AcsQuestionListActivity as the "subCate" extra.
 */
package com.synerel.sdk.acs.model.entity;

import com.google.gson.annotations.Expose;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 客服问题列表二级分类，又可能是三级分类
 */
public class AcsQuestionSubCateInfo implements Serializable {

    public String id;
    public String pid; //父id
    public String content; //分类名称
    /**
     * When Expose annotations are enforced, Gson leaves this field out of both reading and
     * writing, so the response is not expected to supply the parent link.
     */
    @Expose(deserialize = false, serialize = false)
    public AcsQuestionCateInfo parentCate;

    public AcsQuestionSubCateInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
