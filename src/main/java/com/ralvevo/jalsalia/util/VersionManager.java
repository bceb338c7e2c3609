/*
 * Checks whether a newer build of the app is offered, tells the user, and downloads and installs
 * it. checkAPK refreshes the local version fields, stores the callback and runs updateApkTask,
 * which fetches a VersionInfoResult into the static bean off the main thread and maps its
 * update_type to a status string. Its onPostExecute then picks the forced-update prompt, the
 * update dialog, a callback or the "already latest" dialog. The update dialog's download button
 * runs downloadApkSync, which streams bean.download_address to a file behind the shared
 * downProgress dialog and hands the file to installApk. The decision to update rests on
 * update_type from the service, not on a local version comparison here.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.http.HttpClientUtils;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.manage.model.VersionInfoResult;
import com.ralvevo.jalsalia.manage.service.VersionService;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionManager {
	public Context mContext;
	
	/**
	 * These three values are the expected values of bean.update_type, switched on in
	 * updateApkTask.doInBackground.
	 */
	private static final int NO_UPDATE = 0;//不升级
	private static final int NOT_FORCE_UPDATE = 1; // 不强制升级
	private static final int FORCE_UPDATE = 2; // 强制升级

	/**
	 * Lazily created singleton; set only through getInstance.
	 */
	public static VersionManager instance = null;
	/**
	 * Written by updateApkTask before any dialog is shown and read later by doNewVersionUpdate and
	 * downloadApkSync, so those must not run before a check has produced a non-null bean.
	 */
	public static VersionInfoResult bean;
	
	public int mVersionCode = 0;
	public String mVersionInfo = "";
	public String mVersionName = "";
	private Dialog downProgress;
	/**
	 * Replaced on each checkAPK call; invoked with 1234 when a forced update is declined and with
	 * 1235 for an optional update found during a visible check.
	 */
	private VersionCollback cersionCollback;
	
	/**
	 * Status strings passed from updateApkTask.doInBackground to its onPostExecute, where they are
	 * compared with equals.
	 */
	private final String RESOLVE_ERROR = "Resolve_error"; // 解析有问题
	private final String NETWORK_ERROR = "network_error"; // 网络出问题了
	private final String UPDATE = "update"; // 需要升级
    private final String NOT_UPDATE = "not_update"; // 不需要升级
    private final String ERROR = "error"; // 请求升级地址出错
    private ProgressDialog mDialog; // 更新提示框

	/**
	 * Creates the instance once and loads the current package version into it before returning.
	 */
	public static synchronized VersionManager getInstance(Application context) {
		if (instance == null) {
			synchronized (VersionManager.class) {
				if (instance == null) {
					instance = new VersionManager();
					instance.loadCurrentVersion(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an Activity. If the package lookup fails the version fields keep their earlier values (0 and
	 * empty strings on first load).
	 */
	public void loadCurrentVersion(Context context) {
		this.mContext = context.getApplicationContext();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			mVersionCode = packageInfo.versionCode;
			mVersionName = packageInfo.versionName;
			mVersionInfo = context.getResources().getString(R.string.version_info);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any exception, which updateApkTask treats the same as "no update".
	 */
	public VersionInfoResult getVersion() {
		VersionInfoResult versionInfo = null;
		try {
			VersionService vservice = new VersionService();
			versionInfo = vservice.getVersionInfo(mContext);
		} catch (Exception e) {
			
		}
		return versionInfo;
	}
	
	/**
	 * The loading spinner is shown only when isshow is true and is dismissed in
	 * updateApkTask.onPostExecute.
	 */
	public void checkAPK(Context context,boolean isshow,VersionCollback collback) {
		this.loadCurrentVersion(context);
		cersionCollback = collback;
		updateApkTask up = new updateApkTask(context,isshow);
		if(isshow)SimpleProgressDialog.show(context);
		up.execute("");
		
	}
	
	  public String getString(Context mContext,int sid) {
          return mContext.getResources().getString(sid);
      }
	
	/**
	 * 新版本下载
	 */
	public void downAPK(Context context) {
	     try {
	            new downloadApkSync(context).execute("");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	
	/**
	 * Shows a non-cancelable message whose only button finishes the given Activity; the cancel
	 * button is hidden.
	 */
	public void showPrompt(final Activity context){
		StringBuffer sb=new StringBuffer();
		sb.append(context
                .getResources()
                .getString(
                        R.string.label_prompt_maxapp));
		WindowManager m=context.getWindowManager();
		Display d = m.getDefaultDisplay();
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.submit_dialog, null);
		final Dialog updateDialog = new Dialog(context, R.style.dialog);
		updateDialog.setCancelable(false);
		updateDialog.show();	
		updateDialog.getWindow().setContentView(logoutLayout);
		WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes(); 
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
		p.width = (int) (d.getWidth() * 0.8);
		updateDialog.getWindow().setAttributes(p); 
		TextView textView=(TextView)updateDialog.findViewById(R.id.textView);
        Button finish=(Button)updateDialog.findViewById(R.id.ok);
        Button cancel=(Button)updateDialog.findViewById(R.id.cancel);
        textView.setText(sb.toString());
        finish.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				context.finish();
			}
        	
        });
        cancel.setVisibility(View.GONE);
	}
	
	/**
	 * context must be an Activity because of the cast to get its WindowManager; the OK button only
	 * dismisses the dialog.
	 */
	public void notNewVersionShow(Context context) {
		StringBuffer sb=new StringBuffer();
		sb.append("当前版本已是最新版,无需更新!");
		WindowManager m=((Activity)context).getWindowManager();
		Display d = m.getDefaultDisplay();
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.submit_dialog, null);
		final Dialog updateDialog = new Dialog(context, R.style.dialog);
		updateDialog.setCancelable(false);
		updateDialog.show();	
		updateDialog.getWindow().setContentView(logoutLayout);
		WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes(); 
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8);
		updateDialog.getWindow().setAttributes(p); 
		TextView textView=(TextView)updateDialog.findViewById(R.id.textView);
        Button finish=(Button)updateDialog.findViewById(R.id.ok);
        Button cancel=(Button)updateDialog.findViewById(R.id.cancel);
        textView.setText(sb.toString());        
        finish.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}        	
        });        
        cancel.setVisibility(View.GONE);
	}
	
	/**
	 * Takes the last path segment of the URL, e.g. "dl/app.apk" gives "app.apk" (a query string
	 * stays part of the name). If that is empty, "." or "..", it scans the headers for
	 * Content-Disposition instead, and falls back to a random UUID plus ".apk".
	 */
	private String getFileName(HttpURLConnection conn, String downloadUrl) {
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);

        if (filename == null || "".equals(filename.trim()) || ".".equals(filename) || "..".equals(filename)) {

            // Header indices are walked from 0 until a null value ends the list.
            for (int i = 0;; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null)
                    break;
                // the status line has no header key
                if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
                    Matcher m = Pattern.compile(".*filename=\"?([^\";]*)", Pattern.CASE_INSENSITIVE).matcher(mine);
                    if (m.find()) {
                        // File.getName drops any directory part of the header's filename, so the
                        // name cannot point outside the download folder.
                        String name = new File(m.group(1).trim()).getName();
                        if (name.length() > 0 && !".".equals(name) && !"..".equals(name))
                            return name;
                    }
                }
            }

            filename = UUID.randomUUID() + ".apk";
        }

        return filename;
    }
	
	/**
     * 
     * 发现新版本，弹出提示框，点击立即更新下载新版本
     */
    public void doNewVersionUpdate(final boolean flgs, final Context context) {
        String msg = getString(context,R.string.label_yhinfo);

        if (flgs) {
        	getString(context,R.string.label_updateInfo1);
            msg = getString(context,R.string.label_exit);
        } else {
        	getString(context,R.string.label_updateInfo2);
        }
        WindowManager m=((Activity)context).getWindowManager();
		Display d = m.getDefaultDisplay();
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.submit_dialog, null);
		final Dialog updateDialog = new Dialog(context, R.style.dialog);
		updateDialog.show();	
		updateDialog.getWindow().setContentView(logoutLayout);
		WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 0.8);
		updateDialog.getWindow().setAttributes(p);
		TextView textView=(TextView)updateDialog.findViewById(R.id.textView);
        Button down=(Button)updateDialog.findViewById(R.id.ok);
        down.setText(getString(context,R.string.label_lkupdate));
        Button exit=(Button)updateDialog.findViewById(R.id.cancel);
        exit.setText(msg);
        textView.setText(getString(context,R.string.label_update)+"\n"+bean.update_info);   
		down.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				if (flgs) {
					CpEvent.trig("active_tuan_enforce_upgrade", null);					
				} else {
					CpEvent.trig("active_tuan_point_upgrade", null);					
				}				
				MyLog.debug(getClass(),"bean.getVerAddress():"+bean.download_address);
				downloadApkSync down = new downloadApkSync(context);
				down.execute(bean.download_address);
			}        	
        });        
		// Declining a forced update calls the callback with 1234 only when one is set, and the
		// event is logged only in that case; declining an optional update just logs an event.
		exit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				if (flgs) {
					if (cersionCollback != null) {
						CpEvent.trig("active_tuan_enforce_notupgrade", null);
						cersionCollback.versionResult(1234);
					}

				} else {
					CpEvent.trig("active_tuan_point_notupgrade", null);					
				}
			}        	
        });                
    }
	
	 // 下载apk异步
    class downloadApkSync extends AsyncTask<String, String, Integer> {
    	private Context context;
    	private ProgressBar pb;
    	private File file;
        private downloadApkSync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            WindowManager m=((Activity)context).getWindowManager();
    		Display d = m.getDefaultDisplay();
    		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.version_update_progress, null);
    		// Stored in the outer downProgress field so onPostExecute, onCancelled and
    		// downComplete can close it.
    		downProgress = new Dialog(context, R.style.dialog);
    		downProgress.setCancelable(false);	
    		downProgress.show();
    		downProgress.getWindow().setContentView(logoutLayout);
    		WindowManager.LayoutParams p = downProgress.getWindow().getAttributes();  
    		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    		p.width = (int) (d.getWidth() * 0.8);
    		downProgress.getWindow().setAttributes(p); 
    		pb = (ProgressBar) downProgress.findViewById(R.id.progress_bar);
            pb.setPressed(true);
            // The maximum of 100 matches the percentage strings published from doInBackground.
            pb.setMax(100);
        }

        @Override
        protected Integer doInBackground(String... aurl) {
            try {
                File tmpFiles;
                // When U.isSDCardAvaiable() is true the Config.downappPath folder is used and
                // created with mkdir, which makes only the last folder level; otherwise FileHelper
                // supplies the folder.
                if (U.isSDCardAvaiable()) {
                    tmpFiles = new File(Config.downappPath);
                    if (!tmpFiles.exists()) {
                        tmpFiles.mkdir();
                    }
                } else {
                	tmpFiles= FileHelper.getApkFilePath(context);
                }
                HttpURLConnection httpConn;
                // When HttpClientUtils.isWap() is true the connection goes through a fixed HTTP
                // proxy on port 80.
                if(HttpClientUtils.isWap()){
    				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    				httpConn = (HttpURLConnection) (new URL(com.synerel.sdk.base.utils.BaseConfig.local(bean.download_address))).openConnection(proxy);
    			}else{
    				httpConn = (HttpURLConnection) (new URL(com.synerel.sdk.base.utils.BaseConfig.local(bean.download_address))).openConnection();
    			}
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                httpConn.setRequestProperty("User-Agent", "systempatch");
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);
                // Redirects are not followed, so a 3xx response falls to the default branch and
                // returns 3333.
                httpConn.setInstanceFollowRedirects(false);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                is = httpConn.getInputStream();
                int lenghtOfFile = httpConn.getContentLength();
                String fileName=getFileName(httpConn,bean.download_address);
                
                file = new File(tmpFiles.getPath() + "/" + fileName);
                MyLog.error(getClass(), tmpFiles.getPath() + "/" + fileName);

                fos = new FileOutputStream(tmpFiles.getPath() + "/" + fileName);
                // total is a long so total * 100 cannot overflow for large files.
                long total = 0;
                byte[] buf = new byte[1024];
                int size;
                httpConn.connect();
                switch (httpConn.getResponseCode()) {
                case 200:
                    while ((size = is.read(buf)) != -1) {
                        total += size;
                        if (lenghtOfFile > 0)
                            publishProgress("" + (int) (total * 100 / lenghtOfFile));
                        fos.write(buf, 0, size);
                    }
                    break;
                case 400:
                    return 400;
                case 404:
                    return 404;
                case 500:
                    return 500;
                default:
                    return 3333;
                }
                } finally {
                    // Runs on every path, including the early status returns, so streams and the
                    // connection are always released.
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                    httpConn.disconnect();
                }
            } catch (Exception e) {
               MyLog.debug(getClass(),"Exception:"+e.getMessage());
                return 3333;
            }
            // 下载成功
            return 2222;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the string published in doInBackground back into the 0–100 value.
            pb.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * 下载完成
         * 
         * param result 2222=成功 3333=异常 404=文件找不到
         */
        @Override
        protected void onPostExecute(Integer downstatus) {
            if (downProgress != null && downProgress.isShowing()) {
                downProgress.cancel();
                downProgress.dismiss();
            }
            if (downstatus != null) {
                // Every code doInBackground can return has a case here; all failures show the same
                // download-error toast.
                switch (downstatus) {
                case 2222:
                    downComplete(context,file);
                    break;
                case 404:
                    ToastManager.show(context,false, R.string.label_downError);
                    break;
                case 500:
                    ToastManager.show(context,false, R.string.label_downError);
                    break;
                case 400:
                    ToastManager.show(context,false,  R.string.label_downError);
                    break;
                case 3333:
                    ToastManager.show(context,false,  R.string.label_downError);
                    break;
                }

            }
        }

        @Override
        protected void onCancelled() {
            if (downProgress != null && downProgress.isShowing()) {
                downProgress.cancel();
                downProgress.dismiss();
            }
        }
    }
	
	/**
	 * 下载完成 安装文件
	 */
	private void downComplete(final Context context,final File file) {
		// The Handler is created on the calling thread, which is the main thread when reached from
		// onPostExecute, so installation starts there.
		new Handler().post(new Runnable() {
			@Override
			public void run() {		
				if(downProgress!=null&&downProgress.isShowing())downProgress.cancel();
				installApk(context,file);
			}
		});
	}
	
	
	 /**
     * 安装升级包
     */
    private void installApk(Context context,File file) {
        // Opens the downloaded file with the APK MIME type so the system installer handles it;
        // context must be able to start an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
	
	private class updateApkTask extends AsyncTask<String, String, String> {
        private ProgressDialog mDialog;
        private Context context;
        private boolean isShow = false;
        /**
         * Set only for update_type FORCE_UPDATE and read in onPostExecute.
         */
        private boolean flgs = false;

        public updateApkTask(Context context, Boolean isShow) {
            this.context = context;
            this.isShow = isShow;

        }

        @Override
        protected void onPreExecute() {
           
        }

        @Override
        protected String doInBackground(String... params) {
            String string = "";
            // bean is cleared first so a failed request leaves null rather than the previous
            // result.
            bean = null;
            bean = getVersion();
            if (bean != null) {
                switch (bean.update_type) {
                case NO_UPDATE:
                    string = NOT_UPDATE;
                    break;
                case NOT_FORCE_UPDATE:
                    string = UPDATE;
                    break;
                case FORCE_UPDATE:
                	flgs=true;
                    string = UPDATE;
                    break;
                default:
                    string = ERROR;
                    break;
                }
            } else {
                // A missing result counts as "no update", so a failed request shows the "already
                // latest" dialog when isShow is true.
                string = NOT_UPDATE;
            }
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            SimpleProgressDialog.dismiss();
            if (result.equals(UPDATE)) {
            	// A forced update shows both the finishing prompt and the update dialog.
            	if(flgs){
            		showPrompt((Activity) context);
            		doNewVersionUpdate(flgs, context);
            	}else{
            		// For an optional update the dialog appears only when isShow is false;
            		// otherwise the callback receives 1235.
            		if (!isShow) {
                        doNewVersionUpdate(false, context);
                    } else {                        
                        cersionCollback.versionResult(1235);
                    }
            	}
                
            } else if (result.equals(NOT_UPDATE)) {
                if (isShow)  notNewVersionShow(context);
            } else if (result.equals(NETWORK_ERROR)) {
                ToastManager.show(context, context.getString(R.string.network_connection_msg));
            } else if (result.equals(ERROR)) {

            } else if (result.equals(RESOLVE_ERROR)) {
                ToastManager.show(context, context.getString(R.string.label_not_resolve));
            }
        }

        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
        }
    }
	/**
	 * Receives the result codes 1234 and 1235 from this class.
	 */
	public interface VersionCollback {
		void versionResult(int code);
	}
	
}
