/*
 * Shows a list of cart entries, one row per entry, with product name, price, SKU name and
 * quantity. The constructor copies the given entries into its own list, so later changes to the
 * caller's list do not reach the adapter, and desotry empties that copy. Each row is built from
 * the item layout on every getView call.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

public class BuyProductListAdapter  extends BaseAdapter{
    public Context mContext;
    /**
     * Private copy of the entries shown; getCount, getItem and getView all read it, and desotry
     * clears it.
     */
    private List <CartResult> selList;
    private LayoutInflater mLayoutInflater;
    /**
     * Row views found in the most recent getView call; each call reassigns all four before setting
     * their text.
     */
    private TextView product_name, vip_price,sku_name, num;
    
    
    public BuyProductListAdapter(Context context, List <CartResult> selist)
    {
        mContext = context;
        selList = new ArrayList <CartResult>();
        selList.clear();
        selList.addAll(selist);
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount()
    {
        return selList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return selList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    
    public void desotry()
    {
        if(selList !=null && selList.size()>0)
        {
            selList.clear();
        }
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated for every position, so convertView is never reused and no view
        // holder is kept.
        convertView =  mLayoutInflater.inflate(R.layout.buy_products_list_item, null);
        
        product_name = (TextView) convertView.findViewById(R.id.product_name);
        vip_price = (TextView) convertView.findViewById(R.id.vip_price);
        sku_name = (TextView)convertView.findViewById(R.id.sku_name);
        num = (TextView)convertView.findViewById(R.id.num);
        product_name.setText(selList.get(position).getProduct_name());
        // Price and quantity are turned into text with String.valueOf before being set.
        vip_price.setText(String.valueOf(selList.get(position).getJalsalia_price()));
        sku_name.setText(selList.get(position).getSku_name());
        num.setText(String.valueOf(selList.get(position).getNum()));
        
        
        return convertView;
    }


}
