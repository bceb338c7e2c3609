/*
 * Formats and compares times for display, working in two units: getExactlyCurrentTime returns
 * milliseconds corrected by FlowerApplication.time_delta, while parseMills2TimeString,
 * getTimeLeft, shouldUpdateData and getSellFromTimeFormat take times in seconds. getCurrentTime,
 * getTimeLeft and shouldUpdateData all read that corrected clock, so they shift together when
 * time_delta changes. parseMills2TimeString and isAfterDay read the uncorrected device clock
 * instead.
 */
package com.jalsalia.vshhc.base.utils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.FlowerApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public DateUtil() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 *  固定格式的日期
	 * @param times
	 * @param style
	 * @return
	 */
	public static String formatDate(long times, String style){
		Date date = new Date(times);
		SimpleDateFormat sdf = new  SimpleDateFormat(style);
		return sdf.format(date);
	}
	
	/**
	 *   获取商品的上架时间
	 * @param time
	 * @return
	 */
	public static String parseMills2TimeString(long time){
		long currentMills = System.currentTimeMillis();
		// The time is converted from seconds to milliseconds before subtracting, and the result is
		// converted back to whole seconds elapsed. For example, 7200 seconds ago gives 7200, which
		// lands in the hour branch as 2小时前. The comparisons are strict, so exactly 3600 falls
		// through to 60分钟前.
		time = (currentMills - 1000 * time) / 1000;
		String result;
		if(time > 86400){
			result = time / 86400 + "天前";
		}else if(time > 3600){
			result = time / 3600 +"小时前";
		}else if(time > 60){
			result = time / 60 + "分钟前";
		}else{
			result = "刚刚发布";
		}
		return result;
	}
	
	/**
	 * 获取当前时间
	 * @param str
	 * @return
	 */
    public static String getCurrentTime(String str) {
        Date date = new Date(getExactlyCurrentTime());
        SimpleDateFormat sdf = new SimpleDateFormat(str,Locale.getDefault());
        return sdf.format(date);
    }
    
    public static String getCurrentTime() {
        return getCurrentTime("yyyy年MM月dd日  HH:mm:ss");
    }
    
    /**
     * 获取当前时间戳
     * @return
     */
    public static long getExactlyCurrentTime(){
    	// Subtracting time_delta corrects the device clock by an offset kept on FlowerApplication,
    	// and the result stays in milliseconds.
    	return System.currentTimeMillis() - FlowerApplication.time_delta;
    }
    
    /**
     * 获取时间差
     * @param endTime
     * @return
     */
    public static long getTimeLeft(long endTime){
    	// endTime is in seconds, so the millisecond clock is divided by 1000 first. A negative
    	// result means endTime has already passed.
    	long left = endTime - getExactlyCurrentTime() / 1000;
    	return left;
    }
    
    public static boolean shouldUpdateData(long sellFrom) {
        long now = getExactlyCurrentTime() / 1000;
        // Within an hour of sellFrom, an update is reported only if the hour of day has moved past
        // sellFrom's hour. For example, sellFrom at 10:50 and now at 11:05 gives 11 - 10 = 1, so
        // the result is true. Across midnight, 0 - 23 is negative, so the result is false, and a
        // parse failure also gives false.
        if ((now - sellFrom) <= 60 * 60) {
            try {
                return Integer.parseInt(getCurrentTime("HH")) - Integer.parseInt(getSellFromTimeFormat(sellFrom, "HH")) > 0;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
    
    public static String getSellFromTimeFormat(long sellFrom, String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(str,Locale.getDefault());
        // sellFrom is in seconds, so it is multiplied by 1000 to give the milliseconds that format
        // expects.
        return sdf.format(sellFrom * 1000);
    }
    
    /**
	 *判断是否是跨天
	 * @param sellFrom
	 * @return true: 跨天,  false: 没有跨天
	 */
	public static boolean isAfterDay(long sellFrom){
		try {
			Calendar cal = Calendar.getInstance();
			// Clearing the fields from hour down to millisecond moves the calendar to today's
			// local midnight, and sellFrom is compared with that millisecond value as it stands.
			cal.set(Calendar.HOUR_OF_DAY, 0);
	        cal.set(Calendar.MINUTE, 0);
	        cal.set(Calendar.SECOND, 0);
	        cal.set(Calendar.MILLISECOND, 0);
	        return (cal.getTimeInMillis() > sellFrom)? true: false;
		} catch (Exception e) {
		}
		return false;
	}
}
