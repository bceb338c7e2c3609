/*
 * Share panel for fast orders, whose share contents arrive ready in the request's
 * ShareFastOrderBean list. initView stores the request from the share controller. initData closes
 * the activity when the request or its bean list is missing, and otherwise fills a grid with the
 * platforms named by the beans' share types. A tap on an enabled platform picks the bean for that
 * type, or a bean typed "all", fills in the local image and a missing URL, and passes it to the
 * controller. The share callback reports the outcome and closes the activity.
 */
package com.jalsalia.purchase.shareagent.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAdapterCreator;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAppListAdapter;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 极速代购的分享面板：分享内容已在请求的ShareFastOrderBean中，按平台取对应类型(或"all")的内容直接分享.
 */
public class ShareFastOrdersAgentFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, IShareListener {

    private ShareRequest mRequestBean;

    @Override
    protected int provideLayoutResId() {
        return R.layout.ishare_panel_horizontal;
    }

    @Override
    protected void initView(View rootView) {
        mRequestBean = ShareAgentCreator.getShareController().getRequest();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // With no content there is nothing to share, so the panel closes instead of showing a
        // grid.
        if (mRequestBean == null || mRequestBean.getShareFastOrderBeans() == null) {
            getActivity().finish();
            return;
        }
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        // Types that match no platform add no bit to the mask.
        List<String> types = new ArrayList<String>();
        for (ShareFastOrderBean bean : mRequestBean.getShareFastOrderBeans()) {
            types.add(bean.shareType);
        }
        // 与普通分享相同：掩码的每一位对应ishare_apps_name/ishare_apps_icon中的一项，掩码为0时显示默认平台
        int mask = UtileTools.getShareTypeMask(types);
        String[] appsName = getResources().getStringArray(R.array.ishare_apps_name);
        TypedArray ar = getResources().obtainTypedArray(R.array.ishare_apps_icon);
        ArrayList<ShareAppInfo> apps = new ArrayList<ShareAppInfo>();
        for (int i = 0; i < ar.length(); i++) {
            int id = 1 << i;
            // Bit i of the mask selects entry i of the name and icon arrays. Types at table
            // indices 2 and 4 give mask 4 | 16 = 20, so entries 2 and 4 are shown. With mask 0,
            // every entry except id 8 (index 3) is shown.
            if (mask == 0 ? id != (1 << 3) : (mask & id) > 0) {
                ShareAppInfo app = new ShareAppInfo();
                app.mId = id;
                app.mAppTitle = appsName[i];
                app.mAppIcon = ar.getResourceId(i, 0);
                // Disabled platforms still appear in the grid; onItemClick ignores taps on them.
                app.mEnable = ShareAgentCreator.getShareController().isAppEnable(getActivity(), id);
                apps.add(app);
            }
        }
        // The TypedArray is recycled once every resource id is read, as the Android API requires.
        ar.recycle();
        GridView gridView = (GridView) rootView.findViewById(R.id.share_gridview);
        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ShareAppListAdapter adapter = (ShareAppListAdapter) ShareAdapterCreator.getInstance()
                .createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SHARE_LIST);
        adapter.setAdapterData(apps);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 取该平台类型的分享内容，没有时取"all".
     */
    private ShareBean findShareBean(String shareType) {
        // An exact type match returns at once; otherwise the last bean typed "all" is used, or
        // null when there is none.
        ShareFastOrderBean all = null;
        for (ShareFastOrderBean bean : mRequestBean.getShareFastOrderBeans()) {
            if (shareType != null && shareType.equals(bean.shareType)) {
                return bean.cloneShareBean();
            }
            if ("all".equals(bean.shareType)) {
                all = bean;
            }
        }
        return all == null ? null : all.cloneShareBean();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareAppInfo app = (ShareAppInfo) parent.getAdapter().getItem(position);
        if (!app.mEnable) {
            return;
        }
        // An id outside the type table maps to a null type, which can only reach the "all"
        // fallback.
        ShareBean bean = findShareBean(UtileTools.getShareType(app.mId));
        if (bean == null) {
            // When there is neither content for this platform nor an "all" bean, the controller
            // shows an error tip and the panel closes.
            ShareAgentCreator.getShareController().showErrorTip(getActivity(), 6);
            getActivity().finish();
            return;
        }
        // The request's local image is always attached; its local URL fills in only a bean without
        // a URL of its own.
        bean.localBitmap = mRequestBean.getLocalImg();
        if (TextUtils.isEmpty(bean.shareURL)) {
            bean.shareURL = mRequestBean.getLocalShareUrl();
        }
        // This fragment is passed as the listener, so onShareCB receives the outcome of this
        // share.
        ShareAgentCreator.getShareController().doShare(bean, app.mId, this, getActivity());
        ShareAgentCreator.getShareController().shareClickChoose(app.mId);
    }

    @Override
    public void onClick(View v) {
        // The cancel button closes the panel without sharing.
        getActivity().finish();
    }

    @Override
    public void onShareCB(int errCode, int shareType, String errMsg) {
        // Each outcome, success or error, goes to the controller before the panel closes.
        ShareAgentCreator.getShareController().shareFinished(getActivity(), errCode, errMsg);
        getActivity().finish();
    }

    @Override
    public void onClickChoose(int id) {
    }
}
