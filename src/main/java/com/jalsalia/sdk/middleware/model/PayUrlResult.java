package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * 支付Result
 *
 */

public class PayUrlResult implements Serializable {
    /**
     * 支付Url
     */
    public String pay_url;
}
