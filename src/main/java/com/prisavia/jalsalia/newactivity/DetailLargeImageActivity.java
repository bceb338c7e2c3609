package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.Utils;

public class DetailLargeImageActivity extends BaseActivity {

	WebView webView;

	public static final String IMAGE_SRC = "IMAGE_SRC";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new MyWebView(this);
		setContentView(webView);
		initView();

		String src = getIntent().getStringExtra(IMAGE_SRC);
		if (Utils.isNull(src)) {
			finish();
		} else {
			String content = wrapSrc(src);
			String encoding = "UTF-8";
			String mimeType = "text/html";
			webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		// Wide viewport with overview mode fits the 100%-wide image to the screen at first, and
		// the zoom settings let the user enlarge it.
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);

	}

	/**
	 * The literal text IMAGE_SRC in this template is the placeholder that wrapSrc replaces.
	 */
	public static final String CONTENT = "<html>\n" + "<body>\n"
			+ "<img src=\"IMAGE_SRC\" width=\"100%\" >\n" + "</body>\n" + "</html>";

	private String wrapSrc(String src) {
		src = "file://" + src;
		return CONTENT.replace("IMAGE_SRC", src);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {

	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

	private static class MyWebView extends WebView {

		public MyWebView(Context context) {
			super(context);
		}

		MotionEvent down;

		// A single tap closes the page after a short delay; a second tap within it cancels the close
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Keeps a copy, because the framework may reuse the original event object
					// after this call returns.
					down = MotionEvent.obtain(ev);
					break;
				case MotionEvent.ACTION_UP:
					if (isClick(down, ev)) {
						if (clicked) {
							handler.removeCallbacks(ClickRunnable);
							clicked = false;
						} else {
							clicked = true;
							handler.postDelayed(ClickRunnable, 300);
						}
					}
					break;
			}

			// Every event still goes to the WebView, so scrolling and zooming keep working
			// alongside tap detection.
			return super.onTouchEvent(ev);
		}

		Handler handler = new Handler();

		private Runnable ClickRunnable = new Runnable() {

			@Override
			public void run() {
				// getContext() is the activity that created this view in onCreate, so the cast
				// holds.
				clicked = false;
				((Activity) getContext()).finish();
			}
		};

		boolean clicked = false;

		private boolean isClick(MotionEvent down, MotionEvent up) {
			// Tests the straight-line distance moved against the platform touch slop; a move
			// along one axis alone still counts as a scroll.
			return (down != null && up != null && Math.hypot(down.getX() - up.getX(),
					down.getY() - up.getY()) < ViewConfiguration.get(getContext()).getScaledTouchSlop());
		}
	}
}
