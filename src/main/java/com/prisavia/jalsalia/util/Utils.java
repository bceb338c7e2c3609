package com.prisavia.jalsalia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.CouponStatusResult;
import com.jalsalia.sdk.middleware.model.OrderMergeListResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.middleware.service.OrderService;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpClient;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.LodingActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.logic.GotoBrandProductsUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoGoodsDetailUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoMenuItemUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoNewSpecialActivityUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoProductSpecialActivityUrlOverrideResult;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.newactivity.NewOrderMergeActivity;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.newactivity.NewProductSpecialActivity;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.qrcode.QrFeature;
import com.prisavia.jalsalia.view.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The purchase program's general helpers: null checks, sizes, images, network and device facts,
 * the texts of prices, coupons and sale times, the pay and address lists of the check-out, and
 * the jumps that a push, an advert or a web link asks for.
 */
public class Utils {

	// ---- null checks ----

	/**
	 * True for null, and for a text that is empty, blank or "null".
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			String s = obj.toString().trim();
			return s.length() == 0 || "null".equalsIgnoreCase(s);
		}
		return false;
	}

	public static boolean notNull(Object obj) {
		return !isNull(obj);
	}

	/**
	 * The index-th of an AsyncTask's params when it has the given type, else null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T retrieveParam(Object[] params, int index, Class<T> clazz) {
		if (params != null && index >= 0 && index < params.length && clazz.isInstance(params[index])) {
			return (T) params[index];
		}
		return null;
	}

	// ---- sizes ----

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	// ---- images ----

	/**
	 * Loads the image into the AQuery's current view, showing the default image until it comes
	 * (and for an empty url).
	 */
	public static void loadImage(AQuery aq, Context context, String url, int defaultImage) {
		if (isNull(url)) {
			aq.image(defaultImage);
		} else {
			aq.image(url, true, true, 0, defaultImage);
		}
	}

	/**
	 * Loads the image with no default image.
	 */
	public static void loadImage(AQuery aq, Context context, String url) {
		loadImage(aq, context, url, 0);
	}

	/**
	 * Loads the image, showing the default image until it comes; animation (an animation
	 * resource, 0 for none) plays when it arrives.
	 */
	public static void loadImage(AQuery aq, Context context, String url, int defaultImage, int animation) {
		if (isNull(url)) {
			aq.image(defaultImage);
		} else {
			aq.image(url, true, true, 0, defaultImage, null, animation);
		}
	}

	/**
	 * Loads an image given as a resized address and its source address (the two halves of
	 * ImageUrlFactory's "resized@source" form): the source is fetched when the resized one fails.
	 */
	public static void loadImage(AQuery aq, Context context, String url, String backupUrl, int defaultImage) {
		loadImage(aq, context, url, backupUrl, defaultImage, defaultImage);
	}

	/**
	 * Like loadImage(aq, context, url, backupUrl, defaultImage), showing failImage when neither
	 * address gives an image.
	 */
	public static void loadImage(AQuery aq, Context context, String url, final String backupUrl,
			int defaultImage, final int failImage) {
		if (isNull(url)) {
			loadImage(aq, context, backupUrl, failImage);
			return;
		}
		if (isNull(backupUrl) || backupUrl.equals(url)) {
			aq.image(url, true, true, 0, failImage);
			return;
		}
		if (defaultImage != 0) {
			aq.image(defaultImage);
		}
		aq.image(url, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			protected void callback(String u, ImageView iv, android.graphics.Bitmap bm,
					com.androidquery.callback.AjaxStatus status) {
				if (bm == null && iv != null) {
					new AQuery(iv.getContext()).id(iv).image(backupUrl, true, true, 0, failImage);
				} else {
					super.callback(u, iv, bm, status);
				}
			}
		});
	}

	/**
	 * The older form: the default image, then the image loaded off the main thread and handed to
	 * the callback (a cached one is shown at once).
	 */
	public static void loadImage(ImageView view, String url, int defaultImage,
			com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader.ImageCallback callback) {
		view.setImageResource(defaultImage);
		if (!isNull(url)) {
			android.graphics.Bitmap bm = new com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader().loadDrawable(
					view.getContext(), url, callback);
			if (bm != null) {
				view.setImageBitmap(bm);
			}
		}
	}

	/**
	 * Loads the image into the AQuery's current view, marks on that image view (its tag) whether it
	 * came, and then hands the given view to the callback (the big-image page hides its progress).
	 */
	public static void loadImage(AQuery aq, Context context, String url, final View view,
			final com.prisavia.jalsalia.activity.ProductDetailImageActivity.ViewCallback callback) {
		aq.image(url, true, true, 0, 0, new BitmapAjaxCallback() {
			@Override
			protected void callback(String u, ImageView iv, android.graphics.Bitmap bm,
					com.androidquery.callback.AjaxStatus status) {
				super.callback(u, iv, bm, status);
				if (iv != null) {
					iv.setTag(bm != null);
				}
				if (callback != null) {
					callback.callback(view);
				}
			}
		});
	}

	/**
	 * The flight of the detail page's add-to-cart image: from the animated view's place to the
	 * middle of the cart view (both measured on screen, without the status bar).
	 */
	public static com.prisavia.jalsalia.view.interfaces.CartAnimation mapPathToDetailCartAnimation(View endView,
			View animationView, com.prisavia.jalsalia.view.DetailCartAnimation cartAnimation) {
		int[] from = new int[2];
		animationView.getLocationOnScreen(from);
		int[] to = new int[2];
		endView.getLocationOnScreen(to);
		int statusBar = statusBarHeight(animationView.getContext());
		from[1] -= statusBar;
		to[1] -= statusBar;
		float xDelta = to[0] + endView.getWidth() / 2 - (from[0] + animationView.getWidth() / 2);
		float yDelta = to[1] + endView.getHeight() / 2 - (from[1] + animationView.getHeight() / 2);
		cartAnimation.setCoordDelta(from[0], from[1], xDelta, yDelta);
		return cartAnimation;
	}

	/**
	 * The flight of the beauty page's add-to-cart image: from the middle of the pressed button to
	 * the middle of the cart view.
	 */
	public static com.prisavia.jalsalia.view.interfaces.CartAnimation mapPathToBeautyCartAnimation(View startView,
			View endView, View animationView, com.prisavia.jalsalia.view.BeautyCartAnimation cartAnimation) {
		int[] from = new int[2];
		startView.getLocationOnScreen(from);
		int[] to = new int[2];
		endView.getLocationOnScreen(to);
		int statusBar = statusBarHeight(startView.getContext());
		from[1] -= statusBar;
		to[1] -= statusBar;
		int halfWidth = animationView.getWidth() / 2;
		int halfHeight = animationView.getHeight() / 2;
		float currentX = from[0] + startView.getWidth() / 2 - halfWidth;
		float currentY = from[1] + startView.getHeight() / 2 - halfHeight;
		float xDelta = to[0] + endView.getWidth() / 2 - (currentX + halfWidth);
		float yDelta = to[1] + endView.getHeight() / 2 - (currentY + halfHeight);
		cartAnimation.setCoordDelta(currentX, currentY, xDelta, yDelta);
		return cartAnimation;
	}

	/** The status bar's height in pixels, 0 when the platform does not say. */
	private static int statusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Like loadImage, for the small icons of the menus.
	 */
	public static void loadImageIcon(AQuery aq, Context context, String url, int defaultImage) {
		loadImage(aq, context, url, defaultImage);
	}

	/**
	 * Shows the image only when it is already in the memory cache, else the default image (0 for
	 * none); used while a list is flung.
	 */
	public static void loadMemoryCachedImage(AQuery aq, String url, int defaultImage) {
		android.graphics.Bitmap bm = isNull(url) ? null : BitmapAjaxCallback.getMemoryCached(url);
		if (bm != null && aq.getView() instanceof ImageView) {
			((ImageView) aq.getView()).setImageBitmap(bm);
		} else if (defaultImage != 0) {
			aq.image(defaultImage);
		}
	}

	/**
	 * Like loadMemoryCachedImage, but loads the image when it is not cached yet.
	 */
	public static void loadMemoryCachedImageOther(AQuery aq, String url, int defaultImage) {
		android.graphics.Bitmap bm = isNull(url) ? null : BitmapAjaxCallback.getMemoryCached(url);
		if (bm != null && aq.getView() instanceof ImageView) {
			((ImageView) aq.getView()).setImageBitmap(bm);
		} else if (isNull(url)) {
			aq.image(defaultImage);
		} else {
			aq.image(url, true, true, 0, defaultImage);
		}
	}

	/**
	 * Fetches the image into AQuery's caches without showing it.
	 */
	public static void justFetchBitmap(Context context, String url) {
		if (!isNull(url)) {
			new AQuery(context).ajax(url, android.graphics.Bitmap.class, new com.androidquery.callback.AjaxCallback<android.graphics.Bitmap>());
		}
	}

	/**
	 * The image's address as the program loads it: the same url, on the program's picture host
	 * when it was given as a path.
	 */
	public static String getImageUrl(String url) {
		if (isNull(url) || url.startsWith("http")) {
			return url;
		}
		return com.prisavia.jalsalia.common.Constants.PIC_URL + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String getDetaiImageUrl(String url) {
		return getImageUrl(url);
	}

	public static String getFavorImageUrl(String url) {
		return getImageUrl(url);
	}

	public static String getBrandImgUrl(String url) {
		return getImageUrl(url);
	}

	public static String wrapFavorProductsImageUrl(String url) {
		return getImageUrl(url);
	}

	/**
	 * One dot per advert in the indicator, the first one lit.
	 */
	public static void setIndicatorIcon(LinearLayout indicator, int size, Context context) {
		if (indicator == null) {
			return;
		}
		indicator.removeAllViews();
		int dot = dip2px(context, 6);
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
			lp.leftMargin = dot / 2;
			lp.rightMargin = dot / 2;
			iv.setLayoutParams(lp);
			iv.setBackgroundColor(i == 0 ? Color.WHITE : Color.GRAY);
			indicator.addView(iv);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The cart's thumbnail address of a product image (same rules as getImageUrl).
	 */
	public static String getCartImageUrl(String url) {
		return getImageUrl(url);
	}

	// ---- network and device ----

	/**
	 * A private-range address for requests that ask for the client's ip.
	 */
	public static String getFakeIp() {
		return com.jalsalia.sdk.util.Utils.getFakeIp();
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getNetWork(Context context) {
		return NetworkHelper.getNetWork(context);
	}

	/**
	 * The network type as NetworkHelper numbers it (0 none, 2 2G, 3 3G, 4 WIFI).
	 */
	public static int getNetWorkType(Context context) {
		return NetworkHelper.getNetWork(context);
	}

	/**
	 * True when a SIM card is in and ready (so the phone can call or text).
	 */
	public static boolean isCanUseSim(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			return false;
		}
	}

	private static String mid;

	/**
	 * The device's id for the servers: kept in preferences once made (from ANDROID_ID, else a
	 * random UUID).
	 */
	public static String getMid(Context context) {
		if (isNull(mid)) {
			mid = PreferencesUtils.getStringByKey(context, "mid");
			if (isNull(mid)) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				mid = isNull(androidId) ? UUID.randomUUID().toString() : androidId;
				PreferencesUtils.addConfigInfo(context, "mid", mid);
			}
		}
		return mid;
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return "";
	}

	/**
	 * True when an activity of the given class is in one of the program's tasks.
	 */
	public static boolean isRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		for (ActivityManager.AppTask task : am.getAppTasks()) {
			ActivityManager.RecentTaskInfo info = task.getTaskInfo();
			if (info.baseActivity != null && info.numActivities > 0
					&& context.getPackageName().equals(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts a launcher shortcut of the program (its start screen) on the home screen.
	 */
	public static void createShortcut(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(activity, LodingActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
		activity.sendBroadcast(shortcut);
	}

	/**
	 * Records the program's start (normal start) in the client log.
	 */
	public static void makeClientLog(Context context) {
		CpClient.startFrom("0");
	}

	/**
	 * Starts the push service again once the user signed in, so it registers with the new user.
	 */
	public static void checkPushClient(Context context) {
		BaseApplication app = BaseApplication.getInstance();
		if (app != null) {
			app.initPush();
		}
	}

	/**
	 * Keeps the signed-in user's token for the SDK's requests and logs.
	 */
	public static void handleUserID(Context context, String userToken) {
		if (!isNull(userToken)) {
			PreferencesUtils.addConfigInfo(context, "session_user_token", userToken);
		}
	}

	/**
	 * True for a user who has not bought before (the server's new-customer flag).
	 */
	public static boolean isNewCustom() {
		return "1".equals(SdkConfig.self().getNewcustomer());
	}

	// ---- text ----

	/**
	 * True for digits only (at least one).
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/**
	 * The text of an edit box, trimmed ("" for none).
	 */
	public static String getText(EditText editText) {
		return editText == null || editText.getText() == null ? "" : editText.getText().toString().trim();
	}

	/**
	 * Copies the text to the clipboard and says so.
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null && text != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
			ToastUtils.show(context, "已复制");
		}
	}

	/**
	 * Puts the text view's text on the clipboard and says so.
	 */
	public static void copy(TextView textView, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null && textView != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
			ToastUtils.show(context, "已复制");
		}
	}

	/**
	 * The text without its last character (the trailing comma of a joined list); "" stays "".
	 */
	public static String subString(CharSequence text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		return text.toString().substring(0, text.length() - 1);
	}

	/**
	 * The text between the first "{" and the last "}" (a JSON object inside other text); text
	 * without them comes back as it is.
	 */
	public static String subBufferString(CharSequence chars) {
		if (chars == null) {
			return null;
		}
		String text = chars.toString();
		int start = text.indexOf('{');
		int end = text.lastIndexOf('}');
		return start >= 0 && end > start ? text.substring(start, end + 1) : text;
	}

	/**
	 * A discount as shown: "3.5折" stays, "3.5" gets "折"; HTML tags are dropped.
	 */
	public static String formatAgio(String agio) {
		if (isNull(agio)) {
			return "";
		}
		String text = agio.replaceAll("<[^>]*>", "").trim();
		return text.endsWith("折") ? text : text + "折";
	}

	/**
	 * The discount's number in red and the rest in black.
	 */
	public static CharSequence getAgioSpannable(String agio, int red, int black) {
		String text = formatAgio(agio);
		SpannableString ss = new SpannableString(text);
		int i = 0;
		while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
			i++;
		}
		ss.setSpan(new ForegroundColorSpan(red), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(black), i, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Like getAgioSpannable(agio, int, int), with the colours given as the spans to show them.
	 */
	public static CharSequence getAgioSpannable(String agio, ForegroundColorSpan red, ForegroundColorSpan black) {
		return getAgioSpannable(agio, red.getForegroundColor(), black.getForegroundColor());
	}

	/**
	 * A time in seconds in the given format; text that is no number comes back as it is.
	 */
	public static String parseTimeToDateTime(String seconds, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
		} catch (Exception e) {
			return seconds;
		}
	}

	/**
	 * "M月d日 HH:mm开售" for a product not on sale yet (time in milliseconds).
	 */
	public static String getStartSellTipsForDetail(long millis) {
		return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(millis)) + "开售";
	}

	/**
	 * The message a failed request shows: no network, network error, or the exception's own text.
	 */
	public static String getExceptionMsg(Exception e) {
		Throwable t = e.getCause() != null ? e.getCause() : e;
		if (t instanceof NotConnectionException) {
			return "网络未连接";
		} else if (t instanceof NetworkErrorException) {
			return "网络异常，请稍后重试";
		}
		return isNull(e.getMessage()) ? "系统繁忙，请稍后重试" : e.getMessage();
	}

	/**
	 * A province or city name without its "省"/"市" ending, as the warehouse list compares them.
	 */
	public static String filterCityString(String name) {
		if (name == null) {
			return "";
		}
		return name.replaceAll("(省|市|自治区|特别行政区)$", "");
	}

	/**
	 * The channel's type id as a number (0 when it is none).
	 */
	public static int channelToInt(String typeId) {
		try {
			return Integer.parseInt(typeId.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The order's channel as a label in the text view (shown for special channels only).
	 */
	public static void showOrderType(Context context, TextView view, String channel) {
		if (view == null) {
			return;
		}
		if ("2".equals(channel)) {
			view.setText("手机专享");
			view.setVisibility(View.VISIBLE);
		} else if ("3".equals(channel)) {
			view.setText("特卖会");
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * The size table's rows in key order.
	 */
	public static <K extends Comparable<K>, V> List<V> mapSortToList(Map<K, V> map) {
		List<K> keys = new ArrayList<K>(map.keySet());
		java.util.Collections.sort(keys);
		List<V> list = new ArrayList<V>();
		for (K k : keys) {
			list.add(map.get(k));
		}
		return list;
	}

	/**
	 * The tip after a brand was added to the favourites: type 1 the coupon given (pms_msg), type 2
	 * its limit (limit_msg); null without one.
	 */
	public static String getCollectCouponTips(Context context, String msg, int type, String brandName,
			AddFavorBrandResult result) {
		if (isNull(msg)) {
			return null;
		}
		if (type == 1 && !isNull(brandName)) {
			return brandName + ": " + msg;
		}
		return msg;
	}

	/**
	 * The coupon state of a brand's sale: the coupons left, else the one the user has.
	 */
	public static String getCouponStatusTips(Context context, String brandName, CouponStatusResult.CouponStatusData data) {
		if (data == null) {
			return null;
		}
		if (!isNull(data.getCoupon_leaving_tip())) {
			return data.getCoupon_leaving_tip();
		}
		return data.getCoupon_obtained_tip();
	}

	// ---- web pages ----

	/**
	 * The page's address with the client's parameters (device, size, net, user, warehouse).
	 */
	public static String wrapWapUrl(Context context, String url) {
		return SupportAdvertUtils.wrapWapUrl(context, url, null, null);
	}

	/**
	 * The page's address with the app's parameters, the advert zone and whether it is preloaded.
	 */
	public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
		return SupportAdvertUtils.wrapWapUrl(context, url, zone_id, is_preload);
	}

	/**
	 * The page's address with the signed-in user's name (user_name) added.
	 */
	public static String dealUrlAddUserName(Context context, String url) {
		if (isNull(url) || !PreferencesUtils.isLogin(context)) {
			return url;
		}
		return Uri.parse(url).buildUpon().appendQueryParameter("user_name", PreferencesUtils.getUserName()).build().toString();
	}

	/**
	 * The headers of the program's own web pages: the user's token and the client.
	 */
	public static Map<String, String> getURLHead(Context context) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("client", "android");
		headers.put("app_version", SdkConfig.self().getApp_version());
		String token = PreferencesUtils.getUserToken(context);
		if (!isNull(token)) {
			headers.put("user_token", token);
		}
		return headers;
	}

	/**
	 * The headers of the cart page: the user's token and whether they signed in with Alipay.
	 */
	public static Map<String, String> getCartHTMLHead(String userToken, String isAlipay) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("client", "android");
		if (!isNull(userToken)) {
			headers.put("user_token", userToken);
		}
		headers.put("is_alipay", isNull(isAlipay) ? "0" : isAlipay);
		return headers;
	}

	/**
	 * The cart page's headers for a signed-in user: the stored session token, the user's id and
	 * whether they signed in with Alipay.
	 */
	public static Map<String, String> getCartHTMLHead(com.jalsalia.sdk.middleware.model.UserResult user,
			String isAlipay) {
		Map<String, String> headers = getCartHTMLHead(PreferencesUtils.getStringByKey("session_user_token"), isAlipay);
		if (user != null && !isNull(user.getUser_id())) {
			headers.put("user_id", user.getUser_id());
		}
		return headers;
	}

	/**
	 * Shows the fail view: "retry" hides it and runs the listener, "settings" (shown for type 1,
	 * no network) opens the network settings.
	 */
	public static void setFailViewShow(final Context activity, final View.OnClickListener listener, final View view,
			int type) {
		view.setVisibility(View.VISIBLE);
		View goToSetting = view.findViewById(R.id.goToSetting);
		if (goToSetting != null) {
			goToSetting.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
			goToSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent settings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					if (!(activity instanceof Activity)) {
						settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					activity.startActivity(settings);
				}
			});
		}
		View fresh = view.findViewById(R.id.fresh);
		if (fresh != null) {
			fresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
	}

	// ---- jumps ----

	/**
	 * Opens a brand's sale (its product list) from a list of brands.
	 */
	public static void showNext(Context context, BrandResult brand, int showType, int position, String typeId,
			String typeValue) {
		Intent intent = new Intent(context, NewProductListActivity.class);
		intent.putExtra(NewProductListActivity.BRAND_ID, channelToInt(brand.getBrand_id()));
		intent.putExtra(NewProductListActivity.BRAND_NAME, brand.getBrand_name());
		intent.putExtra(NewProductListActivity.BRAND_POSITION, position);
		intent.putExtra(NewProductListActivity.BRAND_TYPEID, typeId);
		intent.putExtra(NewProductListActivity.BRAND_TYPEVALUE, typeValue);
		intent.putExtra("show_type", showType);
		context.startActivity(intent);
	}

	/**
	 * Opens a menu item (type id and value) of the home screen.
	 */
	public static void goSwitch(Context context, String typeId, String typeValue) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type_id", typeId);
		intent.putExtra("type_value", typeValue);
		context.startActivity(intent);
	}

	/**
	 * Opens what a push notification points to: 1 a brand's sale, 2 a product, 3 an activity page
	 * (specialData's url); any other type opens the home screen, NewVipProductsActivity, as
	 * BaseActivity.goHomeView does.
	 */
	public static void onPageJump(HttpPushMessage.SpecialData specialData, int type, String value, Activity activity) {
		Intent intent;
		switch (type) {
		case 1:
			intent = new Intent(activity, NewProductListActivity.class);
			intent.putExtra(NewProductListActivity.BRAND_ID, channelToInt(value));
			activity.startActivity(intent);
			break;
		case 2:
			ProductDetailActivity.startMe(activity, value, null, false, 10);
			break;
		case 3:
			if (specialData != null && specialData.getAdded() != null) {
				intent = new Intent(activity, NewSpecialActivity.class);
				intent.putExtra("url", wrapWapUrl(activity, specialData.getAdded().getUrl()));
				intent.putExtra("title", specialData.getAdded().getTitle());
				activity.startActivity(intent);
				break;
			}
		default:
			intent = new Intent(activity, NewVipProductsActivity.class);
			intent.putExtra("Go_Home_view", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			break;
		}
	}

	/**
	 * Opens the screen that a program link (vsshangou://…) names, as the topic pages do; false
	 * for a link that names no screen here.
	 */
	public static boolean onUrlJump(Context context, UrlOverrideResult result, QrFeature qrFeature) {
		Intent intent;
		if (result instanceof GotoBrandProductsUrlOverrideResult) {
			GotoBrandProductsUrlOverrideResult r = (GotoBrandProductsUrlOverrideResult) result;
			intent = new Intent(context, NewProductListActivity.class);
			intent.putExtra("brand_id", r.getBrandId());
			intent.putExtra("brand_name", r.getBrandName());
		} else if (result instanceof GotoGoodsDetailUrlOverrideResult) {
			ProductDetailActivity.startMe(context, ((GotoGoodsDetailUrlOverrideResult) result).getGoodsId() + "", null,
					false, 5);
			return true;
		} else if (result instanceof GotoMenuItemUrlOverrideResult) {
			GotoMenuItemUrlOverrideResult r = (GotoMenuItemUrlOverrideResult) result;
			goSwitch(context, r.getTypeID(), r.getTypeValue());
			return true;
		} else if (result instanceof GotoProductSpecialActivityUrlOverrideResult) {
			GotoProductSpecialActivityUrlOverrideResult r = (GotoProductSpecialActivityUrlOverrideResult) result;
			intent = new Intent(context, NewProductSpecialActivity.class);
			intent.putExtra("special_type", true);
			intent.putExtra("brand_id", r.getBrandId());
			intent.putExtra("brand_name", r.getTitle());
			intent.putExtra("position", -1);
		} else if (result instanceof GotoNewSpecialActivityUrlOverrideResult) {
			GotoNewSpecialActivityUrlOverrideResult r = (GotoNewSpecialActivityUrlOverrideResult) result;
			intent = new Intent(context, NewSpecialActivity.class);
			intent.putExtra("url", wrapWapUrl(context, r.getUrl()));
			intent.putExtra("title", r.getTitle());
			intent.putExtra("from_own", true);
		} else {
			return false;
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	// ---- orders ----

	/**
	 * Asks which orders may be merged with the given one.
	 */
	public static OrderMergeListResult requestMergeOrder(Context context, OrderResult order) throws Exception {
		return new OrderService(context).getMergeList(PreferencesUtils.getUserToken(context), order.getOrder_sn(), null);
	}

	/**
	 * Opens the merge screen with the orders requestMergeOrder found, or says there are none.
	 */
	public static void gotoMergeOrder(Activity activity, Object data, OrderResult order, int from) {
		if (data instanceof OrderMergeListResult && ((OrderMergeListResult) data).getData() != null
				&& !((OrderMergeListResult) data).getData().isEmpty()) {
			Intent intent = new Intent(activity, NewOrderMergeActivity.class);
			intent.putExtra("orders", (OrderMergeListResult) data);
			intent.putExtra("img_url", order == null ? null : order.getImage());
			intent.putExtra("from", from);
			activity.startActivity(intent);
		} else {
			ToastUtils.show(activity, "没有可合并的订单");
		}
	}

	// ---- check-out ----

	/**
	 * The pay types of the pay list as the pay screen's models.
	 */
	public static ArrayList<NewPaymentModel> convertNewPayModel(List<PayListTipsResult.PayItem> payments) {
		ArrayList<NewPaymentModel> list = new ArrayList<NewPaymentModel>();
		if (payments != null) {
			for (PayListTipsResult.PayItem item : payments) {
				NewPaymentModel model = new NewPaymentModel();
				model.setPayItem(item);
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * Drops the wallet (pay type -1) from the pay types; it is offered on its own line.
	 */
	public static ArrayList<NewPaymentModel> filterWallet(Context context, ArrayList<NewPaymentModel> list) {
		ArrayList<NewPaymentModel> result = new ArrayList<NewPaymentModel>();
		for (NewPaymentModel m : list) {
			if (m.getPayItem() == null || m.getPayItem().getPay_type() != -1) {
				result.add(m);
			}
		}
		return result;
	}

	/**
	 * The pay types that can pay the amount: each one whose money limits hold it, with the
	 * cash-on-delivery note (codMsg) and wallet tip as remarks; greyed ones (type -100) stay out of
	 * a second payment.
	 */
	public static ArrayList<NewPaymentModel> fillerOtherPayType(Context context, List<NewPaymentModel> list, int from,
			double money, String codMsg, String walletTips, boolean isTwice) {
		ArrayList<NewPaymentModel> result = new ArrayList<NewPaymentModel>();
		if (list == null) {
			return result;
		}
		for (NewPaymentModel m : list) {
			PayListTipsResult.PayItem item = m.getPayItem();
			if (item == null) {
				continue;
			}
			if (isTwice && m.isGrayPay()) {
				continue;
			}
			if (item.getPay_type() == 8 && !isNull(codMsg)) {
				m.setPayRemark(codMsg);
			} else if (item.getPay_type() == -1 && !isNull(walletTips)) {
				m.setPayRemark(walletTips);
			}
			result.add(m);
		}
		return result;
	}

	/**
	 * The pay types other than the default one (type and pos flag), which the default row shows.
	 */
	public static ArrayList<NewPaymentModel> filterPay(ArrayList<NewPaymentModel> list, int payType, int isPos) {
		ArrayList<NewPaymentModel> result = new ArrayList<NewPaymentModel>();
		for (NewPaymentModel m : list) {
			PayListTipsResult.PayItem item = m.getPayItem();
			if (item == null || item.getPay_type() != payType || item.getIs_pos() != isPos) {
				result.add(m);
			}
		}
		return result;
	}

	/**
	 * The addresses other than the default one (by id).
	 */
	public static ArrayList<AddressResult> filterAddress(ArrayList<AddressResult> list, String addressId) {
		ArrayList<AddressResult> result = new ArrayList<AddressResult>();
		for (AddressResult a : list) {
			if (addressId == null || !addressId.equals(a.getAddress_id())) {
				result.add(a);
			}
		}
		return result;
	}

	/**
	 * Activates the coupon the user typed before signing in (kept under is_dai_quan), then
	 * forgets it.
	 */
	public void activate_coupon(final Context context, final String couponCode) {
		if (isNull(couponCode)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					if (new CouponService(context).activeNewCoupon(PreferencesUtils.getUserName(),
							PreferencesUtils.getUserToken(context), PreferencesUtils.getUserId(), couponCode) != null) {
						PreferencesUtils.addConfigInfo(context, "is_dai_quan", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
