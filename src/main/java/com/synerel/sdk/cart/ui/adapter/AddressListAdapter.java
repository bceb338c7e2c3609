/*
 * Lists the user's delivery addresses and lets each row be edited or deleted. Every notify call
 * first reloads the list from the address controller, so callers only need to notify. Edits first
 * check the address status and may show a correction tip before calling the controller's modify
 * flow, whose success callback refreshes the list. Deletes ask for confirmation, show progress
 * during the request and pass the outcome to overridable hooks. Both click paths find their
 * address from the tag of the clicked view, not from the row fields.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表的adapter
 *
 */
public class AddressListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<AddressInfo> mContentData;
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2, so a plain small integer
     * would throw; this key passes that check.
     */
    protected final int TAG_DATA = 0xff000001;
    protected View.OnClickListener mListener;
    /**
     * These view fields are reassigned for every getView call, so they only point at the row bound
     * most recently; click handling never reads them.
     */
    protected View mEdit_V;
    protected View mDel_V;
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    // 是否需要验证身份证
    protected boolean mNeedVerifyIdCard;

    public AddressListAdapter(Context context) {
        // The configured maximum address count is only the initial capacity; transferData can add
        // more entries than that.
        mContentData = new ArrayList<AddressInfo>(CartConfig.maxAddressCount);
        // One listener serves every row and tells edit from delete by the id of the clicked view.
        mListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.addresslist_item_edit_layout) {
                    onEditClicked(v);
                } else if (v.getId() == R.id.addresslist_item_del_layout) {
                    onDelClicked(v);
                }

            }
        };
        mContext = context;
    }

    public void setNeedVerifyIdCard(boolean needVerifyIdCard) {
        mNeedVerifyIdCard = needVerifyIdCard;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is reloaded before observers are told, so the ListView asks for counts and
        // items from fresh data.
        transferData();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    protected void transferData() {
        mContentData.clear();
        // A null list from the controller leaves the adapter empty, so getCount returns 0.
        List<AddressInfo> allList = AddressCreator.getAddressController().getAddressList();
        if (allList != null) {
            mContentData.addAll(allList);
        }
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AddressInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and every field and listener is set again in
        // initData so no data from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_addresslist_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        mEdit_V = ViewHolderUtil.get(convertView, R.id.addresslist_item_edit_layout);
        mDel_V = ViewHolderUtil.get(convertView, R.id.addresslist_item_del_layout);
    }

    protected void initData(int position, View convertView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());
        mEdit_V.setOnClickListener(mListener);
        // The row's address goes on the button itself, so a click resolves to the right entry even
        // after the view is recycled for another position.
        mEdit_V.setTag(TAG_DATA, data);
        mDel_V.setOnClickListener(mListener);
        mDel_V.setTag(TAG_DATA, data);
    }

    protected void onEditClicked(View v) {
        AddressInfo addressInfo = (AddressInfo) v.getTag(TAG_DATA);
        // 验证地址：系统智能纠正，人工纠正，
        verifyAddress(mContext, addressInfo);
    }

    protected void modifyAddress(AddressInfo addrInfo) {
        ModifyAddressParam modifyAddressParam = new ModifyAddressParam(addrInfo, mNeedVerifyIdCard);
        // 编辑地址
        AddressCreator.getAddressController().modifyAddress(mContext, modifyAddressParam, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo selectedInfo) {
                // A successful edit reloads the whole list from the controller through the
                // overridden notifyDataSetChanged.
                notifyDataSetChanged();
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    protected void verifyAddress(Context context, AddressInfo addrInfo) {
        // Status 1 and 2 first show a correction tip, 1 for system correction and 2 for manual
        // correction. Any other status goes straight to the edit screen.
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
        int textRes = status == 1 ? R.string.address_edit_tip_system_correct : R.string.address_edit_tip_manual_correct;
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.text(textRes).midBtn(R.string.ok, new CustomDialogOnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if (status == 1) {
                    modifyAddressSystemCorrect(addrInfo);
                } else {
                    modifyAddressManualCorrect(addrInfo);
                }
                return true;
            }
        });
        builder.build().show();
    }

    /**
     * Separate hooks for the two correction kinds let a subclass treat them differently; by
     * default both just open the edit flow.
     */
    protected void modifyAddressSystemCorrect(AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    protected void modifyAddressManualCorrect(AddressInfo addrInfo) {
        modifyAddress(addrInfo);
    }

    protected void onDelClicked(final View v) {
        CustomDialogBuilder builder = new CustomDialogBuilder(mContext);
        // The right button sends the delete request and the left button only closes the dialog,
        // because its listener is null.
        builder.text(R.string.address_del_confirm)
                .rightBtn(R.string.address_del_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress indicator is hidden on both the success path and the
                        // failure path, so it never stays on screen after a reply.
                        CartSupport.showProgress(mContext);
                        AddressCreator.getAddressController().requestDeleteAddress(mContext, ((AddressInfo) v.getTag(TAG_DATA))
                                        .addressId, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object result) {
                                CartSupport.hideProgress(mContext);
                                onDeleteAddressSuccess(mContext, result);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                CartSupport.hideProgress(mContext);
                                onDeleteAddressFailed(mContext, error);
                            }
                        });

                    }
                }).leftBtn(R.string.address_del_cancel, null);
        builder.build().show();
    }

    /**
     * The list is not reloaded here; a subclass must override this hook to refresh the rows after
     * a delete.
     */
    protected void onDeleteAddressSuccess(final Context context, Object result) {

    }

    protected void onDeleteAddressFailed(final Context context, VipAPIStatus error) {
        // The message is shown with the adapter's own context, not the context parameter.
        CartSupport.showError(mContext, error.getMessage());
    }

}
