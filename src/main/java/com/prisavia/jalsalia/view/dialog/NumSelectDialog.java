/*
 * Shows one wheel of string choices in a dimmed dialog and reports which row was picked. Callers
 * set the strings, the starting row, and a type tag with a listener. onStart pushes the strings
 * and row into the adapter and wheel on every start. Tapping a row scrolls the wheel to it. OK
 * passes the type and the current row index to the listener, and either button closes the dialog.
 */
package com.prisavia.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.view.wheelview.wheel.MyWheelView;
import com.prisavia.jalsalia.view.wheelview.wheel.OnWheelClickedListener;

public class NumSelectDialog extends Dialog implements OnWheelClickedListener, View.OnClickListener {

    protected MyWheelView mWheelView;
   
    protected Context mContext;
    protected NumSelectAdapter mViewAdapter;
    private OnSelectNumListener mListener;
    private View mNumOkBtn;
    private View btn_cancel;
    private String[] mNums;
    /**
     * An opaque tag handed back unchanged to the listener, so one listener can tell several
     * dialogs apart.
     */
    private int mType;
    private int mCurrentItem;
    public NumSelectDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
    }

    protected NumSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        setContentView(R.layout.num_wheel_dialog);
        mNumOkBtn = findViewById(R.id.num_ok_btn);
        mNumOkBtn.setOnClickListener(this);
        btn_cancel=findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        mWheelView = (MyWheelView) findViewById(R.id.num_wheel);
        // The wheel is one third of BaseApplication.screenHeight tall; for example, 1920 gives 640
        // px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseApplication.screenHeight/3);
        mWheelView.setLayoutParams(params);
        mWheelView.addClickingListener(this);

        // The adapter is created once; later shows change only its strings, in onStart.
        mViewAdapter = new NumSelectAdapter(mContext);
        mWheelView.setViewAdapter(mViewAdapter);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Strings and row are applied here rather than in onCreate, so setNums and setCurrentItem
        // calls made between shows take effect on the next show.
        mViewAdapter.setNums(mNums);
        mWheelView.setCurrentItem(mCurrentItem);
    }
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }
    public void setNums(String[] nums){
        mNums = nums;
    }
    @Override
    public void onItemClicked(MyWheelView wheel, int itemIndex) {
        // The tap only scrolls the wheel, with animation; nothing is reported until OK is pressed.
        wheel.setCurrentItem(itemIndex, true);
        
    }

    public void setOnSelectNumListener(int type, OnSelectNumListener listener) {
        this.mListener = listener;
        this.mType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.num_ok_btn:
            if (mListener != null) {
                // The listener receives the row index, not the string shown in that row.
                mListener.onSelectNum(mType, mWheelView.getCurrentItem());
            }
            break;
        }
        cancel();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The wheel, its adapter and the listeners are kept: onCreate does not run again when the
        // same dialog is shown once more.
        mContext = null;
    }
}
