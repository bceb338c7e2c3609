// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: what a share was about.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public String shareContent;
}
