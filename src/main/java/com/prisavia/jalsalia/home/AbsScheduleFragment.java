/*
 * Base plugin fragment that binds a schedule service for its lifetime, reports page entry on each
 * resume, and refreshes schedule labels when a bus event asks for it. onCreate gets the service
 * from ServiceSP, binds it to the host activity and registers on EventBus. onDestroy clears
 * pending handler work, unbinds and unregisters. When the refresh event arrives while the fragment
 * is hosted in MainActivity, it either shows a dialog that reloads on dismissal or reloads
 * directly.
 */
package com.prisavia.jalsalia.home;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.allerel.component.BasePluginFragment;
import com.prisavia.jalsalia.factory.ServiceSP;
import com.prisavia.jalsalia.home.Go.IScheduleService;
import com.prisavia.jalsalia.home.Go.ScheduleEvent;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class AbsScheduleFragment extends BasePluginFragment {
	/**
	 * Runs the dialog's delayed auto-dismiss. onDestroy removes all of its pending callbacks, so
	 * none runs after the fragment is destroyed.
	 */
	Handler mHandler = new Handler();

	private CpPage mCpPage;

	public AbsScheduleFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	protected void initListener() {

	}
	IScheduleService mService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0x00004e25 is the ID that ServiceSP maps to ScheduleService. The cast assumes that
		// object implements IScheduleService.
		mService = (IScheduleService)ServiceSP.getServiceSP().createService(0x00004e25);
		mService.onBind(getActivity());
		EventBus.getDefault().register(this);
		mCpPage = new CpPage("page_weipintuan_channel");
	}

	@Override
	public void onResume() {
		super.onResume();
		CpPage.property(mCpPage, "首页");
		CpPage.enter(mCpPage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mService.onUnbind(getActivity());
		EventBus.getDefault().unregister(this);
	}

	public void loadScheduleInfo(int type) {
		mService.loadScheduleLabels(type);
	}

	public void onEventMainThread(ScheduleEvent event) {
		switch (event.what) {
		// Only this event code is acted on; any other code leaves the switch without doing
		// anything.
		case 104708:
			showRefreshScheduleDialog();
			break;
		}

	}

	protected void showRefreshScheduleDialog() {
		if (getActivity() instanceof MainActivity) {
			// position is used as an index into the running task list, so it must be below that
			// list's size. A negative value leads straight to a plain reload.
			int position=PackageUtil.getAppRunningCode(getActivity());
			  ActivityManager activityManager = (ActivityManager) getActivity()
			    .getSystemService(Context.ACTIVITY_SERVICE);
			  List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
			    .getRunningTasks(Integer.MAX_VALUE);
			  // If the task list is null or empty, or position is negative, the labels are
			  // reloaded without showing anything. If the chosen task or its top activity is null,
			  // neither the dialog nor a reload happens.
			  if (runningTaskInfos != null && runningTaskInfos.size()>0 && position>=0) {
			   ActivityManager.RunningTaskInfo runningTaskInfo=runningTaskInfos.get(position);
			   if(null!=runningTaskInfo&&null!=runningTaskInfo.topActivity){
			    // The dialog is shown only when MainActivity is the top activity of that task.
			    // Otherwise the labels reload silently.
			    if(runningTaskInfo.topActivity.getClassName().equals(MainActivity.class.getName())){
			     final Dialog dialog= new CustomDialogBuilder(getActivity()).title("有新商品上线了，赶紧去抢~")
			       .midBtn("刷新首页", null).build();
			     // Reloading in the dismiss listener covers any dismissal, including the timed one
			     // posted below.
			     dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			      {
			       if (ClassVerifier.PREVENT_VERIFY) {
			        System.out.println(HackLoger.class);
			       }
			      }
			      
			      @Override
			      public void onDismiss(DialogInterface dialog) {
			       loadScheduleInfo(1);
			       }
			     });
			     dialog.show();
			     mHandler.postDelayed(new Runnable() {
			      {
			       if (ClassVerifier.PREVENT_VERIFY) {
			        System.out.println(HackLoger.class);
			       }
			      }
			      
			      @Override
			      public void run() {
			       // Dismisses only a dialog that is still showing, so one the user already closed
			       // is left alone. Any exception from dismiss is swallowed.
			       if(dialog.isShowing())
			       try {
			        dialog.dismiss();
			       } catch (Exception e) {}
			      }
			     }, 3000);
			    }else{
			     loadScheduleInfo(1);
			    }
			   }
			  } else {
				  loadScheduleInfo(1);
				  
			  }
		}
	}
}
