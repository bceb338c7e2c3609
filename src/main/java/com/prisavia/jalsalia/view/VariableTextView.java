/*
 * A quantity stepper with minus and plus buttons around a number. Clicks never change the number
 * themselves; they pass the proposed value to the matching listener. The shown value changes only
 * when setSlection is called, which clamps it and enables or disables each button at its bound.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class VariableTextView extends LinearLayout implements View.OnClickListener {
	
	public interface OnNumChangeMinus {
		public void Minus(int num);
	}

	public interface OnNumChangePlus {
		public void Plus(int num);
	}

	private int min = 1;
	private int max = Integer.MAX_VALUE;
	private int num = 1;
	private ImageView minus;
	private TextView nums;
	private ImageView plus;
	private OnNumChangePlus onNumChangePlus;
	private OnNumChangeMinus onNumChangeMinus;
	
	public VariableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VariableTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		minus=(ImageView)findViewById(R.id.cart_btn_minus);
		nums=(TextView)findViewById(R.id.cart_text_nums);
		plus=(ImageView)findViewById(R.id.cart_btn_plus);
		minus.setOnClickListener(this);
		plus.setOnClickListener(this);
		// setSlection uses the child views, so a call made before inflation fails on null. Here it
		// applies the defaults: range 1 to Integer.MAX_VALUE, value 1.
		setSlection(min, max, num);
	}

	/**
	 * Bounds below 1 become 1 and num is clamped into range: setSlection(0, 5, 9) gives min 1, max
	 * 5, num 5, with minus enabled and plus disabled. If mMax is below mMin, num ends at max,
	 * under min, and the minus button keeps its previous state.
	 */
	public void setSlection(int mMin, int mMax, int mNum) {
		min = mMin < 1 ? 1 : mMin;
		max = mMax < 1 ? 1 : mMax;
		num = mNum;
		if (mNum < min) {
			num = min;
		}
		if (num > max) {
			num = max;
		}
		nums.setText(num + "");
		if (num == min) {
			minus.setEnabled(false);
		} else if (num > min) {
			minus.setEnabled(true);
		}
		if (num == max) {
			plus.setEnabled(false);
		} else if (num < max) {
			plus.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_btn_minus:
			if (num > min) {
				if(onNumChangeMinus!=null){
					onNumChangeMinus.Minus(num-1);
				}
			}
			break;
		case R.id.cart_btn_plus:
			if (num < max) {
				if(onNumChangePlus!=null){
					onNumChangePlus.Plus(num+1);
				}
			}
			break;
		}
	}

	public int getNum() {
		return num;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public void setOnNumChangeMinus(OnNumChangeMinus onNumChangeMinus) {
		this.onNumChangeMinus = onNumChangeMinus;
	}

	public void setOnNumChangePlus(OnNumChangePlus onNumChangePlus) {
		this.onNumChangePlus = onNumChangePlus;
	}
}
