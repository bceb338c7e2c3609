package com.synerel.sdk.nettools;

import android.net.Uri;

import com.synerel.sdk.base.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {

    private static final Pattern IP = Pattern.compile("\\(([0-9a-fA-F:.]+)\\)");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    /**
     * Pings the host once; returns {ip, response time in ms}, or null when there is no answer.
     */
    public static String[] ping(String host) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "5", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String ip = null;
            String time = null;
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = IP.matcher(line);
                    if (ip == null && m.find()) {
                        ip = m.group(1);
                    }
                    m = TIME.matcher(line);
                    if (time == null && m.find()) {
                        time = m.group(1);
                    }
                }
            } finally {
                reader.close();
                process.destroy();
            }
            return ip != null && time != null ? new String[]{ip, time} : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDnsIp() {
        return Utils.getDns();
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
