/*
 * Backs a list of goods the user may return. getView picks a layout per row type and draws rows
 * held in mData: section headers, returnable items, unreturnable items, an empty marker, a refund
 * summary and a spacer. A returnable item counts as selected when its returnReason is non-null.
 * Checking its box opens a shared reason picker, and picking or clearing a reason starts a server
 * check of the selected size ids; the result sets the return ways and is broadcast as
 * RETURN_DATA_CHANGED. The submit getters read the returnable rows held by mDataTransfer, not
 * mData. Each find method writes views into shared fields that point only at the row most recently
 * bound, so it must run before its matching set method.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.CustomLoadingImageView;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.Return;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.compat.ICompatReturnWay;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList.ReturnReason;
import com.synerel.sdk.returngoods.model.entity.ReturnOrderPreview;
import com.synerel.sdk.returngoods.model.request.ReturnPackageParam;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData.ReturnableGoodsItemData;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData.SectionData;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData.UnReturnableGoodsItemData;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.config.SDKStatisticsEventDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货商品列表的Adapter
 */
public class ReturnGoodsListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Keys for View.setTag(int, Object). TAG_DATA holds the row's ReturnGoodsListData on both the
     * item root and its checkbox, and onCheckedChanged reads it back from the checkbox. TAG_CB
     * holds the checkbox on the item root.
     */
    protected final int TAG_DATA = -65535;
    protected final int TAG_CB = -65534;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Turns a ReturnGoodsList into rows and keeps the returnable rows that the selection, submit
     * and server-check methods scan.
     */
    protected ReturnGoodsListAdapterDataTransfer mDataTransfer;
    /**
     * Rows in display order; either setData clears and refills them.
     */
    protected List<ReturnGoodsListData> mData = new ArrayList<ReturnGoodsListData>(20);
    /**
     * Optional handler that is told whether return ways are enabled; each use checks it for null
     * first.
     */
    protected ICompatReturnWay mCompatReturnWays;
    //退款相关
    protected View mReturnMoneyLayout;
    /**
     * Refund summary text views, reassigned every time the money row is bound.
     */
    protected TextView mReturnAllMoney;
    protected TextView mRealPayMoney;
    protected TextView mFeeMoney;
    protected TextView mFeePointMoney;
    /**
     * Refund preview; while it is null the money row is drawn as a spacer, see getItemViewType.
     */
    protected ReturnOrderPreview mReturnOrderPreview;
    protected View mReturnableEmptyView;
    protected View mReturnableSectionRootView;
    protected TextView mReturnableSectionName_TV;
    protected TextView mReturnableSectionQuestion_TV;
    protected View mUnReturnableSectionRootView;
    protected TextView mUnReturnableSectionName_TV;
    /**
     * Format strings loaded once in the constructor and filled with String.format while binding
     * rows.
     */
    protected String order_productlist_product_name;
    protected String cart_money;
    protected String cart_money_minus;
    protected String cart_money_point;
    /**
     * From here on, fields hold views of the returnable or unreturnable item most recently bound,
     * not of a fixed row. Click handlers that run later must look views up from their own
     * convertView.
     */
    protected View mReturnableGoodsRootView;
    protected CustomLoadingImageView mReturnableGoodsIcon_IV;
    protected TextView mReturnableGoodsName_TV;
    protected TextView mReturnableGoodsBrandName_TV;
    protected TextView mReturnableGoodsSize_TV;
    protected View mReturnableGoodsSingleNumber_Layout;
    protected View mReturnableGoodsMultiNumber_Layout;
    protected TextView mReturnableGoodsNumShow_TV;
    protected View mReturnableGoodsNumDec_V;
    protected View mReturnableGoodsNumInc_V;
    protected TextView mReturnableGoodsMoney_TV;
    protected CheckBox mReturnReasonSelect_CB;
    protected View mReturnableReason_Layout;
    protected TextView mReturnableReason_TV;
    protected View mUnReturnableGoodsRootView;
    protected CustomLoadingImageView mUnReturnableGoodsIcon_IV;
    protected TextView mUnReturnableGoodsName_TV;
    protected TextView mUnReturnableGoodsBrandName_TV;
    protected TextView mUnReturnableGoodsSize_TV;
    protected TextView mUnReturnableGoodsNum_TV;
    protected TextView mUnReturnableGoodsMoney_TV;

    public ReturnGoodsListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDataTransfer = new ReturnGoodsListAdapterDataTransfer();
        order_productlist_product_name = mContext.getString(R.string.order_productlist_product_name);
        cart_money = mContext.getString(R.string.cart_money);
        cart_money_minus = mContext.getString(R.string.cart_money_minus);
        cart_money_point = mContext.getString(R.string.cart_money_point);
    }

    /**
     * Rows are cleared before conversion, so a null or empty result leaves the list empty and the
     * list view is still notified.
     */
    public void setData(ReturnGoodsList returnData) {
        mData.clear();
        List<ReturnGoodsListData> tempData = mDataTransfer.transfer(mContext, returnData);
        if (tempData != null && !tempData.isEmpty()) {
            mData.addAll(tempData);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes ready rows directly and does not call mDataTransfer, so the returnable data read by
     * the submit getters is not refreshed here.
     */
    public void setData(List<ReturnGoodsListData> data) {
        mData.clear();
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the preview without notifying the list; the caller must refresh it for the money row
     * to switch between spacer and summary.
     */
    public void setReturnMoneyPreview(ReturnOrderPreview returnMoneyPreview) {
        mReturnOrderPreview = returnMoneyPreview;
    }

    public boolean hasReturnableGoods() {
        // In DEBUG mode this is true whatever the data holds.
        return Return.DEBUG || !mDataTransfer.getReturnableData().isEmpty();
    }

    public boolean hasSelectedReturnableGoods() {
        return mDataTransfer.hasSelectedReturnableGoods();
    }

    /**
     * 获得选中的退货列表
     */
    public String getReturnGoodsList() {
        // In DEBUG mode the selection is ignored and an empty JSON array is returned.
        if (Return.DEBUG) {
            return "[]";
        }
        List<ReturnGoodsListData> dataList = mDataTransfer.getReturnableData();
        List<ReturnGoodsSubmitData> result = null;
        int count = dataList == null ? 0 : dataList.size();
        ReturnGoodsSubmitData itemData;
        ReturnableGoodsItemData targetData;
        // Example: of three returnable rows only the second has a reason, giving a one-element
        // JSON array built from its size, returnNumber and reasonId. With no reasons set, result
        // stays null and an empty string is returned.
        for (int i = 0; i < count; i++) {
            // Each entry of the returnable data is cast to ReturnableGoodsItemData, so that list
            // must hold only returnable item rows.
            targetData = (ReturnableGoodsItemData) dataList.get(i).data;
            if (targetData.returnReason != null) {
                if (result == null) {
                    result = new ArrayList<ReturnGoodsSubmitData>(count);
                }
                itemData = new ReturnGoodsSubmitData(targetData.productSizeInfo.size, targetData.returnNumber, targetData.returnReason.reasonId);
                result.add(itemData);
            }
        }
        return result == null ? "" : JsonUtils.parseObj2Json(result);
    }

    /**
     * Joins productInfo.sizeId of every row that has a reason, separated by commas. Example:
     * sizeIds 101 and 103 selected give "101,103"; with none selected the result is an empty
     * string.
     */
    public String getReturnSizeids() {
        List<ReturnGoodsListData> dataList = mDataTransfer.getReturnableData();
        int count = dataList == null ? 0 : dataList.size();
        ReturnableGoodsItemData itemData;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < count; i++) {
            itemData = (ReturnableGoodsItemData) dataList.get(i).data;
            if (itemData.returnReason != null) {
                // The comma goes before every id except the first.
                if (result.length() > 0)
                    result.append(",");
                result.append(itemData.productSizeInfo.productInfo.sizeId);
            }
        }
        return result.toString();
    }

    /**
     * Works like getReturnGoodsList, but each entry carries only size and returnNumber, with no
     * reason id and no DEBUG shortcut.
     */
    public String getReturnSizeInfo() {
        List<ReturnGoodsListData> dataList = mDataTransfer.getReturnableData();
        int count = dataList == null ? 0 : dataList.size();
        ReturnableGoodsItemData itemData;
        List<ReturnMoneyInfoData> result = null;
        for (int i = 0; i < count; i++) {
            itemData = (ReturnableGoodsItemData) dataList.get(i).data;
            if (itemData.returnReason != null) {
                if (result == null)
                    result = new ArrayList<ReturnMoneyInfoData>(count);
                result.add(new ReturnMoneyInfoData(itemData.productSizeInfo.size, itemData.returnNumber));
            }
        }
        return result == null ? "" : JsonUtils.parseObj2Json(result);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, including the spacer type substituted
        // for the money row.
        return ReturnGoodsListData.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mData.get(position).type;
        // 没有退款预览时，退款信息项显示为占位项
        if (type == ReturnGoodsListData.TYPE_GOODS_RETURN_MONEY && mReturnOrderPreview == null) {
            type = ReturnGoodsListData.TYPE_GOODS_SPACEHOLDER;
        }
        return type;
    }

    @Override
    public ReturnGoodsListData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReturnGoodsListData data = getItem(position);
        // Uses the adjusted type rather than data.type, so a recycled convertView always matches
        // the layout inflated for that type.
        final int type = getItemViewType(position);
        switch (type) {
            case ReturnGoodsListData.TYPE_GOODS_RETURN_MONEY:
                convertView = getReturnMoneyInfo(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_RETURNABLE_SECTION:
                convertView = getReturnableSectionView(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_UNRETURNABLE_SECTION:
                convertView = getUnReturnableSectionView(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_GOODS_RETURNABLE:
                convertView = getReturnableGoodsView(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_GOODS_UNRETURNABLE:
                convertView = getUnReturnableGoodsView(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_RETURNABLE_EMPTY:
                convertView = getReturnableEmptyView(position, convertView, parent, data);
                break;
            case ReturnGoodsListData.TYPE_GOODS_SPACEHOLDER:
                convertView = getSpaceHolderView(position, convertView, parent, data);
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    //==================退款布局====================
    protected View getReturnMoneyInfo(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // Inflates only when no recycled view is offered; the find step then reads the child views
        // again from whichever view is used.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_money_info, parent, false);
        }
        findReturnMoneyInfo(position, convertView, parent, data);
        setReturnMoneyInfo(position, convertView, parent, data);
        mReturnMoneyLayout = convertView;
        return convertView;
    }

    /**
     * Each child is fetched with ViewHolderUtil.get. The two labels and two icons all get
     * mListener, which tells them apart by view id.
     */
    protected void findReturnMoneyInfo(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        mReturnAllMoney = ViewHolderUtil.get(convertView, R.id.return_money_all);
        mRealPayMoney = ViewHolderUtil.get(convertView, R.id.return_money_real_pay);
        mFeeMoney = ViewHolderUtil.get(convertView, R.id.return_money_fee);
        mFeePointMoney = ViewHolderUtil.get(convertView, R.id.return_money_fee_point);
        return_money_fee_point_lable = ViewHolderUtil.get(convertView, R.id.return_money_fee_point_lable);
        return_money_fee_lable_tv = ViewHolderUtil.get(convertView, R.id.return_money_fee_lable_tv);
        return_money_fee_lable_ic = ViewHolderUtil.get(convertView, R.id.return_money_fee_lable_ic);
        return_money_fee_point_ic = ViewHolderUtil.get(convertView, R.id.return_money_fee_point_ic);

        return_money_fee_point_lable.setOnClickListener(mListener);
        return_money_fee_lable_tv.setOnClickListener(mListener);
        return_money_fee_lable_ic.setOnClickListener(mListener);
        return_money_fee_point_ic.setOnClickListener(mListener);
    }

    protected TextView return_money_fee_point_lable;
    protected TextView return_money_fee_lable_tv;
    protected ImageView return_money_fee_lable_ic;
    protected ImageView return_money_fee_point_ic;

    protected void setReturnMoneyInfo(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // Amounts come from the preview fields. The point fee uses its own format, and its text
        // view is hidden when there is no preview.
        if (mReturnOrderPreview != null) {
            mReturnAllMoney.setText(String.format(cart_money, mReturnOrderPreview.returnMoney));
            mRealPayMoney.setText(String.format(cart_money, mReturnOrderPreview.payAmount));
            mFeeMoney.setText(String.format(cart_money, mReturnOrderPreview.fee));
            mFeePointMoney.setText(String.format(cart_money_point, mReturnOrderPreview.returnFee));
            mFeePointMoney.setVisibility(View.VISIBLE);
        } else {
            mReturnAllMoney.setText("");
            mRealPayMoney.setText("");
            mFeeMoney.setText("");
            mFeePointMoney.setText("");
            mFeePointMoney.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves the section question text and the fee labels and icons. The label and
     * the icon of each pair share a branch, so tapping either shows the same dialog with a single
     * dismiss button and fires the same statistics event.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.return_goodslist_section_question_tv) {//点击退货说明
                ReturnCreator.getReturnFlow().showReturnExplain(mContext);
            } else if (id == R.id.return_money_fee_point_lable || id == R.id.return_money_fee_point_ic) {//点击补贴花生米图标
                new CustomDialogBuilder(mContext)
                        .text("退款时，示例商城会发放花生米，补贴您寄回退货商品所需的运费")
                        .midBtn("知道了", null).build().show();
                CpEvent.trig(CpConfig.event_prefix + "return_subsidy");
            } else if (id == R.id.return_money_fee_lable_tv || id == R.id.return_money_fee_lable_ic) {//点击运费图标
                new CustomDialogBuilder(mContext)
                        .text("购买时免邮，退货后不满足免邮所需条件，需扣¥10运费")
                        .midBtn("知道了", null).build().show();
                CpEvent.trig(CpConfig.event_prefix + "return_freight");
            }
        }
    };

    protected View getReturnableEmptyView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_returnable_empty, parent, false);
        }
        findReturnableEmptyViews(position, convertView, parent, data);
        setReturnableEmptyData(position, convertView, parent, data);
        return convertView;
    }

    protected void findReturnableEmptyViews(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // The empty-returnable row binds no data; only its root view is recorded.
        mReturnableEmptyView = convertView;
    }

    protected void setReturnableEmptyData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
    }

    //==================可退货section================
    protected View getReturnableSectionView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_returnable_section_item, parent, false);
        }
        findReturnableSectionViews(position, convertView, parent, data);
        setReturnableSectionData(position, convertView, parent, data);
        return convertView;
    }

    protected void findReturnableSectionViews(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        mReturnableSectionRootView = convertView;
        mReturnableSectionName_TV = ViewHolderUtil.get(convertView, R.id.return_goodslist_section_name_tv);
        mReturnableSectionQuestion_TV = ViewHolderUtil.get(convertView, R.id.return_goodslist_section_question_tv);
    }

    protected void setReturnableSectionData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // Reads the section from getItem(position) instead of the passed data; getView passes that
        // same row. The question text opens the return explanation through mListener.
        SectionData itemData = (SectionData) getItem(position).data;
        mReturnableSectionName_TV.setText(itemData.title);
        mReturnableSectionQuestion_TV.setOnClickListener(mListener);
    }

    //==================不可退货section================
    protected View getUnReturnableSectionView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_unreturnable_section_item, parent, false);
        }
        findUnReturnableSectionViews(position, convertView, parent, data);
        setUnReturnableSectionData(position, convertView, parent, data);
        return convertView;
    }

    protected void findUnReturnableSectionViews(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        mUnReturnableSectionRootView = convertView;
        mUnReturnableSectionName_TV = ViewHolderUtil.get(convertView, R.id.return_goodslist_section_name_tv);
    }

    protected void setUnReturnableSectionData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        SectionData itemData = (SectionData) getItem(position).data;
        mUnReturnableSectionName_TV.setText(itemData.title);
    }

    //==================可退货商品item================
    protected View getReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_returnable_item, parent, false);
        }
        findReturnableGoodsView(position, convertView, parent, data);
        setReturnableGoodsData(position, convertView, parent, data);
        return convertView;
    }

    /**
     * Both number layouts are looked up here, and setNumberView shows exactly one of them.
     */
    protected void findReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        mReturnableGoodsRootView = convertView;
        mReturnableGoodsIcon_IV = ViewHolderUtil.get(convertView, R.id.img);
        mReturnableGoodsName_TV = ViewHolderUtil.get(convertView, R.id.name);
        mReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView, R.id.brand);
        mReturnableGoodsSize_TV = ViewHolderUtil.get(convertView, R.id.goods_size_tv);
        //单选的商品数量
        mReturnableGoodsSingleNumber_Layout = ViewHolderUtil.get(convertView, R.id.goods_num_single_layout);
        //可选的商品数量的布局
        mReturnableGoodsMultiNumber_Layout = ViewHolderUtil.get(convertView, R.id.goods_num_modify_layout);
        mReturnableGoodsNumShow_TV = ViewHolderUtil.get(convertView, R.id.goods_num_show_tv);
        mReturnableGoodsNumDec_V = ViewHolderUtil.get(convertView, R.id.goods_num_dec_v);
        mReturnableGoodsNumInc_V = ViewHolderUtil.get(convertView, R.id.goods_num_inc_v);
        mReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView, R.id.goods_price_tv);
        mReturnReasonSelect_CB = ViewHolderUtil.get(convertView, R.id.returnSelect);
        mReturnableReason_Layout = ViewHolderUtil.get(convertView, R.id.return_reason_layout);
        mReturnableReason_TV = ViewHolderUtil.get(convertView, R.id.return_reason_tv);
    }

    protected void setReturnableGoodsData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        ReturnableGoodsItemData itemData = (ReturnableGoodsItemData) data.data;
        // One AQuery is created on the first bind and shared by all item rows; image(url, true,
        // true) asks it to use both memory and file caching.
        if (aq == null) {
            aq = new AQuery(mContext);
        }
        aq.id(mReturnableGoodsIcon_IV).image(itemData.productSizeInfo.productInfo.image, true, true);
        mReturnableGoodsName_TV.setText(String.format(order_productlist_product_name, itemData.productSizeInfo.productInfo.name));
        mReturnableGoodsBrandName_TV.setText(itemData.productSizeInfo.productInfo.brandName);
        mReturnableGoodsSize_TV.setText(itemData.productSizeInfo.productInfo.sizeName);
        setNumberView(position, convertView, parent, itemData);
        mReturnableGoodsMoney_TV.setText(String.format(cart_money, itemData.productSizeInfo.productInfo.jalsaliaPrice));
        // This runs before the tag update below. It works only because checkIgnore keeps
        // onCheckedChanged from firing while a recycled view still carries another row's tag.
        setReturnableReason(position, convertView, parent, itemData);
        // Tags are refreshed on every bind because a recycled view may have shown another row;
        // onCheckedChanged relies on the checkbox's TAG_DATA to find its row.
        mReturnableGoodsRootView.setTag(TAG_DATA, data);
        mReturnableGoodsRootView.setTag(TAG_CB, mReturnReasonSelect_CB);
        mReturnReasonSelect_CB.setTag(TAG_DATA, data);
    }

    protected void setNumberView(int position, final View convertView, ViewGroup parent, final ReturnableGoodsItemData itemData) {
        // A row with totalNumber 1 shows a fixed count and no controls. Otherwise the +/- layout
        // shows returnNumber; for example, totalNumber 3 and returnNumber 2 shows "2" with both
        // buttons.
        if (itemData.totalNumber == 1) {
            mReturnableGoodsSingleNumber_Layout.setVisibility(View.VISIBLE);
            mReturnableGoodsMultiNumber_Layout.setVisibility(View.GONE);
        } else {
            mReturnableGoodsMultiNumber_Layout.setVisibility(View.VISIBLE);
            mReturnableGoodsSingleNumber_Layout.setVisibility(View.GONE);
            updateProductNumberBy(convertView, itemData, itemData.returnNumber);
            // The listener captures this row's convertView and itemData, so later taps change the
            // right row even after the shared fields point at another row.
            View.OnClickListener opClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.goods_num_inc_v) {
                        incProductNum(v, convertView, itemData);
                        // The broadcast goes out after every +/- tap, even when the range check
                        // left the count unchanged and only showed a tip.
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    } else if (v.getId() == R.id.goods_num_dec_v) {
                        decProductNum(v, convertView, itemData);
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    }
                }
            };
            mReturnableGoodsNumDec_V.setOnClickListener(opClickListener);
            mReturnableGoodsNumInc_V.setOnClickListener(opClickListener);
            // The count text gets the same listener, but its id matches neither branch, so tapping
            // it changes nothing.
            mReturnableGoodsNumShow_TV.setOnClickListener(opClickListener);
        }
    }

    protected void setReturnableReason(int position, View convertView, ViewGroup parent, final ReturnableGoodsItemData itemData) {
        ReturnReason returnReason = itemData.returnReason;
        if (returnReason == null) {
            mReturnableReason_TV.setText("");
            // checkIgnore sets the box without firing onCheckedChanged. Otherwise, rebinding a
            // recycled view would open the picker or clear the reason.
            checkIgnore(mReturnReasonSelect_CB, false);
            mReturnableReason_Layout.setVisibility(View.GONE);
        } else {
            mReturnableReason_TV.setText(returnReason.reasonInfo);
            checkIgnore(mReturnReasonSelect_CB, true);
            mReturnableReason_Layout.setVisibility(View.VISIBLE);
            // Tapping the reason line reopens the picker with resetOnCancel false, so cancelling
            // keeps the current reason.
            mReturnableReason_Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupSelectWindow(itemData, false);
                }
            });
        }
    }

    protected void incProductNum(View view, View convertView, ReturnableGoodsItemData itemData) {
        // Only proposes returnNumber + 1; updateProductNumberBy enforces the range.
        int targetNum = itemData.returnNumber + 1;
        updateProductNumberBy(convertView, itemData, targetNum);
    }

    protected void decProductNum(View view, View convertView, ReturnableGoodsItemData itemData) {
        int targetNum = itemData.returnNumber - 1;
        updateProductNumberBy(convertView, itemData, targetNum);
    }

    protected void updateProductNumberBy(View convertView, ReturnableGoodsItemData itemData, int targetNum) {
        // Keeps returnNumber within 1..totalNumber; a target outside that range only shows a tip
        // and leaves the data as it was. Example: with totalNumber 3 and returnNumber 3, a tap on
        // + gives 4 and shows the max tip. With returnNumber 1, a tap on - gives 0 and shows the
        // min tip.
        if (targetNum < 1) {
            updateProductNumberWhenBelowMin(convertView, itemData, targetNum);
        } else if (targetNum > itemData.totalNumber) {
            updateProductNumberWhenBelowMax(convertView, itemData, targetNum);
        } else {
            // Looked up from this row's convertView rather than the shared field, which may belong
            // to a row bound later.
            TextView mReturnableGoodsNumShow_TV = ViewHolderUtil.get(convertView, R.id.goods_num_show_tv);

            // Stored in itemData so the count survives view recycling and is the value the submit
            // getters read.
            itemData.returnNumber = Math.min(Math.max(targetNum, 1), itemData.totalNumber);
            mReturnableGoodsNumShow_TV.setText(String.valueOf(itemData.returnNumber));
        }
    }

    protected void updateProductNumberWhenBelowMin(View convertView, ReturnableGoodsItemData itemData, int targetNum) {
        CartSupport.showTip(convertView.getContext(), convertView.getResources().getString(R.string.return_goodslist_tip_goodsnum_min));
    }

    protected void updateProductNumberWhenBelowMax(View convertView, ReturnableGoodsItemData itemData, int targetNum) {
        // Called when the target is above totalNumber; it shows the max tip and changes nothing.
        CartSupport.showTip(convertView.getContext(), convertView.getResources().getString(R.string.return_goodslist_tip_goodsnum_max));
    }

    //==================不可退货商品item================
    protected View getUnReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodslist_unreturnable_item, parent, false);
        }
        findUnReturnableGoodsView(position, convertView, parent, data);
        setUnReturnableGoodsData(position, convertView, parent, data);
        return convertView;
    }

    protected void findUnReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        mUnReturnableGoodsRootView = convertView;
        mUnReturnableGoodsIcon_IV = ViewHolderUtil.get(convertView, R.id.img);
        mUnReturnableGoodsName_TV = ViewHolderUtil.get(convertView, R.id.name);
        mUnReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView, R.id.brand);
        mUnReturnableGoodsSize_TV = ViewHolderUtil.get(convertView, R.id.goods_size_tv);
        mUnReturnableGoodsNum_TV = ViewHolderUtil.get(convertView, R.id.goods_num_tv);
        mUnReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView, R.id.goods_price_tv);
    }

    protected void setUnReturnableGoodsData(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // Unreturnable rows show the bought count with no controls and no checkbox.
        UnReturnableGoodsItemData itemData = (UnReturnableGoodsItemData) data.data;
        if (aq == null) {
            aq = new AQuery(mContext);
        }
        aq.id(mUnReturnableGoodsIcon_IV).image(itemData.productSizeInfo.productInfo.image, true, true);
        mUnReturnableGoodsName_TV.setText(String.format(order_productlist_product_name, itemData.productSizeInfo.productInfo.name));
        mUnReturnableGoodsBrandName_TV.setText(itemData.productSizeInfo.productInfo.brandName);
        mUnReturnableGoodsSize_TV.setText(itemData.productSizeInfo.productInfo.sizeName);
        mUnReturnableGoodsNum_TV.setText(itemData.productSizeInfo.num);
        mUnReturnableGoodsMoney_TV.setText(String.format(cart_money, itemData.productSizeInfo.productInfo.jalsaliaPrice));
    }

    //==================SpaceHolder================
    protected View getSpaceHolderView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // The spacer binds no data, so a recycled spacer is returned as it is.
        return convertView == null ? (convertView = mLayoutInflater.inflate(R.layout.sdk_return_goodlist_spaceholder_item, parent, false)) : convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ReturnGoodsListData data = (ReturnGoodsListData) buttonView.getTag(TAG_DATA);
        ReturnableGoodsItemData itemData = (ReturnableGoodsItemData) data.data;
        if (isChecked) {//选择退货原因
            showPopupSelectWindow(itemData, true);
        } else {
            // Unchecking clears the reason, which is what marks a row as not selected.
            itemData.returnReason = null;
            notifyDataSetChanged();
            boolean hasSelectedGoods = mDataTransfer.hasSelectedReturnableGoods();
            // With nothing left selected, the return ways are disabled and the preview is dropped,
            // so after the refresh the money row turns back into a spacer.
            if (!hasSelectedGoods) {//没有商品被选中
                if (mCompatReturnWays != null) mCompatReturnWays.returnWayEnable(false, false);
                setReturnMoneyPreview(null);
                notifyDataSetChanged();
            } else {//有商品被选中
                // Some rows are still selected, so the server check for the remaining size ids
                // decides the second flag passed to returnWayEnable.
                checkSupportReturnOrder(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mCompatReturnWays != null) mCompatReturnWays.returnWayEnable(true, true);
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        if (mCompatReturnWays != null) mCompatReturnWays.returnWayEnable(true, false);
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    }
                });
            }
        }
    }

    /**
     * Collects the comma-joined productInfo.sizeId of the selected rows. If there are no
     * returnable rows or none is selected, it returns without calling the callback, so neither
     * handler runs.
     */
    public void checkSupportReturnOrder(VipAPICallback callback) {
        List<ReturnGoodsListData> dataList = mDataTransfer.getReturnableData();
        int count = dataList == null ? 0 : dataList.size();
        if (count == 0) return;
        ReturnableGoodsItemData targetData;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < count; i++) {
            targetData = (ReturnableGoodsItemData) dataList.get(i).data;
            if (targetData.returnReason != null) {
                if (result.length() > 0)
                    result.append(",");
                result.append(targetData.productSizeInfo.productInfo.sizeId);
            }
        }
        if (result.length() == 0) return;
        checkSupportReturnOrder(result.toString(), callback);
    }

    protected AQuery aq;

    /**
     * Builds the request from the current order's orderSn and address id plus the session user's
     * token and secret. A current order with a userAddress is required, since its fields are read
     * directly.
     */
    protected void checkSupportReturnOrder(final String sizeId, VipAPICallback callback) {
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        ReturnPackageParam request = new ReturnPackageParam();
        request.sizeId = sizeId;
        request.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        request.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        request.orderSn = order.orderSn;
        request.areaId = order.userAddress.addressId;
        OrderCreator.getOrderManager().checkOrderReturnPackage(request, callback);
    }


    public void setCompatReturnWay(ICompatReturnWay wayHandler) {
        mCompatReturnWays = wayHandler;
    }

    /**
     * A single picker adapter, created on first use and reused for every item; mCurData holds the
     * row being edited.
     */
    protected ReturnReasonAdapter returnReasonAdapter;

    /**
     * resetOnCancel is true when the picker is opened from the checkbox and false when it is
     * opened from an existing reason line.
     */
    private void showPopupSelectWindow(ReturnableGoodsItemData data, boolean resetOnCancel) {
        checkPopupSelectWindow();
        returnReasonAdapter.setCurReturnGoodsListData(data, resetOnCancel);
        // The same adapter object is passed for three parameters: the list adapter, the item click
        // listener and the cancel listener.
        CartSupport.showSelect(mContext, mContext.getString(R.string.return_goodslist_sel_reason_title), returnReasonAdapter, returnReasonAdapter, returnReasonAdapter);
    }

    private void checkPopupSelectWindow() {
        if (returnReasonAdapter == null) {
            returnReasonAdapter = new ReturnReasonAdapter(mContext);
        }
    }


    /**
     * Lists the reasons of one item in the shared picker and writes the chosen reason back to that
     * item.
     */
    class ReturnReasonAdapter extends DefPopupSelectWindowAdapter<ReturnReason> implements android.widget.AdapterView.OnItemClickListener, android.content.DialogInterface.OnCancelListener {
        ReturnableGoodsItemData mCurData;
        boolean mResetOnCancel;

        public ReturnReasonAdapter(Context context) {
            super(context);
        }

        /**
         * Must be called before each show, since it swaps in the item's reasonList and the cancel
         * mode.
         */
        public void setCurReturnGoodsListData(ReturnableGoodsItemData data, boolean resetOnCancel) {
            mCurData = data;
            mResetOnCancel = resetOnCancel;
            setData(mCurData.reasonList);
        }

        @Override
        protected CharSequence getName(ReturnReason data, int position, View view) {
            return data.reasonInfo;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mCurData != null) {
                ReturnReason selReason = getItem(position);
                // The reason is stored before the server check, so checkSupportReturnOrder counts
                // this row as selected.
                setResultReason(selReason);
                checkSupportReturnOrder(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mCompatReturnWays != null) mCompatReturnWays.returnWayEnable(true, true);
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        if (mCompatReturnWays != null) mCompatReturnWays.returnWayEnable(true, false);
                        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DATA_CHANGED);
                    }
                });

                // 统计选择的退货原因
                Map<String, String> customParams = new HashMap<String, String>();
                customParams.put("return_reason", selReason.reasonInfo);
                // reason_id is the 1-based position in the list, not the reason's reasonId; for
                // example, picking the third reason sends "3".
                customParams.put("reason_id", "" + (position + 1));
                CpEvent.trigWithJsonMap((SDKStatisticsEventDefine.EVENT_RETURN_REASON), customParams);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Only pickers opened from the checkbox clear the reason on cancel.
            if (mResetOnCancel) {
                setResultReason(null);
            }
        }

        /**
         * mCurData is cleared after the write, so a cancel that arrives after a choice finds no
         * row and leaves the chosen reason in place.
         */
        private void setResultReason(ReturnReason reason) {
            if (mCurData != null) {
                mCurData.returnReason = reason;
                ReturnGoodsListAdapter.this.notifyDataSetChanged();
                mCurData = null;
            }
        }
    }

    /**
     * Detaches the listener, sets the state, then reattaches this adapter. After its first bind,
     * every returnable checkbox is listened to by this adapter.
     */
    private void checkIgnore(CompoundButton cb, boolean ischeck) {
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(ischeck);
        cb.setOnCheckedChangeListener(this);
    }

}
