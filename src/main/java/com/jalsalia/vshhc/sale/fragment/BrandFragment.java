/*
 * Shows the brand catalog as an alphabetically sectioned, pinned-header list with a letter side
 * bar, plus a header row of up to three brands the logged-in user follows. loadBrandData fetches
 * the list for the cached brand id and fills the header on the main thread. It then hands the raw
 * list to ParseHandler, whose background parse builds header and brand rows and records the
 * section letters in the static mSectionBuffer, which the callback pushes into SectionSelector.
 * refreshHeaderView repeats the fetch on resume only to redo the header. Tapping a row or header
 * tile opens the product list for that brand's brandSn, and page statistics record whether the
 * user follows any brand.
 */
package com.jalsalia.vshhc.sale.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.BrandIDCacheManager;
import com.jalsalia.vshhc.base.network.networks.CategoryNetworks;
import com.jalsalia.vshhc.base.network.results.BrandListModel;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.widget.LoadingLayout;
import com.jalsalia.vshhc.base.widget.PinnedSectionListView;
import com.jalsalia.vshhc.base.widget.SectionSelector;
import com.jalsalia.vshhc.base.widget.SectionSelector.SectionSelectorListener;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.BrandListAdapter;
import com.jalsalia.vshhc.sale.adapter.BrandListAdapter.Item;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * 频道-品牌分类
 */
public class BrandFragment extends BaseFragment implements SectionSelectorListener {
    /**
     * Page-statistics values sent as pinpai_id: 1 when the user follows no brand or is logged out,
     * 2 when at least one followed brand is shown in the header.
     */
    private static final int DONOT_FOCUS_BRAND = 1;// 没有关注brand的专用打点page_id
    private static final int HAS_FOCUS_BRAND = 2;

    /**
     * Created in initData; sendCp does nothing while it is still null.
     */
    private CpPage mCpPage;
    PinnedSectionListView mListView;
    SectionSelector mSectionSelector;
    View mDataLayout;
    LoadingLayout mLoadingLayout;
    LinearLayout mHeaderView;
    BrandListAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so it is refilled in place (clear then addAll) rather
     * than replaced; only the parse callback writes it.
     */
    final List<Item> mModels = new ArrayList<Item>();
    /**
     * Up to three followed brands, rebuilt by setHeaderData and read by initHeaderView.
     */
    ArrayList<BrandListModel> favModels = new ArrayList<BrandListModel>();
    /**
     * 用于显示pop上的提示字符
     */
    private TextView mCharPopView;
    /**
     * 用于弹出提示字符的pop动画
     */
    private Animation mPopAnimation = null;
    /**
     * Stays 0 until initHeaderView first runs, then holds DONOT_FOCUS_BRAND or HAS_FOCUS_BRAND;
     * the hidden-change and refresh-failure paths skip reporting while it is 0.
     */
    private int hasFocusBrand = 0;// 记录是否有关注过品牌

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_sortbrand;
    }

    @Override
    protected void initView(View view) {
        // 加载状态提示
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mDataLayout = view.findViewById(R.id.data_layout);
        // 列表
        mListView = (PinnedSectionListView) view.findViewById(R.id.listview);
        // 右侧字母选择栏
        mSectionSelector = (SectionSelector) view.findViewById(R.id.contactSectionSelectorInner);
        mCharPopView = (TextView) view.findViewById(R.id.pop_textview);

        // 先添加头部空布局，后续根据数据加载情况填充, 或者直接移除
        mHeaderView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.adapter_brandlist_header, null);
        // The header is added before setAdapter with null data, so its row returns null from
        // getItem and the click listener ignores it.
        mListView.addHeaderView(mHeaderView, null, true);

        // 绑定适配器
        mAdapter = new BrandListAdapter(getActivity(), mModels);
        mListView.setAdapter(mAdapter);

        // 右侧字母选择栏监听
        mSectionSelector.setSectionSelectorListener(this);
        // 动画
        mPopAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.char_pop);
        // Keeps the pop character in its end state after the animation finishes instead of
        // snapping back.
        mPopAnimation.setFillAfter(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前fragment显示状态，下面刷新头部关注品牌列表
        if (!isHidden()) {
            refreshHeaderView();
        }
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so position already counts
                // the header row; the header and any non-Item entry fail this check and do
                // nothing.
                if (parent.getAdapter().getItem(position) instanceof Item) {
                    Item item = (Item) parent.getAdapter().getItem(position);
                    // Section-header items carry their letter string as model, so only brand rows
                    // pass and open a product list.
                    if (item.model instanceof BrandListModel) {
                        BrandListModel brandModel = (BrandListModel) item.model;
                        SalesADDataItem salesdata = new SalesADDataItem();
                        salesdata.url = brandModel.brandSn;//品牌id
                        MineController.goToProductList(getActivity(), salesdata,true,false);

                        CpEvent.trig(CpBaseDefine.EVENT_SHOUYEFENLEI_PINPAI);
                    }
                }
            }
        });
        mLoadingLayout.setRefreshClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retry from the error state reruns the whole load, including the progress
                // indicator.
                loadBrandData();
            }
        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // 加载品牌列表数据
        loadBrandData();
        mCpPage = new CpPage(CpBaseDefine.PAGE_PINPAISHAIXUAN);
    }

    /**
     * Keeps the first three brands flagged isUserFollowBrand in list order; e.g. follows at
     * positions 2, 5, 9 and 12 yield only the first three. A list with no follows leaves favModels
     * empty.
     */
    final void setHeaderData(ArrayList<BrandListModel> models) {
        //获取最多3个排前面的关注品牌id
        favModels.clear();
        for (BrandListModel model : models) {
            if (favModels.size() >= 3)
                break;
            if (model.isUserFollowBrand)
                favModels.add(model);
        }
    }

    /**
     * Rebuilds the header tiles each time, records the focus state, then reports it if the
     * fragment is visible.
     */
    final void initHeaderView(ArrayList<BrandListModel> favModels) {
        final View headText = mHeaderView.findViewById(R.id.brand_header_text);
        final ViewGroup headerItemGroup = (ViewGroup) mHeaderView.findViewById(R.id.header_item_group_layout);
        // Cleared first because this runs on the initial load and on every resume refresh; without
        // it tiles would accumulate.
        headerItemGroup.removeAllViews();
        if (favModels.size() > 0) {
            hasFocusBrand = HAS_FOCUS_BRAND;
            headText.setVisibility(View.VISIBLE);
            // Caps at three, matching setHeaderData; the loop bound repeats the cap.
            int itemCount = Math.min(favModels.size(), 3);
            for (int i = 0; i < 3 && i < itemCount; i++) {

                final BrandListModel model = favModels.get(i);

                final LinearLayout headerViewGroup = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.adapter_brandlist_header_item, null);

                final ImageView imageView = (ImageView) headerViewGroup.findViewById(R.id.image_header_item);

                GlideUtils.loadImage(BrandFragment.this, imageView, model.logo, R.drawable.goodlist_image_load_bg, 0.0F, false, false);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerViewGroup.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Square tiles one third of the display width, e.g. 1080 px wide gives 360 x 360.
                int size = AndroidUtils.getDisplayWidth() / 3;
                lp.width = size;
                lp.height = size;
                headerViewGroup.setLayoutParams(lp);
                // The brandSn is stored on the tile and read back in onClick, turned into a string
                // by concatenation.
                headerViewGroup.setTag(model.brandSn);
                headerViewGroup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        SalesADDataItem salesdata = new SalesADDataItem();
                        salesdata.url = view.getTag() + "";
                        MineController.goToProductList(getActivity(),salesdata,true,false);

                        CpEvent.trig(CpBaseDefine.EVENT_SHOUYEFENLEI_PINPAIGUANZHUSOU);
                    }
                });

                headerItemGroup.addView(headerViewGroup);
                // The header may have been removed earlier (no follows, or logged out); when the
                // list has no headers it is re-added with the adapter detached and reattached.
                // Only the first iteration can match, since the count is nonzero afterwards.
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.setAdapter(null);
                    mListView.addHeaderView(mHeaderView);
                    mListView.setAdapter(mAdapter);
                }
            }
        } else {
            hasFocusBrand = DONOT_FOCUS_BRAND;
            // Removing an already-removed header is harmless; removeHeaderView just returns false.
            mListView.removeHeaderView(mHeaderView);
        }

        // Sent only while visible; onHiddenChanged reports later when the fragment is shown.
        if (!isHidden()) {
            sendCp(hasFocusBrand);
        }
    }

    private void loadBrandData() {
        // Shows the loading state and progress indicator; each branch below hides both again.
        mLoadingLayout.onLoadingStart();
        FLowerSupport.showProgress(getActivity());
        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        // With no cached brand id no request is made, and the error state is shown.
        if (!TextUtils.isEmpty(brandId)) {
            CategoryNetworks.getBrandList(brandId, null, null, false, new VipAPICallback() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    mLoadingLayout.onLoadingFinish();
                    FLowerSupport.hideProgress(getActivity());
                    mDataLayout.setVisibility(View.VISIBLE);

                    // A null result leaves the data layout visible but the list and header
                    // unchanged.
                    if (object != null) {
                        if (Session.isLogin()) {// 登录
                            setHeaderData((ArrayList<BrandListModel>) object);
                            // Checked because initHeaderView inflates through the activity and the
                            // reply can arrive after the fragment is detached.
                            if (getActivity() != null) {
                                initHeaderView(favModels);
                            }
                        } else {
                            // Logged-out users never see the header, and the page is reported as
                            // not following.
                            if (!isHidden()) {
                                sendCp(DONOT_FOCUS_BRAND);
                            }
                            mListView.removeHeaderView(mHeaderView);
                        }

                        // Parsing runs off the main thread; the callback runs back on it, so
                        // mModels, the section letters and the adapter are updated together there.
                        new ParseHandler(new ParseCallback() {
                            @Override
                            public void onPostExecute(List<Item> items) {
                                if (items != null) {
                                    mModels.clear();
                                    mModels.addAll(items);
                                    // mSectionBuffer was filled by the same parse run, so the
                                    // side-bar letters line up with the section indices in items.
                                    mSectionSelector.setLetterArray(mSectionBuffer.toString().toCharArray());
                                }
                                // Notified even when items is null, which leaves the previous rows
                                // in place.
                                mAdapter.notifyDataSetChanged();
                            }
                        }).execute(object);
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                    mLoadingLayout.onLoadingFinish();
                    FLowerSupport.hideProgress(getActivity());
                    // Failure hides the list and shows the retry state handled in initListener.
                    mLoadingLayout.showError();
                    mDataLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Same end state as a failed request.
            mLoadingLayout.onLoadingFinish();
            FLowerSupport.hideProgress(getActivity());
            mLoadingLayout.showError();
            mDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the parsed rows back from ParseHandler.
     */
    interface ParseCallback {
        void onPostExecute(List<Item> list);
    }

    /**
     * Declared static, so it holds no implicit reference to the fragment; its only link back is
     * the callback it is given.
     */
    static class ParseHandler extends AsyncTask<Object, Void, List<Item>> {
        ParseCallback parseCallback;

        public ParseHandler(ParseCallback parseCallback) {
            this.parseCallback = parseCallback;
        }

        @Override
        protected List<Item> doInBackground(Object... params) {
            // Expects exactly one parameter, the raw reply cast to a brand list.
            return parse((ArrayList<BrandListModel>) params[0]);
        }

        @Override
        protected void onPostExecute(List<Item> result) {
            // Runs on the main thread after doInBackground; a null callback drops the result.
            if (parseCallback != null) {
                parseCallback.onPostExecute(result);
            }
        }
    }

    /**
     * Static, so shared by every BrandFragment instance; parse clears and refills it and the parse
     * callback reads it.
     */
    static StringBuffer mSectionBuffer = new StringBuffer();

    /**
     * Turns a list sorted by initial into rows: a type-1 header Item before each new initial and a
     * type-0 Item per brand, each tagged with its running list index and section index, then one
     * trailing '#' section. Example: initials A, a, B plus one flagged brand give header A (0,0),
     * brand (1,0), brand (2,0), header B (3,1), brand (4,1), header # (5,2), brand (6,2), and
     * buffer "AB#".
     */
    private static List<Item> parse(ArrayList<BrandListModel> models) {
        if (models == null)
            return null;

        // Reset so letters from a previous parse are not kept.
        if (mSectionBuffer.length() > 0)
            mSectionBuffer.delete(0, mSectionBuffer.length());

        ArrayList<Item> result = new ArrayList<Item>();
        ArrayList<BrandListModel> hashList = new ArrayList<BrandListModel>();

        int sectionPosition = 0;
        int listPosition = 0;

        BrandListModel preBrand = null;
        for (BrandListModel brand : models) {
            // 判断是否为英文字符
            if (StringUtil.filterIllegalChar(brand.initial)) {
                // Brands flagged by filterIllegalChar skip the lettered sections and are collected
                // for the trailing '#' section.
                hashList.add(brand);
                continue;
            }
            // The first kept brand always opens section 0.
            if (preBrand == null) {
                // sectionHeader
                Item sectionHeader = new Item(1, brand.initial);
                sectionHeader.listPosition = listPosition++;
                sectionHeader.sectionPosition = sectionPosition;
                result.add(sectionHeader);
                mSectionBuffer.append(brand.initial);
            } else {
                // Compared only with the previous kept brand, case-insensitively, so an initial
                // that reappears after a different one opens a second section with the same
                // letter.
                if (!preBrand.initial.equalsIgnoreCase(brand.initial)) {
                    sectionPosition++;
                    // sectionHeader
                    Item sectionHeader = new Item(1, brand.initial);
                    sectionHeader.listPosition = listPosition++;
                    sectionHeader.sectionPosition = sectionPosition;
                    result.add(sectionHeader);
                    mSectionBuffer.append(brand.initial);
                }
            }

            // Brand rows take the current section index so the adapter can map them to the side
            // bar.
            Item Item = new Item(0, brand);
            Item.listPosition = listPosition++;
            Item.sectionPosition = sectionPosition;
            result.add(Item);

            preBrand = brand;
        }
        // add "#" section
        if (hashList.size() > 0) {
            // '#' comes after every lettered section, wherever the flagged brands appeared in the
            // input.
            sectionPosition++;
            // sectionHeader
            Item sectionHeader = new Item(1, "#");
            sectionHeader.listPosition = listPosition++;
            sectionHeader.sectionPosition = sectionPosition;
            result.add(sectionHeader);
            mSectionBuffer.append("#");

            // add brand item to section
            for (BrandListModel brand : hashList) {
                // Overwrites the brand's own initial, so the model object itself is changed.
                brand.initial = "#";
                Item Item = new Item(0, brand);
                Item.listPosition = listPosition++;
                Item.sectionPosition = sectionPosition;
                result.add(Item);
            }
        }

        return result;
    }

    /**
     * 字母索引回调
     */
    @Override
    public void onSectionPressed(int sectionIndex) {
        LogUtils.debug("SectionSelector", "sectionIndex " + sectionIndex);
        // The adapter position excludes the list header, so the header count is added; e.g.
        // section 2 at adapter position 5 with one header selects row 6. Positions outside
        // 0..getCount()-1 are ignored.
        int position = mAdapter.getPositionForSection(sectionIndex);
        position += mListView.getHeaderViewsCount();
        if (position >= 0 && position < mAdapter.getCount()) {
            mListView.setSelection(position);
        }
    }

    @Override
    public void onPopCharCallback(char ch) {
        // Fired by the side bar while a letter is pressed; the letter is shown in the pop view.
        startAnimation(ch);
    }

    private void startAnimation(char ch) {
        mCharPopView.setVisibility(View.VISIBLE);
        mCharPopView.setText(String.valueOf(ch));
        mCharPopView.startAnimation(mPopAnimation);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports on becoming visible; for logged-in users nothing is sent until the header has
        // been built once.
        if (Session.isLogin()) {
            if (hasFocusBrand != 0 && !hidden) {
                sendCp(hasFocusBrand);
            }
        } else {
            if (!hidden) {
                sendCp(DONOT_FOCUS_BRAND);
            }
        }
    }

    // 刷新头部关注品牌列表
    private void refreshHeaderView() {
        String brandId = BrandIDCacheManager.getInstance().getBrandId();
        // Refetches the whole brand list but uses it only to redo the header; the list rows stay
        // as they are.
        CategoryNetworks.getBrandList(brandId, null, null, false, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (object != null) {
                    if (Session.isLogin()) {// 登录
                        setHeaderData((ArrayList<BrandListModel>) object);
                        if (getActivity() != null) {
                            initHeaderView(favModels);
                        }
                    } else {
                        if (!isHidden()) {
                            sendCp(DONOT_FOCUS_BRAND);
                        }
                        mListView.removeHeaderView(mHeaderView);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // On failure the last known focus state is reported again, if the fragment is
                // visible.
                if (!isHidden()) {
                    if (!Session.isLogin()) {
                        sendCp(DONOT_FOCUS_BRAND);
                    } else if (hasFocusBrand != 0) {
                        sendCp(hasFocusBrand);
                    }
                }
            }
        });
    }

    // {
    // "pinpai_id": "1" //未关注品牌
    // "pinpai_id": "2" //关注品牌
    // }
    final void sendCp(int brandId) {
        if (mCpPage != null) {
            CpPage.property(mCpPage, "{\"pinpai_id\":\"" + brandId + "\"}");// 2为关注品牌
            // 1为非关注品牌
            CpPage.enter(mCpPage);
        }
    }
}
