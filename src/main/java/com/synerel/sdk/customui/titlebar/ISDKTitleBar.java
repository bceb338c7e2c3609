package com.synerel.sdk.customui.titlebar;

/**
 * Receives the clicks on an SDKTitleBar's title, left side and right side.
 */
public interface ISDKTitleBar {

    void onTitleClicked();

    void onLeftClicked();

    void onRightClicked();
}
