/*
 * Runs the share panel: it takes the pending request from the share controller, loads the scene
 * for the request's scene id, and builds a four-column grid of share targets from the scene's
 * bitmask. A tap on an enabled target resolves a ShareBean, by share type, then the "all" bean,
 * then a server request, and passes it to the controller's doShare. The result comes back through
 * onShareCB, which reports it and finishes the activity. A progress indicator is shown while the
 * scene or share info loads; with Constants.DEBUG set, test() instead takes the first scene
 * returned by refreshData.
 */
package com.jalsalia.purchase.shareagent.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAdapterCreator;
import com.jalsalia.purchase.shareagent.ui.adapter.ShareAppListAdapter;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fragment of sharing
 *
 */
public class ShareAgentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IShareListener {

    /**
     * Taken from the controller in initView; when null, both initView and initData finish the
     * activity, since finish does not stop the remaining lifecycle calls.
     */
    private ShareRequest mRequestBean;
    @Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loaded scene, or null until the scene request answers.
	 */
	private ShareSceneBean mScene;
    /**
     * Set once the progress indicator has been shown and never reset here, so later scene loads
     * run without it.
     */
    private boolean mIsSceneOk;
    /**
     * Both arrays are keyed by a single-bit app id (1, 2, 4, ...), the same id passed to the
     * controller as ShareAppInfo.mId.
     */
    private SparseArray<String> mShareAppTitles = new SparseArray<String>();
    private SparseArray<Integer> mShareAppIcons = new SparseArray<Integer>();

    public ShareAgentFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.ishare_panel_horizontal;
    }

    @Override
    protected void initView(View rootView) {
        mRequestBean = ShareAgentCreator.getShareController().getRequest();
        if (mRequestBean == null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        if (mRequestBean == null) {
            getActivity().finish();
        } else {
            VSLog.debug(mRequestBean.toString());
            initSceneData();
        }
    }

    private void initSceneData() {
        if (Constants.DEBUG) {
            test();
        } else {
    	// A scene is requested only when none is loaded or the request's scene id differs from the
    	// loaded scene's sceneSession.
    	if (mScene == null || !mRequestBean.getSenceId().equals(mScene.sceneSession)) {
    		if (!mIsSceneOk) {
    			showProgress();
    			mIsSceneOk = true;
    		}
    		ShareAgentCreator.getShareController().prepareShareScene(mRequestBean.getSenceId(),
    				new IRequestCallBack<ShareSceneBean>() {
    					{
    						if (ClassVerifier.PREVENT_VERIFY) {
    							System.out.println(HackLoger.class);
    						}
    					}

    					@Override
    					public void onResponse(int tag, ShareSceneBean bean) {
    						// mScene is stored even when null; a null scene shows a toast and
    						// closes, otherwise the grid is built and the preview image is loaded
    						// from imageURL.
    						mScene = bean;
    						dismissProgress();
    						if (bean == null) {
    							ToastUtils.showLongToast(R.string.ishare_no_share_info);
    							getActivity().finish();
    						} else {
    							initGridView();
    							AQuery aq = new AQuery(mRootView.findViewById(R.id.preview_img));
    							aq.image(bean.imageURL);
    						}
    					}
    				});
    	}
	}
    }

    private void initGridView() {
        mRootView.findViewById(R.id.cancel).setOnClickListener(this);
        GridView gridView = (GridView) mRootView.findViewById(R.id.share_gridview);

        int shareApps = mScene.getShareAppMask();
        String[] appsName = getResources().getStringArray(R.array.ishare_apps_name);
        // Icon resource ids are read out of the typed array before it is recycled; appsName must
        // be at least as long as the icon array.
        TypedArray ar = getResources().obtainTypedArray(R.array.ishare_apps_icon);
        int len = ar.length();
        int[] appsIcon = new int[len];
        for (int i = 0; i < len; i++) {
            appsIcon[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();

        // 默认初始化
        if (shareApps == 0) {
            // With a zero mask, every bit j below 1 << icon count is used except bit 8 (index 3);
            // with 5 icons that gives j = 1, 2, 4, 16 for indices 0, 1, 2, 4.
            int i = 0;
            for (int j = 1; j < (1 << appsIcon.length); j = j << 1) {
                if (j != (1 << 3)) {
                    mShareAppTitles.put(j, appsName[i]);
                    mShareAppIcons.put(j, appsIcon[i]);
                }
                i += 1;
            }
        } else {
            int i = 0;

            // Bit 1 << i in the mask selects appsName[i] and appsIcon[i]; a mask of 5 shows
            // indices 0 and 2, and bits at or above 1 << icon count are ignored.
            for (int j = 1; j < (1 << appsIcon.length); j = j << 1) {
                // 根据mask选择是否显示
                boolean isShareUse = (shareApps & j) > 0;
                if (isShareUse) {
                    mShareAppTitles.put(j, appsName[i]);
                    mShareAppIcons.put(j, appsIcon[i]);
                }
                i += 1;
            }
        }

        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // SparseArray.keyAt walks keys in ascending order, so grid order follows bit order; put
        // replaces any earlier entry for the same key.
        ArrayList<ShareAppInfo> apps = new ArrayList<ShareAppInfo>(appsName.length);
        for (int i = 0; i < mShareAppIcons.size(); i++) {
            ShareAppInfo app = new ShareAppInfo();
            int key = mShareAppIcons.keyAt(i);
            app.mAppIcon = mShareAppIcons.get(key);
            app.mAppTitle = mShareAppTitles.get(key);
            app.mId = key;
            // The controller decides per app id whether the target is enabled.
            app.mEnable = ShareAgentCreator.getShareController().isAppEnable(getActivity(), key);
            apps.add(app);
        }
        // The cast holds because the share-list type yields a ShareAppListAdapter.
        ShareAppListAdapter adapter = (ShareAppListAdapter) ShareAdapterCreator.getInstance()
                .createAdapter(getActivity(),
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SHARE_LIST);
        adapter.setAdapterData(apps);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Runs only while no scene is loaded, takes the first entry of the returned map and copies its
     * sceneSession into the request; no grid is built on this path, and a missing scene shows an
     * error tip and toast without closing.
     */
    private void test() {
        if (mScene == null) {
            showProgress();
            ShareAgentCreator.getShareController().refreshData(new IRequestCallBack() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onResponse(int tag, Object o) {
                    if (o != null && o instanceof HashMap) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, ShareSceneBean> map = (HashMap<String, ShareSceneBean>) o;
                        Iterator<Map.Entry<String, ShareSceneBean>> it = map.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, ShareSceneBean> entry = it.next();
                            mScene = entry.getValue();
                            mRequestBean.setSenceId(mScene.sceneSession);
                            break;
                        }
                    }
                    dismissProgress();
                    if (mScene == null) {
                        ShareAgentCreator.getShareController().showErrorTip(getActivity(), tag);
                        ToastUtils.showLongToast(R.string.ishare_no_share_info);
                    } else {
                        AQuery aq = new AQuery(mRootView.findViewById(R.id.preview_img));
                        aq.image(mScene.imageURL);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both the cancel button and the content layout close the panel; only cancel gets this
        // listener in initGridView.
        if (v.getId() == R.id.cancel) {
            getActivity().finish();
        } else if (v.getId() == R.id.share_content_layout) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShareAppInfo app = (ShareAppInfo) parent.getAdapter().getItem(position);
        // Taps on disabled targets return silently.
        if (!app.mEnable) {
            return;
        }
        
        if (mScene == null) {
            ToastUtils.showLongToast(R.string.ishare_no_share_info);
            getActivity().finish();
        } else {
            // 网络请求获取后台接口数据
            showProgress();
            // The bean for this app's share type is tried first, then the "all" bean, and only if
            // both are null is the share info fetched.
            ShareBean bean = mScene.getShareBean(UtileTools.getShareType(app.mId));
            if (bean == null) {
                bean = mScene.getShareBean("all");
            }
            if (bean == null) {
                ShareAgentCreator.getShareController().getShareInfo(mScene,
                		UtileTools.getShareType(app.mId), new IRequestCallBack<ShareBean>() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(HackLoger.class);
                                }
                            }

                            @Override
                            public void onResponse(int tag, ShareBean bean) {
                                // A fetched bean gets the request's local image and, when its
                                // shareURL is empty, the request's local share URL; the
                                // cached-bean path skips both.
                                dismissProgress();
                                if (bean != null) {
                                    bean.localBitmap = mRequestBean.getLocalImg();
                                    if (TextUtils.isEmpty(bean.shareURL)){
                                        bean.shareURL = mRequestBean.getLocalShareUrl();
                                    }
                                }
                                // A nonzero tag shows an error tip and closes; a zero tag shares
                                // even when the bean is null.
                                if (tag != 0) {
                                    ShareAgentCreator.getShareController().showErrorTip(getActivity(), tag);
                                    getActivity().finish();
                                } else {
                                    ShareAgentCreator.getShareController()
                                    .doShare(bean, app.mId, ShareAgentFragment.this, getActivity());
                                    SDKSupport.hideProgress(getActivity());
                                }
                            }
                        });
            } else {
                ShareAgentCreator.getShareController().doShare(bean, app.mId, this, getActivity());
                SDKSupport.hideProgress(getActivity());
            }
            // Runs right after the share starts, so on the fetch path it fires before the share
            // info arrives.
            ShareAgentCreator.getShareController().shareClickChoose(app.mId);
        }
    }
    @Override
    public void onShareCB(int errCode, int shareType, String errMsg) {
        // The share type is not used; errCode and errMsg go to the controller, then the activity
        // closes.
        ShareAgentCreator.getShareController().shareFinished(getActivity(), errCode, errMsg);
        getActivity().finish();
    }
    @Override
    public void onClickChoose(int id) {
    }
    /**
     * Both helpers route through SDKSupport with the host activity.
     */
    private void showProgress() {
        SDKSupport.showProgress(getActivity());
    }

    private void dismissProgress() {
        SDKSupport.hideProgress(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
