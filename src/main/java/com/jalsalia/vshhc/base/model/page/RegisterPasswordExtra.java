/*
 * Page extra carrying only a username besides the inherited page tag.
 */
package com.jalsalia.vshhc.base.model.page;

public class RegisterPasswordExtra extends BaseExtra {

    public String mUsername;
}
