/*
 * Drives a cart badge on the product detail page, showing the cart item count and a countdown
 * inside an existing parent view, and sends clicks on the bag area to status.tryGoToCart(false).
 * Updates come two ways: status change type 6 from the observable, and a broadcast receiver for
 * the "PurchaseCartReceiver" action that gets this panel as its IJalsaliaCartTime callback, which
 * is how timeTick and timeOver arrive. The receiver is registered on attach or resume and
 * unregistered on detach or pause, and the regitered flag keeps these calls paired.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;

public class DetailCartBagPanel extends BaseDetailItemPanel implements View.OnClickListener,
        IDetailDataStatusObservable.IStatusObserver, JalsaliaCartReceiver.IJalsaliaCartTime {

    /**
     * Not inflated here; the given ViewGroup must already contain dwon_time, bag_Num, bag_img and
     * bag_layout, or initView fails on a null view.
     */
    private View parent;

    TextView downTime;

    TextView mBagNum;

    IDetailDataStatus status;

    private JalsaliaCartReceiver jalsaliaReceiver;

    Context context;

    /**
     * True between registerReceivers and unRegister, so repeated lifecycle calls neither register
     * the receiver twice nor unregister one that is not registered.
     */
    boolean regitered = false;

    public DetailCartBagPanel(Context context, ProductResultWrapper result, ViewGroup parent,
            IDetailDataStatus status) {
        super(context, result, parent, status);

        this.parent = parent;
        this.status = status;
        this.context = context;
        initView();
    }

    private void initView() {
        downTime = (TextView) parent.findViewById(R.id.dwon_time);
        mBagNum = (TextView) parent.findViewById(R.id.bag_Num);
        parent.findViewById(R.id.bag_img).setOnClickListener(this);
        parent.setOnClickListener(this);
        View bag_layout = parent.findViewById(R.id.bag_layout);
        bag_layout.setOnClickListener(this);
        
        // The first count comes from the static BaseApplication counter, while later refreshes in
        // updateTimer read status.getGoodsNumOnCart(); the countdown and count views get click
        // listeners only in this branch.
        if (status.hasGoodsOnCart()) {
            downTime.setOnClickListener(this);
            mBagNum.setOnClickListener(this);
            String num = String.valueOf(BaseApplication.JALSALIA_BAG_COUNT);
            mBagNum.setVisibility(View.VISIBLE);
            mBagNum.setText(num);
        } else {
            downTime.setVisibility(View.GONE);
            mBagNum.setVisibility(View.GONE);
        }
        // 6: cart timer status
        status.registerObserver(6, this);
    }

    @Override
    public View getView() {
        return parent;
    }

    @Override
    public void close() {
        // close nulls context and status, which updateTimer, the receiver methods and onClick all
        // use, so no callbacks should reach the panel after this.
        context = null;
        status.removeObserver(this);
        status = null;
    }

    @Override
    public void timeOver() {
        updateTimer();
    }

    /**
     * Shows the countdown and the live count when the cart has goods and hides both otherwise;
     * called on timeOver, on resume and on status type 6.
     */
    private void updateTimer() {
        if (!status.hasGoodsOnCart()) {
            downTime.setVisibility(View.GONE);
            mBagNum.setVisibility(View.GONE);
        } else {
            String num = String.valueOf(status.getGoodsNumOnCart());
            downTime.setVisibility(View.VISIBLE);
            mBagNum.setVisibility(View.VISIBLE);
            mBagNum.setText(num);
        }
    }

    @Override
    public void timeTick(String millisUntilFinished) {
        // The string is parsed as a long and divided by 1000 with truncation, so "125900" becomes
        // 125 seconds before formatting; a non-numeric string throws NumberFormatException, as
        // does a seconds value beyond int range in the Integer.parseInt round trip.
        downTime.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(""
                + Long.parseLong(millisUntilFinished) / 1000)));
    }

    public void unRegister(){
        if(regitered){
            if(jalsaliaReceiver != null){
                // The flag is reset even when no receiver was created.
                context.unregisterReceiver(jalsaliaReceiver);
            }
            regitered = false;
        }
    }
    
    private void registerReceivers() {
        if(!regitered){
            if(jalsaliaReceiver == null){
                // Created lazily once and reused across later register cycles.
                jalsaliaReceiver = new JalsaliaCartReceiver(this);
            }
            IntentFilter myIntentFilter = new IntentFilter();
            // Only broadcasts carrying exactly this action string reach the receiver.
            myIntentFilter.addAction("PurchaseCartReceiver");

            context.registerReceiver(jalsaliaReceiver, myIntentFilter);
            regitered = true;
        }
    }
    
    @Override
    public void onAttached() {
        super.onAttached();
        registerReceivers();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        unRegister();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        unRegister();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        registerReceivers();
        // The receiver was unregistered while paused, so the badge is refreshed here to catch
        // changes missed in that time.
        updateTimer();
    }

    @Override
    public void onStatusChanged(int type) {
        switch (type) {
            case 6:
                updateTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the parent also arrive here, but only the bag layout, bag image, countdown and
        // count open the cart.
        switch (v.getId()) {
            case R.id.bag_layout:
            case R.id.bag_img:
            case R.id.dwon_time:
            case R.id.bag_Num:
                status.tryGoToCart(false);
                break;
            default:
                break;
        }
    }
}
