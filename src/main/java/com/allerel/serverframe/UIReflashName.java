/*
 * Integer ids for the two UI refresh targets, AD_REFLASH and TOP_MAIN.
 */
package com.allerel.serverframe;

public interface UIReflashName {
    int AD_REFLASH = 1;
    int TOP_MAIN = 2;
}
