/*
 * Shows a bank card returned by an earlier step, with its holder name and card number, and lets
 * the user either confirm it or switch to entering another card. The phone number, withdrawal
 * amount and card result arrive as intent extras and are passed on unchanged to whichever screen
 * comes next. Both the header back button and the back key go through the same exit dialog.
 */
package com.prisavia.jalsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.BindedBankCardResult;

/***
 * 确认添加银行卡
 * 
 */
public class WalletBankCardInfoActivity extends BaseActivity implements OnClickListener {
  private static final int GET_BIND_BANK = 1;
  /**
   * Extra key shared with WalletInputBankCardInfoActivity for the serialized card result.
   */
  public static final String BINDEBANK_CARD_RESULT = "bindedBankCardResult";
  private TextView txt_card;
  private TextView txt_cardholder;
  private TextView txt_other_bank;
  private TextView error_tips;
  private Button btn_submit_amount;
  private ImageView tips_cardholder;
  private BindedBankCardResult bindedBankCardResult;
  private String cardholder;// 持卡人
  private String mobile_num;// 手机号
  private String WITHDRAWAL_MONEY;// 提现金额
  private boolean IsBindCard = false;//是否绑定银行卡

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wallet_cardinfo);
    initView();
    setOnClickListener();
    setData();
  }

  /**
   * 从上一个页面获取值
   */
  private void setData() {
    Intent intent = getIntent();
    if (intent != null) {
      mobile_num = intent.getStringExtra("mobile_num");
      WITHDRAWAL_MONEY = intent.getStringExtra("withdrawal_money");
      // The card result is assigned only when present, yet setViewInfo reads it right after, so
      // callers must supply this extra.
      if (intent.getSerializableExtra(BINDEBANK_CARD_RESULT) != null) {
        bindedBankCardResult = (BindedBankCardResult) intent.getSerializableExtra(BINDEBANK_CARD_RESULT);
      }

    }
    setViewInfo();
  }

  private void setOnClickListener() {
    findViewById(R.id.btn_back).setOnClickListener(this);
    btn_submit_amount.setOnClickListener(this);
    txt_other_bank.setOnClickListener(this);
    tips_cardholder.setOnClickListener(this);
  }

  private void initView() {
    ((TextView) findViewById(R.id.orderTitle)).setText("输入存储卡信息");
    txt_card = (TextView) findViewById(R.id.txt_card);
    txt_cardholder = (TextView) findViewById(R.id.txt_cardholder);
    txt_other_bank = (TextView) findViewById(R.id.txt_other_bank);
    error_tips = (TextView) findViewById(R.id.error_tips);
    btn_submit_amount = (Button) findViewById(R.id.btn_submit_amount);
    tips_cardholder = (ImageView) findViewById(R.id.tips_cardholder);
  }

  /**
   * 设置返回的值
   */
  private void setViewInfo() {
    cardholder = bindedBankCardResult.getUser_name();
    txt_cardholder.setText(cardholder);
    // The card number is displayed through StringHelper.replacePhoneStr rather than raw.
    txt_card.setText(StringHelper.replacePhoneStr(bindedBankCardResult.getBank_card_code()));
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.btn_back:
        showExitDialog();
        break;
      case R.id.tips_cardholder:
        showCardHolderTips("持卡人说明", R.string.wallet_cardholder_tips);
        break;
      case R.id.txt_other_bank:// 使用其它银行卡
        // Forwards the same card result, phone number and amount to the input screen; this screen
        // stays on the back stack.
        intent.setClass(this, WalletInputBankCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BINDEBANK_CARD_RESULT, bindedBankCardResult);
        intent.putExtras(bundle);
        intent.putExtra("mobile_num", mobile_num);
        intent.putExtra("withdrawal_money", WITHDRAWAL_MONEY);
        startActivity(intent);
        break;
      case R.id.btn_submit_amount:// 提交
        // Confirming passes on only the phone number and amount, then finishes this screen, so
        // going back from the next screen skips it.
        intent.setClass(this, WalletBindCardActivity.class);
        intent.putExtra("mobile_num", mobile_num);
        intent.putExtra("withdrawal_money", WITHDRAWAL_MONEY);
        startActivity(intent);
        this.finish();
        break;
      default:
        break;
    }
  }
  
  @Override
  public Object onConnection(int id, Object... param) throws Exception {
    return null;
  }

  @Override
  public void onProcessData(int id, Object data, Object... param) throws Exception {

  }

  @Override
  public void onException(int id, Exception e, Object... param) {
    // Failures reported through the base class hide the progress dialog and show an inline message
    // asking the user to withdraw again.
    SimpleProgressDialog.dismiss();
    error_tips.setVisibility(View.VISIBLE);
    error_tips.setText("网络延迟，请重新提现");
  }

  private void showExitDialog() {
    DialogViewer dialogViewer = new DialogViewer(this, getString(R.string.wallet_edit_finsihtips), new DialogListener() {
      @Override
      public void onDialogClick(Dialog dialogView, boolean isLeftButonClick, boolean isRightButtonClick) {
        // Only the right button leaves. FLAG_ACTIVITY_CLEAR_TOP brings an existing WalletActivity
        // forward and closes the screens above it, then this screen finishes.
        if (isRightButtonClick) {
          Intent intent = new Intent(WalletBankCardInfoActivity.this, WalletActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          finish();
        }
      }
    });
    dialogViewer.show();
  }

  /**
   * Builds a one-off dialog from the tips layout with the given title and string resource; the
   * cancel icon dismisses it.
   */
  private void showCardHolderTips(String title, int ct) {
    View cardHolderTipsView = LayoutInflater.from(this).inflate(R.layout.cardholdertips, null);
    final Dialog dialog = new Dialog(this, R.style.dialog);
    TextView tips_title = (TextView) cardHolderTipsView.findViewById(R.id.tips_title);
    TextView tips_content = (TextView) cardHolderTipsView.findViewById(R.id.tips_content);
    ImageView tips_cancel = (ImageView) cardHolderTipsView.findViewById(R.id.tips_cancel);
    tips_title.setText(title);
    tips_content.setText(getString(ct));
    dialog.setContentView(cardHolderTipsView);
    dialog.show();
    tips_cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed on key down and turned into the exit dialog; any other key returns false
    // without reaching the superclass.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
          showExitDialog();
          return true;
      }
    }
    return false;
  }
}
