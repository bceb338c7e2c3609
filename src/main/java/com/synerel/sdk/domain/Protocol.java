/*
 * Pairs the two supported URL schemes with their lowercase text: to gives the text, and from maps
 * text back to a constant.
 */
package com.synerel.sdk.domain;

import android.text.TextUtils;

/**
 * 协议
 */
public enum Protocol {

    HTTP("http"), HTTPS("https");

    private String value;

    private Protocol(String value) {
        this.value = value;
    }

    public String to() {
        return this.value;
    }

    public Protocol from(String value) {
        // Matching is exact and case-sensitive; null or empty input throws NullPointerException,
        // and any other text throws IllegalArgumentException.
        if (TextUtils.isEmpty(value)) {
            throw new NullPointerException("value 值不能为空");
        }
        Protocol result;
        switch (value) {
        case "http":
            result = HTTP;
            break;

        case "https":
            result = HTTPS;
            break;

        default:
            throw new IllegalArgumentException("value 值不支持该协议");
        }
        return result;
    }
}
