/*
 * Downloads an APK on its own worker thread for each start request and then opens the installer.
 * onStartCommand reads the address and notification id from the intent. download streams the file
 * into the external cache folder, or the internal one when there is none, and posts each new
 * percent step to a single notification. When the file is complete it cancels that notification
 * and launches the installer. Any exception instead changes the notification text to a failure
 * message. Every download ends by disconnecting and calling stopSelf.
 */
package com.ralvevo.jalsalia.util.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.prisavia.jalsalia.common.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK (the address comes under Config.APK_DOWN) into the program's cache, shows the
 * progress in a notification (id NOTIFI_ID), and opens the installer when the file is complete.
 */
public class DownAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing address starts no download.
		if (intent != null) {
			final String address = intent.getStringExtra(Config.APK_DOWN);
			// Without a NOTIFI_ID extra, notification id 1 is used.
			final int notifyId = intent.getIntExtra("NOTIFI_ID", 1);
			if (address != null) {
				new Thread("apk_down") {
					@Override
					public void run() {
						download(address, notifyId);
					}
				}.start();
			}
		}
		// If the process is killed, the system does not recreate the service, so an interrupted
		// download is not resumed.
		return START_NOT_STICKY;
	}

	private void notifyProgress(int notifyId, String text) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle("下载").setContentText(text).build();
		nm.notify(notifyId, notification);
	}

	private void download(String address, final int notifyId) {
		// getExternalCacheDir is null when external storage is unavailable, hence the internal
		// cache fallback.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// Name is the text after the last '/', e.g. ".../pkg/shop_v2" gives "shop_v2.apk"; an
		// address ending in '/' gives just ".apk".
		String name = address.substring(address.lastIndexOf('/') + 1);
		File file = new File(dir, name.endsWith(".apk") ? name : name + ".apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(com.synerel.sdk.base.utils.BaseConfig.local(address)).openConnection();
			// getContentLength is -1 when the server sends no length; progress is then never
			// posted (see the total > 0 check).
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			final SmartDownloadProgressListener listener = new SmartDownloadProgressListener() {
				// Starting at -1 makes the first report, even 0%, post a notification.
				int lastPercent = -1;

				@Override
				public void onDownloadSize(int size) {
					// The value passed in is already a percentage, not a byte count.
					int percent = size;
					if (percent != lastPercent) {
						lastPercent = percent;
						notifyProgress(notifyId, percent + "%");
					}
				}
			};
			byte[] buffer = new byte[8192];
			int len;
			long done = 0;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						// done is a long so done * 100 cannot overflow; e.g. total 2,000,000 and
						// done 500,000 gives 25.
						listener.onDownloadSize((int) (done * 100 / total));
					}
				}
			} finally {
				// The file is closed before the installer is started, so it sees the complete APK.
				out.close();
				in.close();
			}
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from a Service context.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (Exception e) {
			// Covers bad addresses, HTTP and write failures alike; the partly written file is left
			// in place.
			notifyProgress(notifyId, "下载失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			stopSelf();
		}
	}
}
