/*
 * Shows a bottom popup where the user picks a size of a discounted activity product and adds one
 * unit of it to the cart. The constructor inflates and wires the layout once. setWindowData then
 * fills in the prices and discount name, resets the size label and rebuilds the size grid, whose
 * adapter reports selections back through onSizeChange. onClick tells the three clickable views
 * apart by identity: the image opens the product detail page, the cancel icon dismisses the popup,
 * and the add button reads the adapter's selected size. The add button can only find a selection
 * after setWindowData has run, because the adapter is created there.
 */
package com.jalsalia.vshhc.sale.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.network.results.AgioActProductList;
import com.jalsalia.vshhc.base.utils.SizeStringFilter;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.adapter.AgioStockAdapter;
import com.jalsalia.vshhc.sale.manager.AddToCartManager;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import net.tsz.afinal.db.utils.GlideUtils;

public class AgioAddToCartPopupWindow extends PopupWindow implements AgioStockAdapter.SizeChangeListener,View.OnClickListener {
    private Context mContext;

    private ImageView mImageCancel;
    private GridView mGridView;

    private View mContentView;
    private AgioStockAdapter stockAdapter;
    private ImageView productImage;
    private TextView vipPrice;
    private TextView martetPrice;
    private TextView vipDiscount;
    private TextView sizeName;
    private View viewGoToSizeDetail;
    private Button btnAddToCart;

    /**
     * Kept by setWindowData for the image click; productId is the value sent to the cart call.
     */
    private AgioActProductList.AgioActProduct product;
    private String productId;

    public AgioAddToCartPopupWindow(Context context) {
        this(context, null);
    }

    public AgioAddToCartPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgioAddToCartPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);


    }

    /**
     * A null product, or one without activity info, closes the popup and leaves the previous
     * fields and grid untouched.
     */
    public void setWindowData(AgioActProductList.AgioActProduct product){
        if (product==null||product.agioActInfo==null){
            dismiss();
            return;
        }
        this.product = product;
        productId = product.productId;
        GlideUtils.loadImage(mContext, productImage, product.brandLogoUrl,R.color.white , 0, false, false);
        vipPrice.setText(product.agioActInfo.actPrice);
        martetPrice.setText(product.marketPrice);
        vipDiscount.setText(product.agioActInfo.actAgioName);
        // Each new product starts with no size shown as chosen; onSizeChange replaces this text
        // when the adapter reports a selection.
        sizeName.setText(R.string.agio_no_choose_size_text);

        initGoodStock(product);

    }

    private void initView(Context context) {

        mContext = context;

        // Inflated with no parent; the popup becomes its container through setContentView below.
        mContentView = LayoutInflater.from(context).inflate(R.layout.agio_addtocart_popupwindow,null);

        mImageCancel = (ImageView) mContentView.findViewById(R.id.image_agio_addtocart_cancel);
        mGridView = (GridView) mContentView.findViewById(R.id.gv_good_detail_size);
        productImage = (ImageView) mContentView.findViewById(R.id.image_agio_addtocart);
        vipPrice = (TextView) mContentView.findViewById(R.id.text_agio_vip_price);
        martetPrice = (TextView) mContentView.findViewById(R.id.text_agio_market_price);
        vipDiscount = (TextView) mContentView.findViewById(R.id.text_agio_good_discount);
        sizeName = (TextView) mContentView.findViewById(R.id.text_agio_choose_size);
        viewGoToSizeDetail = mContentView.findViewById(R.id.good_detail_size_web);
        // The size-detail entry is hidden here and never made visible again by this class.
        viewGoToSizeDetail.setVisibility(View.GONE);
        btnAddToCart = (Button) mContentView.findViewById(R.id.btn_add_cart);

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        // All three clickable views share this class as their listener, and onClick tells them
        // apart by identity.
        productImage.setOnClickListener(this);
        mImageCancel.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);

        setAnimationStyle(R.style.add_to_cart_popupwindow);


    }


    private void initGoodStock(AgioActProductList.AgioActProduct product){

        // When there are no sizes, the grid keeps its current height, its adapter is cleared, and
        // no new adapter is created.
        if (product==null||product.sizes==null||product.sizes.size()<=0) {
            stockAdapter = null;
            mGridView.setAdapter(null);
            return;
        }

        // three sizes per grid row
        float verSize =(float)Math.ceil(product.sizes.size() / 3.0);

        // Each row gets 45sp converted to pixels, so 3 rows make the grid 135sp tall.
        int height = Utils.sp2px(mContext, 45*verSize);
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.height = height;
        mGridView.setLayoutParams(params);

        stockAdapter = new AgioStockAdapter(mContext,product);
        // The adapter calls onSizeChange on this popup when the user checks or unchecks a size.
        stockAdapter.setSizeChangeListener(this);

        mGridView.setAdapter(stockAdapter);
    }

    @Override
    public void onSizeChange(boolean isChecked, SizeModel object) {
        if (isChecked){
            if (object!=null){
                // If the formatted name is empty, the label stays as it was.
                String name = SizeStringFilter.formatSizeName(object.name);
                if (!TextUtils.isEmpty(name))
                    sizeName.setText(String.format(mContext.getString(R.string.agio_choose_size_text),name));
            }
        }else {
            // Unchecking a size restores the no-size-chosen text.
            sizeName.setText(R.string.agio_no_choose_size_text);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(productImage)){


            if (this.product!=null){
                // Only the product id is passed on; the detail page gets a GoodList that carries
                // nothing else.
                GoodList item = new GoodList();
                item.productId = this.product.productId;

                Intent intent = new Intent(mContext, GoodDetailActivity2.class);
                GoodDetailExtra extra = new GoodDetailExtra();
                extra.pageFrom = MineController.PAGE_FROM_GOOD_LIST;
                extra.originPageName = CpBaseDefine.PAGE_FENLEI_LIEBIAO;
                extra.goodList = item;
                // Stored under key_intent_data, so whatever reads the extra must use this same
                // key.
                intent.putExtra("key_intent_data", extra);
                mContext.startActivity(intent);
            }
        }else if (v.equals(mImageCancel)){
            // Dismisses only while the window is showing, so a repeated tap does nothing.
            if (isShowing())
                dismiss();
        }else if (v.equals(btnAddToCart)){

            // With no adapter, as after a product without sizes, this counts as no selection and
            // the prompt toast below is shown.
            SizeModel model = this.stockAdapter == null ? null : this.stockAdapter.getSelectedItem();
            if (model==null){
                ToastUtils.showToast("请选择尺码");
            }else {
                // The else further down pairs with this stock check, so zero or negative stock
                // shows the out-of-stock toast and never calls the cart manager.
                if (model.stock>0)
                AddToCartManager.addToCart(mContext, model.sizeId, this.productId, "1", false, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ToastUtils.showToast("已加入购物车");
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                        // Shows the failure status's own message text.
                        ToastUtils.showToast(error.getMessage());
                    }
                });
                else {
                    ToastUtils.showToast("所选商品没货啦～");
                }
            }



        }
    }



}
