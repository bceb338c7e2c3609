/*
 * Shows a group-buy product's rich-text description in a WebView. The product and its detail
 * arrive only through onDisplay, and only when the caller is NewPurchaseDetailActivity, which
 * passes them as the first two callback values. loadDescription then configures the WebView and
 * loads the description HTML. The back button logs an event with the product id when one is known,
 * then returns.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseDetailResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 团购商品详情页图文详情
 */
public class NewPurchaseDetailDescriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are kept across displays, so a display from another caller reloads the last product
     * received.
     */
    private PurchaseResult purchaseResult;
    private PurchaseDetailResult purchaseDetail;

    private WebView webView;

    protected boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_purchase_detail_decription);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void receiveDetailData(String activityName, Object[] callBackValue) {
        if (activityName.equals(NewPurchaseDetailActivity.class.getName())) {
            // Expects a PurchaseResult followed by a PurchaseDetailResult. Other types throw
            // ClassCastException, and fewer than two values throw ArrayIndexOutOfBoundsException.
            purchaseResult = (PurchaseResult) callBackValue[0];
            purchaseDetail = (PurchaseDetailResult) callBackValue[1];
        }
        loadDescription();
    }

    @SuppressLint("NewApi")
    private void loadDescription() {
        // Nothing loads until both values have arrived, e.g. on a first display from any other
        // caller.
        if (purchaseResult == null || purchaseDetail == null) {
            return;
        }

        setPageParam(purchaseResult.product_id);

        // The WebView is looked up and configured again on every load.
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件
        webView.getSettings().setSupportZoom(true);
        // 加载图文详情
        // 自适应屏幕
        webView.setInitialScale(BaseApplication.screenWidth / 6);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The description string is loaded as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, purchaseDetail.getDescript(), "text/html", "UTF-8", null);

        webView.setOnTouchListener(new WebTouchListener(this));
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) {
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
    }

    @Override
    protected void onDisplay(String activityName, Activity activity, Object... callBackValue) {
        super.onDisplay(activityName, activity, callBackValue);
        // Base handling runs first; then the payload is read and the page is loaded.
        receiveDetailData(activityName, callBackValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The event is logged only when a product was received, but going back happens
                // either way.
                if (purchaseResult != null)
                    CpEvent.trig("active_tuan_pro_detail_image_text_to_pro_detail", purchaseResult.product_id);
                goBack();
                break;
        }
    }

}
