/*
 * Shows a slide-in drawer for picking a subcategory and sizes from the boxes in a
 * GoodListCacheBean passed in the intent, and writes the choice back into that bean. The drawer
 * opens half a second after each resume, and closing it finishes the activity, so the cancel
 * button and the back key only close the drawer. Pending picks live in selectedSubcategoryName,
 * selectedSize and sizeList. commit copies them into selectName, selectSizeList and nowSizeList
 * and sends a completion broadcast, while clear empties both the pending and the committed fields.
 * The clear button is enabled only while a pending pick exists, and this is rechecked on each
 * SUBCATEGORY_SELECTED broadcast.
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
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.widget.boxview.SlideExpandableListAdapter;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.adapter.BoxCategoryListAdapter;
import com.jalsalia.vshhc.sale.model.cachebean.GoodListCacheBean;

import java.io.Serializable;

/**
 * <p/>
 * 分类盒子
 */
public class BoxCategoryActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    /**
     * Starts as an empty bean so checkSub and clear never see null; initData replaces it only when
     * the intent carries a non-null bean under MineController.GOOD_LIST_CACHEBEAN.
     */
    private GoodListCacheBean goodListCacheBean = new GoodListCacheBean();
    private BoxCategoryListAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout subcategoryLayout;
    private TextView tvClear;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxcategory);
        initView();
        initSwipeLayout();
        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The open is posted on the shared application handler with a 500 ms delay. The
        // isFinishing check keeps the drawer from opening if finish() has been called on this
        // activity within that delay.
        FlowerApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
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
        ViewGroup.LayoutParams layoutParams = subcategoryLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The drawer leaves a 55 dp strip of screen uncovered. For example, on a 1080-pixel-wide
        // display where dip2px gives 165 pixels for 55, the drawer is 915 pixels wide.
        layoutParams.width = AndroidUtils.getDisplayWidth() - Utils.dip2px(FlowerApplication.getAppContext(), 55.0F);
        subcategoryLayout.setLayoutParams(layoutParams);
        // Registering this activity as listener is what makes onDrawerClosed run, and that is
        // where the activity finishes.
        mDrawerLayout.setDrawerListener(this);
    }

    private void initData() {
        // Both the extras bundle and the serialized bean may be absent. In either case the default
        // empty bean is kept.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(MineController.GOOD_LIST_CACHEBEAN) != null) {
            goodListCacheBean = (GoodListCacheBean) getIntent().getExtras().getSerializable(MineController.GOOD_LIST_CACHEBEAN);
        }
        if (goodListCacheBean != null) {
            // The adapter gets the bean itself as well as its boxLists, so selections made in the
            // list land in the same object that checkSub, clear and commit read.
            mAdapter = new BoxCategoryListAdapter(this, goodListCacheBean.boxLists, goodListCacheBean, mListView);
            mListView.setAdapter(new SlideExpandableListAdapter(mAdapter, R.id.sub_category_layout,
                    R.id.category_toggel_action));
            mAdapter.setOnItemExpandCollapseListener();
            // Sets the clear button's starting state from the picks already present in the
            // incoming bean, e.g. a bean arriving with one selected size enables it.
            if (checkSub()) {
                tvClear.setEnabled(true);
            } else {
                tvClear.setEnabled(false);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not finish directly; it starts closing the drawer, and onDrawerClosed then
        // finishes the activity.
        closeDrawerLayout();
    }

    @Override
    public String[] listReceiveActions() {
        // The same action string is matched in onMessageReceive, where it triggers a recheck of
        // the clear button.
        return new String[]{
                "SUBCATEGORY_SELECTED"
        };
    }

    @Override
    protected void onMessageReceive(String action, int requestCode, String resultCode, Serializable message) {
        super.onMessageReceive(action, requestCode, resultCode, message);
        if ("SUBCATEGORY_SELECTED".equals(action)) {
            if (checkSub()) {
                tvClear.setEnabled(true);
            } else {
                tvClear.setEnabled(false);
            }
        }
    }

    private boolean checkSub() {
        // True when at least one size is pending or a subcategory name is pending. An empty
        // selectedSize list with a null name gives false, and a name of "" also counts as none.
        return (goodListCacheBean.selectedSize != null && goodListCacheBean.selectedSize.size() > 0) || !TextUtils.isEmpty(goodListCacheBean.selectedSubcategoryName);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Every way of leaving the drawer (swipe, back, cancel, confirm) ends here, so a closed
        // drawer never stays on screen without its activity.
        finish();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void finish() {
        // Making the whole layout invisible first means the drawer and its scrim are not drawn
        // while the activity exits.
        mDrawerLayout.setAlpha(0);
        super.finish();
    }

    public void closeDrawerLayout() {
        mDrawerLayout.closeDrawer(subcategoryLayout);
    }

    /**
     * Resets both the pending picks and the committed selectName, selectSizeList and nowSizeList.
     * Each list is emptied in place rather than replaced, and only when it is non-null. The
     * adapter collapses any open box, and the clear button is disabled because nothing is left to
     * clear.
     */
    public void clear() {
        goodListCacheBean.selectedSubcategoryName = null;
        goodListCacheBean.selectName = null;
        goodListCacheBean.hasGoodStatus = false;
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
        // closeDrawer only starts the close animation. The bean updates and the broadcast below
        // run before onDrawerClosed finishes the activity.
        closeDrawerLayout();
        goodListCacheBean.hasGoodStatus = true;
        goodListCacheBean.selectName = goodListCacheBean.selectedSubcategoryName;
        // The committed lists are refilled in place, so anything holding these same list objects
        // sees the new contents. A null committed list is left as it is.
        if (goodListCacheBean.selectSizeList != null) {
            goodListCacheBean.selectSizeList.clear();
            goodListCacheBean.selectSizeList.addAll(goodListCacheBean.selectedSize);
        }
        if (goodListCacheBean.nowSizeList != null) {
            goodListCacheBean.nowSizeList.clear();
            goodListCacheBean.nowSizeList.addAll(goodListCacheBean.sizeList);
        }
        // The broadcast carries no data; receivers are expected to read the updated fields of the
        // bean.
        LocalBroadcasts.sendLocalBroadcast("SUBCATEGORY_SELECTED_COMPELTE");
        CpUtils.cpClickScreenConfirm();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
