/*
 * Carries three string lists for the previous, current and next rounds of a timed sale, on top of
 * whatever CommonResult supplies. Setters store the caller's list itself, and a list never set
 * reads back as null.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * 准点抢信息
 */
public class PunctualBrandsModel extends CommonResult {
    private ArrayList<String> pre;   //上一场

    private ArrayList<String> curr;//当前场

    private ArrayList<String>   next;//下一场

    public ArrayList<String> getPre() {
        return pre;
    }

    public void setPre(ArrayList<String> pre) {
        this.pre = pre;
    }

    public ArrayList<String> getCurr() {
        return curr;
    }

    public void setCurr(ArrayList<String> curr) {
        this.curr = curr;
    }

    public ArrayList<String> getNext() {
        return next;
    }

    public void setNext(ArrayList<String> next) {
        this.next = next;
    }
}
