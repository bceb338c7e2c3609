package com.synerel.sdk.smartroute;

import java.util.Map;

/**
 * Receives the resolver's tracking records.
 */
public interface ITracking {

	void handleTrack(int line, Map<String, String> map);
}
