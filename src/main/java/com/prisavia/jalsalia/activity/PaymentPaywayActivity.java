/*
 * Lets the user pick a payment method and hands the choice back to the calling screen. All five
 * method rows start hidden. Each onResume shows a progress dialog and requests action 21; its
 * onConnection call fetches the methods offered for the address into the payTypes field and
 * returns null. onProcessData then ignores its result argument and reveals rows from that field
 * through showPayTypes. Tapping a row puts its label and a type code into an intent, returns it
 * with result code 33 and closes the screen.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.PayTypeResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.PayTypeService;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.purchase.PurchasePaymentActivity;

import java.util.ArrayList;

public class PaymentPaywayActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
    private RelativeLayout oneWayLayout;
    
    private RelativeLayout cnpLayout;
    
    private RelativeLayout ivrLayout;
    
    private RelativeLayout alipayLayout;
    
    private RelativeLayout yinlianLayout;
    
    private TextView oneWayText;
    
    private TextView cnpText;
    
    private TextView ivrText;
    
    private TextView alipayText;
    
    private TextView yinlianText;
    
    private String addressId;
    
    /**
     * Filled by onConnection and read by onProcessData. The call's own return value does not carry
     * the list.
     */
    private ArrayList<PayTypeResult> payTypes = new ArrayList<PayTypeResult>();
    
    /**
     * Action code passed to async and matched in both onConnection and onProcessData.
     */
    private final int payTypeRequest = 21;

    /**
     * Cart total from the caller, compared against 2000 to decide whether the row for pay id 8 is
     * shown.
     */
    private int cartPrice = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_payway);
        // Expects the launching intent to carry extras: the cart price under mCartPrice and the
        // address id under address_id. getInt gives 0 if the price key is absent.
        cartPrice = getIntent().getExtras().getInt("mCartPrice");
        addressId = getIntent().getExtras().getString("address_id");
        initViews();
        initListeners();
    }
    
    private void initViews() {
        alipayLayout = (RelativeLayout) findViewById(R.id.pay_way_alipay);
        oneWayLayout = (RelativeLayout) findViewById(R.id.pay_way_oneway);
        ivrLayout = (RelativeLayout) findViewById(R.id.pay_way_ivr);
        cnpLayout = (RelativeLayout) findViewById(R.id.pay_way_cnp);
        yinlianLayout = (RelativeLayout) findViewById(R.id.pay_way_yinlian);
        oneWayText = (TextView) findViewById(R.id.tx_oneway);
        cnpText = (TextView) findViewById(R.id.tx_cnp);
        ivrText = (TextView) findViewById(R.id.tx_ivr);
        alipayText = (TextView) findViewById(R.id.tx_alipay);
        yinlianText = (TextView) findViewById(R.id.tx_yinlian);
        
        
    }
    
    private void initListeners() {
        oneWayLayout.setOnClickListener(this);
        ivrLayout.setOnClickListener(this);
        cnpLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);
        // Rows stay hidden until showPayTypes reveals those that PayTypeService returns.
        setPayWaysVisible(false);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            //以下是基础统计功能起动
            TrackingHelper.startActivity(this);
            TrackingHelper.trackOtherPage(this.getClass().getName(), "奢侈品ANDROID客户端", this.getClass().getName());
            TrackingHelper.configureAppMeasurement(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs on every resume, not only the first, so coming back to this screen
        // fetches the methods again.
        SimpleProgressDialog.show(this);
        async(payTypeRequest);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            TrackingHelper.stopActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen without setting a result, then still passes the key on to the
            // superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private void setPayWaysVisible(boolean isVisible) {
        if(isVisible) {
            alipayLayout.setVisibility(View.VISIBLE);
            oneWayLayout.setVisibility(View.VISIBLE);
            ivrLayout.setVisibility(View.VISIBLE);
            cnpLayout.setVisibility(View.VISIBLE);
            yinlianLayout.setVisibility(View.VISIBLE);
        } else {
            alipayLayout.setVisibility(View.GONE);
            oneWayLayout.setVisibility(View.GONE);
            ivrLayout.setVisibility(View.GONE);
            cnpLayout.setVisibility(View.GONE);
            yinlianLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case payTypeRequest:
                PayTypeService ps = new PayTypeService();
                // The fetched list is kept in the field and null is returned.
                payTypes = ps.getPayTyles(SessionUtils.getUserToken(this),addressId);
                break;
            default:
                break;
        }
        return null;
    }
    
    @Override
    public void onProcessData(int action, Object result, Object... params) {
        switch (action) {
            case payTypeRequest:
                showPayTypes(payTypes);
                break;
            default:
                break;
        }
        // Dismissed after the rows are updated, whatever the action.
        SimpleProgressDialog.dismiss();
    }
    
    @Override
    public void onException(int action, Exception ex, Object... params) {
        // On failure only the dialog is closed, so the rows keep their current visibility.
        SimpleProgressDialog.dismiss();
    }
    
    public void showPayTypes(ArrayList<PayTypeResult> payTypesList) {
        try {
            // A null list falls back to showing every row. A non-null list reveals only the rows
            // whose pay id it contains, and unknown ids are skipped.
            if (payTypesList != null) {
                for (PayTypeResult payType : payTypesList) {
                    switch (payType.getPayId()) {
                        case 8:
                            // The row for pay id 8 is hidden when the session value user_blacklist
                            // is 1 or when cartPrice exceeds 2000. For example, 2500 hides it and
                            // 2000 shows it.
                            if(SessionUtils.getInt(this,"user_blacklist")==1){
                                oneWayLayout.setVisibility(View.GONE);
                            } else if(cartPrice > 2000){
                              //如果购物车大于2000元，网银支付不显示
                                oneWayLayout.setVisibility(View.GONE);
                            }else {
                                oneWayLayout.setVisibility(View.VISIBLE);
                                oneWayText.setText(payType.getPayType());
                            }
                            break;
                        case 33:
                            alipayLayout.setVisibility(View.VISIBLE);
                            alipayText.setText(payType.getPayType());
                            break;
                        case 28:
                            cnpLayout.setVisibility(View.VISIBLE);
                            cnpText.setText(payType.getPayType());
                            break;
                        case 29:
                            ivrLayout.setVisibility(View.VISIBLE);
                            ivrText.setText(payType.getPayType());
                            break;
                        case 48:
                            yinlianLayout.setVisibility(View.VISIBLE);
                            yinlianText.setText(payType.getPayType());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                setPayWaysVisible(true);
            }
        } catch (Exception e) {
            // If anything throws while rows are being revealed, the alipay row is shown so that at
            // least one choice is visible.
            alipayLayout.setVisibility(View.VISIBLE);
        }
        
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    
        
    }
    
    @Override
    public void onClick(View view) {
        // Each row sends its displayed label as info and its own type code as type. These type
        // codes differ from the pay ids used in showPayTypes.
        Intent i = new Intent(this,PurchasePaymentActivity.class);
        switch (view.getId()) {
            case R.id.pay_way_oneway:
                i.putExtra("info", oneWayText.getText().toString());
                i.putExtra("type", 2);
                break;
            case R.id.pay_way_ivr:
                i.putExtra("info", ivrText.getText().toString());
                i.putExtra("type", 28);
                break;
            case R.id.pay_way_cnp:
                i.putExtra("info", cnpText.getText().toString());
                i.putExtra("type", 29);
                break;
            case R.id.pay_way_alipay:
                i.putExtra("info", alipayText.getText().toString());
                i.putExtra("type", 5);
                break;
            case R.id.pay_way_yinlian:
                i.putExtra("info", yinlianText.getText().toString());
                i.putExtra("type", 6);
                break;
            default:
                break;
        }
        // Result code 33 carries the choice back to the caller, and the screen closes at once.
        setResult(33,i);
        this.finish();
    }

    @Override
    protected void onDisplay(String action, Activity fromActi, Object... objects) {
        
    }

    @Override
    protected void onLeave(String action, Activity fromActi, Object... objects) {
        
    }
    
}
