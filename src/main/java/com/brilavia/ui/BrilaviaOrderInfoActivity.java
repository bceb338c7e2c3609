/*
 * Read-only screen that shows the current order held in the shared OrderInfo fields. onCreate
 * picks a layout by exact screen size, fills seven text views and wires the back button. This
 * class sends no requests of its own, so handleMessage and runTask are empty.
 */
package com.brilavia.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.OrderInfoLayoutLarge;
import unnamed.OrderInfoLayoutMedium;
import unnamed.OrderInfoLayoutTiny;
import unnamed.ResourcePrefixes;
import unnamed.ResourceLoader;
import unnamed.ViewIds;
import unnamed.BackButtonListener;

public class BrilaviaOrderInfoActivity extends BaseActivity
{
    private TextView amountText;
    private TextView orderNumberText;
    private TextView dateText;
    private TextView merchantNameText;
    private TextView descriptionText;
    private TextView totalAmountText;
    private TextView phoneText;
    private ImageButton backButton;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private ResourceLoader resourceLoader;
    private String resourcePrefix = "";

    /**
     * Static accessors give other classes the private fields of a given instance.
     */
    public static ImageButton getBackButton(
        BrilaviaOrderInfoActivity instance)
    {
        return instance.backButton;
    }

    public static String getResourcePrefix(BrilaviaOrderInfoActivity instance)
    {
        return instance.resourcePrefix;
    }

    public static ResourceLoader getResourceLoader(
        BrilaviaOrderInfoActivity instance)
    {
        return instance.resourceLoader;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        resourceLoader = new ResourceLoader();

        // Exact 240x320 and 320x480 screens get the tiny and medium layouts with their resource
        // prefixes. Every other size gets the large layout and keeps the empty prefix.
        if ((screenWidth == 240) && (screenHeight == 320))
        {
            resourcePrefix = ResourcePrefixes.SMALL;
            setContentView(new OrderInfoLayoutTiny().createView(this, resourceLoader));
        }
        else if ((screenWidth == 320) && (screenHeight == 480))
        {
            resourcePrefix = ResourcePrefixes.MEDIUM;
            setContentView(new OrderInfoLayoutMedium().createView(this, resourceLoader));
        }
        else if ((screenWidth == 480) && (screenHeight >= 800))
        {
            setContentView(new OrderInfoLayoutLarge().createView(this, resourceLoader));
        }
        else
        {
            setContentView(new OrderInfoLayoutLarge().createView(this, resourceLoader));
        }

        // Views are looked up by the ViewIds and OrderInfoLayoutLarge ids whichever layout was
        // built, so every layout variant has to use those ids.
        backButton = (ImageButton) findViewById(ViewIds.BACK_BUTTON);
        backButton.setOnTouchListener(new BackButtonListener(this));
        merchantNameText = (TextView) findViewById(OrderInfoLayoutLarge.MERCHANT_NAME_TEXT);
        merchantNameText.setText(OrderInfo.merchantName);
        orderNumberText = (TextView) findViewById(OrderInfoLayoutLarge.ORDER_NUMBER_TEXT);
        orderNumberText.setText(OrderInfo.orderNumber);
        amountText = (TextView) findViewById(OrderInfoLayoutLarge.AMOUNT_TEXT);
        // Amounts are shown as stored with ￥ appended and no formatting; a null amount shows as
        // "null￥".
        amountText.setText(OrderInfo.amount + "￥");
        descriptionText = (TextView) findViewById(OrderInfoLayoutLarge.DESCRIPTION_TEXT);
        descriptionText.setText(OrderInfo.description);
        totalAmountText = (TextView) findViewById(OrderInfoLayoutLarge.TOTAL_AMOUNT_TEXT);
        totalAmountText.setText(OrderInfo.totalAmount + "￥");
        dateText = (TextView) findViewById(OrderInfoLayoutLarge.DATE_TEXT);
        dateText.setText(OrderInfo.date);
        phoneText = (TextView) findViewById(OrderInfoLayoutLarge.PHONE_TEXT);
        phoneText.setText(OrderInfo.phone);
    }

    /**
     * Back finishes the activity after a garbage-collection hint, and the key still reaches the
     * superclass afterwards.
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
        // Garbage-collection hint each time the screen stops.
        System.gc();
    }

    /**
     * This screen posts no messages or tasks of its own, so both callbacks are empty.
     */
    @Override
    public void handleMessage(Message message)
    {
    }

    @Override
    public void runTask(Object result, int state)
    {
    }
}
