/*
 * Shows a subcategory and size filter in a side drawer and finishes the activity as soon as that
 * drawer closes. The cache bean from the intent extra is edited in place by the list adapter and
 * by the clear and confirm buttons. An incoming SUBCATEGORY_SELECTED broadcast re-checks whether
 * anything is selected, to enable or disable the clear button. Confirm copies the pending
 * selections into the committed fields and broadcasts completion. Back, cancel and confirm close
 * the drawer, and the close callback ends the activity.
 */
package com.jalsalia.vshhc.sale.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.page.CategoryListBoxExtra;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.widget.boxview.SlideExpandableListAdapter;
import com.jalsalia.vshhc.sale.adapter.CategoryListBoxAdapter;
import com.jalsalia.vshhc.sale.model.cachebean.GoodCategoryListCacheBean;

import java.io.Serializable;

public class CategoryListBoxActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ListView mListView;
    private CategoryListBoxAdapter mAdapter;

    private CategoryListBoxExtra mExtra;
    private GoodCategoryListCacheBean goodListCacheBean = new GoodCategoryListCacheBean();
    private RelativeLayout subcategoryLayout;
    private TextView tvClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the activity finishes before any view is inflated, so later
        // code that touches views must allow for them being null.
        mExtra = (CategoryListBoxExtra) getIntent().getSerializableExtra("key_intent_data");
        if (mExtra == null) {
            finish();
        } else {
            setContentView(R.layout.activity_boxcategory);
            initView();
            initSwipeLayout();
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the drawer 500 ms after each resume. The isFinishing check also stops this from
        // running on an activity that finished early in onCreate, where the drawer was never
        // found.
        FlowerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()) {
                    mDrawerLayout.openDrawer(subcategoryLayout);
                }
            }
        }, 500);

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.category_list_show);

        tvClear = (TextView) findViewById(R.id.tv_subcategory_clear);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        subcategoryLayout = (RelativeLayout) findViewById(R.id.left_drawer);
        findViewById(R.id.subcategory_action_bar_cancel).setOnClickListener(this);
        findViewById(R.id.tv_subcategory_clear).setOnClickListener(this);
        findViewById(R.id.tv_subcategory_ok).setOnClickListener(this);

    }

    private void initSwipeLayout() {
        ViewGroup.LayoutParams lp = subcategoryLayout.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The drawer is the screen width minus 55 dp, leaving a strip of the screen beside it. For
        // example, on a 1080 px screen where 55 dp converts to 165 px, the drawer is 915 px wide.
        lp.width = AndroidUtils.getDisplayWidth() - Utils.dip2px(FlowerApplication.getAppContext(), 55);
        subcategoryLayout.setLayoutParams(lp);
        // Registering this listener is what makes onDrawerClosed end the activity.
        mDrawerLayout.setDrawerListener(this);
    }

    private void initData() {
        if (mExtra != null) {
            // Replaces the default bean. If the extra carries none, a fresh empty bean is used so
            // checkSub and clear never dereference null.
            goodListCacheBean = mExtra.goodCategoryListCacheBean;
            if (goodListCacheBean != null) {
                mAdapter = new CategoryListBoxAdapter(this, goodListCacheBean.boxLists, goodListCacheBean, mListView);
                // Wraps the adapter so rows expand and collapse by the two given view ids.
                mListView.setAdapter(new SlideExpandableListAdapter(mAdapter, R.id.sub_category_layout, R.id.category_toggel_action));
                mAdapter.setOnItemExpandCollapseListener();
                if (checkSub()) {
                    tvClear.setEnabled(true);
                } else {
                    tvClear.setEnabled(false);
                }
            } else {
                goodListCacheBean = new GoodCategoryListCacheBean();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back only closes the drawer; the activity finishes later, from onDrawerClosed.
        closeDrawerLayout();
    }

    @Override
    public String[] listReceiveActions() {
        return new String[]{
                "SUBCATEGORY_SELECTED"
        };
    }

    @Override
    protected void onMessageReceive(String action, int code, String message, Serializable data) {
        super.onMessageReceive(action, code, message, data);
        if ("SUBCATEGORY_SELECTED".equals(action)) {
            if (checkSub()) {
                tvClear.setEnabled(true);
            } else {
                tvClear.setEnabled(false);
            }
        }
    }

    private boolean checkSub() {
        // True when at least one size is selected or a subcategory name is non-empty.
        if ((goodListCacheBean.selectedSize != null && goodListCacheBean.selectedSize.size() > 0) || !TextUtils.isEmpty(goodListCacheBean.selectedSubcategoryName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Every way of closing the drawer, whether cancel, back, confirm or a swipe, ends up here
        // and finishes the activity.
        finish();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void finish() {
        if (mDrawerLayout != null) {
            // Hides the layout before finishing. The null guard covers the early finish in
            // onCreate, when no views exist.
            mDrawerLayout.setAlpha(0f);
        }
        super.finish();

    }

    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(subcategoryLayout);
    }

    /**
     * Resets both the pending fields and the committed ones (selectName, selectSizeList,
     * nowSizeList), then collapses the boxes. The drawer stays open and no broadcast is sent.
     */
    public void clear() {
        goodListCacheBean.selectedSubcategoryName = null;
        goodListCacheBean.selectName = null;
        if (goodListCacheBean.selectedSize != null) {
            goodListCacheBean.selectedSize.clear();
        }
        if (goodListCacheBean.sizeList != null) {
            goodListCacheBean.sizeList.clear();
        }
        if (goodListCacheBean.nowSizeList != null) {
            goodListCacheBean.nowSizeList.clear();
        }

        if (goodListCacheBean.selectSizeList != null) {
            goodListCacheBean.selectSizeList.clear();
        }
        if (mAdapter != null) {
            mAdapter.closeBox();
        }

        tvClear.setEnabled(false);
        CpUtils.cpClickScreenClear();
    }

    public void commit() {
        closeDrawerLayout();
        // Copies the pending selection into the committed fields after starting the drawer close.
        goodListCacheBean.selectName = goodListCacheBean.selectedSubcategoryName;
        if (goodListCacheBean.selectSizeList != null) {
            // Each committed list is cleared first, so it is replaced rather than appended to.
            goodListCacheBean.selectSizeList.clear();
            goodListCacheBean.selectSizeList.addAll(goodListCacheBean.selectedSize);
        }
        if (goodListCacheBean.nowSizeList != null) {
            goodListCacheBean.nowSizeList.clear();
            goodListCacheBean.nowSizeList.addAll(goodListCacheBean.sizeList);
        }

        // Sent after the committed fields are updated, so receivers read the new selection.
        LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED_COMPELTE");
        CpUtils.cpClickScreenConfirm();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.subcategory_action_bar_cancel:
                closeDrawerLayout();
                break;
            case R.id.tv_subcategory_clear:
                clear();
                break;
            case R.id.tv_subcategory_ok:
                commit();
                break;
            default:
                break;
        }
    }
}
