/*
 * Shows the robot customer-service page in a WebView and routes every link it opens. Robot pages
 * stay in the view, two chat.example chat pages hand off to ChatActivity with a queue code, and
 * other links go to an external browser. A load failure either hands off to live chat or asks for
 * a timeout dialog, depending on connectivity. Dialog requests made while the activity is not
 * resumed wait in bgMsg until the next onResume. Leaving by back stops ChatService.
 */
package com.jalsalia.vchat.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.bean.ChatInfoBean;
import com.jalsalia.vchat.callback.OnOpenUrlListener;
import com.jalsalia.vchat.callback.VAlertDialogCallback;
import com.jalsalia.vchat.service.ChatService;
import com.jalsalia.vchat.utils.BaseConfig;
import com.jalsalia.vchat.utils.CommonUtils;
import com.jalsalia.vchat.utils.NetConnectionUtils;
import com.jalsalia.vchat.utils.WebViewUtils;
import com.jalsalia.vchat.view.VAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChatWithRobotActivity extends BaseActivity implements
		VAlertDialogCallback {

	/**
	 * Set through setOpenUrlListener; here it is only tested for null when routing links.
	 */
	private static OnOpenUrlListener openUrlListener;
	/**
	 * Posted Runnables run normally; the Callback only swallows plain Messages sent to this
	 * handler.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
	private WebView webView;
	private ProgressBar progress;
	private String htmlContent;  // HTML源码
    private String originUrl;  //微小宝原路径
    private VAlertDialog alertDialog;
    /**
     * Dialog types waiting for a resumed activity; onResume shows only the first and clears the
     * rest before its Runnable runs.
     */
    private ArrayList<String> bgMsg = new ArrayList<String>();
    private View errView;
	/**
	 * True between onResume and onPause; popupDialog creates a dialog only while it is set.
	 */
	private boolean isOnResume = false;
	private String TAG = "ChatWithRobotActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Restored before init so that initData's null checks keep these values instead of reading
        // the intent again.
        if (savedInstanceState != null) {
            htmlContent = savedInstanceState.getString("htmlContent");
            originUrl = savedInstanceState.getString("originUrl");
            bgMsg = savedInstanceState.getStringArrayList("bgMsg");
        }
		init(R.layout.activity_chat_with_robot, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;
		if(bgMsg.size() > 0){
			popupDialog(bgMsg.get(0));
			bgMsg.clear();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isOnResume = false;
	}

	@Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("htmlContent", htmlContent);
        outState.putString("originUrl", originUrl);
        outState.putSerializable("bgMsg", bgMsg);
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void initData() {
		titleTv.setText(R.string.title_weixiaobao);
        if (htmlContent == null) {
            htmlContent = getIntent().getStringExtra("responsecontent");
        }
        if (originUrl == null) {
            // The {400} placeholder in the ROBOT_URL extra is replaced by BaseConfig.getHost400().
            originUrl = getIntent().getStringExtra("ROBOT_URL").replace(
                    "{400}", BaseConfig.getHost400());
        }
		final String robotUrl = originUrl.substring(0,originUrl.indexOf("?")).replace("{400}", BaseConfig.getHost400());
		StringBuilder apiSign = new StringBuilder();
		// Only the account-number sign reaches the page, through getApiSign2; a null sign becomes
		// an empty string.
		final StringBuilder apiSign2 = new StringBuilder();
		ChatInfoBean chatInfo = ChatService.chatInfo;
		String accountNameSign = CommonUtils.getApiSign(chatInfo
				.getAccountName());
		String accountNumSign = CommonUtils.getApiSign(chatInfo.getAccountNum());
		apiSign.append(accountNameSign == null ? "" : accountNameSign);
		apiSign2.append(accountNumSign == null ? "" : accountNumSign);

		WebViewUtils.loadUrl(this, webView, new WebViewUtils.WebViewCallback() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Robot pages are loaded explicitly with view.loadUrl, because every branch
				// returns true and the WebView never loads a URL on its own.
				if(url.startsWith(robotUrl)){
					view.loadUrl(url);
				}else if (url.startsWith("http://chat.example/WebChat/chat/wapchat_key.jsp")
						|| url.startsWith("http://chat.example/WebChat/chat/wapchat_vip.jsp")) {
					// Default queue code, kept if the URL has no cih_queue_code or its query fails
					// to decode or parse.
					String queueCode = "1";
					if(url.contains("cih_queue_code")){
						try {
							// The whole query after '?' is URL-decoded and read as JSON, e.g.
							// "?%7B%22cih_queue_code%22%3A%227%22%7D" becomes
							// {"cih_queue_code":"7"} and yields "7".
							JSONObject queueJson = new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?") + 1),"utf-8"));
							queueCode = queueJson.getString("cih_queue_code");
						} catch (Exception e) {
						}
					}
					openChat(queueCode);
				} else if (openUrlListener == null || !url.contains("brand")) {
					// 如果是普通的h5链接，用外部浏览器打开
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.addCategory("android.intent.category.BROWSABLE");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
				// With a listener registered, a URL containing "brand" matches no branch and is
				// consumed here without being opened.
				return true;
			}
			@Override
			public void onSuccess() {
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Redefines getApiSign2 on each progress callback, so the function exists in
				// whichever page is loading at the time.
				view.loadUrl("javascript:function getApiSign2(){return '"
						+ apiSign2.toString() + "'}");
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				} else {
					if (progress.getVisibility() == View.GONE) {
						progress.setVisibility(View.VISIBLE);
					}
					progress.setProgress(newProgress);
				}
			}

			@Override
			public void onFailure() {
				errView.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				// With a connection, falls back to live chat on queue "1"; without one, the
				// DISCONNECT dialog is requested.
				if(NetConnectionUtils.isNetworkStatus(ChatWithRobotActivity.this)){
					openChat("1");
				}else{
					popupDialog("DISCONNECT");
				}
			}
		}, originUrl, htmlContent);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.chat_robot_webview);
		progress = (ProgressBar) findViewById(R.id.progress);
		errView = findViewById(R.id.err_view);
	}

	/**
	 * Only the first dialog is created; once alertDialog is set, later types always go to bgMsg,
	 * as do types requested while paused.
	 */
	public void popupDialog(final String type) {
		if(!TextUtils.isEmpty(type)){
			handler.post(new Runnable() {
		        @Override
		        public void run() {
		            if (alertDialog == null && isOnResume) {
		                alertDialog = new VAlertDialog();
                        // Only "DISCONNECT" sets a message here; other types show the dialog
                        // without one.
                        switch (type) {
                            case "DISCONNECT":
                                alertDialog.setMessage(getString(R.string.load_timeout));
                                break;
                        }
                        if(!alertDialog.isAdded() && !alertDialog.isVisible() && !alertDialog.isRemoving()){
                            alertDialog.show(getSupportFragmentManager(), TAG);
                        }
		            }else{
		            	bgMsg.add(type);
		            }
		        }
		    });
		}
	}
	
	public void openChat(final String queueCode){
		handler.post(new Runnable() {
            @Override
            public void run() {
                // Reuses this activity's own Intent, so every extra it arrived with is passed to
                // ChatActivity along with QUEUECODE.
                Intent chatIntent = getIntent();
                chatIntent.putExtra("QUEUECODE",queueCode);
                chatIntent.setClass(ChatWithRobotActivity.this,ChatActivity.class);
                startActivity(chatIntent);
                finishWithoutAnim();
            }
        });
	}

	@Override
	public void onConfirm() {
		//网路超时时关闭界面
		finish();
	}
	
	@Override
	protected void onBackClick() {
		// Both back paths stop ChatService before leaving the screen.
		Intent serviceIntent = new Intent(this,ChatService.class);
		stopService(serviceIntent);
		super.onBackClick();
	}
	
	@Override
	public void onBackPressed() {
		Intent serviceIntent = new Intent(this,ChatService.class);
		stopService(serviceIntent);
		super.onBackPressed();
	}

	public static void setOpenUrlListener(OnOpenUrlListener listener) {
		openUrlListener = listener;
	}

}
