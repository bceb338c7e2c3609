package com.synerel.sdk.netdiagno;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to a host with pings of rising TTL: each hop answers with the address it is
 * at, until the host itself answers or MAX_HOP is reached. Each result names the traced host as
 * "host(ip)" in hostName.
 */
public class LDNetTraceRoute {

    private static final int MAX_HOP = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:(]+)");

    private ArrayList<TracerouteResult> mResults = new ArrayList<TracerouteResult>();

    public LDNetTraceRoute(Context context) {
    }

    public void startTraceRoute(String host) {
        mResults.clear();
        String dstIp;
        try {
            dstIp = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return;
        }
        for (int hop = 1; hop <= MAX_HOP; hop++) {
            TracerouteResult result = new TracerouteResult();
            result.hop = hop;
            result.traceRouteHost = host;
            result.hostName = host + "(" + dstIp + ")";
            long start = System.currentTimeMillis();
            String ip = pingWithTtl(dstIp, hop);
            result.ms = String.valueOf(System.currentTimeMillis() - start);
            result.ip = ip;
            result.isSuccess = dstIp.equals(ip);
            mResults.add(result);
            if (result.isSuccess) {
                break;
            }
        }
    }

    /**
     * The address that answered a ping with this TTL, or null when none did.
     */
    private static String pingWithTtl(String ip, int ttl) {
        try {
            Process process = Runtime.getRuntime().exec(
                    new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = FROM.matcher(line);
                    if (m.find()) {
                        return m.group(1);
                    }
                }
            } finally {
                reader.close();
                process.destroy();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public ArrayList<TracerouteResult> getResults() {
        return mResults;
    }
}
