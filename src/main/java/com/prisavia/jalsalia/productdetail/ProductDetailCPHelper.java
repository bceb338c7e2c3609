/*
 * A single shared holder of statistics state for the product detail screens. initCP creates two
 * CpPage objects, and enterDetailContent, enterDetailMore and fromOrigin do nothing until it has
 * run, or after clear. initOrigin and initOriginPageName store values that fromOrigin and addBag
 * read later, so they must be called before those reports. The remaining methods fire one CpEvent
 * each and need no prior setup. Because the instance is shared, a later initCP or init call
 * replaces the state left by an earlier detail page.
 */
package com.prisavia.jalsalia.productdetail;

import android.text.TextUtils;
import android.util.Pair;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class ProductDetailCPHelper {
    protected static ProductDetailCPHelper mInstance;

    private String mOrigin;
    private String mOriginPageName;
    private CpPage mDetailCp;
    private CpPage mDetailMoreCp;

    public void initOrigin(String mOrigin) {
        this.mOrigin = mOrigin;
    }

    public void initOriginPageName(String originPageName) {
        this.mOriginPageName = originPageName;
    }

    /**
     * The instance is created lazily inside a class-level lock, so concurrent first calls still
     * get one object.
     */
    public static ProductDetailCPHelper getInstance() {
        synchronized (ProductDetailCPHelper.class) {
            if (mInstance == null) {
                mInstance = new ProductDetailCPHelper();
            }
            return mInstance;
        }
    }

    private ProductDetailCPHelper() {
    }

    public void initCP(String brandId, String productId) {
        // For brand "b1" and product "p9", the property is "b1_p9_-99". Only the main detail page
        // receives a property; the "more" page gets none.
        String property = brandId + "_" + productId + "_-99";
        // 商品详情首页
        mDetailCp = new CpPage("page_weipintuan_commodity_detail");
        CpPage.property(mDetailCp, property);
        // 商品详情更多页面
        mDetailMoreCp = new CpPage("page_weipintuan_commodity_detail_more");
    }

    /**
     * 进入 商品详情
     */
    public void enterDetailContent() {
        if (mDetailCp != null) {
            CpPage.enter(mDetailCp);
        }
    }

    /**
     * 进入 商品详情更多
     */
    public void enterDetailMore() {
        if (mDetailMoreCp != null) {
            CpPage.enter(mDetailMoreCp);
        }
    }

    /**
     * 商品来源
     */
    public void fromOrigin() {
        // The origin is attached only when initOrigin has supplied a non-empty value and initCP
        // has created the page.
        if (mDetailCp != null && !TextUtils.isEmpty(mOrigin)) {
            CpPage.setOrigin(mOrigin, mDetailCp);
        }
    }

    /**
     * 添加到购物车
     */
    public void addBag(ProductDetailResult productDetailResult) {
        // list_name comes from initOriginPageName and is null if it was never set; clear does not
        // reset it. The user is the SDK session's where the program has one (zd signs in there);
        // the purchase program starts none and its login stored its user as user_id.
        if (productDetailResult != null) {
            // The session check decides only where the user id comes from; the other pairs are the
            // same in both branches.
            String userId = InternalModuleRegister.getSession() != null ? UserDataManager.getInstance().getUserInfo().getUserId()
                    : PreferencesUtils.getStringByKey("user_id");
            CpEvent.trig("active_weipintuan_pro_add_cart", new Pair<>("user_id", userId),
                    new Pair<>("imei", AppInit.getToken(ZDApplication.getAppContext())), new Pair<>("product_id", productDetailResult.getProduct_id()), new Pair<>("brand_id", productDetailResult.getBrand_id()),
                    new Pair<>("list_name", mOriginPageName));
        }
    }

    /**
     * 添加到收藏夹
     */
    public void addFav() {
        CpEvent.trig("active_weipintuan_goods_like");
    }

    /**
     * 点击尺码对照表
     */
    public void clickSizeTable() {
        CpEvent.trig("active_weipintuan_detail_sku");
    }

    /**
     * 选择颜色尺码
     */
    public void selectSize() {
        CpEvent.trig("active_weipintuan_detail_sku_click");
    }

    /**
     * 详情页向上滑动
     */
    public void detailSliding() {
        CpEvent.trig("active_weipintuan_product_detail_sliding");
    }

    /**
     * 切换颜色
     *
     * @param from
     * @param to
     */
    public void selectColor(String from, String to) {
        // Nothing fires unless both colours are non-empty. For "red" and "blue", the property sent
        // is "red_blue".
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            String property = from + "_" + to;
            CpEvent.trig("active_weipintuan_select_color", property);
        }
    }

    /**
     * 点击图片放大查看
     */
    public void clickImage() {
        // clickImage and slideImage share one event name and differ only by the property, "1" or
        // "2".
        CpEvent.trig("active_weipintuan_product_image", "1");
    }

    /**
     * 滑动到下一张图片
     */
    public void slideImage() {
        CpEvent.trig("active_weipintuan_product_image", "2");
    }

    /**
     * 呼叫客服
     */
    public void callService() {
        CpEvent.trig("active_weipintuan_400_service");
    }

    /**
     * 释放资源
     */
    public void clear() {
        // After clear, the enter and fromOrigin methods become no-ops until initCP and initOrigin
        // are called again.
        mDetailCp = null;
        mDetailMoreCp = null;
        mOrigin = null;
    }
}
