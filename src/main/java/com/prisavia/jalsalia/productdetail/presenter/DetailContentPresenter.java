/*
 * Holds the selection and favourite state of the product detail page and runs its main actions.
 * updateColorIndex and updateSizeIndex set the chosen color and size, and executeBuyOrFav reads
 * them after login. While on sale it adds that size to the cart or asks for a size; before the
 * sale it toggles the favourite. Results return through DetailContentView, and favourite changes
 * are also written into the sale props and posted on the EventBus. It also sizes the header image,
 * turns scroll distance into the title bar offset and starts sharing.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.AddCartUtils;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.api.service.FavManager;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.DetailContentView;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 商品详情页面的逻辑控制类
 */
public class DetailContentPresenter implements UpdatePresenter{

    Context mContext;
    ProductDetailResult mProduct;
    DetailContentView mCallback;

    /**
     * Set by the constructor and updateStatus; decides whether the main button buys, toggles the
     * favourite or does nothing.
     */
    SaleStatus mStatus;
    DetailPatternModel mSelectColor;
    DetailSizeModel mSelectSize;

    /**
     * Stays -1 until a size is chosen; hasSelectSize treats any negative value as no size.
     */
    int mSizeIndex = -1;
    int mColorIndex = 0;

    /**
     * Starts true only if ProductDetailStatusHelper reports every color as favourited, then
     * follows each successful add or cancel.
     */
    boolean mFaved = false;

    int mImageHeight;
    int mAppBarHeight;

    public DetailContentPresenter(Context context, DetailContentView callback, SaleStatus status, ProductDetailResult product){
        if(ClassVerifier.PREVENT_VERIFY){
            System.out.println(HackLoger.class);
        }
        mContext =context;
        mCallback = callback;
        this.mProduct = product;
        this.mStatus = status;
        mFaved = ProductDetailStatusHelper.isAllColorFav(product.getSale_props());
        initHeight(context);
    }

    @Override
    public void updateStatus(SaleStatus status) {
        this.mStatus = status;
    }

    @Override
    public void updateColorIndex(int index) {
        if(mProduct.getSale_props() == null){
            return;
        }
        // An out-of-range index keeps the previous color, so mSelectColor stays null until a valid
        // index arrives.
        if(index < 0 || index >= mProduct.getSale_props().size()){
            return;
        }
        mColorIndex = index;
        mSelectColor = mProduct.getSale_props().get(mColorIndex);
    }

    public int getColorIndex(){
        return mColorIndex;
    }

    public int getSizeIndex(){
        return mSizeIndex;
    }

    public boolean isFaved(){
        return mFaved;
    }

    public void updateSizeIndex(int colorIndex, int sizeIndex){
        // A color must be chosen first; before updateColorIndex succeeds, size choices are
        // dropped.
        if(mSelectColor == null || mSelectColor.getSize_stocks() == null){
            return;
        }
        mSizeIndex = sizeIndex;
        if(mSizeIndex >=0 && mSizeIndex < mSelectColor.getSize_stocks().size()){
            mSelectSize = mSelectColor.getSize_stocks().get(mSizeIndex);
        }
    }

    public boolean hasSelectSize(){
        // True only with a size index of at least 0 and both the color and the size model set.
        return mSizeIndex < 0 || mSelectSize == null || mSelectColor == null ? false : true;
    }

    /**
     * 获取商品详情图片item高度
     */
    public int imageItemHeight(){
        return mImageHeight;
    }

    /**
     * 根据滚动距离更新TitleBar状态
     */
    public void callAppBarScrollChanged(int scrollY){
        // Fraction of the scrollable image height, the image less the title bar, that has been
        // scrolled. For example, with a 627px image, a 150px bar and scrollY 240, the result is
        // 240 / 477 ≈ 0.50.
        float offset = (float)scrollY/(mImageHeight - mAppBarHeight);
        // Past 1.2 no update is sent, so the bar keeps its last value; between 1 and 1.2 the
        // offset is clamped to 1.
        if(offset < 1.2){
            offset = Math.min(offset, Math.max(0, 1));
            mCallback.scrollAppBarChanged(offset);
        }
    }

    public void executeBuyOrFav(){
        // Login comes first; the action runs only if the session is logged in when the callback
        // fires, so a login that doesn't complete does nothing.
        Session.startNormalLogin(mContext, new SessionCallback() {
            {
                if(ClassVerifier.PREVENT_VERIFY){
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void callback(UserEntity entity) {
                if(Session.isLogin()){
                    executeBuyOrFavInternal();
                }
            }
        });
    }

    public void executeShare(String originImageUrl){
        String imgUrl = "";
        // Uses the first preview image of the first color; when none is usable, imgUrl stays
        // empty.
        if(mProduct.getSale_props() != null && mProduct.getSale_props().size() > 0 && mProduct.getSale_props().get(0) != null){
            List<String> images = mProduct.getSale_props().get(0).getPreview_image();
            if(images != null &&images.size() > 0 && !TextUtils.isEmpty(images.get(0))){
                imgUrl = ImageUrlUtility.buildUrl(images.get(0), mProduct.is_horizontal() ? IImageType.PRODUCT_DETAIL_HORIZON : IImageType.PRODUCT_DETAIL_VERTICAL,mContext);
            }
        }
        String url = ImageUrlUtility.buildUrl(imgUrl, mProduct.is_horizontal() ? IImageType.PRODUCT_DETAIL_HORIZON : IImageType.PRODUCT_DETAIL_VERTICAL, mContext);
        String shareUrl = "http://m.shop.example/#product?id=" + mProduct.getProduct_id();
        final String productId = mProduct.getProduct_id();
        // The share text parameter is the product title, or a fixed store label when the title is
        // empty.
        String mShareParpms = String.format("a=%s", TextUtils.isEmpty(mProduct.getTitle()) ? "优选商城" : mProduct.getTitle());
        ZdShareController.startShare(mContext, "YOUR_SHARE_APP_KEY", shareUrl, url, mShareParpms, new IShareListener() {
            {
                if(ClassVerifier.PREVENT_VERIFY){
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onShareCB(int response, int appId, String message) {
                // Each share result is logged as a statistics event with the product id, the share
                // channel and the response code.
                String json = "{\"goods_id\":\"" + productId + "\",\"share_channel\":\"" + (appId) + "\",\"read_source\":\"商品详情页\",\"share_success\":\"" + response + "\"}";
                CpEvent.trig("active_weipintuan_share_to", json);
            }
        });
    }

    protected void executeBuyOrFavInternal(){
        // Statuses other than on sale and will-sell give the button no effect.
        if(mStatus == SaleStatus.ONSALE){
            boolean isSizeSelected = hasSelectSize();
            if(!isSizeSelected){
                mCallback.showSelectSizeTips();
                // Scrolls by mImageHeight, the header image height, toward the size item.
                mCallback.smoothScrollToSizeItem(mImageHeight);
            }else{
                // The selected color's min value is used as the amount to add.
                addCart(mSelectSize.getId(), mSelectColor.getMin());
            }
        }else if(mStatus == SaleStatus.WILLSALE){
            if(mFaved){
                // When favourited, the helper's favourited sku is cancelled; otherwise an
                // unfavourited sku is added, so each tap toggles the state.
                String skuId = ProductDetailStatusHelper.getFavSkuId(mProduct.getSale_props());
                cancelFav(skuId);
            }else{
                String skuId = ProductDetailStatusHelper.getUnFavSkuId(mProduct.getSale_props());
                addFav(skuId);
            }
        }
    }

    protected void addCart(String sizeId, String min){
        final boolean isHaitao = mProduct.isHaitao();
        final String brandId = mProduct.getBrand_id();
        final String productId = mProduct.getProduct_id();
        // Only non-Haitao adds show the progress dialog and the float cart animation, but both
        // callbacks hide the dialog either way.
        if(!isHaitao){
            mCallback.showProgressDialog(true);
        }

        ProductDetailCPHelper.getInstance().addBag(mProduct);
        int amount = 1;
        // A min that can't be parsed, such as null or empty, falls back to 1; "3" adds 3.
        try{
            amount = Integer.parseInt(min);
        }catch (Exception e){
            e.printStackTrace();
        }
        AddCartUtils.addCart(mContext, brandId, productId, sizeId, amount, isHaitao, new VipAPICallback() {
            {
                if(ClassVerifier.PREVENT_VERIFY){
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                mCallback.showProgressDialog(false);
                if(!isHaitao){
                    mCallback.showFloatCartAnimation();
                }
                mCallback.onAddCartSuccess();
                // notifyRefreshPattern runs after success and after a failure that carries an
                // error; a null error only hides the dialog.
                mCallback.notifyRefreshPattern();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                mCallback.showProgressDialog(false);
                if(error != null){
                    mCallback.onAddCartFail(error.getCode(), error.getMessage());
                    mCallback.notifyRefreshPattern();
                }
            }
        });
    }

    protected void addFav(final String skuId){
        // The favourite click is recorded before the request is sent, whatever its result.
        ProductDetailCPHelper.getInstance().addFav();
        mCallback.showProgressDialog(true);
        FavManager.addFav(mContext, mProduct.getBrand_id(), mProduct.getProduct_id(), skuId, mProduct.getBrand_store_name(), mProduct.getTitle(), mProduct.getSell_time_from(), new VipAPICallback() {
            {
                if(ClassVerifier.PREVENT_VERIFY){
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object result) {
                mCallback.showProgressDialog(false);
                mCallback.onAddFavSuccess(skuId);
                // mFaved and the sale props change only on success, so a failure leaves the
                // favourite state as it was.
                doAfterFav(true, skuId);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                mCallback.showProgressDialog(false);
                if(error != null){
                    mCallback.onAddFavFail(error.getMessage());
                }
            }
        });
    }

    protected void cancelFav(final String skuId){
        mCallback.showProgressDialog(true);
        FavManager.cancelFav(mContext, skuId, new VipAPICallback() {
            {
                if(ClassVerifier.PREVENT_VERIFY){
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object result) {
                mCallback.showProgressDialog(false);
                mCallback.onCancelFavSuccess(skuId);
                doAfterFav(false, skuId);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                mCallback.showProgressDialog(false);
                if(error != null){
                    mCallback.onCancelFavFail(error.getMessage());
                }
            }
        });
    }

    protected void doAfterFav(boolean isFavSuccess, String skuId){
        mFaved = isFavSuccess;
        // Writes the new flag for this sku into the sale props, which getFavSkuId and
        // getUnFavSkuId read.
        ProductDetailStatusHelper.updateFavStatus(mProduct.getSale_props(), skuId, isFavSuccess);
        notifyEventBusFav(skuId, isFavSuccess);
    }

    protected void notifyEventBusFav(String skuId, boolean isFav){
        Events.FavorChangedEvent event = new Events.FavorChangedEvent();
        event.productId = mProduct.getProduct_id();
        event.skuId = skuId;
        event.isFavor = isFav;
        // Posted on the default EventBus with the product id, sku and new state, for any
        // subscriber.
        EventBus.getDefault().post(event);
    }

    protected void initHeight(Context context){
        // A 50dp title bar, subtracted from the image height in callAppBarScrollChanged.
        mAppBarHeight = Utils.dip2px(context, 50);
        if(mProduct.is_horizontal()){
            // Multiplying before dividing keeps integer precision. For example, a 1080px-wide
            // screen gives 1080 * 418 / 720 = 627px for horizontal images, while vertical images
            // get 1080 * 910 / 720 = 1365px less 20dp.
            mImageHeight = AndroidUtils.getDisplayWidth()*418/720;
        }else{
            mImageHeight = AndroidUtils.getDisplayWidth()*910/720 - Utils.dip2px(context,20);
        }
    }


}
