/*
 * Base result type giving every subclass a response code and message and a fixed serialVersionUID
 * of 1.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returned code; an int field, so it reads 0 until it is assigned.
     */
    public int reponseCode;// 返回码

    public String reponseMsg;// 服务返回信息

}
