/*
 * Drives an account login screen: onCreate picks a layout by exact screen size, and runTask
 * dispatches to three service requests (account level query, login and bound card query). Each
 * request reports back through a numbered message to handleMessage, which updates the form, shows
 * a popup or opens the next payment screen. A successful login posts message 3, which starts the
 * bound card query; its success posts 5, which chooses one of two pay screens from
 * AppSession.cardNumber. AppSession's token, bindPending and card fields are shared state written
 * here. Static getters at the end expose private views and flags to the listener classes bound in
 * onCreate and showPopup.
 */
package com.brilavia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceLoader;
import unnamed.ServiceResponse;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.BindCardClient;
import unnamed.LayoutHdpi;
import unnamed.BindCardResponse;
import unnamed.LayoutLdpi;
import unnamed.ResourcePrefixes;
import unnamed.RetryClickListener2;
import unnamed.AccountFocusListener;
import unnamed.OkTouchListener;
import unnamed.ButtonTouchListener;
import unnamed.LayoutMdpi;
import unnamed.ViewIds;
import unnamed.LoginState;
import unnamed.QueryParams;

/**
 * 快钱登录界面
 */
public class BrilaviaLoginActivity extends BaseActivity{
	
	/**
	 * The same LoginState instance is passed to both the account query and the login request;
	 * performLogin branches on its user type to choose which inputs to send.
	 */
	private LoginState loginState=new LoginState();
	private ImageButton closeButton;//关闭按钮
	private ImageButton backButton;//返回按钮
	private ImageButton loginButton,okButton;//登录及确定按钮
	/**
	 * Kept in step with the login button's clickable state by every branch of handleMessage that
	 * changes it; read from outside through isLoginButtonEnabled.
	 */
	private boolean loginButtonEnabled=true;
	private EditText accountInput;//快钱账号输入
	private EditText passwordInput;//快钱密码输入
	private EditText cardInput;//银行卡号输入
	private EditText nameInput;//姓名输入
	private EditText idNumberInput;//身份证号码输入
	private EditText phoneInput;//手机号输入
	private RelativeLayout formLayout;//信息输入窗口容器
	private TextView statusText;
	private ClipboardManager clipboard;//剪贴板对象
	public static boolean isDebug=true;
	/**
	 * Read once in onCreate; onCreate and showPopup both branch on exact pixel pairs, so a screen
	 * matching none of them gets the default layout and sizes.
	 */
	private int screenWidth=0, screenHeight = 0;
	/**
	 * Stays empty unless the screen is exactly 240x320 or 320x480; it is prepended to every image
	 * name given to ResourceLoader, so those two sizes load their own image set.
	 */
	private String skinPrefix="";//不同dpi皮肤资源名前缀
	
	private ResourceLoader imageResources;
	/**
	 * Holds only the last login result; queryCardInfo uses a local variable of the same name
	 * instead.
	 */
	private ServiceResponse response;//报文解析后获取结果对象
	
	
	/**
	 * These popup views stay null until showPopup first runs; handleMessage fills their text right
	 * after calling it.
	 */
	private TextView titleText,messageText;//提示窗口标题，内容文本
	private PopupWindow popupWindow;
	private LinearLayout popupContent;
		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		imageResources=new ResourceLoader();
		
		// Only exact matches choose a prefixed skin; for example 480x854 takes the third branch
		// and 720x1280 the last, both using LayoutMdpi with an empty prefix.
		if(screenWidth==240&& screenHeight==320){
			//240*320
			skinPrefix=ResourcePrefixes.ldpi;
			setContentView(new LayoutLdpi().createView(this,imageResources));
		}else if(screenWidth==320&& screenHeight==480){
			//320*480
			skinPrefix=ResourcePrefixes.hdpi;
			setContentView(new LayoutHdpi().createView(this,imageResources));
		}else if(screenWidth==480&& screenHeight>=800){
			//480*800
			setContentView(new LayoutMdpi().createView(this,imageResources));
		}else{
			//其它
			setContentView(new LayoutMdpi().createView(this,imageResources));
		}
		//获取系统剪切板服务
		clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		
		//查找控件
		closeButton = (ImageButton)findViewById(ViewIds.closeButton);//关闭按钮
        // touchListener is a field initializer, so it already exists here even though its
        // declaration appears further down.
        closeButton.setOnTouchListener(touchListener);
        // These numeric ids must match the ids the layout classes assign; a mismatch makes
        // findViewById return null and the following setter call throws.
        loginButton = (ImageButton)findViewById(31);//登录按钮
        loginButton.setOnTouchListener(touchListener);
        backButton = (ImageButton)findViewById(32);//返回按钮
        backButton.setOnTouchListener(touchListener);
        accountInput = (EditText)findViewById(18);//快钱用户帐号输入框
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        cardInput = (EditText)findViewById(21);//绑定卡号输入框
        statusText = (TextView)findViewById(22);//状态提示文字
        formLayout = (RelativeLayout)findViewById(23);//信息输入窗口容器
        passwordInput = (EditText)findViewById(24);//快钱密码输入框
        nameInput = (EditText)findViewById(27);//姓名输入框
        idNumberInput = (EditText)findViewById(28);//证件号码输入框
        phoneInput = (EditText)findViewById(29);//手机号输入框
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it clears the pending bind-card query before finishing. Other keys get
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){			
			AppSession.bindPending = false;
			System.gc();
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();//系统主动调用垃圾回收机制
	}
	/**
	 * 显示弹出窗口
	 * @param ctx  上下文
	 * @param view Button控件
	 */
	public void showPopup(Context ctx,View view){
		// The popup is built on the first call only; later calls reuse the same views and just
		// show it again, so their ctx argument is not used.
		if(popupWindow==null)
		{				
	        LinearLayout contentView = new LinearLayout(ctx);
	        // Semi-transparent black that fills the full-screen popup and dims the screen around
	        // the centred box.
	        contentView.setBackgroundColor(0xaa000000);
	        contentView.setGravity(Gravity.CENTER);
	        
	        this.popupContent=new LinearLayout(ctx);

	        popupContent.setGravity(Gravity.CENTER);
	        popupContent.setOrientation(LinearLayout.VERTICAL);
	        
	        popupContent.setBackgroundDrawable(ResourceLoader.getDrawable(this,  skinPrefix+"a00000popupbg2"));
	        
	        titleText=new TextView(this);
	        titleText.setId(1);
	        titleText.setTextSize(30);
	        titleText.setTextColor(0xff000000);  
	        titleText.setGravity(Gravity.CENTER);
	        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        lp1.topMargin=20;
	        // The default top margin is 20; it becomes 10 at 240x320 and 15 at 320x480. This check
	        // needs a height of exactly 800, unlike the >=800 test in onCreate.
	        if(screenWidth==240&& screenHeight==320){
				//240*320
	        	lp1.topMargin=10;
	        	
			}else if(screenWidth==320&& screenHeight==480){
				//320*480
				lp1.topMargin=15;
			}else if(screenWidth==480&& screenHeight==800){
				//480*800
				lp1.topMargin=20;
			}
	        
	        
	        popupContent.addView(titleText, lp1);


          messageText=new TextView(ctx);
          messageText.setId(2);
          messageText.setTextSize(16);
          messageText.setTextColor(0xff000000);
          LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          lp2.topMargin=30;
          lp2.bottomMargin=10;
          lp2.leftMargin=20;
          lp2.rightMargin=20;
          
          if(screenWidth==240&& screenHeight==320){
				//240*320
        	  lp2.topMargin=20;
        	  lp2.leftMargin=15;
        	  lp2.rightMargin=15;
			}else if(screenWidth==320&& screenHeight==480){
				//320*480
				lp2.topMargin=20;
			}else if(screenWidth==480&& screenHeight==800){
				//480*800
				lp2.topMargin=30;
			}
          
          // Weight 1 lets the message take the leftover height of the fixed-size box, pushing the
          // OK button to the bottom.
          lp2.weight=1;
          popupContent.addView(messageText, lp2);
          
	        
	        okButton=new ImageButton(ctx);
	        okButton.setId(3);
	        okButton.setBackgroundColor(Color.TRANSPARENT);
	        okButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000ok"));
	        
	        
	        okButton.setOnTouchListener(new OkTouchListener(this));
	        LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParamsBottom.bottomMargin=10;
	        popupContent.addView(okButton, layoutParamsBottom);
	       	        
	        // The box is square: 350 by default, 180 at 240x320, 250 at 320x480.
	        LinearLayout.LayoutParams layoutContentParams =new LinearLayout.LayoutParams(350,350);
	        if(screenWidth==240&& screenHeight==320){
				//240*320
	        	layoutContentParams =new LinearLayout.LayoutParams(180,180);
				
			}else if(screenWidth==320&& screenHeight==480){
				//320*480
				layoutContentParams =new LinearLayout.LayoutParams(250,250);
			}else if(screenWidth==480&& screenHeight==800){
				//480*800
				layoutContentParams =new LinearLayout.LayoutParams(350,350);
				
			}
	        contentView.addView(popupContent, layoutContentParams);
	        
	       
	        // Covers the whole screen and is focusable, so it takes touches and keys until
	        // dismissed.
	        popupWindow = new PopupWindow(contentView, screenWidth, screenHeight, true);
	        
		}		
		
        
        // The view supplies only the window to attach to; the popup is always centred.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes handled: 1 and 2 are account query success and failure, 3 follows a successful
		// login, 4 is a login or bind query failure, 5 is bind query success, 6 is a query network
		// failure.
		switch(msg.what){
		case 1:
			// arg1 is the user type and arg2 the auth status from queryCardInfo; the order
			// matters, since types 3 and 2 are rejected before the status is checked, so arg1=2
			// with arg2=110 still shows the certificate message.
			if(msg.arg1==3){
				//口令卡用户，暂时不处理。
				this.formEnabled=false;
				formLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("对不起，本系统目前不支持口令卡用户，请使用其它账号。");
				loginButton.setClickable(false);
				loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login_sel2"));
				loginButtonEnabled=false;
			}else if(msg.arg1==2){
				//数字证书用户，暂时不处理。
				this.formEnabled=false;
				formLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("对不起，本系统目前不支持数字证书用户，请使用其它账号。");
				loginButton.setClickable(false);
				loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login_sel2"));
				loginButtonEnabled=false;
			}else if(msg.arg2==100){
				//非实名用户
				this.formEnabled=false;
				formLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("尊敬的用户：您当前状态是非实名用户，为进一步保障您账户和交易安全，符合用户身份信息登记与认证要求，请前往快钱www.99bill.com完成认证!");
				loginButton.setClickable(false);
				loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login_sel2"));
				loginButtonEnabled=false;
			} else if(msg.arg2==110 || msg.arg2==105){
				// With status 110 or 105 but a type other than 1 or 4, neither branch runs and the
				// screen keeps its previous state.
				if(msg.arg1==1){
					//快钱用户，隐藏信息输入窗口
					this.formEnabled=true;
					// Type 1 needs no extra form; performLogin then sends just the card number for
					// it.
					formLayout.setVisibility(View.GONE);
					statusText.setText("");
					statusText.setVisibility(View.GONE);
					loginButton.setClickable(true);
					loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login"));
					loginButtonEnabled=true;
				}else if(msg.arg1 == 4){
					//显示信息输入窗口
					this.formEnabled=true;
					// Type 4 shows the form; performLogin sends the card number and trade password
					// for it.
					formLayout.setVisibility(View.VISIBLE);
					statusText.setText("");
					statusText.setVisibility(View.GONE);
					loginButton.setClickable(true);
					loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login"));
					loginButtonEnabled=true;
				}				
			}else{
				this.formEnabled=false;
				formLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("对不起，本系统目前暂时只支持实名普通用户!");
				loginButton.setClickable(false);
				loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login_sel2"));
				loginButtonEnabled=false;
			}
			break;
		case 2:
			statusText.setText("");
			statusText.setVisibility(View.GONE);
			formLayout.setVisibility(View.GONE);
			loginButton.setClickable(false);
			loginButton.setImageBitmap(ResourceLoader.getBitmap(this, skinPrefix+"a00000login_sel2"));
			loginButtonEnabled=false;
			// showPopup must come before the setText calls because titleText and messageText are
			// null until the popup is first built; msg.obj here is the failure text from
			// queryCardInfo.
			showPopup(this,loginButton);
			titleText.setText("等级获取失败");
			messageText.setText(msg.obj.toString());
			
			break;
		case 3:
			//执行绑定卡查询动作
			AppSession.bindPending = true; //记录绑定卡查询状态
			// bindPending must be set before the query, because queryBoundCard attaches the token
			// only when it is true. The 3 passed here matches the type 3 branch of runTask.
			runWithProgress(null, "查询绑定卡号", "请稍后......", 3);
			break;
		case 4:
			showPopup(this,loginButton);
			titleText.setText("登录失败");
			// Reads the "msg" bundle key, which performLogin and queryBoundCard both fill, so this
			// one popup shows either failure.
			messageText.setText(msg.getData().getString("msg"));
			break;
		case 5:
			AppSession.bindPending = true; //记录绑定卡查询状态
			
			// A null or empty card number opens the card entry pay screen; any other value opens
			// the bound-card pay screen.
			if(null==AppSession.cardNumber||AppSession.cardNumber.equals("")){
				//无绑定卡
				Intent it = new Intent(this, BrilaviaCreditCardPayActivity_01.class);
				startActivity(it);
				
			}else{
				//绑定支付界面
				Intent it = new Intent(this, BrilaviaBindPayActivity.class);
				startActivity(it);
			}
			
			//登录信息清除
			accountInput.setText("");
			cardInput.setText("");
			passwordInput.setText("");
			clipboard.setText("");
			formLayout.setVisibility(View.INVISIBLE);
			
			break;
			
		case 6:
			//查询失败，有网络故障造成。
			AppSession.bindPending = false;
			
			// Cancelling only closes the dialog, leaving bindPending false.
			AlertDialog.Builder builder  = new AlertDialog.Builder(this);
			builder.setTitle("查询失败").setMessage("查询过程中可能由于网络故障而导致查询失败！")           
				.setPositiveButton("重新获取", new RetryClickListener2(this) )            
				.setNegativeButton("取消查询", null).show();
			
			break;
			
		}
		
	}

	@Override
	public void runTask(Object obj, int type) {
		// Any type other than 1 to 3 does nothing; obj is used only by the login branch.
		if(type==1){
			//查询快钱用户等级帐号状态
			queryCardInfo();
			
		}else if(type==2){
			//登录验证
			performLogin(obj);
			
		}else if(type==3){
			//查询绑定卡号
			queryBoundCard();
			
		}
		
	}
	
	/**
	 * 执行登录验证
	 */
	private void performLogin(Object okHandler) {
		// A new client is made for every call; initRequest prepares loginState with the request
		// code before the user fields are added.
		ApiClient apiClient=new ApiClient();
		initRequest("M001",loginState,apiClient);
		// Fields sent depend on user type: 1 sends the card number; 4 adds the trade password; 3
		// adds name, ID number and phone; any other type sends none of these.
		if(loginState.getUserType()==1){
			loginState.setCardNumber(this.cardInput.getText().toString().trim());//上送卡号
		}else if(loginState.getUserType()==4){
			loginState.setCardNumber(this.cardInput.getText().toString().trim());//上送卡号
			loginState.setTradePassword(this.passwordInput.getText().toString().trim());//上送交易密码
		}else if(loginState.getUserType()==3){
			loginState.setCardNumber(this.cardInput.getText().toString().trim());//上送卡号
			loginState.setName(this.nameInput.getText().toString().trim());//上送姓名
			loginState.setIdNumber(this.idNumberInput.getText().toString().trim());//上送身份证号
			loginState.setPhone(this.phoneInput.getText().toString().trim());//上送手机号
		}
		
		
		
		// Only code "00" counts as success; any other code goes to the failure message.
		response=apiClient.execute(loginState,this);		
		if(response.getCode().equals("00"))
		{
			// The token is read back from loginState, the object that was sent, after execute
			// returns.
			AppSession.token=loginState.getToken();//获得返回token
			//登录绑定卡查询
			sendEmptyMessage(3);
			
		}else{
			//展示登录失败
			Message msg= new Message();
			// The handler passed in is carried in obj, but the code 4 branch of handleMessage
			// reads only the bundle.
			msg.obj=okHandler;
			Bundle bundle=new Bundle();
			bundle.putString("msg", response.getMessage());
			msg.setData(bundle);
			msg.what=4;
			sendMessage(msg);
		}	
	}
	
	/**
	 * Cleared by handleMessage whenever it rejects the account and set again when it accepts it.
	 */
	boolean formEnabled=true;
	View.OnTouchListener touchListener = new ButtonTouchListener(this);
	
	
	
	/**
	 * 查询快钱用户等级及帐号状态
	 */
	
	public void queryCardInfo()
	{
		ApiClient apiClient = new ApiClient();
		initRequest("M011", loginState, apiClient);		
		//用户输入的快钱用户帐号
		loginState.setAccount(accountInput.getText().toString().trim());
		ServiceResponse response = apiClient.execute(loginState, this);
		if(response.getCode().equals("00"))
		{
			AppSession.token=loginState.getToken();
			// The hints are set here directly; the form's visibility is then decided by
			// handleMessage from message 1.
			nameInput.setHint(loginState.getNameHint());
			idNumberInput.setHint(loginState.getIdNumberHint());
			phoneInput.setHint(loginState.getPhoneHint());	
			
			Message msgDim = new Message();
			msgDim.what = 1;
			msgDim.arg1 = loginState.getUserType();
			msgDim.arg2 = loginState.getAuthStatus();
			sendMessage(msgDim);
			
		}else{
			//展示等级获取失败界面
			Message msg = new Message();
			msg.what = 2;
			msg.obj = response.getMessage();
			sendMessage(msg);
			
		}
	}
	
	//绑定卡查询
	private void queryBoundCard(){
		BindCardClient bindCardService = new BindCardClient();
		// qp is both the request and, after execute, the source of the returned card fields.
		QueryParams qp = new QueryParams();
		this.initRequest("M007",  qp, bindCardService);
		String token=AppSession.token;
		if(null!=token && AppSession.bindPending){
			//登录成功后凭token查询
			qp.setToken(token);
		}				
			
		BindCardResponse bindCardResponse = bindCardService.execute(qp, BrilaviaLoginActivity.this);
		if("00".equals(bindCardResponse.getCode())){
			//获取token和绑定卡信息
			AppSession.cardNumber = qp.getCardNumber();//绑定卡号
			AppSession.cardType = qp.getCardType();//绑定卡类型			
			AppSession.token = qp.getToken();//从服务器返回的凭据	
			AppSession.cardId = qp.getCardId();//卡的标识Id
		
			//绑定卡判断
			sendEmptyMessage(5);
			
		}else{
			//系统异常，查询绑定卡，认证失败
			Message msg= new Message();
			// The failure text goes in both obj and the bundle; the code 4 branch shows the bundle
			// copy under the login failure title.
			msg.obj=bindCardResponse.getMessage();
			Bundle bundle=new Bundle();
			bundle.putString("msg", bindCardResponse.getMessage());
			msg.setData(bundle);
			msg.what=4;//展示系统异常消息
			sendMessage(msg);
		}
		
	}
	
	/**
	 * These static getters return the live private fields so the listener classes can reach them;
	 * the popup views and okButton are null until showPopup has run.
	 */
	public static EditText getAccountInput(BrilaviaLoginActivity brilaviaLoginActivity) {
		
		return brilaviaLoginActivity.accountInput;
	}
	public static TextView getStatusText(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.statusText;
	}
	public static String getSkinPrefix(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.skinPrefix;
	}
	public static ResourceLoader getImageResources(
			BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.imageResources;
	}
	public static ImageButton getCloseButton(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.closeButton;
	}
	/**
	 * Reports the flag that handleMessage sets together with the login button's clickable state.
	 */
	public static boolean isLoginButtonEnabled(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.loginButtonEnabled;
	}
	public static ImageButton getLoginButton(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.loginButton;
	}
	public static ImageButton getOkButton(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.okButton;
	}
	public static TextView getTitleText(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.titleText;
	}
	public static TextView getMessageText(
			BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.messageText;
	}
	public static EditText getCardInput(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.cardInput;
	}
	public static RelativeLayout getFormLayout(
			BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.formLayout;
	}
	public static EditText getPasswordInput(
			BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.passwordInput;
	}
	public static ImageButton getBackButton(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.backButton;
	}
	/**
	 * Null until the first showPopup call, and the same instance afterwards.
	 */
	public static PopupWindow getPopupWindow(BrilaviaLoginActivity brilaviaLoginActivity) {
		return brilaviaLoginActivity.popupWindow;
	}
	
	
	
}
