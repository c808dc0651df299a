/*
 * Installs this class as the trust manager of a TLS context that becomes the default socket
 * factory for HttpsURLConnection, while every certificate check it receives is passed on to the
 * platform's default X509 trust manager. That manager is looked up anew on each check, so a failed
 * lookup rejects the chain with a CertificateException.
 */
package net.sydevia.sydevia.fnframe.network.request;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 安全策略
 */
public class TrustAllManager implements X509TrustManager {

    /**
     * Created on the first trustAllHosts call and reused by later ones.
     */
    private static TrustManager[] trustManagers;

    private static final X509Certificate[] EMPTY_ISSUERS = new X509Certificate[0];

    public static void trustAllHosts() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustAllManager()};
        }

        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            // No key managers are given, so the context offers no client certificate.
            sc.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init((KeyStore) null);
            // The first X509TrustManager in the list is used.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String str) throws CertificateException { // 由系统默认信任库校验客户端证书
        platformTrustManager().checkClientTrusted(xcs, str);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String str) throws CertificateException { // 由系统默认信任库校验服务器证书
        platformTrustManager().checkServerTrusted(xcs, str);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            // With no platform manager available, an empty issuer list is reported instead of the
            // exception.
            return EMPTY_ISSUERS;
        }
    }

}
