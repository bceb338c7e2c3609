/*
 * Builds the size selection panel of a product detail page and keeps it in step with a shared
 * ISkuStatus. init inflates the layout, shows the size table button only when a URL is present,
 * creates a VSButtonLayout from the status's sku names and stock, and subscribes to status events.
 * A size tap reaches selectItem, which updates the status, logs events and recomputes whether that
 * sku is in the marked set. Status events then refresh the stock figures or the local mark flag,
 * and close detaches the button layout and unregisters from the status.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;
import com.prisavia.jalsalia.view.interfaces.ISkuStatus;
import com.prisavia.jalsalia.view.widget.VSButtonLayout;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.LogConfig;

public class NewSkuPanel implements View.OnClickListener,
        VSButtonLayout.ItemSelectListener, IDetailDataStatusObservable.IStatusObserver {

    View panel;

    ViewGroup parent;

    Context context;

    SkuData data;

    VSButtonLayout mSizeImagView;
    /**
     * Counts sku selections so that the first one is not logged.
     */
    int click_time = 0;
    ISkuStatus status;
    /**
     * Local mark state for the current sku, set on selection and brought in line with
     * status.isFavorMarked() on event 5.
     */
    boolean isMarked = false;

    /**
     * Blinks a TransitionDrawable by alternating forward and reverse transitions of 300 ms each;
     * as a Handler it posts to the looper of the thread that creates it.
     */
    private static class TransitionHandler extends Handler {

        TransitionDrawable drawable;

        /**
         * Counts transition steps; 0 means no blink is running, which startTransition checks.
         */
        int times = 0;

        public TransitionHandler(TransitionDrawable d) {
            drawable = d;
        }

        public void startTransition(){
            // A call while a blink runs is ignored; otherwise pending steps are dropped and the
            // drawable is reset before the first forward step.
            if(times == 0){
                removeMessages(1);
                removeMessages(0);
                drawable.resetTransition();
                sendEmptyMessage(1);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                drawable.reverseTransition(300);
                // The comparison uses times before the increment. From 0 the steps are forward
                // (times 1), reverse (1<=3, times 2), forward (3), reverse (3<=3, times 4),
                // forward (5), then reverse (5>3), which ends the blink by setting times back to
                // 0: three forward and three reverse transitions.
                if (times++ <= 3) {
                    sendEmptyMessageDelayed(1,300);
                }else{
                    times = 0;
                }
                break;
            case 1:
                drawable.startTransition(300);
                times++;
                sendEmptyMessageDelayed(0,300);

                break;

            }

        }
    }

    public NewSkuPanel(Context context, SkuData data, ViewGroup parent, ISkuStatus status) {
        this.data = data;
        this.context = context;
        this.parent = parent;
        this.status = status;
        init();
    }

    /**
     * 加载购买面板
     */
    private void init() {
        // Inflated against parent for its layout params without attaching, so the caller adds the
        // view returned by getView. The tag lets code holding the view reach this panel.
        panel = LayoutInflater.from(context).inflate(R.layout.detail_sku_panel, parent, false);
        panel.setTag(this);

        View proSkuBtn = panel.findViewById(R.id.pro_del_sku);
        proSkuBtn.setOnClickListener(this);

        LinearLayout mSizeLayout = (LinearLayout) panel.findViewById(R.id.size_layout);// 放置尺码表的layout

        boolean needShowSkuTableBtn = false;
        String sku_url = data.sizeTableUrl;
        // The button shows only when the URL is neither judged null by Utils.isNull nor the
        // literal text "null".
        if (Utils.isNull(sku_url) || "null".equals(sku_url)) {
            needShowSkuTableBtn = false;
        } else {
            needShowSkuTableBtn = true;
        }

        if (needShowSkuTableBtn) {
            proSkuBtn.setVisibility(View.VISIBLE);
        } else {
            proSkuBtn.setVisibility(View.GONE);
        }

        // Built with the application context; names and remaining stock come from the status, and
        // sale mode is off during preheat.
        mSizeImagView = new VSButtonLayout(context.getApplicationContext(), 1, status.getSkusName(),
                status.getSkusLeaving(), data.productId, data.brandId);
        mSizeImagView.setOnSellMode(!status.isPreheat());
        mSizeImagView.setShowFloatSkuInfo(true);// 是否显示浮层提示
        mSizeImagView.setLeavingTipsLimit(BaseApplication.getInstance().max_leave_num);// 剩余商品提示阀值
        mSizeImagView.setUV(data.Uv);
        mSizeImagView.setItemListener(this);
        mSizeImagView.doView();
        // -1 means there is no sku to preselect; any other index is selected before the layout is
        // added.
        int index = status.getInitialMarkIndex();
        if(index!=-1){
            mSizeImagView.selectItem(index, true);
        }
        mSizeLayout.addView(mSizeImagView);

        // observe sku selection (2) and favourite mark (5) events
        status.registerObserver(2, this);
        status.registerObserver(5, this);

    }

    public View getView() {
        return panel;
    }

    @Override
    public void onClick(View v) {
        // Only the size table button uses this listener. It opens the URL in WebViewActivity and
        // logs brandId_productId; brand 12 and product 345 give "12_345".
        if (data != null) {
            Intent it = new Intent();
            it.setClass(context, WebViewActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            it.putExtra(WebViewActivity.URL, data.sizeTableUrl);
            it.putExtra(WebViewActivity.TITLE, context.getString(R.string.sku_table));
            it.putExtra(WebViewActivity.BACK_GROUND, R.drawable.header_bg_jalsalia);
            context.startActivity(it);
            CpEvent.trig("active_pro_detail_skus", data.brandId + "_" + data.productId);
        }
    }

    /**
     * A negative index is never marked. Otherwise the sku id at that index is looked up in the
     * status's marked set, and any entry counts as marked.
     */
    private boolean isMarked(int index) {
        if (index >= 0) {
            int skuid = status.getSkuId(index);
            if (status.getMark_sku().get(skuid) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the selection to the status first and then logs. active_pro_detail_sku fires from the
     * second selection on, and a stock tips event with productId_skuId fires whenever LogConfig
     * holds sku_tips_index info.
     */
    public void selectSkuByEvent(int index){
        status.selectSku(index);
        int mProductID = data.productId;
        click_time++;
        if(click_time>1){
            CpEvent.trig("active_pro_detail_sku", mProductID);
        }

        int skuid = status.getSkuId(index);
        if(LogConfig.self().takeInfo("sku_tips_index")!=null){
            CpEvent.trig(Cp.event.active_te_detail_goodsoverage,mProductID +"_" + skuid);
        }
    }
    @Override
    public void selectItem(int type, int index, boolean isSelect) {
        switch (type) {
        // Only type 1 is handled. The mark flag is recomputed for the new sku before the status is
        // told, along with whether the item is selected.
        case 1:
            selectSkuByEvent(index);
            isMarked = isMarked(index);
            status.resetMarkStatus(isMarked,isSelect); //切换sku时,更换收藏以及收藏状态
            break;

        }

    }

    @Override
    public void onStatusChanged(int event) {
        if (event == 5) {
            // The XOR is true only when the two flags differ, so this sets isMarked to
            // status.isFavorMarked().
            if(isMarked ^ status.isFavorMarked()){
                isMarked = !isMarked;
            }
        } else if (event == 2) {
            // Pushes fresh remaining-stock values into the button layout after a sku change.
            mSizeImagView.setLeavingsToRefresh(status.getSkusLeaving());
        }
    }

    /**
     * Empties the panel, releases the button layout and unregisters from the status. context is
     * cleared here, so this is the last call made on the panel.
     */
    public void close(){
        ((ViewGroup)panel).removeAllViews();
        mSizeImagView.clear();
        context = null;
        status.removeObserver(this);
    }

    /**
     * Plain holder for the product values the panel reads: the ids used for logging and the button
     * layout, Uv, and the size table URL.
     */
    public static class SkuData {

        public int productId;

        public String productName;

        public int brandId;
        public String Uv;
        public int skuId;

        public String sellTimeFrom;

        public String sizeTableUrl;
    }
}
