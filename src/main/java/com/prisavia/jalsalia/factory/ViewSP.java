/*
 * Singleton factory that maps an integer view ID to a host View built against the given Activity;
 * only one ID is handled and every other ID yields null.
 */
package com.prisavia.jalsalia.factory;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.allerel.serverframe.BaseViewSP;
import com.prisavia.jalsalia.home.MainADView;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ViewSP  extends BaseViewSP{

private static ViewSP mViewSP=null;



public static ViewSP getViewSP()
{
	if(mViewSP==null)
		mViewSP=new ViewSP();
	
	
	return mViewSP;	
}

private ViewSP()
{
	if (ClassVerifier.PREVENT_VERIFY) {
		System.out.println(HackLoger.class);
	}
}

		  
	protected View getHostViewID(int viewID,Activity activity){Log.i("getHostFragmentByID","getHostFragmentByID pluginID " +  viewID);
	View instanceView=null;
	switch(viewID)
		  {
			  // A new MainADView is built per call, with the supplied activity passed to its
			  // constructor. Unknown IDs return null.
			  case 0x00004e22:
				  instanceView=new MainADView(activity);
				  break;
			  default:  
		  }
			return instanceView;
		
		
	}
	
	
	

}
