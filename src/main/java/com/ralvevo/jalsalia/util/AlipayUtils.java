/*
 * Runs the mobile payment for one order. startAlipay posts the order id to the server's signing
 * endpoint and parses the reply into an Alipay object. It copies partner and seller into the
 * static PartnerConfig fields, checks that the secure pay service is present, then payAlipay hands
 * the order info to MobileSecurePayer with mHandler as the result target. mHandler gets the client
 * result as message 1, posts it Base64-encoded to a callback endpoint on a new thread, and gets
 * the server's verdict back as message 2. mProgress is shared between payAlipay and the handler,
 * and the optional PayCallBack hears clearBag on most exit paths and payCallSuceed only on a
 * server reply of 1.
 */
package com.ralvevo.jalsalia.util;

import com.jalsalia.sdk.util.MyLog;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralvevo.jalsalia.alipay.Alipay;
import com.ralvevo.jalsalia.alipay.AlipayHelpUtils;
import com.prisavia.jalsalia.pay.alipay.Base64;
import com.prisavia.jalsalia.pay.alipay.BaseHelper;
import com.ralvevo.jalsalia.alipay.MobileSecurePayHelper;
import com.prisavia.jalsalia.pay.alipay.MobileSecurePayer;
import com.ralvevo.jalsalia.alipay.PartnerConfig;
import com.prisavia.jalsalia.R;

/**
 * 类说明： 支付的业务逻辑
 *
 */
public class AlipayUtils
{
    /**
     * Shown while the payment runs; closeProgress dismisses it before a new one is shown and again
     * when the server's reply arrives.
     */
    private ProgressDialog mProgress = null;
    /**
     * Must be an Activity, since payAlipay casts it to one; it is also used for dialogs, toasts
     * and log tags.
     */
    private Context context;
    /**
     * Optional; most uses check for null first.
     */
    private PayCallBack payCallBack;

    public interface PayCallBack
    {
        void payCallSuceed();

        void clearBag();
    }

    public AlipayUtils(Context context)
    {
        this.context = context;
    }

    public void setPayCallBack(PayCallBack payCallBack)
    {
        this.payCallBack = payCallBack;
    }

    // 获取最终支付的参数信息
    public void startAlipay(String orderId)
    {
        // The order id goes as the form body "order_sn=<id>", and the reply text is parsed as JSON
        // into an Alipay on the next line.
        String alipayResult = AlipayHelpUtils.sendPost(
                com.jalsalia.sdk.util.Constants.API_HOST + "/api_mobile_public/AliSecurity/order_sign.php", "order_sn=" + orderId);
        Alipay result = (Alipay) AlipayHelpUtils.json2Object(alipayResult, Alipay.class);
        // A reply that yields no object, or one whose status is 0, ends the flow with clearBag and
        // no payment.
        if (result == null)
        {
            if (payCallBack != null)
            {
                payCallBack.clearBag();
            }
            return;
        }
        if (result.getStatus() == 0)
        {
            if (payCallBack != null)
            {
                payCallBack.clearBag();
            }
            return;
        }
        // These static fields must be set before checkInfo runs, since a failed check is reported
        // as missing partner or seller.
        PartnerConfig.PARTNER = result.getContent().getPartner();
        PartnerConfig.SELLER = result.getContent().getSeller();
        MyLog.debug(context.getClass(), PartnerConfig.PARTNER);
        MyLog.debug(context.getClass(), PartnerConfig.SELLER);

        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);

        // 检测安全支付服务是否安装
        boolean isMobile_spExist = mspHelper.detectMobile_sp(payCallBack);

        // When the service is absent this method returns without calling clearBag itself; the
        // callback has already been passed to the detector.
        if (!isMobile_spExist)
        {
            return;
        }

        if (!AlipayHelpUtils.checkInfo())
        {
            if (payCallBack != null)
            {
                payCallBack.clearBag();
            }
            BaseHelper.showDialog(context, "提示", "缺少partner或者seller!", com.prisavia.jalsalia.R.drawable.infoicon);
        }
        else
        {
            payAlipay(result);
        }
    }

    private void payAlipay(Alipay result)
    {
        try
        {
            // 完整的符合支付宝参数规范的订单信息
            String info = AlipayHelpUtils.getOrderInfo(result);
            MobileSecurePayer msp = new MobileSecurePayer();
            // mHandler takes the pay result as msg.what 1, the value passed here, and the
            // server's check of it as 2.
            boolean bRet = msp.pay(info, mHandler, 1, (Activity) context);

            // bRet true means the pay request started, so a progress dialog is shown until message
            // 2 arrives; any earlier dialog is closed first so it is not left on screen.
            if (bRet)
            {
                // 显示“正在支付”进度条
                closeProgress();
                mProgress = BaseHelper.showProgress(context, null, "正在支付", false, true);
            }
            else
            {
                MyLog.debug(this.getClass(), "i am in bRet == " + bRet);
                if (payCallBack != null)
                {
                    payCallBack.clearBag();
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure here, including the cast of context to Activity, clears the bag and
            // shows a toast.
            if (payCallBack != null)
            {
                payCallBack.clearBag();
            }
            Toast.makeText(context, "Failure calling remote service", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * the handler use to receive the pay result. 这里接收支付结果，支付宝手机端同步通知
     * 
     */
    private Handler mHandler = new Handler()
    {
        // The client result is Base64-encoded and sent to the server for checking, on a thread of
        // its own; the reply comes back here as message 2. A reply of 1 means success, and 0 or
        // any other number means failure. A reply that is not a number throws, and the catch
        // handles it.
        public void handleMessage(Message msg)
        {
            try
            {
                // msg.obj must be a String for both messages; a null obj makes the case code
                // throw, and the catch then clears the bag.
                String strRet = (String) msg.obj;
                MyLog.debug(this.getClass(), strRet);
                switch (msg.what)
                {
                    case 1:
                    {
                        // 服务端验证并返回结果
                        final String data = "data=" + Base64.encode(strRet.getBytes());
                        // The network post runs off the main thread; obtainMessage(2, ...) targets
                        // this same handler, so the reply re-enters handleMessage under case 2.
                        new Thread()
                        {
                            public void run()
                            {
                                mHandler.obtainMessage(2, AlipayHelpUtils.sendPost(
                                        com.jalsalia.sdk.util.Constants.API_HOST + "/api_mobile_public/AliSecurity/callback_url.php", data))
                                        .sendToTarget();
                            }
                        }.start();
                    }
                    break;
                    case 2:
                    {
                        String resultPhpString = strRet;
                        closeProgress();
                        // trim lets a reply with surrounding whitespace still parse, e.g. " 1\n"
                        // becomes 1 and takes the success branch.
                        if (Integer.valueOf(resultPhpString.trim()) == 1)
                        {
                            MyLog.debug(this.getClass(), resultPhpString);
                            payCallBack.payCallSuceed();
                            Toast.makeText(context, "支付成功", 2000).show();
                        }
                        else if (Integer.valueOf(resultPhpString.trim()) == 0)
                        {
                            Toast.makeText(context, "支付失败", 2000).show();
                        }
                        else
                        {
                            MyLog.debug(this.getClass(), "i am in no if " + resultPhpString);
                            Toast.makeText(context, "支付失败", 2000).show();
                        }
                        // Every reply that parses as a number ends by clearing the bag, success or
                        // not.
                        if (payCallBack != null)
                        {
                            payCallBack.clearBag();
                        }
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
            catch (Exception e)
            {
                if (payCallBack != null)
                {
                    payCallBack.clearBag();
                }
                e.printStackTrace();
            }
        }
    };

    /**
     * 关闭进度框
     */
    private void closeProgress()
    {
        try
        {
            // Nulling the field after dismiss makes a second call do nothing; errors from dismiss
            // are only printed.
            if (mProgress != null)
            {
                mProgress.dismiss();
                mProgress = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
