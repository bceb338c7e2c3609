/*
 * Lets the user choose a coupon for the supplier id and product ids passed in through startMe.
 * onCreate builds the views, a CouponSelectManager and the adapter, then loads. The manager
 * reports back through onLoadSuccess, onLoadError and onLoadEmpty, which switch the VariableView
 * state and fill or clear the adapter. The adapter reports selection changes through
 * onCouponSelected, which enables confirm and can warn about a conflicting kind of coupon. Confirm
 * stores the choice in the SelectCouponController singleton, clears the other kind where needed
 * and closes the page. A supplier id of "0" takes the opposite branch of each conflict check.
 */
package com.prisavia.jalsalia.purchasenew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.purchasenew.widget.VariableView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.widget.PinnedSectionListView;
import com.jalsalia.sdk.middleware.model.Coupon;
import com.jalsalia.sdk.middleware.model.cart.ManualPmsCoupons;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.List;

/**
 * 选择优惠券页面
 */
public class SelectCouponActivity extends BaseActivity implements View.OnClickListener, ISelectCouponCallback, CouponSelectListener {
	private static final String TAG = SelectCouponActivity.class.getSimpleName();

	/** 跳转 CouponActiveActivity 的请求码 */
	public static final int CODE_ACTIVATE_COUPON = 101;

	/**
	 * Created in initManager and released in onDestroy.
	 */
	protected CouponSelectManager mManager;
	
	protected String mProductIds;

	protected String mSupplierId;
	
	protected Button mConfirm;

	protected PinnedSectionListView mListView;

	protected SelectCouponAdapter mAdapter; 
	
	private VariableView mVariableView;

	/**
	 * 启动该Activity
	 * 
	 * @param context
	 * @param supplierId 品牌id
	 * @param productIds 商品id
	 */
	public static void startMe(Context context, @NonNull String supplierId, @NonNull String productIds) {
		// These extra keys must match the ones read back in initIntent.
		Intent intent = new Intent(context, SelectCouponActivity.class);
		intent.putExtra("supplierId", supplierId);
		intent.putExtra("productIds", productIds);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupons);
		
		// Order matters: the ids must be read before initAdapter passes mSupplierId on, and the
		// list view must exist before setAdapter and loadData use it.
		initIntent();
        initViews();
        //数据请求
        initManager();
        //适配器初始化
        initAdapter();
        //适配器添加
        setAdapter();
        //请求网络数据
        loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CpPage.enter("page_weipintuan_coupon_choice");
	}
	
	protected void initViews() {
		((TextView)findViewById(R.id.textview_title)).setText(R.string.title_select_coupon);
		findViewById(R.id.btn_back).setOnClickListener(this);
        TextView tvMyGifts = (TextView) findViewById(R.id.title_right_tv);
        tvMyGifts.setVisibility(View.VISIBLE);
        tvMyGifts.setText(R.string.active_mygifts);
        tvMyGifts.setOnClickListener(this);
        mConfirm = (Button) findViewById(R.id.use_coupon_btn);
        mConfirm.setOnClickListener(this);
        mListView = (PinnedSectionListView) findViewById(R.id.listview);
        mListView.initShadow(false);
        // The VariableView wraps the list to switch between loading, empty, error and data views;
        // the error view's refresh button calls loadData again.
        mVariableView = new VariableView(mListView);
		mVariableView.setEmptyView(R.layout.variable_empty_coupon_laytou);
		mVariableView.setLoadingView(R.layout.variable_loading_layout);
		mVariableView.setErrorView(R.layout.variable_error_layout, R.id.error_refresh, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	protected void initIntent() {
		mSupplierId = getIntent().getStringExtra("supplierId");
		mProductIds = getIntent().getStringExtra("productIds");
	}
	
	protected void initManager() {
		mManager = new CouponSelectManager(this);
	}
	
	protected void initAdapter() {
		mAdapter = new SelectCouponAdapter(this);
		mAdapter.setCouponSelectedListener(this);
		mAdapter.setSupplierId(mSupplierId);
	}

	protected void setAdapter() {
		mListView.setAdapter(mAdapter);
	}

	protected void loadData() {
		mVariableView.showLoadingView();
		if(mManager != null) {
			// The result arrives later through the ISelectCouponCallback methods below, not as a
			// return value.
			mManager.loadData(mSupplierId, mProductIds, PreferencesUtils.getUserToken());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CODE_ACTIVATE_COUPON && resultCode == RESULT_OK) {
			// The newly activated coupon id is handed to the adapter before reloading, so the
			// fresh list can mark it.
			String id = data.getStringExtra("EXTRA_ACTIVATE_COUPON_ID");
			if(mAdapter != null) {
				mAdapter.setNewActiveId(id);
			}
			loadData();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Applies the slide-in animation to every start-for-result from this page, including the
		// coupon activation screen.
		overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// No work runs through the base class's async path; loading goes through the manager
		// instead.
		return null;
	}

	@Override
	public Context getContext() {
		return this;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.prisavia.jalsalia.purchasenew.ISelectCouponCallback#onLoadSuccess(java.util.List)
	 */
	@Override
	public void onLoadSuccess(List<VaryData> list) {
		if(mVariableView != null) {
			mVariableView.showDataView();
		}
		if(mAdapter != null) {
			mAdapter.addAll(list);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.prisavia.jalsalia.purchasenew.ISelectCouponCallback#onLoadError()
	 */
	@Override
	public void onLoadError() {
		if(mVariableView != null) {
			mVariableView.showErrorView();
		}
		if(mAdapter != null) {
			// Clearing the rows keeps stale coupons from showing again when the error view is
			// later replaced by data.
			mAdapter.clearAll();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.prisavia.jalsalia.purchasenew.ISelectCouponCallback#onLoadEmpty()
	 */
	@Override
	public void onLoadEmpty() {
		if(mVariableView != null) {
			mVariableView.showEmptyView();
		}
		if(mAdapter != null) {
			mAdapter.clearAll();
		}
	}

	/** 可用红包item选择回调 */
	@Override
	public void onCouponSelected(boolean isSelected) {
		// Confirm is enabled only while the adapter reports a selection.
		mConfirm.setEnabled(isSelected);
		dealDialog(isSelected);
	}
	
	
	/**处理单品和品牌红包同时选中的展示弹窗*/
	private void dealDialog(boolean isSelected) {
		if (isSelected) {
			if (mAdapter.getSelectedCoupon()!=null) {
				int couponField = mAdapter.getSelectedCoupon().getCouponField();
				// Example: supplier "12" picks a field-3 coupon while a shan coupon is already
				// stored, which shows the dialog; supplier "0" picks a field-5 coupon while a
				// brand coupon is stored, which also does. The supplier check means at most one
				// branch can match.
				if (!mSupplierId.equals("0") && couponField == 3 && SelectCouponController.getInstance().isShanCouponSelected()) {
					showDialogViewer(couponField);
				}
				if (mSupplierId.equals("0") && couponField == 5 && SelectCouponController.getInstance().isBrandCouponSelected()) {
							showDialogViewer(couponField);
				}
			}
		}
	}
	
	/** 显示提示弹窗 */
	private void showDialogViewer(final int couponField) {
		// Field 3 shows the continue-using-brand text; any other field shows the
		// continue-using-shan text.
		DialogViewer dialogViewer = new DialogViewer(SelectCouponActivity.this, 
				couponField == 3 ? getString(R.string.continue_use_brand_coupon):getString(R.string.continue_use_shan_coupon), 
				getString(R.string.do_not_use_coupon), 
				getString(R.string.i_know),
				new DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				// Only the left button undoes the choice, by clearing the adapter's selection with
				// -1.
				if (isLeftButonClick && mAdapter != null) {
					mAdapter.setSelectedPos(-1);
				}
			}
		});
		dialogViewer.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.use_coupon_btn:
			dealConfirmUseCoupon();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.title_right_tv:
			Intent intent = new Intent(this, CouponActiveActivity.class);
			startActivityForResult(intent, CODE_ACTIVATE_COUPON);
			break;
		}
	}

	protected void dealConfirmUseCoupon() {
		// Without a selected coupon the click does nothing.
		if (mAdapter != null && mAdapter.getSelectedCoupon() != null) {
			Coupon coupon = mAdapter.getSelectedCoupon();
			ManualPmsCoupons selectedCoupon = new ManualPmsCoupons(coupon.getCouponSn(), coupon.getCouponFav(), coupon.getCouponField());
			// Stored under this page's supplier id, so each supplier keeps its own choice.
			SelectCouponController.getInstance().addSelectedCouponById(mSupplierId, selectedCoupon);
			// After storing, only one kind is kept: supplier "0" clears brand coupons when a shan
			// coupon is set, and any other supplier clears shan coupons when a brand coupon is
			// set.
			if (mSupplierId.equals("0") && SelectCouponController.getInstance().isShanCouponSelected()) {
				SelectCouponController.getInstance().clearBrandCoupon();
			}
			if (!mSupplierId.equals("0") && SelectCouponController.getInstance().isBrandCouponSelected()) {
				SelectCouponController.getInstance().clearShanCoupon();
			}
			// 使缓存过期
			SdkConfig.self().setUsedCache(false);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mManager != null) {
			mManager.release();
		}
	}
}
