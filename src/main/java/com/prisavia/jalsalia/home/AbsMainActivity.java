/*
 * Base main-screen activity that wires a common service, an EventBus subscription and a
 * broadcast-triggered cart reminder into the wrapper activity's lifecycle. initData registers on
 * the bus, obtains the service from ServiceSP, and hands it this activity before asking it to
 * initialise. Later intents are forwarded to the same service. Leaving the app needs a second back
 * press within two seconds, and that exit, like the one triggered by a bus event, ends the app and
 * the process.
 */
package com.prisavia.jalsalia.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.alarm.AlarmDialogUtils;
import com.prisavia.jalsalia.component.alarm.ICartNotificationListener;
import com.prisavia.jalsalia.component.update.ZdDownloadManager;
import com.prisavia.jalsalia.factory.ServiceSP;
import com.prisavia.jalsalia.home.common.IMainCommonService;
import com.prisavia.jalsalia.home.common.MainCommonEvent;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import de.greenrobot.event.EventBus;

public abstract class AbsMainActivity extends BaseWrapperActivity
{
    /**
     * Assigned in initData and then used by onNewIntent, so initData must run before any new
     * intent is delivered.
     */
    IMainCommonService mService;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Zero means no such
     * press yet.
     */
    private long exitTime = 0;

    public AbsMainActivity()
    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
    	 super.initData(savedInstanceState);
    	EventBus.getDefault().register(this);
      // 20006 is the same value as the 0x00004e26 case in ServiceSP, which builds a
      // MainCommonService. The cast assumes that object implements IMainCommonService.
      mService= (IMainCommonService) ServiceSP.getServiceSP().createService(20006);
       mService.setActivity(this);
       mService.initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This unregister matches the register in initData, so the bus keeps no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        ZdDownloadManager.getInstance().unregisterNetReceiver(this);
    }

    @Override
    protected String[] provideBroadcastActions()
    {
    String[] actions = new String[1];
    actions[0] = "action_show_5min_dialog_main_page";
    return actions;
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent)
    {
    if ("action_show_5min_dialog_main_page".equals(action)) {
            show5minGoCartDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        mService.handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 判断是否是返回建
    	boolean handled = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000. A
	        // second press at 11500 is 1500 ms later, so it exits and reports the key as handled.
	        if ((System.currentTimeMillis() - exitTime) > 2000) {
	            ToastUtils.showToast(getString(R.string.exit_confirm));
	            exitTime = System.currentTimeMillis();
	        } else {
	            //当前app退出时也结束当前进程释放资源
	            exitAndReleaseResources();
	            handled = true;
	        }
    	}
        
        return handled;
    }

    public void onEventMainThread(MainCommonEvent event)
    {
    switch (event.what) {
        	// This event code triggers the same full exit as a double back press; every other code
        	// is ignored.
        	case 133380:
        	exitAndReleaseResources();
        	break;
        default:
        	break;
        }
    }

    public void show5minGoCartDialog()
    {
    	 AlarmDialogUtils.show5minGoCartDialog(this,new ICartNotificationListener()
        {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onClickOK() {
				Cart.enterCart(AbsMainActivity.this);
			}

			@Override
			public void onClickCancel() {
				}
        });
    }
    
    private void exitAndReleaseResources() {
    	   AppInit.exitApp();
    	   finish();
    	   // System.exit runs last, after the app-level exit hook and finish, so the whole process
    	   // ends once those have run.
    	   System.exit(0);
	}

}
