/*
 * Shows a brand's story screen and lets a logged-in user subscribe to or unsubscribe from that
 * brand. The brand, its header image URL and the starting subscription state come from the
 * launching intent. A brand-info request then fills in the intro text and an image grid. The same
 * action codes pass through async, onConnection, onProcessData and onException. mIfFavored holds
 * the current subscription state; it changes only when the server reports success, and finish
 * returns it to the caller.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.MyGridView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.detail.InsurancePanel;
import com.prisavia.jalsalia.view.newadapter.BrandStoryImageAdapter;
import com.jalsalia.sdk.middleware.model.AddFavorBrandResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.BrandStoryInfoResult;
import com.jalsalia.sdk.middleware.model.DeleteFavorBrandResult;
import com.jalsalia.sdk.middleware.model.FavorBrandActionResult;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

/**
 * 品牌故事Activity
 * 
 */
public class BrandStoryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Action codes used with async and switched on in onConnection, onProcessData and onException;
	 * they must stay distinct.
	 */
	private final int GET_BRAND_INFO = 123;
	private final int ACTION_ADDFAVORITE = 124;
	private final int ACTION_REMOVEFAVORITE = 125;

	private ImageView bandImage; // 品牌展示图片
	private FrameLayout insurance_fl;

	private MyGridView imageGridview;
	private View favorView; // 订阅按钮
	private TextView favo_text;
	private TextView brandIntro;
	private ScrollView scrollView;

	private TextView vipheader_title;
	private TextView brandShowName;
	private View brandImageShowView;

	private String mBrandId; // 品牌ID
	private String mBrandSn; // 品牌SN
	private int mIsPreHeat;
	private BrandResult brandInfo;
	private String bandImageUrl;

	/**
	 * Created in getBandstoryData and used by both favorite actions in onConnection.
	 */
	private MyFavorService mFavorService = null;

	/**
	 * Decides in onClick whether a tap adds or removes the subscription; it is flipped only after
	 * the server confirms success.
	 */
	private boolean mIfFavored = false; // 是否订阅

	private ImageView favo_icon;
	private CpPage cpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.band_story);

		// initView must run first because initData writes into the header title and favorite
		// views. Both must finish before getBandstoryData and the CpPage setup, which read
		// mBrandSn and mBrandId.
		initView();
		initData();
		getBandstoryData();
		cpPage = new CpPage(Cp.page.page_te_brand_story);
		CpPage.property(cpPage, mBrandId);
	}

	private void getBandstoryData() {

		// The dialog opened here is closed at the end of onProcessData or onException.
		SimpleProgressDialog.show(this);
		mFavorService = new MyFavorService(this);
		async(GET_BRAND_INFO);
	}

	private void initData() {

		Intent intent = getIntent();
		bandImageUrl = intent.getStringExtra("brand_img");

		// The intent must carry a BrandResult under "brand_info", because it is dereferenced right
		// away with no null check.
		brandInfo = (BrandResult) intent.getSerializableExtra("brand_info");
		mBrandId = brandInfo.getBrand_id();
		mBrandSn = brandInfo.getBrand_store_sn();

		mIsPreHeat = brandInfo.getPreHeat();
		mIfFavored = intent.getBooleanExtra("is_favored", false);
		displayFavoriteState(mIfFavored);
		vipheader_title.setText(brandInfo.getBrand_name());
		// 加载图片
		try {
			AQuery aq = new AQuery(bandImage);
			// Loads the header image at screen width with a default background. The callback
			// resizes the view only when a bitmap arrives with status 200.
			aq.image(bandImageUrl, true, true, BaseApplication.screenWidth,
					R.drawable.pre_brand_default_bg, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
							if (bm != null && status.getCode() == 200) {
								iv.setImageBitmap(bm);
								float rate = (float) bm.getHeight()
										/ (float) bm.getWidth();

								try {
									int content_w = BaseApplication.screenWidth;
									// Keeps the image's aspect ratio at full width. A 400x200
									// bitmap gives a rate of 0.5, so on a 1080-pixel screen the
									// view becomes 1080x540.
									int content_h = (int) (content_w * rate);

									RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
											content_w, content_h);
									iv.setLayoutParams(lp);

								} catch (Exception exception) {

								}
							}
						}
					});
		} catch (Exception exception) {

		}
	}

	private void initView() {

		bandImage = (ImageView) findViewById(R.id.bandImage);
		View vipheader_back_btn = findViewById(R.id.btn_back);
		imageGridview = (MyGridView) findViewById(R.id.imageGridview);
		favorView = findViewById(R.id.favorView);
		favo_text = (TextView) findViewById(R.id.favo_text);
		brandIntro = (TextView) findViewById(R.id.brandIntro);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		vipheader_title = (TextView) findViewById(R.id.vipheader_title);
		brandShowName = (TextView) findViewById(R.id.brandShowName);
		brandImageShowView = findViewById(R.id.brandImageShowView);
		favo_icon = (ImageView) findViewById(R.id.favo_icon);

		imageGridview.setFocusableInTouchMode(false);
		imageGridview.setFocusable(false);
		favorView.setOnClickListener(this);

		vipheader_back_btn.setVisibility(View.VISIBLE);
		vipheader_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		insurance_fl = (FrameLayout) findViewById(R.id.insurance_fl);
		// Zero padding makes the insurance panel sit flush inside its frame.
		InsurancePanel insuance_PanelView = new InsurancePanel(this);
		View view = insuance_PanelView.getView();
		view.setPadding(0, 0, 0, 0);
		insurance_fl.addView(view);
	}

	/**
	 * 显示订阅状态 isFavourite 是否已订阅
	 * 
	 */
	public void displayFavoriteState(boolean isFavourite) {

		if (isFavourite) {
			favo_icon
					.setBackgroundResource(R.drawable.itemlist_icon_heart_select);
			favo_text.setText("已订阅");
		} else {
			favo_icon.setBackgroundResource(R.drawable.itemlist_icon_heart_white);
			favo_text.setText("订阅");
		}
	}

	private void cpLogFavorite(boolean isFavourite, String brandId) {

		// Builds the event property as brandId_user_4. For brand "88" and session user "u1" this
		// gives "88_u1_4".
		String from = "4";
		String property = brandId + "_" + SdkConfig.self().getSessionUserName()
				+ "_" + from;
		if (isFavourite) {
			CpEvent.trig("active_brand_like", property);
		} else {
			CpEvent.trig("active_brand_like_cancel", property);
		}
	}

	@Override
	public Object onConnection(int action, Object... parms) throws Exception {

		Object object = null;
		switch (action) {
		case GET_BRAND_INFO:

			BrandService brandInfoService = new BrandService(this);
			// The brand story is fetched by store SN, not by brand ID.
			object = brandInfoService.getBrandInfo(mBrandSn);

			break;
		case ACTION_ADDFAVORITE:

			try {
				String userId = PreferencesUtils
						.getStringByKey("user_id");
				String userToken = PreferencesUtils
						.getStringByKey("session_user_token");

				// Takes the user ID and session token from preferences, plus the preheat flag,
				// brand ID and SN from the intent data.
				object = mFavorService.addFavorBrand(userId, userToken, 1,
						mIsPreHeat, "" + mBrandId, mBrandSn);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			// Logged only when the request above did not throw.
			cpLogFavorite(true, mBrandId);
			break;
		case ACTION_REMOVEFAVORITE:

			try {
				String userId = PreferencesUtils
						.getStringByKey("user_id");
				// Unsubscribing sends only the user ID and the brand SN.
				object = mFavorService.deleteFavorBrand(userId, mBrandSn);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			cpLogFavorite(false, mBrandId);
			break;

		default:
			break;
		}

		return object;
	}

	@Override
	public void onProcessData(int resultCode, Object data, Object... parms)
			throws Exception {

		switch (resultCode) {

		// 品牌信息
		case GET_BRAND_INFO:

			// A null result skips the UI update, but the progress dialog is still dismissed after
			// the switch.
			if (!Utils.notNull(data))
				break;
			BrandStoryInfoResult brandStoryInfoResult = (BrandStoryInfoResult) data;

			try {
				// Falls back to placeholder text when Utils.isNull reports the content empty;
				// otherwise the content is rendered as HTML.
				if (Utils.isNull(brandStoryInfoResult.getContent())) {

					brandIntro.setText("暂无详细信息");
				} else {

					brandIntro.setText(Html.fromHtml(brandStoryInfoResult
							.getContent()));
				}

				// Showcase images win over exhibition images, and the section title matches the
				// list used. If both lists are null or empty, the whole image section is hidden.
				if (brandStoryInfoResult.getShowcase_file_path() != null
						&& brandStoryInfoResult.getShowcase_file_path().size() > 0) {
					brandShowName.setText("品牌橱窗");
					BrandStoryImageAdapter adapter = new BrandStoryImageAdapter(
							this,
							brandStoryInfoResult.getShowcase_file_path());
					imageGridview.setAdapter(adapter);
				} else if (brandStoryInfoResult.getExhibition_file_path() != null
						&& brandStoryInfoResult.getExhibition_file_path()
								.size() > 0) {

					brandShowName.setText("品牌展区");
					BrandStoryImageAdapter adapter = new BrandStoryImageAdapter(
							this,
							brandStoryInfoResult.getExhibition_file_path());
					imageGridview.setAdapter(adapter);
				} else {
					brandImageShowView.setVisibility(View.GONE);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

			break;
		// 订阅
		case ACTION_ADDFAVORITE:

			// Anything that is not an AddFavorBrandResult is ignored, so the state and icon stay
			// as they were.
			if ((data == null) || !(data instanceof AddFavorBrandResult)) {
				break;
			}
			// 服务器端对请求返回的操作结果检查
			if (isBrandAddFavoriteSuccess((AddFavorBrandResult) data)) {

				mIfFavored = true;
				displayFavoriteState(true);
			} else {
				ToastUtils.show(this, "订阅失败!");
			}
			break;
		// 取消订阅
		case ACTION_REMOVEFAVORITE:

			if ((data == null) || !(data instanceof DeleteFavorBrandResult)) {
				break;
			}
			// 服务器端对请求返回的操作结果检查
			if (isBrandDelFavoriteSuccess((DeleteFavorBrandResult) data)) {
				mIfFavored = false;
				displayFavoriteState(false);
			} else {
				ToastUtils.show(this, "取消订阅失败!");
			}
			break;
		default:
			break;
		}
		// Reached for every action code, so the dialog is closed even after an early break.
		SimpleProgressDialog.dismiss();
	}

	@Override
	public void onException(int resultCode, Exception e, Object... params) {

		switch (resultCode) {

		case GET_BRAND_INFO:

			ToastUtils.show(this, "对不起没有获取到数据!");
			break;
		case ACTION_ADDFAVORITE:

			ToastUtils.show(this, "订阅失败!");
			break;
		case ACTION_REMOVEFAVORITE:

			ToastUtils.show(this, "取消订阅失败!");
			break;
		default:
			break;
		}
		SimpleProgressDialog.dismiss();
	}

	/**
	 * 判断返回数据中是否包含订阅操作结果
	 * 
	 * @param result
	 * @return true OR false
	 */
	private boolean isBrandAddFavoriteSuccess(AddFavorBrandResult result) {
		// Success means the response code is exactly the string "1". A null result or null code
		// counts as failure.
		return result != null && result.getCode() != null
				&& result.getCode().equals("1");
	}

	private boolean isBrandDelFavoriteSuccess(DeleteFavorBrandResult result) {

		boolean status = false;
		// Only the first entry of the data list is checked. A null or empty list means failure.
		if (result == null || result.getData() == null
				|| result.getData().size() <= 0) {
			return status;
		}
		FavorBrandActionResult favorBrandActionResult = result
				.getData().get(0);
		// That entry must be for this page's brand SN and carry status "1" after trimming. For
		// example, brand_sn "S1" with status " 1 " succeeds when mBrandSn is "S1".
		if (favorBrandActionResult != null
				&& favorBrandActionResult.getBrand_sn() != null
				&& favorBrandActionResult.getBrand_sn().equals(mBrandSn)
				&& favorBrandActionResult.getStatus().trim().equals("1")) {
			status = true;
		}
		return status;
	}

	/**
	 * 前往登录界面
	 */
	public void goLoginActivity() {

		Intent intent = new Intent(this, LoginAndRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.favorView:

			// 未登录跳到登录界面
			if (!PreferencesUtils.isLogin(this)) {
				goLoginActivity();
				return;
			}

			if (mIfFavored) {
				async(ACTION_REMOVEFAVORITE);
			} else {
				async(ACTION_ADDFAVORITE);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {

		// Every exit, including the back button, returns mIfFavored under "ifFavourted" with
		// RESULT_OK. The named class only labels the result intent.
		Intent intent = new Intent(this, NewProductListActivity.class);
		intent.putExtra("ifFavourted", mIfFavored);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public String getPageParamValue() {
		return mBrandId;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// cpPage is built in onCreate, so it exists before the first onStart.
		CpPage.enter(cpPage);
	}

}
