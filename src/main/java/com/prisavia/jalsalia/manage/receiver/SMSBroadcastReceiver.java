package com.prisavia.jalsalia.manage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.jalsalia.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * 
	 * 短信到来广播事件的响应
	 * 
	 */

	private static final String LOG_TAG = "SMSBroadcastReceiver";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private static MessageListener mMessageListener;
	private String[] filter_flags;

	public void onReceive(Context context, Intent intent) {
		

		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
			
			Log.i("SMSBroadcastReceiver", "RECEIVER SMS ......");

			// Retrieves a map of extended data from the intent.
			final Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			
			if (bundle.get("pdus")==null) {
				return;
			} 

			final Object[] pdusObj = (Object[]) bundle.get("pdus");

			// Each PDU is checked on its own. A message split into several parts can notify the
			// listener once per matching part.
			for (Object obj : pdusObj) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) obj);
			String sender = message.getDisplayOriginatingAddress();
			String content = message.getDisplayMessageBody();
			long date = message.getTimestampMillis();

			Date tiemDate = new Date(date);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = simpleDateFormat.format(tiemDate);

			Log.i(LOG_TAG, "content:"+content + " ");
			
			boolean isFiltered = false;
			// filter_flags is read here, so setOnReceivedMessageListener must run before any SMS
			// arrives. With an empty array no message passes.
			for (String flag : filter_flags) {
				if(isRegistVariCodeStr(content, flag)){
					isFiltered = true;
					break;
				}
			}
			
			if (isFiltered) {
				mMessageListener.onReceived(sender, content);
			}
			}
		}
	}

	/**
	 * The interface for outer class to get the msg from sms
	 */
	public interface MessageListener {
		void onReceived(String sender, String message);
	}

	/** sms filter */
	private boolean isRegistVariCodeStr(String content, String checkStr) {
		// Content that Utils.isNull rejects never matches a flag.
		if (Utils.isNull(content)) {
			return false;
		}
		return content.contains(checkStr);

	}

	public void setOnReceivedMessageListener(MessageListener messageListener,
			String[] filtes) {
		this.filter_flags = filtes;
		// The listener is static, so the latest call replaces it for every instance of this
		// receiver.
		this.mMessageListener = messageListener;
	}

}
