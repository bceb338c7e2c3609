package com.jalsalia.vshhc.base.interfaces;

/**
 * Load lifecycle callback: start and finish signals, plus a failure with a code and message.
 */
public interface LoadCallBack {

    public void onLoadFail(int code, String mess);

    public void onLoadingStart();

    public void onLoadingFinish();
}
