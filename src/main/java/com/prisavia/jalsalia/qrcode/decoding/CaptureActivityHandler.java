/*
 * Runs the scan on two threads: this handler on the main looper, and a worker thread that decodes
 * with zxing. A camera frame or a picked picture goes to the worker as DECODE or DECODE_BITMAP;
 * the worker sends back DECODED with the result and picture, or DECODE_FAILED. A failure asks
 * CameraManager for one more preview frame, so scanning loops until a code is found or
 * quitSynchronously stops it. The constructor must start the preview before asking for a frame,
 * because frames are only asked for while previewing.
 */
package com.prisavia.jalsalia.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prisavia.jalsalia.newactivity.CaptureActivity;
import com.prisavia.jalsalia.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives the scan: preview frames (or a picked picture) are decoded on a worker thread with
 * zxing; a code found goes to the activity's handleDecode, otherwise the next frame is asked for.
 */
public class CaptureActivityHandler extends Handler {

	/**
	 * DECODE and DECODE_BITMAP are sent to the worker, DECODED and DECODE_FAILED come back here.
	 */
	private static final int DECODE = 1;
	private static final int DECODED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int DECODE_BITMAP = 4;

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Set false by quitSynchronously so that results arriving afterwards are dropped.
	 */
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			Bitmap bitmap) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no formats given, no POSSIBLE_FORMATS hint is set and the reader uses its defaults.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("qr_decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Result result = null;
				Bitmap barcode = null;
				if (msg.what == DECODE) {
					byte[] data = (byte[]) msg.obj;
					// arg1 and arg2 are the frame's width and height, and the whole frame from 0,0
					// is read without mirroring.
					result = decode(new PlanarYUVLuminanceSource(data, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false));
				} else if (msg.what == DECODE_BITMAP) {
					barcode = (Bitmap) msg.obj;
					// The picture's pixels are copied out row by row, w*h ints, for the RGB
					// source.
					int w = barcode.getWidth(), h = barcode.getHeight();
					int[] pixels = new int[w * h];
					barcode.getPixels(pixels, 0, w, 0, 0, w, h);
					result = decode(new RGBLuminanceSource(w, h, pixels));
				}
				if (result != null) {
					// barcode is null for camera frames, so handleDecode gets a picture only for a
					// picked one.
					CaptureActivityHandler.this.obtainMessage(DECODED, new Object[] { result, barcode }).sendToTarget();
				} else {
					CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
				}
			}
		};
		// Must come before any frame request: requestPreviewFrame does nothing while the preview
		// is stopped.
		CameraManager.get().startPreview();
		if (bitmap != null) {
			decodeBitmap(bitmap);
		} else {
			restartPreviewAndDecode();
		}
	}

	private Result decode(LuminanceSource source) {
		try {
			// Any decode exception, such as no code found, becomes null, and reset in finally
			// clears the reader's state before the next frame.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		switch (msg.what) {
		case DECODED:
			Object[] pair = (Object[]) msg.obj;
			activity.handleDecode((Result) pair[0], (Bitmap) pair[1]);
			break;
		case DECODE_FAILED:
			// The preview callback is one-shot, so each failure brings exactly one new frame; a
			// failed picked picture also falls back to the camera this way.
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Scans again from the camera (e.g. after a result was shown).
	 */
	public void restartPreviewAndDecode() {
		// The frame's decode result comes back through handleMessage; the overlay is redrawn for
		// the new scan.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/**
	 * Looks for a code in a picked picture; nothing happens for no picture.
	 */
	public void decodeBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			decodeHandler.obtainMessage(DECODE_BITMAP, bitmap).sendToTarget();
		}
	}

	/**
	 * Stops the preview and the decoding thread; no result is handed on afterwards.
	 */
	public void quitSynchronously() {
		// Cleared first so anything handled from here on is ignored, then the worker's looper is
		// asked to quit and awaited for up to 500 ms before pending results are removed.
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODED);
		removeMessages(DECODE_FAILED);
	}
}
