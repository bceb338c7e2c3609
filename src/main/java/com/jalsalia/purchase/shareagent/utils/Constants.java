/*
 * Holds a global flag of the share module; DEBUG starts off.
 */
package com.jalsalia.purchase.shareagent.utils;

public class Constants {

	/** 调试模式，由ShareAgentController.startTest打开 **/
	public static boolean DEBUG = false;
}
