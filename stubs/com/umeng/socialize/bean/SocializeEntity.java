// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: what a share was about.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;
    public String shareContent;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
