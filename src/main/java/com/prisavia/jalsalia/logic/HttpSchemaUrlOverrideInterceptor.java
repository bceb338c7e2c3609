/*
 * Turns an http-style URL into a navigation result by reading positional "name=value" parameters
 * that follow "m=". The value of m picks a route such as home, special, goods, brand, product or
 * webview, and the later pairs supply its ids and title. If parsing fails, or the route or its
 * parameters do not match, the result stays null and a fallback runs. A URL containing "#product"
 * becomes a goods detail with its id from getGoodsId. Any other URL opens in an external webview,
 * so onInterceptor never returns null.
 */
package com.prisavia.jalsalia.logic;

import com.prisavia.jalsalia.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpSchemaUrlOverrideInterceptor implements
        UrlOverrideInterceptor {

    @Override
    public UrlOverrideResult onInterceptor(String url) {
        UrlOverrideResult result = null;
        // Searches for "m=" anywhere in the string. When it is absent, parsing is skipped and the
        // fallback decides the result.
        int param_offset = url.indexOf("m=");
        if (param_offset >= 0) { // 存在链接参数
            // The parameter segment ends at the next '/' after "m=", or at the end of the string,
            // so any path text after the parameters is not split.
            int param_end = url.indexOf('/', param_offset);
            if (param_end < 0) {
                param_end = url.length();
            }
            String s = url.substring(param_offset, param_end);
            try {
                // Splitting on '=' or '&' gives alternating names and values. For example,
                // "m=brand&brand_id=12&title=Shoes" becomes [m, brand, brand_id, 12, title,
                // Shoes]. Names are matched by position, so they must appear in exactly this
                // order.
                String[] params = s.split("=|&");
                // "m=" with nothing after it gives a one-element array, so this access throws, the
                // outer catch runs and the fallback is used.
                String m = params[1];
                if (m.equals("home")) {
                    // 跳转到首页
                    result = new GotoHomePageUrlOverrideResult("", "");
                }
                else if (m.equals("special")) {
                    // 跳转到品牌专场
                    if (params.length >= 4 && params[2].equals("special_id")) {
                        result = new GotoBrandListUrlOverrideResult(Integer.parseInt(params[3]),"品牌专场");
                
                    }

                }
                else if (m.equals("goods")) {
                    // 跳转到推荐品牌分享活动
                    if (params.length >= 4 && params[2].equals("goods_id")) {
                        // A non-numeric id throws NumberFormatException. The outer catch handles
                        // it and sends the URL to the fallback.
                        int brand_id = Integer.parseInt(params[3]);
                        String title = "推荐品牌";
                        if (params.length >= 6 && params[4].equals("title")) {
                            if (!Utils.isNull(params[5])){
                                // A decoding failure here reaches the outer catch and drops the
                                // whole route. The brand branch instead catches it locally and
                                // keeps its route.
                                title = URLDecoder.decode(params[5], "UTF-8");
                            }
                        }
                        result = new GotoProductSpecialActivityUrlOverrideResult(
                                brand_id, title);
                    }
                }
                else if (m.equals("brand")) {
                    // 跳转到品牌商品列表
                    if (params.length >= 4 && params[2].equals("brand_id")) {
                        int brandID = Integer.parseInt(params[3]);
                        String title = "";
                        if (params.length >= 6 && params[4].equals("title")) {
                            try {
                                if (!Utils.isNull(params[5])){
                                    title = URLDecoder.decode(params[5], "UTF-8");
                                }
                            }
                            catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // An absent, empty or undecodable title falls back to the default, so this
                        // route always gets a non-empty title.
                        if (Utils.isNull(title)){
                            title="推荐品牌";
                        }
                        result = new GotoBrandProductsUrlOverrideResult(brandID,
                                title);
                    }
                }
                else if (m.equals("product") || m.equals("produc")) {
                    // 跳转到商品详情
                    if (params.length >= 6 && params[2].equals("brand_id")
                            && params[4].equals("product_id")) {

                        int brandID = Integer.parseInt(params[3]);
                        int productID = Integer.parseInt(params[5]);
                        result = new GotoGoodsDetailUrlOverrideResult(brandID,
                                productID,0,"");
                    }
                }
                else if (m.equals("webview")) {
                    // webview
                    if (params.length >= 4 && params[2].equals("title")) {
                        String title = params[3];
                        // Passes the whole original URL rather than the parameter segment, and
                        // uses the title as it appears without URL-decoding it.
                        result = new GotoNewSpecialActivityUrlOverrideResult(
                                url, title,true);
                    }
                }

            }
            catch (Exception e) {
                // Every exception is printed and swallowed, which leaves result null for the
                // fallback below.
                e.printStackTrace();
            }
        }

        if (result == null) {

            if (url.contains("#product")) {
                int goodsId = getGoodsId(url);
                // The brand id is fixed at 0, and the goods id is 0 when getGoodsId finds no
                // usable value.
                result = new GotoGoodsDetailUrlOverrideResult(0, goodsId,0,"");
            }
            else {
                result = new GotoOutWebviewUrlOverrideResult(url);
            }
        }
        return result;
    }

    /**
     * Reads the text after the first "id=" up to the next '&' or the end of the string. For
     * "page#product?id=42&x=1" it returns 42. A match at index 0 is ignored because pos must be
     * greater than 0, and non-numeric text returns 0.
     */
    private int getGoodsId(String url) {
        int ret = 0;
        int pos = url.indexOf("id=");
        if (pos > 0) {
            int p = url.indexOf('&', pos);
            if (p < 0) {
                p = url.length();
            }
            String s = url.substring(pos + 3, p);
            if (s != null) {
                try {
                    ret = Integer.parseInt(s);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Parses the URI query as UTF-8 and returns the value for name. If the name repeats, the last
     * occurrence wins, and null is returned when the name is absent.
     */
    public static String getParmByName(URI routerUri, String name) {
        List<NameValuePair> pairs = URLEncodedUtils.parse(routerUri, "UTF-8");
        String value = null;
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                if (pair.getName().equals(name)) {
                    value = pair.getValue();
                }
            }
        }
        return value;
    }
}
