/*
 * Shows a size table, given as html by the caller through startMe, in the product detail web view.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.productdetail.ProductDetailWebView;

/**
 * 尺码表: shows the product's size table, which the detail gives as html.
 */
public class SizeTableActivity extends BaseWrapperActivity {

    /**
     * Intent extra key under which startMe passes the html.
     */
    private static final String SIZE_TABLE_HTML = "size_table_html";

    /**
     * Starts from any Context; the html travels in the intent and is read back in initData.
     */
    public static void startMe(Context context, String sizeTableHtml) {
        Intent intent = new Intent(context, SizeTableActivity.class);
        intent.putExtra(SIZE_TABLE_HTML, sizeTableHtml);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_size_table;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSDKTitleBar.setTitle("尺码表");
        ProductDetailWebView webView = (ProductDetailWebView) findViewById(R.id.size_table_webview);
        // getStringExtra gives null when the activity was started without startMe's extra.
        webView.loadContent(1, getIntent().getStringExtra(SIZE_TABLE_HTML));
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
