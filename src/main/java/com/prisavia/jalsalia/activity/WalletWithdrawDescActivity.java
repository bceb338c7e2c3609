/*
 * Shows withdrawal instructions, with two paragraphs rendered from HTML string resources. The
 * start button is visible only when the "form_where" extra equals "walletActivity". When shown, it
 * reopens WalletWithdrawActivity with the same "money" and "mobile_num" extras and closes this
 * screen. The network callbacks do nothing because no request is made here.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class WalletWithdrawDescActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_start_withdraw;
	private TextView headerTitle;
	private String mobile_num;
	/**
	 * Carried through unchanged to the "money" extra of the withdraw screen.
	 */
	private String limit_money;
	private ImageView btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_desc);
		initView();
		Intent intent=getIntent();
		if(intent!=null){
			limit_money=intent.getStringExtra("money");
			mobile_num=intent.getStringExtra("mobile_num");
			String form_where=intent.getStringExtra("form_where");
			// Calling equals on the literal tolerates a missing extra. The plain intent from
			// WalletWithdrawActivity's description link has no extras, so the button is hidden
			// there.
			if("walletActivity".equals(form_where))//是从walletActivity，显示
				btn_start_withdraw.setVisibility(View.VISIBLE);
			else
				btn_start_withdraw.setVisibility(View.GONE);
		}
	}

	private void initView() {
		headerTitle=(TextView)findViewById(R.id.orderTitle);
		headerTitle.setText("提现说明");
		((TextView)findViewById(R.id.txt_withdraw_desc2)).setText(Html.fromHtml(getString(R.string.txt_withdraw_desc2)));
		((TextView)findViewById(R.id.txt_withdraw_desc3)).setText(Html.fromHtml(getString(R.string.txt_withdraw_desc3)));
		btn_start_withdraw=(Button)findViewById(R.id.btn_start_withdraw);
		btn_start_withdraw.setOnClickListener(this);
		btn_back=(ImageView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_start_withdraw:
			Intent intent=new Intent(this, WalletWithdrawActivity.class);
			intent.putExtra("money", limit_money);
			intent.putExtra("mobile_num", mobile_num);
			startActivity(intent);
			// Finishes so that back from the withdraw screen does not return to these
			// instructions.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		
	}

	@Override
	public void onException(int action, Exception exception,
			Object... params) {
		
	}

}
