package com.solnomex.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Replaces the socket factory's SSL context with a TLS context that uses CertValidityTrustManager.
 */
public class HttpProxy$SSLSocketFactoryEx extends SSLSocketFactory
{
  SSLContext sslContext;

  public HttpProxy$SSLSocketFactoryEx(KeyStore truststore)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    // An empty key store is passed here; the trust checks that apply come from the context built
    // below.
    super(truststore);
    this.sslContext = SSLContext.getInstance("TLS");
    TrustManager tm = new CertValidityTrustManager(this);
    // No key managers are given, so no client certificate is offered.
    this.sslContext.init(null, new TrustManager[] { tm }, null);
  }

  @Override
  public Socket createSocket() throws IOException
  {
    // Both overloads have to use sslContext, or sockets would be built from the parent's context
    // and skip the custom trust manager.
    return this.sslContext.getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // A tunnelled socket takes this path, so the host name is checked here as the base class does.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }
}
