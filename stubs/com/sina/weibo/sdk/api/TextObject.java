// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String title;
    public String text;
}
