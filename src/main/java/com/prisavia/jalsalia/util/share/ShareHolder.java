/*
 * Plain data holder for one share action: title, body text, link, id, optional image file and
 * candidate apps, plus a separate title and text for WeChat.
 */
package com.prisavia.jalsalia.util.share;

import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.List;

public class ShareHolder {

    public String title;
    public List<ResolveInfo> apps;
    public String text;
    public File imgPath;
	public String id;
	public String link;
	/**
	 * 微信分享的标题
	 */
	public String wxTitle;
	/**
	 * 微信分享的内容
	 */
	public String wxText;
}
