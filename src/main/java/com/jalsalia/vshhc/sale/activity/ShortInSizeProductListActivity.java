/*
 * Shows a product list for one category and size type, split into tabs hosted in a ViewPager. The
 * intent extra supplies a SalesADDataItem whose pictitle gives the category, size type and
 * header-ad zone id, and whose url gives the category id. The header ad and the tab categories
 * load asynchronously. The loaded tabs start with a "精选" tab, and the same list feeds the pager
 * adapter, the tab indicator and a dropdown popup. Page selection, tab taps and popup picks keep
 * the popup's selection in step with the pager. The cart countdown is refreshed on resume and on
 * cart or token broadcasts.
 */
package com.jalsalia.vshhc.sale.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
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
import com.jalsalia.vshhc.base.helper.TitleParser;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.results.CategoryListModel;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.utils.UpdateViewSizeUtils;
import com.jalsalia.vshhc.base.widget.SizeCategoryPinnerLayout;
import com.jalsalia.vshhc.base.widget.SubCategoryPopupwindow;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.base.widget.indicator.TabPageIndicator;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableHelper;
import com.jalsalia.vshhc.base.widget.ptr.scroll.ScrollableLayout;
import com.jalsalia.vshhc.sale.adapter.SizeCategoryListAdapter;
import com.jalsalia.vshhc.sale.fragment.SizeCategoryListFragment;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * Serves as the click listener for the title bar, cart and share views. It also receives the
 * pinner layout's numbered click types, its arrow clicks, page changes and tab taps.
 */
public class ShortInSizeProductListActivity extends BaseActivity implements View.OnClickListener , SizeCategoryPinnerLayout.IPinnerLayoutClickListener
        ,ViewPager.OnPageChangeListener, TabPageIndicator.OnTabClickListener,  SizeCategoryPinnerLayout.IArrowClickListener {
    private static final String  TAG = ShortInSizeProductListActivity.class.getSimpleName();
    private TimeTickerView mTimeTickerView;
    private TextView mTitleText;


    SizeCategoryPinnerLayout mSubCategoryPinnerLayout;
    SizeCategoryListAdapter mFragmentPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Read from the intent in onCreate; when it is null the activity finishes before any view is
     * set up.
     */
    private CategoryProductListExtra<?> mParam;
    private ScrollableLayout mScrollableLayout;
    private ImageView mHeadImage;
    private CpPage mCpPage;
   /**
    * Starts as "" so that concatenations before or without parsed data yield no category text;
    * sizeType, by contrast, stays null unless initData parses it.
    */
   String category = "";
    private String sizeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mParam = initParam();
        if (mParam == null) {
            this.finish();
            return;
        }
        setContentView(R.layout.activity_size_product_list);
        // The popup is created before data loads because the load callback and onPageSelected both
        // write to it. Views are found before initData because it sets the title text.
        initPopupwindow();
        initView();
        initData();
    }

    private CategoryProductListExtra initParam() {
        Intent intent = getIntent();
        // Returns null when the extra is absent, which makes onCreate finish the activity.
        CategoryProductListExtra param = (CategoryProductListExtra) intent.getSerializableExtra("key_intent_data");
        return param;
    }

    @Override
    protected void onResume() {
        // Re-reads the cart timer each time the screen returns, since the remaining time may have
        // changed while it was hidden.
        initCart();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Lets the visible page report leaving through onBackCp. Any exception is swallowed so
        // that super.onDestroy still runs.
        if(mFragmentPagerAdapter != null && mFragmentPagerAdapter.getCount() > 0) {
            try {
                SizeCategoryListFragment fragment = (SizeCategoryListFragment)mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                fragment.onBackCp();
            }catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void initView() {
        mTitleText=(TextView)findViewById(R.id.title_text);
        mTimeTickerView = (TimeTickerView)findViewById(R.id.cart_leaving_time);
        mScrollableLayout = (ScrollableLayout)findViewById(R.id.scrollableLayout);
        mHeadImage = (ImageView)findViewById(R.id.image_size_header);
        mSubCategoryPinnerLayout=(SizeCategoryPinnerLayout)findViewById(R.id.subcategory_pinner);

        mFragmentPagerAdapter = new SizeCategoryListAdapter(getSupportFragmentManager(),mScrollableLayout);
        mViewPager = (ViewPager ) findViewById(R.id.pager);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mSubCategoryPinnerLayout.getTabPageIndicator().setViewPager(mViewPager);

        // Page changes are received through the indicator's listener registration rather than
        // directly from the pager.
        mSubCategoryPinnerLayout.getTabPageIndicator().setOnPageChangeListener(this);
        mSubCategoryPinnerLayout.setIPinnerLayoutClickListener(this);
        mSubCategoryPinnerLayout.setIArrowClickListener(this);
        mSubCategoryPinnerLayout.getTabPageIndicator().setOnTabClickListener(this);
        mTimeTickerView.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.btn_header_share).setOnClickListener(this);
    }

    private void initPopupwindow() {
        // Lists the same categories as the tabs and is opened from the pinner layout's arrow.
        mThirdCategoryPopupwindow = new SubCategoryPopupwindow(this);
        mThirdCategoryPopupwindow.setOnDisplayListener(mOnThirdDisplayListener);
        mThirdCategoryPopupwindow.setISubCategoryPopupwindowItemClickListener(mThirdCategoryPopupwindowItemClickListener);
        mThirdCategoryPopupwindow.setOutsideTouchable(true);
    }

    private void initData()
    {
        Serializable data = mParam.object;
        if (data != null && data instanceof SalesADDataItem) {
            SalesADDataItem stitle = (SalesADDataItem) data;
            // Each field is pulled out of pictitle by key through TitleParser. The ad's url serves
            // as the category id for the tab request.
            category = TitleParser.filterTitle(stitle.pictitle,"category");
            sizeType = TitleParser.filterTitle(stitle.pictitle,"sizeType");
            String headId = TitleParser.filterTitle(stitle.pictitle,"zoneid");
            String categoryId = stitle.url;
            mTitleText.setText(category +"·"+ sizeType);
            if (!TextUtils.isEmpty(headId)) {
                getHeaderAD(headId);
            }

            if (!TextUtils.isEmpty(categoryId)) {
                // The request key is the two strings joined, e.g. category "Shoes" and sizeType
                // "38" give "Shoes38". Nothing loads when the id is empty.
                loadData(category+sizeType,categoryId);
            }
        }
        // Created after parsing so that onStart can attach the parsed category and size type as a
        // page property.
        mCpPage = new CpPage(CpBaseDefine.PAGE_DUANMA_LIEBIAO);
    }

    /**
     * 顶部头图
     */
    private void getHeaderAD(String id) {
        // The result is cast to a list of SalesADDataItem, and only its first entry is used. The
        // header image stays as laid out until then.
        AdvertNetworks.getAd(id, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data != null) {
                    ArrayList<SalesADDataItem> arrayList = (ArrayList<SalesADDataItem>) data;
                    if (arrayList != null && arrayList.size() > 0) {
                        initHeaderImage(arrayList.get(0));
                    }
                }
            }
        });
    }

    final void initHeaderImage(SalesADDataItem item) {
        // The height is derived from the ad's image_size before the image is shown and loaded,
        // with white as the placeholder color.
        int height = SizeCalculateUtil.getHeight(item.image_size);
        UpdateViewSizeUtils.updateHeight(mHeadImage,height);
        mHeadImage.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(this,mHeadImage,item.imgFullPath,R.color.white,0,false,false);
    }
    private SubCategoryPopupwindow mThirdCategoryPopupwindow;
    /**
     * Shared between the load callback, the pager adapter and the popup, which all receive this
     * same list object.
     */
    List<CategoryListModel> categoryListModels = new ArrayList<>();
    private void loadData (final String sizeType , final String catId) {
        CategoryNetworks.getSizeCategoryList(sizeType, catId
                , new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Clearing first keeps a repeated load from appending duplicate tabs. The "精选" tab
                // sits at index 0 and carries the id passed in.
                categoryListModels.clear();
                categoryListModels.add(createJingxuanTabCategory(catId));
                List<CategoryListModel> categoryListModelList = (List<CategoryListModel>) result;
                if (categoryListModelList != null && categoryListModelList.size()>0) {
                    // Only the first result entry is read, and its grandchildren are flattened in
                    // order. For example, children A (a1, a2) and B (b1) give tabs 精选, a1, a2, b1.
                    // Children with null subCategories add nothing.
                    if (categoryListModelList.get(0).subCategories != null) {
                        for (CategoryListModel model : categoryListModelList.get(0).subCategories) {
                            if (model.subCategories != null) {
                                for (CategoryListModel categoryListModel : model.subCategories) {
                                    categoryListModels.add(categoryListModel);
                                }
                            }
                        }
                    }

                }
                // Inside this callback sizeType is the method parameter, which shadows the field,
                // so the adapter receives the joined key passed to loadData.
                mFragmentPagerAdapter.setdata(categoryListModels,category , sizeType);
                TabPageIndicator mTabPageIndicator= mSubCategoryPinnerLayout.getTabPageIndicator();
                mTabPageIndicator.notifyDataSetChanged();
                // Selection resets to the first tab, and the popup gets the same list with
                // position 0 selected.
                mTabPageIndicator.setCurrentItem(0);
                setThirdPopupwindowData(categoryListModels, 0);
            }
            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // On failure only a toast is shown; the tab list keeps whatever it held before.
                ToastUtils.showToast(error.getMessage());
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(mCpPage!=null) {
            // Sends a JSON string of the form {"duanma":"<category><sizeType>"} before entering
            // the page. mCpPage is null when onCreate stopped early.
            CpPage.property(mCpPage, "{\"duanma\":\""+category + sizeType +"\"}");
            CpPage.enter(mCpPage);
        }
    }

    private void initCart() {
        // Milliseconds are converted to whole seconds. The ticker is shown and started only for a
        // logged-in user with time left; otherwise it is hidden and stopped.
        long leftSeconds = CartCreator.getCartController().getRemainingTime() / 1000;
        if (Session.isLogin()) {
            if (leftSeconds > 0) {
                mTimeTickerView.setVisibility(View.VISIBLE);
                mTimeTickerView.start(leftSeconds);
            } else {
                mTimeTickerView.setVisibility(View.GONE);
                mTimeTickerView.stop();
            }
        } else {
            mTimeTickerView.setVisibility(View.GONE);
            mTimeTickerView.stop();
        }
    }

    /**
     * Copies the list into an array for the popup. A null or empty list leaves the popup
     * unchanged, and exceptions are only logged.
     */
    public void setThirdPopupwindowData(List<CategoryListModel> categoryModels, int selectedPosition) {
        if (categoryModels != null) {
            if (categoryModels.size() > 0) {
                try {
                    CategoryListModel[] array = new CategoryListModel[categoryModels.size()];
                    array = categoryModels.toArray(array);
                    mThirdCategoryPopupwindow.setCategoryData(array, selectedPosition);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "Exception e ---> " + e.getMessage());
                }
            }
        }
    }

    public SizeCategoryPinnerLayout getSubCategoryPinnerLayout() {
        return mSubCategoryPinnerLayout;
    }


    /**
     * Compares by identity with the fragment at the pager's current index. Any exception yields
     * false.
     */
    public boolean isCurrentFragment(Fragment fragment) {
        boolean isCurrent = false;
        try {
            Fragment currFragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
            if(currFragment == fragment)isCurrent = true;
        }catch (Exception e) {};
        return isCurrent;
    }

    private SubCategoryPopupwindow.OnDisplayListener mOnThirdDisplayListener = new SubCategoryPopupwindow.OnDisplayListener() {
        @Override
        public void onShow() {
            // Flips the arrow from 0 to 180 degrees over 200 ms. It also scrolls the layout to the
            // top of its second child, the same offset scrollToSticked uses for the header.
            ObjectAnimator.ofFloat(mSubCategoryPinnerLayout.getArrowIcon(), "rotationX", 0.0F, 180.0F).setDuration(200).start();
            mSubCategoryPinnerLayout.showSelectHintText(true);
            mScrollableLayout.scrollTo(0, (int)mScrollableLayout.getChildAt(1).getY());
        }

        @Override
        public void onDismiss() {
            ObjectAnimator.ofFloat(mSubCategoryPinnerLayout.getArrowIcon(), "rotationX", 180.0F, 0.0F).setDuration(200).start();
            mSubCategoryPinnerLayout.showSelectHintText(false);
        }
    };

    /**
     * Toggles the popup, anchoring it below the tab indicator. Any throwable is caught and
     * printed.
     */
    private void thirdPopupwindowAction() {
        try {
            if (mThirdCategoryPopupwindow.isShowing()) {
                mThirdCategoryPopupwindow.dismiss();
            } else {
                mThirdCategoryPopupwindow.showAsDropDown(mSubCategoryPinnerLayout.getTabPageIndicator());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener mThirdCategoryPopupwindowItemClickListener =
            new SubCategoryPopupwindow.ISubCategoryPopupwindowItemClickListener() {
                @Override
                public void onPopupwindowItemClick(View convertView, CategoryListModel selectedModel, int selectedPosition) {
                    // Setting the indicator's item changes the page, and onPageSelected then sets
                    // the popup position again to the same value.
                    mThirdCategoryPopupwindow.dismiss();
                    mThirdCategoryPopupwindow.setSelectedPosition(selectedPosition);
                    mSubCategoryPinnerLayout.getTabPageIndicator().setCurrentItem(selectedPosition);
                }
            };
    @Override
    protected void onMessageReceive(String action, int actionId, String msg, Serializable message) {
        super.onMessageReceive(action, actionId, msg, message);
        // Each of the three registered actions re-reads the cart timer; the set matches
        // listReceiveActions.
        if (CartActionConstants.CART_REFRESH.equals(action)) {
            initCart();
        }else  if ("api_token_error".equals(action)) {
            initCart();
        } else if (CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            initCart();
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{
                CartActionConstants.CART_REFRESH,
                "api_token_error",
                CartActionConstants.CART_TIMER_REFRESH
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the activity only when none is showing.
        if (mThirdCategoryPopupwindow.isShowing()) {
            mThirdCategoryPopupwindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (mThirdCategoryPopupwindow.isShowing()) {
                    mThirdCategoryPopupwindow.dismiss();
                } else {
                    finish();
                }
                break;
            case R.id.cart:
            case R.id.cart_leaving_time:
                // The cart opens only after the login check reports a logged-in user.
                AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {
                    @Override
                    public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
                        if (isLogin) {
                            Cart.enterCart(ShortInSizeProductListActivity.this);
                        }
                    }
                });
                break;
            case R.id.btn_header_share:
                gotoShare();
                break;

        }
    }

    @Override
    public void onClick(View convertView, int clickType) {
        // Types 1, 2 and 3 go to the current page's price, discount and has-goods handlers. Other
        // types and non-SizeCategoryListFragment pages are ignored.
        switch (clickType) {
            case 1:
                Fragment mFragment = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if(mFragment != null && mFragment instanceof SizeCategoryListFragment)((SizeCategoryListFragment)mFragment).onChangedPriceType();
                break;
            case 2:
                Fragment  mFragment1 = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if(mFragment1 != null && mFragment1 instanceof SizeCategoryListFragment)((SizeCategoryListFragment)mFragment1).onChangedDiscountType();
                break;
            case 3:
                Fragment  mFragment2 = mFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
                if(mFragment2 != null && mFragment2 instanceof SizeCategoryListFragment)((SizeCategoryListFragment)mFragment2).onChangedHasGoodsType();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        Fragment fragment=mFragmentPagerAdapter.getItem(i);
        if(fragment!=null && fragment instanceof SizeCategoryListFragment){
            ((SizeCategoryListFragment)fragment).invalidatePinnerLayout();
            // Points the ScrollableLayout at the new page so its scrolling follows that page's
            // list.
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragment);
        }

        Map<String, String> propertys = new HashMap<String, String>();
        propertys.put("origin_id",category);
        // Records 1 when the change followed a tab tap and 2 otherwise, such as a swipe or popup
        // pick. The flag is then cleared for the next change.
        propertys.put("xingwei_id", mOnTabClickChanged?String.valueOf(1):String.valueOf(2));
        CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_DUANMALIEBIAO_SANJIFENLEI, propertys);
        mThirdCategoryPopupwindow.setSelectedPosition(i);
        mOnTabClickChanged = false;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Forwards the pager's scroll state to the adapter.
        mFragmentPagerAdapter.onPageScrollStateChanged(i);
    }

    /**
     * Set by onTabClick before the page change arrives, then read and cleared in onPageSelected.
     */
    private boolean mOnTabClickChanged = false;
    @Override
    public void onTabClick(View view, int i) {
        mOnTabClickChanged = true;
    }

    private void gotoShare() {
        String title = getString(R.string.share_list_title);
        String cate=getString(R.string.app_name);
        // Falls back to the app name when no category was parsed.
        if(!TextUtils.isEmpty(category))cate=category;

        String content = getString(R.string.share_category_list_content, cate);
        String source="b="+cate;
        String imgUrl= ShareUtils.getDefaultImgPath(this);//分享的icon
        // Uses the image of the entry at the current page index in the first categoryListThree
        // list when that index exists; otherwise the default share icon stays.
        if(mParam!=null && mParam.categoryListThree!=null && mParam.categoryListThree.size()>0 && mParam.categoryListThree.get(0)!=null){
            List<CategoryListModel> modelList=mParam.categoryListThree.get(0);
            if(modelList!=null && modelList.size()>mViewPager.getCurrentItem()){
                imgUrl=modelList.get(mViewPager.getCurrentItem()).imageURL;
            }
        }
        ShareUrlModel shareUrlModel  = new ShareUrlModel();
        shareUrlModel.brandId = BrandIDCacheManager.getInstance().getBrandId();
        // The share link carries the cached brand id.
        String  curUrl = shareUrlModel.getShareUrl("http://m.shop.example/");
        ShareUtils.startShare(this,"YOUR_SHARE_APP_KEY",title,content, source, imgUrl, curUrl, null);
    }

    @Override
    public void onArrowClick(View view) {
        thirdPopupwindowAction();
    }

    /**
     * Does nothing once the layout is stuck. Otherwise it scrolls to the second child's top when
     * up, or back to 0 when down.
     */
    public void scrollToSticked(boolean up){
        Log.e("onscroll","issticked : "+mScrollableLayout.isSticked()+" up:"+up);
        if(!mScrollableLayout.isSticked()){
            if(up){
                //scroll  to  head
                mScrollableLayout.scrollTo(0, (int)mScrollableLayout.getChildAt(1).getY());
            }else{
                mScrollableLayout.scrollTo(0, 0);
            }
        }
    }

    /**
     * Builds the leading "精选" tab, which carries the top-level category id rather than a
     * third-level one.
     */
    final CategoryListModel createJingxuanTabCategory(String cateOneId) {
        CategoryListModel categoryListModel = new CategoryListModel();
        categoryListModel.name = "精选";
        categoryListModel.categoryId = cateOneId;
        return categoryListModel;
    }
}
