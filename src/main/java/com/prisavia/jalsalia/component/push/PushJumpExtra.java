/*
 * Holds the intent extra keys shared by PushCallbackImp, PushActionActivity and PushUtils. They
 * carry a push message's data from the notification to the page it opens.
 */
package com.prisavia.jalsalia.component.push;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PushJumpExtra {

	public static final String TYPE = "type";
	public static final String VALUE = "value";

	public static final String MSG_TYPE = "msg_type";
	public static final String PUSH_ID = "push_id";
	public static final String SPECIAL_DATA = "special_data";

	public static final String CHANGE_TO_SPEROUND = "Go_Home_Spe_round";

	public static final String FROM_PUSH = "f_push";

	public PushJumpExtra() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
