/*
 * Data payload of GrouponInfoResult, filled from the groupon lookup reply through public fields.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

public class GrouponInfo {
    public String grouponId ;
    public String shareId ;
    public boolean isGroupOrder ;
    public boolean isGroupLast ;
    public int isGroupOwner ;
}
