package com.synerel.sdk.uilib.widget.password;

/**
 * Told by PasswordEditor when the password is masked (true) or shown (false).
 */
public interface IEditObserver {

    void onMaskChanged(boolean masked);
}
