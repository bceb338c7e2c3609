/*
 * Holds two int counts, count and rescount, as an interception result. The constructor sets both
 * together, and setters can change each one afterwards.
 */
package com.prisavia.jalsalia.logic;

public class GotoUpdateCartCount implements UrlOverrideResult {

    private int count;

    private int rescount;

    public GotoUpdateCartCount(int count,int rescount) {
       this.count=count;
       this.rescount=rescount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRescount() {
        return rescount;
    }

    public void setRescount(int rescount) {
        this.rescount = rescount;
    }

}
