/*
 * Base response envelope with a status code starting at 0 and a message starting as an empty
 * string rather than null.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -7521273711733598835L;
    //请求返回状态
    public int code = 0;
    //消息
    public String msg = "";

    /**
     * Prints HackLoger's class object to standard output only when ClassVerifier.PREVENT_VERIFY is
     * true, and otherwise does nothing.
     */
    public BaseResponse() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
