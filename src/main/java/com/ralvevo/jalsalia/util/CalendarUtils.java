/*
 * Static date helpers that use the device's default time zone. They produce weekday and month/day
 * labels, parse second-based timestamps, test for the current month, build relative
 * "today/yesterday" text and format durations.
 */
package com.ralvevo.jalsalia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
	
	public static String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	
	/**
	 * Returns {weekday, "MM/dd"} for today plus nextDay days. For example, nextDay 1 on Friday 9
	 * May gives {"Sat", "05/10"}; a negative value goes back in time.
	 */
	public static String[] getNextDay(int nextDay) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, nextDay);
		int mm = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DATE);
		String sMonth;
		if (mm < 10) {
			sMonth = "0" + mm;
		} else {
			sMonth = "" + mm;
		}
		String s;
		if (dd < 10) {
			s = "0" + dd;
		} else {
			s = "" + dd;
		}
		String sDate = sMonth + "/" + s;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes days.
		int weekIndex = c.get(Calendar.DAY_OF_WEEK) -1;

		
		String[] result = { days[weekIndex], sDate };
		return result;
	}
	
	/**
	 * 格式
	 * @param dateStr
	 * @return
	 */
	public static String parseDate(String dateStr) {
		String s = "";
		if (dateStr != null) {
			// The input is in seconds. A non-numeric string throws NumberFormatException, and null
			// returns "".
			long sell_time_from = Long.parseLong(dateStr) * 1000;
			Date date = new Date(sell_time_from);
			// The pattern has no character after the day, so the result looks like "05月10".
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd");
			s = formatter.format(date);
		}
		
		return s;

	}
	
	/**
	 * 格式化日期字符串
	 * @param dateStr
	 * @return
	 */
	public static String parseDate(Long dateStr) {
		String s = "";
		if (dateStr != null) {
			// This overload takes milliseconds, unlike the String version, which takes seconds.
			Date date = new Date(dateStr);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			s = formatter.format(date);
		}
		
		return s;

	}
	/**
	 * 
	 * @param dateformat 
	 * */
	public static boolean isThisMonth(String dateformat) {

		// The input must look like yyyy-mm-dd, otherwise valueOf throws IllegalArgumentException.
		Date date = java.sql.Date.valueOf(dateformat);
		Calendar calendar = Calendar.getInstance();

		// In December this sets MONTH to 12, which the lenient calendar rolls over to January of
		// the next year.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
		// Midnight of day 1 of next month ends this month; one month earlier, it begins. A date
		// from any other month or year returns false.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Date limit = new Date(calendar.getTimeInMillis());
		calendar.add(Calendar.MONTH, -1);

		return !date.before(calendar.getTime()) && date.before(limit);
	}
	/**
	 * 获取星期几
	 * @param DateStr
	 * @return
	 */
	public static String getWeekDay(String DateStr){
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		// "E" follows the default locale. Only Chinese short names such as 周一 are mapped below;
		// other locales' names are returned unchanged, and a parse failure returns "".
		SimpleDateFormat formatD = new SimpleDateFormat("E");
		Date d;
		String weekDay="";
		try {
			d = formatYMD.parse(DateStr);
			weekDay = formatD.format(d);  
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		 if("周一".equals(weekDay)){
        	 weekDay="星期一";
         }else if("周二".equals(weekDay)){
        	 weekDay="星期二";
         }else if("周三".equals(weekDay)){
        	 weekDay="星期三";
         }else if("周四".equals(weekDay)){
        	 weekDay="星期四";
         }else if("周五".equals(weekDay)){
        	 weekDay="星期五";
         }else if("周六".equals(weekDay)){
        	 weekDay="星期六";
         }else if("周日".equals(weekDay)){
        	 weekDay="星期日";
         }
		return weekDay;
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getTime() {
		// The current time always falls in the last branch, giving "今天 h:mm".
		return getDateDifferFromNow(Calendar.getInstance().getTime());
	}
	
	public static String getDateDifferFromNow(Date in) {
		String result = null;
		Date now = new Date();
		int in_minutes;
		int in_hour;
		int now_day;
		int in_day;
		int now_month;
		int in_month;
		int now_year;
		int in_year;
		
		in_minutes = in.getMinutes();
		in_hour = in.getHours();
		now_day = now.getDate();
		in_day = in.getDate();
		now_month = now.getMonth();
		in_month = in.getMonth();
		now_year = now.getYear();
		in_year = in.getYear();
		
		String s_minutes;
		if(in_minutes < 10)
			s_minutes =  "0"+in_minutes;
		else
			s_minutes = in_minutes + "";
		
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		
		// The yesterday test runs first, so a date from yesterday still reads 昨天 when today is the
		// first of a month or year. Hours are not zero-padded, so 9:05 appears as "9:05".
		if (in_year + 1900 == yesterday.get(Calendar.YEAR) && in_month == yesterday.get(Calendar.MONTH)
				&& in_day == yesterday.get(Calendar.DATE))
			result = "昨天 " + in_hour + ":" + s_minutes;
		else if (in_year < now_year)
			result = "很久以前";
		else if (in_year == now_year && in_month < now_month)
			result = "很久以前";
		else if (in_year == now_year && in_month == now_month && in_day < now_day) {
			if(in_day == now_day-1){
				result = "昨天 " + in_hour + ":" + s_minutes;
			}else
				result = in_day + "号" + in_hour + ":" + s_minutes;			
		}else
			result = "今天 " + in_hour + ":" + s_minutes;

		return result;
	}
	
	public static String getFormatTimeMsg(int timeInSeconds) {
		// Only the minutes and seconds left after whole hours appear in the result; for example,
		// 3725 seconds leaves 125 and gives "02分05秒".
		int hours = timeInSeconds / 3600;
		int i = timeInSeconds - hours * 3600;
		int minutes = i / 60;
		i = i - minutes * 60;
		int seconds = i;
		String minStr = String.valueOf(minutes);
		String secStr = String.valueOf(seconds);
	
		if (minStr.length() == 1) {
			minStr = "0" + minStr;
		}
		if (secStr.length() == 1) {
			secStr = "0" + secStr;
		}
		
		minStr = minStr + "分";
		secStr = secStr + "秒";
		
		return minStr + secStr;
	}

}
