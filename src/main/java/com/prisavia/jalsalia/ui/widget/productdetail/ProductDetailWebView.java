package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows a product's rich-text description: the html is put in a page whose pictures fit the
 * screen width.
 */
public class ProductDetailWebView extends WebView {

    private static final String PAGE_HEAD = "<html><head><meta name=\"viewport\" content=\"width=device-width,"
            + " initial-scale=1.0\"><style>img{max-width:100%;height:auto;}body{margin:0;}</style></head><body>";
    private static final String PAGE_TAIL = "</body></html>";

    /**
     * The content loaded last; a second call with the same html does not reload the page.
     */
    private String mLoadedHtml;

    public ProductDetailWebView(Context context) {
        super(context);
    }

    public ProductDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type 1 is the content loaded with the page, 0 the content loaded when the user pulls to it;
     * both show the same html.
     */
    public void loadContent(int type, String html) {
        if (html == null || html.equals(mLoadedHtml)) {
            return;
        }
        mLoadedHtml = html;
        loadDataWithBaseURL(null, PAGE_HEAD + html + PAGE_TAIL, "text/html", "utf-8", null);
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }
}
