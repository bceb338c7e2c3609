/*
 * Holds the string constant for the patch request action.
 */
package com.synerel.sdk.patcher;

public class PatcherConstant {

    public static final String ACTION_REQUEST_PATCH = "HOT_FIX_RECEIVED";

}
