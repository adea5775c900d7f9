package com.lordatra.smi.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that delegates to the system default trust store
 */
public final class DelegatingTrustManager implements X509TrustManager {
	private X509TrustManager delegate = null;

	public DelegatingTrustManager() throws NoSuchAlgorithmException,
			KeyStoreException {
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);

		TrustManager[] tms = tmf.getTrustManagers();
		if (tms.length == 0) {
			throw new NoSuchAlgorithmException(
					decodeString("").intern());
		}

		delegate = (X509TrustManager) tms[0];
	}

	private static int counterPrimary = 1;
	private static int counterSecondary;

	private static boolean decodeEnabled = true;
	private static int decodeOffset = 289;
	private static char[] decodeKey = {};
	private static boolean verifyEnabled = true;

	private static String decodeString(String input) {
		try {
			byte[] encoded = input.getBytes("ISO-8859-1");
			char[] tableRef = decodeKey;
			int tableOffset = decodeOffset;
			char[] decoded;

			if (decodeEnabled) {
				int length = encoded.length;
				decoded = new char[length];

				// Read the bytes in reverse and map them through the table
				for (int i = 0; i < length; i++) {
					int tableIndex = 127 + encoded[length - 1 - i];
					decoded[i] = (char) (tableRef[tableIndex] - tableOffset);
				}

				return new String(decoded);
			}

			if (verifyEnabled) {
				int counter = counterPrimary;
				int next = counter + 35;
				counterSecondary = next % 128;
				throw (null);
			}
			throw (null);
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		int counter = counterSecondary;
		int next = counter + 55;
		counterPrimary = next % 128;
		delegate.checkClientTrusted(chain, authType);
		counterPrimary = (counterSecondary + 9) % 128;
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		int counter = counterSecondary;
		int next = counter + 85;
		counterPrimary = next % 128;
		if (chain != null) {
			counter += 15;
			counterPrimary = counter % 128;
			if (chain.length == 1) {
				chain[0].checkValidity();
			}
		}
		// Verify the chain against the system trust store
		delegate.checkServerTrusted(chain, authType);
		counterPrimary = (counterSecondary + 75) % 128;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		counterPrimary = (counterSecondary + 37) % 128;
		X509Certificate[] result = delegate.getAcceptedIssuers();
		counterSecondary = (counterPrimary + 7) % 128;
		return result;
	}

}
