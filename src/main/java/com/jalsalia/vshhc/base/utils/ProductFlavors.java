/*
 * Looks up a Flavor by package name from the favors.json asset. readString loads the asset as one
 * string, Gson parses it into a map through FlavorMapType, and getFavor returns the entry for
 * packName. The asset is read and parsed again on every call.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ProductFlavors {

	public ProductFlavors() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public static Flavor getFavor(Context context, String packName) {
		Gson gson = new Gson();
		String content = readString(context, FAVOR_FILE_NAME);
		Map<String, Flavor> map = gson.fromJson(content, new FlavorMapType().getType());
		// Returns null when packName has no entry in the map.
		return map.get(packName);
		
	}
	
	public static String readString(Context context, String fileName) {
		AssetManager am = context.getAssets();
		String content;
		try {
			InputStream is = am.open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder stringBuffer = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined with nothing between them,
				// and the JSON still parses as long as no string value spans lines.
				stringBuffer.append(line);
			}
			br.close();	
			content = stringBuffer.toString();
		} catch (IOException e) {
			// A missing or unreadable asset gives null. Gson.fromJson returns null for null input,
			// so getFavor then throws NullPointerException at map.get.
			content = null;
		}
		
		return content;
	}
	
	private static final String FAVOR_FILE_NAME = "favors.json";

	public static class Flavor {
		public String NAME;
		public String CPS;
		
		public Flavor(String NAME, String CPS) {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
			this.NAME = NAME;
			this.CPS = CPS;
		}
	}
}
