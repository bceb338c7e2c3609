/*
 * Date and countdown helpers. An instance wraps one Calendar, set to the current time or to a
 * millisecond string. From it the instance derives day offsets pinned to 10:00, tomorrow's day of
 * month and the month number, working on clones so the held time never changes. The static methods
 * parse and format date strings with SimpleDateFormat and split a millisecond countdown into days,
 * hours, minutes and seconds. They build plain strings, or Spannables whose styled ranges are
 * found with indexOf on the unit characters.
 */
package com.prisavia.jalsalia.purchasenew;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.prisavia.jalsalia.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
	private Calendar mRightNow;

	public long getTimeInMillis(){
		return mRightNow.getTimeInMillis();
	}

	/**
	 * An empty or null string keeps the current time set by this(); otherwise the text must be a
	 * decimal millisecond count or Long.parseLong throws NumberFormatException.
	 */
	public DateHelper(String timeInMillis){
		this();
		if(!TextUtils.isEmpty(timeInMillis))
			mRightNow.setTimeInMillis(Long.parseLong(timeInMillis));
	}

	public DateHelper(){
		mRightNow = Calendar.getInstance();
	}

	/**
	 * Gives the same result as getTime(day): moves by day*24 hours, then pins the clock to
	 * 10:00:00 on that day, leaving milliseconds as in the held time.
	 */
	public long getTimeAfter(int day){
		Calendar rightNow = (Calendar) mRightNow.clone();
		rightNow.add(Calendar.HOUR_OF_DAY, day*24);
		rightNow.set(Calendar.HOUR_OF_DAY,10);// 10点
		rightNow.set(Calendar.MINUTE,0);
		rightNow.set(Calendar.SECOND,0);
		return rightNow.getTimeInMillis();
	}

	public long toTimeInMillis(String dateStr,String formateStr) throws ParseException{
		return toDate(dateStr,formateStr).getTime();
	}

	public static Date toDate(String dateStr,String formateStr) throws ParseException{
		// A new SimpleDateFormat is built per call, so no format instance is shared between calls;
		// parsing uses the default locale and time zone.
		DateFormat sdf = new SimpleDateFormat(formateStr);
		Date date = sdf.parse(dateStr);
		return date;
	}
	/**
	 * @return 当前时间
	 */
	public String now() {
		return String.valueOf(mRightNow.getTimeInMillis());
	}

	/**
	 * @return 昨天
	 */
	public String yesterday() {
		return String.valueOf(getTime(-1));
	}

	/**
	 * @return 今天
	 */
	public String today() {
		return String.valueOf(getTime(0));
	}

	/**
	 * @return 明天
	 */
	public String tomorrow() {
		return String.valueOf(getTime(1));
	}

	/**
	 * @return 前天
	 */
	public String dayBerforeYesterday() {
		return String.valueOf(getTime(-2));
	}

	/**
	 * @param diff 前(后)diff天 参数为负数表示前   正数表示后
	 * @return 本天日期的毫秒值
	 */
	public long getTime(int diff) {
		// 重新设置，给定时间截取到当前指定diff的上午10:00
		Calendar rightNow = (Calendar) mRightNow.clone();
		// Adding hours and then overwriting hour, minute and second lands on 10:00:00 of the
		// target day. For example, with 23:30 held, getTime(1) gives 10:00:00 of the next calendar
		// day, and getTime(0) returns today's 10:00 even if that time has passed.
		rightNow.add(Calendar.HOUR_OF_DAY, diff*24);
		rightNow.set(Calendar.HOUR_OF_DAY,10);// 10点
		rightNow.set(Calendar.MINUTE, 0);
		rightNow.set(Calendar.SECOND, 0);
		return rightNow.getTimeInMillis();
	}

	public String getMonth() {
		// Calendar.MONTH counts from 0, so 1 is added before formatting.
		return StringHelper.formatTime(mRightNow.get(Calendar.MONTH) + 1);
	}


	/**
	 * 以当前日期为准，返回明天对应的日期
	 * @return
	 */
	public String getTomorrowDay() {
		Calendar rightNow = (Calendar) mRightNow.clone();
		rightNow.add(Calendar.HOUR_OF_DAY, 24);
		rightNow.set(Calendar.HOUR_OF_DAY,10);// 10点
		rightNow.set(Calendar.MINUTE,0);
		rightNow.set(Calendar.SECOND,0);
		// Only this method also clears milliseconds, but it returns just the day of month, so this
		// does not change the result.
		rightNow.set(Calendar.MILLISECOND, 0);
		return StringHelper.formatTime(rightNow.get(Calendar.DATE));
	}
	public static String getCountDownTime(long millisUntilFinished) {
		// Integer division already truncates, so Math.floor passes the whole value through; for
		// example, 90061000 ms is 90061 s, giving d=1, h=1, m=1, s=1.
		long time = millisUntilFinished / 1000;
		//计算时，分，钞结果
		int d = (int)Math.floor(time/(60*60*24));
		int h = (int) Math.floor((time-(d*60*60*24))/(60*60));
		int m = (int) Math.floor((time-(d*60*60*24)-(h*60*60))/60);
		int s = (int) Math.floor(time-(d*60*60*24)-(h*60*60)-(m*60));
		return d + "天" +
				StringHelper.formatTime(h) + "小时" +
				StringHelper.formatTime(m) + "分" +
				StringHelper.formatTime(s) + "秒";
	}

	public static String getCountDownTimeWithdmsOver(long millisUntilFinished) {
		long time = millisUntilFinished / 1000;
		//计算时，分，钞结果
		int d = (int)Math.floor(time/(60*60*24));
		int h = (int) Math.floor((time-(d*60*60*24))/(60*60));
		int m = (int) Math.floor((time-(d*60*60*24)-(h*60*60))/60);
		int s = (int) Math.floor(time-(d*60*60*24)-(h*60*60)-(m*60));
		// Days and hours are computed but not shown, so 3725000 ms (h=1, m=2, s=5) yields only the
		// minutes and seconds parts.
		String mstr = StringHelper.formatTime(m) +"分";
		String sstr = StringHelper.formatTime(s)+"秒";
		return  mstr+ sstr;
	}

	public static String getCountDownTimeWithdmsRed(long millisUntilFinished) {
		long time = millisUntilFinished / 1000;
		String dstr = "";
		String hstr = "";
		//计算时，分，钞结果
		int d = (int)Math.floor(time/(60*60*24));
		int h = (int) Math.floor((time-(d*60*60*24))/(60*60));
		int m = (int) Math.floor((time-(d*60*60*24)-(h*60*60))/60);
		int s = (int) Math.floor(time-(d*60*60*24)-(h*60*60)-(m*60));

		// A zero day count becomes a single space rather than an empty string, while a zero hour
		// count is left out.
		if(d<=0){
			dstr = " ";
		}else{
			dstr = d+" 天 ";
		}
		if(h<=0){
			hstr = "";
		}else{
			hstr = " " + h +"  小时";
		}

		String mstr = " " +StringHelper.formatTime(m) +"  分 ";
		String sstr = " "+StringHelper.formatTime(s)+"  秒";
		// From one hour upward the seconds part is dropped and minutes get different spacing, so
		// d>0 with h=0 still shows seconds.
		if (h >=1){
			sstr = "";
			mstr = "  " +StringHelper.formatTime(m) +"  分";
		}
		return  dstr+hstr+mstr+ sstr;
	}

	/**
	 * The offsets below depend on the exact spaces and unit characters emitted by
	 * getCountDownTimeWithdmsRed and on the prefix length, so changing that text shifts every
	 * styled range. The hour range is the 3 characters ending one before the hour unit, and the
	 * minute range is the 4 characters ending one before the minute unit.
	 */
	public static Spannable getCountDownTimeRed(String beforeStr, long millisUntilFinished, String behindStr,boolean isRed) {
		String word = getCountDownTimeWithdmsRed(millisUntilFinished);
		int length = 0;
		int length2 = 0;
		if (!Utils.isNull(beforeStr)) {
			word = beforeStr + word;
			length = beforeStr.length();
		}
		if (!Utils.isNull(behindStr)) {
			word = word + behindStr;
			length2 = length + word.length();
		}
		Spannable msp = null;
		msp = new SpannableString(word);

		int index = word.indexOf("天");
		int startNum = 0 + length;
		int endNum = index;
		msp = StringHelper.redStr(msp, startNum, endNum,44,isRed);

		index = word.indexOf("小时");
		endNum = index - 1;
		startNum = endNum - 3;
		msp = StringHelper.redStr(msp, startNum, endNum,44,isRed);

		index = word.indexOf("分");
		endNum = index - 1;
		startNum = endNum - 4;
		msp = StringHelper.redStr(msp, startNum, endNum,44,isRed);

		// The seconds range starts 3 characters after the minute range's end and stops one before
		// the seconds unit.
		startNum = endNum + 3;
		index = word.indexOf("秒");
		endNum = index - 1;
		msp = StringHelper.redStr(msp, startNum, endNum,44,isRed);

		return msp;
	}

	public static String getCountDownTimeWithdms(long millisUntilFinished) {
		long time = millisUntilFinished / 1000;
		//计算时，分，钞结果
		int d = (int)Math.floor(time/(60*60*24));
		int h = (int) Math.floor((time-(d*60*60*24))/(60*60));
		int m = (int) Math.floor((time-(d*60*60*24)-(h*60*60))/60);
		int s = (int) Math.floor(time-(d*60*60*24)-(h*60*60)-(m*60));
		// This is the remainder below a whole second; for example, 61500 ms gives m=1, s=1 and
		// mds=500, which is passed to formatTime together with s.
		int mds = (int) Math.floor((millisUntilFinished-(d*60*60*24*1000L)-(h*60*60*1000)-(m*60*1000)-(s*1000)));
		String dstr,hstr = null;
		if(d<=0){
			dstr = "";
		}else{
			dstr = d+" 天 ";
		}
		if(h<=0){
			hstr = "";
		}else{
			hstr = StringHelper.formatTime(h) +" 小时 ";
		}
		String mstr = StringHelper.formatTime(m) +" 分 ";
		String sstr = StringHelper.formatTime(s,mds)+" 秒 ";
		return  dstr+hstr+mstr+ sstr;
	}

	/**
	 * Returns hours, minutes and seconds in that order. Days are not included, so h stays within 0
	 * to 23 and a countdown longer than a day loses its whole days. A zero hour count gives the
	 * literal "00".
	 */
	public static String[] getCountDownTimeSplite(long millisUntilFinished,boolean isShoWmillisconds){
		String[] times = new String[3];

		String hstr;
		long time = millisUntilFinished / 1000;
		//计算时，分，钞结果
		int d = (int)Math.floor(time/(60*60*24));
		int h = (int) Math.floor((time-(d*60*60*24))/(60*60));
		int m = (int) Math.floor((time-(d*60*60*24)-(h*60*60))/60);
		int s = (int) Math.floor(time-(d*60*60*24)-(h*60*60)-(m*60));
		int mds = (int) Math.floor((millisUntilFinished-(d*60*60*24*1000L)-(h*60*60*1000)-(m*60*1000)-(s*1000)));
		if(h<=0){
			hstr = "00";
		}else{
			hstr = StringHelper.formatTime(h) +"";
		}
		String mstr = StringHelper.formatTime(m) +"";
		String sstr;
		// With the flag set, the sub-second remainder is passed along with the seconds.
		if(isShoWmillisconds){
			sstr = StringHelper.formatTime(s,mds)+"";
		}else{
			sstr = StringHelper.formatTime(s)+"";
		}
		times[0]=hstr;
		times[1]=mstr;
		times[2]=sstr;

		return  times;
	}

	public static Spannable getCountDownTimeSpnnable(long millisUntilFinished) {
		return getCountDownTimeSpnnable(null,millisUntilFinished,null);
	}

	public static Spannable getCountDownTimeRed(long millisUntilFinished,boolean isRed) {
		return getCountDownTimeRed(null,millisUntilFinished,null,isRed);
	}

	public static Spannable getCountDownTimeOver(long millisUntilFinished) {
		return getCountDownTimeOver(null,millisUntilFinished,null);
	}

	/**
	 * Colors four ranges red: from the end of the prefix to the day unit, the three characters
	 * before the hour unit, the three before the minute unit, and from just after the minute unit
	 * to the seconds unit. These ranges assume the spacing from getCountDownTimeWithdms.
	 */
	public static Spannable getCountDownTimeSpnnable(String beforeStr,
			long millisUntilFinished, String behindStr) {
		String word = getCountDownTimeWithdms(millisUntilFinished) ;
		int length = 0;
		int length2 = 0;
		if (!Utils.isNull(beforeStr)) {
			word = beforeStr + word;
			length = beforeStr.length();
		}
		if (!Utils.isNull(behindStr)) {
			word = word + behindStr;
			length2 = length + word.length();
		}
		Spannable msp = null;
		msp = new SpannableString(word);

		int index = word.indexOf("天");
		int startNum = 0 + length;
		int endNum = index;
		msp = StringHelper.setTextColorStr(msp, startNum, endNum, Color.RED);

		index = word.indexOf("小时");
		endNum = index;
		startNum = endNum - 3;
		msp = StringHelper.setTextColorStr(msp, startNum, endNum, Color.RED);

		index = word.indexOf("分");
		endNum = index;
		startNum = endNum - 3;
		msp = StringHelper.setTextColorStr(msp, startNum, endNum, Color.RED);

		startNum = endNum + 1;
		index = word.indexOf("秒");
		endNum = index;
		msp = StringHelper.setTextColorStr(msp, startNum, endNum, Color.RED);

		return msp;
	}

	public static Spannable getCountDownTimeOver(String beforeStr,
															 long millisUntilFinished, String behindStr) {
		String word = getCountDownTimeWithdmsOver(millisUntilFinished) ;
		int length = 0;
		int length2 = 0;
		if (!Utils.isNull(beforeStr)) {
			word = beforeStr + word;
			length = beforeStr.length();
		}
		if (!Utils.isNull(behindStr)) {
			word = word + behindStr;
			length2 = length + word.length();
		}
		Spannable msp = null;
		msp = new SpannableString(word);

		// The two characters before the minute unit and the span between the minute and seconds
		// units are styled with redStr at size 44 with the flag false.
		int index = word.indexOf("分");
		int startNum = index-2;
		int endNum = index;
		msp = StringHelper.redStr(msp, startNum, endNum,44,false);
		startNum = endNum + 1;
		index = word.indexOf("秒");
		endNum = index;
		msp = StringHelper.redStr(msp, startNum, endNum,44,false);
		return msp;
	}
	
	public static String getStringTime(String date) throws ParseException {
		// Parses in the default time zone and returns the epoch milliseconds as a decimal string;
		// getTimeInMillis below does the same but returns the long.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return ""+df.parse(date).getTime();
	}
	
	public static long getTimeInMillis(String date) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.parse(date).getTime();
	}
	
	public static long getTime(String date) throws ParseException {
		// The pattern is date-only, so the result is local midnight of that day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(date).getTime();
	}
	
	public static String toFormatString(String str,String selfFormat,String targetFormat) throws ParseException{
		Date date = toDate(str,selfFormat);
	    SimpleDateFormat formatDate = new SimpleDateFormat(targetFormat);  
	    return formatDate.format(date);  
	}
	
	public static CharSequence getOrderTime(String orderTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// orderTime is seconds since the epoch as text and is multiplied by 1000 for Date; a
		// non-numeric value makes Long.parseLong throw NumberFormatException.
		final Long timestamp=Long.parseLong(orderTime)*1000L;
		String date = sdf.format(new Date(timestamp));
		return date;
	}
	
	public static CharSequence getOrderTimeOnlyDate(String orderTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Takes the same seconds input as getOrderTime but formats it without the time of day.
		final Long timestamp=Long.parseLong(orderTime)*1000L;
		String date = sdf.format(new Date(timestamp));
		return date;
	}
	
	
}
