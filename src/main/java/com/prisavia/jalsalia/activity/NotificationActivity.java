/*
 * Shows three on/off switches and a reminder-time slider, and restores their state from stored
 * integer preferences when the screen is created. The remind switch decides whether the slider and
 * its time label are shown. The slider position is read as minutes past nine, where 60 means ten
 * o'clock. startRemindService saves that position under the same key initViews reads, then starts
 * the reminder service with the hour and minute as extras. The other helpers start or stop the two
 * services, and analytics runs between onResume and onPause.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.notification.NotifyService;
import com.ralvevo.jalsalia.manage.notification.RemindService;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.NotificationSwitchViewer;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;

/**
 * 设置和通知的界面
 */
public class NotificationActivity extends Activity
{
    //滑动条
    SeekBar remindSeekBar;
    //提醒布局
    LinearLayout remindLayout;
    
    //提醒时间
    TextView remindTimeText;
    
    //开关
    private NotificationSwitchViewer notificationSwitch;
    private NotificationSwitchViewer notifySwitch;
    private NotificationSwitchViewer remindSwitch;
    

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		// initViews must run before initListeners, because initListeners attaches listeners to the
		// switch and slider fields that initViews looks up; run the other way round, those fields
		// would still be null.
		initViews();
		initListeners();
	}

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// An exception from any tracking call is only printed, so a tracking error does not stop
		// the screen from resuming.
		try
        {
            MobclickAgent.onResume(this);
            TrackingHelper.configureAppMeasurement(this);
            TrackingHelper.trackOtherPage(getClass().getName(), "特卖会ANDROID客户端", getClass().getName());
            TrackingHelper.startActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// As in onResume, failures while stopping tracking are printed and swallowed.
		try
        {
            MobclickAgent.onPause(this);
            TrackingHelper.stopActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
     * 初始化视图
     */
    private void initViews()
    {
    	((TextView) findViewById(R.id.tv_titlle)).setText("通知设置");
    	this.remindSwitch = (NotificationSwitchViewer) findViewById(R.id.remindSwitch);
        this.notifySwitch = (NotificationSwitchViewer) findViewById(R.id.notify);
        notificationSwitch=(NotificationSwitchViewer) findViewById(R.id.notification);
        this.remindLayout = (LinearLayout)findViewById(R.id.remindLayout);
        this.remindTimeText = (TextView)findViewById(R.id.remindTextView);
        remindSeekBar = (SeekBar)findViewById(R.id.remindSeekBar);
        this.remindSwitch.loadBitmaps(R.drawable.notification7, R.drawable.notification7, R.drawable.notification8);
        this.notifySwitch.loadBitmaps(R.drawable.notification7, R.drawable.notification7, R.drawable.notification8);
        notificationSwitch.loadBitmaps(R.drawable.notification7, R.drawable.notification7, R.drawable.notification8);
        this.remindSwitch.setVisibility(View.VISIBLE);
        this.notifySwitch.setVisibility(View.VISIBLE);
        notificationSwitch.setVisibility(View.VISIBLE);
        // 12 表示已开启提醒
        if(PreferenceUtils.getInt(this, "myRemindKey", 0)==12)
        {
        	remindSwitch.setSwitchState(true);
        	remindLayout.setVisibility(View.VISIBLE);
        	remindSeekBar.setVisibility(View.VISIBLE);
        	remindTimeText.setVisibility(View.VISIBLE);
        	// The stored value is the raw slider position, read as minutes after 9:00 with 60
        	// meaning 10:00; the default 0 gives 9:00am.
        	int minute=PreferenceUtils.getInt(this, "myRemindTimeKey", 0);
        	String time=null;
        	if(minute==0)
        	{
        		time="9:00am";
        	}
        	else if(minute==60)
        	{
        		time="10:00am";
        	}
        	else
        	{
        		// Example: minute 5 gives "9:05am" and minute 45 gives "9:45am"; the zero pad
        		// keeps the minutes at two digits.
        		time="9:"+(minute<10?"0":"")+minute+"am";
        	}
        	remindTimeText.setText(time);
        	// Restoring the slider matters because startRemindService later reads the time back
        	// from the slider, not from the label.
        	remindSeekBar.setProgress(minute);
        }
        else
        {
        	// setSwitchState is not called on this path, so the remind switch keeps its initial
        	// state while the whole reminder block is hidden.
        	remindLayout.setVisibility(View.GONE);
        	remindSeekBar.setVisibility(View.GONE);
        	remindTimeText.setVisibility(View.GONE);
        }
        // Each switch is turned on only when its key holds its own marker value; the default 0, or
        // any other value, leaves the switch in its initial state.
        if(PreferenceUtils.getInt(this, "myNotifyKey", 0)==34)
        {
        	notifySwitch.setSwitchState(true);
        }
        if(PreferenceUtils.getInt(this, "myNotificationKey", 0)==56)
        {
        	notificationSwitch.setSwitchState(true);
        }
    }
	
	private void initListeners()
	{
		RemindSwitchListener remindSwitchListener=new RemindSwitchListener(this);
		this.remindSwitch.setSwitchListener(remindSwitchListener);
		
		NotifySwitchListener notifySwitchListener=new NotifySwitchListener(this);
		this.notifySwitch.setSwitchListener(notifySwitchListener);
		
		NotificationSwitchListener notificationSwitchListener=new NotificationSwitchListener(this);
		this.notificationSwitch.setSwitchListener(notificationSwitchListener);
		
		RemindSeekBarListener remindSeekBarListener=new RemindSeekBarListener(this);
		remindSeekBar.setOnSeekBarChangeListener(remindSeekBarListener);
	}
	
	final void startRemindService()
	{
		int hour=9;
		int minute=0;
		// Converts the slider position to an hour and a minute: 0 gives 9:00, 60 gives 10:00, and
		// any other value p gives 9:p, so progress 30 sends HOURKEY 9 and MINUTE 30.
		int temp=remindSeekBar.getProgress();
		if(temp==0)
		{
			hour=9;
		}
		else  if(temp==60)
		{
			hour=10;
		}
		else 
		{
			minute=temp;
		}
		// The raw position is stored, not the hour and minute, so initViews can rebuild both the
		// label and the slider from one value next time.
		PreferenceUtils.putInt(this, "myRemindTimeKey", remindSeekBar.getProgress());
		Intent intent=new Intent(this, RemindService.class);
		intent.setAction("REMINDSERVICE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("HOURKEY", hour);
		intent.putExtra("MINUTE", minute);
		this.startService(intent);
	}
	
	final void startNotifyService()
	{
		Intent intent=new Intent(this, NotifyService.class);
		intent.setAction("NOTIFYSERVICE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(intent);
	}
	
	final void stopRemindService()
	{
		// Stopping needs only the service class; no action or extras are set, because stopService
		// finds the service by its component.
		Intent intent=new Intent(this, RemindService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.stopService(intent);
	}
	
	final void stopNotifyService()
	{
		Intent intent=new Intent(this, NotifyService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.stopService(intent);
	}
}
