/*
 * Sets up Tencent Bugly crash reporting. config builds a user strategy with the channel, the app
 * version, a 5000 ms report delay and native crash monitoring off, then starts the reporter with
 * the app id and debug flag. test raises a Java crash to check that reports arrive.
 */
package com.jalsalia.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * Bugly获取log上传用户明白
 */
public class TencentBuglyUtil {

	public TencentBuglyUtil() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public static void config(Context context,String buglyId,String userId,String channelId,String versionName,boolean isDebug){
		
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setAppChannel(channelId);  //设置渠道
		strategy.setAppVersion(versionName);      //App的版本
		strategy.setAppReportDelay(5000);   //设置SDK处理延时，毫秒
		//关闭NE上报（对Java无效）
		strategy.setEnableNativeCrashMonitor(false);
		CrashReport.initCrashReport(context, buglyId, isDebug, strategy);
		// Called after initCrashReport, so the id goes to the reporter that was just started.
		setUserId(userId);
		
	}
	
	public static void setUserId(String userId){
		
		CrashReport.setUserId(userId);//设置用户id
		
	}
	public static void test(){
		CrashReport.testJavaCrash();//测试库是否能正确地将Java异常上报到Bugly
	}
	
}
