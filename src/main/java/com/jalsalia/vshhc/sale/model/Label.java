/*
 * Serializable tag with an id, display name and group name; GoodDetail and GoodList hold lists of
 * these.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 标签数据
 */
public class Label implements Serializable {

    public String labelId;    //标签Id
    public String labelName;    //标签名称
    public String groupName;    //组名称

    public Label() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
