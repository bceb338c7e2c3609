/*
 * Holds one reference instant in a Calendar and derives times from it; the instant comes from the
 * clock or from a millisecond string given at construction. Instance methods clone that Calendar
 * before shifting it, so the reference never changes and repeated calls give the same result.
 * Static methods build a new SimpleDateFormat on each call, using the default time zone and
 * locale, to parse or print text and to render countdowns.
 */
package com.ralvevo.jalsalia.util;

import com.prisavia.jalsalia.util.StringHelper;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	private Calendar mRightNow = null;
	
	public DateHelper(){
		mRightNow = Calendar.getInstance();
	}
	
	public long getTimeInMillis() {
		return mRightNow.getTimeInMillis();
	}
	
	public DateHelper(String timeInMillis){
		this();
		// A null or empty string keeps the current time; any other non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(timeInMillis)) {
			mRightNow.setTimeInMillis(Long.valueOf(timeInMillis));
		}
	}
	/**
	 * 获取hour天后10点的时间毫秒数
	 * @param hour 1= 1天以后，-1=1天以前
	 * @return
	 */
	public long getTimeAfter(int hour) {
		Calendar timer = (Calendar) mRightNow.clone();
		// Shifts by whole days counted in hours, then pins the clock to 10:00:00; for example, at
		// 15:30 with hour = -1 the result is 10:00:00 on the previous day.
		timer.add(Calendar.HOUR_OF_DAY, hour*24);
		timer.set(Calendar.HOUR_OF_DAY, 10);
		timer.set(Calendar.MINUTE, 0);
		timer.set(Calendar.SECOND, 0);
		return timer.getTimeInMillis();
	}
	/**
	 * 格式各种时间格式到毫秒
	 * @param timeStr
	 * @param formatStr
	 * @return
	 */
	public long toTimeInMillis(String timeStr,String formatStr) throws ParseException {
		return toDate(timeStr,formatStr).getTime();
	}
	/**
	 * 格式各种时间格式
	 * @param timeStr
	 * @param formatStr
	 * @return
	 */
	public static Date toDate(String timeStr,String formatStr) throws ParseException {
		// A string that does not match the pattern surfaces as ParseException; the formatter is
		// lenient by default.
		DateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = sdf.parse(timeStr);
		return date;
	}
	
	/**
	 * 获取当前的时间毫秒数
	 * @return
	 */
	public String now() {
		return String.valueOf(mRightNow.getTimeInMillis());
	}
	
	/**
	 * 获取昨天10点的时间毫秒数
	 * @return
	 */
	public String yesterday() {
		// Offsets are counted from the reference instant, not from the clock at the time of the
		// call.
		return String.valueOf(getTime(-1));
	}
	
	/**
	 * 获取今天10点的时间毫秒数
	 * @return
	 */
	public String today() {
		return String.valueOf(getTime(0));
	}
	/**
	 * 获取明天10点的时间毫秒数
	 * @return
	 */
	public String tomorrow() {
		return String.valueOf(getTime(1));
	}
	
	/**
	 * 获取前天10点的时间毫秒数
	 * @return
	 */
	public String dayBerforeYesterday() {
		return String.valueOf(getTime(-2));
	}
	
	/**
	 * 获取hour天后10点的时间毫秒数
	 * @param hour 1= 1天以后，-1=1天以前
	 * @return
	 */
	public long getTime(int hour) {
		Calendar timer = (Calendar) mRightNow.clone();
		timer.add(Calendar.HOUR_OF_DAY, hour*24);
		timer.set(Calendar.HOUR_OF_DAY, 10);
		timer.set(Calendar.MINUTE, 0);
		timer.set(Calendar.SECOND, 0);
		return timer.getTimeInMillis();
	}
	/**
	 * 获取月份:09表示9月
	 * @return
	 */
	public String getMonth(){
		// Calendar.MONTH counts from 0, so January becomes 1 before formatting.
		return StringHelper.formatTime(mRightNow.get(Calendar.MONTH)+1);
	}
	/**
	 * 获取明天几号
	 * @return
	 */
	public String getTomorrowDay(){
		Calendar timer = (Calendar) mRightNow.clone();
		timer.add(Calendar.HOUR_OF_DAY, 24);
		timer.set(Calendar.HOUR_OF_DAY, 10);
		timer.set(Calendar.MINUTE, 0);
		timer.set(Calendar.SECOND, 0);
		timer.set(Calendar.MILLISECOND, 0);		
		// Only the day of month is read, so the time fields set above do not change the result; on
		// the last day of a month this gives the 1st.
		return StringHelper.formatTime(timer.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 格式化倒计时
	 * @param time 倒计时毫秒数
	 * @return
	 */
	public static String getCountDownTime(long time){
		int daySecond = 60*60*24;
		int hourSecond = 60*60;
		int minuteSecond = 60;
        // Worked through: 90,061,000 ms gives 90,061 s, which is 1 day (86,400 s), then 1 hour out
        // of the remaining 3,661 s, then 1 minute and 1 second.
        long temp = time/1000;
        // temp is a long, so each division is already whole-number and Math.floor does not change
        // it; the day count is neither capped nor padded.
        int day = (int) Math.floor(temp/daySecond);
        int hour = (int) Math.floor((temp-day*daySecond)/hourSecond);
        int minute = (int) Math.floor((temp-day*daySecond-hour*hourSecond)/minuteSecond);
        int second = (int) Math.floor(temp-day*daySecond-hour*hourSecond-minute*minuteSecond);
        String dayStr = day+"天";
        String hourStr = StringHelper.formatTime(hour)+"小时";
        String minuteStr = StringHelper.formatTime(minute)+"分";
        String secondStr = StringHelper.formatTime(second)+"秒";
        return dayStr+hourStr+minuteStr+secondStr;
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss 格式时间 转成毫秒字符串
	 * @param formatString
	 * @return
	 * @throws ParseException
	 */
	public static String getStringTime(String formatString) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 24-hour pattern is applied in the default time zone, and the millisecond count is
		// returned as a decimal string.
		return String.valueOf(sdf.parse(formatString).getTime());
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss 格式时间 转成毫秒
	 * @param formatString
	 * @return
	 * @throws ParseException
	 */
	public static long getTimeInMillis(String formatString) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(formatString).getTime();
	}
	
	/**
	 * yyyy-MM-dd 格式时间 转成毫秒
	 * @param beginTime  格式：yyyy-MM-dd
	 * @return
	 * @throws ParseException
	 */
	public static long getTime(String beginTime) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Parses to local midnight of the given date.
		return sdf.parse(beginTime).getTime();
	}
	
	public static String toFormatString(String timeStr,String formatSource,String formatString) throws ParseException {
		// Parses with formatSource and re-renders with formatString; for example, source yyyyMMdd
		// with target yyyy-MM-dd inserts dashes.
		Date date = toDate(timeStr,formatSource);
		SimpleDateFormat formatDate = new SimpleDateFormat(formatString);
		return formatDate.format(date);
	}
	
	public static CharSequence getOrderTime(String time) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The input is whole seconds since the epoch, scaled here to milliseconds; non-numeric
		// text throws NumberFormatException.
		Long lt = Long.parseLong(time)*1000;
		Date date = new Date(lt);
		return s.format(date);
	}
	
	public static CharSequence getOrderTimeOnlyDate(String time) {
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Long lt = Long.parseLong(time)*1000;
		Date date = new Date(lt);
		return s.format(date);
	}
}
