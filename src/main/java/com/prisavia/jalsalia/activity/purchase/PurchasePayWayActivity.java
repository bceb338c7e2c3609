/*
 * Lets the user pick a payment method for an order and hands the choice back to the calling
 * screen. The layout's payment rows start hidden, except the two rows held in alipayLayout and
 * alipayWapLayout. When request 21 runs, onConnection fetches the allowed pay types for the
 * session token and address into the shared payTypes field, and onProcessData then reveals and
 * labels the matching rows. Tapping a row packs its label and a numeric type code into an Intent,
 * sets it as result 33 and finishes the activity. Analytics tracking starts in onResume and stops
 * in onPause.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;

public class PurchasePayWayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each row is a click target paired with the TextView of the same prefix, whose text is sent
     * back as the chosen method's label.
     */
    private RelativeLayout onewayLayout, ivrLayout, cnpLayout, alipayLayout, alipayWapLayout, yinlianLayout;
    private TextView onewayText, ivrText, cnpText, alipayText, alipayWapText, yinlianText;
    /**
     * Comes from the launching intent and is passed to the service so the pay types fetched apply
     * to this address.
     */
    private String addressId;
    /**
     * Written by onConnection and read by onProcessData, so the fetched list reaches the UI
     * through this field rather than through the returned object.
     */
    private ArrayList<PayTypeResult> payTypes = new ArrayList<PayTypeResult>();
    /**
     * Request code that both onConnection and onProcessData match on.
     */
    private final int payTypeRequestCode = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_payway);

        // getExtras returns null when the launching intent carries no extras, so callers must
        // supply address_id.
        Bundle extras = getIntent().getExtras();
        this.addressId = extras.getString("address_id");

        initViews();
        bindClickListeners();
    }

    private void initViews() {

        this.onewayLayout = (RelativeLayout) findViewById(R.id.pay_way_oneway);
        this.cnpLayout = (RelativeLayout) findViewById(R.id.pay_way_cnp);
        this.ivrLayout = (RelativeLayout) findViewById(R.id.pay_way_ivr);
        this.alipayLayout = (RelativeLayout) findViewById(R.id.pay_way_alipay);
        this.alipayWapLayout = (RelativeLayout) findViewById(R.id.pay_way_alipay_wap);
        this.yinlianLayout = (RelativeLayout) findViewById(R.id.pay_way_yinlian);

        this.onewayText = (TextView) findViewById(R.id.tx_oneway);
        this.cnpText = (TextView) findViewById(R.id.tx_cnp);
        this.ivrText = (TextView) findViewById(R.id.tx_ivr);
        this.alipayText = (TextView) findViewById(R.id.tx_alipay);
        this.alipayWapText = (TextView) findViewById(R.id.tx_alipay_wap);
        this.yinlianText = (TextView) findViewById(R.id.tx_yinlian);

        // Hides every row, then shows the two alipay rows again.
        setPayWayVisible(false);
    }

    private void bindClickListeners() {
        this.onewayLayout.setOnClickListener(this);
        this.cnpLayout.setOnClickListener(this);
        this.ivrLayout.setOnClickListener(this);
        this.alipayLayout.setOnClickListener(this);
        this.alipayWapLayout.setOnClickListener(this);
        this.yinlianLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Tracking errors are caught and printed so they never stop the activity from resuming.
        try {
            TrackingHelper.configureAppMeasurement(this);
            TrackingHelper.trackOtherPage("支付方式页面", "示例商城ANDROID客户端", "支付方式页面");
            TrackingHelper.startActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
        // The activity finishes, and the key is still passed on to the superclass.
        case KeyEvent.KEYCODE_BACK: {
            this.finish();
            break;
        }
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
    /**
     * With false, all six rows go GONE and then the two alipay rows come back, so two rows remain
     * visible. With true, oneway, ivr, cnp and yinlian are shown along with the two alipay rows,
     * so all six are visible.
     */
    private void setPayWayVisible(boolean show) {
    	if (show ) {
    		onewayLayout.setVisibility(View.VISIBLE);
    		ivrLayout.setVisibility(View.VISIBLE);
    		cnpLayout.setVisibility(View.VISIBLE);
    		yinlianLayout.setVisibility(View.VISIBLE);
    	} else {
    		alipayLayout.setVisibility(View.GONE);
    		alipayWapLayout.setVisibility(View.GONE);
    		onewayLayout.setVisibility(View.GONE);
    		ivrLayout.setVisibility(View.GONE);
    		cnpLayout.setVisibility(View.GONE);
    		yinlianLayout.setVisibility(View.GONE);
    	}
    	// Runs after either branch, so these two rows are visible whatever show is.
    	alipayLayout.setVisibility(View.VISIBLE);
    	alipayWapLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onConnection(int what, Object... param) throws Exception {
        switch (what) {
            case payTypeRequestCode:
                PayTypeService gmService = new PayTypeService();
                // Uses the session token plus addressId. The result replaces the field, and the
                // method returns null.
                payTypes = gmService.getPayTyles(SessionUtils.getToken(this), this.addressId);
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public void onProcessData(int what, Object object, Object... param) {
        switch (what) {
            case payTypeRequestCode:

                updatePayTypes(payTypes);

                break;

            default:
                break;
        }
        // The progress dialog is dismissed for any request code, matched or not.
        SimpleProgressDialog.dismiss();

    }

    @Override
    public void onException(int what, Exception exception, Object... param) {
        // On failure only the dialog closes. The rows keep their current visibility.
        SimpleProgressDialog.dismiss();
    }

    /**
     * A null list shows the default rows through setPayWayVisible(true). For a non-null list, each
     * entry with id 33, 48 or 50 shows its row and writes getPayType() as the label. For example,
     * a list holding only id 48 reveals yinlianLayout and leaves the other rows as they were.
     */
    public void updatePayTypes(ArrayList<PayTypeResult> payTypes) {
        try {
            if (null != payTypes) {
                for (PayTypeResult result : payTypes) {
                    // Ids other than 33, 48 and 50 are skipped, and an empty list changes nothing.
                    switch (result.getPayId()) {
                        // 支付宝-支付宝支付
                        case 33:
                            alipayLayout.setVisibility(View.VISIBLE);
                            alipayText.setText(result.getPayType());
                            break;
                        case 48:
                            yinlianLayout.setVisibility(View.VISIBLE);
                            yinlianText.setText(result.getPayType());
                            break;
                        case 50:
                            alipayWapLayout.setVisibility(View.VISIBLE);
                            alipayWapText.setText(result.getPayType());
                            break;
                        default:
                            break;
                    }
                }
            } else {
            	setPayWayVisible(true);
            }
        } catch (Exception e) {
            // If any step throws, the alipay and ivr rows are shown so the user still has choices.
            alipayLayout.setVisibility(View.VISIBLE);
            ivrLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // The intent is never started. It only carries the choice back as result data.
        Intent intent = new Intent(PurchasePayWayActivity.this, PurchasePaymentActivity.class);
        String info = "";
        switch (v.getId()) {
            case R.id.pay_way_oneway:
                info = this.onewayText.getText().toString();
                intent.putExtra("type", 2);
                break;
            case R.id.pay_way_cnp:
                info = this.cnpText.getText().toString();
                intent.putExtra("type", 29);
                break;
            // 电话支付
            case R.id.pay_way_ivr:
                info = this.ivrText.getText().toString();
                intent.putExtra("type", 28);
                break;
            // 支付平台-支付宝支付
            case R.id.pay_way_alipay:
                info = this.alipayText.getText().toString();
                intent.putExtra("type", 33);
                break;
            // 支付平台-支付宝支付-wap
            case R.id.pay_way_alipay_wap:
                info = this.alipayWapText.getText().toString();
                intent.putExtra("type", 50);
                break;
            case R.id.pay_way_yinlian:
                info = this.yinlianText.getText().toString();
                intent.putExtra("type", 6);
                break;
            // A view with an unmatched id sends an empty info and no type extra.
            default:
                break;
        }

        intent.putExtra("info", info);
        // Every tap returns result code 33, and callers tell methods apart by the type extra.
        PurchasePayWayActivity.this.setResult(33, intent);
        this.finish();
    }

    /**
     * Hook required by BaseActivity. This screen does nothing on display or leave.
     */
    @Override
    protected void onDisplay(String description, Activity activity, Object... param) {

    }

    @Override
    protected void onLeave(String description, Activity activity, Object... param) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
