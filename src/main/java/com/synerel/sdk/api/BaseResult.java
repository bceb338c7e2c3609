/*
 * Serializable response envelope with a status code, a message and a payload of type T, all public
 * fields set by whoever decodes the response.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    public int code;
    public String msg;
    public T data;

    public BaseResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
