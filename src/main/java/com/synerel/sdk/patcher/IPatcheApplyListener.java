/*
 * Callback that reports whether applying a patch succeeded, as one boolean.
 */
package com.synerel.sdk.patcher;

public interface IPatcheApplyListener {

    void onApplyPatch(boolean success);
}
