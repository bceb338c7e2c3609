/*
 * Shows the user's wallet home screen: balances, rows that open the binding, payment-password and
 * withdrawal screens, and a withdrawal-record list shown in place of the main layout. All server
 * calls go through the inner WalletTask. It takes one integer request code, runs the matching
 * WalletService call off the UI thread and returns the same code, so onPostExecute knows which
 * views to update. On creation the summary request runs first, and its handler then always starts
 * the phone-binding check. That check's answer (isBind, phone_num) decides where each row click
 * leads.
 */
package com.prisavia.jalsalia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavUserActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.newactivity.SimpleWebActivity;
import com.prisavia.jalsalia.pay.wallet.WalletAdapter;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.WalletGetResult;
import com.jalsalia.sdk.middleware.model.WalletResult;
import com.jalsalia.sdk.middleware.model.WalletSummaryResult;
import com.jalsalia.sdk.middleware.service.WalletService;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

/***
 * 钱包首页
 * 
 */
@SuppressLint("NewApi")
public class WalletActivity extends MultiNavUserActivity implements OnClickListener {

  /**
   * The three request codes are both the task's input parameter and its result, so each value must
   * stay distinct and match the cases in both doInBackground and onPostExecute.
   */
  private final int isBindPhone = 11;// 是否绑定手机号
  private final int walletGet = 33;// 获取提现记录列表
  private final int walletSummary = 55;// 查询账户概要信息

  private TextView headerTitle;// =============以下界面初始显示=======================
  private ImageView backButton;// 返回按钮
  private TextView walletFreezeMoneyTextView;// 冻结金额
  private TextView walletTotalMoneyTextView;// 总资产
  private TextView walletNormalMoneyTextView;// 可提金额

  private RelativeLayout walletDetailTableRow;// 提现记录
  private RelativeLayout walletPasswordTableRow;// 修改支付密码
  private RelativeLayout walletBindTableRow;// 绑定管理
  private RelativeLayout walletWithdrawTableRow;// 申请提现

  private TextView setting_pwd_title;// 判断是设置支付密码
  private TextView setting_pwd_notpwd;// 没绑定，无支付密码

  private View walletLayout;// 钱包主界面组
  private ListView walletListView;// 提现记录列表
  private LinearLayout walletEmpty;// 无数据
  private Button aboutWallet;// =================================

  private final String WALLET_WITHDRAWAL = "wallet_withdrawal";
  private SharedPreferences sharedPreferences;
  /**
   * Set only by the binding check after a successful lookup; row clicks read it to choose between
   * the binding flow and the edit or withdrawal screens.
   */
  private boolean isBind = false;
  /**
   * Lets onResume skip its rebinding check on the first resume, which follows onCreate, where the
   * summary request already leads to a binding check.
   */
  private boolean isFirstResume = true;// 第一次启动
  private WalletService walletService = null;
  private String phone_num;
  /**
   * The available balance, already formatted with two decimals by the summary handler. It is
   * passed as the money extra when a withdrawal screen opens, and stays null until a summary has
   * loaded.
   */
  private String Normal_money;
  private boolean IsFristWithdraw = true;// 第一次提现
  private CpPage lp_wallet;
  private View load_fail;
  private final static int CLOSE = 0;// 关
  private final static int OPEN = 1;// 开
  /**
   * True while the record list or its empty view replaces the main layout; the back key uses it to
   * return to the main layout instead of leaving.
   */
  private boolean isLoad = false;// 查看提现记录

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wallet);
    // The page tracker is created before the views so that onStart can report entering the page.
    if (lp_wallet == null) lp_wallet = new CpPage("page_user_center_wallet");
    initViewer();
    // The service must exist before initListener, because that call immediately starts the summary
    // task, which uses walletService.
    walletService = new WalletService(this);
    initListener();
  }

  /**
   * 初始化首次提现，查询SharedPreferences
   */
  private void initFristWithdrawal() {
    // Re-read on every withdrawal click, so the flag reflects the value written during an earlier
    // first withdrawal.
    sharedPreferences = getSharedPreferences(WALLET_WITHDRAWAL, Context.MODE_PRIVATE);
    IsFristWithdraw = sharedPreferences.getBoolean("FIRST_WITHDRAWAL", true);
  }

  @Override
  protected void onStart() {
    CpPage.enter(lp_wallet);
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    CpPage.leave(lp_wallet);
  }

  /**
   * 初始化所有页面
   */
  private void initViewer() {
    aboutWallet = (Button) findViewById(R.id.aboutWallet);
    // Underlines the help link's text; setFlags replaces the paint's existing flags with
    // UNDERLINE_TEXT_FLAG.
    aboutWallet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    headerTitle = (TextView) findViewById(R.id.orderTitle);
    headerTitle.setText(R.string.account_wallet);
    backButton = (ImageView) findViewById(R.id.btn_back);
    backButton.setVisibility(View.VISIBLE);
    walletFreezeMoneyTextView = (TextView) findViewById(R.id.walletFreezeMoneyTextView);
    walletTotalMoneyTextView = (TextView) findViewById(R.id.walletTotalMoneyTextView);
    walletNormalMoneyTextView = (TextView) findViewById(R.id.walletNormalMoneyTextView);
    walletPasswordTableRow = (RelativeLayout) findViewById(R.id.walletPasswordTableRow);
    walletDetailTableRow = (RelativeLayout) findViewById(R.id.walletDetailTableRow);
    walletBindTableRow = (RelativeLayout) findViewById(R.id.walletBindTableRow);
    walletWithdrawTableRow = (RelativeLayout) findViewById(R.id.walletWithdrawTableRow);

    setting_pwd_title = (TextView) findViewById(R.id.setting_pwd_title);
    setting_pwd_notpwd = (TextView) findViewById(R.id.setting_pwd_notpwd);

    walletPasswordTableRow.setOnClickListener(this);
    walletDetailTableRow.setOnClickListener(this);
    walletBindTableRow.setOnClickListener(this);
    walletWithdrawTableRow.setOnClickListener(this);

    walletLayout = findViewById(R.id.walletLayout);
    walletListView = (ListView) findViewById(R.id.walletListView);
    walletEmpty = (LinearLayout) findViewById(R.id.walletEmpty);

    // The withdrawal row and its divider are shown only when the application-wide switch equals
    // OPEN (1); any other value hides both.
    if(BaseApplication.getInstance().walletWithdrawSwitch == OPEN){
      walletWithdrawTableRow.setVisibility(View.VISIBLE);
      findViewById(R.id.walletWithdrawView).setVisibility(View.VISIBLE);
    }else{
      walletWithdrawTableRow.setVisibility(View.GONE);
      findViewById(R.id.walletWithdrawView).setVisibility(View.GONE);
    }
    
    load_fail = findViewById(R.id.load_fail);
  }

  private void initListener() {
    backButton.setOnClickListener(this);
    aboutWallet.setOnClickListener(this);
    // Starts the first request; its result handler goes on to run the phone-binding check.
    new WalletTask().execute(walletSummary);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // While the record list or empty view is showing, back restores the main wallet layout and
      // title instead of passing the key to the superclass.
      if (isLoad) {
        isLoad = false;
        headerTitle.setText(R.string.account_wallet);
        walletLayout.setVisibility(View.VISIBLE);
        walletListView.setVisibility(View.GONE);
        walletEmpty.setVisibility(View.GONE);
        return false;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.btn_back:
        // The header back button leaves the activity only from the main layout; from the record
        // view it switches back, matching the back-key handling in onKeyDown.
        if (walletLayout.isShown()) {
          finish();
        } else {
          headerTitle.setText(R.string.account_wallet);
          walletListView.setVisibility(View.GONE);
          walletEmpty.setVisibility(View.GONE);
          walletLayout.setVisibility(View.VISIBLE);
          isLoad = false;
        }
        break;
      case R.id.walletDetailTableRow:
        // The list is fetched again on each tap; the view switch happens in onPostExecute.
        new WalletTask().execute(walletGet);
        CpEvent.trig(Cp.event.active_te_vip_money_oper_click, 1);
        // 提现记录
        break;
      case R.id.walletPasswordTableRow:
        // Unbound users are sent to WalletBindActivity with no extras; bound users get type 1 and
        // the bound phone number for the password edit.
        if (isBind) {
          intent.setClass(this, WalletEditBindingActivity.class);
          intent.putExtra("type", 1);
          intent.putExtra("mobile_num", phone_num);
          intent.putExtra("title", getResources().getString(R.string.walletPassword));
          CpEvent.trig(Cp.event.active_te_vip_money_oper_click, 2);
        } else {
          intent.setClass(this, WalletBindActivity.class);
        }
        startActivity(intent);
        // 修改支付密码
        break;
      case R.id.walletBindTableRow:
        // 绑定管理
        if (isBind) {
          intent.setClass(this, WalletEditBindingActivity.class);
          // Type 0 selects binding management on the same edit screen that the password row opens
          // with type 1.
          intent.putExtra("type", 0);
          intent.putExtra("mobile_num", phone_num);
          intent.putExtra("title", getResources().getString(R.string.wallet_ed_bind));
          CpEvent.trig(Cp.event.active_te_vip_money_oper_click, 3);
        } else {
          intent.setClass(this, WalletBindActivity.class);
        }
        startActivity(intent);
        break;
      case R.id.walletWithdrawTableRow:
        // 申请提现
        if (isBind) {
          initFristWithdrawal();
          // The flag is cleared before the description screen opens, so that screen appears on the
          // first withdrawal only. For example, a fresh install reads true and writes false, and
          // every later tap goes straight to WalletWithdrawActivity.
          if (IsFristWithdraw) {
            sharedPreferences.edit().putBoolean("FIRST_WITHDRAWAL", false).commit();
            intent.setClass(this, WalletWithdrawDescActivity.class);
            intent.putExtra("money", Normal_money);
            intent.putExtra("form_where", "walletActivity");
            intent.putExtra("mobile_num", phone_num);
          } else {
            intent.setClass(this, WalletWithdrawActivity.class);
            intent.putExtra("money", Normal_money);
            intent.putExtra("mobile_num", phone_num);
          }
          CpEvent.trig(Cp.event.active_te_vip_money_oper_click, 4);
        } else {
          intent.setClass(this, WalletBindActivity.class);
        }
        startActivity(intent);
        
        break;
      case R.id.aboutWallet:
        Intent intent2 = new Intent(this, SimpleWebActivity.class);
        String url = Constants.WALLET_HELP_URL;
        intent2.putExtra(SimpleWebActivity.URL, url);
        String title = "什么是唯品钱包";
        intent2.putExtra(SimpleWebActivity.TITLE, title);
        startActivity(intent2);
        break;
      default:
        break;
    }
  }

  @TargetApi(3)
  class WalletTask extends AsyncTask<Integer, Integer, Integer> {

    WalletSummaryResult walletSummaryResult;// 账户概要信息
    ArrayList<WalletGetResult> walletGetResultList;

    @Override
    @SuppressLint("NewApi")
    protected void onPreExecute() {
      super.onPreExecute();
      // Each request shows the shared progress dialog, and each handled case in onPostExecute
      // dismisses it.
      SimpleProgressDialog.show(WalletActivity.this);
    }

    @Override
    protected Integer doInBackground(Integer... params) {
      // Only params[0] is read, so each task runs a single request.
      switch (params[0]) {
        case isBindPhone:
          // 是否绑定手机号
          try {
            WalletResult walletResult = walletService.isBindPhone(PreferencesUtils.getUserToken(WalletActivity.this));
            // isBind and phone_num change only when the service returns result 1; any other
            // result, or an exception, leaves their previous values.
            if (!Utils.isNull(walletResult)) {
              if (walletResult.getResult() == 1) {
                isBind = true;
                phone_num = walletResult.getPhone();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return isBindPhone;
        case walletSummary:
          // 账户概要信息
          try {
            // On exception walletSummaryResult stays null, which onPostExecute treats as a load
            // failure.
            walletSummaryResult = walletService.walletSummary(PreferencesUtils.getUserToken(WalletActivity.this));
          } catch (Exception e) {
            e.printStackTrace();
          }
          return walletSummary;
          // 获取提现记录列表
        case walletGet:
          // Requests the first page of up to 100 records with type 0; records beyond these are not
          // fetched.
          int page = 1;
          int page_size = 100;
          int type = 0;
          try {
            walletGetResultList = walletService.walletGet(PreferencesUtils.getUserToken(WalletActivity.this), page, page_size,
                type);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return walletGet;
      }
      // A code matching no case returns 0, which onPostExecute also ignores.
      return 0; // should never happen
    }

    @Override
    protected void onPostExecute(Integer type) {
      super.onPostExecute(type);
      switch (type) {
        case isBindPhone:
          // The password row is shown whatever the result. When unbound, its title becomes the
          // add-binding prompt and the bind row keeps its layout state.
          walletPasswordTableRow.setVisibility(View.VISIBLE);// 修改支付密码显示
          findViewById(R.id.walletPasswordView).setVisibility(View.VISIBLE);
          if (isBind) {
            setting_pwd_notpwd.setVisibility(View.GONE);
            walletBindTableRow.setVisibility(View.VISIBLE);// 使用绑定管理
            setting_pwd_title.setText(R.string.walletPassword);
            findViewById(R.id.walletBindView).setVisibility(View.VISIBLE);
          } else {
            setting_pwd_title.setText(R.string.wallet_add_Bind);
          }
          SimpleProgressDialog.dismiss();
          break;
        case walletSummary:
          load_fail.setVisibility(View.GONE);
          if (walletSummaryResult != null && walletSummaryResult instanceof WalletSummaryResult) {
            Normal_money = String.format("%.2f", Double.valueOf(walletSummaryResult.getNormal_money()));
            walletFreezeMoneyTextView.setText("\uffe5"
                + String.format("%.2f", Double.valueOf(walletSummaryResult.getFreeze_money())));
            walletTotalMoneyTextView.setText("\uffe5"
                + String.format("%.2f", Double.valueOf(walletSummaryResult.getTotal_money())));
            walletNormalMoneyTextView.setText("\uffe5" + Normal_money);
            CpPage.status(lp_wallet, true);
          } else if (!Utils.isNetworkAvailable(WalletActivity.this)) {// 网络异常
            Utils.setFailViewShow(WalletActivity.this, new OnClickListener() {
              @Override
              public void onClick(View arg0) {
                new WalletTask().execute(walletSummary);
              }
            }, load_fail, 1);
          } else {
            Utils.setFailViewShow(WalletActivity.this, new OnClickListener() {
              @Override
              public void onClick(View arg0) {
                new WalletTask().execute(walletSummary);
              }
            }, load_fail, 2);
            CpPage.status(lp_wallet, false);
          }

          SimpleProgressDialog.dismiss();
          // The binding check runs after every summary attempt, successful or not, so the row
          // states are set even when balances fail to load.
          new WalletTask().execute(isBindPhone);
          CpPage.complete(lp_wallet);
          break;
        // 获取提现记录列表
        case walletGet:
          headerTitle.setText(R.string.walletDetail);
          // A null or empty list shows the empty-state view instead. Either way isLoad is set, so
          // back returns to the main layout.
          if (walletGetResultList != null && !walletGetResultList.isEmpty()) {
            WalletAdapter walletAdapter = new WalletAdapter(WalletActivity.this);
            walletAdapter.setList(walletGetResultList);
            walletLayout.setVisibility(View.GONE);
            walletListView.setVisibility(View.VISIBLE);
            walletListView.setAdapter(walletAdapter);
            isLoad = true;
          } else {
            walletLayout.setVisibility(View.GONE);
            walletEmpty.setVisibility(View.VISIBLE);
            isLoad = true;
          }
          SimpleProgressDialog.dismiss();
          break;
        default:
          break;
      }
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // After returning from another screen, the binding check reruns only if the global
    // isWalletBind flag was set elsewhere. It is cleared here so that it triggers a single
    // refresh.
    if (!isFirstResume) {
      if (BaseApplication.getInstance().isWalletBind) {
        BaseApplication.getInstance().isWalletBind = false;
        new WalletTask().execute(isBindPhone);
      }
    }
    isFirstResume = false;
  }

}
