/*
 * Serializable base for page extras: subclasses add their own fields, and all of them inherit
 * mPageTag.
 */
package com.jalsalia.vshhc.base.model.page;

import java.io.Serializable;

public class BaseExtra implements Serializable{
    public String mPageTag;
}
