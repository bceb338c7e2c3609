/*
 * Checks schedule data and computes sale times on a clock that is meant to match server time in
 * GMT+8. getCurrentRealTime converts the device clock to GMT+8 wall time, then adds the server gap
 * from SdkConfig. The status checks and hour helpers all take "now" from that value. Schedule
 * strings are parsed with the "yyyy-MM-dd HH:mm" pattern in the device zone, and the same pattern
 * is used to check a schedule's show-from and show-to fields. The waterfall helpers pick the next
 * slot: 09:00 or 20:00.
 */
package com.prisavia.jalsalia.purchasenew;

import android.text.TextUtils;
import android.text.format.Time;

import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.newmodel.ScheduleListModel;
import com.jalsalia.sdk.util.SdkConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class TimeStatusUtils {
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * True only when the list is non-empty and every model passes; a null or empty list, or any
     * failing model, gives false.
     */
    public static boolean checkScheduleValid(List<ScheduleListModel> scheduleListModels){
        boolean checkResult = false;

        if (scheduleListModels != null && scheduleListModels.size() > 0){
            for (ScheduleListModel scheduleListModel : scheduleListModels) {
                if (!checkScheduleListModelValid(scheduleListModel)){
                    checkResult = false;
                    break;
                }else {
                    checkResult = true;
                }
            }
        }
        return checkResult;
    }

    /**
     * Only the first schedule entry is checked: it must exist and have non-empty show-from and
     * show-to strings that both parse.
     */
    public static boolean checkScheduleListModelValid(ScheduleListModel scheduleListModel){
        boolean checkResult = false;

        if (scheduleListModel==null){
            return checkResult;
        }

        if (scheduleListModel.getSchedule()==null){
            return checkResult;
        }

        if (scheduleListModel.getSchedule().size()<=0){
            return checkResult;
        }

        if (scheduleListModel.getSchedule().get(0)==null){
            return checkResult;
        }

        if (TextUtils.isEmpty(scheduleListModel.getSchedule().get(0).getMobile_show_from())){
            return checkResult;
        }else if (!checkDateFormat(scheduleListModel.getSchedule().get(0).getMobile_show_from())){
            return checkResult;
        }

        if (TextUtils.isEmpty(scheduleListModel.getSchedule().get(0).getMobile_show_to())){
            return checkResult;
        }else if (!checkDateFormat(scheduleListModel.getSchedule().get(0).getMobile_show_to())){
            return checkResult;
        }

        return true;
    }

    public static boolean checkDateFormat(String date){
        boolean checkResult = true;
        // SimpleDateFormat is lenient by default and parse(String) ignores text after the matched
        // pattern, so out-of-range fields roll over instead of failing.
        SimpleDateFormat parser     = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try{
            parser.parse(date);
        } catch (ParseException e){
            e.printStackTrace();
            checkResult = false;
        }

        return checkResult;
    }

    public static boolean checkTimeFormat(String timeString){
        boolean checkResult = true;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            format.parse(timeString);
        }catch (ParseException e){
            e.printStackTrace();

            checkResult = false;
        }

        return checkResult;
    }

    /**
     * Returns null when the string does not parse; the exception is only printed.
     */
    public static Date StrToDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断场馆是否已经抢购结束
     */
    public static boolean isScheduleSaleOver(String from, String to){
        // Sold out means both the start and the end already lie before the adjusted current time.
        Date fromDate = StrToDate(from);
        Date toDate = StrToDate(to);
        Date currentDate = getRealDate();
        return fromDate.before(currentDate) && toDate.before(currentDate);
    }


    /**
     * 判断场馆是否即将开始抢购
     */
    public static boolean isScheduleWillSale(String from, String to){
        Date fromDate = StrToDate(from);
        Date toDate = StrToDate(to);
        Date currentDate = getRealDate();
        // About to sell means both the start and the end still lie after the adjusted current
        // time.
        return fromDate.after(currentDate) && toDate.after(currentDate);
    }

    /**
     * 获取瀑布流即将预热的接口数据，默认传当天或明天的
     */
    public static String getWaterFallWillSaleRequestDate(){
        // Picks the next slot from the current adjusted hour: 20–23 gives 09:00 tomorrow, 0–8
        // gives 09:00 today, and 9–19 gives 20:00 today. At 21:30 the result is tomorrow's date as
        // yyyyMMdd.
        int currentHour = getCurrentHours();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeStatusUtils.getCurrentRealTime());

        if (currentHour >= 20 && currentHour <= 23) {
            // Calendar is lenient, so day 32 rolls into the next month, and so on across the year.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+1);
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (currentHour >= 0 && currentHour <= 8){
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd");
        return ft.format(calendar.getTime());
    }

    /**
     * Same slot choice as the date variant above, returned as epoch milliseconds from the adjusted
     * Calendar.
     */
    public static long getWaterFallWillSaleRequestTime(){
        int currentHour = getCurrentHours();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeStatusUtils.getCurrentRealTime());

        if (currentHour >= 20 && currentHour <= 23) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+1);
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (currentHour >= 0 && currentHour <= 8){
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime().getTime();
    }

    public static String getWaterFallWillSaleRequestHour(){
        StringBuilder time = new StringBuilder();
        Date date = new Date(getCurrentRealTime());
        int hour = date.getHours();
        // Uses the same split as the two methods above: 20–23 or 0–8 gives "9", and 9–19 gives
        // "20".
        if ((hour >= 20 && hour <= 23) || (hour >=0 && hour < 9)) {
            time.append("9");
        } else {
            time.append("20");
        }
        return time.toString();
    }
    /**
     * 获取当前的小时
     */
    public static int getCurrentHours(){
        Time t = new Time();
        // The shifted millis are read in the device zone, so the hour returned is the GMT+8
        // wall-clock hour, as the comment in dateTransformBetweenTimeZone describes.
        t.set(TimeStatusUtils.getCurrentRealTime());
        return t.hour;
    }

    public static Date getRealDate(){
        Date realDate = new Date(TimeStatusUtils.getCurrentRealTime());
        return realDate;
    }

    public static long getCurrentRealTime(){
        long server_time_gap = SdkConfig.self().getServer_time();// 服务器时间差
        // 真实时间
        Calendar calendar = Calendar.getInstance();
        long current_time = dateTransformBetweenTimeZone(calendar);
        // The gap is added only when Utils.notNull accepts it; otherwise the zone-shifted device
        // time is returned as is.
        return Utils.notNull(server_time_gap)?server_time_gap+current_time:current_time;
    }

    //TimeZone转换
    public static long dateTransformBetweenTimeZone(Calendar sourceCalendar){
        Date sourceDate = sourceCalendar.getTime();
        TimeZone sourceTimeZone = sourceCalendar.getTimeZone();
        TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");
        // Uses the source zone's full offset at that instant, daylight saving included, and the
        // raw offset of GMT+8. A device at GMT+0 gains 28,800,000 ms (8 h), and a device at
        // GMT+8 stays unchanged. The result is not a true instant; reading it in the device zone
        // shows GMT+8 wall time.
        Long targetTime = sourceDate.getTime() - sourceTimeZone.getOffset(sourceDate.getTime()) + destTimeZone.getRawOffset();
        return targetTime;
    }
}
