/*
 * Collects a name, an ID number and a card number, submits them and then either opens the next
 * registration screen or shows a full-screen failure popup. onCreate picks a layout builder by
 * exact screen size. It then attaches one shared listener to the back and confirm buttons, a text
 * watcher to the ID field, a touch listener to the scroll view and a key listener to the card
 * field. runTask with type 0 starts a fresh RegisterData and calls testTruth, which fills it,
 * submits it through AppState and posts message 0 or 1. handleMessage then starts the next
 * activity or shows the popup. Listeners reach the views and state through the static accessors,
 * which take the activity as an argument.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ApiResponse;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.FieldKeyListener;
import unnamed.PopupConfirmTouchListener;
import unnamed.RegisterData;
import unnamed.RegisterLayout240x320Builder;
import unnamed.RegisterLayout320x480Builder;
import unnamed.RegisterLayoutDefaultBuilder;
import unnamed.RegisterTouchListener;
import unnamed.ResourceLoader;
import unnamed.ResourcePrefixes;
import unnamed.ScrollTouchListener2;
import unnamed.TextChangeListener;
import unnamed.ViewIds;

/**
 *	Qmoney实名认证页面.
 */
public class BrilaviaRegisterActivity extends BaseActivity {
	private ImageButton backButton;
	private ImageButton confirmButton;// 下一步
	private PopupWindow popupWindow;
	private ImageButton popupConfirmButton;
	private EditText nameField;
	private EditText idField;
	private EditText panField;
	private TextView messageText;
	private TextView titleText;
	/**
	 * Starts at 0 and changes only through setMode.
	 */
	private int mode;
	/**
	 * Replaced with a new instance at every runTask, so values from an earlier attempt do not
	 * carry over. handleMessage reads whichever instance is current.
	 */
	private RegisterData registerModel = new RegisterData();
	private ScrollView scrollView;
	private int screenWidth = 0;// 屏幕宽度
	private int screenHeight = 0;// 屏幕高度
	/**
	 * Set only for 240x320 and 320x480 displays. It is prepended to the resource names loaded in
	 * showPopup.
	 */
	private String imagePrefix = "";
	private ResourceLoader resourceLoader;
	/**
	 * Built during field initialisation with this activity. The same instance serves both the back
	 * and the confirm button.
	 */
	View.OnTouchListener touchListener = new RegisterTouchListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		resourceLoader = new ResourceLoader();
		// Same exact size matching as the payment screen. Any display other than 240x320 or
		// 320x480 gets the default builder and an empty imagePrefix.
		if (screenWidth == 240 && screenHeight == 320) {
			imagePrefix = ResourcePrefixes.smallScreen;
			RegisterLayout240x320Builder layoutBuilder = new RegisterLayout240x320Builder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else if (screenWidth == 320 && screenHeight == 480) {
			imagePrefix = ResourcePrefixes.mediumScreen;
			RegisterLayout320x480Builder layoutBuilder = new RegisterLayout320x480Builder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else if (screenWidth == 480 && screenHeight >= 800) {
			RegisterLayoutDefaultBuilder layoutBuilder = new RegisterLayoutDefaultBuilder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else {
			RegisterLayoutDefaultBuilder layoutBuilder = new RegisterLayoutDefaultBuilder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		}
		// All ids except the back button come from RegisterLayoutDefaultBuilder's constants, so
		// the small and medium layouts must reuse them or the following calls throw on null.
		backButton = (ImageButton)findViewById(ViewIds.backButtonId);
		backButton.setOnTouchListener(touchListener);
		confirmButton = (ImageButton)findViewById(RegisterLayoutDefaultBuilder.confirmButtonId);
		confirmButton.setOnTouchListener(touchListener);
		nameField = (EditText)findViewById(RegisterLayoutDefaultBuilder.nameFieldId);
		idField = (EditText)findViewById(RegisterLayoutDefaultBuilder.idFieldId);
		idField.addTextChangedListener(new TextChangeListener(this));
		scrollView = (ScrollView)findViewById(RegisterLayoutDefaultBuilder.scrollViewId);
		scrollView.setOnTouchListener(new ScrollTouchListener2(this));
		panField = (EditText)findViewById(RegisterLayoutDefaultBuilder.panFieldId);
		panField.setKeyListener(new FieldKeyListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 释放内存，并退出程序。
			System.gc();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 is posted by testTruth when the response code is "00". 1 is posted with the response
		// message in obj.
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(BrilaviaRegisterActivity.this,
					BrilaviaNextRegisterActivity.class);
			// Every extra is read from the model after submit has run on it. This activity does
			// not finish here, so going back from the next screen returns to this form.
			intent.putExtra("checkMsg", registerModel.getCheckMsg());
			intent.putExtra("holderName", registerModel.getHolderName());
			intent.putExtra("id", registerModel.getId());
			intent.putExtra("bankId", registerModel.getBankId());
			intent.putExtra("pan", registerModel.getPan());
			startActivity(intent);
			break;
		case 1:
			// showPopup must run before the two setText calls, because titleText and messageText
			// are created only inside showPopup's first call and are null until then.
			registerModel.setResult(null);
	    	showPopup(this, confirmButton);
	    	titleText.setText("实名认证失败!");
	    	// msg.obj must not be null here, or toString throws.
	    	messageText.setText(msg.obj.toString());
			break;
		}
	}

	/**
	 * Calls initRequest with the model first and only then fills the trimmed form values and
	 * status 0. It waits for submit's return value before choosing which message to post.
	 */
	public void testTruth(View v) {
		AppState appState = new AppState();
		initRequest("M003", registerModel, appState);
		registerModel.setName(nameField.getText().toString().trim());
		registerModel.setIdNumber(idField.getText().toString().trim());
		registerModel.setStatus(0);
        registerModel.setPan(panField.getText().toString().trim());
		ApiResponse apiResponse = appState.submit(registerModel, this);
		// Only the exact code "00" counts as success. A null code would throw at equals.
		if(apiResponse.getCode().equals("00")) {
			sendEmptyMessage(0);
		} else {
			Message message = new Message();
            message.what = 1;
            message.obj = apiResponse.getMessage();
            sendMessage(message);
		}
	}
	
	@Override
	public void runTask(Object data, int type) {
		// The model is replaced before the switch, so even an unknown type discards the previous
		// data.
		registerModel = new RegisterData();
		switch(type) {
		case 0:
			// For type 0, data must be a View, or the cast throws ClassCastException.
			View v = (View)data;
			testTruth(v);
			break;
		}
	}
	
	/**
	 * Builds the popup on the first call only and reuses it afterwards. Each call only shows it
	 * again, so the texts set by the caller are what change. The root layout fills the screen with
	 * a translucent black backdrop and centres a fixed-size box holding the title, the message and
	 * an OK button.
	 */
	public void showPopup(Context context, View view) {
		if (popupWindow == null) {
			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setBackgroundColor(0xaa000000);
			rootLayout.setGravity(Gravity.CENTER);

			LinearLayout popupLayout = new LinearLayout(context);
			popupLayout.setGravity(Gravity.CENTER);
			popupLayout.setOrientation(LinearLayout.VERTICAL);
			popupLayout.setBackgroundDrawable(resourceLoader.getDrawable(this, imagePrefix + "a00000popupbg2"));

			titleText = new TextView(context);
			titleText.setId(1);
			titleText.setTextSize(30);
			titleText.setTextColor(0xff000000);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 20;
			// The top margin defaults to 20. These branches test for exactly 480x800, unlike
			// onCreate's >=800. For example, 240x320 gives 10, while 480x854 keeps the default 20.
			if (screenWidth == 240 && screenHeight == 320) {
				params.topMargin = 10;
			} else if (screenWidth == 320 && screenHeight == 480) {
				params.topMargin = 15;
			} else if (screenWidth == 480 && screenHeight == 800) {
				params.topMargin = 20;
			}
			popupLayout.addView(titleText, params);

			messageText = new TextView(context);
			messageText.setId(2);
			messageText.setTextSize(16);
			messageText.setTextColor(0xff000000);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.topMargin = 30;
			params2.bottomMargin = 10;
			params2.leftMargin = 20;
			params2.rightMargin = 20;
			// Defaults are 30 top, 10 bottom and 20 on each side. A small screen gets 20 top and
			// 15 on each side, and a medium screen 20 top.
			if (screenWidth == 240 && screenHeight == 320) {
				params2.topMargin = 20;
				params2.leftMargin = 15;
				params2.rightMargin = 15;
			} else if (screenWidth == 320 && screenHeight == 480) {
				params2.topMargin = 20;
			} else if (screenWidth == 480 && screenHeight == 800) {
				params2.topMargin = 30;
			}
			// Weight 1 lets the message take the box's spare height, which keeps the OK button at
			// the bottom.
			params2.weight = 1;
			popupLayout.addView(messageText, params2);

			popupConfirmButton = new ImageButton(context);
			popupConfirmButton.setId(3);
			popupConfirmButton.setBackgroundColor(Color.TRANSPARENT);
			popupConfirmButton.setImageBitmap(resourceLoader.getBitmap(this, imagePrefix + "a00000ok"));
			popupConfirmButton.setOnTouchListener(new PopupConfirmTouchListener(this));
			LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			confirmParams.bottomMargin = 10;
			popupLayout.addView(popupConfirmButton, confirmParams);

			// The box is 350x350 pixels by default, 180x180 on 240x320 and 250x250 on 320x480.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(350, 350);
			if (screenWidth == 240 && screenHeight == 320) {
				params3 = new LinearLayout.LayoutParams(180, 180);
			} else if (screenWidth == 320 && screenHeight == 480) {
				params3 = new LinearLayout.LayoutParams(250, 250);
			} else if (screenWidth == 480 && screenHeight == 800) {
				params3 = new LinearLayout.LayoutParams(350, 350);
			}
			rootLayout.addView(popupLayout, params3);
			// Sized to the width and height read in onCreate. The true flag makes the popup
			// focusable, so it takes touch and key input while shown.
			popupWindow = new PopupWindow(rootLayout, screenWidth, screenHeight, true);
		}
		// The anchor view only supplies the window. The popup is centred on screen with no offset.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * These static accessors let the separately defined listeners reach this activity's private
	 * views and state.
	 */
	public static EditText getNameField(BrilaviaRegisterActivity tag) {
		return tag.nameField;
	}
	
	public static EditText getIdField(BrilaviaRegisterActivity tag) {
		return tag.idField;
	}

	public static EditText getPanField(BrilaviaRegisterActivity tag) {
		return tag.panField;
	}
	
	public static ImageButton getBackButton(BrilaviaRegisterActivity tag) {
		return tag.backButton;
	}
	
	public static ImageButton getConfirmButton(BrilaviaRegisterActivity tag) {
		return tag.confirmButton;
	}
	
	public static ImageButton getPopupConfirmButton(BrilaviaRegisterActivity tag) {
		return tag.popupConfirmButton;
	}
	
	public static PopupWindow getPopupWindow(BrilaviaRegisterActivity tag) {
		return tag.popupWindow;
	}
	
	public static TextView getTitleText(BrilaviaRegisterActivity tag) {
		return tag.titleText;
	}

	public static TextView getMessageText(BrilaviaRegisterActivity tag) {
		return tag.messageText;
	}

	public static int getMode(BrilaviaRegisterActivity tag) {
		return tag.mode;
	}

	public static int setMode(BrilaviaRegisterActivity tag, int mode) {
		return tag.mode = mode;
	}

	public static String getImagePrefix(BrilaviaRegisterActivity tag) {
		return tag.imagePrefix;
	}

	public static ResourceLoader getResourceLoader(BrilaviaRegisterActivity tag) {
		return tag.resourceLoader;
	}
}
