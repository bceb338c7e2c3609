/*
 * Shared keys and fixed values: intent extra names, message bundle keys with 0/1 result flags, a
 * URI scheme, storage directories on external storage, product-list sort identifiers and a tab
 * label.
 */
package com.jalsalia.vshhc.base.constants;

import android.os.Environment;

public class Constants {

    public final static String KEY_INTENT_DATA = "key_intent_data";

    public final static String KEY_INTENT_DATA2 = "key_intent_data2";

    public final static String KEY_INTENT_DATA1 = "key_intent_data1";

    public final static String KEY_INTENT_SCHEME = "key_intent_scheme";

    public final static String KEY_INTENT_ISGIFT = "key_intent_isgift";

    public final static String KEY_PUSH_TYPE = "key_push_type";
    
    public final static String KEY_SAVE_INSTANCE_STATE = "save_instance_state";

    public final static String MESSAGE_CODE = "message_code";

    public final static String MESSAGE_DATA = "message_data";

    public final static String MESSAGE_CONTENT = "message_content";

    /**
     * MESSAGE_FAIL and MESSAGE_SUCCESS differ, so a result stored under MESSAGE_CODE can be told
     * apart by comparing it with either one.
     */
    public final static int MESSAGE_FAIL = 0;

    public final static int MESSAGE_SUCCESS = 1;

    public final static String SCHEME = "vipshopvshhc";

    /**
     * 外部存储中的应用根目录
     */
    public static final String fileDir = Environment.getExternalStorageDirectory().getPath() + "/VipFlowersStreet";
    /**
     * Both subdirectories are built from fileDir when the class initializes, so the storage path
     * is read once per process. fileDir has no trailing slash, but ImageFileDir and AgioDir do, so
     * a file name can be appended to them directly.
     */
    public static final String ImageFileDir = fileDir + "/FlowersImgs/";

    public static final String AgioDir = fileDir + "/FlowersAgios/";

    public static final String API_PRODUCT_LIST_SORT_RULE = "j_004";
    public static final String API_PRODUCT_LIST_SORT_DEFAULT = "j_003";
    public static final String API_PRODUCT_LIST_SORT_RULE_007 = "product_007";
    public static final String API_PRODUCT_LIST_SORT_PRODUCT_007_1 = "product_007_1";

    public static final String JINGXUAN_TAB = "精选";
}
