/*
 * Shows the products of one top-level category as a swipeable pager with one page per third-level
 * category, under a title bar and a pinned tab strip. onCreate reads a CategoryProductListExtra
 * from the intent and hands it to SubCategoryProductListController, which either loads a URL or
 * parses the lists passed in. The public setters then rebuild the pager adapter, the tab indicator
 * and the two category popups. Sort, filter and share actions go to the fragment on the current
 * page, and brand and size results come back through onActivityResult. A cart countdown in the
 * title bar is refreshed on resume and on cart broadcasts.
 */
package com.jalsalia.vshhc.sale.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.model.page.BoxSubCategoryExtra;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.widget.SubCategoryPinnerLayout;
import com.jalsalia.vshhc.base.widget.SubCategoryPopupwindow;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.indicator.TabPageIndicator;
import com.jalsalia.vshhc.sale.adapter.CategoryProductListAdapter;
import com.jalsalia.vshhc.sale.controller.SubCategoryProductListController;
import com.jalsalia.vshhc.sale.fragment.SubCategoryProductListFragment;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;
import com.jalsalia.vshhc.sale.model.cp.PageCategoryProductListProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryProductListActivity extends BaseActivity implements View.OnClickListener, SubCategoryPinnerLayout.IPinnerLayoutClickListener, ViewPager.OnPageChangeListener,
        TabPageIndicator.OnTabClickListener, SubCategoryPinnerLayout.IArrowClickListener {
    /**
     * onActivityResult matches this code to apply a brand list returned to this activity to the
     * current page.
     */
    public static final int REQUEST_CODE_BRAND_FILTER = 1;
    /**
     * Passed to startActivityForResult when the size filter screen is opened, and matched in
     * onActivityResult to read the chosen sizes and stock flag.
     */
    public static final int REQUEST_CODE_SIZE_FILTER  = 2;
    private static final String TAG = CategoryProductListActivity.class.getSimpleName();
    private TextView mTitleText;
    private ImageView mTitleArrowIcon;
    private ImageView mCartIcon;
    private TimeTickerView mTimeTickerView;
    private ViewPager mViewPager;
    private CategoryProductListAdapter mFragmentPagerAdapter;
    private SubCategoryProductListController mController;

    /**
     * Both popups use the same class. This one lists top-level categories and drops down under the
     * title bar.
     */
    private SubCategoryPopupwindow mSubCategoryPopupwindow;
    /**
     * Lists the third-level categories of the current top-level category and drops down under the
     * tab indicator. It is told apart by setThirdCategoryType(true).
     */
    private SubCategoryPopupwindow mThirdCategoryPopupwindow;

    /**
     * Name of the selected top-level category. It is used for the title, the share text and event
     * values, and the top-level popup compares against it to skip reloading the same category.
     */
    private String mCategoryName;

    /**
     * Third-level list backing the current adapter. gotoShare indexes it by pager position.
     */
    private List<CategoryListModel> mCurrentCategoryThree;

    private SubCategoryPinnerLayout mSubCategoryPinnerLayout;

    /**
     * Intent payload. If it is null, onCreate finishes the activity before any view or controller
     * is set up.
     */
    private CategoryProductListExtra<?> mParam;

    /**
     * Set by onTabClick, then read and cleared in onPageSelected. The page event uses it to tell a
     * tab tap (1) from any other page change (2).
     */
    private boolean mOnTabClickChanged = false;

    private View mTitleView;

    /**
     * Created in initData. cpPage does nothing while this is still null.
     */
    private CpPage mCpPage;

    private int mFrom;

    /**
     * Returns null when the extra is absent. A Serializable of another type under the same key
     * would make the cast throw.
     */
    private CategoryProductListExtra initParam() {
        Intent intent = getIntent();
        CategoryProductListExtra parcelable = (CategoryProductListExtra) intent.getSerializableExtra("key_intent_data");
        return parcelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before setContentView, so this must stay ahead of the
        // layout call below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mParam = initParam();
        // Without a payload the activity finishes with every view and the controller left null.
        // onResume and onDestroy only touch those fields behind null checks, so this path does not
        // crash.
        if (mParam == null) {
            finish();
        } else {
            setContentView(R.layout.activity_category_product_list);

            // The controller and popups must exist before initData. initView must also run first,
            // so the title, pager and indicator exist before category data is applied through
            // setSelectedCategoryData.
            mController = new SubCategoryProductListController(this);
            initPopupwindow();
            initView();
            initData();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the countdown reflects cart time that passed while the screen
        // was hidden.
        initCart();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Fires on every destroy, including the early-finish path, where mCategoryName is still
        // null.
        CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_FANHUI, "yijifenlei_id", mCategoryName);

        // Tells the fragment on the current page that the user is leaving. Any exception,
        // including a failed cast, is swallowed so super.onDestroy always runs.
        if (null != mFragmentPagerAdapter && mFragmentPagerAdapter.getCount() > 0) {
            try {
                SubCategoryProductListFragment fragment = (SubCategoryProductListFragment)mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                fragment.onBackCp();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_bar);
        mTitleText = (TextView)findViewById(R.id.title_text);
        mTitleArrowIcon = (ImageView)findViewById(R.id.title_arrow);
        mCartIcon = (ImageView)findViewById(R.id.cart);
        mTimeTickerView = (TimeTickerView)findViewById(R.id.cart_leaving_time);
        mSubCategoryPinnerLayout = (SubCategoryPinnerLayout)findViewById(R.id.subcategory_pinner);
        // This first adapter has no category names set. setSelectedCategoryData replaces it with a
        // populated one.
        mFragmentPagerAdapter = new CategoryProductListAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The indicator is bound to the pager first, and page changes are then observed through
        // the indicator rather than the pager itself.
        mSubCategoryPinnerLayout.getTabPageIndicator().setViewPager(mViewPager);
        mSubCategoryPinnerLayout.getTabPageIndicator().setOnPageChangeListener(this);
        mSubCategoryPinnerLayout.setIPinnerLayoutClickListener(this);
        mSubCategoryPinnerLayout.setIArrowClickListener(this);
        mSubCategoryPinnerLayout.getTabPageIndicator().setOnTabClickListener(this);

        // The countdown and the cart icon share one branch in onClick, so both open the cart.
        mTimeTickerView.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.btn_header_share).setOnClickListener(this);
    }

    private void initPopupwindow() {
        mSubCategoryPopupwindow = new SubCategoryPopupwindow(this);
        mThirdCategoryPopupwindow = new SubCategoryPopupwindow(this);
        mSubCategoryPopupwindow.setOnDisplayListener(mOnSubDisplayListener);
        mThirdCategoryPopupwindow.setOnDisplayListener(mOnThirdDisplayListener);
        mSubCategoryPopupwindow.setISubCategoryPopupwindowItemClickListener(mSubCategoryPopupwindowItemClickListener);
        mThirdCategoryPopupwindow.setISubCategoryPopupwindowItemClickListener(mThirdCategoryPopupwindowItemClickListener);
        mSubCategoryPopupwindow.setOutsideTouchable(true);
        mThirdCategoryPopupwindow.setOutsideTouchable(true);
        // This flag is the only setting that differs between the two popup instances.
        mThirdCategoryPopupwindow.setThirdCategoryType(true);
    }

    private void initData() {
        // An ad item carrying a URL makes the controller fetch the data; an empty URL loads
        // nothing. Any other object, including null, falls through to the lists and positions
        // passed in the extra.
        Serializable serializable = mParam.object;
        if (serializable != null && serializable instanceof SalesADDataItem) {
            SalesADDataItem dataItem = (SalesADDataItem) serializable;
            String url = dataItem.url;
            if (!TextUtils.isEmpty(url)) {
                mController.loadData(url);
            }
        } else {
            List<CategoryListModel> listCategoryModel = mParam.categoryListOne;
            List<List<CategoryListModel>> listCategoryModel2 = mParam.categoryListThree;
            int itemId = mParam.positionOne;
            int position = mParam.positionThree;
            mController.parseData(listCategoryModel, listCategoryModel2, itemId, position);
        }
        // Created after the data request starts. cpPage calls that arrive earlier are dropped by
        // its null check.
        mCpPage = new CpPage(CpBaseDefine.PAGE_FENLEI_LIEBIAO, true);
        mFrom = mParam.from;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initCart() {
        if (mTimeTickerView != null) {
            // The remaining time is in milliseconds and the ticker takes seconds. For example,
            // 90500 ms becomes 90 s and is shown, while 800 ms becomes 0 and hides the ticker.
            long time = CartCreator.getCartController().getRemainingTime();
            time = time / 1000;
            if (Session.isLogin() && time > 0) {
                mTimeTickerView.setVisibility(View.VISIBLE);
                mTimeTickerView.start(time);
            } else {
                mTimeTickerView.setVisibility(View.GONE);
                mTimeTickerView.stop();
            }
        }
    }

    /**
     * Rebuilds the pager for a newly chosen top-level category. If searchCategoryThree returns
     * null, the title, adapter and popups are all left unchanged.
     */
    public void setSelectedCategoryData(CategoryListModel firstCategoryModel, int itemId) {
        if (firstCategoryModel != null) {
            List<CategoryListModel> listCategoryModel = mController.searchCategoryThree(firstCategoryModel);
            if (listCategoryModel != null) {
                mCategoryName = firstCategoryModel.name;
                mCurrentCategoryThree = listCategoryModel;
                mTitleText.setText(mCategoryName);
                // The old adapter is cleared and replaced rather than updated in place. The pager
                // then gets the new adapter before its current item is set.
                if (mFragmentPagerAdapter != null) {
                    mFragmentPagerAdapter.clear();
                    mFragmentPagerAdapter = null;
                }
                mFragmentPagerAdapter = new CategoryProductListAdapter(getSupportFragmentManager());
                mFragmentPagerAdapter.setCategoryNames(firstCategoryModel, listCategoryModel);
                mViewPager.setAdapter(mFragmentPagerAdapter);
                mViewPager.setCurrentItem(itemId);

                // The indicator is refreshed after the pager changes adapter, then moved to the
                // same item so the tabs match the page.
                TabPageIndicator tabPageIndicator = mSubCategoryPinnerLayout.getTabPageIndicator();
                tabPageIndicator.notifyDataSetChanged();
                tabPageIndicator.setCurrentItem(itemId);

                setThirdPopupwindowData(listCategoryModel, itemId);
            }
        }
    }

    public void setSubPopupwindowData(CategoryListModel[] arrCategoryModel, int selectedPosition) {
        if (arrCategoryModel != null) {
            mSubCategoryPopupwindow.setCategoryData(arrCategoryModel, selectedPosition);
        }
    }

    /**
     * The popup takes an array, so the list is copied into one. A null or empty list leaves the
     * popup's previous data in place, and any exception is only logged.
     */
    public void setThirdPopupwindowData(List<CategoryListModel> listCategoryModel, int selectedPosition) {
        if (listCategoryModel != null && listCategoryModel.size() > 0) {
            try {
                CategoryListModel[] arrCategoryModel = new CategoryListModel[listCategoryModel.size()];
                arrCategoryModel = listCategoryModel.toArray(arrCategoryModel);
                mThirdCategoryPopupwindow.setCategoryData(arrCategoryModel, selectedPosition);
            } catch (Exception e) {
                LogUtils.debug(TAG, "Exception e ---> " + e.getMessage());
            }
        }
    }

    public SubCategoryPinnerLayout getSubCategoryPinnerLayout() {
        return mSubCategoryPinnerLayout;
    }

    /**
     * Compares by identity with the adapter's item at the current position. It returns false on
     * any exception, such as a pager that has no pages yet.
     */
    public boolean isCurrentFragment(Fragment fragment) {
        boolean ret = false;
        try {
            Fragment _fragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (_fragment == fragment) {
                ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public int getFrom() {
        return mFrom;
    }

    /**
     * Toggles the top-level popup. The navigation event fires only when opening. Throwable is
     * caught, so a failed show is printed rather than crashing the click.
     */
    private void subPopupwindowAction() {
        try {
            if (mSubCategoryPopupwindow.isShowing()) {
                mSubCategoryPopupwindow.dismiss();
            } else {
                mSubCategoryPopupwindow.showAsDropDown(mTitleView);
                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_DAOHANGLAN, "yijipinlei_id", mCategoryName);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Same toggle for the third-level popup, anchored under the tab indicator. This one sends no
     * event here.
     */
    private void thirdPopupwindowAction() {
        try {
            if (mThirdCategoryPopupwindow.isShowing()) {
                mThirdCategoryPopupwindow.dismiss();
            } else {
                mThirdCategoryPopupwindow.showAsDropDown(mSubCategoryPinnerLayout.getTabPageIndicator());
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    protected void onMessageReceive(String action, int id, String message, Serializable data) {
        super.onMessageReceive(action, id, message, data);
        // All three cart-related actions lead to the same refresh of the countdown.
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            initCart();
        } else if ("api_token_error".equals(action)) {
            initCart();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        }
    }

    @Override
    protected String[] listReceiveActions() {
        // Keep this list matched with the actions tested in onMessageReceive.
        return new String[]{ CartActionConstants.CART_REFRESH, "api_token_error", CartActionConstants.CART_TIMER_REFRESH };
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, top-level before third-level, and leaves the screen
        // only when neither is showing.
        if (mSubCategoryPopupwindow.isShowing()) {
            mSubCategoryPopupwindow.dismiss();
        } else if (mThirdCategoryPopupwindow.isShowing()) {
            mThirdCategoryPopupwindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title:
                // Tapping the title while the third-level popup is open only closes it, so the two
                // popups are never opened together from here.
                if (mThirdCategoryPopupwindow.isShowing()) {
                    mThirdCategoryPopupwindow.dismiss();
                } else {
                    subPopupwindowAction();
                }
                break;
            case R.id.title_back:
                if (mSubCategoryPopupwindow.isShowing()) {
                    mSubCategoryPopupwindow.dismiss();
                } else if (mThirdCategoryPopupwindow.isShowing()) {
                    mThirdCategoryPopupwindow.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.cart:
            case R.id.cart_leaving_time:
                // The cart opens only if the login check reports a logged-in user. Otherwise
                // nothing happens in this callback.
                AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
                    @Override
                    public void UserInfo(boolean islogin, AccountHelper.UserInfo info) {
                        if (islogin) {
                            Cart.enterCart(CategoryProductListActivity.this);
                        }
                    }
                });
                break;
            case R.id.btn_header_share:
                gotoShare();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v, int key) {
        // Keys come from the pinned layout. Keys 1 to 3 toggle a sort or filter on the fragment at
        // the current page, and keys 4 and 5 open filter screens.
        switch (key) {
            // price sort
            case 1: {
                Fragment fragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof SubCategoryProductListFragment) {
                    ((SubCategoryProductListFragment)fragment).onChangedPriceType();
                }
                break;
            }
            // discount sort
            case 2: {
                Fragment fragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof SubCategoryProductListFragment) {
                    ((SubCategoryProductListFragment)fragment).onChangedDiscountType();
                }
                break;
            }
            // in-stock filter
            case 3: {
                Fragment fragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof SubCategoryProductListFragment) {
                    ((SubCategoryProductListFragment)fragment).onChangedHasGoodsType();
                }
                break;
            }
            // brand filter
            case 4: {
                // The brand screen opens only when the current fragment has a non-empty brand
                // list. The cast inside the event call cannot fail, because brandList is non-null
                // only when the type check above passed.
                List<String> selectedBrandSn = null;
                List<BrandListModel> brandList = null;
                Fragment fragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof SubCategoryProductListFragment) {
                    selectedBrandSn = ((SubCategoryProductListFragment)fragment).getSelectedBrandSn();
                    brandList = ((SubCategoryProductListFragment)fragment).getBrandList();
                }
                if (brandList != null && brandList.size() > 0) {
                    BrandDrawerLayoutActivity.show(this, brandList, selectedBrandSn);
                    CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_PINPAISHAIXUAN, "yijifenlei_id", ((SubCategoryProductListFragment)fragment).getThirdCategoryName());
                }
                break;
            }
            // size filter
            case 5:
                // Builds the size filter request from the current fragment's third-level category,
                // stock flag and selected sizes. selectedSizes stays unset when nothing is
                // selected, and any exception skips opening the screen.
                try {
                    SubCategoryProductListFragment fragment = (SubCategoryProductListFragment)mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                    Intent intent = new Intent(this, BoxSubCategoryActivity.class);
                    BoxSubCategoryExtra subExtra = new BoxSubCategoryExtra();
                    subExtra.categoryOneName = mCategoryName;
                    subExtra.categoryListModel = fragment.getThirdCategory();
                    subExtra.hasStock = fragment.hasStock();
                    List<String> selectedSizeList = fragment.getSelectedSizeList();
                    if (selectedSizeList != null && selectedSizeList.size() > 0) {
                        subExtra.selectedSizes = selectedSizeList;
                    }
                    intent.putExtra("key_intent_data", subExtra);
                    startActivityForResult(intent, REQUEST_CODE_SIZE_FILTER);
                    CpEvent.trig(CpBaseDefine.EVENT_FENLEILIEBIAO_SHAIXUAN);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled filter leaves the page's
        // current filters as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BRAND_FILTER:
                    // With no result intent, null is passed to the fragment as the brand list.
                    List<String> brandsId = null;
                    if (data != null) {
                        brandsId = data.getStringArrayListExtra("key_intent_data");
                    }
                    Fragment subFragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                    if (subFragment != null && subFragment instanceof SubCategoryProductListFragment) {
                        ((SubCategoryProductListFragment)subFragment).setBrandChangedAndNotify(brandsId);
                    }
                    break;
                case REQUEST_CODE_SIZE_FILTER:
                    List<String> sizeList = null;
                    // Stock defaults to false both when no intent comes back and when the extra is
                    // missing.
                    boolean hasStock = false;
                    if (data != null) {
                        sizeList = data.getStringArrayListExtra("key_intent_data");
                        hasStock = data.getBooleanExtra("key_intent_data1", false);
                    }
                    Fragment _subFragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                    if (_subFragment != null && _subFragment instanceof SubCategoryProductListFragment) {
                        ((SubCategoryProductListFragment)_subFragment).setSizeAndStockNotify(sizeList, hasStock);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Refreshes the pinned layout for the new page, logs the change and syncs the third-level
     * popup selection. For example, if a tab tap on page 3 calls onTabClick first,
     * onPageSelected(3) reports 1. A later swipe to page 4 reports 2, because the flag was cleared
     * here.
     */
    @Override
    public void onPageSelected(int i) {
        Fragment fragment = mFragmentPagerAdapter.getItem(i);
        if (fragment != null && fragment instanceof SubCategoryProductListFragment) {
            ((SubCategoryProductListFragment)fragment).invalidatePinnerLayout();
            Map<String, String> map = new HashMap<>();
            map.put("origin_id", mCategoryName);
            map.put("xingwei_id", String.valueOf(mOnTabClickChanged ? 1 : 2));
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_SANJIFENLEI, map);
        }
        mThirdCategoryPopupwindow.setSelectedPosition(i);
        mOnTabClickChanged = false;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // The adapter gets scroll state changes, which it needs for its own handling of settling
        // pages.
        mFragmentPagerAdapter.onPageScrollStateChanged(i);
    }

    @Override
    public void onTabClick(View view, int selectedPosition) {
        mOnTabClickChanged = true;
    }

    /**
     * Falls back to the app name when no category is selected yet. That name feeds the share
     * content and the data string.
     */
    private void gotoShare() {
        String title = getString(R.string.share_list_title);
        String categoryName = getString(R.string.app_name);
        if (!TextUtils.isEmpty(mCategoryName)) {
            categoryName = mCategoryName;
        }
        String content = getString(R.string.share_category_list_content, categoryName);

        String data = "b=" + categoryName;

        String imgPath = ShareUtils.getDefaultImgPath(this);
        // The image comes from the third-level list currently shown, at the current page
        // index. The size check keeps the get in range, and the default image stays otherwise.
        if (mCurrentCategoryThree != null && mCurrentCategoryThree.size() > mViewPager.getCurrentItem()) {
            CategoryListModel model = mCurrentCategoryThree.get(mViewPager.getCurrentItem());
            imgPath = model.imageURL;
        }
        ShareUrlModel shareUrlModel = new ShareUrlModel();
        // The cached brand id goes into the share URL built from a fixed base.
        shareUrlModel.brandId = BrandIDCacheManager.getInstance().getBrandId();
        String url = shareUrlModel.getShareUrl("http://m.shop.example/");

        ShareUtils.startShare(this, "5770dc8248c44", title, content, data, imgPath, url, null);
    }

    /**
     * The title arrow flips from 0 to 180 degrees over 200 ms when the popup shows, and back when
     * it is dismissed.
     */
    private SubCategoryPopupwindow.OnDisplayListener mOnSubDisplayListener = new SubCategoryPopupwindow.OnDisplayListener() {
        @Override
        public void onShow() {
            ObjectAnimator.ofFloat(mTitleArrowIcon, "rotationX", 0, 180).setDuration(200).start();
        }

        @Override
        public void onDismiss() {
            ObjectAnimator.ofFloat(mTitleArrowIcon, "rotationX", 180, 0).setDuration(200).start();
        }
    };

    /**
     * Besides flipping the pinned layout's arrow, this toggles its hint text and logs the dropdown
     * with "1" on show and "2" on dismiss.
     */
    private SubCategoryPopupwindow.OnDisplayListener mOnThirdDisplayListener = new SubCategoryPopupwindow.OnDisplayListener() {
        @Override
        public void onShow() {
            ObjectAnimator.ofFloat(mSubCategoryPinnerLayout.getArrowIcon(), "rotationX", 0, 180).setDuration(200).start();
            mSubCategoryPinnerLayout.showSelectHintText(true);
            Map<String, String> map = new HashMap<>();
            map.put("xiala_id", "1");
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_FENLEILIEBIAO_XIALA, map);
        }

        @Override
        public void onDismiss() {
            ObjectAnimator.ofFloat(mSubCategoryPinnerLayout.getArrowIcon(), "rotationX", 180, 0).setDuration(200).start();
            mSubCategoryPinnerLayout.showSelectHintText(false);
            Map<String, String> map = new HashMap<>();
            map.put("xiala_id", "2");
            CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_FENLEILIEBIAO_XIALA, map);
        }
    };

    /**
     * Picking a top-level item closes the popup and marks the selection. Data reloads only when
     * the name differs from the current one, and a null current name always reloads. mCategoryName
     * is updated here at once, ahead of any later setSelectedCategoryData call.
     */
    private SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener mSubCategoryPopupwindowItemClickListener = new SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener() {
        @Override
        public void onPopupwindowItemClick(View v, CategoryListModel item, int position) {
            mSubCategoryPopupwindow.dismiss();
            mSubCategoryPopupwindow.setSelectedPosition(position);
            if (mCategoryName == null || !mCategoryName.equals(item.name)) {
                mController.setCategoryDataChangedAndNotify(item);
                mCategoryName = item.name;

                mSubCategoryPinnerLayout.sizeLayoutVisible(false, false);

                CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_CLICK_FENLEILIEBIAO_DAOHANGLANAGAIN, "xialapinlei_id", mCategoryName);
            }
        }
    };

    /**
     * Moves the tab indicator to the picked position. mOnTabClickChanged is not set here, so any
     * resulting onPageSelected reports 2.
     */
    private SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener mThirdCategoryPopupwindowItemClickListener = new SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener() {
        @Override
        public void onPopupwindowItemClick(View v, CategoryListModel item, int position) {
            mThirdCategoryPopupwindow.dismiss();
            mThirdCategoryPopupwindow.setSelectedPosition(position);
            mSubCategoryPinnerLayout.getTabPageIndicator().setCurrentItem(position);
        }
    };

    /**
     * Serializes the model to JSON with Gson and attaches it to the page record. It does nothing
     * before initData or for a null model, and exceptions are swallowed.
     */
    public void cpPage(PageCategoryProductListProperty model) {
        try {
            if (mCpPage != null && model != null) {
                CpPage.property(mCpPage, new Gson().toJson(model));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The arrow in the pinned layout toggles the third-level popup.
     */
    @Override
    public void onArrowClick(View v) {
        thirdPopupwindowAction();
    }
}
