/*
 * Turns a Throwable into an exception record and records it. The record holds the full printed
 * stack trace, the throwable's toString as its type, an event time shifted by
 * CpConfig.time_deviation, and the configured user fields.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ExceptionParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CpError {
	
	public CpError() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static void summit(Throwable throwable) {
		ExceptionParam param = build(throwable);
		Statistics.getInstance().Record(param);
	}

	private static ExceptionParam build(Throwable throwable) {
		ExceptionParam param = new ExceptionParam();
		ByteArrayOutputStream byteOut = null;
		PrintStream print = null;
		try {
			byteOut = new ByteArrayOutputStream();
			// The stack trace is printed into an in-memory buffer. new String decodes it with the
			// platform default charset.
			print = new PrintStream(byteOut);
			throwable.printStackTrace(print);
			byte[] buf = byteOut.toByteArray();
			param.stack_trace = new String(buf);
			param.exception_type = throwable.toString();
		} catch (Exception e) {
			// If printing fails, stack_trace and exception_type stay unset, and the record is
			// still sent with its time and user fields.
			try {
				if (print != null) {
					print.close();
				}
				if (byteOut != null) {
					byteOut.close();
				}
			} catch (Exception e1) {
			}
		}
		param.event_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
		param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
		param.user_group = formalValue(CpConfig.user_group);
		return param;
	}
	
	private static String formalValue(String str) {
		return (str != null && str.length() > 0) ? str : null;
	}
}
