/*
 * Singleton factory that turns an integer plugin ID into a newly built host Fragment through its
 * base class's lookup hook; only one ID is recognised, and every other ID yields null.
 */
package com.prisavia.jalsalia.factory;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.allerel.serverframe.BaseFragmentSP;
import com.prisavia.jalsalia.home.GoFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class FragmentSP extends BaseFragmentSP{
	private static FragmentSP mFragmentSP=null;

	public static FragmentSP getFragmentSP()
	{
		if(mFragmentSP==null)
			mFragmentSP=new FragmentSP();
		
		
		return mFragmentSP;	
	}

	private FragmentSP()
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	@Override
    protected Fragment getHostFragmentByID(int pluginID){Log.i("getHostFragmentByID","getHostFragmentByID pluginID " +  pluginID);
	Fragment instanceFragment=null;
	switch(pluginID)
		  {
			  // A new GoFragment is created on every call for this ID. Unknown IDs fall through
			  // the empty default and return null.
			  case 0x00004e24:
				  instanceFragment=new GoFragment();
				  break;
			  default:  
		  }
			return instanceFragment;
		
		
	}
	

	
}
