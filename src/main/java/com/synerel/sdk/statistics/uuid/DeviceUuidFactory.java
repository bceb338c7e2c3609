package com.synerel.sdk.statistics.uuid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A UUID for the device: made from its ANDROID_ID when there is one, else random.
 */
public class DeviceUuidFactory {

	public static UUID getDeviceUuid(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0) {
			return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
		}
		return UUID.randomUUID();
	}
}
