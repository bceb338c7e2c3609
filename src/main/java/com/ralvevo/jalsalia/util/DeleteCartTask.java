/*
 * Deletes one cart row in the background and then updates the screen. The row index is passed as
 * the first execute argument. doInBackground reads that row from datas, calls BagService.delCart
 * with the user token and the numeric cart id, and maps the outcome to a state code.
 * onPostExecute, on the UI thread, dismisses the progress dialog and either shows a failure toast
 * or, on success, lowers the matching bag counter in BaseApplication, reports the row's total
 * through CartPrice, removes the row, refreshes the adapter and broadcasts a bag refresh. pos and
 * cart are set in doInBackground and read again in onPostExecute.
 */
package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.exception.NoGoodsException;
import com.ralvevo.jalsalia.manage.exception.OutOfBoundException;
import com.ralvevo.jalsalia.manage.exception.RequireParameterMissException;
import com.ralvevo.jalsalia.manage.exception.ServerErrorlException;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.CartService;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.List;

/**
 * 删除购物车商品的后台任务
 */
public class DeleteCartTask extends AsyncTask<Object, Object, Object>
{
    /**
     * STATE_ERROR covers a false result or an unexpected exception, STATE_OTHER the four known
     * service exceptions, and STATE_NORMAL a successful delete.
     */
    private final int STATE_ERROR = 1;
    private final int STATE_NORMAL = 2;
    private final int STATE_OTHER = 3;
    /**
     * Written by doInBackground and read by onPostExecute to remove the same row.
     */
    private int pos;
    private CartResult cart;
    private Context mContext;
    private List<CartResult> datas;
    private int type;
    private android.widget.BaseAdapter adapter;
    BagService cartSer = new BagService();
    private CartPrice cartPrice;

    /**
     * Receives the price of the removed row: unit price times quantity.
     */
    public interface CartPrice
    {
        public void changeCartPrice(double price);
    }

    /**
     * Leaves every field null; a task built this way has no list, context or adapter to work with.
     */
    public DeleteCartTask()
    {
    };

    public DeleteCartTask(Context context, List<CartResult> data, int type, android.widget.BaseAdapter adapter,CartPrice cartPrice)
    {
        this.mContext = context;
        this.datas = data;
        this.type = type;
        this.adapter = adapter;
        this.cartPrice = cartPrice;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // 根据异常反馈数据
        Integer integer;
        // params[0] must be an Integer index within datas.
        pos = (Integer) params[0];
        cart = datas.get(pos);
        try
        {
            // The cart id is held as a string; if it does not parse, the general catch below turns
            // that into STATE_ERROR.
            int cat_id = Integer.valueOf(cart.getCart_id());
            boolean isSuccess = cartSer.delCart(PreferencesUtils.getUserToken(mContext), cat_id);
            if (isSuccess)
            {
                integer = STATE_NORMAL;
            }
            else
            {
                integer = STATE_ERROR;
            }
        }
        catch (NoGoodsException e)
        {
            // Each known service exception maps to STATE_OTHER, which shows the general failure
            // message instead of the busy-network one.
            integer = STATE_OTHER;
            e.printStackTrace();
        }
        catch (OutOfBoundException e)
        {
            integer = STATE_OTHER;
            e.printStackTrace();
        }
        catch (ServerErrorlException e)
        {
            integer = STATE_OTHER;
            e.printStackTrace();
        }
        catch (RequireParameterMissException e)
        {
            integer = STATE_OTHER;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            integer = STATE_ERROR;
            e.printStackTrace();
        }
        return integer;

    }

    /**
     * 处理删除结果
     */
    protected void onPostExecute(Object result)
    {
        // The result is the boxed Integer from doInBackground, so its text parses back to the same
        // state.
        int state = Integer.parseInt(result.toString());
        // The dialog is dismissed before branching, so it closes on every outcome.
        SimpleProgressDialog.dismiss();
        switch (state)
        {
            case STATE_ERROR:
                Toast.makeText(mContext, mContext.getString(R.string.network_connection_busy_msg),
                        2000).show();
                break;
            case STATE_OTHER:
                Toast.makeText(mContext, mContext.getString(R.string.common_fial), 2000).show();
                break;
            case STATE_NORMAL:
                // type picks the bag: 0 purchase, 1 jalsalia, 2 vipclub. For any other type the
                // counters are left alone, but the row is still removed.
                switch (type)
                {
                    case 0:
                        // Example: a count of 3 and a row quantity of 2 leaves 1. Only when the
                        // count reaches exactly 0 is the countdown preference cleared, the timer
                        // cancelled and the screen left; that needs mContext to be a BaseActivity.
                        BaseApplication.VIPPUCHASE_BAG_COUNT -= Integer.valueOf(cart.getNum());
                        if (BaseApplication.VIPPUCHASE_BAG_COUNT == 0)
                        {
                            PreferencesUtils.addConfigInfo(mContext, "cartDownTimePurchase", "");
                            CartService.cancelTimer();
                            ((BaseActivity) mContext).goBack();
                        }
                        break;
                    case 1:
                        BaseApplication.JALSALIA_BAG_COUNT -= Integer.valueOf(cart.getNum());
                        if (BaseApplication.JALSALIA_BAG_COUNT == 0)
                        {
                            PreferencesUtils.addConfigInfo(mContext, "cartDownTimeJalsalia", "");
                            CartService.cancelTimer();
                            ((BaseActivity) mContext).goBack();
                        }
                        break;
                    case 2:
                        BaseApplication.VIPCLUB_BAG_COUNT -= Integer.valueOf(cart.getNum());
                        if (BaseApplication.VIPCLUB_BAG_COUNT == 0)
                        {
                            PreferencesUtils.addConfigInfo(mContext, "cartDownTimeVipclub", "");
                            CartService.cancelTimer();
                            ((BaseActivity) mContext).goBack();
                        }
                        break;
                    default:
                        break;
                }
                if (cartPrice != null)
                {
                    // Example: price "99.5" with quantity 2 reports 199.0.
                    cartPrice.changeCartPrice(Double.valueOf(cart.getJalsalia_price()) * Integer.valueOf(cart.getNum()));
                }
                // Removal comes after the counters and price are read from cart; later rows shift
                // down by one index.
                datas.remove(pos);
                adapter.notifyDataSetChanged();

                // 刷新购物车数量
                Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
                // Other views listening for this action refresh their bag count.
                mContext.sendBroadcast(intent);

                break;
        }
    }
}
