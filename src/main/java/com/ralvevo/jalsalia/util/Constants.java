package com.ralvevo.jalsalia.util;

import android.os.Build;

/**
 * 设备信息
 */
public class Constants {

	/** The device's model name (Build.MODEL). */
	public static String getModel() {
		return Build.MODEL;
	}
}
