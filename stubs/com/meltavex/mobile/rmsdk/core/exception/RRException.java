// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: its error.
package com.meltavex.mobile.rmsdk.core.exception;

public class RRException extends Exception {
    public RRException(String message) {
        super(message);
    }
}
