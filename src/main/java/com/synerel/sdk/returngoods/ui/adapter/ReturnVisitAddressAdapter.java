/*
 * BaseAdapter that shows return addresses, one row each with consignee, phone and address text.
 * The list comes from setAddressInfos and is held by reference, and getCount reports zero until it
 * is set. getView reuses convertView rows through a ViewHolder kept in the view's tag, and
 * bindView fills that holder.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 退货地址adapter
 */
public class ReturnVisitAddressAdapter extends BaseAdapter
{
    private Context mContext;
    private List<AddressInfo> mAddressInfos;

    public ReturnVisitAddressAdapter(Context context)
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(HackLoger.class);
        }
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return (mAddressInfos == null) ? 0 : mAddressInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return (mAddressInfos == null) ? null : mAddressInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Only stores the reference, so the caller has to call notifyDataSetChanged for a list already
     * on screen to refresh.
     */
    public void setAddressInfos(List<AddressInfo> addressInfos)
    {
        this.mAddressInfos = addressInfos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_return_address, null);
            holder.name = (TextView) view.findViewById(R.id.return_address_name);
            holder.phone = (TextView) view.findViewById(R.id.return_address_phone);
            holder.address = (TextView) view.findViewById(R.id.return_address_addr);
        } else
        {
            // A recycled row always carries a holder, because the setTag below runs on every call.
            holder = (ViewHolder) view.getTag();
        }
        // Reads mAddressInfos directly; with a null list getCount is 0, so no position reaches
        // this line.
        bindView(holder, mAddressInfos.get(position));
        view.setTag(holder);
        return view;
    }

    private void bindView(ViewHolder holder, AddressInfo addressInfo)
    {
        holder.name.setText(addressInfo.consignee);
        // Visibility is reset first because a recycled row may have hidden the phone for an
        // earlier address.
        holder.phone.setVisibility(View.VISIBLE);
        // A mobile number is preferred over a telephone number, and with neither the phone view is
        // hidden.
        if (!TextUtils.isEmpty(addressInfo.mobile))
        {
            holder.phone.setText(addressInfo.mobile);
        } else if (!TextUtils.isEmpty(addressInfo.telephone))
        {
            holder.phone.setText(addressInfo.telephone);
        } else
        {
            holder.phone.setVisibility(View.GONE);
        }
        holder.address.setText(addressInfo.address);
    }

    static class ViewHolder
    {
        TextView name;
        TextView phone;
        TextView address;

        ViewHolder()
        {
            if (ClassVerifier.PREVENT_VERIFY)
            {
                System.out.println(HackLoger.class);
            }
        }
    }
}
