/*
 * Shows short messages in one overlay view that is added once to the WindowManager and then reused
 * across calls. Every show path ends in showNow, which creates or repositions that window and
 * queues a TOAST message. The handler then sets the text, makes the view visible and queues a
 * DISTOAST message that hides it 1500 ms later. The timed overload posts a runnable behind that
 * message to swap in its own hide delay. The view, the window manager and the handler are static,
 * so all callers share one window.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavia.jalsalia.R;

@Deprecated
public class ToastManager {
    private static boolean isCustomToast=true;
	/**
	 * Null until the first showNow. The handler reads it, so no TOAST message may arrive before it
	 * is set.
	 */
	private static View toast_view;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that first loads this class.
	 */
	private static ToastHandler handler = new ToastHandler();
	

	
	private static WindowManager mWindowManager;
	private static class MessageHolder{
	    int icon_id;
	    String toast_msg;
	    
	    MessageHolder(int id,String msg){
	        icon_id=id;
	        toast_msg=msg;
	    }
	}
	
	private static class ToastHandler extends Handler{
	    final static int TOAST=111;
	    final static int DISTOAST=222;
	    @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what){
	            case TOAST:
	                // Dropping a pending hide keeps an earlier message from cutting this one
	                // short: shown at 0 ms and again at 1000 ms, the view hides at 2500 ms, not
	                // 1500 ms.
	                removeMessages(DISTOAST);
	                toast_view.setVisibility(View.VISIBLE);
	                MessageHolder holder=(MessageHolder)msg.obj;
	                int icon_id=holder.icon_id;
	                String text=holder.toast_msg;
	                ((TextView)toast_view.findViewById(R.id.message)).setText(text);
	                this.sendEmptyMessageDelayed(DISTOAST, 1500);
	                break;
	                
	            case DISTOAST:
	                toast_view.setVisibility(View.GONE);
	                break;
	                
	        }
	        super.handleMessage(msg);
	    }
	    
	}
	
	
	
	/**
	 * ok picks the success or the error icon id.
	 */
	public static void show(Context context,boolean ok,String msg){
        showNow(context, ok ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, msg);
	};
	
	public static void show(Context context,String msg){
	       showNow(context, 0, msg);
	}
	public static void show(Context context,boolean ok,int msgResid){
	       showNow(context, ok ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, context.getResources().getString(msgResid));
	}
	
    public static synchronized Toast showNow(Context context, int iconID, String msg) {
    	return showNow(context, iconID, msg, -1);
    }

	public static synchronized Toast showNow(Context context, int iconID, String msg, int gravity) {
        	// Only the first call inflates the view, with the application context, and adds the
        	// window. Later calls change only the gravity.
        	if(toast_view == null){
        		toast_view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast, null);
        		mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        		// A gravity of 0 or below, including the -1 passed by the shorter overload, falls
        		// back to bottom.
        		params.gravity = gravity > 0 ? gravity : Gravity.BOTTOM;
        		params.height = WindowManager.LayoutParams.WRAP_CONTENT;    
        		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		    	// The window takes neither focus nor touches, so input passes to the windows
		    	// beneath it.
		    	params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;


    	        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		    	params.format=PixelFormat.TRANSLUCENT;
    	        // verticalMargin is a fraction of the screen height, so the view sits a tenth of
    	        // the screen away from the gravity edge.
    	        params.verticalMargin=0.1f;
    	        params.windowAnimations = 0;
        		mWindowManager.addView(toast_view, params);  
        	}
        	else{
		        WindowManager.LayoutParams params = (WindowManager.LayoutParams)toast_view.getLayoutParams();
		        params.gravity = gravity > 0 ? gravity : Gravity.BOTTOM;
		        mWindowManager.updateViewLayout(toast_view, params);
        	}
		    Message message=Message.obtain(handler);
		    // 111 is ToastHandler.TOAST. Sending through the handler moves the view update onto
		    // the handler's thread.
		    message.what=111;
		    message.obj=new MessageHolder(iconID, msg);
		    handler.sendMessage(message);
        return null;
    }
	
	public static void show(Context context,String msg,int durationInMs){
		show(context, 0, msg, durationInMs);
	}
	
	public static synchronized void show(final Context context,int iconID,String msg,int durationInMs){
        final Toast toast=showNow(context, iconID, msg);
        // Example: with 3000 the view hides 3000 ms after the runnable runs, rather than after the
        // handler's default 1500 ms.
        final int hideDelay = durationInMs;
        // Runs after the queued TOAST message and replaces its default hide delay.
        handler.post(new Runnable(){
            @Override
            public void run() {
                handler.removeMessages(ToastHandler.DISTOAST);
                handler.sendEmptyMessageDelayed(ToastHandler.DISTOAST, hideDelay);
            }
        });
        
        if(toast!=null){
            toast.getView().postDelayed(new Runnable(){
                @Override
                public void run() {
                    toast.cancel();
                }
            }, durationInMs-500);
        }
	
	}
	
	
	public static void show(Context context,boolean ok,String msg,int durationInMs){
	    show(context, ok ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, msg, durationInMs);
	};
	
	
	
	private static View getToastView(Context context,int iconID,String msg){
		View v= LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView)v.findViewById(R.id.message)).setText(msg);
		return v;
	}
}
