/*
 * Shows the share panel as a full-width, content-height window. On first creation it adds either
 * the fast-order fragment or the regular share fragment to root_container, chosen by the share
 * controller; after recreation it reuses the fragment the manager restored. Weibo responses,
 * arriving by a new intent or on recreation, and results for request codes 10103 and 10104 are
 * passed to the controller. Back release, a press above the title view, the cancel button, the
 * share-finish broadcast and a Weibo response all call finish(), which also clears the controller.
 */
package com.jalsalia.purchase.shareagent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.custom.ShareAgentFragmentCreator;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;

@SuppressLint("SimpleDateFormat")
public class ShareAgentActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Only references the HackLoger class when ClassVerifier.PREVENT_VERIFY is set; it sets no
     * state.
     */
    public ShareAgentActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.ishare_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // The fragment manager has already restored the fragment from saved state, so it is only
        // looked up; adding another here would put a second fragment in root_container.
        if (savedInstanceState != null) {
            mFragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.root_container);
            return;
        }
        mTransaction = mFragmentManager.beginTransaction();
        // The controller's fast-order flag decides which of the two fragment types is created and
        // committed.
        boolean isFastOrderShare = ShareAgentCreator.getShareController().isFastOrderShare();
        if (isFastOrderShare) {
            mFragment = (BaseFragment) ShareAgentFragmentCreator
                    .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_Share_FastOrder_Fragment);
        } else {
            mFragment = (ShareAgentFragment) ShareAgentFragmentCreator
                    .getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_Share_Fragment);
        }
        mTransaction.add(R.id.root_container, mFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window fills the screen width but only wraps its content height.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        super.onCreate(savedInstanceState);
        // With saved state, the launching intent goes to the controller's Weibo handler with this
        // activity as the Response, so onResponse can still be reached after recreation.
        if (savedInstanceState != null) {
            ShareAgentCreator.getShareController().handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo result arrives as a new intent to this running activity and is handed to the
        // controller, which calls back onResponse.
        ShareAgentCreator.getShareController().handleWeiboResponse(intent, this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel view closes the activity; clicks on any other view are ignored.
        if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    protected BaseFragment mFragment;

    private FragmentManager mFragmentManager;

    private FragmentTransaction mTransaction;

    @Override
    protected String[] provideBroadcastActions() {
        // Any broadcast delivered to onReceiveBroadcast finishes the activity; the action is not
        // checked there.
        return new String[] { "com.synerel.shop.action_SHARE_FINISH" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Back is consumed on release and returns true without reaching super; back press-down and
        // every other key go to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and sets a slide-up-out exit animation with no enter
        // animation.
        overridePendingTransition(0, R.anim.ishare_push_up_out);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        VSLog.debug(baseResp.errMsg + "errCode:" + baseResp.errCode);
        
        // Weibo codes are remapped before reporting: 0 stays 0, 1 becomes 2, 2 becomes 1, and any
        // other code is reported as 0; for example errCode 1 reaches shareFinished as 2.
        int errCode = 0;
        switch (baseResp.errCode) {
            case 0:
                errCode = 0;
                break;
            case 1:
                errCode = 2;
                break;
            case 2:
                errCode = 1;
                break;
            default:
                break;
        }
        ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), errCode,
                baseResp.errMsg);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 10103 and 10104 are forwarded to the controller; other results are
        // left to the base class.
        if (requestCode == 10103 || requestCode == 10104) {
            ShareAgentCreator.getShareController().onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On press-down outside the area isInFocusArea accepts, the activity finishes, yet the
		// event is still passed on to super.
		int downAction = ev.getAction();
		if (downAction == MotionEvent.ACTION_DOWN) {
			View focusView = getCurrentFocus();
			if (!isInFocusArea(focusView, ev)) {
		        finish();
		    }
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Returns true when no view has focus; otherwise true only when the touch y is below the title
	 * view's top in the window, e.g. title top 300 and touch y 120 gives false and the panel
	 * closes.
	 */
	private boolean isInFocusArea(View focus, MotionEvent motionEvent) {
		if (focus != null) {
			View titleView = findViewById(R.id.title_view);
			int[] title = {0, 0};
			titleView.getLocationInWindow(title);
			if (motionEvent.getY() > title[1]) {
				return true;
			} else {
				return false;
			}		
		} else {
			return true;
		}
	}
	
    @Override
    public void finish() {
        // Every close path above goes through here, so the controller's state is cleared after
        // each share or cancel.
        super.finish();
        ShareAgentCreator.getShareController().clear();
    }
}
