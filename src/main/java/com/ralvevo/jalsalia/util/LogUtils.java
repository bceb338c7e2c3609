package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;

/**
 * The log helper under its older name (debug, info, error by class).
 */
public class LogUtils extends MyLog {
}
