package com.synerel.sdk.okhttp;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * For debugging against test servers only: an SSL socket factory that accepts every server
 * certificate. The key store is not used.
 */
public class DebugSSLSocketFactory {

    private SSLContext mSslContext;

    public DebugSSLSocketFactory(KeyStore trustStore) throws Exception {
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        mSslContext = SSLContext.getInstance("TLS");
        mSslContext.init(null, new TrustManager[]{trustAll}, null);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSslContext.getSocketFactory();
    }
}
