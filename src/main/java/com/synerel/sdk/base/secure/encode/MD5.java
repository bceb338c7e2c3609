package com.synerel.sdk.base.secure.encode;

import com.synerel.sdk.base.utils.Md5Util;

public class MD5 {

    /**
     * The MD5 of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String digest2Str(String str) {
        return Md5Util.makeMD5(str);
    }
}
