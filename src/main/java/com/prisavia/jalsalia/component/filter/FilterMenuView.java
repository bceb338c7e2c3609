/*
 * Shows a filter panel with three tag groups stacked in one vertical layout: group 0 holds product
 * types (multi-choice), group 1 holds categories (single-choice) and group 2 holds sizes
 * (multi-choice), all tracked by one TagHelper. Filter data comes from FilterManager. A change in
 * group 0 rebuilds the category and size sections, and a change in group 1 asks FilterManager for
 * that category's sizes. Each section's first child index and child count are stored so that a
 * later section can be removed and rebuilt without touching the earlier ones. Confirm passes the
 * checked keys of the three groups to FilterBannerView.
 */
package com.prisavia.jalsalia.component.filter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.FilterEntity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.netcontainer.vary.VaryHelper;

import java.util.List;

public class FilterMenuView extends FrameLayout implements View.OnClickListener,
        TagHelper.OnCheckedChangeListener {

    LayoutInflater mLayoutInflater;
    LinearLayout mTagLinearLayout;
    FrameLayout mContentFrameLayout;
    TextView mCleanTextView;
    TextView mConfirmTextView;
    FrameLayout mLoadingLayout;

    FilterManager mFilterManager;
    FilterBannerView mFilterBannerView;
    TagHelper mTagHelper;

    /**
     * Child index and count of each section in mTagLinearLayout. removeViews relies on these
     * matching what the add methods put in; for example, group 3 always adds 2 children, a title
     * and then either a hint text or a tag grid.
     */
    int group1Start = 0;
    int group1Count = 0;
    int group2Start = 0;
    int group2Count = 0;
    int group3Start = 0;
    int group3Count = 0;
    /**
     * Set when a category is being restored whose sizes must load first; updateSize then checks
     * the stored size once the new list is in, and clears the flag.
     */
    boolean isRestoreSize = false;
    /**
     * Bumped on every size request and on every type or category change, so only the reply to the
     * latest request updates the size group.
     */
    int mSizeRequestSeq = 0;

    /**
     * loadSize posts through this handler, so the request starts after the current check callback
     * has returned.
     */
    Handler mHandler = new Handler();
    VaryHelper mVaryHelper;

    float mTextSize;
    int mTitleTipTextColor;


    public FilterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FilterMenuView(Context context, FilterManager manager,
                          FilterBannerView bannerView) {
        super(context);
        // Manager and banner are assigned before init() because init registers the load listener
        // on the manager and builds the TagHelper around it.
        mFilterManager = manager;
        mFilterBannerView = bannerView;
        init();
    }

    /**
     * Before the first successful load this shows the loading state, and the result arrives in
     * mOnFilterLoadListener; after that it only re-syncs the checked tags with the state held by
     * FilterManager.
     */
    public void show() {
        if (!mFilterManager.hasLoaded()) {
            // loading
            mVaryHelper.showLoadingView();
            mFilterManager.asyncLoadFilters();
        } else {
            restoreData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_ImageView:
                mFilterBannerView.onCancel();
                break;
            case R.id.clean_textView:
                mTagHelper.cleanChoice();
                break;
            case R.id.confirm_textView:
                // Keyed by group id. A group with nothing checked, or one not registered, gives
                // null, so any of the three values may be null.
                SparseArray<String> result = mTagHelper.getCheckedPos();
                mFilterBannerView.onCategoryFilter(result.get(0), result.get(1), result.get(2));
                break;
            case R.id.retry_button:
                // The retry button lives in the error view and restarts the same load that show()
                // starts.
                mVaryHelper.showLoadingView();
                mFilterManager.asyncLoadFilters();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(int groupId, int mode, List<CheckedNotifyTextView> buttonView) {
        String checkedPos = mTagHelper.getCheckedPos(groupId);

        if (groupId == 0) {
            // Product types changed, so any size reply still in flight belongs to an old category
            // list and must be dropped.
            mSizeRequestSeq++;
            if (TextUtils.isEmpty(checkedPos)) {
                // With no type checked the full category list is built; otherwise a value such as
                // "a,b" is split into the checked type keys.
                mFilterManager.buildCategoryList();
            } else {
                mFilterManager.buildCategoryList(checkedPos.split(","));
            }
            updateCategoryListAndSize();
        } else if (groupId == 1) { // category
            if (TextUtils.isEmpty(checkedPos)) {
                // Category cleared: stale size replies are discarded and the size section falls
                // back to the hint text.
                mSizeRequestSeq++;
                updateSize(null);
            } else {
                loadSize(checkedPos);
            }
        }
    }

    public void loadSize(final String checkedPos) {
        // Each call takes a new number. Tapping category A and then B gives 1 and then 2, so when
        // A's reply arrives, 1 differs from 2 and the reply is ignored.
        final int seq = ++mSizeRequestSeq;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadingLayout.setVisibility(View.VISIBLE);

                mFilterManager.asyncLoadFilterSize(mTagHelper.getCheckedPos(0), checkedPos, new FilterManager.OnFilterSizeLoadListener() {
                    @Override
                    public void onLoadFinish(String cateName, List<String> sizeList) {
                        // The overlay is hidden before the staleness check, so an ignored reply
                        // still clears it.
                        mLoadingLayout.setVisibility(View.GONE);
                        if (seq != mSizeRequestSeq) {
                            return;
                        }
                        updateSize(sizeList);
                    }

                    @Override
                    public void onLoadError(String msg) {
                        mLoadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Registered in init. A finished load builds every section from scratch, and an error switches
     * the content area to the retry view.
     */
    FilterManager.OnFilterLoadListener mOnFilterLoadListener = new FilterManager.OnFilterLoadListener() {
        @Override
        public void onLoadFinish() {
            mVaryHelper.showDataView();
            updateView();
        }

        @Override
        public void onLoadError(String msg) {
            mVaryHelper.showErrorView();
        }
    };


    /**
     * Checks the tags that match FilterManager's current type, category and size. With show type 1
     * there is no category section, so sizes are tied to group 0; otherwise the type is set first
     * and then the category.
     */
    private void restoreData() {
        if (mFilterManager.mShowType == 1) {
            restoreGroupAndSize(0, mFilterManager.mProductType);
        } else {
            // update type
            if (!TextUtils.equals(mTagHelper.getCheckedPos(0), mFilterManager.mProductType)) {
                mTagHelper.setChecked(0, mFilterManager.mProductType);
            }
            restoreGroupAndSize(1, mFilterManager.mCategoryName);
        }
    }

    private void restoreGroupAndSize(int groupId, String value) {
        // When the checked value differs, it is changed and the size section is rebuilt through
        // onCheckedChanged, so the stored size is applied later via isRestoreSize. When it already
        // matches, the size tags already exist and are checked at once.
        if (!TextUtils.equals(mTagHelper.getCheckedPos(groupId), value)) {
            mTagHelper.setChecked(groupId, value);
            if (!TextUtils.isEmpty(mFilterManager.mSize)) {
                isRestoreSize = true;
            }
        } else {
            mTagHelper.setChecked(2, mFilterManager.mSize);
        }
    }

    private void updateView() {
        // Clears both the views and every TagHelper group, so no tag from the old layout stays
        // registered.
        mTagLinearLayout.removeAllViews();
        mTagHelper.clean();

        addGroupOne();
        addGroupTwo();
        addGroupThree(null);
        restoreData();
    }

    private void updateCategoryListAndSize() {
        // Uses the old group2Start and counts before addGroupTwo and addGroupThree overwrite them.
        // The category and size sections follow group 1, so only this tail is removed.
        mTagLinearLayout.removeViews(group2Start, group2Count + group3Count);
        mTagHelper.clean(1);
        mTagHelper.clean(2);

        addGroupTwo();
        addGroupThree(null);
    }

    private void updateSize(List<String> sizeList) {
        // 重新刷新Size
        mTagLinearLayout.removeViews(group3Start, group3Count);
        mTagHelper.clean(2);
        addGroupThree(sizeList);
        if (isRestoreSize) {
            mTagHelper.setChecked(2, mFilterManager.mSize);
            isRestoreSize = false;
        }
    }

    private void addGroupOne() {
        group1Start = mTagLinearLayout.getChildCount();
        group1Count = 2;
        addTitle("商品类型", 20);
        mTagHelper.setChoiceMode(0, TagHelper.MULTI, true);
        // first holds the labels shown and second holds the matching keys that getCheckedPos
        // returns.
        Pair<List<String>, List<String>> p = mFilterManager.getProductTypeList();
        addTagGroup(p.first, p.second, 0, 20);
    }

    private void addGroupTwo() {
        group2Start = mTagLinearLayout.getChildCount();

        if (mFilterManager.mShowType == 1) {
            // With show type 1 no category section is drawn, and sizes are loaded straight away
            // for the stored category name.
            loadSize(mFilterManager.mCategoryName);
        } else {
            // One child for the title plus a type title and a tag grid per category; three
            // categories give 1 + 3 × 2 = 7 children.
            group2Count = 1;
            addTitle("商品分类", 30);
            mTagHelper.setChoiceMode(1, TagHelper.SINGLE, true);

            int size = mFilterManager.getFilterCategories().size();
            for (int i = 0; i < size; i++) {
                FilterEntity.DataEntity category = mFilterManager.getFilterCategories().get(i);
                // The first type title sits 25dp below the section title, and later ones sit 30dp
                // below the grid above them.
                addTagTypeTitle(category.getFirstCategoryName(), i == 0 ? 25 : 30);
                addTagGroup(category.getSecondCategoryName(), 1, 18);
                group2Count += 2;
            }
        }
    }

    private void addGroupThree(List<String> sizeList) {
        group3Start = mTagLinearLayout.getChildCount();
        group3Count = 2;
        addTitle("商品尺寸", 30);

        // With no size list yet, a hint text takes the grid's place, so the section still has two
        // children.
        if (sizeList == null) {
            TextView titleTextView = new TextView(getContext());
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T4));
            titleTextView.setTextColor(getResources().getColor(R.color.C5));
            titleTextView.setText("请先选择商品分类");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, Utils.dip2px(getContext(), 20), 0, 0);
            mTagLinearLayout.addView(titleTextView, lp);
        } else {
            // Sizes are registered without notify, so checking a size calls no listener.
            mTagHelper.setChoiceMode(2, TagHelper.MULTI);
            addTagGroup(sizeList, 2, 20);
        }
    }

    private void addTitle(String title, int marginTop) {
        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        titleTextView.setTextColor(mTitleTipTextColor);
        titleTextView.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Utils.dip2px(getContext(), marginTop), 0, 0);
        mTagLinearLayout.addView(titleTextView, lp);
    }

    private void addTagTypeTitle(String title, int marginTop) {
        View v = mLayoutInflater.inflate(R.layout.item_filter_type, null);
        TextView name = (TextView) v.findViewById(R.id.filter_type_title_textView);
        name.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Utils.dip2px(getContext(), marginTop), 0, 0);
        mTagLinearLayout.addView(v, lp);
    }

    private void addTagGroup(List<String> tags, int groupId, int marginTop) {
        addTagGroup(tags, tags, groupId, marginTop);
    }

    /**
     * The grid registers its tags with the shared TagHelper under groupId as it creates them; keys
     * needs an entry for each tag.
     */
    private void addTagGroup(List<String> tags, List<String> keys, int groupId, int marginTop) {
        TagGroupView tagGroupView = new TagGroupView(getContext());
        tagGroupView.setTagHelper(mTagHelper);
        tagGroupView.setTags(groupId, tags, keys);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Utils.dip2px(getContext(), marginTop), 0, 0);
        mTagLinearLayout.addView(tagGroupView, lp);
    }

    private void init() {
        mFilterManager.setOnCategoryLoadListener(mOnFilterLoadListener);

        // 获取资源
        Resources resources = getResources();
        mTextSize = resources.getDimension(R.dimen.T6);
        mTitleTipTextColor = resources.getColor(R.color.C4);

        mTagHelper = new TagHelper(mFilterManager);
        mTagHelper.setChangeListener(this);

        mLayoutInflater = LayoutInflater.from(getContext());
        // Inflates the panel into this view, so the findViewById calls below find its children.
        mLayoutInflater.inflate(R.layout.fragment_filter_menu, this);


        mContentFrameLayout = (FrameLayout) findViewById(R.id.content_layout);
        mTagLinearLayout = (LinearLayout) findViewById(R.id.tag_viewGroup);
        mCleanTextView = (TextView) findViewById(R.id.clean_textView);
        mConfirmTextView = (TextView) findViewById(R.id.confirm_textView);
        mLoadingLayout = (FrameLayout) findViewById(R.id.loading_layout);

        findViewById(R.id.close_ImageView).setOnClickListener(this);
        mCleanTextView.setOnClickListener(this);
        mConfirmTextView.setOnClickListener(this);

        // 在data为空显示的界面
        mVaryHelper = new VaryHelper(mContentFrameLayout);

        mVaryHelper.setViewForState(R.layout.variable_loading_layout,
                275);

        // error retry页面
        View errorView = mVaryHelper.inflate(R.layout.layout_load_failure);
        // retry button
        errorView.findViewById(R.id.retry_button).setOnClickListener(this);
        mVaryHelper.setViewForState(errorView,
                274);
    }
}
