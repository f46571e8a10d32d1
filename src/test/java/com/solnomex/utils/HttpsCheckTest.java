/*
 * Starts a local HTTPS server with a certificate from a PKCS12 key store in the test resources,
 * then checks how HttpProxy treats that server. One test posts through HttpProxy.sendPost and
 * reads the last usdk log line to see whether the certificate was refused for its dates. The other
 * test calls the https scheme's layered socket factory directly, once with a matching host name
 * and once with a mismatching one.
 */
package com.solnomex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galdarix.aligames.AppTest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.BasicHttpParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** HttpProxy refuses a server whose certificate is out of its validity dates or for another host. */
public class HttpsCheckTest extends AppTest {

	/**
	 * Loads the named key store with the password changeit and answers every path with 200 and no
	 * body. Port 0 lets the system pick a free port, which is read back through getAddress.
	 */
	private static HttpsServer serve(String keyStore) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(HttpsCheckTest.class.getResourceAsStream("/certs/" + keyStore), "changeit".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	/**
	 * Each post is expected to return false. Clearing the log first makes the last usdk entry the
	 * one this post wrote, and the server is stopped even when the assertion fails.
	 */
	private static String postTo(String keyStore) throws Exception {
		HttpsServer server = serve(keyStore);
		try {
			ShadowLog.clear();
			assertFalse(HttpProxy.sendPost("https://127.0.0.1:" + server.getAddress().getPort() + "/v2/User/Login",
					new HashMap<String, String>(), new HashMap<String, String>()));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("usdk");
			return logs.get(logs.size() - 1).msg;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void expiredOrNotYetValidCertificatesAreRefusedForTheirDates() throws Exception {
		startGame();
		assertTrue(postTo("expired.p12").contains("Certificate not valid or trusted."));
		assertTrue(postTo("future.p12").contains("Certificate not valid or trusted."));
		// a certificate within its dates passes that check and is left to the platform's trust
		assertFalse(postTo("valid.p12").contains("Certificate not valid or trusted."));
	}

	@Test
	public void aTunnelledSocketIsRefusedForACertificateOfAnotherHost() throws Exception {
		startGame();
		// Trusting valid.p12 through the JVM trust store properties lets the handshake succeed, so
		// the host name alone decides the outcome. The finally block clears both properties.
		System.setProperty("javax.net.ssl.trustStore", new File(HttpsCheckTest.class.getResource("/certs/valid.p12").toURI()).getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		HttpsServer server = serve("valid.p12");
		try {
			// the layered path that a proxy tunnel takes, as the client's https scheme joins it
			SchemeLayeredSocketFactory https = (SchemeLayeredSocketFactory) HttpProxy.getHttpClient()
					.getConnectionManager().getSchemeRegistry().getScheme("https").getSchemeSocketFactory();
			int port = server.getAddress().getPort();
			https.createLayeredSocket(new Socket("127.0.0.1", port), "127.0.0.1", port, new BasicHttpParams()).close();
			assertThrows(SSLException.class, () -> https.createLayeredSocket(new Socket("127.0.0.1", port),
					"localhost", port, new BasicHttpParams()));
		} finally {
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			server.stop(0);
		}
	}
}
