/*
 * Runs the last step of a card payment: it shows the order and a masked card number, asks for a
 * verification code, then submits the payment and shows the outcome in a popup. Requests go
 * through runTask. State 1 sends M005, built from the shared OrderInfo fields and the launching
 * intent's extras. State 2 sends M009, which copies the token and serial number from that same
 * BindRequest, so state 1 should run first. Each reply becomes message 3, 4, 5 or 6, which
 * handleMessage turns into button state and popups, and the screen size read in onCreate picks
 * layouts, resource prefix and popup sizes.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.BindApi;
import unnamed.BindRequest;
import unnamed.BindResponse;
import unnamed.BaseActivity;
import unnamed.QueryResponse;
import unnamed.QueryApi;
import unnamed.OrderLayoutMedium;
import unnamed.OrderLayoutSmall;
import unnamed.OrderLayoutLarge;
import unnamed.ResultHandler;
import unnamed.ResourceLoader;
import unnamed.ResourcePrefixes;
import unnamed.ViewIds;
import unnamed.QueryRequest;
import unnamed.ButtonTouchListener;
import unnamed.CodeRequestThread;
import unnamed.ErrorOkListener;
import unnamed.OkClickListener;

public class BrilaviaOrderFromActivity extends BaseActivity
{
    /**
     * The error popup's views are null until showErrorPopup first runs, which is why handleMessage
     * calls it before touching them.
     */
    public TextView titleText;
    public TextView messageText;
    public ImageButton okButton;
    public PopupWindow errorPopup;
    /**
     * The success popup and its children are built on first use by showSuccessPopup and reused
     * after that. The same popup also reports a failed payment (message 6), told apart by a
     * different title image.
     */
    public PopupWindow successPopup;
    public ImageButton successOkButton;
    public TextView successMessage;
    public ImageView successTitleImage;
    private ImageButton backButton;
    private ImageButton confirmButton;
    private Button getCodeButton;
    private EditText codeInput;
    private TextView cardNumberText;
    private TextView merchantNameText;
    private TextView orderNumberText;
    private TextView amountText;
    private TextView descriptionText;
    private TextView totalAmountText;
    private TextView dateText;
    private TextView phoneText;
    private TextView timeText;
    /**
     * Full card number from the "pan" extra; the screen shows only its masked form, while both
     * requests carry it whole.
     */
    private String cardNumber;
    private Intent intent;
    /**
     * Set by both message 3 and message 4, so it marks that a code request was answered, whatever
     * the result; other classes read it through isCodeSent.
     */
    private boolean codeSent = false;
    /**
     * Display size in pixels, read in onCreate. Exact matches against 240x320, 320x480 and 480x800
     * choose layouts and popup sizes, and any other size falls back to the largest values.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Set only for 240x320 and 320x480 screens and stays empty otherwise; it is prepended to every
     * resource name loaded here.
     */
    private String resourcePrefix = "";
    private ResourceLoader resourceLoader;
    BindResponse payResult;
    QueryResponse queryResult;
    /**
     * Kept as a field rather than a local because submitCardPayment later reads its token and
     * serial number.
     */
    private BindRequest request = new BindRequest();
    /**
     * Changed only by messages 5 and 6, and exposed through isPaymentSucceeded.
     */
    private boolean paymentSucceeded = false;
    /**
     * One listener shared by the back, confirm and get-code buttons.
     */
    View.OnTouchListener touchListener = new ButtonTouchListener(this);
    public Handler handler = new ResultHandler(this);
    /**
     * Set true after message 3 and false once a payment result (message 5 or 6) arrives.
     */
    public boolean dismissable = true;

    /**
     * Static accessors give other classes the private fields of a given instance; members of this
     * class also call them on themselves.
     */
    public static String getResourcePrefix(BrilaviaOrderFromActivity instance)
    {
        return instance.resourcePrefix;
    }

    public static ResourceLoader getResourceLoader(
        BrilaviaOrderFromActivity instance)
    {
        return instance.resourceLoader;
    }

    public static ImageButton getBackButton(
        BrilaviaOrderFromActivity instance)
    {
        return instance.backButton;
    }

    public static Button getCodeButton(BrilaviaOrderFromActivity instance)
    {
        return instance.getCodeButton;
    }

    public static EditText getCodeInput(BrilaviaOrderFromActivity instance)
    {
        return instance.codeInput;
    }

    public static ImageButton getConfirmButton(
        BrilaviaOrderFromActivity instance)
    {
        return instance.confirmButton;
    }

    public static boolean isPaymentSucceeded(
        BrilaviaOrderFromActivity instance)
    {
        return instance.paymentSucceeded;
    }

    public static boolean isCodeSent(BrilaviaOrderFromActivity instance)
    {
        return instance.codeSent;
    }

    /**
     * Called only from message 3, after M005 succeeded. It makes the button unfocusable and starts
     * a CodeRequestThread bound to this activity.
     */
    private void requestVerificationCode()
    {
        getCodeButton.setFocusable(false);
        new CodeRequestThread(this).start();
    }

    /**
     * Runs when runTask gets state 1. It reports the reply as message 3 or 4, the codes handled by
     * handleMessage.
     */
    private void sendPrepayRequest()
    {
        BindApi api = new BindApi();

        // The inherited initRequest fills the common part of the request for transaction code M005
        // before the fields below are set.
        initRequest("M005", request, api);

        // A member id is attached only for members whose id is neither null nor the literal text
        // "null".
        if (OrderInfo.isMember && OrderInfo.memberId != null && !OrderInfo.memberId.equals("null"))
        {
            if (OrderInfo.isMember)
            {
                request.setMemberId(OrderInfo.memberId);
            }
        }

        request.setPan(cardNumber);
        request.setPhoneNo(intent.getStringExtra("phoneNo"));
        // Double.valueOf throws NumberFormatException on a non-numeric payAmount. Rounding matters
        // here: "0.29" times 100 gives 28.999999999999996, which a plain int cast would cut to 28,
        // while Math.round yields 29.
        double amount = Double.valueOf(OrderInfo.payAmount);
        // amount is sent in cents
        request.setAmount(String.valueOf((int) Math.round(amount * 100)));
        request.setMerchantOrderId(OrderInfo.merchantOrderId);

        // The flag is 1 when no saved card info exists for this kind of payer and 0 otherwise;
        // members check memberCardInfo and guests check guestCardInfo.
        if (OrderInfo.isMember)
        {
            request.setNewCardFlag(OrderInfo.memberCardInfo == null ? 1 : 0);
        }
        else
        {
            request.setNewCardFlag(OrderInfo.guestCardInfo == null ? 1 : 0);
        }

        payResult = api.execute(request, this);

        // Only the exact code "00" counts as success. Every other code becomes message 4, whose
        // obj is the reply text shown in the error popup.
        if (payResult.getCode().equals("00"))
        {
            this.sendEmptyMessage(3);
        }
        else
        {
            Message msg = new Message();
            msg.obj = payResult.getMessage();
            msg.what = 4;
            this.sendMessage(msg);
        }
    }

    /**
     * State 1 sends M005 and state 2 sends M009; any other state does nothing, and result is never
     * read.
     */
    @Override
    public void runTask(Object result, int state)
    {
        if (state == 1)
        {
            this.sendPrepayRequest();
        }
        else if (state == 2)
        {
            this.submitCardPayment();
        }
    }

    /**
     * Builds M009 from the card details in the launching intent, the typed verification code, and
     * the token and serial number in the request field. Those last two come from the BindRequest
     * that sendPrepayRequest filled, so without a prior state 1 they come from a request that was
     * never filled. Code "00" becomes message 5 and anything else message 6, both carrying the
     * reply text.
     */
    private void submitCardPayment()
    {
        QueryRequest req = new QueryRequest();
        QueryApi api = new QueryApi();

        initRequest("M009", req, api);

        if (OrderInfo.isMember && OrderInfo.memberId != null)
        {
            req.setMemberId(OrderInfo.memberId);
        }

        req.setPan(cardNumber);
        req.setPhoneNo(intent.getStringExtra("phoneNo"));
        req.setToken(request.getToken());
        req.setExpiryDate(intent.getStringExtra("date"));
        // The "number" extra carries the id type as an int, defaulting to 0 when absent.
        req.setIdType(intent.getIntExtra("number", 0));
        req.setIdNumber(intent.getStringExtra("id"));
        req.setHolderName(intent.getStringExtra("holderName"));
        req.setCvv2(intent.getStringExtra("cvv2"));
        req.setSerialNo(request.getSerialNo());
        // Same cents conversion as M005, so both requests carry the same amount for the same
        // payAmount.
        int amount = (int) Math.round(Double.valueOf(OrderInfo.payAmount) * 100);
        req.setAmount(String.valueOf(amount));
        // Sent as typed; an empty field sends an empty code.
        req.setVerifyCode(codeInput.getText().toString());
        req.setOrderNumber(OrderInfo.orderNumber);
        req.setExtInfo(OrderInfo.extInfo);
        queryResult = api.execute(req, this);

        if (queryResult.getCode().equals("00"))
        {
            Message msg = new Message();
            msg.obj = queryResult.getMessage();
            msg.what = 5;
            this.sendMessage(msg);
        }
        else
        {
            Message msg = new Message();
            msg.obj = queryResult.getMessage();
            msg.what = 6;
            this.sendMessage(msg);
        }
    }

    /**
     * Builds the error popup on the first call and shows it centred over parent on every call. The
     * views are kept in fields so callers can set title, message and button image afterwards.
     * Later calls reuse the first layout, so sizes follow the screen size at first use.
     */
    public void showErrorPopup(Context context, View parent)
    {
        if (null == errorPopup)
        {
            LinearLayout errorPopupLayout = new LinearLayout(context);
            // 0xAA000000 is black at about two-thirds opacity, dimming the screen behind the box.
            errorPopupLayout.setBackgroundColor(0xAA000000);
            errorPopupLayout.setGravity(Gravity.CENTER);

            LinearLayout errorLayout = new LinearLayout(context);
            errorLayout.setGravity(Gravity.CENTER);
            // Title, message and OK button are stacked vertically.
            errorLayout.setOrientation(LinearLayout.VERTICAL);
            errorLayout.setBackgroundDrawable(resourceLoader.loadDrawable(this,
                this.getResourcePrefix(this) + "a00000popupbg2"));

            titleText = new TextView(context);
            // Ids 1, 2 and 3 number the title, message and button within this popup only.
            titleText.setId(1);
            titleText.setTextSize(30);
            titleText.setTextColor(0xff000000);

            LinearLayout.LayoutParams titleTextLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextLayout.topMargin = 20;

            // Margins and box size are tuned per exact screen size. Unmatched sizes keep the
            // defaults set just before, which equal the 480x800 values.
            if ((screenWidth == 240) && (screenHeight == 320))
            {
                titleTextLayout.topMargin = 10;
            }
            else if ((screenWidth == 320) && (screenHeight == 480))
            {
                titleTextLayout.topMargin = 15;
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                titleTextLayout.topMargin = 20;
            }

            errorLayout.addView(titleText, titleTextLayout);
            messageText = new TextView(context);
            messageText.setId(2);

            messageText.setTextSize(16);
            messageText.setTextColor(0xff000000);
            // 15 is Linkify.ALL, so web addresses, email addresses, phone numbers and map
            // addresses in the server message become tappable links.
            messageText.setAutoLinkMask(15);

            LinearLayout.LayoutParams messageLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            messageLayout.topMargin = 30;
            messageLayout.bottomMargin = 10;
            messageLayout.leftMargin = 20;
            messageLayout.rightMargin = 20;

            if ((screenWidth == 240) && (screenHeight == 320))
            {
                messageLayout.topMargin = 20;
                messageLayout.leftMargin = 15;
                messageLayout.rightMargin = 15;
            }
            else if ((screenWidth == 320) && (screenHeight == 480))
            {
                messageLayout.topMargin = 20;
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                messageLayout.topMargin = 30;
            }

            // Weight 1 lets the message take the space left between title and button inside the
            // fixed-size box, keeping the button at the bottom.
            messageLayout.weight = 1;
            errorLayout.addView(messageText, messageLayout);

            okButton = new ImageButton(context);
            okButton.setId(3);
            okButton.setBackgroundColor(Color.TRANSPARENT);
            okButton.setImageBitmap(resourceLoader.loadBitmap(this,
                    BrilaviaOrderFromActivity.getResourcePrefix(this) +
                    "a00000ok"));
            okButton.setOnTouchListener(new ErrorOkListener(this));

            LinearLayout.LayoutParams okButtonLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            okButtonLayout.bottomMargin = 10;
            errorLayout.addView(okButton, okButtonLayout);

            LinearLayout.LayoutParams errorLayoutLayout = new LinearLayout.LayoutParams(
                    350, 350);

            if ((screenWidth == 240) && (screenHeight == 320))
            {
                errorLayoutLayout = new LinearLayout.LayoutParams(180, 180);
            }
            else if ((screenWidth == 320) && (screenHeight == 480))
            {
                errorLayoutLayout = new LinearLayout.LayoutParams(250, 250);
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                errorLayoutLayout = new LinearLayout.LayoutParams(350, 350);
            }

            errorPopupLayout.addView(errorLayout, errorLayoutLayout);
            // The popup covers the whole screen and is focusable (fourth argument), so key events
            // go to it while it shows.
            errorPopup = new PopupWindow(errorPopupLayout, screenWidth,
                    screenHeight, true);
        }

        errorPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Uses the same build-once, show-every-time pattern as the error popup. It has a title image
     * instead of title text, white message text and larger boxes (400, 280 or 200 pixels square).
     * It reports both payment outcomes.
     */
    public void showSuccessPopup(Context context, View parent)
    {
        if (null == successPopup)
        {
            LinearLayout successPopupLayout = new LinearLayout(context);
            successPopupLayout.setBackgroundColor(0xAA000000);
            successPopupLayout.setGravity(Gravity.CENTER);

            LinearLayout successLayout = new LinearLayout(context);
            successLayout.setGravity(Gravity.CENTER);
            successLayout.setOrientation(LinearLayout.VERTICAL);
            successLayout.setBackgroundDrawable(resourceLoader.loadDrawable(this,
                this.getResourcePrefix(this) + "a00000popupbg4"));
            successTitleImage = new ImageView(context);
            successTitleImage.setBackgroundColor(Color.TRANSPARENT);
            successTitleImage.setId(1);

            LinearLayout.LayoutParams successTitleImageLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            successTitleImageLayout.topMargin = 30;

            // The size checks run in a different order than in the error popup, but the sizes are
            // mutually exclusive, so the order does not change the result.
            if ((screenWidth == 320) && (screenHeight == 480))
            {
                successTitleImageLayout.topMargin = 23;
            }
            else if ((screenWidth == 240) && (screenHeight == 320))
            {
                successTitleImageLayout.topMargin = 17;
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                successTitleImageLayout.topMargin = 30;
            }

            successLayout.addView(successTitleImage, successTitleImageLayout);
            successMessage = new TextView(context);
            successMessage.setId(2);

            successMessage.setTextSize(16);
            successMessage.setTextColor(0xffffffff);

            LinearLayout.LayoutParams successMessageLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            successMessageLayout.topMargin = 40;
            successMessageLayout.bottomMargin = 10;
            successMessageLayout.leftMargin = 40;
            successMessageLayout.rightMargin = 40;

            if ((screenWidth == 320) && (screenHeight == 480))
            {
                successMessageLayout.topMargin = 30;
                successMessageLayout.leftMargin = 30;
                successMessageLayout.rightMargin = 30;
            }
            else if ((screenWidth == 240) && (screenHeight == 320))
            {
                successMessageLayout.topMargin = 30;
                successMessageLayout.leftMargin = 15;
                successMessageLayout.rightMargin = 15;
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                successMessageLayout.topMargin = 40;
                successMessageLayout.leftMargin = 40;
                successMessageLayout.rightMargin = 40;
            }

            successMessageLayout.weight = 1;
            successLayout.addView(successMessage, successMessageLayout);

            successOkButton = new ImageButton(context);
            successOkButton.setId(3);
            successOkButton.setBackgroundColor(Color.TRANSPARENT);
            successOkButton.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000ok2"));
            successOkButton.setOnTouchListener(new OkClickListener(this));

            LinearLayout.LayoutParams successOkLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            successOkLayout.bottomMargin = 10;
            successLayout.addView(successOkButton, successOkLayout);

            LinearLayout.LayoutParams successLayoutLayout = new LinearLayout.LayoutParams(
                    400, 400);

            if ((screenWidth == 240) && (screenHeight == 320))
            {
                successLayoutLayout = new LinearLayout.LayoutParams(200, 200);
            }
            else if ((screenWidth == 320) && (screenHeight == 480))
            {
                successLayoutLayout = new LinearLayout.LayoutParams(280, 280);
            }
            else if ((screenWidth == 480) && (screenHeight == 800))
            {
                successLayoutLayout = new LinearLayout.LayoutParams(400, 400);
            }

            successPopupLayout.addView(successLayout, successLayoutLayout);
            successPopup = new PopupWindow(successPopupLayout, screenWidth,
                    screenHeight, true);
        }

        successPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Messages 3 and 4 answer M005, and 5 and 6 answer M009; other codes are ignored.
     */
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 3:
            // The button is disabled and greyed so no further code can be requested from it;
            // within this class only message 4 enables it again.
            codeSent = true;
            getCodeButton.setEnabled(false);
            getCodeButton.setBackgroundDrawable(resourceLoader.loadDrawable(
                this,
                BrilaviaOrderFromActivity.getResourcePrefix(this) +
                "a00000hqyzmbtn_gray"));
            requestVerificationCode();
            dismissable = true;

            break;

        case 4:
            codeSent = true;
            // The popup must be shown first, because showErrorPopup creates okButton, titleText
            // and messageText on its first call.
            this.showErrorPopup(this, confirmButton);
            okButton.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000ok"));
            titleText.setText("获取验证码失败");
            messageText.setText(message.obj.toString());
            // The button is relabelled for a retry and re-enabled so the user can ask for a code
            // again.
            getCodeButton.setText("重新获取验证码");
            getCodeButton.setEnabled(true);

            break;

        case 5:
            // Sent to the ResultHandler held in the handler field, not through this activity's own
            // sendEmptyMessage.
            handler.sendEmptyMessage( -1);
            dismissable = false;
            paymentSucceeded = true;
            this.showSuccessPopup(this, confirmButton);
            successOkButton.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000ok2"));
            successTitleImage.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000title_12"));

            // In this HTML, the <br> tags split the text into three lines, the amount is red and
            // the merchant order id underlined; Html.fromHtml turns the markup into styled text.
            String tempString = "您已成功向   " + OrderInfo.merchantName + "<br>支付   <font color=RED>" + OrderInfo.payAmount +
                "</font>  元 <br>商户订单号   <u>" + OrderInfo.merchantOrderId + "</u>";

            successMessage.setText(Html.fromHtml(tempString));

            break;

        case 6:
            handler.sendEmptyMessage( -1);
            dismissable = false;
            paymentSucceeded = false;
            // Failure reuses the success popup and is told apart by the title_13 image, a false
            // paymentSucceeded and the server text as message.
            this.showSuccessPopup(this, confirmButton);
            successOkButton.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000ok2"));
            successTitleImage.setImageBitmap(resourceLoader.loadBitmap(this, this.getResourcePrefix(this) + "a00000title_13"));
            successMessage.setText((CharSequence) message.obj);

            break;
        }
    }

    /**
     * Must run before any popup is built, since the popups read screenWidth, screenHeight and
     * resourceLoader set here.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        resourceLoader = new ResourceLoader();

        // 240x320 and 320x480 need an exact match. Width 480 with a height of 800 or more, and
        // every other size, get the large layout with an empty prefix.
        if ((screenWidth == 240) && (screenHeight == 320))
        {
            resourcePrefix = ResourcePrefixes.SMALL;
            setContentView(new OrderLayoutSmall().createView(this, resourceLoader));
        }
        else if ((screenWidth == 320) && (screenHeight == 480))
        {
            resourcePrefix = ResourcePrefixes.MEDIUM;
            setContentView(new OrderLayoutMedium().createView(this, resourceLoader));
        }
        else if ((screenWidth == 480) && (screenHeight >= 800))
        {
            setContentView(new OrderLayoutLarge().createView(this, resourceLoader));
        }
        else
        {
            setContentView(new OrderLayoutLarge().createView(this, resourceLoader));
        }

        // Ids come from OrderLayoutLarge whichever layout was built, so the small and medium
        // layouts must assign the same ids, or these lookups return null and the listener calls
        // throw.
        timeText = (TextView) findViewById(OrderLayoutLarge.TIME_TEXT);
        backButton = (ImageButton) findViewById(ViewIds.BACK_BUTTON);

        backButton.setOnTouchListener(touchListener);

        confirmButton = (ImageButton) findViewById(OrderLayoutLarge.CONFIRM_BUTTON);

        confirmButton.setOnTouchListener(touchListener);

        getCodeButton = (Button) findViewById(OrderLayoutLarge.CODE_BUTTON);

        getCodeButton.setOnTouchListener(touchListener);

        codeInput = (EditText) findViewById(OrderLayoutLarge.CODE_INPUT);
        cardNumberText = (TextView) findViewById(OrderLayoutLarge.CARD_NUMBER_TEXT);
        merchantNameText = (TextView) findViewById(OrderLayoutLarge.MERCHANT_NAME_TEXT);

        merchantNameText.setText(OrderInfo.merchantName);

        orderNumberText = (TextView) findViewById(OrderLayoutLarge.ORDER_NUMBER_TEXT);

        orderNumberText.setText(OrderInfo.orderNumber);

        amountText = (TextView) findViewById(OrderLayoutLarge.AMOUNT_TEXT);

        amountText.setText(OrderInfo.amount + "￥");

        descriptionText = (TextView) findViewById(OrderLayoutLarge.DESCRIPTION_TEXT);

        descriptionText.setText(OrderInfo.description);

        totalAmountText = (TextView) findViewById(OrderLayoutLarge.TOTAL_AMOUNT_TEXT);

        totalAmountText.setText(OrderInfo.totalAmount + "￥");

        dateText = (TextView) findViewById(OrderLayoutLarge.DATE_TEXT);

        dateText.setText(OrderInfo.date);

        phoneText = (TextView) findViewById(OrderLayoutLarge.PHONE_TEXT);

        phoneText.setText(OrderInfo.phone);

        intent = this.getIntent();
        // The pan extra must be present and at least six characters long; the masking below keeps
        // the first six and last four.
        cardNumber = intent.getStringExtra("pan");

        // shows the card number masked, e.g. 1234-56**-****-7890
        StringBuffer tempBuffer = new StringBuffer().append(cardNumber.substring(0,
                    4)).append("-").append(cardNumber.substring(4, 6)).append("**-****-").append(cardNumber.substring(cardNumber.length() -
                    4, cardNumber.length()));
        cardNumberText.setText(tempBuffer.toString());

        // The "boolean" extra, false by default, decides whether timeText is shown.
        if (intent.getBooleanExtra("boolean", false))
        {
            timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back finishes the activity after a garbage-collection hint, and the key event still reaches
     * the superclass afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            System.gc();
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onStop()
    {
        super.onStop();
        // Another garbage-collection hint each time the activity stops.
        System.gc();
    }
}
