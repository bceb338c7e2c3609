/*
 * A HomeScheme that also carries a company and three zone ids, all filled by one constructor.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CorpScheme extends HomeScheme{

    /**
     * Also sets the inherited url and action. Nothing is validated, so nulls are stored as given.
     */
    public CorpScheme(String url, String action, String company, String zoneId, String zoneId1, String zoneId2) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.url = url;
        this.action = action;
        this.company = company;
        this.zoneId = zoneId;
        this.zoneId1 = zoneId1;
        this.zoneId2 = zoneId2;
    }
    public String company;
    public String zoneId;
    public String zoneId1;
    public String zoneId2;

}
