/*
 * Shows one list row per product in a timed price-drop sale, and lets the user pin products to the
 * top of the list, open a product's detail page or pass a product to a host add-to-cart callback.
 * getView recycles rows through a ViewHolder, then bindView chooses one of three stock-status
 * layouts and draws the price, badge and button views for the sale's current phase. That phase
 * comes from one cached AgioStateInfo, shared by every row until setCurrentAgioStateInfo replaces
 * it. Pinning and unpinning reorder the shared product list in place. They also keep a
 * comma-separated id string in a file through AgioFileManagerUtils.
 */
package com.jalsalia.vshhc.sale.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.model.page.GoodDetailExtra;
import com.jalsalia.vshhc.base.network.results.AgioActInfo;
import com.jalsalia.vshhc.base.network.results.AgioActProductList;
import com.jalsalia.vshhc.base.utils.AgioFileManagerUtils;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.SizeStringFilter;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.widget.ProgressBarLayout;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;
import com.jalsalia.vshhc.sale.controller.AgioActController;
import com.jalsalia.vshhc.sale.model.GoodList;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.util.ArrayList;

import net.tsz.afinal.db.utils.GlideUtils;

/**
 * Acts as its own click listener for three row views: the row layout, the more button and the
 * add-cart image. onClick tells them apart by view id.
 */
public class AgioActAdapter extends HHCBaseAdapter implements View.OnClickListener {

    private static final String sImmediateBuy = "立即抢购";
    private static final String sWillAgio = "即将降价";

    /**
     * Holds the list passed to the constructor, not a copy, so pinning and unpinning reorder the
     * caller's list too. It stays null when the one-argument constructor is used.
     */
    private ArrayList<AgioActProductList.AgioActProduct> mProducts;
    /**
     * Optional host callback. Add-cart taps are dropped while it is null.
     */
    private AddToCartOnClickListener addToCartOnClickListener;

    /**
     * Delegates to the one-argument constructor for the base setup, then keeps the list reference.
     */
    public AgioActAdapter(Context c, ArrayList<AgioActProductList.AgioActProduct> data) {
        this(c);
        this.mProducts = data;
    }

    /**
     * Leaves mProducts null, so the adapter reports zero rows until a list is given.
     */
    public AgioActAdapter(Context c) {
        super(c);
    }

    public void setAddToCartOnClickListener(AddToCartOnClickListener addToCartOnClickListener) {
        this.addToCartOnClickListener = addToCartOnClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view with no data shows no rows instead of
        // failing.
        if(mProducts == null) {
            return 0;
        } else {
            return mProducts.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Guards only against a null list. An out-of-range position still throws from
        // ArrayList.get.
        if(mProducts == null) {
            return null;
        } else {
            return mProducts.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a product's id changes when pinning moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgioActProductList.AgioActProduct data = null;
        // Positions past the end leave data null. The recycled view is then returned without being
        // rebound.
        if (mProducts != null && position < mProducts.size()) {
            data = mProducts.get(position);
        }

        ViewHolder vh;
        // Finds the child views once per inflated row and keeps them in the holder, so later reuse
        // skips findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_agio_active, null);
            vh.layout = convertView.findViewById(R.id.layout);
            vh.progressBarLayout = (ProgressBarLayout) convertView.findViewById(R.id.progressBarLayout);

            vh.productUniqueSize = (TextView) convertView.findViewById(R.id.product_unique_size);
            vh.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            vh.topBtn = (ImageView) convertView.findViewById(R.id.topButton);
            vh.productImg = (ImageView) convertView.findViewById(R.id.product_img);
            vh.marketPriceText = (TextView) convertView.findViewById(R.id.marketPrice);
            vh.marketPriceLabelText = (TextView) convertView.findViewById(R.id.marketPriceLabel);
            vh.moreText = (TextView) convertView.findViewById(R.id.more);
            vh.bottomPriceText = (TextView) convertView.findViewById(R.id.bottomPrice);
            vh.savedMoneyText = (TextView) convertView.findViewById(R.id.saveMoney);
            vh.selloutImg = (ImageView) convertView.findViewById(R.id.product_sellout);
            vh.leavingOneImg = (ImageView) convertView.findViewById(R.id.agio_leaving_one);
            vh.dealImg = (ImageView) convertView.findViewById(R.id.deal_image);
            vh.dealMoneyLabelText = (TextView) convertView.findViewById(R.id.dealMoneyLabel);
            vh.dealMoneyText = (TextView) convertView.findViewById(R.id.dealMoney);
            vh.freezeText = (TextView) convertView.findViewById(R.id.freeze_text);
            vh.addCartImgae = (ImageView) convertView.findViewById(R.id.image_add_cart);
            // setFlags replaces the whole paint flag set with strike-through alone, which is why
            // antialiasing is switched back on in the next step.
            vh.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vh.marketPriceText.getPaint().setAntiAlias(true);
            // Both listeners are attached once at inflation. Each row's product reaches onClick
            // through view tags that bindView refreshes on every reuse.
            vh.layout.setOnClickListener(this);
            vh.addCartImgae.setOnClickListener(this);
            // Stored under an id key, so the holder does not take the view's plain tag slot.
            convertView.setTag(R.id.convertView, vh);
        } else {
            vh = (ViewHolder) convertView.getTag(R.id.convertView);
        }

        if (data != null) {
            bindView(vh, data);
        }
        return convertView;
    }

    /**
     * Binds one product. Three things decide the layout: stockStatus picks the sale-state,
     * has-chance or sold-out method, isTop picks the pin button's look and action, and the shared
     * phase info shapes each state method. If agioActInfo is null, only the layout tag is
     * refreshed.
     */
    private void bindView(ViewHolder vh, final AgioActProductList.AgioActProduct product) {
        final AgioActInfo info = product.agioActInfo;
        if(info != null) {

            // Without phase info the method returns early, and the row layout tag is not updated
            // either.
            AgioActController.AgioStateInfo stateInfo = getAgioStateInfo();
            if(stateInfo == null) {
                return;
            }

            // The one-left badge shows only at exactly one unit. The sold-out and has-chance
            // methods hide it again, and the sale-state End branch hides it as well.
            if(product.stock == 1) { // 仅剩一件
                vh.leavingOneImg.setVisibility(View.VISIBLE);
            } else {
                vh.leavingOneImg.setVisibility(View.GONE);
            }

            // Status 0 uses the normal sale layout and 2 the has-chance layout. Every other value,
            // including 1, 3 and 6, falls to the sold-out layout.
            if(info.stockStatus == 0) { // 有货
                bindViewSellState(vh, product, stateInfo);
            } else if(info.stockStatus == 2) { // 有机会
                bindViewHasChanceState(vh, product, stateInfo);
            } else { // 抢完了
                bindViewSelloutState(vh, product, stateInfo);
            }
            // A new anonymous listener is set on each bind, so a recycled pin button always acts
            // on the product it currently shows.
            if(product.isTop){
                vh.topBtn.setImageResource(R.drawable.icon_agio_top_select);
                vh.topBtn.setEnabled(true);
                vh.topBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A sold-out product goes to the very end when unpinned. Any other product
                        // goes back to the head of the unpinned block.
                        if(product.agioActInfo != null && product.agioActInfo.stockStatus == 1){
                            //商品抢完 取消置顶后排到最后
                            mProducts.remove(product);
                            mProducts.add(product);
                        }else {
                            //插到未置顶商品的最前面
                            mProducts.remove(product);
                            // The product is already removed, so the search skips it. Unpinning B
                            // from [A*, B*, C, D] (star = pinned) leaves [A*, C, D], the first
                            // unpinned index is 1, and the result is [A*, B, C, D].
                            int index = getUnableTopIndex(mProducts);
                            mProducts.add(index,product);
                        }
                        // The flag is cleared after the move, and notifyDataSetChanged then
                        // redraws every row in the new order with B's button back to normal.
                        product.isTop = false;
                        notifyDataSetChanged();

                        //获取已保存的productId String
                        String tempGids = AgioFileManagerUtils.readGidFile();
                        // The saved ids form one comma-separated string, so removal takes one
                        // comma with the id. Removing 22 from "11,22,33" gives "11,33", removing
                        // 33 gives "11,22", and removing the only id gives an empty string.
                        tempGids = removeGid(tempGids, product.productId);
                        AgioFileManagerUtils.saveFile(tempGids);
                        Log.d("file_", "delete: " + tempGids);
                        ToastUtils.showToast(R.string.agio_cancel_stick_goods);
                        CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_XIANSHIJIANGZHE_GOODS_TOP, "click_result", "0");
                    }
                });
            }else {
                // Statuses 1, 6 and 3 show a greyed, disabled pin button. Pinned products skip
                // this check, so a pinned product keeps its unpin action whatever its stock.
                if (info.stockStatus == 1 || // 已售罄
                        info.stockStatus == 6 ||
                        info.stockStatus == 3)
                {
                    vh.topBtn.setImageResource(R.drawable.icon_agio_top_unable);
                    vh.topBtn.setEnabled(false);
                } else {
                    vh.topBtn.setImageResource(R.drawable.icon_agio_top_normal);
                    vh.topBtn.setEnabled(true);
                    vh.topBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //保存productID到文件
                            saveGidFile(product.productId);

                            // The id is written to the file before the list changes. The product
                            // then moves to index 0, ahead of products pinned earlier.
                            product.isTop = true;
                            mProducts.remove(product);
                            mProducts.add(0, product);
                            notifyDataSetChanged();

                            //首次置顶时弹出提示
                            boolean isFirst = SharePreferencesUtil.getBoolean("agio_first_stick_godd",true);
                            // The flag defaults to true, so the first pin ever shows the dialog.
                            // Later pins get a short toast instead.
                            if(isFirst){
                                CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
                                builder.text(R.string.agio_first_stick_goods)
                                        .midBtn(R.string.known, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharePreferencesUtil.saveBoolean("agio_first_stick_godd",false);
                                            }
                                        });
                                // The dialog cannot be dismissed with back, so its button is the
                                // only way out. That button is also the only place the first-pin
                                // flag is cleared.
                                builder.setCancelable(false).build().show();
                            }else{
                                ToastUtils.showToast(R.string.agio_already_stick_goods);
                            }

                            // The same event is sent for both pin actions: a result of 1 means
                            // pinned and 0 means unpinned.
                            CpEvent.trigWithJsonKeyValuePair(CpBaseDefine.EVENT_XIANSHIJIANGZHE_GOODS_TOP, "click_result", "1");
                        }
                    });
                }
            }
            GlideUtils.loadImage(mContext,vh.productImg,product.imagePrefixURL,R.color.white,0,false,false);

            // A product with exactly one in-stock size gets the suffix added when missing, then a
            // separator. A formatted size "L" becomes "L码 | ". Any other count hides this text.
            String uniqueSize = getUniqueSize(product.sizes);
            if(!TextUtils.isEmpty(uniqueSize)){
                if(!uniqueSize.endsWith("码")) {
                    uniqueSize += "码";
                }
            }
            if(!TextUtils.isEmpty(uniqueSize)){
                uniqueSize += " | ";
                vh.productUniqueSize.setVisibility(View.VISIBLE);
                vh.productUniqueSize.setText(uniqueSize);
            }else{
                vh.productUniqueSize.setVisibility(View.GONE);
            }

            // Brand text is wrapped in brackets before the name. Brand "X" and name "Y" give "【X】
            // Y". With no brand only the name is shown.
            String productBrandName = getProductBrandName(product);
            if(!TextUtils.isEmpty(productBrandName)){
                StringBuffer sbu = new StringBuffer();
                sbu.append("【").append(productBrandName).append("】");
                sbu.append(" ").append(product.productName);
                vh.productNameText.setText(sbu.toString());
            }else{
                vh.productNameText.setText(product.productName);
            }
        }
        // The tag is read back by onClick to open this product's detail page.
        vh.layout.setTag(product);
    }

    //获取数据中第一个还未置顶的下标
    private int getUnableTopIndex(ArrayList<AgioActProductList.AgioActProduct> mProducts) {
        // Returns the index of the first unpinned product. If every product is pinned it returns
        // the size, so an insert there appends. Pinned products form a prefix because pinning
        // always inserts at index 0.
        for(int i=0;i<mProducts.size();i++){
            AgioActProductList.AgioActProduct _product = mProducts.get(i);
            if(!_product.isTop){
                return i;
            }
        }
        return mProducts.size();
    }

    // 从逗号分隔的字符串中去掉与productId完全相同的项
    private String removeGid(String gids, String productId) {
        // Keeps every other id in its original order. Matching is exact, so removing "2" leaves
        // "22", and any repeated copies of the id are all dropped.
        StringBuilder sb = new StringBuilder();
        for (String gid : gids.split(",")) {
            if (gid.equals(productId)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(gid);
        }
        return sb.toString();
    }

    // 获取单个尺码
    private String getUniqueSize(ArrayList<SizeModel> sizeModels) {
        // Counts only sizes whose stock is above zero. Stocks [0, 3, 0] give that one middle size.
        // Stocks [2, 1] give empty, and so do a null list, an empty list or a list with no stock.
        if(sizeModels != null && sizeModels.size() > 0) {
            String uniqueSizeName = "";
            int uniqueSizeCount = 0;
            for(SizeModel model : sizeModels) {
                if(model.stock > 0) {
                    uniqueSizeCount++;
                    uniqueSizeName = model.name;
                    // Returns as soon as a second in-stock size turns up, without scanning the
                    // rest.
                    if(uniqueSizeCount > 1) {
                        return "";
                    }
                }
            }

            if(uniqueSizeCount == 1) {
                return SizeStringFilter.formatSizeName(uniqueSizeName);
            } else {
                return "";
            }

        } else {
            return "";
        }
    }

    /**
     * Caches the row's child views. A recycled row keeps whatever visibility, text, tag and color
     * the last bind left, so every bind method has to set each view it relies on.
     */
    static class ViewHolder {
        View layout;
        ProgressBarLayout progressBarLayout;

        TextView productUniqueSize;
        TextView productNameText;
        ImageView topBtn;
        ImageView productImg;
        TextView marketPriceText;
        TextView marketPriceLabelText;
        TextView moreText;
        TextView freezeText;
        TextView bottomPriceText;
        TextView savedMoneyText;
        ImageView selloutImg;
        ImageView leavingOneImg;
        ImageView dealImg;
        TextView dealMoneyLabelText;
        TextView dealMoneyText;
        ImageView addCartImgae;
    }

    /**
     * Layout for status 0. The common part first resets the views that the phase switch below may
     * hide: market price, bottom price, progress bar and saved money. The switch then picks which
     * action view shows: the more button, the add-cart image or the freeze text.
     */
    private void bindViewSellState(final ViewHolder vh, final AgioActProductList.AgioActProduct data, final AgioActController.AgioStateInfo stateInfo) {

        final AgioActInfo info = data.agioActInfo;

        vh.selloutImg.setVisibility(View.GONE);


        vh.marketPriceLabelText.setVisibility(View.VISIBLE);
        vh.marketPriceText.setVisibility(View.VISIBLE);
        vh.marketPriceText.setText(
                mContext.getResources().getString(R.string.agio_active_price_text,
                        StringUtil.formatPriceString(data.marketPrice)));

        vh.bottomPriceText.setVisibility(View.VISIBLE);
        vh.bottomPriceText.setText(
                mContext.getResources().getString(R.string.agio_active_lowest_text,
                        StringUtil.formatPriceString(info.bottomPrice)));

        vh.dealMoneyLabelText.setVisibility(View.GONE);
        vh.dealMoneyText.setVisibility(View.GONE);
        vh.dealImg.setVisibility(View.GONE);
        // The progress bar gets the whole phase info plus the formatted activity price and the
        // phase tip. How it draws them is up to ProgressBarLayout.
        vh.progressBarLayout.setVisibility(View.VISIBLE);

        vh.progressBarLayout.setUI(stateInfo,
                StringUtil.formatPriceString(info.actPrice),
                stateInfo.currentAgioTip);

        vh.savedMoneyText.setVisibility(View.VISIBLE);

        vh.savedMoneyText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
        // Saved money shows only when the parsed amount is above zero. String.valueOf on a double
        // prints "10" as "10.0" and "12.5" as "12.5".
        double savedMoney = parseSavedMoney(info.agioMoney);
        if(savedMoney > 0) {
            vh.savedMoneyText.setVisibility(View.VISIBLE);
            vh.savedMoneyText.setText(
                    mContext.getResources().getString(R.string.agio_saved_money,
                            String.valueOf(savedMoney)));
        } else {
            vh.savedMoneyText.setVisibility(View.INVISIBLE);
        }

        switch (stateInfo.currentState) {
            case Before:

                // Before the sale starts, saved money is hidden and given placeholder text, and
                // the freeze text takes the action slot.
                vh.savedMoneyText.setVisibility(View.INVISIBLE);
                vh.savedMoneyText.setText(mContext.getResources().getString(R.string.agio_saved_money, "--"));

                vh.moreText.setVisibility(View.GONE);

                vh.addCartImgae.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.VISIBLE);
                vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_before_text));
                vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
                break;

            case Start: {


                vh.freezeText.setVisibility(View.GONE);

                // The more button is styled and tagged in this phase whichever branch below shows
                // it, so a hidden button still carries this product.
                vh.moreText.setBackgroundResource(R.drawable.shape_button_red_bg);
                vh.moreText.setTextColor(mContext.getResources().getColor(R.color.white));
                vh.moreText.setTag(data);
                vh.moreText.setOnClickListener(this);

                // Once segmentAgio is 1 or more, the more button with its fixed label replaces
                // add-to-cart. At 0 only the add-cart image shows, tagged with the product for
                // onClick.
                if (stateInfo.segmentAgio >= 1) {

                    vh.moreText.setVisibility(View.VISIBLE);
                    vh.addCartImgae.setVisibility(View.GONE);
                    vh.moreText.setText("即将降价");

                } else {
                    vh.moreText.setVisibility(View.GONE);
                    vh.addCartImgae.setVisibility(View.VISIBLE);
                    vh.addCartImgae.setTag(data);
                }
                break;
            }
            // No action in the freeze phase. The message and its color depend on whether
            // segmentAgio has reached 1.
            case Freeze: {
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);

                vh.freezeText.setVisibility(View.VISIBLE);
                if (stateInfo.segmentAgio < 1) {
                    vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_freeze_text));
                    vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                } else {
                    vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_freeze_text2));
                    vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
                }
                break;
            }
            // At the lowest price the bottom-price line is hidden and add-to-cart is offered.
            case Lowest: {
                vh.addCartImgae.setVisibility(View.VISIBLE);
                vh.bottomPriceText.setVisibility(View.GONE);
                vh.moreText.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.GONE);
                vh.addCartImgae.setTag(data);
                break;
            }

            // After the end, the one-left badge and actions are hidden and saved money switches to
            // the txt2 color.
            case End:
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.VISIBLE);
                vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_end_text));
                vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                vh.leavingOneImg.setVisibility(View.GONE);
                vh.savedMoneyText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                break;

            // Any other phase also offers add-to-cart.
            default:
                vh.addCartImgae.setVisibility(View.VISIBLE);
                vh.moreText.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.GONE);
                vh.addCartImgae.setTag(data);
                vh.addCartImgae.setTag(data);
                break;
        }
    }

    /**
     * Layout for status 2. It shares its price and progress setup with the sale state, but no
     * branch here ever shows add-to-cart or the more button. The has-chance badge shows in most
     * phases and is hidden in Freeze, End and the default branch.
     */
    private void bindViewHasChanceState(final ViewHolder vh, final AgioActProductList.AgioActProduct data, final AgioActController.AgioStateInfo stateInfo) {

        final AgioActInfo info = data.agioActInfo;

        vh.leavingOneImg.setVisibility(View.GONE);
        vh.selloutImg.setVisibility(View.VISIBLE);
        vh.selloutImg.setImageResource(R.drawable.goodlist_has_chance);

        vh.marketPriceLabelText.setVisibility(View.VISIBLE);
        vh.marketPriceText.setVisibility(View.VISIBLE);
        vh.marketPriceText.setText(
                mContext.getResources().getString(R.string.agio_active_price_text,
                        StringUtil.formatPriceString(data.marketPrice)));

        vh.bottomPriceText.setVisibility(View.VISIBLE);
        vh.bottomPriceText.setText(
                mContext.getResources().getString(R.string.agio_active_lowest_text,
                        StringUtil.formatPriceString(info.bottomPrice)));
        vh.dealMoneyLabelText.setVisibility(View.GONE);
        vh.dealMoneyText.setVisibility(View.GONE);
        vh.dealImg.setVisibility(View.GONE);
        vh.progressBarLayout.setVisibility(View.VISIBLE);

        vh.progressBarLayout.setUI(stateInfo, StringUtil.formatPriceString(info.actPrice), stateInfo.currentAgioTip);

        vh.freezeText.setVisibility(View.VISIBLE);
        vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_freeze_text));
        // Unlike the sale state, the text color is set only when the amount is positive.
        double savedMoney = parseSavedMoney(info.agioMoney);
        if(savedMoney > 0) {
            vh.savedMoneyText.setVisibility(View.VISIBLE);
            vh.savedMoneyText.setText(
                    mContext.getResources().getString(R.string.agio_saved_money,
                            String.valueOf(savedMoney)));
            vh.savedMoneyText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
        } else {
            vh.savedMoneyText.setVisibility(View.INVISIBLE);
        }

        switch (stateInfo.currentState) {
            case Before:

                vh.savedMoneyText.setVisibility(View.INVISIBLE);
                vh.savedMoneyText.setText(mContext.getResources().getString(R.string.agio_saved_money, "--"));

                vh.moreText.setVisibility(View.GONE);

                vh.addCartImgae.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.VISIBLE);
                vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_before_text));
                vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
                break;
            // Start shows no action. The freeze text stays visible only once segmentAgio is 1 or
            // more, and it is hidden at 0.
            case Start: {
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);

                if (stateInfo.segmentAgio < 1) {
                    vh.freezeText.setVisibility(View.GONE);
                } else {
                    vh.freezeText.setVisibility(View.VISIBLE);
                    vh.freezeText.setText(mContext.getResources().getString(R.string.agio_active_freeze_text2));
                    vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
                }
                break;
            }
            case Freeze: {
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.VISIBLE);
                // The has-chance badge is hidden in the freeze phase, and again in End and the
                // default branch below.
                vh.selloutImg.setVisibility(View.GONE);
                if (stateInfo.segmentAgio < 1) {
                    vh.freezeText.setText(R.string.agio_active_freeze_text);
                    vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                } else {
                    vh.freezeText.setText(R.string.agio_active_freeze_text2);
                    vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt9));
                }
                break;
            }
            // Lowest hides the bottom-price line and every action view.
            case Lowest: {
                vh.bottomPriceText.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.GONE);
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);
                break;
            }

            // End and the default branch end up the same: end message, txt2 colors, no badge and
            // no bottom price.
            case End:
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);
                vh.freezeText.setVisibility(View.VISIBLE);
                vh.freezeText.setText(R.string.agio_active_end_text);
                vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                vh.savedMoneyText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                vh.selloutImg.setVisibility(View.GONE);
                vh.bottomPriceText.setVisibility(View.GONE);
                break;

            default:
                vh.moreText.setVisibility(View.GONE);
                vh.addCartImgae.setVisibility(View.GONE);

                vh.freezeText.setVisibility(View.VISIBLE);
                vh.freezeText.setText(R.string.agio_active_end_text);
                vh.freezeText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
                vh.selloutImg.setVisibility(View.GONE);
                vh.bottomPriceText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Layout for sold-out products (status 1 and every unlisted status). It uses the same views in
     * every phase: the sold-out badge, the deal price and saved money, with price lines, progress
     * bar and actions all hidden.
     */
    private void bindViewSelloutState(final ViewHolder vh, final AgioActProductList.AgioActProduct data, final AgioActController.AgioStateInfo stateInfo) {

        final AgioActInfo info = data.agioActInfo;

        vh.leavingOneImg.setVisibility(View.GONE);
        vh.selloutImg.setVisibility(View.VISIBLE);
        vh.selloutImg.setImageResource(R.drawable.goodlist_sale_out_double);

        vh.marketPriceLabelText.setVisibility(View.GONE);
        vh.marketPriceText.setVisibility(View.GONE);

        vh.bottomPriceText.setVisibility(View.GONE);

        vh.dealMoneyLabelText.setVisibility(View.VISIBLE);
        vh.dealMoneyText.setVisibility(View.VISIBLE);
        // Shows the last deal price. When that is empty it falls back to the bottom price.
        if (!TextUtils.isEmpty(info.lastDealPrice)) {
            vh.dealMoneyText.setText(
                    StringUtil.formatPriceString(info.lastDealPrice));
        } else {
            vh.dealMoneyText.setText(
                    StringUtil.formatPriceString(info.bottomPrice));
        }
        vh.dealImg.setVisibility(View.VISIBLE);

        double savedMoney = parseSavedMoney(info.agioMoney);
        vh.savedMoneyText.setTextColor(mContext.getResources().getColor(R.color.hhc_txt2));
        if(savedMoney > 0) {
            vh.savedMoneyText.setVisibility(View.VISIBLE);
            vh.savedMoneyText.setText(
                    mContext.getResources().getString(R.string.agio_saved_money,
                            String.valueOf(savedMoney)));
        } else {
            vh.savedMoneyText.setVisibility(View.INVISIBLE);
        }

        vh.freezeText.setVisibility(View.GONE);

        vh.moreText.setVisibility(View.GONE);

        vh.addCartImgae.setVisibility(View.GONE);

        vh.progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * The store name wins over the English name. It returns null when both are empty, and bindView
     * then shows only the product name.
     */
    static final String getProductBrandName(final AgioActProductList.AgioActProduct product) {
        if (!TextUtils.isEmpty(product.brandStoreName)) {
            return product.brandStoreName;
        } else if (!TextUtils.isEmpty(product.brandStoreEngName)) {
            return product.brandStoreEngName;
        } else {
            return null;
        }
    }

    /**
     * One phase snapshot shared by every row and by the end-of-sale tap check.
     */
    private AgioActController.AgioStateInfo mCurrentAgioStateInfo;

    /**
     * Replaces the shared snapshot. The next getView and tap use it, and passing null makes the
     * next read recompute it.
     */
    public void setCurrentAgioStateInfo(AgioActController.AgioStateInfo stateInfo) {
        this.mCurrentAgioStateInfo = stateInfo;
    }

    /**
     * Computes the snapshot lazily on first use and then keeps it. Rows do not move to a new phase
     * until setCurrentAgioStateInfo is called.
     */
    private AgioActController.AgioStateInfo getAgioStateInfo() {
        if(mCurrentAgioStateInfo == null) {
            // Milliseconds become whole seconds, plus one: 5500 ms gives 5, and the lookup uses 6.
            long currentTime = 1 + DateUtil.getExactlyCurrentTime() / 1000; // 秒
            mCurrentAgioStateInfo = AgioActController.getInstance().getAgioStateInfoFromArray(currentTime);
        }
        return mCurrentAgioStateInfo;
    }

    /**
     * Empty, null or unparsable text all give 0, which the callers treat as no savings. "3.50"
     * gives 3.5 and "abc" gives 0.
     */
    static double parseSavedMoney(final String agioMoney) {
        double savedMoney = 0;
        if (!TextUtils.isEmpty(agioMoney)) {
            try {
                savedMoney = Double.parseDouble(agioMoney);
            } catch (Exception e) {
            }
        }
        return savedMoney;
    }

    @Override
    public void onClick(View v) {
        // Each case reads its product from the clicked view's own tag, which bindView or a state
        // method set.
        final int id = v.getId();
        switch (id) {
            // Opens the detail page for the tagged product, with the same extras as a row tap.
            case R.id.more: {
                AgioActProductList.AgioActProduct product = (AgioActProductList.AgioActProduct) v.getTag();
                if (product != null) {
                    GoodList goodList = new GoodList();
                    goodList.productId = product.productId;
                    Intent intent = new Intent(mContext, GoodDetailActivity2.class);
                    GoodDetailExtra extra = new GoodDetailExtra();
                    extra.pageFrom = MineController.PAGE_FROM_GOOD_LIST;
                    extra.originPageName = CpBaseDefine.PAGE_FENLEI_LIEBIAO;
                    extra.goodList = goodList;
                    intent.putExtra("key_intent_data", extra);
                    mContext.startActivity(intent);
                }
                break;
            }
            case R.id.layout: {
                // A row tap opens the detail page only while the sale has not ended. In the End
                // phase the tap does nothing.
                if (!isAgioActiveEnd()) {

                } else {
                    break;
                }

                AgioActProductList.AgioActProduct product = (AgioActProductList.AgioActProduct) v.getTag();
                if (product != null) {
                    GoodList goodList = new GoodList();
                    goodList.productId = product.productId;
                    Intent intent = new Intent(mContext, GoodDetailActivity2.class);
                    GoodDetailExtra extra = new GoodDetailExtra();
                    extra.pageFrom = MineController.PAGE_FROM_GOOD_LIST;
                    extra.originPageName = CpBaseDefine.PAGE_FENLEI_LIEBIAO;
                    extra.goodList = goodList;
                    intent.putExtra("key_intent_data", extra);
                    mContext.startActivity(intent);
                }

                break;
            }

            // Forwards the product only when both a callback and a product tag are present.
            case R.id.image_add_cart: {

                AgioActProductList.AgioActProduct product = (AgioActProductList.AgioActProduct) v.getTag();
                if(addToCartOnClickListener != null && product != null) {
                    addToCartOnClickListener.onClickAddToCart(product);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Lets the host handle add-to-cart. The adapter only passes along the tapped product.
     */
    public interface AddToCartOnClickListener {
        void onClickAddToCart(final AgioActProductList.AgioActProduct product);
    }

    /**
     * A missing snapshot counts as not ended, so row taps still open details.
     */
    private boolean isAgioActiveEnd() {
        AgioActController.AgioStateInfo stateInfo = getAgioStateInfo();
        return stateInfo != null && stateInfo.currentState == AgioActController.State.End;
    }

    /**
     * Appends the id to the saved comma-separated string. From an empty or null file "42" is
     * saved, and "11,22" becomes "11,22,42".
     */
    private void saveGidFile(String productId){
        //保存productId到文件
        String oldGids = AgioFileManagerUtils.readGidFile();

        if(TextUtils.isEmpty(oldGids)){
            oldGids = productId;
        }else{
            oldGids += "," + productId;
        }
        AgioFileManagerUtils.saveFile(oldGids);

    }
}
