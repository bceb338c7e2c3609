/*
 * Runs a payment screen that pays with a bound card. It picks a layout by screen size, shows the
 * first card from BindParams masked, and then runs a two-step exchange: a bind request (runTask
 * stage 0), then a submit of the typed verification code and phone (stage 1). Each step reports
 * back as a message code from 0 to 3, and handleMessage updates the views, starts polling after a
 * successful bind and shows the result popups. Card state lives in bankId, shortPan and bankValid,
 * which onCreate and onActivityResult set and static helpers expose to other classes.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import unnamed.ActionTouchListener;
import unnamed.BankTouchListener;
import unnamed.BaseActivity;
import unnamed.BindApi;
import unnamed.BindConfig;
import unnamed.BindInfoRequest;
import unnamed.BindRequest;
import unnamed.BindResponse;
import unnamed.CloseTouchListener;
import unnamed.ConfirmTouchListener;
import unnamed.ContentTouchListener;
import unnamed.HelpTouchListener;
import unnamed.LayoutLargeScreen;
import unnamed.LayoutMediumScreen;
import unnamed.LayoutSmallScreen;
import unnamed.PayTouchListener;
import unnamed.PollThread;
import unnamed.ResourceLoader;
import unnamed.ResourcePrefixes;
import unnamed.ScrollTouchListener;
import unnamed.SmsApi;
import unnamed.SmsClickListener;
import unnamed.SmsFocusListener;
import unnamed.SmsResponse;
import unnamed.TipCloseTouchListener;
import unnamed.ActivityHandler;
import unnamed.ViewIds;

public class BrilaviaBindPayActivity extends BaseActivity {
   
	//scrollview
	private ScrollView scrollView = null;
	/**
	 * Static so code outside an instance can reach it, and shared by every instance; that is why
	 * onDestroy clears these views only when they belong to the activity being destroyed.
	 */
	public static Button submitButton = null;
	/**
	 * Also passed as the parent to showAtLocation for both popups, so it must be set before either
	 * popup is shown.
	 */
	public static ImageButton backButton = null;//重新定义返回键
	//验证按钮
	private Button verifyButton = null;
	//提示框
	private PopupWindow promptWindow = null;
	//背景框
	private LinearLayout cardLayout = null;
	//底部框
	public static LinearLayout panelLayout = null;
	//银行选择帮助按钮
	private ImageButton helpButton = null;
	//银行名称框
	private TextView bankNameView = null;
	//卡号框
	private TextView cardNumberView = null;
	//银行选择提示框
	public static TextView hintView = null;
	//订单号
	private TextView merchantView = null;
	//金额
	private TextView amountView = null;
	//手机号框
	private EditText phoneEdit = null;
	//校验码
	private EditText smsCodeEdit = null;
	//银行图标
	private ImageView bankIconView = null;
	//屏幕宽度
    private int screenWidth = 0;
    //屏幕高度
    private int screenHeight = 0;
    //验证框标识符
    private boolean bindReady = false;
    //标识符
    private boolean requested = false;
    public static boolean enabled = true;
    //卡号
	private String shortPan = null;
    //银行id
	private String bankId;
	//提示信息
	private Toast toast;
    //是否有可用的绑定卡
	private boolean bankValid = true;
    //资源标识符前缀
    private String resourcePrefix = "";
    //加载资源的类
    private ResourceLoader resourceLoader;
    //绑定配置
    private BindConfig bindConfig = new BindConfig();
    //绑定请求消息内容
    private BindRequest bindRequest = new BindRequest();
    //提交验证码请求消息内容
    private BindInfoRequest bindInfoRequest = new BindInfoRequest();
    //处理消息类
    public Handler handler = new ActivityHandler(this);
    //绑定是否成功的标识符
    private boolean bindSucceeded = false;
    //轮循接口标识符
    public boolean pollingActive = true;
    /**
     * Parallel to the bitmap array built in loadBankIcon: code i here selects bitmap i there, so
     * both must keep thirty entries in the same order.
     */
    private String[] bankCodes = new String[] {
    		"ABC",
    		"BDL",
    		"BCOM",
    		"BEA",
    		"BOB",
    		"BJRCB",
    		"BOC",
    		"CZB",
    		"CBHB",
    		"HSB",
    		"CCB",
    		"HZB",
    		"CEB",
    		"CIB",
    		"NBCB",
    		"CITIC",
    		"PAB",
    		"CMB",
    		"MAS",
    		"POST",
    		"CMBC",
    		"PPC",
    		"GDB",
    		"RCB",
    		"HXB",
    		"ICBC",
    		"NJCB",
    		"SDB",
    		"SHB",
    		"SPDB"
    };
    
    /**
     * These static helpers hand private fields and methods of a given activity to code outside the
     * class; the setters return the value they store.
     */
    public static View showMessagePopup(BrilaviaBindPayActivity activity, String messageText, int layoutType) {
    	return activity.createMessagePopup(messageText, layoutType);
    }
    
    public static Toast setToast(BrilaviaBindPayActivity activity, Toast toast) {
    	activity.toast = toast;
    	return toast;
    }
    
    public static String getResourcePrefix(BrilaviaBindPayActivity activity) {
    	return activity.resourcePrefix;
    }
    
    public static boolean isSupportedBank(BrilaviaBindPayActivity activity, String bankcode) {
    	return activity.isSupportedBank(bankcode);
    }
    
    public static boolean setBindReady(BrilaviaBindPayActivity activity, boolean bindReady) {
    	activity.bindReady = bindReady;
    	return bindReady;
    }
    
    public static ResourceLoader getResourceLoader(BrilaviaBindPayActivity activity) {
    	return activity.resourceLoader;
    }
    
    public static LinearLayout getCardLayout(BrilaviaBindPayActivity activity) {
    	return activity.cardLayout;
    }
    
    public static TextView getBankNameView(BrilaviaBindPayActivity activity) {
    	return activity.bankNameView;
    }
    
    public static boolean isBindReady(BrilaviaBindPayActivity activity) {
    	return activity.bindReady;
    }
    
    public static Button getVerifyButton(BrilaviaBindPayActivity activity) {
    	return activity.verifyButton;
    }
    
    public static EditText getSmsCodeEdit(BrilaviaBindPayActivity activity) {
    	return activity.smsCodeEdit;
    }
    
    public static boolean isRequested(BrilaviaBindPayActivity activity) {
    	return activity.requested;
    }
    
    public static EditText getPhoneEdit(BrilaviaBindPayActivity activity) {
    	return activity.phoneEdit;
    }
    
    public static boolean isBankValid(BrilaviaBindPayActivity activity) {
    	return activity.bankValid;
    }
    
    public static String getBankId(BrilaviaBindPayActivity activity) {
    	return activity.bankId;
    }
    
    public static Toast getToast(BrilaviaBindPayActivity activity) {
    	return activity.toast;
    }
    
    public static String getShortPan(BrilaviaBindPayActivity activity) {
    	return activity.shortPan;
    }
    
    public static ImageButton getHelpButton(BrilaviaBindPayActivity activity) {
    	return activity.helpButton;
    }
    
    public static ScrollView getScrollView(BrilaviaBindPayActivity activity) {
    	return activity.scrollView;
    }
    
    public static int getScreenWidth(BrilaviaBindPayActivity activity) {
    	return activity.screenWidth;
    }
    
    public static int getScreenHeight(BrilaviaBindPayActivity activity) {
    	return activity.screenHeight;
    }
    
    public static BindConfig getBindConfig(BrilaviaBindPayActivity activity) {
    	return activity.bindConfig;
    }
    
    public static PopupWindow getPromptWindow(BrilaviaBindPayActivity activity) {
    	return activity.promptWindow;
    }
    
    public static boolean isBindSucceeded(BrilaviaBindPayActivity activity) {
    	return activity.bindSucceeded;
    }
    
    //创建提示框
    private View createMessagePopup(String messageText,int layoutType) {
    	//外部布局
    	LinearLayout layout = new LinearLayout(this);
		// 0xaa000000 is black with alpha 0xaa, so the full-screen outer layer dims whatever is
		// behind the panel.
		layout.setBackgroundColor(0xaa000000);
		layout.setGravity(Gravity.CENTER);
		//内部布局
		LinearLayout panel = new LinearLayout(this);
		Drawable drawable = resourceLoader.loadDrawable(this, this.resourcePrefix + "a00000popupbg2");
		panel.setBackgroundDrawable(drawable);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		//内容
		TextView tv = new TextView(this);
		tv.setText(messageText);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvlp.topMargin = 60;
		tvlp.bottomMargin = 10;
		tvlp.leftMargin = 20;
		tvlp.rightMargin = 20;
		// Only three exact resolutions are recognised; any other size keeps the margins set just
		// above.
		if (screenWidth==240&&screenHeight==320) {
			tvlp.topMargin = 40;
		}
		else if(screenWidth==320&&screenHeight==480){
			tvlp.topMargin = 40;
		}
		else if (screenWidth==480&&screenHeight==800) {
			tvlp.topMargin = 60;
		}
		// Weight 1 gives the text the panel's spare height, which keeps the button at the bottom
		// of the fixed-size panel.
		tvlp.weight = 1;
		panel.addView(tv, tvlp);
		ImageButton imgButton = new ImageButton(this);
		imgButton.setBackgroundColor(Color.TRANSPARENT);
		Bitmap b =null;
		// Type 0 shows the submit image and any other value shows the ok image; PayTouchListener
		// also receives the same type.
		if (layoutType==0) {
			b = resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000submit3");
		} else {
			b = resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000ok");
		}
		imgButton.setImageBitmap(b);

		imgButton.setOnTouchListener(new PayTouchListener(this,
				layoutType, imgButton));

		LinearLayout.LayoutParams iblp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iblp.bottomMargin = 10;
		panel.addView(imgButton, iblp);
		// The panel is square: 350 by default and at 480x800, 180 at 240x320, 250 at 320x480.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(350, 350);
		if (screenWidth==240&&screenHeight==320) {
			llp = new LinearLayout.LayoutParams(180, 180);
		}
		else if(screenWidth==320&&screenHeight==480){
			llp = new LinearLayout.LayoutParams(250, 250);
		}
		else if (screenWidth==480&&screenHeight==800) {
			llp = new LinearLayout.LayoutParams(350, 350);
		}
		layout.addView(panel, llp);
		// The field is overwritten below, so the earlier prompt is dismissed first and at most one
		// prompt stays on screen.
		if (promptWindow != null) {
			promptWindow.dismiss();
		}
		// Focusable and as large as the screen, so the dimmed layer covers everything and takes
		// input; backButton supplies the window to attach to.
		promptWindow = new PopupWindow(layout, screenWidth, screenHeight, true);
		promptWindow.showAtLocation(backButton, Gravity.CENTER, 0, 0);
    	return layout;
    }
    
    /**
     *显示已绑定的卡
     * @param intentData
     */
    private void showBoundCard(Intent intentData) {
		// The literal string "null" marks no selected card; otherwise both extras must be present,
		// because bankId is trimmed and shortPan is cut into pieces.
		if ("null".equals(intentData.getStringExtra("bankId"))) {
			bankIconView.setVisibility(View.INVISIBLE);
			cardNumberView.setText("暂无选定绑定卡");
			bankId = null;
			bankValid = false;
		} else {
			bankId = intentData.getStringExtra("bankId").trim();
			shortPan = intentData.getStringExtra("shortPan");
			bankIconView.setImageBitmap(loadBankIcon(this.bankId));
			bankIconView.setVisibility(View.VISIBLE);
			// shortPan needs at least ten characters: "1234567890" becomes "1234-56**-****-7890",
			// showing the first six and last four.
			String temp=(new StringBuffer().append(shortPan.substring(0, 4)).append("-").append(shortPan.substring(4, 6))).append("**-****-").append(shortPan.substring(6, 10)).toString();
			cardNumberView.setText(temp);
			// An unsupported bank replaces the masked number with a notice, clears bankId and sets
			// bankValid false, which blocks further use of the card.
			if (!isSupportedBank(bankId)) {
				bankIconView.setVisibility(View.INVISIBLE);
				cardNumberView.setText("暂不支持您最近绑定的卡");
				bankId = null;
				bankValid = false;
			}
		}

	}
    
    /**
     * 是否是支持的银行
     * @param bankcode
     * @return
     */
    private boolean isSupportedBank(String bankcode) {
		boolean isSupportedBank = false;
		// supportedBanks is a '#'-separated list matched exactly and case-sensitively: with "A#B",
		// "B" matches and "b" does not. bankcode must not be null.
		String[] bankIds = BindParams.supportedBanks.split("#");
		for (String bankid : bankIds) {
			if (bankcode.equals(bankid)) {
				isSupportedBank = true;
				break;
			}
		}
		return isSupportedBank;
	}

    /**
     * 加载银行图标
     * @param bankCode
     * @return
     */
    private Bitmap loadBankIcon(String bankCode) {
		// Each call loads all thirty bitmaps before searching; three positions reuse the generic
		// bank_all image.
		Bitmap[] bankIcons = new Bitmap[] { resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_abc"),// 农行
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_bdl"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_bcom"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_bea"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_bob"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_bjrcb"), // 北京农商行
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_boc"),// 中行
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_czb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_cbhb"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_hsb"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_ccb"),// 建行
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_hzb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_ceb"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_cib"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_nbcb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_citic"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_pab"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_cmb"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_all"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_post"),// 邮储
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_cmbc"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_all"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_gdb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_all"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_hxb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_icbc"),// 工商
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_njcb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_sdb"),
				resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_shb"), resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_spdb") };
		// A linear search on the code; a code not in bankCodes falls through to the generic
		// bank_all image.
		for (int i = 0; i < bankCodes.length; i++) {
			if (bankCodes[i].equals(bankCode)) {
				return bankIcons[i];
			}
		}
		return resourceLoader.loadBitmap(this, this.resourcePrefix + "a00000bank_all");
	}
    
    /**
     * 请求短信验证码
     */
    private void requestBind() {
		BindApi api = new BindApi();
		// initRequest receives the transaction code M005, the request and the api before the card
		// and order fields below are filled in.
		initRequest("M005", bindRequest, api);// 交易请求信息
		// The user id is sent only in direct-pay mode, and only when it is present and not the
		// string "null".
		if (true==BindParams.directPay&&null != BindParams.userId && !BindParams.userId.equals("null") && BindParams.directPay) {
			//  直接支付的用户uid
			bindRequest.setUserId(BindParams.userId);
		}
		bindRequest.setShortPan(shortPan);
		double temp;
		 // Moves the decimal point two places and truncates: "12.34" gives 1234.0 and then "1234",
		 // while "1.239" gives 123.9 and then "123". A non-numeric amount makes Double.valueOf
		 // throw.
		 temp = BigDecimal.valueOf(Double.valueOf(BindParams.amount)).movePointRight(2).doubleValue();
		bindRequest.setAmount(String.valueOf((int)temp)); //支付金额
		bindRequest.setOrderId(BindParams.orderId);
		if (BindParams.directPay) {
			// Bind type is 0 when the current mode's card list exists, 1 otherwise; direct pay
			// checks directPans, bound pay checks boundPans.
			bindRequest.setBindType(BindParams.directPans!=null ? 0 : 1);
		} else {
			bindRequest.setBindType(BindParams.boundPans!=null ? 0 : 1);
		}
	    
		BindResponse resp = api.send(bindRequest, this);
		// On code "00" the bind request's serial number is copied into bindInfoRequest, so
		// requestSms depends on a successful requestBind first. The what values 0 and 1 sent here
		// are cases in handleMessage.
		if (resp.getCode().equals("00")) {
			bindInfoRequest.setSerialNo(bindRequest.getSerialNo());
			sendEmptyMessage(0);
		} else {
			Message message = new Message();
			message.obj = resp.getMessage();
			message.what = 1;
			sendMessage(message);
		}
	}
    
    /**
     * 提交验证码
     */
    private void requestSms() {
		SmsApi smsApi = new SmsApi();
		initRequest("M010", bindInfoRequest, smsApi);
		bindInfoRequest.setShortPan(shortPan);
		// The phone and code are read from the edit fields at call time, so they reflect whatever
		// the user typed last.
		bindInfoRequest.setSmsCode(smsCodeEdit.getText().toString());
		bindInfoRequest.setPhone(phoneEdit.getText().toString());
		bindInfoRequest.setDeviceModel("HTC Desire G7");
		bindInfoRequest.setMerchantCode(BindParams.merchantCode);
		double temp;
		 // Same two-place conversion as in requestBind, so both requests carry the same amount
		 // string.
		 temp = BigDecimal.valueOf(Double.valueOf(BindParams.amount)).movePointRight(2).doubleValue();
		bindInfoRequest.setAmount(String.valueOf((int)temp)); //支付金额
		bindInfoRequest.setOrderId(BindParams.orderId);
		if (null != BindParams.userId && !BindParams.userId.equals("null") && BindParams.directPay) {
			//  直接支付的用户uid
			bindInfoRequest.setUserId(BindParams.userId);
		}
		SmsResponse smsResp = smsApi.send(bindInfoRequest,this);
		// Code "00" reports success as message 2; anything else passes the server message as
		// message 3.
		if (smsResp.getCode().equals("00")) {
			sendEmptyMessage(2);
		} else {
			Message message = new Message();
			message.obj = smsResp.getMessage();
			message.what = 3;
			sendMessage(message);
		}
	}
	
    /**
     * 开启轮询接口
     */
    private void startPolling() {
		// Starts a new PollThread on each call; handleMessage sets pollingActive true after a
		// successful bind and false once a verification result arrives.
		new PollThread(this).start();
	}
    
	/**
	 * 创建订单提示框
	 */
	public PopupWindow popupWindow;
	
	public ImageButton popupOkButton;
	public ImageView popupTitleImage;
	public TextView popupTextView;
	
	/**
	 * Builds the popup once and keeps it in popupWindow, and later calls only show it again.
	 * Callers therefore set the title image and text on the stored views after each call, as
	 * handleMessage does.
	 */
	public void showResultPopup(Context context, View parent) {
		if (popupWindow == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundColor(0xaa000000);
			layout.setGravity(Gravity.CENTER);
			LinearLayout panel = new LinearLayout(context);
			panel.setGravity(Gravity.CENTER);
			panel.setOrientation(LinearLayout.VERTICAL);
			// Images load through this activity even though the views are built with the passed
			// context.
			Drawable drawable = resourceLoader.loadDrawable(this, resourcePrefix + "a00000popupbg4");
			panel.setBackgroundDrawable(drawable);

			popupTitleImage = new ImageView(context);
			popupTitleImage.setBackgroundColor(Color.TRANSPARENT);
			// Fixed ids 1, 2 and 3 mark the title, the text and the ok button inside the popup.
			popupTitleImage.setId(1);
			LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ivlp.topMargin = 30;
			if (screenWidth == 320 && screenHeight == 480) {
				ivlp.topMargin = 23;
			} else if (screenWidth == 240 && screenHeight == 320) {
				ivlp.topMargin = 17;
			} else if (screenWidth == 480 && screenHeight == 800) {
				ivlp.topMargin = 30;
			}
			panel.addView(popupTitleImage, ivlp);

			popupTextView = new TextView(context);
			popupTextView.setId(2);
			popupTextView.setTextSize(16);
			popupTextView.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvlp.topMargin = 40;
			tvlp.bottomMargin = 10;
			tvlp.leftMargin = 40;
			tvlp.rightMargin = 40;
			if (screenWidth == 320 && screenHeight == 480) {
				tvlp.topMargin = 30;
				tvlp.leftMargin = 30;
				tvlp.rightMargin = 30;
			} else if (screenWidth == 240 && screenHeight == 320) {
				tvlp.topMargin = 30;
				tvlp.leftMargin = 15;
				tvlp.rightMargin = 15;
			} else if (screenWidth == 480 && screenHeight == 800) {
				tvlp.topMargin = 40;
				tvlp.leftMargin = 40;
				tvlp.rightMargin = 40;
			}
			// Weight 1 lets the text fill the spare height between the title and the button.
			tvlp.weight = 1;
			panel.addView(popupTextView, tvlp);

			popupOkButton = new ImageButton(context);
			popupOkButton.setId(3);
			popupOkButton.setBackgroundColor(Color.TRANSPARENT);

			popupOkButton.setImageBitmap(resourceLoader.loadBitmap(this, resourcePrefix + "a00000ok2"));
			popupOkButton.setOnTouchListener(new TipCloseTouchListener(this));
			LinearLayout.LayoutParams iblp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iblp.bottomMargin = 10;
			panel.addView(popupOkButton, iblp);

			// The panel is square: 400 by default and at 480x800, 200 at 240x320, 280 at 320x480.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(400, 400);
			if (screenWidth == 240 && screenHeight == 320) {
				llp = new LinearLayout.LayoutParams(200, 200);
			} else if (screenWidth == 320 && screenHeight == 480) {
				llp = new LinearLayout.LayoutParams(280, 280);
			} else if (screenWidth == 480 && screenHeight == 800) {
				llp = new LinearLayout.LayoutParams(400, 400);
			}
			layout.addView(panel, llp);
			popupWindow = new PopupWindow(layout, screenWidth, screenHeight, true);
		}
		// Shown again with the same views, so the previous title and text stay until the caller
		// replaces them.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

    @Override
    public void handleMessage(Message msg) {
	    // Codes 0 and 1 come from requestBind, codes 2 and 3 from requestSms; any other value is
	    // ignored.
	    switch (msg.what) {
	    case 0:
	    	// Bind accepted: marks the request as made, greys the verify button, enables
	    	// verification and starts polling.
	    	this.requested = true;
	    	this.verifyButton.setBackgroundDrawable(resourceLoader.loadDrawable(this, resourcePrefix + "a00000hqyzmbtn_gray"));
			bindReady = true;
			startPolling();
			pollingActive = true;
			break;
		case 1:
	    	// Bind rejected: still counts as requested, and the server message appears in a prompt
	    	// of type 1, which uses the ok image.
	    	this.requested = true;
	    	createMessagePopup(msg.obj.toString(), 1);
			break;
	    case 2:
	    	// Verification succeeded: polling stops before the result popup opens, and the popup's
	    	// views get the success title.
	    	pollingActive = false;
	    	handler.sendEmptyMessage(-1);
	    	this.bindSucceeded  = true;
	    	showResultPopup(this, this.backButton);
	    	this.popupOkButton.setImageBitmap(resourceLoader.loadBitmap(this, resourcePrefix + "a00000ok2"));
	    	this.popupTitleImage.setImageBitmap(resourceLoader.loadBitmap(this, resourcePrefix + "a00000title_12"));
			StringBuffer buffer = new StringBuffer();
			// Html.fromHtml renders the <br> breaks, the red amount and the underlined order id as
			// styled text in the popup.
			String text = buffer.append("您已成功向   ")
					.append(BindParams.merchantName)
					.append("<br>支付   <font color=RED>")
					.append(BindParams.amount)
					.append("</font>  元 <br>商户订单号   <u>")
					.append(BindParams.orderId)
					.append("</u>")
					.toString();
			popupTextView.setText(Html.fromHtml(text));
	    	break;
	    case 3:
	    	// Verification failed: same order as the success case, but with the failure title and
	    	// the server message as plain text; msg.obj must be a CharSequence.
	    	pollingActive = false;
	    	handler.sendEmptyMessage(-1);
	    	this.bindSucceeded  = false;
	    	this.showResultPopup(this, this.backButton);
	    	this.popupOkButton.setImageBitmap(resourceLoader.loadBitmap(this, resourcePrefix + "a00000ok2"));
	    	this.popupTitleImage.setImageBitmap(resourceLoader.loadBitmap(this, resourcePrefix + "a00000title_13"));
	    	popupTextView.setText((CharSequence) msg.obj);
	    	break;
	    }
    }

	@Override
	public void runTask(Object obj, int stage) {
		// Stage 0 sends the bind request and stage 1 submits the code; any other stage does
		// nothing.
		if (0 == stage) {
			requestBind();
		} else if (1 == stage) {
			requestSms();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		//这是返回的值
		switch (resultCode) {
		// Only result code 0 is handled. bankValid is reset to true first because showBoundCard
		// only ever sets it false.
		case 0:
			bankValid = true;
			// If the current mode has no card list, the returned card is ignored and the no-card
			// state is shown.
			if (BindParams.directPay) {
				if (BindParams.directPans != null) {
					showBoundCard(intentData);
				} else {
					bankIconView.setVisibility(View.INVISIBLE);
					cardNumberView.setText("暂无绑定卡");
					bankId = null;
					bankValid = false;
				}
			} else {
				if (BindParams.boundPans != null) {
					showBoundCard(intentData);
				} else {
					bankIconView.setVisibility(View.INVISIBLE);
					cardNumberView.setText("暂无绑定卡");
					bankId = null;
					bankValid = false;
				}
			}
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
      //获取屏幕的宽和高
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //加载资源的类的实例化
        resourceLoader = new ResourceLoader();
        // The display's pixel size picks the layout: 240x320 small, 320x480 medium, width 480 with
        // height at least 800 large, and any other size also large.
        if (screenWidth==240&&screenHeight==320) {
  			//加载布局的内容
  			this.resourcePrefix = ResourcePrefixes.smallScreen;
  			LayoutSmallScreen layoutSmallScreen = new LayoutSmallScreen();
  			View view = layoutSmallScreen.createView(this,resourceLoader);
  			setContentView(view);
	      }
	      else if(screenWidth==320&&screenHeight==480){
	      	//加载布局的内容
  			this.resourcePrefix = ResourcePrefixes.mediumScreen;
    	   	LayoutMediumScreen layoutMediumScreen = new LayoutMediumScreen();
    		View view = layoutMediumScreen.createView(this,resourceLoader);
  		    setContentView(view);
	      }
	      else if (screenWidth==480&&screenHeight>=800) {
	      	//加载布局的内容
	       	LayoutLargeScreen layoutLargeScreen = new LayoutLargeScreen();
	       	View view = layoutLargeScreen.createView(this,resourceLoader);
			setContentView(view);
	      }
	      else {
	    	  	//加载布局的内容
	        	LayoutLargeScreen layoutLargeScreen = new LayoutLargeScreen();
	        	View view = layoutLargeScreen.createView(this,resourceLoader);
		         setContentView(view);
	      }
	        
	        //控件关于事件的设置
	        
	        this.scrollView=(ScrollView)findViewById(LayoutLargeScreen.scrollViewId);
	        this.backButton=(ImageButton)findViewById(LayoutLargeScreen.backButtonId);
	        this.verifyButton=(Button)findViewById(LayoutLargeScreen.verifyButtonId);
	        this.submitButton=(Button)findViewById(LayoutLargeScreen.submitButtonId);
	        this.cardLayout=(LinearLayout)findViewById(LayoutLargeScreen.cardLayoutId);
	        this.panelLayout=(LinearLayout)findViewById(LayoutLargeScreen.panelLayoutId);
	        this.helpButton=(ImageButton)findViewById(ViewIds.helpButton);
	        this.bankNameView=(TextView)findViewById(LayoutLargeScreen.bankNameId);
	        this.cardNumberView=(TextView)findViewById(LayoutLargeScreen.cardNumberId);
	        this.merchantView=(TextView)findViewById(LayoutLargeScreen.merchantId);
	        this.amountView=(TextView)findViewById(LayoutLargeScreen.amountId);
	        // Amount and order text come from BindParams as given, so they show before any card is
	        // chosen.
	        this.amountView.setText(BindParams.amountText + "￥");
	        this.merchantView.setText(BindParams.orderInfo);
	        this.hintView=(TextView)findViewById(LayoutLargeScreen.hintId);
	        this.bankIconView=(ImageView)findViewById(LayoutLargeScreen.bankIconId);
	        this.phoneEdit=(EditText)findViewById(LayoutLargeScreen.phoneEditId);
	        this.smsCodeEdit=(EditText)findViewById(LayoutLargeScreen.smsCodeEditId);
	        scrollView.setOnTouchListener(new ScrollTouchListener(this));
	        backButton.setOnTouchListener(new CloseTouchListener(this));
	        verifyButton.setOnTouchListener(new ConfirmTouchListener(this));
	        cardLayout.setOnTouchListener(new ContentTouchListener(this));
	        helpButton.setOnTouchListener(new HelpTouchListener(this));
		    submitButton.setOnTouchListener(new ActionTouchListener(this));
    		bankNameView.setOnTouchListener(new BankTouchListener(this));
  			// The bottom panel starts closed; onKeyDown reads this flag to decide what back does.
  			BindConfig.panelOpen = false;
  			// TYPE_NULL gives the field no text input type, so input for it is left to the SMS
  			// focus and click listeners set next.
  			smsCodeEdit.setInputType(InputType.TYPE_NULL);
  			smsCodeEdit.setOnFocusChangeListener(new SmsFocusListener(this));
  			smsCodeEdit.setOnClickListener(new SmsClickListener(this));
    		
	        //判断是直接支付还是绑定支付
    		if (BindParams.directPay) {
    			if (BindParams.directPans != null) {
				// directBankIds must be non-null whenever directPans is, and its first entry pairs
				// with the first pan.
				String[] shortpans = BindParams.directPans.split("#");
				String[] bankIds = BindParams.directBankIds.split("#");
				this.bankId = bankIds[0];
				this.shortPan = shortpans[0];
				String temp=(new StringBuffer().append(shortpans[0].substring(0, 4)).append("-").append(shortpans[0].substring(4, 6))).append("**-****-").append(shortpans[0].substring(6, 10)).toString();
				bankIconView.setImageBitmap(loadBankIcon(bankIds[0]));
				cardNumberView.setText(temp);
				if (!isSupportedBank(bankId)) {
					bankIconView.setVisibility(View.INVISIBLE);
					cardNumberView.setText("暂不支持您最近绑定的卡");
					bankId = null;
					bankValid = false;
				}
			} else {
				bankIconView.setVisibility(View.INVISIBLE);
				cardNumberView.setText("暂无绑定卡");
				bankId = null;
				bankValid = false;
			}
    		} else {
    			if (BindParams.boundPans != null) {
				String[] shortpans = BindParams.boundPans.split("#");
				// boundBankIds must be non-null whenever boundPans is; index 0 of each list
				// describes the same card.
				String[] bankIds = BindParams.boundBankIds.split("#");
				Log.d("test", "interface data111=:"+BindParams.boundPans+";"+BindParams.boundBankIds);
				this.bankId = bankIds[0];
				this.shortPan = shortpans[0];
				String temp=(new StringBuffer().append(shortpans[0].substring(0, 4)).append("-").append(shortpans[0].substring(4, 6))).append("**-****-").append(shortpans[0].substring(6, 10)).toString();
				bankIconView.setImageBitmap(loadBankIcon(bankIds[0]));
				cardNumberView.setText(temp);
				if (!isSupportedBank(bankId)) {
					bankIconView.setVisibility(View.INVISIBLE);
					cardNumberView.setText("暂不支持您最近绑定的卡");
					bankId = null;
					bankValid = false;
				}
			} else {
				bankIconView.setVisibility(View.INVISIBLE);
				cardNumberView.setText("暂无绑定卡");
				bankId = null;
				bankValid = false;
			}
	    		
    		}
    		// Direct pay hides the submit button; onKeyDown hides it again after restoring the
    		// buttons.
    		if (BindParams.directPay) {
    			this.submitButton.setVisibility(View.INVISIBLE);
    		}
	    }
    
    //返回键设置监听
    @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	 // Back with the panel closed hides the keyboard and finishes the activity; with the panel
	 // open, back only closes the panel.
	 if (keyCode == KeyEvent.KEYCODE_BACK) {  
     // 退出应用
	 if(!BindConfig.panelOpen){
		   //隐藏键盘
		   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		   View focus = getCurrentFocus();
		   if (focus != null) {
			   imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		   }
		   System.gc();
		   this.finish(); 
		  return super.onKeyDown(keyCode, event);  
	 }else{
		  //底部列表的布局
		 this.backButton.setVisibility(View.VISIBLE);
		 this.submitButton.setVisibility(View.VISIBLE);
		 this.panelLayout.setVisibility(View.VISIBLE);
		 if (BindParams.directPay) {
			 this.submitButton.setVisibility(View.INVISIBLE);
		 }
		 //支持信息的布局
		 this.hintView.setVisibility(View.GONE);
		 
		  //设置布局的动画效果
		  
		 LinearLayout ready = (LinearLayout)this.findViewById(73);
		  //从上到上的动画效果初始化
		  /**
		   * float fromXDelta,float toXDelta,float fromYDelta,float toYDelta
		   */
		  TranslateAnimation translate=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				  0.0f, Animation.RELATIVE_TO_SELF, -0.000f, Animation.RELATIVE_TO_SELF, 0.5f);
		  //设置动画持续的时间
		  translate.setDuration(200);
		  //设置动画启动
		  ready.setAnimation(translate);
		  ready.setVisibility(View.GONE);
		  BindConfig.panelOpen = false;
	 }
	  
  } 
	 // Reached for back only when the panel was open, and that back press is consumed; other keys
	 // go to the default handling.
	 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	 }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	System.gc();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Clears the static views only if they still belong to this activity, so destroying an
    	// older instance does not wipe a newer instance's views.
    	if (backButton != null && backButton.getContext() == this) {
    		submitButton = null;
    		backButton = null;
    		panelLayout = null;
    		hintView = null;
    	}
    }
}
