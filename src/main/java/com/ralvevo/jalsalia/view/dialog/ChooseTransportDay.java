/*
 * Shows a no-title dialog with three fixed delivery-day options and reports the one the user taps.
 * The constructor builds the dialog, fills the three text views from the constants and wires each
 * to the caller's callback. The callback receives the option text and its type, 1, 2 or 3, and
 * then the dialog dismisses. The close icon dismisses without any callback. showDialog and
 * hideDialog only toggle visibility, and the static getTransportDayText maps a stored type back to
 * its text.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

/** 
 * @title 选择送货时间
 */
public class ChooseTransportDay
{
    private static final String     NO_LIMIT_TEXT = "送货时间不限";
    private static final String     HOLIDAY_TEXT = "只双休，节假（工作日不送）";
    private static final String     WORKDAY_TEXT = "只工作日（双休，节假不送）";
    /**
     * Type codes passed to onComplete and accepted by getTransportDayText, each paired with one
     * option text.
     */
    public static final int         SHTIME_1 = 1;
    public static final int         SHTIME_2 = 2;
    public static final int         SHTIME_3 = 3;
    
    protected Dialog                dialog;
    protected TextView              noLimit;
    protected TextView              holiday;
    protected TextView              workday;
    protected ImageView             close;
    private ChooseTransportDay.SelectedCallback selectedCallback;

    public interface SelectedCallback
    {
        public void onComplete(String desc, int type);
    }

    public ChooseTransportDay(Context context, final SelectedCallback selectedCallback)
    {
    	dialog = new Dialog(context, R.style.CustomDialogNoTitle);
    	dialog.setContentView(R.layout.purchase_payment_select_receive_time_dialog);
    	noLimit = (TextView)dialog.findViewById(R.id.noLimit);
        holiday = (TextView)dialog.findViewById(R.id.holiday);
        workday = (TextView)dialog.findViewById(R.id.workday);
        close = (ImageView)dialog.findViewById(R.id.close);
        noLimit.setText(NO_LIMIT_TEXT);
        holiday.setText(HOLIDAY_TEXT);
        workday.setText(WORKDAY_TEXT);
        noLimit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// The text is read back from the view, so it equals the constant set above, and
				// the callback runs before the dialog is dismissed.
				selectedCallback.onComplete(noLimit.getText().toString(), SHTIME_1);
				dialog.dismiss();
			}
        });
        holiday.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				selectedCallback.onComplete(holiday.getText().toString(), SHTIME_2);
				dialog.dismiss();
			}
        });
        workday.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				selectedCallback.onComplete(workday.getText().toString(), SHTIME_3);
				dialog.dismiss();
			}
		});
        close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
    }
    
    public void showDialog()
    {
    	if(dialog!=null)
    	{
    		dialog.show();
    	}
    }
    
    public void hideDialog()
    {
    	if(dialog!=null)
    	{
    		// Dismissing only while showing makes repeated hideDialog calls harmless.
    		if(dialog.isShowing())
    		{
    			dialog.dismiss();
    		}
    	}
    }
    
    public static String getTransportDayText(int type)
    {
    	String text = null;
    	switch (type) 
    	{
		case SHTIME_1:
			text = NO_LIMIT_TEXT;
			break;
		case SHTIME_2:
			text = HOLIDAY_TEXT;
			break;
		case SHTIME_3:
			text = WORKDAY_TEXT;
			break;
		// Any unknown type, such as 0 or 7, falls back to the no-limit text, so the result is
		// never null.
		default:
			text = NO_LIMIT_TEXT;
			break;
		}
    	return text;
    }
}
