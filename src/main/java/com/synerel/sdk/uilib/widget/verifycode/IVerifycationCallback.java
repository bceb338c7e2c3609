package com.synerel.sdk.uilib.widget.verifycode;

/**
 * Told by VerifyCodeWidget when the user asks for a code and when the resend count-down ends.
 */
public interface IVerifycationCallback {

    void onRequestVerifiCode();

    void onTickFinish();
}
