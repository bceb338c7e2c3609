/*
 * Binds every kind of cart list row on top of CartGoodsListAdapter: goods rows with their activity
 * tags, countdown and quantity buttons; supplier rows with free-shipping and coupon areas; the
 * coupon/bonus row; history rows laid out two per list row; and the empty-cart view. Each row kind
 * is handled by a find* override that caches its views in instance fields and an init* override
 * that reads data from the cart controller, cart manager or VipPMS and binds it. For one row, the
 * find* call must run before the matching init* call, because both share those single-slot fields.
 * User actions go to the cart controller through VipAPICallback, and the callbacks shown here only
 * toggle progress indicators and show errors. The history pairing depends on mPostion, which is
 * captured on the first history bind after each notifyDataSetChanged.
 */
package com.jalsalia.vshhc.sdk.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.cart.model.entity.cart.FavActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.Bonus;
import com.synerel.sdk.vippms.model.CouponItem;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.helper.FontHelper;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.ProductNetworks;
import com.jalsalia.vshhc.base.network.params.RealTimeStockParam;
import com.jalsalia.vshhc.base.network.results.RealTimeStockModel;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.widget.CartProgressCounterButton;
import com.jalsalia.vshhc.base.widget.TimeTickerView;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * Fields such as goodsRootView, product_iv, gift_rl and freeFee_tv are used here but not declared
 * in this class, so they come from CartGoodsListAdapter. The overrides below write them and read
 * them back.
 */
public class FlowerCartGoodsListAdapter extends CartGoodsListAdapter {

    /**
     * These view references hold one row at a time. Each find* call overwrites them with the views
     * of the row being bound, so they are valid only for the init* call that follows for that same
     * row.
     */
    private View mActiveLine;
    private LinearLayout mActiveLayout;
    private View mActiveGiftLayout;
    private TextView mChangedCouponText;
    private TextView mCounponNameText;
    private View mCouponDivider;
    private TextView mFreeTypeTxt;
    private TextView mFreeMoreTxt;
    private View mActiveDiscountLayout;
    private LinearLayout mTimeLayout;
    private TimeTickerView mTimeView;
    private CartProgressCounterButton mIncreaseProgressButton;
    private CartProgressCounterButton mReduceProgessButton;
    private ProgressBar mHistoryProgressBar;
    private LinearLayout cartUsePmsLayoutContent;
    private TextView pmsIsUseableTips;
    protected TextView cart_coudan_tv;
    /**
     * Loaded once in the constructor and reused as the button label of every history item whose
     * stockType is "2".
     */
    protected String cart_history_hadchance_label;
    /**
     * Tick format string that is passed to TimeTickerView before each countdown starts.
     */
    private String mCountDownTick;

    /**
     * Shared by every activity line that initFavActive inflates. It reads the SizeInfoWrapper from
     * the plain tag and the ActiveInfo from the R.id.activeview tag, and acts only while the
     * activity is not yet satisfied. The activeField value chooses the outcome: 3 opens a brand
     * product list, 5 returns to MainActivity, and any other number does nothing.
     */
    private View.OnClickListener OnActiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SizeInfoWrapper sizeInfoWrapper = (SizeInfoWrapper) v.getTag();
            SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
            ActiveInfo activeInfo = (ActiveInfo) v.getTag(R.id.activeview);
            // A null activity or one whose isEnough() is true ends the click here, so satisfied
            // activities are not clickable in effect.
            if (activeInfo != null && !activeInfo.isEnough()) {
                int type;
                try {
                    // A non-numeric activeField is logged and the click is dropped before the
                    // switch.
                    type = Integer.parseInt(activeInfo.activeField);
                } catch (NumberFormatException e) {
                    LogUtils.error("活动维度有问题啊！！！！");
                    return;
                }
                switch (type) {
                    case 3:
                        // Navigation needs the item's brandId. Without it, no screen opens and no
                        // statistics event is sent.
                        if (sizeInfo != null && !TextUtils.isEmpty(sizeInfo.brandId)) {
                            SalesADDataItem item = new SalesADDataItem();
                            item.gomethod = String.valueOf(7);
                            item.url = sizeInfo.brandId;
                            // Opens the product list for the brand and passes the activity's
                            // title, the amount still needed, this item's single productId, and
                            // the activity's give type, brand id and type.
                            MineController.gotoProductFromPMS(v.getContext(), item, MineController.COME_FROM_CART, activeInfo.displayTitle, activeInfo.needToBuyMore
                                    , sizeInfo.productId, activeInfo.activeGiveType, activeInfo.brandId, activeInfo.activeType);

                            // activeType is parsed separately from activeField and chooses only
                            // the statistics payload. If it cannot be parsed it stays -1, which
                            // matches neither branch, so no event is sent.
                            int activeType = -1;
                            try {
                                activeType = Integer.parseInt(activeInfo.activeType);
                            } catch (NumberFormatException e) {
                                LogUtils.verbose("活动出现暂不支持的类型！");
                            }

                            // activeType 2 reports coudanleixing "2" and activeType 4 reports "1".
                            // Both send the activity name and needToBuyMore under the other two
                            // keys.
                            if (activeType == 2) {
                                Map<String, String> map = new LinkedHashMap<>();
                                map.put("coudanleixing", String.valueOf(2));
                                map.put("coudanmingcheng", activeInfo.activeName);//凑单名称
                                map.put("coudanjine", activeInfo.needToBuyMore); //凑单金额
                                // Any exception from appendCpProperty is swallowed and json stays
                                // null. The TextUtils check below then skips the event.
                                String json = null;
                                try {
                                    json = StringUtil.appendCpProperty(map);
                                } catch (Exception e) {

                                }
                                if (!TextUtils.isEmpty(json)) {
                                    CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_COUDAN, json);
                                }
                            } else if (activeType == 4) {
                                Map<String, String> map = new LinkedHashMap<>();
                                map.put("coudanleixing", String.valueOf(1));
                                map.put("coudanmingcheng", activeInfo.activeName);//凑单名称
                                map.put("coudanjine", activeInfo.needToBuyMore); //凑单金额
                                String json = null;
                                try {
                                    json = StringUtil.appendCpProperty(map);
                                } catch (Exception e) {

                                }
                                if (!TextUtils.isEmpty(json)) {
                                    CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_COUDAN, json);
                                }
                            }
                        }
                        break;
                    // activeField 5 does not depend on sizeInfo or the brand at all.
                    case 5:
                        // Uses the adapter's mContext rather than the clicked view's context.
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and
                        // finishes the activities above it in the task.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                        break;
                }

            }
        }
    };

    /**
     * Pairs a brand group with the activeType "4" activity that initExtraActive chose for the
     * supplier. It is stored as the tag on freeFee_tv and mFreeMoreTxt, and mFreeOnClickListener
     * reads it back from there.
     */
    static class TempNode {
        public GoodsGroup goodsGroup;
        public ActiveInfo activeInfo;
    }

    /**
     * Stored as the convertView tag of a history row so both halves can be reused without further
     * findViewById calls.
     */
    private class DoubleHistoryViewHolder {
        public HistoryViewHolder firstViewHolder;
        public HistoryViewHolder secondViewHolder;

        DoubleHistoryViewHolder(HistoryViewHolder firstViewHolder, HistoryViewHolder secondViewHolder) {
            this.firstViewHolder = firstViewHolder;
            this.secondViewHolder = secondViewHolder;
        }
    }

    /**
     * The constructor swaps in FlowerCartGoodsListAdapterDataTransfer after the superclass
     * constructor has run, so getHistorySectionPosition answers from that object.
     */
    public FlowerCartGoodsListAdapter(Context context) {
        super(context);
        // getHistorySectionPosition delegates to this object, and the history paging in
        // getHistoryCartItemView depends on its answer.
        mCartGoodsListAdapterDataTransfer = new FlowerCartGoodsListAdapterDataTransfer();
        cart_history_hadchance_label = mContext.getResources().getString(
                R.string.cart_history_haschance_label);
        mCountDownTick = context.getResources().getString(R.string.agio_cart_countdown_tick);
    }

    /**
     * Caches the goods-row views into the shared fields, which initSingleGoods and initFavActive
     * then read. The call has to precede initSingleGoods for the same row.
     */
    @Override
    protected void findSingleGoodsViews(int position, View view) {
        goodsRootView = view;
        mActiveLine = ViewHolderUtil.get(view, R.id.cart_active_wrap_line);
        cart_listitem_brand_favactive_layout = ViewHolderUtil.get(view, R.id.cart_listitem_brand_favactive_layout);
        cart_listitem_brand_favactive_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_brand_favactive_tv);
        product_iv = (CustomLoadingImageView) ViewHolderUtil.get(view, R.id.cart_listitem_product_image_iv);
        productName_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_product_name_tv);
        brandName_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_size_info_tv);
        num_show_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_num_show_tv);
        price_ori_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_price_ori_tv);
        // The strike-through is ORed into the existing paint flags, so repeated binds of a
        // recycled view leave it unchanged.
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_listitem_price_sale_tv);
        product_del_iv = (ImageView) ViewHolderUtil.get(view, R.id.cart_listitem_product_del_iv);
        seperate_line = ViewHolderUtil.get(view, R.id.cart_listitem_separate_line);
        cart_listitem_brand_hitao_layout = ViewHolderUtil.get(view, R.id.cart_listitem_brand_hitao_layout);
        // The hitao block may be absent from the layout. The nested lookups only run when the
        // block is present, and otherwise those fields keep whatever an earlier row set.
        if (cart_listitem_brand_hitao_layout != null) {
            cart_listitem_brand_hitao_view = ViewHolderUtil.get(view, R.id.cart_listitem_brand_hitao_view);
            cart_listitem_brand_hitao_flag_iv = (ImageView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_hitao_flag_iv);
            cart_listitem_brand_country_tv = (TextView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_country_tv);
            cart_listitem_brand_fax_tv = (TextView) ViewHolderUtil.get(cart_listitem_brand_hitao_view, R.id.cart_listitem_brand_fax_tv);
        }
        mActiveLayout = (LinearLayout) ViewHolderUtil.get(view, R.id.active_wrap);
        mTimeLayout = (LinearLayout) ViewHolderUtil.get(view, R.id.cart_listitem_time_layout);
        mTimeView = (TimeTickerView) ViewHolderUtil.get(view, R.id.cart_listitem_time_ticker);
        mIncreaseProgressButton = (CartProgressCounterButton) ViewHolderUtil.get(view, R.id.cart_listitem_num_inc_tv);
        mReduceProgessButton = (CartProgressCounterButton) ViewHolderUtil.get(view, R.id.cart_listitem_num_red_tv);
    }

    /**
     * Binds one goods row: background by position in its supplier, activity lines, texts and
     * prices, image, delete button, countdown and quantity buttons. Every visibility that depends
     * on the data is set on each call, because the view may be recycled from another item.
     */
    @Override
    protected void initSingleGoods(int position, View view) {
        final SizeInfoWrapper sizeInfoWrapper = (SizeInfoWrapper) getItemData(position);
        // An indexInSupplier of 0 marks the first item of a supplier block and gets the top-edge
        // background. Every later item gets the middle background.
        if (sizeInfoWrapper.indexInSupplier == 0) {
            view.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_top);
        } else {
            view.setBackgroundResource(R.drawable.sdk_cart_goodslist_item_mid);
        }

        // Both calls read views cached by findSingleGoodsViews, so this method has to run after
        // that lookup for the same row.
        initFavActive(sizeInfoWrapper);
        initHitaoGoods(sizeInfoWrapper);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onGoodsItemClick(sizeInfoWrapper);
            }
        });

        // These are final because the click listeners below capture them. Each listener then acts
        // on this row's item even after the shared fields move on to another row.
        final SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
        final GoodsModel model = sizeInfo.productInfo;

        productName_tv.setText(model.name);
        brandName_tv.setText(model.brandName);

        CartInfo cartInfo = CartCreator.getCartManager().getCartInfo();
        // A fixed-price size hides the original price with INVISIBLE, so the price keeps its space
        // in the layout.
        if (cartInfo != null && cartInfo.isFixPrice(model.sizeId)) {
            price_ori_tv.setVisibility(View.INVISIBLE);
        } else {
            price_ori_tv.setVisibility(View.VISIBLE);
            price_ori_tv.setText(String.format(goodsMoneyFormat, model.marketPrice));
        }
        // Sale and market prices are both formatted with the superclass's goodsMoneyFormat.
        price_sale_tv.setText(String.format(goodsMoneyFormat,model.jalsaliaPrice));

        num_show_tv.setText(sizeInfo.num);
        sizeInfo_tv.setText(model.sizeName);

        // The separator shows only under the item flagged isLast in its group.
        ViewUtils.setViewVisibility(seperate_line, sizeInfoWrapper.isLast);

        // A fresh AQuery wraps this row's view on each bind. The two true arguments enable
        // AQuery's memory and file caches for the thumbnail.
        aqForGoods = new AQuery(view);
        aqForGoods.id(R.id.cart_listitem_product_image_iv).image(
                sizeInfo.productInfo.litterImage, true, true);

        // The listener only reacts to the delete icon's id. It sends the cart id to statistics
        // before the confirmation dialog, so the event fires even if the user then cancels.
        OnClickListener opClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cart_listitem_product_del_iv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "del_product", "cart_sequence_id", Cart.getUserCartId());
                    doDeleteProduct(sizeInfo);
                }
            }
        };

        product_del_iv.setOnClickListener(opClickListener);

        // This runs after the fixed-price check above: equal sale and market prices hide the
        // original price; otherwise it keeps the visibility that check gave it.
        if (NumberUtils.getDouble(model.jalsaliaPrice)== NumberUtils.getDouble(model.marketPrice)) {
            price_ori_tv.setVisibility(View.GONE);
        }

        // Hidden first, so a recycled row does not keep a timer that belonged to its previous
        // item.
        mTimeLayout.setVisibility(View.GONE);
        final CartController cartController = CartCreator.getCartController();
        List<CountDownTimeInfo> list = cartController.getTimeLists();
        if (list != null && list.size() > 0) {
            // The loop does not stop at the first match. If several entries share this sizeId,
            // start is called for each of them and the last one wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).sizeId) && list.get(i).sizeId.equals(model.sizeId)) {
                    mTimeLayout.setVisibility(View.VISIBLE);
                    mTimeView.setTickFormart(mCountDownTick);
                    // The countdown is scaled by 1000 before the controller call and divided by
                    // 1000 afterwards with integer division, so the ticker receives whole units.
                    mTimeView.start(cartController.getElapsedRemainingTime(list.get(i).relativeCountDownTime * 1000) / 1000);
                }
            }
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }

        // Final local copies are taken because the listener captures them, while the
        // mIncreaseProgressButton and mReduceProgessButton fields are reassigned when the next row
        // is found.
        final CartProgressCounterButton incProgressCounterButton = mIncreaseProgressButton;
        final CartProgressCounterButton redProgressCounterButton = mReduceProgessButton;
        // NumberUtils turns the quantity strings into ints. For example, num 3 with buyMax 3 and
        // buyMin 1 passes false to the increase button and true to the decrease button.
        int num = NumberUtils.getInt(sizeInfo.num), buyMax = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax), buyMin = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        incProgressCounterButton.setDrawable(num < buyMax);
        redProgressCounterButton.setDrawable(num > buyMin);
        // One listener serves both buttons and tells them apart by view id. Each branch logs the
        // same statistics event before changing the quantity.
        OnClickListener cartNumClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cart_listitem_num_inc_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId());
                    incProductNum(sizeInfo, incProgressCounterButton);
                } else if (v.getId() == R.id.cart_listitem_num_red_tv) {
                    CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId());
                    decProductNum(sizeInfo, redProgressCounterButton);
                }
            }
        };

        incProgressCounterButton.setOnClickListener(cartNumClickListener);
        redProgressCounterButton.setOnClickListener(cartNumClickListener);
    }

    /**
     * Sends the new absolute quantity num + 1 for this size. If num is already at or above
     * buyNumMax, for example num "2" with max "2", it shows the limit message and sends nothing.
     * The button spinner stops on both outcomes. sizeInfo.num is not changed here.
     */
    protected void incProductNum(final SizeInfo sizeInfo, final CartProgressCounterButton incProgressCounterButton) {
        int num = NumberUtils.getInt(sizeInfo.num), max = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);
        if (num >= max) {
            CartSupport.showError(mContext, mContext.getResources().getString(R.string.cart_count_max_tip, sizeInfo.productInfo.buyNumMax));
            return;
        }

        // The spinner on the tapped button marks the request as pending until either callback
        // turns it off.
        incProgressCounterButton.showProgress(true);
        CartCreator.getCartController().updateProductNumber(mContext,
                sizeInfo.productInfo.sizeId, String.valueOf(num + 1), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        incProgressCounterButton.showProgress(false);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        incProgressCounterButton.showProgress(false);
                        CartSupport.showError(mContext, status.getMessage());
                    }
                });
    }

    /**
     * Mirrors incProductNum with buyNumMin as the floor. For example, num 1 with min 1 shows the
     * below-minimum message and sends nothing. Otherwise it requests num - 1.
     */
    protected void decProductNum(final SizeInfo sizeInfo, final CartProgressCounterButton redProgressCounterButton) {
        int num = NumberUtils.getInt(sizeInfo.num), min = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        if (num <= min) {
            CartSupport.showError(mContext, mContext.getResources().getString(R.string.cart_tip_below_buymin));
            return;
        }

        redProgressCounterButton.showProgress(true);
        CartCreator.getCartController().updateProductNumber(mContext,
                sizeInfo.productInfo.sizeId, String.valueOf(num - 1), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        redProgressCounterButton.showProgress(false);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        redProgressCounterButton.showProgress(false);
                        CartSupport.showError(mContext, status.getMessage());
                    }
                });
    }

    /**
     * 通过json方式触发cp统计
     */
    private static void CpEventTrigWithJsonProperty(String cpTag, String key, String value) {
        // Sends one key/value pair as the event's JSON property. Every caller here passes the cart
        // id under cart_sequence_id.
        CpEvent.trigWithJsonKeyValuePair(cpTag, key, value);
    }

    /**
     * Rebuilds the activity lines of a goods row from sizeInfoWrapper.favActive. Each line gets a
     * type label, the display title, and either the satisfied style or the unsatisfied style with
     * a "more" tip and an optional guide image, and carries the two tags that
     * OnActiveClickListener reads.
     */
    @Override
    protected void initFavActive(final SizeInfoWrapper sizeInfoWrapper) {
        // The container is emptied on every bind. Without this, recycled rows would pile up lines
        // from earlier items.
        mActiveLayout.removeAllViews();
        // The block is hidden when the flag is off, the list is null or the list is empty.
        if (!sizeInfoWrapper.hasFavActiveItem || sizeInfoWrapper.favActive == null || sizeInfoWrapper.favActive.size() <= 0) {
            cart_listitem_brand_favactive_layout.setVisibility(View.GONE);
        } else {
            cart_listitem_brand_favactive_layout.setVisibility(View.VISIBLE);
            // The divider above the activities appears only for items after the first in their
            // supplier.
            if (sizeInfoWrapper.indexInSupplier > 0) {
                mActiveLine.setVisibility(View.VISIBLE);
            } else {
                mActiveLine.setVisibility(View.GONE);
            }
            List<ActiveInfo> list = sizeInfoWrapper.favActive;
            for (final ActiveInfo activeInfo : list) {
                // Each line is inflated without a parent, so it carries no layout params of its
                // own until addView gives it the container's defaults.
                View v = LayoutInflater.from(mContext).inflate(R.layout.cart_goods_active_item, null);
                TextView type = (TextView) v.findViewById(R.id.cart_active_type);
                TextView content = (TextView) v.findViewById(R.id.cart_active_content);
                TextView contentTip = (TextView) v.findViewById(R.id.cart_active_pms_more);
                final ImageView customGuideImage = (ImageView) v.findViewById(R.id.ic_customer_guide_coudan);
                // An unparsable activeType stays -1 and falls into the default branch, which hides
                // the type label.
                int activeType = -1;
                try {
                    activeType = Integer.parseInt(activeInfo.activeType);
                } catch (NumberFormatException e) {
                    LogUtils.verbose("活动出现暂不支持的类型！");
                }
                switch (activeType) {
                    case 1:
                        type.setText(R.string.cart_active_gift_type);
                        break;
                    case 2:
                        type.setText(R.string.cart_active_reduce_type);
                        break;
                    case 3:
                        type.setText(R.string.cart_active_discount_type);
                        break;
                    // activeType 4 lines are skipped entirely and no view is added for them. This
                    // is the type that initExtraActive looks for when it fills the supplier's
                    // free-fee line.
                    case 4:
                        continue;
                    case 12:
                        type.setText(R.string.cart_active_optional);
                        break;
                    // Unknown types hide the label. The other cases need no VISIBLE reset because
                    // each line is freshly inflated.
                    default:
                        type.setVisibility(View.GONE);
                        break;
                }

                // Satisfied activities get the yellow background with red text and no tip or
                // guide. Unsatisfied ones get the gray background and show the "more" tip.
                if (activeInfo.isEnough()) {
                    type.setBackgroundResource(R.drawable.cart_active_yellow);
                    type.setTextColor(mContext.getResources().getColor(R.color.app_red));
                    content.setText(activeInfo.displayTitle);
                    contentTip.setVisibility(View.GONE);
                    customGuideImage.setVisibility(View.GONE);
                } else {
                    type.setBackgroundResource(R.drawable.cart_active_gray);
                    type.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                    content.setText(activeInfo.displayTitle);
                    contentTip.setVisibility(View.VISIBLE);
                    //判断是否需要显示引导
                    if (activeInfo.showCustomGuide && !SharePreferencesUtil.getBoolean("has_shown_custom_guide_coudan", false)) {
                        customGuideImage.setVisibility(View.VISIBLE);
                        customGuideImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customGuideImage.setVisibility(View.GONE);
                                SharePreferencesUtil.saveBoolean("has_shown_custom_guide_coudan", true);
                            }
                        });
                        LocalBroadcasts.sendLocalBroadcast("cart_shown_custom_guide_coudan");
                    } else {
                        customGuideImage.setVisibility(View.GONE);
                    }
                }
                // Both tags are read back by OnActiveClickListener. The wrapper goes in the plain
                // tag and the activity goes under R.id.activeview.
                v.setTag(sizeInfoWrapper);
                v.setTag(R.id.activeview, activeInfo);
                v.setOnClickListener(OnActiveClickListener);
                mActiveLayout.addView(v);
            }
        }
    }

    /**
     * Adds the coupon and free-shipping views of a supplier row to what the superclass finds.
     * initGiftCart and initExtraActive read these fields afterwards.
     */
    @Override
    protected void findExtraActiveViews(int position, View view) {
        super.findExtraActiveViews(position, view);
        mActiveGiftLayout = ViewHolderUtil.get(view, R.id.layout_active_gift);
        mCouponDivider = ViewHolderUtil.get(view, R.id.coupon_divider);
        mActiveDiscountLayout = ViewHolderUtil.get(view, R.id.layout_gift_discount);
        mChangedCouponText = (TextView) ViewHolderUtil.get(view, R.id.coupon_activate_changed);
        mCounponNameText = (TextView) ViewHolderUtil.get(view, R.id.cart_active_name);

        mFreeTypeTxt = (TextView) ViewHolderUtil.get(view, R.id.cart_active_free_type);
        mFreeMoreTxt = (TextView) ViewHolderUtil.get(view, R.id.cart_active_free_more);
    }

    /**
     * Adds the "more" link of a gift row, which initGiftActive shows only while the gift activity
     * is unsatisfied.
     */
    @Override
    protected void findGiftActiveViews(int position, View view) {
        super.findGiftActiveViews(position, view);
        cart_coudan_tv = (TextView) ViewHolderUtil.get(view, R.id.cart_active_more);
    }

    /**
     * Only the first activity in giftActive decides the row's state, so the list must hold at
     * least one element. A satisfied gift gets highlighted text and no link. An unsatisfied one
     * gets plain text and a link tagged with the activity.
     */
    @Override
    protected void initGiftActive(int position, View view) {
        GiftActiveInfoWrapper giftActiveInfoWrapper = (GiftActiveInfoWrapper) getItemData(position);
        List<ActiveInfo> gifts = giftActiveInfoWrapper.giftActive;
        ActiveInfo activeInfo = gifts.get(0);
        if (activeInfo != null && activeInfo.isEnough()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.cart_active_gift_content,
                    giftActiveInfoWrapper.giftActiveDisplay));
            // Colors characters 0 to 3 of the formatted text red. The string resource therefore
            // needs at least four characters.
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cart_giftactive_tv.setText(builder);
            cart_coudan_tv.setVisibility(View.GONE);
        } else {
            cart_giftactive_tv.setText(mContext.getString(R.string.cart_active_gift_content,
                    giftActiveInfoWrapper.giftActiveDisplay));
            cart_coudan_tv.setVisibility(View.VISIBLE);
            // The tag tells the shared mGiftActiveOnClickListener which activity this link belongs
            // to.
            cart_coudan_tv.setTag(activeInfo);
            cart_coudan_tv.setOnClickListener(mGiftActiveOnClickListener);
        }
    }

    /**
     * Finds, across all suppliers, the first brand group whose brandId matches the tagged activity
     * and joins its product ids with commas. For example, products 11 and 12 give "11,12". It
     * opens the brand product list only when at least one id was found.
     */
    private View.OnClickListener mGiftActiveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActiveInfo activeInfo = (ActiveInfo) v.getTag();
            // A missing activity or an empty brandId ends the click before the supplier scan.
            if (activeInfo == null || TextUtils.isEmpty(activeInfo.brandId)) {
                return;
            }
            SalesADDataItem itemData = new SalesADDataItem();

            itemData.gomethod = String.valueOf(7);
            itemData.url = activeInfo.brandId;
            List<SupplierInfo> suppliers =  Cart.getSuppliers();
            StringBuffer sb = new StringBuffer();
            if (suppliers != null) {
                for (SupplierInfo group : suppliers) {
                    // This check runs at the start of each supplier, so the scan stops at the
                    // supplier after the first one that produced ids.
                    if (sb.length() > 0) {
                        break;
                    }
                    List<GoodsGroup> glist = group.getBrandList();
                    if (glist != null) {
                        for (GoodsGroup grp : glist) {
                            // Groups are matched by brandId. Null groups and groups of other
                            // brands are skipped.
                            if (grp == null || !activeInfo.brandId.equals(grp.brandId)){
                                continue;
                            }
                            if (grp.sizeList !=null) {
                                for (SizeInfo info : grp.sizeList) {
                                    if (sb.length() > 0) {
                                        sb.append(",");
                                    }
                                    sb.append(info.productId);
                                }
                            }
                            // The inner scan stops after the first matching group even if its
                            // sizeList was null. In that case the outer loop moves on to the next
                            // supplier.
                            break;
                        }
                    }
                }
            }

            // Unlike OnActiveClickListener, this passes the comma-joined ids of the whole group as
            // the product argument.
            if (sb.length() > 0) {
                MineController.gotoProductFromPMS(v.getContext(), itemData, MineController.COME_FROM_CART, activeInfo.displayTitle, activeInfo.needToBuyMore
                        , sb.toString(), activeInfo.activeGiveType, activeInfo.brandId, activeInfo.activeType);
            }
        }
    };

    /**
     * Opens the product list for the brand group that initExtraActive stored in the TempNode tag.
     * It joins that group's product ids with commas and navigates only when the result is
     * non-empty.
     */
    private View.OnClickListener mFreeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set only when the chosen activity is unsatisfied. A click without a tag
            // does nothing.
            TempNode node = (TempNode) v.getTag();
            if (node == null) {
                return;
            }
            SalesADDataItem itemData = new SalesADDataItem();

            itemData.gomethod = String.valueOf(7);
            itemData.url = node.goodsGroup.brandId;
            StringBuffer sb = new StringBuffer();

            if (node.goodsGroup.sizeList !=null) {
                for (SizeInfo info : node.goodsGroup.sizeList) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(info.productId);
                }
            }
            String subStr = sb.toString();
            if (!TextUtils.isEmpty(subStr)) {
                // Passes the fixed give type "2" instead of the activity's own activeGiveType, and
                // uses the adapter's mContext.
                MineController.gotoProductFromPMS(mContext, itemData, MineController.COME_FROM_CART, node.activeInfo.displayTitle, node.activeInfo.needToBuyMore
                        , subStr, String.valueOf(2), node.activeInfo.brandId, node.activeInfo.activeType);
            }
        }
    };


    /**
     * Binds a supplier row's coupon area. With VipPMSConfig.useNewUsableCouponAPI on, the area is
     * hidden and no listeners are set. Otherwise, a valid current selection shows its discount and
     * first coupon with cancel and modify. Without a selection, it asks the PMS controller
     * asynchronously whether any coupon is usable for this supplier's totals, and every branch
     * wires the label, modify button and gift layout to open coupon selection.
     */
    @Override
    protected void initGiftCart(final SupplierInfo.Info supplierInfo) {
        // The suggestion label is hidden in every branch.
        cart_active_gift_suggest_label.setVisibility(View.GONE);
        // In this mode the coupon area stays hidden and its listeners are not refreshed, so any
        // listener set earlier on a recycled row stays attached.
        if (VipPMSConfig.useNewUsableCouponAPI) {
            gift_rl.setVisibility(View.GONE);
            price_red_extra.setText(null);
            gift_cancel.setVisibility(View.GONE);
            gift_modify.setVisibility(View.GONE);
        } else {
            // Whether a selection exists and is valid decides which of the two layouts below is
            // shown.
            SelectPMSInfo selectedPMS = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
            if (selectedPMS != null && selectedPMS.isValid()) {
                gift_rl.setVisibility(View.VISIBLE);
                price_red_extra.setText(mContext.getString(R.string.cart_active_gift_discount, supplierInfo.amounts.couponTotal));
                List<CouponItem> coupons = selectedPMS.selectedCoupon;
                // Only the first selected coupon is described. If the list is empty or null, or
                // its first entry is null, the generic label is shown instead.
                if (coupons != null && coupons.size() > 0 && coupons.get(0) != null) {
                    CouponItem coupon = coupons.get(0);
                    cart_active_gift_label.setText(R.string.cart_active_gift_use);
                    mCounponNameText.setText(mContext.getResources().getString(R.string.cart_active_gift_title, coupon.couponFavDesc, coupon.couponFieldName));
                } else {
                    cart_active_gift_label.setText(R.string.cart_active_pms_label);
                }
                gift_cancel.setVisibility(View.VISIBLE);
                gift_modify.setVisibility(View.VISIBLE);
                mCouponDivider.setVisibility(View.VISIBLE);
                mActiveDiscountLayout.setVisibility(View.VISIBLE);
                mChangedCouponText.setVisibility(View.VISIBLE);
            } else {
                // Discount text and the cancel/modify buttons are cleared here because this view
                // may still show a previous supplier's selection.
                gift_rl.setVisibility(View.VISIBLE);
                price_red_extra.setText(null);
                gift_cancel.setVisibility(View.GONE);
                gift_modify.setVisibility(View.GONE);

                UsablePMSParam usablePMPParam = new UsablePMSParam();
                usablePMPParam.supplierId = supplierInfo.supplierId;
                usablePMPParam.goodsTotal = supplierInfo.amounts.goodsTotal;
                usablePMPParam.payTotal = supplierInfo.amounts.payTotal;
                // A final copy is made for the async callback, since the gift_rl field is
                // reassigned when another supplier row is found.
                final View gift_rlF = gift_rl;
                LogUtils.debug("FlowerCartGoodsListAdapter", "initGiftCart");
                // The request carries this supplier's id, goods total and pay total.
                VipPMSCreator.getVipPMSController().checkUsablePMS(mContext, usablePMPParam, new CheckUsablePMSCallback() {
                    @Override
                    public void callback(boolean hasUsablePMS, Object... params) {
                        //返回值判断是否显示
                        LogUtils.debug("FlowerCartGoodsListAdapter", "callback");
                        // By the time the answer arrives, the view may have been rebound to
                        // another supplier. initExtraActive tags gift_rl with the supplier it now
                        // shows, and the reference comparison accepts only the supplier this
                        // request was made for.
                        if (hasUsablePMS && gift_rlF.getTag(R.id.cart_active_gift_rl) == supplierInfo) {
                            gift_rlF.setVisibility(View.VISIBLE);
                        }
                    }
                });
                cart_active_gift_label.setText(R.string.cart_active_pms_label);

                mCouponDivider.setVisibility(View.GONE);
                mActiveDiscountLayout.setVisibility(View.GONE);
                mChangedCouponText.setVisibility(View.GONE);
            }

            // The cancel listener is set in both branches, but the button is visible only when a
            // selection exists.
            gift_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMSCreator.getVipPMSController().cancelUse(mContext);
                }
            });

            // Builds the parameters at click time from the captured supplierInfo. The selection
            // callbacks are empty, so nothing in this adapter reacts to the choice.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsablePMSParam usablePMPParam = new UsablePMSParam();
                    usablePMPParam.supplierId = supplierInfo.supplierId;
                    usablePMPParam.goodsTotal = supplierInfo.amounts.goodsTotal;
                    usablePMPParam.payTotal = supplierInfo.amounts.payTotal;
                    // The entry point is the PMS controller's enterSelectPMS, whereas
                    // initPMSInfoView uses the static VipPMS.enterSelectPMS.
                    VipPMSCreator.getVipPMSController().enterSelectPMS(mContext, usablePMPParam, new SelectPMSCallback() {
                        @Override
                        public void onSelected(SelectPMSInfo pmsInfo) {

                        }

                        @Override
                        public void onUserCancel() {
                        }
                    });
                }
            };

            cart_active_gift_label.setOnClickListener(listener);
            gift_modify.setOnClickListener(listener);
            mActiveGiftLayout.setOnClickListener(listener);
        }
    }


    /**
     * Each list position past the history section holds two history items. The view is inflated
     * once, its DoubleHistoryViewHolder is kept in the tag, and both halves are filled from the
     * history list.
     */
    @Override
    public View getHistoryCartItemView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view gets a holder. A recycled convertView already carries one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_history_double_item, parent, false);

            HistoryViewHolder firstVH = new HistoryViewHolder(convertView.findViewById(R.id.history_item_one));
            HistoryViewHolder secondVH = new HistoryViewHolder(convertView.findViewById(R.id.history_item_two));
            DoubleHistoryViewHolder doubleViewHolder = new DoubleHistoryViewHolder(firstVH, secondVH);
            convertView.setTag(doubleViewHolder);
        }

        // mPostion is the first history row, the one after the history section row, and row
        // offsets are counted from it. isFirst is set back to true only in notifyDataSetChanged,
        // so this capture happens once per refresh.
        if (isFirst) {
            mPostion = getHistorySectionPosition() + 1;
            isFirst = false;
        }

        // The list is read again on every bind, so rows bound between refreshes see the
        // controller's current list.
        historySizeInfoList = CartCreator.getCartController().getHistorySizeInfoList();
        if (historySizeInfoList != null && historySizeInfoList.size() > 0) {
            // With an empty or null list nothing is bound, and the view keeps whatever it showed
            // before.
            initDoubleHistoryData(convertView, position);
        }
        return convertView;
    }

    /**
     * Adapter position of the first history row. It is set lazily from getHistorySectionPosition()
     * + 1 and cleared for recapture by notifyDataSetChanged.
     */
    private int mPostion = 0;
    /**
     * Set to true by notifyDataSetChanged so the next history bind recomputes mPostion.
     */
    private boolean isFirst = true;
    /**
     * Refreshed in notifyDataSetChanged and again on each history bind. It supplies the items
     * paired two per row.
     */
    private List<SizeInfo> historySizeInfoList;

    /**
     * Maps a list position to a pair of history items starting at index (position - mPostion) * 2.
     * For example, with the section at 7, mPostion is 8 and position 10 gives index 4, so items 4
     * and 5. If the list holds 5 items, item 4 is shown and the right half is hidden. An index
     * past the end hides both halves.
     */
    private void initDoubleHistoryData(View convertView, int position) {
        DoubleHistoryViewHolder doubleViewHolder = (DoubleHistoryViewHolder) convertView.getTag();
        int start = mPostion;
        try {
            // A position above mPostion gives a negative index. The index < size check passes, and
            // list.get then throws inside the try.
            int index = (position - start) * 2;
            if (historySizeInfoList != null && historySizeInfoList.size() > 0 && index < historySizeInfoList.size() && historySizeInfoList.get(index) != null) {
                final SizeInfo sizeInfoFirst = historySizeInfoList.get(index);
                if (sizeInfoFirst != null) {
                    doubleViewHolder.firstViewHolder.contentView.setVisibility(View.VISIBLE);
                    initHistoryCartData(doubleViewHolder.firstViewHolder, sizeInfoFirst);
                } else {
                    doubleViewHolder.firstViewHolder.contentView.setVisibility(View.GONE);
                }
                if (index + 1 < historySizeInfoList.size() && historySizeInfoList.get(index + 1) != null) {
                    doubleViewHolder.secondViewHolder.contentView.setVisibility(View.VISIBLE);
                    final SizeInfo sizeInfoSecond = historySizeInfoList.get(index + 1);
                    initHistoryCartData(doubleViewHolder.secondViewHolder, sizeInfoSecond);
                } else {
                    // A missing second item is made INVISIBLE, not GONE, so its slot keeps its
                    // space in the layout.
                    doubleViewHolder.secondViewHolder.contentView.setVisibility(View.INVISIBLE);
                }
            } else {
                // When the first index is out of range or null, both halves are hidden.
                doubleViewHolder.firstViewHolder.contentView.setVisibility(View.GONE);
                doubleViewHolder.secondViewHolder.contentView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * Holds the views of one history item. It is an inner class because it needs mContext for the
     * font and the dp conversion.
     */
    public class HistoryViewHolder {
        private ImageView mIvImage;
        public View contentView;
        private TextView mTvGoodTitle;
        private TextView mTvGoodVipPrice;
        private TextView mTvGoodOldPrice;
        private TextView mTvGoodDiscount;
        private TextView mTvPms;
        private TextView mTvSize;
        private View mOpLayout;
        private TextView mTvHistory;
        private ProgressBar mHistoryProgressBar;

        public HistoryViewHolder(View contentView) {
            this.contentView = contentView;
            findView(contentView);
            // The price font is applied once per holder, not per bind.
            FontHelper.applyFont(mContext, mTvGoodVipPrice, "font/flower.ttf");

            // The image is sized to half of the screen width minus 10dp, at a 5:4 height-to-width
            // ratio. On a 1080px screen where 10dp is 30px, the width is (1080-30)/2 = 525 and the
            // height is 525*5/4 = 656 by integer division.
            ViewGroup.LayoutParams lp = mIvImage.getLayoutParams();
            int width = AndroidUtils.getDisplayWidth();
            lp.width = (width - Utils.dp2px(mContext, 10)) / 2;
            lp.height = lp.width * 5 / 4;
            mIvImage.setLayoutParams(lp);
        }

        private void findView(View item) {
            mIvImage = (ImageView) item.findViewById(R.id.iv_good_item_image);
            mTvGoodTitle = (TextView) item.findViewById(R.id.tv_middle_title);
            mTvGoodVipPrice = (TextView) item.findViewById(R.id.tv_middle_vip_price);
            mTvGoodOldPrice = (TextView) item.findViewById(R.id.tv_middle_old_price);
            mTvGoodDiscount = (TextView) item.findViewById(R.id.tv_middle_discount);
            mTvPms = (TextView) item.findViewById(R.id.sale_pms_id);
            mTvSize = (TextView) item.findViewById(R.id.sale_size_id);
            mOpLayout = item.findViewById(R.id.cart_history_op_layout);
            mTvHistory = (TextView) item.findViewById(R.id.cart_history_op_btn);
            mHistoryProgressBar = (ProgressBar) item.findViewById(R.id.cart_history_progress);
        }
    }

    /**
     * Binds one history item. Click opens the product detail and long-press asks to delete it. It
     * sets title, prices, thumbnail and activity tips, then chooses the size label, button text
     * and re-add action from stockType.
     */
    private void initHistoryCartData(final HistoryViewHolder holder, final SizeInfo sizeInfo) {
        holder.contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After opening the detail page, the click reports the stock state: stockType "2"
                // sends 1, "1" sends 2, and anything else sends 3.
                CartSupport.showProductDetail(mContext, sizeInfo.productId);
                int type = -1;
                if ("2".equals(sizeInfo.stockType)) {
                    type = 1;
                } else if ("1".equals(sizeInfo.stockType)) {
                    type = 2;
                } else {
                    type = 3;
                }
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("zhuangtai", String.valueOf(type));
                CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_GOUWUCHE_SHANCHULISHISHANGPIN, map);

            }
        });
        // Returning true consumes the long press, so the normal click does not also fire. The
        // statistics event fires when the dialog opens, before the user confirms.
        holder.contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                doDeleteHistoryProduct(sizeInfo);
                CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_SHANCHULISHICHANGAN);
                return true;
            }
        });
        final GoodsModel model = sizeInfo.productInfo;
        holder.mTvGoodTitle.setText(model.name);

        // A fixed-price item hides the struck-through market price with INVISIBLE and reuses the
        // discount label for the fixed-price text.
        if (sizeInfo.isFixedPrice) {
            holder.mTvGoodOldPrice.setVisibility(View.INVISIBLE);
            holder.mTvGoodDiscount.setVisibility(View.VISIBLE);
            holder.mTvGoodDiscount.setText(R.string.fixed_price_text);
        } else {
            holder.mTvGoodOldPrice.setVisibility(View.VISIBLE);
            holder.mTvGoodOldPrice.setText(String.format(goodsMoneyFormat, model.marketPrice));
            // The strike-through is ORed into the paint flags on every bind, which is harmless
            // because the flag is already set on a recycled view.
            holder.mTvGoodOldPrice.getPaint().setFlags(holder.mTvGoodOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (!TextUtils.isEmpty(model.agio)) {
                holder.mTvGoodDiscount.setVisibility(View.VISIBLE);
                holder.mTvGoodDiscount.setText(model.agio);
            } else {
                holder.mTvGoodDiscount.setVisibility(View.GONE);
            }
        }
        // The member price is shown as the raw string, without goodsMoneyFormat.
        holder.mTvGoodVipPrice.setText(model.jalsaliaPrice);

        GlideUtils.loadImage(mContext, holder.mIvImage, model.litterImage, R.drawable.goodlist_image_default_bg, 0, false, false);


        if (sizeInfo.activeTipList != null && sizeInfo.activeTipList.size() > 0) {

            StringBuilder b = new StringBuilder();
            // Joins every tip as type, " | ", msg and a trailing space. For example, types A and B
            // with messages x and y give "A | x B | y ".
            for (PMSModel pmsModel : sizeInfo.activeTipList) {
                b.append(pmsModel.type).append(" | ").append(pmsModel.msg).append(" ");
            }

            holder.mTvPms.setVisibility(View.VISIBLE);
            holder.mTvPms.setText(b.toString());

        } else {
            holder.mTvPms.setVisibility(View.GONE);
        }
        // Only "2", "1" and "0" are handled. Any other stockType leaves the size text, button and
        // op listener as the view's previous binding left them.
        if ("2".equals(sizeInfo.stockType)) { // 有机会

            holder.mTvSize.setText(mContext.getString(R.string.cart_history_haschance_tip, model.sizeName));
            holder.mTvSize.setBackgroundResource(R.color.app_red);

            // The "2" and "1" states disable the button and its layout and remove the listener, so
            // the item cannot be re-added.
            holder.mTvHistory.setText(cart_history_hadchance_label);
            holder.mTvHistory.setEnabled(false);
            holder.mOpLayout.setEnabled(false);
            holder.mOpLayout.setOnClickListener(null);

        } else if ("1".equals(sizeInfo.stockType)) {// 售完

            holder.mTvSize.setText(mContext.getString(R.string.cart_history_sellover_tip, model.sizeName));
            holder.mTvSize.setBackgroundResource(R.color.good_list_size_bg);

            holder.mTvHistory.setText(cart_history_sellover_label);
            holder.mTvHistory.setEnabled(false);
            holder.mOpLayout.setEnabled(false);
            holder.mOpLayout.setOnClickListener(null);

        } else if ("0".equals(sizeInfo.stockType)) {// 有货

            holder.mTvSize.setText(model.sizeName);
            holder.mTvSize.setBackgroundResource(R.color.good_list_size_bg);

            // Final copies let the click handler toggle this item's button and spinner during the
            // add.
            final TextView opTextView = holder.mTvHistory;
            final ProgressBar historyProgressBar = holder.mHistoryProgressBar;
            holder.mTvHistory.setText(cart_history_rebuy_label);
            holder.mTvHistory.setEnabled(true);
            holder.mOpLayout.setEnabled(true);
            holder.mOpLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAddHistoryProduct(sizeInfo, opTextView, historyProgressBar);
                    CpUtils.cpClickAddAgain();
                }
            });
        }

    }


    /**
     * Caches views of the single-item history layout into superclass fields and stores its
     * progress bar in this class's mHistoryProgressBar. The strike-through is applied at lookup
     * time.
     */
    @Override
    protected void findHistoryCartItemView(int position, View convertView, ViewGroup parent) {

        rootView_History = convertView;
        product_iv_History = (CustomLoadingImageView) convertView.findViewById(R.id.cart_listitem_product_image_iv);
        productName_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_product_name_tv);
        brandName_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_size_info_tv);
        price_ori_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_price_ori_tv);
        price_ori_tv_History.setPaintFlags(price_ori_tv_History.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv_History = (TextView) convertView.findViewById(R.id.cart_listitem_price_sale_tv);
        product_del_iv_History = (ImageView) convertView.findViewById(R.id.cart_listitem_product_del_iv);
        product_op_tv_History = (TextView) convertView.findViewById(R.id.cart_history_op_btn);
        mHistoryProgressBar = (ProgressBar) convertView.findViewById(R.id.cart_history_progress);
    }

    /**
     * Asks for confirmation, then deletes the history entry by productInfo.sizeId with a blocking
     * progress shown until either callback.
     */
    protected void doDeleteHistoryProduct(final SizeInfo sizeInfo) {
        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
        builder.text(R.string.cart_history_confirm_delete);
        builder.leftBtn(R.string.cart_submit_delete_history_cancle, null).rightBtn(R.string.cart_submit_delete_history, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Context context = mContext;
                CartSupport.showProgress(context);
                // The context is captured at confirmation time, so the progress is shown and
                // hidden on the same context.
                CartCreator.getCartController().deleteCartHistory(context, sizeInfo.productInfo.sizeId, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        CartSupport.hideProgress(context);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(context);
                        CartSupport.showError(context, error.getMessage());
                    }
                });
                // The statistics event fires as soon as the request is sent, not when it succeeds.
                CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_SHANCHULISHIQUEDING);
            }
        }).build().show();
    }

    /**
     * Re-adds one history item with quantity "1". It first queries real-time stock for the
     * productId and adds to the cart only if a matching size has stock. If no size has stock, it
     * shows a notice and reloads the cart after the notice is dismissed. A null result only
     * restores the button. A failed stock query still attempts the add.
     */
    protected void doAddHistoryProduct(final SizeInfo historySizeInfoWrapper, final TextView productHistory, final ProgressBar progressBar) {
        final Context context = mContext;
        // The button text is swapped for the spinner until one of the paths below swaps it back.
        productHistory.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The query sends the single productId as gids.
        RealTimeStockParam param = new RealTimeStockParam();
        param.gids = historySizeInfoWrapper.productId;
        // Result of adding the history item to the cart. On both paths the text is shown again and
        // the spinner hidden; only the failure path shows the server message.
        final VipAPICallback addCallback = new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                productHistory.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                super.onSuccess(obj);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                productHistory.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                CartSupport.showError(context, error.getMessage());
                super.onFailed(error);
            }
        };
        // Each branch of this callback either restores the button and spinner itself or hands off
        // to addCallback, which restores them.
        ProductNetworks.getRealTimeStockList(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // The result is expected to be an ArrayList of RealTimeStockModel. Any other
                    // type fails this cast.
                    ArrayList<RealTimeStockModel> realTimeStockModels = (ArrayList<RealTimeStockModel>) obj;
                    boolean hasStock = false;
                    // Scans every model's sizes for one whose sizeId equals the history item's
                    // size field and whose stock is above zero. Both loops stop at the first such
                    // size.
                    for (RealTimeStockModel realTimeStockModel : realTimeStockModels) {
                        if (hasStock) {
                            break;
                        }
                        ArrayList<RealTimeStockModel.Size> sizes = realTimeStockModel.sizes;
                        if (sizes != null) {
                            for (RealTimeStockModel.Size item : sizes) {
                                // The match uses sizeInfo.size, while the add below sends
                                // productInfo.sizeId.
                                if (item.sizeId.equals(historySizeInfoWrapper.size) && item.stock > 0) {
                                    hasStock = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Only a size with stock triggers the add. addCallback then restores the
                    // button and reports any failure.
                    if (hasStock) {
                        CartCreator.getCartController().addToCart(context, historySizeInfoWrapper.productInfo.sizeId, "1", addCallback);
                        return;
                    }
                    // With no stock, the button is restored before the notice dialog opens.
                    productHistory.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Dialog dialog = new CustomDialogBuilder(mContext).text(mContext.getResources().getString(R.string.add_cart_dialog_notify,
                            historySizeInfoWrapper.productInfo.sizeName)).midBtn(R.string.known, null).build();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Progress uses the callback's context, but the request uses the
                            // adapter's context. Both outcomes only hide the progress.
                            FLowerSupport.showProgress(context);
                            CartCreator.getCartController().requestCartProducts(mContext, new VipAPICallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    FLowerSupport.hideProgress(context);
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    FLowerSupport.hideProgress(context);
                                }
                            });
                        }
                    });
                    dialog.show();
                    return;
                }
                // A null stock result restores the button and adds nothing.
                productHistory.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            // A failed stock query does not block the add. The cart request's own result, through
            // addCallback, decides the outcome.
            @Override
            public void onFailed(VipAPIStatus error) {
                CartCreator.getCartController().addToCart(context, historySizeInfoWrapper.productInfo.sizeId, "1", addCallback);
            }
        });
    }

    /**
     * The empty layout is inflated once. The go-home listener is attached again on every call and
     * also sends a statistics click.
     */
    @Override
    public View getEmptyCartView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.cart_empty, parent, false);
        }

        convertView.findViewById(R.id.tv_cart_main_empty_gohome).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartSupport.goHome(mContext);
                CpUtils.cpClickCartHome();
            }
        });
        return convertView;
    }


    /**
     * Binds the coupon/bonus row into one of three states. A valid coupon selection lists the
     * coupons with their discount and a modify button. Otherwise, if the bonus switch is on and a
     * bonus is selected, it shows the bonus text and satisfaction icon. Otherwise it shows the
     * usable-coupon count or a tip that none are usable.
     */
    @Override
    protected void initPMSInfoView(int position, View convertView, ViewGroup parent) {

        final CartInfo cartInfo = (CartInfo) getItemData(position);
        // One listener serves the coupon entry, the label and the modify button. It reads the cart
        // totals at click time, so it always uses the cartInfo of this binding.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CpEvent.trig(CpBaseDefine.EVENT_CLICK_USE_COUPON);
                UsablePMSParam usablePMPParam = new UsablePMSParam();
                usablePMPParam.supplierId = cartInfo.getSupplierIdForPMS();
                usablePMPParam.goodsTotal = cartInfo.getGoodsTotal();
                usablePMPParam.payTotal = cartInfo.getPayTotal();
                VipPMS.enterSelectPMS(mContext, usablePMPParam, new SelectPMSCallback() {
                    @Override
                    public void onSelected(SelectPMSInfo pmsInfo) {

                    }

                    @Override
                    public void onUserCancel() {
                    }
                });
            }
        };
        // 去使用点击事件
        sdk_adapter_cart_main_listitem_pms_coupon.setOnClickListener(listener);
        cart_use_pms_label.setOnClickListener(listener);
        sdk_adapter_cart_main_listitem_pms_bonus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPMS.enterBonus(mContext);
            }
        });

        SelectPMSInfo pmsInfo = VipPMS.getCurrentUsedSelectPMSInfo();
        Bonus bonus = mVipBonusController.getSelectedBonus();

        // Shared parts are reset before branching because the row may still show the state of a
        // previous binding.
        cart_use_pms_detail_layout.setVisibility(View.GONE);
        cartUsePmsLayoutContent.setVisibility(View.GONE);

        cart_pms_usable_num.setVisibility(View.GONE);
        cart_pms_usable_num.setText(null);
        cart_pms_coupon_selected.setSelected(false);
        cart_pms_bonus_selected.setSelected(false);

        // When the switch is off the bonus entry is hidden. Nothing in this method makes it
        // visible again.
        boolean isCodeBonusSwitch = StartUpInfoConfiguration.getInstance().isCodeBonusSwitch();
        if (!isCodeBonusSwitch) {
            sdk_adapter_cart_main_listitem_pms_bonus.setVisibility(View.GONE);
        }
        cart_pms_bonus_btn.setText(R.string.cart_active_bonus_input);

        // The coupon branch takes priority, so a selected bonus is shown only when there is no
        // valid coupon selection.
        if (pmsInfo != null && pmsInfo.isValid()) {
            cart_use_pms_detail_layout.setVisibility(View.VISIBLE);
            cart_pms_bonus_content.setVisibility(View.GONE);

            // Only the Coupon type fills the detail list. Other types show the detail layout
            // without items.
            switch (pmsInfo.getType()) {
                case Coupon:
                    cartUsePmsLayoutContent.setVisibility(View.VISIBLE);
                    initUsePmsItem(pmsInfo.selectedCoupon);
                    break;
                default:
                    break;
            }
            // The label counts the selected coupons and shows 0 when the list is null.
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_curused_label,
                    pmsInfo.selectedCoupon == null ? 0 : pmsInfo.selectedCoupon.size()));
            cart_pms_discount.setText(mContext.getString(R.string.cart_active_gift_discount, cartInfo.cartInfo.amounts.couponTotal));
            pmsIsUseableTips.setVisibility(View.GONE);
            // The cancel button stays hidden even though its listener is set just below.
            cart_pms_cancel.setVisibility(View.GONE);
            cart_pms_modify.setVisibility(View.VISIBLE);

            cart_pms_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPMS.cancelUse(mContext);
                }
            });

            cart_pms_modify.setOnClickListener(listener);
            cart_pms_coupon_selected.setSelected(true);
            cart_pms_bonus_selected.setSelected(false);
        } else if (isCodeBonusSwitch && bonus != null) {
            // The bonus branch hides the coupon detail and marks the bonus option as selected.
            cart_pms_bonus_content.setVisibility(View.VISIBLE);
            cart_use_pms_detail_layout.setVisibility(View.GONE);
            cart_pms_bonus_des.setVisibility(View.VISIBLE);
            cart_pms_bonus_selected.setSelected(true);
            cart_pms_coupon_selected.setSelected(false);

            // bonus.satisfy picks both the icon and the colored prefix that getBonusSpannable
            // builds.
            boolean enough = bonus.satisfy;
            if (enough) {
                cart_pms_bonus_enough.setImageResource(R.drawable.cart_pms_bonus_enough);
            } else {
                cart_pms_bonus_enough.setImageResource(R.drawable.cart_pms_bonus_none_enough);
            }
            Spannable spannable = getBonusSpannable(bonus.codeMsg, enough);
            cart_pms_bonus_des.setText(spannable);
            cart_pms_bonus_btn.setText(R.string.cart_active_gift_modify);
        } else {
            // This branch clears the label, discount, buttons and their listeners, so nothing from
            // a previous coupon or bonus state survives a rebind.
            cart_use_pms_label.setText(mContext.getResources().getString(R.string.cart_active_pms_label));
            cart_pms_discount.setText(null);
            cart_pms_cancel.setVisibility(View.GONE);
            cart_pms_modify.setVisibility(View.GONE);
            cart_pms_cancel.setOnClickListener(null);
            cart_pms_modify.setOnClickListener(null);
            cart_pms_bonus_selected.setSelected(false);
            cart_pms_coupon_selected.setSelected(false);
            cart_pms_bonus_content.setVisibility(View.GONE);
            cart_use_pms_detail_layout.setVisibility(View.GONE);

            cart_pms_bonus_content.setVisibility(View.GONE);

            // Shows the usable count only when couponCount() > 0, and otherwise leaves the view
            // GONE from the reset above.
            checkShowUsablePMSNum(position, convertView, parent, cartInfo, cart_pms_usable_num);

            // The tip appears only when no coupon is usable.
            if (cartInfo.usablePMSInfo != null && cartInfo.usablePMSInfo.couponCount() > 0) {
                pmsIsUseableTips.setVisibility(View.GONE);

            } else {
                pmsIsUseableTips.setVisibility(View.VISIBLE);
                // The controller's coupon list must be non-null here. A non-empty list gives the
                // "none usable" tip, and an empty list gives the "no coupons" tip.
                List<CouponItem> list = CouponCreator.getCouponController().getCouponList();
                if (list.size() > 0) {
                    pmsIsUseableTips.setText(R.string.hava_no_useable_pms_label_tips);
                } else {
                    pmsIsUseableTips.setText(R.string.hava_no_pms_label_tips);
                }
            }
            cart_pms_bonus_content.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bonus status text from a fixed prefix, chosen by enough, followed by codeMsg.
     * Only characters 0 to 2 are colored, which covers the three-character prefix without its
     * trailing space. Colors come from the application context.
     */
    private Spannable getBonusSpannable(String codeMsg, boolean enough) {
        int color;
        String text;
        if (enough) {
            color = FlowerApplication.getAppContext().getResources().getColor(R.color.bonus_text_color1);
            text = "已满足 ";
        } else {
            color = FlowerApplication.getAppContext().getResources().getColor(R.color.bonus_text_color2);
            text = "未满足 ";
        }
        text += codeMsg;
        // For example, codeMsg "X" with enough true gives "已满足 X", with the first three characters
        // in bonus_text_color1.
        return StringUtil.getTextColorSpannable(text, color, 0, 3);
    }


    /**
     * Rebuilds the selected-coupon list from scratch, one inflated line per coupon with its name
     * and formatted fav amount. A null list leaves the container empty.
     */
    private void initUsePmsItem(List<CouponItem> list) {
        cartUsePmsLayoutContent.removeAllViews();
        if (list != null) {
            for (CouponItem pmsItem : list) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_use_pms, null);
                // Inflating without a parent leaves the params null, so match-parent width and
                // wrap-content height are supplied before adding.
                ViewGroup.LayoutParams p = view.getLayoutParams();
                if (p == null)
                    p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(p);

                TextView text_coupon_name = (TextView) view.findViewById(R.id.text_coupon_name);
                TextView text_coupon_fav = (TextView) view.findViewById(R.id.text_coupon_fav);

                text_coupon_name.setText(pmsItem.couponName);
                text_coupon_fav.setText(String.format(mContext.getResources().getString(R.string.cart_pms_usable_fav), pmsItem.couponFav));
                cartUsePmsLayoutContent.addView(view);
            }
        }
    }

    /**
     * Adds the two views that initPMSInfoView uses on top of what the superclass finds.
     */
    @Override
    protected void findPMSInfoView(int position, View convertView, ViewGroup parent) {
        super.findPMSInfoView(position, convertView, parent);
        pmsIsUseableTips = (TextView) ViewHolderUtil.get(convertView, R.id.cart_pms_is_useable_tips);
        cartUsePmsLayoutContent = (LinearLayout) ViewHolderUtil.get(convertView, R.id.cart_use_pms_detail_content);
    }

    /**
     * Shows the usable-coupon count only when couponCount() is positive, but the number displayed
     * is totalCount(). Without an else branch, the view is left as the caller set it.
     */
    @Override
    protected void checkShowUsablePMSNum(int position, View convertView, ViewGroup parent, CartInfo cartInfo, TextView cart_pms_usable_num) {
        if (cartInfo.usablePMSInfo != null && cartInfo.usablePMSInfo.couponCount() > 0) {
            String value = mContext.getResources().getString(R.string.cart_pms_usable_num_label);
            value = String.format(value, String.valueOf(cartInfo.usablePMSInfo.totalCount()));
            int fstart = 0;
            // The red span runs from the start to the first "张". The formatted label must contain
            // that character, because indexOf returns -1 otherwise and setSpan rejects an end
            // before its start.
            int fend = value.indexOf("张");
            SpannableStringBuilder style = new SpannableStringBuilder(value);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_red)), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cart_pms_usable_num.setText(style);
            cart_pms_usable_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirms before deleting a goods line, then deletes by productInfo.sizeId with a blocking
     * progress shown until either callback.
     */
    @Override
    protected void doDeleteProduct(final SizeInfo sizeInfo) {
        String text = "";
        // Items that appear in the countdown list get a different confirmation message.
        if (checkoutAgioProduct(sizeInfo)) {
            text = FlowerApplication.getAppContext().getResources().getString(R.string.delete_agio_product_dialog);
        } else {
            text = FlowerApplication.getAppContext().getResources().getString(R.string.cart_confirm_delete);
        }

        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
        builder.text(text);
        builder.leftBtn(R.string.cart_submit_delete_cancle, null).rightBtn(R.string.cart_submit_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CartSupport.showProgress(mContext);
                CartCreator.getCartController().deleteProduct(mContext, sizeInfo.productInfo.sizeId, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        CartSupport.hideProgress(mContext);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(mContext);
                        CartSupport.showError(mContext, error.getMessage());
                    }
                });
            }
        }).build().show();
    }

    /**
     * Returns true as soon as any countdown entry's sizeId equals sizeInfo.id. A null or empty
     * countdown list means false.
     */
    private boolean checkoutAgioProduct(SizeInfo sizeInfo) {
        List<CountDownTimeInfo> list = CartCreator.getCartController().getTimeLists();
        if (list == null || list.size() <= 0) {
            return false;
        }

        for (CountDownTimeInfo info : list) {
            // This compares against sizeInfo.id, whereas initSingleGoods matches countdowns
            // against productInfo.sizeId.
            if (info.sizeId.equals(sizeInfo.id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Binds a supplier row. For a VIP supplier, it shows a free-fee line taken from the brand
     * groups' activeType "4" activities, or from the supplier's own tips when none exist, and then
     * binds the coupon area. Non-VIP suppliers hide all of it. In every case the price formula
     * text is set.
     */
    @Override
    protected void initExtraActive(int position, View convertView) {
        SupplierInfo supplier = (SupplierInfo) getItemData(position);
        SupplierInfo.Info supplierInfo = supplier.getInfo();

        // The listener is cleared first because rows are recycled. It is set again only when the
        // chosen activity is unsatisfied.
        freeFee_tv.setOnClickListener(null);
        // The tag marks which supplier this gift area now belongs to, and initGiftCart's async
        // callback compares against it.
        gift_rl.setTag(R.id.cart_active_gift_rl, supplierInfo);

        // initGiftCart is called only on this branch. The non-VIP branch hides gift_rl directly.
        if (supplierInfo.isVIPSupplier()) {
            freeFee_tv.setVisibility(View.VISIBLE);
            mFreeTypeTxt.setVisibility(View.VISIBLE);

            List<GoodsGroup> brandList = supplier.getBrandList();
            TempNode tempActiveNode = null;
            if (brandList != null) {
                // Picks, across all brand groups, the activeType "4" activity with the smallest
                // needToBuyMore. For example, groups needing 30 and 12 give the one needing 12.
                for (GoodsGroup node : brandList) {
                    if (node != null && node.favActive != null) {
                        for (FavActiveInfo fav : node.favActive) {
                            if (fav != null && fav.activeInfo != null && "4".equals(fav.activeInfo.activeType)) {
                                if (tempActiveNode == null) {
                                    tempActiveNode = new TempNode();
                                    tempActiveNode.goodsGroup = node;
                                    tempActiveNode.activeInfo = fav.activeInfo;
                                } else {
                                    // The strict < comparison keeps the earlier activity when two
                                    // amounts are equal.
                                    double temp = NumberUtils.getDouble(fav.activeInfo.needToBuyMore);
                                    if (temp < NumberUtils.getDouble(tempActiveNode.activeInfo.needToBuyMore)) {
                                        tempActiveNode = new TempNode();
                                        tempActiveNode.goodsGroup = node;
                                        tempActiveNode.activeInfo = fav.activeInfo;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An empty title hides the whole free-fee line. Otherwise an unsatisfied activity gets
            // the gray style and is clickable, and a satisfied one gets the yellow style without
            // the "more" link.
            if (tempActiveNode != null) {
                if (TextUtils.isEmpty(tempActiveNode.activeInfo.displayTitle)) {
                    freeFee_tv.setVisibility(View.GONE);
                    mFreeTypeTxt.setVisibility(View.GONE);
                    mFreeMoreTxt.setVisibility(View.GONE);
                } else {
                    freeFee_tv.setText(tempActiveNode.activeInfo.displayTitle);
                    if (!tempActiveNode.activeInfo.isEnough()) {

                        mFreeMoreTxt.setVisibility(View.VISIBLE);
                        mFreeTypeTxt.setBackgroundResource(R.drawable.cart_active_gray);
                        mFreeTypeTxt.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));

                        freeFee_tv.setTag(tempActiveNode);
                        freeFee_tv.setOnClickListener(mFreeOnClickListener);
                        mFreeMoreTxt.setTag(tempActiveNode);
                        mFreeMoreTxt.setOnClickListener(mFreeOnClickListener);
                    } else {
                        mFreeMoreTxt.setVisibility(View.GONE);
                        mFreeMoreTxt.setOnClickListener(null);
                        mFreeTypeTxt.setBackgroundResource(R.drawable.cart_active_yellow);
                        mFreeTypeTxt.setTextColor(mContext.getResources().getColor(R.color.app_red));
                    }
                }
            } else {
                // With no such activity, the supplier's freeFeeTips is used. The "more" link stays
                // hidden and the text is not clickable.
                mFreeMoreTxt.setVisibility(View.GONE);
                if (TextUtils.isEmpty(supplierInfo.freeFeeTips)) {
                    freeFee_tv.setVisibility(View.GONE);
                    mFreeTypeTxt.setVisibility(View.GONE);
                } else {
                    freeFee_tv.setText(supplierInfo.freeFeeTips);
                    // A remaining amount above zero means free shipping is not reached and gets
                    // the gray style. Zero or less gets the yellow style.
                    if (NumberUtils.getDouble(supplierInfo.remainingMoneyToFreeFee) > 0) {
                        mFreeTypeTxt.setBackgroundResource(R.drawable.cart_active_gray);
                        mFreeTypeTxt.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                    } else {
                        mFreeTypeTxt.setBackgroundResource(R.drawable.cart_active_yellow);
                        mFreeTypeTxt.setTextColor(mContext.getResources().getColor(R.color.app_red));
                    }
                }
            }

            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }

            // The coupon area depends on the tag set on gift_rl above, so the tag must be in place
            // before this call.
            initGiftCart(supplierInfo);
        } else {
            gift_rl.setVisibility(View.GONE);
            freeFee_tv.setVisibility(View.GONE);
            mFreeTypeTxt.setVisibility(View.GONE);
            mFreeMoreTxt.setVisibility(View.GONE);
            if (cart_idcard_verify_tip_layout != null) {
                cart_idcard_verify_tip_layout.setVisibility(View.GONE);
            }
        }

        // Falls back to the raw formula, which may be null or empty, when no spannable can be
        // built.
        SpannableString spannablePrice = getPriceTotalSpannable(supplierInfo.amounts.pmsFormula);
        if (spannablePrice != null) {
            priceTotal_tv.setText(spannablePrice);
        } else {
            priceTotal_tv.setText(supplierInfo.amounts.pmsFormula);
        }

    }

    /**
     * Colors the result part of the formula red: everything after the last '=', or the whole text
     * if there is no '='. For example, "100-20=80" colors "80". Returns null for empty input.
     */
    private SpannableString getPriceTotalSpannable(String pmsFormula) {
        if (!TextUtils.isEmpty(pmsFormula)) {
            SpannableString spannableString = new SpannableString(pmsFormula);
            int lastIndex = pmsFormula.lastIndexOf('=');
            // A trailing '=' gives an empty span from length to length, so nothing is colored.
            if (lastIndex < 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, pmsFormula.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), lastIndex + 1, pmsFormula.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        return null;
    }

    /**
     * When the supplier can buy more for free shipping, it shows the "more" text and makes the
     * free-fee text open the supplier's free-fee brand list.
     */
    @Override
    protected void checkBuyMore4FreeShipping(int position, View convertView, final SupplierInfo supplier) {
        final SupplierInfo.Info supplierInfo = supplier.getInfo();
        if (supplierInfo.canBuyMore4FreeShipping()) {
            mFreeMoreTxt.setVisibility(View.VISIBLE);
            freeFee_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SalesADDataItem item = new SalesADDataItem();
                    item.gomethod = String.valueOf(7);
                    item.url = supplierInfo.freeFeeBrandId;
                    // The product argument is the first size of the first brand group, read at
                    // click time, so both lists must be non-empty by then. The give type is fixed
                    // at "2" and the last two arguments are null.
                    MineController.gotoProductFromPMS(mContext, item, MineController.COME_FROM_CART, supplierInfo.freeFeeTips, supplierInfo.remainingMoneyToFreeFee
                            , supplier.getBrandList().get(0).getSizeList().get(0).productId, String.valueOf(2), null, null);
                }
            });
        }
    }

    /**
     * The history state is reset before the superclass refresh, so rows bound during that refresh
     * use the new list and recompute their start position.
     */
    @Override
    public void notifyDataSetChanged() {
        // Without this reset, mPostion would keep the history section position from before the
        // data change.
        isFirst = true;
        historySizeInfoList = CartCreator.getCartController().getHistorySizeInfoList();
        super.notifyDataSetChanged();
    }

    /**
     * Delegates to the data transfer object installed in the constructor. getHistoryCartItemView
     * adds one to this value to get the first history row.
     */
    public int getHistorySectionPosition() {
        return mCartGoodsListAdapterDataTransfer.getHistorySectionPosition();
    }
}
