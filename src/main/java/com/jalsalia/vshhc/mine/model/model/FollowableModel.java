/*
 * Describes one brand that can be followed, with its names in several forms, a selection flag, and
 * the name text chosen for display.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FollowableModel {
    /**
     * Mode codes 0, 1 and 2 for which name to show; this class keeps no mode field, so the caller
     * holds the chosen value.
     */
    public static final int SHOW_ALL = 0;
    public static final int SHOW_CH = 1;
    public static final int SHOW_EN = 2;
    public String id; //品牌ID
    public String nameEng; //英文名称
    public String initial; //首字母
    public String nameCn; //中文名称
    public String namePinyin; //拼音名称
    public String brandSn;
    public boolean selected; //选中状态
    public String showTypeName; //展示名称

    public FollowableModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
