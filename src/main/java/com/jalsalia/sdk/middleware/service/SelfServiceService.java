/*
 * Sends customer-service requests for an order: urging delivery, urging a refund and asking for an
 * invoice to be mailed. Each method fills its own param type with the order number, the request
 * text and a flag, and sends it through the single SelfServiceAPI made in the constructor. It logs
 * the raw JSON and parses it into a SelfServiceResult only when validateMessage accepts it,
 * returning null otherwise.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.SelfServiceAPI;
import com.jalsalia.sdk.middleware.model.SelfServiceResult;
import com.jalsalia.sdk.middleware.param.ServiceDeliveryParam;
import com.jalsalia.sdk.middleware.param.ServiceInvoiceParam;
import com.jalsalia.sdk.middleware.param.ServiceRefundParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

/**
 * 催发货 Service
 */
public class SelfServiceService extends BaseService {

	private Context context;
	private SelfServiceAPI api;
	private final static String ENCODE_STRING = "utf-8";
	public SelfServiceService(Context context) {
		// One SelfServiceAPI is built here and reused by every request made through this service
		// instance.
		api = new SelfServiceAPI(context);
		this.context = context;
	}

    /**
     * 催发货
     */
	public SelfServiceResult urgeDelivery(String ordersn,String content,int flag) throws Exception {
		SelfServiceResult result = null;
		ServiceDeliveryParam param = new ServiceDeliveryParam();
		
		param.setOrdersn(ordersn);
		param.setContent(content);
		// The flag comes from the caller here, whereas urgeRefund always sends 2 and sendInvoice
		// always sends 3.
		param.setFlag(flag);
		param.setService("jalsalia.csc.urge.delivery");
		param.setFields(SelfServiceResult.class);
		
		// Every exception is logged and then rethrown to the caller, as the throws clause
		// declares.
		try {			
			// The response goes into the inherited jsonData field before it is validated.
			jsonData = api.urgeDelivery(param);
			MyLog.debug(this.getClass(), jsonData);
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData, SelfServiceResult.class);
			}
		} catch (Exception e) {
			MyLog.error(this.getClass(), "urgeDelivery Exception:"+e.getMessage());
			e.printStackTrace();
			throw e;
		}
		
		return result;
	}

    /**
     * 催退款
     */
    public SelfServiceResult urgeRefund(String ordersn,String content,String company,String waybill) throws Exception {
        SelfServiceResult result = null;
        ServiceRefundParam param = new ServiceRefundParam();

        param.setOrdersn(ordersn);
        param.setContent(content);
        param.setCompany(company);
        param.setWaybill(waybill);
        // Besides the order number and text, this request carries the company and waybill values;
        // the flag is fixed at 2.
        param.setFlag(2);
        param.setService("jalsalia.csc.urge.refund");
        param.setFields(SelfServiceResult.class);

        try {
            jsonData = api.urgeRefund(param);
            MyLog.debug(this.getClass(), jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2Obj(jsonData, SelfServiceResult.class);
            }
        } catch (Exception e) {
            // The error log names the method, so failures of the three requests can be told apart
            // in the log.
            MyLog.error(this.getClass(), "urgeRefund Exception:"+e.getMessage());
            e.printStackTrace();
            throw e;
        }

        return result;
    }

    /**
     * 寄发票
     */
    public SelfServiceResult sendInvoice(String ordersn,String address,String invoice,String consignee,String phone) throws Exception {
        SelfServiceResult result = null;
        ServiceInvoiceParam param = new ServiceInvoiceParam();

        param.setOrdersn(ordersn);
        param.setAddress(address);
        param.setInvoice(invoice);
        param.setConsignee(consignee);
        param.setPhone(phone);
        param.setFlag(3);
        param.setService("jalsalia.csc.send.invoice");
        param.setFields(SelfServiceResult.class);

        try {
            // The invoice request goes through urgeinvoice on the shared API, with the address,
            // invoice, consignee and phone set above.
            jsonData = api.urgeinvoice(param);
            MyLog.debug(this.getClass(), jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2Obj(jsonData, SelfServiceResult.class);
            }
        } catch (Exception e) {
            MyLog.error(this.getClass(), "sendInvoice Exception:"+e.getMessage());
            e.printStackTrace();
            throw e;
        }

        return result;
    }

    
}
