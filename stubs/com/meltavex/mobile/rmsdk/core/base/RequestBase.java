// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the base of a request whose answer is a T.
package com.meltavex.mobile.rmsdk.core.base;

public abstract class RequestBase<T> {
}
