/*
 * Page extra giving a URL, a status string and inline HTML content.
 */
package com.jalsalia.vshhc.base.model.page;

public class SpecialWebViewExtra extends BaseExtra {

    public String url;
    public String status;
    public String htmlContent;
}
