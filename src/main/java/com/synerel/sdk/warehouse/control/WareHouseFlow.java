/*
 * Starts an activity of the given class from the given context with an explicit Intent.
 */
package com.synerel.sdk.warehouse.control;

import android.content.Context;
import android.content.Intent;

public class WareHouseFlow {

	public WareHouseFlow() {
	}
	
	public static void enterMainActivity(Context context,Class c){
		context.startActivity(new Intent(context, c));
		
	}

}
