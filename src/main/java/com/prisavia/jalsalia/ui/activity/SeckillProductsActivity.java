/*
 * Runs the flash-sale product page. SecKillManager loads the list, schedule and share info and
 * reports through mSecKillLoaderCallBack, which swaps the loading, data and error views and colors
 * the list from the current schedule. As the two-column grid scrolls, the app bar fades from
 * transparent to white with darker icons, title and divider. An item's action button toggles a
 * favorite before the sale opens, or opens an add-to-cart dialog ending in a flying-cart
 * animation. Favorite changes posted on EventBus refresh matching visible items. mManager must
 * exist before initViews, because the adapter and span lookup read from it.
 */
package com.prisavia.jalsalia.ui.activity;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.model.productlist.VariableData;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.ui.adapter.SecKillAdapter;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.control.SecKillManager;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.ui.helper.CustomCartAndFavManager;
import com.prisavia.jalsalia.ui.helper.DrawableTintHelper;
import com.prisavia.jalsalia.ui.helper.SecKillItemDecoration;
import com.prisavia.jalsalia.ui.helper.SecKillSpanSizeLookup;
import com.prisavia.jalsalia.ui.helper.VaryBuilder;
import com.prisavia.jalsalia.ui.widget.FloatCart;
import com.prisavia.jalsalia.ui.widget.GoTopNumButton;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationListener;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationPerformer;
import com.prisavia.jalsalia.ui.widget.ptr.PtrLayout;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.netcontainer.recyclerview.HackyGridLayoutManager;
import com.jalsalia.netcontainer.vary.VaryHelper;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import de.greenrobot.event.EventBus;

public class SeckillProductsActivity extends BaseWrapperActivity implements View.OnClickListener, PtrLayout
                .OnRefreshListener {

    private static final boolean DEBUG = false;
    private static final String TAG = "SecKill";

    /**
     * Owns the list items, current schedule and share info, and is shared with the adapter and the
     * span-size lookup, so both see the same data.
     */
    private SecKillManager mManager;
    private RecyclerView mRecyclerView;
    private PtrLayout mRefreshLayout;
    private SecKillAdapter mAdapter;
    /**
     * Switches the area of the refresh layout between the loading, data and error views.
     */
    private VaryHelper mVariableView;
    private CpPage mCpPage;

    /**
     * Receives load progress from mManager; the action code tells a full load (ACTION_ALL) from
     * partial ones.
     */
    private SecKillManager.SecKillLoaderCallBack mSecKillLoaderCallBack = new SecKillManager.SecKillLoaderCallBack() {
        @Override
        public void onStartLoading(int action) {
            // Only a full load covers the screen with the loading view, so a pull-to-refresh keeps
            // showing the current list while it runs.
            if (action == SecKillManager.ACTION_ALL) {
                mVariableView.showLoadingView();
            }
        }

        @Override
        public void onLoadComplete(int action) {
            // Every completed action stops the pull-to-refresh spinner and rebinds the whole list,
            // but only seckill or full loads switch to the data view.
            mRefreshLayout.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            if (action == SecKillManager.ACTION_SECKILL || action == SecKillManager.ACTION_ALL) {
                mVariableView.showDataView();
                if (mManager.getCurrentSchedule() != null) {
                    // getColor must be a string Color.parseColor accepts, such as "#RRGGBB";
                    // anything else throws IllegalArgumentException here.
                    mRecyclerView.setBackgroundColor(Color.parseColor(mManager.getCurrentSchedule().getColor()));
                }
            }

        }

        @Override
        public void onLoadFailure(int action, String errorInfo) {
            // Any failed action shows the error view, whose click handler set up in initViews
            // calls load again.
            mVariableView.showErrorView();
        }
    };
    /**
     * Guards performBagAnim so that only one cart animation runs at a time; it is cleared in
     * onAnimationFinish.
     */
    private boolean mIsAnimaion = false;

    /**
     * Adapter position of the last tapped action button; the favorite success callback refreshes
     * this row and then sets it to -1.
     */
    private int mCurrentPos;
    /**
     * Start point of the flying-cart animation; set only on the add-to-cart path of
     * performTryClickAction.
     */
    private View mCurrentItemView;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_seckill_products;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        // Created before initViews because the adapter and span lookup built there take the
        // manager; the evaluator and tint helper must also exist before the first scroll calls
        // onScrollBarOffset.
        mManager = new SecKillManager(SeckillProductsActivity.this, mSecKillLoaderCallBack);
        mArgbEvaluator = new ArgbEvaluator();
        mDrawableTintHelper = new DrawableTintHelper(Color.WHITE, Color.parseColor("#535353"));
        initViews();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // A failure to register is only logged, so the page still works without favorite-change
        // updates.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            FWLog.error(e.getMessage());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts the first load; the result arrives through mSecKillLoaderCallBack.
        mManager.load();
        // Statistics page that onStart enters every time the activity becomes visible.
        mCpPage = new CpPage("page_weipintuan_seconds_buy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage.enter(mCpPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the shared icon drawables and stops the manager; unregistering keeps EventBus
        // from delivering favorite events to a destroyed activity.
        mDrawableTintHelper.unTint(mBackDrawable);
        mDrawableTintHelper.unTint(mShareDrawable);
        mManager.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_bar_back_white:
                finish();
                break;
            case R.id.app_bar_share_white:
                // Sharing needs share info from the manager; the schedule image is optional and
                // passed as null when there is no current schedule.
                if (mManager != null && mManager.getShareInfo() != null) {
                    String index_image =
                            mManager.getCurrentSchedule() != null ? mManager.getCurrentSchedule().getIndex_image()
                                    : null;
                    String shareUrl = mManager.getShareInfo().getUrl();
                    ZdShareController.startShare(this, "568cf8a19eb57", shareUrl,
                            index_image, "", new IShareListener() {
                                @Override
                                public void onShareCB(int reponse, int appId, String desc) {
                                    // Hand-built JSON for the share statistics event: goods_id
                                    // stays empty because the whole page is shared, and
                                    // share_channel and share_success carry the callback's app id
                                    // and response.
                                    String property = "{\"goods_id\":\"\",\"share_channel\":\"" + appId + "\"," +
                                            "\"read_source\":\"秒杀页\"," + "\"share_success\":\"" + reponse + "\"}";
                                    CpEvent.trig("active_weipintuan_share_to", property);
                                }
                            });
                }
                break;
            case R.id.txt_product_action:
                performTryClickAction(v);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the pull is stopped in onLoadComplete.
        mManager.load();
    }

    /**
     * App bar views and drawables that onScrollBarOffset recolors as the list scrolls.
     */
    protected ImageView mBackImg;
    protected ImageView mShareImg;
    protected Drawable mBackDrawable;
    protected Drawable mShareDrawable;
    protected TextView mTitle;
    protected View mAppBarTransparency;
    /**
     * Top layer of the app bar background; its color goes from transparent to white and gradually
     * covers the shadow layer beneath it.
     */
    protected ColorDrawable mTitleDrawableWhite;
    protected ArgbEvaluator mArgbEvaluator;
    protected DrawableTintHelper mDrawableTintHelper;
    protected View mLine;

    /**
     * Re-read on every scroll event instead of being cached at setup.
     */
    private int mAppBarHeight;

    /**
     * Takes s as the fraction of the fade, clamped to at most 1: at 0 the background, divider and
     * title are transparent, and at 1 they are white, #ebebeb and #333333; at 0.5 each color lies
     * halfway between its two ends. The icons are re-tinted with the same s.
     */
    public void onScrollBarOffset(float s) {
        int color;
        color = (int) mArgbEvaluator.evaluate(s >= 1 ? 1.0F : s,
                Color.TRANSPARENT, Color.WHITE);
        mTitleDrawableWhite.setColor(color);
        mBackImg.setImageDrawable(mDrawableTintHelper.tint(s, mBackDrawable));
        mShareImg.setImageDrawable(mDrawableTintHelper.tint(s, mShareDrawable));

        int lineColor;
        lineColor = (int) mArgbEvaluator.evaluate(s >= 1.0F ? 1.0F : s, Color.TRANSPARENT, Color.parseColor("#ebebeb"));
        mLine.setBackgroundColor(lineColor);

        int titleColor = (int) mArgbEvaluator.evaluate(s >= 1.0F ? 1.0F : s, Color.TRANSPARENT,
                Color.parseColor("#333333"));
        mTitle.setTextColor(titleColor);
    }

    private int mIndexHeight;

    private void initViews() {
        // Height of the header that the app bar fades over while scrolling.
        mIndexHeight = getResources().getDimensionPixelSize(R.dimen.sec_kill_index_height);
        mTitle = (TextView) findViewById(R.id.app_bar_title);
        mLine = findViewById(R.id.line_holder);
        mAppBarTransparency = findViewById(R.id.app_bar_layout_transparency);
        mBackImg = (ImageView) findViewById(R.id.app_bar_back_white);
        mShareImg = (ImageView) findViewById(R.id.app_bar_share_white);

        mBackImg.setOnClickListener(this);
        mShareImg.setOnClickListener(this);

        mBackDrawable = ContextCompat.getDrawable(this, R.drawable.ic_back_white);
        mShareDrawable = ContextCompat.getDrawable(this, R.drawable.ic_share_white_n);

        mTitleDrawableWhite = new ColorDrawable(Color.TRANSPARENT);
        Drawable whiteBgShadow = ContextCompat.getDrawable(this, R.drawable.bg_shadow_from_top);
        // Layers draw in array order, so the shadow sits underneath and the fading white color is
        // painted over it.
        Drawable[] layers = new Drawable[]{whiteBgShadow, mTitleDrawableWhite};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppBarTransparency.setBackground(layerDrawable);
        } else {
            mAppBarTransparency.setBackgroundDrawable(layerDrawable);
        }
        LollipopUtils.compatTitleBar(this, mAppBarTransparency);

        mRefreshLayout = (PtrLayout) findViewById(R.id.swipe_refresh_widget);
        mRefreshLayout.setOnRefreshListener(this);

        mAdapter = new SecKillAdapter(this, mManager);
        // Two columns, with the span of each item decided by SecKillSpanSizeLookup from the
        // manager's data.
        final HackyGridLayoutManager layoutManager = new HackyGridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new SecKillSpanSizeLookup(mManager));
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.addItemDecoration(new SecKillItemDecoration(this));
        mRecyclerView.setAdapter(mAdapter);

        // The click handler retries a failed load from the error view.
        mVariableView = VaryBuilder.buildDefaultVaryHelper(mRefreshLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.load();
            }
        });

        mFloatCart = (FloatCart) findViewById(R.id.layout_float_cart);

        GoTopNumButton btnGoTop = (GoTopNumButton) findViewById(R.id.btn_gotop);
        // The go-top button watches this list and shows an arrow instead of a count.
        btnGoTop.setContainerView(mRecyclerView);
        btnGoTop.setShowNum(false);
        btnGoTop.showArrow();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Total vertical scroll in pixels, built up from dy because the listener gets only deltas.
        int yPos = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            yPos += dy;
            mAppBarHeight = mAppBarTransparency.getHeight();
            // Fade fraction is the distance scrolled over the header height not covered by the app
            // bar, e.g. a header of 600 px under a 150 px bar gives 450 px, so after scrolling 225
            // px v is 0.5.
            float v = (float) yPos / (mIndexHeight - mAppBarHeight);
            // Updates stop once v reaches 1.2; values from 1 up to 1.2 still pass and are clamped
            // to 1, and negative values are clamped to 0.
            if (v < 1.2) {
                onScrollBarOffset(Math.min(1, Math.max(0, v)));
            }
        }
    };

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name.
     */
    public void onEventMainThread(Events.FavorChangedEvent event) {
        FWLog.info("FavorChangedEvent update item view");
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        int firstVisiblePosition = 0;
        int lastVisiblePosition = 0;
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first; any other
        // layout manager throws.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) lm;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        } else {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager ");
        }
        FWLog.info("firstVisibleItemPosition：" + firstVisiblePosition + " lastVisibleItemPosition：" +
                lastVisiblePosition);
        // Scans every item, not only the visible ones, so off-screen rows also get the new
        // favorite state in their data and show it when they are next bound.
        for (int i = 0; i < mManager.getItemCount(); i++) {
            VariableData variableData = mManager.getItem(i);
            // seckill product item type
            if (variableData.getType() == -65531) {
                ProductListEntity productListEntity = (ProductListEntity) variableData.getData();
                if (productListEntity.getProduct_id().equals(event.productId)) {
                    // When updateFavStatus returns false the item is skipped and its row is not
                    // redrawn.
                    if (!ProductDetailStatusHelper.updateFavStatus(productListEntity.getSale_props(), event.skuId,
                            event.isFavor)) {
                        continue;
                    }
                    // Only visible rows are redrawn right away.
                    if (i <= lastVisiblePosition && i >= firstVisiblePosition) {
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    private FloatCart mFloatCart;

    private void performTryClickAction(View v) {
        // The action button's tag holds its adapter position as an Integer.
        int pos = (int) v.getTag();
        mCurrentPos = pos;
        VariableData item = mManager.getItem(pos);
        ProductListEntity prd = (ProductListEntity) item.getData();
        // show_from is in seconds and is scaled to milliseconds to compare with the current time,
        // e.g. "100" becomes 100000; it must be a numeric string, because Long.valueOf throws
        // otherwise.
        long showFrom = (Long.valueOf(prd.getShow_from())) * 1000L;
        // Before the sale opens the button toggles a favorite; from then on it opens the
        // add-to-cart dialog.
        if (showFrom > TimeStatusUtils.getCurrentRealTime()) {
            addOrCancelFav(mCurrentPos);
        } else {
            mCurrentItemView = v;
            showBottomDialogplus(prd);
        }
    }
    private void performBagAnim() {
        if (!mIsAnimaion) {
            mIsAnimaion = true;
            // Animates from the tapped item view to the floating cart icon; taps that arrive while
            // an animation runs get no animation.
            FloatCartAnimationPerformer.startListAnimation(SeckillProductsActivity.this, mCurrentItemView,
                    mFloatCart.getCartIcon(), new FloatCartAnimationListener() {
                        @Override
                        public void onAnimationFinish() {
                            mIsAnimaion = false;
                        }
                    });
        }
    }
    public void showBottomDialogplus(final ProductListEntity productData) {
        // Records that the product's cart layer was opened.
        CpEvent.trig("active_weipintuan_commodity_layer", productData.getProduct_id());
        CustomCartAndFavManager.newCustomDialogPlus(this, CustomCartAndFavManager.CustomCartAndFavManagerType.CARTHANDLE)
                .setOnHandleSuccessOrFailedListener(new CustomCartAndFavManager.OnHandleSuccessOrFailedListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        SimpleProgressDialog.dismiss();
                        //参数：被添加到清单的商品ID；来源：2秒杀页；
                        String property = productData.getBrand_id() + "_" + productData.getProduct_id() + "_" + 2;
                        CpEvent.trig("active_weipintuan_pro_add_cart", property);
                        performBagAnim();
                    }

                    @Override
                    public void onFailed() {
                        SimpleProgressDialog.dismiss();
                    }
                }).showAddBagDialogPlus(productData);
    }

    protected void addOrCancelFav(final int pos) {
        ProductListEntity prd = (ProductListEntity) mManager.getItem(pos).getData();
        // The product is looked up from pos, but the success callback refreshes mCurrentPos, which
        // performTryClickAction set to that same position just before.
        CustomCartAndFavManager.newCustomDialogPlus(this).setCustomCartAndFavManagerType(CustomCartAndFavManager
                .CustomCartAndFavManagerType.FAVHANDLE)
                .setOnHandleSuccessOrFailedListener(new
                                                            CustomCartAndFavManager.OnHandleSuccessOrFailedListener
                                                                    () {
                                                                @Override
                                                                public void onSuccess(Bundle bundle) {
                                                                    mAdapter.notifyItemChanged
                                                                            (mCurrentPos);
                                                                    mCurrentPos = -1;

                                                                }

                                                                @Override
                                                                public void onFailed() {
                                                                }
                                                            }).addOrCancelFav(prd)
        ;
    }

    /**
     * Adds nothing to the superclass; this class does its setup in the initView, initListener and
     * initData overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
