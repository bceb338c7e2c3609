/*
 * Result carrying from, ware and a round id. equals ignores all three, so results for different
 * rounds still compare equal.
 */
package com.prisavia.jalsalia.logic;

public class GotoSpeRoundUrlOverrideResult implements UrlOverrideResult {
    private String ware;

    private String from;

    private String roundid;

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

    public String getRoundid() {
        return roundid;
    }

    public void setRoundid(String roundid) {
        this.roundid = roundid;
    }

    /**
     * Parameters come as (from, ware, roundid), which differs from the field order.
     */
    public GotoSpeRoundUrlOverrideResult(String from,String ware,String roundid) {
        this.ware=ware;
        this.from=from;
        this.roundid=roundid;
    }

    @Override
    public boolean equals(Object o) {
        return  o != null && o instanceof GotoSpeRoundUrlOverrideResult;
    }
}
