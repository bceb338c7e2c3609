/*
 * Shows a share panel for a product, brand, store, activity or the app itself, and passes the
 * chosen content to a picked share target. onCreate reads a sharer object from the launching
 * intent, then either reuses the static cached ShareHolder or runs ShareTask, which builds texts,
 * link, image file and share-app list off the main thread. onPostExecute stores the result in that
 * static holder, and initUI shows one grid cell per app through BottomAdapter. onItemClick reads
 * the same holder to send a webpage message through the WeChat SDK or an ACTION_SEND intent to the
 * com.sina.weibo package, logging CpEvent statistics keyed on toPattern; onDestroy clears the
 * cache.
 */
package com.prisavia.jalsalia.newactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.bitmap.BMapUtil;
import com.prisavia.jalsalia.util.share.ShareHelper;
import com.prisavia.jalsalia.util.share.ShareHolder;
import com.prisavia.jalsalia.view.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs as a pop-out panel that finishes on cancel, on a tap on the frame, on the back key's
 * release, when no share app or no share data exists, and after a WeChat or com.sina.weibo share
 * attempt.
 */
@SuppressLint("SimpleDateFormat")
public class ShareAgentActivity extends PopOutActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private static final String LOG_TAG = "ShareAgentActivity";

	/**
	 * Intent extra key for one of the Parcelable sharer classes below; a missing or other value
	 * selects the app-sharing branch.
	 */
	public static final String SHARER = "SHARER";

	/**
	 * File name inside the AQUtility temp directory that createDefaultImg fills with the app icon
	 * and the com.sina.weibo branch attaches when the holder has no image file.
	 */
	private static final String IMAGE_TEMP_FILE_NAME = "default.png";

	/**直接分享的链接 */
	private static final String APP_DOWNLOAD_URL = "http://share.example/s/download";

	/**
	 * Used both to create and to register the API object in initUI.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** 支持分享到朋友圈的最低微信SDK版本 */
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

	/**
	 * Static, so one cached ShareHolder is shared by every instance of this activity; onCreate
	 * reuses it when its id matches the incoming sharer, onPostExecute replaces it, onItemClick
	 * reads it and onDestroy clears it.
	 */
	private static ShareHolder holder;

	/**
	 * Action codes passed to sync and switched on in both ShareTask callbacks; each one fixes the
	 * sharer type the task casts its parameter to.
	 */
	private final int GET_PRODUCT = 1;
	private final int GET_BRAND = 2;
	private final int GET_ACTIVE = 3;
	private final int GET_APP = 4;
	private final int GET_STORE = 5;
	/**
	 * Read from SHARER in onCreate and checked again in onItemClick to log product-specific
	 * statistics.
	 */
	private Object share_info ;
	/**
	 * Created in initUI, so it exists only once share data is ready; onItemClick relies on that
	 * order.
	 */
	private IWXAPI api;
	/**
	 * Hidden in onCreate and shown only by initUI, so nothing half-built is visible while
	 * ShareTask runs.
	 */
	private View dialog_frame;
	/**
	 * Set in onItemClick to 7 for the timeline target, 1 for a chat session and 2 for
	 * com.sina.weibo; otherwise it keeps its last value.
	 */
	private int toPattern = 0;//分享目标，用于统计


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The panel spans the full width and its height wraps its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_panel_horizontal);
		dialog_frame = findViewById(R.id.dialog_frame);
		dialog_frame.setVisibility(View.GONE);
		// A missing extra gives null, which fails every instanceof check below and selects the
		// app-sharing branch.
		share_info = getIntent().getParcelableExtra(SHARER);

		// Each branch follows one rule: no cached holder, or one with a different id, starts a
		// ShareTask; a matching one goes straight to the app-count check and the UI.
		if(share_info instanceof ProductSharer){
			final ProductSharer product = (ProductSharer)share_info;
			if(holder == null || (!holder.id.equals(product.productID))){
				sync(GET_PRODUCT, product);
			}
			else{
				if(invalidateHolder(holder)){
					initUI(holder);
				}
			}
		}else if(share_info instanceof BrandSharer){
			final BrandSharer brandSharer = (BrandSharer)share_info;
			// An empty or null brand URL falls back to the download link, so the {url} placeholder
			// in the brand template never gets null.
			brandSharer.url = TextUtils.isEmpty(brandSharer.url)? APP_DOWNLOAD_URL : brandSharer.url;
			if(holder == null || (!holder.id.equals(brandSharer.brandId))){
				sync(GET_BRAND, brandSharer);
			}
			else{
				if(invalidateHolder(holder)){	
					initUI(holder);
				}
			}
		}else if(share_info instanceof StoreSharer){
			final StoreSharer storeSharer = (StoreSharer)share_info;
			storeSharer.url = TextUtils.isEmpty(storeSharer.url)? APP_DOWNLOAD_URL : storeSharer.url;
			// Store holders are keyed on brandId, the same field ShareTask stores as the store
			// holder's id, so two stores of one brand share a cached holder.
			if(holder == null || (!holder.id.equals(storeSharer.brandId))){
				sync(GET_STORE, storeSharer);
			}
			else{
				if(invalidateHolder(holder)){
					initUI(holder);
				}
			}
		}else if(share_info instanceof ActiveSharer){
			final ActiveSharer activeSharer = (ActiveSharer)share_info;
			if(holder == null || (!holder.id.equals(activeSharer.actID))){
				sync(GET_ACTIVE, activeSharer);
			}
			else{
				if(invalidateHolder(holder)){
					initUI(holder);
				}
			}
		}else{
			// Any other sharer, including none, shares the download link with no image of its own;
			// a cached holder is reused here without an id check.
			AppSharer appShares = new AppSharer();
			appShares.image = "";
			appShares.url = APP_DOWNLOAD_URL;  
			if(holder == null ){
				sync(GET_APP, appShares);
			}
			else{
				if(invalidateHolder(holder)){
					initUI(holder);
				}
			}
		}
	}

	/**
	 * 分享链接尽量清洗掉有关用户信息
	 * @param url
	 * @return
	 */
	private String cleanUserInfo(String url){
		String cleanUrl = "";
		try {
			List<NameValuePair> keyvalues = URLEncodedUtils.parse(URI.create(url), "UTF-8");
			// An empty parse result is swapped for a fresh ArrayList so remove and add run on a
			// list this method created.
			if(keyvalues == null || keyvalues.size() == 0){
				keyvalues = new ArrayList<NameValuePair>();
			}
			int i = 0;
			// The index advances only when nothing was removed, because remove shifts the next
			// pair into slot i; a plain for loop would skip the pair after each removal.
			while (i < keyvalues.size()) {
				if("usertoken".equalsIgnoreCase(keyvalues.get(i).getName()) || 
						"username".equalsIgnoreCase(keyvalues.get(i).getName())){
					keyvalues.remove(i);
				}else{
					i++;
				}
			}
			keyvalues.add(new BasicNameValuePair("f", "app"));
			// Keeps everything up to and including the first '?' and replaces the rest with the
			// re-encoded pairs; a '?' at index 0 or no '?' takes the else branch, which appends a
			// new query to the whole URL.
			int split = url.indexOf("?");
			if(split > 0){
				cleanUrl = url.substring(0, split + 1) + URLEncodedUtils.format(keyvalues, "UTF-8");
			}else{
				cleanUrl = cleanUrl + url + "?" + URLEncodedUtils.format(keyvalues, "UTF-8");              
			}
		} catch (Exception e) {
		}
		return cleanUrl;
	}

	/**
	 * Returns true when the holder lists at least one share app; otherwise it shows a tip,
	 * finishes the panel and returns false, so callers build the UI only on true.
	 */
	private boolean invalidateHolder(ShareHolder holder){
		if(holder.apps == null || holder.apps.size() == 0){
			ToastUtils.show(this,getString(R.string.no_share_app_tip));
			finish();
			return false;
		}
		return true;
	}


	/**
	 * Each call starts a new ShareTask; its result arrives in onPostExecute on the main thread.
	 */
	protected void sync(int action, Object Params) {
		new ShareTask(action, Params, ShareAgentActivity.this).execute();
	}

	/**
	 * Builds a ShareHolder for one action on a background thread; any exception while building
	 * yields null, which onPostExecute turns into a failure toast and finish.
	 */
	private class ShareTask extends AsyncTask<Void, Void, Object>{

		int action;
		/**
		 * The activity passed by sync, used for the share-app query, image creation and the
		 * failure toast.
		 */
		Context context;
		Object sharer;

		public ShareTask(int action, Object params, Context context){
			super();
			this.action = action;
			this.context = context;
			this.sharer = params;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// This local shadows the static cache, which is written only in onPostExecute on the
			// main thread.
			ShareHolder holder = null;
			try {
				switch (action) {
				case GET_PRODUCT:
					ProductSharer product = (ProductSharer)sharer;
					// A missing product name falls back to a fixed default name, used both as
					// title and inside the sentence built around it.
					String productName = StringHelper.isNull(product.productName)? "正点购" : product.productName;
					String content = "我看上正点购的" + productName + "，大家帮我参谋一下，合适我吗？";
					holder = new ShareHolder();
					holder.title = productName;
					holder.text = content;
					holder.wxText = content;
					holder.wxTitle = productName;
					holder.link =  "http://m.shop.example/#product?id=" + product.productID;
					holder.apps = ShareHelper.getShareApps(context);
					if(!TextUtils.isEmpty(product.image)){
						Log.i(LOG_TAG, " share image:" + product.image);
						holder.imgPath = ShareHelper.createShareImg(context, product.image);
					}
					// createShareImg may leave imgPath null; createDefaultImg then only prepares
					// the temp icon file and imgPath stays null, which onItemClick handles per
					// target.
					if(holder.imgPath == null){
						createDefaultImg();
					}
					holder.id = product.productID;
					return holder;
				case GET_BRAND:
					BrandSharer brandSharer = (BrandSharer)sharer;
					holder = new ShareHolder();
					holder.title = getString(R.string.app_name);
					// String.replace throws a NullPointerException for a null replacement, so a
					// null brandName or agio ends in the catch below and a null result.
					holder.text = getString(R.string.brand_share_content_to_weibo)
							.replace("{brand_name}", brandSharer.brandName)
							.replace("{agio}", brandSharer.agio)
							.replace("{url}",brandSharer.url);
					holder.wxTitle =  getString(R.string.brand_share_title_to_wx).replace("{brand_name}", brandSharer.brandName);
					holder.wxText =  getString(R.string.share_content_to_wx);
					holder.apps = ShareHelper.getShareApps(context);
					holder.link = brandSharer.url;
					if(!TextUtils.isEmpty(brandSharer.img)){
						holder.imgPath = ShareHelper.createShareImg(context, brandSharer.img);
					}
					if(holder.imgPath == null){
						createDefaultImg();
					}
					// The id is the key onCreate compares against for brand shares.
					holder.id = brandSharer.brandId;
					return holder;
				case GET_STORE:
					StoreSharer storeSharer = (StoreSharer)sharer;
					holder = new ShareHolder();
					String text = getString(R.string.store_share_content_to_weibo);
					// The same null rule applies here: brandName, storeName, agio and url must all
					// be non-null, or the task returns null.
					holder.text = text.replace("{brand_name}", storeSharer.brandName)
							.replace("{store_name}", storeSharer.storeName)
							.replace("{agio}", storeSharer.agio)
							.replace("{url}",storeSharer.url);
					holder.wxTitle =  getString(R.string.store_share_title_to_wx).replace("{brand_name}", storeSharer.brandName).replace("{store_name}", storeSharer.storeName);
					holder.wxText =  getString(R.string.share_content_to_wx);
					holder.link = storeSharer.url;
					holder.apps = ShareHelper.getShareApps(context);
					holder.title = getString(R.string.app_name);
					if(!TextUtils.isEmpty(storeSharer.image)){
						holder.imgPath = ShareHelper.createShareImg(context, storeSharer.image);
					}
					if(holder.imgPath == null){
						createDefaultImg();
					}
					holder.id = storeSharer.brandId;
					return holder;
				case GET_APP:
					// The app case sets no holder id; onCreate reuses any cached holder for it
					// without comparing ids.
					AppSharer appShares = (AppSharer)sharer;
					holder = new ShareHolder();
					holder.title = getString(R.string.app_name);
					holder.text = getString(R.string.app_share_content_to_weibo) 
							.replace("{url}", appShares.url);				
					holder.wxText = getString(R.string.share_content_to_wx);
					holder.wxTitle = getString(R.string.app_share_title_wx);
					holder.link = appShares.url;
					holder.apps = ShareHelper.getShareApps(context);
					Log.i(LOG_TAG, " share image:" + appShares.image);
					if(!TextUtils.isEmpty(appShares.image)){
						holder.imgPath = ShareHelper.createShareImg(context, appShares.image);
					}
					if(holder.imgPath == null){
						createDefaultImg();
					}
					return holder;
				case GET_ACTIVE:
					ActiveSharer active = (ActiveSharer)sharer;
					holder = new ShareHolder();
					String desc = "";
					String title = "";
					// Empty title or description fall back to fixed texts, and each value feeds
					// both the generic and the WeChat fields.
					if(!TextUtils.isEmpty(active.title)){
						title = active.title;
					}else{
						title = "发现一个超赞的活动";
					}
					if(!TextUtils.isEmpty(active.desc)){
						desc = active.desc;
					}else{
						desc = "发现一个超赞的活动，嘘，一般人我不告诉他";
					}
					holder.title = title;
					holder.text = desc;
					holder.wxText = desc;
					holder.wxTitle = title;
					holder.link = active.url;
					holder.apps = ShareHelper.getShareApps(context);
					if(!TextUtils.isEmpty(active.image)){
						holder.imgPath = ShareHelper.createShareImg(context, active.image);
					}
					if(holder.imgPath == null){
						createDefaultImg();
					}
					holder.id = active.url;
					return holder;
				// An unknown action falls through to the null return.
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Copies the raw icon resource to IMAGE_TEMP_FILE_NAME in the AQUtility temp directory
		 * only when the file is absent and external storage is mounted. Read or write errors are
		 * swallowed, which can leave a partial or missing file; both streams are closed in
		 * finally, each in its own try.
		 */
		private void createDefaultImg() {
			File idf = new File(AQUtility.getTempDir(), IMAGE_TEMP_FILE_NAME);
			if(!idf.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					is = getResources().openRawResource(R.drawable.icon);
					fos = new FileOutputStream(idf);
					byte[] buffer = new byte[1024];
					int count = -1;
					// read returns -1 at end of stream, ending the loop; with a 1024-byte buffer
					// it never returns 0 before that.
					while((count = is.read(buffer)) > 0){
						fos.write(buffer, 0, count);
					}
				} catch (Exception e) {
				}finally{
					if(fos != null){
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}

		}
		

		@Override
		protected void onPostExecute(Object result) {
			// A panel closed before the task ends neither caches the holder nor builds its views.
			if (isFinishing()) {
				return;
			}
			// All five action codes share one handling; an unknown code skips it.
			switch (action) {
			case GET_PRODUCT:
			case GET_BRAND:
			case GET_STORE:
			case GET_APP:
			case GET_ACTIVE:
				if(result instanceof ShareHolder){
					// Caching before the app check means a later onCreate sees this holder even
					// when this panel then finishes for lack of apps.
					holder = (ShareHolder)result;
					if(invalidateHolder(holder)){
						initUI(holder);
					}	
				}else{
					ToastUtils.show(context, getString(R.string.fail_to_build_share_info));
					finish();
				}
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Needs a holder that passed invalidateHolder: it creates and registers the WeChat API, wires
	 * cancel and frame taps to finish, reveals the frame and sizes the grid to one column per
	 * share app, so every app sits in a single row.
	 */
	private void initUI(ShareHolder holder) {
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		findViewById(R.id.cancel).setOnClickListener(this);
		dialog_frame.setOnClickListener(this);
		dialog_frame.setVisibility(View.VISIBLE);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setNumColumns(holder.apps.size());
		// A fully transparent color drawable hides the default highlight of pressed cells.
		gridView.setSelector(new ColorDrawable(0));
		BottomAdapter adapter = new BottomAdapter(this, holder.apps);
		// setList must run before setAdapter, since getCount reads the list it fills.
		adapter.setList();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Both the cancel button and the frame around the grid close the panel.
		switch (v.getId()) {
		case R.id.cancel:
		case R.id.dialog_frame:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// holder is set only by a cache hit or a ShareTask result, so taps before that do nothing.
		if(holder != null){
			final String share_text = holder.text;
			final String share_url = holder.link;
			final File share_file = holder.imgPath;
			// Grid positions equal holder.apps indexes because BottomAdapter adds exactly one
			// AppInfo per ResolveInfo, in order.
			ResolveInfo item = holder.apps.get(position);
			final String packageName = item.activityInfo.packageName;
			if ("com.tencent.mm".equals(item.activityInfo.packageName)) {
				// The version check runs only for the cell at position 1; a supported API value
				// below TIMELINE_SUPPORTED_VERSION shows a tip and closes the panel.
				if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION && position == 1) {
					ToastUtils.show(ShareAgentActivity.this, "微信当前版本较低");
					finish();
					return;
				}
				final String wx_share_title = holder.wxTitle;
				final String wx_share_text = holder.wxText;
				// A missing link or WeChat text logs failure code 1 with the current toPattern,
				// which is 0 or whatever an earlier tap set, then closes.
				if(Utils.isNull(share_url) || Utils.isNull(wx_share_text)) {
					CpEvent.trig("active_weipintuan_share_status", "1_" + toPattern + "_0");
					ToastUtils.show(this, "抱歉, 微信所需的分享信息不足");
					finish();
				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					WXMediaMessage msg = new WXMediaMessage(webpage);

					Bitmap thumb = null;
					// The thumbnail comes from the holder's image file, else the icon resource;
					// getWXImgData encodes it only if a bitmap was decoded.
					if (share_file != null && share_file.exists()) {
						thumb = BitmapFactory.decodeFile(share_file.getPath());
					}
					if (thumb == null) {
						thumb = BMapUtil.decodeResource(getResources(), R.drawable.icon);
					}
					if (thumb != null) {
						msg.thumbData = ShareHelper.getWXImgData(thumb, true, 32768);
					}
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction string.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;

					String actName = item.activityInfo.name;
					// The target follows the resolved activity name's suffix: ShareToTimeLineUI
					// uses the WeChat text as title, WXSceneTimeline and toPattern 7; ShareImgUI
					// uses the WeChat title, WXSceneSession and toPattern 1. Any other name leaves
					// webpageUrl, title and scene at their defaults.
					if (actName != null && actName.endsWith("ShareToTimeLineUI")) {
						//分享到朋友圈
						webpage.webpageUrl = share_url;
						msg.title = wx_share_text;
						msg.description = wx_share_text + share_url;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						toPattern = 7 ;
					} else if (actName != null && actName.endsWith("ShareImgUI")) {
						//分享到好友，内容包含URL链接
						webpage.webpageUrl = share_url;
						msg.title = wx_share_title;
						msg.description = wx_share_text + share_url;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						toPattern = 1 ;
					} 
					// The event value is result_target_0, with 0 when sendReq returned true and 1
					// when false; e.g. a successful timeline send logs 0_7_0. Either way the panel
					// finishes.
					boolean sendResult = api.sendReq(req);
					if(!sendResult){
						ToastUtils.show(this, "分享失败, 请重试");
						CpEvent.trig("active_weipintuan_share_status", "1_" + toPattern + "_0");
						finish();
					}else {
						CpEvent.trig("active_weipintuan_share_status", "0_" + toPattern + "_0");
						finish();
					}
				}
				finish();
			} else if (packageName.equals("com.sina.weibo")) {
				// The com.sina.weibo composer activity is addressed by class name; the text is
				// share_text directly followed by share_url, with no separator.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
				if (share_file != null && share_file.exists()) {
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(share_file));
					intent.putExtra(Intent.EXTRA_TEXT, share_text + share_url);
					launcherSharer(intent);
				} else {
					try {
						intent.setType("image/*");
						// Without a holder image the temp icon file from createDefaultImg is
						// attached, even if it could not be written.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AQUtility.getTempDir(), IMAGE_TEMP_FILE_NAME)));
						intent.putExtra(Intent.EXTRA_TEXT, share_text + share_url);
						launcherSharer(intent);
					} catch (Exception e) {
					}
				}
				// Set after launcherSharer, so the product event below logs target 2 for this
				// branch.
				toPattern = 2 ;
			}
			// For product shares every tap, also on a target outside both branches, logs
			// 2_brandID_productID_toPattern; e.g. brand b1 and product p9 after a timeline send
			// give 2_b1_p9_7.
			if(share_info instanceof ProductSharer){
				ProductSharer product = (ProductSharer)share_info;
				String product_id = product.productID;
				String brand_id = product.brandID;
				CpEvent.trig("active_weipintuan_share_to", "2_" +  brand_id +"_" + product_id + "_" + toPattern );
			}
		}
		
	}

	private String getShareContent(String text, String link) {
		StringBuilder sb = new StringBuilder();
		if(!Utils.isNull(text)) {
			sb.append(text);
		}
		if(!Utils.isNull(link)) {
			sb.append(" ").append(link);
		}
		return sb.toString();
	}

	/**
	 * Starts the intent and finishes the panel afterwards in every case; a launch exception, such
	 * as no matching activity, shows a failure toast first, and a null intent only finishes.
	 */
	private void launcherSharer(Intent intent){
		if(intent != null){
			try{
				startActivity(intent);
			}catch (Exception e) {
				ToastUtils.show(this, "分享失败");
				finish();
			}
		}
		finish();
	}

	/**
	 * One grid cell's name and icon; both stay null when the app's activity name matches no
	 * ShareHelper filter entry.
	 */
	private static class AppInfo {
		Drawable icon;
		CharSequence name;
	}

	/**
	 * Labels share apps with names and icons from ShareHelper's parallel arrays, not with the
	 * apps' own labels.
	 */
	private class BottomAdapter extends BaseAdapter {

		private class ViewHolder {
			ImageView imageview;
			TextView textview;
		}

		private List<AppInfo> data = new ArrayList<AppInfo>();

		private LayoutInflater inflater;
		/**
		 * Holds the same list object as holder.apps, by reference.
		 */
		private List<ResolveInfo> data_source;

		public BottomAdapter(Context context, List<ResolveInfo> data_source) {
			inflater = LayoutInflater.from(context);	
			this.data_source = data_source;
		}

		public void setList() {
			data.clear();
			for (ResolveInfo ri : data_source) {
				AppInfo info = new AppInfo();
				// share_filter_by_name, share_app_names and share_icons are read at the same index
				// i, so they must keep one length and order; matching ignores case, and a later
				// match overwrites an earlier one.
				for (int i = 0; i < ShareHelper.share_filter_by_name.length; i++) {
					if (ri.activityInfo.name.equalsIgnoreCase(ShareHelper.share_filter_by_name[i])) {
						info.name = getResources().getString(ShareHelper.share_app_names[i]);
						info.icon = getResources().getDrawable(ShareHelper.share_icons[i]);
					}
				}
				data.add(info);
			}
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public AppInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHoler;
			// Cells are inflated once and then recycled; the ViewHolder tag spares repeated
			// findViewById calls.
			if (convertView == null) {
				viewHoler = new ViewHolder();
				convertView = inflater.inflate(R.layout.share_button_layout, parent, false);
				viewHoler.imageview = (ImageView) convertView.findViewById(R.id.icon);
				viewHoler.textview = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHoler);
			}else{
				viewHoler = (ViewHolder) convertView.getTag();
			}
			AppInfo info = data.get(position);
			viewHoler.imageview.setImageDrawable(info.icon);
			viewHoler.textview.setText(info.name);
			return convertView;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dis = true;
		// The back key's release finishes the panel and is reported as handled without reaching
		// super; the press and every other key event use the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
		}else{
			dis = super.dispatchKeyEvent(event);
		}
		return dis;
	}
	

	/**
	 * Built locally in onCreate for the app branch; it is never read from an intent.
	 */
	public static class AppSharer implements Serializable{
		public String image;  
		public String url;
	}


	public static class ProductSharer implements Parcelable{
		public String image; //商品图片	
		public String brandName;//品牌名称	
		public String productName;//商品名称	
		public String agio;//折扣	
		public String vipPrice;//vip卖价
		public String brandID;// 品牌ID	
		public String productID;//商品ID	
		public long sellTime;//销售时间	
		public String pms;
		public String specialPrice;//特殊价格

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.image);
			dest.writeString(this.brandName);
			dest.writeString(this.productName);
			dest.writeString(this.agio);
			dest.writeString(this.vipPrice);
			dest.writeString(this.brandID);
			dest.writeString(this.productID);
			dest.writeLong(this.sellTime);
			dest.writeString(this.pms);
			dest.writeString(this.specialPrice);
		}

		public ProductSharer() {
		}

		/**
		 * Fields are read in exactly the order writeToParcel writes them, so adding a field means
		 * changing both at the same position.
		 */
		protected ProductSharer(Parcel in) {
			this.image = in.readString();
			this.brandName = in.readString();
			this.productName = in.readString();
			this.agio = in.readString();
			this.vipPrice = in.readString();
			this.brandID = in.readString();
			this.productID = in.readString();
			this.sellTime = in.readLong();
			this.pms = in.readString();
			this.specialPrice = in.readString();
		}


		/**
		 * Lets getParcelableExtra in onCreate rebuild a ProductSharer from the intent.
		 */
		public static final Parcelable.Creator<ProductSharer> CREATOR = new Parcelable.Creator<ProductSharer>() {
			public ProductSharer createFromParcel(Parcel source) {
				return new ProductSharer(source);
			}

			public ProductSharer[] newArray(int size) {
				return new ProductSharer[size];
			}
		};
	}

	/**
	 * brandId keys the cached holder, and an empty url is replaced with the download link in
	 * onCreate.
	 */
	public static class BrandSharer implements Parcelable{
		public String brandId; //品牌ID
		public String brandName;//品牌名称	
		public String agio;//折扣
		public String img;
		public String url;
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.brandId);
			dest.writeString(this.brandName);
			dest.writeString(this.agio);
			dest.writeString(this.img);
			dest.writeString(this.url);
		}

		public BrandSharer() {
		}

		protected BrandSharer(Parcel in) {
			this.brandId = in.readString();
			this.brandName = in.readString();
			this.agio = in.readString();
			this.img = in.readString();
			this.url = in.readString();
		}

		public static final Parcelable.Creator<BrandSharer> CREATOR = new Parcelable.Creator<BrandSharer>() {
			public BrandSharer createFromParcel(Parcel source) {
				return new BrandSharer(source);
			}

			public BrandSharer[] newArray(int size) {
				return new BrandSharer[size];
			}
		};
	}

	/**
	 * storeId travels through the parcel but takes no part in the share text or the cache key.
	 */
	public static class StoreSharer implements Parcelable {
		public String brandId; //品牌ID
		public String brandName; //品牌名称
		public String storeId; //实体会ID
		public String storeName; //实体会名称
		public String agio; //折扣
		public String url;
		public String image;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.brandId);
			dest.writeString(this.brandName);
			dest.writeString(this.storeId);
			dest.writeString(this.storeName);
			dest.writeString(this.agio);
			dest.writeString(this.url);
			dest.writeString(this.image);
		}

		public StoreSharer() {
		}

		protected StoreSharer(Parcel in) {
			this.brandId = in.readString();
			this.brandName = in.readString();
			this.storeId = in.readString();
			this.storeName = in.readString();
			this.agio = in.readString();
			this.url = in.readString();
			this.image = in.readString();
		}

		public static final Parcelable.Creator<StoreSharer> CREATOR = new Parcelable.Creator<StoreSharer>() {
			public StoreSharer createFromParcel(Parcel source) {
				return new StoreSharer(source);
			}

			public StoreSharer[] newArray(int size) {
				return new StoreSharer[size];
			}
		};
	}

	/**
	 * url serves both as the shared link and as the holder id; an empty title or desc gets a
	 * default text in ShareTask.
	 */
	public static class ActiveSharer implements Parcelable{
		public String url;
		public String image;
		public String actID;
		public String title;
		public String desc;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.url);
			dest.writeString(this.image);
			dest.writeString(this.actID);
			dest.writeString(this.title);
			dest.writeString(this.desc);
		}

		public ActiveSharer() {
		}

		protected ActiveSharer(Parcel in) {
			this.url = in.readString();
			this.image = in.readString();
			this.actID = in.readString();
			this.title = in.readString();
			this.desc = in.readString();
		}

		public static final Parcelable.Creator<ActiveSharer> CREATOR = new Parcelable.Creator<ActiveSharer>() {
			public ActiveSharer createFromParcel(Parcel source) {
				return new ActiveSharer(source);
			}

			public ActiveSharer[] newArray(int size) {
				return new ActiveSharer[size];
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the static cache makes a panel opened after this destroy rebuild its data
		// through ShareTask.
		holder = null;
		super.onDestroy();
	}


}
