/*
 * Writes app log lines into per-day text files in the directory from Config, and sends API call
 * records either to the upload controller or into those files. init stores the app name, version,
 * build number and channel for later uploads, then prunes old files; it must run first, or uploads
 * carry null values. Each write is queued on the thread pool, where it prunes files, picks or
 * starts the current day's file from mMaxLogTime, and appends one formatted line.
 * checkAndClearCache and the queued writes share mMaxLogTime and the directory, and both run under
 * the class lock.
 */
package com.velrara.sdk.userlog;

import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.velrara.sdk.userlog.controller.UpLoadLogController;
import com.velrara.sdk.userlog.model.request.ApiLogParam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogManager {
    private static UserLogManager mLogManager;

    //最新的日志文件名 以时间为文件名
    static  long  mMaxLogTime;
    /**
     * mAappName, mVersionName, mBuildNumber and mChannel are set by init and passed to uploads;
     * until init runs they are null.
     */
    static  String  mAappName;
    static  String  mVersionName;
    static  String  mBuildNumber;
    static  String  mChannel;
    public static final String FILE_SUB = ".txt";
    /**
     * DNS string looked up once, then reused after it first comes back non-empty.
     */
    private static String sDNS;
    /**
     * Resolved addresses per host name, cached so that a host is looked up again only until a
     * lookup succeeds.
     */
    private static ConcurrentHashMap<String, InetAddress[]> sHotIps = new ConcurrentHashMap<String, InetAddress[]>();

    public static void init(String appName, String versionName, String buildNumber, String channel){
        mAappName = appName;
        mVersionName = versionName;
        mBuildNumber = buildNumber;
        mChannel=channel;
        checkAndClearCache();
    }

    /**
     * Log file names are a creation time in milliseconds plus ".txt". This method reads those
     * times, sorts them ascending, records the newest as mMaxLogTime and deletes the oldest until
     * only Config.mCacheDay remain. For example, nine files with mCacheDay 7 delete the two
     * oldest; with five files needDelfile is -2 and nothing is deleted.
     */
    synchronized static void checkAndClearCache(){
        File file = new File(Config.mSDCardPath);
        // list returns null when the directory does not exist yet; then nothing is read and
        // mMaxLogTime keeps its current value.
        String[]filenamelist= file.list();
        if(filenamelist!=null) {
            ArrayList<Long> fileTimeList=new ArrayList<Long>();
            for(int i=0, size = filenamelist.length;i<size;i++){
                int sp = filenamelist[i].indexOf(FILE_SUB);
                // An indexOf greater than zero skips names without ".txt" as well as a bare
                // ".txt"; the prefix must parse as a long, or parseLong throws.
                if(sp>0){
                    String namestr = filenamelist[i].substring(0, sp);
                    fileTimeList.add(Long.parseLong(namestr));
                }
            }
            int fileTimeListSize=fileTimeList.size();
            //排序
            for(int i=0;i<fileTimeListSize-1;i++){
                for(int j=i+1;j<fileTimeListSize;j++){
                    if(fileTimeList.get(i)>fileTimeList.get(j))
                    {
                        long time = fileTimeList.get(i).longValue();
                        fileTimeList.set(i, fileTimeList.get(j));
                        fileTimeList.set(j, time);
                    }
                }
            }
            if(fileTimeListSize>0) {
                mMaxLogTime =  fileTimeList.get(fileTimeListSize-1);
                int needDelfile = fileTimeListSize - Config.mCacheDay;
                 for(int i=0;i<needDelfile;i++){
                     File delfile = new File(Config.mSDCardPath+String.valueOf(fileTimeList.get(i))+FILE_SUB);
                     delfile.delete();
                 }
            }
        }
    }

    /**
     * Lazily creates the single instance, which is needed only to reach the instance method d.
     */
    public static UserLogManager getUserLogManager(){
        if(mLogManager ==null){
            mLogManager = new UserLogManager();
        }

        return mLogManager;
    }

    /**
     * The upload runs later on the thread pool, using the values stored by init.
     */
    public static void uploadLog(final String sign,final String sid,final VipAPICallback vipAPICallback){
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                UpLoadLogController.getUpLoadLogController().upload(sign,sid, mAappName,mVersionName,mBuildNumber,mChannel,vipAPICallback);
            }
        });
    }


    /**
     * 上传Apilog 只上传返回code不是标准的log
     * @param vipAPIStatus 结果
     */
    public static void postApiLog(String province, String warehouse,final VipAPIStatus vipAPIStatus){

        // Records with no URL, or whose URL starts with the log-posting API address, are dropped,
        // so posting a log never produces another log record.
        if (!TextUtils.isEmpty(vipAPIStatus.getUrl()) &&!vipAPIStatus.getUrl().startsWith(APIConfig.POST_NET_API_LOG)) {
            try {
                // The request info object is enriched in place with province, SPN, channel, host
                // IPs and DNS; each addition has its own try block, so one failure does not drop
                // the rest.
                JSONObject object = vipAPIStatus.getRequestInfo();
                if (object == null) {
                    object = new JSONObject();
                }
                if (!TextUtils.isEmpty(province))
                    object.put("province", province);

                try {
                    String type = Utils.getService_Provider(BaseApplication.getAppContext());
                    object.put("SPN", type);
                } catch (Throwable e) {
                    e.printStackTrace();
                }


                if (!TextUtils.isEmpty(mChannel)) {
                    try {
                        object.put("Channel", mChannel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    String host = new URI(vipAPIStatus.getUrl()).getHost();

                    // IPs come from sHotIps when cached; a lookup result is stored only when
                    // non-null, so failed lookups are retried on later calls.
                    InetAddress[] inet = sHotIps.get(host);
                    if (inet == null) {
                        inet = Utils.getHostIps(vipAPIStatus.getUrl());
                        if (inet != null) {
                            sHotIps.put(host, inet);
                        }
                    }

                    if (inet != null) {
                        JSONArray inetArray = new JSONArray();
                        for (InetAddress ad : inet) {

                            JSONObject o = new JSONObject();
                            o.put("IP", ad.getHostAddress());
                            inetArray.put(o);
                        }

                        object.put("HostIps", inetArray);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


                try {
                    if (TextUtils.isEmpty(sDNS)) {
                        sDNS = Utils.getDns();
                    }
                    if (!TextUtils.isEmpty(sDNS)) {
                        object.put("DNS", sDNS);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Serialized after enrichment, so both branches below carry the same JSON text.
                String message = object.toString();

                // Non-success codes other than 11008 and 10005 are uploaded. Success codes and
                // those two are only appended locally, at level V under the tag apiLog, as
                // url||code||time||json.
                if (!ManagerConfig.isAPISuccessCode(vipAPIStatus.getCode()) && vipAPIStatus.getCode()!=11008 &&vipAPIStatus.getCode()!=10005) {
                    ApiLogParam apiLogParam = new ApiLogParam();
                    apiLogParam.url = vipAPIStatus.getUrl();
                    apiLogParam.warehouse = warehouse;
                    apiLogParam.error_code = vipAPIStatus.getCode() + "";
                    apiLogParam.message = message;

                    UpLoadLogController.getUpLoadLogController().uploadRequestLog(apiLogParam);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(vipAPIStatus.getUrl()).append("||");
                    sb.append(vipAPIStatus.getCode()).append("||");
                    sb.append(vipAPIStatus.getTime()).append("||");
                    if (!TextUtils.isEmpty(message)) {
                        sb.append(message);
                    }

                    UserLogManager.v("apiLog", sb.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Each level method only queues a write tagged with its one-letter level; the file I/O happens
	 * later on the pool.
	 */
	public static void v(String tag, String msg) {
        writeLogToFile("V", tag, msg);
    }
	
	/**
	 * Unlike the other level methods, this one is an instance method, reached through
	 * getUserLogManager.
	 */
	public  void d(String tag, String msg) {
       writeLogToFile("D", tag, msg);
    }
	
	public static void i(String tag, String msg) {
        writeLogToFile("I", tag, msg);
    }
	
	public static void w(String tag, String msg) {
       writeLogToFile("W", tag, msg);
    }
	
	public static void e(String tag, String msg) {
        writeLogToFile("E", tag, msg);
    }

    public static void a(String tag, String msg) {
        writeLogToFile("A", tag, msg);
    }
	
    /**
     * The write runs later on the pool at priority 10 under the name "userLogTask", one at a time
     * under the class lock that checkAndClearCache takes too.
     */
    private synchronized static void writeLogToFile(final String level, final String tag, final String msg) {
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                synchronized (UserLogManager.class) {
                try {
                    // Pruning first refreshes mMaxLogTime from the files on disk before the day
                    // comparison below.
                    checkAndClearCache();
                    long  logtime =System.currentTimeMillis();
                    Calendar cal=Calendar.getInstance();
                    cal.setTimeInMillis(logtime);
                    int year = 0,month=0,day=0;
                    int year1 = 0,month1=0,day1=0;
                    year1 = cal.get(Calendar.YEAR);
                    month1 = cal.get(Calendar.MONTH);
                    day1 = cal.get(Calendar.DAY_OF_MONTH);
                    cal.setTimeInMillis(mMaxLogTime);
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);

                    StringBuffer logFileNameStr=new StringBuffer();
                    // If today's calendar date differs from that of mMaxLogTime, a new file named
                    // with the current milliseconds is started and becomes the newest; otherwise
                    // the line goes to the existing file. With no files on disk, mMaxLogTime is 0,
                    // the epoch date, so a new file is started.
                    if(year1!=year||month!=month1||day!=day1){
                        logFileNameStr.append(logtime);
                        logFileNameStr.append(FILE_SUB);
                        mMaxLogTime  =logtime;
                    }else{
                        logFileNameStr.append(mMaxLogTime);
                        logFileNameStr.append(FILE_SUB);
                    }

                    // Each line has the form <yyyy-MM-dd HH:mm:ss>: <level>/<tag>: <msg> followed
                    // by a newline.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(getTimeFormat(logtime));
                    stringBuffer.append(": ");
                    stringBuffer.append(level);
                    stringBuffer.append("/");
                    stringBuffer.append(tag);
                    stringBuffer.append(": ");
                    stringBuffer.append(msg);
                    stringBuffer.append("\n");

                    // Creates the log directory on the first write; mkdirs also creates any
                    // missing parent directories.
                    File file = new File(Config.mSDCardPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File logFile = new File(Config.mSDCardPath + logFileNameStr.toString());

                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    BufferedWriter fileWritter = null;
                    try {
                        // Passing true opens the file in append mode, so the day's earlier lines
                        // are kept; the writer is closed in finally even when the write fails.
                        fileWritter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
                        fileWritter.write(stringBuffer.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileWritter != null) {
                                fileWritter.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                }
            }
        }.buildProvity(10).buildName("userLogTask"));
    }

    /**
     * Builds a new SimpleDateFormat on each call, in the default time zone and locale, giving
     * second precision.
     */
    static String getTimeFormat(long logtime) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(logtime);
        return formatter.format(date);
    }
}
