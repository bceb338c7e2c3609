/*
 * Gives the current time corrected by a server offset and compares parsed date strings against it.
 * Once StartUpController holds startup data, getCurrentRealTime adds its service time gap to the
 * device clock; before that, device time is used as is. The parse helpers build a new
 * SimpleDateFormat per call, in the device's default time zone.
 */
package com.prisavia.jalsalia.utility;

import com.prisavia.jalsalia.component.StartUpController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeStatusUtils {

    static private final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * Check is get service time
     * @return true is get service time success, else false
     */
    public static boolean hasInitServiceTime() {
        return StartUpController.getInstance().getStartUp() != null;
    }

    /**
     * 通过 String 类型的时间 得到 Date
     */
    public static Date StrToDate(String str) {
        // Returns null when the text does not match this pattern; seconds are not parsed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date getRealDate() {
        long currentRealTime = getCurrentRealTime();
        Date date = new Date(currentRealTime);
        return date;
    }
    
    public static long getCurrentRealTime() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis= dateTransformBetweenTimeZone(calendar);
        if (hasInitServiceTime()) {
            // E.g. a device time of 1,000,000 ms with a gap of 5,000 ms gives 1,005,000 ms.
            currentTimeMillis += StartUpController.getInstance().getServiceTimeGap();
        }
        return currentTimeMillis;
    }
    /**
     *  只获取时间差
     */
    public static long getServiceTimeGap() {
        long serviceTimeGap = 0;
        if (hasInitServiceTime()) {
            serviceTimeGap = StartUpController.getInstance().getServiceTimeGap();
        }
        return serviceTimeGap;
    }
    /**
     *  获取本地时间，不是服务器校正时间
     */
    public static long getRealZoneTime() {
        Calendar calendar = Calendar.getInstance();
       return dateTransformBetweenTimeZone(calendar);
    }

    /**
     * Returns the calendar's instant in epoch milliseconds; the calendar's time zone does not
     * alter that value.
     */
    public static long dateTransformBetweenTimeZone(Calendar calendar) {
        Date date = null;
        date = calendar.getTime();
        return date.getTime();
    }

    /**
     * True only when the parsed time is strictly earlier than the server-corrected now; an
     * unparsable string or an equal time gives false.
     */
    public static boolean isBeforeNow(String givenTime) {
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = getCurrentRealTime();
        try {
            Date given =  sdf.parse(givenTime);
            long givenTimeMils = given.getTime();
            if (givenTimeMils < currentTime) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Mirror of isBeforeNow: true only for a strictly later time, false for an equal time or
     * unparsable input.
     */
    public static boolean isAfterNow(String givenTime) {
        boolean flag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = getCurrentRealTime();
        try {
            Date given =  sdf.parse(givenTime);
            long givenTimeMils = given.getTime();
            if (givenTimeMils > currentTime) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
