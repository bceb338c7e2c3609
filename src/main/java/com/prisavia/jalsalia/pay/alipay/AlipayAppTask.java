/*
 * Runs an app-client Alipay payment in two async steps on top of BasePayTask. pay() shows a
 * progress dialog and starts ALIPAYSDK_ACTION, which fetches the order configuration with pay type
 * 33. onProcessData checks partner and seller, builds the order string and hands it to
 * MobileSecurePayer, which replies through mHandler. On a 9000 status the handler starts
 * ALIPAYSDK_RESULT, which sends the Base64 of the raw result to the server for confirmation. Only
 * a server reply that parses to 1 calls payCallSuceed; the other checks report payCallError.
 */
package com.prisavia.jalsalia.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.pay.base.BasePayTask;
import com.prisavia.jalsalia.pay.base.IPayCallback;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.AlipayResult;
import com.jalsalia.sdk.middleware.service.PayOrderService;

/**
 * 钱LP WAP 支付接口和APP支付接口分离
 * 
 */
public class AlipayAppTask extends BasePayTask {
	/**
	 * This value is also the message code MobileSecurePayer uses to deliver the client's result to
	 * mHandler.
	 */
	private static final int ALIPAYSDK_ACTION = 1;
	private static final int ALIPAYSDK_RESULT = 2;
	private Context mContext;
	private IPayCallback payCallback;
	private String mOrders;
	private String mAccessToken;
	private String mPayId;

	public AlipayAppTask(Context context, IPayCallback payCallBack,
			String orders, String payId) {
		this.mContext = context;
		this.mOrders = orders;
		this.payCallback = payCallBack;
		this.mPayId = payId;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case AlipayAppTask.ALIPAYSDK_ACTION: {
					
					boolean isSuccess=AlipayUtils.isAlipaySuccess(strRet);
					if(isSuccess){
						async(AlipayAppTask.ALIPAYSDK_RESULT, strRet);
						
						return;
					}	
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			callResult(false);
		}
	};

	@Override
	public void pay() {
		SimpleProgressDialog.show(mContext,
				mContext.getString(R.string.dialog_paying));
		async(ALIPAYSDK_ACTION);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ALIPAYSDK_ACTION:
			result = alipayRequest();
			break;
		case ALIPAYSDK_RESULT:
			result = resultRequest(params);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		// The dismiss runs for both actions, so it also runs after the confirmation step.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ALIPAYSDK_ACTION:
			if(data==null||!(data instanceof AlipayResult)){
				callResult(false);				
			}else{
				alipayResponse((AlipayResult) data);
			}
			break;
		case ALIPAYSDK_RESULT:	
			if(data==null||!(data instanceof String)){
				callResult(false);				
			}else{
				resultResponse((String) data);
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {

	}

	@Override
	public void onCancel(int action, Object... params) {
	}

	private AlipayResult alipayRequest() {
		// The pay type is sent to the server as the string "33".
		AlipayResult alipay = AlipayUtils.getAlipayConfig(mContext, mOrders,
				33,this.mPayId);
		return alipay;
	}

	private void alipayResponse(AlipayResult alipay) {

		if (!AlipayUtils.checkPartnerInfo(alipay)) {
			callResult(false);
			BaseHelper.showDialog(mContext, "缺少partner或者seller!");
			return;
		}

		// Tells MobileSecurePayer which installed Alipay client to use: none, the app, or the
		// phone wallet.
		int aliPayType = AlipayUtils.isMobile_spExist(mContext);

		String orderInfo = AlipayUtils.getAlipayOrderInfo(alipay);

		if (orderInfo != null) {
			try {
				MobileSecurePayer msp = new MobileSecurePayer();

				boolean isRet = msp.pay(orderInfo, mHandler,
						AlipayAppTask.ALIPAYSDK_ACTION, (Activity) mContext,
						aliPayType);

				// true means the payer took over and will answer through mHandler. false or a
				// thrown exception falls through to the failure callback.
				if (isRet) {
					return;
				}
			} catch (Exception e) {
				ToastUtils.show(mContext, "Failure calling remote service");
			}
		}
		
		callResult(false);
	}
	
	private String resultRequest(Object...data) {
		String result=null;
		if(data!=null && data.length>0){
			if(data[0]!=null &&data[0] instanceof String){				
				try{
				PayOrderService payOrderService=new PayOrderService(this.mContext);
				// The raw client result is Base64-encoded before being sent to getAlipayResult; a
				// null encoding returns null, which onProcessData reports as failure.
				String dataEncode=Base64.encode(((String) data[0]).getBytes());
				if (dataEncode == null){
					return result;
				}
				result=payOrderService.getAlipayResult(Constants.ALIPAY_IS_SUCCESS,dataEncode);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	private void resultResponse(String data){
		if(data!=null){
			int result=-1;
			try{
		     // Anything that does not parse stays -1; only exactly 1 counts as a confirmed
		     // payment.
		     result =Integer.parseInt(data.toString());
			}
			catch(Exception e ){
				e.printStackTrace();
			}
			if(result==1){
				callResult(true);
				return;
			}
		}
		callResult(false);
	}
	
	/**
	 * Without a callback the outcome is dropped.
	 */
	private void callResult(boolean isSuccess) {
		if (payCallback != null) {
			if (isSuccess) {
				payCallback.payCallSuceed();
			} else {
				payCallback.payCallError();
			}
		}
	}
}
