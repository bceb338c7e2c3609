package com.jalsalia.vshhc.base.push.mqtt;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Constants {
    public static String MQTT_HOST;
    /** The push broker: the setting jalsalia.mqtt.host, by default this machine. */
    public static final String MQTT_SERVICE = System.getProperty("jalsalia.mqtt.host", "tcp://localhost:1883");

    public Constants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
