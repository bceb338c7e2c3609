/*
 * Fills each saved-address row with the consignee, the address (with the full name placed in front
 * when it is present) and the mobile number, and wires the row's update, delete and body clicks to
 * an AddressListener. getView always binds with writable set to false, so the fill branch of
 * bindItemView runs for both new and recycled rows. Each click handler passes its row position to
 * the listener, so addressListener(...) must be called before any row can be tapped.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseAdapter;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.AddressListener;
import com.jalsalia.sdk.middleware.model.AddressResult;

import java.util.List;

public class AddressItemAdapter extends BaseAdapter<AddressResult> {

    private AddressListener addressListener;

    public void setDefaultAddress(String default_address){
    }

    public AddressItemAdapter(final Context context, List<AddressResult> mItems) {
        super(context, R.layout.address_detail, mItems, false);
    }

    @Override
    protected View bindItemView(View convertView, int position, final int selected, boolean writable, AddressResult item) {
        // Only the read-only path fills the row; when writable is true the view comes back
        // unchanged.
        if (!writable) {
            TextView consignee = (TextView) convertView.findViewById(R.id.consignee);
            consignee.setText(item.getConsignee());
            TextView address = (TextView) convertView.findViewById(R.id.address);
            String add = item.getAddress();
            // The full name is joined to the address with no separator, e.g. "West District " plus
            // "No. 5 Road" shows "West District No. 5 Road".
            if(!Utils.isNull(item.getFull_name())){
                add = item.getFull_name()+ add;
            }
            address.setText(add);
            TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
            mobile.setText(item.getMobile());

            // New handlers are built on every bind, so a recycled row reports the position it now
            // shows, not the one it was first made for.
            convertView.findViewById(R.id.update).setOnClickListener( new OnClickUpdateListener(position));
            convertView.findViewById(R.id.delete).setOnClickListener(new OnClickDeleteListener(position));
            convertView.findViewById(R.id.layout).setOnClickListener(new OnClickItemListener(position));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressResult item = getItem(position);
        // Only a row that is not recycled gets a layout from createItemLayout; a recycled row is
        // refilled in place.
        if (convertView == null) {
            convertView = bindItemView(createItemLayout(parent,position,item), position, mSelectPositison, false, item);
        } else {
            bindItemView(convertView, position, mSelectPositison, false, item);
        }

        return convertView;
    }

    public void addressListener(AddressListener addressListener){
        this.addressListener = addressListener;
    }

    /**
     * Body tap: passes this row's position to onAcquiesceAddress.
     */
    private class OnClickItemListener implements View.OnClickListener{
        int position;

        public OnClickItemListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            addressListener.onAcquiesceAddress(position);
        }
    }

    /**
     * Delete tap: forwards the captured position to onDeleteAddress.
     */
    private class OnClickDeleteListener implements View.OnClickListener{
        int position;

        public OnClickDeleteListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            addressListener.onDeleteAddress(position);
        }
    }


    /**
     * Update tap: forwards the captured position to onUpdateAddress.
     */
    private class OnClickUpdateListener implements View.OnClickListener{
        int position;

        public OnClickUpdateListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            addressListener.onUpdateAddress(position);
        }
    }
}
