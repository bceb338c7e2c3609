/*
 * Edits an existing delivery address, reusing the add-address screen from its parent and adding
 * save, delete and area-chain loading. The address to edit comes from the controller's modify
 * parameter. Save sends an update request and delete sends a delete request, and both are guarded
 * by the shared in-progress flag so only one of them runs at a time. A successful update sets
 * mModifyResultDispatched and tells the controller the address changed; a destroy without that
 * flag tells the controller the edit was canceled. Unless the address status is 2, the full
 * province-to-street chain is fetched and the area fields are rebuilt from it.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * 修改收货地址的界面框架
 */
public class UpdateAddressFragment extends AddAddressFragment {

    /**
     * Holds the address and the verification flag the caller supplied; it is read when building
     * the working address and when deciding whether ID-card checks apply.
     */
    protected ModifyAddressParam mModifyAddressParam;
    /**
     * Set only after a successful update so onDestroy knows not to report a cancel; it is reset to
     * false at the end of onDestroy.
     */
    protected boolean mModifyResultDispatched;


    @Override
    protected void initView(View view) {
        super.initView(view);
        // An existing address can be removed, so the delete button is shown on top of the parent's
        // layout.
        mDelete_BT.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initSDKTitleBar() {
        // The title and the right-hand save action are set only when a title bar is present;
        // otherwise nothing changes.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_update_title);
            getSDKTitleBar().setRight(R.string.address_save, 0, 0);
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "modify_addressdetail";
    }


    @Override
    protected void initExtraParam() {
        // When the controller has no modify parameter, only a tip is shown and the method returns
        // normally.
        mModifyAddressParam = mAddressController.getModifyAddressParam();
        if (mModifyAddressParam == null) {
            CartSupport.showTip(getActivity(), "请正确调用更新地址的入口：Address.modifyAddress");
        }
    }

    @Override
    protected AddressInfo generateAddressInfo() {
        // Builds the working address from the caller's addressInfo through AddressInfo.copyOf.
        return AddressInfo.copyOf(mModifyAddressParam.addressInfo);
    }

    @Override
    protected boolean needVerifyIdCard() {//已有身份证信息，或调用方要求验证时，都需要验证
        return !TextUtils.isEmpty(mAddressInfo.getMarkedIdCard()) || mModifyAddressParam.needVerifyIdCard;
    }

    @Override
    protected void onDeleteBtnClicked(View view) {
        // Checked before the confirm dialog opens; requestDeleteAddress checks again because a
        // request may start while the dialog is open.
        if (isAnyProcessInProgress()) {
            return;
        }

        Context context = getActivity();

        new CustomDialogBuilder(context)
                .text(R.string.address_del_confirm)
                .rightBtn(R.string.address_del_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the delete; the cancel button has no
                        // listener.
                        requestDeleteAddress();
                    }
                })
                .leftBtn(R.string.address_del_cancel, null)
                .build().show();

    }

    @Override
    protected void doSubmit() {
        // Save on this screen always updates the existing address rather than adding a new one.
        requestUpdateAddress();
    }

    protected void requestUpdateAddress() {
        if (isAnyProcessInProgress()) {
            return;
        }

        // Set before the request starts and cleared in both callbacks, so a second tap on save or
        // delete returns early until the server answers.
        setProcessInProgress();

        final Context context = getActivity();

        CartSupport.showProgress(context);

        mAddressController.requestUpdateAddress(context, mAddressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The flag is cleared before the result handler runs, so a handler that starts
                // another request is not blocked by it.
                clearProcessInProgress();

                CartSupport.hideProgress(context);

                onRequestUpdateSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                clearProcessInProgress();

                CartSupport.hideProgress(context);

                onRequestUpdateFailed(context, status);
            }
        });
    }

    protected void onRequestUpdateSuccess(Context context, Object data) {
        CartSupport.showTip(context, getString(R.string.address_edit_tip_update_success));

        // Marked before dispatching so a later onDestroy skips the cancel notice.
        mModifyResultDispatched = true;
        mAddressController.dispatchAddressModified(mAddressInfo);

        // Leaves the screen the same way the title-bar back action does, after the tip and the
        // dispatch.
        onTitlebarBack();
    }

    protected void onRequestUpdateFailed(Context context, VipAPIStatus status) {
        // No dialog is built once the activity is gone or finishing, because a dialog needs a live
        // window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A failure with an empty message shows nothing; otherwise the server message appears in a
        // dialog with one button.
        if (!TextUtils.isEmpty(status.getMessage())) {
            Dialog dialog = new CustomDialogBuilder(context).text(status.getMessage()).rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).build();
            dialog.show();

        }
    }


    protected void requestDeleteAddress() {
        if (isAnyProcessInProgress()) {
            return;
        }

        setProcessInProgress();

        final Context context = getActivity();

        CartSupport.showProgress(context);

        // Only the address id is sent; the other edited fields play no part in a delete.
        mAddressController.requestDeleteAddress(context, mAddressInfo.addressId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                clearProcessInProgress();

                CartSupport.hideProgress(context);

                onRequestDeleteSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                clearProcessInProgress();

                CartSupport.hideProgress(context);

                onRequestDeleteFailed(context, status);
            }
        });
    }

    protected void onRequestDeleteSuccess(Context context, Object data) {
        // mModifyResultDispatched stays false here, so the following onDestroy reports a modify
        // cancel to the controller.
        CartSupport.showTip(context, getString(R.string.address_edit_tip_del_success));

        onTitlebarBack();
    }

    protected void onRequestDeleteFailed(Context context, VipAPIStatus status) {
        CartSupport.showError(context, status.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destroy without a successful update, whether by going back or after a delete,
        // reports a cancel to the controller.
        if (!mModifyResultDispatched) {
            mAddressController.dispatchAddressModifyCanceled();
        }

        mModifyResultDispatched = false;
    }

    @Override
    protected void initLoadAddressInfoToAreaLevelUI() {
        // Only addresses whose status is not 2 fetch the full area chain; the parent's loading
        // step runs in every case, right after the request is sent.
        if (mAddressInfo.status != 2) {
            requestFullAreaLevel();
        }
        super.initLoadAddressInfoToAreaLevelUI();
    }

    /**
     * Does not touch the in-progress flag, so save and delete stay usable while the chain loads;
     * only the progress indicator covers it.
     */
    protected void requestFullAreaLevel() {
        final Context context = getActivity();

        CartSupport.showProgress(context);

        mAddressController.requestFullAreaLevel(context, mAddressInfo.areaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                onRequestFullAreaLevelSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                onRequestFullAreaLevelFailed(context, apiStatus);
            }
        });
    }

    protected void onRequestFullAreaLevelSuccess(Context context, Object data) {
        // A null result, or one without info, leaves the area items untouched.
        FullAreaLevelInfo fullAreaLevelInfo = (FullAreaLevelInfo) data;
        if (fullAreaLevelInfo != null && fullAreaLevelInfo.info != null) {
            onFinalAreaLevelInfoLoaded(fullAreaLevelInfo.info);
            // The chain is walked from the root through child links, and each missing level is
            // filled with a placeholder built from the deepest known id and mAreaUncoveredLabel.
            mProvinceItem = fullAreaLevelInfo.root;

            mCityItem = mProvinceItem.child;
            if (mCityItem == null) {
                // Example: a root province with id P and no child makes city, district and street
                // all the same placeholder with id P, so the deepest item still carries a real
                // area id.
                mCityItem = new AreaLevelItem(mProvinceItem.id, mAreaUncoveredLabel);
                mDistrictItem = mCityItem;
                mStreetItem = mCityItem;
                //只有province的情况，city、district和street都用同一个占位项
                updateAreaLevelInfoToUI();
            } else {
                mDistrictItem = mCityItem.child;
                if (mDistrictItem == null) {
                    // Example: province, then city C, then no district makes district and street
                    // one placeholder with id C.
                    mDistrictItem = new AreaLevelItem(mCityItem.id, mAreaUncoveredLabel);
                    mStreetItem = mDistrictItem;
                    //有city没有district的情况
                    updateAreaLevelInfoToUI();
                } else {
                    mStreetItem = mDistrictItem.child;
                    if (mStreetItem == null) {
                        //有district没有street的情况，用district拼出一个street出来做最深的地址
                        mStreetItem = new AreaLevelItem(mDistrictItem.id, mAreaUncoveredLabel);
                        updateAreaLevelInfoToUI();
                    } else {
                        //有全地址的情况，什么都不用拼了直接用
                        updateAreaLevelInfoToUI();
                    }
                }
            }
        }
    }

    protected void onRequestFullAreaLevelFailed(Context context, VipAPIStatus apiStatus) {
        // Shows the failure message; the area items are left as they were.
        CartSupport.showError(context, apiStatus.getMessage());
    }
}
