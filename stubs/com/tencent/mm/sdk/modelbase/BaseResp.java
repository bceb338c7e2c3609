// Stand-in for the WeChat open SDK's response base (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    private int type;

    public BaseResp() {
    }

    BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Reads a response that the WeChat side put into the extras (see IWXAPI.handleIntent). */
    public void fromBundle(Bundle b) {
        type = b.getInt("wx_resp_type", type);
        errCode = b.getInt("wx_resp_errcode", ErrCode.ERR_COMM);
        errStr = b.getString("wx_resp_errstr");
        transaction = b.getString("wx_resp_transaction");
    }
}
