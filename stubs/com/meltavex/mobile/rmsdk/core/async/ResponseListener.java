// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: an asynchronous request's callback.
package com.meltavex.mobile.rmsdk.core.async;

import com.meltavex.mobile.rmsdk.core.exception.RRException;

public interface ResponseListener<T> {
    void onComplete(T response);

    void onRRException(RRException e);
}
