/*
 * Event carrying one ad load outcome: what holds the event code, flag holds one of the VIEW_TYPE
 * constants naming the home page slot, and arg holds the payload.
 */
package com.prisavia.jalsalia.home.Ad;

import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;

public class MainPageADEventModel extends AbsEvent {
    public static final int VIEW_TYPE_POOL = 1;
    public static final int VIEW_TYPE_WEBVIEW_1 = 2;
    public static final int VIEW_TYPE_MENU = 3;
    public static final int VIEW_TYPE_WEBVIEW_2 = 4;
    public static final int VIEW_TYPE_CATEGORY = 5;

    public static final int EVENT_AD_ON_RESUME = 1;
    public static final int EVENT_AD_ON_PAUSE = 2;
    public static final int EVENT_AD_ON_DESTROY = 3;

    public MainPageADEventModel(int what, int flag, Object arg) {
        super();
        this.what = what;
        this.flag = flag;
        this.arg = arg;
    }
}
