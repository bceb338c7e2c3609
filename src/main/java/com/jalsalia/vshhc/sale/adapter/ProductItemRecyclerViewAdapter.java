/*
 * Binds GoodList products to rows of a CommonRecyclerViewAdapter, each a single product card with
 * image, title, prices, stock badges and size chips. initAdapterItem returns the same holder type
 * for every view type. The holder sizes its image once when it is built, then setData rebuilds the
 * whole card on each bind, including a new click listener. A click opens the product detail page
 * through MineController and fires a statistics event chosen by mFromType. mHideBrandLogo is read
 * at bind time and mBrandName when the card is clicked, so the setters only affect rows bound or
 * clicked after they are called.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.helper.FontHelper;
import com.jalsalia.vshhc.base.model.ShareUrlModel;
import com.jalsalia.vshhc.base.utils.CpUtils;
import com.jalsalia.vshhc.base.widget.VerticalImageSpan;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.cp.CategoryProperty;

import in.srain.cube.views.ptr.recyclerview.CommonRecyclerViewAdapter;
import in.srain.cube.views.ptr.recyclerview.RecyclerViewAdapterItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.utils.GlideUtils;

public class ProductItemRecyclerViewAdapter extends CommonRecyclerViewAdapter<GoodList> {
    private Context mContext;
    private boolean mHideBrandLogo;    // 是否隐藏品牌 logo
    private ShareUrlModel mShareModel;
    private String mBrandName; // 品牌馆名称
    private String mZoneId;     // 楼层 id
    /**
     * Only MineController.COME_FROM_DETAIL and COME_FROM_CART trigger an event on click; any other
     * value, including the default 0, fires none.
     */
    private int mFromType = 0;     // 来自购物车凑单或详情页凑单

    public ProductItemRecyclerViewAdapter(Context context, List<GoodList> dataSource, ShareUrlModel shareUrlModel,
                                          String zonnId, int fromType) {
        super(context, dataSource);
        mContext = context;
        mShareModel = shareUrlModel;
        mZoneId = zonnId;
        mFromType = fromType;
    }

    public void setHideBrandLogo(boolean hideBrandLogo) {
        mHideBrandLogo = hideBrandLogo;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    /**
     * Clears the list passed in and redraws; the rows shown only empty if that is the list this
     * adapter was built with.
     */
    public void clear(ArrayList<GoodList> productDataItems) {
        productDataItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(int viewType) {
        // Ignores viewType, so every row uses the same middle-sized layout.
        return new ProductItemViewHolder(mContext, R.layout.adapter_goodlist_item_middle);
    }
    private class ProductItemViewHolder extends RecyclerViewAdapterItem<GoodList> {
        /**
         * Field initializers run right after super(context, layoutResId) returns, so these view
         * lookups happen before the constructor body below.
         */
        private ImageView mIvlargeImage = (ImageView)getView(R.id.iv_good_item_middle_good);
        private TextView mTvGoodTitle = (TextView)getView(R.id.tv_good_item_middle_title);
        private TextView mTvGoodVipPrice = (TextView)getView(R.id.tv_good_item_middle_vip_price);
        private TextView mTvGoodOldPrice = (TextView)getView(R.id.tv_good_item_middle_old_price);
        private TextView mTvGoodDiscount = (TextView)getView(R.id.tv_good_item_middle_discount);
        private ImageView mIvGoodBrand= (ImageView)getView(R.id.iv_good_item_middle_brand);
        private ImageView mIvStock= (ImageView)getView(R.id.iv_good_item_middle_out);
        private TextView mIvLack = (TextView) getView(R.id.tv_good_lack);
        private LinearLayout  lackLayout = (LinearLayout) getView(R.id.goodlist_item_lack_layout);

        ProductItemViewHolder(Context context, int layoutResId){
            super(context, layoutResId);
            FontHelper.applyFont(mContext, mTvGoodVipPrice, "font/flower.ttf");
            // 设置图片宽高，高宽比 5:4，即长方形
            ViewGroup.LayoutParams params = mIvlargeImage.getLayoutParams();
            // Half the display width, with height at 5/4 of that: a 1080 px display gives a 540 x
            // 675 image.
            params.width = AndroidUtils.getDisplayWidth() / 2;
            params.height = params.width * 5 / 4;
            mIvlargeImage.setLayoutParams(params);
        }
        @Override
        public void setData(GoodList data, int position) {
            // A new listener is made on each bind so the click sees this bind's data and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryProperty property = new CategoryProperty();
                    property.leixing_id = 0;
                    property.liebiaomingcheng = mBrandName;
                    // The detail page gets a CategoryProperty with leixing_id 0 and
                    // liebiaomingcheng set to the brand name current at click time, with position
                    // - 1 passed as a string.
                    MineController.gotoGoodDetailPage(mContext, data, mShareModel, 1, "" + (position - 1), mZoneId, false, false, property,
                            CpBaseDefine.PAGE_COMMODITY_LIST_SMALL);
                    // 102: 详情页凑单, 101: 购物车凑单
                    if (mFromType == MineController.COME_FROM_DETAIL) {
                        CpEvent.trig(CpBaseDefine.EVENT_XIANGQINGYE_PMSZHUANHUA);
                    } else if (mFromType == MineController.COME_FROM_CART) {
                        CpEvent.trig(CpBaseDefine.EVENT_GOUWUCHE_COUDANZHUANHUA);
                    }
                    // The statistics call receives the raw adapter position, unlike the detail
                    // page call above.
                    CpUtils.cpClickGoods(position);
                }
            });

            String productName = data.productName;
            // The Chinese store name wins over the English one; with either present the title
            // becomes the name in corner brackets followed by the product name.
            if (!TextUtils.isEmpty(data.brandStoreName)) {
                productName = "【" + data.brandStoreName + "】" + productName;
            } else if (!TextUtils.isEmpty(data.brandStoreEngName)) {
                productName = "【" + data.brandStoreEngName + "】" + productName;
            }
            if (data.hasPmsTip) {
                // The leading space is a placeholder char that the image span covers from index 0
                // to 1; when both flags are set, only the sale icon is shown.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" " + productName);
                spannableStringBuilder.setSpan(new VerticalImageSpan(mContext, R.drawable.good_detail_sale_icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvGoodTitle.setText(spannableStringBuilder);
            } else if (data.isFreeShipping) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(" " + productName);
                spannableStringBuilder.setSpan(new VerticalImageSpan(mContext, R.drawable.good_detail_free_icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvGoodTitle.setText(spannableStringBuilder);
            } else {
                mTvGoodTitle.setText(productName);
            }
            mTvGoodVipPrice.setText(String.valueOf(data.jalsaliaPrice));
            if (data.isFixedPrice) {//一口价
                // INVISIBLE keeps the old price's space in the layout, and the discount slot shows
                // the fixed-price text instead of the discount.
                mTvGoodOldPrice.setVisibility(View.INVISIBLE);
                mTvGoodDiscount.setText(R.string.fixed_price_text);
            } else {
                mTvGoodOldPrice.setVisibility(View.VISIBLE);
                mTvGoodOldPrice.setText(String.format(mContext.getString(R.string.good_list_item_price), String.valueOf(data.marketPrice)));
                // The strike-through flag is added to the current paint flags rather than
                // replacing them.
                mTvGoodOldPrice.getPaint().setFlags(mTvGoodOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvGoodDiscount.setText(data.agio);
            }
            // 库存
            switch (data.stockType) {
                case 0:
                    mIvStock.setVisibility(View.GONE);
                    break;
                case 1: // 已售罄
                    mIvStock.setVisibility(View.VISIBLE);
                    mIvStock.setImageResource(R.drawable.goodlist_sale_out_double);
                    break;
                case 2: // 有机会
                    mIvStock.setVisibility(View.VISIBLE);
                    mIvStock.setImageResource(R.drawable.goodlist_has_chance);
                    break;
                default:
                    break;
            }

            // A sold-out item hides the shortage tag whatever its ptype; other stock types show it
            // only for ptype 1.
            if (1 == data.stockType) {

                mIvLack.setVisibility(View.GONE);
            } else {
                //有货才会去判断是不是货齐
                switch (data.ptype) {
                    case 0:
                        mIvLack.setVisibility(View.GONE);
                        break;
                    case 1:
                        mIvLack.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            // Old chips are removed first, or a recycled holder would add new chips after the
            // previous product's.
            lackLayout.removeAllViews();
            if (!TextUtils.isEmpty(data.goodsSize)) {

                String[] size = null;

                // split drops trailing empty pieces, and empty ones left in the middle are skipped
                // in the loop below.
                if (data.goodsSize.contains(",")) {
                    size = data.goodsSize.split(",");
                } else {
                    size = new String[1];
                    size[0] = data.goodsSize;
                }

                for (String temp : size) {
                    if(TextUtils.isEmpty(temp)) continue;
                    // A size of 0 or * is shown as the one-size label.
                    if (!TextUtils.isEmpty(temp) && ("0".equals(temp) || "*".equals(temp))) {
                        // 尺码号是0或者*，都用均码代替
                        temp = "均码";
                    }

                    String newSize = null;
                    // Finds the last opening and closing bracket, ASCII or full-width; when both
                    // kinds are present the full-width one wins because it is checked later.
                    int lastIndex1 = temp.lastIndexOf("(");
                    int lastIndex2 = temp.lastIndexOf("（");
                    int lastIndex3 = temp.lastIndexOf(")");
                    int lastIndex4 = temp.lastIndexOf("）");

                    int currentIndex = -1;
                    int currentLastIndex = -1;
                    if (-1 < lastIndex1) {
                            currentIndex = lastIndex1;
                    }

                    if (-1 < lastIndex2) {
                        currentIndex = lastIndex2;
                    }
                    if (-1 < lastIndex3) {
                        currentLastIndex = lastIndex3;
                    }

                    if (-1 < lastIndex4) {
                        currentLastIndex = lastIndex4;
                    }

                    // Removes the bracketed part: "M(165/84A)" ends with the bracket, so it
                    // becomes "M", "S(A)L" becomes "SL", and "(XL)" is entirely bracketed and gets
                    // no chip.
                    if (-1 < currentIndex && 1 < currentLastIndex) {
                        if (currentIndex == 0) {
                            // 在括号之前的是空字符串
                            if (temp.length() - 1 == currentLastIndex) {
                                // 整个尺码都在括号内，不展示
                                continue;
                            } else {
                                newSize = temp.substring(currentLastIndex + 1, temp.length());
                            }
                        } else {
                            // 括号之前不是空字符串
                            if (temp.length() - 1 == currentLastIndex) {
                                // 判断后面是否是空字符串
                                newSize = temp.substring(0, currentIndex);
                            } else {
                                // 中间有括号
                                newSize = temp.substring(0, currentIndex) + temp.substring(currentLastIndex + 1, temp.length());
                            }
                        }
                    } else {
                        newSize = temp;
                    }

                    // Cuts at the last hyphen, so "160-165" becomes "160".
                    if (newSize.contains("-")) {
                        int index = newSize.lastIndexOf("-");
                        newSize = newSize.substring(0, index);
                    }

                    // Cuts at the last slash, so "170/88" becomes "170".
                    if (newSize.contains("/")) {
                        int index = newSize.lastIndexOf("/");
                        newSize = newSize.substring(0, index);
                    }
                    // Inflated with no parent, so the chip gets the container's default layout
                    // params when it is added.
                    View v = LayoutInflater.from(mContext).inflate(R.layout.size_layout, null);
                    TextView tvSize = (TextView) v.findViewById(R.id.tv_size);
                    tvSize.setText(newSize);

                    lackLayout.addView(v);
                }
            }

            // A null URL shows the default background directly, without starting a load.
            if(null!= data.imagePrefixURL) {
                GlideUtils.loadImage(mContext, mIvlargeImage, data.imagePrefixURL, R.drawable.goodlist_image_default_bg, 0 , false , false);
            } else {
                mIvlargeImage.setImageResource(R.drawable.goodlist_image_default_bg);
            }

            // The brand logo shows only when it is not hidden by the setter and has a non-empty
            // URL.
            if (!mHideBrandLogo && !TextUtils.isEmpty(data.brandLogoUrl)) {
                mIvGoodBrand.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, mIvGoodBrand, data.brandLogoUrl, R.color.transparent, 0 , false , false);
            } else {
                mIvGoodBrand.setVisibility(View.GONE);
            }

        }
    }
}
