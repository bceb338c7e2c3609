/*
 * Holds the special id and title a brand list needs, both fixed when the object is built.
 */
package com.prisavia.jalsalia.logic;

/**
 * Result that opens a special's list of brands (品牌专场).
 */
public class GotoBrandListUrlOverrideResult implements UrlOverrideResult {

    private int specialId;

    private String title;

    public GotoBrandListUrlOverrideResult(int specialId, String title) {
        this.specialId = specialId;
        this.title = title;
    }

    public int getSpecialId() {
        return specialId;
    }

    public String getTitle() {
        return title;
    }
}
