/*
 * Shows a cart badge and one action button at the bottom of a product page. initActionStatus sets
 * the button from the product-wide SaleStatus. updateStatus then refines it for one color from
 * that color's size stocks, but only for ONSALE and WILLSALE. Clicks go two ways: the bag area
 * goes to a single BottomBarGoCartListener, and the button goes to every registered
 * BottomBarActionListener. A JalsaliaCartReceiver is registered on attach and unregistered on
 * detach. Its timeTick and timeOver calls drive the badge count and countdown from
 * BaseApplication.JALSALIA_BAG_COUNT.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Product detail bottom bar with a cart badge and one action button. The button's look follows
 * SaleStatus. The cart count and countdown arrive through JalsaliaCartReceiver while the view is
 * attached.
 */
public class BottomBarPanel extends LinearLayout implements View.OnClickListener,
        JalsaliaCartReceiver.IJalsaliaCartTime {

    private static final String TAG = BottomBarPanel.class.getSimpleName();
    protected Button mBagAction;
    protected TextView mBagTime;
    protected TextView mBagNum;
    protected BottomBarGoCartListener mGoCartListener;
    /**
     * Tracks whether jalsaliaReceiver is registered, so repeated attach or detach calls never
     * register or unregister it twice.
     */
    protected boolean regitered = false;
    protected JalsaliaCartReceiver jalsaliaReceiver;
    /**
     * Color patterns, indexed by color index; updateStatus reads the size stocks of one entry.
     */
    protected List<DetailPatternModel> mPatterns = new ArrayList<DetailPatternModel>();
    /**
     * Product-wide status last set by initActionStatus; updateStatus refines the button only when
     * it is ONSALE or WILLSALE.
     */
    protected SaleStatus mStatus = SaleStatus.SALEOUT;
    /**
     * Last index passed to updateStatus, even an out-of-range one; onReceiveColorStatus compares
     * against it.
     */
    protected int mColorIndex = 0;
    /**
     * Every listener added here is called in insertion order on an action click; adding the same
     * one twice makes it run twice.
     */
    protected List<BottomBarActionListener> mActionListenerList = new ArrayList<BottomBarActionListener>();

    public BottomBarPanel(Context context) {
        this(context, null);
    }

    public BottomBarPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated into this view, so the findViewById lookups below resolve against
        // it.
        inflate(context, R.layout.layout_bottombar_panel, this);

        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);

        mBagTime = (TextView) findViewById(R.id.bottom_bar_bag_time);
        mBagNum = (TextView) findViewById(R.id.bottom_bar_bag_num);
        mBagAction = ((Button) findViewById(R.id.bottom_bar_action));
        mBagAction.setOnClickListener(this);
        findViewById(R.id.bag_layout).setOnClickListener(this);
        // The button starts disabled and stays so until a status method enables it.
        mBagAction.setEnabled(false);

    }

    public View getEndView() {
        return findViewById(R.id.bag_img);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * updateStatus; null is tolerated there.
     */
    protected void setActionDatas(List<DetailPatternModel> patterns) {
        this.mPatterns = patterns;
    }

    public void addActionListener(BottomBarActionListener actionListener) {
        if (actionListener != null && mActionListenerList != null) {
            mActionListenerList.add(actionListener);
        }
    }

    public void setGoCartListener(BottomBarGoCartListener goCartListener) {
        this.mGoCartListener = goCartListener;
    }

    /**
     * WILLSALE shows the favourite button in its unfaved state; the faved state is reached only
     * through updateStatus. A status outside these four cases changes mStatus but leaves the
     * button as it was.
     */
    protected void initActionStatus(SaleStatus status) {
        this.mStatus = status;
        switch (mStatus) {
            case SALEOVER:
                setSoldOverStatus();
                break;
            case ONSALE:
                setOnSaleStatus();
                break;
            case SALEOUT:
                setSoldOutStatus();
                break;
            case WILLSALE:
                setUnFavStatus();
                break;
        }
    }

    protected void setSoldOverStatus() {
        mBagAction.setBackgroundResource(R.drawable.pur_detail_action_button);
        mBagAction.setEnabled(false);
        mBagAction
                .setTextColor(getContext().getResources().getColor(R.color.detail_gray_dark));
        mBagAction.setText(R.string.not_on_sell);
    }

    protected void setSoldOutStatus() {
        mBagAction.setBackgroundResource(R.drawable.pur_detail_action_button);
        mBagAction.setEnabled(false);
        mBagAction
                .setTextColor(getContext().getResources().getColor(R.color.detail_gray_dark));
        mBagAction.setText(R.string.sold_out);
    }

    protected void setOnSaleStatus() {
        mBagAction.setBackgroundResource(R.drawable.pur_detail_action_button);
        mBagAction.setEnabled(true);
        mBagAction.setTextColor(getContext().getResources().getColor(R.color.white));
        mBagAction.setText(R.string.product_add_cart);
    }

    protected void setUnFavStatus() {
        mBagAction.setEnabled(true);
        mBagAction.setBackgroundResource(R.drawable.favor_btn_selector);
        mBagAction.setTextColor(getContext().getResources().getColor(R.color.white));
        mBagAction.setText(getContext().getString(R.string.favor_goods));
    }

    /**
     * Reached only from updateStatus, under WILLSALE, when ProductDetailStatusHelper reports the
     * color as faved.
     */
    protected void setFavedStatus() {
        mBagAction.setEnabled(false);
        mBagAction.setTextColor(getContext().getResources().getColor(R.color.detail_gray_dark));
        mBagAction.setBackgroundResource(R.drawable.favor_btn_selector);
        mBagAction.setText(getContext().getString(R.string.faved_goods));
    }

    @Override
    public void onClick(View v) {
        // bag_layout and bottom_bar_action are the only views the constructor attaches this
        // listener to.
        switch (v.getId()) {
            case R.id.bag_layout:
                if (mGoCartListener != null) {
                    mGoCartListener.onClickGoCatAction();
                }
                break;
            case R.id.bottom_bar_action:
                if (mActionListenerList != null && mActionListenerList.size() > 0) {
                    for (BottomBarActionListener bottomBarActionListener : mActionListenerList) {
                        bottomBarActionListener.onClickBottomBarAction();
                    }
                }
                break;
        }
    }

    /**
     * Hides both badge views; the next timeTick shows them again if the bag count is positive.
     */
    @Override
    public void timeOver() {
        mBagTime.setVisibility(View.GONE);
        mBagNum.setVisibility(View.GONE);
    }

    /**
     * millisUntilFinished is a decimal string of milliseconds. It is parsed as a long, divided by
     * 1000 and turned through a string into an int of seconds, so "125000" becomes 125 for
     * getFormatTimeMsg. A non-numeric string throws NumberFormatException. Visibility follows the
     * global bag count, not the time: with a count of zero, both views are hidden however much
     * time remains.
     */
    @Override
    public void timeTick(String millisUntilFinished) {
        if (BaseApplication.JALSALIA_BAG_COUNT > 0) {
            if (mBagNum.getVisibility() == View.GONE) {
                mBagNum.setVisibility(VISIBLE);
            }
            if (mBagTime.getVisibility() == View.GONE) {
                mBagTime.setVisibility(VISIBLE);
            }
            mBagTime.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(""
                    + Long.parseLong(millisUntilFinished) / 1000)));
            mBagNum.setText(BaseApplication.JALSALIA_BAG_COUNT + "");
        } else {
            if (mBagNum.getVisibility() == View.VISIBLE) {
                mBagNum.setVisibility(GONE);
            }
            if (mBagTime.getVisibility() == View.VISIBLE) {
                mBagTime.setVisibility(GONE);
            }
        }
    }

    /**
     * Refreshes only when the notice is for the color already shown; other indexes are ignored.
     */
    protected void onReceiveColorStatus(int index) {
        if (index == mColorIndex) {
            updateStatus(index);
        }
    }

    /**
     * mColorIndex is set before the bounds check, so a bad index is remembered but changes nothing
     * else. Under SALEOVER or SALEOUT, or with a null pattern or an empty size list, the button
     * keeps what initActionStatus set.
     */
    protected void updateStatus(int index) {
        this.mColorIndex = index;
        if (mPatterns == null || index >= mPatterns.size() || index < 0) {
            return;
        }

        DetailPatternModel pattern = mPatterns.get(index);
        if (pattern != null) {
            List<DetailSizeModel> sizes = pattern.getSize_stocks();
            if (sizes != null && sizes.size() > 0) {
                if (this.mStatus == SaleStatus.ONSALE) {
                    boolean isColorSoldout = ProductDetailStatusHelper
                            .isColorSoldOut(sizes);
                    if (isColorSoldout) {
                        setSoldOutStatus();
                    } else {
                        setOnSaleStatus();
                    }
                }
                if (this.mStatus == SaleStatus.WILLSALE) {
                    boolean isColorFav = ProductDetailStatusHelper
                            .isColorFav(sizes);
                    if (isColorFav) {
                        setFavedStatus();
                    } else {
                        setUnFavStatus();
                    }
                }
            }
        }
    }

    /**
     * Registration is tied to the window, so the receiver is live only while the panel is
     * attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceivers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegister();
    }

    /**
     * Does nothing unless registered; the receiver object is kept for the next registration.
     */
    protected void unRegister() {
        if (regitered) {
            if (jalsaliaReceiver != null) {
                getContext().unregisterReceiver(jalsaliaReceiver);
            }
            regitered = false;
        }
    }

    /**
     * The receiver is created once and reused across attach cycles, and it listens only for the
     * "PurchaseCartReceiver" action.
     */
    private void registerReceivers() {
        if (!regitered) {
            if (jalsaliaReceiver == null) {
                jalsaliaReceiver = new JalsaliaCartReceiver(this);
            }

            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("PurchaseCartReceiver");
            getContext().registerReceiver(jalsaliaReceiver, myIntentFilter);
            regitered = true;
        }

    }

    public interface BottomBarGoCartListener {
        public void onClickGoCatAction();
    }

    public interface BottomBarActionListener {
        public void onClickBottomBarAction();
    }


}
