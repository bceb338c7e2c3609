/*
 * Serializable superscript descriptor with five private String fields, reached only through
 * getters and setters that store and return values unchanged. Nothing is validated, so any field
 * may be null. GoodList and GoodInfoModel each keep lists of these.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class HaitaoSuperScript implements Serializable {
    private static final long serialVersionUID = 1L;
    private String prefixUrl;
    private String title;
    private String icon;
    private String position;
    private String id;

    public HaitaoSuperScript() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
