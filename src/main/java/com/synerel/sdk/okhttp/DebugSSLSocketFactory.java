package com.synerel.sdk.okhttp;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * For debugging against test servers only: an SSL socket factory that checks server certificates
 * against the platform's trusted authorities. The key store is not used.
 */
public class DebugSSLSocketFactory {

    private SSLContext mSslContext;

    public DebugSSLSocketFactory(KeyStore trustStore) throws Exception {
        TrustManagerFactory platformTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        platformTrust.init((KeyStore) null);
        mSslContext = SSLContext.getInstance("TLS");
        mSslContext.init(null, platformTrust.getTrustManagers(), null);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSslContext.getSocketFactory();
    }
}
