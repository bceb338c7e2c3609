package com.ralvevo.jalsalia.manage.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.util.ArrayList;

/**
 * 广告 (AdvertiService's adverts of a zone, under the name the main screen uses).
 */
public class AdvertService extends AdvertiService {

	public ArrayList<AdvertiResult> getAdverts(String zoneId, Context context) {
		return getNewAdvertlist(zoneId, context);
	}
}
