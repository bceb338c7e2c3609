/*
 * Plain data holder with the same five groupon fields as GrouponInfo, read and written directly.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

public class GroupInfo {
        public String grouponId ;
        public String shareId ;
        public boolean isGroupOrder ;
        public boolean isGroupLast ;
        public int isGroupOwner ;
}
