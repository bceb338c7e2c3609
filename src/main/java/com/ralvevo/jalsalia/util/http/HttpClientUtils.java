/*
 * Sends blocking HTTP GET and POST requests and returns the response body as a string or a stream.
 * The HttpClient paths each build a new DefaultHttpClient through getHttpClient, with 15-second
 * timeouts, the configured user agent and redirects on; duPost uses HttpURLConnection instead.
 * String results from the HttpClient paths go through filterHtml. Only the static doGet updates
 * the shared request_num counter; in the instance methods the charset parameter hides the static
 * default.
 */
package com.ralvevo.jalsalia.util.http;

import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.util.log.LogCat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {

    /**
     * Default charset: the static doGet decodes with it, and duPost falls back to it when codeStr
     * is null or empty.
     */
    private static String charset = "UTF-8";
    /**
     * Counts static doGet calls still in progress.
     */
    public static AtomicInteger request_num = new AtomicInteger();
    /**
     * Milliseconds; duPost uses REQUEST_TIMEOUT for both its connect and read timeouts.
     */
    private static final int REQUEST_TIMEOUT = 15 * 1000;
    private static final int SO_TIMEOUT = 15 * 1000;

    /**
     * Makes a new client on every call, so connections and cookies are not kept between requests
     * made through this class.
     */
    public static HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();


        // Adds a fixed HTTP proxy on port 80 as the default route when isWap is true.
        if (isWap()) {
            HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        httpParams.setParameter("Accpet-Encoding", "gzip");
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParams, SO_TIMEOUT);
        HttpClientParams.setRedirecting(httpParams, true);
        HttpProtocolParams.setUserAgent(httpParams, Config.userAgent);
        return new DefaultHttpClient(httpParams);
    }

    /**
     * The finally block undoes this call's increment even when execute or reading the body throws.
     * Unlike the instance overloads, this version trims the URL and always decodes as UTF-8.
     */
    public static String doGet(String requestURL) throws Exception {
        request_num.incrementAndGet();
        try {
            HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(requestURL.trim()));
            HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(httpRequest);
            // Reads the whole entity whatever the status code, so an error page comes back as text
            // and is not thrown.
            String responseResult = EntityUtils.toString(httpResponse.getEntity(), charset);
            responseResult = filterHtml(responseResult);

            if (Config.DEBUG) {
                LogCat.i(HttpClientUtils.class.getName(), "Request->" + requestURL);
                LogCat.i(HttpClientUtils.class.getName(), "Response->" + responseResult);
            }
            return responseResult;
        } finally {
            request_num.decrementAndGet();
        }

    }

    /**
     * Decodes with the given charset, does not trim the URL and does not change request_num.
     */
    public String doGet(String requestURL, String charset) throws Exception {
        HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(requestURL));
        HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(httpRequest);
        String responseResult = EntityUtils.toString(httpResponse.getEntity(), charset);
        responseResult = filterHtml(responseResult);

        if (Config.DEBUG) {
            LogCat.i(getClass().getName(), "Request->" + requestURL);
            LogCat.i(getClass().getName(), "Response->" + responseResult);
        }
        return responseResult;

    }

    /**
     * Sends data as one form field named keywords, encoded in UTF-8, while the response is decoded
     * with the charset argument; for example, data "red shoe" is sent as keywords=red+shoe.
     */
    public String doPost(String requestURL, String charset, String data) throws Exception {
        HttpPost httpRequest = new HttpPost(com.synerel.sdk.base.utils.BaseConfig.local(requestURL));
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("keywords", data));
        httpRequest.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
        HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(httpRequest);
        String responseResult = EntityUtils.toString(httpResponse.getEntity(), charset);
        responseResult = filterHtml(responseResult);

        if (Config.DEBUG) {
            LogCat.i(getClass().getName(), "Request->" + requestURL);
            LogCat.i(getClass().getName(), "Response->" + responseResult);
        }
        return responseResult;
    }


    /**
     * Writes outData's text as the raw body, encoded with codeStr, and returns the response lines,
     * each ending in CRLF. Returns null when the status is not 200 or when any step throws,
     * because the catch block swallows the exception.
     */
    public String duPost(String strUrl, StringBuffer outData, String codeStr) {
        String returnStr = null;
        java.net.HttpURLConnection httpConn = null;
        try {
            httpConn = (java.net.HttpURLConnection) new URL(com.synerel.sdk.base.utils.BaseConfig.local(strUrl)).openConnection();

            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setReadTimeout(REQUEST_TIMEOUT);
            httpConn.setConnectTimeout(REQUEST_TIMEOUT);
            // Redirects are not followed, so a 3xx reply gives a code other than 200 and a null
            // result.
            httpConn.setInstanceFollowRedirects(false);
            httpConn.setRequestMethod("POST");
            httpConn.connect();
            if (codeStr == null || "".equals(codeStr)) {
                codeStr = charset;
            }
            DataOutputStream dout = new DataOutputStream(httpConn.getOutputStream());
            // With null outData nothing is written, so the request body is empty.
            if (outData != null) {
                dout.write(outData.toString().getBytes(codeStr));
            }

            dout.flush();
            dout.close();

            // getResponseCode sends the request and waits for the reply, so the body has to be
            // written and closed before this call.
            int rspCode = httpConn.getResponseCode();
            System.out.print("rspCode :" + rspCode + "\r\n");
            if (rspCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), codeStr));
                StringBuffer rspBuf = new StringBuffer();
                String strLine = null;
                // readLine drops the original line endings; each line gets CRLF added back, so
                // "a\nb" comes back as "a\r\nb\r\n".
                while ((strLine = br.readLine()) != null) {
                    rspBuf.append(strLine + "\r\n");
                }
                returnStr = rspBuf.toString();
                br.close();
                httpConn.getInputStream().close();
                httpConn.disconnect();
            }
        } catch (Exception e) {
            returnStr = null;
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a failed connect or a non-200 status.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return returnStr;
    }

    /**
     * Returns the open content stream only for status 200, and the caller must close it. For any
     * other status the entity is drained with consumeContent and null is returned; exceptions from
     * execute are passed up to the caller.
     */
    public InputStream doGet4stream(String url) throws ClientProtocolException, IOException {
        HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(url));
        HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(httpRequest);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return httpResponse.getEntity().getContent();
        } else {
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
            return null;
        }

    }

    /**
     * Always returns false, so getHttpClient never sets the proxy.
     */
    public static boolean isWap() {
        return false;
    }

    /**
     * Order matters: &amp; is replaced after &#039;, so "&amp;#039;" ends as "&#039;", while
     * "&amp;nbsp;" ends as " ". A null result passes through.
     */
    private static String filterHtml(String result) {
        // A null result is passed through unchanged.
        if (result != null) {
            result = result.replace("&#039;", "'");
            result = result.replace("&amp;", "&");
            result = result.replace("&nbsp;", " ");
        }
        return result;
    }

}
