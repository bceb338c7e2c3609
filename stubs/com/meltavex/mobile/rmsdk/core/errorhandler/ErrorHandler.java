// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the texts of the server's error codes. No
// server can be asked for them here, so none is known.
package com.meltavex.mobile.rmsdk.core.errorhandler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ErrorHandler {
    private final Map<Long, String> messages = new HashMap<Long, String>();

    public ErrorHandler(Context context) {
    }

    public void updateErrorMsgList() {
        // the list comes from the RenRen server, which is not reached
    }

    public String getErrorStringByCode(long code) {
        return messages.get(code);
    }
}
