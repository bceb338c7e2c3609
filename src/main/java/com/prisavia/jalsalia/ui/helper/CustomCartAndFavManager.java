/*
 * Adds a product from a list to the shopping cart, or toggles its favourite state, on behalf of
 * list screens. For the cart, showAddBagDialogPlus either adds a single one-size item at once or
 * opens a bottom DialogPlus sheet with colour and size panels. The panel listeners write
 * mSelectColorIndex and mSelectSizeIndex, and confirmAddBag reads both. Every cart or favourite
 * action first passes checkLogin; if the user is not logged in, the login callback replays the
 * action chosen by customCartAndFavManagerType. Results go back through
 * OnHandleSuccessOrFailedListener, and a favourite change sends a Bundle keyed by the type's enum
 * name.
 */
package com.prisavia.jalsalia.ui.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.prisavia.jalsalia.AddCartUtils;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.prisavia.jalsalia.api.service.FavManager;
import com.prisavia.jalsalia.home.Go.ScheduleEvent;
import com.prisavia.jalsalia.productdetail.ProductDetail;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.presenter.ColorPanelPresenter;
import com.prisavia.jalsalia.productdetail.presenter.SizePanelPresenter;
import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.prisavia.jalsalia.ui.widget.productdetail.ColorPanelLayout;
import com.prisavia.jalsalia.ui.widget.productdetail.SizePanelLayout;
import com.prisavia.jalsalia.utility.CommonUtils;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomCartAndFavManager {
    /**
     * Index into the chosen colour's size_stocks list; -1 means no size is chosen, and
     * setColorSizeSelectedStatus then keeps the confirm button disabled.
     */
    private int mSelectSizeIndex = -1;
    /**
     * Index into getSale_props(), where each entry is one colour (a DetailPatternModel).
     */
    private int mSelectColorIndex = -1; // 选中颜色

    /**
     * Stays null until showAddBagWithSizeColorPanel builds the sheet; tryDismissDialogPlus checks
     * for null before using it.
     */
    public DialogPlus dialogPlus = null;

    private Context mContext;
    OnHandleSuccessOrFailedListener onHandleSuccessOrFailedListener;

    /**
     * Product being acted on, set by showAddBagDialogPlus or addOrCancelFav; the login callback in
     * checkLogin reuses it to replay the action.
     */
    private ProductListEntity currentProduct;

    public CustomCartAndFavManager setCustomCartAndFavManagerType(CustomCartAndFavManagerType customCartAndFavManagerType) {
        this.customCartAndFavManagerType = customCartAndFavManagerType;
        return this;
    }

    public CustomCartAndFavManagerType getCustomCartAndFavManagerType() {
        return customCartAndFavManagerType;
    }

    /**
     * Decides which action checkLogin replays after login and which key doAfterFav writes into the
     * result Bundle.
     */
    private CustomCartAndFavManagerType customCartAndFavManagerType;

    /**
     * The value field is what checkLogin compares; title is not read by this class.
     */
    public enum CustomCartAndFavManagerType implements Serializable {
        CARTHANDLE(1, "购物车"), FAVHANDLE(2, "订阅");
        int value;
        String title;

        CustomCartAndFavManagerType(int value, String title) {
            this.value = value;
            this.title = title;
        }
    }

    public static CustomCartAndFavManager newCustomDialogPlus(Context context, CustomCartAndFavManagerType customCartAndFavManagerType) {
        CustomCartAndFavManager customCartAndFavManager = new CustomCartAndFavManager(context);
        customCartAndFavManager.setCustomCartAndFavManagerType(customCartAndFavManagerType);
        return customCartAndFavManager;
    }

    /**
     * Defaults to CARTHANDLE, so a login started from this instance replays confirmAddBag.
     */
    public static CustomCartAndFavManager newCustomDialogPlus(Context context) {
        CustomCartAndFavManager customCartAndFavManager = new CustomCartAndFavManager(context);
        customCartAndFavManager.setCustomCartAndFavManagerType(CustomCartAndFavManagerType.CARTHANDLE);
        return customCartAndFavManager;
    }

    private CustomCartAndFavManager(Context context) {
        this.mContext = context;
    }

    public CustomCartAndFavManager setOnHandleSuccessOrFailedListener(OnHandleSuccessOrFailedListener onHandleSuccessOrFailedListener) {
        this.onHandleSuccessOrFailedListener = onHandleSuccessOrFailedListener;
        return this;
    }

    public interface OnHandleSuccessOrFailedListener {
        void onSuccess(Bundle bundle);

        void onFailed();
    }

    /**
     * Closes the sheet when a ScheduleEvent reports that a load has finished or failed; every
     * other event code is ignored.
     */
    public void onEventMainThread(ScheduleEvent event) {
        if (event.what == AbsEvent.EVENT_LOAD_FINISH || event.what == AbsEvent.EVENT_LOAD_FAILURE) {
            tryDismissDialogPlus();
        }
    }

    private void tryDismissDialogPlus() {
        if (dialogPlus != null && dialogPlus.isShowing()) {
            dialogPlus.dismiss();
        }
    }

    /**
     * For lists that report no page of origin.
     */
    public void showAddBagDialogPlus(ProductListEntity productData) {
        showAddBagDialogPlus(productData, "");
    }

    /**
     * Does nothing when the product has no sale_props. With exactly one colour whose only size
     * entry equals the fixed size literal, both indices become 0 and the item is added with no
     * sheet. For example, one colour with sizes [S, M] has two size entries, so the panel opens.
     */
    public void showAddBagDialogPlus(ProductListEntity productData, String originPageName) {
        this.currentProduct = productData;
        if (this.currentProduct.getSale_props() != null && this.currentProduct.getSale_props().size() > 0) {
            int salePropsSize = this.currentProduct.getSale_props().size();
            int detailSizes = 0;
            ArrayList<DetailSizeModel> detailSizeModels = this.currentProduct.getSale_props().get(0).getSize_stocks();
            // size_stocks may be null; detailSizes then stays 0, which fails the one-size test, so
            // the panel is shown.
            if (detailSizeModels != null) {
                detailSizes = detailSizeModels.size();
            }
            if (salePropsSize == 1 && detailSizes == 1 && detailSizeModels.get(0).getSize().equals("均码")) {
                mSelectSizeIndex = 0;
                mSelectColorIndex = 0;
                confirmAddBag();
            } else {
                showAddBagWithSizeColorPanel(originPageName);
            }
        }
    }

    /**
     * Builds and shows the bottom sheet. It fills in the price, the header image and the colour
     * and size panels, and wires the listeners that keep the two selection indices and the confirm
     * button in step.
     */
    public void showAddBagWithSizeColorPanel(String originPageName) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final View contenView = mInflater.inflate(R.layout.dialog_managerproduct_layout, null);
        dialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(contenView))
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.transparent)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Dismissing sets both indices to 0, not -1, so the next sheet for this
                        // instance starts with the confirm button enabled (see the check before
                        // show).
                        mSelectColorIndex = 0;
                        mSelectSizeIndex = 0;
                    }
                }).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        final View contentView = dialogPlus.getHolderView();
        View image_close = contentView.findViewById(R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlus != null && dialogPlus.isShowing()) {
                    dialogPlus.dismiss();
                }
            }
        });

        final TextView txt_price = (TextView) contentView.findViewById(R.id.txt_price);
        txt_price.setText(CommonUtils.getFormatJalsaLiaPrice(currentProduct.jalsalia_price_multiple));
        final TextView txt_preprice = (TextView) contentView.findViewById(R.id.txt_preprice);
        txt_preprice.setText(CommonUtils.getFormatMarketPrice(currentProduct.market_price_multiple));
        final TextView txt_agio = (TextView) contentView.findViewById(R.id.txt_agio);
        txt_agio.setText(currentProduct.discount_multiple);
        // The discount label is hidden when the product has no discount text.
        ViewUtils.setViewVisibility(txt_agio, !TextUtils.isEmpty(currentProduct.discount_multiple));

        String downUrl = ImageUrlUtility.buildUrl(currentProduct.getSmall_image(), IImageType.PRODUCT_LIST, mContext);
        // Tapping the header image opens the product detail page, passing the chosen colour's sn
        // when the colour index is in range, or null otherwise.
        contentView.findViewById(R.id.img_headerproduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String colorSn = null;
                if (mSelectColorIndex >= 0 && mSelectColorIndex < currentProduct.getSale_props().size()) {
                    DetailPatternModel patternModel = currentProduct.getSale_props().get(mSelectColorIndex);
                    colorSn = patternModel.getSn();
                }
                ProductDetail.startMe(mContext, currentProduct.getProduct_id(), currentProduct.getVirtual_brand_id(), false, 5, colorSn, originPageName);
            }
        });

        GlideUtils.loadImage(mContext, (ImageView) contentView.findViewById(R.id.img_headerproduct), downUrl, R.drawable.default_image_list);
        final ColorPanelLayout colorPanel = (ColorPanelLayout) contentView.findViewById(R.id.detail_color_panel);
        final SizePanelLayout sizePanel = (SizePanelLayout) contentView.findViewById(R.id.detail_size_panel);
        final SizePanelPresenter sizePresenter = new SizePanelPresenter(mContext, sizePanel, SaleStatus.ONSALE,
                currentProduct.getSale_props(), currentProduct.getSizeTableHtml());
        ColorPanelPresenter colorPresenter = new ColorPanelPresenter(mContext, colorPanel, currentProduct.getSale_props(), SaleStatus.ONSALE);
        // Choosing a size stores its index and refreshes the tip text, prices and button state for
        // that colour/size pair.
        sizePanel.setSizeListener(new SizePanelLayout.SizeSelectedListener() {

            @Override
            public void onSizeSelected(int index) {
                mSelectSizeIndex = index;
                setColorSizeSelectedStatus(contenView);
            }
        });
        // Choosing a colour puts back the product-level prices and clears the size choice (-1),
        // which disables the button. It then shows that colour's first preview image and redraws
        // the size panel for that colour, because each colour has its own size_stocks.
        colorPanel.setColorListener(new ColorPanelLayout.ColorSelectListener() {

            @Override
            public void onColorSelected(int index) {
                txt_price.setText(CommonUtils.getFormatJalsaLiaPrice(currentProduct.jalsalia_price_multiple));
                txt_preprice.setText(CommonUtils.getFormatMarketPrice(currentProduct.market_price_multiple));
                txt_agio.setText(currentProduct.discount_multiple);
                ViewUtils.setViewVisibility(txt_agio, !TextUtils.isEmpty(currentProduct.discount_multiple));
                mSelectColorIndex = index;
                // Guards against an index past the end of sale_props; in that case only the prices
                // and the stored colour index change.
                if (currentProduct.getSale_props().size() > index) {
                    DetailPatternModel patternModel = currentProduct.getSale_props().get(index);
                    if (patternModel != null && patternModel.getPreview_image() != null && patternModel.getPreview_image().size() > 0) {
                        String downUrl = ImageUrlUtility.buildUrl(patternModel.getPreview_image().get(0), IImageType.PRODUCT_LIST, mContext);
                        GlideUtils.loadImage(mContext, (ImageView) contentView.findViewById(R.id.img_headerproduct), downUrl, R.drawable.default_image_list);
                    }
                    mSelectSizeIndex = -1;
                    setColorSizeSelectedStatus(contenView);
                    if (currentProduct.getSale_props() != null && currentProduct.getSale_props().size() > 0) {
                        sizePresenter.showSizeViews(mSelectColorIndex);
                    }
                }
            }
        });
        // The colour panel starts on the first colour, and the size panel shows sizes for the
        // current colour index.
        if (currentProduct.getSale_props() != null && currentProduct.getSale_props().size() > 0) {
            colorPresenter.showColorView(0);
            sizePresenter.showSizeTable(currentProduct.getIs_show_size_table());
            sizePresenter.showSizeViews(mSelectColorIndex);
        }
        final TextView btn_addbag_confirm = (TextView) contentView.findViewById(R.id.btn_addbag_confirm);
        btn_addbag_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panels are read again on confirm, so the values sent to confirmAddBag match
                // what is on screen, not only the last listener callback.
                mSelectColorIndex = colorPanel.getSelectedColorIndex();
                mSelectSizeIndex = sizePanel.getSelectedSizeIndex();
                // When every colour is free-size there is nothing to pick, so size index 0 is
                // forced.
                if (ProductDetailStatusHelper.isAllFreeSize(currentProduct.getSale_props())) {
                    mSelectSizeIndex = 0;
                }
                confirmAddBag();
            }
        });

        // The button is enabled here only when a size index is already set, for example 0 left
        // over from a previous dismissal; otherwise setOnSaleStatus leaves the button untouched
        // until a size is chosen.
        if (mSelectSizeIndex > -1) {
            setOnSaleStatus(btn_addbag_confirm, true);
        }
        dialogPlus.show();

    }

    /**
     * Returns the login state as it is now. When logged out it also starts login and returns
     * false; after a successful login the callback re-runs confirmAddBag for CARTHANDLE or
     * addOrCancelFav for FAVHANDLE. Callers must therefore stop when this returns false, because
     * the action will be replayed later.
     */
    private boolean checkLogin() {
        boolean isLogin = Session.isLogin();
        if (!isLogin) {
            Session.startNormalLogin(mContext, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    if (Session.isLogin()) {
                        if (customCartAndFavManagerType.value == CustomCartAndFavManagerType.CARTHANDLE.value) {
                            confirmAddBag();
                        } else if (customCartAndFavManagerType.value == CustomCartAndFavManagerType.FAVHANDLE.value) {
                            addOrCancelFav(currentProduct);
                        }
                    }
                }
            });
        }
        return isLogin;
    }

    /**
     * Adds the chosen colour/size to the cart once the user is logged in. The sheet is closed
     * first, and nothing is sent unless both indices are below their list sizes. For example, with
     * 3 colours, color index 1, that colour having 4 sizes and size index 2, the third size of the
     * second colour is sent.
     */
    private void confirmAddBag() {
        if (checkLogin()) {
            tryDismissDialogPlus();
            if (currentProduct.getSale_props().size() > mSelectColorIndex
                    && currentProduct.getSale_props().get(mSelectColorIndex).getSize_stocks().size() > mSelectSizeIndex) {
                DetailSizeModel currentSizeModel = currentProduct.getSale_props().get(mSelectColorIndex).getSize_stocks().get(mSelectSizeIndex);
                final boolean isHaitao = currentProduct.isHaitao();
                // The progress dialog is shown only for non-Haitao items.
                // SimpleProgressDialog.dismiss is still called in both callbacks.
                if (!isHaitao) {
                    SimpleProgressDialog.show(mContext);
                }
                // Defaults to 1 when the colour's min value is missing or not a number; parse
                // errors are caught and only printed.
                int minNum = 1;
                try {
                    minNum = Integer.parseInt(currentProduct.getSale_props().get(mSelectColorIndex).getMin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddCartUtils.addCart(mContext, currentProduct.getBrand_id(), currentProduct.getProduct_id(), currentSizeModel.getId(), minNum, isHaitao, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object returnValue) {
                        SimpleProgressDialog.dismiss();
                        // Haitao items report no success to the listener; failures are reported
                        // for every item.
                        if (onHandleSuccessOrFailedListener!=null && !isHaitao) {
                            Bundle bundle = new Bundle();
                            onHandleSuccessOrFailedListener.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiResponseObj) {
                        ToastUtils.showLongToast(apiResponseObj.getMessage());
                        SimpleProgressDialog.dismiss();
                        if (onHandleSuccessOrFailedListener!=null) {
                            onHandleSuccessOrFailedListener.onFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Updates the tip text, the prices and the confirm button from the two indices. The size-level
     * price, market price and discount, plus the formatted colour/size tip, are applied only when
     * both indices point to an existing size entry. In every other case the generic choose-size
     * tip is shown and the button is disabled.
     */
    private void setColorSizeSelectedStatus(View view) {
        TextView txt_selectsku_tips = (TextView) view
                .findViewById(R.id.txt_selectsku_tips);
        TextView mBagAction = (TextView) view
                .findViewById(R.id.btn_addbag_confirm);

        TextView txt_price = (TextView) view
                .findViewById(R.id.txt_price);
        TextView txt_preprice = (TextView) view
                .findViewById(R.id.txt_preprice);
        TextView txt_agio = (TextView) view
                .findViewById(R.id.txt_agio);

        boolean isHasSizeModel = false;
        String skuChooseString = mContext.getString(R.string.product_size_choose);
        if (mSelectColorIndex > -1
                && mSelectSizeIndex > -1
                && currentProduct != null
                && currentProduct.getSale_props() != null
                && currentProduct.getSale_props().size() > 0
                && mSelectColorIndex < currentProduct.getSale_props().size()) {
            DetailPatternModel patternModel = currentProduct.getSale_props().get(
                    mSelectColorIndex);
            if (patternModel != null
                    && patternModel.getSize_stocks() != null
                    && patternModel.getSize_stocks().size() > 0
                    && mSelectSizeIndex < patternModel.getSize_stocks().size()) {
                // The price TextViews are used without null checks in this branch; only the tip
                // view and the button are checked.
                if (txt_selectsku_tips != null && mBagAction != null) {
                    DetailSizeModel detailSizeModel = patternModel.getSize_stocks().get(mSelectSizeIndex);
                    if (detailSizeModel != null) {
                        txt_price.setText(CommonUtils.getFormatJalsaLiaPrice(detailSizeModel.jalsalia_price));
                        txt_preprice.setText(CommonUtils.getFormatMarketPrice(detailSizeModel.market_price));
                        txt_agio.setText(detailSizeModel.agio);
                        ViewUtils.setViewVisibility(txt_agio, !TextUtils.isEmpty(detailSizeModel.agio));
                        String skuChoose = mContext.getString(R.string.product_size_haschoose);
                        skuChooseString = String.format(skuChoose,
                                patternModel.getColor(), detailSizeModel.getSize());
                        isHasSizeModel = true;
                    }
                }
            }
        }

        // Runs on every path, so the button state always follows whether a full colour/size pair
        // was resolved.
        setOnSaleStatus(mBagAction, isHasSizeModel);
        txt_selectsku_tips.setText(skuChooseString);
    }

    /**
     * Always resets the background and the add-to-cart label, and changes only the enabled flag
     * and the text colour (white when enabled, gray when not).
     */
    private void setOnSaleStatus(TextView mBagAction, boolean isEnable) {
        mBagAction.setBackgroundResource(R.drawable.sl_detail_onsale);
        mBagAction.setEnabled(isEnable);
        if (isEnable) {
            mBagAction.setTextColor(mContext.getResources().getColor(
                    R.color.white));
        } else {
            mBagAction.setTextColor(mContext.getResources().getColor(
                    R.color.txt_gray_theme));
        }
        mBagAction.setText(R.string.product_add_cart);
    }

    // fav

    public void addOrCancelFav(ProductListEntity productData) {
        currentProduct = productData;
        if (checkLogin()) {
            if (ProductDetailStatusHelper.isAllColorFav(productData.getSale_props())) {
                cancelFav(productData);
            } else {
                addFav(productData);
            }
        }
    }

    /**
     * Favourites the SKU id that ProductDetailStatusHelper picks as not yet favourited. An empty
     * id means nothing is left to add, so only a toast is shown and the listener is not called.
     */
    private void addFav(ProductListEntity productData) {
        final String skuId = ProductDetailStatusHelper.getUnFavSkuId(productData.getSale_props());
        if (!TextUtils.isEmpty(skuId)) {
            SimpleProgressDialog.show(mContext);
            FavManager.addFav(mContext, productData.getBrand_id(), productData.getProduct_id(), skuId, productData.getBrand_store_name(),
                    productData.getProduct_name(), productData.getShow_from(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object object) {
                            SimpleProgressDialog.dismiss();
                            doAfterFav(true, skuId);
                        }

                        @Override
                        public void onFailed(VipAPIStatus apiResponseObj) {
                            SimpleProgressDialog.dismiss();
                            ToastUtils.showLongToast(apiResponseObj.getMessage());
                            doAfterFailed();
                        }
                    });
        } else {
            ToastUtils.showLongToast("没有找到可订阅的尺码");
        }
    }

    /**
     * Mirrors addFav: it cancels the SKU id the helper picks as favourited, and shows only a toast
     * when none is found.
     */
    private void cancelFav(ProductListEntity productData) {
        final String skuId = ProductDetailStatusHelper.getFavSkuId(productData.getSale_props());
        if (!TextUtils.isEmpty(skuId)) {
            SimpleProgressDialog.show(mContext);
            FavManager.cancelFav(mContext, skuId, new VipAPICallback() {
                @Override
                public void onSuccess(Object object) {
                    SimpleProgressDialog.dismiss();
                    doAfterFav(false, skuId);
                }

                @Override
                public void onFailed(VipAPIStatus apiResponseObj) {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showLongToast(apiResponseObj.getMessage());
                    doAfterFailed();
                }
            });
        } else {
            ToastUtils.showLongToast("没有找到可取消订阅的尺码");
        }
    }

    /**
     * Shared failure path for both favourite calls; it is a no-op when no listener is set.
     */
    final void doAfterFailed() {
        if (onHandleSuccessOrFailedListener != null) {
            onHandleSuccessOrFailedListener.onFailed();
        }
    }

    /**
     * After a favourite change succeeds, fires the statistics event. Then, only when both a
     * product and a listener exist, it updates the local fav flags for that SKU and sends a Bundle
     * such as {"FAVHANDLE": true}. Without a listener the local sale_props are not updated.
     */
    final void doAfterFav(boolean fav, String skuId) {
        CpEvent.trig("active_weipintuan_goods_like");
        if (currentProduct != null) {
            if (onHandleSuccessOrFailedListener != null) {
                ProductDetailStatusHelper.updateFavStatus(currentProduct.getSale_props(), skuId, fav);
                Bundle bundle = new Bundle();
                bundle.putBoolean(customCartAndFavManagerType.name(), fav);
                onHandleSuccessOrFailedListener.onSuccess(bundle);
            }
        }
    }
}
