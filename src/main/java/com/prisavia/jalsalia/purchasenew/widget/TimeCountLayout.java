/*
 * Shows a sale's phase (upcoming, on sale, over) as a pair of labels and a running time readout,
 * and moves to the next phase when a countdown ends. setTimeCountStatus sets the labels and stores
 * the phase. startTick then runs one of two clocks: before the sale is over, a TimeCount countdown
 * that calls back onTick and onFinish; once it is over, a Timer that counts the shown time upward
 * through the handler. onFinish moves WILLSALE to ONSALE and ONSALE to SALEOVER, tells the
 * listener, and applies the new phase. cancelTick stops whichever clocks exist.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.DateHelper;
import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.prisavia.jalsalia.purchasenew.TimeCount;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCountLayout extends RelativeLayout implements TimeCount.TimeCountListener{
	private Context mContext;
	private TextView sale_status;
	private TextView time_status;
	private TextView time_count;
	private TextView txt_finish;
	private ImageView iconView;
	SaleStatu curStatus;
	TimeCount mTimeCount;

	/**
	 * Only the SALEOVER timer's handler reads these two fields.
	 */
	long nowTime;
	long countDownInterval;
	Timer mOverTimer;
	
	public TimeCountLayout(Context context) {
		this(context, null);
	}

	public TimeCountLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeCountLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The Timer thread only posts message 1, so the count-up runs here, on the thread that created
	 * this view, where TextViews are updated. Each message adds one interval: for example, time
	 * 5000 and interval 1000 show 6000, then 7000, and so on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				nowTime += countDownInterval;
				onTick(0, nowTime);
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * TimeCount calls this when its countdown ends. It starts no new count, so the next phase
	 * needs another startTick call. The listener sees the old phase before setTimeCountStatus
	 * replaces it.
	 */
	public void onFinish(int identify) {
		time_count.setText("");
		SaleStatu newStatu = null;
		switch (curStatus) {
		case ONSALE:
			newStatu = SaleStatu.SALEOVER;
			break;
		case WILLSALE:
			newStatu = SaleStatu.ONSALE;
			break;
		case SALEOVER:
			newStatu = SaleStatu.SALEOVER;
			break;
		default:
			break;
		}
		if(mStatusChangeListener != null){
		  mStatusChangeListener.statusChange(curStatus, newStatu);
		}
		setTimeCountStatus(newStatu);
	}

	@Override
	public void onTick(int identify,long millisUntilFinished) {
		// Both TimeCount's remaining millis and the SALEOVER timer's growing nowTime arrive here;
		// the identify argument is ignored.
		time_count.setText(DateHelper.getCountDownTimeSpnnable(millisUntilFinished));
	}

	private void init(Context context) {
		mContext = context;
		View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_timecount, this, true);
		sale_status = (TextView) convertView.findViewById(R.id.sale_status);
		time_status = (TextView) convertView.findViewById(R.id.time_status);
		time_count = (TextView) convertView.findViewById(R.id.time_count);
		txt_finish = (TextView) convertView.findViewById(R.id.txt_finish);
		iconView = (ImageView) convertView.findViewById(R.id.indicator);
	}

	public void setTimeCount(CharSequence strTime) {
		time_count.setText(strTime);
		
	}

	public void setTimeCount(Spannable word) {
		time_count.setText(word);
	}

	public void setTimeCountStatus(SaleStatu status) {
		this.curStatus = status;
		switch (status) {
		case SALEOVER:
			sale_status.setText(mContext.getResources().getString(R.string.salefinish));
			time_status.setText("");
			txt_finish.setVisibility(View.VISIBLE);
			break;
		case ONSALE:
			sale_status.setText(mContext.getResources().getString(R.string.onsale));
			time_status.setText(mContext.getResources().getString(R.string.timeleft));
			txt_finish.setVisibility(View.GONE);
			break;

		case WILLSALE:
			sale_status.setText(mContext.getResources().getString(R.string.willsale));
			time_status.setText(mContext.getResources().getString(R.string.timetosale));
			txt_finish.setVisibility(View.GONE);
			break;
		default:
			break;       
		}
	}

	public void setIcon(int source) {
		iconView.setImageResource(source);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Does nothing when time <= 0. The phase must already be set, because it chooses the branch.
	 * Before SALEOVER, any running countdown is cancelled first, so only one TimeCount ticks this
	 * view. In SALEOVER, a daemon Timer fires after one interval and then every interval;
	 * mOverTimer is never cleared, so this timer is created at most once per instance.
	 */
	public void startTick(long time, int countDownInterval){
		if (time > 0) {
			this.nowTime = time; 
			this.countDownInterval = countDownInterval;
			if (curStatus != SaleStatu.SALEOVER) {
				if (mTimeCount != null) {
					mTimeCount.cancel();
				}
				mTimeCount = new TimeCount(0, this, time, countDownInterval);
				mTimeCount.start();
			} else if (curStatus == SaleStatu.SALEOVER && mOverTimer == null) {
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				};
				mOverTimer = new Timer(true);
				mOverTimer.schedule(timerTask, countDownInterval, countDownInterval);
			}
		}
	}
	
	public void setmStatusChangeListener(StatusChangeListener mStatusChangeListener) {
		this.mStatusChangeListener = mStatusChangeListener;
	}

	private StatusChangeListener mStatusChangeListener;
	
	public interface StatusChangeListener {
		void statusChange(SaleStatu oldStatu , SaleStatu newStatu);
	}
	
	public void cancelTick(){
		if(mTimeCount != null){
			mTimeCount.cancel();
		}
		
		if(mOverTimer != null){
			mOverTimer.cancel();
		}
	}
}
