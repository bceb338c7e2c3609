/*
 * Parses an image URL into its original string, last path segment and suffix, and records a type
 * that getURL uses to decide whether to rewrite the URL through ImageUrlFactory.notify.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.text.TextUtils;

import com.ralvevo.jalsalia.util.FileHelper;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class URLHelper {

    public String originalURL;//原始路径

    public String filename;//原始下载的文件名
    
    public String suffix; //文件的后缀名

    public int type;// 图片处理级别

    /**
     * Used with find, so the scheme and URL characters may appear anywhere in the string.
     */
    private static final Pattern PATTERN = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");

    /**
     * When the string is not a URL, originalURL, filename and suffix stay null; type is set in
     * every case.
     */
    public URLHelper(String originalURL, int type) {

        if (isURL(originalURL)) {
            int beginIndex = originalURL.lastIndexOf("/") + 1;
            filename = originalURL.substring(beginIndex).trim();
            this.originalURL = originalURL;
            this.suffix = FileHelper.getSuffix(filename);
        }
        this.type = type;
    }

    public URLHelper(String originalURL) {

        this(originalURL, 0);
    }

    public static  String getDownfileName(String url)
    {
        String temp=url.substring(url.lastIndexOf('/')+1, url.length());

        String ftemp=temp.substring(0, temp.indexOf('.'));
        return ftemp;
    }

    /**
     * Type 0 returns the URL unchanged; any other type rewrites it with that type.
     */
    public String getURL() {

        if (type == 0)
            return originalURL;
        else
        {
            return ImageUrlFactory.notify(originalURL,type);
        }
    }

    public static boolean isURL(String url) {

        return !TextUtils.isEmpty(url) && PATTERN.matcher(url).find();
    }
    
    /**
     * Throws MalformedURLException for strings java.net.URL cannot parse.
     */
    public static String getHost(String url) throws MalformedURLException{
    	URL u = new URL(url);
    	return u.getHost();
    }
}
