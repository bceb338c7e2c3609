/*
 * Provides a compound collect button with an active look and an already-collected look, plus a
 * popup tip placed toward the bottom right of the screen. Clicks on the inner button and on the
 * tip's close view both arrive at onClick. onClick dismisses the tip and forwards the click, with
 * this view as source, to the listener stored by setOnClickListener or setCloseOnClickListener.
 * When the view is inflated from XML, its styleable attributes pick the starting status and
 * whether the tip appears once the view is attached.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;

public class CollectView extends RelativeLayout implements OnClickListener {
	public final static String TAG = "CollectView";
	public final static int COLLECT_STATUS_ACTIVE = 1;
	public final static int COLLECT_STATUS_CANCEL = 2;
	private Context mContext = null;
	private TextView collectButtonTextView = null;
	private View collectButtonGouImageView = null;
	private View collectMsgLayout;
	private TextView collectMsgText;
	private View closeView = null;
	private View collectButton = null;
	private OnClickListener closeListener = null;
	private OnClickListener clickListener = null;
	private boolean isShowTips = false;
	private boolean isCollectStatus = true;
	private int buttonStatus = COLLECT_STATUS_ACTIVE;
	private PopupWindow popWindow;
	private View tipsView;

	public CollectView(Context context) {
		super(context);
		init(context);
	}

	public CollectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// init has already run, so setButtonStatus below finds the inflated child views.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.collectbutton);
		try {
			// index 1: show tips, index 0: collect status
			this.isShowTips = typedArray.getBoolean(1, false);
			this.isCollectStatus = typedArray.getBoolean(0, true);
			setButtonStatus(isCollectStatus ? COLLECT_STATUS_ACTIVE : COLLECT_STATUS_CANCEL);
			// The tip is shown only when the attribute requests it and the view is visible at
			// construction time, once the view is attached: the popup needs its window token.
			if (isShowTips && getVisibility() == View.VISIBLE) {
				post(new Runnable() {
					@Override
					public void run() {
						showTips();
					}
				});
				
			} else {
				dismissTips();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
		
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.collect_button, this);
		if (view != null) {
			collectButtonGouImageView = view.findViewById(R.id.collect_button_gou_image);
			collectButtonTextView = (TextView) view.findViewById(R.id.collect_button_text);
			collectMsgLayout = view.findViewById(R.id.collect_msg_layout);
			collectMsgText = (TextView)view.findViewById(R.id.collect_msg);
			collectButton = view.findViewById(R.id.collect_button);
			collectButton.setOnClickListener(this);
		}
		// The popup is created even when no tip is requested, so showTips and dismissTips always
		// have a popWindow to work with.
		initTipsView();
	}
	private void initTipsView() {
		tipsView = LayoutInflater.from(mContext).inflate(R.layout.collect_button_tips, null);
		// The tip is 200 dp wide, wraps its content in height and is not focusable, so it does not
		// take key focus from the screen beneath.
		popWindow = new PopupWindow(tipsView, Utils.dip2px(mContext, 200), LayoutParams.WRAP_CONTENT, false);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		closeView = tipsView.findViewById(R.id.collect_tips_close);
		closeView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}
	public void showTips() {
		// The y offset is measured down from the top of the screen: screen height minus 65 dp
		// minus the collect image height. For example, a 1920-pixel screen, 195 pixels for 65 dp
		// and a 150-pixel image give 1575.
		int top = BaseApplication.screenHeight - Utils.dip2px(mContext, 65) - mContext.getResources().getDimensionPixelSize(R.dimen.collect_image_height);
		// The guard keeps repeated calls from showing the popup a second time.
		if (!popWindow.isShowing()) {
			popWindow.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, 0, top);
		}
	}
	public void dismissTips() {
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}
	
	
	public void setCloseOnClickListener(OnClickListener listener) {
		this.closeListener = listener;
	}
	
	/**
	 * Overridden to store the listener instead of registering it on this layout, so only clicks on
	 * the inner collect button reach it.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener){
		this.clickListener = listener;
	}
	/**
	 * The tip is dismissed before either click is forwarded, so a listener always finds it already
	 * gone.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_button:
			dismissTips();
			if (clickListener != null) {
				clickListener.onClick(CollectView.this);
			}
			break;
		case R.id.collect_tips_close:
			dismissTips();
			if (closeListener != null) {
				closeListener.onClick(CollectView.this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any status other than COLLECT_STATUS_ACTIVE shows the collected style with the check image.
	 * The method also makes the inner button visible again, undoing an earlier
	 * setCollectButtonVisible.
	 */
	public void setButtonStatus(int status) {
		buttonStatus = status;
		collectButton.setVisibility(View.VISIBLE);
		if (buttonStatus == COLLECT_STATUS_ACTIVE) {
			collectButton.setBackgroundResource(R.drawable.btn_pink_selector);
			collectButtonTextView.setText(mContext.getString(R.string.collect_text));
			collectButtonTextView.setTextColor(Color.WHITE);
			collectButtonGouImageView.setVisibility(View.GONE);
		} else {
			collectButton.setBackgroundResource(R.drawable.btn_purple_disabled);
			collectButtonTextView.setText(mContext.getString(R.string.collect_havecollect_text));
			collectButtonTextView.setTextColor(Color.parseColor("#9b9b9b"));
			collectButtonGouImageView.setVisibility(View.VISIBLE);
		}
	}
	public int getButtonStatus() {
		return buttonStatus;
	}
	
	/**
	 * msg is parsed as HTML, so its tags are rendered rather than shown as text.
	 */
	public void setCollectMsg(String msg) {
		collectMsgText.setText(Html.fromHtml(msg));
	}
	
	public void setCollectMsgVisible(int visible) {
		collectMsgLayout.setVisibility(visible);
	}
	
	public void setCollectButtonVisible(int visible) {
		collectButton.setVisibility(visible);
	}
}
