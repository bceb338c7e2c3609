/*
 * Backs an AdapterView list whose rows are ItemData entries, each tagged with one of four types: a
 * summary header, a hint row before the details, the detail rows themselves, and an empty
 * placeholder. addSummery keeps the summary at index 0, and addDetails appends pages of
 * PointDetail after it; both refresh the list. getCount reports nothing until a summary sits
 * first, so details added earlier stay hidden until addSummery runs. getView builds each row by
 * its tag, reusing convertView. Detail rows open an order or show an error through PointSupport.
 */
package com.synerel.sdk.point.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.point.model.entity.ItemData;
import com.synerel.sdk.point.model.entity.PointDetail;
import com.synerel.sdk.point.model.entity.PointSummary;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *积分明细使用的适配器
 *
 */

public class PointDetailListAdapter extends BaseAdapter {
    /**
     * Row tags stored in ItemData.mType and returned by getItemViewType; they must stay within 0
     * to mTypeCount-1, because the framework indexes its recycled views by them.
     */
    public static final int TYPE_SUMMERY=0;
    public static final int TYPE_DETAIL=1;
    public static final int TYPE_DETAIL_HINT=2;
    public static final int TYPE_EMPTY=3;
    protected LayoutInflater mInflater;
    /**
     * Rows in display order. addDetails or addSummery creates the list on first use, so it is null
     * until one of them runs.
     */
    protected List<ItemData> mItemDataList;
    /**
     * One shared placeholder row, kept so addDetails can find this exact instance again and remove
     * it once real details arrive.
     */
    protected ItemData mEmpty;
    /**
     * Must equal the number of distinct row tags above; getViewTypeCount returns it.
     */
    protected int mTypeCount=4;//总共4个类型
    protected Context mContext;

    public PointDetailListAdapter(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        // Only the inflater and context are set here; the row list stays null, and getCount
        // returns 0, until data is added.
        mInflater=LayoutInflater.from(context);
        mContext=context;
    }

    /**
     * 添加积分明细数据
     * @param detailDatas
     * @param isFirstPage  指示是不是第一页
     */
    public void addDetails(List<PointDetail> detailDatas,boolean isFirstPage){
        if(mItemDataList==null){
            mItemDataList=new ArrayList<ItemData>();
        }
        // On the first page, a non-empty list swaps any placeholder for a hint row, while an empty
        // or null list shows the placeholder once. Later pages skip this block and only append.
        if(isFirstPage){
            if(detailDatas!=null && !detailDatas.isEmpty()){
                if(mItemDataList.contains(mEmpty)){
                    mItemDataList.remove(mEmpty);
                }
                // Each first-page call with data appends its own hint row; nothing in this method
                // removes rows added earlier.
                mItemDataList.add(new ItemData(null,TYPE_DETAIL_HINT));
            }else{
                if(mEmpty==null){
                    mEmpty=new ItemData(null,TYPE_EMPTY);
                }
                // contains relies on equals, which ItemData does not override, so this looks for
                // this exact instance and keeps the placeholder from being added twice.
                if(!mItemDataList.contains(mEmpty)){
                    mItemDataList.add(mEmpty);
                }
            }
        }
        // Details go after whatever rows already exist, so a summary inserted earlier keeps index
        // 0.
        if(detailDatas!=null && !detailDatas.isEmpty()){
            for(int i=0;i<detailDatas.size();i++){
                mItemDataList.add(new ItemData(detailDatas.get(i),TYPE_DETAIL));
            }
        }

        notifyDataSetChanged();//刷新界面
    }

    /**
     * 添加摘要数据
     * @param pointSummary
     */
    public void addSummery(PointSummary pointSummary){
        if(mItemDataList==null){
            mItemDataList=new ArrayList<ItemData>();
        }
        // With no summary at the head, one is inserted at index 0, using a default all-"0"
        // PointSummary when null is passed. With a summary already there, a non-null argument
        // replaces it and null leaves it unchanged.
        if(mItemDataList.isEmpty() || mItemDataList.get(0).mType!=TYPE_SUMMERY){
            if(pointSummary==null){
                pointSummary=new PointSummary();
            }
            mItemDataList.add(0,new ItemData(pointSummary,TYPE_SUMMERY));
        }else{
            if(pointSummary!=null) {
                mItemDataList.remove(0);
                mItemDataList.add(0, new ItemData(pointSummary, TYPE_SUMMERY));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until a summary row comes first. For example, a first-page addDetails with 5
        // items builds 6 rows (hint plus details) but counts 0; after addSummery the list holds 7
        // rows and counts 7.
        if(mItemDataList==null || mItemDataList.isEmpty() || mItemDataList.get(0).mType!=TYPE_SUMMERY){
            return 0;
        }
        return mItemDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so every id shifts by one when a summary is inserted at index 0
        // after other rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemDataList.get(position).mType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        int type=getItemViewType(position);
        // Builds the row by its tag. The framework hands back a recycled view only for the same
        // type, so each builder may reuse convertView as it is. An unmatched tag returns
        // convertView unchanged.
        switch (type){
            case TYPE_SUMMERY:
                view=getSummery((PointSummary) mItemDataList.get(position).mData,convertView);
                break;
            case TYPE_DETAIL:
                view=getDetailItemView(convertView,position,(PointDetail) mItemDataList.get(position).mData);
                break;
            case TYPE_DETAIL_HINT:
                view=getDetailHintView(convertView);
                break;
            case TYPE_EMPTY:
                view=getEmptyView(convertView);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * 获取积分摘要
     * @param summary
     */
    protected View getSummery(PointSummary summary,View convertView){
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.point_summery,null);
        }
        TextView usableTV=ViewHolderUtil.get(convertView,R.id.usable_point_count);
        TextView totalTV=ViewHolderUtil.get(convertView,R.id.total_point_count);
        TextView freezeTV=ViewHolderUtil.get(convertView,R.id.freeze_point_count_tv);
        ImageView freezeHelpImg=ViewHolderUtil.get(convertView,R.id.freeze_help_img);

        // Amounts are shown with comma grouping, for example "12345" becomes "12,345".
        usableTV.setText(formatCountNumber(summary.getUsable()));
        totalTV.setText(formatCountNumber(summary.getTotal()));
        freezeTV.setText(formatCountNumber(summary.getFreeze()));

        // The help icon shows only when the frozen amount is neither empty nor zero according to
        // StringUtils.isEmptyOrZero. Otherwise the listener is cleared as well, so a recycled
        // header keeps no click from an earlier bind.
        if(!StringUtils.isEmptyOrZero(summary.getFreeze())){
            freezeHelpImg.setVisibility(View.VISIBLE);
            freezeHelpImg.setOnClickListener(new View.OnClickListener(){
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(mContext);
                    // The left button gets no listener; the right one calls
                    // PointSupport.enterGetMore with the adapter's context.
                    Dialog dialog=customDialogBuilder.text(R.string.point_freeze_dialog_msg, 1).leftBtn(R.string.know,null)
                            .rightBtn(R.string.point_freeze_dialog_more,new DialogInterface.OnClickListener(){
                                {
                                    if (ClassVerifier.PREVENT_VERIFY) {
                                        System.out.println(HackLoger.class);
                                    }
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PointSupport.enterGetMore(mContext);
                                }
                            }).build();
                    dialog.show();
                }
            });
        }else{
            freezeHelpImg.setVisibility(View.GONE);
            freezeHelpImg.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * 格式化积分数字，每三位插入一个逗号
     * @param pointSummary
     */
    protected String formatCountNumber(String pointSummary){
        String result=pointSummary;
        // Strings of three characters or fewer come back unchanged; longer ones get a comma before
        // each group of three, counted from the right. A null argument throws here.
        if(pointSummary.length()>3) {
            int count=pointSummary.length();
            // The number of commas is length/3, less one when the length is an exact multiple of
            // three, because no comma goes in front. For example, length 7 gives 2 commas and
            // length 6 gives 1.
            int sepCount=count/3;
            if(count%3==0){
                sepCount--;
            }
            char[] datas = new char[count + sepCount];
            // Fills the array from its end, copying the last remaining character on each pass. For
            // example, "1234567" writes 7,6,5, then ',', then 4,3,2, then ',', then 1, giving
            // "1,234,567".
            int start = datas.length - 1;
            int temp=0;
            String pointSummeryR = pointSummary;
            while (pointSummeryR.length()>0) {
                datas[start--] = pointSummeryR.charAt(pointSummeryR.length() - 1);
                temp++;
                if(temp==3){
                    // More than one character left means another character still follows this
                    // comma, which keeps a comma off the front.
                    if(pointSummeryR.length()-1>0) {
                        datas[start--] = ',';
                        temp=0;
                    }
                }
                pointSummeryR = pointSummeryR.substring(0, pointSummeryR.length() - 1);
            }
            result = new String(datas);
        }
        return result;
    }

    /**
     * 获取空视图
     * @param convertView
     */
    protected View getEmptyView(View convertView){
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.point_empty,null);
        }
        return convertView;
    }

    /**
     * 获取详情提示视图
     * @param convertView
     */
    protected View getDetailHintView(View convertView){
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.point_detail_hint,null);
        }
        return convertView;
    }

    /**
     * 获取详情视图
     * @param detail
     */
    protected View getDetailItemView(View convertView,int pos, final PointDetail detail){
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.point_detail_item,null);
        }
        TextView tvRemark=ViewHolderUtil.get(convertView,R.id.remark);
        TextView tvOrderSN=ViewHolderUtil.get(convertView,R.id.order_sn);
        TextView tvOrderDate=ViewHolderUtil.get(convertView,R.id.order_date);
        TextView tvOrderPoint=ViewHolderUtil.get(convertView,R.id.order_point);
        View divider=ViewHolderUtil.get(convertView, R.id.list_divider);
        // A null detail returns the view without binding any field.
        if(detail!=null) {
            // The remark falls back to the source name when it is empty.
            if (TextUtils.isEmpty(detail.getRemark())) {
                tvRemark.setText(detail.getSourceName());
            } else {
                tvRemark.setText(detail.getRemark());
            }
            tvOrderDate.setText(detail.getCreateTime());
            // This plain point text is overwritten below by the signed, formatted value.
            tvOrderPoint.setText(detail.getPoint());
            // The order number is shown, and stored in the view's tag, only for sources that
            // hasOrder accepts. Otherwise the tag is cleared, so a recycled row cannot open a
            // previous order.
            if(hasOrder(detail.getSource())){
                tvOrderSN.setVisibility(View.VISIBLE);
                tvOrderSN.setText(String.format(mContext.getString(R.string.point_detail_order_sn), detail.getOrderSn()));
                tvOrderSN.setTag(detail.getOrderSn());
            }else{
                tvOrderSN.setVisibility(View.GONE);
                tvOrderSN.setTag(null);
            }
            //6开头的是减少积分
            if(detail.getSource().startsWith("6")){
                String point="-"+detail.getPoint().replace("-","");
                tvOrderPoint.setText(String.format(mContext.getString(R.string.point_detail_item_number),point));
            }else{
                String point="+"+detail.getPoint().replace("+","");
                tvOrderPoint.setText(String.format(mContext.getString(R.string.point_detail_item_number), point));
            }
            divider.setVisibility(View.VISIBLE);
            // A non-negative order status makes the row active, with an enabled order number,
            // normal colours and a click handler. A negative status greys the row, and every click
            // on it reports an invalid detail.
            if(detail.getOrderStatus()>=0){
                tvOrderSN.setEnabled(true);
                tvRemark.setTextColor(mContext.getResources().getColor(R.color.point_detail_item_enable_text_color));
                setPointTextColor(tvOrderPoint,detail.getSource());
                convertView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The order number comes from the tag written during binding. An empty
                        // tag, as for sources without orders, reports an invalid detail instead of
                        // opening an order.
                        View view=v.findViewById(R.id.order_sn);
                        if(view!=null){
                            String orderSN= (String) view.getTag();
                            if(TextUtils.isEmpty(orderSN)){
                                PointSupport.showError(v.getContext(),v.getContext().getString(R.string.point_invaild_detail));
                            }else{
                                PointSupport.enterOrderDetail(mContext, orderSN);
                            }
                        }
                    }
                });
            }else{
                tvOrderSN.setEnabled(false);
                tvRemark.setTextColor(mContext.getResources().getColor(R.color.point_detail_item_disable_text_color));
                tvOrderPoint.setTextColor(mContext.getResources().getColor(R.color.point_detail_item_disable_text_color));
                convertView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        PointSupport.showError(v.getContext(),v.getContext().getString(R.string.point_invaild_detail));
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 是否有订单
     * @param source
     */
    protected boolean hasOrder(String source){
        // Six listed source codes count as having no order; any other code, including unknown
        // ones, counts as having one. A null source throws.
        return ! (source.equals("1003") || source.equals("1008") || source.equals("1999")
                || source.equals("6002") || source.equals("6003") || source.equals("6999") );
    }

    /**
     * 设置积分文本颜色
     */
    protected void setPointTextColor(TextView textView,String source){

        // 减积分
        if (TextUtils.isEmpty(source) || source.startsWith("6")) {
            // An empty or null source takes the deduction colour, the same as a code starting with
            // "6".
            textView.setTextColor(mContext.getResources().getColor(R.color.point_sub_textColor));
        }
        // 加积分
        else {
            textView.setTextColor(mContext.getResources().getColor(R.color.point_add_textColor));
        }
    }
}
