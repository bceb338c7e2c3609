/*
 * Shows one advert passed in the "advert" extra and, when the check button is pressed, runs the
 * action its gomethod selects. onCreate binds the widgets and reads the advert. bindAdvert then
 * lays out text and image by target and labels or hides the button by gomethod. onClick reads
 * gomethod again to choose between an in-app web view, an APK download, a product page, a browser
 * link and the favourables screen, each inside its own try/catch. The image loader created in
 * initViews is released in onDestroy.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.ApkDownloader;

/**
 * 广告详情页面
 */
public class InfoDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Button checkButton;
	private TextView infoText;
	ImageView infoImage;
	private AsyncImageLoader imageLoader;// 图片异步加载类
	private AdvertiResult advert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		initViews();
		// loadAdvert must run before bindAdvert, which reads the advert field; with no extra,
		// advert is null and bindAdvert leaves the layout untouched.
		loadAdvert();
		bindAdvert();
	}

	private void loadAdvert() {
		advert = (AdvertiResult) getIntent().getSerializableExtra("advert");
	}

	private void initViews() {
		imageLoader = new AsyncImageLoader();
		checkButton = (Button) findViewById(R.id.btn_check);
		checkButton.setOnClickListener(this);
		infoImage = (ImageView) findViewById(R.id.img_info);
		infoText = (TextView) findViewById(R.id.txt_info);
	}

	private void bindAdvert() {
		if (advert != null) {
			// Target 1 shows text and image, 2 shows only the image, 3 shows only the text; any
			// other value changes no visibility.
			switch (advert.getTarget()) {
			case 1:
				infoText.setText(advert.getComments());
				infoText.setVisibility(View.VISIBLE);
				infoImage.setVisibility(View.VISIBLE);
				// Only a non-null immediate return is applied here; otherwise the image view keeps
				// its current content.
				Bitmap textAndImageBitmap = imageLoader.loadDrawable(this, advert.getImgFullPath(),
						new InfoImageLoadCallback(this));// 加载图像
				if (textAndImageBitmap != null)
					infoImage.setImageBitmap(textAndImageBitmap);
				break;
			case 2:
				infoText.setVisibility(View.GONE);
				infoImage.setVisibility(View.VISIBLE);
				Bitmap imageBitmap = imageLoader.loadDrawable(this, advert.getImgFullPath(),
						new InfoImageOnlyCallback(this));// 加载图像
				if (imageBitmap != null)
					infoImage.setImageBitmap(imageBitmap);
				break;
			case 3:
				infoText.setText(advert.getComments());
				infoText.setVisibility(View.VISIBLE);
				infoImage.setVisibility(View.GONE);
				break;
			}

			// Gomethod 1 hides the button, 3 labels it for download, 6 for activation, and 2, 4, 5
			// and 7 for viewing; other values keep the layout default.
			switch (advert.getGomethod()) {
			case 1:
				checkButton.setVisibility(View.GONE);
				break;
			case 2:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("查看");
				break;
			case 3:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("下载");
				break;
			case 4:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("查看");
				break;
			case 5:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("查看");
				break;
			case 6:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("激活");
				break;
			case 7:
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setText("查看");
				break;
			}
		}
	}

	@Override
	public Object onConnection(int taskId, Object... params) throws Exception {
		return taskId;
	}

	@Override
	public void onProcessData(int taskId, Object result, Object... params) {

	}

	@Override
	public void onException(int taskId, Exception e, Object... params) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			switch (advert.getGomethod()) {
			case 2:// 网络地址
				try {
					if (!CommonUtils.isEmpty(advert.getUrl())) {
						String miniSiteUrl = advert.getUrl();
						// Placeholders are substituted only when both appear; a URL with just one
						// of them keeps it literally.
						if (miniSiteUrl.contains("{username}")
								&& miniSiteUrl.contains("{usertoken}")) {
							// 包含{username}和{usertoken}的广告
							if (SessionUtils.getUserName(this) == null
									|| SessionUtils.getUserName(this).equals("")
									|| SessionUtils.getUserToken(this) == null
									|| SessionUtils.getUserToken(this).equals("")) {
								// A missing or empty user name or token ends here: the break
								// leaves the inner switch and nothing is launched.
								ToastManager.show(this, false,
										"请先登录后再点广告!");
								break;
							} else {
								// String.replace swaps every occurrence, so
								// "...?u={username}&t={usertoken}" with name "a" and token "b"
								// becomes "...?u=a&t=b".
								miniSiteUrl = miniSiteUrl.replace(
										"{username}",
										SessionUtils.getUserName(this))
										.replace(
												"{usertoken}",
												SessionUtils
														.getUserToken(this));
							}
						}
						Intent intent = new Intent();
						intent.setClass(this, WebViewActivity.class);
						intent.putExtra(WebViewActivity.EXTRA_URL, miniSiteUrl);
						intent.putExtra(WebViewActivity.EXTRA_TITLE, "悦购汇");
						intent.putExtra(WebViewActivity.EXTRA_BACKGROUND,
								R.drawable.header_bg_jalsalia);
						startActivity(intent);
					}
				} catch (Exception e1) {
				}
				break;
			case 3:// apk下载
				try {
					String apkUrl = advert.getUrl();
					if (!CommonUtils.isEmpty(apkUrl)) {
						// indexOf(".apk") > 0 needs ".apk" somewhere after the first character;
						// any other URL is ignored without a message.
						if (apkUrl.indexOf(".apk") > 0)
							ApkDownloader.download(this, apkUrl);
					}
				} catch (Exception e1) {
				}
				break;
			case 4:
				try {
					if (!CommonUtils.isEmpty(advert.getUrl())) {
						Intent intent = new Intent(this,
								ProductDetailActivity.class);
						// For this method the URL field holds a product id; " 123 " is trimmed and
						// parsed to 123, while a non-numeric value is caught and reported by the
						// toast below.
						intent.putExtra("productId",
								Integer.parseInt(advert.getUrl().trim()));
						this.showActivity(intent);
					}
				} catch (Exception e) {
					ToastManager.show(this, false, "商品信息有误,无法查看!");
				}
				break;
			case 5:
				try {
					if (!CommonUtils.isEmpty(advert.getUrl())&&!CommonUtils.isEmpty(advert.getUrl())) {
						String miniSiteUrl = advert.getUrl();
						if (miniSiteUrl.contains("{username}")
								&& miniSiteUrl.contains("{usertoken}")) {
							// 包含{username}和{usertoken}的广告
							if (SessionUtils.getUserName(this) == null
									|| SessionUtils.getUserName(this).equals("")
									|| SessionUtils.getUserToken(this) == null
									|| SessionUtils.getUserToken(this).equals("")) {
								ToastManager.show(this, false,
										"请先登录后再点广告!");
								break;
							} else {
								miniSiteUrl = miniSiteUrl.replace(
										"{username}",
										SessionUtils.getUserName(this))
										.replace(
												"{usertoken}",
												SessionUtils
														.getUserToken(this));
							}
						}
						Uri uri = Uri.parse(miniSiteUrl);
						// ACTION_VIEW lets the system pick the handler; a parse or launch failure
						// lands in the catch and shows a toast.
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} catch (Exception e1) {
					ToastManager.show(this, false, "无法打开该链接!");
				}
				break;
			case 6:
				try {
					if (!CommonUtils.isEmpty(advert.getUrl())) {
						Intent intent = new Intent(this,
								FavourablesActivity.class);
						// For this method the URL field carries a code, which FavourablesActivity
						// receives as the "code" extra.
						intent.putExtra("code", advert.getUrl());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case 7:
				try {
					String faqUrl = advert.getUrl();
					CommonUtils.isEmpty(faqUrl);
				} catch (Exception e1) {
				}
				break;
			}
			break;
		}
	}

	@Override
	protected void onDisplay(String fromPage, Activity fromActivity,
			Object... params) {

	}

	@Override
	protected void onLeave(String toPage, Activity toActivity,
			Object... params) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null)
			imageLoader.destory();
	}

}
