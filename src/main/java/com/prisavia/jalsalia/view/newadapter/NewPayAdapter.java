/*
 * Shows payment options in a ListView and keeps track of one selected option, using the pay type
 * and, for type 8, the is_pos value. The constructor sets this adapter as the list's item click
 * listener. A click that passes the checks updates the selection through setCurrentType and then
 * reports the chosen model to PayListener. getView builds each row from its model: icon, name,
 * remark, tips and radio state. A row's button opens the bank list screen for a result, so the
 * context must be a BaseActivity.
 */
package com.prisavia.jalsalia.view.newadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.model.NewPaymentModel;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.PayListTipsResult;

import java.util.ArrayList;

/**
 * Serves as both the list's data source and its click handler, so the selection state kept here
 * drives both the drawing and the clicks.
 */
public class NewPayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    private Context context;
    private ArrayList<NewPaymentModel> payResult=new ArrayList<NewPaymentModel>();
    private PayListener payListenerListener;  //适配器接口
    /**
     * Together with mUsePos this is the current selection; mUsePos matters only for type 8, where
     * it tells apart rows that share the same pay type.
     */
    private int mCurrentType;
    private int mUsePos;
    public  int avd =0;

    public NewPayAdapter(Context context,ListView listView,PayListener payListenerListener,ArrayList<NewPaymentModel> payResult,int avd){
        this.context 				 = context;
        this.avd = avd;
        this.payListenerListener 	 = payListenerListener;
        // The ListView given here should be the one this adapter backs, because onItemClick uses
        // its positions to index payResult.
        this.payResult				 = payResult;
        //为listView添加item选中监听器
        listView.setOnItemClickListener(this);
    }


    /**
     * Replaces the data through filler, which already refreshes the list.
     */
    public void setDataList(ArrayList<NewPaymentModel> rlist){
        filler(rlist);
        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn, because getView works out the radio state from these fields instead of
     * storing it per row.
     */
    public void setCurrentType(int paytype,int usePos)
    {
        mCurrentType = paytype;
        mUsePos = usePos;
        notifyDataSetChanged();
    }


    public void filler(ArrayList<NewPaymentModel> rlist){
        // Keeps the caller's list itself, so later changes to it appear on the next refresh; a
        // null list makes getCount return 0.
        payResult=rlist;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewPaymentModel payModel = payResult.get(position);
        PayListTipsResult.PayItem rs = payModel.getPayItem();
        // A new row is inflated on every call and convertView is ignored, so no state from another
        // position can carry over.
        View view=View.inflate(context, R.layout.new_pay_item, null);
        TextView tView = (TextView)view.findViewById(R.id.pay_tv);
        TextView remarkView = (TextView)view.findViewById(R.id.pay_remark);  //支付方式备注label
        ImageView iv = (ImageView) view.findViewById(R.id.pay_icon);
        ImageView radio_image = (ImageView) view.findViewById(R.id.radio_image);
        View payTipsLayout = view.findViewById(R.id.paytips_layout);
        TextView payTips = (TextView)view.findViewById(R.id.paytips_text);

        View btnView = view.findViewById(R.id.pay_btn);
        if(btnView != null){
            // Captures rs so the bank list opens for this row's pay type; the result comes back to
            // the activity under request code 101.
            btnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewBankListActivity.class);//收银台-银行列表
                    intent.putExtra("BankList_PayId", rs.getPay_type());
                    ((BaseActivity) context).startActivityForResult(intent, 101);
                }
            });
        }

        // The tips area appears only when the model has tip text; otherwise it is removed from the
        // layout.
        if(!Utils.isNull(rs.getPayTips())){
            payTipsLayout.setVisibility(View.VISIBLE);
            payTips.setText(rs.getPayTips());
        }
        else {
            payTipsLayout.setVisibility( View.GONE);
        }

        // Black is set first because type -100 changes the text to gray further down.
        tView.setTextColor(context.getResources().getColor(R.color.app_text_black));
        tView.setText(rs.getPayName());
        // Chooses the icon by pay type; a type not listed here keeps the icon from the layout.
        switch (rs.getPay_type())
        {
            case 33:
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_alipay));
                break;
            case 8 :
                // Type 8 picks between two icons by is_pos, while the name shown stays the same.
                if(1 == rs.getIs_pos()){
                    iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_pos));
                    tView.setText(rs.getPayName());
                }else {
                    iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_cash));
                    tView.setText(rs.getPayName());
                }
                break;
            case 137:
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_wechat));
                break;
            case  -2 :
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_bank));
                break;
            case -100:
                tView.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_cashgray));
                remarkView.setVisibility(View.VISIBLE);
                // Shows a default remark from resources, which the model's own remark replaces
                // when one is present.
                remarkView.setText(context.getString(R.string.walletCOD));

                if (!Utils.isNull(payModel.getPayRemark()))
                {
                    remarkView.setText(payModel.getPayRemark());
                }
                break;
            case 108:
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_alipay));
                break;
            case 50:
                iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pay_icon_aliwap));
                break;
            default:
                break;
        }


        //支付方式描述
        switch (rs.getPay_type())
        {
            //银行卡支付
            case  -2 :
                // This type makes the row button visible so the user can open the bank list.
                btnView.setVisibility(View.VISIBLE);
                String bankName	= null;
                // The bank name from the channel result comes first, then the item description; if
                // both are empty the remark is hidden.
                if(payModel.getPayChannelResult() != null)
                {
                    bankName = payModel.getPayChannelResult().getBank_name();
                }
                if (!Utils.isNull(bankName)) //有银行名称时显示银行名称，否则显示描述
                {
                    remarkView.setText(bankName);
                    remarkView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (!Utils.isNull(rs.getPaymentDescription()))
                    {
                        remarkView.setVisibility(View.VISIBLE);
                        remarkView.setText(rs.getPaymentDescription());
                    }
                    else
                    {
                        remarkView.setVisibility(View.GONE);
                    }
                }
                break;
            case 8 :
            case  33 : //支付宝
            case 108 :
            case 137:
            case  50 ://支付宝wap
                // These types show the description or hide the remark; type -100 is not handled
                // here, so its remark from the first switch stays.
                if (!Utils.isNull(rs.getPaymentDescription()))
                {
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText(rs.getPaymentDescription());
                }
                else
                {
                    remarkView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


        // Example: with mCurrentType 8 and mUsePos 1, a type 8 row with is_pos 1 is checked, a
        // type 8 row with is_pos 0 is empty, and a type 33 row is empty.
        if (rs.getPay_type() == mCurrentType)
        {
            if (mCurrentType == 8) {
                if(rs.getIs_pos() == mUsePos){
                    radio_image.setImageResource(R.drawable.icon_checkpoint_selected);
                }else{
                    radio_image.setImageResource(R.drawable.icon_checkpoint_empty);
                }
            }else{
                radio_image.setImageResource(R.drawable.icon_checkpoint_selected);
            }

        }
        else
        {
            radio_image.setImageResource(R.drawable.icon_checkpoint_empty);
        }
        //无法点击，因为是灰色的不支持的支付方式
        if (payModel.isGrayPay())
        {
            // Gray rows are always drawn unchecked, even when their type matches the selection.
            radio_image.setImageResource(R.drawable.icon_checkpoint_empty);
        }
        return view;
    }

    @Override
    public int getCount() {
        return payResult!=null?payResult.size():0;
    }

    @Override
    public NewPaymentModel getItem(int position) {
        return payResult!=null?payResult.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the last data index are ignored.
        if(position <= getCount()-1){

            NewPaymentModel model = getItem(position);   //取出model
            if (null != model)
            {
                // A gray item, or a missing listener, leaves the selection unchanged; otherwise
                // the selection is updated before the listener is called.
                if (payListenerListener != null && !model.isGrayPay()) {  //回调接口，判断不能为置灰
                    setCurrentType(model.getPayItem().getPay_type(),model.getPayItem().getIs_pos());
                    // Clicks from this path always pass isCOD as false and isClick as true.
                    payListenerListener.selectPay(model,false,true);
                }
            }
        }
    }

    public interface PayListener{   //适配器接口
        public void selectPay(NewPaymentModel rStr ,boolean isCOD,boolean isClick);  //选中支付方式
    }
}
