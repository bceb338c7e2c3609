/*
 * Scans QR codes from the camera preview or from a picture picked in a gallery. A decoded URL is
 * either opened in a web page, handed to an action-URL handler, or rejected with a dialog that can
 * resume scanning. The camera and decode handler are opened once a preview surface exists and
 * released in onPause. hasSurface tracks whether the surface survived a pause. A picked bitmap is
 * held until initCamera passes it to the handler.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.qrcode.QrFeature;
import com.prisavia.jalsalia.qrcode.ViewfinderView;
import com.prisavia.jalsalia.qrcode.camera.CameraManager;
import com.prisavia.jalsalia.qrcode.decoding.CaptureActivityHandler;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, CameraManager.ICameraInitCallback {

	private ViewfinderView viewfinderView;
	private CaptureActivityHandler handler;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private final int CHOOSE_PICTURE = 11;
	/**
	 * Set in onActivityResult and consumed once by initCamera, which then clears it.
	 */
	private Bitmap bmp_selecting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (QrFeature.FORCE_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(R.layout.capture);

		CameraManager.init(getApplication());
		// Registers this activity so onInitFaild is called back when camera setup fails.
		CameraManager.get().setInitListener(this);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;

		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.user_menu_sweep);

		View select_pic = findViewById(R.id.select_pic);
		View select_pic_top = findViewById(R.id.select_pic_top);
		// Only one of the two picture buttons is shown and wired, depending on the forced
		// landscape flag.
		if (QrFeature.FORCE_LANDSCAPE) {
			select_pic.setVisibility(View.INVISIBLE);
			select_pic_top.setVisibility(View.VISIBLE);
			select_pic_top.setOnClickListener(this);
		} else {
			select_pic_top.setVisibility(View.INVISIBLE);
			select_pic.setVisibility(View.VISIBLE);
			select_pic.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Push-buffer type is set before the surface is created, as the camera preview on
			// older Android versions requires.
			surfaceHolder
					.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is dropped so the next initCamera builds a fresh one, which takes any
			// newly picked bitmap.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();

		// Without a live surface the callback is still registered from onResume; removing it stops
		// a second registration on the next resume.
		if (!this.hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		// An empty or null result logs a failed scan, shows a toast and resumes scanning; this
		// screen stays open.
		if (rawResult == null || Utils.isNull(rawResult.getText())) {
			CpEvent.trig(Cp.event.active_te_scan_qrcode, null, false);
			ToastUtils.show(this, getString(R.string.qrcode_local_invalid));
			tryRestartSweep();
			return;
		}

		String url = rawResult.getText();

		try {
			// 对URL中的参数值进行编码
			url = encodeParamValue(url);
		} catch (Exception e) {
		}
		// Matching web URLs open in a page titled by the fixed string, and this screen closes. Any
		// other URL goes to the action-URL handler; if that returns false, a dialog explains why
		// and scanning can resume.
		if (isVipWapUrl(url)) {
			Intent intent = new Intent(this, NewSpecialActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("is_special", true);
			intent.putExtra("title", "正点购");
			startActivity(intent);
			finish();
			CpEvent.trig(Cp.event.active_te_scan_qrcode, null, true);
		} else {
			QrFeature feature = new QrFeature();
			if (!SupportAdvertUtils.handleQrActionUrl(this, url, "")) {
				if (feature.isWareDif(this)) {
					showWareDifDialog();
				} else {
					showUrlInvalidDialog();
				}
				
				CpEvent.trig(Cp.event.active_te_scan_qrcode, null, false);
			} else {
				finish();
			}
		}

	}

	private boolean isVipWapUrl(String url) {
		boolean ret = false;
		try {
			// A URL with no host gives a null host, and the exception it causes leaves the result
			// false. Malformed URLs are also treated as non-matching.
			URI uri = URI.create(url);
			String host = uri.getHost();
			// The host must be in one of the two domains but not one of the two excluded hosts.
			if ((isHostInDomain(host, "retail.example") || isHostInDomain(host, "partnermall.example"))
					&& !host.equals("m.retail.example")
					&& !host.equals("ap.retail.example")) {
				ret = true;
			}
        } catch (Exception e) {
		}
        return ret;
    }

	private static boolean isHostInDomain(String host, String domain) {
		// The leading dot keeps look-alike hosts out. "shop.a.example" is in "a.example", but
		// "xa.example" is not.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private String encodeParamValue(String value) throws Exception {
		String ret = value;
		if (value != null) {
			int index = value.indexOf('?');
			// A '?' at position 0 or no '?' at all returns the input unchanged.
			if (index > 0) {
				String params = value.substring(index + 1);
				// The -1 limit keeps trailing empty pairs, so "p?a=1&" is rebuilt as "p?a=1&".
				String[] entrys = params.split("&", -1);
				StringBuilder sb = new StringBuilder(value.substring(0, index + 1));
				String sep = "";
				for (String str : entrys) {
					sb.append(sep);
					sep = "&";
					index = str.indexOf('=');
                    // Pairs without '=' or starting with '=' are copied as they are. For example,
                    // "p?a=1&b" stays "p?a=1&b".
                    if (index > 0) {
                        // This is the text after the first '=' of each pair, i.e. the value. It is
                        // decoded if already percent-encoded, then written back in place in its
                        // UTF-8 form, e.g. "?q=a b" becomes "?q=a+b".
                        String name = str.substring(index + 1);
						sb.append(str, 0, index + 1).append(
								URLEncoder.encode(decodeIfEncoded(name), "utf-8"));
                    } else {
                        sb.append(str);
                    }
                }
                ret = sb.toString();
            }
        }
        return ret;
    }

	private static String decodeIfEncoded(String s) {
		try {
			// Malformed escapes such as "50%" make URLDecoder throw, so the raw text is returned.
			// The caller then encodes it to "50%25".
			return URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void showUrlInvalidDialog() {
		DialogViewer dialog = new DialogViewer(this, null, 2
				, "继续扫码", false, "回到首页", true
				, new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
						// The right button goes to the home page; the left one resumes scanning.
						if (isRightButtonClick) {
							goHomeView();
						} else {
							tryRestartSweep();
						}
					}
				}, Html.fromHtml(getString(R.string.qrcode_invalid)));
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showWareDifDialog() {
		DialogViewer dialog = new DialogViewer(this, null, 2
				, getString(R.string.qrcode_ware_dif_tips), "我知道了", new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
						tryRestartSweep();
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	}

	private void tryRestartSweep() {
		// Before the camera opens there is no handler, and this call does nothing.
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If the driver fails to open, no handler is created, so nothing is decoded until a
			// later resume.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// A new handler receives the picked bitmap. An existing one is asked to decode it
		// directly.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet, bmp_selecting);
		} else {
			handler.decodeBitmap(bmp_selecting);
		}
		bmp_selecting = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_pic:
		case R.id.select_pic_top: {
			// Picking a picture needs mounted external storage; otherwise a toast is shown.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				Intent openAlbumIntent = new Intent(this,
						CustomGalleryActivity.class);
				startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
			} else {
				ToastUtils.show(this, "本地SD卡不可用.");
			}
			break;
		}
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_PICTURE) {
			if (resultCode == RESULT_OK) {
				// Runs before onResume, so the bitmap is in place when initCamera next builds the
				// handler.
				bmp_selecting = (Bitmap) data.getParcelableExtra("local_bmp");
			}
		}
	}

	@Override
	public Object onConnection(int resultCode, Object... params)
			throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int resultCode, Object result, Object... params)
			throws Exception {

	}

	@Override
	public void onException(int resultCode, Exception e, Object... params) {

	}

	@Override
	public void onInitFaild() {
		// On camera setup failure, a new instance of this screen is started and the current one
		// closes.
		startActivity(new Intent(this, CaptureActivity.class));
		finish();
	}

}
