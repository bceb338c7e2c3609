/*
 * Builds a small floating bar from new_bag_float_view, shown in a PopupWindow anchored to the
 * bottom-left of a parent view, with sections for the personal center, the shopping bag and
 * favorites. The constructor inflates the views and subscribes to EventBus, so order-count events
 * update the mine badge; destory must be called to drop that subscription. show places or moves
 * the popup, sets which sections are visible from displayType and registers the cart receiver,
 * whose timeTick and timeOver callbacks drive the bag countdown text. dismiss hides the popup and
 * unregisters that receiver.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 浮层视图
 * 
 */
public class CartFloatView implements JalsaliaCartReceiver.IJalsaliaCartTime, View.OnClickListener {
	private View viewParent;
	private Context context;
	private View bagFloatView;
	public static final String SHOW_STATUS = "SHOW_STATUS";
	public static final String LOCATION = "LOCATION";
	public static final String BOTTOM_Y = "BOTTOM_Y";
	public static final String HIDE_FAVORITE = "HIDE_FAVORITE";
	public static final int LOCATION_NORMAL = 1;
	public static final int LOCATION_UP = 2;
	public static final int ALL_SHOW = 1;
	public static final int SIDE_SHOW = 2;
	public static final int CENTER_SHOW = 3;
	public static final int RIGHT_SIDE_SHOW = 4;
	/**
	 * Extra distance in pixels added to the bottom margin in show, letting callers lift the bar
	 * above their own bottom bars; a new value set through updateDispalyBottomHeight takes effect
	 * on the next show.
	 */
	private int dispalyBottomHeight;
	private PopupWindow popup;
	private View float_mine_layout;
	private View float_bag_layout;
	private View float_collect_layout;
	private TextView float_collect_point;
	private ImageView float_collect_icon;
	private TextView mineNum;
	private TextView bagNumText;
	private TextView bagTimeText;
	private View floatBag;
	private TextView float_line_one;
	private TextView float_line_two;
	private HeartReceiver heartReceiver;
	private boolean isHideFavorite;
	private JalsaliaCartReceiver jalsaliaReceiver;
	/**
	 * One of ALL_SHOW, SIDE_SHOW, CENTER_SHOW or RIGHT_SIDE_SHOW; show passes it to
	 * setFloatShowWhich, which leaves all visibilities untouched for any other value.
	 */
	private int displayType;

	public CartFloatView(Context context, View viewParent, int displayType, int dispalyBottomHeight, boolean hideFavorite) {
		this.context = context;
		this.viewParent = viewParent;
		this.displayType = displayType;
		this.dispalyBottomHeight = dispalyBottomHeight;
		this.isHideFavorite = hideFavorite;
		init();
		try {
			// Registration is wrapped so a failure is only logged; the matching unregister happens
			// in destory.
			EventBus.getDefault().register(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void init() {
		bagFloatView = LayoutInflater.from(context).inflate(R.layout.new_bag_float_view, null);
		float_mine_layout = bagFloatView.findViewById(R.id.float_mine_layout);
		float_bag_layout = bagFloatView.findViewById(R.id.float_bag_layout);
		float_collect_layout = bagFloatView.findViewById(R.id.float_collect_layout);
		float_collect_icon = (ImageView) bagFloatView.findViewById(R.id.float_collect);
		float_mine_layout.setOnClickListener(this);
		float_bag_layout.setOnClickListener(this);
		float_collect_layout.setOnClickListener(this);
		float_collect_point = (TextView) bagFloatView.findViewById(R.id.float_collect_point);
		float_line_one = (TextView) bagFloatView.findViewById(R.id.float_line_one);
		float_line_two = (TextView) bagFloatView.findViewById(R.id.float_line_two);
		bagNumText = (TextView) bagFloatView.findViewById(R.id.float_num);
		floatBag = bagFloatView.findViewById(R.id.float_bag);
		bagTimeText = (TextView) bagFloatView.findViewById(R.id.float_time);
		mineNum = (TextView) bagFloatView.findViewById(R.id.float_mine_num);
		// The popup wraps its content and is created non-focusable (last argument false), so it
		// does not take focus from the window beneath.
		popup = new PopupWindow(bagFloatView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 获取浮层视图
	 * 
	 * @return
	 */
	public View getBagFloatView() {
		// Returns the bag icon view, not the whole floating layout; getFloatView returns the root.
		return floatBag;
	}

	/**
	 * 获取浮层
	 * 
	 * @return
	 */
	public View getFloatView() {
		return bagFloatView;
	}

	public View getMineView() {
		return float_mine_layout;
	}

	public View getCollectView() {
		return float_collect_layout;
	}

	public void updateDispalyBottomHeight(int dispalyBottomHeight) {
		this.dispalyBottomHeight = dispalyBottomHeight;
	}

	public void show() {
		if (null != popup) {
			// x and y are offsets from the left and bottom edges because of Gravity.LEFT |
			// Gravity.BOTTOM; for example a 16 px bottom margin plus a dispalyBottomHeight of 100
			// places the bar 116 px above the bottom.
			int x = context.getResources().getDimensionPixelSize(R.dimen.floatview_leftmargin);
			int y = context.getResources().getDimensionPixelSize(R.dimen.floatview_bottomtmargin) + dispalyBottomHeight;
			// If the popup is already visible it is moved in place with its current size instead
			// of being shown a second time.
			if (popup.isShowing()) {
				popup.update(x, y, popup.getWidth(), popup.getHeight());
			} else {
				popup.showAtLocation(viewParent, Gravity.LEFT | Gravity.BOTTOM, x, y);
			}
			setFloatShowWhich(displayType, true);
			// The cart receiver is registered on each show so countdown broadcasts reach timeTick
			// and timeOver while the bar is up.
			registerCartTimeReceivers();
		}
	}

	public void dismiss() {
		// Both steps sit in one try so an exception from unregistering, such as for a receiver
		// that is not registered, is logged instead of thrown.
		try {
			if (null != popup && popup.isShowing()) {
				popup.dismiss();
			}
			unregisterCartTimeReceivers();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A positive count shows both the number and the timer text; zero or a negative count hides
	 * both, so the countdown is visible only while the bag has items.
	 */
	public void setBagNum(int num) {
		if (num > 0) {
			bagNumText.setVisibility(View.VISIBLE);
			bagNumText.setText("" + num);
			bagTimeText.setVisibility(View.VISIBLE);
		} else {
			bagNumText.setVisibility(View.GONE);
			bagTimeText.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置时间
	 * 
	 * @param time
	 */
	public void setBagTime(String time) {
		// Null hides the timer; timeOver relies on this to clear it.
		if (time != null) {
			bagTimeText.setVisibility(View.VISIBLE);
			bagTimeText.setText(time);
		} else {
			bagTimeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Pulses the favorite icon: the set plays four scales about the icon centre one after another
	 * over 500 ms, while the icon shows its red image for the same 500 ms.
	 */
	public void showHeartAnimation() {
		float big_faster = 1.8f;
		float small_faster = 1f / big_faster;
		float big_slower = 1.2f;
		float small_slower = 1f / big_slower;
		float_collect_icon.setImageResource(R.drawable.new_my_collect_red);
		// The reset to the normal image is posted to coincide with the end of the 500 ms
		// animation.
		float_collect_icon.postDelayed(new Runnable() {

			@Override
			public void run() {
				float_collect_icon.setImageResource(R.drawable.new_my_collect);
			}
		}, 500);
		// 开始：中心缩放
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, big_faster,// 宽
				1.0f, big_faster,// 高
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, small_faster,// 宽
				1.0f, small_faster,// 高
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, big_slower,// 宽
				1.0f, big_slower,// 高
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation scaleAnimation4 = new ScaleAnimation(1.0f, small_slower,// 宽
				1.0f, small_slower,// 高
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Durations and offsets chain the steps: 0-200 ms grow to 1.8, 200-300 ms scale by 1/1.8
		// (about 0.556), 300-400 ms grow to 1.2, 400-500 ms scale by 1/1.2 (about 0.833). The set
		// composes the scales, so the net is 1.8 x 0.556 = 1.0 after the fast pair and 1.2 x 0.833
		// = 1.0 after the slow pair, leaving the icon at its original size.
		scaleAnimation1.setDuration(200);
		scaleAnimation2.setDuration(100);
		scaleAnimation3.setDuration(100);
		scaleAnimation4.setDuration(100);
		scaleAnimation2.setStartOffset(200);
		scaleAnimation3.setStartOffset(300);
		scaleAnimation4.setStartOffset(400);
		// true makes all four children share the set's interpolator.
		AnimationSet scaleAnimationSet = new AnimationSet(true);
		scaleAnimationSet.addAnimation(scaleAnimation1);
		scaleAnimationSet.addAnimation(scaleAnimation2);
		scaleAnimationSet.addAnimation(scaleAnimation3);
		scaleAnimationSet.addAnimation(scaleAnimation4);
		float_collect_icon.startAnimation(scaleAnimationSet);
	}

	/**
	 * 设置我的订单数量
	 */
	public void setCountState() {
		// Only asks OrderCountManager to load; the count arrives later through onEventMainThread,
		// which updates the badge.
		OrderCountManager.getInstance().loadCount(context);
	}

	public void destory() {
		// dismiss runs first so the popup and cart receiver are released before the EventBus
		// subscription is dropped.
		dismiss();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void timeOver() {
		// When the countdown ends, the global bag count is reset, the timer text hidden and the
		// bar dismissed, which also unregisters the cart receiver.
		BaseApplication.JALSALIA_BAG_COUNT = 0;
		setBagTime(null);
		dismiss();
	}

	@Override
	public void timeTick(String millisUntilFinished) {
		// The broadcast carries milliseconds as a string, truncated to whole seconds before
		// formatting: "125999" gives 125. A non-numeric string makes parseLong throw
		// NumberFormatException.
		long mis = Long.parseLong(millisUntilFinished);
		String mis_second = "" + mis / 1000;
		int leave_sec = Integer.parseInt(mis_second);
		String timeStr = StringHelper.getFormatTimeMsg(leave_sec);
		setBagTime(timeStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.float_mine_layout:
			// CLEAR_TOP with SINGLE_TOP reuses an existing MyCenterActivity in the task and drops
			// the activities above it instead of stacking a new copy.
			Intent person = new Intent(context, MyCenterActivity.class);
			person.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(person);
			break;
		case R.id.float_bag_layout:
			Intent intent = new Intent(context, CartHTMLActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Listens for two broadcasts that show or hide the red point on the favorites icon; the
	 * receiver object is created once and reused.
	 */
	private void registerFavoriteRecever() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("heart.change.receive");
		filter.addAction("heart.change.hide.receive");
		if (heartReceiver == null) {
			heartReceiver = new HeartReceiver();
		}
		context.registerReceiver(heartReceiver, filter);
	}

	private void unregisterFavoriteRecever() {
		if (heartReceiver != null) {
			// Clearing the field lets a later register call create a fresh receiver.
			context.unregisterReceiver(heartReceiver);
			heartReceiver = null;
		}
	}

	private class HeartReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("heart.change.receive".equals(action)) {
				if (float_collect_point != null) {
					float_collect_point.setVisibility(View.VISIBLE);
				}
			} else if ("heart.change.hide.receive".equals(action)) {
				if (float_collect_point != null) {
					float_collect_point.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * The receiver is created once with this view as its callback target, then registered for the
	 * PurchaseCartReceiver action.
	 */
	private void registerCartTimeReceivers() {
		if (jalsaliaReceiver == null) {
			jalsaliaReceiver = new JalsaliaCartReceiver(this);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("PurchaseCartReceiver");
		context.registerReceiver(jalsaliaReceiver, myIntentFilter);
	}

	private void unregisterCartTimeReceivers() {
		if (jalsaliaReceiver != null) {
			context.unregisterReceiver(jalsaliaReceiver);
		}
	}

	/**
	 * Reads the flag from preferences named after the package; a missing key defaults to false and
	 * hides the point.
	 */
	private void showFavoritePoint() {
		try {
			SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
			boolean displayPoint = sp.getBoolean("header_favor_point_display", false);
			if (displayPoint) {
				float_collect_point.setVisibility(View.VISIBLE);
			} else {
				float_collect_point.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Case 1 (ALL_SHOW) shows mine and bag, plus favorites with the second divider unless
	 * isHideFavorite; SIDE_SHOW shows mine and bag; RIGHT_SIDE_SHOW only the bag; CENTER_SHOW only
	 * favorites unless hidden. Each case sets every one of the five views, so switching layouts
	 * leaves no stale section.
	 */
	private void setFloatShowWhich(int which, boolean isHideFavorite) {
		switch (which) {
		case 1:
			float_mine_layout.setVisibility(View.VISIBLE);
			float_line_one.setVisibility(View.VISIBLE);
			float_line_two.setVisibility(View.VISIBLE);
			float_bag_layout.setVisibility(View.VISIBLE);
			if (isHideFavorite) {
				float_line_two.setVisibility(View.GONE);
				float_collect_layout.setVisibility(View.GONE);
			} else {
				float_line_two.setVisibility(View.VISIBLE);
				float_collect_layout.setVisibility(View.VISIBLE);
			}
			break;
		case SIDE_SHOW:
			float_mine_layout.setVisibility(View.VISIBLE);
			float_line_one.setVisibility(View.VISIBLE);
			float_collect_layout.setVisibility(View.GONE);
			float_line_two.setVisibility(View.GONE);
			float_bag_layout.setVisibility(View.VISIBLE);
			break;
		case RIGHT_SIDE_SHOW:
			float_mine_layout.setVisibility(View.GONE);
			float_line_one.setVisibility(View.GONE);
			float_collect_layout.setVisibility(View.GONE);
			float_line_two.setVisibility(View.GONE);
			float_bag_layout.setVisibility(View.VISIBLE);
			break;
		case CENTER_SHOW:
			float_mine_layout.setVisibility(View.GONE);
			float_line_one.setVisibility(View.GONE);
			float_line_two.setVisibility(View.GONE);
			float_bag_layout.setVisibility(View.GONE);
			if (isHideFavorite) {
				float_collect_layout.setVisibility(View.GONE);
			} else {
				float_collect_layout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * EventBus delivers OrderCountUpdateEvent posts to this method on the main thread, so the
	 * badge view can be changed directly.
	 */
	public void onEventMainThread(Events.OrderCountUpdateEvent event) {
		setCount(event.count);
	}

	/**
	 * Zero or less hides the badge, 1 to 99 show the number, anything above shows "99+" (150 gives
	 * "99+").
	 */
	private void setCount(int count) {
		if (count <= 0) {
			mineNum.setVisibility(View.GONE);
		} else if (count > 99) {
			mineNum.setVisibility(View.VISIBLE);
			mineNum.setText("99+");
		} else {
			mineNum.setVisibility(View.VISIBLE);
			mineNum.setText(count + "");
		}
	}

	/**
	 * The argument only chooses between two widths: 0 gives 55 dp, anything else 99 dp, converted
	 * to pixels and applied to the bag section at full parent height.
	 */
	private void setWidth(int width) {
		if (width == 0) {
			width = Utils.dip2px(context, 55);
		} else {
			width = Utils.dip2px(context, 99);
		}
		if (width > 0) {
			if (float_bag_layout != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
				float_bag_layout.setLayoutParams(params);
			}
		}
	}
}
