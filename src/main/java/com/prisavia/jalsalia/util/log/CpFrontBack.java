/*
 * Turns app foreground and background switches into analytics events, sharing one state in the
 * lazily created singleton. wake and back move that state between fake and real phases, and only
 * entering a real phase fires CpEvent.trig with the current page.
 */
package com.prisavia.jalsalia.util.log;

import android.app.Activity;
import android.content.Context;

import com.jalsalia.sdk.viplog.CpEvent;

//进出后台，打点
public class CpFrontBack {
	private static CpFrontBack self;
	private CpFrontBack() { }
	
	private enum FBstatus {//前后台
		fakeFront,//伪前台
		fakeBack, 
		realFront,//真前台
		realBack, 
	};

	private static String current_page;//标记当前页
	private FBstatus last_status = null;
	
	public static CpFrontBack self() {
		if (self == null)
			self = new CpFrontBack();
		return self;
	}
	
	//启动
	public static void wake(Context ctx) {//唤醒程序
		FBstatus rt_status = FBstatus.fakeFront;
		FBstatus last_sts = self().last_status;
		// A null state means no earlier call, so the first wake counts as a real launch; a wake
		// after realFront yields fakeFront with no event.
		if (last_sts != null)
			switch (last_sts) {
				case fakeFront:
				case fakeBack:
					rt_status = FBstatus.fakeFront;
					break;
				case realFront:
					rt_status = FBstatus.fakeFront;
					break;
				case realBack:
					CpEvent.trig("active_backstage_wake", current_page);
					rt_status = FBstatus.realFront;
					break;
			}
		else {//APP启动时
			CpEvent.trig("active_backstage_wake", current_page);
			rt_status = FBstatus.realFront;
		}
		self().last_status = rt_status;
	}
	
	//进后台
	public static void back(Context ctx) {//退回后台
		// Starting from the current state leaves realBack and null unchanged; fakeFront then back
		// gives fakeBack with no event, and another back gives realBack with an event.
		FBstatus rt_status = self().last_status;
		FBstatus last_sts = self().last_status;
		if (last_sts != null)
			switch (last_sts) {
				case fakeFront:
					rt_status = FBstatus.fakeBack;
					break;
				case fakeBack:
				case realFront:
					CpEvent.trig("active_switching_back", current_page);
					rt_status = FBstatus.realBack;
					break;
				case realBack:
					break;
		}
		self().last_status = rt_status;
	}
	
	//启动
	public static void wake(Activity act, Context ctx) {//唤醒程序
		// Forwards only when act is null.
		if (act == null)
			wake(ctx);
	}
	
	//进后台
	public static void back(Activity act, Context ctx) {//退回后台
		if (act == null)
			back(ctx);
	}
}
