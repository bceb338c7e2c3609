/*
 * Collects credit card, cardholder and phone details on an Android screen, sends them as a payment
 * authentication request and, on a success code, opens the order screen with the entered values.
 * onCreate picks a layout by exact screen size, attaches listeners to the views, builds the
 * scrolling list of supported banks from MerchantInfo.supportedBanks and starts the marquee. A
 * submission arrives through runTask with type 0. requestPayment sends the request and posts
 * message 0 or 1, and handleMessage then either starts the next activity or fills the lazily built
 * error popup. Several views sit in public static fields, and private state is reached through
 * static accessors, so listener classes can use them; onDestroy clears the statics only when they
 * belong to the closing instance.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import unnamed.ActivityTouchListener;
import unnamed.ResourceLoader;
import unnamed.Layout320x480;
import unnamed.PayResponse;
import unnamed.BaseActivity;
import unnamed.AuthOkTouchListener;
import unnamed.ScrollOkTouchListener;
import unnamed.BindConfig;
import unnamed.DefaultLayout;
import unnamed.ResourcePrefixes;
import unnamed.MessageStrings;
import unnamed.Layout240x320;
import unnamed.MessageHandler;
import unnamed.MarqueeThread;
import unnamed.ViewIds;
import unnamed.HolderNameWatcher;
import unnamed.IdKeyListener;
import unnamed.Cvv2FocusListener;
import unnamed.Cvv2ClickListener;
import unnamed.BankScrollTouchListener;
import unnamed.PaymentInfo;
import unnamed.PaymentService;

/**
 * 网关信用卡支付页
 */
public class BrilaviaCreditCardPayActivity_01 extends BaseActivity {

    /**
     * 信息区域
     */
	public static RelativeLayout topLayout;
	/**
	 * 操作区域
	 */
	public static RelativeLayout middleLayout;
	/**
	 * 提交支付区域
	 */
	public static RelativeLayout bottomLayout;
	/**
	 * 图标区域
	 */
	public static RelativeLayout bankLayout;
	/**
	 * 错误弹窗的锚点按钮
	 */
	public static ImageButton anchorButton;
	/**
	 * 卡类型选择Toggle
	 */
	public static ToggleButton cardTypeToggle;
	/**
	 * 卡类型提示
	 */
	public static TextView tipText;
	/**
	 * 状态标志
	 */
	public static boolean ready = true;
	/**
	 * 返回按钮
	 */
	private ImageButton backButton;
	/**
     * 可滚动卡列表，用于显示支持的银行卡信息
     */
    private HorizontalScrollView bankScrollView;
    /**
     * 支持的银行
     */
    private TextView bankListText;
	/**
	 * 提示文本
	 */
	private TextView hintText;
	
	/**
	 * 证件类型
	 */
	private TextView typeText;
		
	/**
	 * 卡号
	 */
	private EditText cardNumberInput;
	/**
	 * 有效期
	 */
	private EditText expiryInput;
	/**
	 * CVV2
	 */
	private EditText cvv2Input;
	/**
	 * 持卡人姓名
	 */
	private EditText holderNameInput;
	/**
	 * 持卡人证件号码
	 */
	private EditText idNumberInput;
	/**
	 * 持卡人电话号码
	 */
	private EditText phoneInput;

	
	/**
	 * 页面点击处理类
	 */
	View.OnTouchListener touchListener = new ActivityTouchListener(this);
	/**
	 * 错误popupwindow
	 */
	private PopupWindow errorPopup;
	
	/**
	 * 错误标题
	 */
	private TextView errorTitle;


	/**
	 * 错误消息
	 */
	private TextView errorMessage;

	/**
	 * 错误OK按钮
	 */
	private ImageButton errorOkButton;

	/**
	 * 内容区域
	 */
	private RelativeLayout contentLayout;

	/**
	 * 资源加载器
	 */
	private ResourceLoader resourceLoader;

	/**
	 * 页面布局
	 */
	private ScrollView scrollView;

	/**
	 * popup内容
	 */
	private TextView infoMessage;

	/**
	 * popup的OK按钮
	 */
	private ImageButton infoOkButton;
	/**
	 * 信息popupwindow
	 */
	private PopupWindow infoPopup;
	/**
	 * 说明信息popup的标题图片
	 */
	private ImageView titleImage;
	

	/**
	 * 支持的银行卡名称
	 */
	private String[] bankNames = {"农业银行","大连银行","交通银行","东亚银行","北京银行","北京农村商业银行","中国银行","浙商银行","渤海银行","徽商银行","中国建设银行","杭州银行","中国光大银行","兴业银行","宁波银行","中信银行","平安银行","招商银行","MAS系统","中国邮政储蓄","中国民生银行","预付费卡","广东发展银行","农信银中心","华夏银行","中国工商银行","南京银行","深圳发展银行","上海银行","上海浦东发展银行"};

	/**
	 * 支持的银行卡代码
	 */
	private String[] bankCodes = {"ABC","BDL","BCOM","BEA","BOB","BJRCB","BOC","CZB","CBHB","HSB","CCB","HZB","CEB","CIB","NBCB","CITIC","PAB","CMB","MAS","POST","CMBC","PPC","GDB","RCB","HXB","ICBC","NJCB","SDB","SHB","SPDB"};
	/**
	 * 银行是否支持
	 */
	private boolean validBank = true;
	
	
	/**
	 * 取银行名称
	 * @param bankCode
	 * @return
	 */
	private String getBankName(String bankCode) {
		// On a match this returns the name at the same index as the code and leaves validBank
		// true; otherwise it returns "信息未识别" with validBank false. Each non-matching code resets
		// both values before the loop moves on, and a match breaks out, so only the last iteration
		// run decides the outcome. For "BOC", indexes 0 to 5 set the fallback, then index 6
		// matches and the loop stops with "中国银行".
		String bankName = null;
		for(int i=0; i<bankCodes.length; i++) {
			if(bankCodes[i].equals(bankCode)) {
				validBank = true;
				bankName = bankNames[i];
				break;
			}
			bankName = "信息未识别";
			validBank = false;
		}
		return bankName;
	}
	/**
	 * 可编辑
	 */
	private boolean editable = true;
	/**
	 * 证件类型
	 */
	private int certificateType = 0;

	/**
	 * 显示鉴权错误popupwindow
	 * @param view
	 */
	private void showAuthError(View view, String code) {
		// showErrorPopup has to run first because errorTitle and errorMessage are created only
		// when that popup is first built. Setting the texts before the call would reach null
		// fields on the first error. The code string becomes the message body.
		showErrorPopup(this, view);
		errorTitle.setText("鉴权失败");
		errorMessage.setText(code);
	}

	/**
	 * 绑定业务配置
	 */
	private BindConfig bindConfig = new BindConfig();
	
    /**
     * 正在使用的支付信息
     */
    private PaymentInfo paymentInfo = new PaymentInfo();

	/**
	 * 提交鉴权请求
	 */
	private void requestPayment(Object view) {
		// A new PaymentInfo is built on every call and shadows the paymentInfo field. initRequest
		// is handed transaction type "M006" together with this object and the service before the
		// card fields are filled from the trimmed input texts.
		PaymentService paymentService = new PaymentService();
		PaymentInfo paymentInfo = new PaymentInfo();
        String txnType = "M006";
        initRequest(txnType, paymentInfo, paymentService);
        // 有可用令牌时带上令牌
        if (MerchantInfo.token != null && MerchantInfo.tokenEnabled) {
        	paymentInfo.setToken(MerchantInfo.token);
        }
        paymentInfo.setCardNumber(cardNumberInput.getText().toString().trim()); 
        paymentInfo.setExtra("");
        paymentInfo.setPhoneNo(phoneInput.getText().toString().trim()); 
        paymentInfo.setCertificateType(certificateType); 
        paymentInfo.setIdNumber(idNumberInput.getText().toString().trim()); 
        paymentInfo.setHolderName(holderNameInput.getText().toString().trim()); 
        paymentInfo.setExpiry(expiryInput.getText().toString().trim()); 
        paymentInfo.setCvv2(cvv2Input.getText().toString().trim()); 
        // A checked toggle sends card type flag 0 and an unchecked one sends 1; the same checked
        // state is later passed to the order screen under "boolean".
        if(cardTypeToggle.isChecked()) {
        	paymentInfo.setCardTypeFlag(0);
        } else {
        	paymentInfo.setCardTypeFlag(1);
        }
        PayResponse response = paymentService.submit(paymentInfo, this);
        // Only response code "00" counts as success. Any other code posts message 1 carrying the
        // response message, which handleMessage shows in the error popup.
        if ("00".equals(response.getCode())) {
        	// The request is built on a local PaymentInfo, so this phone number is the only value
        	// carried into the field. handleMessage case 0 reads the phone number from the field,
        	// so this copy has to happen before sendEmptyMessage(0).
        	this.paymentInfo.setPhoneNo(paymentInfo.getPhoneNo());
        	sendEmptyMessage(0);
        } else {
            Message msg = new Message();
            msg.obj = response.getMessage();
            msg.what = 1;
            sendMessage(msg);
        }

	}

	/**
	 * 执行处理结果
	 * @param message
	 */
	@Override
	public void handleMessage(Message message) {
		// Both cases are reached through messages posted by requestPayment: what 1 shows the
		// authentication error over anchorButton, and what 0 moves on to the order screen.
		switch(message.what) {
		case 1: {
			showErrorPopup(this, anchorButton);
			errorTitle.setText("鉴权失败");
			// A null obj means no message text came back, so a generic network-failure text is
			// shown instead.
			if(message.obj==null) {
				errorMessage.setText("对不起，网络故障请重试！");
			} else {
				errorMessage.setText(message.obj.toString());
			}
			break;
		}
		case 0: {
			// The phone number comes from the paymentInfo field that requestPayment set before
			// posting. The other extras are read again from the inputs and the toggle at this
			// point, keyed as "pan" for the card number, "number" for the certificate type, "date"
			// for the expiry and "boolean" for the toggle state.
			Intent intent = new Intent(this, BrilaviaOrderFromActivity.class);
			
			intent.putExtra("phoneNo", paymentInfo.getPhoneNo());
			intent.putExtra("cvv2", cvv2Input.getText().toString());
			intent.putExtra("date", expiryInput.getText().toString());
			intent.putExtra("number", certificateType);
			intent.putExtra("id", idNumberInput.getText().toString());
			intent.putExtra("holderName", holderNameInput.getText().toString());
			intent.putExtra("pan", cardNumberInput.getText().toString());
			intent.putExtra("price", "");
			intent.putExtra("boolean", cardTypeToggle.isChecked());
			startActivity(intent);
		}
		// Case 0 has no break and falls through to here, where default only breaks, so nothing
		// more runs.
		default:
			break;
		}
	}

	/**
	 * 持卡人姓名长度
	 */
	private int holderNameLen = 0;

	/**
	 * 执行的task的类
	 * @param task
	 * @param type
	 */
	@Override
	public void runTask(Object task, int type) {
		switch(type) {
		case 0: {
			// Only type 0 triggers the payment request, and the task object must be a View for
			// the cast to succeed. Other types are ignored.
			requestPayment((View)task);
		}
		}
	}
	

	/**
	 * 处理返回的结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent, whatever its requestCode or resultCode, updates the certificate
		// fields. A null Intent leaves typeText, the id hint and certificateType as they were.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// The returned "type" label is shown and also forms the id input hint with "号码" appended.
		// "number" becomes certificateType, defaulting to 0 when absent, and is later sent both in
		// the request and in the order screen extras.
		typeText.setText(data.getStringExtra("type"));
		idNumberInput.setHint(data.getStringExtra("type")+"号码");
		certificateType = data.getIntExtra("number", 0);
	}
	

	/**
	 * 请求状态
	 */
	public int requestState = -2;

	/**
	 * 重试次数
	 */
	public int retryCount = 0;

	/**
	 * 处理各界面的返回值
	 */
	public Handler handler = new MessageHandler(this);
	/**
	 * 页面显示错误code
	 */
	public int errorCode = 0;

	/**
	 * 选中的位置
	 */
	public int selectedIndex = -1;

	/**
	 * 启动自动滚动信息文本的thread
	 */
	private void startMarquee() {
		// Pads the bank list with 35 leading and 75 trailing spaces so the text enters from and
		// leaves into blank space while MarqueeThread runs. A 20-character list becomes 130
		// characters long. The text must already be final, which is why onCreate calls this last.
		int strInterval = 35;// 移动起始位移
		StringBuffer mvStrBuf = new StringBuffer();
		for (int i = 0; i < strInterval; i++) {
			mvStrBuf.append(" ");
		}
		mvStrBuf.append(bankListText.getText());
		int endSpaceSet = 75;// 移动终点位移
		for (int j = 0; j < endSpaceSet; j++) {
			mvStrBuf.append(" ");
		}
		bankListText.setText(mvStrBuf.toString());
		// 启动滚动信息线程
		new MarqueeThread(this).start();
	}

	/**
	 * 显示说明信息popup
	 * @param context
	 * @param parent
	 */
	private void showInfoPopup(Context context, View parent) {
		// The popup is built only on the first call and reused afterwards, so its margins and
		// sizes are fixed for the screen size read in onCreate. Later calls only show it centred
		// over parent.
		if(infoPopup==null) {
			RelativeLayout layout = new RelativeLayout(context);
			// 0xaa000000 is black at partial alpha, dimming the screen around the inner panel.
			layout.setBackgroundColor(0xaa000000); // 中间View背景色
			layout.setGravity(Gravity.CENTER);
			RelativeLayout layout2 = new RelativeLayout(context);
			layout2.setGravity(Gravity.CENTER);
			layout2.setBackgroundDrawable(ResourceLoader.loadDrawable(this, resourcePrefix+"a00000popupbg3"));
			titleImage = new ImageView(context);
			// The ids 1 to 4 set in this method are local to layout2 and are what the BELOW rules
			// point to. The message sits below the title (1), and the OK button sits below either
			// the message (2) or the scroll view (4).
			titleImage.setId(1);
			titleImage.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000title_04"));
			RelativeLayout.LayoutParams params_titleImage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			
			// Each margin starts from the 480x800 value and is overridden only for 240x320 and
			// 320x480, so any other resolution gets the 480x800 spacing.
			params_titleImage.topMargin = 130;  
			if(screenWidth==240 && screenHeight==320) {
				params_titleImage.topMargin = 60;
			} else if (screenWidth==320 && screenHeight==480) {
				params_titleImage.topMargin = 78;
			} else if(screenWidth==480 && screenHeight==800) {
				params_titleImage.topMargin = 130;
				
			}
			params_titleImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params_titleImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout2.addView(titleImage, params_titleImage);

			ScrollView scrollView = new ScrollView(context);
			scrollView.setId(4);
			scrollView.setVerticalScrollBarEnabled(false);

			infoMessage = new TextView(context);
			infoMessage.setId(2);
			new MessageStrings();
			infoMessage.setText(MessageStrings.infoText);
			infoMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			infoMessage.setAutoLinkMask(Linkify.ALL);
			infoMessage.setTextSize(16f);

			infoMessage.setTextColor(0xFFFFFFFF); 
			infoMessage.setLinksClickable(true);
			infoMessage.setVerticalScrollBarEnabled(true);
			RelativeLayout.LayoutParams params_infoMessage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params_infoMessage.topMargin = 30;
			params_infoMessage.leftMargin = 30;
			params_infoMessage.rightMargin = 30;
			
			if(screenWidth==240 && screenHeight==320) {
				params_infoMessage.topMargin = 15;
				params_infoMessage.leftMargin = 20;
				params_infoMessage.rightMargin = 20;
			} else if (screenWidth==320 && screenHeight==480) {
				
				params_infoMessage.topMargin = 20;
				params_infoMessage.leftMargin = 20;
				params_infoMessage.rightMargin = 20;
			} else if(screenWidth==480 && screenHeight==800) {
				params_infoMessage.topMargin = 30;
			}
			params_infoMessage.addRule(RelativeLayout.BELOW, 1);
			// 320*480时内容放入ScrollView中
			if(screenWidth==320 && screenHeight==480) {
				scrollView.addView(infoMessage);
				layout2.addView(scrollView, params_infoMessage);
			} else {
				layout2.addView(infoMessage, params_infoMessage);
			}

			
			
			infoOkButton = new ImageButton(context);
			infoOkButton.setId(3);
			infoOkButton.setBackgroundColor(Color.TRANSPARENT);
			infoOkButton.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000ok2"));
			infoOkButton.setOnTouchListener(new ScrollOkTouchListener(this, scrollView));
			RelativeLayout.LayoutParams params_infoOkButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params_infoOkButton.bottomMargin = 100;
			params_infoOkButton.topMargin = 20;
			if(screenWidth==240 && screenHeight==320) {
				params_infoOkButton.bottomMargin = 50;
				params_infoOkButton.topMargin = 10;
			} else if (screenWidth==320 && screenHeight==480) {
				params_infoOkButton.bottomMargin = 60;
				params_infoOkButton.topMargin = 10;
			} else if(screenWidth==480 && screenHeight==800) {

				params_infoOkButton.bottomMargin = 100;
			}
			// The OK button's anchor follows the same split: id 4 when the text is inside the
			// ScrollView, otherwise id 2. Only a view that is actually added to layout2 can anchor
			// a rule.
			if(screenWidth==320 && screenHeight==480) {
				params_infoOkButton.addRule(RelativeLayout.BELOW, 4);
			} else {
				params_infoOkButton.addRule(RelativeLayout.BELOW, 2);
			}
			params_infoOkButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			layout2.addView(infoOkButton, params_infoOkButton);

			
			// The inner panel is 430x600 by default and at 480x800, 200x250 at 240x320 and 280x380
			// at 320x480. The outer layout fills the whole screen.
			RelativeLayout.LayoutParams params_layout2 = new RelativeLayout.LayoutParams(430, 600);
			if (screenWidth==240 && screenHeight==320) {
				params_layout2 = new RelativeLayout.LayoutParams(200, 250);
			} else if (screenWidth==320 && screenHeight==480) {
				params_layout2 = new RelativeLayout.LayoutParams(280, 380);
			} else if(screenWidth==480 && screenHeight==800) {
				params_layout2 = new RelativeLayout.LayoutParams(430, 600);
			}
			layout.addView(layout2, params_layout2);

			// The popup is full-screen in size and, built with the two-size constructor, is not
			// focusable, unlike the error popup.
			infoPopup = new PopupWindow(layout, screenWidth, screenHeight);
		} 
		infoPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}




	/**
	 * 检验月份范围
	 * @param inputValue
	 * @return
	 *  true: valid
	 *  false: invalid
	 */
	private boolean isValidMonth(String inputValue) {
		// Only the first two characters are read as the month, so the input needs at least two
		// digits there. Shorter text throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException. "0725" gives 7 and passes; "1325" gives 13 and "0025" gives 0,
		// and both are rejected.
		int mm = Integer.parseInt(inputValue.substring(0, 2));
		if (mm <= 12 && mm > 0) {
			return true;
		} else {
			return false;
		}
	}



	/**
	 * 显示错误message的popupwindow
	 * @param context
	 * @param parent
	 */
	public void showErrorPopup(Context context, View parent) {
		// Like the info popup, this is built once on the first call. errorTitle, errorMessage and
		// errorOkButton exist only after that, so callers set the texts after calling this.
		if(errorPopup==null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundColor(0xaa000000); 
			layout.setGravity(Gravity.CENTER);
			LinearLayout layout2 = new LinearLayout(context);
			layout2.setGravity(Gravity.CENTER);
			layout2.setOrientation(LinearLayout.VERTICAL);
			layout2.setBackgroundDrawable(ResourceLoader.loadDrawable(this, resourcePrefix+"a00000popupbg2"));

			errorTitle = new TextView(context);
			errorTitle.setId(1); 
			errorTitle.setTextSize(30f);
			// 0xFF shifted left by 24 bits is 0xFF000000, which is opaque black.
			errorTitle.setTextColor(0xFF<<24);
			LinearLayout.LayoutParams param_errorTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			param_errorTitle.topMargin = 20;
			if(screenWidth==240 && screenHeight==320) {

				param_errorTitle.topMargin = 10;
			} else if (screenWidth==320 && screenHeight==480) {
				param_errorTitle.topMargin = 15;
			} else if(screenWidth==480 && screenHeight==800) {

				param_errorTitle.topMargin = 20;
			}
			layout2.addView(errorTitle, param_errorTitle);

			errorMessage = new TextView(context);
			errorMessage.setId(2);
			errorMessage.setTextSize(16f);

			errorMessage.setTextColor(0xFF << 24);
			LinearLayout.LayoutParams param_errorMessage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param_errorMessage.topMargin = 30;
			param_errorMessage.bottomMargin = 10;
			param_errorMessage.leftMargin = 20;
			param_errorMessage.rightMargin = 20;
			if(screenWidth==240 && screenHeight==320) {
				param_errorMessage.topMargin = 20;
				param_errorMessage.leftMargin = 15;
				param_errorMessage.rightMargin = 15;
			} else if (screenWidth==320 && screenHeight==480) {
				param_errorMessage.topMargin = 20;
			} else if(screenWidth==480 && screenHeight==800) {

				param_errorMessage.topMargin = 30;
			}
			// Weight 1 lets the message take the vertical space left between the title and the OK
			// button inside the fixed-size panel.
			param_errorMessage.weight = 1;
			layout2.addView(errorMessage, param_errorMessage);

			errorOkButton = new ImageButton(context);
			errorOkButton.setId(3);
			errorOkButton.setBackgroundColor(Color.TRANSPARENT);
			errorOkButton.setImageBitmap(ResourceLoader.loadBitmap(this, resourcePrefix+"a00000ok"));
			errorOkButton.setOnTouchListener(new AuthOkTouchListener(this)); 
			LinearLayout.LayoutParams params_errorOkButton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params_errorOkButton.bottomMargin = 10;
			layout2.addView(errorOkButton, params_errorOkButton);

			// The square panel is 350 by default and at 480x800, 180 at 240x320, and 250 at
			// 320x480.
			LinearLayout.LayoutParams params_layout2 = new LinearLayout.LayoutParams(350, 350);
			if (screenWidth==240 && screenHeight==320) {
				params_layout2 = new LinearLayout.LayoutParams(180, 180);
			} else if (screenWidth==320 && screenHeight==480) {
				params_layout2 = new LinearLayout.LayoutParams(250, 250);
			} else if(screenWidth==480 && screenHeight==800) {
				params_layout2 = new LinearLayout.LayoutParams(350, 350);
			}
			layout.addView(layout2, params_layout2);

			// The third argument makes this popup focusable, so it takes input while shown; the OK
			// button carries AuthOkTouchListener.
			errorPopup = new PopupWindow(layout, screenWidth, screenHeight, true);
		}
		errorPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}


	/**
	 * 屏幕宽度
	 */
	int screenWidth = 0;
	/**
	 * 屏幕高度
	 */
	int screenHeight = 0;
	/**
	 * 手机适配页面前缀
	 */
	private String resourcePrefix = "";

	/**
	 * 初始化页面
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("BrilaviaCreditCardPayActivity_01",	"onCreate");
		//获取手机的屏幕宽和高以便于根据尺寸不同加载布局
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		resourceLoader = new ResourceLoader();
		// 将本页面的布局文件更换成手机适配加载布局
		/**
		 * 单独适配的手机分辨率为:
		 * 240*320, 320*480
		 */
		if (screenWidth==240 && screenHeight==320) {
			resourcePrefix = ResourcePrefixes.prefix240x320;
			this.setContentView(new Layout240x320().createView(this, resourceLoader));
		} else if (screenWidth==320 && screenHeight==480) {
			resourcePrefix = ResourcePrefixes.prefix320x480;
			this.setContentView(new Layout320x480().createView(this, resourceLoader));
		} 
		//其他分辨率使用默认布局
		else if (screenWidth==480 && screenHeight>=800) {
			this.setContentView(new DefaultLayout().createView(this, resourceLoader));
		} else {
			this.setContentView(new DefaultLayout().createView(this, resourceLoader));
		}

		// 将布局文件上的控件找到以便于设置监听事件、设置文本、设置布局等一些接口操作
		topLayout = (RelativeLayout)findViewById(DefaultLayout.topLayoutId);
		middleLayout = (RelativeLayout)findViewById(DefaultLayout.middleLayoutId);
		bottomLayout = (RelativeLayout)findViewById(DefaultLayout.bottomLayoutId);
		bankLayout = (RelativeLayout)findViewById(DefaultLayout.bankLayoutId);
		bankScrollView = (HorizontalScrollView) findViewById(DefaultLayout.bankScrollId);
        bankScrollView.setOnTouchListener(new BankScrollTouchListener(this));
		// 返回按钮
		backButton = (ImageButton) findViewById(ViewIds.backButtonId);
		backButton.setOnTouchListener(touchListener);
		bankListText = (TextView) findViewById(DefaultLayout.bankListTextId);
		StringBuffer buff = new StringBuffer();
		buff.append("该商户目前支持的信用卡银行有：");
		// supportedBanks is a "#"-separated list of codes. getBankName is called once to set
		// validBank and again to fetch the name, and codes missing from bankCodes are left out.
		// "BOC#CCB" appends "中国银行、中国建设银行".
		String[] bankCode = MerchantInfo.supportedBanks.split("#");

		int i = 0;
		for (String string : bankCode) {
			this.getBankName(string);
			if(validBank) {
				if (i>0) {
					buff.append("、");
				}
				buff.append(this.getBankName(string));
			}
			i++;
		}
		bankListText.setText(buff.toString());
		// contentLayout is found with the same id as middleLayout, so both fields refer to one
		// view.
		contentLayout = (RelativeLayout) findViewById(DefaultLayout.middleLayoutId);
		contentLayout.setOnTouchListener(touchListener);
		scrollView = (ScrollView) findViewById(DefaultLayout.scrollViewId);
		scrollView.setOnTouchListener(touchListener);

		anchorButton = (ImageButton) findViewById(DefaultLayout.anchorButtonId);
		anchorButton.setOnTouchListener(touchListener);
		
		
		cardTypeToggle = (ToggleButton) findViewById(DefaultLayout.cardTypeToggleId);
		tipText = (TextView) findViewById(DefaultLayout.tipTextId);
		tipText.setOnTouchListener(touchListener);
		
		hintText = (TextView) findViewById(DefaultLayout.hintTextId);
		hintText.setText("XX  您好 , 请进完成以下信息行支付");
		hintText.setVisibility(View.GONE);
		

		// 持卡人证件区
		typeText = (TextView) findViewById(DefaultLayout.typeTextId);
		typeText.setOnTouchListener(touchListener);
		
		// 持卡人卡号区
		cardNumberInput = (EditText) findViewById(DefaultLayout.cardNumberId);
		// 有效月份和年区
		expiryInput = (EditText) findViewById(DefaultLayout.expiryId);
		// cvv2 文本区
		BindConfig.overlayShown = false;
        cvv2Input = (EditText) findViewById(DefaultLayout.cvv2Id);
        // 不显示系统键盘，只显示内部带的虚拟数字键盘
        cvv2Input.setInputType(InputType.TYPE_NULL);
        cvv2Input.setOnFocusChangeListener(new Cvv2FocusListener(this));
        cvv2Input.setOnClickListener(new Cvv2ClickListener(this));
        // 持卡人姓名区
        holderNameInput = (EditText) findViewById(DefaultLayout.holderNameId);
        holderNameInput.addTextChangedListener(new HolderNameWatcher(this));
        // 身份证
        idNumberInput = (EditText)findViewById(DefaultLayout.idNumberId);
        idNumberInput.setKeyListener(new IdKeyListener(this));
        //手机号
        phoneInput = (EditText) findViewById(DefaultLayout.phoneId);
        // 启动滚动信息条
        startMarquee();
	}
	
	/**
	 * 返回键处理：数字键盘显示时隐藏键盘
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
    // 捕捉返回事件按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 显示数字键盘的话，则按返回键执行键盘隐藏，否则退出当前窗口
			if (BindConfig.overlayShown) {
				// While the overlay is shown, Back is consumed: the layout with id 73 slides down
				// by half its parent's height over 200 ms and is hidden. The flag is then cleared,
				// so the next Back closes the screen.
				LinearLayout layout = (LinearLayout) findViewById(73);
				Animation hiddenAction = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, -0.0f,
						Animation.RELATIVE_TO_PARENT, 0.5f);
				hiddenAction.setDuration(200);
				layout.setAnimation(hiddenAction);
				layout.setVisibility(View.GONE);
				BindConfig.overlayShown = false;
			} else {
				// 释放缓存
				System.gc();
				this.finish();
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			// Every key other than Back gets the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	

	/**
	 * 释放缓存
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Only requests garbage collection after the default stop handling; no views are released
		// here.
		System.gc();
	}

	/**
	 * 释放静态控件引用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics are cleared only when anchorButton was created for this instance. If a newer
		// instance has already replaced them, its references are kept. The ready flag is not reset
		// here.
		if (anchorButton != null && anchorButton.getContext() == this) {
			topLayout = null;
			middleLayout = null;
			bottomLayout = null;
			bankLayout = null;
			anchorButton = null;
			cardTypeToggle = null;
			tipText = null;
		}
	}

	/*
	 * 供监听器等外部类访问本页面成员
	 */

	public static int setHolderNameLen(BrilaviaCreditCardPayActivity_01 activity, int len) {
		// These static accessors give other classes built with this activity access to its private
		// fields. The setters return the value they store.
		activity.holderNameLen = len;
		return len;
	}

	public static ScrollView getScrollView(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.scrollView;
	}

	public static void callShowInfoPopup(BrilaviaCreditCardPayActivity_01 activity, Context context, View view) {
		activity.showInfoPopup(context, view);
	}

	public static void callShowAuthError(BrilaviaCreditCardPayActivity_01 activity, View view, String code) {
		activity.showAuthError(view, code);
	}

	public static boolean callIsValidMonth(BrilaviaCreditCardPayActivity_01 activity, String inputValue) {
		return activity.isValidMonth(inputValue);
	}

	public static boolean setEditable(BrilaviaCreditCardPayActivity_01 activity, boolean editable) {
		// editable is stored here and read back through isEditable; no other code in this class
		// reads it.
		activity.editable = editable;
		return editable;
	}

	public static int getScreenWidth(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.screenWidth;
	}

	public static int getScreenHeight(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.screenHeight;
	}

	public static EditText getCvv2Input(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.cvv2Input;
	}

	public static BindConfig getBindConfig(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.bindConfig;
	}

	public static EditText getHolderNameInput(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.holderNameInput;
	}

	public static int getHolderNameLen(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.holderNameLen;
	}

	public static HorizontalScrollView getBankScrollView(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.bankScrollView;
	}

	public static boolean isEditable(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.editable;
	}

	public static String getResourcePrefix(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.resourcePrefix;
	}

	public static ResourceLoader getResourceLoader(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.resourceLoader;
	}

	public static ImageButton getBackButton(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.backButton;
	}

	public static RelativeLayout getContentLayout(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.contentLayout;
	}

	public static int getCertificateType(BrilaviaCreditCardPayActivity_01 activity) {
		// Stays 0 until onActivityResult supplies a certificate type.
		return activity.certificateType;
	}

	public static EditText getCardNumberInput(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.cardNumberInput;
	}

	public static EditText getExpiryInput(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.expiryInput;
	}

	public static EditText getIdNumberInput(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.idNumberInput;
	}

	public static EditText getPhoneInput(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.phoneInput;
	}

	public static ImageButton getInfoOkButton(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.infoOkButton;
	}

	public static TextView getInfoMessage(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.infoMessage;
	}

	public static PopupWindow getInfoPopup(BrilaviaCreditCardPayActivity_01 activity) {
		// Null until showInfoPopup has run once; the same holds for the info message and info OK
		// button getters.
		return activity.infoPopup;
	}

	public static ImageButton getErrorOkButton(BrilaviaCreditCardPayActivity_01 activity) {
		return activity.errorOkButton;
	}

	public static PopupWindow getErrorPopup(BrilaviaCreditCardPayActivity_01 activity) {
		// Null until showErrorPopup has run once; the same holds for the error OK button getter.
		return activity.errorPopup;
	}
	
}
