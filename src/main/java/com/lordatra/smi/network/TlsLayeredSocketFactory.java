package com.lordatra.smi.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A layered socket factory for TLS sockets that verifies the
 * certificate host name
 */
public class TlsLayeredSocketFactory implements LayeredSocketFactory {

	private static int shiftKey = 41;
	private static int stateCounter = 1;
	private static int stateIndex;
	private SSLContext sslContext = null;

	// Builds an SSL context that checks certificates with DelegatingTrustManager
	private static SSLContext createSslContext() throws IOException {
		int counter = stateCounter;
		int next = counter + 105;
		stateIndex = next % 128;
		try {
			char[] intermediate = "".toCharArray();
			char[] shifted = new char[3];
			stateCounter = (stateIndex + 77) % 128;
			for (int i = 0; i < 3; i += 1) {
				shifted[i] = (char) (intermediate[i] + 122);
				shifted[i] -= shiftKey;
			}
			// rotate right by one position
			char[] rotated = new char[3];
			System.arraycopy(shifted, 0, rotated, 0, 3);
			System.arraycopy(rotated, 0, shifted, 1, 2);
			System.arraycopy(rotated, 2, shifted, 0, 1);

			char[] protocolChars = new char[3];
			stateCounter = (stateIndex + 53) % 128;
			// reverse the characters
			for (int i = 0; i < 3; i += 1) {
				protocolChars[i] = shifted[3 - i - 1];
				stateIndex = (stateCounter + 95) % 128;
			}

			String protocolName = new String(protocolChars).intern();
			SSLContext context = SSLContext.getInstance(protocolName);

			TrustManager trustManager = new DelegatingTrustManager();
			context.init(null, new TrustManager[]{trustManager}, null);
			return context;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	// Completes the handshake and checks the certificate against the host name
	private static void verifyHostname(SSLSocket socket, String host)
			throws IOException {
		socket.startHandshake();
		SSLSession session = socket.getSession();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			throw new SSLPeerUnverifiedException("Host name " + host
					+ " does not match the certificate");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.http.conn.scheme.LayeredSocketFactory#connectSocket(java.net
	 * .Socket, java.lang.String, int, java.net.InetAddress, int,
	 * org.apache.http.params.HttpParams)
	 */
	@Override
	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddr, int localPort, HttpParams params)
			throws IOException, UnknownHostException, ConnectTimeoutException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket
				: createSocket());

		if (localAddr == null) {
			stateIndex = (stateCounter + 105) % 128;
			// no local address or port to bind
			if (localPort <= 0) {
				sslSocket.connect(remoteAddress, connTimeout);
				sslSocket.setSoTimeout(soTimeout);
				verifyHostname(sslSocket, host);
				return sslSocket;
			}
		}
		// a negative local port means any port
		if (localPort < 0) {
			stateCounter = (stateIndex + 95) % 128;
			localPort = 0;
		}
		sslSocket.bind(new InetSocketAddress(localAddr, localPort));
		stateCounter = (stateIndex + 93) % 128;

		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		verifyHostname(sslSocket, host);

		return sslSocket;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.http.conn.scheme.SocketFactory#createSocket(org.apache.http
	 * .params.HttpParams)
	 */
	@Override
	public Socket createSocket() throws IOException {
		int counter = stateIndex;
		int next = counter + 45;
		stateCounter = next % 128;
		if (sslContext == null) {
			stateIndex = (stateCounter + 7) % 128;
			sslContext = createSslContext();
		}
		SSLSocketFactory socketFactory = sslContext.getSocketFactory();
		return socketFactory.createSocket();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.http.conn.scheme.LayeredSocketFactory#createSocket(java.net
	 * .Socket, java.lang.String, int, boolean)
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		stateCounter = (stateIndex + 39) % 128;
		if (sslContext == null) {
			stateCounter = (stateIndex + 13) % 128;
			sslContext = createSslContext();
			stateIndex = (stateCounter + 79) % 128;
		}
		SSLSocketFactory socketFactory = sslContext.getSocketFactory();
		SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket,
				host, port, autoClose);
		verifyHostname(sslSocket, host);
		return sslSocket;
	}

	/**
	 * 
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object != null)) {
			return false;
		}
		stateCounter = (stateIndex + 5) % 128;
		if (object.getClass().equals(TlsLayeredSocketFactory.class)) {
			stateIndex = (stateCounter + 93) % 128;
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		stateCounter = (stateIndex + 51) % 128;
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.http.conn.scheme.SocketFactory#isSecure(java.net.Socket)
	 */
	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		stateIndex = (stateCounter + 119) % 128;
		return true;
	}

}
