/*
 * Sends HTTP GET and POST requests and hands back the response body as text or as a stream. The
 * Apache-client methods each get a new client from getHttpClient, which sets 15-second connect and
 * read timeouts, follows redirects and sets the configured user agent. Every request URL first
 * passes through BaseConfig.local. Text from those Apache-client paths is run through filterHtml.
 * doGet(url, context) uses AQuery synchronously with its own headers, and duPost uses
 * HttpURLConnection directly. isWap returns false, so no proxy is ever set.
 */
package com.prisavia.jalsalia.util.http;

import android.content.Context;
import android.net.Proxy;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.LogCat;
import com.prisavia.jalsalia.util.log.MyLog;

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

	private static final int REQUEST_TIMEOUT = 15 * 1000;// 设置请求超时15秒钟
	private static final int SO_TIMEOUT = 15 * 1000; // 设置等待数据超时15秒钟
	/**
	 * Default charset, used by the static doGet(String) and by duPost when codeStr is null or
	 * empty. It is static and not final, so every caller shares it.
	 */
	private static String charset = "UTF-8";

    /**
     * Counts only the static doGet(String). It is incremented before execute and decremented when
     * the call returns or throws.
     */
    public static AtomicInteger request_num = new AtomicInteger();
   
	/**
	 * Builds a new client and parameter set on each call, so nothing is pooled or reused between
	 * requests.
	 */
	public static HttpClient getHttpClient() {         
        HttpParams httpParameters = new BasicHttpParams();

        // 判断是否使用代理
        if (isWap()) {
            // Reached only when isWap is true, which the current isWap never returns.
            final String proxyHost = "10.0.0.172";
            HttpHost proxy = new HttpHost(proxyHost, 80, "http");
            httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        
        httpParameters.setParameter("Accpet-Encoding", "gzip");  
        // 设置连接超时  
        HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);  
        // 设置 读取超时  
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);  
        // 设置 socket 缓冲区 大小  
        HttpConnectionParams.setSocketBufferSize(httpParameters, SO_TIMEOUT);

        HttpClientParams.setRedirecting(httpParameters, true);
        
		HttpProtocolParams.setUserAgent(httpParameters, Config.userAgent);
				
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
        return httpClient;
	}
	

	/**
	 * Trims the URL, unlike the instance doGet, and always decodes with the class charset. Any
	 * exception from local, execute or toString reaches the caller, and the finally block still
	 * decrements request_num.
	 */
	public static String doGet(String requestURL) throws Exception {
    	request_num.incrementAndGet();
		try {
		HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(requestURL.trim()));
		HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(
				httpRequest);
		String responseResult = EntityUtils.toString(
				httpResponse.getEntity(), charset);
		responseResult = filterHtml(responseResult);
		if (Config.DEBUG) {
			LogCat.i(HttpClientUtils.class.getName(), "Request->" + requestURL);
			LogCat.i(HttpClientUtils.class.getName(), "Response->"
					+ responseResult);
		}
		return responseResult;
		} finally {
    	request_num.decrementAndGet();
		}
	}

  /**
   * Blocks the calling thread until AQuery finishes, with one retry and a 15-second timeout. Every
   * exception is logged and swallowed, so failure shows up only as a null return and never as a
   * throw. The response is not passed through filterHtml.
   */
  public static String doGet(String url,Context context) throws Exception {
        String resPonse = null;
        AQuery aq = null;
        AjaxCallback<String> cb = null; 
        try {
            if (Config.DEBUG) {
                LogCat.i(HttpClientUtils.class.getName(), "Request->" + url);
            }
            aq = new AQuery(context);
            cb = new AjaxCallback<String>();

            // Never true while isWap returns false, so the system proxy settings are ignored.
            if (isWap()){
                cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
            }

            cb.header("Cache-Control", "max-age=0");
            cb.header("Accept-Language", "zh-cn");
            cb.header("User-Agent",
                    "Mozilla/5.0 (iPad; CPU OS 6_1 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10B141 Safari/8536.25");
            cb.header("Accept-Encoding", "gzip, deflate");

            cb.timeout(REQUEST_TIMEOUT);
            cb.retry(1);
            cb.url(url).type(String.class);

            aq.sync(cb);
            if (Config.DEBUG) {
                LogCat.i(HttpClientUtils.class.getName(), " cb.getStatus() : "
                        + cb.getStatus());
            }
            // A failed request can leave the result null; trim then throws, and the catch below
            // leaves resPonse null.
            resPonse = cb.getResult().trim();
            if (Config.DEBUG) {
                LogCat.i(HttpClientUtils.class.getName(),
                        " resPonse : " + resPonse);
            }
        } catch (Exception e) {
            AQUtility.debug(e);
            MyLog.error(HttpClientUtils.class, " Exception : " + e.getMessage());
        } finally {
            // Runs on success and on failure, aborting the callback and releasing the AQuery
            // instance after the result has been read.
            if (cb != null) {
                cb.abort();
            }
            if (!Utils.isNull(aq)) {
                aq.dismiss();
            }
        }
        return resPonse;
    }
	

	/**
	 * Decodes with the caller's charset, does not trim the URL and does not touch request_num.
	 */
	public String doGet(String requestURL, String charset) throws Exception {
		HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(requestURL));
		HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(
				httpRequest);
		String responseResult = EntityUtils.toString(
				httpResponse.getEntity(), charset);
		responseResult = filterHtml(responseResult);
		if (Config.DEBUG) {
			LogCat.i(getClass().getName(), "Request->" + requestURL);
			LogCat.i(getClass().getName(), "Response->" + responseResult);
		}
		return responseResult;
	}

	/**
	 * The data string is sent as the single form field "keywords" and always encoded in UTF-8. The
	 * charset argument only decodes the response.
	 */
	public String doPost(String requestURL, String charset, String data)
			throws Exception {
		HttpPost httpRequest = new HttpPost(com.synerel.sdk.base.utils.BaseConfig.local(requestURL));
    	//封装携带的参数  
    	List<NameValuePair> params = new ArrayList<NameValuePair>();  
    	BasicNameValuePair param = new BasicNameValuePair("keywords",data);  
    	params.add(param);  
    	//对数据进行编码　设置利用的编码应该和网页源一致  
    	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);  
    	//将编码的数据赋给实体  
    	httpRequest.setEntity(entity);  
		
		HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(
				httpRequest);
		String responseResult = EntityUtils.toString(
				httpResponse.getEntity(), charset);
		responseResult = filterHtml(responseResult);
		if (Config.DEBUG) {
			LogCat.i(getClass().getName(), "Request->" + requestURL);
			LogCat.i(getClass().getName(), "Response->" + responseResult);
		}

		return responseResult;
	}
	

	/**
	 * Posts outData's bytes as the raw body, with no content type set. It returns the body only
	 * for status 200, with every line ending in "\r\n". For any other status or any exception it
	 * returns null. For example, codeStr "" falls back to UTF-8.
	 */
	public String duPost(String strUrl,StringBuffer outData,String codeStr){  
		HttpURLConnection httpConn = null;        
		DataOutputStream dout = null;        
		BufferedReader br = null;        
		String xmlStr = null;        
		StringBuffer rspBuf = null;        
		String strLine = null;        
		int rspCode = 0;        
		String defaultCodeStr = charset;
		if(null!=codeStr && !"".equals(codeStr)){            
			defaultCodeStr = codeStr;        
		}        
		
		try{            
			URL url = new URL(com.synerel.sdk.base.utils.BaseConfig.local(strUrl));            
			httpConn = (HttpURLConnection)url.openConnection();            
			httpConn.setDoInput(true);            
			httpConn.setDoOutput(true);            
			httpConn.setReadTimeout(15*1000);
			httpConn.setConnectTimeout(15*1000);
			// Because redirects are not followed, a 3xx answer gives a code other than 200 and the
			// method returns null.
			httpConn.setInstanceFollowRedirects(false);//不自动跟随 HTTP 重定向

			httpConn.setRequestMethod("POST");            
			httpConn.connect();             
			
			// The body has to be written and the stream closed before getResponseCode, which waits
			// for the server's reply. A null outData sends an empty body.
			dout = new DataOutputStream(httpConn.getOutputStream());
			if(null != outData){
				dout.write(outData.toString().getBytes(defaultCodeStr));            
			}
			dout.flush();            
			dout.close();            
			rspCode = httpConn.getResponseCode();            
			// Writes to standard output, not to the app's logger, even when Config.DEBUG is off.
			System.out.print("rspCode :" + rspCode + "\r\n");
			if(rspCode == HttpURLConnection.HTTP_OK){ 
				br = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),defaultCodeStr));  
				rspBuf = new StringBuffer();  
				strLine=null;                
				while((strLine = br.readLine())!= null){                    
					// readLine drops the original line endings, so each line, including the last,
					// gets "\r\n". For example, a body "a\nb" becomes "a\r\nb\r\n".
					rspBuf.append(strLine + "\r\n");               
				}
				xmlStr =  rspBuf.toString();
				
				br.close();            
				httpConn.getInputStream().close();            
				httpConn.disconnect();
			}  
		}  
		catch(Exception e)  
		{            
			xmlStr = null;
			e.printStackTrace();        
		}        
		finally
		{
			// Repeats the closing done in the success branch, so a failure mid-read still closes
			// the reader and disconnects.
			if(br != null){
				try{ br.close(); }catch(IOException e){ }
			}
			if(httpConn != null){
				httpConn.disconnect();
			}
		}
		
		return xmlStr;    
	}

	/**
	 * On status 200 the caller receives the live entity stream and must close it. Any other status
	 * returns null, and failures in execute are thrown as declared.
	 */
	public InputStream doGet4stream(String url) throws ClientProtocolException,
			IOException {
		HttpGet httpRequest = new HttpGet(com.synerel.sdk.base.utils.BaseConfig.local(url));
		HttpResponse httpResponse = HttpClientUtils.getHttpClient().execute(
				httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			return httpResponse.getEntity().getContent();
		} else {
			return null;
		}
	}

	/**
	 * Replacements run in sequence, so text is decoded twice in one case: "&amp;nbsp;" ends as a
	 * single space, while "&amp;#039;" ends as "&#039;" because the apostrophe step has already
	 * run. Null passes through as null.
	 */
	private static String filterHtml(String result) {
		if (result != null) {
			result = result.replace("&#039;", "'");
			result = result.replace("&amp;", "&");
			result = result.replace("&nbsp;", " ");
		}

		return result;
	}

	// 判断手机是否使用WAP方式上网（当前始终返回 false）
	public static boolean isWap() {
        // Hard-coded to false, so the proxy code in getHttpClient and in doGet(url, context) never
        // runs.
        return false;
	}

}
