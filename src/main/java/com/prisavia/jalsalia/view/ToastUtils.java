package com.prisavia.jalsalia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavia.jalsalia.R;

public class ToastUtils {
	
	public static void show(Context context, CharSequence text, int duration,int headIcon){
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView tv = (TextView) view.findViewById(R.id.textView1);
		// A headIcon of zero or less clears any leading drawable.
		if(headIcon <= 0)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		else{
			tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(headIcon), null, null, null);
		}
		
		tv.setText(text);
		
		// Only one toast is kept, so cancelling the previous one makes rapid calls replace each
		// other rather than queue.
		if(toast != null) {
			toast.cancel();
		}
		
		// The text shows in the view set below; the toast's own text is empty ("", not null: a
		// null text is refused by some hosts, and the app's toasts never showed there).
		toast = Toast.makeText(context, "", duration);
		toast.setView(view);
		// Centered, with the default vertical offset halved.
		toast.setGravity(Gravity.CENTER, 0, toast.getYOffset()/2);
		toast.show();
	}
	
	public static void show(Context context, CharSequence text) {
		try{
			// Any exception from inflating or showing is swallowed and never reaches the caller.
			show(context, text, 2000, 0);
		}catch(Exception e) {
			
		}
	}
	
	public static void show(Context context, String text) {
		try{
			show(context, text, 2000, 0);
		}catch(Exception e) {
			
		}
	}
	
	private static Toast toast = null;
	
	/**
	 * Drops the reference without cancelling, so the next show will not cancel a toast still on
	 * screen.
	 */
	public static void clean() {
		toast = null;
	}
}
