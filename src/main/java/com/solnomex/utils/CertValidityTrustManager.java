/*
 * Checks server certificates for the TLS context built in HttpProxy.SSLSocketFactoryEx. It first
 * tests the leaf certificate's validity dates, then hands the whole chain to the platform's
 * default trust manager. A new default trust manager is looked up on every server check, and any
 * failure in that lookup surfaces as a CertificateException.
 */
package com.solnomex.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertValidityTrustManager
  implements X509TrustManager
{
  final HttpProxy.SSLSocketFactoryEx factory;

  CertValidityTrustManager(HttpProxy.SSLSocketFactoryEx factory)
  {
    this.factory = factory;
  }

  // Looks up the platform's default X509 trust manager.
  private static X509TrustManager defaultTrustManager() throws CertificateException
  {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trust store.
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available.");
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
  {
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    try {
      // Only the first (leaf) entry is tested against its notBefore/notAfter dates here; an
      // expired or not-yet-valid leaf is reported with a generic message, and the original cause
      // is dropped.
      chain[0].checkValidity();
    } catch (CertificateException e) {
      throw new CertificateException("Certificate not valid or trusted.");
    }
    defaultTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
