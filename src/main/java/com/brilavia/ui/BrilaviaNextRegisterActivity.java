/*
 * Drives a registration screen. onCreate picks one of three view builders by exact screen size,
 * attaches touch listeners to the views it looks up, and copies extras from the launching intent
 * into a single RegisterData. runTask starts work: type 1 asks for an SMS code and type 2 submits
 * the form. Each request reports its result as a message (3 or 4 for the code, 5 or 6 for
 * registration), and handleMessage turns that message into button changes and popups. The success,
 * failure and hint popups are built once on first show and cached in fields, so later shows reuse
 * the same views and only their text and images change.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import unnamed.AppState;
import unnamed.ApiResponse;
import unnamed.BaseActivity;
import unnamed.CodeRequestThread;
import unnamed.FailureOkTouchListener;
import unnamed.RegisterData;
import unnamed.RegisterHandler;
import unnamed.RegisterLayoutLarge;
import unnamed.RegisterLayoutMedium;
import unnamed.RegisterLayoutSmall;
import unnamed.RegisterTouchListener2;
import unnamed.ResourceLoader;
import unnamed.ResourcePrefixes;
import unnamed.ScrollOkTouchListener2;
import unnamed.ScrollTouchListener3;
import unnamed.SuccessOkTouchListener;
import unnamed.ViewIds;

/**
 * 注册界面
 */
public class BrilaviaNextRegisterActivity extends BaseActivity {
    private ImageButton backButton;// 返回按钮
    private EditText phoneInput;// 手机号输入框
    private Button codeButton;// 获取验证码按钮
    private EditText smsCodeInput;// 验证码输入框
    private EditText passwordInput;// 密码输入框
    private EditText repeatPasswordInput;// 重复密码输入框
    private TextView agreementLabel;// "同意服务协议"文字
    private TextView agreementText;// 服务协议文字按钮
    private ToggleButton agreeToggle;// 同意协议开关
    private ImageButton submitButton;// 提交按钮

    // 用于代码新建布局的四个控件
    private ImageButton hintOkButton;
    /**
     * These four hint views are null until showHintPopup runs for the first time, because it
     * creates them.
     */
    private TextView hintMessage;
    private TextView hintTitle;
    private ImageView hintImage;

    // 申请失败或者提供时候显示的信息
    private ImageButton failureOkButton;
    /**
     * failureTitle, failureMessage and failureOkButton exist only after showFailurePopup has run
     * once. For that reason handleMessage shows the popup before it sets their contents.
     */
    private TextView failureTitle;
    private TextView failureMessage;
    private ImageButton successOkButton;
    /**
     * successMessage and successOkButton are created by the first showSuccessPopup call and reused
     * after that.
     */
    private TextView successMessage;
    private ImageView successImage;

    // 说明提示弹窗容器
    private PopupWindow hintPopup;
    // 失败弹窗容器
    private PopupWindow failurePopup;
    // 成功弹窗容器
    private PopupWindow successPopup;

    /**
     * submitRegistration sets this before it sends message 6, so handleMessage can read the
     * server's message for the failure popup. requestSmsCode does not store its response here.
     */
    ApiResponse apiResponse;// API响应信息
    private ScrollView scrollView = null;
    private Intent intent;// 上一页面传来的数据
    /**
     * One instance serves both requests for the life of the activity. onCreate fills the intent
     * fields, requestSmsCode adds the SMS phone and submitRegistration adds the form fields.
     * Nothing clears values between requests, so earlier values are still present when a later
     * request is sent.
     */
    private RegisterData registerData = new RegisterData();

    /**
     * handleMessage sets this to true on both code success and code failure.
     */
    private boolean codeSent = false;// 是否获取过验证码

    /**
     * Both stay zero until onCreate reads the display. The popups use them as their window size
     * and to choose margins, so a popup must not be built before onCreate has run.
     */
    private int screenWidth = 0;// 屏幕宽度
    private int screenHeight = 0;// 屏幕高度
    /**
     * Stays empty for the large layout and for any screen size that no branch matches. Otherwise
     * it is prepended to every resource name, as in resourcePrefix + "a00000ok".
     */
    private String resourcePrefix = "";// 资源文件前缀
    private ResourceLoader resourceHelper;// 资源加载器

    // 返回、提交、获取验证码按钮及两个协议文字的触摸监听
    View.OnTouchListener touchListener = new RegisterTouchListener2(this);
    // 消息处理Handler
    public Handler handler = new RegisterHandler(this);
    /**
     * Public, so code outside this class can reach it. Here it becomes true after a successful
     * code request and false when either registration result arrives.
     */
    public boolean idle = true;

    /**
     * 开启获取验证码的线程
     */
    private void startCodeRequest() {
        // Each call starts a new CodeRequestThread bound to this activity. handleMessage calls it
        // only after a code was sent and the code button was disabled.
        new CodeRequestThread(this).start();
    }

    /**
     * 处理注册流程的消息
     */
    @Override
    public void handleMessage(Message msg) {
        String errorMsg;

        // The what codes pair with the request methods below: 3 and 4 come from requestSmsCode, 5
        // and 6 from submitRegistration. This switch ignores any other value.
        switch (msg.what) {
        case 3:
            // 获取验证码成功
            codeSent = true;
            // After success the button is disabled and its drawable switched to the grey one. Only
            // the failure case below enables it again in this class.
            codeButton.setEnabled(false);
            codeButton.setBackgroundDrawable(resourceHelper.loadDrawable(this, resourcePrefix
                    + "a00000hqyzmbtn_gray"));
            startCodeRequest();
            idle = true;
            break;

        case 4:
            // 获取验证码失败
            codeSent = true;
            codeButton.setText("重新获取验证码");
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(resourceHelper.loadDrawable(this, resourcePrefix
                    + "a00000hqyzmbtn"));
            // The popup must be shown first. Its title, message and OK button are created on the
            // first call, so setting their text before showing would hit null fields on the first
            // failure. The window is anchored to the code button's window.
            showFailurePopup(this, codeButton);
            failureTitle.setText("获取失败");
            failureOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok"));
            failureMessage.setText("获取验证码失败");

            break;
        case 5:
            // 注册成功回调
            idle = false;
            // Both registration results send -1 to the handler before showing a popup;
            // RegisterHandler decides what -1 does.
            handler.sendEmptyMessage(-1);
            // Anchored to the view carried in msg.obj, which is the object passed to runTask. The
            // failure case anchors to submitButton instead.
            showSuccessPopup(this, (View) msg.obj);
            successOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok2"));

            // holderName is read from the launching intent again. If that extra is absent,
            // getStringExtra returns null and string concatenation makes the text begin with
            // "null".
            successMessage.setText(intent.getStringExtra("holderName")
                    + "\n恭喜您成为示例支付的会员！");
            break;
        case 6:
            // 注册失败回调
            idle = false;
            handler.sendEmptyMessage(-1);
            showFailurePopup(this, submitButton);
            failureTitle.setText("注册失败");

            failureOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok"));
            // This is the response submitRegistration stored just before sending message 6.
            errorMsg = apiResponse.getMessage();
            failureMessage.setText(errorMsg);
            break;
        default:
            break;
        }
    }

    /**
     * 按任务类型执行获取验证码或提交注册
     */
    @Override
    public void runTask(Object obj, int type) {
        // Any type other than 1 or 2 does nothing. Both branches cast obj to View, so callers must
        // pass a View or null.
        if (type == 1) {
            requestSmsCode((View) obj);
        } else if (type == 2) {
            submitRegistration((View) obj);
        }
    }

    /**
     * 生成成功弹出框
     */
    private void showSuccessPopup(Context context, View mainView) {

        // The window is built only while successPopup is null; later calls just show it again with
        // whatever content handleMessage last set. A dimmed full-screen linear layout holds a
        // centred vertical panel containing a title image, the message and an OK button.
        LinearLayout.LayoutParams a;
        LinearLayout layLinearLayout;
        LinearLayout layCenterLinearLayout;
        LinearLayout.LayoutParams lp1;

        // 如果弹出窗口不存在
        if (successPopup == null) {

            // 设置窗口中所有控件的父容器（线性布局）
            layLinearLayout = new LinearLayout(context);
            // 0xaa000000 is black with alpha 0xaa (170 of 255), which dims the screen behind the
            // panel.
            layLinearLayout.setBackgroundColor(0xaa000000);

            // 设置窗口中央的控件组
            layLinearLayout.setGravity(Gravity.CENTER);
            layCenterLinearLayout = new LinearLayout(context);
            layCenterLinearLayout.setGravity(Gravity.CENTER);
            layCenterLinearLayout.setOrientation(LinearLayout.VERTICAL);

            // 设置居中的布局的背景图
            layCenterLinearLayout.setBackgroundDrawable(resourceHelper.loadDrawable(this,
                    resourcePrefix + "a00000popupbg4"));

            // 一个居中的控件（标题图片）
            successImage = new ImageView(context);
            successImage.setId(1);
            successImage.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000title_07"));
            // 设置控件的位置
            a = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Margins are fixed pixel values tuned for three exact screen sizes. Any other size
            // keeps the value set before the checks, and that value equals the 480x800 one.
            a.topMargin = 30;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                a.topMargin = 16;
            } else if (screenWidth == 320 && screenHeight == 480) {
                a.topMargin = 10;
            } else if (screenWidth == 480 && screenHeight == 800) {
                a.topMargin = 30;
            }
            layCenterLinearLayout.addView(successImage, a);

            // 一个居中的控件（申请结果的显示语句）
            successMessage = new TextView(context);
            successMessage.setId(2);
            successMessage.setTextSize(16);
            successMessage.setTextColor(Color.WHITE);
            // 设置控件的位置
            lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp1.topMargin = 40;
            lp1.bottomMargin = 10;
            lp1.leftMargin = 40;
            lp1.rightMargin = 40;
            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                lp1.topMargin = 30;
                lp1.leftMargin = 20;
                lp1.rightMargin = 20;
            } else if (screenWidth == 320 && screenHeight == 480) {
                lp1.topMargin = 30;
                lp1.leftMargin = 30;
                lp1.rightMargin = 30;
            } else if (screenWidth == 480 && screenHeight == 800) {
                lp1.topMargin = 40;
                lp1.leftMargin = 40;
                lp1.rightMargin = 40;
            }
            // 权重
            lp1.weight = 1.0f;
            layCenterLinearLayout.addView(successMessage, lp1);

            // 一个居中的控件（成功窗口中的OK按钮）
            successOkButton = new ImageButton(context);
            successOkButton.setId(3);
            successOkButton.setBackgroundColor(Color.TRANSPARENT);
            successOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok2"));
            successOkButton.setOnTouchListener(new SuccessOkTouchListener(this));

            // 设置控件的位置
            LinearLayout.LayoutParams c = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            c.bottomMargin = 10;
            layCenterLinearLayout.addView(successOkButton, c);

            // 确定居中控件容器的长宽
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(400, 400);

            // Panel size is 200x200 at 240x320, 280x280 at 320x480, and 400x400 for every other
            // size.
            if (screenWidth == 240 && screenHeight == 320) {
                lp = new LinearLayout.LayoutParams(200, 200);
            } else if (screenWidth == 320 && screenHeight == 480) {
                lp = new LinearLayout.LayoutParams(280, 280);
            } else if (screenWidth == 480 && screenHeight == 800) {
                lp = new LinearLayout.LayoutParams(400, 400);
            }

            layLinearLayout.addView(layCenterLinearLayout, lp);
            // The window spans the whole screen and is focusable (the fourth argument), so it
            // takes key and touch input while it is shown.
            successPopup = new PopupWindow(layLinearLayout, screenWidth, screenHeight, true);
        }

        // Centred on the window that holds mainView, with zero offsets.
        successPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    /**
     * 生成说明提示窗口
     */
    public void showHintPopup(Context context, View mainView) {

        // Built once and cached like the other popups, but inside a RelativeLayout whose views are
        // placed by BELOW rules on ids. The image has id 1, the title (id 10) sits under it, the
        // message (id 2) sits under the title, and the OK button sits under the message. On
        // 320x480 the message is wrapped in a ScrollView with id 4, and the button goes under that
        // instead.
        RelativeLayout layRelativeLayout;
        RelativeLayout layCenterlayRelativeLayout;
        RelativeLayout.LayoutParams a;
        RelativeLayout.LayoutParams b;
        RelativeLayout.LayoutParams c;
        RelativeLayout.LayoutParams d;

        // 如果弹出窗口不存在
        if (hintPopup == null) {

            // 设置窗口中所有控件的父容器（相对布局）
            layRelativeLayout = new RelativeLayout(context);
            layRelativeLayout.setBackgroundColor(0xaa000000);

            // 设置窗口中央的控件组
            layRelativeLayout.setGravity(Gravity.CENTER);
            layCenterlayRelativeLayout = new RelativeLayout(context);
            layCenterlayRelativeLayout.setGravity(Gravity.CENTER);

            // 设置居中的布局的背景图
            layCenterlayRelativeLayout.setBackgroundDrawable(resourceHelper.loadDrawable(this,
                    resourcePrefix + "a00000popupbg3"));

            // 一个居中的图片控件
            hintImage = new ImageView(context);
            // Only the OK button gets an image in this method; hintImage, hintTitle and
            // hintMessage are created empty.
            hintImage.setId(1);

            // 设置控件的位置
            a = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            a.topMargin = 130;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                a.topMargin = 60;
            } else if (screenWidth == 320 && screenHeight == 480) {
                a.topMargin = 75;
            } else if (screenWidth == 480 && screenHeight == 800) {
                a.topMargin = 130;
            }
            a.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            a.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layCenterlayRelativeLayout.addView(hintImage, a);

            // 一个居中的控件（提示标题）
            hintTitle = new TextView(context);
            hintTitle.setTextSize(16);
            hintTitle.setTextColor(Color.WHITE);
            hintTitle.setId(10);
            hintTitle.setVerticalScrollBarEnabled(true);

            // 设置控件的位置
            b = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            b.addRule(RelativeLayout.CENTER_HORIZONTAL);
            b.topMargin = 10;
            b.leftMargin = 30;
            b.rightMargin = 30;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                b.topMargin = 10;
                b.leftMargin = 20;
                b.rightMargin = 20;
            } else if (screenWidth == 320 && screenHeight == 480) {
                b.topMargin = 10;
                b.leftMargin = 20;
                b.rightMargin = 20;
            } else if (screenWidth == 480 && screenHeight == 800) {
                b.topMargin = 10;
            }
            b.addRule(RelativeLayout.BELOW, 1);
            layCenterlayRelativeLayout.addView(hintTitle, b);

            // Created for every screen size and handed to the OK button's listener, but added to
            // the layout only on 320x480.
            ScrollView sv = new ScrollView(context);
            sv.setId(4);
            sv.setVerticalScrollBarEnabled(false);
            // 一个居中的控件（提示语句）
            hintMessage = new TextView(context);
            hintMessage.setId(2);
            hintMessage.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置可滑动
            // This call replaces the scrolling method set just above. LinkMovementMethod extends
            // ScrollingMovementMethod, so the text still scrolls and its web links also respond to
            // taps.
            hintMessage.setMovementMethod(LinkMovementMethod.getInstance());
            hintMessage.setAutoLinkMask(Linkify.WEB_URLS);// 设置网址超链接可用
            hintMessage.setTextSize(16);
            hintMessage.setTextColor(Color.WHITE);

            hintMessage.setLinksClickable(true);
            hintMessage.setVerticalScrollBarEnabled(true);

            // 设置控件的位置
            c = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            c.addRule(RelativeLayout.BELOW, 10);
            c.topMargin = 20;
            c.leftMargin = 30;
            c.rightMargin = 30;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                c.topMargin = 10;
                c.leftMargin = 20;
                c.rightMargin = 20;
            } else if (screenWidth == 320 && screenHeight == 480) {
                c.topMargin = 10;
                c.leftMargin = 20;
                c.rightMargin = 20;
            } else if (screenWidth == 480 && screenHeight == 800) {
                c.topMargin = 20;
            }

            if (screenWidth == 320 && screenHeight == 480) {
                sv.addView(hintMessage);
                layCenterlayRelativeLayout.addView(sv, c);
            } else {
                layCenterlayRelativeLayout.addView(hintMessage, c);
            }

            // 一个居中的控件（提示窗口中的OK按钮）
            hintOkButton = new ImageButton(context);
            hintOkButton.setId(3);
            hintOkButton.setBackgroundColor(Color.TRANSPARENT);
            hintOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok2"));
            hintOkButton.setOnTouchListener(new ScrollOkTouchListener2(this, sv));

            // 设置控件的位置
            d = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            d.bottomMargin = 100;
            d.topMargin = 10;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                d.bottomMargin = 50;
                d.topMargin = 10;
            } else if (screenWidth == 320 && screenHeight == 480) {
                d.bottomMargin = 60;
                d.topMargin = 10;
            } else if (screenWidth == 480 && screenHeight == 800) {
                d.bottomMargin = 100;
            }

            // This must match the branch above. The button is placed below id 4 only when the
            // ScrollView was added; otherwise it goes below the message's id 2.
            if (screenWidth == 320 && screenHeight == 480) {
                d.addRule(RelativeLayout.BELOW, 4);
            } else {
                d.addRule(RelativeLayout.BELOW, 2);
            }
            d.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layCenterlayRelativeLayout.addView(hintOkButton, d);

            // 确定居中控件容器的长宽
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(430, 600);

            // Panel size is 200x250 at 240x320, 280x380 at 320x480, and 430x600 for every other
            // size.
            if (screenWidth == 240 && screenHeight == 320) {
                lp = new RelativeLayout.LayoutParams(200, 250);
            } else if (screenWidth == 320 && screenHeight == 480) {
                lp = new RelativeLayout.LayoutParams(280, 380);
            } else if (screenWidth == 480 && screenHeight == 800) {
                lp = new RelativeLayout.LayoutParams(430, 600);
            }

            layRelativeLayout.addView(layCenterlayRelativeLayout, lp);
            // Full screen like the other two windows, but this one is built without the focusable
            // argument.
            hintPopup = new PopupWindow(layRelativeLayout, screenWidth, screenHeight);
        }
        // Shows the cached window centred on mainView's window on every call, whether or not it
        // was just built.
        hintPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);

    }

    /**
     * 显示申请失败窗口
     */
    public void showFailurePopup(Context context, View mainView) {

        // Uses the same build-once pattern as showSuccessPopup, with a black text title in place
        // of a title image. handleMessage sets the title, message and OK image after each show,
        // because those views are reused.
        LinearLayout.LayoutParams c;
        LinearLayout layLinearLayout;
        LinearLayout layCenterLinearLayout;
        LinearLayout.LayoutParams a;
        LinearLayout.LayoutParams b;
        // 如果弹出窗口不存在
        if (failurePopup == null) {
            layLinearLayout = new LinearLayout(context);
            layLinearLayout.setBackgroundColor(0xaa000000);

            // 设置窗口中央的控件组
            layLinearLayout.setGravity(Gravity.CENTER);
            layCenterLinearLayout = new LinearLayout(context);
            layCenterLinearLayout.setGravity(Gravity.CENTER);
            layCenterLinearLayout.setOrientation(LinearLayout.VERTICAL);

            // 设置居中的布局的背景图
            layCenterLinearLayout.setBackgroundDrawable(resourceHelper.loadDrawable(this,
                    resourcePrefix + "a00000popupbg2"));

            // 一个居中的控件（申请结果的失败语句标题）
            failureTitle = new TextView(context);
            failureTitle.setId(1);
            failureTitle.setTextSize(30);
            // Black text here, against the white text of the other two popups.
            failureTitle.setTextColor(Color.BLACK);

            // 设置控件的位置
            a = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            a.topMargin = 20;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                a.topMargin = 10;
            } else if (screenWidth == 320 && screenHeight == 480) {
                a.topMargin = 15;
            } else if (screenWidth == 480 && screenHeight == 800) {
                a.topMargin = 20;
            }
            layCenterLinearLayout.addView(failureTitle, a);

            // 一个居中的控件（申请结果的失败语句）
            failureMessage = new TextView(context);
            failureMessage.setId(2);
            failureMessage.setTextSize(16);
            failureMessage.setTextColor(Color.BLACK);

            // 设置控件的位置
            b = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            b.topMargin = 30;
            b.bottomMargin = 10;
            b.leftMargin = 20;
            b.rightMargin = 20;

            // 针对不同的机型对控件位置进行微调，使主界面保持一致性
            if (screenWidth == 240 && screenHeight == 320) {
                b.topMargin = 20;
                b.leftMargin = 15;
                b.rightMargin = 15;
            } else if (screenWidth == 320 && screenHeight == 480) {
                b.topMargin = 20;
            } else if (screenWidth == 480 && screenHeight == 800) {
                b.topMargin = 30;
            }
            // Weight 1 lets the message fill the panel's spare height, which keeps the OK button
            // at the bottom.
            b.weight = 1.0f;
            layCenterLinearLayout.addView(failureMessage, b);

            // 一个居中的控件（失败窗口中的OK按钮）
            failureOkButton = new ImageButton(context);
            failureOkButton.setId(3);
            failureOkButton.setBackgroundColor(Color.TRANSPARENT);
            failureOkButton.setImageBitmap(resourceHelper.loadBitmap(this, resourcePrefix
                    + "a00000ok"));

            failureOkButton.setOnTouchListener(new FailureOkTouchListener(this));

            // 设置控件的位置
            c = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            c.bottomMargin = 10;
            layCenterLinearLayout.addView(failureOkButton, c);

            // 确定居中控件容器的长宽
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(350, 350);

            // Panel size is 180x180 at 240x320, 250x250 at 320x480, and 350x350 for every other
            // size.
            if (screenWidth == 240 && screenHeight == 320) {
                lp = new LinearLayout.LayoutParams(180, 180);
            } else if (screenWidth == 320 && screenHeight == 480) {
                lp = new LinearLayout.LayoutParams(250, 250);
            } else if (screenWidth == 480 && screenHeight == 800) {
                lp = new LinearLayout.LayoutParams(350, 350);
            }
            layLinearLayout.addView(layCenterLinearLayout, lp);
            // Full screen and focusable, like the success window.
            failurePopup = new PopupWindow(layLinearLayout, screenWidth, screenHeight, true);
        }
        failurePopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);

    }

    /**
     * 请求短信验证码
     * 
     * @param mainView
     *            结果消息中携带的视图
     */
    public void requestSmsCode(Object mainView) {
        // Sends the request on the calling thread and changes no views itself; handleMessage makes
        // the UI update through message 3 or 4. The request id "M004" and a fresh AppState go to
        // initRequest before the phone number is set.
        AppState appState = new AppState();
        initRequest("M004", registerData, appState);

        // The value is trimmed, so spaces around the number are not sent. An empty field is still
        // sent, as an empty string.
        registerData.setSmsPhone(phoneInput.getText().toString().trim());
        // 返回码为"00"表示获取成功
        if (appState.request(registerData, this).getCode().equals("00")) {
            // 成功
            Message message = new Message();
            message.what = 3;
            // mainView rides along in obj, although handleMessage's cases 3 and 4 do not read it.
            message.obj = mainView;
            sendMessage(message);

        } else {
            // 失败
            Message message = new Message();
            message.what = 4;
            message.obj = mainView;
            sendMessage(message);
        }
    }

    /**
     * 提交注册信息
     * 
     * @param mainView
     *            结果消息中携带的视图
     */
    public void submitRegistration(Object mainView) {
        // Uses request id "M002" with the same shared registerData, so values set by earlier
        // requests, such as the SMS phone, are still in it when it is sent.
        AppState appState = new AppState();
        initRequest("M002", registerData, appState);

        // Each field is trimmed before it is stored. The two passwords are stored as entered, and
        // this method does not compare them.
        registerData.setPhone(phoneInput.getText().toString().trim());
        registerData.setSmsCode(smsCodeInput.getText().toString().trim());
        registerData.setPassword(passwordInput.getText().toString().trim());
        registerData.setConfirmPassword(repeatPasswordInput.getText().toString().trim());
        // 根据校验结果设置标志
        registerData.setMobGetFlag(ResourcePrefixes.isValid(registerData.getSmsCode()) ? 1 : 2);
        // 提交并获取返回结果
        apiResponse = appState.request(registerData, this);

        // 注册成功
        if (apiResponse.getCode().equals("00")) {
            Message message = new Message();
            message.what = 5;
            message.obj = mainView;
            sendMessage(message);

        } else {

            // 注册失败
            Message message = new Message();
            message.what = 6;
            message.obj = mainView;
            sendMessage(message);

        }
    }

    /**
     * Chooses the layout, finds the views and listens on them, then loads the intent data. This
     * must finish before any popup is shown, because the popups read the screen size and
     * resourcePrefix set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are in pixels and are compared against exact pairs. For example, 480x854
        // falls into the height >= 800 branch, and 720x1280 falls into the final else. Both get
        // the large layout and the popups' default sizes.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        resourceHelper = new ResourceLoader();

        if (screenWidth == 240 && screenHeight == 320) {
            // 设置布局前，先设置资源文件前缀
            resourcePrefix = ResourcePrefixes.smallScreenPrefix;
            RegisterLayoutSmall registerLayoutSmall = new RegisterLayoutSmall();
            setContentView(registerLayoutSmall.createView(this, resourceHelper));
        } else if (screenWidth == 320 && screenHeight == 480) {
            resourcePrefix = ResourcePrefixes.mediumScreenPrefix;
            RegisterLayoutMedium registerLayoutMedium = new RegisterLayoutMedium();
            setContentView(registerLayoutMedium.createView(this, resourceHelper));
        } else if (screenWidth == 480 && screenHeight >= 800) {
            RegisterLayoutLarge registerLayoutLarge = new RegisterLayoutLarge();
            setContentView(registerLayoutLarge.createView(this, resourceHelper));
        } else {
            RegisterLayoutLarge registerLayoutLarge = new RegisterLayoutLarge();
            setContentView(registerLayoutLarge.createView(this, resourceHelper));
        }

        // Every lookup below uses ids from ViewIds and RegisterLayoutLarge, whichever layout was
        // built. The small and medium layouts must therefore assign the same ids; otherwise
        // findViewById returns null and the next setOnTouchListener throws.
        backButton = (ImageButton) findViewById(ViewIds.backButtonId);
        backButton.setOnTouchListener(touchListener);

        scrollView = (ScrollView) findViewById(RegisterLayoutLarge.scrollViewId);
        scrollView.setOnTouchListener(new ScrollTouchListener3(this));

        submitButton = (ImageButton) findViewById(RegisterLayoutLarge.submitButtonId);
        submitButton.setOnTouchListener(touchListener);

        codeButton = (Button) findViewById(RegisterLayoutLarge.codeButtonId);
        codeButton.setOnTouchListener(touchListener);

        agreementLabel = (TextView) findViewById(RegisterLayoutLarge.agreementLabelId);
        agreementLabel.setOnTouchListener(touchListener);

        agreementText = (TextView) findViewById(RegisterLayoutLarge.agreementTextId);
        agreementText.setOnTouchListener(touchListener);

        // 输入信息控件实例化
        phoneInput = (EditText) findViewById(RegisterLayoutLarge.phoneInputId);
        smsCodeInput = (EditText) findViewById(RegisterLayoutLarge.smsCodeInputId);
        passwordInput = (EditText) findViewById(RegisterLayoutLarge.passwordInputId);
        repeatPasswordInput = (EditText) findViewById(RegisterLayoutLarge.repeatPasswordInputId);

        agreeToggle = (ToggleButton) findViewById(RegisterLayoutLarge.agreeToggleId);

        // 获取上一页面传来的信息
        intent = getIntent();
        // Any missing extra leaves the matching RegisterData field null, since getStringExtra
        // returns null for absent keys.
        registerData.setCheckMsg(intent.getStringExtra("checkMsg"));
        registerData.setHolderName(intent.getStringExtra("holderName"));
        registerData.setId(intent.getStringExtra("id"));
        registerData.setBankId(intent.getStringExtra("bankId"));
        registerData.setPan(intent.getStringExtra("pan"));
    }

    /**
     * 按下返回键结束本页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back requests a garbage collection and finishes the activity, then still passes the key
        // to super and returns its result. Every other key goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.gc();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    /** The popups, for the listeners that close them. */
    public static PopupWindow getHintPopup(BrilaviaNextRegisterActivity activity) {
        // Returns the cached window, or null if the hint popup has never been shown, since it is
        // created on first show.
        return activity.hintPopup;
    }

    public static PopupWindow getFailurePopup(BrilaviaNextRegisterActivity activity) {
        // Null until showFailurePopup has run once.
        return activity.failurePopup;
    }

    public static PopupWindow getSuccessPopup(BrilaviaNextRegisterActivity activity) {
        // Null until showSuccessPopup has run once.
        return activity.successPopup;
    }
}
