/*
 * Binds a list of AddressInfo rows for checkout address selection, optionally requiring ID card
 * verification. setData replaces the list, and getView inflates or reuses a row, looks up its
 * views into adapter fields, and fills them from the item. Each row's edit and verify areas carry
 * their position and item in view tags, so click handlers read the address from the clicked view.
 * Editing goes through verifyAddress: statuses 1 and 2 first show a tip dialog, and other statuses
 * open the address editor directly. Empty hook methods let subclasses react to verification
 * results and modified addresses.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表adapter
 */
public class CheckoutAddressListAdapter extends BaseAdapter {

    /**
     * These are keys for View.setTag(int, Object). Android rejects keys whose top byte is below 2,
     * and 0x44 clears that check.
     */
    private final int TAG_POS = 0x44FFFF01;
    private final int TAG_DATA = 0x44FFFF02;

    /**
     * The adapter owns this list: setData copies entries into it, so later changes to the caller's
     * list do not show here.
     */
    protected final List<AddressInfo> mContentData = new ArrayList<AddressInfo>(5);

    protected Context mContext;

    protected String mEditLabel;
    protected String mEditWithVerifyLabel;

    /**
     * These view fields are shared by all rows and reassigned on every getView call. They are
     * valid only while a row is being bound, which is why click handlers read their data from view
     * tags instead.
     */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected TextView mTransport_TV;
    protected RadioButton mSelState_RB;
    protected TextView mEditLabel_TV;
    protected View mEdit_Layout;
    protected View mIdCardVerify_Layout;

    /**
     * Read on every bind and edit, so set it before data is shown. Changing it later does not
     * refresh rows by itself.
     */
    protected boolean mNeedVerifyIdCard = false;

    /**
     * When set, this handles ID verification instead of the default checkout flow.
     */
    protected IdentifyCallback mIdentifyCallback;

    public CheckoutAddressListAdapter(Context context) {

        mContext = context;

        mEditLabel = context.getString(R.string.checkout_address_item_edit_label);
        mEditWithVerifyLabel = context.getString(R.string.checkout_address_item_edit_withidverify_label);
    }

    /**
     * A null argument empties the list. Either way the view is told to rebind.
     */
    public void setData(List<AddressInfo> data) {

        mContentData.clear();

        if (data != null) {
            mContentData.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setNeedVerifyIdCard(boolean _boolean) {
        mNeedVerifyIdCard = _boolean;
    }

    public void setIdentifyCallback(IdentifyCallback callback) {
        mIdentifyCallback = callback;
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is. findViews and initData then reset every view state they
        // touch, so nothing from the previous address leaks through.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.sdk_checkout_address_item, parent, false);
        }

        // The order matters: initData uses the fields that findViews has just assigned.
        findViews(position, convertView);
        initData(position, convertView);

        return convertView;
    }

    protected void findViews(int position, View view) {

        mName_TV = (TextView) ViewHolderUtil.get(view, R.id.consignee_item_name_tv);
        mMobile_TV = (TextView) ViewHolderUtil.get(view, R.id.consignee_item_mobile_tv);
        mAddress_TV = (TextView) ViewHolderUtil.get(view, R.id.consignee_item_address_tv);
        mTransport_TV = (TextView) ViewHolderUtil.get(view, R.id.consignee_item_transport_tv);
        mSelState_RB = (RadioButton) ViewHolderUtil.get(view, R.id.consignee_item_selstate_rb);
        mIdCardVerify_Layout = ViewHolderUtil.get(view, R.id.consignee_item_idverify_llt);
        mEdit_Layout = ViewHolderUtil.get(view, R.id.consignee_item_edit_llt);
        mEditLabel_TV = (TextView) ViewHolderUtil.get(view, R.id.consignee_item_edit_tv);

        // The radio button is display-only; selecting a row is left to whoever listens for item
        // clicks.
        mSelState_RB.setVisibility(View.VISIBLE);
        mSelState_RB.setClickable(false);

        mEdit_Layout.setVisibility(View.VISIBLE);
    }

    protected void initData(int position, View view) {

        AddressInfo data = getItem(position);

        // The radio button reflects the address's isCurrent flag, not any selection tracked by
        // this adapter.
        mSelState_RB.setChecked(data.isCurrent);

        // The verify area appears only when verification is required and this address has no ID
        // card. Otherwise it is hidden and its listener cleared, so a recycled row cannot fire for
        // an old item.
        if (mNeedVerifyIdCard) {

            if (data.hasIdCard()) {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                mIdCardVerify_Layout.setOnClickListener(null);
            } else {
                mIdCardVerify_Layout.setTag(TAG_POS, position);
                mIdCardVerify_Layout.setTag(TAG_DATA, data);
                mIdCardVerify_Layout.setVisibility(View.VISIBLE);
                mIdCardVerify_Layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onIdVerifyClicked(v);
                    }
                });
            }
        } else {

            if (mIdCardVerify_Layout != null) {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                mIdCardVerify_Layout.setOnClickListener(null);
            }
        }

        // Tags are rewritten on every bind so that the shared click listener acts on this row's
        // address, not on the one previously shown in a recycled view.
        mEdit_Layout.setTag(TAG_POS, position);
        mEdit_Layout.setTag(TAG_DATA, data);

        // The edit label matches the verify area: the verify variant appears exactly when the
        // verify area is visible.
        if (mNeedVerifyIdCard && !data.hasIdCard()) {
            mEditLabel_TV.setText(mEditWithVerifyLabel);
        } else {
            mEditLabel_TV.setText(mEditLabel);
        }

        // Sends a statistics event before handing the click to the overridable onEditClicked.
        mEdit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CpEvent.trig(CpConfig.event_prefix + "checkout_editplace");

                onEditClicked(view);
            }
        });

        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());

        // An empty or null hint hides the line and clears its text; a non-empty hint shows it.
        String transportText = data.getTransportDayHintText();
        if (TextUtils.isEmpty(transportText)) {
            mTransport_TV.setText(null);
            mTransport_TV.setVisibility(View.GONE);
        } else {
            mTransport_TV.setText(transportText);
            mTransport_TV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The callback wraps the overridable success and cancel hooks. The address comes from the
     * clicked view's tag, not from the shared fields.
     */
    protected void onIdVerifyClicked(View view) {

        CheckoutIdcardVerifyCallback callback = new CheckoutIdcardVerifyCallback() {

            @Override
            public void onSuccess() {
                CheckoutAddressListAdapter.this.onVerifyCardSuccess();
            }

            @Override
            public void onCanceled() {
                CheckoutAddressListAdapter.this.onVerifyCardCancel();
            }
        };

        // An injected IdentifyCallback takes priority. Otherwise the checkout flow opens
        // verification with the address as the "address" extra.
        if (mIdentifyCallback != null) {
            mIdentifyCallback.dispatchVerifyIdCard((AddressInfo) view.getTag(TAG_DATA), callback);
        } else {
            CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(mContext, new Intent().putExtra("address", (AddressInfo) view.getTag(TAG_DATA)), callback);
        }
    }

    /**
     * Empty hook that subclasses override to react after ID verification succeeds.
     */
    protected void onVerifyCardSuccess() {}

    /**
     * Empty hook that subclasses override to react when ID verification is canceled.
     */
    protected void onVerifyCardCancel() {}

    protected void onEditClicked(View view) {
        AddressInfo addrInfo = (AddressInfo) view.getTag(TAG_DATA);
        verifyAddress(mContext, addrInfo);
    }

    /**
     * The current verification requirement goes along with the address. Only a completed
     * modification is forwarded, and a user cancel is ignored.
     */
    protected void modifyAddress(AddressInfo addrInfo) {

        ModifyAddressParam param = new ModifyAddressParam(addrInfo, mNeedVerifyIdCard);

        Address.modifyAddress(mContext, param, new ModifyAddressCallback() {

            @Override
            public void onAddressModified(AddressInfo modifiedInfo) {
                CheckoutAddressListAdapter.this.onAddressModified(modifiedInfo);
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }

    /**
     * For example, status 1 shows the system-correction tip and then calls
     * modifyAddressSystemCorrect. Status 2 shows the manual-correction tip and then calls
     * modifyAddressManualCorrect. Any other status, 0 for instance, goes straight to
     * modifyAddress.
     */
    protected void verifyAddress(Context context, final AddressInfo addrInfo) {

        switch (addrInfo.status) {
            case 1:
            case 2:
                popVerifyAddressWindow(context, addrInfo.status, addrInfo);
                break;
            default:
                modifyAddress(addrInfo);
                break;

        }
    }

    protected void popVerifyAddressWindow(Context context, final int status, final AddressInfo addrInfo) {

        // Any status other than 1 gets the manual-correction tip. verifyAddress only passes 1 or
        // 2.
        int hTipTextId = status == 1 ? R.string.address_edit_tip_system_correct
                : R.string.address_edit_tip_manual_correct;

        CustomDialogOnClickListener listener = new CustomDialogOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

            // The edit proceeds from triggerDismiss; onClick is empty. The status captured when
            // the dialog was built picks which correction hook runs.
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {

                if (status == 1) {
                    modifyAddressSystemCorrect(addrInfo);
                } else {
                    modifyAddressManualCorrect(addrInfo);
                }

                return true;
            }

        };

        new CustomDialogBuilder(context).text(hTipTextId).midBtn(R.string.ok, listener).build().show();
    }

    /**
     * Both correction hooks only call modifyAddress. They exist separately so subclasses can treat
     * each status differently.
     */
    protected void modifyAddressSystemCorrect(final AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    protected void modifyAddressManualCorrect(final AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    /**
     * Empty hook that receives the modified address; subclasses override it to refresh their data.
     */
    protected void onAddressModified(AddressInfo modifiedAddress) {}

    /**
     * 身份证验证回调
     */
    public static interface IdentifyCallback {

        /**
         * The implementer must eventually call onSuccess or onCanceled on the given callback for
         * the adapter's hooks to run.
         */
        void dispatchVerifyIdCard(AddressInfo data, CheckoutIdcardVerifyCallback callback);
    }

}
