/*
 * Lists registration fields whose names match parameters registerPush sends, though registerPush
 * builds its map directly and does not use this class.
 */
package com.jalsalia.vshhc.base.push;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PushRegisterModel {
    public String app_name;
    public String app_version;
    public String device_token;
    public String status;
    public String warehouse;
    public String user_id;

    public PushRegisterModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public String getReqUrl(String rooturl) {
        return "";
    }

}
