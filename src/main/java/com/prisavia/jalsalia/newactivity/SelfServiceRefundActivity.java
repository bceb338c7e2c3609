/*
 * Urges a refund for one order. The user fills in a return tracking number, a logistics company
 * and a reason, and these are sent with the order number from
 * SelfServiceOrderListActivity.ORDER_RESULT. The OK button checks the three fields in order and
 * calls submitOrder, which starts ACTION_REFUND through async. onProcessData shows a success
 * dialog when the result code is 1 and a toast with the server message otherwise. Closing the
 * success dialog sets RESULT_OK and finishes, which makes the order list reload.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.SelfServiceResult;
import com.jalsalia.sdk.middleware.service.SelfServiceService;

public class SelfServiceRefundActivity extends BaseActivity implements View.OnClickListener {

    private final static int ACTION_REFUND = 1;
    private EditText mTransportET;
    private EditText mCompanyET;
    private EditText mContentET;

    private OrderResult mOrderResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_service_refund);
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(
                SelfServiceOrderListActivity.ORDER_RESULT) != null) {
            // The order is required, because init reads its order_sn right away and would fail if
            // the extra were missing.
            mOrderResult = (OrderResult) getIntent().getExtras().getSerializable(SelfServiceOrderListActivity.ORDER_RESULT);
        }
        init();
    }
    
    private void init(){
        mTransportET = (EditText) findViewById(R.id.tv_transport_order);
        mCompanyET = (EditText) findViewById(R.id.tv_company);
        mContentET = (EditText) findViewById(R.id.tv_msg_content);
        ((TextView) findViewById(R.id.order_sn)).setText("" + mOrderResult.getOrder_sn());
        
        ((TextView) findViewById(R.id.orderTitle)).setText(R.string.service_refund);
        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        View button = findViewById(R.id.okButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
            case ACTION_REFUND:
                SelfServiceService selfServiceService = new SelfServiceService(this);
                // The fields are read as typed when the request is built, without trimming. The
                // argument order is order sn, reason, company, then tracking number.
                result = selfServiceService.urgeRefund(mOrderResult.getOrder_sn(), mContentET.getText()
                        .toString(), mCompanyET.getText().toString(), mTransportET.getText().toString());

                break;

        }
        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {

        switch (action) {
            case ACTION_REFUND:
                SimpleProgressDialog.dismiss();
                // A null result or one that is not a SelfServiceResult only closes the progress
                // dialog, and nothing else happens.
                if (Utils.notNull(data)) {
                    if (data instanceof SelfServiceResult) {
                        SelfServiceResult selfServiceResult = (SelfServiceResult) data;
                        if (selfServiceResult.getCode() == 1) {
                            showDialog();
                        } else {
                            ToastUtils.show(SelfServiceRefundActivity.this,selfServiceResult.getMsg());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    private void showDialog(){
        showDialog(getString(R.string.service_refund_success_tips), null, new BaseActivity.DialogInteface() {

            @Override
            public void dialogRooback(boolean flgs) {
                // RESULT_OK is set only on this success path. It tells
                // SelfServiceOrderListActivity.onActivityResult to reload its orders.
                setResult(RESULT_OK);
                finish();
            }
        }, true);
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {

        switch (action) {
            case ACTION_REFUND:
                // On failure only the progress dialog is closed. No message is shown, and the form
                // stays filled so the user can submit again.
                SimpleProgressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
    	SimpleProgressDialog.show(this);
        async(ACTION_REFUND);

    }

    private void goBackPreActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    goBackPreActivity();
                }
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                goBackPreActivity();
                break;
            case R.id.okButton:
                // The fields are checked in order: tracking number, then company, then reason.
                // Whitespace-only input counts as empty. The first empty field gets focus and a
                // toast, and nothing is submitted until all three are filled.
                if (mTransportET.getText().toString().trim().length() == 0) {// 如果为空
                	mTransportET.requestFocus();
                	ToastUtils.show(SelfServiceRefundActivity.this,"请填写回寄运单号");
                }else if (mCompanyET.getText().toString().trim().length() == 0) {// 如果为空
                	mCompanyET.requestFocus();
                	ToastUtils.show(SelfServiceRefundActivity.this,"请填写回寄物流公司");
                }else if (mContentET.getText().toString().trim().length() == 0) {// 如果为空
                	mContentET.requestFocus();
                	ToastUtils.show(SelfServiceRefundActivity.this,"请填写催促理由");
                }else {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

}
