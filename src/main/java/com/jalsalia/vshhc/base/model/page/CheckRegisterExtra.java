/*
 * Page extra holding a username and an ssid string.
 */
package com.jalsalia.vshhc.base.model.page;

public class CheckRegisterExtra extends BaseExtra {

    public String username;

    public String ssid;
}
