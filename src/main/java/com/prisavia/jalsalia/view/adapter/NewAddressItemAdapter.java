/*
 * Lists addresses in a ListView, drawing the last position as an add button instead of an address.
 * The constructor makes this adapter the list's item click listener, so tapping an address row
 * calls selectAddress on the AddressListener. The modify view and the add button are wired in
 * getView to onClick, which calls modifyAddress or addAddress. The data list is held by reference
 * and replaced whole by setDataList.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.DeliveryHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.model.AddressResult;

import java.util.List;

public class NewAddressItemAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface AddressListener {

        public void modifyAddress(AddressResult address);

        public void addAddress();

        public void selectAddress(AddressResult address);
    }

    public static class ViewHolder {
        public View addressLayout;
        public View button;
        public View addressModify;
        public TextView textAddress, textName, textTransport;
    }

    private Context context;
    /**
     * Held by reference, not copied; getCount reads its size directly, so it must not be null.
     */
    private List<AddressResult> list;
    private AddressListener addressListener;

    public NewAddressItemAdapter(Context context, ListView listView, AddressListener addressListener, List<AddressResult> list) {
        this.context = context;
        this.list = list;
        this.addressListener = addressListener;

        // Registers this adapter as the list's item click listener, replacing any listener set
        // before.
        listView.setOnItemClickListener(this);
    }

    public void setDataList(List<AddressResult> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.newaddress_item, null);
        }
        // The holder is keyed off the tag rather than off convertView being null, so an inflated
        // view without a tag also gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.textAddress = (TextView) convertView.findViewById(R.id.text_address);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textTransport = (TextView) convertView.findViewById(R.id.text_transport);
            holder.addressLayout = convertView.findViewById(R.id.address_normal_layout);
            holder.button = convertView.findViewById(R.id.address_add_button);
            holder.addressModify = convertView.findViewById(R.id.address_modify);
            convertView.setTag(holder);
        }

        // The last position is always the add button, so the list's last entry is never drawn as
        // an address; to show n addresses the list must hold n+1 entries.
        if (position == getCount() - 1) {
            holder.addressLayout.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);

            holder.button.setOnClickListener(this);
        } else if (position < getCount() - 1) {
            AddressResult address = (AddressResult) getItem(position);
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);

            String addressAll = address.getAddress();
            if (!Utils.isNull(address.getFull_name())) {
                // The full name is prefixed directly to the address, with no separator between
                // them.
                addressAll = address.getFull_name() + addressAll;
            }
            holder.textAddress.setText(addressAll);
            holder.textName.setText(address.getConsignee() + "    " + address.getMobile());
            String delivery = DeliveryHelper.deliveryTimeToString(address.getTransport_day());
            holder.textTransport.setText(delivery);
            // The address is re-tagged on every bind because rows are recycled; onClick reads this
            // tag to know which address to modify.
            holder.addressModify.setTag(address);
            holder.addressModify.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.address_modify:
            // Only a view tagged with an AddressResult in getView reaches modifyAddress; the
            // instanceof check also rules out a null tag.
            if (addressListener != null && v.getTag() != null && v.getTag() instanceof AddressResult) {
                AddressResult address = (AddressResult) v.getTag();
                addressListener.modifyAddress(address);
            }
            break;
        case R.id.address_add_button:
            if (addressListener != null) {
                addressListener.addAddress();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the last row are ignored here; that row's add button handles its own click
        // through onClick.
        if (position < getCount() - 1) {
            AddressResult address = (AddressResult) getItem(position);
            if (address != null && addressListener != null) {
                addressListener.selectAddress(address);
            }
        }
    }
}
