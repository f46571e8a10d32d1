/*
 * Sends form-encoded HTTP POST requests through an Apache HttpClient whose HTTPS scheme uses a
 * custom socket factory, and keeps the last response's body and status code in static fields. The
 * map overload turns its key/value maps into name-value pairs and calls the list overload. The
 * list overload builds a new client for each request and shuts down its connection manager when
 * done. Because results live in shared static fields, callers read getResult and getStatusCode
 * after sendPost returns true, and a later or concurrent call overwrites them.
 */
package com.solnomex.utils;

import android.util.Log;

import com.u8.sdk.U8SDK;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpProxy
{
  /**
   * Ten seconds, used alike for the pool wait, the connect timeout and the socket read timeout.
   */
  private static int timeoutMillis = 10000;

  /**
   * Both result fields are assigned only once a response has arrived and its body has been read; a
   * failed call leaves the values from the previous call in place.
   */
  private static int statusCode = 0;
  private static String responseBody;

  /**
   * Evaluated once when the class is first loaded, so a main URL changed later in the SDK is not
   * picked up.
   */
  private static String apiBaseUrl = U8SDK.getInstance().getMainURL() + "/v2/";

  private static String userPath = "User";

  public static HttpClient getHttpClient()
  {
    HttpClient httpClient = null;
    try {
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // Loading with null input creates an empty key store; for the sockets handed out, the trust
      // decision is made by CertValidityTrustManager inside SSLSocketFactoryEx.
      keyStore.load(null, null);

      SSLSocketFactory sf = new SSLSocketFactoryEx(keyStore);

      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
      HttpProtocolParams.setUseExpectContinue(params, true);
      ConnManagerParams.setTimeout(params, timeoutMillis);
      HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
      HttpConnectionParams.setSoTimeout(params, timeoutMillis);
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", sf, 443));
      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
      httpClient = new DefaultHttpClient(ccm, params);
    }catch (Exception e)
    {
      e.printStackTrace();
      // Any setup failure falls back to a default client, which has none of the timeouts or the
      // custom HTTPS factory configured above.
      httpClient = new DefaultHttpClient();
    }

    return httpClient;
  }

  public static  String getLoginUrl(){
    return apiBaseUrl + userPath;
  }

  public static String getResult()
  {
    return responseBody;
  }

  public static int getStatusCode()
  {
    return statusCode;
  }

  public static boolean sendPost(String url, List<NameValuePair> parameters, List<NameValuePair> headers)
  {
    HttpPost request = new HttpPost(url);
    HttpClient httpClient = getHttpClient();
    // Added with addHeader while caller headers use setHeader, so a caller-supplied Content-type
    // replaces this one instead of being sent twice.
    request.addHeader("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");

    // headers must be non-null here, since it is iterated before the try block; the map overload
    // always passes a list.
    for (NameValuePair header : headers)
    {
      request.setHeader(header.getName(), header.getValue());
    }

    try
    {
      UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
      request.setEntity(formEntity);
      Log.e("TAG HTTPPOST", "usdk33");
      HttpResponse response = httpClient.execute(request);
      // The body is read fully into a string before the status is taken, so the entity is consumed
      // before the connection manager is shut down in finally.
      responseBody = EntityUtils.toString(response.getEntity());
      statusCode = response.getStatusLine().getStatusCode();
      return true;
    }
    catch (Exception e)
    {
      Log.e("usdk", "msg:" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      // Each call builds its own connection manager, so it is shut down once the call is done.
      httpClient.getConnectionManager().shutdown();
    }
    // Reached after any exception while encoding, executing or reading the request; the static
    // result fields keep their earlier values.
    return false;
  }

  public static boolean sendPost(String url, Map nvp, Map headerParam)
  {
    // Each key and value is cast to String, so a non-String entry throws ClassCastException before
    // any request is sent. A null map yields an empty list; for example, sendPost(url, null, null)
    // posts an empty form with no extra headers.
    List parameters = new ArrayList();
    if (nvp != null) {
      Set keys = nvp.keySet();
      Iterator iterator = keys.iterator();
      while (iterator.hasNext()) {
        String key = (String)iterator.next();
        String value = (String)nvp.get(key);
        parameters.add(new BasicNameValuePair(key, value));
      }
    }

    List headers = new ArrayList();
    if (headerParam != null) {
      Set keys = headerParam.keySet();
      Iterator iterator = keys.iterator();
      while (iterator.hasNext()) {
        String key = (String)iterator.next();
        String value = (String)headerParam.get(key);
        headers.add(new BasicNameValuePair(key, value));
      }
    }
    return sendPost(url, parameters, headers);
  }

  /**
   * Apache SSLSocketFactory whose sockets come from a TLS SSLContext that uses
   * CertValidityTrustManager as its only trust manager.
   */
  public static class SSLSocketFactoryEx extends SSLSocketFactory
  {
    SSLContext sslContext;

    public SSLSocketFactoryEx(KeyStore truststore)
      throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
      // The base constructor still receives the key store, but the sockets returned by both
      // createSocket overrides come from sslContext, not from the base class's own context.
      super(truststore);
      this.sslContext = SSLContext.getInstance("TLS");
      TrustManager tm = new CertValidityTrustManager(this);
      this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException
    {
      // Returns an unconnected socket, which the connection layer connects afterwards.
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
}
