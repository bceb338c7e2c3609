package com.prisavia.jalsalia.advert;

import android.content.Context;

/**
 * Downloads and installs an advertised app (its APK address), through the download service.
 */
public class ApkDownloader {

	public static void download(Context context, String apkUrl) {
		DownService.startDownService(context, apkUrl);
	}
}
