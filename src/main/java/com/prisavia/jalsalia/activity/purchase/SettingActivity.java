/*
 * Runs the settings screen: a daily reminder switch with a time slider, a version-check row and a
 * back button. The reminder state lives in preferences, where "myRemindKey" is written as 12 for
 * on and 13 for off, and "myRemindTimeKey" holds the slider progress. Slider progress 0 means
 * 8:00, 60 means 9:00, and any other value n means 8:n. Every slider change saves the progress and
 * starts NotifyService with the derived hour and minute. A version check runs only while no other
 * check is pending, and its outcome arrives through versionResult.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.notification.NotifyService;
import com.ralvevo.jalsalia.util.VersionManager;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.view.NotificationSwitchViewer;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements
		OnClickListener,VersionManager.VersionCollback {
	
	/**
	 * Set to this activity in onCreate, so the anonymous listeners and the update dialog can use
	 * it as their Context.
	 */
	Context context;
	
	
	// (更新版本)
	private TextView versionText;
	private View updateVersionView;
	private View backButton;
    LinearLayout remindRow;
    SeekBar remindSeekBar;
    TextView remindTimeText;
	VersionManager versionManager;

	private View updateVersionRow;//整个检测更新View
	
	/**
	 * Set when a check starts and cleared only in versionResult, so repeated taps during a check
	 * start no second request.
	 */
	private boolean updateChecking;//是否正在升级检测中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting);
		
		initViews();
		
	}

	private void initViews() {

		initRemindView();
		updateVersionRow=findViewById(R.id.rl_update_version);
		updateVersionView = findViewById(R.id.update_version);
		backButton=findViewById(R.id.iv_back);
		updateVersionRow.setOnClickListener(this);
		updateVersionView.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

    private void initRemindView() {
        NotificationSwitchViewer remindSwitch = (NotificationSwitchViewer) this
                .findViewById(R.id.remindSwitch);
        remindSwitch.loadBitmaps(R.drawable.switch_on, R.drawable.switch_off,
                R.drawable.switch_button);
        remindRow = (LinearLayout)findViewById(R.id.remindRow);
        remindSeekBar = (SeekBar) findViewById(R.id.remindSeekBar);
        remindTimeText = (TextView) findViewById(R.id.remindTime);
        versionText = (TextView) findViewById(R.id.text_version);
        versionText.setText(BaseApplication.getInstance().versionName);
        String remindTimeStr;
        // Only the stored value 12 counts as on; a missing key (default 0) or 13 leaves the
        // reminder off.
        int remindTime = PreferenceUtils.getInt(this, "myRemindKey", 0);
        if (remindTime == 12) {
            remindSwitch.setSwitchState(true);
            remindRow.setVisibility(View.VISIBLE);
            remindSeekBar.setVisibility(View.VISIBLE);
            remindTimeText.setVisibility(View.VISIBLE);
            // Reads back the slider progress that startRemindService stored; with no stored value
            // this is 0, which shows 8:00.
            remindTime = Integer.parseInt(PreferenceUtils.
                    getInt(this, "myRemindTimeKey", 0)+"");
            // The same mapping as onProgressChanged: 5 gives "8:05", 30 gives "8:30", 60 gives
            // "9:00".
            if (remindTime == 0) {
                remindTimeStr = "8:00";
            } else if (remindTime == 60) {
                remindTimeStr = "9:00";
            } else {
                remindTimeStr = "8:"
                        + String.valueOf((remindTime < 10) ? "0"
                        + remindTime : remindTime);
            }
            remindTimeText.setText(remindTimeStr);
            // The seek bar listener is only registered further down, so restoring the progress
            // here neither saves it again nor starts the service.
            remindSeekBar.setProgress(remindTime);
        } else {
            // Covers both an explicit off (13) and a reminder that was never set.
            remindSwitch.setSwitchState(false);
            remindRow.setVisibility(View.GONE);
            remindSeekBar.setVisibility(View.GONE);
            remindTimeText.setText("8:00");
        }
        remindSwitch.setVisibility(View.VISIBLE);
        remindSwitch.setSwitchListener(new com.ralvevo.jalsalia.view.SwitchListener() {

            @Override
            public void onSwitchChanged(boolean on) {
                if (on) {
                    // Writes 12, the value initRemindView reads as on the next time the screen
                    // opens.
                    PreferenceUtils.putInt(context, "myRemindKey", 12);
                    remindRow.setVisibility(View.VISIBLE);
                    remindSeekBar.setVisibility(View.VISIBLE);
                    remindTimeText.setVisibility(View.VISIBLE);
                    // Schedules at once with the slider's current position, so turning the switch
                    // on is enough to start reminders.
                    startRemindService();
                } else {
                    // Off is stored as 13; any value other than 12 reads as off.
                    PreferenceUtils.putInt(context, "myRemindKey", 13);
                    remindRow.setVisibility(View.GONE);
                    remindSeekBar.setVisibility(View.GONE);
                    remindTimeText.setText("8:00");
                }

            }
        });

        remindSeekBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        String remindTimeStr;
                        if (progress == 0) {
                            remindTimeStr = "8:00";
                        } else if (progress == 60) {
                            remindTimeStr = "9:00";
                        } else {
                            remindTimeStr = "8:"
                                    + String.valueOf((progress < 10) ? "0"
                                            + progress : progress);
                        }
                        remindTimeText.setText(remindTimeStr);
                        // fromUser is not checked, so each progress step, by drag or by code after
                        // registration, saves the value and starts the service again.
                        startRemindService();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
		
	}
	
	/**
	 * Turns the slider position into a clock time with the same rule as the label: 0 gives 8:00,
	 * 45 gives 8:45, 60 gives 9:00. It stores the raw progress for initRemindView and passes the
	 * hour and minute to NotifyService as the "HOURKEY" and "MINUTE" extras of a
	 * "SUBSCRIBE_SERVICE" intent.
	 */
	private void startRemindService() {
		int progress = remindSeekBar.getProgress();
		int hour = 8, minute = 0;
		
		if (progress == 0) {
			hour = 8;
			minute = 0;
		} else if (progress == 60) {
			hour = 9;
			minute = 0;
		} else {
			hour = 8;
			minute = progress;
		}
		
		// Saves the progress rather than the hour and minute; initRemindView derives the label
		// from it again.
		PreferenceUtils.putInt(this, "myRemindTimeKey",
				remindSeekBar.getProgress());
		Intent intent = new Intent(this, NotifyService.class);
		intent.setAction("SUBSCRIBE_SERVICE");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("HOURKEY", hour);
		intent.putExtra("MINUTE", minute);
		startService(intent);
	}
	

	// 版本检测
	private void checkVersionUpdate() {
	    // The flag is set before the request starts, so a second tap made before versionResult
	    // arrives is ignored.
	    if(!updateChecking){
	        updateChecking=true;
	        versionManager=VersionManager.getInstance(getApplication());
	        // This activity is the callback, so versionResult receives the outcome.
	        versionManager.checkAPK(this, true,this);
	    }
	}

	@Override
	public void onClick(View v) {
		// The whole update row and its inner view both start the same guarded check.
		int id_=v.getId();
		switch (id_) {
		case R.id.iv_back://返回
			goBack();
			break;
		case R.id.update_version:
		case R.id.rl_update_version://检测更新
			checkVersionUpdate();
			break;
		}
	}

    @Override
    public void versionResult(int resultCode) {
        // Cleared first, so every result code, including unknown ones, allows a new check.
        updateChecking=false;
        switch (resultCode) {
            // Result 1234 closes the settings screen.
            case 1234:
                finish();
                break;
            // Result 1235 builds the dialog text from the installed versionName plus the static
            // VersionManager.bean's version_code and update_info, with CRLF line breaks turned
            // into LF.
            case 1235:
                StringBuffer sb=new StringBuffer();
                try {
                    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                    sb.append("当前版本 :"+pi.versionName+"\n");
                    sb.append("新版本 :"+VersionManager.bean.version_code+"\n");
                    System.out.println("---VersionManager.instance.bean.getVerText(): "+VersionManager.bean.update_info);
                    sb.append(VersionManager.bean.update_info.replace("\r\n", "\n"));
                    final Dialog dialog;
                    Display mDisplay = getWindowManager().getDefaultDisplay();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.version_update_dialog, null);
                    dialog = new Dialog(context, R.style.dialog);
                    dialog.show();
                    dialog.getWindow().setContentView(layout);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The dialog takes 80% of the display width, for example 864 px on a 1080 px
                    // display, and its height wraps the content.
                    lp.width = (int) (mDisplay.getWidth() * 0.8);
                    dialog.getWindow().setAttributes(lp);
                    TextView textView = (TextView) dialog.findViewById(R.id.textView);
                    Button buttonOk = (Button) dialog.findViewById(R.id.ok);
                    buttonOk.setText("下载");
                    Button buttonCancel = (Button) dialog.findViewById(R.id.cancel);
                    textView.setText(sb.toString());
                    // Both the download and the cancel button only dismiss the dialog.
                    buttonOk.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    buttonCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } catch (PackageManager.NameNotFoundException e) {
                    // If the own package lookup fails, the exception is printed and no dialog
                    // appears.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The async task callbacks from BaseActivity have no task here, so this returns null and the
     * other two do nothing.
     */
    @Override
    public Object onConnection(int taskCode, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int taskCode, Object data, Object... params) {
        
    }

    @Override
    public void onException(int taskCode, Exception exception, Object... params) {
        
    }
}
