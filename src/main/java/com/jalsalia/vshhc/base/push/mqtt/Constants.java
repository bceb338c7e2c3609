package com.jalsalia.vshhc.base.push.mqtt;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Constants {
    public static String MQTT_HOST;
    public static final String MQTT_SERVICE = "tcp://mqtt-gateway.example:18080";

    public Constants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
