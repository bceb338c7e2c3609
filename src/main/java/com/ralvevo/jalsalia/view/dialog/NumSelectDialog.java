/*
 * A translucent dialog that lets the user pick one entry from a string array on a wheel. Callers
 * set the entries, the starting index and a typed listener before showing it. onCreate builds the
 * layout and wheel once, and onStart pushes the stored entries and index into the adapter each
 * time the dialog starts. Either button closes the dialog, but only the OK button reports the
 * wheel's index together with the stored type.
 */
package com.ralvevo.jalsalia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.view.dialog.NumSelectAdapter;
import com.prisavia.jalsalia.view.dialog.OnSelectNumListener;
import com.prisavia.jalsalia.view.wheelview.wheel.MyWheelView;
import com.prisavia.jalsalia.view.wheelview.wheel.OnWheelClickedListener;
import com.prisavia.jalsalia.R;

public class NumSelectDialog extends Dialog implements OnWheelClickedListener,View.OnClickListener{

	protected Context mContext;
	
	protected MyWheelView mWheelView;
	
	protected NumSelectAdapter mViewAdapter;

	private View mNumOkBtn;
	
	private String[] mNums;
	
	private int mCurrentItem;
	
	private int mType;
	
	private View btn_cancel;
	
	public NumSelectDialog(Context context) {
		
		// The theme constructor runs first, so mContext is assigned after super construction;
		// onCreate, which reads it, runs later when the dialog is first shown.
		this(context,android.R.style.Theme_Translucent_NoTitleBar);
		
		mContext = context;
		
	}
	
	protected NumSelectDialog(Context context, int theme) {
		
		super(context, theme);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// This assignment replaces every window flag with dim-behind alone, and 0.6 sets how dark
		// the content behind becomes.
		lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount=0.6f;
		getWindow().setAttributes(lp);
		
		setContentView(R.layout.num_wheel_dialog);
		
		mNumOkBtn = findViewById(R.id.num_ok_btn);
		mNumOkBtn.setOnClickListener(this);
		btn_cancel=findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		mWheelView = (MyWheelView)findViewById(R.id.num_wheel);
		// The wheel is a third of the screen height, so a 1920-pixel screen gives 640.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,BaseApplication.screenHeight/3);
		mWheelView.setLayoutParams(params);
		mWheelView.addClickingListener(this);
		
		mViewAdapter = new NumSelectAdapter(mContext);
		
		mWheelView.setViewAdapter(mViewAdapter);
		
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// Because the values are applied here, setNums and setCurrentItem only take effect if they
		// are called before show.
		mViewAdapter.setNums(mNums);
		
		mWheelView.setCurrentItem(mCurrentItem);
		
	}
	
	
	
	public void setCurrentItem(int item){
		
		mCurrentItem = item;
	}
	
	public void setNums(String[] num){
		
		mNums = num;
	}

	@Override
	public void onItemClicked(MyWheelView wheel, int itemIndex) {
		
		wheel.setCurrentItem(itemIndex, true);
	}
	
	private OnSelectNumListener mListener;
	
	public void setOnSelectNumListener(int type,OnSelectNumListener listener){
		
		mListener = listener;
		
		mType = type;
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.num_ok_btn:
			
			if(mListener!=null){
				
				mListener.onSelectNum(mType, mWheelView.getCurrentItem());
			}
			break;
		}
		// Runs on every click, so cancel closes the dialog both after OK has been reported and
		// when the cancel button is pressed.
		cancel();
	}
	
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		mContext = null;

	}
}
