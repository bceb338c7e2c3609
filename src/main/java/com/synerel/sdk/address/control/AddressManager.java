/*
 * Keeps a local cache of the user's delivery addresses and the current default address, and wraps
 * the address, ID-card and area-lookup HTTP calls made through AQueryCallbackUtil. Each address
 * request routes success or failure to a protected handler. That handler updates mAddressList
 * before passing the outcome to the caller's callback, so subclasses can change a step by
 * overriding its handler. After each successful list, add, update or delete,
 * autoSelectDefaultAddress reorders the cache so a flagged default sits first and refreshes
 * mDefAddress. Area lookups return one level at a time, and requestFullAreaLevel chains them
 * upward from a starting area id to build a linked path to the top level.
 */
package com.synerel.sdk.address.control;

import android.text.TextUtils;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelDetailInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.model.request.PostAddAddressParam;
import com.synerel.sdk.address.model.request.PostModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.address.model.result.DeleteAddressResult;
import com.synerel.sdk.address.model.result.GetAddressListResult;
import com.synerel.sdk.address.model.result.GetIdCardResult;
import com.synerel.sdk.address.model.result.PostAddAddressResult;
import com.synerel.sdk.address.model.result.PostModifyAddressResult;
import com.synerel.sdk.address.model.result.VerifyIdCardResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.IVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressManager {
    /**
     * Shared cache of loaded addresses, wrapped with Collections.synchronizedList; after
     * autoSelectDefaultAddress runs, a flagged default address is at index 0.
     */
    protected final List<AddressInfo> mAddressList;
    /**
     * Current default address, written only by autoSelectDefaultAddress and resetAddress; null
     * when the cache is empty.
     */
    protected AddressInfo mDefAddress;

    public AddressManager() {
        mAddressList = Collections.synchronizedList(new ArrayList<AddressInfo>(5));
    }

    /**
     * 返回已加载的地址列表，可以不处理，可以直接用于显示
     *
     * @return
     */
    public List<AddressInfo> getAddressList() {
        // Returns the live cached list, not a copy, so changes made through it alter this
        // manager's state and the default ordering.
        return mAddressList;
    }

    /**
     * 按照AddressId查找地址
     *
     * @param addressId AddressId
     * @return
     */
    public AddressInfo getAddressById(String addressId) {
        List<AddressInfo> addressInfoList = getAddressList();
        // Linear scan that skips null entries and returns the first address whose addressId
        // matches; null when none does.
        for (int i = 0; i < addressInfoList.size(); i++) {
            AddressInfo info = addressInfoList.get(i);
            if (!ObjectUtils.checkNull(info) && ObjectUtils.equals(info.addressId, addressId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 返回已加载的默认地址信息
     *
     * @return
     */
    public AddressInfo getDefaultAddress() {
        return mDefAddress;
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * 请求全量的地址列表，由回调方法返回
     *
     * @param callback 返回回调
     */
    public void requestAddressList(final GetAddressParam param, final VipAPICallback callback) {
        // The response is parsed as GetAddressListResult and, on success, replaces the whole
        // cache.
        AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_LIST, param, GetAddressListResult.class, new VipAPICallback() {

            public void onSuccess(Object data) {
                onRequestAddressListSuccess(param, callback, data);
            }

            public void onFailed(VipAPIStatus status) {
                onRequestAddressListFailed(param, callback, status);
            }

        });
    }

    /**
     * 请求快递地址列表，由回调方法返回
     *
     * @param callback 返回回调
     */
    public void requestAddressExpressList(final GetAddressParam param,
                                          final VipAPICallback callback) {
        // Shares its handlers with requestAddressList, so an express list also replaces the cached
        // list and the default.
        AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_EXPRESS_LIST, param,
                GetAddressListResult.class, new VipAPICallback() {

                    public void onSuccess(Object data) {
                        onRequestAddressListSuccess(param, callback, data);
                    }

                    public void onFailed(VipAPIStatus status) {
                        onRequestAddressListFailed(param, callback, status);
                    }

                });
    }

    protected void onRequestAddressListSuccess(GetAddressParam param, VipAPICallback callback, Object data) {
        // Clearing first means a null response leaves an empty cache and, after default selection,
        // a null mDefAddress.
        mAddressList.clear();
        if (data != null) {
            mAddressList.addAll((List<AddressInfo>) data);
        }
        // Passing null clears no flags, so only the isDefault values from the server decide the
        // default.
        autoSelectDefaultAddress(null);
        // The caller receives the cached list instance itself.
        callback.onSuccess(mAddressList);
    }

    protected void onRequestAddressListFailed(GetAddressParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    protected void autoSelectDefaultAddress(AddressInfo addrInfo) {
        // When the given address is flagged default, every entry with a different addressId loses
        // its flag, so only entries sharing its addressId keep it.
        if (addrInfo != null && addrInfo.isDefault) {
            for (AddressInfo info : mAddressList) {
                if (!info.addressId.equals(addrInfo.addressId)) {
                    info.isDefault = false;
                }
            }
        }
        AddressInfo defAddress = null;
        // The first flagged entry in list order is taken as the default.
        for (int i = 0; i < mAddressList.size(); i++) {
            AddressInfo addressInfo = mAddressList.get(i);
            if (addressInfo.isDefault) {
                defAddress = addressInfo;
                break;
            }
        }
        if (defAddress != null) {
            // Moves the flagged default to the front; for example [A, B(default), C] becomes [B,
            // A, C].
            mAddressList.remove(defAddress);
            mAddressList.add(0, defAddress);
        } else {
            if (mAddressList.isEmpty()) {
                defAddress = null;
            } else {
                // With no flagged entry, the first address becomes the default without changing
                // its isDefault flag or the order.
                defAddress = mAddressList.get(0);
            }
        }
        mDefAddress = defAddress;
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * 添加一个地址
     *
     * @param param    添加请求参数
     * @param callback 添加请求回调
     */
    public void addAddress(final PostAddAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_ADD, param,
                PostAddAddressResult.class, new VipAPICallback() {

                    public void onSuccess(Object data) {
                        onAddAddressSuccess(param, callback, data);
                    }

                    public void onFailed(VipAPIStatus status) {
                        onAddAddressFailed(param, callback, status);
                    }
                });
    }

    protected void onAddAddressSuccess(PostAddAddressParam param, VipAPICallback callback, Object data) {
        List<AddressInfo> addressInfoArr = (List<AddressInfo>) data;
        // Only the first element of the response list is used; the response must hold at least one
        // address.
        AddressInfo addressInfo = addressInfoArr.get(0);
        if (TextUtils.isEmpty(addressInfo.areaName)) {// 填入使用参数的areaName作为地址的地区描述
            addressInfo.areaName = param.areaName;
        }
        mAddressList.add(0, addressInfo);// 添加到地址列表第1个
        // If the new address is not flagged default, an existing default moves back in front of
        // it: [A(default), B] plus C gives [C, A, B], then [A, C, B].
        autoSelectDefaultAddress(addressInfo);
        // The callback gets the single new address, while update and delete pass the raw response
        // data.
        callback.onSuccess(addressInfo);
    }

    protected void onAddAddressFailed(PostAddAddressParam param, VipAPICallback callback, VipAPIStatus status) {
        // code为501或18501时使用本地的超出范围提示文案
        if (status.getCode() == 501 || status.getCode() == 18501) {
            // The status object is changed in place before it is forwarded, so the caller sees the
            // local message.
            status.message(BaseApplication.getAppContext().getString(R.string.checkout_address_operr_add_overrange));
        }

        callback.onFailed(status);
    }

    /**
     * 修改一个地址
     *
     * @param param    修改请求参数
     * @param callback 修改请求回调
     */
    public void updateAddress(final PostModifyAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_UPDATE, param, PostModifyAddressResult.class, new VipAPICallback() {

            public void onSuccess(Object data) {
                onUpdateAddressSuccess(param, callback, data);
            }

            public void onFailed(VipAPIStatus status) {
                onUpdateAddressFailed(param, callback, status);
            }

        });
    }

    protected void onUpdateAddressSuccess(PostModifyAddressParam param, VipAPICallback callback, Object data) {
        List<AddressInfo> addressInfoArr = (List<AddressInfo>) data;
        AddressInfo newAddressInfo = addressInfoArr.get(0);
        // Replaces the first cached entry that ObjectUtils.equals matches with the returned
        // object; if none matches, the cache is left as it was and the updated address is not
        // added.
        for (int i = 0; i < mAddressList.size(); i++) {
            AddressInfo addressInfo = mAddressList.get(i);
            if (ObjectUtils.equals(addressInfo, newAddressInfo)) {
                mAddressList.set(i, newAddressInfo);// 替换成最新的
                break;
            }
        }
        // Reapplies default selection, so a newly flagged default clears the other flags and moves
        // to the front.
        autoSelectDefaultAddress(newAddressInfo);
        callback.onSuccess(data);
    }

    protected void onUpdateAddressFailed(PostModifyAddressParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 删除一个地址
     *
     * @param param    删除请求参数
     * @param callback 删除请求回调
     */
    public void deleteAddress(final DeleteAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_DELETE,
                param, DeleteAddressResult.class, new VipAPICallback() {

                    public void onSuccess(Object data) {
                        onDeleteAddressSuccess(param, callback, data);
                    }

                    public void onFailed(VipAPIStatus status) {
                        onDeleteAddressFailed(param, callback, status);
                    }

                });
    }

    protected void onDeleteAddressSuccess(DeleteAddressParam param, VipAPICallback callback, Object data) {
        // Removes only the first entry whose addressId equals the request's; the response data is
        // not inspected.
        Iterator<AddressInfo> ite = mAddressList.iterator();
        while (ite.hasNext()) {
            AddressInfo addressInfo = ite.next();
            if (ObjectUtils.equals(addressInfo.addressId, param.addressId)) {// 查找到删除的地址
                ite.remove();// 移除出列表
                break;
            }
        }
        // If the deleted address was the default, the first remaining entry becomes mDefAddress
        // while its isDefault flag stays false; for example [A(default), B] becomes [B] with B as
        // default.
        autoSelectDefaultAddress(null);
        callback.onSuccess(data);
    }

    protected void onDeleteAddressFailed(DeleteAddressParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 校验身份证信息
     *
     * @param param
     * @param callback
     */
    public void verifyIdCard(VerifyIdCardParam param, VipAPICallback callback) {
        // Forwards straight to the caller's callback; the address cache is not touched.
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_VERIFY_IDCARD,
                param, VerifyIdCardResult.class, callback);
    }

    /**
     * 获取该用户实名的身份证
     *
     * @param param
     * @param callback 
     */
    public void getIdCard(GetIdcardParam param, VipAPICallback callback) {
        // The result goes straight to the caller; nothing is cached here.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_GET_IDCARD,
                param, GetIdCardResult.class, callback);
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * 重置地址
     */
    public void resetAddress() {
        // Clears only the local cache; no request is sent.
        mAddressList.clear();
        mDefAddress = null;
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * 请求省、市、区/县或街道的列表(根据areaid)
     */
    public void requestAreaLevelInfo(GetAreaListParam param, final IVipAPICallback callback) {
        // Requests one level of the area tree as raw JSON, where data.info describes the area
        // itself and data.childList its children.
        AQueryCallbackUtil.commonGet(APIConfig.GET_AREA_DATA,
                param, JSONObject.class, new VipAPICallback() {

                    public void onSuccess(Object data) {
                        JSONObject parent = (JSONObject) data;
                        JSONObject object = null;
                        AreaLevelDetailInfo info = null;
                        AreaLevelItem[] list = null;
                        // Parsing errors in this block and the next are swallowed; a missing or
                        // unparsable info leaves info null, and a missing childList leaves list
                        // null.
                        try {
                            object = parent.optJSONObject("data");
                            if (object == null) {
                                // A response without a "data" object ends here with an empty
                                // result.
                                callback.onSuccess(new AreaLevelInfo());
                                return;
                            }
                            JSONObject infoJson = object.optJSONObject("info");
                            info = JsonUtils.parseJson2Obj(infoJson.toString(), AreaLevelDetailInfo.class);
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray listJson = object.optJSONArray("childList");
                            list = JsonUtils
                                    .parseJson2Obj(listJson.toString(), AreaLevelItem[].class);
                        } catch (Exception e) {
                        }

                        AreaLevelInfo areaLevelInfo = new AreaLevelInfo();
                        areaLevelInfo.info = info;
                        // list is assigned only when childList parsed; otherwise
                        // areaLevelInfo.list keeps whatever AreaLevelInfo sets by default.
                        if (list != null) {
                            // Copies into an ArrayList because Arrays.asList gives a fixed-size
                            // list whose iterator cannot remove entries, which filter0AreaItem
                            // needs.
                            areaLevelInfo.list = new ArrayList<AreaLevelItem>(Arrays.asList(list));
                        }
                        filter0AreaItem(areaLevelInfo.list);
                        callback.onSuccess(areaLevelInfo);
                    }

                    // Removes, in place, null items, items with a null id and items whose id is
                    // the string "0"; a null list is ignored.
                    private void filter0AreaItem(List<AreaLevelItem> list) {
                        if (list != null) {
                            Iterator<AreaLevelItem> ite = list.iterator();
                            while (ite.hasNext()) {
                                AreaLevelItem item = ite.next();
                                if (ObjectUtils.checkNull(item) || ObjectUtils.checkNull(item.id) || "0".equals(item.id)) {
                                    ite.remove();
                                }
                            }
                        }
                    }

                    public void onFailed(VipAPIStatus status) {
                        callback.onFailed(status);
                    }

                });
    }

    /**
     * 请求完整的地址级别信息
     *
     * @param param    请求参数
     * @param callback 请求回调
     */
    public void requestFullAreaLevel(GetFullAreaLevelParam param, VipAPICallback callback) {
        // Each call uses a fresh task, so separate lookups do not share chain state.
        new LoadAreaByStreetTask(param, callback).start();
    }

    /**
     * Walks the area tree upward from a starting area id with one requestAreaLevelInfo call per
     * level, linking the levels through AreaLevelItem.child so the last item reached is the top
     * and its chain leads down to the start.
     */
    protected class LoadAreaByStreetTask implements IVipAPICallback {
        protected GetFullAreaLevelParam getFullAreaLevelParam;
        /**
         * Created from the first level that returns info, so result.info describes the starting
         * area; it stays null if that first response has none.
         */
        protected FullAreaLevelInfo result;
        protected VipAPICallback callback;
        /**
         * Item for the level being requested now; the levels loaded earlier hang below it through
         * child.
         */
        protected AreaLevelItem mCurInfo;

        public LoadAreaByStreetTask(GetFullAreaLevelParam param, VipAPICallback callback) {
            mCurInfo = new AreaLevelItem();
            getFullAreaLevelParam = param;
            this.callback = callback;
        }

        public void start() {
            mCurInfo.id = getFullAreaLevelParam.areaid;
            request(mCurInfo.id);
        }

        protected void request(String code) {
            GetAreaListParam param = new GetAreaListParam();
            param.areaid = code;
            // Passes this task as the callback, so each response comes back into onSuccess.
            requestAreaLevelInfo(param, this);
        }

        @Override
        public void onSuccess(Object data) {
            AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;
            if (areaLevelInfo != null && areaLevelInfo.info != null) {
                if (result == null) {
                    result = new FullAreaLevelInfo();
                    result.info = areaLevelInfo.info;
                }
                // Overwrites the requested id with the code from the server and fills in the name.
                mCurInfo.id = areaLevelInfo.info.code;
                mCurInfo.name = areaLevelInfo.info.name;
                // A null or whitespace-only parentCode marks the top level and ends the walk.
                if (ObjectUtils.checkNull(areaLevelInfo.info.parentCode)
                        || areaLevelInfo.info.parentCode.matches("\\s*")) {
                    onLoaded();
                } else {
                    // Example: starting at street S whose parent is D, the S item becomes the
                    // child of a new item for D, which is requested next; this repeats until a
                    // level has no parent.
                    AreaLevelItem child = mCurInfo;
                    mCurInfo = new AreaLevelItem();
                    mCurInfo.child = child;
                    mCurInfo.id = areaLevelInfo.info.parentCode;
                    request(mCurInfo.id);
                }
            } else {
                // A level without info also ends the walk; that item keeps only its id and no
                // name, and if it is the first level the callback receives null.
                onLoaded();
            }
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            // A failure at any level reports only the status; the levels already loaded are
            // dropped.
            callback.onFailed(status);
        }

        protected void onLoaded() {
            if (result != null) {
                if (result.root == null) {
                    // root is the topmost item, and its child links lead down to the starting
                    // area.
                    result.root = mCurInfo;
                }
            }
            callback.onSuccess(result);
        }
    }
}
