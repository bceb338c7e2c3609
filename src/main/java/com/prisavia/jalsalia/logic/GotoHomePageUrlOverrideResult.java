/*
 * Result carrying from and ware values. equals ignores both, so any two instances compare equal.
 */
package com.prisavia.jalsalia.logic;

public class GotoHomePageUrlOverrideResult implements UrlOverrideResult {

    private String ware;

    private String from;

    public String getWare() {
        return ware;
    }

    public void setWare(String ware) {
        this.ware = ware;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Parameters come as (from, ware), the opposite of the field order.
     */
    public GotoHomePageUrlOverrideResult(String from, String ware) {
        this.ware = ware;
        this.from = from;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof GotoHomePageUrlOverrideResult;
    }
}
