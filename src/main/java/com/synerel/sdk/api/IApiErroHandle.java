/*
 * Error handlers given a VipAPIStatus, to handle it or send it to logging.
 */
package com.synerel.sdk.api;

public interface IApiErroHandle{
    boolean isDisposable();
    boolean handleError(VipAPIStatus status);
    void sendApiLogger(VipAPIStatus status);
}
