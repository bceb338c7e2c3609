/*
 * Holds one push message as parsed by JsonUtils.parseJson2List, both in PushAPI.getPushInfo and in
 * MQTTService.messageArrived. MQTTService passes the first parsed entry to PushUtil.notification.
 */
package com.jalsalia.vshhc.base.push;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PushModel {

    public String msg_type;
    public String title;
    public String content;
    public String showTime;
    public String expiredTime;
    public String title_color;
    public String content_color;
    public String bg_pic;
    public String push_id;
    public String custom_property;
    public String group_id;
    public String app_name;
    public String bg_color;

    public PushModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static class Value {
        public String id;
        public String type;
        public String url;
        public String link;

        public Value() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            // A Value whose fields are never assigned reads them as empty strings rather than
            // null.
            this.id = "";
            this.type = "";
            this.url = "";
            this.link = "";
        }
    }

    public static class Property {
        public int type;
        public Value value;

        public Property() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }

}
