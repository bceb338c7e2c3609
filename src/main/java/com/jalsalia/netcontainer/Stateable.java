/*
 * Defines four integer view-state codes and the single setter that containers implement.
 */
package com.jalsalia.netcontainer;

/**
 * Stateable，State容器，用于View的初始化状态
 */

public interface Stateable {

    int NORMAL = 0x110;
    int EMPTY = 0x111;
    int ERROR = 0x112;
    int LOADING = 0x113;

    void setState(int state);
}
