/*
 * Singleton factory that maps integer service IDs to newly built host service objects through the
 * base class's lookup hook. Four IDs are known and any other returns null, so a caller that casts
 * and uses the result must pass one of the listed IDs.
 */
package com.prisavia.jalsalia.factory;

import com.allerel.serverframe.BaseServiceSP;
import com.prisavia.jalsalia.home.Ad.MainADService;
import com.prisavia.jalsalia.home.Go.ScheduleService;
import com.prisavia.jalsalia.home.common.MainCommonService;
import com.prisavia.jalsalia.seckill.SecKillService;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ServiceSP extends BaseServiceSP{

private static ServiceSP mServiceSP=null;


public static ServiceSP getServiceSP()
{
	if(mServiceSP==null)
		mServiceSP=new ServiceSP();
	
	
	return mServiceSP;	
}

private ServiceSP()
{
	if (ClassVerifier.PREVENT_VERIFY) {
		System.out.println(HackLoger.class);
	}
}

		  
	/**
	 * Each call constructs a new instance, so two requests for the same ID get separate service
	 * objects.
	 */
	protected Object getHostServiceByName(int serviceName){Object instanceObj=null;
	switch(serviceName)
		  {
			  case 0x00004e25:
				  instanceObj=new ScheduleService();
				  break;
			case 0x00004e23:
				instanceObj= new MainADService();
				break;
			case 0x00004e26:
				instanceObj=new MainCommonService();break;
		    case  0x00009c42:instanceObj=new SecKillService();break;
			default:  
		  }
			return instanceObj;
		
		
	}	
}
