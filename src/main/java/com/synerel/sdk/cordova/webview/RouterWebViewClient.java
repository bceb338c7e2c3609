/*
 * Routes URL loads in a Tencent X5 WebView through a configured router. detachUrl turns each URL
 * into an Intent: either one aimed at a native page class found by RouterConfigData, or one whose
 * action is a raw URL. Before the lookup, it strips a /vip_cf/ tail and splits off a URL-decoded
 * /vip_dt/ tail as extra data. shouldOverrideUrlLoading reloads http/https actions in the same
 * WebView and starts an Activity for class intents. It returns true for every URL, so the WebView
 * never loads the original URL itself.
 */
package com.synerel.sdk.cordova.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 拦截WebView中的URL，按路由配置跳转到对应页面
 */
public class RouterWebViewClient extends WebViewClient{
    public static final String HTTP_PREFIX = "http";
    public static final String HTTPS_PREFIX = "https";
    private Context mContext;
    
    public RouterWebViewClient(Context context) {
        mContext = context;
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = detachUrl(url, mContext);//解析得到intent 
        // Only intents built from new Intent(String) carry an action. Those are the unroutable or
        // unparsable cases below. Class intents have a null action and go to the else branch.
        if (intent != null && intent.getAction() != null) {//action不为空时为外部链接，
        	//getAction为新的url
			try {
				url = intent.getAction();
			} catch (Exception e) {

			}
			// Actions with any other scheme are dropped. Because true is still returned, nothing
			// loads at all for them.
			if(!TextUtils.isEmpty(url)
					&&(url.startsWith(HTTP_PREFIX)||url.startsWith(HTTPS_PREFIX)))
            view.loadUrl(url);
        } else if (intent != null){//页面跳转
            // A null intent means RouterConfigData's call handled the URL itself, so nothing is
            // started here.
            mContext.startActivity(intent);
        }
        return true;
    }
    
    /**
     * 从URL中分析路由信息，返回对应页面<code>Intent</code>
     * 
     * @param url 待解析的URL
     */
    public static Intent detachUrl(String url, Context context) {
		String routerUrl = url;
		//去掉路由中/vip_cf/及其后的内容
    	if(url.contains("/vip_cf/")){
			int end=url.indexOf("/vip_cf/");
			routerUrl=url.substring(0,end);
		}
		//拆分路由中/vip_dt/内容，作为数据传给目标页面
		String dtdata=null;
		if (routerUrl.contains("/vip_dt/")) {
			int split=routerUrl.indexOf("/vip_dt/");
			String dt=routerUrl.substring(split+8,routerUrl.length());
			try {
				// If decoding fails, dtdata stays null and the router_vipData extra is left out.
				dtdata = URLDecoder.decode(dt,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			routerUrl=routerUrl.substring(0,split);
		}

        URI uri;//得到URI对象
        try {
            uri = URI.create(routerUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // A string that URI.create rejects becomes an action-only intent, which the caller
            // treats as an external link.
            return new Intent(routerUrl);
        }
        RouterConfigData.ClassInfo intentclass = RouterConfigData.detachUrl(uri);//获取classinfo信息 
        Intent intent = null ;
        if (intentclass != null) {
            // When call returns true, intent stays null and no page is opened.
            if (intentclass.call(uri,url,context)) {//走call调用，不再走页面跳转

            } else{
				intent = new Intent(context, intentclass.routerClass);
				// router_url is the full original url, including any /vip_cf/ and /vip_dt/ parts.
				// router_type is the URI authority.
				intent.putExtra("router_url", url);
				intent.putExtra("router_type", uri.getAuthority());
				// Each query pair of the trimmed URI becomes a String extra, e.g. ?id=1 gives
				// extra "id" = "1".
				List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
				if (params != null) {
					for (NameValuePair val : params) {
						intent.putExtra(val.getName(), val.getValue());
					}
				}
				if (intentclass.bundle != null) {
					// putExtras runs after the query extras, so a configured bundle key overwrites
					// a query parameter with the same name.
					intent.putExtras(intentclass.bundle);
				}
				if(dtdata!=null){
					intent.putExtra("router_vipData",dtdata);
				}
            }
        } else {
            // With no route match, the trimmed URL becomes the action, so http/https links reload
            // in the WebView.
            intent = new Intent(routerUrl);
        }
        return intent;
    }
}
