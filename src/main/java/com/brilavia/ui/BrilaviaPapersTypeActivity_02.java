/*
 * Lets the user pick an identity document type from a fixed list of radio buttons and hands the
 * choice back to the caller when Back is pressed. onCreate builds one row per entry of the
 * parallel arrays typeNames and typeCodes. It checks the row whose code equals the "number" extra
 * and gives each row a TypeClickListener with its position. The choice lives in selectedIndex and
 * selectedType, which other classes can change through the static setters; onKeyDown writes both
 * into the result intent.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.PapersItemTiny;
import unnamed.PapersItemMedium;
import unnamed.PapersItemLarge;
import unnamed.PapersLayoutTiny;
import unnamed.PapersLayoutMedium;
import unnamed.PapersLayoutLarge;
import unnamed.ResourcePrefixes;
import unnamed.ResourceLoader;
import unnamed.ViewIds;
import unnamed.TypeClickListener;
import unnamed.PapersBackListener;

public class BrilaviaPapersTypeActivity_02 extends BaseActivity
{
    private LinearLayout typeListLayout;
    private ImageButton backButton;
    private ImageView titleImage;
    private RadioButton[] typeRadioButtons;
    /**
     * Holds a type code from typeCodes, not a list position: it comes from the "number" extra and
     * is compared with typeCodes[i].
     */
    private int selectedIndex = 0;
    /**
     * Label of the checked type; it stays at the first name when no row's code matches.
     */
    private String selectedType = "身份证";
    private int screenWidth = 0;
    private int screenHeight = 0;
    private ResourceLoader resourceLoader;
    private String resourcePrefix = "";
    /**
     * Parallel to typeCodes: entry i of both arrays describes the same type, so they must keep the
     * same length and order.
     */
    private String[] typeNames = new String[]
        {
            "身份证", "护照", "军官证", "士兵证", "港澳台通行证", "临时身份证", "户口本",
            "其他类型证件", "警官证", "外国人居留证", "回乡证"
        };
    // id type code for each entry of typeNames
    private int[] typeCodes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 9, 12, 15 };

    /**
     * Both setters return the value they assign.
     */
    public static int setSelectedIndex(BrilaviaPapersTypeActivity_02 instance,
        int index)
    {
        return instance.selectedIndex = index;
    }

    public static String getResourcePrefix(BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.resourcePrefix;
    }

    public static String setSelectedType(BrilaviaPapersTypeActivity_02 instance,
        String type)
    {
        return instance.selectedType = type;
    }

    public static ResourceLoader getResourceLoader(
        BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.resourceLoader;
    }

    public static ImageButton getBackButton(
        BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.backButton;
    }

    public static String getSelectedType(BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.selectedType;
    }

    public static int getSelectedIndex(BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.selectedIndex;
    }

    public static int[] getTypeCodes(BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.typeCodes;
    }

    public static RadioButton[] getTypeRadioButtons(
        BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.typeRadioButtons;
    }

    public static String[] getTypeNames(BrilaviaPapersTypeActivity_02 instance)
    {
        return instance.typeNames;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        resourceLoader = new ResourceLoader();

        if ((screenWidth == 240) && (screenHeight == 320))
        {
            resourcePrefix = ResourcePrefixes.SMALL;
            setContentView(new PapersLayoutTiny().createView(this, resourceLoader));
        }
        else if ((screenWidth == 320) && (screenHeight == 480))
        {
            resourcePrefix = ResourcePrefixes.MEDIUM;
            setContentView(new PapersLayoutMedium().createView(this, resourceLoader));
        }
        else if ((screenWidth == 480) && (screenHeight >= 800))
        {

            setContentView(new PapersLayoutLarge().createView(this, resourceLoader));
        }
        else
        {
            setContentView(new PapersLayoutLarge().createView(this, resourceLoader));
        }

        backButton = (ImageButton) findViewById(ViewIds.BACK_BUTTON);
        titleImage = (ImageView) findViewById(PapersLayoutLarge.TITLE_IMAGE);
        titleImage.setImageBitmap(resourceLoader.loadBitmap(this,
                resourcePrefix + "a00000title_01"));
        backButton.setOnTouchListener(new PapersBackListener(this));
        // The default 0 selects the first type when the caller passes no "number".
        selectedIndex = this.getIntent().getIntExtra("number", 0);
        typeListLayout = (LinearLayout) findViewById(PapersLayoutLarge.TYPE_LIST);
        // One radio button per type, indexed like typeNames and exposed through
        // getTypeRadioButtons.
        typeRadioButtons = new RadioButton[typeCodes.length];

        for (int i = 0; i < typeCodes.length; i++)
        {
            View typeView = null;

            // The row layout follows the same exact screen-size rules as the page, and every
            // variant is read with the PapersItemLarge ids.
            if ((screenWidth == 240) && (screenHeight == 320))
            {
                typeView = new PapersItemTiny().createView(this);
            }
            else if ((screenWidth == 320) && (screenHeight == 480))
            {
                typeView = new PapersItemMedium().createView(this);
            }
            else if ((screenWidth == 480) && (screenHeight >= 800))
            {

                typeView = new PapersItemLarge().createView(this);
            }
            else
            {

                typeView = new PapersItemLarge().createView(this);
            }

            ((TextView) typeView.findViewById(PapersItemLarge.NAME_TEXT)).setText(typeNames[i]);

            RadioButton typeRadioButton = (RadioButton) typeView.findViewById(PapersItemLarge.RADIO_BUTTON);
            typeRadioButtons[i] = typeRadioButton;

            // A "number" extra of 9 matches index 8, so the ninth row is checked and its name
            // becomes selectedType. A code such as 8 matches no row, which leaves every button
            // unchecked and selectedType at its default.
            if (typeCodes[i] == selectedIndex)
            {
                typeRadioButton.setChecked(true);
                selectedType = typeNames[i];
            }
            else
            {
                typeRadioButton.setChecked(false);
            }

            // The listener receives the row position i, not the type code.
            typeRadioButton.setOnClickListener(new TypeClickListener(this, i));
            typeListLayout.addView(typeView);

            // divider line between entries
            if (i != typeCodes.length - 1)
            {
                // Eleven entries give ten dividers, each a 1-pixel grey strip across the width
                // with 2-pixel side margins.
                TextView lineView = new TextView(this);
                lineView.setBackgroundColor(0xff888888);

                LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        1);
                lineLayout.leftMargin = 2;
                lineLayout.rightMargin = 2;
                typeListLayout.addView(lineView, lineLayout);
            }
        }
    }

    /**
     * Back returns the choice: the launching intent itself, with "type" and "number" (the type
     * code) added, goes back as RESULT_OK before finishing. The key event then still reaches the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent data = this.getIntent();
            data.putExtra("type", selectedType);
            data.putExtra("number", selectedIndex);
            this.setResult(Activity.RESULT_OK, data);
            System.gc();
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onStop()
    {
        super.onStop();
        // Garbage-collection hint on every stop.
        System.gc();
    }

    /**
     * This screen uses no messages or tasks, so both callbacks are empty.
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
